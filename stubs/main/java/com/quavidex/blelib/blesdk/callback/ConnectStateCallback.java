// Replacement for the maker's BLE library: connection state reports (2 connected, 4 disconnected).
package com.quavidex.blelib.blesdk.callback;

public interface ConnectStateCallback {
    void onConnectStateCallback(String addr, int state);
}
