package com.caldadex.musicmax.listener;

/**
 * Receives the taps on the player notification's buttons.
 */
public interface NotificationListener {
    void onNotificationAction();

    void onNotificationTogglePlay();

    void onNotificationPrePlay();

    void onNotificationNextPlay();
}
