// Replacement for the maker's BLE library: receives each scan result with its raw advertisement.
package com.quavidex.blelib.blesdk.callback;

import android.bluetooth.BluetoothDevice;

public interface BleScanCallback {
    void onScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord);
}
