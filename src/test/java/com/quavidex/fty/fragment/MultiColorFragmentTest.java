/*
 * Slides on the colour ring, the brightness bar and the white ring of the colour tab, then checks
 * the simulated light's state and the last frames it received.
 */
package com.quavidex.fty.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.Touch;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The colour ring sends 0x15, the brightness bar 0x13, the white ring 0x12 mode 0 and 0x20. */
@RunWith(RobolectricTestRunner.class)
public class MultiColorFragmentTest {

    @Test
    public void ringBrightnessAndWhite() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        AppHost host = TestApp.mainScreen(light);

        // Left of the ring's centre: hue 180, cyan.
        View ring = host.current().findViewById(R.id.color_ring_view);
        // 0.04 of the width from the left edge is left of the ring's centre, hue 180. That is
        // cyan: red 0, green and blue 255.
        Touch.slide(ring, 0.04f);
        assertTrue(host.runUntil(() -> light.red == 0 && light.green == 255 && light.blue == 255, 3000));
        assertEquals((byte) 0xFF, last(light, 0x15)[6]);

        SeekBar seek = host.current().findViewById(R.id.seek_brightness);
        Touch.slide(seek, 0.25f);
        // The light and the label both use progress plus one, so progress 24 gives brightness 25,
        // shown as 25%.
        int brightness = seek.getProgress() + 1;
        assertTrue(brightness > 10 && brightness < 40);
        assertTrue(host.runUntil(() -> light.brightness == brightness, 3000));
        assertEquals(brightness + "%", host.text(R.id.tv_brightness_pos));

        host.click(R.id.color_switch);
        View white = host.current().findViewById(R.id.color_ring_white);
        assertEquals(View.VISIBLE, white.getVisibility());
        // Switching to white must send mode 0 and at least one 0x20 frame before the white ring is
        // touched.
        assertTrue(host.runUntil(() -> light.mode == 0 && !light.received(0x20).isEmpty(), 3000));
        // Left on the white ring: 180 degrees, temperature 255 * 180 / 360.
        Touch.slide(white, 0.02f);
        // 255 * 180 / 360 is 127.5, which integer division truncates to 127; byte 6 of the last
        // 0x20 frame carries the same value.
        assertTrue(host.runUntil(() -> light.temperature == 127, 3000));
        assertEquals(127, last(light, 0x20)[6]);
    }

    private static byte[] last(SimulatedLight light, int cmd) {
        return light.received(cmd).get(light.received(cmd).size() - 1);
    }
}
