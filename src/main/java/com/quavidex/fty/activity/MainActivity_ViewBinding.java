/*
 * Looks up each view that MainActivity uses by its id, stores it in the activity's fields, and
 * sends clicks on thirteen of those views to the activity's single onViewClicked method. The main
 * constructor does all lookups and listener setup in one pass, so it can only run once the
 * activity's content view holds every listed id. Each view that gets a click listener is also kept
 * in a private field here, so unbind can detach it later. unbind clears the activity's view fields
 * and then those listeners, and it throws if it is called a second time.
 */
package com.quavidex.fty.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;

/**
 * Binding object for one MainActivity instance; after unbind it holds no views and can't be
 * reused.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private MainActivity target;

  /**
   * Views with a click listener are kept apart from the activity's fields because seven of them
   * (the drawer add buttons, the four tabs and the device hide/show area) have no activity field
   * at all, yet unbind still has to remove their listeners.
   */
  private View rlDrawerTriggerView;
  private View ivLightSwitchView;
  private View ivGroupArrowView;
  private View rlMainSettingView;
  private View tvTimingView;
  private View vLightOffMaskView;
  private View drawerAddLightView;
  private View drawerAddGroupView;
  private View mainTabLightView;
  private View mainTabModeView;
  private View mainTabMusicView;
  private View mainTabTimerView;
  private View deviceHideShowView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window's decor view, so the activity must already have set its content
    // view or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // Stored before any lookup so that unbind always has the activity to clear.
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted text names the field in the
    // error it raises if the id is missing or the view has another type.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'drawerLayout'", DrawerLayout.class);
    // Views that are both a field and a click target are found once as a plain View, then cast for
    // the field, while the uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.main_drawer_hide_show, "field 'rlDrawerTrigger' and method 'onViewClicked'");
    target.rlDrawerTrigger = Utils.castView(view, R.id.main_drawer_hide_show, "field 'rlDrawerTrigger'", RelativeLayout.class);
    rlDrawerTriggerView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one is handled
    // and re-enabled on the next main-loop pass, so a fast double tap reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method, so MainActivity's onViewClicked has to tell the
        // views apart by the id of p0.
        target.onViewClicked(p0);
      }
    });
    // Fields with no listener are looked up only, with no entry among the private view fields.
    target.rlDrawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'rlDrawer'", RelativeLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'llMain'", FrameLayout.class);
    target.ivTabLight = Utils.findRequiredViewAsType(source, R.id.main_tab_light_img, "field 'ivTabLight'", ImageView.class);
    target.tvTabLight = Utils.findRequiredViewAsType(source, R.id.main_tab_light_text, "field 'tvTabLight'", TextView.class);
    target.ivTabMode = Utils.findRequiredViewAsType(source, R.id.main_tab_mode_img, "field 'ivTabMode'", ImageView.class);
    target.tvTabMode = Utils.findRequiredViewAsType(source, R.id.main_tab_mode_text, "field 'tvTabMode'", TextView.class);
    target.ivTabMusic = Utils.findRequiredViewAsType(source, R.id.main_tab_music_img, "field 'ivTabMusic'", ImageView.class);
    target.tvTabMusic = Utils.findRequiredViewAsType(source, R.id.main_tab_music_text, "field 'tvTabMusic'", TextView.class);
    target.ivTabTimer = Utils.findRequiredViewAsType(source, R.id.main_tab_timer_img, "field 'ivTabTimer'", ImageView.class);
    target.tvTabTimer = Utils.findRequiredViewAsType(source, R.id.main_tab_timer_text, "field 'tvTabTimer'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'tvTitle'", TextView.class);
    target.tvDeviceNumbers = Utils.findRequiredViewAsType(source, R.id.drawer_device_numbers, "field 'tvDeviceNumbers'", TextView.class);
    target.rlDrawerEmpty = Utils.findRequiredViewAsType(source, R.id.drawer_device_empty, "field 'rlDrawerEmpty'", RelativeLayout.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.drawer_devices, "field 'rvDevice'", RecyclerView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.drawer_groups, "field 'rvGroup'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_light_switch, "field 'ivLightSwitch' and method 'onViewClicked'");
    target.ivLightSwitch = Utils.castView(view, R.id.iv_light_switch, "field 'ivLightSwitch'", ImageView.class);
    ivLightSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDeviceArrow = Utils.findRequiredViewAsType(source, R.id.iv_device_arrow, "field 'ivDeviceArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_group_arrow, "field 'ivGroupArrow' and method 'onViewClicked'");
    target.ivGroupArrow = Utils.castView(view, R.id.iv_group_arrow, "field 'ivGroupArrow'", ImageView.class);
    ivGroupArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGroupNumbers = Utils.findRequiredViewAsType(source, R.id.drawer_group_numbers, "field 'tvGroupNumbers'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_setting, "field 'rlMainSetting' and method 'onViewClicked'");
    target.rlMainSetting = Utils.castView(view, R.id.main_setting, "field 'rlMainSetting'", RelativeLayout.class);
    rlMainSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_timing, "field 'tvTiming' and method 'onViewClicked'");
    target.tvTiming = Utils.castView(view, R.id.tv_timing, "field 'tvTiming'", TextView.class);
    tvTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_off_mask, "field 'vLightOffMask' and method 'onViewClicked'");
    // Assigned without a cast, so the field takes any View type.
    target.vLightOffMask = view;
    vLightOffMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the click handler is bound here; the view reaches nothing but the private field below,
    // which unbind uses.
    view = Utils.findRequiredView(source, R.id.drawer_add_light, "method 'onViewClicked'");
    drawerAddLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_add_group, "method 'onViewClicked'");
    drawerAddGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_light, "method 'onViewClicked'");
    mainTabLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_mode, "method 'onViewClicked'");
    mainTabModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_music, "method 'onViewClicked'");
    mainTabMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_timer, "method 'onViewClicked'");
    mainTabTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last of the thirteen click bindings; the number of private view fields matches the listeners
    // set in this constructor.
    view = Utils.findRequiredView(source, R.id.device_hide_show, "method 'onViewClicked'");
    deviceHideShowView = view;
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
    MainActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the private view fields that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so any nested or later call fails the check above.
    this.target = null;

    // Setting the activity's fields to null drops its references to the views; any later use of
    // these fields in MainActivity throws a NullPointerException.
    target.drawerLayout = null;
    target.rlDrawerTrigger = null;
    target.rlDrawer = null;
    target.llMain = null;
    target.ivTabLight = null;
    target.tvTabLight = null;
    target.ivTabMode = null;
    target.tvTabMode = null;
    target.ivTabMusic = null;
    target.tvTabMusic = null;
    target.ivTabTimer = null;
    target.tvTabTimer = null;
    target.tvTitle = null;
    target.tvDeviceNumbers = null;
    target.rlDrawerEmpty = null;
    target.rvDevice = null;
    target.rvGroup = null;
    target.ivLightSwitch = null;
    target.ivDeviceArrow = null;
    target.ivGroupArrow = null;
    target.tvGroupNumbers = null;
    target.rlMainSetting = null;
    target.tvTiming = null;
    target.vLightOffMask = null;

    // Each listener is removed before its reference is dropped, so the views no longer keep an
    // anonymous listener that points back to the activity.
    rlDrawerTriggerView.setOnClickListener(null);
    rlDrawerTriggerView = null;
    ivLightSwitchView.setOnClickListener(null);
    ivLightSwitchView = null;
    ivGroupArrowView.setOnClickListener(null);
    ivGroupArrowView = null;
    rlMainSettingView.setOnClickListener(null);
    rlMainSettingView = null;
    tvTimingView.setOnClickListener(null);
    tvTimingView = null;
    vLightOffMaskView.setOnClickListener(null);
    vLightOffMaskView = null;
    drawerAddLightView.setOnClickListener(null);
    drawerAddLightView = null;
    drawerAddGroupView.setOnClickListener(null);
    drawerAddGroupView = null;
    mainTabLightView.setOnClickListener(null);
    mainTabLightView = null;
    mainTabModeView.setOnClickListener(null);
    mainTabModeView = null;
    mainTabMusicView.setOnClickListener(null);
    mainTabMusicView = null;
    mainTabTimerView.setOnClickListener(null);
    mainTabTimerView = null;
    deviceHideShowView.setOnClickListener(null);
    deviceHideShowView = null;
  }
}
