/*
 * Parses notification frames received from a BLE light. praseData checks the header byte, the
 * length byte and a trailing two-byte CRC, then strips the three header bytes and the CRC and
 * sends the remaining body, by command byte, to a private handler. Each handler checks the body
 * length it needs, builds or updates a Light through BleManager or DeviceControl, and posts an
 * EventBusMessage whose string key tells subscribers what changed. The handshake handlers call
 * back into BleManager instead, and command acknowledgements are only logged.
 */
package com.quavidex.fty.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Color;
import android.util.Log;

import com.quavidex.blelib.bleapi.BleUtils;
import com.quavidex.blelib.bleapi.BlockUtils;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.bean.SceneColorBean;
import com.quavidex.fty.ble.DeviceCommand;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no per-device state besides the log tag; results go to the BleManager and DeviceControl
 * singletons or to the default EventBus.
 */
public class Protocol {
    private static final String TAG = Protocol.class.getSimpleName();

    /**
     * 解析数据协议入口
     *
     * @param mac
     * @param characteristic
     */
    public void praseData(String mac, BluetoothGattCharacteristic characteristic) {
        // Reads the characteristic's current value bytes and hands them to the byte-array
        // overload, so both entry points share one validation path.
        praseData(mac, characteristic.getValue());
    }

    public void praseData(String mac, byte[] data) {
        loge("receive data: " + BleUtils.byteArrayToString(data));
        // Null and frames of two bytes or fewer are rejected before any index is read; the inner
        // test then demands at least five bytes (header, command, length and two CRC bytes) and
        // the expected first byte.
        if (data != null && data.length > 2) {
            if (data.length >= 5 && data[0] == DeviceCommand.DEVICE_APP) {
                byte[] crc16 = null;
                // The length byte must equal the frame length minus the two CRC bytes; it is a
                // signed byte, so only frames up to 129 bytes can pass. Example: a 10-byte frame
                // needs data[2] == 8.
                if (data[2] != data.length - 2) {
                    loge("Data size does not meet the protocol specification");
                } else {
                    // getShortToByte yields {high, low}, and the comparison below expects the low
                    // byte second to last and the high byte last. Example: a CRC of 0x1234
                    // requires the frame to end with 0x34, 0x12.
                    crc16 = getShortToByte(
                            BlockUtils.crc16Check(data));
                    if (data[data.length - 1] != crc16[0] ||
                            data[data.length - 2] != crc16[1]) {
                        loge("CRC 16 double byte check error");
                    } else {
                        byte cmdType = data[1];
                        // The body is everything between the three header bytes and the CRC:
                        // data[2] - 3 bytes from index 3. For the 10-byte example that is indices
                        // 3 to 7, five bytes.
                        byte[] body = new byte[data[2] - 3];
                        System.arraycopy(data, 3, body, 0, body.length);
                        // Command bytes with no matching case are dropped without a log line.
                        switch (cmdType) {
                            case DeviceCommand.SHAKE_HANDS:
                                notifyShakeHands(mac, body);
                                break;
                            case DeviceCommand.SHAKE_HANDS_CONFIRMATION:
                                notifyShakeHandsConfirmation(mac, body);
                                break;
                            case DeviceCommand.READ_LIGHT_STATUS:
                                readLightProperties(mac, body);
                                break;
                            // These acknowledgement commands share one handler, which receives the
                            // command byte so the log can tell them apart.
                            case DeviceCommand.LIGHT_SWITCH:
                            case DeviceCommand.LIGHT_MODE:
                            case DeviceCommand.LIGHT_BRIGHTNESS:
                            case 20:
                            case DeviceCommand.LIGHT_COLOR:
                            case DeviceCommand.LIGHT_COLOR_SPEED:
                            case DeviceCommand.LIGHT_COLOR_SENSITIVITY:
                            case DeviceCommand.LIGHT_RGB_ADJUSTMENT:
                                sendCommandResult(mac, body, cmdType);
                                break;
                            case 25:
                                readModeColors(mac, body);
                                break;
                            case DeviceCommand.LIGHT_SWITCH_READ:
                                readConDisConOperate(mac, body);
                                break;
                            case 51:
                                readCountDown(mac, body);
                                break;
                            case DeviceCommand.CLOCK_READ:
                                readClock(mac, body);
                                break;
                            case 82:
                                notifyRhythm(mac, body);
                                break;
                        }
                    }
                }
            } else {
                loge("Data size or protocol header does not meet the protocol specification");
            }
        } else {
            loge("byte is null or too short");
        }
    }

