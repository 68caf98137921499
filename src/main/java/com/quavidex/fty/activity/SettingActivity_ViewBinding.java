/*
 * Binds the settings screen. The root layout, the title and the three switches are found by id in
 * the source view and assigned to the activity. The back area and the about, user guidance and
 * adjustment rows each get a debounced listener that calls onViewClicked with the clicked view.
 * The activity tells the rows apart by view id, so all four share one handler, and unbind clears
 * every field and listener once.
 */
package com.quavidex.fty.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;
import com.quavidex.fty.weidge.SwitchView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; it is null afterwards, which makes a repeated unbind throw.
   */
  private SettingActivity target;

  /**
   * Kept only so unbind can remove the listener from the same view.
   */
  private View layLeftView;

  private View llAboutView;

  private View llUserGuidanceView;

  private View llAdjustmentView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the window's decor view, so the content layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.svOn = Utils.findRequiredViewAsType(source, R.id.sv_on, "field 'svOn'", SwitchView.class);
    target.svOff = Utils.findRequiredViewAsType(source, R.id.sv_off, "field 'svOff'", SwitchView.class);
    target.svShake = Utils.findRequiredViewAsType(source, R.id.sv_shake, "field 'svShake'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onViewClicked'");
    layLeftView = view;
    // Debouncing ignores further clicks until the main thread runs its next posted task, so a
    // quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_guidance, "method 'onViewClicked'");
    llUserGuidanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_adjustment, "method 'onViewClicked'");
    llAdjustmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.tvTitle = null;
    target.svOn = null;
    target.svOff = null;
    target.svShake = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    layLeftView.setOnClickListener(null);
    layLeftView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llUserGuidanceView.setOnClickListener(null);
    llUserGuidanceView = null;
    llAdjustmentView.setOnClickListener(null);
    llAdjustmentView = null;
  }
}
