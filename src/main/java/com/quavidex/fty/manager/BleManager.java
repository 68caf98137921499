/*
 * Drives BLE lights from the app: it finds devices, connects them one at a time, checks each link
 * with a handshake, and turns user actions into framed commands for the current target devices.
 * Scan results and auto-connect requests fill a wait queue, and the main-looper handler takes one
 * device from it only while no connection is in progress; the handshake and disconnect callbacks
 * clear that flag and ask for the next. User commands are framed by pack and added to a queue that
 * one background thread drains, writing each frame to every address in cmdDevices, and most
 * setters also store the value in DeviceControl. The handshake, time sync and first status read
 * skip the queue and write straight to one device. Results reach the UI as EventBus messages and
 * DeviceCallback calls on the main thread.
 */
package com.quavidex.fty.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quavidex.blelib.bleapi.BleUtils;
import com.quavidex.blelib.bleapi.BlockUtils;
import com.quavidex.fty.LightLifeApplication;
import com.quavidex.fty.R;
import com.quavidex.fty.bean.CmdBean;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.GroupDeviceBean;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.ble.BleApi;
import com.quavidex.fty.ble.DeviceCommand;
import com.quavidex.fty.ble.DeviceConnectModel;
import com.quavidex.fty.ble.DeviceStateCallback;
import com.quavidex.fty.ble.ScanRecordUtil;
import com.quavidex.fty.ble.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BleManager {
    private static final String TAG = BleManager.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static volatile BleManager instance;
    /**
     * While false, logShow prints nothing, so every logShow call here is silent; the direct Log.i
     * and Log.e calls still print.
     */
    private static boolean DEBUG = false;
    private BleApi mBleApi;
    /**
     * Devices seen in the current scan; startScan clears it and onScanCallback uses it to skip
     * repeated advertisements.
     */
    private ArrayList<DeviceBean> scanDevices = new ArrayList<>();
    /**
     * Devices that passed the handshake; initCmdGroup picks group targets from it, and
     * getConnectedDevices returns this same list rather than a copy.
     */
    private ArrayList<DeviceBean> connectedDevices = new ArrayList<>();
    /**
     * FIFO of devices waiting to connect; CONNECT_DEVICE removes the head only while no connection
     * is in progress.
     */
    private LinkedList<DeviceBean> waitConnectDevices = new LinkedList<>();
    /**
     * Framed commands waiting for the command thread; sendData adds at the tail and the thread
     * takes from the head.
     */
    private BlockingDeque<CmdBean> waitCmd = new LinkedBlockingDeque<>();
    /**
     * Retry count per MAC: addAutoConnectDevice sets 0, a successful handshake sets null, and a
     * failed connectDevice removes the entry; deviceDisConnected re-queues only while the value is
     * a number below RECONNECT_COUNT.
     */
    private HashMap<String, Integer> reconnect = new HashMap<>();
    private DeviceConnectModel deviceConnectModel;
    /**
     * Addresses that queued commands go to; the command thread copies it under this object's lock,
     * the same lock the synchronized target-setting methods hold.
     */
    private ArrayList<String> cmdDevices = new ArrayList<>();
    private String curMac;
    /**
     * Set when a device leaves the wait queue and cleared when its handshake succeeds, fails or
     * times out, or the link drops; while set no other connect starts.
     */
    private boolean isConnecting = false;
    private boolean sendOver = true;
    /**
     * Color strings loaded in init; formatTemperature turns a temperature into an index into this
     * array.
     */
    private String[] colorTemperature;
    private final int CONNECT_DEVICE = 1;
    private final int WAIT_CONNECT = 2;
    private Disposable mSubscribe;
    private DeviceCommand mDeviceCommand;
    private ObservableEmitter<byte[]> mEmitter;
    private boolean disConnectToMain;
    private String disConnectDeviceName = "";
    private String disConnectDeviceMac = "";
    private ArrayList<DeviceCallback> callbacks = new ArrayList<>();
    /**
     * Counts start at 0, so a device that keeps dropping before its handshake finishes is
     * re-queued for counts 0, 1 and 2, and the drop that finds 3 sends device_disconnected.
     */
    private static final int RECONNECT_COUNT = 3;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * first calls getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONNECT_DEVICE:
                    // Two WAIT_CONNECT timers may both have passed their check; one connect at a time.
                    if (isConnecting) break;
                    logShow("CONNECT_DEVICE" + "  waitConnectDevices1 size: " + waitConnectDevices.size());
                    if (waitConnectDevices.size() > 0) {
                        DeviceBean deviceBean = waitConnectDevices.removeFirst();
                        isConnecting = true;
                        connect(deviceBean.getDeviceMac());
                    } else {
                        isConnecting = false;
                    }
                    logShow("CONNECT_DEVICE" + "  waitConnectDevices2 size: " + waitConnectDevices.size());
                    break;
                case WAIT_CONNECT:
                    // The 100 ms check runs on RxJava's timer thread; the CONNECT_DEVICE message
                    // it posts is handled back on the handler's looper.
                    Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                        logShow("WAIT_CONNECT" + "  isConnecting: " + isConnecting);
                        if (!isConnecting)
                            handler.obtainMessage(CONNECT_DEVICE).sendToTarget();
                    });
                    break;
            }
        }
    };

    private BleManager() {

    }

    /**
     * Connection events from DeviceConnectModel: a new link starts the handshake, a drop chooses
     * between retrying and notifying, and each matching advertisement feeds the scan list and the
     * auto-connect queue.
     */
    DeviceStateCallback deviceStateCallback = new DeviceStateCallback() {

        @Override
        public void deviceConnected(String mac) {
            logShow("deviceConnected: " + mac);
            // Kept as the latest linked address; here it is only handed to shakeHands.
            curMac = mac;
            // 发送握手指令
            shakeHands(curMac);
        }

        @Override
        public void deviceDisConnected(String mac) {
            logShow("deviceDisConnected: " + mac);
            // The dropped device leaves connectedDevices whether or not its handshake had
            // finished.
            DeviceBean deviceBean = null;
            for (DeviceBean bean : connectedDevices) {
                if (bean.getDeviceMac().equals(mac)) {
                    deviceBean = bean;
                    break;
                }
            }
            if (deviceBean != null) {
                connectedDevices.remove(deviceBean);
            }
            // Cleared so the queue can move on even when the drop ended a handshake that was still
            // running.
            isConnecting = false;
            Integer count = reconnect.get(mac);
            DeviceBean bean = GreenDaoManager.getInstance().queryDevice(mac);
            logShow("mac: " + mac + "; count: " + count + "; getAutoConnect: " + bean.getAutoConnect());
            // Example: a device queued with count 0 that drops before its handshake finishes goes
            // to 1 and is queued again; a device whose handshake succeeded has a null count, so
            // its first drop sends device_disconnected.
            if (count != null && count < RECONNECT_COUNT && bean.getAutoConnect()) {
                count++;
                reconnect.put(mac, count);
                waitConnectDevices.add(bean);
            } else {
                sendEvent(new EventBusMessage("device_disconnected", mac));
            }
            // WAIT_CONNECT is posted after one second in both branches, so a re-queued device or
            // the next one in line gets its turn.
            Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        handler.obtainMessage(WAIT_CONNECT).sendToTarget();
                    });
        }

        @Override
        public void onScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
            ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(scanRecord);
            // Only advertisements whose service UUID list, as lowercase text, contains
            // DeviceCommand.SCAN_SERVICE are handled.
            if (scanRecordUtil == null || scanRecordUtil.getServiceUuids() == null ||
                    !scanRecordUtil.getServiceUuids().toString().toLowerCase().contains(DeviceCommand.SCAN_SERVICE))
                return;

            Log.i(TAG, "scanRecord: " + device.getName() + "; " + device.getAddress() + ": " + scanRecordUtil.getServiceUuids());
            // The duplicate check is a substring search of the list's string form for the address,
            // so it depends on what DeviceBean.toString prints.
            if (scanDevices.toString().contains(device.getAddress()))
                return;
            String mac = device.getAddress();
            DeviceBean bean = GreenDaoManager.getInstance().queryDevice(mac);
            // Unknown devices are stored with auto-connect off; known devices marked auto-connect
            // are queued for connection right away.
            if (bean == null) {
                bean = new DeviceBean(device.getName(), device.getAddress(), false);
                GreenDaoManager.getInstance().insertDevice(bean);
            } else {
                if (bean.getAutoConnect())
                    addAutoConnectDevice(bean);
                logShow("autoConnect: " + bean.getAutoConnect());
            }
            scanDevices.add(bean);
            sendEvent(new EventBusMessage("scan_device", mac));
        }
    };

    // 初始化蓝牙Service
    public void init(Context context) {
        // The command thread and emitter must exist before any sendData, and colorTemperature
        // before writeLightAppTemperature or formatTemperature is called.
        initBleService(context);
        // 初始化指令发送类
        mDeviceCommand = new DeviceCommand();
        // 处理APP端发送指令
        initCmd();
        // 初始化虚拟灯
        DeviceControl.getInstance().initLight(DeviceControl.VIRTUAL_DEVICE);
        // Makes the virtual device the only command target, so the command thread writes queued
        // frames nowhere until a real device or group is chosen.
        initVirtualDevice();
        // 添加虚拟灯到设备表
        if (GreenDaoManager.getInstance().queryDevice(DeviceControl.VIRTUAL_DEVICE) == null) {
            DeviceBean deviceBean = new DeviceBean(DeviceControl.VIRTUAL_DEVICE, DeviceControl.VIRTUAL_DEVICE, false);
            GreenDaoManager.getInstance().insertDevice(deviceBean);
        }
        // 初始色温颜色
        colorTemperature = LightLifeApplication.getInstance().getResources().getStringArray(R.array.temperature);
    }

    /**
     * Holds the same lock the command thread takes to copy cmdDevices, so the thread never copies
     * the list half-changed by this method.
     */
    public synchronized void initVirtualDevice() {
        cmdDevices.clear();
        cmdDevices.add(DeviceControl.VIRTUAL_DEVICE);
        DeviceControl.getInstance().initDevice(new DeviceBean("", DeviceControl.VIRTUAL_DEVICE));
        initCmdChange(DeviceControl.VIRTUAL_DEVICE);
    }

    /**
     * Must run before startScan, stopScan, connect or disconnect, which all use
     * deviceConnectModel, created only here.
     */
    public void initDeviceCallback(BleApi mBleApi) {
        this.mBleApi = mBleApi;
        // 处理设备连接相关
        deviceConnectModel = new DeviceConnectModel(mBleApi, deviceStateCallback);
    }

    /**
     * 初始化指令信息
     *
     * @param bean 当前设备实体类
     */
    public synchronized void initCmdDevice(DeviceBean bean) {
        logShow("initCmdDevice: " + bean.getDeviceMac());
        cmdDevices.clear();
        DeviceControl.getInstance().initDevice(bean);
        // After the clear this check always passes, so cmdDevices ends holding only this MAC.
        if (!cmdDevices.toString().contains(bean.getDeviceMac()))
            cmdDevices.add(bean.getDeviceMac());
        initCmdChange(bean.getDeviceMac());
    }

    /**
     * 多灯添加一个设备
     *
     * @param light 灯
     */
    public void addLight(Light light) {
        DeviceControl.getInstance().addLights(light);
    }

    /**
     * Returns false when DeviceControl rejects the group; callbacks are then pointed at the
     * virtual device and cmdDevices is left empty.
     */
    public synchronized boolean initCmdGroup(GroupBean bean) {
        logShow("initCmdGroup: " + bean.getId());
        cmdDevices.clear();
        if (DeviceControl.getInstance().initGroup(bean)) {
            List<GroupDeviceBean> groupDevices = GreenDaoManager.getInstance().queryGroupDevices(bean.getId());
            for (DeviceBean deviceBean : connectedDevices) {
                // Membership is a substring test of each connected MAC against the string form of
                // the group's device list.
                if (groupDevices.toString().contains(deviceBean.getDeviceMac()))
                    cmdDevices.add(deviceBean.getDeviceMac());
            }
            // Callbacks are told only the first target; with no connected member the list stays
            // empty and no callback runs, yet syncGroupSwitch still runs and true is returned.
            if (cmdDevices.size() > 0)
                initCmdChange(cmdDevices.get(0));
            syncGroupSwitch();
            return true;
        } else {
            initCmdChange(DeviceControl.VIRTUAL_DEVICE);
            return false;
        }
    }

    public void syncGroup() {
        // Does nothing while DeviceControl holds no group.
        if (DeviceControl.getInstance().getGroup() == null)
            return;
        logShow("syncGroup");
        DeviceControl.getInstance().syncGroup();

    }

    private void syncGroupSwitch() {
        if (DeviceControl.getInstance().getGroup() == null)
            return;
        logShow("syncGroupSwitch");
        DeviceControl.getInstance().syncGroupSwitch();
    }

    public boolean checkGroupOnline() {
        return DeviceControl.getInstance().checkGroupOnline();
    }

    public String getName() {
        return DeviceControl.getInstance().getName();
    }

    public GroupBean getGroup() {
        return DeviceControl.getInstance().getGroup();
    }

    public DeviceBean getDeviceBean() {
        return DeviceControl.getInstance().getDeviceBean();
    }

    public synchronized void unInitCmd() {
        // With cmdDevices empty the command thread still takes queued frames but writes them to no
        // device.
        cmdDevices.clear();
        DeviceControl.getInstance().unInit();
    }

    private void sendEvent(EventBusMessage eventBusMessage) {
        // Posts on the main thread whatever thread the caller is on, since callers include BLE
        // callbacks and RxJava timer threads.
        Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> EventBus.getDefault().post(eventBusMessage));
    }

    /**
     * 启动扫描
     */
    public void startScan(boolean force) {
        // Stops any running scan without a scan_stop event and clears the old results; scan_start
        // is posted at once while the new scan starts after 3 seconds.
        stopScan(false);
        scanDevices.clear();
        Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(aLong -> deviceConnectModel.startScan());
        sendEvent(new EventBusMessage("scan_start"));
    }

    /**
     * 停止扫描
     */
    public void stopScan(boolean notifyStop) {
        deviceConnectModel.stopScan();
        if (notifyStop) sendEvent(new EventBusMessage("scan_stop"));
    }

    // 初始化Service
    private void initBleService(Context context) {
        Intent bleServiceIntent = new Intent(context, BleApi.class);
        // From Android O onward the service is started with startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(bleServiceIntent);
        } else {
            context.startService(bleServiceIntent);
        }
    }

    /**
     * 根据Mac地址连接设备
     *
     * @param mac 设备蓝牙MAC
     */
    private void connect(String mac) {
        // On failure the retry entry is removed, the flag cleared and WAIT_CONNECT posted so the
        // next queued device is tried; on success the flag stays set until a callback clears it.
        if (!deviceConnectModel.connectDevice(mac)) {
            reconnect.remove(mac);
            isConnecting = false;
            handler.obtainMessage(WAIT_CONNECT).sendToTarget();
        }
    }

    /**
     * 手动断开与指定设备连接
     *
     * @param mac      设备蓝牙MAC
     * @param isManual 是否主动断开
     */
    public void disconnect(String mac, boolean isManual) {
        // isManual is only logged; the device stays in connectedDevices until deviceDisConnected
        // removes it.
        logShow("disconnect: " + isManual);
        deviceConnectModel.disconnectDevice(mac);
    }

    /**
     * 手动断开与所有设备连接
     */
    public void disconnect() {
        // Iterates a copy because disconnect(mac) removes entries from connectedDevices.
        for (DeviceBean bean : new ArrayList<>(connectedDevices)) {
            disconnect(bean.getDeviceMac());
        }
        // Emptying the queue keeps pending auto-connects from starting after the manual
        // disconnect.
        waitConnectDevices.clear();
        isConnecting = false;
    }

    /**
     * 手动断开与指定设备连接
     *
     * @param mac 设备蓝牙MAC
     */
    public void disconnect(String mac) {
        logShow("disconnect: " + mac);
        deviceConnectModel.disconnectDevice(mac);
        //手动断开
        DeviceBean deviceBean = null;
        for (DeviceBean bean : connectedDevices) {
            if (bean.getDeviceMac().equals(mac)) {
                deviceBean = bean;
                break;
            }
        }
        isConnecting = false;
        // device_disconnected is sent here only for a device in connectedDevices, so a device
        // still in its handshake produces no event from this method.
        if (deviceBean != null) {
            connectedDevices.remove(deviceBean);
            sendEvent(new EventBusMessage("device_disconnected", mac));
        }
    }

    /**
     * 查询全部参数状态
     */
    private void readAllParameter() {
        sendData(DeviceCommand.READ_LIGHT_STATUS, (byte) 0x01);
    }

    /**
     * 开关灯
     *
     * @param isOpen 是否打开
     */
    public void writeLightSwitch(boolean isOpen) {
        // The frame is only queued and reaches whatever cmdDevices holds when the command thread
        // takes it, while the stored on/off state goes to the targets at call time.
        sendData(DeviceCommand.LIGHT_SWITCH, (byte) (isOpen ? 0x01 : 0x00));
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setOnOff(mac, isOpen);
        }
    }

    /**
     * 设置灯的模式和对应模式的效果
     *
     * @param lightMode   灯模式
     * @param effectMode  灯效果
     * @param isSyncGroup 是否同步
     */
    private void writeLightMode(byte lightMode, byte effectMode, boolean isSyncGroup) {
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setLightMode(mac, lightMode);
            DeviceControl.getInstance().setLightEffect(mac, effectMode);
        }
        // With isSyncGroup set, the new mode reaches devices through DeviceControl.syncGroup
        // instead of a LIGHT_MODE frame.
        if (isSyncGroup) syncGroup();
        else sendData(DeviceCommand.LIGHT_MODE, lightMode, effectMode);
    }

    /**
     * 设置灯的模式和对应模式的效果
     *
     * @param lightMode  灯模
     * @param effectMode 效果
     */
    public void writeLightMode(byte lightMode, byte effectMode) {
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setLightMode(mac, lightMode);
            DeviceControl.getInstance().setLightEffect(mac, effectMode);
        }
        sendData(DeviceCommand.LIGHT_MODE, lightMode, effectMode);
    }

    /**
     * 设置灯的模式和颜色
     *
     * @param lightMode 灯模式
     * @param red       红
     * @param green     绿
     * @param blue      蓝
     */
    public void writeLightModeAndColor(byte lightMode, byte red, byte green, byte blue) {
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setLightMode(mac, lightMode);
            DeviceControl.getInstance().setLightEffect(mac, (byte) 1);
        }
        // The mode is sent with effect 1, then 150 ms later, from a timer thread, the color is
        // queued with white -1, which is 0xFF on the wire.
        sendData(DeviceCommand.LIGHT_MODE, lightMode, (byte) 1);
        Observable.timer(150, TimeUnit.MILLISECONDS).subscribe(aLong -> writeLightColor(red, green, blue, (byte) -1));
    }

    /**
     * 调节亮度
     *
     * @param brightness 亮度
     */
    public void writeLightBrightness(byte brightness) {
        sendData(DeviceCommand.LIGHT_BRIGHTNESS, brightness);
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setBrightness(mac, brightness);
        }
    }

    /**
     * 设置色温
     *
     * @param ctv 色温
     */
    public void writeLightTemperature(int ctv) {
        // Command 25 carries ctv cast to a byte: 200 is sent as 0xC8 (-56), while DeviceControl
        // keeps the int 200.
        sendData((byte) 25, (byte) ctv, (byte) 0x00);
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setColorTemperature(mac, ctv);
        }
    }

    /**
     * 设置APP端的色温
     *
     * @param ctv 色温
     */
    public void writeLightAppTemperature(int ctv) {
        // 获取当前色温值区间
        int key = formatTemperature(ctv);
        // 获取对应色值
        String color = colorTemperature[key];
        // 色值转换成RGB值
        int parseColor = Color.parseColor(color);
        // 拆分RGB值
        byte r = (byte) Color.red(parseColor);
        byte g = (byte) Color.green(parseColor);
        byte b = (byte) Color.blue(parseColor);
        // 发送数据
        sendData(DeviceCommand.LIGHT_COLOR_TEMPERATURE_APP, r, g, b, (byte) ctv);
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setColorTemperature(mac, ctv);
        }
    }

    /**
     * 设置RGB颜色
     *
     * @param red   红
     * @param green 绿
     * @param blue  蓝
     * @param white 白
     */
    public void writeLightColor(byte red, byte green, byte blue, byte white) {
        // In the ISFTY branch command 23 carries the RGB bytes twice and a fixed 0x64; white
        // reaches only the stored color, not the wire.
        if (DeviceCommand.ISFTY) {
            sendData((byte) 23, red, green, blue, red, green, blue, (byte) 0x64);
        } else {
            sendData(DeviceCommand.LIGHT_COLOR, red, green, blue, white);
        }
        Light.Color color = new Light.Color(red, green, blue, white);
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setColor(mac, color);
        }
    }

    /**
     * 律动亮度调节
     *
     * @param brightness 亮度
     */
    public void writeLightRhythmBrightness(byte brightness) {
        // Rhythm brightness and the rhythm on/off below are queued but not stored in
        // DeviceControl.
        sendData(DeviceCommand.LIGHT_RHYTHM_BRIGHTNESS, brightness);
    }

    /**
     * 律动控制（开/关）
     *
     * @param state 律动状态
     */
    public void writeLightRhythmStart(boolean state) {
        sendData(DeviceCommand.LIGHT_RHYTHM_CONTROL, (byte) (state ? 0x01 : 0x00));
    }

    /**
     * 设置灯速度
     *
     * @param speed 速度
     */
    public void writeLightSpeed(byte speed) {
        sendData(DeviceCommand.LIGHT_COLOR_SPEED, speed);
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setSpeed(mac, speed);
        }
    }

    /**
     * 设置灯信号灵敏度
     *
     * @param sensitivity 信号灵敏度
     */
    public void writeLightSensitivity(byte sensitivity) {
        sendData(DeviceCommand.LIGHT_COLOR_SENSITIVITY, sensitivity);
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setSensitivity(mac, sensitivity);
        }
    }

    /**
     * 查询自动开关灯设置
     */
    public void readLightAutoSwitch() {
        sendData(DeviceCommand.LIGHT_SWITCH_READ, (byte) 1);
    }

    /**
     * 连接后自动开灯功能开关
     *
     * @param isOpen true开 false关
     */
    public void writeAutoConnectSwitch(boolean isOpen) {
        // The flag is inverted on the wire only: true sends 0x00 and stores true.
        sendData(DeviceCommand.LIGHT_CONNECT_SWITCH_WRITE, (byte) (isOpen ? 0x00 : 0x01));
        // Each target's stored flag is set to !isOpen, so a true argument is stored as false.
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setConnectAutoOpenLight(mac, !isOpen);
        }
    }

    /**
     * 断开后自动关灯功能开关
     */
    public void writeAutoDisconnectedSwitch(boolean isOpen) {
        // Same inversion as writeAutoConnectSwitch: true sends 0x00 and stores true.
        sendData(DeviceCommand.LIGHT_DISCONNECTED_SWITCH_WIRTE, (byte) (isOpen ? 0x00 : 0x01));
        for (String mac : cmdDevices) {
            // As above, the stored flag is the negation of isOpen.
            DeviceControl.getInstance().setDisConnectAutoCloseLight(mac, !isOpen);
        }
    }

    /**
     * 同步手机系统时间
     *
     * @param mac 需要校准时间的设备
     */
    private void syncTime(String mac) {
        // Written directly to mac, skipping the queue; the year goes out as two bytes, high byte
        // first, and every other field as one byte.
        TimeUtil time = new TimeUtil(Calendar.getInstance());
        byte[] value = pack(DeviceCommand.SYNC_TIME,
                (byte) (time.getYear() >>> 8),
                (byte) (time.getYear()),
                (byte) (time.getMonth()),
                (byte) (time.getDay()),
                (byte) (time.getHour()),
                (byte) (time.getMinute()),
                (byte) (time.getSecond()),
                (byte) (time.getDayofWeek()));
        mBleApi.writeDataDirect(mac, value);
    }

    /**
     * 根据设备协议设置闹钟
     *
     * @param id          闹钟ID
     * @param onOff       开关状态
     * @param hour        时
     * @param minute      分
     * @param second      秒
     * @param weeks       重复信息
     * @param countDown   一次有效
     * @param isClockFlag 是否为闹钟标志位
     */
    public void setAlarmOn(byte id, boolean onOff, byte hour, byte minute, byte second,
                           TimeUtil.DayOfWeek[] weeks, boolean countDown, boolean isClockFlag) {
        // Each listed day sets bit 1 << getValue(): values 1 and 3 give 0x0A, and isClockFlag adds
        // 0x80 for 0x8A. With weeks null the byte stays 0 and the flag bit is not set.
        byte week = 0;
        if (weeks != null) {
            for (TimeUtil.DayOfWeek dayOfWeek : weeks) {
                week |= (byte) (1 << dayOfWeek.getValue());
            }
            if (isClockFlag) {
                week |= 0x80;
            }
        }
        sendData(DeviceCommand.CLOCK_WRITE, id, onOff ? DeviceCommand.ALARM_ON : DeviceCommand.ALARM_OFF, week, hour, minute, second, countDown ? (byte) 1 : (byte) 0);

        // The stored clock holds the same bytes as the frame, so the app's copy matches what was
        // sent.
        Light.Clock clock = new Light.Clock();
        clock.setNumber(id);
        clock.setEnable(onOff);
        clock.setWeek(week);
        clock.setHour(hour);
        clock.setMinute(minute);
        clock.setSecond(second);
        clock.setCountDownAction(countDown ? (byte) 1 : (byte) 0);
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().putClocks(mac, clock);
        }
    }

    /**
     * 查询固件闹钟生效信息
     */
    public void readAlarm() {
        sendData(DeviceCommand.CLOCK_READ, (byte) 0x01);
    }

    /**
     * 设置RGB色调调节
     *
     * @param red   红
     * @param green 绿
     * @param blue  蓝
     */
    public void setRGBAdjustment(byte red, byte green, byte blue) {
        sendData(DeviceCommand.LIGHT_RGB_ADJUSTMENT, red, green, blue);
        for (String mac : cmdDevices) {
            DeviceControl.getInstance().setRGBAdjustment(mac, red, green, blue);
        }
    }

    /**
     * 查询设备固件版本
     */
    public void readDeviceVersion() {
        sendData(DeviceCommand.DEVICE_VERSION, (byte) 0x01);
    }

    /**
     * 发送握手数据
     */
    public void shakeHands(String mac) {
        // Starts the 2-second handshake deadline, then writes the opening frame of five fixed
        // ASCII bytes straight to this device, since the queue only writes to cmdDevices.
        setTimer(mac);
        byte[] value = pack(DeviceCommand.SHAKE_HANDS, (byte) 'C', (byte) 'C', (byte) 'H', (byte) 'I', (byte) 'P');
        mBleApi.writeDataDirect(mac, value);
    }

    private void setTimer(String mac) {
        // If not disposed within 2 seconds, the device is disconnected and the flag cleared, so a
        // device that never answers cannot stall the wait queue.
        mSubscribe = Observable.timer(2, TimeUnit.SECONDS).filter(aLong -> true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    disconnect(mac);
                    isConnecting = false;
                });
    }

    private void disPosed() {
        // Cancels a pending deadline and forgets it; a second call does nothing.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
    }

    /**
     * 握手校验Key
     *
     * @param mac 设备MAC
     * @param ka  设备返回握手数据校验Key
     * @param kb  设备返回握手数据校验Key
     */
    public void shakeHands(String mac, byte ka, byte kb) {
        // The first deadline is replaced by a fresh 2 seconds for the confirmation; the device
        // keys are XORed before sending, so ka 0x01 is sent as 0x25 and kb 0x01 as 0x4D.
        disPosed();
        setTimer(mac);
        byte[] value = pack(DeviceCommand.SHAKE_HANDS_CONFIRMATION, (byte) 'C', (byte) 'C', (byte) 'H', (byte) 'I', (byte) 'P', (byte) (ka ^ 0x24), (byte) (kb ^ 0x4C));
        mBleApi.writeDataDirect(mac, value);
    }

    /**
     * 指令处理，按队列逐条发送，防止堵塞
     */
    private void initCmd() {
        // One endless thread owns all queued writes, so frames leave in the order sendData added
        // them.
        new Thread(() -> {
            while (true) {
                // Polls rather than blocking: with items waiting it takes one, otherwise it sleeps
                // 10 ms and checks again.
                if (waitCmd.size() > 0) {
                    try {
                        CmdBean cmd = waitCmd.take();
                        ArrayList<String> targets;
                        // Copying under the lock the target-setting methods hold gives one
                        // consistent target list per frame.
                        synchronized (BleManager.this) {
                            targets = new ArrayList<>(cmdDevices);
                        }
                        // No address is written when the first target is the virtual device;
                        // otherwise every target gets the same frame in list order, and an empty
                        // list emits nothing.
                        Observable.fromIterable(targets)
                                .filter(s -> !targets.get(0).equals(DeviceControl.VIRTUAL_DEVICE))
                                .subscribe(address -> logShow("onNext: " + mBleApi.writeDataDirect(address, cmd.getCmd())));
                    } catch (InterruptedException e) {
                        logShow("InterruptedException: " + e);
                        sendOver = true;
                    }
                    try {
                        // Keeps at least 40 ms between consecutive queued frames.
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Stores the emitter in mEmitter. The subscriber ignores every item.
        Observable.<byte[]>create(emitter -> mEmitter = emitter)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(bytes -> {
        });
    }

    /**
     * Only frames and enqueues; the write happens later on the command thread. The deque has no
     * capacity bound, so add does not fail on size.
     */
    private void sendData(byte cmd, byte... params) {
        byte[] value = pack(cmd, params);
        waitCmd.add(new CmdBean(cmd, value));
        logShow("add cmd");
    }

    /**
     * 握手成功回调
     *
     * @param mac 设备MAC
     */
    public void onHandShakeSuccess(String mac) {
        // Cancels the deadline, records the device once, sets its retry value to null so a later
        // drop sends device_disconnected instead of re-queuing, and posts WAIT_CONNECT for the
        // next queued device.
        Log.e(TAG, "onHandShakeSuccess");
        disPosed();
        DeviceBean queryDevice = GreenDaoManager.getInstance().queryDevice(mac);
        if (!connectedDevices.toString().contains(mac))
            connectedDevices.add(queryDevice);
        logShow("connectedDevices size: " + connectedDevices.size());
        isConnecting = false;
        reconnect.put(mac, null);
        handler.obtainMessage(WAIT_CONNECT).sendToTarget();
        // 初始化灯控设备
        DeviceControl.getInstance().initLight(mac);
        sendEvent(new EventBusMessage("device_connected", mac));
        // Time sync and, 100 ms later, the first status read go straight to this device rather
        // than through the queue.
        syncTime(mac);
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            byte[] value = pack(DeviceCommand.READ_LIGHT_STATUS, (byte) 0x01);
            logShow("READ_LIGHT_STATUS: " + mBleApi.writeDataDirect(mac, value));
        });
    }

    /**
     * 握手失败回调
     *
     * @param mac 设备MAC
     */
    public void onHandShakeFail(String mac) {
        Log.e(TAG, "onHandShakeFail");
        // Clearing the flag before disconnect lets the next queued device start.
        isConnecting = false;
        disconnect(mac);
    }

    public static BleManager getInstance() {
        // Creates the instance on the first call; later calls return that same object.
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /**
     * 添加设备到自动连接队列中
     *
     * @param bean 当前设备实体类
     */
    public void addAutoConnectDevice(DeviceBean bean) {
        logShow("addAutoConnectDevice1: " + bean.getDeviceMac());
        logShow("addAutoConnectDevice3: " + waitConnectDevices.size());
        // Already queued, judged by DeviceBean.equals: it is not added twice, only a WAIT_CONNECT
        // nudge is posted.
        if (waitConnectDevices.contains(bean)) {
            handler.obtainMessage(WAIT_CONNECT).sendToTarget();
            return;
        }
        logShow("addAutoConnectDevice2: " + bean.getDeviceMac());
        waitConnectDevices.add(bean);
        // Count 0 allows deviceDisConnected to re-queue this device up to three times.
        reconnect.put(bean.getDeviceMac(), 0);
        DeviceBean deviceBean = GreenDaoManager.getInstance().queryDevice(bean.getDeviceMac());
        // Auto-connect is stored as true, inserting the device if it has no row yet.
        if (deviceBean == null) {
            bean.setAutoConnect(true);
            GreenDaoManager.getInstance().insertDevice(bean);
        } else {
            deviceBean.setAutoConnect(true);
            GreenDaoManager.getInstance().updateDeviceAuto(deviceBean.getDeviceMac(), true);
        }
        handler.obtainMessage(WAIT_CONNECT).sendToTarget();
    }

    public ArrayList<DeviceBean> getScanDevices() {
        // Returns a copy, so callers cannot change the scan list.
        return new ArrayList<>(scanDevices);
    }

    public ArrayList<DeviceBean> getConnectedDevices() {
        return connectedDevices;
    }

    public void setCmdDevices(ArrayList<String> cmdDevices) {
        // Replaces the list object; the command thread uses whatever list is set when it next
        // takes a frame.
        this.cmdDevices = cmdDevices;
    }

    public ArrayList<String> getCmdDevices() {
        return cmdDevices;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    private void logShow(String msg) {
        if (!DEBUG)
            return;
        Log.e(TAG, msg);
    }

    private byte[] pack(byte cmd, byte... values) {
        // Layout is header, cmd, length, params, then two CRC bytes: 3 params make an 8-byte array
        // whose length byte is 6 (params plus 3).
        byte[] value = new byte[values.length + 5];
        value[0] = DeviceCommand.APP_DEVICE;
        value[1] = cmd;
        value[2] = (byte) (values.length + 3);
        System.arraycopy(values, 0, value, 3, values.length);
        // The CRC is taken over the whole array while its last two slots are still zero, and its
        // two bytes are stored in the reverse of getShortToByte's order.
        byte[] crc16 = BleUtils.getShortToByte(BlockUtils.crc16Check(value));
        value[value.length - 2] = crc16[1];
        value[value.length - 1] = crc16[0];
        return value;
    }

    /**
     * 发送数据数据回调
     *
     * @param mac  设备MAC
     * @param data 发送数据
     */
    public void writeDataCallback(String mac, byte[] data) {
        // Only logs, so while DEBUG is false it has no effect.
        logShow("mac: " + mac + "; data: " + BleUtils.byteArrayToString(data));
    }

    public void mtuChangedCallBack(int mtu) {
        logShow("mtu: " + mtu);
    }

    public void sendCmdAfterConnected(String mac) {
    }

    public Light getLight() {
        return DeviceControl.getInstance().getCmdLight();
    }

    public Light getLight(String mac) {
        return DeviceControl.getInstance().getLight(mac);
    }

    /**
     * 清除队列中所有该指令
     *
     * @param cmd 指令
     */
    public void clearCmd(byte cmd) {
        // Only frames still queued with this head byte are removed; one already taken by the
        // command thread still goes out. The deque's weakly consistent iterator allows removal
        // inside this loop.
        for (CmdBean entity : waitCmd) {
            if (entity.getCmdHead() == cmd)
                waitCmd.remove(entity);
        }
    }

    /**
     * 根据APP色温格式化色值区间
     *
     * @param temperature 色温
     * @return 色值
     */
    public int formatTemperature(int temperature) {
        // Shifts by 64 and buckets by 7: 100 gives 164 and index 23; 200 gives 264, then 9, then
        // 1; 0 gives 64 and index 9. An input of 255 (sum 319) returns the last index directly.
        temperature += 64;
        if (temperature == 319) {
            return colorTemperature.length - 1;
        } else {
            int i = temperature > 255 ? temperature - 255 : temperature;
            return i / 7;
        }
    }

    /**
     * 添加设备回调监听
     *
     * @param callback 设备回调接口
     */
    public void addDeviceCallback(DeviceCallback callback) {
        // Registered callbacks are told of each change of command target through initCmdChange.
        callbacks.add(callback);
    }

    /**
     * 移除设备回调监听
     *
     * @param callback 设备回调接口
     */
    public void removeCallback(DeviceCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 指令发送设备改变回调
     *
     * @param mac 设备MAC
     */
    private void initCmdChange(String mac) {
        // Each registered callback receives the target address on the main thread.
        Observable.fromIterable(callbacks)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback -> callback.initCmdChange(mac));
    }

    /**
     * This class only stores the next three values; nothing here reads them.
     */
    public boolean isDisConnectToMain() {
        return disConnectToMain;
    }

    public void setDisConnectToMain(boolean disConnectToMain) {
        this.disConnectToMain = disConnectToMain;
    }

    public String getDisConnectDeviceName() {
        return disConnectDeviceName;
    }

    public void setDisConnectDeviceName(String disConnectDeviceName) {
        this.disConnectDeviceName = disConnectDeviceName;
    }

    public String getDisConnectDeviceMac() {
        return disConnectDeviceMac;
    }

    public void setDisConnectDeviceMac(String disConnectDeviceMac) {
        this.disConnectDeviceMac = disConnectDeviceMac;
    }
}
