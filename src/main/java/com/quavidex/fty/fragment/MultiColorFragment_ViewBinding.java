package com.quavidex.fty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;
import com.quavidex.fty.weidge.ColorTemperatureView;
import com.quavidex.fty.weidge.HSVColorPickerView;
import com.quavidex.fty.weidge.HSVRingColorView;

/**
 * Connects each view field of MultiColorFragment to the view with the matching id inside source,
 * and routes the color-switch and RGB views to the fragment's onClick. The constructor does all
 * the lookups and listener wiring, and unbind reverses them. The fragment's fields stay null until
 * this binder is created, and are cleared again by unbind.
 */
public class MultiColorFragment_ViewBinding implements Unbinder {
  private MultiColorFragment target;

  private View viewColorSwitch;

  private View viewColorRgb;

  public MultiColorFragment_ViewBinding(final MultiColorFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type. The quoted text
    // names the field in that error.
    target.ringColorView = Utils.findRequiredViewAsType(source, R.id.color_ring_view, "field 'ringColorView'", HSVRingColorView.class);
    target.hsvColorView = Utils.findRequiredViewAsType(source, R.id.color_hsv_view, "field 'hsvColorView'", HSVColorPickerView.class);
    target.ringWhite = Utils.findRequiredViewAsType(source, R.id.color_ring_white, "field 'ringWhite'", ColorTemperatureView.class);
    target.seekBrightness = Utils.findRequiredViewAsType(source, R.id.seek_brightness, "field 'seekBrightness'", SeekBar.class);
    target.rvCommon = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
    target.rvClassic = Utils.findRequiredViewAsType(source, R.id.rv_classic, "field 'rvClassic'", RecyclerView.class);
    target.tvBrightnessPos = Utils.findRequiredViewAsType(source, R.id.tv_brightness_pos, "field 'tvBrightnessPos'", TextView.class);
    view = Utils.findRequiredView(source, R.id.color_switch, "field 'ivColorSwitch' and method 'onClick'");
    target.ivColorSwitch = Utils.castView(view, R.id.color_switch, "field 'ivColorSwitch'", ImageView.class);
    // The raw view is kept so unbind can remove its click listener.
    viewColorSwitch = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap does not cycle the pickers twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_rgb, "field 'rlRgb' and method 'onClick'");
    target.rlRgb = Utils.castView(view, R.id.color_rgb, "field 'rlRgb'", RelativeLayout.class);
    viewColorRgb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.colorRBlock = Utils.findRequiredViewAsType(source, R.id.color_r_block, "field 'colorRBlock'", TextView.class);
    target.colorGBlock = Utils.findRequiredViewAsType(source, R.id.color_g_block, "field 'colorGBlock'", TextView.class);
    target.colorBBlock = Utils.findRequiredViewAsType(source, R.id.color_b_block, "field 'colorBBlock'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiColorFragment target = this.target;
    // Unbinding twice fails, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ringColorView = null;
    target.hsvColorView = null;
    target.ringWhite = null;
    target.seekBrightness = null;
    target.rvCommon = null;
    target.rvClassic = null;
    target.tvBrightnessPos = null;
    target.ivColorSwitch = null;
    target.rlRgb = null;
    target.colorRBlock = null;
    target.colorGBlock = null;
    target.colorBBlock = null;

    // Removing the listeners releases the anonymous classes that hold target, so the views no
    // longer call into the fragment.
    viewColorSwitch.setOnClickListener(null);
    viewColorSwitch = null;
    viewColorRgb.setOnClickListener(null);
    viewColorRgb = null;
  }
}
