/*
 * Wires a MusicListAdapter.ViewHolder to its row layout. The constructor finds the item container,
 * title, artist and animation image in the source view by id, each required and type-checked, and
 * unbind nulls all four.
 */
package com.quavidex.fty.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.fty.R;

public class MusicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicListAdapter.ViewHolder target;

  public MusicListAdapter$ViewHolder_ViewBinding(MusicListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
    // MusicListAdapter casts this image's drawable to AnimationDrawable, so the layout must supply
    // one.
    target.imgAnimation = Utils.findRequiredViewAsType(source, R.id.img_muisc_animation, "field 'imgAnimation'", ImageView.class);
  }

  @Override
  public void unbind() {
    MusicListAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layItem = null;
    target.tvMusicName = null;
    target.tvArtist = null;
    target.imgAnimation = null;
  }
}
