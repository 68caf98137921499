/*
 * Wires MusicFragment's annotated fields and click handler to its inflated layout. The constructor
 * looks up each view by id and assigns the nine fields. Six clickable views get listeners that
 * forward to onViewClicked and are kept so their listeners can be removed later. unbind reverses
 * all of this and may run only once.
 */
package com.quavidex.fty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;

public class MusicFragment_ViewBinding implements Unbinder {
  private MusicFragment target;

  private View view7f0900ca;

  private View view7f0900cc;

  private View view7f0900b8;

  private View view7f0900b6;

  private View view7f0900cb;

  private View view7f0900b9;

  /**
   * Each lookup fails at once if the layout lacks the id, so a renamed or removed view shows up
   * when the fragment binds. Play and play-mode are both fields and click targets. List, previous,
   * next and record are bound only for clicks.
   */
  public MusicFragment_ViewBinding(final MusicFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view7f0900ca = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so one tap cannot pause and resume at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_mode, "field 'ivPlayMode' and method 'onViewClicked'");
    target.ivPlayMode = Utils.castView(view, R.id.iv_play_mode, "field 'ivPlayMode'", ImageView.class);
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views take no clicks. The seek bar's listener is set by the fragment itself.
    target.musicSeekbar = Utils.findRequiredViewAsType(source, R.id.music_seekbar, "field 'musicSeekbar'", SeekBar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_star_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
    target.ivCd = Utils.findRequiredViewAsType(source, R.id.iv_cd, "field 'ivCd'", ImageView.class);
    target.ivPointer = Utils.findRequiredViewAsType(source, R.id.iv_pointer, "field 'ivPointer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_list, "method 'onViewClicked'");
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pre, "method 'onViewClicked'");
    view7f0900b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "method 'onViewClicked'");
    view7f0900b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_record, "method 'onViewClicked'");
    view7f0900b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MusicFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlay = null;
    target.ivPlayMode = null;
    target.musicSeekbar = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvMusicName = null;
    target.tvArtist = null;
    target.ivCd = null;
    target.ivPointer = null;

    // Removing each listener breaks the link from the views back to the fragment, and then the
    // stored view is dropped.
    view7f0900ca.setOnClickListener(null);
    view7f0900ca = null;
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f0900b8.setOnClickListener(null);
    view7f0900b8 = null;
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
    view7f0900b9.setOnClickListener(null);
    view7f0900b9 = null;
  }
}
