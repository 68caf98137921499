/*
 * Draws a ring of fully saturated hues as a sweep gradient around the view centre, a filled disc
 * inside it in the current colour, and, when showSelectCircle is set, a marker on the ring at the
 * current hue. onSizeChanged computes the centre, ring radius and gradient that both onDraw and
 * select depend on, so select gives meaningful hues only after the view has been sized. select
 * turns a point into a hue angle and stores the matching colour in the inherited mHue and mColor
 * fields.
 */
package com.quavidex.fty.weidge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

/**
 * Ring of fully saturated hues. The angle of a touch, clockwise from the right, is the hue; the
 * disc in the middle shows the picked colour.
 */
public class HSVRingColorView extends HSVBaseView {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX, centerY, mRingRadius, mRingWidth;

    public HSVRingColorView(Context context) {
        this(context, null);
    }

    public HSVRingColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ring width is 36 dp in pixels; at density 2 that is 72 px.
        mRingWidth = 36 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2f;
        centerY = h / 2f;
        // The radius is measured to the middle of the stroke, so half the width is subtracted to
        // keep the outer edge inside the smaller side: w=400, h=300, width 72 gives 150 − 36 =
        // 114.
        mRingRadius = Math.min(w, h) / 2f - mRingWidth / 2f;
        // Seven stops at 0, 60, …, 300 and 360 % 360 = 0, so the last stop repeats the first and
        // the ring has no seam where the gradient wraps.
        int[] colors = new int[7];
        for (int i = 0; i < 7; i++) {
            colors[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1f, 1f});
        }
        // With null positions the stops are spread evenly, so each 60° hue step covers a sixth of
        // the ring, measured clockwise from the positive x axis as select measures it.
        mRingPaint.setShader(new SweepGradient(centerX, centerY, colors, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, mRingRadius, mRingPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        // The stroke's inner edge lies at mRingRadius − width/2, so this disc leaves a gap of half
        // a ring width inside the ring.
        canvas.drawCircle(centerX, centerY, mRingRadius - mRingWidth, mPaint);
        if (showSelectCircle) {
            // Uses the same angle convention as select; hue 90 puts the marker straight below the
            // centre because screen y grows downward.
            double rad = Math.toRadians(mHue);
            float x = (float) (centerX + mRingRadius * Math.cos(rad));
            float y = (float) (centerY + mRingRadius * Math.sin(rad));
            mPaint.setColor(Color.HSVToColor(new float[]{mHue, 1f, 1f}));
            // The marker is filled with the pure hue and then outlined in 4 px white at the same
            // radius; the STROKE style left behind is reset to FILL at the start of the next draw.
            canvas.drawCircle(x, y, mRingWidth / 2f - 2, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, mRingWidth / 2f - 2, mPaint);
        }
    }

    /**
     * Adding 360 before the modulo maps atan2's −180..180 range into 0..360: a point straight
     * above the centre gives −90, which becomes 270. Saturation and value are fixed at 1,
     * replacing any earlier ones.
     */
    @Override
    void select(float x, float y) {
        // Screen y grows downward, so atan2 gives the clockwise angle the sweep gradient uses.
        mHue = (float) ((Math.toDegrees(Math.atan2(y - centerY, x - centerX)) + 360) % 360);
        mColor = Color.HSVToColor(new float[]{mHue, 1f, 1f});
    }

    /**
     * Color.rgb gives an opaque colour that goes to the inherited setColor(int).
     */
    public void setColor(int r, int g, int b) {
        setColor(Color.rgb(r, g, b));
    }
}
