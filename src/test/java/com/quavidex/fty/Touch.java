package com.quavidex.fty;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** The user's finger on a view. */
public class Touch {

    /** Taps a seek bar at this fraction of its width (the thumb jumps there, as when released after a drag). */
    public static void slide(View seekBar, float fraction) {
        long now = SystemClock.uptimeMillis();
        float x = seekBar.getWidth() * fraction, y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
