/*
 * Wires a GroupListAdapter.ViewHolder to its row layout. The constructor finds the item container,
 * group name, device count, background image and switch in the source view by id, each required
 * and type-checked, and unbind nulls all five.
 */
package com.quavidex.fty.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.fty.R;
import com.quavidex.fty.weidge.CircleImageView;
import com.quavidex.fty.weidge.SwitchView;

public class GroupListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupListAdapter.ViewHolder target;

  public GroupListAdapter$ViewHolder_ViewBinding(GroupListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvDeviceNum = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'tvDeviceNum'", TextView.class);
    // The layout must hold a CircleImageView and a SwitchView at these ids, or the typed lookup
    // fails.
    target.civBgGroup = Utils.findRequiredViewAsType(source, R.id.civ_bg_group, "field 'civBgGroup'", CircleImageView.class);
    target.svGroup = Utils.findRequiredViewAsType(source, R.id.sv_group, "field 'svGroup'", SwitchView.class);
  }

  @Override
  public void unbind() {
    GroupListAdapter.ViewHolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layItem = null;
    target.tvGroupName = null;
    target.tvDeviceNum = null;
    target.civBgGroup = null;
    target.svGroup = null;
  }
}
