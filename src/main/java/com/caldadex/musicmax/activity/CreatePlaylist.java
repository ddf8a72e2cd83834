/*
 * Dialog-style screen that creates a new playlist containing one video. onCreate reads the
 * VideoData passed under CREATE_PLAYLIST_INTENT. initUI prefills the name field from the stored
 * playlist counter. Tapping the button increments that counter, stores one row pairing the video's
 * fields with the typed name, and then closes. Tapping outside the inner panel closes the screen
 * without saving.
 */
package com.caldadex.musicmax.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldadex.musicmax.R;
import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.model.VideoListModel;
import com.caldadex.musicmax.utills.Constant;
import com.caldadex.musicmax.utills.PrefsManagerApp;

import java.util.HashMap;

public class CreatePlaylist extends Activity {

    private DBHelper mDBHelper;
    private EditText mTitlePlaylist;
    private Button mAddButton;
    private PrefsManagerApp mPrefsManagerApp;
    private VideoListModel.VideoData mVideoData;
    private LinearLayout mInnerLineaLayot;
    private RelativeLayout mMainLineaLayot;

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    void initUI(){

        mTitlePlaylist =(EditText)findViewById(R.id.playlist_name_edit);
        mAddButton = (Button)findViewById(R.id.playlist_create_btn);
        mDBHelper = new DBHelper(this);

        mMainLineaLayot = (RelativeLayout)findViewById(R.id.create_playlist_main);
        mInnerLineaLayot = (LinearLayout) findViewById(R.id.create_playlist_inner);
        mMainLineaLayot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // consume clicks inside the dialog so they don't close it
        mInnerLineaLayot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        mPrefsManagerApp = new PrefsManagerApp(this);
        // The default name uses the counter before it is incremented. With a stored count of 3,
        // the field shows "Playlist 3", and saving stores 4, so the next default is "Playlist 4".
        mTitlePlaylist.setText("Playlist "+mPrefsManagerApp.getPlaylisCount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_playlist);
        Intent intent = getIntent();
        // The video is expected under this key; the click handler reads its fields without
        // checking for null.
        mVideoData = (VideoListModel.VideoData) intent.getSerializableExtra(Constant.CREATE_PLAYLIST_INTENT);
        initUI();
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The counter goes up on every save, including when the user has replaced the
                // suggested name.
                Integer _count = mPrefsManagerApp.getPlaylisCount();
                _count = _count + 1;
                mPrefsManagerApp.setPlaylistCount(_count);

                // The row is a map of column keys to strings. String.valueOf turns a null field
                // into the text "null" instead of throwing.
                HashMap<String, String> songData = new HashMap<String, String>();
                songData.put(Constant.DURATION, String.valueOf(mVideoData.getDuration()));
                songData.put(Constant.VIDEO_ID,String.valueOf(mVideoData.getId()));
                songData.put(Constant.THUMBNAIL, String.valueOf(mVideoData.getThumbnail480Url()));
                songData.put(Constant.TITLE,String.valueOf(mVideoData.getTitle()));
                // The playlist name is read from the field at click time, so any edit the user
                // made is what gets stored.
                songData.put(Constant.PLAYLIST_NAME,mTitlePlaylist.getText().toString());
                mDBHelper.addPlaylist(songData);
                Toast.makeText(CreatePlaylist.this, "Song Added to "+mTitlePlaylist.getText().toString(), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
