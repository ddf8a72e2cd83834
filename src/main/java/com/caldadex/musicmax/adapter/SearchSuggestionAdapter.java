/*
 * Shows search suggestion strings as tappable rows and passes the tapped text to
 * HomeActivity.setSuggestionQuery. The list is held by reference, so the caller can change it and
 * then call a notify method to refresh the rows; only the first five entries are ever shown.
 */
package com.caldadex.musicmax.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldadex.musicmax.R;
import com.caldadex.musicmax.activity.HomeActivity;

import java.util.ArrayList;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private HomeActivity activity;
    private Context mContext;
    private ArrayList<String> arrayList;

    public SearchSuggestionAdapter(Context mContext, ArrayList<String> arrayList, HomeActivity activity) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.entity_suggestion_layout, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding, such as a holder of another type or an index the list no
        // longer has, is printed, and the row is left as it was.
        try {
            if (arrayList.size() != 0) {
                ((SuggestionViewHolder) holder).mSuggestionTV.setText(arrayList.get(position));
            }

            ((SuggestionViewHolder) holder).mSuggestionTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the list at click time, so if the list changed after binding, the text
                    // sent can differ from the text shown.
                    activity.setSuggestionQuery(arrayList.get(position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // At most five suggestions are shown
        return Math.min(arrayList.size(), 5);
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public TextView mSuggestionTV;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            mSuggestionTV = (TextView) itemView.findViewById(R.id.suggestion_text);
        }
    }
}
