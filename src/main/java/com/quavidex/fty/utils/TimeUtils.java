/*
 * Formats a millisecond duration as "mm:ss", or as "hh:mm:ss" when it runs past an hour. The
 * seconds come from zero-padding the milliseconds left within the minute to five digits and
 * keeping the first two.
 */
package com.quavidex.fty.utils;

public class TimeUtils {
    public static String formatTime(long duration) {
        // Zero and negative durations give "00:00".
        if (duration <= 0)
            return "00:00";
        String time = "";
        int singleMinute = 1000 * 60;
        int singleHour = 1000 * 60 * 60;
        // The test uses whole seconds, so durations up to 3600999 ms stay in minute form: 3600000
        // gives "60:00".
        if (duration / 1000 <= 3600) {
            String m = (duration / singleMinute) + "";
            String s = duration % singleMinute + "";
            // For 65000 ms, m is "1" and is padded to "01".
            if (m.length() < 2) {
                m = "0" + (duration / singleMinute);
            } else {
                m = (duration / singleMinute) + "";
            }

            // pad the milliseconds within the minute to five digits so the first two are the seconds
            if (s.length() == 4) {
                s = "0" + (duration % singleMinute);
            } else if (s.length() == 3) {
                s = "00" + (duration % singleMinute);
            } else if (s.length() == 2) {
                s = "000" + (duration % singleMinute);
            } else if (s.length() == 1) {
                s = "0000" + (duration % singleMinute);
            }

            // For 65000 ms, s is 5000, which pads to "05000" and gives "05", so the result is
            // "01:05".
            time = m + ":" + s.trim().substring(0, 2);
        } else {
            // Hours are not capped, so 100 hours or more gives three or more digits.
            String hour = "" + (duration / singleHour);
            String minute = "" + ((duration % singleHour) / singleMinute);
            String sec = "" + ((duration % singleHour) % singleMinute);
            if (hour.length() < 2)
                hour = "0" + hour;
            if (minute.length() < 2)
                minute = "0" + minute;

            if (sec.length() == 4) {
                sec = "0" + sec;
            } else if (sec.length() == 3) {
                sec = "00" + sec;
            } else if (sec.length() == 2) {
                sec = "000" + sec;
            } else if (sec.length() == 1) {
                sec = "0000" + sec;
            }

            // For 3661000 ms this gives "01", "01" and "01000", so the result is "01:01:01".
            time = hour + ":" + minute + ":" + sec.trim().substring(0, 2);
        }
        return time;
    }
}
