/*
 * Settings screen for the light held by BleManager. On creation it loads the stored record for the
 * current device, shows the saved light-effect flag on the shake switch and asks BleManager to
 * read the light's auto on/off settings. onEvent takes a Light message whose auto connect and
 * disconnect flags set the two auto switches and are written back through BleManager. Toggling an
 * auto switch writes to BleManager, while the shake switch updates the local database instead.
 * Rows on the page open the about, adjustment and guidance screens, and the activity closes on a
 * disconnect message.
 */
package com.quavidex.fty.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.utils.TitleBarUtil;
import com.quavidex.fty.weidge.SwitchView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sv_on)
    SwitchView svOn;
    @BindView(R.id.sv_off)
    SwitchView svOff;
    @BindView(R.id.sv_shake)
    SwitchView svShake;
    /**
     * Stored record for the device BleManager currently holds; it stays null when there is none,
     * and the shake switch then falls back to updating the group.
     */
    private DeviceBean deviceBean;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(layRoot, false);
        if (BleManager.getInstance().getDeviceBean() != null)
            deviceBean = GreenDaoManager.getInstance().queryDevice(BleManager.getInstance().getDeviceBean().getDeviceMac());
        initUI();
        // Only starts the read; the auto switches are set when the matching message reaches
        // onEvent, not here.
        BleManager.getInstance().readLightAutoSwitch();
    }

    private void initUI() {
        // Draws under a transparent status bar, so the root is padded down by the height returned
        // from getStatusBarHeight.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        layRoot.setPadding(0, TitleBarUtil.getStatusBarHeight(this), 0, 0);
        tvTitle.setText(R.string.permission_setup);


        // The shake switch's starting value comes from the stored group when one is selected,
        // otherwise from the first device in the command list, and it stays off when that list is
        // empty.
        GroupBean group = BleManager.getInstance().getGroup();
        boolean effect = false;
        if (null == group) {
            if (BleManager.getInstance().getCmdDevices().size() > 0) {
                DeviceBean device = GreenDaoManager.getInstance().queryDevice(BleManager.getInstance().getCmdDevices().get(0));
                effect = device.getLightEffect();
            }
        } else {
            effect = GreenDaoManager.getInstance().queryGroup(group.getId()).get(0).getLightEffect();
        }
        svShake.setOpened(effect);
        // The value written is the opposite of the switch's new state: turning the switch on
        // writes false, and turning it off writes true.
        svOn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                svOn.setOpened(true);
                BleManager.getInstance().writeAutoConnectSwitch(false);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                svOn.setOpened(false);
                BleManager.getInstance().writeAutoConnectSwitch(true);
            }
        });
        // Same inverted write as the auto connect switch, applied to the auto disconnect setting.
        svOff.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                svOff.setOpened(true);
                BleManager.getInstance().writeAutoDisconnectedSwitch(false);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                svOff.setOpened(false);
                BleManager.getInstance().writeAutoDisconnectedSwitch(true);
            }
        });
        // Light effect is saved only to the local database, not through BleManager. The device
        // record is used when present, otherwise the selected group's record. With neither, the
        // switch flips without saving anything.
        svShake.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                svShake.setOpened(true);
                if (null != deviceBean) {
                    deviceBean.setLightEffect(true);
                    GreenDaoManager.getInstance().updateDeviceEffect(deviceBean.getDeviceMac(), true);
                } else {
                    if (null == group) return;
                    GreenDaoManager.getInstance().queryGroup(group.getId()).get(0).setLightEffect(true);
                    GreenDaoManager.getInstance().updateGroup(group.getId(), GreenDaoManager.getInstance().queryGroup(group.getId()).get(0));
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                svShake.setOpened(false);
                if (null != deviceBean) {
                    deviceBean.setLightEffect(false);
                    GreenDaoManager.getInstance().updateDeviceEffect(deviceBean.getDeviceMac(), false);
                } else {
                    if (null == group) return;
                    GreenDaoManager.getInstance().queryGroup(group.getId()).get(0).setLightEffect(false);
                    GreenDaoManager.getInstance().updateGroup(group.getId(), GreenDaoManager.getInstance().queryGroup(group.getId()).get(0));
                }
            }
        });
    }

    @Override
    public boolean finishByDisconnect() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage event) {
        super.onEvent(event);
        switch (event.message) {
            // The message value is a Light whose flags hold its current auto connect and auto
            // disconnect settings.
            case "MSG_EVENT_CON_DISCON_ON_OFF":
                Light light = (Light) event.value;
                // Only react to the currently connected light
                if (!light.getMac().equals(BleManager.getInstance().getLight().getMac())) {
                    return;
                }
                boolean on = light.isConnectAutoOpenLight();
                boolean off = light.isDisConnectAutoCloseLight();
                svOn.setOpened(on);
                svOff.setOpened(off);
                // The flags are written back inverted, as in the switch listeners; for example on
                // = true writes false to the auto connect setting.
                BleManager.getInstance().writeAutoConnectSwitch(!on);
                // The disconnect write is delayed 100 ms and runs on the main thread, so it is not
                // issued at the same moment as the connect write.
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> BleManager.getInstance().writeAutoDisconnectedSwitch(!off));
                break;
            // Closes the screen after the base handler has already seen this message.
            case "device_disconnected":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the back area and the about, adjustment and guidance rows are wired here. The guidance
     * row opens the in-app web page with a title and URL taken from string resources.
     */
    @OnClick({R.id.ll_about, R.id.ll_adjustment, R.id.ll_user_guidance, R.id.lay_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_left:
                finish();
                break;
            case R.id.ll_about:
                AboutActivity.startActivity(SettingActivity.this);
                break;
            case R.id.ll_user_guidance:
                PrivacyAgreementActivity.startActivity(SettingActivity.this, getString(R.string.help_guidance), getString(R.string.guidance_url));
                break;
            case R.id.ll_adjustment:
                AdjustmentActivity.startActivity(SettingActivity.this);
                break;
        }
    }
}
