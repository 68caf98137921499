/*
 * Assigns ModeFragment's seven @BindView fields from the inflated layout when ButterKnife.bind
 * runs in BaseFragment.onCreateView, and nulls them again in unbind. No listeners are attached
 * here; ModeFragment installs its own in initListener and initPickerView.
 */
package com.quavidex.fty.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.fty.R;
import com.quavidex.fty.weidge.CNumberPickerView;
import com.quavidex.fty.weidge.InterceptTouchFrameLayout;

public class ModeFragment_ViewBinding implements Unbinder {
  private ModeFragment target;

  public ModeFragment_ViewBinding(ModeFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has the wrong type.
    target.pickerMode = Utils.findRequiredViewAsType(source, R.id.picker_mode, "field 'pickerMode'", CNumberPickerView.class);
    target.layBrightness = Utils.findRequiredViewAsType(source, R.id.lay_brightness, "field 'layBrightness'", InterceptTouchFrameLayout.class);
    target.seekBrightness = Utils.findRequiredViewAsType(source, R.id.seek_brightness, "field 'seekBrightness'", SeekBar.class);
    target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness_pos, "field 'tvBrightness'", TextView.class);
    target.laySpeed = Utils.findRequiredViewAsType(source, R.id.lay_speed, "field 'laySpeed'", LinearLayout.class);
    target.seekSpeed = Utils.findRequiredViewAsType(source, R.id.seek_speed, "field 'seekSpeed'", SeekBar.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed_pos, "field 'tvSpeed'", TextView.class);
  }

  @Override
  public void unbind() {
    ModeFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here until the next bind, the fragment's view fields are null.
    target.pickerMode = null;
    target.layBrightness = null;
    target.seekBrightness = null;
    target.tvBrightness = null;
    target.laySpeed = null;
    target.seekSpeed = null;
    target.tvSpeed = null;
  }
}
