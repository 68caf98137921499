/*
 * Binds the permission instruction screen's views to its activity. The constructor finds the root
 * layout and the agreement text by id and writes them into the activity's fields. It then sends
 * clicks on the agree and disagree buttons to the activity's onViewClicked, and unbind undoes all
 * of it.
 */
package com.quavidex.fty.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;

public class PermissionInstructionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PermissionInstructionActivity target;

  private View btnAgreeView;

  private View btnDisagreeView;

  public PermissionInstructionActivity_ViewBinding(PermissionInstructionActivity target) {
    // With no explicit source, lookups search the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PermissionInstructionActivity_ViewBinding(final PermissionInstructionActivity target,
      View source) {
    this.target = target;

    View view;
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvReadandagree = Utils.findRequiredViewAsType(source, R.id.tv_readandagree, "field 'tvReadandagree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onViewClicked'");
    btnAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disagree, "method 'onViewClicked'");
    btnDisagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PermissionInstructionActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.tvReadandagree = null;

    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;
    btnDisagreeView.setOnClickListener(null);
    btnDisagreeView = null;
  }
}
