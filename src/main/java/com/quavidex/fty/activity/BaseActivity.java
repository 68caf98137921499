/*
 * Serves as the base for the app's screens: it inflates each subclass's layout into a shared
 * frame, binds its views, registers it with EventBus and with the application's activity list, and
 * reacts to Bluetooth connection events. When a "device_disconnected" event arrives with the app
 * in the foreground, it shows a disconnect tip dialog at once. With the app in the background it
 * records the loss in BleManager instead, and onResume shows the dialog later. A
 * "device_connected" event for the recorded MAC clears that pending state. The class also asks the
 * user to enable Bluetooth and, from Android M on, location, and it swallows touch-downs that
 * follow the last accepted one within 100 ms.
 */
package com.quavidex.fty.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.AnalyseUtil;
import com.quavidex.fty.LightLifeApplication;
import com.quavidex.fty.R;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.dialog.DisconnectTipDialogFragment;
import com.quavidex.fty.dialog.ReconnectingDialogFragment;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.utils.TitleBarUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * This is the only request code that onActivityResult handles, so results from the location
     * settings screen (code 0) are ignored.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 0;

    /**
     * isDestroy is set in onDestroy. isPause follows onPause/onResume and suppresses the
     * disconnect dialog while this screen is not in front.
     */
    protected boolean isDestroy;
    protected boolean isPause;
    private Unbinder mBind;
    private ProgressDialog mProgressDialog;
    private DisconnectTipDialogFragment tipDialogFragment;
    /**
     * Points to this activity. It is nulled in onDestroy, after which dismissDialog does nothing.
     */
    protected BaseActivity mContext;
    private Disposable reconnectingDisp;
    private ReconnectingDialogFragment reconnectingDialog;

    /**
     * Subclasses return the layout resource that is inflated into the R.id.content frame of
     * activity_base.
     */
    protected abstract int getContentView();

    protected void startScanByBleOn() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the base layout is set first, then the subclass layout is inflated into
        // its frame, and only then does ButterKnife bind, because the binding needs the subclass
        // views to exist.
        setContentView(R.layout.activity_base);
        EventBus.getDefault().register(this);
        mContext = this;
        FrameLayout mContent = findViewById(R.id.content);
        mContent.addView(View.inflate(this, getContentView(), null));
        // Kept so that onDestroy can release the bindings.
        mBind = ButterKnife.bind(this);
        LightLifeApplication.getInstance().addActivity(this, getClass());
    }

    /**
     * Below M only setTitleBar runs and content gets no padding. From M on, content is padded by
     * the height that getStatusBarHeight returns.
     */
    protected void initTitle(View content, boolean dark) {
        // The status bar becomes translucent on every version, so content can sit under it; from M
        // on, the padding below keeps it clear.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TitleBarUtil.setTitleBar(this);
        } else {
            TitleBarUtil.setTranslucentTitleBar(this, dark);
            content.setPadding(0, TitleBarUtil.getStatusBarHeight(this), 0, 0);
        }

    }

    /**
     * Runs on the main thread, so dialogs and finish() are called directly. Other message strings
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage msg) {
        switch (msg.message) {
            case "EVENT_BLUETOOTH_OFF": {
                // Turning Bluetooth off closes every screen except MainActivity.
                if (!(mContext instanceof MainActivity)) {
                    finish();
                }
                break;
            }
            case "device_disconnected": {
                // The scan screen ignores disconnects entirely.
                if (mContext instanceof DeviceScanActivity) {
                    return;
                }
                String disConnectMac = (String) msg.value;//参数
                // The stored record supplies the device name that is kept for a dialog shown
                // later.
                DeviceBean deviceBean = GreenDaoManager.getInstance().queryDevice(disConnectMac);
                logShow("disconnect: " + deviceBean.toString());

                // The device check runs before the group check, and if either one returns true the
                // event ends without a dialog. Only a disconnect of the current device, with the
                // app in the foreground and this screen resumed, reaches showDisconnect.
                if (checkDeviceOfflineState(disConnectMac, deviceBean.getDeviceName())) return;
                if (checkGroupOfflineState(disConnectMac)) return;

                if (LightLifeApplication.getInstance().isAppPause()) {
                    return;
                }
                if (isPause) {
                    return;
                }
                showDisconnect();
                break;
            }
            case "device_connected": {
                String connectMac = (String) msg.value;//参数
                logShow("EVENT_DEVICE_CONNECTED connectMac: " + connectMac);

                // This MAC is recorded by checkDeviceOfflineState while the app is in the
                // background. An empty value means no disconnect is pending.
                String disConnectDeviceMac = BleManager.getInstance().getDisConnectDeviceMac();//断开连接的设备
                logShow("EVENT_DEVICE_CONNECTED disConnectDeviceMac: " + disConnectDeviceMac);

                if (TextUtils.isEmpty(disConnectDeviceMac)) {
                    return;
                }
                // Only a reconnect of that same device clears the pending state: it stops any
                // reconnect timer and closes the reconnect dialog. dismissAllowingStateLoss lets
                // the dismiss proceed even if the activity state is already saved.
                if (disConnectDeviceMac.equals(connectMac)) {
                    if (reconnectingDisp != null && !reconnectingDisp.isDisposed()) {
                        reconnectingDisp.dispose();
                        reconnectingDisp = null;
                    }
                    if (reconnectingDialog != null) {
                        reconnectingDialog.dismissAllowingStateLoss();
                    }
                    reconnectingDialog = null;
                    BleManager.getInstance().setDisConnectToMain(false);
                    BleManager.getInstance().setDisConnectDeviceName("");
                    BleManager.getInstance().setDisConnectDeviceMac("");
                }
                break;
            }
        }
    }

    /**
     * Disables the view and dims it to 30% for 100 ms, then restores it. AutoDispose drops the
     * timer at the matching lifecycle end, so a dead screen's view is not touched.
     */
    protected void viewAnim(View view) {
        view.setEnabled(false);
        view.setAlpha(0.3f);
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe((aLong) -> {
                    view.setEnabled(true);
                    view.setAlpha(1f);
                });
    }

    /**
     * A non-null reconnectingDialog acts as a guard, so at most one dialog is shown. It is reset
     * in the device_connected branch.
     */
    private void showReconnecting() {
        if (reconnectingDialog != null) {
            return;
        }

        reconnectingDialog = new ReconnectingDialogFragment();
        reconnectingDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Returning true means the event is handled and no dialog is shown now. That happens when a
     * different device dropped, or when the app is in the background; in that case the name and
     * MAC are saved for onResume. With no current device it returns false, and the group check
     * decides.
     */
    private boolean checkDeviceOfflineState(String disConnectMac, String deviceName) {
        DeviceBean connectDevice = BleManager.getInstance().getDeviceBean();
        if (connectDevice == null) {
            return false;
        }
        if (!connectDevice.getDeviceMac().equals(disConnectMac)) {
            return true;
        }
        if (LightLifeApplication.getInstance().isAppPause()) {//app 后台不弹框
            BleManager.getInstance().setDisConnectToMain(true);
            BleManager.getInstance().setDisConnectDeviceName(deviceName);
            BleManager.getInstance().setDisConnectDeviceMac(disConnectMac);
            return true;
        }
        return false;
    }


    /**
     * While a group is active, a member's loss is ignored as long as checkGroupOnline is true.
     * When the group is offline and the app is in the background, only the flag and an empty name
     * are saved. The MAC is not saved here, and the device_connected branch compares against the
     * saved MAC.
     */
    private boolean checkGroupOfflineState(String disConnectMac) {
        if (BleManager.getInstance().getGroup() == null) {
            return false;
        }
        if (BleManager.getInstance().checkGroupOnline()) {
            return true;
        } else {
            if (LightLifeApplication.getInstance().isAppPause()) {//app 后台不弹框
                BleManager.getInstance().setDisConnectToMain(true);
                BleManager.getInstance().setDisConnectDeviceName("");
                return true;
            }
        }
        return false;
    }

    private void showDisconnect() {
        // A non-null tipDialogFragment allows only one dialog at a time; it is cleared only in the
        // done listener.
        if (tipDialogFragment != null) {
            return;
        }
        tipDialogFragment = new DisconnectTipDialogFragment();
        Bundle bundle = new Bundle();
        // The name shown comes from BleManager.getName(), not from the event.
        bundle.putString("intent_disconnect_name", BleManager.getInstance().getName());
        tipDialogFragment.setArguments(bundle);
        tipDialogFragment.show(getSupportFragmentManager(), "");
        // When done, the command target moves to another device, the pending state is cleared, and
        // if finishByDisconnect returns true the screen goes back to MainActivity.
        tipDialogFragment.setDoneListener(() -> {
            initCmdDevice(null);
            tipDialogFragment = null;
            BleManager.getInstance().setDisConnectToMain(false);
            BleManager.getInstance().setDisConnectDeviceName("");
            BleManager.getInstance().setDisConnectDeviceMac("");
            if (finishByDisconnect()) {
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * The default of false keeps the screen open after the dialog; subclasses return true to go
     * back to MainActivity.
     */
    public boolean finishByDisconnect() {
        return false;
    }

    /**
     * For a null or empty mac it calls unInitCmd and then picks index 0 of the connected list
     * (with two devices, the first one), or the virtual device if the list is empty. For a real
     * mac, the stored record becomes the target only when there is no group and the current device
     * is null or "VirtualDevice".
     */
    public void initCmdDevice(String mac) {
        logShow("initCmdDevice: " + mac);
        ArrayList<DeviceBean> mConnectedDeviceBeans = BleManager.getInstance().getConnectedDevices();

        if (TextUtils.isEmpty(mac)) {
            BleManager.getInstance().unInitCmd();
            if (mConnectedDeviceBeans.size() > 0) {
                BleManager.getInstance().initCmdDevice(mConnectedDeviceBeans.get(0));//取列表中的第一个
            } else {
                BleManager.getInstance().initVirtualDevice();
            }
        } else {
            GroupBean group = BleManager.getInstance().getGroup();
            DeviceBean deviceBean = BleManager.getInstance().getDeviceBean();
            if (group != null || (deviceBean != null && !deviceBean.getDeviceMac().equals("VirtualDevice"))) {
                return;
            } else {
                DeviceBean device = GreenDaoManager.getInstance().queryDevice(mac);
                BleManager.getInstance().initCmdDevice(device);
            }
        }
    }

    protected void initBle() {
        // If Bluetooth is off, the system is asked to enable it and the answer arrives in
        // onActivityResult; otherwise the location check runs right away.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(i, REQUEST_ENABLE_BT);
        } else {
            checkLocationEnable();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // Any result other than RESULT_OK closes the screen, except MainActivity, which
                // stays open.
                switch (resultCode) {
                    case RESULT_OK:
                        checkLocationEnable();//回调开启按钮后，进行再次判断
                        break;
                    default:
                        if (mContext instanceof MainActivity) {
                            return;
                        }
                        finish();
                        break;
                }
                break;
        }
    }

    private void checkLocationEnable() {
        // The location check runs only on M and above; below that, nothing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isLocationEnable(this)) {
                showOpenGPSTipDialog();
            }
        }
    }

    /**
     * Returns true if either the network or the GPS provider is on, checked through the given
     * context.
     */
    public boolean isLocationEnable(Context context) {
        boolean locationEnable = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (network || gps) {//开启了定位
            locationEnable = true;
        }
        return locationEnable;
    }

    private void showOpenGPSTipDialog() {
        AlertDialog.Builder dialogBulider = new AlertDialog.Builder(this);
        dialogBulider.setTitle(R.string.help);
        dialogBulider.setMessage(R.string.string_location_help_text);
        // The negative button only closes the dialog. Since setCancelable(false) is used, the user
        // has to pick one of the two buttons.
        dialogBulider.setNegativeButton(R.string.quit, (dialog, which) -> {
        });
        dialogBulider.setPositiveButton(R.string.open, (dialog, which) -> setLocationService());
        dialogBulider.setCancelable(false);
        dialogBulider.show();
    }

    /**
     * 设置定位服务
     */
    private void setLocationService() {
        Intent locationIntent = new Intent();
        locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Returning true consumes the down event, so child views
        // never see the start of a rejected gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private long lastClickTime = 0;

    /**
     * 判断是否双击
     *
     * @return true 双击
     */
    private boolean isFastDoubleClick() {
        // For example, if the last accepted down was at 1000 ms, one at 1080 gives timeD 80, so it
        // is rejected and lastClickTime stays 1000. One at 1150 gives 150, so it is accepted and
        // lastClickTime becomes 1150. A negative timeD is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD <= 100) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Starts cls from the given context, with no extras.
     */
    public void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields, and unregistering stops events for this dead
        // screen. dismissDialog must run before mContext is nulled, because it checks mContext.
        mBind.unbind();
        isDestroy = true;
        EventBus.getDefault().unregister(this);
        dismissDialog();
        mContext = null;
        LightLifeApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyseUtil.onResume(this);
        isPause = false;
        // Shows the deferred dialog when the screen returns after a disconnect in the background.
        // The flag and name are then cleared either way, but the MAC is kept, so a later
        // device_connected can still match it.
        if (BleManager.getInstance().isDisConnectToMain()) {//回到页面时，显示弹窗
            showDisconnect();
        }
        BleManager.getInstance().setDisConnectToMain(false);
        BleManager.getInstance().setDisConnectDeviceName("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyseUtil.onPause(this);
        isPause = true;
    }

    public void showLoadingDialog(int resId) {
        // Closes any open dialog first, so at most one is shown. The new one is indeterminate and
        // has an empty title.
        dismissDialog();
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", getResources().getString(resId), true);
        }
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mContext != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void logShow(String content) {
        // Logs at error level under the class's simple name.
        Log.e(TAG, content);
    }
}
