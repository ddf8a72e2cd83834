/*
 * Dialog-style chooser that adds one video to one or more existing playlists. onCreate clears the
 * shared selection, reads every playlist row from DBHelper, and builds a list of unique names with
 * "Favorites" first. PlayListAdapter then displays that list and fills the static addPlaylistName
 * with the user's picks. The add button writes one row per picked name, sending "Favorites" to the
 * favorites table and every other name to the playlist table. The create link instead hands the
 * same video to CreatePlaylist.
 */
package com.caldadex.musicmax.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldadex.musicmax.R;
import com.caldadex.musicmax.adapter.PlayListAdapter;
import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.model.VideoListModel;
import com.caldadex.musicmax.utills.Constant;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaylistActivity extends Activity  {

    private Button mAddToPlayBtn;
    private LinearLayout mMainLinearLayout;
    private LinearLayout mRecyclerContainerLL;

    private PlayListAdapter mPlayListAdapter;

    private RecyclerView mPlaylistRecycler;
    private String selectedList ="test";
    /**
     * Static, so PlayListAdapter can reach it. The list is cleared when a dialog opens and after
     * the add button writes its rows.
     */
    public static ArrayList<String> addPlaylistName = new ArrayList<String>();
    /**
     * Unique playlist names shown by the adapter. It is filled by loadList before initUI hands it
     * to PlayListAdapter.
     */
    private ArrayList<String> playlistName = new ArrayList<String>();

    private TextView mCreatePlayBtn;

    private DBHelper mDBHelper;

    private VideoListModel.VideoData mVideoData;

    void initUI(){

        mPlaylistRecycler = (RecyclerView)findViewById(R.id.playlist_recyc);
        mCreatePlayBtn = (TextView)findViewById(R.id.create_playlist_btn);
        mAddToPlayBtn =(Button)findViewById(R.id.add_playlist_btn);

        mPlayListAdapter = new PlayListAdapter(this,playlistName);
        RecyclerView.LayoutManager mLayoutManagerTop = new LinearLayoutManager(this);
        mPlaylistRecycler.setLayoutManager(mLayoutManagerTop);
        mPlaylistRecycler.setAdapter(mPlayListAdapter);
        mMainLinearLayout = (LinearLayout)findViewById(R.id.add_playlist_main);
        mRecyclerContainerLL = (LinearLayout)findViewById(R.id.main_container_ll);
        mMainLinearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // consume clicks inside the dialog so they don't close it
        mRecyclerContainerLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first matters because the list is static and would otherwise keep picks from an
        // earlier visit.
        addPlaylistName.clear();

        mDBHelper = new DBHelper(this);

        // Runs before setContentView because it touches only the database, and the size check
        // below needs the loaded count.
        loadList();


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_playlist);
        // with three or more playlists, size the dialog relative to the screen
        if(playlistName.size() >= 3){
                Display display = getWindowManager().getDefaultDisplay();
                LinearLayout layout = (LinearLayout) findViewById(R.id.main_container_ll);
                int width = display.getWidth();
                int height = display.getHeight();
                // Example on a 1080x1920 display: the dialog becomes 864 wide and 1152 tall, and
                // the list below becomes 288 tall.
                int h = (int) (height*0.6);
                int w = (int) (width*0.8);
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(w, h);
            layout.setLayoutParams(parms);



            int recyclerh = (int) (height*0.15);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,recyclerh);


            mPlaylistRecycler = (RecyclerView) findViewById(R.id.playlist_recyc);

            mPlaylistRecycler.setLayoutParams(params);

            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams)mPlaylistRecycler.getLayoutParams();
            // The LinearLayout params set just above are MarginLayoutParams, so the cast holds;
            // this shifts the list 54 px from the left.
            marginLayoutParams.setMargins(54, 0, 0, 0);
            mPlaylistRecycler.setLayoutParams(marginLayoutParams);
        }
        Intent intent = getIntent();
        mVideoData = (VideoListModel.VideoData) intent.getSerializableExtra(Constant.PLAYLIST_INTENT);

        initUI();

        mCreatePlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlaylistActivity.this,CreatePlaylist.class);
                intent.putExtra(Constant.CREATE_PLAYLIST_INTENT,mVideoData);
                startActivity(intent);
                // Finishing means that backing out of CreatePlaylist skips this chooser.
                finish();
            }
        });

        mAddToPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, the click only closes the screen.
                if (addPlaylistName.size()> 0){

                    for (int i =0 ;i < addPlaylistName.size();i ++){
                        HashMap<String, String> songData = new HashMap<String, String>();

                        songData.put(Constant.DURATION, String.valueOf(mVideoData.getDuration()));
                        songData.put(Constant.VIDEO_ID,String.valueOf(mVideoData.getId()));
                        songData.put(Constant.THUMBNAIL, String.valueOf(mVideoData.getThumbnail480Url()));
                        songData.put(Constant.TITLE,String.valueOf(mVideoData.getTitle()));
                        songData.put(Constant.PLAYLIST_NAME,addPlaylistName.get(i).toString());
                        
                        // matches tests the whole string as a regex; "Favorites" has no special
                        // characters, so only that exact name goes to addFavorites.
                        if (songData.get(Constant.PLAYLIST_NAME).matches("Favorites")){
                            mDBHelper.addFavorites(songData);
                        }else {
                            mDBHelper.addPlaylist(songData);
                        }
                    }
                    // Emptied after writing so the shared static list carries nothing into the
                    // next dialog.
                    addPlaylistName.clear();
                }
                finish();
            }
        });
    }
    private void loadList(){
        ArrayList<VideoListModel.VideoData> playlistArray = mDBHelper.getAllPlaylist();
        // When the database returns null, the list stays empty and even "Favorites" is not
        // offered.
        if (playlistArray != null){

            playlistName.add(0,"Favorites");
            for (int i =0 ;i < playlistArray.size(); i++) {
                // The contains check removes repeats. Rows named A, A and B give [Favorites, A,
                // B], and a stored row named "Favorites" is not added a second time.
                if (!playlistName.contains(playlistArray.get(i).getPlaylist_name())){
                    playlistName.add(playlistArray.get(i).getPlaylist_name());
                }
            }
        }
    }

}
