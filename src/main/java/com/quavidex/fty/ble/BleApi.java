/*
 * Runs as an Android service built on the BLE library's BlePublicApi, and adapts it to this app.
 * onCreate goes foreground on API 26+, sets the library's reconnect and send-interval options, and
 * then builds the channel helper, the BleManager link and the Protocol parser. Data the device
 * sends is passed to Protocol, while write and MTU callbacks are forwarded to the BleManager
 * singleton. The channel overrides delegate to CommunciationAllImp. writeDataDirect(addr, cmd) can
 * only send after getCommunication has cached a write characteristic for that address. onBind
 * returns null, so the service is started rather than bound.
 */
package com.quavidex.fty.ble;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.quavidex.blelib.bleapi.BlePublicApi;
import com.quavidex.blelib.bleapi.BleUtils;
import com.quavidex.fty.R;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.Protocol;

import java.util.UUID;

/**
 * ble通信公用操作
 */
public class BleApi extends BlePublicApi {
    private static final String TAG = BleApi.class.getSimpleName();

    // 是否需要自动连接，保持长连接
    private static final boolean NEED_AUTO_RECONNECT = false;

    /**
     * Created in onCreate, so none of the channel methods below can be used before onCreate has
     * run.
     */
    CommunciationAllImp mCommunciation;

    private Protocol protocol;

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification channel and startForeground run only on API 26 and up. The app name
        // serves as the channel id, the channel name and the Builder's channel id, so the
        // notification lands in the channel created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel(getResources().getString(R.string.app_name), getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            final Notification notification = new Notification.Builder(getApplicationContext(), getResources().getString(R.string.app_name)).build();
            startForeground(1, notification);
        }
        super.setNeedAutoReConnect(NEED_AUTO_RECONNECT);    // 设置是否需要自动连接
        super.setNeedClearReConnectSetAfterBleOff(false);// 蓝牙断电/掉电后是否清除自动连接数据
        // Sets the library's gap between queued commands to 20 ms.
        super.setCmdSendIntervalMs(20);

        mCommunciation = new CommunciationAllImp(this);

        BleManager.getInstance().initDeviceCallback(this);
        // Built last in onCreate, so both prasedata overloads need onCreate to have finished.
        protocol = new Protocol();
    }

    /**
     * Library entry point for data the device sends, passed unchanged to Protocol.
     */
    @Override
    public void prasedata(String addr, BluetoothGattCharacteristic data) {
        protocol.praseData(addr, data);
    }

    /**
     * An extra overload for raw bytes that is not part of the library contract. It shares the same
     * parser.
     */
    public void prasedata(String addr, byte[] data) {
        protocol.praseData(addr, data);
    }


    @Override
    public void writeDataCallback(String addr, byte[] data) {
        BleManager.getInstance().writeDataCallback(addr, data);
    }

    /**
     * Results of reliable writes are ignored.
     */
    @Override
    public void reliableWriteDataCallback(String addr, byte[] data, int result) {
    }

    @Override
    public void mtuChangedCallBack(String addr, int mtu) {
        BleManager.getInstance().mtuChangedCallBack(mtu);
    }

    /**
     * 写数据,需要回调
     */
    public boolean writeData(String addr, byte[] data, UUID sServive, UUID sCharact) {
        // Looks up the service and then the characteristic by UUID, and returns false if either is
        // missing. It sets WRITE_TYPE_DEFAULT, meaning a write with response, on that
        // characteristic object before the library write.
        BluetoothGattService service = getService(addr, sServive);
        if (service == null) {
            return false;
        } else {
            BluetoothGattCharacteristic blcharact = service.getCharacteristic(sCharact);
            if (blcharact == null) {
                return false;
            } else {
                blcharact.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                return writeDataDirect(addr, blcharact, data);
            }
        }
    }

    /**
     * 读数据不需要回调的,直接操作
     *
     * @param sServive  服务
     * @param sCharacti 特征值
     */
    public boolean readData(String addr, UUID sServive, UUID sCharacti) {
        // Follows the same lookup chain as writeData, but hands the characteristic to the
        // library's read. Every outcome is logged at error level.
        BluetoothGattService service = getService(addr, sServive);
        if (service == null) {
            Log.e(TAG, "readData service is null");
            return false;
        } else {
            BluetoothGattCharacteristic blcharact = service.getCharacteristic(sCharacti);
            if (blcharact == null) {
                Log.e(TAG, "readData characteristic is null");
                return false;
            } else {
                boolean b = readData(addr, blcharact);
                Log.e(TAG, "readData uuid: " + sCharacti.toString() + "; readData: " + b);
                return b;
            }

        }
    }

    /**
     * 写数据,不需要回调
     */
    public boolean writeDataDirect(String addr, byte[] cmd) {
        // Uses only the characteristic cached by getCommunication. It returns false if that call
        // has not succeeded for this address, or if commucateInit or commucateInitAall has removed
        // the channel since. The write type is set to WRITE_TYPE_NO_RESPONSE.
        BluetoothGattCharacteristic characteristic = getV2Gatt(addr);
        Log.e(TAG, "writeDataDirect: " + addr);
        Log.e(TAG, "writeDataDirect: " + BleUtils.byteArrayToString(cmd));
        if (characteristic == null) {
            return false;
        } else {
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            return writeDataDirect(addr, characteristic, cmd);
        }

    }


    public BluetoothGattCharacteristic getV2Gatt(String addr) {
        // The cast is needed because CommunciationAllImp returns the channel as Object.
        CommunicationChannelBean communicationChannel = (CommunicationChannelBean) mCommunciation.getCommunicationChannel(addr);
        if (communicationChannel != null) {
            return communicationChannel.getWriteCharacteristic();
        }
        return null;
    }

    @Override
    public void commucateInit(String addr) {
        // Drops the cached channel for one address, so later writeDataDirect calls return false
        // until getCommunication runs again.
        mCommunciation.commucateInit(addr);
    }

    @Override
    public void commucateInitAall() {
        // Drops every cached channel.
        mCommunciation.commucateInitAall();
    }

    @Override
    public boolean getCommunication(String addr) {
        // Builds and caches the channel. It returns true only when the write characteristic is
        // found and notifications are enabled.
        return mCommunciation.getCommunication(addr);
    }

    @Override
    public boolean isCommunicte(String addr) {
        return mCommunciation.isCommunicte(addr);
    }

    @Override
    public void sendCmdAfterConnected(String addr) {
        BleManager.getInstance().sendCmdAfterConnected(addr);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
