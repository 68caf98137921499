/*
 * Looks up five views in one scan row, stores them in the holder's fields at construction, and
 * sets the same five back to null on unbind.
 */
package com.quavidex.fty.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.fty.R;

/**
 * Binds the views of one scan list row. A missing id or a wrong type throws when the row is
 * created.
 */
public class DeviceScanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceScanAdapter.ViewHolder target;

  public DeviceScanAdapter$ViewHolder_ViewBinding(DeviceScanAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.ivDeviceState = Utils.findRequiredViewAsType(source, R.id.iv_device_state, "field 'ivDeviceState'", ImageView.class);
    // The divider is fetched untyped, so any View class at that id is accepted and only its
    // absence throws.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'tvDeviceState'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceScanAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so calling unbind twice throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.ivDeviceState = null;
    target.vDivider = null;
    target.layItem = null;
    target.tvDeviceState = null;
  }
}
