/*
 * Runs the add-lights screen first with no lights in range, then with a stored auto-connect light
 * and a new one, reading each row's state text through Screens. The selection decides the action
 * buttons: a found light hides disconnect, and a connected one hides connect all. Connecting
 * stores auto-connect on. Disconnecting closes the GATT link and stores auto-connect off without
 * touching the other light.
 */
package com.quavidex.fty.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import com.quavidex.fty.R;
import com.quavidex.fty.activity.DeviceScanActivity;
import com.quavidex.fty.activity.MainActivity;
import com.quavidex.fty.activity.Screens;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.dialog.NoDeviceDialogFragment;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;
import com.quavidex.fty.utils.SharePreferecnceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The add-lights screen from the drawer: no light for 10 s shows the no-device dialog; searching
 * again lists the connected and the found lights; the selected found light connects, the selected
 * connected one disconnects.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanTest {

    @Test
    public void addLightsScreenConnectsAndDisconnectsSelected() {
        // This test launches the app itself rather than through mainScreen, so it sets the stored
        // permission flag, enables the adapter and grants permissions first.
        SharePreferecnceUtils.setPermissionConfirm();
        BluetoothAdapter.getDefaultAdapter().enable();
        AppHost host = new AppHost().grantPermissions();
        host.launch();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 10000));
        host.click(R.id.main_drawer_hide_show);
        host.click(R.id.drawer_add_light);
        assertTrue(host.current() instanceof DeviceScanActivity);
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.lay_searching).getVisibility());
        // After 9 s of scanning the dialog must be absent, and it must appear within the next 2 s,
        // which pins the 10 s timeout between the two checks.
        host.run(9000);
        assertNull(Screens.dialog(host, NoDeviceDialogFragment.class));
        assertTrue(host.runUntil(() -> Screens.dialog(host, NoDeviceDialogFragment.class) != null, 2000));

        // Two lights come in range: one added earlier (auto-connect), one new.
        GreenDaoManager.getInstance().insertDevice(new DeviceBean("Light-1", "11:22:33:44:55:01", true));
        SimulatedLight known = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        SimulatedLight fresh = SimulatedLight.inRange("Light-2", "11:22:33:44:55:02");
        assertTrue(host.runUntil(known::isConnected, 10000));
        // With null no text is typed; OK closes the dialog so the list behind it can be read.
        Screens.answer(host, NoDeviceDialogFragment.class, null);
        String connected = host.current().getString(R.string.connected);
        String idle = host.current().getString(R.string.connect_idle);
        assertTrue(host.runUntil(() -> state(host, "Light-1").equals(connected) && state(host, "Light-2").equals(idle), 3000));

        Screens.tap(host, R.id.rv_scan_device, "Light-2", R.id.lay_item);
        assertEquals(View.GONE, host.current().findViewById(R.id.tv_disconnect_device).getVisibility());
        host.click(R.id.tv_connect_all_device);
        assertTrue(host.runUntil(() -> fresh.isConnected() && state(host, "Light-2").equals(connected), 10000));
        assertTrue(GreenDaoManager.getInstance().queryDevice(fresh.mac).getAutoConnect());

        Screens.tap(host, R.id.rv_scan_device, "Light-1", R.id.lay_item);
        assertEquals(View.GONE, host.current().findViewById(R.id.tv_connect_all_device).getVisibility());
        host.click(R.id.tv_disconnect_device);
        // Screens.linked checks the shadow device's GATT objects, so this proves the link was
        // closed, not only that the row text changed.
        assertTrue(host.runUntil(() -> !Screens.linked(known.mac) && state(host, "Light-1").equals(idle), 3000));
        assertFalse(GreenDaoManager.getInstance().queryDevice(known.mac).getAutoConnect());
        // Disconnecting Light-1 must leave Light-2 connected.
        assertTrue(fresh.isConnected());
    }

    private static String state(AppHost host, String name) {
        View row = Screens.row(host, R.id.rv_scan_device, name);
        // A row not yet bound gives an empty string, so the polling callers keep waiting instead
        // of failing on null.
        return row == null ? "" : ((TextView) row.findViewById(R.id.tv_device_state)).getText().toString();
    }
}
