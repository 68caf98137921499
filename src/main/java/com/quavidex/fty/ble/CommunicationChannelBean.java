/*
 * Holds one device's write characteristic. CommunciationImp creates and stores it, and BleApi
 * reads it for writes without response.
 */
package com.quavidex.fty.ble;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 通信通道
 */
public class CommunicationChannelBean {
    // 写
    private BluetoothGattCharacteristic writeCharacteristic;

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public void setWriteCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.writeCharacteristic = characteristic;
    }
}
