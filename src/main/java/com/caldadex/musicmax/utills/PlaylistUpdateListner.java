package com.caldadex.musicmax.utills;

/**
 * Told which row of the playlists screen was picked, after its songs are in DataManager.
 */
public interface PlaylistUpdateListner {
    void onPlaylistSelect(int position);
}
