package com.caldadex.musicmax;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldadex.musicmax.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app from its launcher activity in its host and prints what the
 * home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeActivity home = AppHost.startHome();
        RecyclerView grid = AppHost.grid(home);
        RecyclerView.Adapter adapter = grid.getAdapter();
        StringBuilder screen = new StringBuilder("\n== Home screen ==\n");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = (TextView) holder.itemView.findViewById(i == 0 ? R.id.header_text : R.id.song_title);
            screen.append(i == 0 ? "" : "  " + i + ". ").append(text.getText()).append('\n');
        }
        screen.append(adapter.getItemCount() - 1).append(" songs in the grid\n");
        System.out.println(screen);
    }
}
