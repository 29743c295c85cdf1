/*
 * Draws a four-sided shape, either a slanted-top trapezoid or a triangle-like wedge, filled with a
 * vertical linear gradient. onSizeChanged builds the gradient shader from the view height.
 * setGradientColors rebuilds the shader only once a height is known. onDraw rebuilds the path on
 * every draw from the current size, the chosen direction and the slant height dh.
 */
package com.vallaren.cloud.main.niustatus.garage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallaren.utils.DensityUtil;

/**
 * @discription 不等斜的梯形（三角型）
 */

public class TrapezoidView extends View {
    /**
     * The two direction values. Any value other than DIRECTION_FLAT takes the slanted-top,
     * rounded-bottom branch of buildPath.
     */
    public static int DEFAULT_DIRECTION = 0;
    public static int DIRECTION_FLAT = 1;

    /**
     * 渐变开始色值
     */
    private int startColor = Color.WHITE;
    /**
     * 渐变结束色值
     */
    private int endColor = Color.WHITE;

    /**
     * 控件显示方案：0，顶边为斜边，底部为带圆角的平边；
     *                1，顶边为平边，底部为斜边。
     */
    private int direction = DEFAULT_DIRECTION;
    /**
     * 斜角的正切值
     */
    private float angleATan = 0.2f;

    /**
     * 尖角边（高或宽）
     */
    private float dh = 0;

    /**
     * The path is reused and reset at the start of every buildPath call, so no Path is allocated
     * while drawing.
     */
    private Path path = new Path();
    private Paint paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);

    public TrapezoidView(Context context) {
        this(context, null);
    }

    public TrapezoidView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
    }

    private void buildPath(int viewHeight, int viewWidth) {
        path.reset();
        // dh is only computed when it is zero, and then it keeps that value. For example, a width
        // of 300 with a tangent of 0.2 gives dh = 60, and later width or angle changes do not
        // alter it until setDh(0) is called.
        if(dh == 0) {
            dh = viewWidth * angleATan;
        }
        // The corner radius is 9.5dp converted to pixels; only the default branch uses it.
        float radius = DensityUtil.dpToPxFloat(getContext(), 9.5f);
        if (direction == DIRECTION_FLAT) {
            path.moveTo(0, 0);
            path.lineTo(viewWidth, 0);
            // In flat mode the right edge stops dh above the bottom, so the bottom edge rises from
            // the bottom-left corner to the right side.
            path.lineTo(viewWidth, viewHeight - dh);
            path.lineTo(0, viewHeight);
            path.lineTo(0, 0);

        } else {
            path.moveTo(0, 0);
            // In the default mode the top edge falls from the top-left corner to a point dh below
            // the top on the right side.
            path.lineTo(viewWidth, dh);
            path.lineTo(viewWidth, viewHeight - radius);
            // The arc sweeps clockwise from 0° to 90°, which rounds the bottom-right corner from
            // the right edge into the bottom edge.
            path.arcTo(new RectF(viewWidth - (2 * radius), viewHeight - (2 * radius), viewWidth, viewHeight), 0, 90, false);
            path.lineTo(radius, viewHeight);
            // A second 90° arc, starting at 90°, rounds the bottom-left corner before the path
            // closes back up the left edge.
            path.arcTo(new RectF(0, viewHeight - (2 * radius), (2 * radius), viewHeight), 90, 90, false);
            path.lineTo(0, 0);
        }
    }

    /**
     * 渐变色
     */
    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // Before layout the height is 0, so building the shader is skipped here; onSizeChanged
        // builds it later from the stored colors.
        if (getHeight() > 0) {
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        buildPath(getHeight(), getWidth());
        canvas.drawPath(path, paint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(h > 0) {
            // The gradient runs from the top (startColor) to the bottom at height h (endColor).
            // CLAMP repeats the end colors beyond that range.
            LinearGradient gradient = new LinearGradient(0, 0, 0, h, startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
    }

    public void setAngleATan(float tan) {
        // This triggers no redraw, and it only takes effect while dh is still zero.
        this.angleATan = tan;
    }

    public void setDh(float dh) {
        this.dh = dh;
        // Passing 0 makes the next draw derive dh again from the width and angleATan.
        invalidate();
    }

    public void setDirection(int direction){
        // This triggers no redraw, so the new shape appears on the next invalidate.
        this.direction = direction;
    }

}
