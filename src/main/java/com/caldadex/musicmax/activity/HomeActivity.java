/*
 * Shows a two-column grid of videos fetched page by page, runs searches with live suggestions,
 * switches the list between the home feed, favorites, history and playlists through the drawer,
 * and plays the chosen item's audio in a bottom-sheet player with a minimized bar and an ongoing
 * notification. GetVideoAsynk and SearchVideoAsynk put each page into DataManager's shared video
 * list; dataArrayList mirrors it for SongListAdapter. playMusic, nextFunction, the previous
 * handlers and PlaybackListener pick an index `position` into that shared list, fetch its metadata
 * with DailyInfo, and getInfo fills the static songDetails and starts the static mPlayerAdapter.
 * The page counters, `loading` and the mode in mIsSearch decide whether reaching the end of the
 * list loads another page.
 */
package com.caldadex.musicmax.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.caldadex.musicmax.R;
import com.caldadex.musicmax.adapter.PlaylistListAdapter;
import com.caldadex.musicmax.adapter.SearchSuggestionAdapter;
import com.caldadex.musicmax.adapter.SongListAdapter;
import com.caldadex.musicmax.dailymotion_extract.DMInfoListener;
import com.caldadex.musicmax.dailymotion_extract.DailyInfo;
import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.database.QueryModel;
import com.caldadex.musicmax.listener.NotificationListener;
import com.caldadex.musicmax.model.VideoListModel;
import com.caldadex.musicmax.player.MediaPlayerHolder;
import com.caldadex.musicmax.player.PlaybackInfoListener;
import com.caldadex.musicmax.player.PlayerAdapter;
import com.caldadex.musicmax.rest.ApiManagerImp;
import com.caldadex.musicmax.rest.ApiServices;
import com.caldadex.musicmax.utills.Constant;
import com.caldadex.musicmax.utills.DataManager;
import com.caldadex.musicmax.utills.NotificationBrodcastRecevier;
import com.caldadex.musicmax.utills.OnClearFromRecentService;
import com.caldadex.musicmax.utills.PlaylistUpdateListner;
import com.caldadex.musicmax.utills.Utills;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, PlaylistUpdateListner, NotificationListener {

    public static final String TAG = "MainActivity";
    private static final String ARG_PARAM1 = "param1";
    private DrawerLayout mDrawerLayout;
    private RecyclerView mSongListRecycler, mSearchViewRecycler;
    private GridLayoutManager layoutManager;
    private DBHelper mDBHelper;
    /**
     * Static handle to this activity, assigned in initUI, so it points at the last instance that
     * ran initUI.
     */
    public static Activity mActivity;
    private SearchView mSearchView;
    private TextView mMusicTV, mMaxTV, mStartEndTV, mSongUploadDate, mTextDebug;
    private View mUnderLine;
    /**
     * These views are static, so the minimized-player widgets stay reachable through the class and
     * keep their state across instances.
     */
    public static TextView mSongPlayTitle;
    public static LinearLayout mMinmizePlayer;
    public static ImageView mMinPlay, mMinPause, mDrawerImage;
    ImageView mPauseButton, mPlayButton, next, previous_mp;
    private ImageView mSlideDownImage, mPlayImage, mFavoriteEmptyImage, mFavoriteFullImage, mBottomPlayPlus, repeat_BottomSheet, suffel_BottomSheet;
    private String mSearchKey;
    /**
     * Index into DataManager's video list of the item now playing; playMusic sets it,
     * next/previous and playback completion move it, and the player buttons, favorite and playlist
     * actions read it.
     */
    int position;
    TextView mText;
    Toolbar mToolBar;
    private BottomSheetBehavior mBottomSheetBehavior;
    private ApiManagerImp mApiManagerImp;
    /**
     * List mode: 0 pages through the home feed, 1 pages through search results, and 3 (favorites,
     * history, playlist) never requests another page, in the scroll listener or in nextFunction.
     */
    public int mIsSearch = 0;
    /**
     * Set to 1 by the home drawer item so the next page-1 response goes through updateAdapter and
     * reuses the existing adapter instead of building a new one; updateAdapter sets it back to 0.
     */
    private int mHomeNav = 0;
    private SongListAdapter mListAdapter;
    private VideoListModel mVideoListModel;
    private TextView mSongName;
    Button loadId;
    Button pause, play;
    EditText videoID;
    private ProgressBar mPaginationprogress, mSongProgress;
    /**
     * Cursor column name and target view for the SearchView's SimpleCursorAdapter;
     * onSuggestionClick reads the same column name back.
     */
    final String[] from = {"fishName"};
    final int[] to = {android.R.id.text1};
    private SimpleCursorAdapter myAdapter;
    /**
     * Latest remote suggestions, rebuilt on each suggestion response and handed to
     * SearchSuggestionAdapter.
     */
    private ArrayList<String> strArrData = new ArrayList<>();
    /**
     * Distinct past queries from the database, in the order updateSearchList first saw them; its
     * last entry prefills the search box.
     */
    private ArrayList<String> strArrDataSqlite = new ArrayList<>();
    /**
     * Repeat and shuffle (bol_suffel) exclude each other: turning either on turns the other off,
     * and both start off.
     */
    private Boolean repeat = false;
    /**
     * Next page to request in each mode; both start at 1 and getVideo raises one before each
     * fetch.
     */
    private int mPageCount = 1, mSearchPageCount = 1;
    /**
     * loading is set true before a next-page request so the scroll listener and nextFunction don't
     * start a second one; updateAdapter and the search response set it back to false.
     */
    private boolean loading, isLastPage;
    /**
     * Backing list given to SongListAdapter; most updates clear and refill this same object so the
     * adapter sees the change after notifyDataSetChanged. Only the first home page assigns a new
     * list and a new adapter.
     */
    private ArrayList<VideoListModel.VideoData> dataArrayList = new ArrayList<>();
    /**
     * True while the user drags the seekbar, so onPositionChanged leaves the thumb where the
     * finger is.
     */
    private boolean mUserIsSeeking = false;
    private SeekBar mSeekbarAudio;
    private String mVideoId;
    /**
     * Static player shared by all instances; initializePlaybackController replaces it with a new
     * MediaPlayerHolder before each track.
     */
    public static PlayerAdapter mPlayerAdapter;
    /**
     * Metadata of the current track as filled by getInfo, with keys title, id, created_time,
     * duration, url_380 and posters_480; onResume and the collapse handlers read the title from
     * here.
     */
    public static HashMap<String, String> songDetails = new HashMap<>();
    private ScrollView mScrollContainer;
    private ProgressDialog mProgressBar;
    /**
     * Only released by the DailyInfo listener before getInfo runs.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Stream URL for quality "380" of the current track, written by getInfo's background task.
     */
    public static String musicurl = "";
    private boolean bol_suffel = false;
    private Random randomGenerator;
    /**
     * Set when an interstitial paused playback, so closing the ad resumes only music that had been
     * playing.
     */
    boolean isPlayingWait = false;
    /**
     * Recreated by setInfoListener right before each DailyInfo run, because DailyInfo takes the
     * listener when it is constructed.
     */
    private DMInfoListener dmInfoListener = null;
    private LinearLayout mHideContainer;
    LinearLayout mMainbottomLayout;



    /**
     * Binds the header, search, list and minimized-player views, colors the status bar and hides
     * the player sheet. It must run before initControal, which tints mPaginationprogress and wires
     * views found here.
     */
    void initUI() {
        Window window = getWindow();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The translucent-status flag has to be cleared and system-bar drawing turned on for
        // setStatusBarColor to take effect; that call exists only from Lollipop, hence the version
        // check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_status_bg));
        }
        mPaginationprogress = (ProgressBar) findViewById(R.id.pagination_progress);
        mActivity = this;
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mMusicTV = (TextView) findViewById(R.id.music_text);
        mMaxTV = (TextView) findViewById(R.id.max_text);
        mSongPlayTitle = (TextView) findViewById(R.id.song_play_title);
        mUnderLine = findViewById(R.id.search_underline);
        mSongListRecycler = (RecyclerView) findViewById(R.id.song_list_recycler);
        mMinmizePlayer = (LinearLayout) findViewById(R.id.minimize_player);
        mMinPlay = (ImageView) findViewById(R.id.min_play);
        mMinPause = (ImageView) findViewById(R.id.min_pause);
        mSlideDownImage = (ImageView) findViewById(R.id.slide_down);
        mDrawerImage = (ImageView) findViewById(R.id.drqwer_icon);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        DataManager.getInstance().setmActivity(this);
        mSongPlayTitle.setSelected(true);
        mHideContainer = (LinearLayout) findViewById(R.id.hide_container);
        mSearchViewRecycler = (RecyclerView) findViewById(R.id.search_suggestion_recycler);

        View bottomSheet = findViewById(R.id.bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Collapsed with a peek height of 0, the sheet takes no space until showMusicPlayer
        // expands it.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehavior.setPeekHeight(0);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Drawer taps go to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Creates the API manager and database helper that the search and drawer handlers use, then
     * wires the drawer icon, the slide-down arrow and the minimized play/pause buttons.
     */
    void initControal() {
        mApiManagerImp = new ApiManagerImp();
        mDBHelper = new DBHelper(this);
        mPaginationprogress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        mDrawerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);

            }
        });
        mSlideDownImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invisMusicPlayer();
            }
        });
        mMinPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPlayerAdapter is null until the first track has been set up, and position
                // indexes the shared list; any exception is printed and the tap does nothing.
                try {
                    mPlayerAdapter.play();
                    mMinPause.setVisibility(View.VISIBLE);
                    mMinPlay.setVisibility(View.GONE);
                    // The notification takes the same title twice and shows the pause icon because
                    // playback was just started.
                    CustomNotification(DataManager.getInstance().getVideoList().get(position).getTitle(), DataManager.getInstance().getVideoList().get(position).getTitle(), true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Mirror of the play handler: pauses, swaps the icons and rebuilds the notification with
        // the play icon.
        mMinPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mPlayerAdapter.pause();
                    mMinPause.setVisibility(View.GONE);
                    mMinPlay.setVisibility(View.VISIBLE);
                    CustomNotification(DataManager.getInstance().getVideoList().get(position).getTitle(), DataManager.getInstance().getVideoList().get(position).getTitle(), false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Setup order matters: initUI finds the views, initControal creates the helpers, and
     * searchControl relies on both. The first home page then loads in the background, and a player
     * left running by an earlier instance brings the minimized bar back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initUI();
        initControal();
        searchControl();
        // Turns the ad SDK's test mode off before the interstitial callbacks are registered.
        Appodeal.setTesting(false);
        initAppodealListener();
        // Loads page 1 (mPageCount starts at 1); the response builds the adapter and grid layout.
        new GetVideoAsynk().execute();
        startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        // The click flag is true while the full player is closed; showMusicPlayer sets it false
        // and invisMusicPlayer sets it back.
        DataManager.getInstance().setmClickBoolean(true);
        // mPlayerAdapter is static, so it can still be playing from an earlier instance of this
        // activity.
        if (mPlayerAdapter != null && mPlayerAdapter.isPlaying()) {
            mMinmizePlayer.setVisibility(View.VISIBLE);
        }
        // Pagination: when the scroll state changes and the last visible item is the adapter's
        // last item, the next page is requested unless one is already loading. Example: with 20
        // items, last visible index 19 equals 20 - 1 and triggers a request.
        mSongListRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // layoutManager and mListAdapter are assigned by the first home-page response.
                int lastvisibleitemposition = layoutManager.findLastVisibleItemPosition();
                if (lastvisibleitemposition == mListAdapter.getItemCount() - 1) {
                    if (!loading && !isLastPage) {
                        loading = true;
                        mPaginationprogress.setVisibility(View.VISIBLE);
                        // Mode 1 asks for the next search page and mode 0 for the next home page;
                        // any other mode hides the spinner and sends no request.
                        if (mIsSearch == 1) {
                            getVideo("SEARCH");
                        } else if (mIsSearch == 0) {
                            getVideo("No");
                        } else {
                            mPaginationprogress.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Styles the SearchView's inner text field and close icon, attaches a SimpleCursorAdapter with
     * no cursor as its suggestion adapter, and installs listeners. Live suggestions appear in
     * mSearchViewRecycler through updateSearchData.
     */
    @SuppressLint("ResourceAsColor")
    void searchControl() {

        EditText searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.parseColor("#ffffff"));
        searchEditText.setHintTextColor(Color.parseColor("#505050"));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is applied
        // unchanged.
        searchEditText.setTextSize(0, getResources().getDimensionPixelSize(R.dimen._15sdp));


        ImageView crossImage = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        crossImage.setImageResource(R.drawable.ic_search_close);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        // Created with a null cursor; FLAG_REGISTER_CONTENT_OBSERVER makes it watch any cursor
        // given to it later.
        myAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_dropdown_item, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        if (mSearchView != null) {
            mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            mSearchView.setSuggestionsAdapter(myAdapter);
        }
        // On opening the search box the header texts hide, the underline shows, and the most
        // recent stored query is prefilled without submitting, but only when both suggestion lists
        // have entries.
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaxTV.setVisibility(View.GONE);
                mMusicTV.setVisibility(View.GONE);
                mUnderLine.setVisibility(View.VISIBLE);
                // Example: strArrDataSqlite = [rock, jazz] prefills "jazz", the newest distinct
                // query added by updateSearchList.
                if (strArrData.size() != 0 && strArrDataSqlite.size() != 0) {
                    mSearchView.setQuery(strArrDataSqlite.get(strArrDataSqlite.size() - 1), false);
                }
            }
        });
        // Closing restores the header and hides the suggestion list; returning false lets
        // SearchView collapse as usual.
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mMaxTV.setVisibility(View.VISIBLE);
                mMusicTV.setVisibility(View.VISIBLE);
                mUnderLine.setVisibility(View.GONE);
                mSearchViewRecycler.setVisibility(View.GONE);// suggestion recycler view
                return false;
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // No search runs before the first page has created mListAdapter, because the
                // search response refreshes that adapter.
                if (mListAdapter == null) return false;
                mSearchKey = query;
                // Resetting to 1 makes SearchVideoAsynk show the progress dialog and replace the
                // list rather than treat this as a later page.
                mSearchPageCount = 1;
                new SearchVideoAsynk().execute();
                // Stored after the request starts; updateSearchList then pulls the query into
                // strArrDataSqlite for the next prefill.
                mDBHelper.addQuery(query);
                updateSearchList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.equals("") || newText == null || newText.isEmpty()) {
                    mSearchViewRecycler.setVisibility(View.GONE);
                } else {
                    updateSearchData(newText);
                }
                return false;
            }
        });
        // A tapped suggestion copies the fishName column of that cursor row into the box without
        // submitting; returning false leaves SearchView's own handling in place.
        mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // The adapter is read back from the SearchView, so it is the cursor currently
                // attached there.
                CursorAdapter ca = mSearchView.getSuggestionsAdapter();
                Cursor cursor = ca.getCursor();
                cursor.moveToPosition(position);
                mSearchView.setQuery(cursor.getString(cursor.getColumnIndex("fishName")), false);
                return false;
            }
        });
    }

    /**
     * Merges every stored query into strArrDataSqlite, skipping ones already present, so repeated
     * calls add only new queries. Example: stored [a, b, a] with the list empty gives [a, b].
     */
    private void updateSearchList() {
        ArrayList<QueryModel> queryModel = mDBHelper.getAllQueries();
        for (int i = 0; i < queryModel.size(); i++) {
            // contains is a linear scan, so each merge costs about stored queries times list size.
            if (!strArrDataSqlite.contains(queryModel.get(i).getmQuery())) {
                strArrDataSqlite.add(queryModel.get(i).getmQuery());

            }
        }

    }

    /**
     * Public entry for picking a suggestion: submit=true fires onQueryTextSubmit and so a new
     * search, then the suggestion list hides.
     */
    public void setSuggestionQuery(String mSearchKey) {
        mSearchView.setQuery(mSearchKey, true);
        mSearchViewRecycler.setVisibility(View.GONE);
    }

    /**
     * Requests suggestions for key asynchronously and returns the empty local list at once; the
     * results arrive later in onResponse, which rebuilds strArrData and shows it in a new
     * SearchSuggestionAdapter. Failures leave the previous suggestions on screen.
     */
    private ArrayList<String> updateSearchData(String key) {
        ArrayList<String> list = new ArrayList<>();
        Call<JsonArray> call = mApiManagerImp.suggestionApi(key);
        // Retrofit on Android delivers enqueue callbacks on the main thread, so the views can be
        // changed directly in onResponse.
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // The body is a JSON array whose element 1 is the array of suggestion strings; a
                // null body skips the update.
                JsonArray jsonArray = response.body();
                Log.e("search444", response.toString());


                if (jsonArray != null) {
                    strArrData.clear();
                    // toString of a JSON string element keeps its quotes, so the substring drops
                    // the first and last character. Example: "love song" with quotes becomes love
                    // song; escape sequences inside stay as written.
                    for (int i = 0; i < jsonArray.get(1).getAsJsonArray().size(); i++) {
                        String s = jsonArray.get(1).getAsJsonArray().get(i).toString();
                        // strip the surrounding quotes of the JSON string
                        s = s.substring(1, s.length() - 1);
                        strArrData.add(s);
                    }

                    Log.e("data8887", strArrData.toString());
                    mSearchViewRecycler.setVisibility(View.VISIBLE);
                    // Passing this activity as the last argument gives the adapter a way back to
                    // it, such as setSuggestionQuery.
                    SearchSuggestionAdapter suggestionAdapter = new SearchSuggestionAdapter(HomeActivity.this, strArrData, HomeActivity.this);
                    mSearchViewRecycler.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
                    mSearchViewRecycler.setAdapter(suggestionAdapter);
                    suggestionAdapter.notifyDataSetChanged();
                }
            }

            // Failures are ignored, so the list keeps its last content.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
        // Always empty here; callers get their data through strArrData and the suggestion
        // recycler.
        return list;
    }


    /**
     * Raises the relevant page counter before the fetch, so with page 1 already loaded the first
     * call asks for page 2.
     */
    void getVideo(String type) {
        // matches is a whole-string regex test; "SEARCH" has no regex metacharacters, so this
        // works like equals.
        if (type.matches("SEARCH")) {
            mSearchPageCount = mSearchPageCount + 1;
            new SearchVideoAsynk().execute();
        } else {
            mPageCount = mPageCount + 1;
            new GetVideoAsynk().execute();
        }
    }


    /**
     * Switches the list source or opens another screen, then closes the drawer. List-changing
     * items do nothing until the first page has created mListAdapter and mVideoListModel, which
     * the first home response assigns together.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        switch (id) {
            // Home returns to mode 0 at page 1. mHomeNav makes the response reuse the existing
            // adapter, and loading is cleared so paging works again.
            case R.id.nav_home:
                if (mListAdapter == null) break;
                mIsSearch = 0;
                mPageCount = 1;
                loading = false;
                mHomeNav = 1;
                SongListAdapter.mCallFrom = "GET_VIDEO";
                // The shared list is emptied before the refetch, so next/previous have nothing to
                // index until the response arrives.
                DataManager.getInstance().getVideoList().clear();
                new GetVideoAsynk().execute();
                break;

            // Favorites replace the shared and displayed lists with the database rows; mode 3
            // stops paging. An empty table shows a toast and leaves the current list.
            case R.id.nav_favorites:
                if (mListAdapter == null) break;
                ArrayList<VideoListModel.VideoData> favDataModel = new ArrayList<>();
                DBHelper favoriteDBHelper = new DBHelper(this);
                favDataModel = favoriteDBHelper.getAllFavorites();
                if (favDataModel.size() != 0) {
                    // The model's own list is cleared before the shared list is swapped, so its
                    // entries don't remain.
                    mVideoListModel.getList().clear();
                    DataManager.getInstance().getVideoList().clear();
                    DataManager.getInstance().setVideoList(favDataModel);
                    mVideoListModel.setList(DataManager.getInstance().getVideoList());
                    dataArrayList.clear();
                    dataArrayList.addAll(mVideoListModel.getList());
                    mListAdapter.notifyDataSetChanged();
                    SongListAdapter.mCallFrom = "FAV";
                    mIsSearch = 3;
                } else {
                    Toast.makeText(this, R.string.no_record, Toast.LENGTH_LONG).show();
                }
                break;
            // History loads the same way as favorites from the history table.
            case R.id.nav_history:
                if (mListAdapter == null) break;
                ArrayList<VideoListModel.VideoData> histDataModel = new ArrayList<>();
                DBHelper historyDBHelper = new DBHelper(this);
                histDataModel = historyDBHelper.getAllHistory();
                if (histDataModel.size() != 0) {
                    mVideoListModel.getList().clear();
                    DataManager.getInstance().getVideoList().clear();
                    DataManager.getInstance().setVideoList(histDataModel);
                    mVideoListModel.setList(DataManager.getInstance().getVideoList());
                    dataArrayList.clear();
                    dataArrayList.addAll(mVideoListModel.getList());
                    // Only the displayed copy is reversed; DataManager's list, which position
                    // indexes, keeps the order getAllHistory returned.
                    Collections.reverse(dataArrayList);
                    mListAdapter.notifyDataSetChanged();
                    SongListAdapter.mCallFrom = "HIST";
                    mIsSearch = 3;
                } else {
                    Toast.makeText(this, R.string.no_record, Toast.LENGTH_LONG).show();
                }
                break;

            // Registering this activity as PlaylistListAdapter's static listener makes
            // onPlaylistSelect run when a playlist is picked in PlaylistListActivity.
            case R.id.nav_playlist:
                PlaylistListAdapter.playlistUpdateListner = this;
                Intent intent = new Intent(this, PlaylistListActivity.class);
                startActivity(intent);
                break;
            // Sends a plain-text share through the system chooser; any exception, for example when
            // no app can receive it, is swallowed.
            case R.id.nav_share:
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String sAux = "\nHi, get Rythme now to listen to free unlimited music. Here\u2019s the link: \n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.caldadex.musicmax \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
                break;
            // Opens the store page for this package through a market URI.
            case R.id.nav_rate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                break;
        }
        // The drawer closes after any item; returning false keeps the tapped item from being shown
        // as selected.
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        return false;
    }

    /**
     * Called back when a playlist is chosen: shows whatever DataManager's list holds, tells
     * SongListAdapter which playlist index is shown, and switches to mode 3 so no paging happens.
     */
    @Override
    public void onPlaylistSelect(int position) {
        if (mListAdapter == null) return;
        mVideoListModel.setList(DataManager.getInstance().getVideoList());
        dataArrayList.clear();
        dataArrayList.addAll(mVideoListModel.getList());
        mListAdapter.notifyDataSetChanged();
        SongListAdapter.mCallFrom = "PLAY";
        SongListAdapter.playlistNamePos = position;
        mIsSearch = 3;
        Log.e("playlist_:", "selected");

    }

    /**
     * Expands the full player over the list, hiding the minimized bar and toolbar; the screen
     * height is only logged.
     */
    public void showMusicPlayer() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mMinmizePlayer.setVisibility(View.GONE);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;

        mToolBar.setVisibility(View.GONE);
        Log.e("Height77767", "" + screenHeight);
        // False while the full player is open.
        DataManager.getInstance().setmClickBoolean(false);
    }

    /**
     * Collapses the player sheet back to zero height and brings back the minimized bar and
     * toolbar; back press, the slide-down arrow, the hide container and a user drag all land here.
     */
    public void invisMusicPlayer() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehavior.setPeekHeight(0);
        mMinmizePlayer.setVisibility(View.VISIBLE);
        mToolBar.setVisibility(View.VISIBLE);
        DataManager.getInstance().setmClickBoolean(true);


    }

    /**
     * Brings the minimized bar in line with the static player after returning from another screen;
     * a paused player leaves the icons as they were.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayerAdapter != null && mPlayerAdapter.isPlaying()) {
            mSongPlayTitle.setText(songDetails.get("title"));
            mMinPause.setVisibility(View.VISIBLE);
            mMinPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the full-player views and wires its buttons. playMusic calls it for each new item, so
     * the listeners are set again each time and replace the earlier ones; both heart icons start
     * as not-favorite until showFavorite corrects them.
     */
    private void initializeUI() {
        mSongName = (TextView) findViewById(R.id.song_name);
        mStartEndTV = (TextView) findViewById(R.id.start_end_time);
        mPlayImage = (ImageView) findViewById(R.id.play_image);
        mSlideDownImage = (ImageView) findViewById(R.id.slide_down);
        mPlayButton = (ImageView) findViewById(R.id.play_btn);
        previous_mp = (ImageView) findViewById(R.id.previous_mp);
        mPauseButton = (ImageView) findViewById(R.id.pause_btn);
        repeat_BottomSheet = (ImageView) findViewById(R.id.repeat_BottomSheet);
        mSongProgress = (ProgressBar) findViewById(R.id.song_progress);
        mSeekbarAudio = (SeekBar) findViewById(R.id.seekbar_audio);
        next = (ImageView) findViewById(R.id.next_bottomsheet);
        suffel_BottomSheet = (ImageView) findViewById(R.id.suffel_BottomSheet);
        mFavoriteEmptyImage = (ImageView) findViewById(R.id.empty_favorite);
        mFavoriteFullImage = (ImageView) findViewById(R.id.full_favorite);
        mBottomPlayPlus = (ImageView) findViewById(R.id.bottom_playlist_plus);
        mFavoriteEmptyImage.setVisibility(View.VISIBLE);
        mFavoriteFullImage.setVisibility(View.GONE);

        // Opens PlaylistActivity with the VideoData at position as an extra so it can be added to
        // a playlist.
        mBottomPlayPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, PlaylistActivity.class);
                intent.putExtra(Constant.PLAYLIST_INTENT, DataManager.getInstance().getVideoList().get(position));
                startActivity(intent);
            }
        });
        // Unfavoriting removes the song from the favorites table and its id from DataManager's
        // playlist-id list, which showFavorite checks.
        mFavoriteFullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFavoriteEmptyImage.setVisibility(View.VISIBLE);
                mFavoriteFullImage.setVisibility(View.GONE);
                mDBHelper.deleteFavoriteSong(DataManager.getInstance().getVideoList().get(position).getId());
                DataManager.getInstance().getVideoPlayList().remove(DataManager.getInstance().getVideoList().get(position).getId());
                mVideoListModel.setList(DataManager.getInstance().getVideoList());
                mListAdapter.notifyDataSetChanged();
            }
        });
        // Favoriting stores duration, id, 480 thumbnail and title as strings; String.valueOf turns
        // a null field into the text "null".
        mFavoriteEmptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(Constant.DURATION, String.valueOf(DataManager.getInstance().getVideoList().get(position).getDuration()));
                hashMap.put(Constant.VIDEO_ID, String.valueOf(DataManager.getInstance().getVideoList().get(position).getId()));
                hashMap.put(Constant.THUMBNAIL, String.valueOf(DataManager.getInstance().getVideoList().get(position).getThumbnail480Url()));
                hashMap.put(Constant.TITLE, String.valueOf(DataManager.getInstance().getVideoList().get(position).getTitle()));
                mDBHelper.addFavorites(hashMap);
                mFavoriteEmptyImage.setVisibility(View.GONE);
                mFavoriteFullImage.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the hide area collapses the player and updates the minimized bar's title and,
        // when playing, its pause icon.
        mHideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invisMusicPlayer();
                mSongPlayTitle.setText(songDetails.get("title"));
                if (mPlayerAdapter.isPlaying()) {
                    mMinPause.setVisibility(View.VISIBLE);
                    mMinPlay.setVisibility(View.GONE);
                }
            }
        });
        mMinmizePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMusicPlayer();
            }
        });
        // Repeat toggle: white tint means off and the accent color on; turning repeat on also
        // turns shuffle off and resets its tint.
        repeat_BottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repeat) {
                    repeat = false;
                    repeat_BottomSheet.setColorFilter(Color.argb(255, 255, 255, 255));
                } else {
                    repeat = true;

                    repeat_BottomSheet.setColorFilter(getResources().getColor(R.color.colorAccent));

                    bol_suffel = false;
                    suffel_BottomSheet.setColorFilter(Color.argb(255, 255, 255, 255));
                }
            }
        });
        // Shuffle toggle, built like repeat; turning shuffle on also clears repeat.
        suffel_BottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bol_suffel) {
                    bol_suffel = false;
                    suffel_BottomSheet.setColorFilter(Color.argb(255, 255, 255, 255));
                } else {
                    bol_suffel = true;
                    repeat = false;
                    repeat_BottomSheet.setColorFilter(Color.argb(255, 255, 255, 255));
                    suffel_BottomSheet.setColorFilter(getResources().getColor(R.color.colorAccent));
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextFunction();
            }
        });
        // Previous: stops the current player, resets the progress display and steps back one item.
        // At index 0 it replays item 0, and mVideoId keeps its earlier value for the favorite
        // icon.
        previous_mp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFavoriteEmptyImage.setVisibility(View.VISIBLE);
                mFavoriteFullImage.setVisibility(View.GONE);
                Log.e(TAG, "onClick: Previous");
                // The old player is released before new metadata is requested, so it stops now and
                // does not keep playing alongside the next track.
                mPlayerAdapter.release();
                mPlayerAdapter.reset();
                mSongProgress.setVisibility(View.VISIBLE);
                mStartEndTV.setText("00:00/00:00");
                mSeekbarAudio.setProgress(0);
                if (position > 0) {
                    position = position - 1;
                    mVideoId = DataManager.getInstance().getVideoList().get(position).getId();
                }
                // setInfoListener must run before DailyInfo is built, since DailyInfo takes the
                // listener at construction; getInfo then starts playback when the metadata
                // arrives.
                showFavorite(mVideoId);
                setInfoListener();
                (new DailyInfo(dmInfoListener, DataManager.getInstance().getVideoList().get(position).getId())).execute();
                CustomNotification(DataManager.getInstance().getVideoList().get(position).getTitle(), DataManager.getInstance().getVideoList().get(position).getTitle(), true);
                initializeSeekbar();
                initializePlaybackController();
            }
        });
        // Pause and play swap which button is visible, drive the shared player and rebuild the
        // notification with the matching icon.
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPauseButton.setVisibility(View.GONE);
                mPlayButton.setVisibility(View.VISIBLE);
                mPlayerAdapter.pause();
                CustomNotification(DataManager.getInstance().getVideoList().get(position).getTitle(), DataManager.getInstance().getVideoList().get(position).getTitle(), false);
            }
        });
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPauseButton.setVisibility(View.VISIBLE);
                mPlayButton.setVisibility(View.GONE);
                mPlayerAdapter.play();
                CustomNotification(DataManager.getInstance().getVideoList().get(position).getTitle(), DataManager.getInstance().getVideoList().get(position).getTitle(), true);

            }
        });
        // The sheet's own state changes keep the controls in step: a collapse, for example from a
        // user drag, does what the hide container does, and settling sets the large play/pause
        // pair from the player state.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.i("BottomSheetCallback", "BottomSheetBehavior.STATE_HIDDEN");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.i("BottomSheetCallback", "BottomSheetBehavior.STATE_EXPANDED");
                        break;
                    // Collapsing also sets the minimized play/pause icons from the player state.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.i("BottomSheetCallback", "BottomSheetBehavior.STATE_COLLAPSED");
                        invisMusicPlayer();
                        mSongPlayTitle.setText(songDetails.get("title"));
                        if (mPlayerAdapter.isPlaying()) {
                            mMinPause.setVisibility(View.VISIBLE);
                            mMinPlay.setVisibility(View.GONE);
                        } else {
                            mMinPause.setVisibility(View.GONE);
                            mMinPlay.setVisibility(View.VISIBLE);

                        }

                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.i("BottomSheetCallback", "BottomSheetBehavior.STATE_DRAGGING");
                        break;
                    // Settling happens on the way to expanded or collapsed, so the large buttons
                    // show the right icon before the sheet comes to rest.
                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.i("BottomSheetCallback", "BottomSheetBehavior.STATE_SETTLING");
                        if (mPlayerAdapter.isPlaying()) {
                            mPlayButton.setVisibility(View.GONE);
                            mPauseButton.setVisibility(View.VISIBLE);
                        } else {
                            mPlayButton.setVisibility(View.VISIBLE);
                            mPauseButton.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Builds a fresh metadata listener: a successful fetch releases the mediaPlayer field and
     * hands the JSON to getInfo; an error does nothing, so the progress indicator stays up.
     */
    private void setInfoListener() {
        dmInfoListener = new DMInfoListener() {
            @Override
            public void onDMinfo(final String json) {
                mediaPlayer.release();
                getInfo(json);

            }

            @Override
            public void onError(final String e) {
            }
        };
    }

    /**
     * Parses the metadata JSON for a track, copies selected fields into songDetails, then starts a
     * background task that sets musicurl, starts the shared player and counts plays for
     * interstitials. Meanwhile it shows the pause button, title and poster. Example:
     * {"metadata":{"title":"T","duration":"215","qualities":{"380":[{"url":"u"}]},"posters":{"480":"p"}}}
     * stores title T, duration 215, url_380 u and posters_480 p.
     */
    private void getInfo(String json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.has("metadata") && !jsonObject.isNull("metadata")) {
                // Cleared only when metadata exists, so keys from the previous track don't survive
                // into this one.
                songDetails.clear();

                if (jsonObject.getJSONObject("metadata").has("title") && !jsonObject.getJSONObject("metadata").isNull("title")) {
                    songDetails.put("title", jsonObject.getJSONObject("metadata").getString("title"));
                }

                if (jsonObject.getJSONObject("metadata").has("id") && !jsonObject.getJSONObject("metadata").isNull("id")) {
                    songDetails.put("id", jsonObject.getJSONObject("metadata").getString("id"));
                }

                if (jsonObject.getJSONObject("metadata").has("created_time") && !jsonObject.getJSONObject("metadata").isNull("created_time")) {
                    songDetails.put("created_time", jsonObject.getJSONObject("metadata").getString("created_time"));
                }

                if (jsonObject.getJSONObject("metadata").has("duration") && !jsonObject.getJSONObject("metadata").isNull("duration")) {
                    songDetails.put("duration", (jsonObject.getJSONObject("metadata").getString("duration")));
                }

                // qualities and posters are read without a has check, so a missing object throws
                // JSONException and jumps to the catch below.
                if (jsonObject.getJSONObject("metadata").getJSONObject("qualities").has("380") && !jsonObject.getJSONObject("metadata").getJSONObject("qualities").getJSONArray("380").getJSONObject(0).isNull("url")) {
                    songDetails.put("url_380", (jsonObject.getJSONObject("metadata").getJSONObject("qualities").getJSONArray("380").getJSONObject(0).getString("url")));
                }

                if (jsonObject.getJSONObject("metadata").getJSONObject("posters").has("480") && !jsonObject.getJSONObject("metadata").getJSONObject("posters").isNull("480")) {
                    songDetails.put("posters_480", jsonObject.getJSONObject("metadata").getJSONObject("posters").getString("480"));
                }
            }
            // jsonObject is reassigned inside the try, so it is copied into a final local that the
            // anonymous task can capture.
            final JSONObject finalJsonObject = jsonObject;
            // doInBackground runs off the main thread and does the blocking work; onPostExecute
            // runs on the main thread. The lines after execute() run at once, before the task
            // finishes.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        // A missing "380" entry throws JSONException, which is printed and leaves
                        // musicurl as it was.
                        musicurl = finalJsonObject.getJSONObject("metadata").getJSONObject("qualities").getJSONArray("380").getJSONObject(0).getString("url");
                        if (musicurl.isEmpty())
                            musicurl = finalJsonObject.getJSONObject("metadata").getJSONObject("qualities").getJSONArray("380").getJSONObject(0).getString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // STREAM_MUSIC routes the probe player's audio through the media volume
                        // stream.
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The throwaway player is given the same URL and prepared synchronously,
                        // which blocks this background thread until the stream is ready or an
                        // IOException is printed; it is released right after.
                        mediaPlayer.setDataSource(finalJsonObject.getJSONObject("metadata").getJSONObject("qualities").getJSONArray("380").getJSONObject(0).getString("url"));
                        mediaPlayer.prepare(); // might take long! (for buffering, etc)
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Local release, separate from the mediaPlayer field released in the listener.
                    mediaPlayer.release();

                    // The shared holder is released, reset, loaded with index 0 and started; what
                    // loadMedia(0) loads is decided inside the holder. Any exception is printed,
                    // and then the play counter is not raised.
                    try {
                        mPlayerAdapter.release();
                        mPlayerAdapter.reset();
                        mPlayerAdapter.loadMedia(0);
                        mPlayerAdapter.play();
                        // Counts only starts that reached this line without throwing.
                        mAppodealCount++;
                        String title = songDetails.get("title");
                        CustomNotification(title, " ", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // Runs on the main thread, so hiding the per-track spinner and the progress
                    // dialog here is allowed.
                    mSongProgress.setVisibility(View.GONE);
                    DataManager.getInstance().hideProgressMessage();
                    // show an interstitial after every fifth played song
                    if (mAppodealCount >= 5) {
                        // Example: the fifth counted start brings the count to 5, an interstitial
                        // shows and the count returns to 0; initAppodealListener pauses and
                        // resumes playback around the ad.
                        Appodeal.show(HomeActivity.this, Appodeal.INTERSTITIAL);
                        mAppodealCount = 0;
                    }
                }
            }.execute();
            // Set immediately, before playback has actually started in the task.
            mPlayButton.setVisibility(View.GONE);
            mPauseButton.setVisibility(View.VISIBLE);
            mSongName.setText(songDetails.get("title"));
            // Glide loads the 480 poster into the large image, tied to this activity's lifecycle.
            Glide.with(this).load(songDetails.get("posters_480")).into(mPlayImage);

        } catch (final JSONException e) {
            // Any JSON failure lands here. With no url_380 stored, or only a single space, the
            // track counts as unplayable: a toast shows and nextFunction moves on. If url_380 was
            // stored and a later lookup failed, nothing is played.
            e.printStackTrace();

            if (songDetails.get("url_380") == null || " ".equals(songDetails.get("url_380"))) {
                Toast.makeText(HomeActivity.this, "Currently unavailable", Toast.LENGTH_SHORT).show();

                try {
                    musicurl = jsonObject.getJSONObject("metadata").getJSONObject("qualities").getJSONArray("380").getJSONObject(0).getString("url");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Skipping goes through the normal next logic, so shuffle and list-end paging
                // apply to unavailable tracks too.
                nextFunction();

            }
        }
        // Runs on both paths, so the progress dialog closes even when parsing failed.
        DataManager.getInstance().hideProgressMessage();
    }

    /**
     * Makes a new MediaPlayerHolder that reports to a PlaybackListener and stores it in the static
     * mPlayerAdapter. getInfo's task reads that field when it runs, so it uses whichever holder
     * this method last stored.
     */
    private void initializePlaybackController() {
        MediaPlayerHolder mMediaPlayerHolder = new MediaPlayerHolder(this);
        Log.d(TAG, "initializePlaybackController: created MediaPlayerHolder");
        mMediaPlayerHolder.setPlaybackInfoListener(new PlaybackListener());
        mPlayerAdapter = mMediaPlayerHolder;
        Log.d(TAG, "initializePlaybackController: MediaPlayerHolder progress callback set");
    }

    /**
     * Receives callbacks from MediaPlayerHolder and mirrors them on the seekbar, time label and
     * buttons; on completion it moves to the next item according to shuffle, repeat or list order.
     */
    public class PlaybackListener extends PlaybackInfoListener {
        @Override
        public void onDurationChanged(int duration) {
            mSeekbarAudio.setMax(duration);
            Log.d(TAG, String.format("setPlaybackDuration: setMax(%d)", duration));
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onPositionChanged(final int position) {
            // While the user drags, the thumb and label are left alone so the drag isn't undone.
            if (!mUserIsSeeking) {
                mSeekbarAudio.setProgress(position);
                Log.d(TAG, String.format("setPlaybackPosition: setProgress(%d)", position));
                // Milliseconds to whole seconds. Example: position 65000 gives 65, and with
                // duration "215" the label shows getDurationString1(65) + "/" +
                // getDurationString1(215).
                final Integer time = position / 1000;
                // The worker thread only posts to the view, so the text is set on the main thread.
                new Thread(new Runnable() {
                    public void run() {
                        mStartEndTV.post(new Runnable() {
                            public void run() {
                                mStartEndTV.setText(Utills.getDurationString1(time.intValue()) + "/" +
                                        Utills.getDurationString1(Integer.parseInt(songDetails.get("duration"))));
                            }
                        });
                    }
                }).start();
            }
        }

        @Override
        public void onStateChanged(int state) {
            // The state name goes to onLogUpdated, which writes only when mTextDebug is set.
            String stateToString = PlaybackInfoListener.convertStateToString(state);
            onLogUpdated(String.format("onStateChanged(%s)", stateToString));
        }

        /**
         * After a track ends, buttons go to the paused look, then one of three branches runs:
         * shuffle plays a random item, repeat replays `position`, and otherwise the next item
         * plays, loading a page or wrapping at the end. Each branch stops the old player, shows
         * progress and fetches metadata for the chosen item.
         */
        @Override
        public void onPlaybackCompleted() {
            mPlayButton.setVisibility(View.VISIBLE);
            mPauseButton.setVisibility(View.GONE);
            mMinPause.setVisibility(View.GONE);
            mMinPlay.setVisibility(View.VISIBLE);

            // Shuffle draws an index in [0, size) and leaves `position` unchanged; an empty list
            // makes nextInt throw.
            if (bol_suffel) {
                mPlayerAdapter.release();
                mPlayerAdapter.reset();
                mSongProgress.setVisibility(View.VISIBLE);
                mStartEndTV.setText("00:00/00:00");
                mSeekbarAudio.setProgress(0);
                randomGenerator = new Random();
                // Example: with 20 items, nextInt(20) returns one of 0 to 19.
                int index = randomGenerator.nextInt(DataManager.getInstance().getVideoList().size());
                mSongPlayTitle.setText(DataManager.getInstance().getVideoList().get(index).getTitle());
                setInfoListener();
                (new DailyInfo(dmInfoListener, DataManager.getInstance().getVideoList().get(index).getId())).execute();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(Constant.DURATION, String.valueOf(DataManager.getInstance().getVideoList().get(index).getDuration()));
                hashMap.put(Constant.VIDEO_ID, String.valueOf(DataManager.getInstance().getVideoList().get(index).getId()));
                hashMap.put(Constant.THUMBNAIL, String.valueOf(DataManager.getInstance().getVideoList().get(index).getThumbnail480Url()));
                hashMap.put(Constant.TITLE, String.valueOf(DataManager.getInstance().getVideoList().get(index).getTitle()));
                // Shuffle and list-order advances are logged to history; a repeated track is not
                // logged again.
                mDBHelper.addHistory(hashMap);
                CustomNotification(DataManager.getInstance().getVideoList().get(index).getTitle(), DataManager.getInstance().getVideoList().get(index).getTitle(), true);

                initializeSeekbar();
                initializePlaybackController();

            } else if (repeat) {
                // Repeat refetches the same item, so a fresh URL and a new holder are used.
                mPlayerAdapter.release();
                mPlayerAdapter.reset();
                mSongProgress.setVisibility(View.VISIBLE);
                mStartEndTV.setText("00:00/00:00");
                mSeekbarAudio.setProgress(0);
                mSongPlayTitle.setText(DataManager.getInstance().getVideoList().get(position).getTitle());
                setInfoListener();
                (new DailyInfo(dmInfoListener, DataManager.getInstance().getVideoList().get(position).getId())).execute();
                CustomNotification(DataManager.getInstance().getVideoList().get(position).getTitle(), DataManager.getInstance().getVideoList().get(position).getTitle(), true);

                initializeSeekbar();
                initializePlaybackController();

            } else {
                // List-order advance: at the last index a next page is requested if none is
                // loading, and position wraps to 0 in both cases; otherwise it moves up by one.
                mPlayerAdapter.release();
                mPlayerAdapter.reset();
                mSongProgress.setVisibility(View.VISIBLE);
                mStartEndTV.setText("00:00/00:00");
                mSeekbarAudio.setProgress(0);
                // Example: 20 items and position 19 gives 19 >= 19, a page request and position 0;
                // position 5 becomes 6.
                if (position >= DataManager.getInstance().getVideoList().size() - 1) {

                    // Same mode check as the scroll listener: in mode 3 no request is made.
                    if (!loading && !isLastPage) {
                        loading = true;
                        mPaginationprogress.setVisibility(View.VISIBLE);
                        if (mIsSearch == 1) {
                            getVideo("SEARCH");
                        } else if (mIsSearch == 0) {
                            getVideo("No");
                        } else {
                            mPaginationprogress.setVisibility(View.GONE);
                        }
                        HomeActivity.this.position = 0;
                    } else {
                        HomeActivity.this.position = 0;
                    }
                } else {
                    HomeActivity.this.position = HomeActivity.this.position + 1;
                }
                // The title, metadata fetch and notification each catch their own exception, so
                // one bad index doesn't skip the others.
                try {
                    mSongPlayTitle.setText(DataManager.getInstance().getVideoList().get(position).getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setInfoListener();
                try {
                    (new DailyInfo(dmInfoListener, DataManager.getInstance().getVideoList().get(position).getId())).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    CustomNotification(DataManager.getInstance().getVideoList().get(position).getTitle(), DataManager.getInstance().getVideoList().get(position).getTitle(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The history row is built from the same index that was just fetched.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(Constant.DURATION, String.valueOf(DataManager.getInstance().getVideoList().get(position).getDuration()));
                hashMap.put(Constant.VIDEO_ID, String.valueOf(DataManager.getInstance().getVideoList().get(position).getId()));
                hashMap.put(Constant.THUMBNAIL, String.valueOf(DataManager.getInstance().getVideoList().get(position).getThumbnail480Url()));
                hashMap.put(Constant.TITLE, String.valueOf(DataManager.getInstance().getVideoList().get(position).getTitle()));
                mDBHelper.addHistory(hashMap);
                // A new seekbar listener and a new holder go with each track.
                initializeSeekbar();
                initializePlaybackController();
            }
        }

        /**
         * Appends a line to the debug text only when mTextDebug is set, then scrolls its container
         * down. The scroll is posted so it happens after the new text is laid out.
         */
        @Override
        public void onLogUpdated(String message) {
            if (null != mTextDebug) {
                mTextDebug.append(message);

                mTextDebug.append("\n");
                // moves the scrollContainer to focus on new messages.
                mScrollContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollContainer.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }
    }

    /**
     * Installs a listener that records where the user drags, blocks position updates while
     * dragging and seeks on release. Progress uses the units set by onDurationChanged.
     */
    private void initializeSeekbar() {
        mSeekbarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts at 0 for each new listener and changes only on user moves.
            int userSelectedPosition = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls have fromUser false, so playback updates don't
                // move the seek target.
                if (fromUser) {
                    userSelectedPosition = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set on touch so onPositionChanged stops moving the thumb under the finger.
                mUserIsSeeking = true;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared first so position updates resume; then the player jumps to the last
                // user-chosen value.
                mUserIsSeeking = false;
                mPlayerAdapter.seekTo(userSelectedPosition);
            }
        });
    }

    /**
     * Entry point for playing an item: opens and binds the full player, sets the favorite icon,
     * finds the item's index, then fetches its metadata; getInfo starts playback when the JSON
     * arrives. pos is used as given when no id matches.
     */
    public void playMusic(String videoId, Integer pos) {
        showMusicPlayer();
        initializeUI();
        // Runs after initializeUI has reset both heart icons, so the favorite state of videoId is
        // shown.
        showFavorite(videoId);
        // Each pass posts a notification for the item at pos, all under id 0, so the one left
        // showing is for the final pos.
        for (int i = 0; i < DataManager.getInstance().getVideoList().size(); i++) {
            // Ids are compared with ==, which is true only for the same String object; the last
            // matching index wins.
            if (DataManager.getInstance().getVideoList().get(i).getId() == videoId) {
                videoId = DataManager.getInstance().getVideoList().get(i).getId();
                pos = i;
                Log.e(TAG, "onClick: Next" + videoId);
            }
            VideoListModel.VideoData videoData = DataManager.getInstance().getVideoList().get(pos);
            CustomNotification(videoData.getTitle(), "", true);
        }
        // position is set before the fetch so next, previous and completion step from this item.
        position = pos;
        // The listener must exist before DailyInfo is constructed with it.
        setInfoListener();
        (new DailyInfo(dmInfoListener, videoId)).execute();
        initializeSeekbar();
        initializePlaybackController();
    }

    /**
     * Posts a basic notification with Pause and Play actions broadcast to
     * NotificationBrodcastRecevier, under the same id 0 as CustomNotification, so each replaces
     * the other.
     */
    public void Notification() {
        String strtitle = "Title";
        String strtext = "Text";
        // The broadcasts differ only in action, which is enough for PendingIntent to keep them
        // apart despite the shared request code 0.
        Intent intentPause = new Intent(this, NotificationBrodcastRecevier.class);
        intentPause.setAction("PAUSE");
        intentPause.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent intentPlay = new Intent(this, NotificationBrodcastRecevier.class);
        intentPlay.setAction("PLAY");
        intentPlay.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent intentHome = new Intent(this, HomeActivity.class);
        intentHome.putExtra("title", strtitle);
        intentHome.putExtra("text", strtext);

        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent;
        // FLAG_CANCEL_CURRENT on the broadcasts makes fresh ones each time.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intentHome, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent PauseIntent = PendingIntent.getBroadcast(this, 0, intentPause, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent PlayIntent = PendingIntent.getBroadcast(this, 0, intentPlay, PendingIntent.FLAG_CANCEL_CURRENT);

        // setOngoing(true) with autoCancel off keeps the notification up until it is cancelled by
        // id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setTicker("Rambharose")
                .setContentTitle("title")
                .setContentText("Content")
                .addAction(R.mipmap.pause, "Pause", PauseIntent)
                .addAction(R.mipmap.play, "Play", PlayIntent)
                .setContentIntent(pIntent)
                .setAutoCancel(false)
                .setOngoing(true);

        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationmanager.notify(0, builder.build());
    }

    /**
     * Pauses music while an interstitial is on screen and resumes it on close, but only if it was
     * playing when the ad appeared; the other callbacks only log.
     */
    void initAppodealListener() {
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                Log.d("Appodeal", "onInterstitialLoaded");
            }

            @Override
            public void onInterstitialFailedToLoad() {
                Log.d("Appodeal", "onInterstitialFailedToLoad");
            }

            // isPlayingWait tells onInterstitialClosed whether to resume.
            @Override
            public void onInterstitialShown() {
                Log.d("Appodeal", "onInterstitialShown");
                if (mPlayerAdapter != null && mPlayerAdapter.isPlaying()) {
                    mPlayerAdapter.pause();
                    isPlayingWait = true;
                }
            }

            @Override
            public void onInterstitialClicked() {
                Log.d("Appodeal", "onInterstitialClicked");
            }

            // Resumes only music that the ad paused, then clears the flag.
            @Override
            public void onInterstitialClosed() {
                Log.d("Appodeal", "onInterstitialClosed");
                if (isPlayingWait) {
                    mPlayerAdapter.play();
                    isPlayingWait = false;
                }
            }
        });
    }

    /**
     * Back first collapses an expanded player; only then does the activity handle back as usual.
     */
    @Override
    public void onBackPressed() {
        if (mBottomSheetBehavior != null && mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            invisMusicPlayer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Moves to the next item, either random under shuffle or in list order, logs it to history and
     * fetches its metadata; getInfo starts playback. The next button, the notification and
     * getInfo's unavailable-track path all call this.
     */
    public void nextFunction() {
        // Shuffle picks a random index and leaves `position` unchanged, so a later previous steps
        // from the earlier item.
        if (bol_suffel) {
            mPlayerAdapter.release();
            mPlayerAdapter.reset();
            mSongProgress.setVisibility(View.VISIBLE);
            mStartEndTV.setText("00:00/00:00");
            mSeekbarAudio.setProgress(0);
            randomGenerator = new Random();
            // Empty list: nextInt(0) throws IllegalArgumentException.
            int index = randomGenerator.nextInt(DataManager.getInstance().getVideoList().size());
            mSongPlayTitle.setText(DataManager.getInstance().getVideoList().get(index).getTitle());
            setInfoListener();
            DailyInfo dailyInfo = new DailyInfo(dmInfoListener, DataManager.getInstance().getVideoList().get(index).getId());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constant.DURATION, String.valueOf(DataManager.getInstance().getVideoList().get(index).getDuration()));
            hashMap.put(Constant.VIDEO_ID, String.valueOf(DataManager.getInstance().getVideoList().get(index).getId()));
            hashMap.put(Constant.THUMBNAIL, String.valueOf(DataManager.getInstance().getVideoList().get(index).getThumbnail480Url()));
            hashMap.put(Constant.TITLE, String.valueOf(DataManager.getInstance().getVideoList().get(index).getTitle()));
            // History is written before the metadata fetch, so a track that turns out unavailable
            // is still logged.
            mDBHelper.addHistory(hashMap);
            dailyInfo.execute();
            showFavorite(DataManager.getInstance().getVideoList().get(index).getId());
            initializeSeekbar();
            initializePlaybackController();
            CustomNotification(DataManager.getInstance().getVideoList().get(index).getTitle(), DataManager.getInstance().getVideoList().get(index).getTitle(), true);
        } else {
            // List-order path: the progress display is reset and the old player released before
            // the index moves.
            mSongProgress.setVisibility(View.VISIBLE);
            mStartEndTV.setText("00:00/00:00");
            mSeekbarAudio.setProgress(0);
            Log.e(TAG, "onClick: NEXT");
            mPlayerAdapter.release();
            mPlayerAdapter.reset();

            // At the last index with no page loading, a page is requested and position stays put.
            // If a page is already loading, or paging has ended, it wraps to 0. Example: 20 items
            // at 19 and loading false requests a page and keeps 19.
            if (position >= DataManager.getInstance().getVideoList().size() - 1) {
                // In mode 3 the spinner is hidden, no request is sent and position stays at the
                // end.
                if (!loading && !isLastPage) {
                    loading = true;
                    mPaginationprogress.setVisibility(View.VISIBLE);
                    if (mIsSearch == 1) {
                        getVideo("SEARCH");
                    } else if (mIsSearch == 0) {
                        getVideo("No");
                    } else {
                        mPaginationprogress.setVisibility(View.GONE);
                    }
                } else {
                    position = 0;
                }
            } else {
                // Normal case: one step forward.
                position = position + 1;
            }


            // Listener first, because DailyInfo takes it at construction.
            setInfoListener();
            // History and fetch share one try, so an out-of-range index skips both and the
            // exception is printed.
            try {

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(Constant.DURATION, String.valueOf(DataManager.getInstance().getVideoList().get(position).getDuration()));
                hashMap.put(Constant.VIDEO_ID, String.valueOf(DataManager.getInstance().getVideoList().get(position).getId()));
                hashMap.put(Constant.THUMBNAIL, String.valueOf(DataManager.getInstance().getVideoList().get(position).getThumbnail480Url()));
                hashMap.put(Constant.TITLE, String.valueOf(DataManager.getInstance().getVideoList().get(position).getTitle()));
                mDBHelper.addHistory(hashMap);
                (new DailyInfo(dmInfoListener, DataManager.getInstance().getVideoList().get(position).getId())).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The heart follows the id of the new item.
            showFavorite(DataManager.getInstance().getVideoList().get(position).getId());
            CustomNotification(DataManager.getInstance().getVideoList().get(position).getTitle(), DataManager.getInstance().getVideoList().get(position).getTitle(), true);
            initializeSeekbar();
            initializePlaybackController();

        }
    }

    /**
     * A filled heart shows when the id is in DataManager's playlist-id list, an empty one
     * otherwise; favoriting and unfavoriting update the icons themselves.
     */
    void showFavorite(String videoId) {
        if (DataManager.getInstance().getVideoPlayList().contains(videoId)) {
            mFavoriteEmptyImage.setVisibility(View.GONE);
            mFavoriteFullImage.setVisibility(View.VISIBLE);
        } else {
            mFavoriteEmptyImage.setVisibility(View.VISIBLE);
            mFavoriteFullImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the custom player notification from notification_layout: play, next and previous
     * buttons broadcast to NotificationBrodcastRecevier, and taps on the title, logo or body open
     * this activity. It is posted under id 0, replacing any earlier one.
     */
    public void CustomNotification(String title, String songDetails, boolean isPlay) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);

        // The receiver's static notificationListener is pointed at this activity so its
        // NotificationListener methods can be reached.
        NotificationBrodcastRecevier.notificationListener = this;
        Intent intent = new Intent(this, HomeActivity.class);

        Intent playIntent = new Intent(this, NotificationBrodcastRecevier.class);
        playIntent.setAction("play_notification_btn");
        // Each button uses its view id as request code, so the three broadcast PendingIntents stay
        // separate.
        PendingIntent pPlayIntent = PendingIntent.getBroadcast(this, R.id.btn_play, playIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentHome = new Intent(this, HomeActivity.class);

        Intent nextIntent = new Intent(this, NotificationBrodcastRecevier.class);
        nextIntent.setAction("next_notification_btn");
        PendingIntent pNextIntent = PendingIntent.getBroadcast(this, R.id.btn_next, nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // FLAG_NO_CREATE returns the PendingIntent made just above for an equal Intent, since
        // extras and flags don't count in the match, so title and logo taps open the activity too.
        PendingIntent pIntentHome = PendingIntent.getActivity(this, 0, intentHome, PendingIntent.FLAG_NO_CREATE);

        Intent previousIntent = new Intent(this, NotificationBrodcastRecevier.class);
        previousIntent.setAction("previous_notification_btn");
        PendingIntent pPreviousIntent = PendingIntent.getBroadcast(this, R.id.btn_previous, previousIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The RemoteViews are new on each call, so the button handlers are set every time.
        remoteViews.setOnClickPendingIntent(R.id.btn_play, pPlayIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_next, pNextIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_previous, pPreviousIntent);
        remoteViews.setOnClickPendingIntent(R.id.song_play_title_notify, pIntentHome);
        remoteViews.setOnClickPendingIntent(R.id.logo_container, pIntentHome);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("title", "pmt");
        intent.putExtra("text", "hello");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "")
                .setSmallIcon(R.mipmap.rythme_launcher_icon)
                .setTicker(getResources().getString(R.string.app_name))
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(pIntent)
                .setContent(remoteViews);

        // While playing, the button shows the pause icon and the title is written only when
        // non-empty; when paused it shows the play icon and the title is not set.
        if (isPlay) {
            remoteViews.setImageViewResource(R.id.btn_play, R.mipmap.pause);
            if (!title.equalsIgnoreCase(""))
                remoteViews.setTextViewText(R.id.song_play_title_notify, title);
        } else {
            remoteViews.setImageViewResource(R.id.btn_play, R.mipmap.play);
        }

        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id 0 as Notification, so this notification replaces that one.
        notificationmanager.notify(0, builder.build());

    }

    @Override
    public void onNotificationAction() {

    }

    /**
     * Play/pause from the notification: flips the player and updates both the minimized and the
     * full control pairs; the rebuilt notification gets an empty title.
     */
    @Override
    public void onNotificationTogglePlay() {
        if (mPlayerAdapter != null && mPlayerAdapter.isPlaying()) {
            mPlayerAdapter.pause();
            mMinPlay.setVisibility(View.VISIBLE);
            mMinPause.setVisibility(View.GONE);
            mPlayButton.setVisibility(View.VISIBLE);
            mPauseButton.setVisibility(View.GONE);
            CustomNotification("", "", false);
        } else {
            mPlayerAdapter.play();
            mMinPlay.setVisibility(View.GONE);
            mMinPause.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.GONE);
            mPauseButton.setVisibility(View.VISIBLE);
            CustomNotification("", "", true);
        }
    }

    /**
     * Previous from the notification, with the same steps as the previous button in initializeUI.
     */
    @Override
    public void onNotificationPrePlay() {
        mFavoriteEmptyImage.setVisibility(View.VISIBLE);
        mFavoriteFullImage.setVisibility(View.GONE);
        Log.e(TAG, "onClick: Previous");
        mPlayerAdapter.release();
        mPlayerAdapter.reset();
        mSongProgress.setVisibility(View.VISIBLE);
        mStartEndTV.setText("00:00/00:00");
        mSeekbarAudio.setProgress(0);
        // At index 0 nothing moves and item 0 replays; mVideoId keeps its earlier value for the
        // heart.
        if (position > 0) {
            position = position - 1;
            mVideoId = DataManager.getInstance().getVideoList().get(position).getId();
        }
        showFavorite(mVideoId);
        setInfoListener();
        (new DailyInfo(dmInfoListener, DataManager.getInstance().getVideoList().get(position).getId())).execute();
        initializeSeekbar();
        initializePlaybackController();
        CustomNotification(DataManager.getInstance().getVideoList().get(position).getTitle(), DataManager.getInstance().getVideoList().get(position).getTitle(), true);
    }

    /**
     * Next from the notification, the same as the next button.
     */
    @Override
    public void onNotificationNextPlay() {
        nextFunction();
    }

    /**
     * Cancels a notification by id; id 0 clears the one posted by CustomNotification or
     * Notification.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }

    /**
     * Fetches the current home page into the shared list. doInBackground only enqueues the
     * Retrofit call and returns, so onPostExecute doesn't wait for the response; the callback does
     * the real list update on the main thread.
     */
    private class GetVideoAsynk extends AsyncTask {
        /**
         * The blocking progress dialog shows only for page 1; later pages use the small pagination
         * spinner.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mPageCount == 1) {
                DataManager.getInstance().showProgressMessage(HomeActivity.this);
            }
        }

        /**
         * Reads mPageCount when the request is built, so getVideo's increment must happen before
         * execute().
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            Call<VideoListModel> userCall = mApiManagerImp.getVideo(mPageCount);
            userCall.enqueue(new Callback<VideoListModel>() {
                @Override
                public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {
                    Log.e("response 7776", response.toString());
                    DataManager.getInstance().hideProgressMessage();
                    // An empty or failed body changes nothing; loading stays as it was.
                    if (response != null && response.body() != null) {
                        // Page 1 from startup builds the adapter and grid. Page 1 from the home
                        // drawer item and every later page go through updateAdapter and reuse the
                        // adapter.
                        if (mPageCount == 1) {
                            if (mHomeNav == 1) {
                                updateAdapter(response.body());
                            } else {
                                // The shared list is emptied, then filled with the shuffled page,
                                // and dataArrayList becomes that same page list object.
                                DataManager.getInstance().clearVideoList();
                                mVideoListModel = response.body();
                                Collections.shuffle(mVideoListModel.getList());
                                DataManager.getInstance().setVideoList(mVideoListModel.getList());
                                dataArrayList = (ArrayList<VideoListModel.VideoData>) mVideoListModel.getList();
                                mListAdapter = new SongListAdapter(HomeActivity.this, mVideoListModel, dataArrayList, "GET_VIDEO", HomeActivity.this);
                                // Two columns.
                                layoutManager = new GridLayoutManager(HomeActivity.this, 2);
                                // the first item spans the full width
                                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int position) {
                                        // Example: position 0 takes both columns, and positions 1
                                        // and 2 share the next row.
                                        return (position == 0 ? 2 : 1);
                                    }
                                });
                                mSongListRecycler.setLayoutManager(layoutManager);
                                mSongListRecycler.setAdapter(mListAdapter);
                                mListAdapter.notifyDataSetChanged();
                                mIsSearch = 0;
                            }
                        } else {
                            // Later pages show whatever DataManager holds after setVideoList,
                            // through the same adapter.
                            updateAdapter(response.body());
                        }
                    }
                }

                // Only the progress dialog is hidden; the list and loading are left as they are.
                @Override
                public void onFailure(Call<VideoListModel> call, Throwable t) {
                    Log.e("error7776", t.toString());
                    DataManager.getInstance().hideProgressMessage();
                }
            });
            return null;
        }

        /**
         * Shuffles the page, stores it in DataManager, then refills dataArrayList from
         * DataManager's list in place so the existing adapter sees it. It also clears loading, the
         * spinner and the home-nav flag.
         */
        private void updateAdapter(VideoListModel videoList) {
            mVideoListModel = videoList;
            Collections.shuffle(mVideoListModel.getList());
            DataManager.getInstance().setVideoList(mVideoListModel.getList());
            mVideoListModel.setList(DataManager.getInstance().getVideoList());
            // Cleared and refilled rather than reassigned, because the adapter holds this list
            // object.
            dataArrayList.clear();
            dataArrayList.addAll(mVideoListModel.getList());
            mListAdapter.notifyDataSetChanged();
            mPaginationprogress.setVisibility(View.GONE);
            // Reset here so the scroll listener and nextFunction can request the next page.
            loading = false;
            mHomeNav = 0;

        }

        /**
         * Usually runs before the response; it refreshes the adapter only if a model from an
         * earlier load exists.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (mVideoListModel != null) {
                mListAdapter.notifyDataSetChanged();
                DataManager.getInstance().hideMessage();
            }
        }
    }

    /**
     * Fetches a page of search results for mSearchKey and mSearchPageCount, with the same
     * enqueue-and-return pattern as GetVideoAsynk. Page 1 replaces the list and switches to mode
     * 1; later pages show DataManager's updated list; an empty result shows a toast and leaves the
     * list.
     */
    private class SearchVideoAsynk extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only a new search (page 1) shows the blocking progress dialog.
            if (mSearchPageCount == 1) {
                DataManager.getInstance().showProgressMessage(HomeActivity.this);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // A Retrofit instance with its own OkHttpClient and Gson converter is built for each
            // request, against the search base URL.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL_SEARCH)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
            ApiServices apiServices = retrofit.create(ApiServices.class);
            Call<VideoListModel> userCall = apiServices.searchVideo(mSearchKey, mSearchPageCount);
            userCall.enqueue(new Callback<VideoListModel>() {
                @Override
                public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {
                    Log.e("response search7776", response.toString());
                    // Set before the body is checked, so it changes even when no match is found.
                    SongListAdapter.mCallFrom = "SEARCH_VIDEO";
                    // An empty result list counts as no match, just like a null body.
                    if (response != null && response.body() != null && response.body().getList().size() != 0) {
                        // Page 1 clears the shared list, loads the results, gives SongListAdapter
                        // the total count and switches to mode 1 so scrolling fetches more search
                        // pages.
                        if (mSearchPageCount == 1) {
                            mVideoListModel = response.body();
                            DataManager.getInstance().clearVideoList();
                            DataManager.getInstance().setVideoList(mVideoListModel.getList());
                            mVideoListModel.setList(DataManager.getInstance().getVideoList());
                            dataArrayList.clear();
                            dataArrayList.addAll(mVideoListModel.getList());
                            // The total from the response goes in a static adapter field.
                            SongListAdapter.mRecordFound = mVideoListModel.getTotal();
                            mListAdapter.notifyDataSetChanged();
                            loading = false;
                            mIsSearch = 1;
                            DataManager.getInstance().hideProgressMessage();
                        } else {
                            // Later pages keep mode 1 and hide the pagination spinner.
                            mVideoListModel = response.body();
                            DataManager.getInstance().setVideoList(mVideoListModel.getList());
                            mVideoListModel.setList(DataManager.getInstance().getVideoList());
                            dataArrayList.clear();
                            dataArrayList.addAll(mVideoListModel.getList());
                            mListAdapter.notifyDataSetChanged();
                            mPaginationprogress.setVisibility(View.GONE);
                            loading = false;
                        }
                        DataManager.getInstance().hideProgressMessage();
                        // After results arrive, an open search box collapses and the header
                        // returns, the same as the close listener; the keyboard hides in both
                        // cases.
                        if (!mSearchView.isIconified()) {
                            mSearchView.setIconified(true);
                            mSearchView.onActionViewCollapsed();
                            mMaxTV.setVisibility(View.VISIBLE);
                            mMusicTV.setVisibility(View.VISIBLE);
                            mUnderLine.setVisibility(View.GONE);
                            mSearchViewRecycler.setVisibility(View.GONE);
                        }
                        Utills.hideKeyboard(HomeActivity.this);
                    } else {
                        // No match: toast, progress off, and the search box collapses; the list
                        // and mode stay as they were.
                        Toast.makeText(HomeActivity.this, "No Match Found", Toast.LENGTH_LONG).show();
                        DataManager.getInstance().hideProgressMessage();
                        if (!mSearchView.isIconified()) {
                            mSearchView.setIconified(true);
                            mSearchView.onActionViewCollapsed();
                            mMaxTV.setVisibility(View.VISIBLE);
                            mMusicTV.setVisibility(View.VISIBLE);
                            mUnderLine.setVisibility(View.GONE);
                            mSearchViewRecycler.setVisibility(View.GONE);
                        }
                        Utills.hideKeyboard(HomeActivity.this);
                    }
                }

                // Only the progress dialog is hidden; loading is left unchanged.
                @Override
                public void onFailure(Call<VideoListModel> call, Throwable t) {
                    Log.e("error7776", t.toString());
                    DataManager.getInstance().hideProgressMessage();
                }
            });
            return null;
        }

        /**
         * Runs before the response in most cases; it hides the keyboard when a model from an
         * earlier load exists.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (mVideoListModel != null) {
                Utills.hideKeyboard(HomeActivity.this);
            }

        }
    }
}