    /**
     * 通知音乐节奏状态
     *
     * @param mac
     * @param body
     */
    private void notifyRhythm(String mac, byte[] body) {
        Light light = DeviceControl.getInstance().getCmdLight();

        // Status is reported only for the light currently selected as the command target; frames
        // from other MACs, or frames that arrive when no light is selected, are ignored.
        if (light == null || !light.getMac().equals(mac)) return;
        if (body.length < 1) {
            loge("rhythm data too short");
            return;
        }

        boolean status = false;
        // Any first byte other than 1 counts as off.
        if (body[0] == 1) status = true;
        EventBusMessage eventBusMessage = new EventBusMessage("MSG_EVENT_RHYTHM_STATUS", status);
        EventBus.getDefault().post(eventBusMessage);
    }


    /**
     * 通知握手包
     *
     * @param mac
     */
    private void notifyShakeHands(String mac, byte[] data) {
        // Only bytes 5 and 6 of the body are passed on, so seven bytes is the minimum.
        if (data.length < 7) {
            loge("shake hand data too short");
            return;
        }
        BleManager.getInstance().shakeHands(mac, data[5], data[6]);
    }

    /**
     * 通知握手结果
     *
     * @param mac
     */
    private void notifyShakeHandsConfirmation(String mac, byte[] data) {
        if (data.length < 6) {
            loge("shake hand ack data error");
            return;
        }
        // Byte 5 equal to 0 means success; otherwise failure is reported only when byte 8 exists
        // and equals 1, and any other content is logged with neither BleManager callback made.
        if (data[5] == 0) {
            BleManager.getInstance().onHandShakeSuccess(mac);
        } else if (data.length > 8 && data[8] == 1) {
            BleManager.getInstance().onHandShakeFail(mac);
        } else {
            loge("shake hand ack data error");
        }
    }


    /**
     * 解析 上报设备属性
     *
     * @param mac
     * @param data
     */
    private void readLightProperties(String mac, byte[] data) {
        // DeviceCommand.ISFTY selects one of two layouts. Both share bytes 0 to 4 (on/off, mode,
        // effect, brightness, speed), and each minimum length covers the last byte its layout
        // reads (10 or 13).
        if (data.length < (DeviceCommand.ISFTY ? 11 : 14)) {
            loge("light properties data too short");
            return;
        }
        // A fresh Light is built from this frame alone, so fields not set below keep whatever
        // defaults Light gives them.
        Light light = new Light();
        light.setMac(mac);
        if (data[0] == 1) {
            light.setOnOff(true);
        } else {
            light.setOnOff(false);
        }
        light.setLightMode(data[1]);
        light.setLightEffect(transformLightEffect(data[2]));
        light.setBrightness(data[3]);
        light.setSpeed(data[4]);
        if (DeviceCommand.ISFTY) {
            // Little-endian 16-bit value from bytes 6 (low) and 7 (high); the masks stop sign
            // extension. Example: 0x10 and 0x27 give 0x2710 = 10000.
            light.setColorTemperature((data[6] & 0x00ff) | (data[7] << 8 & 0xFF00));
            light.setColor(new Light.Color(data[8], data[9], data[10]));
            // This layout has no channel-order or sensitivity bytes, so fixed values are stored
            // and byte 5 is not read.
            light.setOrderR(0);
            light.setOrderG(1);
            light.setOrderB(2);
            light.setSensitivity(100);
        } else {
            light.setSensitivity(data[5]);
            light.setColor(new Light.Color(data[6], data[7], data[8]));
            light.setOrderR(data[10]);
            light.setOrderG(data[11]);
            light.setOrderB(data[12]);
            // Here colour temperature is a single unsigned byte, so 0xFF reads as 255 rather than
            // -1.
            light.setColorTemperature(data[9] & 0x00ff);
            light.setDeviceRhythm((data[13] & 0xff) == 0x01);
        }
        BleManager.getInstance().addLight(light);
        EventBusMessage eventBusMessage = new EventBusMessage("MSG_EVENT_LIGHT_STATUS", light);
        EventBus.getDefault().post(eventBusMessage);
    }

