package com.caldadex.musicmax.utills;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.caldadex.musicmax.activity.BaseActivity;
import com.caldadex.musicmax.activity.HomeActivity;

/**
 * Runs beside the app so that, when its task is swiped away from recents, the player notification
 * is cleared and the shared player released.
 */
public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        BaseActivity.cancelNotification(this, 0);
        if (HomeActivity.mPlayerAdapter != null) {
            HomeActivity.mPlayerAdapter.release();
        }
        stopSelf();
    }
}
