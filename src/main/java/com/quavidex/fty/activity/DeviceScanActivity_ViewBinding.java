/*
 * Binds DeviceScanActivity's eight view fields by resource id. Clicks on the connect-all text, the
 * disconnect text and the back layout are routed to onViewClicked, and those three views are kept
 * so unbind can detach their listeners. The constructor fills the activity's fields from the given
 * root view. unbind nulls the fields and listeners and refuses a second call.
 */
package com.quavidex.fty.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;

public class DeviceScanActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here makes a repeat unbind throw IllegalStateException.
   */
  private DeviceScanActivity target;

  private View connectAllView;

  private View disconnectView;

  private View layLeftView;

  public DeviceScanActivity_ViewBinding(DeviceScanActivity target) {
    // The activity's decor view serves as the search root, so binding must happen after its layout
    // is inflated.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceScanActivity_ViewBinding(final DeviceScanActivity target, View source) {
    this.target = target;

    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivSearchLoading = Utils.findRequiredViewAsType(source, R.id.iv_search_loading, "field 'ivSearchLoading'", ImageView.class);
    target.rvScanDevice = Utils.findRequiredViewAsType(source, R.id.rv_scan_device, "field 'rvScanDevice'", RecyclerView.class);
    View view;
    // The view with id tv_connect_all_device backs the tvConnectDevice field. The message string
    // names both the field and the method binding, so a missing id reports each.
    view = Utils.findRequiredView(source, R.id.tv_connect_all_device, "field 'tvConnectDevice' and method 'onViewClicked'");
    target.tvConnectDevice = Utils.castView(view, R.id.tv_connect_all_device, "field 'tvConnectDevice'", TextView.class);
    connectAllView = view;
    // Debouncing drops a click that arrives before the previous one is handled, which keeps a
    // double tap from calling connectDevices twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disconnect_device, "field 'tvDisconnectDevice' and method 'onViewClicked'");
    target.tvDisconnectDevice = Utils.castView(view, R.id.tv_disconnect_device, "field 'tvDisconnectDevice'", TextView.class);
    disconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType also checks the class and throws if the view at that id is not the
    // declared type.
    target.laySearching = Utils.findRequiredViewAsType(source, R.id.lay_searching, "field 'laySearching'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.lay_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onViewClicked'");
    layLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.tvTitle = null;
    target.ivSearchLoading = null;
    target.rvScanDevice = null;
    target.tvConnectDevice = null;
    target.tvDisconnectDevice = null;
    target.laySearching = null;
    target.refreshLayout = null;

    // Each kept view has its listener removed before the reference is dropped, so no listener
    // still points at the activity.
    connectAllView.setOnClickListener(null);
    connectAllView = null;
    disconnectView.setOnClickListener(null);
    disconnectView = null;
    layLeftView.setOnClickListener(null);
    layLeftView = null;
  }
}