    /**
     * 上报命令执行的结果
     */
    private void sendCommandResult(String mac, byte[] data, byte cmdType) {
        if (data.length < 1) {
            loge("command result data too short");
            return;
        }
        boolean result = true;
        // Success only when the first body byte is exactly 1; the result is logged and not
        // forwarded anywhere.
        if (data[0] != 1) {
            result = false;
        }
        logi("cmdType: " + cmdType + " result: " + result);
    }

    /**
     * 解析 上报模式的颜色数据
     *
     * @param mac
     * @param data
     */
    private void readModeColors(String mac, byte[] data) {
        if (data.length < 1) {
            loge("mode color data too short");
            return;
        }
        // The first body byte is skipped; the rest is read in four-byte groups of red, green, blue
        // and speed.
        byte[] array = new byte[data.length - 1];
        System.arraycopy(data, 1, array, 0, array.length);
        List<SceneColorBean> sceneColors = new ArrayList<>();
        // Integer division drops a trailing partial group. Example: a 10-byte body leaves 9 bytes,
        // giving two groups and one ignored byte.
        for (int i = 0; i < array.length / 4; ++i) {
            // An all-zero group, speed included, is treated as an empty slot and left out of the
            // list.
            if (array[i * 4] == 0 && array[i * 4 + 1] == 0 && array[i * 4 + 2] == 0
                    && array[i * 4 + 3] == 0) {
                continue;
            }
            // Masking with 0xFF turns the signed bytes into 0-255 channel values for Color.rgb.
            int color = Color.rgb(array[i * 4] & 0xFF, array[i * 4 + 1] & 0xFF
                    , array[i * 4 + 2] & 0xFF);
            byte speed = array[i * 4 + 3];
            SceneColorBean colorBean = new SceneColorBean(color, speed);
            sceneColors.add(colorBean);
        }
        // The filtered list is stored on the light DeviceControl holds for this MAC and is also
        // posted as the event payload.
        DeviceControl.getInstance().getLight(mac).setSceneColors(sceneColors);
        EventBusMessage eventBusMessage = new EventBusMessage("MSG_EVENT_MODE_COLOR", sceneColors);
        EventBus.getDefault().post(eventBusMessage);
    }

    /**
     * 解析连接断开操作
     *
     * @param mac
     * @param data
     */
    private void readConDisConOperate(String mac, byte[] data) {
        boolean conAoc = false;
        boolean disConAoc = false;

        if (data.length < 2) {
            loge("connect operate data too short");
            return;
        }
        // Each flag is true only for the exact value 1.
        if (data[0] == 1) conAoc = true;
        if (data[1] == 1) disConAoc = true;

        // Updates the light already held for this MAC, then hands it back to DeviceControl before
        // notifying.
        Light light = DeviceControl.getInstance().getLight(mac);
        light.setConnectAutoOpenLight(conAoc);
        light.setDisConnectAutoCloseLight(disConAoc);
        DeviceControl.getInstance().addLights(light);
        EventBusMessage eventBusMessage = new EventBusMessage("MSG_EVENT_CON_DISCON_ON_OFF", light);
        EventBus.getDefault().post(eventBusMessage);
    }


