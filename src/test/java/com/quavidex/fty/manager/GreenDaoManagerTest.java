/*
 * Writes devices, groups with members and the common colour row through GreenDaoManager, then
 * calls reopen() so that each check reads through a new session. The tests cover three storage
 * rules. There is one device row per MAC, and updates address it by MAC. Group membership has no
 * duplicates and is removed with its group. The colour data is a single row updated in place.
 */
package com.quavidex.fty.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavidex.fty.bean.CommonColorBean;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.GroupDeviceBean;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database rules the drawer, groups and colour pages rest on (read back through a new session). */
@RunWith(RobolectricTestRunner.class)
public class GreenDaoManagerTest {
    private static final String A = "11:22:33:44:55:0A", B = "11:22:33:44:55:0B";
    /**
     * The shared manager; reopen() re-initialises its session on the same file.
     */
    private final GreenDaoManager dao = GreenDaoManager.getInstance();

    @Test
    public void devicesAreKeptOncePerMacAndUpdatedByMac() {
        dao.insertDevice(new DeviceBean("Lamp", A, true));
        // A second insert for A adds no row, so two devices remain.
        dao.insertDevice(new DeviceBean("Other", A, false));
        dao.insertDevice(new DeviceBean("Strip", B, true));
        dao.updateDeviceName(A, "Desk");
        dao.updateDeviceAuto(A, false);
        // An update for a MAC that has no row creates none, as the null check below shows.
        dao.updateDeviceAuto("00:00:00:00:00:00", false);
        reopen();

        assertEquals(2, dao.queryDevices().size());
        assertEquals("Desk", dao.queryDevice(A).getDeviceName());
        assertFalse(dao.queryDevice(A).getAutoConnect());
        assertTrue(dao.queryDevice(B).getAutoConnect());
        assertNull(dao.queryDevice("00:00:00:00:00:00"));
    }

    @Test
    public void groupsKeepTheirMembersAndTakeThemAlongWhenDeleted() {
        long room = dao.insertGroup(new GroupBean("Room"));
        long hall = dao.insertGroup(new GroupBean("Hall"));
        dao.insertGroupDevice(room, new GroupDeviceBean(A, room));
        dao.insertGroupDevice(room, new GroupDeviceBean(B, room));
        // A is added to Room a second time, yet Room keeps only two members.
        dao.insertGroupDevice(room, new GroupDeviceBean(A, room));
        dao.insertGroupDevice(hall, new GroupDeviceBean(A, hall));
        dao.updateGroupSwitch(hall, true);
        reopen();

        assertEquals(2, dao.queryGroupDevices(room).size());
        // queryGroups returns the groups here in insertion order.
        assertEquals("[Room, Hall]", names());
        assertTrue(dao.queryGroup(hall).get(0).isOpen());
        assertFalse(dao.queryGroup(room).get(0).isOpen());

        dao.deleteGroup(room);
        reopen();
        assertEquals("[Hall]", names());
        // Room's member rows go with it, while Hall's row for the same MAC A remains.
        assertEquals(0, dao.queryGroupDevices(room).size());
        assertEquals(A, dao.queryGroupDevices(hall).get(0).getDeviceMac());
    }

    @Test
    public void commonColoursAreOneRow() {
        // There is no colour row until the first update creates it.
        assertNull(dao.queryCommonColor());
        CommonColorBean colours = new CommonColorBean();
        colours.setColorOne(0xFFFF0000);
        dao.updateCommonColor(colours);
        CommonColorBean stored = dao.queryCommonColor();
        // The stored row is changed and written back; a count of 1 afterwards shows that the
        // update replaced the row instead of adding one.
        stored.setColorTwo(0xFF00FF00);
        dao.updateCommonColor(stored);
        reopen();

        assertEquals(1, dao.getDaoSession().getCommonColorBeanDao().count());
        assertEquals(0xFFFF0000, dao.queryCommonColor().getColorOne());
        assertEquals(0xFF00FF00, dao.queryCommonColor().getColorTwo());
    }

    // A new session on the same file, so nothing is read from the old session's cache.
    private void reopen() {
        dao.initGreenDao(RuntimeEnvironment.getApplication());
    }

    private String names() {
        // Group names in List.toString form, for example "[Room, Hall]".
        return dao.queryGroups().stream().map(GroupBean::getGroupName).collect(Collectors.toList()).toString();
    }
}
