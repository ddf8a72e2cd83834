package com.caldadex.musicmax;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldadex.musicmax.activity.HomeActivity;
import com.caldadex.musicmax.database.DBHelper;
import com.caldadex.musicmax.utills.DataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @After
    public void tearDown() {
        HomeActivity.mPlayerAdapter = null;
    }

    private static String title(int index) {
        return DataManager.getInstance().getVideoList().get(index).getTitle();
    }

    @Test
    public void tappingACellPlaysItRecordsHistoryAndPostsTheNotification() throws Exception {
        HomeActivity home = AppHost.startHome();
        String third = title(2);
        AppHost.play(home, 3);
        assertEquals(third, ((TextView) home.findViewById(R.id.song_name)).getText().toString());
        int seconds = DataManager.getInstance().getVideoList().get(2).getDuration();
        assertEquals(seconds * 1000, ((SeekBar) home.findViewById(R.id.seekbar_audio)).getMax());
        assertEquals(third, new DBHelper(home).getAllHistory().get(0).getTitle());
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }
}
