/*
 * Binds MicrophoneActivity's views to its fields and sends clicks on the back area and on the
 * phone and external tabs to the activity's onViewClicked. The constructor finds the fields and
 * the three click views in one pass, keeping those views in private fields. unbind clears the
 * activity's fields and detaches the three listeners, and it throws if it is called twice.
 */
package com.quavidex.fty.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;

public class MicrophoneActivity_ViewBinding implements Unbinder {
  private MicrophoneActivity target;

  /**
   * The three click targets have no activity field, so these are the only references unbind can
   * use to remove their listeners.
   */
  private View layLeftView;
  private View llPhoneView;
  private View llExternalView;

  @UiThread
  public MicrophoneActivity_ViewBinding(MicrophoneActivity target) {
    // Searches the window's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicrophoneActivity_ViewBinding(final MicrophoneActivity target, View source) {
    this.target = target;

    View view;
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvExternal = Utils.findRequiredViewAsType(source, R.id.tv_external, "field 'tvExternal'", TextView.class);
    // The underline views are plain View fields and need no cast.
    target.linePhone = Utils.findRequiredView(source, R.id.line_phone, "field 'linePhone'");
    target.lineExternal = Utils.findRequiredView(source, R.id.line_external, "field 'lineExternal'");
    target.lyaType = Utils.findRequiredViewAsType(source, R.id.lay_type, "field 'lyaType'", LinearLayout.class);
    // Bound only for the click; onViewClicked closes the screen for this id.
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onViewClicked'");
    layLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners share the activity's onViewClicked, which tells them apart by view
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'onViewClicked'");
    llPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_external, "method 'onViewClicked'");
    llExternalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MicrophoneActivity target = this.target;
    // A second call fails here instead of hitting click views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's view references; later use of the fields throws a
    // NullPointerException.
    target.layRoot = null;
    target.tvTitle = null;
    target.tvPhone = null;
    target.tvExternal = null;
    target.linePhone = null;
    target.lineExternal = null;
    target.lyaType = null;

    layLeftView.setOnClickListener(null);
    layLeftView = null;
    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
    llExternalView.setOnClickListener(null);
    llExternalView = null;
  }
}
