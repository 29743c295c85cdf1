/*
 * Draws a card background: a rectangle with rounded top corners filled with a vertical gradient,
 * plus a translucent thick ring near its right edge. The constructor converts fixed dp sizes to
 * pixels and prepares the paints. onSizeChanged then builds the gradient shader and the path from
 * the new height and the screen width, and onDraw paints the stored path and ring. The color
 * setters can be called at any time: they update the paints and request a redraw, and the stored
 * gradient colors are reused whenever the size changes.
 */
package com.vallaren.cloud.modules.periphery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.utils.DensityUtils;

/**
 * <p>
 * description：配件背景
 * </p>
 */
public class PeripheryBgView extends View {

    private int startColor = 0xFFF5F7F9;
    private int endColor = 0xFFDAE0EA;
    private int circleColor = 0x77FFFFFF;
    private RectF bgRect;
    private Paint bgPaint;
    private Paint circlePaint;
    private Path bgPath;
    private int viewHeight = 0;

    private int cornerRadius;
    private int circleY;
    private int circleX = 0;
    private int circleRadius;

    public PeripheryBgView(Context context) {
        this(context, null);
    }

    public PeripheryBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The ring uses a 33dp stroke centred on the 88.5dp radius, so it spreads 16.5dp inside
        // and 16.5dp outside that circle.
        int strokeWidth = DensityUtils.dpToPx(context, 33);
        cornerRadius = DensityUtils.dpToPx(context, 10);
        circleY = DensityUtils.dpToPx(context, 48);
        circleRadius = DensityUtils.dpToPx(context, 88.5f);


        bgRect = new RectF();
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(strokeWidth);

        bgPath = new Path();
    }

    public void setGradientColors(@ColorInt int color1, @ColorInt int color2) {
        startColor = color1;
        endColor = color2;
        // Before the first sizing viewHeight is 0, so this shader spans no height; onSizeChanged
        // rebuilds it from the stored colors once the real height is known.
        Shader shader = new LinearGradient(0, 0, 0, viewHeight, startColor, endColor, Shader.TileMode.CLAMP);
        bgPaint.setShader(shader);
        postInvalidate();
    }

    public void setCircleColor(@ColorInt int circleColor) {
        this.circleColor = circleColor;
        circlePaint.setColor(circleColor);
        postInvalidate();
    }


    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(bgPath, bgPaint);
        // The centre sits 48dp left of the rectangle's right edge and 48dp down, and the ring
        // reaches about 105dp from it, so part of the ring extends above the view's top edge.
        canvas.drawCircle(circleX - circleY, circleY, circleRadius, circlePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips a zero height and calls that keep the same size, so the shader and path are only
        // rebuilt when the size really changes.
        if (h == 0 || (viewHeight == h && w == oldw)) return;
        // The rectangle's right edge and the ring are placed from the screen width minus 90dp, not
        // from w, so they follow the display width rather than this view's own width.
        int circleXDP = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 90);

        viewHeight = h;
        circleX = circleXDP;
        Shader shader = new LinearGradient(0, 0, 0, viewHeight, startColor, endColor, Shader.TileMode.CLAMP);
        bgPaint.setShader(shader);
        bgRect.top = 0;
        bgRect.left = 0;
        bgRect.right = circleXDP;
        bgRect.bottom = h;
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two top corners are rounded.
        final float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        bgPath.reset();
        bgPath.addRoundRect(bgRect, radii, Path.Direction.CW);
    }
}
