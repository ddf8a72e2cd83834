/*
 * Shows a list of video entries in a RecyclerView, with one header row at position 0 and then one
 * row per entry, so adapter position p maps to list index p-1. Every bind reloads the favorite and
 * history ids from the database helper, shares the favorite ids with the DataManager singleton,
 * and sets each row's heart icons from them. Tapping a row plays the entry through the home
 * activity and records it in history. The heart icons add or remove favorites, and the plus icon
 * opens the playlist screen. The header text depends on the static call-source string that the
 * constructor sets.
 */
package com.caldadex.musicmax.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldadex.musicmax.R;
import com.caldadex.musicmax.activity.HomeActivity;
import com.caldadex.musicmax.activity.PlaylistActivity;
import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.model.VideoListModel;
import com.caldadex.musicmax.utills.Constant;
import com.caldadex.musicmax.utills.DataManager;
import com.caldadex.musicmax.utills.Utills;

import java.util.ArrayList;
import java.util.HashMap;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Count shown in the search header; being static, one value is shared by all instances of this
     * adapter.
     */
    public static Integer mRecordFound = 0;
    /**
     * Static and assigned by the constructor, so the most recently built adapter's call source
     * decides header text for every instance.
     */
    public static String mCallFrom;
    /**
     * Index into the DataManager playlist names, read only when the call source is "PLAY".
     */
    public static int playlistNamePos;
    private Context mContext;
    private ArrayList<VideoListModel.VideoData> videoDataList;
    private VideoListModel mVideoListModel;
    private HomeActivity activity;

    /**
     * Favorite and history ids, both rebuilt from the database on each bind.
     */
    private ArrayList<String> mVideoIdArray = new ArrayList<>();
    private ArrayList<String> mVideoIdHistArray = new ArrayList<>();
    private DBHelper mDBHelper;
    ArrayList<VideoListModel.VideoData> favDataModel = new ArrayList<>();
    ArrayList<VideoListModel.VideoData> histDataModel = new ArrayList<>();

    /**
     * Only position 0 is the header; every other position binds as an item.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        return position > videoDataList.size();
    }

    /**
     * The data list is kept as given, not copied, so the caller's changes to it show up here after
     * a notify call.
     */
    public SongListAdapter(Context mContext, VideoListModel model, ArrayList<VideoListModel.VideoData> data,
                           String mCallFrom, HomeActivity activity) {
        this.mContext = mContext;
        this.mVideoListModel = model;
        this.mCallFrom = mCallFrom;
        this.activity = activity;
        this.videoDataList = data;
        mDBHelper = new DBHelper(mContext);


    }

    /**
     * Each view type gets its own layout; any type other than header or item throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_ITEM) {
            // Inflate the item Layout.
            View v = LayoutInflater.from(mContext).inflate(R.layout.entity_songlist, parent, false);
            // Return the actual ViewHolder instance.
            viewHolder = new ItemViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // Inflate our header Layout.
            View v = LayoutInflater.from(mContext).inflate(R.layout.song_list_header_layout, parent, false);
            viewHolder = new HeaderViewHolder(v);
        } else {
            throw new RuntimeException(
                    "there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Shift past the header row, e.g. adapter position 3 reads list index 2; the header's -1
        // is never used to index the list.
        final int optPosition = position - 1;
        // Favorites are re-read from the database on every bind so heart state matches stored data
        // even after changes made on other screens.
        mVideoIdArray.clear();
        favDataModel = mDBHelper.getAllFavorites();
        for (int i = 0; i < favDataModel.size(); i++) {

            mVideoIdArray.add(favDataModel.get(i).getId());
        }

        mVideoIdHistArray.clear();
        histDataModel = mDBHelper.getAllHistory();
        for (int i = 0; i < histDataModel.size(); i++) {

            mVideoIdHistArray.add(histDataModel.get(i).getId());
        }
        // Hands the freshly built favorite id list to the shared DataManager, replacing whatever
        // list it held.
        DataManager.getInstance().setVideoPlayList(mVideoIdArray);
        if (viewHolder instanceof ItemViewHolder) {


            // A full heart is shown only if the entry's id is among the stored favorites.
            if (mVideoIdArray.contains(videoDataList.get(optPosition).getId())) {
                ((ItemViewHolder) viewHolder).mHeartEmptyIV.setVisibility(View.GONE);
                ((ItemViewHolder) viewHolder).mHeartFullIV.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) viewHolder).mHeartEmptyIV.setVisibility(View.VISIBLE);
                ((ItemViewHolder) viewHolder).mHeartFullIV.setVisibility(View.GONE);
            }
            ((ItemViewHolder) viewHolder).mDurationTv.setText(Utills.getDurationString(videoDataList.get(optPosition).getDuration().intValue()));
            ((ItemViewHolder) viewHolder).mTitleTV.setText(String.valueOf(videoDataList.get(optPosition).getTitle()));
            final String imageUrl;
            imageUrl = videoDataList.get(optPosition).getThumbnail480Url();

            // Glide loads the 480 thumbnail URL asynchronously into the poster view.
            Glide.with(mContext).load(imageUrl).into(((ItemViewHolder) viewHolder).mPosterIV);
            ((ItemViewHolder) viewHolder).mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playback starts only while the shared click flag is true; it is cleared
                    // right after playMusic, so further taps do nothing until something sets it
                    // again.
                    if (DataManager.getInstance().ismClickBoolean()) {

                        // Any existing player is released before a new entry starts playing.
                        if (HomeActivity.mPlayerAdapter != null)
                            HomeActivity.mPlayerAdapter.release();
                        activity.playMusic(videoDataList.get(optPosition).getId(), optPosition);
                        DataManager.getInstance().setmClickBoolean(false);

                        // The history row holds duration, id, thumbnail URL and title, each stored
                        // as a string.
                        HashMap<String, String> addHistory = new HashMap<>();
                        addHistory.put(Constant.DURATION, String.valueOf(videoDataList.get(optPosition).getDuration()));
                        addHistory.put(Constant.VIDEO_ID, String.valueOf(videoDataList.get(optPosition).getId()));
                        addHistory.put(Constant.THUMBNAIL, String.valueOf(videoDataList.get(optPosition).getThumbnail480Url()));
                        addHistory.put(Constant.TITLE, String.valueOf(videoDataList.get(optPosition).getTitle()));

                        // If the id is already in history its row is deleted before the add,
                        // rather than adding a second row for that id.
                        if (mVideoIdHistArray.contains(videoDataList.get(optPosition).getId())) {
                            mDBHelper.deleteHistorytSong(videoDataList.get(optPosition).getId());
                            mDBHelper.addHistory(addHistory);
                        } else {
                            mDBHelper.addHistory(addHistory);
                        }

                    }
                }
            });

            ((ItemViewHolder) viewHolder).mHeartEmptyIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The favorite row uses the same four keys as a history row.
                    HashMap<String, String> addfav = new HashMap<>();
                    addfav.put(Constant.DURATION, String.valueOf(videoDataList.get(optPosition).getDuration()));
                    addfav.put(Constant.VIDEO_ID, String.valueOf(videoDataList.get(optPosition).getId()));
                    addfav.put(Constant.THUMBNAIL, String.valueOf(videoDataList.get(optPosition).getThumbnail480Url()));
                    addfav.put(Constant.TITLE, String.valueOf(videoDataList.get(optPosition).getTitle()));
                    // The icons are swapped at once, without waiting for a rebind, and the id is
                    // appended to the shared DataManager list so it matches the new favorite.
                    mDBHelper.addFavorites(addfav);
                    ((ItemViewHolder) viewHolder).mHeartEmptyIV.setVisibility(View.GONE);
                    ((ItemViewHolder) viewHolder).mHeartFullIV.setVisibility(View.VISIBLE);
                    videoDataList.get(optPosition).setFavorite(true);
                    DataManager.getInstance().getVideoPlayList().add(videoDataList.get(optPosition).getId());
                    Log.d("fav222", "FAV_CLICK");
                }
            });

            ((ItemViewHolder) viewHolder).mPlusIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes the whole entry as an intent extra, which needs VideoData to be
                    // Parcelable or Serializable.
                    Intent intent = new Intent(activity, PlaylistActivity.class);
                    intent.putExtra(Constant.PLAYLIST_INTENT, videoDataList.get(optPosition));
                    activity.startActivity(intent);

                }
            });

            ((ItemViewHolder) viewHolder).mHeartFullIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Unfavoriting updates the entry, the icons, the database and the local id
                    // list; notifyDataSetChanged then rebinds every row, which reloads ids from
                    // the database.
                    videoDataList.get(optPosition).setFavorite(false);
                    ((ItemViewHolder) viewHolder).mHeartEmptyIV.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) viewHolder).mHeartFullIV.setVisibility(View.GONE);
                    mDBHelper.deleteFavoriteSong(videoDataList.get(optPosition).getId());
                    mVideoIdArray.remove(videoDataList.get(optPosition).getId());
                    notifyDataSetChanged();
                    Log.d("fav222", "UNFAV_CLICK");
                }
            });

        } else if (viewHolder instanceof HeaderViewHolder) {
            // Header text depends on the call source; for a search with mRecordFound 12 the header
            // reads "12 Songs found", and an unmatched source leaves the text unchanged.
            if (mCallFrom == "SEARCH_VIDEO") {
                ((HeaderViewHolder) viewHolder).txtName.setText(mRecordFound + " Songs found");
            } else if (mCallFrom == "GET_VIDEO") {
                ((HeaderViewHolder) viewHolder).txtName.setText("Popular this Week");
            } else if (mCallFrom == "FAV") {
                ((HeaderViewHolder) viewHolder).txtName.setText("Favorites");
            } else if (mCallFrom == "HIST") {
                ((HeaderViewHolder) viewHolder).txtName.setText("History");
            } else if (mCallFrom == "PLAY") {
                String playName;
                // Playlist headers read the name stored at playlistNamePos in the DataManager
                // list.
                playName = DataManager.getInstance().getPlaylistName().get(playlistNamePos);
                ((HeaderViewHolder) viewHolder).txtName.setText(playName);
            }
        }
        // The shared progress message is hidden after every bind, whether header or item.
        DataManager.getInstance().hideProgressMessage();

    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the header row alone.
        return videoDataList.size() + 1;
    }

    /**
     * Writes header text into a caller-supplied view; search uses the model's total, not
     * mRecordFound, and other sources leave the view unchanged.
     */
    public void updateHeader(TextView tv) {


        if (mCallFrom == "SEARCH_VIDEO") {
            tv.setText(mVideoListModel.getTotal() + " Videos found");
        } else if (mCallFrom == "GET_VIDEO") {
            tv.setText("Popular This Week");
        }

    }

    /**
     * Holds the header row's text view, looked up once when the holder is created.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View View;
        private final TextView txtName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            View = itemView;
            txtName = (TextView) View.findViewById(R.id.header_text);
        }
    }

    /**
     * Looks up each row view once so binds avoid repeated findViewById calls; the two heart
     * TextViews are a pair shown one at a time by visibility.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView txt;
        TextView mDurationTv;
        TextView mTitleTV;
        ImageView mPosterIV;
        TextView mHeartEmptyIV;
        TextView mHeartFullIV;
        ImageView mPlusIV;
        LinearLayout mMainLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mDurationTv = (TextView) itemView.findViewById(R.id.songs_duration);
            mTitleTV = (TextView) itemView.findViewById(R.id.song_title);
            mPosterIV = (ImageView) itemView.findViewById(R.id.song_image);
            mHeartEmptyIV = (TextView) itemView.findViewById(R.id.heart_empty_image);
            mHeartFullIV = (TextView) itemView.findViewById(R.id.heart_full_image);
            mPlusIV = (ImageView) itemView.findViewById(R.id.plus_image);
            mMainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
