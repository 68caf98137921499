package com.quavidex.fty.ble;

import java.util.Calendar;

/**
 * Date and time fields of a Calendar as the light's clock takes them: month 1..12, day of week
 * Monday = 0 .. Sunday = 6.
 */
public class TimeUtil {
    private final Calendar calendar;

    public TimeUtil(Calendar calendar) {
        this.calendar = calendar;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public int getDayofWeek() {
        // Calendar counts Sunday = 1 .. Saturday = 7.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public enum DayOfWeek {
        MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

        public int getValue() {
            return ordinal();
        }

        public static DayOfWeek valueof(int value) {
            return values()[value];
        }
    }
}
