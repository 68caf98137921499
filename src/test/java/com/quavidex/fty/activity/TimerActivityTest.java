package com.quavidex.fty.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;
import com.quavidex.fty.weidge.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The timer screen shows the light's alarms (0x35) and writes the on alarm (number 1) and
 * the off alarm (number 2) with their time, days and switch as 0x34.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

    @Test
    public void readAndSetAlarms() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        // On at 07:30 Monday and Wednesday, enabled; off one-shot at hh:05, disabled (hh two hours on).
        int offHour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        light.alarms.put(1, new byte[]{1, 1, 0x05, 7, 30, 0, 1});
        light.alarms.put(2, new byte[]{2, 0, (byte) 0x81, (byte) offHour, 5, 0, 0});
        AppHost host = TestApp.mainScreen(light);
        host.click(R.id.main_setting);
        assertTrue(host.runUntil(() -> host.current() instanceof TimerActivity && "30".equals(host.text(R.id.tv_min_on)), 3000));
        assertEquals("07", host.text(R.id.tv_hour_on));
        assertTrue(opened(host, R.id.sv_open) && !opened(host, R.id.sv_close));
        assertTrue(selected(host, R.id.tv_monday_on) && selected(host, R.id.tv_wednesday_on));
        assertFalse(selected(host, R.id.tv_tuesday_on) || selected(host, R.id.tv_monday_off));
        assertEquals((offHour < 10 ? "0" : "") + offHour + ":05", host.text(R.id.tv_hour_off) + ":" + host.text(R.id.tv_min_off));

        // On alarm: the hour wheel one row on, saved; then Friday added.
        host.click(R.id.lay_time_on);
        View hours = host.current().findViewById(R.id.picker_hour_on);
        float x = hours.getWidth() / 2f, y = hours.getHeight() - 1, row = hours.getHeight() / 3f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            hours.dispatchTouchEvent(MotionEvent.obtain(0, i * 500L, actions[i], x, i == 0 ? y : y - row, 0));
        }
        host.click(R.id.tv_save_on);
        assertEquals("08", host.text(R.id.tv_hour_on));
        assertTrue(host.runUntil(() -> light.alarms.get(1)[3] == 8, 3000));
        assertArrayEquals(new byte[]{1, 1, 0x05, 8, 30, 0, 1}, light.alarms.get(1));
        host.click(R.id.tv_friday_on);
        assertTrue(host.runUntil(() -> light.alarms.get(1)[2] == 0x15, 3000));

        // Off alarm switched on with no day: one shot (bit 7) on the next day it comes; then Sunday.
        host.click(R.id.sv_close);
        Calendar next = Calendar.getInstance();
        if (offHour < next.get(Calendar.HOUR_OF_DAY)) next.add(Calendar.DAY_OF_MONTH, 1);
        byte once = (byte) (0x80 | 1 << (next.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        assertTrue(host.runUntil(() -> light.alarms.get(2)[1] == 1, 3000));
        assertArrayEquals(new byte[]{2, 1, once, (byte) offHour, 5, 0, 0}, light.alarms.get(2));
        host.click(R.id.tv_sunday_off);
        assertTrue(host.runUntil(() -> light.alarms.get(2)[2] == 0x40, 3000));
        assertEquals(4, light.received(0x34).size());
    }

    private static boolean opened(AppHost host, int id) {
        return ((SwitchView) host.current().findViewById(id)).isOpened();
    }

    private static boolean selected(AppHost host, int id) {
        return host.current().findViewById(id).isSelected();
    }
}
