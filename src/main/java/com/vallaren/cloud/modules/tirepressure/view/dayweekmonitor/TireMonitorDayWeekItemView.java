/*
 * Draws one column of the day/week pressure chart: an optional highlight background, two line
 * segments from the column centre to its edges, and a rounded bar spanning the min and max
 * pressure. setRange, setShowLeft and setShowRight set the inputs, setData converts pressures to y
 * coordinates and rebuilds the bar rectangle, and onDraw only paints those precomputed values.
 * Geometry comes from the screen width exactly as in TireMonitorDayAndWeekAdapter, so the column
 * fills its item. Each line ends at a y averaged over this column and its neighbour, which the
 * neighbour computes the same way, so adjacent segments meet at the shared edge.
 */
package com.vallaren.cloud.modules.tirepressure.view.dayweekmonitor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallaren.cloud.modules.tirepressure.bean.TirePressureStatisticsBean;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils;
import com.vallaren.utils.DensityUtils;

/**
 * 日/周循环监测曲线图
 */
public class TireMonitorDayWeekItemView extends View {

    private static final String TAG = "TireDayMonitorLineView";

    private RectF barRect;
    private LinearGradient highlightGradient, barGradient;
    private Paint barPaint, linePaint, highlightPaint;

    private final int defaultHeight = 100; // 默认高度100dp
    private int columnWidth; // 列的宽度
    private int barWidth; // 柱子的宽度
    private int cornerRadius, gradientHeight = 0; // 矩形条最小高度

    /**
     * When false, the bar is skipped but the lines are still drawn.
     */
    private boolean hasData = true;
    private boolean selected = false;

    // 当前要显示的最大值和最小值
    private float maxPosition = -1, minPosition = -1;

    // 最大值和最小值
    private float dataMax = 4, dataMin = 0;
    private String unit = "bar";

    private Rect selectedRect;

    // 绘制矩形条左右起始位置
    private float barLeft;


    // 中间点的X坐标
    private float centerX;
    private float leftEndX, rightEndX;
    // 中间点平均值的Y坐标
    private float midY;
    private float leftLineEndY, rightLineEndY;
    private boolean showLeft = true, showRight = true;
    private int chartHeightPx;

    public TireMonitorDayWeekItemView(Context context) {
        this(context, null);
    }

    public TireMonitorDayWeekItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        chartHeightPx = DensityUtils.dpToPx(context, defaultHeight);

        int topAndBottomMargin = DensityUtils.dpToPx(context, 78);
        int rightMargin = DensityUtils.dpToPx(context, 13);

        int screenWidth = DensityUtils.getScreenWidth(context);
        barLeft = rightMargin;

        columnWidth = (screenWidth - topAndBottomMargin) / 7;
        // 两边各有13dp的空间
        barWidth = columnWidth - rightMargin * 2;
        cornerRadius = DensityUtils.dpToPx(context, 5);

        // 中间点的X坐标
        centerX = columnWidth / 2.0f;
        // Lines run from centerX to the left edge at 0 and the right edge at columnWidth, where
        // the neighbouring column's line begins.
        leftEndX = 0;
        rightEndX = columnWidth;

        selectedRect = new Rect(0, 0, columnWidth, chartHeightPx);

