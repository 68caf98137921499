/*
 * Runs the app's main screen. It hosts four tab fragments in one container, a power switch, and a
 * left drawer that lists the connected lights and the stored groups. onCreate registers for
 * BleManager callbacks, builds the adapters, loads the group list, starts a scan that repeats
 * every 20 seconds and checks for a newer app version. Later state changes reach the screen as
 * EventBus messages in onEvent and as initCmdChange callbacks. These handlers share curTabSelect,
 * mCurFragment and the local device and group lists, and they read the BleManager's current
 * command light to decide what to redraw.
 */
package com.quavidex.fty.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.LightLifeApplication;
import com.quavidex.fty.R;
import com.quavidex.fty.adapter.DeviceAdapter;
import com.quavidex.fty.adapter.GroupAdapter;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.FirVersionBean;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.bean.ModeBean;
import com.quavidex.fty.ble.DeviceCommand;
import com.quavidex.fty.dialog.NewVersionFragment;
import com.quavidex.fty.dialog.RenameDeviceFragment;
import com.quavidex.fty.dialog.RenameGroupFragment;
import com.quavidex.fty.dialog.ToastNoDoneDialogFragment;
import com.quavidex.fty.fragment.ModeFragment;
import com.quavidex.fty.fragment.MultiColorFragment;
import com.quavidex.fty.fragment.MusicFragment;
import com.quavidex.fty.fragment.SettingFragment;
import com.quavidex.fty.http.HttpReqManager;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.DeviceCallback;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.musiccontrol.MusicPlatformDelegate;
import com.quavidex.fty.utils.AppUtils;
import com.quavidex.fty.utils.TitleBarUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DeviceCallback so BleManager can report through initCmdChange which light or group
 * commands now go to. The activity registers itself in onCreate and unregisters in onDestroy.
 */
