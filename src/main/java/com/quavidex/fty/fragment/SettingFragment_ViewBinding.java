/*
 * Binds SettingFragment's three SwitchView fields by id and routes clicks on the about,
 * user-guidance and adjustment rows to onViewClicked, which chooses by view id. The row views are
 * not assigned to fragment fields; they are held here only so unbind can detach their listeners.
 * unbind clears the target first, then nulls the switch fields and removes each row's listener.
 * Each click goes through a DebouncingOnClickListener.
 */
package com.quavidex.fty.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;
import com.quavidex.fty.weidge.SwitchView;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Kept only so unbind can remove its listener; the same holds for the two row views below.
   */
  private View aboutView;

  private View userGuidanceView;

  private View adjustmentView;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    target.svOn = Utils.findRequiredViewAsType(source, R.id.sv_on, "field 'svOn'", SwitchView.class);
    target.svOff = Utils.findRequiredViewAsType(source, R.id.sv_off, "field 'svOff'", SwitchView.class);
    target.svShake = Utils.findRequiredViewAsType(source, R.id.sv_shake, "field 'svShake'", SwitchView.class);
    View view;
    // The description names only the method, since this row has no matching field in the fragment.
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_guidance, "method 'onViewClicked'");
    userGuidanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_adjustment, "method 'onViewClicked'");
    adjustmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // Target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svOn = null;
    target.svOff = null;
    target.svShake = null;

    // Each listener is removed because it holds the fragment through target.
    aboutView.setOnClickListener(null);
    aboutView = null;
    userGuidanceView.setOnClickListener(null);
    userGuidanceView = null;
    adjustmentView.setOnClickListener(null);
    adjustmentView = null;
  }
}
