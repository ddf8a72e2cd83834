/*
 * Routes a tap on a player notification button to the single static listener by the broadcast's
 * action string. The three button actions map to toggle, next and previous, and anything else maps
 * to onNotificationAction. A broadcast that arrives before a listener is set is dropped.
 */
package com.caldadex.musicmax.utills;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldadex.musicmax.listener.NotificationListener;

/**
 * Hands the player notification's button taps to the listener that the notification set.
 */
public class NotificationBrodcastRecevier extends BroadcastReceiver {

    /**
     * Static, so it outlives any one activity. While it is null, every tap is ignored.
     */
    public static NotificationListener notificationListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificationListener == null) {
            return;
        }
        // String.valueOf turns a missing action into "null". That avoids the NullPointerException
        // a switch on a null String throws, and it reaches the default case.
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case "play_notification_btn":
                notificationListener.onNotificationTogglePlay();
                break;
            case "next_notification_btn":
                notificationListener.onNotificationNextPlay();
                break;
            case "previous_notification_btn":
                notificationListener.onNotificationPrePlay();
                break;
            // Any unknown action, including none, opens the general action.
            default:
                notificationListener.onNotificationAction();
                break;
        }
    }
}