        initPaints();
    }

    private void initPaints() {

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barGradient = new LinearGradient(0, 0, 0, gradientHeight,
                0xFF5EF9DE, 0xFF30F1BB, Shader.TileMode.CLAMP);
        barPaint.setShader(barGradient);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(5);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);
        linePaint.setColor(0xFF5EF9DE);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        // The start colour has no alpha byte, so the highlight fades from transparent at the top
        // to opaque at chartHeightPx.
        highlightGradient = new LinearGradient(0, 0, 0, chartHeightPx,
                0x546576, 0xFF546576, Shader.TileMode.CLAMP);
        highlightPaint.setShader(highlightGradient);
    }

    private int barRx;
    private int barRy;

    private void updateBarRect() {
        // All three cases place the bar at barLeft with barWidth and differ only in height and
        // corner radius. At density 3 (barWidth 42, cornerRadius 15), a 100 px span is taller than
        // wide, so radius 21 rounds the ends fully. A 10 px span is replaced by a 14 px bar
        // centred on the midpoint (15 / 2 = 7 each way) with radius 7. A 30 px span gets radius
        // 15.
        if (hasData) {
            float maxY = valueToY(maxPosition);
            float minY = valueToY(minPosition);

            if (Math.abs(minY - maxY) > barWidth) {
                barRx = barWidth / 2;
                barRy = barRx;
                barRect = new RectF(barLeft, maxY, barLeft + barWidth, minY);
            } else if (Math.abs(minY - maxY) < cornerRadius) {
                barRx = cornerRadius / 2;
                barRy = barRx;
                // This local midY shadows the field of the same name and is only the centre of the
                // short bar.
                float midY = (maxY + minY) / 2;
                barRect = new RectF(barLeft, midY - cornerRadius / 2, barLeft + barWidth, midY + cornerRadius / 2);
            } else {
                barRx = (int) (Math.abs(maxY - minY) / 2.0f);
                barRy = barRx;
                barRect = new RectF(barLeft, maxY, barLeft + barWidth, minY);
            }
        }
    }

    /**
     * 设置当前要显示的最大值和最小值
     */
    public void setData(TirePressureStatisticsBean data, TirePressureStatisticsBean leftData, TirePressureStatisticsBean rightData) {

        // A bar needs both max and min to be valid; otherwise hasData is false and both positions
        // sit at the range midpoint, e.g. 2 for a 0 to 4 range, so only the lines pass through the
        // middle.
        if (!TirePressureUtils.isInvalidPressure(data.getMaxTirePressure()) && !TirePressureUtils.isInvalidPressure(data.getMinTirePressure())) {
            hasData = true;
            maxPosition = TirePressureUtils.toDisplayPressure(data.getMaxTirePressure(), unit);
            minPosition = TirePressureUtils.toDisplayPressure(data.getMinTirePressure(), unit);
        } else {
            hasData = false;
            maxPosition = dataMax / 2 + dataMin / 2;
            minPosition = maxPosition;
        }

        // The centre of this column's span, where both line segments start.
        midY = (valueToY(maxPosition) + valueToY(minPosition)) / 2;

        // 计算左边的平均值
        if (leftData != null) {
            // The neighbour is valid only if both its max and min pressures are valid.
            if (TirePressureUtils.isInvalidPressure(leftData.getMaxTirePressure()) || TirePressureUtils.isInvalidPressure(leftData.getMinTirePressure())) {
                updateLeftLine(dataMax / 2 + dataMin / 2, dataMax / 2 + dataMin / 2);
            } else {
                updateLeftLine(TirePressureUtils.toDisplayPressure(leftData.getMaxTirePressure(), unit), TirePressureUtils.toDisplayPressure(leftData.getMinTirePressure(), unit));
            }
        } else {
            updateLeftLine(dataMax / 2 + dataMin / 2, dataMax / 2 + dataMin / 2);
        }

        if (rightData != null) {
            if (TirePressureUtils.isInvalidPressure(rightData.getMaxTirePressure()) || TirePressureUtils.isInvalidPressure(rightData.getMinTirePressure())) {
                updateRightLine(dataMax / 2 + dataMin / 2, dataMax / 2 + dataMin / 2);
            } else {
                updateRightLine(TirePressureUtils.toDisplayPressure(rightData.getMaxTirePressure(), unit), TirePressureUtils.toDisplayPressure(rightData.getMinTirePressure(), unit));
            }
        } else {
            updateRightLine(dataMax / 2 + dataMin / 2, dataMax / 2 + dataMin / 2);
        }
        updateBarRect();
        postInvalidate();
    }

    private void updateLeftLine(float leftMax, float leftMin) {
        // Averaging all four y values gives the same point that the left neighbour computes for
        // its right line, so the two segments join; e.g. y values 40, 80, 60 and 100 give 70.
        leftLineEndY = (valueToY(leftMax) + valueToY(leftMin) + valueToY(maxPosition) + valueToY(minPosition)) / 4;
    }

    private void updateRightLine(float rightMax, float rightMin) {
        rightLineEndY = (valueToY(rightMax) + valueToY(rightMin) + valueToY(maxPosition) + valueToY(minPosition)) / 4;
    }

    private float valueToY(float value) {
        // Maps dataMax to y 0 and dataMin to chartHeightPx; with a 0 to 4 range and 300 px, value
        // 3 gives 300 - 3 * 300 / 4 = 75. dataMax must differ from dataMin. Values above dataMax
        // are clamped to 0, but values below dataMin are not clamped.
        float y = chartHeightPx - ((value - dataMin) * chartHeightPx / (dataMax - dataMin));
        if (y < 0) {
            y = 0;
        }
        return y;
    }


    /**
     * Must be called before setData, which reads the range and the unit to place points.
     */
    public void setRange(float max, float min, String unit) {
        dataMax = max;
        dataMin = min;
        this.unit = unit;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }

    public void setShowRight(boolean showRight) {
        this.showRight = showRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The highlight is painted first so that the lines and the bar draw over it.
        if (selected)
            canvas.drawRect(selectedRect, highlightPaint);

        if (showLeft)
            canvas.drawLine(centerX, midY, leftEndX, leftLineEndY, linePaint);
        if (showRight)
            canvas.drawLine(centerX, midY, rightEndX, rightLineEndY, linePaint);
        // setData must run before the first draw, since hasData starts true while barRect is still
        // null.
        if (hasData) {
            canvas.drawRoundRect(barRect, barRx, barRy, barPaint);
        }
    }

    public void setViewSelected(boolean selected) {
        this.selected = selected;
        // postInvalidate schedules a redraw and may be called from any thread.
        postInvalidate();
    }
}
