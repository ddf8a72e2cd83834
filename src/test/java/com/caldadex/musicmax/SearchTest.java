/*
 * Robolectric tests of the home SearchView. Submitting a query shows a count header, stores the
 * query, pages results 20 at a time and toasts when nothing matches. Typing shows at most five
 * suggestions, and tapping one searches for it. count gives the expected number of matches as a
 * substring match over the lowercased titles in AppHost's catalogue.
 */
package com.caldadex.musicmax;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.caldadex.musicmax.activity.HomeActivity;
import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.utills.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Search with its results, paging and suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static long count(String term) {
        // Only the titles are lowercased, so the term must already be lowercase to match.
        return AppHost.catalogue().stream().filter(s -> s[1].toLowerCase().contains(term)).count();
    }

    @Test
    public void submitShowsTheCountStoresTheQueryAndPagesResults() throws Exception {
        final HomeActivity home = AppHost.startHome();
        SearchView search = (SearchView) home.findViewById(R.id.search_view);
        search.setIconified(false);
        search.setQuery("e", true);
        // The wait runs until the header ends with the results text, and only then is the exact
        // count compared.
        AppHost.waitFor(() -> LibraryTest.header(home).endsWith("Songs found"));
        assertEquals(count("e") + " Songs found", LibraryTest.header(home));
        assertEquals("e", new DBHelper(home).getAllQueries().get(0).getmQuery());
        // The first page holds 20 songs even when more match.
        assertEquals(20, DataManager.getInstance().getVideoList().size());

        // Grid row 20 holds the last song of the first page, the header being at 0; swiping up
        // then loads the rest until the list equals count("e").
        AppHost.row(home, 20);
        AppHost.swipeUp(AppHost.grid(home));
        AppHost.waitFor(() -> DataManager.getInstance().getVideoList().size() == count("e"));

        search.setIconified(false);
        search.setQuery("zzzz", true);
        AppHost.waitFor(() -> "No Match Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void typingShowsAtMostFiveSuggestionsAndTappingOneSearchesIt() throws Exception {
        final HomeActivity home = AppHost.startHome();
        SearchView search = (SearchView) home.findViewById(R.id.search_view);
        final RecyclerView suggestions = (RecyclerView) home.findViewById(R.id.search_suggestion_recycler);
        search.setIconified(false);
        // Passing false types the text without submitting, so only suggestions appear.
        search.setQuery("lo", false);
        AppHost.waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getChildCount() > 0);
        // More than five titles must match, so the five-item cap is what limits the list.
        assertTrue(count("lo") > 5);
        assertEquals(5, suggestions.getAdapter().getItemCount());

        TextView first = (TextView) suggestions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.suggestion_text);
        String picked = first.getText().toString();
        first.performClick();
        // The picked title is lowercased because count lowercases only the catalogue titles.
        AppHost.waitFor(() -> LibraryTest.header(home).equals(count(picked.toLowerCase()) + " Songs found"));
        assertEquals(picked, DataManager.getInstance().getVideoList().get(0).getTitle());

        search.setIconified(false);
        search.setQuery("lo", false);
        AppHost.waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        // Clearing the text hides the suggestions at once, with no wait.
        search.setQuery("", false);
        assertEquals(View.GONE, suggestions.getVisibility());
    }
}
