/*
 * Shows devices found by a scan with their connection state, and lets the user select several
 * devices and then connect or disconnect them together. Clicking a row toggles its selection, but
 * only among devices in the same connection state as the first selected device. After each change
 * the host `DeviceScanActivity` is told to refresh its disconnect button. `connectDevices` walks
 * the list on a 100 ms timer, queues the selected devices for auto-connect and marks them as
 * connecting. `disconnectDevices` handles all selected devices at once.
 */
package com.quavidex.fty.adapter;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.fty.R;
import com.quavidex.fty.activity.DeviceScanActivity;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DeviceScanAdapter extends RecyclerView.Adapter<DeviceScanAdapter.ViewHolder> {

    private static final String TAG = DeviceScanAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Starts as the disconnected state value.
     */
    private int clickConnect = BluetoothGatt.STATE_DISCONNECTED;
    private ArrayList<DeviceBean> devices = new ArrayList<>();
    /**
     * One rotation shared by every row showing a connecting or disconnecting spinner: one linear
     * turn about the icon's center per 1000 ms, repeated without end.
     */
    private final RotateAnimation mRotateAnim;
    private OnItemClickListener listener;
    private final int colorConnect;
    private final int colorIdle;


    public DeviceScanAdapter(Context mContext) {
        this.mContext = mContext;
        colorConnect = ContextCompat.getColor(mContext, R.color.color_23dfef);
        colorIdle = ContextCompat.getColor(mContext, R.color.color_999999);
        mRotateAnim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(Animation.INFINITE);
        mRotateAnim.setFillAfter(true);
        mRotateAnim.setDuration(1000);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_scan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        DeviceBean deviceBean = devices.get(holder.getAdapterPosition());
        // The last row hides its divider with INVISIBLE, which keeps the row's height the same as
        // the others.
        if (holder.getAdapterPosition() == devices.size() - 1) {
            holder.vDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.vDivider.setVisibility(View.VISIBLE);
        }
        holder.tvDeviceName.setText(deviceBean.getDeviceName());
        // Holders are recycled, so any spinner from a previous device is stopped before the new
        // state is applied.
        holder.ivDeviceState.clearAnimation();
        if (deviceBean.getDeviceState() == BluetoothGatt.STATE_DISCONNECTED) {
            holder.ivDeviceState.setVisibility(View.GONE);
            holder.tvDeviceState.setTextColor(colorIdle);
            holder.tvDeviceState.setText(R.string.connect_idle);
        } else if (deviceBean.getDeviceState() == BluetoothGatt.STATE_CONNECTED) {
            holder.ivDeviceState.setVisibility(View.GONE);
            holder.tvDeviceState.setTextColor(colorConnect);
            holder.tvDeviceState.setText(R.string.connected);
        } else if (deviceBean.getDeviceState() == BluetoothGatt.STATE_CONNECTING) {
            holder.ivDeviceState.setImageResource(R.mipmap.connecting);
            holder.ivDeviceState.startAnimation(mRotateAnim);
            holder.ivDeviceState.setVisibility(View.VISIBLE);
            holder.tvDeviceState.setTextColor(colorIdle);
            holder.tvDeviceState.setText(R.string.connecting);
        } else if (deviceBean.getDeviceState() == BluetoothGatt.STATE_DISCONNECTING) {
            holder.ivDeviceState.setImageResource(R.mipmap.connecting);
            holder.ivDeviceState.startAnimation(mRotateAnim);
            holder.ivDeviceState.setVisibility(View.VISIBLE);
            holder.tvDeviceState.setTextColor(colorIdle);
            holder.tvDeviceState.setText(R.string.disconnecting);
        } else if (deviceBean.getDeviceState() == 4) {
            holder.tvDeviceState.setTextColor(colorIdle);
            holder.tvDeviceState.setText(R.string.connect_idle);
            holder.ivDeviceState.setVisibility(View.GONE);
        } else {
            holder.ivDeviceState.setVisibility(View.GONE);
        }
        // Selection wins over connection state: a selected row shows the check icon in the same
        // image view, even over a spinner.
        if (deviceBean.isSelected()) {
            holder.ivDeviceState.setImageResource(R.mipmap.scan_device_selected);
            holder.ivDeviceState.setVisibility(View.VISIBLE);
        }
        holder.layItem.setOnClickListener(v -> {

            // Rows that are connecting ignore clicks. With nothing selected, any other row
            // toggles. Otherwise a row toggles only if its state equals the first selected
            // device's state: disconnected rows join disconnected ones, and connected rows join
            // connected ones. If the first selected device is in any other state, clicks change
            // nothing.
            if (deviceBean.getDeviceState() == BluetoothGatt.STATE_CONNECTING) return;
            if (getSelectDeviceState() == -1) {
                deviceBean.setSelected(!deviceBean.isSelected());
            } else if (getSelectDeviceState() == BluetoothGatt.STATE_DISCONNECTED) {
                if (deviceBean.getDeviceState() == BluetoothGatt.STATE_DISCONNECTED) {
                    deviceBean.setSelected(!deviceBean.isSelected());
                }
            } else if (getSelectDeviceState() == BluetoothGatt.STATE_CONNECTED) {
                if (deviceBean.getDeviceState() == BluetoothGatt.STATE_CONNECTED) {
                    deviceBean.setSelected(!deviceBean.isSelected());
                }
            }
            ((DeviceScanActivity) mContext).showDisConnectButton();
            notifyDataSetChanged();
        });
    }

    public void connectDevices() {
        // Emits indexes 0 to size-1, the first at once and then one every 100 ms, and handles only
        // selected rows. For example, with 3 devices, indexes run at 0, 100 and 200 ms. Each
        // selected device is queued for auto-connect, marked connecting and deselected.
        Flowable.intervalRange(0, devices.size(), 0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aLong -> devices.get(aLong.intValue()).isSelected())
                .subscribe(aLong -> {
                    DeviceBean deviceBean = devices.get(aLong.intValue());
                    BleManager.getInstance().addAutoConnectDevice(deviceBean);
                    deviceBean.setDeviceState(BluetoothGatt.STATE_CONNECTING);
                    deviceBean.setSelected(false);
                });
        // The refresh is scheduled at size × 100 ms (300 ms for 3 devices), after the last index
        // has been handled, so the button and rows redraw once with every new connecting state.
        Observable.timer(devices.size() * 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    ((DeviceScanActivity) mContext).showDisConnectButton();
                    notifyDataSetChanged();
                });

    }

    /**
     * Each selected device loses its auto-connect flag, is marked disconnected and deselected, and
     * is then disconnected through `BleManager`. A single redraw follows.
     */
    public void disconnectDevices() {
        for (DeviceBean deviceBean : devices) {
            if (deviceBean.isSelected()) {
                GreenDaoManager.getInstance().updateDeviceAuto(deviceBean.getDeviceMac(), false);
                deviceBean.setDeviceState(BluetoothGatt.STATE_DISCONNECTED);
                deviceBean.setSelected(false);
                BleManager.getInstance().disconnect(deviceBean.getDeviceMac());
            }
        }
        ((DeviceScanActivity) mContext).showDisConnectButton();
        notifyDataSetChanged();
    }

    /**
     * Returns the state of the first selected device in list order, or -1 when nothing is
     * selected. The click rule uses this to decide which rows may join the selection.
     */
    public int getSelectDeviceState() {
        for (DeviceBean deviceBean : devices) {
            if (deviceBean.isSelected()) {
                return deviceBean.getDeviceState();
            }
        }
        return -1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.iv_device_state)
        ImageView ivDeviceState;
        @BindView(R.id.v_divider)
        View vDivider;
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.tv_device_state)
        TextView tvDeviceState;


        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Returns the adapter's own list, so callers can change devices and selection in place; they
     * must call a notify method to redraw.
     */
    public ArrayList<DeviceBean> getDevices() {
        return devices;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceBean deviceBean);
    }
}
