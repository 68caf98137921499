/*
 * Draws a ring painted with a sweep gradient, a white handle that rides the middle of the ring,
 * and a center disc filled with the ring color under the handle, and turns the handle's angle into
 * an integer scaled by 255/360. onSizeChanged has to run before drawing or touch handling, because
 * it sets the center, the radii, the inner touch square and the ring bitmap that onDraw samples. A
 * gesture that starts outside the inner square moves the handle through setSelectPoint and reports
 * values to the listener through getColorTemperature. setColorTemperature goes the other way, and
 * before layout it parks the angle in mFirstDegrees for onSizeChanged to apply.
 */
package com.quavidex.fty.weidge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorTemperatureView extends View {

    /**
     * Square ring image rebuilt on every size change; onDraw both draws it and reads the handle
     * color from it, so both rely on the same size and offset.
     */
    private Bitmap mRingColorBitmap;
    //色环宽度
    private int mRingColorStrokeWidth;
    //当前颜色的选择点
    private PointF mSelectPoint;
    //色环颜色的半径
    private int mRingColorRadius;
    //中心点，大小与颜色环不一样
    private int mCenterColorRadius;


    //色温选择边框
    private RectF mSelectStrokeRecF;
    //色温选择的颜色边框
    private RectF mSelectColorRecF;
    //边框宽度的一半
    private float mHalfSelectStrokeWidth;
    //色温选择器所在轨道半径
    private int mSelectRadius;
    //色温选择器大小半径
    private int mSelectColorRadius;

    //限制点左点和右点
    private PointF mLeftLimitPointF;
    private PointF mRightLimitPointF;

    //色温实际值与显示比例
    private float mColorTemperaturePart;


    private Paint mSelectColorPaint, centerRingPaint;

    private Rect mRingColorRect;
    //按下状态及当前是否选择中
    private boolean isTouching = false;
    /**
     * isTouching lasts from down to up or cancel and blocks setColorTemperature; isSelecting is
     * true only when the down landed outside the inner square, and it gates every handle move.
     */
    private boolean isSelecting = false;
    //尺寸确定前设置的初始角度
    private float mFirstDegrees = 0;
    /**
     * Bounds of a square of half-side mRingColorRadius - mRingColorStrokeWidth around the center,
     * where a down is ignored for selection; a width of 400 px and a stroke of 108 px give radius
     * 200 and bounds 108..292.
     */
    private int minLimitX;
    private int maxLimitX;
    private int minLimitY;
    private int maxLimitY;
    private int centerX;
    private int centerY;
    private OnColorTemperatureChangedListener mChangeListener;

    public void setOnColorChangeListener(OnColorTemperatureChangedListener changeListener) {
        mChangeListener = changeListener;
    }


    public ColorTemperatureView(Context context) {
        this(context, null);
    }

    public ColorTemperatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shadow layer set on the handle paint is drawn for shapes only with software
        // rendering on older platform versions, hence the software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //初始化尺寸
        mRingColorStrokeWidth = dip2px(context, 36);
        int selectStrokeWidth = dip2px(context, 2);
        mSelectColorRadius = dip2px(context, 17);
        // Used to inset the handle circle, so its drawn radius is 17 dp minus 1 dp.
        mHalfSelectStrokeWidth = selectStrokeWidth / 2f;
        mCenterColorRadius = dip2px(context, 48);


        //初始化色温比例
        mColorTemperaturePart = (float) 255 / (float) 360;

        initPaint();
    }

    private void initPaint() {

        mSelectColorPaint = new Paint();
        mSelectColorPaint.setAntiAlias(true);
        mSelectColorPaint.setDither(true);

        mSelectColorPaint.setColor(Color.WHITE);


        centerRingPaint = new Paint();
        centerRingPaint.setAntiAlias(true);
        centerRingPaint.setDither(true);
        centerRingPaint.setColor(Color.WHITE);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The ring radius follows half the width only, so the ring fills the width; its rect is
        // then centered vertically on centerY.
        centerX = w / 2;
        centerY = h / 2;
        //初始化默认色环半径位置
        mRingColorRadius = (centerX);
        //初始化默认选择器位置
        mSelectRadius = mRingColorRadius - mRingColorStrokeWidth / 2;
        //初始化最大,小限制值,色温选择
        minLimitX = centerX - (mRingColorRadius - mRingColorStrokeWidth);
        maxLimitX = centerX + (mRingColorRadius - mRingColorStrokeWidth);

        minLimitY = centerY - (mRingColorRadius - mRingColorStrokeWidth);
        maxLimitY = centerY + (mRingColorRadius - mRingColorStrokeWidth);
        // The default handle sits at angle 0, on the ring's midline straight right of the center,
        // i.e. at centerX + mSelectRadius.
        mSelectPoint = new PointF(centerX + mRingColorRadius - mRingColorStrokeWidth / 2f, centerY);
        //如果默认点不为空
        if (mFirstDegrees != 0f) {
            //初始化默认选择点位置
            mSelectPoint.x = (float) (centerX + mSelectRadius * Math.cos(Math.toRadians(360 - mFirstDegrees)));
            mSelectPoint.y = (float) (centerY + mSelectRadius * Math.sin(Math.toRadians(360 - mFirstDegrees)));
            // Consumed once; a stored angle of 0 needs no special case because it equals the
            // default position above.
            mFirstDegrees = 0f;
        }

        //初始化左边限制点
        mLeftLimitPointF = new PointF();
        mLeftLimitPointF.x = (float) (centerX + mSelectRadius * Math.cos(Math.toRadians(360 - 45 - 180)));
        mLeftLimitPointF.y = (float) (centerY + mSelectRadius * Math.sin(Math.toRadians(360 - 45 - 180)));

        //初始化右边限制点
        mRightLimitPointF = new PointF();
        mRightLimitPointF.x = (float) (centerX + mSelectRadius * Math.cos(Math.toRadians(45)));
        mRightLimitPointF.y = (float) (centerY + mSelectRadius * Math.sin(Math.toRadians(45)));



        //初始化画笔实体位置
        mRingColorRect = new Rect(centerX - mRingColorRadius, centerY - mRingColorRadius,
                centerX + mRingColorRadius, centerY + mRingColorRadius);

        // Both rects are refilled in onDraw from the current handle position.
        mSelectStrokeRecF = new RectF();
        mSelectColorRecF = new RectF();

        //初始化色环bitmap
        mRingColorBitmap = createRingColorBitmap(mRingColorRadius * 2, mRingColorRadius * 2);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        //初始化选择区域
        float leftSelect = mSelectPoint.x - mSelectColorRadius;
        float topSelect = mSelectPoint.y - mSelectColorRadius;
        float rightSelect = mSelectPoint.x + mSelectColorRadius;
        float bottomSelect = mSelectPoint.y + mSelectColorRadius;
        mSelectStrokeRecF.set(leftSelect, topSelect, rightSelect, bottomSelect);

        // Inset by half the handle stroke width on every side.
        mSelectColorRecF.set(leftSelect + mHalfSelectStrokeWidth, topSelect + mHalfSelectStrokeWidth,
                rightSelect - mHalfSelectStrokeWidth, bottomSelect - mHalfSelectStrokeWidth);


        //获取select选择点pixcel (the bitmap is drawn at mRingColorRect, so it is sampled from there)
        int selectPixcel = mRingColorBitmap.getPixel((int) mSelectPoint.x - mRingColorRect.left,
                (int) mSelectPoint.y - mRingColorRect.top);

        //绘制色环
        mSelectColorPaint.setShadowLayer(3F, 0F, 3F, Color.GRAY);
        // The bitmap is 2r by 2r and mRingColorRect has the same size, so it is drawn unscaled and
        // the pixel offset used above matches the handle's screen position.
        canvas.drawBitmap(mRingColorBitmap, null, mRingColorRect, null);
        //绘制色温选择按钮
        canvas.drawArc(mSelectColorRecF, 0, 360, false, mSelectColorPaint);

        //绘制色环中心点效果
        RectF centerRingRectF = new RectF(centerX - mCenterColorRadius, centerY - mCenterColorRadius,
                centerX + mCenterColorRadius, centerY + mCenterColorRadius);
        // The center disc takes the sampled ring color; with the paint's default fill style,
        // drawArc over 360 degrees fills a whole disc of radius 48 dp.
        centerRingPaint.setColor(selectPixcel);
        canvas.drawArc(centerRingRectF, 0, 360, false, centerRingPaint);
    }


    /**
     * Draws one full stroked circle along the ring's midline with a sweep gradient that runs
     * clockwise on screen from the 3 o'clock direction, with stops at 0, 0.2, 0.4 and 1 of a turn,
     * so the first and last colors meet at angle 0.
     */
    private Bitmap createRingColorBitmap(int width, int height) {
        int ringWidth = mRingColorStrokeWidth;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.WHITE, 0xFFCEE7FC, 0xFFFFC546, Color.WHITE};
        float x = width / 2f;
        float y = height / 2f;
        // Inset by half the stroke so the stroke's outer edge reaches the bitmap edge.
        RectF ovalRectF = new RectF(x - mRingColorRadius + ringWidth / 2f, y - mRingColorRadius + ringWidth / 2f,
                x + mRingColorRadius - ringWidth / 2f, y + mRingColorRadius - ringWidth / 2f);
        float startPart = 0f;
        float firstPart = 0.2f;
        float twoPart = 0.4f;
        float endPart = 1f;
        // getDegrees counts counterclockwise and the gradient runs clockwise, so an angle d sits
        // at gradient fraction (360 - d)/360: d = 288 lands on the 0.2 stop, 72 degrees clockwise,
        // and reports 288 × 255/360 = 204.
        SweepGradient ringSweepGradient = new SweepGradient(x, y, colors, new float[]{startPart, firstPart, twoPart, endPart});
        Paint ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        //设置色环风格
        ringPaint.setStyle(Paint.Style.STROKE);
        //设置色环宽窄
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setShader(ringSweepGradient);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        float startAngle = 0;
        float sweepAngle = 360;
        //在bitmap上绘制整个色环
        Canvas canvas = new Canvas(bitmap);
        canvas.drawArc(ovalRectF, startAngle, sweepAngle, false, ringPaint);
        return bitmap;
    }

    /**
     * Always returns true so the view keeps getting the move and up events of a gesture it saw
     * start.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //标记将要选择
                isTouching = true;
                //判断当前点击的位置是否落在色环上（内部区域不可选）
                if ((eventX > minLimitX) && (eventX < maxLimitX) && (eventY > minLimitY) && (eventY < maxLimitY)) {
                    // A down inside the inner square does not select, while a down on the ring or
                    // anywhere outside the square does; onSelectStart fires in both cases.
                    isSelecting = false;
                } else {
                    isSelecting = true;
                }
                if (mChangeListener != null) {
                    mChangeListener.onSelectStart();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking over the drag; the request is released
                // again on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                //手指拖动
                if (isSelecting) {
                    setSelectPoint(eventX, eventY);
                    if (mChangeListener != null) {
                        mChangeListener.onSelecting(getColorTemperature());
                    }
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isSelecting) {
                    setSelectPoint(eventX, eventY);
                    if (mChangeListener != null) {
                        mChangeListener.onSelected(getColorTemperature());
                    }
                    invalidate();
                }
                isTouching = false;
                isSelecting = false;
                break;

            // Cancel clears the flags without calling onSelected, so the listener gets no final
            // value and the handle stays where the last move put it.
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                isSelecting = false;
                break;
        }
        return true;
    }

    /**
     * Projects the touch onto the track: only its angle is kept, its distance from the center is
     * replaced by mSelectRadius, and 360 - degrees turns the counterclockwise angle into screen
     * coordinates where y grows downward.
     */
    private void setSelectPoint(float eventX, float eventY) {
        //点击处与ox轴旋转角度
        float degrees = getDegrees(eventX, eventY);
        mSelectPoint.x = (float) (centerX + mSelectRadius * Math.cos(Math.toRadians(360 - degrees)));
        mSelectPoint.y = (float) (centerY + mSelectRadius * Math.sin(Math.toRadians(360 - degrees)));
    }

    /**
     * Reads the angle back from the handle and scales it by 255/360 with truncation: 90 degrees
     * gives 63.75, returned as 63.
     */
    private int getColorTemperature() {
        float degrees = getDegrees(mSelectPoint.x, mSelectPoint.y);
        return (int) (mColorTemperaturePart * degrees);
    }

    /**
     * Returns the counterclockwise angle from the positive x axis in 0..360, taking the arctangent
     * of |dy|/|dx| (0..90) and picking the quadrant by the signs, where dy <= 0 means above the
     * center; dx = -10, dy = 10 gives 45, falls in the third branch and returns 225, and dx = 0
     * makes the ratio infinite and the arctangent 90.
     */
    private float getDegrees(float eventX, float eventY) {
        //计算点击处和中心点与x轴之间的旋转角度,已知另一个点位，圆心位置决定返回值，
        float disX = eventX - centerX;
        float disY = eventY - centerY;
        float atan = (float) Math.atan(Math.abs(disY) / Math.abs(disX));
        //返回角度
        float degrees = (float) Math.toDegrees(atan);
        //若在x轴右上方
        if (disX >= 0 && disY <= 0) {
            return degrees;
        } else if (disX <= 0 && disY <= 0) {
            return 180f - degrees;
        } else if (disX <= 0 && disY >= 0) {
            return 180f + degrees;
        } else if (disX >= 0 && disY >= 0) {
            return 360f - degrees;
        }
        return degrees;
    }

    public void setColorTemperature(int temperature) {
        // Ignored during a gesture so an outside update cannot move the handle under the finger.
        if (isTouching) return;
        //根据传进色温值寻找point位置
        float degrees = temperature / mColorTemperaturePart;

        // Before the first onSizeChanged there is no handle point or center, so the angle waits in
        // mFirstDegrees; 128 becomes 128 × 360/255 ≈ 180.7 degrees, just below the leftmost point
        // of the track.
        if (mSelectPoint == null) {
            mFirstDegrees = degrees;
        } else {
            mSelectPoint.x = (float) (centerX + mSelectRadius * Math.cos(Math.toRadians(360 - degrees)));
            mSelectPoint.y = (float) (centerY + mSelectRadius * Math.sin(Math.toRadians(360 - degrees)));
            invalidate();
        }
    }

    /**
     * onSelectStart fires on every down; onSelecting on each move and onSelected on up fire only
     * for gestures that started outside the inner square, both with the value from
     * getColorTemperature.
     */
    public interface OnColorTemperatureChangedListener {
        void onSelectStart();

        void onSelecting(int temperature);

        void onSelected(int temperature);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 17 dp at density 1.5 gives 25.5 +
     * 0.5, returned as 26.
     */
    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
