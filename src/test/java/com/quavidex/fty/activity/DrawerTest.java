/*
 * Walks through the main screen's drawer with two connected lights. It covers the counts, picking
 * a light for the main switch, a row's own switch, renaming, hiding the lists and disconnecting.
 * Rows are found by their shown text through Screens, so after the rename Light-1's row is looked
 * up as Desk. State carries from step to step in one test, so order matters: a name change or a
 * disconnect affects every later lookup and count.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.dialog.DeviceDisconnectFragment;
import com.quavidex.fty.dialog.RenameDeviceFragment;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's device list (counts, pick, switch, rename, disconnect, collapse, placeholder). */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private static final String MAC1 = "11:22:33:44:55:01", MAC2 = "11:22:33:44:55:02";

    @Test
    public void drawerDevices() {
        SimulatedLight one = SimulatedLight.inRange("Light-1", MAC1);
        SimulatedLight two = SimulatedLight.inRange("Light-2", MAC2);
        AppHost host = TestApp.mainScreen(one, two);
        // Counts are shown in parentheses. No groups are stored, hence (0).
        assertEquals("(2)", host.text(R.id.drawer_device_numbers));
        assertEquals("(0)", host.text(R.id.drawer_group_numbers));
        // Opens the drawer before any of its rows are tapped.
        host.click(R.id.main_drawer_hide_show);

        // Pick Light-2: the main switch now goes to it alone.
        Screens.tap(host, R.id.drawer_devices, "Light-2", R.id.lay_item);
        assertEquals("Light-2", host.text(R.id.main_title));
        host.click(R.id.iv_light_switch);
        // Only Light-2 is checked here. Light-1 is handled through its own row switch next.
        assertTrue(host.runUntil(() -> !two.on, 3000));
        // Light-1's own switch in its row.
        Screens.tap(host, R.id.drawer_devices, "Light-1", R.id.img_light_status);
        assertTrue(host.runUntil(() -> !one.on, 3000));
        // Light-1 received exactly one 0x11 frame, from its row switch, so the main switch click
        // went to Light-2 alone.
        assertEquals(1, one.received(0x11).size());

        // Rename: an empty name is refused and the dialog stays; a name is stored and shown.
        Screens.tap(host, R.id.drawer_devices, "Light-1", R.id.rl_light_edit);
        Screens.answer(host, RenameDeviceFragment.class, "");
        // The dialog is still found after the empty answer, meaning a refused name keeps it open.
        assertNotNull(Screens.dialog(host, RenameDeviceFragment.class));
        Screens.answer(host, RenameDeviceFragment.class, "Desk");
        assertEquals("Desk", GreenDaoManager.getInstance().queryDevice(MAC1).getDeviceName());
        // The row with the new name is waited for, up to 3 s.
        assertTrue(host.runUntil(() -> Screens.row(host, R.id.drawer_devices, "Desk") != null, 3000));

        // device_hide_show toggles the device list. iv_group_arrow then hides the group list,
        // which stays hidden for the rest of the test.
        host.click(R.id.device_hide_show);
        assertEquals(View.GONE, host.current().findViewById(R.id.drawer_devices).getVisibility());
        host.click(R.id.device_hide_show);
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.drawer_devices).getVisibility());
        host.click(R.id.iv_group_arrow);
        assertEquals(View.GONE, host.current().findViewById(R.id.drawer_groups).getVisibility());

        // Disconnect both: links closed, auto-connect off, then the empty placeholder.
        assertEquals(View.GONE, host.current().findViewById(R.id.drawer_device_empty).getVisibility());
        Screens.tap(host, R.id.drawer_devices, "Light-2", R.id.iv_light_disconnect);
        Screens.answer(host, DeviceDisconnectFragment.class, null);
        // (1) after the first disconnect shows the count drops as soon as one light leaves.
        assertTrue(host.runUntil(() -> "(1)".equals(host.text(R.id.drawer_device_numbers)), 3000));
        assertFalse(Screens.linked(MAC2));
        assertFalse(GreenDaoManager.getInstance().queryDevice(MAC2).getAutoConnect());
        // Light-1 is now found under its new name, Desk.
        Screens.tap(host, R.id.drawer_devices, "Desk", R.id.iv_light_disconnect);
        Screens.answer(host, DeviceDisconnectFragment.class, null);
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.drawer_device_empty).getVisibility() == View.VISIBLE, 3000));
        assertFalse(Screens.linked(MAC1));
        // After both disconnects BleManager reports no connected device.
        assertTrue(BleManager.getInstance().getConnectedDevices().isEmpty());
    }
}
