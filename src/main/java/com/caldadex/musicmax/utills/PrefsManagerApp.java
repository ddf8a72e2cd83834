/*
 * Wraps the app's private preferences file to store one counter, the next playlist number.
 */
package com.caldadex.musicmax.utills;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the number of the next suggested playlist name in SharedPreferences.
 */
public class PrefsManagerApp {

    private static final String PREFS_NAME = "musicmax_prefs";
    private static final String KEY_PLAYLIST_COUNT = "playlist_count";
    private SharedPreferences mPrefs;

    public PrefsManagerApp(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Integer getPlaylisCount() {
        // Returns 1 until a count has been saved.
        return mPrefs.getInt(KEY_PLAYLIST_COUNT, 1);
    }

    public void setPlaylistCount(Integer count) {
        // apply() writes to disk in the background, but a read from these preferences sees the new
        // value at once.
        mPrefs.edit().putInt(KEY_PLAYLIST_COUNT, count).apply();
    }
}
