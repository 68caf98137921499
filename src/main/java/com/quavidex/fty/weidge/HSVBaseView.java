package com.quavidex.fty.weidge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of the colour ring and the colour disc: dragging reports the colour being picked,
 * lifting the finger the colour picked; a colour set from code tells nobody.
 */
public abstract class HSVBaseView extends View {
    //当前色相
    protected float mHue = 0;
    protected int mColor = Color.RED;
    protected boolean showSelectCircle = true;
    private boolean isTouching = false;
    private OnColorChangedListener mListener;

    public HSVBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Takes the hue (and what else the view shows) and mColor at a touch on x, y.
    abstract void select(float x, float y);

    // Takes the hue (and what else the view shows) of a colour set from code.
    void show(float[] hsv) {
        mHue = hsv[0];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                pick(event);
                if (mListener != null) {
                    mListener.onColorChanged(mColor);
                    mListener.onColorSelecting(Color.red(mColor), Color.green(mColor), Color.blue(mColor), Color.alpha(mColor));
                }
                break;
            case MotionEvent.ACTION_UP:
                pick(event);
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

    private void pick(MotionEvent event) {
        select(event.getX(), event.getY());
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
        show(hsv);
        mColor = color | 0xFF000000;
        invalidate();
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
