/*
 * Builds the shared starting point for the activity tests. It marks the permission prompt as
 * confirmed and stores each given light as a device record. Then it launches the app and waits
 * until MainActivity is current and every light is connected and has received at least one 0x10
 * frame.
 */
package com.quavidex.fty;

import com.quavidex.fty.activity.MainActivity;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;
import com.quavidex.fty.utils.SharePreferecnceUtils;

import static org.junit.Assert.assertTrue;

/** Starts the app from its launcher as a later run would, with these lights added earlier and in range. */
public class TestApp {

    public static AppHost mainScreen(SimulatedLight... lights) {
        SharePreferecnceUtils.setPermissionConfirm();
        for (SimulatedLight light : lights) {
            GreenDaoManager.getInstance().insertDevice(new DeviceBean(light.name, light.mac, true));
        }
        AppHost host = new AppHost().grantPermissions();
        host.launch();
        // The wait gives up after 20000 ms. With no lights passed, it ends as soon as MainActivity
        // is current.
        assertTrue(host.runUntil(() -> {
            if (!(host.current() instanceof MainActivity)) return false;
            for (SimulatedLight light : lights) {
                if (!light.isConnected() || light.received(0x10).isEmpty()) return false;
            }
            return true;
        }, 20000));
        // Runs 300 ms more after the condition holds, so the caller starts after that extra run.
        host.run(300);
        return host;
    }
}
