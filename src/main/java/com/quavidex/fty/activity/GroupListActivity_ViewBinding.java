/*
 * Wires GroupListActivity's view fields and click handler to its inflated layout. The constructor
 * looks up each required view by id with a type check, and routes lay_left and tv_add_group clicks
 * through debouncing listeners to onViewClicked. The two clickable views are kept so unbind can
 * detach their listeners and null the activity's fields. unbind may run only once.
 */
package com.quavidex.fty.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  private View layLeftView;

  private View tvAddGroupView;

  public GroupListActivity_ViewBinding(GroupListActivity target) {
    // Uses the window's decor view as the lookup root, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public GroupListActivity_ViewBinding(final GroupListActivity target, View source) {
    this.target = target;

    View view;
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", SwipeRecyclerView.class);
    target.tvEmptyGroup = Utils.findRequiredViewAsType(source, R.id.tv_empty_group, "field 'tvEmptyGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onViewClicked'");
    layLeftView = view;
    // A repeat click that arrives before the previous one is handled is dropped, so a double tap
    // on add cannot open two editors.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_group, "method 'onViewClicked'");
    tvAddGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupListActivity target = this.target;
    // A second call throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.tvTitle = null;
    target.rvGroup = null;
    target.tvEmptyGroup = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity.
    layLeftView.setOnClickListener(null);
    layLeftView = null;
    tvAddGroupView.setOnClickListener(null);
    tvAddGroupView = null;
  }
}
