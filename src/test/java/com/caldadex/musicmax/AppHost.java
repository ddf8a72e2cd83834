package com.caldadex.musicmax;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldadex.musicmax.activity.HomeActivity;
import com.caldadex.musicmax.activity.SplashActivity;
import com.caldadex.musicmax.utills.DataManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the user's answer to the permission request, the clock, the main
 * looper, and the device's media info for the stub server's stream addresses.
 */
public class AppHost {

    public static final String STUB = System.getProperty("musicmax.api");

    /**
     * The stub catalogue's rows: id, title, duration (s), created time.
     */
    public static List<String[]> catalogue() {
        List<String[]> rows = new java.util.ArrayList<>();
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get("stubs/server/catalogue.tsv"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            if (!line.isEmpty() && !line.startsWith("id\t")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    /**
     * Lets the device play each stub stream for its song's length.
     */
    public static void installMedia() {
        for (String[] song : catalogue()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STUB + "stream/" + song[0] + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(song[2]) * 1000, 0));
        }
    }

    /**
     * Runs the main looper until the condition holds, while the network and background tasks work.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Answers the activity's last permission request as "Allow" or "Deny" would.
     */
    public static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // the system's permission dialog that the request started, answered here
        shadowOf(activity).getNextStartedActivity();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Launches the app from SplashActivity, allows the permissions, lets the splash's 2 s pass and
     * sets up the HomeActivity that it starts, once the feed's first page is shown.
     */
    public static HomeActivity startHome() {
        installMedia();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        answerPermissions(splash, true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent started = shadowOf(splash).getNextStartedActivity();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        waitFor(() -> grid(home).getAdapter() != null && grid(home).getAdapter().getItemCount() > 1);
        return home;
    }

    /**
     * Scrolls the grid to an adapter row (0 is the header, 1 the first song) and returns its view.
     */
    public static View row(Activity activity, int position) {
        RecyclerView grid = grid(activity);
        grid.scrollToPosition(position);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the song cell at an adapter row and waits until the player plays it.
     */
    public static void play(HomeActivity home, int position) {
        row(home, position).findViewById(R.id.main_layout).performClick();
        waitFor(() -> HomeActivity.mPlayerAdapter != null && HomeActivity.mPlayerAdapter.isPlaying());
    }

    /**
     * A finger's upward swipe on a list, as at its end: the list goes dragging, then settles.
     */
    public static void swipeUp(RecyclerView list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    public static String title(int index) {
        return DataManager.getInstance().getVideoList().get(index).getTitle();
    }

    /**
     * Waits until the player plays the song of that title.
     */
    public static void waitPlaying(final HomeActivity home, final String title) {
        waitFor(() -> HomeActivity.mPlayerAdapter.isPlaying()
                && ((TextView) home.findViewById(R.id.song_name)).getText().toString().equals(title));
    }

    public static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.song_list_recycler);
    }
}
