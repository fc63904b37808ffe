/*
 * Starts the Cheshmak and CheshmakPlus SDKs when the application is created, then initialises the
 * tracker with a key read from the string resource named "cheshmakAPPKEY".
 */
package app.common;

import android.app.Application;

import me.cheshmak.android.sdk.core.Cheshmak;
import me.cheshmak.android.sdk.core.network.CheshmakCallback;
import me.cheshmak.cheshmakplussdk.core.CheshmakPlus;

public class Tools_application_application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Any failure, including a missing key resource, is swallowed, so app startup continues
        // without the tracker.
        try {
            Cheshmak.with(this);
            CheshmakPlus.with(this);
            String APP_KEY = getResources().getString(getResources().getIdentifier("cheshmakAPPKEY", "string", getPackageName()));
            Cheshmak.initTracker(APP_KEY, new CheshmakCallback() {
                @Override
                public void onCheshmakIdReceived(String cheshmakId) {

                }
            });
        } catch (Throwable e) {

        }
    }
}
