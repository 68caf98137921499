/*
 * Keeps a map from device address to the write characteristic for that device. getCommunication
 * fills it after enabling notifications, commucateInit and commucateInitAall empty it, and
 * isCommunicte checks it together with the library's adapter and connect states. Every access to
 * the map goes through a synchronized method on this instance, so reads and updates from different
 * threads are serialized.
 */
package com.quavidex.fty.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.quavidex.blelib.bleapi.Communciation;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认使用CommunciationImp类处理通信连接流程
 */
public class CommunciationImp implements Communciation< CommunicationChannelBean> {
    private static final String TAG = CommunciationImp.class.getSimpleName();

    private BleApi mBleApiBtLight;

    public CommunciationImp(BleApi bleApiBtLight) {
        this.mBleApiBtLight = bleApiBtLight;
    }

    /**
     * Read or written only inside the synchronized add, remove, get and removeAll methods.
     */
    private Map<String, CommunicationChannelBean> communicationChannelMap = new HashMap<>();

    /**
     * 添加当前通信通道
     */
    private synchronized void addCommunicationChannel(String addr, CommunicationChannelBean channel) {
        // Rejecting nulls guarantees that the map never holds a null key or a null channel, so a
        // null result from get always means no channel.
        if (addr == null || channel == null) {
            Log.e(TAG, "addCommunicationChannel addr == null || channel == null");
            return;
        }
        communicationChannelMap.put(addr, channel);
    }

    /**
     * 删除当前通信通道
     */
    public synchronized void removeCommunicationChannel(String addr) {
        // A null address is logged but not rejected. The remove that follows finds nothing.
        if (addr == null) {
            Log.e(TAG, "removeCommunicationChannel addr == null");
        }

        communicationChannelMap.remove(addr);
    }

    /**
     * 获取当前通信通道
     */
    public synchronized CommunicationChannelBean getCommunicationChannel(String addr) {
        if (addr == null) {
            Log.e(TAG, "removeCommunicationChannel addr == null");
        }
        return communicationChannelMap.get(addr);
    }

    /**
     * 删除所有通信通道
     */
    public synchronized void removeAllCommunicationChannel() {
        communicationChannelMap.clear();
    }
    public void commucateInitAall() {
        removeAllCommunicationChannel();

    }

    public void commucateInit(String addr) {
        removeCommunicationChannel(addr);

    }

    /**
     * Not synchronized itself; only the final add takes the lock.
     */
    public boolean getCommunication(String addr) {
        // 读写属性
        BluetoothGattCharacteristic writeCharacteristic = mBleApiBtLight.getWriteCharateristic(addr, DeviceCommand.DEVICE_SERVICE, DeviceCommand.CHARATERISTIC_WRITE_READ);
        // 设置已使能，目的是查询获取数据
        boolean notifyEnabled = mBleApiBtLight.setCharateristicNotification(addr, DeviceCommand.DEVICE_SERVICE, DeviceCommand.CHARATERISTIC_NOTIFY);
        // Both library calls have already run at this point, so notifications may be enabled even
        // when the write characteristic is missing. A channel is stored only when both succeed,
        // and a successful repeat call replaces the earlier entry for that address.
        if (writeCharacteristic == null
                || !notifyEnabled
        ) {
            Log.e(TAG, "writeCharacteristic null");
            return false;
        }

        CommunicationChannelBean channel = new CommunicationChannelBean();
        channel.setWriteCharacteristic(writeCharacteristic);
        addCommunicationChannel(addr, channel);

        return true;
    }


    public boolean isCommunicte(String addr) {
        // Needs adapter state 0 and connect state 8 from the library, plus a stored channel with a
        // non-null characteristic. Losing any one of these makes it false.
        CommunicationChannelBean channel = getCommunicationChannel(addr);
        return mBleApiBtLight.getBleAdapterState() == 0
                && mBleApiBtLight.getConnectState(addr) == 8
                && channel != null
                && channel.getWriteCharacteristic() != null;
    }



}
