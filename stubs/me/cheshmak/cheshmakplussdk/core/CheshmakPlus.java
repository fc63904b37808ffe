// Stand-in for the Cheshmak Plus SDK (not served by any registry here): an ad service, kept as a
// plain stand-in that reaches no server.
package me.cheshmak.cheshmakplussdk.core;

import android.content.Context;

public final class CheshmakPlus {
    public static void with(Context context) {
    }
}
