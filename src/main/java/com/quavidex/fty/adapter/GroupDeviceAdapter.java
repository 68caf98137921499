/*
 * Shows devices in a RecyclerView and keeps a per-MAC selected flag in hmDevices, which setDevices
 * and setSelectedDevice fill. Each bind reads the flag to mark the name text selected. Clicking a
 * selected row clears its flag; clicking an unselected row sets it while checkChosedNum allows,
 * and otherwise passes the device to the listener. Every change calls notifyDataSetChanged so rows
 * redraw from the map, and getHmDevices hands that map to callers to read the final choice.
 */
package com.quavidex.fty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.fty.R;
import com.quavidex.fty.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupDeviceAdapter extends RecyclerView.Adapter<GroupDeviceAdapter.ViewHolder> {
    private static final String TAG = GroupDeviceAdapter.class.getSimpleName();
    /**
     * Keyed by device MAC. Entries are never removed, so MACs from earlier setDevices or
     * setSelectedDevice calls stay and count toward the selection limit.
     */
    private HashMap<String, Boolean> hmDevices = new HashMap<>();
    private Context mContext;
    private ArrayList<DeviceBean> devices = new ArrayList<>();

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(DeviceBean deviceBean);
    }

    public GroupDeviceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Marks each given device selected when its group id equals groupId and unselected otherwise.
     * For a MAC also named by setSelectedDevice, whichever call ran last decides the flag.
     */
    public void setDevices(ArrayList<DeviceBean> devices, int groupId) {
        for (DeviceBean device : devices) {
            hmDevices.put(device.getDeviceMac(), device.getGroupId() == groupId);
        }
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_group_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeviceBean data = devices.get(holder.getAdapterPosition());
        holder.tvDeviceName.setText(data.getDeviceName());
        Boolean selected = hmDevices.get(data.getDeviceMac());
        holder.tvDeviceName.setSelected(selected != null && selected);
        // selected is captured at bind time. Each change calls notifyDataSetChanged, so the rebind
        // refreshes it before the next click.
        holder.layItem.setOnClickListener(v -> {
            if (selected != null && selected) {
                hmDevices.put(data.getDeviceMac(), false);
                notifyDataSetChanged();
            } else if (checkChosedNum()) {
                hmDevices.put(data.getDeviceMac(), true);
                notifyDataSetChanged();
            } else if (listener != null) {
                listener.onItemClick(data);
            }
        });
    }

    /**
     * Counts true flags and returns false once the count passes 3. With 3 set it returns true, so
     * a fourth is added; with 4 set, a fifth click goes to the listener instead.
     */
    private boolean checkChosedNum() {
        int chosedNum = 0;
        for (Map.Entry<String, Boolean> stringBooleanEntry : hmDevices.entrySet()) {
            Boolean value = stringBooleanEntry.getValue();
            if (value) {
                chosedNum++;
                if (chosedNum > 3) return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Takes a comma-separated MAC list and marks each non-empty entry selected. For example,
     * "A,,B" sets A and B and skips the empty piece. It never clears a flag.
     */
    public void setSelectedDevice(String execGroupDeviceMac) {
        String[] macs = execGroupDeviceMac.split(",");
        for (String mac : macs) {
            if (!TextUtils.isEmpty(mac))
                hmDevices.put(mac, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live map rather than a copy, so edits by the caller change what rows show.
     */
    public HashMap<String, Boolean> getHmDevices() {
        return hmDevices;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.lay_item)
        LinearLayout layItem;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
