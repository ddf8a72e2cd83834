/*
 * Wraps one lazily created MediaPlayer and reports its life to a PlaybackInfoListener. loadMedia
 * creates the player if needed, prepares the shared stream address and reports the duration. play
 * starts playback and the once-a-second position loop, and pause stops the loop. reset returns the
 * player to idle so another source can be loaded, and release frees it. The Handler and the player
 * are the shared state, and every path that stops playback also cancels the pending position tick.
 */
package com.caldadex.musicmax.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.caldadex.musicmax.activity.HomeActivity;

/**
 * Plays the stream address in HomeActivity.musicurl with one MediaPlayer, and tells its
 * PlaybackInfoListener the duration, the position about once a second, the state and the end.
 */
public class MediaPlayerHolder implements PlayerAdapter {

    private static final String TAG = "MediaPlayerHolder";
    public static final int PLAYBACK_POSITION_REFRESH_INTERVAL_MS = 1000;

    private MediaPlayer mMediaPlayer;
    private PlaybackInfoListener mPlaybackInfoListener;
    /**
     * Bound to the main looper, so position reports always arrive on the UI thread, whichever
     * thread started playback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself every 1000 ms only while isPlaying() is true. Starting at t=0 gives
     * reports at 0, 1000, 2000 ms and so on. After a pause the next tick finds the player stopped,
     * does not repost, and the loop ends by itself.
     */
    private final Runnable mPositionUpdater = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (mPlaybackInfoListener != null) {
                    mPlaybackInfoListener.onPositionChanged(mMediaPlayer.getCurrentPosition());
                }
                mHandler.postDelayed(this, PLAYBACK_POSITION_REFRESH_INTERVAL_MS);
            }
        }
    };

    /**
     * The context is not kept.
     */
    public MediaPlayerHolder(Context context) {
    }

    public void setPlaybackInfoListener(PlaybackInfoListener listener) {
        mPlaybackInfoListener = listener;
    }

    /**
     * The completion listener is attached once, when the single player is first made; reset()
     * keeps it.
     */
    private void initializeMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Cancels the next tick so no position arrives after the end. STATE_COMPLETED
                    // is reported before onPlaybackCompleted.
                    mHandler.removeCallbacks(mPositionUpdater);
                    if (mPlaybackInfoListener != null) {
                        mPlaybackInfoListener.onStateChanged(PlaybackInfoListener.STATE_COMPLETED);
                        mPlaybackInfoListener.onPlaybackCompleted();
                    }
                }
            });
        }
    }

    /**
     * Loads and prepares HomeActivity.musicurl; the resource id is not used.
     */
    @Override
    public void loadMedia(int resourceId) {
        initializeMediaPlayer();
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // MediaPlayer accepts a data source only in its idle state. A second loadMedia without
            // reset() throws IllegalStateException, which is only logged here.
            mMediaPlayer.setDataSource(HomeActivity.musicurl);
            // prepare() is synchronous, so the calling thread waits until the stream can play.
            mMediaPlayer.prepare();
            if (mPlaybackInfoListener != null) {
                // The duration is in milliseconds. It is not reported if any earlier step threw.
                mPlaybackInfoListener.onDurationChanged(mMediaPlayer.getDuration());
            }
        } catch (Exception e) {
            Log.e(TAG, "loadMedia: " + e);
        }
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            // Removes the tick before release so the loop never reads a freed player. Nulling the
            // field turns later calls into no-ops and makes the next loadMedia build a new player.
            mHandler.removeCallbacks(mPositionUpdater);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public void play() {
        // Does nothing when the player is already playing, so repeated taps do not report PLAYING
        // again.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            if (mPlaybackInfoListener != null) {
                mPlaybackInfoListener.onStateChanged(PlaybackInfoListener.STATE_PLAYING);
            }
            // Cancels any pending tick before posting a new one, so only one loop runs. Without
            // this, two loops would report twice a second.
            mHandler.removeCallbacks(mPositionUpdater);
            mHandler.post(mPositionUpdater);
        }
    }

    @Override
    public void reset() {
        if (mMediaPlayer != null) {
            mHandler.removeCallbacks(mPositionUpdater);
            // Returns the player to idle so loadMedia can set a new source; the listener and the
            // completion callback stay.
            mMediaPlayer.reset();
            if (mPlaybackInfoListener != null) {
                mPlaybackInfoListener.onStateChanged(PlaybackInfoListener.STATE_RESET);
            }
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            if (mPlaybackInfoListener != null) {
                mPlaybackInfoListener.onStateChanged(PlaybackInfoListener.STATE_PAUSED);
            }
        }
    }

    @Override
    public void seekTo(int position) {
        if (mMediaPlayer != null) {
            // The position is in milliseconds. The listener only hears the new position at the
            // next tick while playing.
            mMediaPlayer.seekTo(position);
        }
    }
}
