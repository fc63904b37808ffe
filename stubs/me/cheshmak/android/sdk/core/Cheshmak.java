// Stand-in for the Cheshmak SDK (not served by any registry here): an ad and tracking service,
// kept as a plain stand-in that reaches no server.
package me.cheshmak.android.sdk.core;

import android.content.Context;

import me.cheshmak.android.sdk.core.network.CheshmakCallback;

public final class Cheshmak {
    public static void with(Context context) {
    }

    public static void initTracker(String appKey, CheshmakCallback callback) {
    }
}
