/*
 * Connects ExternalMicrophoneFragment's @BindView fields to views in the inflated layout and
 * routes clicks on img_state to onViewClicked. ButterKnife.bind in BaseFragment.onCreateView
 * constructs it, and BaseFragment.onDestroy calls unbind, which clears the fields and the click
 * listener. view7f0900bb keeps the clicked view so unbind can detach the listener after the
 * fragment's field is gone.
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
import com.quavidex.fty.weidge.MDMRadioButton;
import com.quavidex.fty.weidge.WaveView;

public class ExternalMicrophoneFragment_ViewBinding implements Unbinder {
  private ExternalMicrophoneFragment target;

  private View view7f0900bb;

  public ExternalMicrophoneFragment_ViewBinding(final ExternalMicrophoneFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // layout or the view has the wrong type.
    target.waveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'waveView'", WaveView.class);
    target.rgMode = Utils.findRequiredViewAsType(source, R.id.rg_mode, "field 'rgMode'", RadioGroup.class);
    target.rbClassic = Utils.findRequiredViewAsType(source, R.id.rb_classic, "field 'rbClassic'", MDMRadioButton.class);
    target.rbSoft = Utils.findRequiredViewAsType(source, R.id.rb_soft, "field 'rbSoft'", MDMRadioButton.class);
    target.rbDynamic = Utils.findRequiredViewAsType(source, R.id.rb_dynamic, "field 'rbDynamic'", MDMRadioButton.class);
    target.rbDisco = Utils.findRequiredViewAsType(source, R.id.rb_disco, "field 'rbDisco'", MDMRadioButton.class);
    // img_state is looked up once and serves both the imgState field and the click handler.
    view = Utils.findRequiredView(source, R.id.img_state, "field 'imgState' and method 'onViewClicked'");
    target.imgState = Utils.castView(view, R.id.img_state, "field 'imgState'", ImageView.class);
    view7f0900bb = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one's posted reset,
    // so a fast double tap toggles the rhythm only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.sbSensitivity = Utils.findRequiredViewAsType(source, R.id.sb_sensitivity, "field 'sbSensitivity'", SeekBar.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExternalMicrophoneFragment target = this.target;
    // A second unbind throws; target is cleared first so this check catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waveView = null;
    target.rgMode = null;
    target.rbClassic = null;
    target.rbSoft = null;
    target.rbDynamic = null;
    target.rbDisco = null;
    target.imgState = null;
    target.tvProgress = null;
    target.sbSensitivity = null;
    target.ivPhone = null;

    // Detaching the listener stops the view from keeping a reference to the fragment.
    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
  }
}
