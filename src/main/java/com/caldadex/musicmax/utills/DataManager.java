/*
 * Lazily created singleton whose lists every screen reads and writes directly. getVideoList hands
 * out the live list, so any change is seen by all holders. setVideoList appends, while the other
 * two setters swap references. The progress dialog is kept in a field, so showing a new one always
 * dismisses the old one first.
 */
package com.caldadex.musicmax.utills;

import android.app.Activity;
import android.app.ProgressDialog;

import com.caldadex.musicmax.model.VideoListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of what the screens share: the list the player walks, the favourite ids,
 * the playlist names, the tap gate and the loading message.
 */
public class DataManager {

    private static DataManager mInstance;
    private ArrayList<VideoListModel.VideoData> mVideoList = new ArrayList<>();
    private ArrayList<String> mVideoPlayList = new ArrayList<>();
    private ArrayList<String> mPlaylistName = new ArrayList<>();
    private boolean mClickBoolean = true;
    private Activity mActivity;
    private ProgressDialog mProgressDialog;

    /**
     * Synchronized, so two threads racing on first use still get one instance.
     */
    public static synchronized DataManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataManager();
        }
        return mInstance;
    }

    public ArrayList<VideoListModel.VideoData> getVideoList() {
        return mVideoList;
    }

    /**
     * Appends to the held list; callers clear it first when they replace it.
     */
    public void setVideoList(List<VideoListModel.VideoData> list) {
        // With 20 rows held, a page of 10 gives 30, as the feed's paging expects. Appending the
        // same rows twice duplicates them.
        mVideoList.addAll(list);
    }

    public void clearVideoList() {
        mVideoList.clear();
    }

    public ArrayList<String> getVideoPlayList() {
        return mVideoPlayList;
    }

    public void setVideoPlayList(ArrayList<String> list) {
        // Swaps the reference, unlike setVideoList, so lists fetched earlier keep pointing at the
        // old contents.
        mVideoPlayList = list;
    }

    public ArrayList<String> getPlaylistName() {
        return mPlaylistName;
    }

    public void setPlaylistName(ArrayList<String> list) {
        mPlaylistName = list;
    }

    public boolean ismClickBoolean() {
        return mClickBoolean;
    }

    public void setmClickBoolean(boolean clickBoolean) {
        mClickBoolean = clickBoolean;
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void showProgressMessage(Activity activity) {
        // Dismisses any dialog still showing so that only one stays on screen. A replaced dialog
        // would otherwise stay up with no field left pointing at it.
        hideProgressMessage();
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Loading...");
        // The back key cannot close it; only hideProgressMessage does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void hideProgressMessage() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideMessage() {
        hideProgressMessage();
    }
}
