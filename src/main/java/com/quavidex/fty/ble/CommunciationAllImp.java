/*
 * Thin wrapper that forwards each call to a single CommunciationImp built with the same BleApi.
 * Its isCommunicte repeats the adapter-state and connect-state checks that
 * CommunciationImp.isCommunicte performs again.
 */
package com.quavidex.fty.ble;

import android.util.Log;

public class CommunciationAllImp {
    private static final String TAG = CommunciationAllImp.class.getSimpleName();
    CommunciationImp mCommunciationImp;
    BleApi mBleApi;

    public CommunciationAllImp(BleApi bleApi) {
        this.mBleApi = bleApi;
        mCommunciationImp = new CommunciationImp(bleApi);
    }

    /**
     * 获取当前通信通道
     */
    public synchronized Object getCommunicationChannel(String addr) {
        // A null address is only logged. The lookup still runs, and because the map never stores a
        // null key it returns null.
        if (addr == null) {
            Log.e(TAG, "removeCommunicationChannel addr == null");
        }

        return mCommunciationImp.getCommunicationChannel(addr);
    }


    public boolean getCommunication(String addr) {
        return mCommunciationImp.getCommunication(addr);
    }

    /**
     * The whole expression short-circuits, so the channel map is not consulted unless both library
     * states match.
     */
    public boolean isCommunicte(String addr) {

        // 蓝牙已打开(0)且连接状态为 8 时才检查通信通道
        return mBleApi.getBleAdapterState() == 0
                && mBleApi.getConnectState(addr) == 8
                && mCommunciationImp.isCommunicte(addr);
    }


    public void commucateInitAall() {
        mCommunciationImp.commucateInitAall();
    }


    public void commucateInit(String addr) {
        mCommunciationImp.commucateInit(addr);
    }

}
