/*
 * Robolectric tests of the playlist flow. The plus icon on a home row starts PlaylistActivity,
 * which lists Favorites and the stored playlists with tick boxes and can start CreatePlaylist. The
 * drawer's PlaylistListActivity opens and deletes playlists. next builds each started screen from
 * the exact Intent that was fired, so its extras carry over. Results are checked through DBHelper,
 * and save writes rows directly for setup. setUp clears the static
 * PlaylistActivity.addPlaylistName and tearDown clears the static listener and player adapter, so
 * that ticks and listeners from one test cannot reach the next.
 */
package com.caldadex.musicmax;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldadex.musicmax.activity.CreatePlaylist;
import com.caldadex.musicmax.activity.HomeActivity;
import com.caldadex.musicmax.activity.PlaylistActivity;
import com.caldadex.musicmax.activity.PlaylistListActivity;
import com.caldadex.musicmax.adapter.PlaylistListAdapter;
import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.model.VideoListModel;
import com.caldadex.musicmax.utills.Constant;
import com.caldadex.musicmax.utills.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding songs to playlists, and the playlists screen opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    @Before
    public void setUp() {
        PlaylistActivity.addPlaylistName.clear();
    }

    @After
    public void tearDown() {
        PlaylistListAdapter.playlistUpdateListner = null;
        HomeActivity.mPlayerAdapter = null;
    }

    /** Sets up the activity that the given one started last, from the Intent it started. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // This pops the most recent start recorded on the activity's shadow, and the class-name
        // check fails fast if a different screen was started.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views are ready to
        // click.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static View item(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.playlist_recyc);
        // The holder exists only once the list has laid out that position, so this waits for it
        // instead of failing.
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.playlist_recyc);
        List<String> names = new ArrayList<>();
        // Every position goes through item, so each row has to be bound before its name is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) item(activity, i).findViewById(R.id.playlist_name)).getText().toString());
        }
        return names;
    }

    static List<String> titles(List<?> songs) {
        List<String> titles = new ArrayList<>();
        for (Object song : songs) {
            // Each element is cast to VideoData; a list of any other type throws. LibraryTest also
            // uses this helper.
            titles.add(((VideoListModel.VideoData) song).getTitle());
        }
        return titles;
    }

    private static void save(DBHelper db, String playlist, int index) {
        // The row copies id, title and duration, the last as a decimal string, from the shared
        // DataManager list, where index 0 is the first song of the feed.
        VideoListModel.VideoData song = DataManager.getInstance().getVideoList().get(index);
        HashMap<String, String> row = new HashMap<>();
        row.put(Constant.VIDEO_ID, song.getId());
        row.put(Constant.TITLE, song.getTitle());
        row.put(Constant.DURATION, String.valueOf(song.getDuration()));
        row.put(Constant.PLAYLIST_NAME, playlist);
        db.addPlaylist(row);
    }

    private static CreatePlaylist create(HomeActivity home, int row) {
        // The plus icon starts the dialog, and the dialog's create button must finish it before
        // starting CreatePlaylist.
        AppHost.row(home, row).findViewById(R.id.plus_image).performClick();
        PlaylistActivity dialog = next(home, PlaylistActivity.class);
        dialog.findViewById(R.id.create_playlist_btn).performClick();
        assertTrue(dialog.isFinishing());
        return next(dialog, CreatePlaylist.class);
    }

    @Test
    public void plusAddsTheSongToTickedPlaylistsOrANewOne() {
        HomeActivity home = AppHost.startHome();
        DBHelper db = new DBHelper(home);
        CreatePlaylist first = create(home, 1);
        // With no playlists yet, the suggested name is "Playlist 1", and the song from row 1,
        // title(0), is stored under it.
        assertEquals("Playlist 1", ((EditText) first.findViewById(R.id.playlist_name_edit)).getText().toString());
        first.findViewById(R.id.playlist_create_btn).performClick();
        assertEquals(Arrays.asList(AppHost.title(0)), titles(db.getPlayListData("Playlist 1")));

        AppHost.row(home, 2).findViewById(R.id.plus_image).performClick();
        PlaylistActivity dialog = next(home, PlaylistActivity.class);
        assertEquals(Arrays.asList("Favorites", "Playlist 1"), names(dialog));
        // Position 0 is Favorites and position 1 is Playlist 1; both are ticked, so the song from
        // row 2, title(1), is added to each.
        item(dialog, 0).findViewById(R.id.outline_box).performClick();
        item(dialog, 1).findViewById(R.id.outline_box).performClick();
        dialog.findViewById(R.id.add_playlist_btn).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Arrays.asList(AppHost.title(1)), titles(db.getAllFavorites()));
        assertEquals(Arrays.asList(AppHost.title(0), AppHost.title(1)), titles(db.getPlayListData("Playlist 1")));

        CreatePlaylist second = create(home, 3);
        EditText name = (EditText) second.findViewById(R.id.playlist_name_edit);
        // With one playlist already stored, the suggested name becomes "Playlist 2".
        assertEquals("Playlist 2", name.getText().toString());
        // The typed name replaces the suggestion and becomes the stored playlist name.
        name.setText("Road");
        second.findViewById(R.id.playlist_create_btn).performClick();
        assertEquals(Arrays.asList(AppHost.title(2)), titles(db.getPlayListData("Road")));
    }

    @Test
    public void ticksBelongToTheirOwnDialogAndRow() {
        HomeActivity home = AppHost.startHome();
        DBHelper db = new DBHelper(home);
        // "Mix" shows at position 1, after Favorites.
        save(db, "Mix", 0);
        // a tick in a dialog closed by a tap outside is not carried to the next song's dialog
        AppHost.row(home, 2).findViewById(R.id.plus_image).performClick();
        PlaylistActivity dialog = next(home, PlaylistActivity.class);
        item(dialog, 1).findViewById(R.id.outline_box).performClick();
        // Tapping the outer layout closes the dialog without saving the Mix tick.
        dialog.findViewById(R.id.add_playlist_main).performClick();
        assertTrue(dialog.isFinishing());

        AppHost.row(home, 3).findViewById(R.id.plus_image).performClick();
        dialog = next(home, PlaylistActivity.class);
        // a row's view, ticked and then recycled for the next name, shows that name unticked
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.playlist_recyc);
        // A holder is made by hand, bound to position 0 (Favorites) and ticked, then rebound to
        // position 1 to copy what recycling does.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.outline_box).performClick();
        list.getAdapter().bindViewHolder(row, 1);
        // The rebound row must show Mix unticked, so the tick stays with Favorites.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.check_box).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.outline_box).getVisibility());
        dialog.findViewById(R.id.add_playlist_btn).performClick();
        // Only the Favorites tick is kept, so the song from row 3, title(2), is stored there, and
        // Mix still holds only title(0).
        assertEquals(Arrays.asList(AppHost.title(2)), titles(db.getAllFavorites()));
        assertEquals(Arrays.asList(AppHost.title(0)), titles(db.getPlayListData("Mix")));
    }

    @Test
    public void tappingAPlaylistShowsItsSongsOnHomeUnderItsName() {
        HomeActivity home = AppHost.startHome();
        DBHelper db = new DBHelper(home);
        save(db, "Mix", 0);
        save(db, "Mix", 1);
        List<String> mix = Arrays.asList(AppHost.title(0), AppHost.title(1));
        LibraryTest.drawer(home, R.id.nav_playlist);
        PlaylistListActivity screen = next(home, PlaylistListActivity.class);
        assertEquals(Arrays.asList("Favorites", "Mix"), names(screen));
        // Tapping a name must finish the screen and make home show that playlist's songs under its
        // name.
        item(screen, 1).findViewById(R.id.playlist_name).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Mix", LibraryTest.header(home));
        assertEquals(mix, LibraryTest.titles(home));
    }

    @Test
    public void deleteAsksThenRemovesThePlaylistAndTheNextPickShowsItsOwnName() {
        HomeActivity home = AppHost.startHome();
        DBHelper db = new DBHelper(home);
        save(db, "Mix", 0);
        save(db, "Mix", 1);
        save(db, "Road", 2);
        save(db, "Zen", 3);
        String zen = AppHost.title(3);
        LibraryTest.drawer(home, R.id.nav_playlist);
        PlaylistListActivity screen = next(home, PlaylistListActivity.class);
        // The delete icon on Mix only shows a warning, and nothing is removed until OK is tapped.
        item(screen, 1).findViewById(R.id.delete_playlist).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_warning_layout).getVisibility());
        screen.findViewById(R.id.ok_dialog).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.delete_warning_layout).getVisibility());
        assertEquals(0, db.getPlayListData("Mix").size());
        // Only Mix's two rows are gone, leaving one row each for Road and Zen.
        assertEquals(2, db.getAllPlaylist().size());
        assertEquals(Arrays.asList("Favorites", "Road", "Zen"), names(screen));

        // After the delete, Zen has moved to position 2, and home must show Zen's name rather than
        // the deleted one.
        item(screen, 2).findViewById(R.id.playlist_name).performClick();
        assertEquals("Zen", LibraryTest.header(home));
        assertEquals(Arrays.asList(zen), LibraryTest.titles(home));
    }
}
