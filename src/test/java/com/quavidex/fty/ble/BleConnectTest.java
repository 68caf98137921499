package com.quavidex.fty.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavidex.fty.LightLifeApplication;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 2: a known auto-connect light is found by the scan, connected, shaken hands with, and then
 * gets the time (0x31) and the status read (0x10), whose reply reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BleConnectTest {
    private static final String MAC = "11:22:33:44:55:66";

    @Test
    public void scanConnectHandshakeTimeAndStatus() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", MAC);
        GreenDaoManager.getInstance().insertDevice(new DeviceBean("Light-1", MAC, true));
        // As SplashActivity and MainActivity: start BLE (the service it starts), then scan.
        BleManager.getInstance().init(LightLifeApplication.getInstance());
        Robolectric.buildService(BleApi.class).create();
        BleManager.getInstance().startScan(false);

        assertTrue(SimulatedLight.await(() -> light.received(0x10).size() > 0
                && BleManager.getInstance().getLight(MAC).getBrightness() == light.brightness, 15000));
        light.printFrames();
        assertTrue(light.isConnected());
        assertEquals(1, light.received(0x31).size());
        assertTrue(BleManager.getInstance().getConnectedDevices().toString().contains(MAC));
    }
}
