/*
 * Frame layout that takes every touch away from its children while disabled; while enabled,
 * interception follows the default FrameLayout behaviour.
 */
package com.quavidex.fty.weidge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that keeps touches from its children while it is disabled.
 */
public class InterceptTouchFrameLayout extends FrameLayout {

    public InterceptTouchFrameLayout(Context context) {
        super(context);
    }

    public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while disabled makes this layout take over the gesture, so children see
        // none of it.
        return !isEnabled() || super.onInterceptTouchEvent(ev);
    }
}
