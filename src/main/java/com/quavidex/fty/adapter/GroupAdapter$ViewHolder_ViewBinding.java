/*
 * Links the group row holder to its layout by looking up six views by id and assigning them to the
 * holder's fields. `unbind` clears all six fields and is valid only once per binding.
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

public class GroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupAdapter.ViewHolder target;

  /**
   * Five lookups require the view to exist with the given type. The line view is fetched without a
   * type check because its field is a plain `View`.
   */
  public GroupAdapter$ViewHolder_ViewBinding(GroupAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.ivLightStatus = Utils.findRequiredViewAsType(source, R.id.img_light_status, "field 'ivLightStatus'", ImageView.class);
    target.rlGroupEdit = Utils.findRequiredViewAsType(source, R.id.rl_group_edit, "field 'rlGroupEdit'", RelativeLayout.class);
    target.ivGroupInfo = Utils.findRequiredViewAsType(source, R.id.iv_group_info, "field 'ivGroupInfo'", ImageView.class);
    target.vGroupLine = Utils.findRequiredView(source, R.id.v_group_line, "field 'vGroupLine'");
  }

  @Override
  public void unbind() {
    GroupAdapter.ViewHolder target = this.target;
    // Calling `unbind` again after the fields are cleared throws, rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layItem = null;
    target.tvGroupName = null;
    target.ivLightStatus = null;
    target.rlGroupEdit = null;
    target.ivGroupInfo = null;
    target.vGroupLine = null;
  }
}
