/*
 * Binds the views of an AdjustmentActivity layout into the activity's fields and sends clicks from
 * nine radio buttons, lay_left and tv_sure to the activity's one onViewClicked method. The binding
 * looks every view up under a root view, so the activity's content must already be set when it is
 * built. Each clicked view is also kept in a private field, so that unbind can detach its listener
 * after the activity's own fields are nulled. unbind may run only once: it clears the stored
 * target, and a second call throws.
 */
package com.quavidex.fty.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.fty.R;

public class AdjustmentActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared, and that is what makes a
   * second unbind throw.
   */
  private AdjustmentActivity target;

  /**
   * Each ClickView field keeps the view that got a listener, so unbind can reach it after the
   * matching target field is nulled. For lay_left and tv_sure these fields are the only reference,
   * since the activity has no field for them.
   */
  private View rbRedRClickView;

  private View rbRedGClickView;

  private View rbRedBClickView;

  private View rbGreenRClickView;

  private View rbGreenGClickView;

  private View rbGreenBClickView;

  private View rbBlueRClickView;

  private View rbBlueGClickView;

  private View rbBlueBClickView;

  private View layLeftClickView;

  private View tvSureClickView;

  public AdjustmentActivity_ViewBinding(AdjustmentActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's hierarchy are
    // found. If this runs before the content view is set, the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public AdjustmentActivity_ViewBinding(final AdjustmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view has another type. A layout without lay_root therefore fails here at bind
    // time rather than later with a null field.
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The same four steps repeat for all nine radio buttons: find the view, cast it into the
    // activity's field, remember it for unbind, and attach a listener.
    view = Utils.findRequiredView(source, R.id.rb_red_r, "field 'rbRedR' and method 'onViewClicked'");
    target.rbRedR = Utils.castView(view, R.id.rb_red_r, "field 'rbRedR'", RadioButton.class);
    rbRedRClickView = view;
    // Every listener calls the same onViewClicked with the clicked view, so that method has to
    // tell the buttons apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_red_g, "field 'rbRedG' and method 'onViewClicked'");
    target.rbRedG = Utils.castView(view, R.id.rb_red_g, "field 'rbRedG'", RadioButton.class);
    rbRedGClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_red_b, "field 'rbRedB' and method 'onViewClicked'");
    target.rbRedB = Utils.castView(view, R.id.rb_red_b, "field 'rbRedB'", RadioButton.class);
    rbRedBClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_green_r, "field 'rbGreenR' and method 'onViewClicked'");
    target.rbGreenR = Utils.castView(view, R.id.rb_green_r, "field 'rbGreenR'", RadioButton.class);
    rbGreenRClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_green_g, "field 'rbGreenG' and method 'onViewClicked'");
    target.rbGreenG = Utils.castView(view, R.id.rb_green_g, "field 'rbGreenG'", RadioButton.class);
    rbGreenGClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_green_b, "field 'rbGreenB' and method 'onViewClicked'");
    target.rbGreenB = Utils.castView(view, R.id.rb_green_b, "field 'rbGreenB'", RadioButton.class);
    rbGreenBClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_blue_r, "field 'rbBlueR' and method 'onViewClicked'");
    target.rbBlueR = Utils.castView(view, R.id.rb_blue_r, "field 'rbBlueR'", RadioButton.class);
    rbBlueRClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_blue_g, "field 'rbBlueG' and method 'onViewClicked'");
    target.rbBlueG = Utils.castView(view, R.id.rb_blue_g, "field 'rbBlueG'", RadioButton.class);
    rbBlueGClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_blue_b, "field 'rbBlueB' and method 'onViewClicked'");
    target.rbBlueB = Utils.castView(view, R.id.rb_blue_b, "field 'rbBlueB'", RadioButton.class);
    rbBlueBClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lay_left and tv_sure are only click targets, so no activity field is assigned for them, but
    // their lookup is still required.
    view = Utils.findRequiredView(source, R.id.lay_left, "method 'onViewClicked'");
    layLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    tvSureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before the views are cleared, so that
    // the null check above rejects any repeated call.
    AdjustmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields means the activity no longer holds these views once it is
    // unbound.
    target.layRoot = null;
    target.tvTitle = null;
    target.rbRedR = null;
    target.rbRedG = null;
    target.rbRedB = null;
    target.rbGreenR = null;
    target.rbGreenG = null;
    target.rbGreenB = null;
    target.rbBlueR = null;
    target.rbBlueG = null;
    target.rbBlueB = null;

    // Each listener captures target, so clearing it stops the views from keeping the activity
    // reachable.
    rbRedRClickView.setOnClickListener(null);
    rbRedRClickView = null;
    rbRedGClickView.setOnClickListener(null);
    rbRedGClickView = null;
    rbRedBClickView.setOnClickListener(null);
    rbRedBClickView = null;
    rbGreenRClickView.setOnClickListener(null);
    rbGreenRClickView = null;
    rbGreenGClickView.setOnClickListener(null);
    rbGreenGClickView = null;
    rbGreenBClickView.setOnClickListener(null);
    rbGreenBClickView = null;
    rbBlueRClickView.setOnClickListener(null);
    rbBlueRClickView = null;
    rbBlueGClickView.setOnClickListener(null);
    rbBlueGClickView = null;
    rbBlueBClickView.setOnClickListener(null);
    rbBlueBClickView = null;
    layLeftClickView.setOnClickListener(null);
    layLeftClickView = null;
    tvSureClickView.setOnClickListener(null);
    tvSureClickView = null;
  }
}
