/*
 * Fills one colour row holder's CircleView field from its item view and clears it on unbind; a
 * missing id, or a view that is not a CircleView, throws when the holder is bound.
 */
package com.quavidex.fty.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.fty.R;
import com.quavidex.fty.weidge.CircleView;

/**
 * Binds the colour circle of one default colour row.
 */
public class DefaultColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DefaultColorAdapter.ViewHolder target;

  public DefaultColorAdapter$ViewHolder_ViewBinding(DefaultColorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.civDefaultTemperature = Utils.findRequiredViewAsType(source, R.id.civ_default_temperature, "field 'civDefaultTemperature'", CircleView.class);
  }

  @Override
  public void unbind() {
    DefaultColorAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civDefaultTemperature = null;
  }
}
