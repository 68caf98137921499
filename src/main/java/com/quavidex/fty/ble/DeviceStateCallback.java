package com.quavidex.fty.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Scan results come only for named devices, and rssi is the RSSI. Connect and disconnect events carry
 * the device address.
 */
public interface DeviceStateCallback {
    void onScanCallback(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);

    void deviceConnected(String connectAddress);

    void deviceDisConnected(String address);
}
