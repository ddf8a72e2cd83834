/*
 * Downloads one video's player metadata on AsyncTask's worker thread and delivers the outcome on
 * the main thread. doInBackground either returns the wrapped JSON text or returns null after
 * saving a message in mError. onPostExecute reads that null to choose the listener callback, so
 * mError is the only state passed between the two threads. AsyncTask makes fields written in
 * doInBackground visible in onPostExecute.
 */
package com.caldadex.musicmax.dailymotion_extract;

import android.os.AsyncTask;

import com.caldadex.musicmax.utills.Constant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a video's player metadata off the main thread and hands {"metadata": ...} as JSON text
 * to the listener, or the failure's message to its onError.
 */
public class DailyInfo extends AsyncTask<Void, Void, String> {

    private DMInfoListener mListener;
    private String mVideoId;
    private String mError;

    public DailyInfo(DMInfoListener listener, String videoId) {
        mListener = listener;
        mVideoId = videoId;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            URL url = new URL(Constant.BASE_URL_PLAYER + "player/metadata/video/" + mVideoId);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Any status other than 200 stops here without reading the body. For example, a 404
            // for id "x1" reaches onError as "HTTP 404 for x1".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                mError = "HTTP " + connection.getResponseCode() + " for " + mVideoId;
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1, so a body of any length
            // is kept whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // A body that is not a JSON object makes the JSONObject constructor throw. The catch
            // below turns that throw into an error, just as it does for network failures.
            return new JSONObject().put("metadata", new JSONObject(out.toString("UTF-8"))).toString();
        } catch (Exception e) {
            mError = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        // A null result always means failure, because every successful path returns non-null text.
        if (json != null) {
            mListener.onDMinfo(json);
        } else {
            mListener.onError(mError);
        }
    }
}
