package com.caldadex.musicmax.player;

/**
 * Told by the player of the song's duration, the position while playing, state changes and the
 * end of the song.
 */
public abstract class PlaybackInfoListener {

    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_RESET = 2;
    public static final int STATE_COMPLETED = 3;

    public static String convertStateToString(int state) {
        switch (state) {
            case STATE_PLAYING:
                return "PLAYING";
            case STATE_PAUSED:
                return "PAUSED";
            case STATE_RESET:
                return "RESET";
            case STATE_COMPLETED:
                return "COMPLETED";
            default:
                return "INVALID";
        }
    }

    public abstract void onLogUpdated(String message);

    public abstract void onDurationChanged(int duration);

    public abstract void onPositionChanged(int position);

    public abstract void onStateChanged(int state);

    public abstract void onPlaybackCompleted();
}
