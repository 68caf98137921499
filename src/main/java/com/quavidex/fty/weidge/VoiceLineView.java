/*
 * Holds the 24 most recent volume levels and draws each one as a rounded vertical bar centred on
 * the middle line. setVolume shifts the window, clamps and appends the newest value, and requests
 * a redraw; onDraw scales every bar to half the view height.
 */
package com.quavidex.fty.weidge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sound level line: one bar per recent volume (0..100), newest on the right, mirrored about
 * the middle.
 */
public class VoiceLineView extends View {

    private static final int BARS = 24;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] volumes = new int[BARS];

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF23DFEF);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar gets an equal slot, is drawn half a slot thick and sits at the centre of that
        // slot.
        float step = getWidth() / (float) BARS;
        float mid = getHeight() / 2f;
        mPaint.setStrokeWidth(step / 2f);
        for (int i = 0; i < BARS; i++) {
            // A silent bar still shows as a short stub.
            float half = Math.max(step / 4f, mid * volumes[i] / 100f);
            float x = step * i + step / 2f;
            // Volume 100 spans the full height; at height 200, volume 50 gives half = 50 and a
            // line from y 50 to 150.
            canvas.drawLine(x, mid - half, x, mid + half, mPaint);
        }
    }

    public void setVolume(int volume) {
        // Shifting left drops the oldest value at index 0; 150 is stored as 100 and −5 as 0.
        System.arraycopy(volumes, 1, volumes, 0, BARS - 1);
        volumes[BARS - 1] = Math.max(0, Math.min(100, volume));
        invalidate();
    }
}
