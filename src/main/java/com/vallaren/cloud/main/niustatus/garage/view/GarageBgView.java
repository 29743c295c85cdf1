/*
 * Draws a card background: a rounded rectangle filled with a top-to-bottom linear gradient,
 * overlaid by a thick translucent ring centred near the top-right corner. Sizes are converted from
 * dp in the constructor, and the gradient and rectangle are rebuilt in onSizeChanged, so colors
 * set earlier are kept in fields and reapplied once the real height is known.
 */
package com.vallaren.cloud.main.niustatus.garage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.vallaren.utils.DensityUtils;

public class GarageBgView extends View {
    private int circleCenterY;
    private int circleRadius;
    private int viewHeight = 0;
    private int viewWidth = 0;
    RectF backgroundRect;
    private Paint gradientPaint;
    private int gradientStartColor = 0xFFF5F7F9;
    private int gradientEndColor = 0xFFDAE0EA;
    private Paint circlePaint;
    private int circleColor = 0x77FFFFFF;

    public GarageBgView(Context context) {
        this(context, null);
    }

    public GarageBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The 33dp stroke straddles the 88.5dp radius, half inside and half outside.
        int strokeWidth = DensityUtils.dpToPx(context, 33f);
        circleCenterY = DensityUtils.dpToPx(context, 48f);
        circleRadius = DensityUtils.dpToPx(context, 88.5f);

        backgroundRect = new RectF();
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(strokeWidth);
    }

    public void setGradientColors(@ColorInt int startColor, @ColorInt int endColor) {
        gradientStartColor = startColor;
        gradientEndColor = endColor;
        // Uses the current viewHeight; before the first non-zero size this is 0, and onSizeChanged
        // later rebuilds the shader from the stored colors.
        LinearGradient gradient = new LinearGradient(0, 0, 0, viewHeight, startColor, endColor, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = DensityUtils.dpToPxFloat(getContext(), 10f);
        // backgroundRect stays empty until onSizeChanged fills it in, so nothing is painted before
        // the first layout.
        canvas.drawRoundRect(backgroundRect, radius, radius, gradientPaint);

        // The centre sits circleCenterY in from the right edge, matching its distance from the
        // top: a 360px wide view with circleCenterY 144px puts it at (216, 144).
        canvas.drawCircle(viewWidth - circleCenterY, circleCenterY, circleRadius, circlePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a new non-zero size rebuilds the gradient and background rect. A zero height
        // keeps the previous size.
        if (h != 0 && (viewHeight != h || viewWidth != w)) {
            viewHeight = h;
            viewWidth = w;
            LinearGradient gradient = new LinearGradient(0, 0, 0, viewHeight, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);
            backgroundRect.top = 0f;
            backgroundRect.left = 0f;
            backgroundRect.right = w;
            backgroundRect.bottom = h;
        }
    }

    public void setCircleColor(@ColorInt int circleColor) {
        this.circleColor = circleColor;
        circlePaint.setColor(circleColor);
        postInvalidate();
    }
}
