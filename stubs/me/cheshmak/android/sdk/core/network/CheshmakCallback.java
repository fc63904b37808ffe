// Stand-in for the Cheshmak SDK (not served by any registry here): told the tracker's id.
package me.cheshmak.android.sdk.core.network;

public interface CheshmakCallback {
    void onCheshmakIdReceived(String cheshmakId);
}
