/*
 * Holds the current control target, either one device or one group, and a cache of Light objects
 * keyed by MAC that the setters keep up to date. initDevice or initGroup chooses the target and
 * sets cmdMac, the MAC that syncing reads from. For a group, cmdMac is the first connected device
 * whose MAC appears in the group's stored members. The read*Test methods build frames from the
 * VIRTUAL_DEVICE light. Each frame is byte -35, a command byte, a length of payload plus 3, the
 * payload, and then two CRC16 bytes. syncGroupSwitch and syncGroup replay the cmdMac light's state
 * through BleManager as writes spaced 100 ms apart.
 */
package com.quavidex.fty.manager;

import android.text.TextUtils;

import com.quavidex.blelib.bleapi.BleUtils;
import com.quavidex.blelib.bleapi.BlockUtils;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.GroupDeviceBean;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.ble.DeviceCommand;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DeviceControl {
    public static final String VIRTUAL_DEVICE = "VirtualDevice";
    private String name;
    /**
     * Every setter calls lights.get(mac) with no check, so a MAC that has no initLight entry
     * throws NullPointerException.
     */
    private HashMap<String, Light> lights = new HashMap<>();
    private GroupBean group;
    private DeviceBean deviceBean;
    /**
     * Empty when no group member is connected. getCmdLight then replaces it with VIRTUAL_DEVICE.
     */
    private String cmdMac;

    private DeviceControl() {
    }

    private volatile static DeviceControl instance;

    protected static DeviceControl getInstance() {
        if (instance == null) {
            instance = new DeviceControl();
        }
        return instance;
    }

    /**
     * Clears group so that only the device target is set. cmdMac becomes the device's own MAC.
     */
    protected void initDevice(DeviceBean bean) {
        deviceBean = bean;
        group = null;
        name = bean.getDeviceName();
        cmdMac = bean.getDeviceMac();
    }

    /**
     * Returns true only when a connected device belongs to the group. Otherwise cmdMac stays ""
     * and deviceBean stays null.
     */
    protected boolean initGroup(GroupBean bean) {
        cmdMac = "";
        deviceBean = null;
        group = bean;
        name = bean.getGroupName();
        List<GroupDeviceBean> groupDevices = GreenDaoManager.getInstance().queryGroupDevices(bean.getId());
        List<DeviceBean> connected = BleManager.getInstance().getConnectedDevices();
        for (DeviceBean device : connected) {
            // Membership is a substring test against the list's toString text, so it relies on
            // that text containing each member's MAC.
            if (groupDevices.toString().contains(device.getDeviceMac())) {
                cmdMac = device.getDeviceMac();
                break;
            }
        }
        return !TextUtils.isEmpty(cmdMac);
    }

    /**
     * Needs a prior initGroup, because group.getId() is called directly. It updates cmdMac only on
     * a match and leaves it unchanged otherwise.
     */
    protected boolean checkGroupOnline() {
        List<GroupDeviceBean> groupDevices = GreenDaoManager.getInstance().queryGroupDevices(group.getId());
        List<DeviceBean> connected = BleManager.getInstance().getConnectedDevices();
        for (DeviceBean device : connected) {
            if (groupDevices.toString().contains(device.getDeviceMac())) {
                cmdMac = device.getDeviceMac();
                return true;
            }
        }
        return false;
    }

    protected GroupBean getGroup() {
        return group;
    }

    protected DeviceBean getDeviceBean() {
        return deviceBean;
    }

    protected void addLights(Light light) {
        lights.put(light.getMac(), light);
    }

    /**
     * Leaves cmdMac and the lights cache untouched, so cached states survive the reset.
     */
    protected void unInit() {
        name = null;
        group = null;
        deviceBean = null;
    }

    protected String getName() {
        return name;
    }

    protected void setOnOff(String mac, boolean isOnOff) {
        lights.get(mac).setOnOff(isOnOff);
        // Only on/off changes post the UI refresh event. The other setters update the cache
        // silently.
        EventBus.getDefault().post(new EventBusMessage("EVENT_MAIN_UPDATE_UI"));
    }

    protected void setLightMode(String mac, byte mode) {
        lights.get(mac).setLightMode(mode);
    }

    protected void setLightEffect(String mac, byte effect) {
        lights.get(mac).setLightEffect(Protocol.transformLightEffect(effect));
    }

    protected void setBrightness(String mac, byte brightness) {
        lights.get(mac).setBrightness(brightness);
    }

    protected void setColorTemperature(String mac, int colorTemperature) {
        lights.get(mac).setColorTemperature(colorTemperature);
    }

    protected void setColor(String mac, Light.Color color) {
        lights.get(mac).setColor(color);
    }

    protected void setSpeed(String mac, byte speed) {
        lights.get(mac).setSpeed(speed);
    }

    protected void setSensitivity(String mac, byte sensitivity) {
        lights.get(mac).setSensitivity(sensitivity);
    }

    protected void putModeColors(String mac, byte mode, byte[] colors) {
        lights.get(mac).putModeColors(mode, colors);
    }

    /**
     * Uses the colours stored for the light's current mode, or 32 zero bytes if none are stored.
     * For 32 colours the frame is 37 bytes with length byte 35.
     */
    protected byte[] readModeColorTest() {
        Light light = getLight(VIRTUAL_DEVICE);
        byte[] colors = light.getModeColors(light.getLightMode());

        if (colors == null) {
            colors = new byte[32];
        }
        // frame: head, command, length, payload, crc16
        byte[] bData = new byte[colors.length + 5];

        bData[0] = (byte) -35;
        bData[1] = (byte) 25;
        bData[2] = (byte) (colors.length + 3);
        System.arraycopy(colors, 0, bData, 3, colors.length);

        // crc16Check receives the whole frame while its last two bytes are still zero. The result
        // is then written with crc16[1] before crc16[0].
        byte[] crc16 = BleUtils.getShortToByte((BlockUtils.crc16Check(bData)));
        bData[bData.length - 2] = crc16[1];
        bData[bData.length - 1] = crc16[0];

        return bData;
    }

    protected byte[] readLightAutoSwitchTest() {
        Light light = getLight(VIRTUAL_DEVICE);

        // Seven payload bytes, of which only the first two carry the flags and the rest stay zero.
        // The frame is 12 bytes with length byte 10.
        byte[] cData = new byte[7];
        cData[0] = (byte) (light.isConnectAutoOpenLight() ? 1 : 0);
        cData[1] = (byte) (light.isDisConnectAutoCloseLight() ? 1 : 0);

        byte[] bData = new byte[cData.length + 5];
        bData[0] = (byte) -35;
        bData[1] = DeviceCommand.LIGHT_SWITCH_READ;
        bData[2] = (byte) (cData.length + 3);

        System.arraycopy(cData, 0, bData, 3, cData.length);

        byte[] crc16 = BleUtils.getShortToByte((BlockUtils.crc16Check(bData)));
        bData[bData.length - 2] = crc16[1];
        bData[bData.length - 1] = crc16[0];
        return bData;
    }

    protected void setConnectAutoOpenLight(String mac, boolean connectAutoOpenLight) {
        // *注意 这里APP显示对调
        lights.get(mac).setConnectAutoOpenLight(!connectAutoOpenLight);
    }

    /**
     * Stores the negation of the argument, the same swap as setConnectAutoOpenLight.
     */
    protected void setDisConnectAutoCloseLight(String mac, boolean disConnectAutoCloseLight) {
        lights.get(mac).setDisConnectAutoCloseLight(!disConnectAutoCloseLight);
    }

    protected void setCountDownTimer(String mac, Light.CountDownTimer countDownTimer) {
        lights.get(mac).setCountDownTimer(countDownTimer);
    }

    /**
     * Returns null when no timer is cached. Otherwise the 5-byte payload is enable, hour, minute,
     * second and action, giving a 10-byte frame with length byte 8.
     */
    protected byte[] readCountdownTest() {
        Light light = getLight(VIRTUAL_DEVICE);

        if (light.getCountDownTimer() == null) {
            return null;
        }
        byte[] cData = new byte[5];
        cData[0] = (byte) (light.getCountDownTimer().isEnable() ? 1 : 0);
        cData[1] = light.getCountDownTimer().getHour();
        cData[2] = light.getCountDownTimer().getMinute();
        cData[3] = light.getCountDownTimer().getSecond();
        cData[4] = light.getCountDownTimer().getCountDownAction();

        byte[] bData = new byte[cData.length + 5];

        bData[0] = (byte) -35;
        bData[1] = (byte) 51;
        bData[2] = (byte) (cData.length + 3);

        System.arraycopy(cData, 0, bData, 3, cData.length);

        byte[] crc16 = BleUtils.getShortToByte((BlockUtils.crc16Check(bData)));
        bData[bData.length - 2] = crc16[1];
        bData[bData.length - 1] = crc16[0];

        return bData;
    }

    protected void putClocks(String mac, Light.Clock clock) {
        // Clocks are keyed by their number, so a clock with an existing number replaces the old
        // one.
        lights.get(mac).putClocks(clock.getNumber(), clock);
    }

    protected void setRGBAdjustment(String mac, int r, int g, int b) {
        Light light = lights.get(mac);
        light.setOrderR(r);
        light.setOrderG(g);
        light.setOrderB(b);
    }

    protected void removeClock(String mac, byte number) {
        // The int cast boxes the key as Integer to match the map's keys; a boxed Byte would never
        // match one.
        lights.get(mac).getClocks().remove((int) number);
    }

    /**
     * Returns null when there is no clock map. Each clock takes 7 bytes in the map's iteration
     * order, so two clocks give a 14-byte payload and a 19-byte frame with length 17. With 18 or
     * more clocks the length byte passes 127 and wraps negative.
     */
    protected byte[] readAlarmTest() {
        Light light = getLight(VIRTUAL_DEVICE);
        HashMap<Integer, Light.Clock> clocks = light.getClocks();

        if (clocks == null) {
            return null;
        }

        byte[] cData = new byte[clocks.size() * 7];
        Set<Map.Entry<Integer, Light.Clock>> entrySet = clocks.entrySet();
        Iterator<Map.Entry<Integer, Light.Clock>> iterator = entrySet.iterator();
        for (int i = 0; iterator.hasNext(); i++) {
            Map.Entry<Integer, Light.Clock> next = iterator.next();
            Light.Clock c = next.getValue();
            int position = i * 7;
            cData[position] = c.getNumber();
            cData[position + 1] = (byte) (c.isEnable() ? 1 : 0);
            cData[position + 2] = c.getWeek();
            cData[position + 3] = c.getHour();
            cData[position + 4] = c.getMinute();
            cData[position + 5] = c.getSecond();
            cData[position + 6] = c.getCountDownAction();
        }

        byte[] bData = new byte[cData.length + 5];

        bData[0] = (byte) -35;
        bData[1] = DeviceCommand.CLOCK_READ;
        bData[2] = (byte) (cData.length + 3);

        System.arraycopy(cData, 0, bData, 3, cData.length);

        byte[] crc16 = BleUtils.getShortToByte((BlockUtils.crc16Check(bData)));
        bData[bData.length - 2] = crc16[1];
        bData[bData.length - 1] = crc16[0];

        return bData;
    }

    /**
     * Replacing the empty value with VIRTUAL_DEVICE persists, and the result is null if no light
     * is stored under that key.
     */
    protected Light getCmdLight() {
        if (TextUtils.isEmpty(cmdMac)) {
            cmdMac = VIRTUAL_DEVICE;
        }
        return lights.get(cmdMac);
    }

    /**
     * An unknown MAC gets a fresh default Light that is not cached, so changes made to it are
     * lost.
     */
    protected Light getLight(String mac) {
        if (lights.get(mac) != null) {
            return lights.get(mac);
        }
        return new Light();
    }

    /**
     * Replaces any cached light for this MAC with defaults: on, mode 1, CLASSIC effect, brightness
     * 20, speed 20, temperature 255, red, and channel order R=0, G=1, B=2. The order is set after
     * put, but it changes the same stored object.
     */
    public void initLight(String mac) {
        Light light = new Light();
        light.setMac(mac);
        light.setOnOff(true);
        light.setLightMode((byte) 1);
        light.setLightEffect(Light.LightEffect.CLASSIC);
        light.setBrightness((byte) 20);
        light.setSpeed((byte) 20);
        light.setColorTemperature(255);
        light.setColor(new Light.Color((byte) 255, (byte) 0, (byte) 0));
        lights.put(light.getMac(), light);

        light.setOrderR(0);
        light.setOrderG(1);
        light.setOrderB(2);

        light.setSensitivity(100);
    }

    // 开/关灯后同步组灯
    public void syncGroupSwitch() {
        // The light is captured now, so the delayed writes send this snapshot's values. The switch
        // is written at once, the mode at 100 ms on the main thread, and the rest of syncGroup at
        // 200 ms.
        Light light = getLight(cmdMac);
        BleManager.getInstance().writeLightSwitch(light.isOnOff());
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timer ->
                        BleManager.getInstance().writeLightMode(light.getLightMode(), (byte) 0)
                );

        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timer ->
                        syncGroup()
                );
    }

    // 对组进行操作后同步组灯
    public void syncGroup() {
        // Picks the writes from the cmdMac light's mode. Delayed brightness writes use
        // Observable.timer without observeOn, so they run on RxJava's computation scheduler.
        Light light = getLight(cmdMac);
        byte lightMode = light.getLightMode();

        if (lightMode == DeviceCommand.MODE_WHITE) {
            BleManager.getInstance().writeLightAppTemperature(light.getColorTemperature());

            Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(timer -> {
                BleManager.getInstance().writeLightBrightness(light.getBrightness());
            });

        } else if (lightMode == DeviceCommand.MODE_COLOR) {
            Light.Color color = light.getColor();
            BleManager.getInstance().writeLightColor(color.getR(), color.getG(), color.getB(), (byte) -1);

            Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(timer -> {
                BleManager.getInstance().writeLightBrightness(light.getBrightness());
            });
        } else if (lightMode == DeviceCommand.RHYTHM_DEVICE) {
            BleManager.getInstance().writeLightBrightness(light.getBrightness());
        } else if (lightMode == DeviceCommand.RHYTHM_APP || lightMode == DeviceCommand.RHYTHM_MUSIC) {
            // these modes need no further sync
        } else {
            // Any mode not matched above is handled as an effect mode: speed first, then
            // brightness 100 ms later.
            BleManager.getInstance().writeLightSpeed(light.getSpeed());
            Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(timer -> {
                BleManager.getInstance().writeLightBrightness(light.getBrightness());
            });
        }
    }

}
