/*
 * Links the device row holder to its layout by looking up five views by id and assigning them to
 * the holder's fields. `unbind` clears those fields and can run once per binding.
 */
package com.quavidex.fty.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.fty.R;

public class DeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.ViewHolder target;

  /**
   * Each lookup requires the view to exist in the row and to have the given type, so a layout
   * missing one of these ids fails here, when the holder is created.
   */
  public DeviceAdapter$ViewHolder_ViewBinding(DeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.ivLightStatus = Utils.findRequiredViewAsType(source, R.id.img_light_status, "field 'ivLightStatus'", ImageView.class);
    target.rlLightEdit = Utils.findRequiredViewAsType(source, R.id.rl_light_edit, "field 'rlLightEdit'", RelativeLayout.class);
    target.ivLightDisconnect = Utils.findRequiredViewAsType(source, R.id.iv_light_disconnect, "field 'ivLightDisconnect'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceAdapter.ViewHolder target = this.target;
    // A second call finds the target already cleared and throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layItem = null;
    target.tvDeviceName = null;
    target.ivLightStatus = null;
    target.rlLightEdit = null;
    target.ivLightDisconnect = null;
  }
}
