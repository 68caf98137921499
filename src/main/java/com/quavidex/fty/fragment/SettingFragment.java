/*
 * Edits the settings of the current light or group: auto-on after connect, auto-off after
 * disconnect, and a light-effect flag kept in the local database. Each show, and each status event
 * for the current light while shown, reloads the DeviceBean for the connected MAC, rebuilds the
 * switch listeners and asks BleManager to read the auto switches. The two auto switches are set
 * only in the MSG_EVENT_CON_DISCON_ON_OFF handler, which then writes both values back 100 ms
 * apart. The effect flag is saved to the device record when one is loaded and otherwise to the
 * current group.
 */
package com.quavidex.fty.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.activity.AboutActivity;
import com.quavidex.fty.activity.AdjustmentActivity;
import com.quavidex.fty.activity.MainActivity;
import com.quavidex.fty.activity.PrivacyAgreementActivity;
import com.quavidex.fty.activity.SettingActivity;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.weidge.SwitchView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 设置界面
 */
public class SettingFragment extends BaseFragment {

    @BindView(R.id.sv_on)
    SwitchView svOn;
    @BindView(R.id.sv_off)
    SwitchView svOff;
    @BindView(R.id.sv_shake)
    SwitchView svShake;
    /**
     * Database record for the connected device, reloaded on every show; null when BleManager has
     * no device, in which case effect changes go to the group.
     */
    private DeviceBean deviceBean;

    /**
     * Opens SettingActivity; it uses none of this fragment's state.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
    }

    @Override
    protected void onShowFragment(boolean isShow) {
        super.onShowFragment(isShow);
        if (isShow) {
            // The record is re-read from the database by MAC instead of kept from the last show,
            // so the effect switch reflects the stored row.
            if (BleManager.getInstance().getDeviceBean() != null) {
                deviceBean = GreenDaoManager.getInstance().queryDevice(BleManager.getInstance().getDeviceBean().getDeviceMac());
            } else {
                deviceBean = null;
            }
            initUI();
            // svOn and svOff are not set here; the MSG_EVENT_CON_DISCON_ON_OFF handler sets them.
            BleManager.getInstance().readLightAutoSwitch();
        }
    }

    private void initUI() {
        ((MainActivity) mBaseActivity).showLightOffMask();
        // Starts false: without a group and with an empty command-device list, the effect switch
        // shows off.
        boolean lightEffect = false;
        final GroupBean group = BleManager.getInstance().getGroup();
        if (group == null) {

            if (BleManager.getInstance().getCmdDevices().size() > 0) {
                // Without a group, the effect state comes from the first MAC in the command-device
                // list, whose record must exist in the database.
                String mac = BleManager.getInstance().getCmdDevices().get(0);
                DeviceBean deviceBean = GreenDaoManager.getInstance().queryDevice(mac);
                lightEffect = deviceBean.getLightEffect();
            }
        } else {
            List<GroupBean> groupBeans = GreenDaoManager.getInstance().queryGroup(group.getId());
            // queryGroup must return at least one row for the group id, because get(0) is read
            // without a check.
            GroupBean groupBean = groupBeans.get(0);
            lightEffect = groupBean.getLightEffect();
        }

        svShake.setOpened(lightEffect);
        //连接后自动开灯
        svOn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The value written is the inverse of the switch state, the same inversion onEvent
                // applies with !conn.
                svOn.setOpened(true);
                BleManager.getInstance().writeAutoConnectSwitch(false);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                svOn.setOpened(false);
                BleManager.getInstance().writeAutoConnectSwitch(true);
            }
        });

        //断开连接后自动关灯
        svOff.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Same inverted encoding as svOn: opening the switch writes false.
                svOff.setOpened(true);
                BleManager.getInstance().writeAutoDisconnectedSwitch(false);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                svOff.setOpened(false);
                BleManager.getInstance().writeAutoDisconnectedSwitch(true);
            }
        });

        svShake.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                svShake.setOpened(true);
                // The device record takes priority; the group is written only when no device
                // record is loaded. The in-memory bean and the database row are both updated, so
                // later reads agree.
                if (deviceBean != null) {
                    deviceBean.setLightEffect(true);
                    GreenDaoManager.getInstance().updateDeviceEffect(deviceBean.getDeviceMac(), true);
                } else if (group != null) {
                    group.setLightEffect(true);
                    GreenDaoManager.getInstance().updateGroup(group.getId(), group);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                svShake.setOpened(false);
                if (deviceBean != null) {
                    deviceBean.setLightEffect(false);
                    GreenDaoManager.getInstance().updateDeviceEffect(deviceBean.getDeviceMac(), false);
                } else if (group != null) {
                    group.setLightEffect(false);
                    GreenDaoManager.getInstance().updateGroup(group.getId(), group);
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage message) {
        switch (message.message) {
            case "MSG_EVENT_CON_DISCON_ON_OFF":
                Light light = (Light) message.value;
                // Events for other lights are ignored by comparing MACs with BleManager's current
                // light.
                if (!light.getMac().equals(BleManager.getInstance().getLight().getMac())) {
                    return;
                }
                boolean conn = light.isConnectAutoOpenLight();
                boolean disConn = light.isDisConnectAutoCloseLight();
                svOn.setOpened(conn);
                svOff.setOpened(disConn);
                // Both values read from the light are written back in the switches' inverted
                // encoding, with the second write 100 ms after the first.
                BleManager.getInstance().writeAutoConnectSwitch(!conn);
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            BleManager.getInstance().writeAutoDisconnectedSwitch(!disConn);
                        });

                break;
            case "MSG_EVENT_LIGHT_STATUS":
                Light lightStatus = (Light) message.value;
                if (lightStatus == null) {
                    return;
                }
                if (!lightStatus.getMac().equals(BleManager.getInstance().getLight().getMac())) {
                    return;
                }
                // Reloads only while visible; a hidden page is refreshed by onShowFragment when it
                // is next shown.
                if (isShow) {
                    if (BleManager.getInstance().getDeviceBean() != null) {
                        deviceBean = GreenDaoManager.getInstance().queryDevice(BleManager.getInstance().getDeviceBean().getDeviceMac());
                    } else {
                        deviceBean = null;
                    }
                    initUI();
                    BleManager.getInstance().readLightAutoSwitch();
                }
                break;
            default:
                break;
        }

    }

    @OnClick({R.id.ll_about, R.id.ll_user_guidance, R.id.ll_adjustment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_about:
                AboutActivity.startActivity(getActivity());
                break;
            case R.id.ll_user_guidance:
                // User guidance opens PrivacyAgreementActivity with a title and URL taken from
                // string resources.
                PrivacyAgreementActivity.startActivity(getActivity(), getString(R.string.help_guidance), getString(R.string.guidance_url));
                break;
            case R.id.ll_adjustment:
                AdjustmentActivity.startActivity(getActivity());
                break;
            default:
                break;
        }
    }
}
