/*
 * Binds DeviceInfoActivity's views and click handler by resource id, and undoes the binding. The
 * constructor looks up each view under the given root, assigns the fields, and attaches debouncing
 * click listeners to the name field, the back layout and the disconnect text, all calling
 * onViewClicked. unbind clears those fields and listeners and may be called only once.
 */
package com.quavidex.fty.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;
import com.quavidex.fty.weidge.SwitchView;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DeviceInfoActivity target;

  private View etDeviceNameView;

  private View layLeftView;

  private View disconnectView;

  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // With only the activity given, its window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent from the layout. The name field carries both a
    // field binding and a click binding.
    view = Utils.findRequiredView(source, R.id.et_device_name, "field 'etDeviceName' and method 'onViewClicked'");
    target.etDeviceName = Utils.castView(view, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    etDeviceNameView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a rapid double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.svOn = Utils.findRequiredViewAsType(source, R.id.sv_on, "field 'svOn'", SwitchView.class);
    target.svOff = Utils.findRequiredViewAsType(source, R.id.sv_off, "field 'svOff'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onViewClicked'");
    layLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disconnect_device, "method 'onViewClicked'");
    disconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.tvTitle = null;
    target.etDeviceName = null;
    target.svOn = null;
    target.svOff = null;

    // Detaching the listeners releases the anonymous classes that reference the activity.
    etDeviceNameView.setOnClickListener(null);
    etDeviceNameView = null;
    layLeftView.setOnClickListener(null);
    layLeftView = null;
    disconnectView.setOnClickListener(null);
    disconnectView = null;
  }
}
