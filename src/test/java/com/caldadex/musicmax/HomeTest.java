/*
 * Robolectric tests of the launch path and the home feed. They time the splash against its 2 s
 * delay, check the refusal toast, and check that swiping at the end appends exactly one page. They
 * also check that lists picked before the first page arrives do not replace the feed. Background
 * tasks are held in a list through ShadowPausedAsyncTask and run later to control timing.
 */
package com.caldadex.musicmax;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.caldadex.musicmax.activity.HomeActivity;
import com.caldadex.musicmax.activity.SplashActivity;
import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.utills.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: splash and permissions, then the home feed and its paging.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void splashOpensHomeTwoSecondsAfterTheGrant() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AppHost.answerPermissions(splash, true);
        // At 1900 ms the splash has not started anything yet, so an early start would fail here.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The total reaches 2000 ms, the point at which HomeActivity must be started.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void splashDeniedShowsThePermissionTextAndOpensNothing() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AppHost.answerPermissions(splash, false);
        // Waits longer than the splash delay, so a start after a refusal would be seen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(splash.getString(R.string.runtime_permissions_txt), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void feedShowsPageOneAndASwipeAtTheEndAppendsPageTwo() throws Exception {
        HomeActivity home = AppHost.startHome();
        final RecyclerView grid = AppHost.grid(home);
        TextView header = (TextView) AppHost.row(home, 0).findViewById(R.id.header_text);
        assertEquals("Popular this Week", header.getText().toString());
        // One header row plus a 20-song page.
        assertEquals(21, grid.getAdapter().getItemCount());
        // Kept so that after paging it can be shown the list was appended to, not replaced.
        String first = DataManager.getInstance().getVideoList().get(0).getId();

        // Brings the last song row on screen so the swipes happen at the list's end.
        AppHost.row(home, 20);
        // hold the page request back: a second swipe while it loads must not ask again
        List<Runnable> requests = new ArrayList<>();
        // Captures AsyncTasks instead of running them, which keeps the page request pending during
        // the second swipe.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        AppHost.swipeUp(grid);
        AppHost.swipeUp(grid);
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Two swipes while loading must yield one request.
        assertEquals(1, requests.size());
        requests.get(0).run();
        // 31 rows is the header plus 30 songs, so the second page held 10.
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 31);
        assertEquals(30, DataManager.getInstance().getVideoList().size());
        // The first song is unchanged, which shows page two was appended.
        assertEquals(first, DataManager.getInstance().getVideoList().get(0).getId());
    }

    @Test
    public void listsPickedBeforeALateFirstPageLeaveTheGridToIt() {
        List<Runnable> requests = new ArrayList<>();
        // Holds back every task started during setup, including the first page fetch.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowPausedAsyncTask.overrideExecutor(null);
        HashMap<String, String> song = RulesTest.song("x1", null);
        // stored lists, and a search, that would be shown in the grid that is not built yet
        new DBHelper(home).addFavorites(song);
        new DBHelper(home).addHistory(song);
        LibraryTest.drawer(home, R.id.nav_favorites);
        LibraryTest.drawer(home, R.id.nav_history);
        LibraryTest.drawer(home, R.id.nav_home);
        SearchView search = (SearchView) home.findViewById(R.id.search_view);
        search.setIconified(false);
        // A submitted search is another list that competes for the grid.
        search.setQuery("e", true);
        // Runs the held tasks in the order they were started.
        requests.forEach(Runnable::run);
        // 21 rows means the feed page won over the favourites, history and search picks.
        AppHost.waitFor(() -> AppHost.grid(home).getAdapter() != null && AppHost.grid(home).getAdapter().getItemCount() == 21);
        assertEquals("Popular this Week", LibraryTest.header(home));
    }
}
