package com.caldadex.musicmax.player;

/**
 * What the screens ask of the player.
 */
public interface PlayerAdapter {

    void loadMedia(int resourceId);

    void release();

    boolean isPlaying();

    void play();

    void reset();

    void pause();

    void seekTo(int position);
}
