/*
 * Puts two simulated lights in range but hands only the known one to mainScreen. The scan must
 * store the other with auto-connect off and never try to connect it. The known light's status, off
 * in mode 0x05, must reach the main screen's switch and tab icons.
 */
package com.quavidex.fty.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The scan stores a new light without connecting it; a known auto-connect light connects and
 * its status reply (off, scene mode) sets the main switch icon and selects the mode tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnectTest {

    @Test
    public void scanStoresNewLightAndStatusUpdatesMainScreen() {
        SimulatedLight fresh = SimulatedLight.inRange("Light-New", "11:22:33:44:55:09");
        SimulatedLight known = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        known.on = false;
        known.mode = 0x05;
        AppHost host = TestApp.mainScreen(known);

        DeviceBean stored = GreenDaoManager.getInstance().queryDevice(fresh.mac);
        assertNotNull(stored);
        assertEquals("Light-New", stored.getDeviceName());
        assertFalse(stored.getAutoConnect());
        // Zero attempts shows that storing a found light does not connect to it.
        assertEquals(0, fresh.connectAttempts());

        assertEquals(R.mipmap.off, icon(host, R.id.iv_light_switch));
        assertEquals(R.mipmap.mode_selected, icon(host, R.id.main_tab_mode_img));
        assertEquals(R.mipmap.light, icon(host, R.id.main_tab_light_img));
    }

    private static int icon(AppHost host, int id) {
        // Compares the resource id the shadow records for the drawable, since the ImageView keeps
        // no id for the image it shows.
        return shadowOf(((ImageView) host.current().findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
