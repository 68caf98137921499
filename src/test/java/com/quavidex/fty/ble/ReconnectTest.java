package com.quavidex.fty.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.activity.Screens;
import com.quavidex.fty.dialog.DisconnectTipDialogFragment;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Lights drop while the app is in the background. The controlled light's warning waits until
 * the app returns; at the next scan the light still in range reconnects and the one out of range is
 * tried once and re-queued three times, then left.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    @Test
    public void droppedLightsAreWarnedAboutAndRetried() {
        SimulatedLight one = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        SimulatedLight two = SimulatedLight.inRange("Light-2", "11:22:33:44:55:02");
        AppHost host = TestApp.mainScreen(one, two);
        SimulatedLight controlled = "Light-1".equals(host.text(R.id.main_title)) ? one : two;
        SimulatedLight other = controlled == one ? two : one;

        Activity main = host.current();
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        controlled.leaveRange();
        other.dropConnection();
        host.run(500);
        assertNull(Screens.dialog(host, DisconnectTipDialogFragment.class));
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        assertTrue(host.runUntil(() -> Screens.dialog(host, DisconnectTipDialogFragment.class) != null, 1000));

        // The next periodic scan (every 20 s) queues both auto-connect lights again.
        assertTrue(host.runUntil(() -> other.isConnected() && controlled.connectAttempts() == 5, 30000));
        host.run(2500);
        assertEquals(5, controlled.connectAttempts());
        assertEquals(2, other.connectAttempts());
        assertFalse(Screens.linked(controlled.mac));
        assertEquals(host.current().getString(R.string.drawer_all_device_number, 1), host.text(R.id.drawer_device_numbers));
    }
}
