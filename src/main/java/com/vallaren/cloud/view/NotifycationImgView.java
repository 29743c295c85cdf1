/*
 * An image view that can draw a small filled dot near its top-right corner as a notification
 * marker. The constructors set defaults: a 4dp radius, a 3dp top margin and one solid color.
 * setPointStyle replaces these and drops the cached paint. setNotifyVisible toggles the dot and
 * redraws only when the value changes. onDraw paints the dot over the image after normal drawing.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vallaren.cloud.R;
import com.vallaren.utils.DensityUtil;

/**
 * 带提示点的view
 */
public class NotifycationImgView extends AppCompatImageView {
    private Paint dotPaint;
    private float radius = 0;//红点半径
    private int startColor, endColor;
    /**
     * These are pixel offsets from the padded top and right edges. The right margin stays 0 until
     * setPointStyle sets it.
     */
    private int pointMarginTop, pointMarginRight;
    private boolean notifyVisible = false;
    public NotifycationImgView(Context context) {
        super(context);
        initDefaults();
    }

    private void initDefaults() {
        setScaleType(ScaleType.CENTER_INSIDE);
        radius = DensityUtil.dpToPx(getContext(), 4);
        pointMarginTop = DensityUtil.dpToPx(getContext(), 3);
        startColor = endColor = getContext().getResources().getColor(R.color.color_DF001F);
    }

    private void buildPaint() {
        // The paint is built on the first draw with the dot visible, then reused until the style changes.
        if (dotPaint != null) {
            return;
        }
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // When the two colors are equal, the shader is skipped and a plain fill color is used.
        if (startColor == endColor) {
            dotPaint.setColor(startColor);
        } else {
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, radius * 2,
                    new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
            dotPaint.setShader(linearGradient);
        }
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * 设置红点提示样式
     *
     * @param radius         小圆点半径
     * @param startColor     渐变色-起始颜色,如果起始和结束颜色一样，则不会采用渐变色
     * @param endColor       渐变色-结束颜色
     * @param pointMarginTop 红点距顶部边距
     */
    public void setPointStyle(float radius, int startColor, int endColor, int pointMarginTop, int pointMarginRight) {
        this.radius = radius;
        this.startColor = startColor;
        this.endColor = endColor;
        this.pointMarginTop = pointMarginTop;
        this.pointMarginRight = pointMarginRight;
        // Clearing the paint makes the next visible draw rebuild it with the new colors and
        // radius. No redraw is requested here, so the change appears on the next invalidate.
        dotPaint = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (notifyVisible) {
            buildPaint();
            // Example: width 48, right padding 4, right margin 0 and radius 8 give cx = 36, so the
            // circle's right edge meets the padded right edge. Top padding 4 and top margin 6 give
            // cy = 18.
            float cx = getWidth() - getPaddingRight() - pointMarginRight - radius;
            float cy = getPaddingTop() + pointMarginTop + radius;
            canvas.drawCircle(cx, cy, radius, dotPaint);
        }
    }

    public void setNotifyVisible(boolean visible) {
        boolean oldValue = notifyVisible;
        notifyVisible = visible;
        if (oldValue != visible) {
            invalidate();
        }
    }

    public NotifycationImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public NotifycationImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }
}
