/*
 * Drives SettingActivity over a simulated light whose auto-off flag is set before launch. It waits
 * until the light has received a 0x28 frame and the off switch reads opened while the on switch
 * stays closed. It then opens the on switch and checks both flags on the light, and toggles shake
 * and reads the stored device row. Last, it walks to about and back twice, relying on the activity
 * stack left by starting SettingActivity over the main screen.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;
import com.quavidex.fty.weidge.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SettingActivity, started on its own, shows and writes the auto switches, stores the shake switch,
 * opens about and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String MAC = "11:22:33:44:55:01";

    @Test
    public void settingScreen() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", MAC);
        light.autoOff = true;
        AppHost host = TestApp.mainScreen(light);
        host.start(new Intent(host.current(), SettingActivity.class));
        assertTrue(host.runUntil(() -> !light.received(0x28).isEmpty() && opened(host, R.id.sv_off), 3000));
        assertFalse(opened(host, R.id.sv_on));

        host.click(R.id.sv_on);
        // Turning auto-on on must not clear auto-off, so both flags are expected true on the
        // light.
        assertTrue(host.runUntil(() -> light.autoOn && light.autoOff, 3000));
        host.click(R.id.sv_shake);
        // Detaching clears the DAO's cached beans, so the next query reads the row the shake
        // switch wrote instead of a stale cached entity.
        GreenDaoManager.getInstance().getDaoSession().getDeviceBeanDao().detachAll();
        assertTrue(GreenDaoManager.getInstance().queryDevice(MAC).getLightEffect());

        host.click(R.id.ll_about);
        assertTrue(host.current() instanceof AboutActivity);
        host.click(R.id.lay_left);
        assertTrue(host.runUntil(() -> host.current() instanceof SettingActivity, 3000));
        // The second back tap leaves SettingActivity itself, landing on the MainActivity that
        // mainScreen started beneath it.
        host.click(R.id.lay_left);
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 3000));
    }

    private static boolean opened(AppHost host, int id) {
        return ((SwitchView) host.current().findViewById(id)).isOpened();
    }
}
