package com.appodeal.ads;

/**
 * Stand-in for the ad SDK's interstitial callbacks (the SDK is not served here): the five that the
 * app overrides.
 */
public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialClosed();
}
