/*
 * Gives callers a narrower view of BleApi for Bluetooth power, scanning and connecting. Library
 * results pass through DeviceStateCallback. Scan results without a device name are dropped.
 * Connect states 2 and 4 become deviceConnected and deviceDisConnected, and every other state is
 * ignored. The constructor registers the connect callback with the library, and connectDevice
 * passes the same callback again. A local flag follows scanning so that repeated start or stop
 * calls do nothing.
 */
package com.quavidex.fty.ble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.quavidex.blelib.blesdk.callback.BleScanCallback;
import com.quavidex.blelib.blesdk.callback.ConnectStateCallback;

public class DeviceConnectModel {
    private static final String TAG = DeviceConnectModel.class.getSimpleName();
    private final DeviceStateCallback deviceStateCallback;
    private BleApi mBleApiBtLight;
    /**
     * Changed only by startScan and stopScan.
     */
    private boolean isScaning;
    /** 扫描回调 */
    private BleScanCallback mBleScanCallback = new BleScanCallback() {
        @Override
        public void onScanCallback(final BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
            // A device with a null or empty name never reaches the callback.
            if (bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getName())) {
                return;
            }
            deviceStateCallback.onScanCallback(bluetoothDevice, rssi,bytes);
        }
    };
    /** 连接状态回调 */
    private ConnectStateCallback mConnectStateCallback = new ConnectStateCallback() {
        @Override
        public void onConnectStateCallback(String addr, int state) {
            if (state == 2) {
                deviceStateCallback.deviceConnected(addr);
            } else if (state == 4) {
                deviceStateCallback.deviceDisConnected(addr);
            }
        }
    };

    public DeviceConnectModel(BleApi btLight, DeviceStateCallback deviceStateCallback) {
        this.mBleApiBtLight = btLight;
        this.deviceStateCallback = deviceStateCallback;
        // Registered at construction, so connect events arrive before any connectDevice call here.
        mBleApiBtLight.setConnectCallbackToUI(mConnectStateCallback);
    }

    /** 蓝牙开关操作 */
    public boolean openBle() {
        return mBleApiBtLight.openBle();
    }

    public boolean closeBle() {
        return mBleApiBtLight.closeBle();
    }

    public boolean isBleOpen() {
        return mBleApiBtLight.getBleAdapterState() == 0;
    }

    public boolean isDeviceConnected(String device) {
        // Uses getDeviceConnectState, where 2 counts as connected. The channel checks elsewhere
        // use getConnectState with 8 instead.
        return mBleApiBtLight.getDeviceConnectState(device) == 2;
    }

    public boolean isDeviceConnecting(String device) {
        int deviceConnectState = mBleApiBtLight.getDeviceConnectState(device);
        // && binds tighter than ||, so this reads as state 1, or state 0 while the address is in
        // the library's auto-reconnect set. With state 0 outside that set, the result is false.
        return deviceConnectState == 1 ||
                deviceConnectState == 0 && mBleApiBtLight.isInAutoReconnectSet(device);
    }
    /** 蓝牙扫描操作 */
    public boolean startScan() {
        // Returns false without calling the library when a scan is already marked as started.
        if (!isScaning) {
            int i = mBleApiBtLight.startScan(mBleScanCallback);
            // Library results 0 and 4 both count as success. A failed start leaves the flag clear,
            // so the next startScan tries again.
            isScaning = i == 0 || i == 4;
            return isScaning;
        }
        return false;
    }

    public boolean stopScan() {
        if (isScaning) {
            // The flag is cleared whatever the library returns. It reports success for 0 or 5.
            int i = mBleApiBtLight.stopScan(null);
            isScaning = false;
            return i == 0 || i == 5;
        }
        return false;
    }
    /** 设备连接操作 */
    public boolean connectDevice(String macAddress) {
        // True only when autoConnect returns 0. The connection itself is reported later through
        // the callback.
        return mBleApiBtLight.autoConnect(macAddress, mConnectStateCallback) == 0;
    }
    /** 设备断开连接 */
    public void disconnectDevice(String macAddress) {
        mBleApiBtLight.disconnect(macAddress);
    }
}
