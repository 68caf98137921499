package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A group made from the drawer of two connected lights is switched and controlled as one. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void createSwitchAndControlAGroup() {
        SimulatedLight one = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        SimulatedLight two = SimulatedLight.inRange("Light-2", "11:22:33:44:55:02");
        AppHost host = TestApp.mainScreen(one, two);
        host.click(R.id.main_drawer_hide_show);
        host.click(R.id.drawer_add_group);
        assertTrue(host.runUntil(() -> host.current() instanceof GroupEditActivity, 3000));
        Screens.tap(host, R.id.rv_group_devices, "Light-1", R.id.lay_item);
        Screens.tap(host, R.id.rv_group_devices, "Light-2", R.id.lay_item);
        host.click(R.id.tv_group_save);
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity
                && "(1)".equals(host.text(R.id.drawer_group_numbers)), 3000));
        long id = GreenDaoManager.getInstance().queryGroups().get(0).getId();
        assertEquals(2, GreenDaoManager.getInstance().queryGroupDevices(id).size());

        // Controlling the group brings both lights to the first one's state (0x11, 0x12...), then
        // its switch twice: on, off, each to both lights.
        Screens.tap(host, R.id.drawer_groups, "New group", R.id.lay_item);
        assertEquals("New group", host.text(R.id.main_title));
        assertTrue(host.runUntil(() -> two.received(0x11).size() == 1 && two.received(0x12).size() == 1, 3000));
        host.run(500);
        Screens.tap(host, R.id.drawer_groups, "New group", R.id.img_light_status);
        Screens.tap(host, R.id.drawer_groups, "New group", R.id.img_light_status);
        assertTrue(host.runUntil(() -> !one.on && !two.on, 3000));
        assertEquals(3, one.received(0x11).size());
        assertEquals(3, two.received(0x11).size());
        assertFalse(GreenDaoManager.getInstance().queryGroup(id).get(0).isOpen());

        // A control (the mode tab: first scene mode) goes to both.
        host.click(R.id.main_tab_mode);
        assertTrue(host.runUntil(() -> one.mode == 2 && two.mode == 2, 3000));
    }
}
