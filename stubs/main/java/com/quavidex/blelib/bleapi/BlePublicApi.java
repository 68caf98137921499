// Replacement for the maker's BLE library: a service that scans, connects and talks GATT over android.bluetooth.
package com.quavidex.blelib.bleapi;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.quavidex.blelib.blesdk.callback.BleScanCallback;
import com.quavidex.blelib.blesdk.callback.ConnectStateCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every GATT and scan callback is handed on on the main thread. Connect states: 1 connecting,
 * 2 link up, 8 services found and channel stored (usable).
 */
public abstract class BlePublicApi extends Service {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Map<String, Integer> states = new ConcurrentHashMap<>();
    private final Map<String, ConnectStateCallback> connectCallbacks = new ConcurrentHashMap<>();
    // Connected is reported once the notify descriptor write of these addresses is done.
    private final Set<String> descriptorPending = ConcurrentHashMap.newKeySet();
    private ConnectStateCallback uiCallback;
    private ScanCallback scanCallback;

    public abstract void prasedata(String addr, BluetoothGattCharacteristic characteristic);

    public abstract void writeDataCallback(String addr, byte[] data);

    public abstract void reliableWriteDataCallback(String addr, byte[] data, int result);

    public abstract void mtuChangedCallBack(String addr, int mtu);

    public abstract void commucateInit(String addr);

    public abstract void commucateInitAall();

    public abstract boolean getCommunication(String addr);

    public abstract boolean isCommunicte(String addr);

    public abstract void sendCmdAfterConnected(String addr);

