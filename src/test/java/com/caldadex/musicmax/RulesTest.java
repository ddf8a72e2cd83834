/*
 * Robolectric tests that call DBHelper directly on the application context to check duplicate
 * handling in each table and that playlists are read and deleted by name. song builds one row map
 * with the title "Song " plus the id and a duration of "60". ids reads the stored video ids back
 * in the order the read returns them.
 */
package com.caldadex.musicmax;

import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.model.VideoListModel;
import com.caldadex.musicmax.utills.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stored-data rules that favourites, history, playlists and search rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final DBHelper mDb = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * A null playlist is passed for favourites and history rows.
     */
    static HashMap<String, String> song(String id, String playlist) {
        HashMap<String, String> row = new HashMap<>();
        row.put(Constant.VIDEO_ID, id);
        row.put(Constant.TITLE, "Song " + id);
        row.put(Constant.DURATION, "60");
        row.put(Constant.PLAYLIST_NAME, playlist);
        return row;
    }

    private static List<String> ids(List<?> songs) {
        List<String> ids = new ArrayList<>();
        for (Object song : songs) {
            ids.add(((VideoListModel.VideoData) song).getId());
        }
        return ids;
    }

    @Test
    public void aRepeatIsStoredOncePerTable() {
        // An insert returns a positive value and a repeated id returns -1, in the same way for
        // favourites and history.
        assertTrue(mDb.addFavorites(song("a", null)) > 0);
        assertEquals(-1, mDb.addFavorites(song("a", null)));
        assertTrue(mDb.addHistory(song("a", null)) > 0);
        assertEquals(-1, mDb.addHistory(song("a", null)));
        assertTrue(mDb.addPlaylist(song("a", "Mix")) > 0);
        // The same id under another playlist is also refused, so a video id is stored once in the
        // playlist table whatever the playlist name.
        assertEquals(-1, mDb.addPlaylist(song("a", "Road")));
        mDb.addQuery("rain");
        mDb.addQuery("rain");
        // A repeated query is kept once.
        assertEquals(1, mDb.getAllQueries().size());
        assertEquals(1, mDb.getAllFavorites().size());
        assertEquals(1, mDb.getAllHistory().size());
        assertEquals(1, mDb.getAllPlaylist().size());
    }

    @Test
    public void playlistsAreReadAndDeletedByName() {
        mDb.addPlaylist(song("a", "Mix"));
        mDb.addPlaylist(song("b", "Road"));
        mDb.addPlaylist(song("c", "Mix"));
        mDb.addFavorites(song("a", null));
        // Rows come back in insertion order, a before c, filtered by name.
        assertEquals(Arrays.asList("a", "c"), ids(mDb.getPlayListData("Mix")));
        mDb.deletePlaylist("Mix");
        // Deleting by name removes only Mix's rows and leaves Road's row and the favourites
        // untouched.
        assertEquals(Arrays.asList("b"), ids(mDb.getAllPlaylist()));
        assertEquals(Arrays.asList("a"), ids(mDb.getAllFavorites()));
    }
}
