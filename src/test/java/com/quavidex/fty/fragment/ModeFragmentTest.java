/*
 * Opens the mode tab and waits for the light to reach mode 2. It then drags the mode wheel and
 * slides the speed and brightness bars, checking what reaches the light after each step.
 */
package com.quavidex.fty.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.Touch;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;
import com.quavidex.fty.weidge.CNumberPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mode tab lists the modes of mode.json; a picked mode goes as 0x12, speed 0x16, brightness 0x13. */
@RunWith(RobolectricTestRunner.class)
public class ModeFragmentTest {

    @Test
    public void pickModeSpeedAndBrightness() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        AppHost host = TestApp.mainScreen(light);
        host.click(R.id.main_tab_mode);
        assertTrue(host.runUntil(() -> light.mode == 2, 3000));
        ModeFragment fragment = (ModeFragment) ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentByTag(ModeFragment.class.getName());
        // 29 is the number of modes the fragment holds, so a change to that list must change this
        // number.
        assertEquals(29, fragment.modes.size());

        // Drag the wheel up by two rows.
        CNumberPickerView picker = fragment.requireView().findViewById(R.id.picker_mode);
        // A third of the wheel's height is taken as one row; the touch starts at the bottom edge
        // and moves up by two rows.
        float row = picker.getHeight() / 3f, x = picker.getWidth() / 2f, y = picker.getHeight() - 1;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(0, i * 500L, actions[i], x, i == 0 ? y : y - 2 * row, 0));
        }
        // Moving two rows up lands on index 2, and the light must then get that mode's command.
        assertEquals(2, picker.getValue());
        assertTrue(host.runUntil(() -> light.mode == fragment.modes.get(2).getCommand(), 3000));

        // Speed is one-based like brightness, so a tap that leaves the bar where the light put it keeps its speed.
        SeekBar speed = fragment.requireView().findViewById(R.id.seek_speed);
        // The bar's progress is zero-based while the light's speed is one-based, so a speed of 50
        // shows progress 49.
        assertEquals(light.speed - 1, speed.getProgress());
        Touch.slide(speed, 0.25f);
        // A slide to a quarter of the width is checked against a loose range rather than an exact
        // value; the light must then hold the progress plus one.
        assertTrue(speed.getProgress() > 10 && speed.getProgress() < 40);
        assertTrue(host.runUntil(() -> light.speed == speed.getProgress() + 1, 3000));
        assertEquals(light.speed + "%", host.text(R.id.tv_speed_pos));

        SeekBar brightness = fragment.requireView().findViewById(R.id.seek_brightness);
        Touch.slide(brightness, 0.25f);
        assertTrue(brightness.getProgress() > 10 && brightness.getProgress() < 40);
        assertTrue(host.runUntil(() -> light.brightness == brightness.getProgress() + 1, 3000));
    }
}
