/*
 * Robolectric tests for the playback notification's buttons, for clearing that notification when
 * the task is removed or home is destroyed, for the ad shown after the fifth started song, for
 * MusicPlayerActivity's +1 button, and for DailyInfo's metadata fetch reported through
 * DMInfoListener. Buttons are simulated by sending explicit broadcasts to
 * NotificationBrodcastRecevier and then draining the main looper. Playback state is read through
 * the static HomeActivity.mPlayerAdapter, which tearDown clears after each test.
 */
package com.caldadex.musicmax;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.caldadex.musicmax.activity.HomeActivity;
import com.caldadex.musicmax.activity.MusicPlayerActivity;
import com.caldadex.musicmax.dailymotion_extract.DMInfoListener;
import com.caldadex.musicmax.dailymotion_extract.DailyInfo;
import com.caldadex.musicmax.utills.NotificationBrodcastRecevier;
import com.caldadex.musicmax.utills.OnClearFromRecentService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification's buttons and its clearing, the ad after the fifth song, the +1 screen, and
 * the player metadata fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAdTest {

    @After
    public void tearDown() {
        HomeActivity.mPlayerAdapter = null;
    }

    private static void press(HomeActivity home, String action) {
        // The intent names the receiver class, so only that receiver gets it, and its action
        // string selects the button.
        home.sendBroadcast(new Intent(home, NotificationBrodcastRecevier.class).setAction(action));
        // Idling the looper runs the receiver's work before the caller makes its assertions.
        ShadowLooper.idleMainLooper();
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationButtonsToggleSkipAndGoBack() {
        HomeActivity home = AppHost.startHome();
        AppHost.play(home, 3);
        // The same action pauses a playing song and resumes a paused one.
        press(home, "play_notification_btn");
        assertFalse(HomeActivity.mPlayerAdapter.isPlaying());
        press(home, "play_notification_btn");
        assertTrue(HomeActivity.mPlayerAdapter.isPlaying());
        // Row 3 plays title(2), so next should reach title(3) and previous should return to
        // title(2).
        press(home, "next_notification_btn");
        AppHost.waitPlaying(home, AppHost.title(3));
        press(home, "previous_notification_btn");
        AppHost.waitPlaying(home, AppHost.title(2));
    }

    @Test
    public void notificationIsClearedWhenTheTaskIsRemovedOrHomeIsDestroyedWhilePaused() throws Exception {
        // The threads alive before setup are recorded so that the timer thread started by the
        // activity can be found as the new thread whose name starts with "Timer".
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Calling get() on an empty Optional throws, so the test fails if setup starts no such
        // thread.
        Thread adTimer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer")).findFirst().get();
        // The activity is built through a controller, which the later pause, stop and destroy
        // calls need, so media is installed and the grid awaited by hand.
        AppHost.installMedia();
        AppHost.waitFor(() -> AppHost.grid(controller.get()).getAdapter() != null);
        AppHost.play(controller.get(), 1);
        OnClearFromRecentService service = Robolectric.buildService(OnClearFromRecentService.class).create().get();
        // Removing the task is expected to cancel notification 0 and stop playback.
        service.onTaskRemoved(new Intent());
        assertNull(shadowOf(notifications(service)).getNotification(0));
        assertFalse(HomeActivity.mPlayerAdapter.isPlaying());

        // A notification is posted again here so that destroying the paused activity has one to
        // clear.
        controller.get().CustomNotification("song", "song", false);
        controller.pause().stop().destroy();
        assertNull(shadowOf(notifications(service)).getNotification(0));
        // the five-minute ad timer ends with the activity
        adTimer.join(5000);
        // join gives the timer up to five seconds to end; the assertion fails if it is still
        // running after that.
        assertFalse(adTimer.isAlive());
    }

    @Test
    public void fifthSongShowsTheAdWhichPausesPlaybackUntilClosed() {
        HomeActivity home = AppHost.startHome();
        AppHost.play(home, 1);
        // Row 1 plays title(0), and each next should play the following song, so the loop ends
        // with title(3), the fourth song started.
        for (int song = 2; song <= 4; song++) {
            home.findViewById(R.id.next_bottomsheet).performClick();
            AppHost.waitPlaying(home, AppHost.title(song - 1));
        }
        home.findViewById(R.id.next_bottomsheet).performClick();
        // step the main looper until the fifth start has been counted and the ad shown
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean counted = false;
        long end = System.currentTimeMillis() + 15000;
        // Tasks are run one at a time so the counter can be seen at 5 before it drops back to 0
        // when the ad shows; the loop gives up after 15 seconds.
        while (!(counted && home.mAppodealCount == 0) && System.currentTimeMillis() < end) {
            counted |= home.mAppodealCount == 5;
            if (looper.isIdle()) {
                // When the looper is idle, yielding lets background threads post their next task.
                Thread.yield();
            } else {
                looper.runOneTask();
            }
        }
        assertTrue(counted);
        // The ad has paused playback.
        assertFalse(HomeActivity.mPlayerAdapter.isPlaying());
        looper.idle();
        // Once the remaining queued tasks have run, playback is on again.
        assertTrue(HomeActivity.mPlayerAdapter.isPlaying());
    }

    @Test
    public void musicPlayerActivityOpensWithItsPlusOneButton() {
        MusicPlayerActivity activity = Robolectric.setupActivity(MusicPlayerActivity.class);
        assertEquals("+1", ((TextView) activity.findViewById(R.id.plus_one_button)).getText().toString());
    }

    @Test
    public void dailyInfoHandsTheMetadataOrTheError() throws Exception {
        // Slot 0 receives the metadata and slot 1 the error; an array lets the anonymous listener
        // write results that the test can read.
        final String[] result = new String[2];
        DMInfoListener listener = new DMInfoListener() {
            @Override
            public void onDMinfo(String s) {
                result[0] = s;
            }

            @Override
            public void onError(String s) {
                result[1] = s;
            }
        };
        // A catalogue entry holds the video id at index 0 and its title at index 1.
        String[] song = AppHost.catalogue().get(0);
        new DailyInfo(listener, song[0]).execute();
        AppHost.waitFor(() -> result[0] != null);
        JSONObject metadata = new JSONObject(result[0]).getJSONObject("metadata");
        assertEquals(song[1], metadata.getString("title"));
        // The stream URL for quality "380" is built as AppHost.STUB + "stream/" + id + ".mp4".
        assertEquals(AppHost.STUB + "stream/" + song[0] + ".mp4",
                metadata.getJSONObject("qualities").getJSONArray("380").getJSONObject(0).getString("url"));

        // Slot 0 is cleared so that the later assertNull proves the unknown id produced no
        // metadata.
        result[0] = null;
        new DailyInfo(listener, "no-such-id").execute();
        AppHost.waitFor(() -> result[1] != null);
        assertNull(result[0]);
        assertNotNull(result[1]);
    }
}
