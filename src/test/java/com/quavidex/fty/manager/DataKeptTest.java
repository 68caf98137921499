/*
 * Builds a group and renames a light through the screens, then opens the database file with a
 * fresh greenDAO helper and session to read what was written. Reading through a new DaoMaster,
 * rather than GreenDaoManager, makes each value come from the file and not from an entity cached
 * in the app's session.
 */
package com.quavidex.fty.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.activity.DeviceInfoActivity;
import com.quavidex.fty.activity.GroupEditActivity;
import com.quavidex.fty.activity.MainActivity;
import com.quavidex.fty.activity.Screens;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.GroupDeviceBean;
import com.quavidex.fty.dialog.RenameGroupFragment;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;
import com.quavidex.lightlife2.greendao.DaoMaster;
import com.quavidex.lightlife2.greendao.DaoSession;
import com.quavidex.lightlife2.greendao.DeviceBeanDao;
import com.quavidex.lightlife2.greendao.GroupDeviceBeanDao;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A renamed light and a new group with its members are in the database file a later run opens. */
@RunWith(RobolectricTestRunner.class)
public class DataKeptTest {

    @Test
    public void renameAndGroupOutliveTheRun() {
        Context app = RuntimeEnvironment.getApplication();
        AppHost host = TestApp.mainScreen(SimulatedLight.inRange("Light-1", "11:22:33:44:55:01"),
                SimulatedLight.inRange("Light-2", "11:22:33:44:55:02"));
        // Opens the drawer, which holds the add-group entry.
        host.click(R.id.main_drawer_hide_show);
        host.click(R.id.drawer_add_group);
        assertTrue(host.runUntil(() -> host.current() instanceof GroupEditActivity, 3000));
        host.click(R.id.lay_group_name);
        // The rename dialog answers "Kitchen" first; then both lights are picked by name in the
        // device list.
        Screens.answer(host, RenameGroupFragment.class, "Kitchen");
        Screens.tap(host, R.id.rv_group_devices, "Light-1", R.id.lay_item);
        Screens.tap(host, R.id.rv_group_devices, "Light-2", R.id.lay_item);
        host.click(R.id.tv_group_save);
        // Saving returns to MainActivity; the group and its members must be stored by then.
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 3000));

        // DeviceInfoActivity starts without extras, and the assertion below expects the rename on
        // the device BleManager holds; its MAC is read here to find that row later.
        String renamed = BleManager.getInstance().getDeviceBean().getDeviceMac();
        host.start(new Intent(app, DeviceInfoActivity.class));
        EditText name = host.current().findViewById(R.id.et_device_name);
        name.setText("Desk lamp");
        // IME_ACTION_DONE submits the name as the keyboard's done key would; lay_left then leaves
        // the screen.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.click(R.id.lay_left);

        // As the app's next run: the file opened afresh.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, "smfe.db");
        // Opens a session over the same file name the app uses, with no entities cached yet.
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();
        // unique() returns the single row for that MAC and throws if the MAC has more than one
        // row.
        assertEquals("Desk lamp", session.getDeviceBeanDao().queryBuilder()
                .where(DeviceBeanDao.Properties.DeviceMac.eq(renamed)).unique().getDeviceName());
        List<GroupBean> groups = session.getGroupBeanDao().loadAll();
        // Exactly one group row must exist.
        assertEquals(1, groups.size());
        assertEquals("Kitchen", groups.get(0).getGroupName());
        // The member MACs are sorted, so the comparison does not depend on row order.
        List<String> members = session.getGroupDeviceBeanDao().queryBuilder()
                .where(GroupDeviceBeanDao.Properties.GroupId.eq(groups.get(0).getId())).list()
                .stream().map(GroupDeviceBean::getDeviceMac).sorted().collect(Collectors.toList());
        assertEquals("[11:22:33:44:55:01, 11:22:33:44:55:02]", members.toString());
        // Closes the helper's database connection.
        helper.close();
    }
}
