/*
 * Shows the saved playlist names in a list with a fixed Favorites entry on top, and lets the user
 * delete a playlist after confirming in a warning panel inside the layout. onCreate reads the
 * names from the database into playlistName before initUI hands that same list to
 * PlaylistListAdapter, so later edits to the list appear once notifyDataSetChanged is called. The
 * adapter calls back into deletePlaylist with a row position, and the OK handler removes that
 * playlist from the database and from the list. The close icon just finishes the activity.
 */
package com.caldadex.musicmax.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldadex.musicmax.R;
import com.caldadex.musicmax.adapter.PlaylistListAdapter;
import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.model.VideoListModel;
import com.caldadex.musicmax.utills.DataManager;

import java.util.ArrayList;

public class PlaylistListActivity extends Activity {
    private ImageView mClose;
    private LinearLayout mMainLayout;
    public static ArrayList<String> addPlaylistName = new ArrayList<>();
    private DBHelper mDBHelper;
    private RecyclerView mPlaylistRecycler;
    private String selectedList="test";
    private LinearLayout mDailaogWarning;
    private TextView mDailogMessage;
    private Button mCancel;
    private Button mOK;
    private VideoListModel.VideoData mVideoData;
    private PlaylistListAdapter mPlayListAdapter;
    /**
     * Backing list shared by reference with the adapter and with DataManager; once loadList has
     * read a non-null result, index 0 holds "Favorites".
     */
    private ArrayList<String>playlistName=new ArrayList<>();
    /**
     * Looks up views from activity_playlist_list, so it must run after setContentView.
     */
    void initUI() {
        mPlaylistRecycler = (RecyclerView) findViewById(R.id.playlist_recyc);
        mDailaogWarning = (LinearLayout) findViewById(R.id.delete_warning_layout);
        mDailogMessage = (TextView) findViewById(R.id.dialog_message);
        mCancel = (Button) findViewById(R.id.cancel_dialog);
        mOK = (Button) findViewById(R.id.ok_dialog);
        mPlayListAdapter = new PlaylistListAdapter(this, playlistName, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mPlaylistRecycler.setLayoutManager(layoutManager);
        mPlaylistRecycler.setAdapter(mPlayListAdapter);
        mMainLayout = (LinearLayout) findViewById(R.id.playlist_list_main);
        mClose = (ImageView) findViewById(R.id.close_playlist);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_playlist_list);
        mDBHelper = new DBHelper(this);
        loadList();
        initUI();
    }
    /**
     * Several rows may share a playlist name, so only the first occurrence of each name is kept,
     * in database order. For example, rows named Rock, Rock, Jazz give Rock, Jazz, and Favorites
     * is then put in front: Favorites, Rock, Jazz. If the database returns null, the list stays
     * empty with no Favorites entry and DataManager is left untouched.
     */
    private void loadList(){
        ArrayList<VideoListModel.VideoData> playlistModel=mDBHelper.getAllPlaylist();
        if(playlistModel!=null) {
            for (int i = 0; i < playlistModel.size(); i++) {
                if (!playlistName.contains(playlistModel.get(i).getPlaylist_name())) {
                    playlistName.add(playlistModel.get(i).getPlaylist_name());
                }
            }
            playlistName.add(0, "Favorites");
            // The list DataManager held is emptied before this activity's list is stored in its
            // place.
            DataManager.getInstance().getPlaylistName().clear();
            DataManager.getInstance().setPlaylistName(playlistName);
        }
    }
    /**
     * Only shows the confirmation panel; nothing is deleted until OK is tapped. Both buttons get
     * fresh listeners on each call, so the panel acts on the position of the last row whose delete
     * icon was tapped.
     */
    public void deletePlaylist(final Integer position){
        mDailaogWarning.setVisibility(View.VISIBLE);
        mDailogMessage.setText("Do you really want to permanently delete "+playlistName.get(position).toString()+"?");
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDailaogWarning.setVisibility(View.GONE);
            }
        });
        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String playlist=playlistName.get(position).toString();
                mDBHelper.deletePlaylist(playlistName.get(position).toString());
                // remove(Object) drops the first entry equal to this name, which is the tapped row
                // as long as the names in the list are unique.
                playlistName.remove(playlistName.get(position));
                Toast.makeText(PlaylistListActivity.this, playlist+" was deleted successfully.", Toast.LENGTH_LONG).show();
                // Needed because the adapter holds this same list; without it the deleted row
                // would stay on screen until the next rebind.
                mPlayListAdapter.notifyDataSetChanged();
                mDailaogWarning.setVisibility(View.GONE);
            }
        });
    }
}
