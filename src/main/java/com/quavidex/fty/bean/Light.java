/*
 * Mutable holder for one light's state, filled from device reports or app commands through plain
 * setters with no range checks. Single settings sit beside three keyed stores: clocks by number,
 * color arrays by mode byte and a scene color list, plus one countdown timer. The nested Color,
 * Clock and CountDownTimer types are plain value holders too, and LightEffect pairs each effect
 * with its protocol byte. Nothing here sends or checks anything; each field keeps whatever the
 * caller last stored.
 */
package com.quavidex.fty.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 灯的状态, 由设备上报或APP指令更新
 */
public class Light {
    private String mac;
    private boolean onOff;
    private byte lightMode;
    private LightEffect lightEffect;
    /**
     * Java bytes are signed, so a brightness above 127 reads back negative: 200 stored as (byte)
     * 200 returns -56, and callers wanting 0..255 must mask it with & 0xFF. The same holds for
     * lightMode and speed.
     */
    private byte brightness;
    private byte speed;
    private int colorTemperature;
    private Color color;
    private int sensitivity;
    private int orderR;
    private int orderG;
    private int orderB;
    // 设备自带麦克风
    private boolean deviceRhythm;
    private boolean connectAutoOpenLight;
    private boolean disConnectAutoCloseLight;
    private CountDownTimer countDownTimer;
    // 闹钟, 以编号为键
    private HashMap<Integer, Clock> clocks = new HashMap<>();
    // 各模式的颜色
    private HashMap<Byte, byte[]> modeColors = new HashMap<>();
    private List<SceneColorBean> sceneColors;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public byte getLightMode() {
        return lightMode;
    }

    public void setLightMode(byte lightMode) {
        this.lightMode = lightMode;
    }

    public LightEffect getLightEffect() {
        return lightEffect;
    }

    public void setLightEffect(LightEffect lightEffect) {
        this.lightEffect = lightEffect;
    }

    public byte getBrightness() {
        return brightness;
    }

    public void setBrightness(byte brightness) {
        this.brightness = brightness;
    }

    public byte getSpeed() {
        return speed;
    }

    public void setSpeed(byte speed) {
        this.speed = speed;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setOrderR(int orderR) {
        this.orderR = orderR;
    }

    public void setOrderG(int orderG) {
        this.orderG = orderG;
    }

    public void setOrderB(int orderB) {
        this.orderB = orderB;
    }

    public boolean isDeviceRhythm() {
        return deviceRhythm;
    }

    public void setDeviceRhythm(boolean deviceRhythm) {
        this.deviceRhythm = deviceRhythm;
    }

    public boolean isConnectAutoOpenLight() {
        return connectAutoOpenLight;
    }

    public void setConnectAutoOpenLight(boolean connectAutoOpenLight) {
        this.connectAutoOpenLight = connectAutoOpenLight;
    }

    public boolean isDisConnectAutoCloseLight() {
        return disConnectAutoCloseLight;
    }

    public void setDisConnectAutoCloseLight(boolean disConnectAutoCloseLight) {
        this.disConnectAutoCloseLight = disConnectAutoCloseLight;
    }

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    /**
     * Returns the live map, not a copy, so changes made through it change this light's clocks.
     */
    public HashMap<Integer, Clock> getClocks() {
        return clocks;
    }

    /**
     * A second put with the same number replaces the earlier clock; the int key is boxed to
     * Integer to match the map.
     */
    public void putClocks(int number, Clock clock) {
        clocks.put(number, clock);
    }

    /**
     * The byte key is boxed to Byte, matching the keys stored by putModeColors, and a mode never
     * put returns null. The array comes back as stored, so writing into it changes the stored
     * colors.
     */
    public byte[] getModeColors(byte mode) {
        return modeColors.get(mode);
    }

    /**
     * Keeps the array reference itself and replaces any array stored before for the same mode.
     */
    public void putModeColors(byte mode, byte[] colors) {
        modeColors.put(mode, colors);
    }

    public void setSceneColors(List<SceneColorBean> sceneColors) {
        this.sceneColors = sceneColors;
    }

    /**
     * Channel values as signed bytes, so 255 is held as -1. Only r, g and b have getters.
     */
    public static class Color {
        private byte r;
        private byte g;
        private byte b;
        private byte w;

        /**
         * Leaves w at 0, the byte default.
         */
        public Color(byte r, byte g, byte b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }

        /**
         * Hands r, g and b to the three-argument constructor, then sets the white channel.
         */
        public Color(byte r, byte g, byte b, byte w) {
            this(r, g, b);
            this.w = w;
        }

        public byte getR() {
            return r;
        }

        public byte getG() {
            return g;
        }

        public byte getB() {
            return b;
        }
    }

    /**
     * 律动效果, 值即协议中的字节
     */
    public enum LightEffect {
        /**
         * Each protocol byte here equals the constant's ordinal, 0 to 3, but getValue returns the
         * explicit number, so that number, not the declaration order, is what callers receive.
         */
        CLASSIC(0), SOFT(1), DYNAMIC(2), DISCO(3);

        private final int value;

        LightEffect(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 闹钟: 编号, 使能, 星期(bit7 仅一次), 时分秒, 动作(1 开灯)
     */
    public static class Clock {
        private byte number;
        private boolean enable;
        /**
         * Per the class comment bit 7 marks a one-time clock; with it set the byte is negative,
         * e.g. (byte) 0x81 reads -127, so test it with (week & 0x80) != 0.
         */
        private byte week;
        private byte hour;
        private byte minute;
        private byte second;
        private byte countDownAction;

        public byte getNumber() {
            return number;
        }

        public void setNumber(byte number) {
            this.number = number;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public byte getWeek() {
            return week;
        }

        public void setWeek(byte week) {
            this.week = week;
        }

        public byte getHour() {
            return hour;
        }

        public void setHour(byte hour) {
            this.hour = hour;
        }

        public byte getMinute() {
            return minute;
        }

        public void setMinute(byte minute) {
            this.minute = minute;
        }

        public byte getSecond() {
            return second;
        }

        public void setSecond(byte second) {
            this.second = second;
        }

        public byte getCountDownAction() {
            return countDownAction;
        }

        public void setCountDownAction(byte countDownAction) {
            this.countDownAction = countDownAction;
        }
    }

    /**
     * 倒计时
     */
    public static class CountDownTimer {
        private boolean enable;
        private byte hour;
        private byte minute;
        private byte second;
        private byte countDownAction;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public byte getHour() {
            return hour;
        }

        public void setHour(byte hour) {
            this.hour = hour;
        }

        public byte getMinute() {
            return minute;
        }

        public void setMinute(byte minute) {
            this.minute = minute;
        }

        public byte getSecond() {
            return second;
        }

        public void setSecond(byte second) {
            this.second = second;
        }

        public byte getCountDownAction() {
            return countDownAction;
        }

        public void setCountDownAction(byte countDownAction) {
            this.countDownAction = countDownAction;
        }
    }
}
