/*
 * Binder for TimerActivity's screen, which has an on half and an off half, each with a switch,
 * hour and minute pickers, seven weekday labels and save, cancel and close targets. The
 * constructor builds the shared listener first, then looks up every view. Clickable views go
 * through click, which attaches the listener and records the view, or through day, which adds the
 * TextView cast. unbind undoes both steps: the fields go back to null and every recorded view
 * loses its listener.
 */
package com.quavidex.fty.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.quavidex.fty.R;
import com.quavidex.fty.weidge.SwitchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds TimerActivity's views and sends all 25 click targets to its one onViewClicked handler.
 * The click views are kept so unbind can detach the shared listener again.
 */
public class TimerActivity_ViewBinding implements Unbinder {
  private TimerActivity target;

  /**
   * Filled by click in binding order; it is the only handle on the nine click-only views, which
   * have no field to clear.
   */
  private final List<View> clickViews = new ArrayList<>();

  /**
   * ButterKnife's DebouncingOnClickListener keeps one static enabled flag, so after a click every
   * bound view ignores taps until the main thread runs the posted re-enable.
   */
  private DebouncingOnClickListener listener;

  public TimerActivity_ViewBinding(TimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimerActivity_ViewBinding(final TimerActivity target, View source) {
    this.target = target;
    // Built before any click call because click attaches this field; creating it later would
    // attach null.
    listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };

    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent or, for the typed forms, the view has another class, so a layout mismatch fails here.
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", FrameLayout.class);
    target.layHourMinOn = Utils.findRequiredViewAsType(source, R.id.lay_hour_min_on, "field 'layHourMinOn'", LinearLayout.class);
    target.layHourMinOff = Utils.findRequiredViewAsType(source, R.id.lay_hour_min_off, "field 'layHourMinOff'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // click runs inside castView, so the switch gets the listener and is recorded before its type
    // is checked.
    target.svOpen = Utils.castView(click(source, R.id.sv_open, "field 'svOpen' and method 'onViewClicked'"), R.id.sv_open, "field 'svOpen'", SwitchView.class);
    target.tvHourOn = Utils.findRequiredViewAsType(source, R.id.tv_hour_on, "field 'tvHourOn'", TextView.class);
    target.tvMinOn = Utils.findRequiredViewAsType(source, R.id.tv_min_on, "field 'tvMinOn'", TextView.class);
    target.svClose = Utils.castView(click(source, R.id.sv_close, "field 'svClose' and method 'onViewClicked'"), R.id.sv_close, "field 'svClose'", SwitchView.class);
    target.tvHourOff = Utils.findRequiredViewAsType(source, R.id.tv_hour_off, "field 'tvHourOff'", TextView.class);
    target.tvMinOff = Utils.findRequiredViewAsType(source, R.id.tv_min_off, "field 'tvMinOff'", TextView.class);
    target.tvSundayOn = day(source, R.id.tv_sunday_on, "tvSundayOn");
    target.tvMondayOn = day(source, R.id.tv_monday_on, "tvMondayOn");
    target.tvTuesdayOn = day(source, R.id.tv_tuesday_on, "tvTuesdayOn");
    target.tvWednesdayOn = day(source, R.id.tv_wednesday_on, "tvWednesdayOn");
    target.tvThursdayOn = day(source, R.id.tv_thursday_on, "tvThursdayOn");
    target.tvFridayOn = day(source, R.id.tv_friday_on, "tvFridayOn");
    target.tvSaturdayOn = day(source, R.id.tv_saturday_on, "tvSaturdayOn");
    target.tvSundayOff = day(source, R.id.tv_sunday_off, "tvSundayOff");
    target.tvMondayOff = day(source, R.id.tv_monday_off, "tvMondayOff");
    target.tvTuesdayOff = day(source, R.id.tv_tuesday_off, "tvTuesdayOff");
    target.tvWednesdayOff = day(source, R.id.tv_wednesday_off, "tvWednesdayOff");
    target.tvThursdayOff = day(source, R.id.tv_thursday_off, "tvThursdayOff");
    target.tvFridayOff = day(source, R.id.tv_friday_off, "tvFridayOff");
    target.tvSaturdayOff = day(source, R.id.tv_saturday_off, "tvSaturdayOff");
    target.mPickerHourOn = Utils.findRequiredViewAsType(source, R.id.picker_hour_on, "field 'mPickerHourOn'", NumberPickerView.class);
    target.mPickerMinuteOn = Utils.findRequiredViewAsType(source, R.id.picker_minute_on, "field 'mPickerMinuteOn'", NumberPickerView.class);
    target.mPickerHourOff = Utils.findRequiredViewAsType(source, R.id.picker_hour_off, "field 'mPickerHourOff'", NumberPickerView.class);
    target.mPickerMinuteOff = Utils.findRequiredViewAsType(source, R.id.picker_minute_off, "field 'mPickerMinuteOff'", NumberPickerView.class);
    // Click-only targets: no field in the activity.
    click(source, R.id.lay_left, "method 'onViewClicked'");
    click(source, R.id.tv_save_on, "method 'onViewClicked'");
    click(source, R.id.tv_cancel_on, "method 'onViewClicked'");
    click(source, R.id.v_close_on, "method 'onViewClicked'");
    click(source, R.id.tv_save_off, "method 'onViewClicked'");
    click(source, R.id.tv_cancel_off, "method 'onViewClicked'");
    click(source, R.id.v_close_off, "method 'onViewClicked'");
    click(source, R.id.lay_time_on, "method 'onViewClicked'");
    click(source, R.id.lay_time_off, "method 'onViewClicked'");
  }

  /**
   * The who text only feeds the exception message; the untyped view is returned for the caller to
   * cast.
   */
  private View click(View source, int id, String who) {
    View view = Utils.findRequiredView(source, id, who);
    view.setOnClickListener(listener);
    clickViews.add(view);
    return view;
  }

  /**
   * Builds both messages from the field name: for tvSundayOn the lookup reads field 'tvSundayOn'
   * and method 'onViewClicked', and the cast reads field 'tvSundayOn'.
   */
  private TextView day(View source, int id, String field) {
    return Utils.castView(click(source, id, "field '" + field + "' and method 'onViewClicked'"), id, "field '" + field + "'", TextView.class);
  }

  @Override
  public void unbind() {
    TimerActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.layHourMinOn = null;
    target.layHourMinOff = null;
    target.tvTitle = null;
    target.svOpen = null;
    target.tvHourOn = null;
    target.tvMinOn = null;
    target.svClose = null;
    target.tvHourOff = null;
    target.tvMinOff = null;
    target.tvSundayOn = null;
    target.tvMondayOn = null;
    target.tvTuesdayOn = null;
    target.tvWednesdayOn = null;
    target.tvThursdayOn = null;
    target.tvFridayOn = null;
    target.tvSaturdayOn = null;
    target.tvSundayOff = null;
    target.tvMondayOff = null;
    target.tvTuesdayOff = null;
    target.tvWednesdayOff = null;
    target.tvThursdayOff = null;
    target.tvFridayOff = null;
    target.tvSaturdayOff = null;
    target.mPickerHourOn = null;
    target.mPickerMinuteOn = null;
    target.mPickerHourOff = null;
    target.mPickerMinuteOff = null;

    // The listener holds the activity; removing it releases the activity from the views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // Emptying the list and dropping the listener leaves the binder holding no views once unbound.
    clickViews.clear();
    listener = null;
  }
}
