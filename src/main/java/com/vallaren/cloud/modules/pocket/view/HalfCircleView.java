/*
 * Draws a filled semicircle whose flat side faces one of four directions. Its size is fixed by the
 * radius, not by the layout. buildPath sets the width, the height and the eight corner radii, then
 * adds a rounded rectangle to the path. onMeasure reports that size and onDraw fills the path with
 * the paint. The setters reset and rebuild the path, then request layout and redraw.
 */
package com.vallaren.cloud.modules.pocket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallaren.cloud.R;

/**
 * 描述：半个圆形View
 *
 */
public class HalfCircleView extends View {
    /**
     * Direction names the side that is rounded: TOP gives a dome rising upward, LEFT a bulge to
     * the left.
     */
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_LEFT = 3;

    private int color = Color.YELLOW;
    /**
     * Pixels; replaced by the styleable dimension when present.
     */
    private float radius = 20.0F;
    private float height;
    private float width;
    private int direction = DIRECTION_TOP;
    private Paint paint;
    private Path path = new Path();
    /**
     * Path corner radii in x/y pairs: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] cornerRadii = new float[8];

    public HalfCircleView(Context context) {
        this(context, null);
    }



    public HalfCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read by fixed index, so the order of the HalfCircleView styleable
        // entries must stay as noted below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfCircleView);
        // styleable indices: 0 background color, 1 direction, 2 radius
        radius = typedArray.getDimension(2, radius);
        color = typedArray.getColor(0, color);
        direction = typedArray.getInt(1, direction);
        typedArray.recycle();

        // The paint is built before the path; setBgColor relies on the paint existing.
        initPaint();
        buildPath();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private void buildPath(){
        // For radius 20 the rectangle is 40 by 20 with both top corners rounded by 20, which makes
        // a half disc with its flat edge at the bottom.
        if(direction == DIRECTION_TOP) {
            width = radius * 2;
            height = radius;
            float r = radius;
            cornerRadii[0] = r;
            cornerRadii[1] = r;
            cornerRadii[2] = r;
            cornerRadii[3] = r;
            cornerRadii[4] = 0;
            cornerRadii[5] = 0;
            cornerRadii[6] = 0;
            cornerRadii[7] = 0;

        }else if(direction == DIRECTION_BOTTOM) {
            width = radius * 2;
            height = radius;
            float r = radius;
            cornerRadii[0] = 0;
            cornerRadii[1] = 0;
            cornerRadii[2] = 0;
            cornerRadii[3] = 0;
            cornerRadii[4] = r;
            cornerRadii[5] = r;
            cornerRadii[6] = r;
            cornerRadii[7] = r;

        }else if(direction == DIRECTION_LEFT) {
            // For radius 20 the rectangle is 20 by 40 with top-left and bottom-left rounded by 20,
            // so the arc faces left and the flat edge is on the right.
            width = radius;
            height = radius * 2;
            float r = radius;
            cornerRadii[0] = r;
            cornerRadii[1] = r;
            cornerRadii[2] = 0;
            cornerRadii[3] = 0;
            cornerRadii[4] = 0;
            cornerRadii[5] = 0;
            cornerRadii[6] = r;
            cornerRadii[7] = r;
        } else if(direction == DIRECTION_RIGHT) {
            width = radius;
            height = radius * 2;
            float r = radius;
            cornerRadii[0] = 0;
            cornerRadii[1] = 0;
            cornerRadii[2] = r;
            cornerRadii[3] = r;
            cornerRadii[4] = r;
            cornerRadii[5] = r;
            cornerRadii[6] = 0;
            cornerRadii[7] = 0;
        }
        // A direction outside the four constants leaves width, height and radii as they were,
        // which are 0 if no valid direction was ever set.
        RectF rectF2 = new RectF(0, 0, width, height);
        // addRoundRect appends to the path, so callers must reset the path first, as both setters
        // do, or the old shape stays.
        path.addRoundRect(rectF2, cornerRadii, Path.Direction.CW);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the float size is truncated, so radius 10.5 measures 21
        // by 10.
        setMeasuredDimension((int)width, (int)height);
    }

    /**
     * Only the colour changes, so a redraw is enough and no layout is requested.
     */
    public void setBgColor(int color){
        this.color = color;
        paint.setColor(color);
        postInvalidate();
    }

    /**
     * 设置方向
     * @param direction 方向
     */
    public void setDirection(int direction){
        this.direction = direction;
        path.reset();
        buildPath();
        // The new width and height take effect through the layout requested here.
        requestLayout();
        postInvalidate();
    }

    public void setRadius(float radius){
        this.radius = radius;
        path.reset();
        buildPath();
        // The size depends on the radius, so a new layout pass is needed as well as a redraw.
        requestLayout();
        postInvalidate();
    }



}
