/*
 * Checks how the app reacts to Bluetooth being switched off and back on while one simulated light
 * is connected. Each change is made on the default adapter and then announced by the bluetooth
 * helper, which broadcasts ACTION_STATE_CHANGED with the new state. Off must bring the drawer's
 * count to zero and start the enable request for a result. On must bring exactly one new
 * connection attempt and the count back to one.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Bluetooth off disconnects the lights and asks to enable it; on again scans and the light reconnects. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothOffOnTest {

    @Test
    public void bluetoothOffDisconnectsAndAsksToEnableItOnReconnects() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        AppHost host = TestApp.mainScreen(light);
        // Drop the screens started so far: the next start must be the request to enable Bluetooth.
        while (shadowOf(host.current()).getNextStartedActivityForResult() != null) continue;

        BluetoothAdapter.getDefaultAdapter().disable();
        // disable() is followed by a broadcast sent from the test, with STATE_OFF as its extra.
        bluetooth(BluetoothAdapter.STATE_OFF);
        String none = host.current().getString(R.string.drawer_all_device_number, 0);
        assertTrue(host.runUntil(() -> none.equals(host.text(R.id.drawer_device_numbers)), 3000));
        ShadowActivity.IntentForResult request = shadowOf(host.current()).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertTrue(request.requestCode >= 0);
        host.run(1000);
        // Still one attempt a full second after turning off. That one is the launch connection, so
        // no retry happened while Bluetooth was off.
        assertEquals(1, light.connectAttempts());

        BluetoothAdapter.getDefaultAdapter().enable();
        bluetooth(BluetoothAdapter.STATE_ON);
        // A count of 2 means exactly one reconnect after enable, and the light must be connected
        // again.
        assertTrue(host.runUntil(() -> light.connectAttempts() == 2 && light.isConnected(), 10000));
        String one = host.current().getString(R.string.drawer_all_device_number, 1);
        assertTrue(host.runUntil(() -> one.equals(host.text(R.id.drawer_device_numbers)), 3000));
    }

    /**
     * Broadcasts ACTION_STATE_CHANGED with the given state as EXTRA_STATE, as the system does when
     * the adapter changes state.
     */
    private static void bluetooth(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }
}
