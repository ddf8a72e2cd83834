package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK (not served here; an ad service is not rebuilt). It shows nothing:
 * show() tells the registered callbacks that an interstitial was shown, then, posted to the main
 * thread, that it was closed.
 */
public class Appodeal {

    public static final int INTERSTITIAL = 3;
    private static InterstitialCallbacks sCallbacks;

    public static void disableLocationPermissionCheck() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void cache(Activity activity, int adTypes, int count) {
    }

    public static void setTesting(boolean testing) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        sCallbacks = callbacks;
    }

    public static boolean show(Activity activity, int adTypes) {
        final InterstitialCallbacks callbacks = sCallbacks;
        if (callbacks == null) {
            return false;
        }
        callbacks.onInterstitialShown();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onInterstitialClosed();
            }
        });
        return true;
    }
}
