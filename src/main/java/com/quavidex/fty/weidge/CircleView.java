/*
 * ImageView that paints a filled circle in a chosen colour, inset 7dp from the view's horizontal
 * edge. It can also paint a 1dp white ring, inset 4dp. Both radii come from the width alone, and
 * both circles are centred in the view. onDraw does not call super.onDraw, so only these circles
 * are painted.
 */
package com.quavidex.fty.weidge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleView extends ImageView {

    /**
     * One paint serves both the fill and the ring, so onDraw must reset its style and colour on
     * every pass.
     */
    private Paint mPaint;
    private static final String TAG = CircleView.class.getSimpleName();
    /**
     * Starts as 0, which is fully transparent, so no fill shows until setColor is called.
     */
    private int color = 0;
    private Context context;
    private boolean outCircle = false;

    public CircleView(Context context) {
        super(context);
        sharedConstructor(context);
        this.context = context;
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context);
        this.context = context;
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sharedConstructor(context);
        this.context = context;
    }

    private void sharedConstructor(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The previous draw may have left the paint stroked and white, so fill style and colour
        // are set again here.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        // At density 2 on a 96px-wide view, the radius is 48 - 14 = 34px.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (getWidth() / 2.0f) - dip2px(context, 7), mPaint);
        mPaint.setAntiAlias(true);

        if (outCircle) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dip2px(context, 1));
            mPaint.setColor(Color.WHITE);
            // On the same view, the ring radius is 48 - 8 = 40px, with a 2px stroke.
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (getWidth() / 2.0f) - dip2px(context, 4), mPaint);
        }
    }

    public void setColor(int color) {
        // Each setter stores its value and then invalidates, so the view redraws with the change.
        this.color = color;
        this.invalidate();
    }

    public void setOutCircle(boolean outCircle) {
        this.outCircle = outCircle;
        this.invalidate();
    }

    private int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 7dp at density 1.5 gives 11px.
        return (int) (dipValue * density + 0.5f);
    }

}
