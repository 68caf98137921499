/*
 * Lists light groups, one row per group, and sends row actions to a single listener as switch,
 * item, rename and edit callbacks. The group whose id matches `BleManager`'s current group is
 * highlighted. `updateSwitch` copies a group's on/off flag into the matching list entry and
 * redraws, so the caller supplies the new state after switching.
 */
package com.quavidex.fty.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.fty.R;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.manager.BleManager;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

    private static final String TAG = GroupAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<GroupBean> groups = new ArrayList<>();
    private OnItemClickListener listener;
    public GroupAdapter(Context mContext) {
        this.mContext = mContext;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        GroupBean groupBean = groups.get(holder.getAdapterPosition());
        GroupBean currentGroup = BleManager.getInstance().getGroup();
        // A null current group leaves all rows in the plain colors. Both branches set colors, so
        // recycled rows lose any old highlight.
        if(currentGroup!=null && currentGroup.getId().equals(groupBean.getId())){
            holder.tvGroupName.setTextColor(mContext.getResources().getColor(R.color.color_23dfef));
            holder.layItem.setBackgroundColor(mContext.getResources().getColor(R.color.color_drawer_device_select));
        }else{
            holder.tvGroupName.setTextColor(mContext.getResources().getColor(R.color.color_white));
            holder.layItem.setBackgroundColor(mContext.getResources().getColor(R.color.color_1d1d27));
        }
        holder.tvGroupName.setText(groupBean.getGroupName());
        // The icon is chosen only from the stored `isOpen` flag; the click below does not change
        // it, and the row updates only after `updateSwitch` or a new list.
        holder.ivLightStatus.setImageResource(groupBean.isOpen() ? R.mipmap.gorup_on : R.mipmap.gorup_off);
        holder.ivLightStatus.setOnClickListener(v -> {
            if (null != listener) listener.onSwitchClick(groupBean);
        });
        holder.layItem.setOnClickListener(v -> {
            // Passes the position given to this bind call. That value is captured in the lambda
            // and is not read again when the click happens.
            if (null != listener) listener.onItemClick(groupBean,i);
        });
        holder.rlGroupEdit.setOnClickListener(v -> {
            if (null != listener) listener.onRenameClick(groupBean);
        });
        holder.ivGroupInfo.setOnClickListener(v -> {
            if (null != listener) listener.onEditClick(groupBean);
        });
    }
    /**
     * Only the first group with the same id is updated. With no match the list is unchanged, but
     * all rows are still redrawn.
     */
    public void updateSwitch(GroupBean groupBean){
        for (GroupBean group : groups) {
            if(group.getId().equals(groupBean.getId())){
                group.setOpen(groupBean.isOpen());
                break;
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.img_light_status)
        ImageView ivLightStatus;
        @BindView(R.id.v_group_line)
        View vGroupLine;
        @BindView(R.id.rl_group_edit)
        RelativeLayout rlGroupEdit;
        @BindView(R.id.iv_group_info)
        ImageView ivGroupInfo;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Copies the given groups into the adapter's own list and redraws everything.
     */
    public void setGroups(List<GroupBean> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onSwitchClick(GroupBean groupBean);
        void onItemClick(GroupBean groupBean,int pos);
        void onRenameClick(GroupBean groupBean);
        void onEditClick(GroupBean groupBean);
    }
}
