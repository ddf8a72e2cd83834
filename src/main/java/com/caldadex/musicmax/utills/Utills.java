/*
 * Formats second counts for display and hides the soft keyboard.
 */
package com.caldadex.musicmax.utills;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * Duration texts and the keyboard.
 */
public class Utills {

    /**
     * Length of a list cell's song, "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String getDurationString(int seconds) {
        // For 3725 s: hours is 1, 3725 % 3600 is 125, divided by 60 is 2, and 3725 % 60 is 5,
        // giving "1:02:05".
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        // 185 s gives "3:05". Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The player's "mm:ss".
     */
    public static String getDurationString1(int seconds) {
        // Has no hour field, so 3725 s gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When no view has focus, the decor view still supplies the window token the input manager
        // needs.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
