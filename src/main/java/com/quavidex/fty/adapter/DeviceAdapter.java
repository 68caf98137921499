/*
 * Lists saved light devices in a drawer-style list, one row per device. Each row reads live state
 * from `BleManager`: the row matching the current device's MAC is highlighted, and the bulb icon
 * reflects that MAC's light state. A row can disconnect its device through a confirmation dialog,
 * switch the light, or report rename and item clicks to the listener. The host must be a
 * `MainActivity`, because clearing the command device is done through that cast.
 */
package com.quavidex.fty.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.fty.R;
import com.quavidex.fty.activity.MainActivity;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.dialog.DeviceDisconnectFragment;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    private static final String TAG = DeviceAdapter.class.getSimpleName();
    private ArrayList<DeviceBean> devices = new ArrayList<>();
    private FragmentActivity mContext;
    private OnItemClickListener listener;


    public DeviceAdapter(FragmentActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the whole list with a copy of the given entries and redraws every row.
     */
    public void setData(List<DeviceBean> list) {
        devices.clear();
        devices.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        DeviceBean deviceBean = devices.get(holder.getAdapterPosition());
        DeviceBean currentDevice = BleManager.getInstance().getDeviceBean();
        // A null current device leaves every row unhighlighted. Both branches set colors, so a
        // recycled row does not keep an old highlight.
        if (currentDevice!=null && currentDevice.getDeviceMac().equals(deviceBean.getDeviceMac())) {
            holder.tvDeviceName.setTextColor(mContext.getResources().getColor(R.color.color_23dfef));
            holder.layItem.setBackgroundColor(mContext.getResources().getColor(R.color.color_drawer_device_select));
        } else {
            holder.tvDeviceName.setTextColor(mContext.getResources().getColor(R.color.color_white));
            holder.layItem.setBackgroundColor(mContext.getResources().getColor(R.color.color_1d1d27));
        }
        // The `Light` is fetched once per bind, and both the initial icon and the later toggle
        // read this captured object.
        Light light = BleManager.getInstance().getLight(deviceBean.getDeviceMac());
        holder.tvDeviceName.setText(deviceBean.getDeviceName());
        holder.ivLightStatus.setImageResource(light.isOnOff() ? R.mipmap.light_on : R.mipmap.light_off);
        holder.ivLightDisconnect.setOnClickListener(v -> {
            DeviceDisconnectFragment fragment = new DeviceDisconnectFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_device_detail", deviceBean);
            fragment.setArguments(bundle);
            fragment.show(mContext.getSupportFragmentManager(), "");
            // After confirmation, the device's auto-connect flag is cleared before disconnecting.
            // If the disconnected MAC is the command light's MAC, the main screen is told to clear
            // its command device by passing null.
            fragment.setDoneListener(data -> {
                GreenDaoManager.getInstance().updateDeviceAuto(deviceBean.getDeviceMac(), false);

                BleManager.getInstance().disconnect(deviceBean.getDeviceMac());
                if(BleManager.getInstance().getLight().getMac().equals(deviceBean.getDeviceMac())){
                    ((MainActivity) mContext).initCmdDevice(null);
                }
            });
        });
        holder.rlLightEdit.setOnClickListener(v -> {
            if (null != listener) listener.onRenameClick(deviceBean);
        });
        // `initCmdDevice` runs first so that `writeLightSwitch` targets this row's device. The
        // icon flips at once to the opposite of the captured state, then a full redraw rebinds
        // every row from `BleManager`.
        holder.ivLightStatus.setOnClickListener(v -> {
            BleManager.getInstance().initCmdDevice(deviceBean);
            boolean onOff = light.isOnOff();
            holder.ivLightStatus.setImageResource(onOff ? R.mipmap.light_off : R.mipmap.light_on);
            BleManager.getInstance().writeLightSwitch(!onOff);
            notifyDataSetChanged();
        });
        holder.layItem.setOnClickListener(v -> {
            if (null != listener) listener.onItemClick(deviceBean);
        });


    }
    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.iv_light_disconnect)
        ImageView ivLightDisconnect;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.img_light_status)
        ImageView ivLightStatus;
        @BindView(R.id.rl_light_edit)
        RelativeLayout rlLightEdit;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and null disables rename
     * and item callbacks.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceBean deviceBean);
        void onRenameClick(DeviceBean deviceBean);
    }
}
