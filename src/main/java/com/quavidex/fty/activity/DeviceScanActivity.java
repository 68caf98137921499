/*
 * Lists Bluetooth lights and lets the user connect or disconnect the selected ones. The list is
 * rebuilt from BleManager's connected devices, marked connected, and its scanned devices not among
 * them, marked disconnected. "scan_device" events then add rows, each looked up in GreenDaoManager
 * by MAC, and connection events update the state of the matching row. A 10-second timer, rearmed
 * by every refresh and disposed in onPause, shows a no-device dialog if the list is still empty
 * when it fires; that dialog's done action refreshes again.
 */
package com.quavidex.fty.activity;

import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.adapter.DeviceScanAdapter;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.dialog.NoDeviceDialogFragment;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceScanActivity extends BaseActivity {

    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search_loading)
    ImageView ivSearchLoading;
    @BindView(R.id.rv_scan_device)
    RecyclerView rvScanDevice;
    @BindView(R.id.tv_connect_all_device)
    TextView tvConnectDevice;
    @BindView(R.id.tv_disconnect_device)
    TextView tvDisconnectDevice;
    @BindView(R.id.lay_searching)
    LinearLayout laySearching;
    @BindView(R.id.lay_refresh)
    SwipeRefreshLayout refreshLayout;

    private final static String TAG = DeviceScanActivity.class.getSimpleName();
    private DeviceScanAdapter mAdapter;
    /**
     * Handle of the 10-second empty-list timer. startScan replaces it and stopScan disposes it.
     */
    private Disposable scanSubscribe;

    @Override
    protected int getContentView() {
        return R.layout.activity_device_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before refreshScan because it creates mAdapter, which refreshScan fills.
        super.onCreate(savedInstanceState);
        initTitle(layRoot, false);
        initUI();
        refreshScan();
        initBle();
    }

    private void initData() {
        // Connected devices are added first, so they head the list.
        ArrayList<DeviceBean> connectedDevices = BleManager.getInstance().getConnectedDevices();
        for (final DeviceBean deviceBean : connectedDevices) {
            deviceBean.setDeviceState(BluetoothGatt.STATE_CONNECTED);
            mAdapter.getDevices().add(deviceBean);
        }
        for (DeviceBean deviceBean : BleManager.getInstance().getScanDevices()) {
            // Membership is tested by searching for the MAC in the string form of the connected
            // list, not by comparing beans.
            if (!connectedDevices.toString().contains(deviceBean.getDeviceMac())) {
                deviceBean.setDeviceState(BluetoothGatt.STATE_DISCONNECTED);
                mAdapter.getDevices().add(deviceBean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void refreshScan() {
        // The list is emptied and redrawn before initData rebuilds it.
        mAdapter.getDevices().clear();
        mAdapter.notifyDataSetChanged();
        initData();
        // An empty list shows the searching panel. Otherwise the refresh spinner shows for 2
        // seconds, through a timer that AutoDispose cancels with the activity's lifecycle.
        if (mAdapter.getDevices().size() == 0) {
            laySearching.setVisibility(View.VISIBLE);
        } else {
            laySearching.setVisibility(View.GONE);
            refreshLayout.setRefreshing(true);
            Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(aLong -> refreshLayout.setRefreshing(false));
        }
        // Every refresh restarts the 10-second countdown from zero.
        startScan();
    }

    private void initUI() {
        tvTitle.setText(R.string.connect_device);
        ivSearchLoading.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.loading_animation));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mAdapter = new DeviceScanAdapter(this);
        rvScanDevice.setLayoutManager(mLayoutManager);
        rvScanDevice.setHasFixedSize(true);
        rvScanDevice.setNestedScrollingEnabled(false);
        rvScanDevice.setAdapter(mAdapter);
        // Runs while the adapter is new, so the buttons start from its initial selection state.
        showDisConnectButton();
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent);
        refreshLayout.setOnRefreshListener(() -> {
            // While BleManager reports a connection in progress, the pull is refused and the
            // spinner is dropped at once.
            if (BleManager.getInstance().isConnecting()) {
                refreshLayout.setRefreshing(false);
                return;
            }
            refreshScan();
            // refreshScan hides the spinner itself only when the rebuilt list is non-empty. This
            // timer also hides the pulled spinner after 2 seconds when the list is empty.
            Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(aLong -> refreshLayout.setRefreshing(false));
        });
        rvScanDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is only allowed while the list is scrolled to the top
                int topRowVerticalPosition = recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                // For example, a first row whose top is at -30 px, or a list that can still scroll
                // up, disables refreshing. An empty list counts as top 0.
                refreshLayout.setEnabled(topRowVerticalPosition >= 0 && !recyclerView.canScrollVertically(-1));
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Shows the connect button only when the adapter's selection state is STATE_DISCONNECTED and
     * the disconnect button only when it is STATE_CONNECTED. Any other value, such as
     * STATE_CONNECTING, hides both.
     */
    public void showDisConnectButton() {
        int selectDeviceState = mAdapter.getSelectDeviceState();
        logShow("selectDeviceState: " + selectDeviceState);
        tvConnectDevice.setVisibility(selectDeviceState == BluetoothGatt.STATE_DISCONNECTED ? View.VISIBLE : View.GONE);
        tvDisconnectDevice.setVisibility(selectDeviceState == BluetoothGatt.STATE_CONNECTED ? View.VISIBLE : View.GONE);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage eventBusMessage) {
        super.onEvent(eventBusMessage);
        switch (eventBusMessage.message) {
            case "scan_stop":
                break;
            // A MAC already present in the list's string form is ignored, so repeated scan reports
            // add no duplicate row. A new row comes from the database record for that MAC: it
            // starts as connecting if the record is marked auto-connect, otherwise as
            // disconnected, and always unselected.
            case "scan_device":
                String deviceMac = (String) eventBusMessage.value;
                if (mAdapter.getDevices().toString().contains(deviceMac)) {
                    return;
                }
                laySearching.setVisibility(View.GONE);
                DeviceBean deviceBean = GreenDaoManager.getInstance().queryDevice(deviceMac);
                if (deviceBean.getAutoConnect())
                    deviceBean.setDeviceState(BluetoothGatt.STATE_CONNECTING);
                else
                    deviceBean.setDeviceState(BluetoothGatt.STATE_DISCONNECTED);
                deviceBean.setSelected(false);
                mAdapter.getDevices().add(deviceBean);
                mAdapter.notifyDataSetChanged();
                break;
            // Only the first row with an equal MAC is updated. The inner break leaves the loop and
            // the outer one leaves the switch; "device_disconnected" below works the same way.
            case "device_connected":
                String connectedMac = (String) eventBusMessage.value;
                for (DeviceBean listedDevice : mAdapter.getDevices()) {
                    if (listedDevice.getDeviceMac().equals(connectedMac)) {
                        listedDevice.setDeviceState(BluetoothGatt.STATE_CONNECTED);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case "device_disconnected":
                String disconnectedMac = (String) eventBusMessage.value;
                for (DeviceBean listedDevice : mAdapter.getDevices()) {
                    if (listedDevice.getDeviceMac().equals(disconnectedMac)) {
                        listedDevice.setDeviceState(BluetoothGatt.STATE_DISCONNECTED);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScan();
    }

    private void startScan() {
        if (scanSubscribe != null && !scanSubscribe.isDisposed())
            scanSubscribe.dispose();
        // Unlike the spinner timers, this one is cancelled only through scanSubscribe, by stopScan
        // or by the next startScan.
        scanSubscribe = Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // stopScan here only disposes the timer that just fired. The dialog appears
                    // only if no device was listed within the 10 seconds.
                    stopScan();
                    if (mAdapter.getDevices().size() == 0) {
                        NoDeviceDialogFragment noDeviceDialogFragment = new NoDeviceDialogFragment();
                        noDeviceDialogFragment.show(getSupportFragmentManager(), "");
                        noDeviceDialogFragment.setDoneListener(this::refreshScan);
                    }
                });
    }

    private void stopScan() {
        if (scanSubscribe != null && !scanSubscribe.isDisposed())
            scanSubscribe.dispose();
    }

    @OnClick({R.id.tv_connect_all_device, R.id.lay_left, R.id.tv_disconnect_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_connect_all_device:
                mAdapter.connectDevices();
                break;
            case R.id.lay_left:
                finish();
                break;
            case R.id.tv_disconnect_device:
                mAdapter.disconnectDevices();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every listed bean loses its selected flag when the screen is destroyed.
        for (DeviceBean deviceBean : mAdapter.getDevices()) {
            deviceBean.setSelected(false);
        }
    }

    /**
     * Logs at error level under the class's simple name.
     */
    private void logShow(String message) {
        Log.e(TAG, message);
    }
}
