/*
 * Wires a GroupDeviceAdapter.ViewHolder to its row layout. The constructor looks up the item
 * container and the device-name text in the source view by id, and fails if either is missing or
 * of the wrong type. unbind clears both fields.
 */
package com.quavidex.fty.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.fty.R;

public class GroupDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupDeviceAdapter.ViewHolder target;

  public GroupDeviceAdapter$ViewHolder_ViewBinding(GroupDeviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupDeviceAdapter.ViewHolder target = this.target;
    // Unbinding twice throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layItem = null;
    target.tvDeviceName = null;
  }
}
