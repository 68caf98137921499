// Replacement for cn.carbswang NumberPickerView (library not served): a vertical wheel picker doing its work.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Shows the picked value in the middle with one neighbour above and below; the values wrap
 * around. Dragging moves by one value per row height, a fling adds more; the listener hears of
 * a change when the finger lifts. setValue does not call it.
 */
public class NumberPickerView extends View {

    private static final int ROWS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mDisplayedValues;
    private int mMinValue = 0, mMaxValue = 0, mValue = 0;
    private int mStartValue;
    private float mLastY, mOffset;
    private VelocityTracker mVelocityTracker;
    private OnValueChangeListener mListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * The names shown for minValue, minValue + 1, ...; maxValue follows their count.
     */
    public void setDisplayedValues(String[] displayedValues) {
        setDisplayedValues(displayedValues, true);
    }

    public void setDisplayedValues(String[] displayedValues, boolean needRefresh) {
        mDisplayedValues = displayedValues;
        mMaxValue = mMinValue + displayedValues.length - 1;
        if (mValue > mMaxValue) mValue = mMinValue;
        if (needRefresh) invalidate();
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        if (mValue < minValue) mValue = minValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        if (mValue > maxValue) mValue = maxValue;
        invalidate();
    }

    public void setValue(int value) {
        mValue = wrap(value);
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    private int wrap(int value) {
        int count = mMaxValue - mMinValue + 1;
        return ((value - mMinValue) % count + count) % count + mMinValue;
    }

    private String text(int value) {
        int index = value - mMinValue;
        if (mDisplayedValues != null && index < mDisplayedValues.length) return mDisplayedValues[index];
        return String.valueOf(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (ROWS * 48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) ROWS;
        float density = getResources().getDisplayMetrics().density;
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            float y = getHeight() / 2f + i * rowHeight + mOffset;
            boolean picked = i == 0;
            mPaint.setColor(picked ? 0xFFFFFFFF : 0x80FFFFFF);
            mPaint.setTextSize((picked ? 22 : 16) * density);
            canvas.drawText(text(wrap(mValue + i)), getWidth() / 2f,
                    y - (mPaint.descent() + mPaint.ascent()) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = Math.max(1, getHeight() / (float) ROWS);
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mStartValue = mValue;
                mLastY = event.getY();
                mOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down brings the value above into the middle.
                while (mOffset > rowHeight / 2) {
                    mOffset -= rowHeight;
                    mValue = wrap(mValue - 1);
                }
                while (mOffset < -rowHeight / 2) {
                    mOffset += rowHeight;
                    mValue = wrap(mValue + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                // One more row for every 4 rows per second of fling.
                int fling = (int) (mVelocityTracker.getYVelocity() / (rowHeight * 4));
                // The fling jumps straight to its final value with no scroll animation, unlike the
                // library picker, which scrolls there with an animation.
                mValue = wrap(mValue - fling);
                mOffset = 0;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                if (mValue != mStartValue && mListener != null) {
                    mListener.onValueChange(this, mStartValue, mValue);
                }
                break;
        }
        return true;
    }
}
