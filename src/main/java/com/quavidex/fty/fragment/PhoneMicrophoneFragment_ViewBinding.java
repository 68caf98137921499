/*
 * Connects PhoneMicrophoneFragment's layout views to its annotated fields by id and routes clicks
 * on img_state to onViewClicked; unbind reverses both. Each lookup uses a required-view helper
 * whose description string names the field or method being bound. The click goes through a
 * DebouncingOnClickListener, and the img_state view is kept so its listener can be removed later.
 */
package com.quavidex.fty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;
import com.quavidex.fty.weidge.CircleSeekBar;
import com.quavidex.fty.weidge.MDMRadioButton;
import com.quavidex.fty.weidge.VoiceLineView;

public class PhoneMicrophoneFragment_ViewBinding implements Unbinder {
  private PhoneMicrophoneFragment target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View imgStateView;

  public PhoneMicrophoneFragment_ViewBinding(final PhoneMicrophoneFragment target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because it serves both as the imgState field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.img_state, "field 'imgState' and method 'onViewClicked'");
    target.imgState = Utils.castView(view, R.id.img_state, "field 'imgState'", ImageView.class);
    imgStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each remaining view is looked up and cast to its field's type in one call.
    target.voiceLine = Utils.findRequiredViewAsType(source, R.id.voice_line, "field 'voiceLine'", VoiceLineView.class);
    target.csbProgress = Utils.findRequiredViewAsType(source, R.id.csb_progress, "field 'csbProgress'", CircleSeekBar.class);
    target.tvCsbProgress = Utils.findRequiredViewAsType(source, R.id.tv_csb_progress, "field 'tvCsbProgress'", TextView.class);
    target.sbSensitivity = Utils.findRequiredViewAsType(source, R.id.sb_sensitivity, "field 'sbSensitivity'", SeekBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.rgMode = Utils.findRequiredViewAsType(source, R.id.rg_mode, "field 'rgMode'", RadioGroup.class);
    target.rbClassic = Utils.findRequiredViewAsType(source, R.id.rb_classic, "field 'rbClassic'", MDMRadioButton.class);
    target.rbSoft = Utils.findRequiredViewAsType(source, R.id.rb_soft, "field 'rbSoft'", MDMRadioButton.class);
    target.rbDynamic = Utils.findRequiredViewAsType(source, R.id.rb_dynamic, "field 'rbDynamic'", MDMRadioButton.class);
    target.rbDisco = Utils.findRequiredViewAsType(source, R.id.rb_disco, "field 'rbDisco'", MDMRadioButton.class);
  }

  @Override
  public void unbind() {
    PhoneMicrophoneFragment target = this.target;
    // Target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null so the fragment keeps no view references after unbinding.
    target.imgState = null;
    target.voiceLine = null;
    target.csbProgress = null;
    target.tvCsbProgress = null;
    target.sbSensitivity = null;
    target.tvProgress = null;
    target.rgMode = null;
    target.rbClassic = null;
    target.rbSoft = null;
    target.rbDynamic = null;
    target.rbDisco = null;

    // Detached because the anonymous listener holds the fragment through target.
    imgStateView.setOnClickListener(null);
    imgStateView = null;
  }
}