    // Bluetooth turned off drops every link.
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                commucateInitAall();
                for (String addr : new ArrayList<>(gatts.keySet())) {
                    drop(addr);
                }
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String addr = gatt.getDevice().getAddress();
            main.post(() -> {
                if (gatts.get(addr) != gatt) return;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    states.put(addr, 2);
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    drop(addr);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String addr = gatt.getDevice().getAddress();
            main.post(() -> {
                if (gatts.get(addr) != gatt) return;
                if (status == BluetoothGatt.GATT_SUCCESS && getCommunication(addr)) {
                    states.put(addr, 8);
                    if (!descriptorPending.contains(addr)) connected(addr);
                } else {
                    disconnect(addr);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            String addr = gatt.getDevice().getAddress();
            main.post(() -> {
                if (gatts.get(addr) == gatt && descriptorPending.remove(addr)) connected(addr);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            String addr = gatt.getDevice().getAddress();
            byte[] value = characteristic.getValue();
            main.post(() -> {
                characteristic.setValue(value);
                prasedata(addr, characteristic);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String addr = gatt.getDevice().getAddress();
            byte[] value = characteristic.getValue();
            main.post(() -> writeDataCallback(addr, value));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            String addr = gatt.getDevice().getAddress();
            main.post(() -> mtuChangedCallBack(addr, mtu));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private void connected(String addr) {
        report(addr, 2);
        sendCmdAfterConnected(addr);
    }

    // Closes the link of addr, if any, and reports it disconnected.
    private void drop(String addr) {
        BluetoothGatt gatt = gatts.remove(addr);
        if (gatt == null) return;
        gatt.close();
        states.remove(addr);
        descriptorPending.remove(addr);
        commucateInit(addr);
        report(addr, 4);
    }

    // The callback given to autoConnect and the one set for the UI, each once.
    private void report(String addr, int state) {
        ConnectStateCallback callback = connectCallbacks.get(addr);
        if (callback != null) callback.onConnectStateCallback(addr, state);
        if (uiCallback != null && uiCallback != callback) uiCallback.onConnectStateCallback(addr, state);
    }

    // The app turns auto reconnect off, keeps its reconnect data and queues its own commands, so
    // these settings change nothing here.
    public void setNeedAutoReConnect(boolean needAutoReConnect) {
    }

    public void setNeedClearReConnectSetAfterBleOff(boolean needClear) {
    }

    public void setCmdSendIntervalMs(int ms) {
    }

    public void setConnectCallbackToUI(ConnectStateCallback callback) {
        this.uiCallback = callback;
    }

    /**
     * 0 when Bluetooth is on, 1 otherwise.
     */
    public int getBleAdapterState() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled() ? 0 : 1;
    }

    /**
     * 8 once the link is usable; 1 or 2 while connecting; 0 without a link.
     */
    public int getConnectState(String addr) {
        Integer state = states.get(addr);
        return state == null ? 0 : state;
    }

    /**
     * 2 connected and usable, 1 connecting, 0 idle.
     */
    public int getDeviceConnectState(String addr) {
        int state = getConnectState(addr);
        return state == 8 ? 2 : state == 0 ? 0 : 1;
    }

    // Auto reconnect is left to the app (BleApi turns it off), so no address is ever kept for it.
    public boolean isInAutoReconnectSet(String addr) {
        return false;
    }

    public boolean openBle() {
        return adapter() != null && adapter().enable();
    }

    public boolean closeBle() {
        return adapter() != null && adapter().disable();
    }

    /**
     * 0 started, 4 already scanning, 1 no scanner (Bluetooth off). Results come on the main thread.
     */
    public synchronized int startScan(BleScanCallback callback) {
        if (scanCallback != null) return 4;
        BluetoothLeScanner scanner = adapter() == null ? null : adapter().getBluetoothLeScanner();
        if (scanner == null) return 1;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                main.post(() -> callback.onScanCallback(result.getDevice(), result.getRssi(), record));
            }
        };
        scanner.startScan(scanCallback);
        return 0;
    }

    /**
     * Stops the running scan (the callback argument is not needed): 0 stopped, 5 none running.
     */
    public synchronized int stopScan(BleScanCallback callback) {
        if (scanCallback == null) return 5;
        BluetoothLeScanner scanner = adapter() == null ? null : adapter().getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(scanCallback);
        scanCallback = null;
        return 0;
    }

    /**
     * 0 when the connection was started; 1 when Bluetooth is off or mac is not an address, 2 when
     * mac is already linked or linking.
     */
    public int autoConnect(String mac, ConnectStateCallback callback) {
        if (getBleAdapterState() != 0 || !BluetoothAdapter.checkBluetoothAddress(mac)) return 1;
        if (gatts.containsKey(mac)) return 2;
        connectCallbacks.put(mac, callback);
        states.put(mac, 1);
        BluetoothGatt gatt = adapter().getRemoteDevice(mac).connectGatt(this, false, gattCallback);
        if (gatt == null) {
            states.remove(mac);
            return 1;
        }
        gatts.put(mac, gatt);
        return 0;
    }

    public void disconnect(String mac) {
        BluetoothGatt gatt = gatts.get(mac);
        if (gatt != null) gatt.disconnect();
        drop(mac);
    }

    public BluetoothGattService getService(String addr, UUID service) {
        BluetoothGatt gatt = gatts.get(addr);
        return gatt == null ? null : gatt.getService(service);
    }

    public BluetoothGattCharacteristic getWriteCharateristic(String addr, UUID service, UUID characteristic) {
        BluetoothGattService gattService = getService(addr, service);
        return gattService == null ? null : gattService.getCharacteristic(characteristic);
    }

    /**
     * Enables notifications of the characteristic, writing its client configuration descriptor
     * when it has one.
     */
    public boolean setCharateristicNotification(String addr, UUID service, UUID characteristic) {
        BluetoothGatt gatt = gatts.get(addr);
        BluetoothGattCharacteristic c = getWriteCharateristic(addr, service, characteristic);
        if (c == null || !gatt.setCharacteristicNotification(c, true)) return false;
        BluetoothGattDescriptor descriptor = c.getDescriptor(CCC);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (gatt.writeDescriptor(descriptor)) descriptorPending.add(addr);
        }
        return true;
    }

    public boolean writeDataDirect(String addr, BluetoothGattCharacteristic characteristic, byte[] data) {
        BluetoothGatt gatt = gatts.get(addr);
        if (gatt == null || characteristic == null) return false;
        synchronized (characteristic) {
            characteristic.setValue(data);
            return gatt.writeCharacteristic(characteristic);
        }
    }

    public boolean readData(String addr, BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gatt = gatts.get(addr);
        return gatt != null && gatt.readCharacteristic(characteristic);
    }
}
