/*
 * Stores a group Room of two lights that both start off and opens GroupListActivity over the main
 * screen. The row must show the group's size. Its switch must turn both lights on and mark the
 * group open in the database.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.GroupDeviceBean;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GroupListActivity lists the stored groups with their sizes; a group's switch reaches its lights. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    @Test
    public void listAndSwitchAGroup() {
        SimulatedLight one = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        SimulatedLight two = SimulatedLight.inRange("Light-2", "11:22:33:44:55:02");
        // Both lights are off before launch, so the switch must turn them on.
        one.on = false;
        two.on = false;
        GreenDaoManager dao = GreenDaoManager.getInstance();
        long room = dao.insertGroup(new GroupBean("Room"));
        dao.insertGroupDevice(room, new GroupDeviceBean(one.mac, room));
        dao.insertGroupDevice(room, new GroupDeviceBean(two.mac, room));
        AppHost host = TestApp.mainScreen(one, two);

        host.start(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
        assertTrue(host.runUntil(() -> Screens.row(host, R.id.rv_group, "Room") != null, 3000));
        // Screens.texts collects the row's texts, and one of them must read 2 lights for the two
        // stored members.
        assertTrue(Screens.texts(Screens.row(host, R.id.rv_group, "Room")).contains("2 lights"));
        Screens.tap(host, R.id.rv_group, "Room", R.id.sv_group);
        assertTrue(host.runUntil(() -> one.on && two.on, 3000));
        // The stored group must be marked open, not only the lights turned on.
        assertTrue(dao.queryGroup(room).get(0).isOpen());
    }
}
