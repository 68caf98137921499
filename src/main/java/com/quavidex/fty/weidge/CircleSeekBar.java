/*
 * Draws two arcs with one paint: a faint full ring as the track, then a cyan arc whose sweep is
 * the stored progress share of 360 degrees.
 */
package com.quavidex.fty.weidge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring, 0..100, filled clockwise from twelve o'clock. Display only.
 */
public class CircleSeekBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int progress = 0;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        // The square is inset by half the stroke so the line stays inside the view; a 100 by 80
        // view with a 12 px stroke gets the rect (16, 6, 84, 74).
        mRect.set((getWidth() - size) / 2f + half, (getHeight() - size) / 2f + half,
                (getWidth() + size) / 2f - half, (getHeight() + size) / 2f - half);
        mPaint.setColor(0x33FFFFFF);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(0xFF23DFEF);
        // Angles run clockwise from three o'clock, so -90 starts at twelve; progress 25 sweeps 90
        // degrees, to three o'clock.
        canvas.drawArc(mRect, -90, 360f * progress / 100, false, mPaint);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }
}
