/*
 * Checks BleManager.formatTemperature against the temperature string array for every byte value
 * from 0 to 255. It also checks the fields TimeUtil derives from a Calendar.
 */
package com.quavidex.fty.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.quavidex.fty.LightLifeApplication;
import com.quavidex.fty.R;
import com.quavidex.fty.ble.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Rules the colour and timer screens rest on: the temperature table lookup and the light's clock fields. */
@RunWith(RobolectricTestRunner.class)
public class TimeAndTemperatureRulesTest {

    @Test
    public void everyTemperatureHasATableColourAndFullIsTheLast() {
        // BleManager is initialised with the application before formatTemperature is called.
        BleManager.getInstance().init(LightLifeApplication.getInstance());
        String[] table = LightLifeApplication.getInstance().getResources().getStringArray(R.array.temperature);
        for (int t = 0; t < 256; t++) {
            int i = BleManager.getInstance().formatTemperature(t);
            assertTrue(t + " -> " + i, i >= 0 && i < table.length);
            // parseColor throws IllegalArgumentException if the entry is not a colour, which fails
            // the test.
            Color.parseColor(table[i]);
        }
        // 255 must map to the table's last entry.
        assertEquals(table.length - 1, BleManager.getInstance().formatTemperature(255));
    }

    @Test
    public void clockFieldsCountMonthsFromOneAndDaysFromMonday() {
        // 2024-03-10 is a Sunday.
        TimeUtil sunday = new TimeUtil(new GregorianCalendar(2024, Calendar.MARCH, 10, 13, 45, 30));
        // Calendar.MARCH is 2 but getMonth gives 3; the day of week counts Monday as 0, so Sunday
        // gives 6.
        assertArrayEquals(new int[]{2024, 3, 10, 13, 45, 30, 6}, new int[]{sunday.getYear(), sunday.getMonth(),
                sunday.getDay(), sunday.getHour(), sunday.getMinute(), sunday.getSecond(), sunday.getDayofWeek()});
        // The next day, a Monday, gives 0, and the following Saturday gives 5.
        assertEquals(0, new TimeUtil(new GregorianCalendar(2024, Calendar.MARCH, 11)).getDayofWeek());
        assertEquals(5, new TimeUtil(new GregorianCalendar(2024, Calendar.MARCH, 16)).getDayofWeek());
        assertEquals(TimeUtil.DayOfWeek.MONDAY, TimeUtil.DayOfWeek.valueof(0));
        assertEquals(TimeUtil.DayOfWeek.SUNDAY, TimeUtil.DayOfWeek.valueof(6));
    }
}
