/*
 * Checks the main switch against one light that starts off. Each click must send a 0x11 frame
 * whose byte at index 3 carries the new state, 1 for on and 0 for off, and the switch icon must
 * follow.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main switch sends 0x11, the light follows, and the icon shows the light's state. */
@RunWith(RobolectricTestRunner.class)
public class MainSwitchTest {

    @Test
    public void switchTurnsTheLightOnAndOff() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        light.on = false;
        AppHost host = TestApp.mainScreen(light);
        assertEquals(R.mipmap.off, icon(host));

        host.click(R.id.iv_light_switch);
        assertTrue(host.runUntil(() -> light.on, 3000));
        // get(0) is the first 0x11 frame the light received, sent by the first click.
        assertEquals(1, light.received(0x11).get(0)[3]);
        assertEquals(R.mipmap.on, icon(host));

        host.click(R.id.iv_light_switch);
        assertTrue(host.runUntil(() -> !light.on, 3000));
        assertEquals(0, light.received(0x11).get(1)[3]);
        assertEquals(R.mipmap.off, icon(host));
        // When the light is off, the light_off_mask overlay is shown as well.
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.light_off_mask).getVisibility());
    }

    /**
     * Returns the mipmap resource the switch's drawable was created from, read through
     * Robolectric's shadow, so it can be compared with R.mipmap.on or off.
     */
    private static int icon(AppHost host) {
        return shadowOf(((ImageView) host.current().findViewById(R.id.iv_light_switch)).getDrawable()).getCreatedFromResId();
    }
}
