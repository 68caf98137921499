/*
 * Seeds a group Room holding Light-1 and three stored lights with no simulated counterpart. It
 * then edits Room through GroupEditActivity, renames and deletes it from the drawer, and finally
 * checks that a seventh group is refused. Membership is read straight from the database through
 * members, which sorts the MACs so the string comparison does not depend on storage order. The row
 * id returned by insertGroup links the stored members to the group through every step.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.GroupDeviceBean;
import com.quavidex.fty.dialog.DeleteGroupFragment;
import com.quavidex.fty.dialog.RenameGroupFragment;
import com.quavidex.fty.dialog.ToastNoDoneDialogFragment;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stored group is edited (at most 4 lights), renamed and deleted; a seventh group is refused. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditTest {
    /**
     * OFF is a prefix: appending 1 to 3 gives the MACs 11:22:33:44:55:11, :12 and :13.
     */
    private static final String MAC1 = "11:22:33:44:55:01", MAC2 = "11:22:33:44:55:02", OFF = "11:22:33:44:55:1";
    private final GreenDaoManager dao = GreenDaoManager.getInstance();

    @Test
    public void editRenameDeleteAndAtMostSixGroups() {
        // Stored earlier: "Room" of Light-1 and three lights out of range.
        long room = dao.insertGroup(new GroupBean("Room"));
        dao.insertGroupDevice(room, new GroupDeviceBean(MAC1, room));
        for (int i = 1; i <= 3; i++) {
            // These devices have no SimulatedLight and are stored with false as the third
            // argument.
            dao.insertDevice(new DeviceBean("Off-" + i, OFF + i, false));
            dao.insertGroupDevice(room, new GroupDeviceBean(OFF + i, room));
        }
        // Light-2 is connected but not in Room, so the edit screen can offer it as a fifth choice.
        AppHost host = TestApp.mainScreen(SimulatedLight.inRange("Light-1", MAC1), SimulatedLight.inRange("Light-2", MAC2));
        host.click(R.id.main_drawer_hide_show);

        // Edit: with four chosen a fifth is refused until one is let go.
        Screens.tap(host, R.id.drawer_groups, "Room", R.id.iv_group_info);
        assertTrue(host.runUntil(() -> host.current() instanceof GroupEditActivity, 3000));
        // Room already has four members, so choosing Light-2 must show the refusal dialog.
        Screens.tap(host, R.id.rv_group_devices, "Light-2", R.id.lay_item);
        assertNotNull(Screens.dialog(host, ToastNoDoneDialogFragment.class));
        // Letting Off-3 go brings the count down to three, so the next tap on Light-2 is accepted.
        Screens.tap(host, R.id.rv_group_devices, "Off-3", R.id.lay_item);
        Screens.tap(host, R.id.rv_group_devices, "Light-2", R.id.lay_item);
        host.click(R.id.tv_group_save);
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 3000));
        // Sorted MACs: Light-1, Light-2, Off-1, Off-2. Off-3 has left the group.
        assertEquals("[" + MAC1 + ", " + MAC2 + ", " + OFF + "1, " + OFF + "2]", members(room));

        Screens.tap(host, R.id.drawer_groups, "Room", R.id.rl_group_edit);
        Screens.answer(host, RenameGroupFragment.class, "Den");
        assertEquals("Den", dao.queryGroup(room).get(0).getGroupName());

        Screens.tap(host, R.id.drawer_groups, "Den", R.id.iv_group_info);
        assertTrue(host.runUntil(() -> host.current() instanceof GroupEditActivity, 3000));
        host.click(R.id.lay_right);
        Screens.answer(host, DeleteGroupFragment.class, null);
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity
                && "(0)".equals(host.text(R.id.drawer_group_numbers)), 3000));
        assertEquals(0, dao.queryGroups().size());
        // Deleting the group must also remove its member rows.
        assertEquals("[]", members(room));

        // Six groups are written straight to the database after the delete, so six exist when add
        // is pressed.
        for (int i = 1; i <= 6; i++) dao.insertGroup(new GroupBean("G" + i));
        host.click(R.id.drawer_add_group);
        host.run(300);
        // Still on MainActivity after 300 ms, so GroupEditActivity was not opened.
        assertTrue(host.current() instanceof MainActivity);
        assertNotNull(Screens.dialog(host, ToastNoDoneDialogFragment.class));
    }

    /**
     * Returns the group's member MACs, sorted and formatted by List.toString as [a, b]. A group
     * with no members gives [].
     */
    private String members(long group) {
        return dao.queryGroupDevices(group).stream().map(GroupDeviceBean::getDeviceMac).sorted().collect(Collectors.toList()).toString();
    }
}
