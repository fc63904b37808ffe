// Stand-in for the Cheshmak Plus SDK (not served by any registry here): told what a full-screen ad does.
package me.cheshmak.cheshmakplussdk.advertise;

public interface InterstitialCallback {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdOpened();

    void onAdClosed();
}
