/*
 * Builds the disc in onSizeChanged from two shaders: a hue sweep, with a white-to-transparent
 * radial fade drawn on top. Touches are mapped back to hue and saturation with the same polar
 * geometry that places the white marker in onDraw. Value stays 1, so a colour set from code is
 * marked by its hue and saturation only.
 */
package com.quavidex.fty.weidge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

/**
 * Colour disc at full value: the angle, clockwise from the right, is the hue and the distance
 * from the centre the saturation (white in the middle).
 */
public class HSVColorPickerView extends HSVBaseView {

    private final Paint mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX, centerY, mRadius;
    //当前饱和度
    private float mSat = 1;

    public HSVColorPickerView(Context context) {
        this(context, null);
    }

    public HSVColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2f;
        centerY = h / 2f;
        // 10 px stay clear for the marker at the rim, and the floor of 1 keeps the radius positive
        // for RadialGradient and for the division in select.
        mRadius = Math.max(1, Math.min(w, h) / 2f - 10);
        int[] colors = new int[7];
        for (int i = 0; i < 7; i++) {
            // Stops at 0, 60 … 300 and again 0 degrees, so the sweep ends on the same red it
            // starts with.
            colors[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1f, 1f});
        }
        mHuePaint.setShader(new SweepGradient(centerX, centerY, colors, null));
        // White at the centre fading to transparent at the rim lowers saturation towards the
        // middle over the hue sweep.
        mSatPaint.setShader(new RadialGradient(centerX, centerY, mRadius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, mRadius, mHuePaint);
        canvas.drawCircle(centerX, centerY, mRadius, mSatPaint);
        if (showSelectCircle) {
            double rad = Math.toRadians(mHue);
            float x = (float) (centerX + mSat * mRadius * Math.cos(rad));
            float y = (float) (centerY + mSat * mRadius * Math.sin(rad));
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 8, mPaint);
        }
    }

    @Override
    void select(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        // A touch outside the disc takes the colour on its edge.
        mSat = Math.min(1f, (float) Math.hypot(dx, dy) / mRadius);
        // atan2 gives -180..180 with y pointing down, so adding 360 and taking the remainder
        // yields 0..360 clockwise from the right; a touch half a radius straight below the centre
        // gives hue 90 and saturation 0.5.
        mHue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        mColor = Color.HSVToColor(new float[]{mHue, mSat, 1f});
    }

    @Override
    void show(float[] hsv) {
        super.show(hsv);
        mSat = hsv[1];
    }
}
