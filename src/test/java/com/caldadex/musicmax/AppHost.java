package com.caldadex.musicmax;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.caldadex.musicmax.activity.HomeActivity;
import com.caldadex.musicmax.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
    public static List<String[]> catalogue() throws Exception {
        List<String[]> rows = new java.util.ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/catalogue.tsv"))) {
            if (!line.isEmpty() && !line.startsWith("id\t")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    /**
     * Lets the device play each stub stream for its song's length.
     */
    public static void installMedia() throws Exception {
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
    public static HomeActivity startHome() throws Exception {
        installMedia();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        answerPermissions(splash, true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent started = shadowOf(splash).getNextStartedActivity();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        waitFor(() -> grid(home).getAdapter() != null && grid(home).getAdapter().getItemCount() > 1);
        return home;
    }

    public static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.song_list_recycler);
    }
}
