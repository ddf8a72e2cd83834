/*
 * Lists the playlist names prepared by PlaylistListActivity and turns a tap on a row into a loaded
 * video list. A tap on the first row loads favorites from DBHelper, and a tap on any other row
 * loads that playlist's videos. In both cases the result replaces DataManager's video list, then
 * the static playlistUpdateListner is told the position and the activity closes. The delete icon
 * hands the position back to PlaylistListActivity.deletePlaylist, which handles the confirmation
 * and the removal.
 */
package com.caldadex.musicmax.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldadex.musicmax.R;
import com.caldadex.musicmax.activity.PlaylistListActivity;
import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.model.VideoListModel;
import com.caldadex.musicmax.utills.DataManager;
import com.caldadex.musicmax.utills.PlaylistUpdateListner;

import java.util.ArrayList;

public class PlaylistListAdapter extends RecyclerView.Adapter<PlaylistListAdapter.CustomViewHolder> {

    private Context mContext;
    private ArrayList<String> mPlaylitst;
    private DBHelper mDBHelper;
    private PlaylistListActivity mActivity;
    /**
     * Static, so a single listener is shared by every instance. While it is null, a tap still
     * replaces the video list but neither notifies anyone nor closes the activity.
     */
    public static PlaylistUpdateListner playlistUpdateListner=null;

    /**
     * Opens its own DBHelper on the given context for the lookups made on row clicks; activity is
     * used for callbacks, toasts and finish.
     */
    public PlaylistListAdapter(Context mContext, ArrayList<String> arrayList, PlaylistListActivity activity) {
        this.mContext = mContext;
        this.mPlaylitst = arrayList;
        mDBHelper = new DBHelper(mContext);
        mActivity = activity;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.entity_playlist_list, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        holder.mPlaylistName.setText(mPlaylitst.get(position).toString());
        // The favorites entry at the top cannot be deleted
        if (position == 0) {
            holder.mDeleteImage.setVisibility(View.GONE);
        } else {
            holder.mDeleteImage.setVisibility(View.VISIBLE);
        }
        holder.mPlaylistName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the Favorites entry that PlaylistListActivity.loadList inserts
                // first. An empty favorites result leaves the current video list untouched, shows
                // only the no_record toast, and keeps the screen open.
                if (position == 0) {
                    ArrayList<VideoListModel.VideoData> favDataModel = new ArrayList<>();
                    favDataModel = mDBHelper.getAllFavorites();
                    if (favDataModel.size() != 0) {
                        DataManager.getInstance().getVideoList().clear();
                        DataManager.getInstance().setVideoList(favDataModel);
                        if(playlistUpdateListner!=null){
                            playlistUpdateListner.onPlaylistSelect(position);
                            mActivity.finish();
                        }
                    } else {
                        Toast.makeText(mActivity, R.string.no_record, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Unlike the favorites branch, this result is not checked for emptiness, so a
                    // playlist with no videos still clears DataManager's list.
                    ArrayList<VideoListModel.VideoData> playlistModel = new ArrayList<>();
                    playlistModel = mDBHelper.getPlayListData(mPlaylitst.get(position));
                    DataManager.getInstance().getVideoList().clear();
                    DataManager.getInstance().setVideoList(playlistModel);
                    if(playlistUpdateListner!=null){
                        playlistUpdateListner.onPlaylistSelect(position);
                        mActivity.finish();
                    }
                }
            }
        });
        holder.mDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens the confirmation panel; the row is removed when the user confirms
                // there.
                mActivity.deletePlaylist(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPlaylitst.size();
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView mPlaylistName;
        private ImageView mDeleteImage;
        private RelativeLayout mMainContainer;

        public CustomViewHolder(View itemView) {
            super(itemView);
            mPlaylistName = (TextView) itemView.findViewById(R.id.playlist_name);
            mDeleteImage = (ImageView) itemView.findViewById(R.id.delete_playlist);
            mMainContainer = (RelativeLayout) itemView.findViewById(R.id.main_layout_playlist);
        }
    }
}
