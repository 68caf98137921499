/*
 * Holds the protocol constants: the scan service id, the service and characteristic UUIDs, the
 * header bytes for each direction, and the command and value bytes. Two sets of UUIDs and headers
 * exist, and ISFTY decides which set is used. CommunciationImp uses DEVICE_SERVICE with
 * CHARATERISTIC_WRITE_READ for writing and CHARATERISTIC_NOTIFY for notifications. The command
 * bytes are plain values, and building or parsing frames is done outside this class.
 */
package com.quavidex.fty.ble;

import java.util.UUID;

/**
 * 说明：设备交互指令类
 */
public class DeviceCommand {
    private static final String TAG = DeviceCommand.class.getSimpleName();

    /**
     * Read only when the class initializes the static finals below. Assigning it later leaves
     * their values unchanged.
     */
    public static boolean ISFTY = false;
    public static final int SEND_COMMAND_DELAY = 100;
    /**
     * Short text form of the service id, used when scanning. It follows the same ISFTY choice as
     * DEVICE_SERVICE.
     */
    public static final String SCAN_SERVICE = ISFTY?"ffa0":"ff01";
    public static final UUID DEVICE_SERVICE = ISFTY?UUID.fromString("0000ffa0-0000-1000-8000-00805f9b34fb"):UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARATERISTIC_WRITE_READ = ISFTY?UUID.fromString("0000ffa1-0000-1000-8000-00805f9b34fb"):UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARATERISTIC_NOTIFY= ISFTY?UUID.fromString("0000ffa2-0000-1000-8000-00805f9b34fb"):UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    /**
     * The 0xff mask does not change the value before the cast to byte.
     */
    public static final byte APP_DEVICE = ISFTY?(byte) (0xaa & 0xff):(byte) (0xa0 & 0xff);                      // app到设备指令头
    public static final byte DEVICE_APP = ISFTY?(byte) (0xdd & 0xff):(byte) -95;                 // 设备到app指令头

    public static final byte SHAKE_HANDS = 0x00;
    public static final byte SHAKE_HANDS_CONFIRMATION = 0x01;
    public static final byte READ_LIGHT_STATUS = 0x10;
    public static final byte LIGHT_SWITCH = 0x11;
    /**
     * Several constants share a byte value, for example SHAKE_HANDS_CONFIRMATION, ALARM_ON,
     * COUNTDOWN_ON and MODE_COLOR are all 0x01. A byte cannot be matched to a name by its value
     * alone.
     */
    public static final byte ALARM_ON = 0x01;
    public static final byte ALARM_OFF = 0x00;
    public static final byte COUNTDOWN_ON = 0x01;
    public static final byte LIGHT_SWITCH_READ = 0x28;
    public static final byte LIGHT_MODE = 0x12;
    public static final byte MODE_COLOR = 0x01; // 彩光
    public static final byte MODE_WHITE = 0x00; // 白光
    public static final byte LIGHT_BRIGHTNESS = 0x13;
    public static final byte LIGHT_COLOR_TEMPERATURE_APP = (byte) 0x20;     // 设置灯光色温
    public static final byte LIGHT_COLOR_WHITE = 0x19;
    public static final byte LIGHT_RGB_ADJUSTMENT = 0x18;
    /**音乐节奏==================================*/
    public static final byte RHYTHM_MUSIC = (byte) 0xB0;        // 音乐节奏
    public static final byte RHYTHM_DEVICE = (byte) 0xA0;        // 音乐节奏
    public static final byte RHYTHM_APP = (byte) 0xA1;        // 音乐节奏
    public static final byte LIGHT_COLOR = 0x15;
    public static final byte LIGHT_COLOR_SPEED = 0x16;
    public static final byte LIGHT_COLOR_SENSITIVITY = 0x17;
    /**定时==================================*/
    public static final byte CLOCK_WRITE = 0x34;
    public static final byte CLOCK_READ = 0x35;
    public static final byte DEVICE_VERSION = 0x41;
    public static final byte SYNC_TIME = 0x31;
    public static final byte LIGHT_CONNECT_SWITCH_WRITE = 0x29;
    public static final byte LIGHT_DISCONNECTED_SWITCH_WIRTE = 0x2A;
    public static final byte LIGHT_RHYTHM_BRIGHTNESS = 0x51;    // 节奏亮度

    public static final byte LIGHT_RHYTHM_CONTROL = 0x21;

}
