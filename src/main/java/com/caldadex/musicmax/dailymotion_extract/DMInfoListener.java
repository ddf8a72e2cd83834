/*
 * Callback pair delivering either an info string or an error string.
 */
package com.caldadex.musicmax.dailymotion_extract;

public interface DMInfoListener {
    public void onDMinfo(String s);

    public void onError(String s);
}
