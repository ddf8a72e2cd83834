/*
 * Binds a list of playlist names to rows that each carry a checked box and an unchecked box. It
 * keeps the static PlaylistActivity.addPlaylistName list in step with the boxes the user taps. The
 * names come from the caller's list, which the adapter keeps by reference. The selection is stored
 * outside the adapter, so it lasts beyond any one adapter instance.
 */
package com.caldadex.musicmax.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldadex.musicmax.R;
import com.caldadex.musicmax.activity.PlaylistActivity;

import java.util.ArrayList;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.CustomViewHolder> {
    private Context mContext;
    private  ArrayList<String>mPlaylitst;

    public PlayListAdapter(Context mContext, ArrayList<String> arrayList) {
        this.mContext = mContext;
        this.mPlaylitst=arrayList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.entity_playlist,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
                // Each row has two TextViews for the checked and unchecked states, and a tap hides
                // one and shows the other. A recycled view is set to this name's own state first.
                boolean checked = PlaylistActivity.addPlaylistName.contains(mPlaylitst.get(position).toString());
                holder.mcheckedBox.setVisibility(checked ? View.VISIBLE : View.GONE);
                holder.mOutlineBox.setVisibility(checked ? View.GONE : View.VISIBLE);
                // Tapping the checked box unchecks the row and removes the name from the
                // selection. remove(Object) drops one matching entry, and the contains check skips
                // the call when the name is absent.
                holder.mcheckedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mcheckedBox.setVisibility(View.GONE);
                holder.mOutlineBox.setVisibility(View.VISIBLE);
                if(PlaylistActivity.addPlaylistName.contains(mPlaylitst.get(position).toString())){
                    PlaylistActivity.addPlaylistName.remove(mPlaylitst.get(position).toString());
                }
            }
        });

        // Tapping the outline box checks the row and appends the name. No duplicate check is made
        // here; because the outline box is hidden once tapped, this row cannot add the same name
        // again until it is unchecked.
        holder.mOutlineBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mcheckedBox.setVisibility(View.VISIBLE);
                holder.mOutlineBox.setVisibility(View.GONE);
                PlaylistActivity.addPlaylistName.add(mPlaylitst.get(position).toString());

            }
        });

        holder.mPlaylistName.setText(mPlaylitst.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return mPlaylitst.size();
    }

    /**
     * Holds the row's two box TextViews and its name TextView, looked up once for each inflated
     * row.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView mOutlineBox,mcheckedBox;
        private TextView mPlaylistName;
        public CustomViewHolder(View itemView) {
            super(itemView);
            mOutlineBox=(TextView)itemView.findViewById(R.id.outline_box);
            mcheckedBox=(TextView)itemView.findViewById(R.id.check_box);
            mPlaylistName=(TextView)itemView.findViewById(R.id.playlist_name);
        }
    }
}
