// Stand-in for the Cheshmak Plus SDK (not served by any registry here): a full-screen ad service,
// kept as a plain stand-in. Its ad is loaded once made, and show() opens and closes it at once.
package me.cheshmak.cheshmakplussdk.advertise;

import android.app.Activity;

public class CheshmakInterstitialAd {
    private final InterstitialCallback callback;

    public CheshmakInterstitialAd(Activity activity, InterstitialCallback callback) {
        this.callback = callback;
        callback.onAdLoaded();
    }

    public boolean isLoaded() {
        return true;
    }

    public void show() {
        callback.onAdOpened();
        callback.onAdClosed();
    }
}
