package com.quavidex.fty.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Scan results come only for named devices, and i is the RSSI. Connect and disconnect events carry
 * the device address.
 */
public interface DeviceStateCallback {
    void onScanCallback(BluetoothDevice bluetoothDevice, int i, byte[] bytes);

    void deviceConnected(String connectAddress);

    void deviceDisConnected(String address);
}
