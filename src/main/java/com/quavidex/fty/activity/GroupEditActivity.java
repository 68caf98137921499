/*
 * Lets the user create a device group or edit or delete an existing one, storing each group and
 * its member MAC addresses through GreenDaoManager. onCreate reads the mode flag and, in edit
 * mode, the group; initData then fills devices with stored members marked selected plus connected
 * devices marked unselected, and initUI hands that list to GroupDeviceAdapter. Saving reads the
 * adapter's per-MAC selection map, checks the name and selection, rewrites the group and its
 * member rows, and posts "event_update_group" so listeners reload from the database. Leaving while
 * the name field holds text goes through a confirmation dialog.
 */
package com.quavidex.fty.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.adapter.GroupDeviceAdapter;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.GroupDeviceBean;
import com.quavidex.fty.dialog.CancelGroupEditFragment;
import com.quavidex.fty.dialog.DeleteGroupFragment;
import com.quavidex.fty.dialog.RenameGroupFragment;
import com.quavidex.fty.dialog.ToastDialogFragment;
import com.quavidex.fty.dialog.ToastNoDoneDialogFragment;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GroupEditActivity extends BaseActivity {

    @BindView(R.id.lay_root)
    FrameLayout layRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_save)
    TextView tvGroupSave;
    @BindView(R.id.rv_group_devices)
    RecyclerView rvGroupDevices;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * True when opened to create a group. The extra defaults to false, so a missing flag means
     * edit mode, which needs "intent_group_detail".
     */
    private boolean addGroup;
    /**
     * The group being edited. It is null in add mode, so every use is behind an addGroup check.
     */
    private GroupBean group;

    private GroupDeviceAdapter mGroupDeviceAdapter;
    /**
     * Rows handed to the adapter, and the candidates walked by saveGroup. initData fills it once.
     */
    private ArrayList<DeviceBean> devices = new ArrayList<>();
    private boolean isDelete = false;

    /**
     * Returns true when BleManager has no active group. Otherwise it returns true only when
     * checkGroupOnline reports false.
     */
    @Override
    public boolean finishByDisconnect() {
        if (BleManager.getInstance().getGroup() != null) {
            return !BleManager.getInstance().checkGroupOnline();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(layRoot, false);
        addGroup = getIntent().getBooleanExtra("intent_group_add", false);
        if (!addGroup) {
            group = getIntent().getParcelableExtra("intent_group_detail");
            isDelete = true;
        }
        // initData must run before initUI because initUI passes devices to the adapter. In edit
        // mode initData also needs group, which is read just above.
        initData();
        initUI();
    }

    private void initUI() {
        tvTitle.setText(addGroup ? R.string.add_group : R.string.group_setting_info);
        ivRight.setImageResource(R.mipmap.del);
        ivRight.setVisibility(addGroup ? View.INVISIBLE : View.VISIBLE);
        // In edit mode this dereferences group, so the detail extra must be present.
        tvGroupName.setText(addGroup ? getString(R.string.group_defult_name) : group.getGroupName());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mGroupDeviceAdapter = new GroupDeviceAdapter(this);
        rvGroupDevices.setLayoutManager(layoutManager);
        rvGroupDevices.setHasFixedSize(true);
        rvGroupDevices.setNestedScrollingEnabled(false);
        rvGroupDevices.setAdapter(mGroupDeviceAdapter);
        /*
          展示数据
         */
        if (addGroup) {
            // With no stored group yet, -2 is passed in place of a group id. Edit mode passes the
            // group's Long id narrowed to int.
            mGroupDeviceAdapter.setDevices(devices, -2);
        } else {
            mGroupDeviceAdapter.setDevices(devices, group.getId().intValue());
        }
        // Whenever the adapter invokes this callback, the add_device_max tip is shown in a dialog.
        mGroupDeviceAdapter.setListener(bean -> {
            ToastNoDoneDialogFragment dialogFragment = new ToastNoDoneDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putString("intent_toast_tip", mContext.getString(R.string.add_device_max));
            dialogFragment.setArguments(arguments);
            dialogFragment.show(getSupportFragmentManager(), "");
        });
    }

    private void initData() {
        if (addGroup) {
            // Add mode offers only connected devices, each reset to unselected so nothing starts
            // ticked.
            ArrayList<DeviceBean> connectedDevices = BleManager.getInstance().getConnectedDevices();
            for (DeviceBean bean : connectedDevices) {
                bean.setSelected(false);
                devices.add(bean);
            }

        } else {
            // Edit mode lists stored members first, selected. Each name is fetched from the device
            // table by MAC.
            List<GroupDeviceBean> groupDevices = GreenDaoManager.getInstance().queryGroupDevices(group.getId());
            for (GroupDeviceBean groupDevice : groupDevices) {
                String deviceName = GreenDaoManager.getInstance().queryDevice(groupDevice.getDeviceMac()).getDeviceName();
                DeviceBean deviceBean = new DeviceBean(deviceName, groupDevice.getDeviceMac(), group.getId());
                deviceBean.setSelected(true);
                devices.add(deviceBean);
            }
            ArrayList<DeviceBean> connectedDevices = BleManager.getInstance().getConnectedDevices();
            for (DeviceBean bean : connectedDevices) {
                // Checks whether the MAC appears anywhere in the string form of the stored member
                // list, a substring test. A match skips the device, so a member is listed once, as
                // its selected row.
                if (!groupDevices.toString().contains(bean.getDeviceMac())) {
                    bean.setSelected(false);
                    devices.add(bean);
                }
            }
        }
    }

    /**
     * Handles the four bound click targets: back arrow, name row, save button and delete icon.
     */
    @OnClick({R.id.lay_left, R.id.lay_group_name, R.id.tv_group_save, R.id.lay_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_left:
                // If the confirmation dialog opens, finishing is left to its done listener.
                if (checkCancelAdd()) return;
                finish();
                break;
            case R.id.lay_group_name:
                RenameGroupFragment renameGroupFragment = new RenameGroupFragment();
                Bundle bundle = new Bundle();
                bundle.putString("intent_group_name", tvGroupName.getText().toString());
                renameGroupFragment.setArguments(bundle);
                renameGroupFragment.show(getSupportFragmentManager(), "");
                // Once the rename dialog confirms, its text replaces the shown name, which
                // saveGroup reads later.
                renameGroupFragment.setDoneListener(text -> {
                    tvGroupName.setText(text);
                });
                break;
            case R.id.tv_group_save:
                saveGroup();
                break;
            case R.id.lay_right:
                DeleteGroupFragment deleteGroupFragment = new DeleteGroupFragment();
                Bundle bundleGroup = new Bundle();
                bundleGroup.putParcelable("intent_group_detail", group);
                deleteGroupFragment.setArguments(bundleGroup);
                deleteGroupFragment.show(getSupportFragmentManager(), "");
                deleteGroupFragment.setDoneListener(bean -> {
                    // If the deleted group is BleManager's active group, a new command target is
                    // chosen first. That is the first connected device, unless the list is empty
                    // or that entry's MAC is "VirtualDevice", in which case the virtual device is
                    // set up. The row is then deleted, the update event posted and the screen
                    // closed.
                    GroupBean activeGroup = BleManager.getInstance().getGroup();
                    if (activeGroup != null && activeGroup.getId().equals(bean.getId())) {
                        ArrayList<DeviceBean> connectedDevices = BleManager.getInstance().getConnectedDevices();
                        if (connectedDevices.size() > 0 && !connectedDevices.get(0).getDeviceMac().equals("VirtualDevice")) {
                            BleManager.getInstance().initCmdDevice(connectedDevices.get(0));
                        } else {
                            BleManager.getInstance().initVirtualDevice();
                        }
                    }
                    GreenDaoManager.getInstance().deleteGroup(bean.getId());
                    EventBus.getDefault().post(new EventBusMessage("event_update_group"));
                    finish();
                });
                break;
        }
    }

    private void saveGroup() {
        // step1: 名称
        String groupName = tvGroupName.getText().toString();
        // step2: 设备mac
        String deviceMacs = null;
        // Joins the MACs whose map value is true into a comma list. For example {A=true, B=false,
        // C=true} gives "A,C" when iterated in that order. It stays null when nothing is selected.
        Map<String, Boolean> hmDevices = mGroupDeviceAdapter.getHmDevices();
        for (Map.Entry<String, Boolean> entry : hmDevices.entrySet()) {
            String mac = entry.getKey();
            if (entry.getValue()) {
                if (TextUtils.isEmpty(deviceMacs)) {
                    deviceMacs = mac;
                } else {
                    deviceMacs += "," + mac;
                }
            }
        }
        // Validation runs after the join. The name is checked first, so with both an empty name
        // and no selection only the name tip appears.
        if (checkGroupName(groupName)) return;
        if (checkGroupMac(deviceMacs)) return;
        // A fresh bean carrying only the name. Edit mode copies the existing id onto it below, so
        // updateGroup targets the stored row.
        GroupBean groupBean = new GroupBean(groupName);
        if (addGroup) {
            // The id returned by the insert keys the member rows written next.
            long groupId = GreenDaoManager.getInstance().insertGroup(groupBean);
            for (DeviceBean device : devices) {
                String deviceMac = device.getDeviceMac();
                // Membership is a substring test on the joined string. Only MACs that are also in
                // devices get rows, so the list bounds what is stored.
                if (deviceMacs.contains(deviceMac)) {
                    GroupDeviceBean groupDeviceBean = new GroupDeviceBean(deviceMac, groupId);
                    GreenDaoManager.getInstance().insertGroupDevice(groupId, groupDeviceBean);
                }
            }
        } else {
            groupBean.setId(group.getId());
            GreenDaoManager.getInstance().updateGroup(groupBean.getId(), groupBean);
            // 删除旧设备列表
            GreenDaoManager.getInstance().deleteGroupDevices(group.getId());
            for (DeviceBean device : devices) {
                String deviceMac = device.getDeviceMac();
                if (deviceMacs.contains(deviceMac)) {
                    GroupDeviceBean groupDeviceBean = new GroupDeviceBean(deviceMac, group.getId());
                    GreenDaoManager.getInstance().insertGroupDevice(group.getId(), groupDeviceBean);
                }
            }
        }
        // Posted after all writes, so GroupListActivity's reload sees the new data.
        EventBus.getDefault().post(new EventBusMessage("event_update_group"));
        finish();

    }

    /**
     * Shows the hint_group_name tip and returns true, meaning abort, when the name is empty.
     * Otherwise it returns false.
     */
    private boolean checkGroupName(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            ToastDialogFragment dialogFragment = new ToastDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putString("intent_toast_tip", getString(R.string.hint_group_name));
            dialogFragment.setArguments(arguments);
            dialogFragment.show(getSupportFragmentManager(), "");
            return true;
        }
        return false;
    }

    private boolean checkGroupMac(String deviceMacs) {
        // TextUtils.isEmpty treats null as empty, which covers the null left by selecting nothing.
        if (TextUtils.isEmpty(deviceMacs)) {
            ToastDialogFragment dialogFragment = new ToastDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putString("intent_toast_tip", getString(R.string.select_device));
            dialogFragment.setArguments(arguments);
            dialogFragment.show(getSupportFragmentManager(), "");
            return true;
        }
        return false;
    }

    /**
     * Finds a name by exact MAC match in devices. It returns an empty string when no row matches.
     */
    private String getDeviceName(String mac) {
        for (DeviceBean bean : devices) {
            if (bean.getDeviceMac().equals(mac))
                return bean.getDeviceName();
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rule as the back arrow.
        if (checkCancelAdd()) return;
        super.onBackPressed();
    }

    /**
     * Returns true when it has opened the confirmation dialog, telling the caller not to finish.
     * The dialog's done listener finishes the activity. addGroup is passed along so the dialog
     * knows which mode it is confirming.
     */
    private boolean checkCancelAdd() {
        if (!TextUtils.isEmpty(tvGroupName.getText().toString())) {
            CancelGroupEditFragment dialogFragment = new CancelGroupEditFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("intent_group_add", addGroup);
            dialogFragment.setArguments(arguments);
            dialogFragment.show(getSupportFragmentManager(), "");
            dialogFragment.setDoneListener(this::finish);
            return true;
        }
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_group_edit;
    }
}
