/*
 * Starts the app through the main-screen helper and checks three effects of a later run. The track
 * manager holds a controller once the music service has started, the title shows the light's name,
 * and the light has received exactly one 0x31 frame.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.musiccontrol.TrackManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A later run: the splash starts BLE and the music service, then the main screen controls the light. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void laterRunGoesFromSplashToMain() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        AppHost host = TestApp.mainScreen(light);
        assertNotNull(TrackManager.getInstance().getTrackController());
        assertEquals("Light-1", host.text(R.id.main_title));
        assertEquals(1, light.received(0x31).size());
    }
}
