/*
 * One on/off timer, fixed at construction: number, hour, minute, weekdays and three flags. Only
 * some fields have getters. The weekday array is stored and returned as the same reference, so
 * changing it afterwards changes this timer.
 */
package com.quavidex.fty.bean;

import com.quavidex.fty.ble.TimeUtil;

/**
 * 定时器: 开灯或关灯闹钟
 */
public class Timer {
    private int number;
    private int hour;
    private int minute;
    private TimeUtil.DayOfWeek[] dayofweek;
    private boolean onAction;
    private boolean onoff;
    private boolean onlyOnce;

    public Timer(int number, int hour, int minute, TimeUtil.DayOfWeek[] dayofweek, boolean onAction,
                 boolean onoff, boolean onlyOnce) {
        this.number = number;
        this.hour = hour;
        this.minute = minute;
        this.dayofweek = dayofweek;
        this.onAction = onAction;
        this.onoff = onoff;
        this.onlyOnce = onlyOnce;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public TimeUtil.DayOfWeek[] getDayofweek() {
        return dayofweek;
    }

    public boolean isOnoff() {
        return onoff;
    }

    public boolean isOnlyOnce() {
        return onlyOnce;
    }
}