    /**
     * 解析 读倒计时信息通知
     *
     * @param mac
     * @param data
     */
    private void readCountDown(String mac, byte[] data) {
        if (data.length < 5) {
            loge("count down data too short");
            return;
        }
        Light light = DeviceControl.getInstance().getLight(mac);
        // Body layout: enable flag, hour, minute, second, action; a new timer replaces the
        // previous one on the light.
        Light.CountDownTimer countDownTimer = new Light.CountDownTimer();
        countDownTimer.setEnable(data[0] == 1 ? true : false);
        countDownTimer.setHour(data[1]);
        countDownTimer.setMinute(data[2]);
        countDownTimer.setSecond(data[3]);
        countDownTimer.setCountDownAction(data[4]);
        light.setCountDownTimer(countDownTimer);
        DeviceControl.getInstance().addLights(light);
        EventBusMessage eventBusMessage = new EventBusMessage("MSG_EVENT_READ_COUNTDDOWN", light);
        EventBus.getDefault().post(eventBusMessage);
    }

    /**
     * 解析 读闹钟信息通知
     *
     * @param mac
     * @param data
     */
    private void readClock(String mac, byte[] data) {
        Light light = DeviceControl.getInstance().getLight(mac);
        Light.Clock clock;
        // Stored clocks are cleared first, so the light ends up holding only the records in this
        // frame; an empty body clears them all and still posts the event.
        light.getClocks().clear();
        // Each record is seven bytes (number, enable, week, hour, minute, second, action); a
        // trailing partial record is ignored.
        for (int i = 0; i < data.length / 7; i++) {
            clock = new Light.Clock();
            clock.setNumber(data[i * 7 + 0]);
            clock.setEnable(data[i * 7 + 1] == 1 ? true : false);
            clock.setWeek(data[i * 7 + 2]);
            clock.setHour(data[i * 7 + 3]);
            clock.setMinute(data[i * 7 + 4]);
            clock.setSecond(data[i * 7 + 5]);
            clock.setCountDownAction(data[i * 7 + 6]);
            // Clocks are keyed by the number byte from the frame.
            light.putClocks(clock.getNumber(), clock);
        }
        DeviceControl.getInstance().addLights(light);
        EventBusMessage eventBusMessage = new EventBusMessage("MSG_EVENT_READ_CLOCK", light);
        EventBus.getDefault().post(eventBusMessage);
    }




    /*========= 以下代码是协议解析工具类 ==========*/

    /**
     * 灯光效果
     */
    public static Light.LightEffect transformLightEffect(byte data) {
        // Values 0 to 3 map to an effect; any other value returns null, which readLightProperties
        // stores as is.
        Light.LightEffect lightEffect = null;
        switch (data) {
            case 0:
                lightEffect = Light.LightEffect.CLASSIC;
                break;
            case 1:
                lightEffect = Light.LightEffect.SOFT;
                break;
            case 2:
                lightEffect = Light.LightEffect.DYNAMIC;
                break;
            case 3:
                lightEffect = Light.LightEffect.DISCO;
                break;
        }
        return lightEffect;
    }

    /*========= 以下代码是调试 Log 打印 ==========*/
    private void loge(String content) {
        Log.e(TAG, content);
    }

    private void logi(String content) {
        Log.i(TAG, content);
    }


    /**
     * b[0] gets the low byte and b[1] the high byte, and the pair is returned swapped as {high,
     * low}. Example: 0x1234 gives {0x12, 0x34}. Only the low 16 bits of value are used.
     */
    private byte[] getShortToByte(int value) {
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            b[i] = (byte) ((value >> 8 * i) & 0xff);
        }
        return new byte[]{b[1], b[0]};
    }
}
