/*
 * Robolectric tests of HomeActivity's player. They cover tapping a row, which starts playback,
 * sets the seek bar range, records history and posts an ongoing notification. They also cover the
 * controls in the full and the minimised player, what happens at the end of a song with wrap,
 * repeat and shuffle, and skipping a song that has no stream. The helpers text, click, seek and
 * playToTheEnd all act on the home field, which each test sets first.
 */
package com.caldadex.musicmax;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldadex.musicmax.activity.HomeActivity;
import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.model.VideoListModel;
import com.caldadex.musicmax.utills.DataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing a tapped song and the player's controls and end of song.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Each test assigns this from AppHost.startHome before any helper is used.
     */
    private HomeActivity home;

    @After
    public void tearDown() {
        HomeActivity.mPlayerAdapter = null;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    /**
     * Drags the seek bar to a position as a finger would.
     */
    private void seek(int ms) {
        SeekBar bar = (SeekBar) home.findViewById(R.id.seekbar_audio);
        // The listener is driven directly in the order a touch produces: start, a change flagged
        // as coming from the user, then stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, ms, true);
        listener.onStopTrackingTouch(bar);
    }

    private void playToTheEnd() {
        // The seek lands 500 ms before the end, and advancing the looper by one second carries
        // playback past it. For a 180 s song, max is 180000 and the seek goes to 179500.
        seek(((SeekBar) home.findViewById(R.id.seekbar_audio)).getMax() - 500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void tappingACellPlaysItRecordsHistoryAndPostsTheNotification() {
        home = AppHost.startHome();
        String third = AppHost.title(2);
        // Row 3 holds title(2), the third song, because the header takes row 0.
        AppHost.play(home, 3);
        assertEquals(third, text(R.id.song_name));
        int seconds = DataManager.getInstance().getVideoList().get(2).getDuration();
        // Durations are stored in seconds and the bar counts milliseconds, so a 215 s song gives a
        // max of 215000.
        assertEquals(seconds * 1000, ((SeekBar) home.findViewById(R.id.seekbar_audio)).getMax());
        assertEquals(third, new DBHelper(home).getAllHistory().get(0).getTitle());
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        // The notification must carry the ongoing flag, so the user cannot swipe it away while the
        // song plays.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void controlsPauseSeekSkipCollapseAndExpand() {
        home = AppHost.startHome();
        // The create listener records the shadow of each player made from here on; the
        // copy-on-write list can be read while players are still being added.
        final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AppHost.play(home, 3);
        click(R.id.pause_btn);
        assertFalse(HomeActivity.mPlayerAdapter.isPlaying());
        click(R.id.play_btn);
        assertTrue(HomeActivity.mPlayerAdapter.isPlaying());

        seek(60000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The progress is checked one second after the seek, so it should be at or past 60000.
        assertTrue(((SeekBar) home.findViewById(R.id.seekbar_audio)).getProgress() >= 60000);

        // From title(2), next goes to title(3) and previous comes back to title(2).
        click(R.id.next_bottomsheet);
        AppHost.waitPlaying(home, AppHost.title(3));
        click(R.id.previous_mp);
        AppHost.waitPlaying(home, AppHost.title(2));
        // only the player of the song that plays is left unreleased
        assertEquals(1, players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count());

        // Collapsing shows the mini player and the toolbar, and tapping the mini player expands
        // the full player again and hides both.
        click(R.id.slide_down);
        assertEquals(View.VISIBLE, home.findViewById(R.id.minimize_player).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar).getVisibility());
        click(R.id.min_pause);
        assertFalse(HomeActivity.mPlayerAdapter.isPlaying());
        click(R.id.min_play);
        assertTrue(HomeActivity.mPlayerAdapter.isPlaying());
        click(R.id.minimize_player);
        assertEquals(View.GONE, home.findViewById(R.id.minimize_player).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void endOfSongWrapsToTheFirstThenRepeatsThenShuffles() {
        home = AppHost.startHome();
        // Row 20 holds title(19), the last song of the 20-song first page.
        AppHost.play(home, 20);
        // the last song: the next page is asked for and playback wraps to the first song
        playToTheEnd();
        AppHost.waitPlaying(home, AppHost.title(0));
        // Once the extra page arrives, the list grows from 20 to 30.
        AppHost.waitFor(() -> DataManager.getInstance().getVideoList().size() == 30);

        // With repeat on, the ended song title(0) plays again.
        click(R.id.repeat_BottomSheet);
        playToTheEnd();
        AppHost.waitPlaying(home, AppHost.title(0));

        // shuffle switches repeat off and plays a song picked at random, shown in both players
        click(R.id.suffel_BottomSheet);
        playToTheEnd();
        // The shuffled song cannot be known ahead, so the test waits until the bottom-sheet title
        // and the player title agree.
        AppHost.waitFor(() -> HomeActivity.mPlayerAdapter.isPlaying() && text(R.id.song_name).equals(text(R.id.song_play_title)));
        // next picks at random too, and the notification names the picked song at once
        click(R.id.next_bottomsheet);
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's RemoteViews are inflated so that the title text can be read.
        View notification = shadowOf(manager).getNotification(0).contentView.apply(home.getApplicationContext(), null);
        assertEquals(text(R.id.song_play_title),
                ((TextView) notification.findViewById(R.id.song_play_title_notify)).getText().toString());
        AppHost.waitFor(() -> HomeActivity.mPlayerAdapter.isPlaying() && text(R.id.song_name).equals(text(R.id.song_play_title)));
        boolean inHistory = false;
        // History must contain the randomly picked song.
        for (VideoListModel.VideoData song : new DBHelper(home).getAllHistory()) {
            inHistory |= song.getTitle().equals(text(R.id.song_name));
        }
        assertTrue(inHistory);
    }

    @Test
    public void songWithoutAStreamIsCurrentlyUnavailableAndSkipped() {
        home = AppHost.startHome();
        SearchView search = (SearchView) home.findViewById(R.id.search_view);
        search.setIconified(false);
        search.setQuery("c", true);
        // The search for "c" is awaited until index 6 holds the song whose stream is missing; it
        // sits in grid row 7.
        AppHost.waitFor(() -> "Tiny Electric Love".equals(AppHost.title(6)));
        AppHost.row(home, 7).findViewById(R.id.main_layout).performClick();
        // Tapping that row should skip the song and play the following one, title(7), with the
        // toast naming it unavailable.
        AppHost.waitPlaying(home, AppHost.title(7));
        assertEquals("Currently unavailable", ShadowToast.getTextOfLatestToast());
    }
}
