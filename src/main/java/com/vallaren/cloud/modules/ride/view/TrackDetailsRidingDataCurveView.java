/*
 * Draws a line through a series of values and a ring on the point at the maximum value. setYValues
 * maps values into the measured area inside a 6dp padding, largest at the top, then requests a
 * redraw. onDraw joins each pair of neighbouring points with a cubic Bézier and draws the ring.
 * setColors sets the line and ring colors; nothing is drawn until setYValues has run.
 */
package com.vallaren.cloud.modules.ride.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.vallaren.utils.DensityUtils;

import java.util.List;

/**
 * 骑行详情骑行数据曲线
 *
 */
public class TrackDetailsRidingDataCurveView extends View {
    private final int strokeWidth = DensityUtils.dpToPx(getContext(), 4);
    /**
     * The ring radius is 2 pixels smaller than the 4dp line width.
     */
    private final int circleRadius = strokeWidth - 2;

    private PointF[] points;
    private final Path curvePath = new Path();
    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();
    /**
     * Index in points where the ring is drawn; setYValues sets it to the max index.
     */
    private int highlightIndex = 0;

    private Paint curvePaint;
    private Paint circlePaint;


    public TrackDetailsRidingDataCurveView(Context context) {
        this(context, null);
        initPaints();
    }

    public TrackDetailsRidingDataCurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    public TrackDetailsRidingDataCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    private void initPaints() {
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        curvePaint.setStrokeWidth(strokeWidth);
        curvePaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        final int circleStrokeWidth = DensityUtils.dpToPx(getContext(), 3);
        circlePaint.setStrokeWidth(circleStrokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.WHITE);
    }


    /**
     * y is padding + offset + (max - value) * scale, so the maximum sits at the top and the
     * minimum at the bottom. For a 112px height, 6px padding and values 10 to 30: drawHeight 100,
     * scale 5, and 20 maps to y 56.
     */
    public void setYValues(List<Float> yValues, int maxPointIndex, int minPointIndex, boolean mark) {
        highlightIndex = maxPointIndex;
        final float maxValue = yValues.get(maxPointIndex);
        final float minValue = yValues.get(minPointIndex);
        final int padding = DensityUtils.dpToPx(getContext(), 6);
        final int drawHeight = getMeasuredHeight() - padding * 2;
        final int drawWidth = getMeasuredWidth() - padding * 2;

        // Equal min and max would divide by zero below, so a flat series becomes a two-point
        // horizontal line across the middle.
        if (maxValue == minValue) {
            float centerY = padding + drawHeight / 2;
            points = new PointF[]{
                    new PointF(padding, centerY),
                    new PointF(padding + drawWidth, centerY)
            };
            // postInvalidate schedules a redraw and may be called from a thread other than the UI
            // thread.
            postInvalidate();
            return;
        }

        // Integer division truncates the step: with drawWidth 100 and 8 values, dx is 14, so the
        // last x is 98 + padding.
        final int dx = drawWidth / (yValues.size() - 1);
        final float distance = (maxValue - minValue);
        float alt = 0;
        float altitudeScaleFactor = drawHeight / distance;
        // With drawHeight 100 and a range of 4, scale drops from 25 to 12.5 and the offset is 25,
        // so the curve spans y 31 to 81 with 6px padding, the middle half.
        if (mark && distance < 10) {
            // small elevation range: halve the scale and shift the curve down a quarter of the height
            alt = drawHeight / 4;
            altitudeScaleFactor = altitudeScaleFactor / 2;
        }
        PointF[] pointFs = new PointF[yValues.size()];
        for (int i = 0; i < yValues.size(); i++) {
            final Float yValue = yValues.get(i);
            pointFs[i] = new PointF(dx * i + padding, padding + alt + Math.abs(yValue - maxValue) * altitudeScaleFactor);
        }
        points = pointFs;
        postInvalidate();
    }


    public void setColors(@ColorInt int crvColor, @ColorInt int cirColor) {
        curvePaint.setColor(crvColor);
        circlePaint.setColor(cirColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setYValues has produced points.
        if (points == null || points.length == 0) {
            return;
        }

        for (int i = 0; i < points.length - 1; i++) {
            final PointF p1 = points[i];
            final PointF p2 = points[i + 1];
            // Both control points sit at the midpoint x at the y of their own endpoint, which
            // gives each point a horizontal tangent, so a segment never goes above or below its
            // two endpoints.
            final float midX = (p1.x + p2.x) / 2;
            controlPoint1.x = midX;
            controlPoint1.y = p1.y;
            controlPoint2.x = midX;
            controlPoint2.y = p2.y;
            // One Path is reused and reset for each segment.
            curvePath.reset();
            curvePath.moveTo(p1.x, p1.y);
            curvePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, p2.x, p2.y);
            canvas.drawPath(curvePath, curvePaint);
        }

        final PointF pointF = points[highlightIndex];
        float cx = pointF.x;
        // A ring on the first or last point is moved inward by its radius so that it reaches less
        // far past the view's edge.
        if (highlightIndex == 0) {
            cx += (float) circleRadius;
        } else if (highlightIndex == points.length - 1) {
            cx -= (float) circleRadius;
        }
        canvas.drawCircle(cx, pointF.y, circleRadius, circlePaint);
    }
}
