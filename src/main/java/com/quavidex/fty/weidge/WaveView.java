package com.quavidex.fty.weidge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ripples spreading from a circle of the initial radius at the centre out to the edge, fading
 * as they grow. A new ripple starts every DURATION / WAVES ms while running.
 */
public class WaveView extends View {

    private static final long DURATION = 2400;
    private static final int WAVES = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mInitialRadius = 0;
    private int mColor = Color.WHITE;
    private boolean running = false;
    private long mStartTime;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    /**
     * Safe to call again while running: the ripples go on as they are.
     */
    public void start() {
        if (running) return;
        running = true;
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) return;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        for (int i = 0; i < WAVES; i++) {
            long age = elapsed - i * DURATION / WAVES;
            if (age < 0) continue;
            float part = (age % DURATION) / (float) DURATION;
            mPaint.setColor(mColor);
            mPaint.setAlpha((int) (Color.alpha(mColor) * (1 - part)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    mInitialRadius + (maxRadius - mInitialRadius) * part, mPaint);
        }
        postInvalidateOnAnimation();
    }
}
