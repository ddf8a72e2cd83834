/*
 * Robolectric tests that drive HomeActivity through its navigation drawer and the heart icons,
 * then check the home grid's header and song rows, the favourites stored through DBHelper, and the
 * intents fired for share and rate. The helpers drawer, header and titles read the home grid and
 * are reused by PlaylistTest. Each test starts its own home with AppHost.startHome, and tearDown
 * clears the static HomeActivity.mPlayerAdapter, because a static field outlives the activity that
 * set it.
 */
package com.caldadex.musicmax;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.widget.TextView;

import com.caldadex.musicmax.activity.HomeActivity;
import com.caldadex.musicmax.database.DBHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, history, share and rate, as the drawer and the hearts reach them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @After
    public void tearDown() {
        // Without this reset the next test could see the previous test's player through the static
        // field before it has played anything.
        HomeActivity.mPlayerAdapter = null;
    }

    static void drawer(HomeActivity home, int itemId) {
        // The listener is called directly with the menu item, so the drawer is never opened or
        // animated.
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(itemId));
    }

    static String header(HomeActivity home) {
        // Position 0 of the grid is the header row, so its text names what the rest of the grid
        // lists.
        return ((TextView) AppHost.row(home, 0).findViewById(R.id.header_text)).getText().toString();
    }

    static List<String> titles(HomeActivity home) {
        List<String> titles = new ArrayList<>();
        // The loop starts at 1 to skip the header, so the result has getItemCount() - 1 titles and
        // is empty when the grid holds only the header.
        for (int i = 1; i < AppHost.grid(home).getAdapter().getItemCount(); i++) {
            titles.add(((TextView) AppHost.row(home, i).findViewById(R.id.song_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> favourites(HomeActivity home) {
        // This reads the table rather than the screen, so it shows what was stored even while the
        // grid still lists the feed.
        return PlaylistTest.titles(new DBHelper(home).getAllFavorites());
    }

    @Test
    public void heartsAddAndRemoveFavouritesAndTheDrawerListsThem() {
        HomeActivity home = AppHost.startHome();
        List<String> feed = titles(home);
        drawer(home, R.id.nav_favorites);
        // With nothing stored, the drawer item only toasts no_record, and the grid keeps the feed
        // and its header.
        assertEquals(home.getString(R.string.no_record), ShadowToast.getTextOfLatestToast());
        assertEquals("Popular this Week", header(home));
        assertEquals(feed, titles(home));

        // Grid row 2 holds the second song, title(1), because the header takes row 0, and row 3
        // holds title(2).
        String second = AppHost.title(1);
        String third = AppHost.title(2);
        AppHost.row(home, 2).findViewById(R.id.heart_empty_image).performClick();
        AppHost.play(home, 3);
        home.findViewById(R.id.empty_favorite).performClick();
        // The row's heart and then the player's heart were tapped, so the songs are listed in the
        // order they were added.
        assertEquals(Arrays.asList(second, third), favourites(home));
        home.findViewById(R.id.full_favorite).performClick();
        assertEquals(Collections.singletonList(second), favourites(home));
        // Toggling hearts changes only the table, and the grid still shows the unchanged feed.
        assertEquals(feed, titles(home));

        // The player is collapsed before the drawer is used again.
        home.findViewById(R.id.slide_down).performClick();
        drawer(home, R.id.nav_favorites);
        assertEquals("Favorites", header(home));
        assertEquals(Collections.singletonList(second), titles(home));
    }

    @Test
    public void historyListsPlayedSongsNewestFirst() {
        HomeActivity home = AppHost.startHome();
        drawer(home, R.id.nav_history);
        assertEquals(home.getString(R.string.no_record), ShadowToast.getTextOfLatestToast());
        assertEquals("Popular this Week", header(home));

        String first = AppHost.title(0);
        String second = AppHost.title(1);
        // Row 1 plays title(0) and row 2 plays title(1), so newest first gives second before
        // first.
        AppHost.play(home, 1);
        home.findViewById(R.id.slide_down).performClick();
        AppHost.play(home, 2);
        drawer(home, R.id.nav_history);
        assertEquals("History", header(home));
        assertEquals(Arrays.asList(second, first), titles(home));
    }

    @Test
    public void shareOffersTheStoreLinkAndRateOpensTheStorePage() {
        HomeActivity home = AppHost.startHome();
        drawer(home, R.id.nav_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Share starts a chooser that wraps a plain-text send intent, and the store link is
        // checked inside its text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.caldadex.musicmax"));

        drawer(home, R.id.nav_rate);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the store page directly with a view intent on the market URI.
        assertEquals("market://details?id=com.caldadex.musicmax", rate.getDataString());
    }
}
