/*
 * Shows and edits the settings of the device BleManager currently holds: its stored name, and two
 * switches set from a Light's isConnectAutoOpenLight and isDisConnectAutoCloseLight flags.
 * onCreate loads the matching DeviceBean from GreenDaoManager by MAC, fills the UI, then asks
 * BleManager to read the auto switches. onEvent sets both SwitchViews when that state arrives as a
 * Light. A rename is saved to the bean and the database and announced with an
 * "event_update_device" message. The disconnect button opens a confirmation dialog; its result
 * clears auto-connect, disconnects the device, posts "event_finish_activity" and closes this
 * screen.
 */
package com.quavidex.fty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.dialog.DeviceDisconnectFragment;
import com.quavidex.fty.dialog.ToastDialogFragment;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.weidge.SwitchView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceInfoActivity extends BaseActivity {

    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.sv_on)
    SwitchView svOn;
    @BindView(R.id.sv_off)
    SwitchView svOff;

    /**
     * Stored record of the current device. It stays null when BleManager has no current device;
     * the name field then shows a placeholder and edits are never saved.
     */
    private DeviceBean deviceBean;
    private int EFFECT_NONE = 0;
    private int EFFECT_RANDOM = 1;
    private int EFFECT_COLORFUL = 2;

    /**
     * Starts the screen with no extras. The device shown comes from BleManager's current device,
     * and without one the screen shows the placeholder name.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DeviceInfoActivity.class));
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_device_info;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(layRoot,false);
        // The current device's MAC is the key for the database lookup.
        if (BleManager.getInstance().getDeviceBean()!=null)
        deviceBean = GreenDaoManager.getInstance().queryDevice(
                BleManager.getInstance().getDeviceBean().getDeviceMac());
        initUI();
        // Asks the device for its auto switch settings. svOn and svOff are set from a Light only
        // in onEvent, on a MSG_EVENT_CON_DISCON_ON_OFF message.
        BleManager.getInstance().readLightAutoSwitch();
    }

    private void initUI() {
        tvTitle.setText(R.string.device_info);
        if (deviceBean == null)
            etDeviceName.setText(R.string.virtual_device_2);
        else
            etDeviceName.setText(deviceBean.getDeviceName());
        // On the keyboard's Done action the cursor is hidden and the trimmed text is checked. A
        // valid name is written to the bean, saved to the database under the bean's MAC, and then
        // broadcast. Every path returns false, which leaves the action to the EditText's default
        // handling.
        etDeviceName.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                etDeviceName.setCursorVisible(false);
                // An empty name, or one of only spaces, is rejected here.
                if (checkDeviceName(etDeviceName.getText().toString().trim()))
                    return false;
                // With no stored device the name is still checked but not persisted.
                if (deviceBean != null) {
                    String name = etDeviceName.getText().toString().trim();
                    deviceBean.setDeviceName(name);
                    GreenDaoManager.getInstance().updateDeviceName(deviceBean.getDeviceMac(), name);
                    EventBus.getDefault().post(new EventBusMessage("event_update_device"));
                }
            }
            return false;
        });
        // Each toggle updates the switch's own drawn state and writes the matching setting to the
        // device through BleManager. onEvent may later overwrite the drawn state when a Light
        // arrives.
        svOn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                svOn.setOpened(true);
                BleManager.getInstance().writeAutoConnectSwitch(false);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                svOn.setOpened(false);
                BleManager.getInstance().writeAutoConnectSwitch(true);
            }
        });
        svOff.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                svOff.setOpened(true);
                BleManager.getInstance().writeAutoDisconnectedSwitch(false);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                svOff.setOpened(false);
                BleManager.getInstance().writeAutoDisconnectedSwitch(true);
            }
        });
        // Touching the field shows the cursor and moves it to the end of the text. Returning false
        // lets the touch also reach the EditText's normal handling, including the bound click.
        etDeviceName.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                etDeviceName.setCursorVisible(true);
                etDeviceName.setSelection(etDeviceName.getText().toString().length());
            }
            return false;
        });
    }

    /**
     * Returns true when the name is empty, meaning invalid. In that case it shows a toast dialog
     * with the hint text, and on dismissal resets the field to the stored name or the placeholder.
     * For input "   " the caller passes "", so this returns true.
     */
    private boolean checkDeviceName(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastDialogFragment toastDialogFragment = new ToastDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("intent_toast_tip", getString(R.string.hint_device_name));
            toastDialogFragment.setArguments(bundle);
            toastDialogFragment.show(getSupportFragmentManager(), "");
            toastDialogFragment.setDoneListener(() -> {
                if (deviceBean == null)
                    etDeviceName.setText(R.string.virtual_device_2);
                else
                    etDeviceName.setText(deviceBean.getDeviceName());
            });
            return true;
        }
        return false;
    }


    @OnClick({R.id.et_device_name, R.id.lay_left, R.id.tv_disconnect_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Makes the field editable in touch mode and places the cursor after the last
            // character, for example at index 6 for a six-character name.
            case R.id.et_device_name:
                etDeviceName.setFocusable(true);
                etDeviceName.setFocusableInTouchMode(true);
                etDeviceName.setCursorVisible(true);
                etDeviceName.setSelection(etDeviceName.getText().toString().length());

                break;
            case R.id.tv_disconnect_device:
                // The dialog receives the current bean, which may be null, and hands a bean back
                // to its done listener. That lambda parameter shadows the deviceBean field.
                DeviceDisconnectFragment deviceDisconnectFragment = new DeviceDisconnectFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent_device_detail", deviceBean);
                deviceDisconnectFragment.setArguments(bundle);
                deviceDisconnectFragment.show(getSupportFragmentManager(), "");
                deviceDisconnectFragment.setDoneListener(deviceBean -> {
                    // When the returned bean is null, only the auto-connect reset and the
                    // disconnect are skipped; the finish message is still posted and the screen
                    // still closes. Otherwise auto-connect is turned off on the bean and in the
                    // database before the disconnect.
                    if (deviceBean != null) {
                        deviceBean.setAutoConnect(false);
                        GreenDaoManager.getInstance().updateDeviceAuto(deviceBean.getDeviceMac(),false);
                        BleManager.getInstance().disconnect(deviceBean.getDeviceMac());
                    }
                    EventBus.getDefault().post(new EventBusMessage("event_finish_activity"));
                    finish();
                });
                break;
            case R.id.lay_left:
                finish();
                break;
        }

    }

    @Override
    public boolean finishByDisconnect() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage eventBusMessage) {
        super.onEvent(eventBusMessage);
        // Runs on the main thread. "device_disconnected" closes this screen whichever device the
        // message names, because its value is not read.
        switch (eventBusMessage.message) {
            case "MSG_EVENT_CON_DISCON_ON_OFF":
                Light light = (Light) eventBusMessage.value;
                svOn.setOpened(light.isConnectAutoOpenLight());
                svOff.setOpened(light.isDisConnectAutoCloseLight());
                break;
            case "device_disconnected":
                finish();
                break;
        }
    }
}
