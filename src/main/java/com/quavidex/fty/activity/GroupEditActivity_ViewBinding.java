/*
 * Wires GroupEditActivity's view fields and click handler to its inflated layout. The constructor
 * looks up each required view by id and casts it to the field's type. Clicks on tv_group_save,
 * lay_left, lay_group_name and lay_right go through debouncing listeners to onViewClicked. The
 * four clickable views are kept so unbind can detach their listeners and null the activity's
 * fields, which may happen only once.
 */
package com.quavidex.fty.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;

public class GroupEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind call fails fast.
   */
  private GroupEditActivity target;

  private View tvGroupSaveView;

  private View layLeftView;

  private View layGroupNameView;

  private View layRightView;

  public GroupEditActivity_ViewBinding(GroupEditActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GroupEditActivity_ViewBinding(final GroupEditActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw with the quoted field description if the id is absent or the view
    // has another type.
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    // The save view is found once, then cast for the field and also used as a click source, so its
    // description names both roles.
    view = Utils.findRequiredView(source, R.id.tv_group_save, "field 'tvGroupSave' and method 'onViewClicked'");
    target.tvGroupSave = Utils.castView(view, R.id.tv_group_save, "field 'tvGroupSave'", TextView.class);
    tvGroupSaveView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvGroupDevices = Utils.findRequiredViewAsType(source, R.id.rv_group_devices, "field 'rvGroupDevices'", RecyclerView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onViewClicked'");
    layLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_group_name, "method 'onViewClicked'");
    layGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_right, "method 'onViewClicked'");
    layRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupEditActivity target = this.target;
    // Guards against a second unbind, since the fields below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.tvTitle = null;
    target.tvGroupName = null;
    target.tvGroupSave = null;
    target.rvGroupDevices = null;
    target.ivRight = null;

    // Detaching the listeners drops the anonymous classes' references to the activity before the
    // view references are cleared.
    tvGroupSaveView.setOnClickListener(null);
    tvGroupSaveView = null;
    layLeftView.setOnClickListener(null);
    layLeftView = null;
    layGroupNameView.setOnClickListener(null);
    layGroupNameView = null;
    layRightView.setOnClickListener(null);
    layRightView = null;
  }
}
