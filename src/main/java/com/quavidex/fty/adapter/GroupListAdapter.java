/*
 * Lists lighting groups, each with a name, a device count read from the GreenDao store and an
 * on/off switch. A toggle first asks BleManager to prepare the group with initCmdGroup. On success
 * it updates the switch, the bean and the stored state, writes the light command and posts an
 * event_update_group message. On failure it puts the bean back to its old state and shows a
 * dialog. Each toggle ends with notifyDataSetChanged, so rows redraw from each bean's open flag,
 * and setGroups replaces the whole list.
 */
package com.quavidex.fty.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.fty.R;
import com.quavidex.fty.activity.GroupListActivity;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.GroupDeviceBean;
import com.quavidex.fty.dialog.ToastNoDoneDialogFragment;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.weidge.CircleImageView;
import com.quavidex.fty.weidge.SwitchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {
    private static final String TAG = GroupListAdapter.class.getSimpleName();
    /**
     * Owned by the adapter; setGroups copies entries into it rather than keeping the caller's
     * list.
     */
    private ArrayList<GroupBean> groups = new ArrayList<>();
    private Context mContext;

    public GroupListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder mHolder, int position) {
        GroupBean group = groups.get(mHolder.getAdapterPosition());
        mHolder.tvGroupName.setText(group.getGroupName());
        // The count is queried from the database on every bind, so it reflects stored group
        // membership rather than anything the adapter holds.
        List<GroupDeviceBean> devices = GreenDaoManager.getInstance().queryGroupDevices(group.getId());
        mHolder.tvDeviceNum.setText(mContext.getString(R.string.group_device_num, devices.size()));
        mHolder.svGroup.setOpened(group.isOpen());
        mHolder.svGroup.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // writeLightSwitch and the database update run only when initCmdGroup returns
                // true; otherwise nothing is sent or stored.
                if (BleManager.getInstance().initCmdGroup(group)) {
                    mHolder.svGroup.setOpened(true);
                    group.setOpen(true);
                    GreenDaoManager.getInstance().updateGroupSwitch(group.getId(), true);
                    BleManager.getInstance().writeLightSwitch(true);
                    EventBus.getDefault().post(new EventBusMessage("event_update_group"));
                } else {
                    // The bean is set back to off so that the rebind triggered below draws the
                    // switch off again.
                    group.setOpen(false);
                    ToastNoDoneDialogFragment dialogFragment = new ToastNoDoneDialogFragment();
                    Bundle doneBundle = new Bundle();
                    doneBundle.putString("intent_toast_tip",
                            mContext.getString(R.string.has_connect_device));
                    dialogFragment.setArguments(doneBundle);
                    // mContext must be a GroupListActivity here, since any other context makes
                    // this cast throw.
                    dialogFragment.show(((GroupListActivity) mContext).getSupportFragmentManager(), "");
                }
                // Rebinds all rows, which resets each switch from its bean and registers a fresh
                // listener.
                notifyDataSetChanged();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                if (BleManager.getInstance().initCmdGroup(group)) {
                    mHolder.svGroup.setOpened(false);
                    group.setOpen(false);
                    GreenDaoManager.getInstance().updateGroupSwitch(group.getId(), false);
                    BleManager.getInstance().writeLightSwitch(false);
                    EventBus.getDefault().post(new EventBusMessage("event_update_group"));
                } else {
                    // Mirrors the on case: the bean stays on so the rebind draws the switch on
                    // again.
                    group.setOpen(true);
                    ToastNoDoneDialogFragment dialogFragment = new ToastNoDoneDialogFragment();
                    Bundle doneBundle = new Bundle();
                    doneBundle.putString("intent_toast_tip",
                            mContext.getString(R.string.has_connect_device));
                    dialogFragment.setArguments(doneBundle);
                    dialogFragment.show(((GroupListActivity) mContext).getSupportFragmentManager(), "");
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs the size at error level on every call, and RecyclerView calls this often.
        logShow("size: " + groups.size());
        return groups.size();
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_bg_group)
        CircleImageView civBgGroup;
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.tv_device_num)
        TextView tvDeviceNum;
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.sv_group)
        SwitchView svGroup;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
