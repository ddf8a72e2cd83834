/*
 * Base screen that sets up Appodeal interstitial ads and shows one on a repeating timer. onCreate
 * initializes the SDK, then schedules a task that fires at once and then every 300000 ms (five
 * minutes). Each tick is posted through a Handler, so the ad call runs on the thread that created
 * the activity rather than on the Timer thread. onDestroy stops the timer and clears notification
 * 0 unless HomeActivity's player adapter exists and is playing.
 */
package com.caldadex.musicmax.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.appodeal.ads.Appodeal;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends AppCompatActivity {

    public int mAppodealCount = 0;
    public boolean mAppodealFirst = false;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appKey = "YOUR_APPODEAL_APP_KEY";
        Appodeal.disableLocationPermissionCheck();
        Appodeal.initialize(this, appKey, Appodeal.INTERSTITIAL);
        Appodeal.cache(this, 512, 0);

        // The Handler is created inside onCreate, so it is bound to the UI thread's looper, and
        // posted ticks run there.
        final Handler handler = new Handler();
        mTimer = new Timer();

        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d("777645","timer");

                            // the first tick only arms the timer; ads are shown from the second tick on
                            if (mAppodealFirst){
                                Appodeal.show(BaseActivity.this, Appodeal.INTERSTITIAL);
                            }
                            mAppodealFirst = true;

                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // Delay 0 makes the first tick run immediately; it only sets mAppodealFirst, so the first
        // ad appears about five minutes later.
        mTimer.schedule(doAsynchronousTask, 0  , 300000);//execute every 5 min
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks, so a destroyed activity is never passed to
        // Appodeal.show.
        mTimer.cancel();
        // Notification 0 is left in place only while a player adapter exists and reports that it
        // is playing; in every other case it is removed.
        if (HomeActivity.mPlayerAdapter != null) {
            if (!HomeActivity.mPlayerAdapter.isPlaying()) {
                cancelNotification(this, 0);
            }
        } else {
            cancelNotification(this, 0);
        }
    }

    public static void cancelNotification(Context ctx, int notifyId) {

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }
}