public class MainActivity extends BaseActivity implements DeviceCallback {

    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.main_title)
    TextView tvTitle;
    @BindView(R.id.main)
    FrameLayout llMain;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @BindView(R.id.main_tab_light_img)
    ImageView ivTabLight;
    @BindView(R.id.main_tab_mode_img)
    ImageView ivTabMode;
    @BindView(R.id.main_tab_music_img)
    ImageView ivTabMusic;
    @BindView(R.id.main_tab_timer_img)
    ImageView ivTabTimer;

    @BindView(R.id.light_off_mask)
    View vLightOffMask;

    @BindView(R.id.main_tab_light_text)
    TextView tvTabLight;
    @BindView(R.id.main_tab_mode_text)
    TextView tvTabMode;
    @BindView(R.id.main_tab_music_text)
    TextView tvTabMusic;
    @BindView(R.id.main_tab_timer_text)
    TextView tvTabTimer;

    @BindView(R.id.iv_light_switch)
    ImageView ivLightSwitch;
    @BindView(R.id.layout_drawer)
    DrawerLayout drawerLayout;
    @BindView(R.id.drawer_devices)
    RecyclerView rvDevice;
    @BindView(R.id.drawer_groups)
    RecyclerView rvGroup;
    @BindView(R.id.main_drawer_hide_show)
    RelativeLayout rlDrawerTrigger;
    @BindView(R.id.drawer)
    RelativeLayout rlDrawer;
    @BindView(R.id.drawer_device_empty)
    RelativeLayout rlDrawerEmpty;
    @BindView(R.id.iv_device_arrow)
    ImageView ivDeviceArrow;
    @BindView(R.id.iv_group_arrow)
    ImageView ivGroupArrow;
    @BindView(R.id.drawer_device_numbers)
    TextView tvDeviceNumbers;
    @BindView(R.id.drawer_group_numbers)
    TextView tvGroupNumbers;
    @BindView(R.id.main_setting)
    RelativeLayout rlMainSetting;
    @BindView(R.id.tv_timing)
    TextView tvTiming;

    private int[] colors = new int[]{0xFFF82100, 0xFF2BFC0A, 0xFF0228FE, 0xFFFC7E08, 0xFFFDFD00, 0xFF23FDFA, 0xFFFC40F7};

    /**
     * Starts on the light tab to match the MultiColorFragment that initView shows first.
     * onTabSelect reads this value to reset the old tab's icon before it stores the new index.
     */
    private int curTabSelect = TAB_INDEX_LIGHT;
    private static final int TAB_INDEX_LIGHT = 0;
    private static final int TAB_INDEX_MODE = 1;
    private static final int TAB_INDEX_MUSIC = 2;
    private static final int TAB_INDEX_TIMER = 3;

    /**
     * Local copies of the drawer lists. initDeviceAndGroupView reads their sizes to decide whether
     * to show the empty placeholder.
     */
    private ArrayList<GroupBean> groups = new ArrayList<>();
    private ArrayList<DeviceBean> devices = new ArrayList<>();
    private DeviceAdapter mDeviceAdapter;
    private GroupAdapter mGroupAdapter;
    /**
     * Holds the pending 20-second rescan timer. startScan replaces it on each call, and onDestroy
     * disposes it.
     */
    private Disposable scanSubscribe;
    /**
     * False only for the first scan in onCreate. Every later startScan call passes true to
     * BleManager.
     */
    private boolean needDelay;
    /**
     * Whether the drawer's device and group sections are expanded. Both start true and flip on
     * each arrow tap.
     */
    private boolean deviceShow = true;
    private boolean groupShow = true;
    /**
     * Palette for shake-to-randomise, filled in initView. getRandomColor picks an index with
     * nextInt(8), so it needs exactly eight entries.
     */
    private ArrayList<Integer> randomColors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before scanning starts, so callbacks raised by the scan reach this activity.
        BleManager.getInstance().addDeviceCallback(this);

        // Order matters here: initDevice and initGroup create the adapters that initGroupData
        // fills now and initDeviceData fills in onResume. Calling either data method first would
        // dereference a null adapter.
        initBle();
        initView();
        initDevice();
        initGroup();
        initGroupData();
        startScan();
        checkFirVersion();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the settings and timing views keep their layout space
     * while hidden.
     */
    private void showTiming(boolean show) {
        rlMainSetting.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        tvTiming.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void initView() {
        // With a transparent status bar and a fullscreen layout, both roots get a top padding from
        // TitleBarUtil.getStatusBarHeight to stay below the status bar.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The status-bar height is read once per view and applied as top padding, so content
        // starts under the transparent status bar.
        rlDrawer.setPadding(0, TitleBarUtil.getStatusBarHeight(this), 0, 0);
        llMain.setPadding(0, TitleBarUtil.getStatusBarHeight(this), 0, 0);
        // Locked closed, the drawer can't be opened by a swipe. The trigger in onViewClicked still
        // opens and closes it through openDrawer and closeDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Shows the light page directly without calling onTabSelect, so the tab icons keep the
        // state they have in the layout.
        switchCenter(MultiColorFragment.class);

        // Sets the power icon from the current command light's on/off state at startup. Later
        // changes arrive through MSG_EVENT_LIGHT_STATUS.
        Light light = BleManager.getInstance().getLight();
        boolean open = light.isOnOff();
        ivLightSwitch.setImageResource(open ? R.mipmap.on : R.mipmap.off);


        // Eight colours in all, matching the bound of 8 used in getRandomColor.
        randomColors.add(0xFF00FF00);
        randomColors.add(0xFF0000FF);
        randomColors.add(0xFFEFEE0A);
        randomColors.add(0xFF00FFFF);
        randomColors.add(0xFFFC30FF);
        randomColors.add(0xFFFFFFFF);
        randomColors.add(0xFFFF0000);
        randomColors.add(0xFFFE7F00);

    }


    private void initDevice() {
        // Vertical scrolling is disabled for the device list. Together with
        // setNestedScrollingEnabled(false), drags on the list do not scroll it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mDeviceAdapter = new DeviceAdapter(this);
        rvDevice.setLayoutManager(layoutManager);
        rvDevice.setHasFixedSize(true);
        rvDevice.setNestedScrollingEnabled(false);
        rvDevice.setAdapter(mDeviceAdapter);

        mDeviceAdapter.setListener(new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeviceBean deviceBean) {
                // Makes the tapped device the target of BleManager's commands, then closes the
                // drawer. Unlike a group tap, it has no failure branch.
                BleManager.getInstance().initCmdDevice(deviceBean);
                drawerLayout.closeDrawer(Gravity.LEFT);
            }

            @Override
            public void onRenameClick(DeviceBean deviceBean) {
                RenameDeviceFragment fragment = new RenameDeviceFragment();
                Bundle bundle = new Bundle();
                bundle.putString("intent_device_name", deviceBean.getDeviceName());
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "");
                // Runs when the rename dialog reports a name. It updates the in-memory bean,
                // stores the name under the device's MAC, and posts EVENT_MAIN_UPDATE_UI so
                // onEvent redraws the rows and the title.
                fragment.setDoneListener(deviceName -> {
                    deviceBean.setDeviceName(deviceName);
                    GreenDaoManager.getInstance().updateDeviceName(deviceBean.getDeviceMac(), deviceName);
                    EventBus.getDefault().post(new EventBusMessage("EVENT_MAIN_UPDATE_UI"));
                });
            }
        });
    }

    private void initGroup() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        mGroupAdapter = new GroupAdapter(this);
        rvGroup.setLayoutManager(manager);
        rvGroup.setHasFixedSize(true);
        rvGroup.setNestedScrollingEnabled(false);
        rvGroup.setAdapter(mGroupAdapter);
        mGroupAdapter.setListener(new GroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GroupBean groupBean, int position) {
                // Captures the previous command target before anything changes, so showConnectTip
                // can restore it if switching fails. A tap on the group that is already active
                // does nothing and leaves connect true, so the drawer just closes. Otherwise
                // initCmdGroup decides the result: true closes the drawer, false restores the old
                // target and shows the tip.
                GroupBean connectGroup = BleManager.getInstance().getGroup();
                DeviceBean deviceBean = BleManager.getInstance().getDeviceBean();
                boolean connect = true;
                if (connectGroup == null) {
                    connect = BleManager.getInstance().initCmdGroup(groupBean);
                } else {
                    if (connectGroup.getId().equals(groupBean.getId())) {
                        // already the active group
                    } else {
                        connect = BleManager.getInstance().initCmdGroup(groupBean);
                    }
                }
                if (connect) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    showConnectTip(connectGroup, deviceBean);
                }
            }

            @Override
            public void onSwitchClick(GroupBean groupBean) {
                // The switch toggles power only for the group that is already active. Tapping the
                // switch of another group selects that group and does not toggle it. The drawer
                // stays open in both cases.
                GroupBean connectGroup = BleManager.getInstance().getGroup();
                DeviceBean deviceBean = BleManager.getInstance().getDeviceBean();
                boolean connect = true;
                if (connectGroup == null) {
                    connect = BleManager.getInstance().initCmdGroup(groupBean);
                } else {
                    if (connectGroup.getId().equals(groupBean.getId())) {
                        boolean open = groupBean.isOpen();
                        // Toggle order: write to the lights, store the new state in the database,
                        // flip the bean, redraw its row, then post the light status so the power
                        // icon and tab follow.
                        BleManager.getInstance().writeLightSwitch(!open);
                        GreenDaoManager.getInstance().updateGroupSwitch(groupBean.getId(), !open);
                        groupBean.setOpen(!open);
                        mGroupAdapter.updateSwitch(groupBean);
                        Light light = BleManager.getInstance().getLight();
                        EventBus.getDefault().post(new EventBusMessage("MSG_EVENT_LIGHT_STATUS", light));
                    } else {
                        connect = BleManager.getInstance().initCmdGroup(groupBean);
                    }
                }
                if (!connect) {
                    showConnectTip(connectGroup, deviceBean);
                }
            }

            @Override
            public void onRenameClick(GroupBean groupBean) {
                RenameGroupFragment fragment = new RenameGroupFragment();
                Bundle bundle = new Bundle();
                bundle.putString("intent_group_name", groupBean.getGroupName());
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "");
                // event_update_group makes onEvent reload both lists and call updateGroup. That
                // re-selects the active group from the database, so a renamed active group is used
                // with its stored data.
                fragment.setDoneListener(groupName -> {
                    groupBean.setGroupName(groupName);
                    GreenDaoManager.getInstance().updateGroup(groupBean.getId(), groupBean);
                    EventBus.getDefault().post(new EventBusMessage("event_update_group"));
                });
            }

            @Override
            public void onEditClick(GroupBean groupBean) {
                Intent intent = new Intent(mContext, GroupEditActivity.class);
                // Opens the editor in edit mode with this group. addGroup opens the same screen
                // with intent_group_add set to true.
                intent.putExtra("intent_group_detail", groupBean);
                intent.putExtra("intent_group_add", false);
                startActivity(intent);
            }
        });
    }

    /**
     * Restores the previous command target in priority order. The previous group wins when one
     * exists, then the previous device, and with neither the virtual device is set. The
     * has_connect_device tip is shown afterwards in every case.
     */
    private void showConnectTip(GroupBean connectGroup, DeviceBean deviceBean) {
        if (connectGroup == null && deviceBean == null) {
            BleManager.getInstance().initVirtualDevice();
        } else if (connectGroup != null) {
            BleManager.getInstance().initCmdGroup(connectGroup);
        } else {
            BleManager.getInstance().initCmdDevice(deviceBean);
        }
        ToastNoDoneDialogFragment fragment = new ToastNoDoneDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_toast_tip", getString(R.string.has_connect_device));
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Rebuilds the local list from BleManager's connected devices. The count label uses the size
     * of the fetched list, which equals devices.size() after addAll.
     */
    private void initDeviceData() {
        ArrayList<DeviceBean> connectedDevices = BleManager.getInstance().getConnectedDevices();
        devices.clear();
        devices.addAll(connectedDevices);
        mDeviceAdapter.setData(devices);
        tvDeviceNumbers.setText(getString(R.string.drawer_all_device_number, connectedDevices.size()));
    }

    /**
     * Reloads groups from the database. The adapter receives the query result itself, while the
     * label counts the field copy; both hold the same items.
     */
    private void initGroupData() {
        List<GroupBean> groupBeans = GreenDaoManager.getInstance().queryGroups();
        groups.clear();
        groups.addAll(groupBeans);
        mGroupAdapter.setGroups(groupBeans);
        tvGroupNumbers.setText(getString(R.string.drawer_all_device_number, groups.size()));
    }

    /**
     * The placeholder shows only when both lists are empty. For example, 0 devices and 1 group
     * hides it.
     */
    private void initDeviceAndGroupView() {
        if (devices.size() == 0 && groups.size() == 0) {
            rlDrawerEmpty.setVisibility(View.VISIBLE);
        } else {
            rlDrawerEmpty.setVisibility(View.GONE);
        }
    }


    /**
     * Reloads devices each time the screen returns to the front, for example after
     * DeviceScanActivity. Groups are reloaded only through updateData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initDeviceData();
        initDeviceAndGroupView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise moveTaskToBack sends the task to the
        // background instead of finishing the activity, so onDestroy does not run and the scan
        // timer and callbacks stay active.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            moveTaskToBack(true);
        }

    }


    /**
     * Both lists must be reloaded before initDeviceAndGroupView, because that method reads their
     * sizes.
     */
    private void updateData() {
        initDeviceData();
        initGroupData();
        initDeviceAndGroupView();
    }

    /**
     * Delivered on the main thread after the base class has handled the message. Each case is
     * keyed by the message string.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage messageEvent) {
        super.onEvent(messageEvent);
        switch (messageEvent.message) {
            case "event_update_group":
                updateData();
                updateGroup();
                break;

            case "device_connected":
                // The event's value is passed as a String to initCmdDevice. Then the lists are
                // reloaded and the active group is re-selected from the database.
                initCmdDevice((String) messageEvent.value);
                updateData();
                updateGroup();
                break;
            // A disconnect only refreshes the lists and the placeholder. The command target is
            // left as it is.
            case "device_disconnected":
                updateData();
                break;
            // Redraws every row and sets the title from the current command light's MAC.
            case "EVENT_MAIN_UPDATE_UI": {
                notifyChange();
                Light light = BleManager.getInstance().getLight();
                String cmdMac = light.getMac();
                updateTitle(cmdMac);
                break;
            }
            case "MSG_EVENT_LIGHT_STATUS": {
                // Device rows are refreshed for every status message. The rest of the case applies
                // only when the status belongs to the current command light; otherwise the handler
                // returns at once.
                mDeviceAdapter.notifyDataSetChanged();
                Light light = (Light) messageEvent.value;

                String lightMacBle = light.getMac();
                String cmdMacBle = BleManager.getInstance().getLight().getMac();
                if (!lightMacBle.equals(cmdMacBle)) {
                    return;
                }
                ivLightSwitch.setImageResource(light.isOnOff() ? R.mipmap.on : R.mipmap.off);

                // On the timer tab, only the power icon follows the light. The tab is not
                // switched, so the settings page stays in place.
                if (curTabSelect == TAB_INDEX_TIMER) {
                    return;
                }

                // Masking keeps the low eight bits as 0..255, so a negative byte value counts as
                // above 0x1E. MODE_WHITE or MODE_COLOR selects the light tab, other values up to
                // 0x1E select the mode tab, and anything higher selects music. For example, 0x25
                // opens the music tab. onTabSelect sends no commands, so syncing the UI from the
                // device does not echo a command back.
                int lightMode = light.getLightMode() & 0xff;
                if (lightMode == DeviceCommand.MODE_WHITE || lightMode == DeviceCommand.MODE_COLOR) {
                    onTabSelect(TAB_INDEX_LIGHT);
                } else if (lightMode <= 0x1E) {
                    onTabSelect(TAB_INDEX_MODE);
                } else {
                    onTabSelect(TAB_INDEX_MUSIC);
                }
                break;
            }
            case "MSG_SHAKE_RANDOM":
                // Shakes are ignored while the activity is paused. Otherwise the phone vibrates
                // and the action depends on which page is showing.
                if (isPause) {
                    return;
                }
                LightLifeApplication.getInstance().startVibrato();


                if (mCurFragment instanceof MultiColorFragment || mCurFragment instanceof SettingFragment) {

                    // Splits a palette colour into channel bytes. For example, 0xFFFE7F00 gives
                    // r=(byte)0xFE, g=0x7F and b=0. If the light is already in colour mode, only
                    // the colour is written; otherwise mode and colour are sent together.
                    int pickColor = getRandomColor();

                    byte r = (byte) Color.red(pickColor);
                    byte g = (byte) Color.green(pickColor);
                    byte b = (byte) Color.blue(pickColor);
                    if (BleManager.getInstance().getLight().getLightMode() == DeviceCommand.MODE_COLOR) {
                        BleManager.getInstance().writeLightColor(r, g, b, (byte) 0xFF);
                    } else {
                        BleManager.getInstance().writeLightModeAndColor(DeviceCommand.MODE_COLOR, r, g, b);
                    }
                } else if (mCurFragment instanceof MusicFragment) {
                    // Music page: skip to the next track if one is playing, resume if a position
                    // above 0 is saved, and otherwise start the fragment's list at the delegate's
                    // index.
                    if (MusicPlatformDelegate.getInstance().isMusicPlayingCommand()) {
                        MusicPlatformDelegate.getInstance().nextMusicCommand();
                    } else if (MusicPlatformDelegate.getInstance().getCurMusicPositionCommand() > 0) {
                        MusicPlatformDelegate.getInstance().startMusicByUserCommand();
                    } else {
                        MusicPlatformDelegate.getInstance().playMusicCommand(((MusicFragment) mCurFragment).musics, MusicPlatformDelegate.getInstance().musicIndex());
                    }
                } else if (mCurFragment instanceof ModeFragment) {
                    // Picks one of the first 28 entries of the fragment's mode list, so the list
                    // must hold at least 28 modes or get throws. setSeekBar then applies the
                    // picked mode.
                    Random rand = new Random();
                    int randomIndex = rand.nextInt(28);
                    ModeBean modeBean = ((ModeFragment) mCurFragment).modes.get(randomIndex);
                    ((ModeFragment) mCurFragment).setSeekBar(modeBean);
                }

                // Reports the light state after any shake action. Because the post happens on the
                // main thread, the MAIN-mode handler runs it directly before this case breaks.
                EventBus.getDefault().post(new EventBusMessage("MSG_EVENT_LIGHT_STATUS", BleManager.getInstance().getLight()));
                break;

            case "EVENT_BLUETOOTH_OFF":
                // Bluetooth turned off: re-run initBle, drop every connection, and clear the
                // command target with a null MAC.
                initBle();
                BleManager.getInstance().disconnect();
                initCmdDevice(null);
                break;

            case "EVENT_BLUETOOTH_ON":
                // startScan disposes the pending timer before scheduling a new one, so this
                // restarts the scan cycle instead of adding a second one.
                startScanByBleOn();
                break;
        }
    }

    private int getRandomColor() {
        // nextInt(8) returns 0..7, one index per palette entry.
        int colorIndex = new Random().nextInt(8);
        return randomColors.get(colorIndex);
    }

    private void notifyChange() {
        mDeviceAdapter.notifyDataSetChanged();
        mGroupAdapter.notifyDataSetChanged();
    }

    /**
     * With no active group, the title changes only if BleManager has command devices. The
     * "VirtualDevice" MAC shows a fixed string; any other MAC shows the name stored for it in the
     * database. With a group active, the group name is shown and the timing controls are hidden.
     * With neither, the title and timing are left unchanged.
     */
    private void updateTitle(String cmdMac) {
        if (BleManager.getInstance().getGroup() == null) {
            if (BleManager.getInstance().getCmdDevices().size() > 0) {
                if (cmdMac.equals("VirtualDevice")) {
                    tvTitle.setText(R.string.virtualdevice);
                } else {
                    tvTitle.setText(GreenDaoManager.getInstance().queryDevice(cmdMac).getDeviceName());
                }
                showTiming(true);
            }
        } else {
            tvTitle.setText(BleManager.getInstance().getGroup().getGroupName());
            showTiming(false);
        }
    }


    //重新连接组
    private void updateGroup() {
        // Looks up the active group again by id and re-selects the database copy, so edits and
        // renames saved elsewhere take effect. If the query returns nothing, the current target is
        // kept.
        GroupBean connectGroup = BleManager.getInstance().getGroup();
        if (connectGroup != null) {
            List<GroupBean> groups = GreenDaoManager.getInstance().queryGroup(connectGroup.getId());
            if (groups.size() > 0) {
                GroupBean group = groups.get(0);
                BleManager.getInstance().initCmdGroup(group);
            }
        }
    }

    @Override
    protected void startScanByBleOn() {
        logShow("startScanByBleOn");
        startScan();
    }


    private void startScan() {

        // Devices without a Bluetooth adapter never scan and never schedule a rescan.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return;
        }

        // Passes false only on the very first call, then sets the flag for every later call.
        BleManager.getInstance().startScan(needDelay);
        needDelay = true;
        if (scanSubscribe != null && !scanSubscribe.isDisposed()) {
            scanSubscribe.dispose();
        }
        // Each timer tick calls startScan again, which schedules the next tick, so scanning
        // repeats every 20 seconds until onDestroy disposes the timer. Observable.timer fires on
        // RxJava's computation scheduler by default, so every repeat after the first calls
        // BleManager from a background thread.
        scanSubscribe = Observable.timer(20, TimeUnit.SECONDS).subscribe(aLong -> startScan());
    }

    //按键事件
    @OnClick({R.id.main_drawer_hide_show, R.id.drawer_add_light, R.id.drawer_add_group, R.id.main_tab_light,
            R.id.main_tab_mode, R.id.main_tab_music, R.id.main_tab_timer, R.id.main_setting, R.id.iv_light_switch,
            R.id.device_hide_show, R.id.iv_group_arrow, R.id.tv_timing, R.id.light_off_mask})
    public void onViewClicked(View view) {
        // The light, mode and music tabs return early when already selected, so a repeat tap sends
        // nothing to the light.
        switch (view.getId()) {
            case R.id.main_drawer_hide_show:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.main_tab_light:
                if (curTabSelect == TAB_INDEX_LIGHT) {
                    return;
                }
                // The tab is switched first, then colour mode is sent with the light's stored RGB,
                // moving the device out of any effect or music mode.
                onTabSelect(TAB_INDEX_LIGHT);
                Light light = BleManager.getInstance().getLight();
                byte r = light.getColor().getR();
                byte g = light.getColor().getG();
                byte b = light.getColor().getB();
                BleManager.getInstance().writeLightModeAndColor(DeviceCommand.MODE_COLOR, r, g, b);
                break;
            case R.id.main_tab_mode:
                if (curTabSelect == TAB_INDEX_MODE) {
                    return;
                }
                // onTabSelect must run first: switchCenter sets mCurFragment to the ModeFragment,
                // and the cast and the getCurMode call depend on that. The result is sent as the
                // mode byte.
                onTabSelect(TAB_INDEX_MODE);
                int select = ((ModeFragment) mCurFragment).getCurMode();
                BleManager.getInstance().writeLightMode((byte) select, (byte) 0x00);
                break;
            case R.id.main_tab_music:
                if (curTabSelect == TAB_INDEX_MUSIC) {
                    return;
                }
                onTabSelect(TAB_INDEX_MUSIC);
                BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_MUSIC, (byte) 0x00);
                break;
            case R.id.main_tab_timer:
                // The timer tab has no early return and sends no command. A repeat tap only shows
                // SettingFragment again.
                onTabSelect(TAB_INDEX_TIMER);
                break;

            case R.id.main_setting:
            case R.id.tv_timing: {
                TimerActivity.startActivity(this);
                break;
            }

            case R.id.iv_light_switch: {
                viewAnim(ivLightSwitch);
                // Reuses the light variable declared in the light-tab case, which Java scopes to
                // the whole switch. The new state is written to the device, the icon and the
                // in-memory light, and to the database only when a group is active. A status post
                // and a row refresh follow.
                light = BleManager.getInstance().getLight();
                boolean open = light.isOnOff();
                BleManager.getInstance().writeLightSwitch(!open);
                ivLightSwitch.setImageResource(!open ? R.mipmap.on : R.mipmap.off);
                light.setOnOff(!open);
                GroupBean connectGroup = BleManager.getInstance().getGroup();
                if (connectGroup != null) {
                    GreenDaoManager.getInstance().updateGroupSwitch(connectGroup.getId(), !open);
                }
                EventBus.getDefault().post(new EventBusMessage("MSG_EVENT_LIGHT_STATUS", light));
                notifyChange();
                break;
            }
            case R.id.device_hide_show: {
                // Each tap flips the section's visibility and rotates its arrow to match.
                if (deviceShow) {
                    deviceShow = false;
                    rotateArrow(ivDeviceArrow, false);
                    rvDevice.setVisibility(View.GONE);
                } else {
                    deviceShow = true;
                    rotateArrow(ivDeviceArrow, true);
                    rvDevice.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.iv_group_arrow: {
                if (groupShow) {
                    groupShow = false;
                    rotateArrow(ivGroupArrow, false);
                    rvGroup.setVisibility(View.GONE);
                } else {
                    groupShow = true;
                    rotateArrow(ivGroupArrow, true);
                    rvGroup.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.drawer_add_light:
                startActivity(new Intent(mContext, DeviceScanActivity.class));
                break;
            case R.id.drawer_add_group:
                addGroup();
                break;
        }
    }

    /**
     * At most 6 groups can be stored; with 6 or more, the add_group_max tip is shown. Adding also
     * needs at least one connected device. For example, 5 groups and 0 devices shows the
     * has_connect_device tip. Only after both checks does the editor open in add mode.
     */
    private void addGroup() {
        int groupSize = GreenDaoManager.getInstance().queryGroups().size();
        if (groupSize >= 6) {
            ToastNoDoneDialogFragment fragment = new ToastNoDoneDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("intent_toast_tip", getString(R.string.add_group_max));
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "");
            return;
        }

        int deviceSize = BleManager.getInstance().getConnectedDevices().size();
        if (deviceSize == 0) {
            ToastNoDoneDialogFragment fragment = new ToastNoDoneDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("intent_toast_tip", getString(R.string.has_connect_device));
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "");
            return;
        }

        Intent intent = new Intent(mContext, GroupEditActivity.class);
        intent.putExtra("intent_group_add", true);
        startActivity(intent);
    }

    //tab共四个页面
    private void onTabSelect(int index) {
        // First the previously selected tab's icon and text are reset to the unselected look, then
        // the new tab is highlighted and its fragment shown. The index is stored last.
        // Re-selecting the same index resets and re-highlights the same tab.
        if (curTabSelect == TAB_INDEX_LIGHT) {
            ivTabLight.setImageResource(R.mipmap.light);
            tvTabLight.setTextColor(getResources().getColor(R.color.color_main_text_color_unselect));
        } else if (curTabSelect == TAB_INDEX_MODE) {
            ivTabMode.setImageResource(R.mipmap.mode);
            tvTabMode.setTextColor(getResources().getColor(R.color.color_main_text_color_unselect));
        } else if (curTabSelect == TAB_INDEX_MUSIC) {
            ivTabMusic.setImageResource(R.mipmap.music);
            tvTabMusic.setTextColor(getResources().getColor(R.color.color_main_text_color_unselect));
        } else if (curTabSelect == TAB_INDEX_TIMER) {
            ivTabTimer.setImageResource(R.mipmap.settings_noselect);
            tvTabTimer.setTextColor(getResources().getColor(R.color.color_main_text_color_unselect));
        }

        if (index == TAB_INDEX_LIGHT) {
            ivTabLight.setImageResource(R.mipmap.light_selected);
            tvTabLight.setTextColor(getResources().getColor(R.color.color_main_text_color));
            switchCenter(MultiColorFragment.class);
        } else if (index == TAB_INDEX_MODE) {
            ivTabMode.setImageResource(R.mipmap.mode_selected);
            tvTabMode.setTextColor(getResources().getColor(R.color.color_main_text_color));
            switchCenter(ModeFragment.class);
        } else if (index == TAB_INDEX_MUSIC) {
            ivTabMusic.setImageResource(R.mipmap.music_selected);
            tvTabMusic.setTextColor(getResources().getColor(R.color.color_main_text_color));
            switchCenter(MusicFragment.class);
        } else if (index == TAB_INDEX_TIMER) {
            ivTabTimer.setImageResource(R.mipmap.settings_selected);
            tvTabTimer.setTextColor(getResources().getColor(R.color.color_main_text_color));
            switchCenter(SettingFragment.class);
        }
        curTabSelect = index;
    }

    /**
     * The fragment last passed through switchCenter. onEvent and showLightOffMask choose their
     * behaviour by its type.
     */
    private Fragment mCurFragment;

    public void switchCenter(Class<? extends Fragment> fragmentClass) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Fragments are cached in the FragmentManager under their class name, so each page is a
        // single instance that is hidden and shown instead of being recreated. A new one is built
        // by reflection, which needs a public no-argument constructor.
        Fragment fragment = fm.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            try {
                fragment = fragmentClass.newInstance();
            } catch (Fragment.InstantiationException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }

        }
        // The old page is hidden only when it is a different instance, so re-selecting the same
        // page just shows it again.
        if (mCurFragment != null && mCurFragment != fragment) {
            transaction.hide(mCurFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.main_fragment, fragment, fragmentClass.getName());
        } else {
            transaction.show(fragment);
        }
        // Allows the commit even after the activity's state is saved, for example when an event
        // arrives in the background, without an IllegalStateException. The change can be lost if
        // the state is later restored.
        transaction.commitAllowingStateLoss();
        mCurFragment = fragment;
    }


    private void logShow(String str) {
        // Writes at error level under TAG.
        Log.e(TAG, str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback and stops the rescan timer, which would otherwise keep
        // rescheduling itself.
        BleManager.getInstance().removeCallback(this);
        if (scanSubscribe != null) scanSubscribe.dispose();
    }

    @Override
    public void initCmdChange(String mac) {
        // Gets the MAC of the new command target. Its light state is broadcast so the switch and
        // tabs follow, then the rows and the title are redrawn for that MAC.
        Light light = BleManager.getInstance().getLight(mac);
        EventBus.getDefault().post(new EventBusMessage("MSG_EVENT_LIGHT_STATUS", light));
        notifyChange();

        updateTitle(mac);
    }

    private void checkFirVersion() {

        // Compares the server's numeric version with the app's version code. The version string
        // must parse as an int. For example, "12" against code 10 stores the update URL and short
        // version in the application and shows the dialog. A null body returns early, and a read
        // failure is only logged.
        HttpReqManager.getInstance().getFirVersion(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }
                try {
                    String json = body.string();
                    Log.e(TAG, "fir: " + json);
                    FirVersionBean firVersionBean = new Gson().fromJson(json, FirVersionBean.class);

                    String version = firVersionBean.getVersion();
                    String versionShort = firVersionBean.getVersionShort();
                    String url = firVersionBean.getUpdate_url();
                    if (Integer.parseInt(version) > AppUtils.getVersionCode()) {
                        LightLifeApplication.getInstance().setUpdateUrl(url);
                        LightLifeApplication.getInstance().setNewVersion(versionShort);
                        NewVersionFragment fragment = new NewVersionFragment();
                        fragment.show(getSupportFragmentManager(), "");
                        // The dialog's listener opens the update URL in a browser.
                        fragment.setListener(() -> AppUtils.openUrlWithBrowser(mContext, url));
                    }
                } catch (IOException e) {
                    Log.e(TAG, "fir IOException: " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    private void rotateArrow(ImageView iconArrow, boolean show) {
        // Pivots at the view's centre. show=true turns the arrow from -90 to 0 degrees, and false
        // turns it back. fillAfter keeps the end angle after the 100 ms animation.
        float px = iconArrow.getWidth() / 2f;
        float py = iconArrow.getHeight() / 2f;

        float startAngle = -90f;
        float endAngle = 0f;
        if (!show) {
            startAngle = 0f;
            endAngle = -90f;
        }
        RotateAnimation animation = new RotateAnimation(startAngle, endAngle, px, py);
        animation.setDuration(100);
        animation.setFillAfter(true);
        iconArrow.startAnimation(animation);
    }


    public void showLightOffMask() {
        // The mask is visible only when a light exists, is switched off, and the colour or mode
        // page is showing. A null light or any other page hides it.
        Light light = BleManager.getInstance().getLight();
        if (light == null) {
            vLightOffMask.setVisibility(View.GONE);
            return;
        }
        if (mCurFragment instanceof MultiColorFragment || mCurFragment instanceof ModeFragment) {
            if (light.isOnOff()) {
                vLightOffMask.setVisibility(View.GONE);
            } else {
                vLightOffMask.setVisibility(View.VISIBLE);
            }
        } else {
            vLightOffMask.setVisibility(View.GONE);
        }
    }

}
