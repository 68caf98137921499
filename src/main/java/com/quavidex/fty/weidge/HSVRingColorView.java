package com.quavidex.fty.weidge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ring of fully saturated hues. The angle of a touch, clockwise from the right, is the hue; the
 * disc in the middle shows the picked colour.
 */
public class HSVRingColorView extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX, centerY, mRingRadius, mRingWidth;
    //当前色相
    private float mHue = 0;
    private int mColor = Color.RED;
    private boolean showSelectCircle = true;
    private boolean isTouching = false;
    private OnColorChangedListener mListener;

    public HSVRingColorView(Context context) {
        this(context, null);
    }

    public HSVRingColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingWidth = 36 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2f;
        centerY = h / 2f;
        mRingRadius = Math.min(w, h) / 2f - mRingWidth / 2f;
        int[] colors = new int[7];
        for (int i = 0; i < 7; i++) {
            colors[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1f, 1f});
        }
        mRingPaint.setShader(new SweepGradient(centerX, centerY, colors, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, mRingRadius, mRingPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        canvas.drawCircle(centerX, centerY, mRingRadius - mRingWidth, mPaint);
        if (showSelectCircle) {
            double rad = Math.toRadians(mHue);
            float x = (float) (centerX + mRingRadius * Math.cos(rad));
            float y = (float) (centerY + mRingRadius * Math.sin(rad));
            mPaint.setColor(Color.HSVToColor(new float[]{mHue, 1f, 1f}));
            canvas.drawCircle(x, y, mRingWidth / 2f - 2, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, mRingWidth / 2f - 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                select(event.getX(), event.getY());
                if (mListener != null) {
                    mListener.onColorChanged(mColor);
                    mListener.onColorSelecting(Color.red(mColor), Color.green(mColor), Color.blue(mColor), Color.alpha(mColor));
                }
                break;
            case MotionEvent.ACTION_UP:
                select(event.getX(), event.getY());
                getParent().requestDisallowInterceptTouchEvent(false);
                isTouching = false;
                if (mListener != null) {
                    mListener.onColorSelected(Color.red(mColor), Color.green(mColor), Color.blue(mColor));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                isTouching = false;
                break;
        }
        return true;
    }

    private void select(float x, float y) {
        // Screen y grows downward, so atan2 gives the clockwise angle the sweep gradient uses.
        mHue = (float) ((Math.toDegrees(Math.atan2(y - centerY, x - centerX)) + 360) % 360);
        mColor = Color.HSVToColor(new float[]{mHue, 1f, 1f});
        showSelectCircle = true;
        invalidate();
    }

    /**
     * Shows the colour without telling the listener; ignored while the finger is down.
     */
    public void setColor(int color) {
        if (isTouching) return;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mHue = hsv[0];
        mColor = color | 0xFF000000;
        invalidate();
    }

    public void setColor(int r, int g, int b) {
        setColor(Color.rgb(r, g, b));
    }

    public void setShowSelectCircle(boolean show) {
        showSelectCircle = show;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);

        void onColorSelecting(int r, int g, int b, int a);

        void onColorSelected(int r, int g, int b);
    }
}
