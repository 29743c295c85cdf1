/*
 * Renders a battery line chart on top of the hellocharts renderer base. draw() first paints a
 * numbered X-axis grid straight onto the view canvas, sized from the listener's items and chart
 * type. It then draws each line as a smoothed cubic, stepped or straight path, onto an offscreen
 * cache bitmap when one exists, and finally copies that bitmap over the grid. The shared linePath
 * and linePaint are built by a path method, optionally extended into a filled gradient area by
 * drawArea, then reset. drawUnclipped() adds point markers and the point selected by checkTouch().
 * The size, data and viewport callbacks set the margins, cache bitmap, base value and bounds that
 * computator uses for every pixel conversion.
 */
package com.vallaren.cloud.view.hellocharts.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.battery.bean.BatteryChartBean;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;

import java.util.Iterator;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.renderer.AbstractChartRenderer;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.Chart;

public class BatteryLineChartRenderer extends AbstractChartRenderer {
    /**
     * Fraction of the neighbour-to-neighbour distance used to place cubic control points; at 0.004
     * the control points sit almost on the segment ends, so the curve stays close to straight
     * segments between values.
     */
    private static final float CURVE_SMOOTHING = 0.004F;
    /**
     * Default stroke width in dp set in the constructor; applyLinePaint later overwrites it with
     * each line's own stroke width before anything is drawn.
     */
    private static final int STROKE_DP = 4;

    /**
     * Values of the mode argument of drawPoints: 0 draws markers and labels, 1 only redraws the
     * selected value, any other value throws.
     */
    private static final int MODE_DRAW = 0;
    private static final int MODE_HIGHLIGHT = 1;

    /**
     * Same value as MODE_DRAW, so drawUnclipped draws ordinary markers and labels.
     */
    private static final int MODE_UNCLIPPED = 0;

    private Context appContext;
    /**
     * Shared path, filled by drawCubicLine, drawPath or drawSquarePath, closed into an area by
     * drawArea and reset at the end of each of those path methods; it must be empty when a path
     * method starts.
     */
    private Path linePath = new Path();

    private LineChartDataProvider lineDataProvider;
    /**
     * Paint reused for every line stroke and area fill; applyLinePaint and drawArea rewrite its
     * shader, style, effect and transfer mode on each call, so no setting survives from one line
     * to the next.
     */
    private Paint linePaint = new Paint();//大范围填充效果
    private Paint gridPaint= new Paint();//图表网格
    private Paint axisPaint= new Paint();
    private Paint guidePaint= new Paint();
    private Paint dashPaint= new Paint();
    private Paint pointPaint = new Paint();
    private Paint axisTextPaint;//刻度数值画笔
    private int axisLabelSize;// 刻度文字大小
    private int axisLabelMargin;// 刻度文字与底部的间距
    /**
     * Extra pixels added to the point radius both for the touch hit test and for the size of the
     * highlighted marker.
     */
    private int touchRadiusPadding;
    private int contentRectTolerance;
    /**
     * Data value of the area baseline, copied from the chart data in onChartDataChanged; drawArea
     * closes fills down to it and drawLabel puts labels above values at or over it and below the
     * rest.
     */
    private float baseValue;
    /**
     * Offscreen bitmap the size of the chart, created in onChartSizeChanged; while it is null,
     * draw renders the lines straight onto the view canvas.
     */
    private Bitmap cacheBitmap;
    /**
     * Fill color of the circle that drawHighlightCircle puts on the last point of the last cubic
     * line.
     */
    private int highlightColor = 0xFF2AE613;
    /**
     * Canvas bound to cacheBitmap; draw clears it fully before every frame so curves from the
     * previous frame do not remain.
     */
    private Canvas cacheCanvas = new Canvas();
    boolean pointPaintFlag = true;
    private BatteryChartListener chartListener;
    /**
     * Bounds of all points of all lines, recomputed by calculateMaxViewport and handed to
     * computator as both maximum and current viewport.
     */
    private Viewport maxViewport = new Viewport();
    private int[] defaultColors = new int[]{0x24CFFB, 0x24CFFB};
    /**
     * Width of the content rect without margins, taken in draw after the rect is reset; the grid
     * spacing is derived from it.
     */
    private float contentWidth;
    /**
     * Pixel distance between neighbouring grid lines; 0 until draw has run with at least one item,
     * and exposed through getAxisStep.
     */
    private float axisStep = 0;
    /**
     * Set together with negativeAxisOffset when the axis window would start at or below zero; draw
     * then shifts every label back by the offset and clears the flag once the grid is done.
     */
    private boolean negativeAxisFlag = false;
    private int negativeAxisOffset = 0;

    /**
     * Supplies the chart's mode and data to the renderer; each method is queried again on every
     * draw.
     */
    public interface BatteryChartListener {

        /**
         * When true, the last point of the last cubic line gets a highlight circle, the last axis
         * label is right-aligned, and a first item with M at most 1 fixes the axis at 0–100 or
         * 0–200.
         */
        boolean isHighlightEnabled();//是否高亮显示

        /**
         * Only the M of the first and last item is read: the first decides the fixed-axis case,
         * the last sets the right end of the axis.
         */
        List<BatteryChartBean.Item> getItems();

        /**
         * Types 2 and 3 select a 200-unit axis labelled every 20; any other value selects a
         * 100-unit axis labelled every 10.
         */
        int getChartType();
    }

    /**
     * Sets up the paints once; colors come from app resources, text sizes from dp converted to
     * pixels, and the listener is stored for use during drawing.
     */
    public BatteryLineChartRenderer(Context context, Chart chart, LineChartDataProvider dataProvider, BatteryChartListener listener) {
        super(context, chart);
        appContext = context;
        this.lineDataProvider = dataProvider;
        chartListener = listener;
        this.touchRadiusPadding = ChartUtils.dp2px(this.density, 0);
        this.linePaint.setAntiAlias(true); // 设置画笔为抗锯齿
        this.linePaint.setStyle(Paint.Style.STROKE); // 设置画笔风格
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setStrokeWidth((float) ChartUtils.dp2px(this.density, STROKE_DP)); // 设置画笔宽度
        this.pointPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        this.pointPaint.setStyle(Paint.Style.FILL);

        this.axisPaint.setAntiAlias(true);
        this.axisPaint.setStyle(Paint.Style.STROKE);
        this.axisPaint.setStrokeWidth(1.0F);
        // Axis and guide paints share the same translucent white and 1px stroke.
        this.axisPaint.setColor(context.getResources().getColor(R.color.i_white_alpha30));

        //图标网格
        this.gridPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setStrokeWidth(1.0F);
        this.gridPaint.setColor(context.getResources().getColor(R.color.d_gray));

        this.guidePaint.setAntiAlias(true);
        this.guidePaint.setStyle(Paint.Style.STROKE);
        this.guidePaint.setStrokeWidth(1.0F);
        this.guidePaint.setColor(context.getResources().getColor(R.color.i_white_alpha30));

        this.dashPaint.setAntiAlias(true);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setStrokeWidth(1.0F);
        this.dashPaint.setColor(context.getResources().getColor(R.color.color_23ffffff));

        this.axisTextPaint = new TextPaint();
        this.axisTextPaint.setAntiAlias(true);//设置画笔为抗锯齿
        this.axisTextPaint.setColor(context.getResources().getColor(R.color.i_white));
        this.axisTextPaint.setStrokeWidth(1.0f);//画笔宽度
        this.axisTextPaint.setStyle(Paint.Style.FILL);//画笔风格
        this.axisTextPaint.setTextAlign(Paint.Align.CENTER);//文字在中心
        this.axisTextPaint.setTextSize(DensityUtils.dpToPx(context, 10.0f));//文字大小
        axisLabelSize = DensityUtils.dpToPx(context, 10.0f);
        // Gap between the bottom of the canvas and the axis label baseline.
        axisLabelMargin = DensityUtils.dpToPx(appContext, 2.0f);

    }

    /**
     * Draws one dashed segment from (startX, startY) to (stopX, stopY) with 8px dashes and 4px
     * gaps, replacing whatever path effect dashPaint had.
     */
    private void drawDashedLine(Canvas canvas, float startX, float stopX, float startY, float stopY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        DashPathEffect pathEffect = new DashPathEffect(new float[]{8f, 4f}, 0);
        dashPaint.setPathEffect(pathEffect);
        canvas.drawPath(path, dashPaint);
    }

    private void drawCurveMask(Canvas canvas, final Line line) {
        Path path = new Path();
        //设置X轴可显示的范围
        computator.resetContentRect();
        // One eighth of the current content width is cut from the right edge, so the curve's pixel
        // X range ends before the right side of the chart.
        int blank = computator.getContentRectMinusAllMargins().width() / 8;
        computator.insetContentRectByInternalMargins(0, 0, blank, 0);
        // Starts from the normal line paint, then strips shader, blur and shadow and switches to a
        // transparent color with plain SRC_OVER blending.
        this.applyLinePaint(canvas, line);
        linePaint.setShader(null);
        linePaint.setMaskFilter(null);
        linePaint.clearShadowLayer();
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        linePaint.setXfermode(mode);
        linePaint.setColor(appContext.getResources().getColor(R.color.transparent));

        // The loop below is the same smoothed-curve walk as drawCubicLine, but it builds a local
        // path and takes the insets chosen above.
        int valueSize = line.getValues().size();
        float previousPreviousPointX = Float.NaN;
        float previousPointX = Float.NaN;
        float currentPointX = Float.NaN;
        float nextPointX = Float.NaN;
        float previousPointY = Float.NaN;
        float previousPreviousPointY = Float.NaN;
        float currentPointY = Float.NaN;
        float nextPointY = Float.NaN;
        int lineSize = valueSize;
        // 获取值
        for (int i = 0; i < lineSize; ++i) {
            PointValue value;
            //根据点的坐标转化成画板的坐标
            if (Float.isNaN(currentPointX)) {
                // Only the very first pass converts the current value; later passes reuse the next
                // point computed on the previous pass, moved in at the end of the loop.
                value = line.getValues().get(i);
                currentPointX = computator.computeRawX(value.getX());
                currentPointY = computator.computeRawY(value.getY());
            }

            if (Float.isNaN(previousPointX)) {
                //是否第一个点
                if (i > 0) {
                    // Previous and pre-previous values are read from the list once, on the first
                    // pass; before that they default to the current point so the first segment has
                    // no skew.
                    value = line.getValues().get(i - 1);
                    previousPointX = computator.computeRawX(value.getX());
                    previousPointY = computator.computeRawY(value.getY());
                } else {
                    //前面第一个点，直接赋值为当前点
                    previousPointX = currentPointX;
                    previousPointY = currentPointY;
                }
            }

            if (Float.isNaN(previousPreviousPointX)) {
                if (i > 1) {
                    value = line.getValues().get(i - 2);
                    previousPreviousPointX = computator.computeRawX(value.getX());
                    previousPreviousPointY = computator.computeRawY(value.getY());
                } else {
                    previousPreviousPointX = previousPointX;
                    previousPreviousPointY = previousPointY;
                }
            }

            // For the last value the next point repeats the current one, so the end tangent is
            // taken from the previous point only.
            if (i < lineSize - 1) {
                value = line.getValues().get(i + 1);
                nextPointX = computator.computeRawX(value.getX());
                nextPointY = computator.computeRawY(value.getY());
            } else {
                nextPointX = currentPointX;
                nextPointY = currentPointY;
            }
            //获取曲线相关数据
            if (i == 0) {
                //移动点
                path.moveTo(currentPointX, currentPointY);
            } else {
                //画点与点
                float firstDiffX = (currentPointX - previousPreviousPointX);
                // Control points follow the Catmull-Rom pattern: the first offsets the previous
                // point along (current − pre-previous), the second offsets the current point back
                // along (next − previous).
                float firstDiffY = (currentPointY - previousPreviousPointY);
                float secondDiffX = (nextPointX - previousPointX);
                float secondDiffY = (nextPointY - previousPointY);
                //通过偏移量，决定出曲线大小甚至是方向
                //控制点X
                float firstControlPointX = previousPointX + (CURVE_SMOOTHING * firstDiffX);
                //控制点Y
                float firstControlPointY = previousPointY + (CURVE_SMOOTHING * firstDiffY);
                //控制点X
                float secondControlPointX = currentPointX - (CURVE_SMOOTHING * secondDiffX);
                //控制点Y
                float secondControlPointY = currentPointY - (CURVE_SMOOTHING * secondDiffY);

                // Each control point Y is clamped between the pixel rows of data values 1 and 101,
                // so the curve's control handles cannot leave that band of the chart.
                if (secondControlPointY > computator.computeRawY(1)) {
                    secondControlPointY = computator.computeRawY(1);
                }
                if (secondControlPointY < computator.computeRawY(101)) {
                    secondControlPointY = computator.computeRawY(101);
                }

                if (firstControlPointY > computator.computeRawY(1)) {
                    firstControlPointY = computator.computeRawY(1);
                }
                if (firstControlPointY < computator.computeRawY(101)) {
                    firstControlPointY = computator.computeRawY(101);
                }

                // Example with X pixels 0, 100, 200, 300 as pre-previous, previous, current and
                // next: both differences are 200, so the control X values are 100 + 0.8 = 100.8
                // and 200 − 0.8 = 199.2.
                path.cubicTo(firstControlPointX, firstControlPointY, secondControlPointX, secondControlPointY, currentPointX, currentPointY);
            }
            // 路过的点
            previousPreviousPointX = previousPointX;
            // Shifts the window of points one step forward; the NaN checks above then leave these
            // values in place on the next pass.
            previousPreviousPointY = previousPointY;
            previousPointX = currentPointX;
            previousPointY = currentPointY;
            currentPointX = nextPointX;
            currentPointY = nextPointY;
        }
        // The path is local here, and reset is called only after drawing so it holds the full
        // curve when drawn.
        canvas.drawPath(path, linePaint);
        path.reset();

    }

    /**
     * Builds the smoothed curve for one line into the shared linePath, draws it with a green
     * shadow, fills the area under it for filled lines and, when asked, marks its last point.
     */
    private synchronized void drawCubicLine(Canvas canvas, final Line line, boolean needHighLight) {
        float currentPointX = Float.NaN;
        float currentPointY = Float.NaN;
        float previousPointX = Float.NaN;
        float previousPreviousPointY = Float.NaN;
        float previousPreviousX = Float.NaN;
        float previousPointY = Float.NaN;
        float nextPointX = Float.NaN;
        float nextPointY = Float.NaN;
        //避免绘制出界面
        computator.resetContentRect();
        // The content rect is reset and its bottom inset by 1.5 label heights so curves end above
        // the axis labels drawn by draw; this also discards the point-radius margins added on data
        // and size changes.
        if(chartListener.getChartType() == 3) {
            computator.insetContentRectByInternalMargins(0, 0, 0, (int) (axisLabelSize * 1.5));
        } else {
            computator.insetContentRectByInternalMargins(0, 0, 0, (int) (axisLabelSize * 1.5));
        }
        this.applyLinePaint(canvas, line);
        // An empty value list skips the loop, so the path stays empty and the highlight circle
        // would be centred at NaN.
        int valueSize = line.getValues().size();
        int lineSize = valueSize;

        PointValue value;
        for (int i = 0; i < lineSize; ++i) {

            // Same point-window walk as drawCurveMask: the current point is converted from data
            // only on the first pass and then taken over from the previous pass's next point.
            if (Float.isNaN(currentPointX)) {
                value = line.getValues().get(i);
                currentPointX = computator.computeRawX(value.getX());
                currentPointY = computator.computeRawY(value.getY());
            }

            if (Float.isNaN(previousPointX)) {
                if (i > 0) {
                    value = line.getValues().get(i - 1);
                    previousPointX = computator.computeRawX(value.getX());
                    previousPointY = computator.computeRawY(value.getY());
                } else {
                    previousPointX = currentPointX;
                    previousPointY = currentPointY;
                }
            }

            if (Float.isNaN(previousPreviousX)) {
                if (i > 1) {
                    value = line.getValues().get(i - 2);
                    previousPreviousX = computator.computeRawX(value.getX());
                    previousPreviousPointY = computator.computeRawY(value.getY());
                } else {
                    previousPreviousX = previousPointX;
                    previousPreviousPointY = previousPointY;
                }
            }

            // The last value reuses itself as next point; after the loop nextPointX/nextPointY
            // therefore hold the last value's pixel position, which the highlight circle uses.
            if (i < lineSize - 1) {
                value = line.getValues().get(i + 1);
                nextPointX = computator.computeRawX(value.getX());
                nextPointY = computator.computeRawY(value.getY());
            } else {
                nextPointX = currentPointX;
                nextPointY = currentPointY;
            }
            NiuLog.info("", "-----item-currentPointX=" + currentPointX);
            if (i == 0) {
                this.linePath.moveTo(currentPointX, currentPointY);
            } else {
                // Differences across two neighbours give the tangent at each end of the segment;
                // the small CURVE_SMOOTHING factor keeps the control points close to the ends.
                float firstDiffX = currentPointX - previousPreviousX;
                float firstDiffY = currentPointY - previousPreviousPointY;
                float secondDiffX = nextPointX - previousPointX;
                float secondDiffY = nextPointY - previousPointY;
                float firstControlPointX = previousPointX + CURVE_SMOOTHING * firstDiffX;
                float firstControlPointY = previousPointY + CURVE_SMOOTHING * firstDiffY;
                float secondControlPointX = currentPointX - CURVE_SMOOTHING * secondDiffX;
                float secondControlPointY = currentPointY - CURVE_SMOOTHING * secondDiffY;
                // Control point Y values are clamped to the pixel rows of data values 1 and 101
                // before the cubic segment is added.
                if (secondControlPointY > computator.computeRawY(1)) {
                    secondControlPointY = computator.computeRawY(1);
                }
                if (secondControlPointY < computator.computeRawY(101)) {
                    secondControlPointY = computator.computeRawY(101);
                }

                if (firstControlPointY > computator.computeRawY(1)) {
                    firstControlPointY = computator.computeRawY(1);
                }
                if (firstControlPointY < computator.computeRawY(101)) {
                    firstControlPointY = computator.computeRawY(101);
                }
                this.linePath.cubicTo(firstControlPointX, firstControlPointY, secondControlPointX, secondControlPointY, currentPointX, currentPointY);
            }

            previousPreviousX = previousPointX;
            previousPreviousPointY = previousPointY;
            previousPointX = currentPointX;
            previousPointY = currentPointY;
            currentPointX = nextPointX;
            currentPointY = nextPointY;
        }
        // Shadow blur 10px, shifted 5px down, in opaque green; drawArea clears it again so the
        // filled area has no shadow.
        linePaint.setShadowLayer(10, 0, 5, 0xFF00FF00);

        canvas.drawPath(this.linePath, linePaint);
        // drawArea must run before linePath.reset() below, because it appends the closing edges to
        // this same path.
        if (line.isFilled()) {
            this.drawArea(canvas, line);
            NiuLog.error("tag333","pointPaintFlag="+pointPaintFlag);
        }
        // Only the line passed with needHighLight (the last line, chosen in draw) gets the circle,
        // and only while the listener enables highlighting.
        if (needHighLight == true && chartListener.isHighlightEnabled()) {
            this.drawHighlightCircle(canvas, nextPointX, nextPointY);

        }
        this.linePath.reset();
    }

    /**
     * Returns the largest point radius, in pixels, among lines that draw points, or 0 when none
     * do; the callbacks inset the content rect by it on every side so markers near the edges are
     * not cut.
     */
    private int calculateContentRectInternalMargin() {
        int contentRectMargin = 0;

        int contentRectMarginTmp;
        for (Line line : lineDataProvider.getLineChartData().getLines()) {
            if (this.checkIfShouldDrawPoints(line)) {
                contentRectMarginTmp = line.getPointRadius();
                if (contentRectMarginTmp > contentRectMargin) {
                    contentRectMargin = contentRectMarginTmp;
                }
            }
        }

        return ChartUtils.dp2px(this.density, contentRectMargin);
    }

    //计算最大视图
    private void calculateMaxViewport() {
        // Starts from sentinel bounds and widens them point by point over every value of every
        // line; with no values at all the sentinels stay as the viewport.
        maxViewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);
        Iterator<Line> lineIterator = this.lineDataProvider.getLineChartData().getLines().iterator();

        while (lineIterator.hasNext()) {
            Line line = lineIterator.next();
            Iterator<PointValue> valueIterator = line.getValues().iterator();

            while (valueIterator.hasNext()) {
                PointValue value = valueIterator.next();
                if (value.getX() < maxViewport.left) {
                    maxViewport.left = value.getX();
                }

                if (value.getX() > maxViewport.right) {
                    maxViewport.right = value.getX();
                }

                if (value.getY() < maxViewport.bottom) {
                    maxViewport.bottom = value.getY();
                }

                if (value.getY() > maxViewport.top) {
                    maxViewport.top = value.getY();
                }
            }
        }

    }

    /**
     * A line with a single value has no segment to draw, so it is treated as having points even
     * when points are turned off.
     */
    private boolean checkIfShouldDrawPoints(Line line) {
        return line.hasPoints() || line.getValues().size() == 1;
    }

    /**
     * Optional colors for the stroke shader; null makes applyLinePaint use its built-in two-color
     * gradient.
     */
    private int[] lineGradientColors;
    private int[] areaGradientColors;

    /**
     * Clip bounds read on the first highlight draw, right after clipping to the highlight circle,
     * so they describe that first circle's bounding box; later draws do not update it.
     */
    private Rect clipBounds;

    public Rect getClipBounds() {
        return clipBounds;
    }

    /**
     * Draws a filled circle of radius 16px in highlightColor, 1px left of the given point, inside
     * a circular clip of radius 22px that is undone by restore.
     */
    private synchronized void drawHighlightCircle(Canvas canvas, float pCurrentPosX, float pointY) {
        Path truthPath = new Path();
        truthPath.addCircle(pCurrentPosX, pointY, 22, Path.Direction.CCW);
        canvas.save();
        canvas.clipPath(truthPath);
        if (clipBounds == null) {
            pointPaint.setStrokeWidth(1);
            pointPaint.setColor(highlightColor);
            clipBounds = canvas.getClipBounds();
            canvas.drawCircle(pCurrentPosX - 1, pointY, 16, pointPaint);
        } else {
            pointPaint.setColor(highlightColor);
            canvas.drawCircle(pCurrentPosX - 1, pointY, 16, pointPaint);
        }
        canvas.restore();
    }

    // 大范围的填充效果
    private void drawArea(Canvas canvas, Line line) {
        // Clears the dash pattern left by applyLinePaint so the closing edges of the fill are
        // solid.
        this.linePaint.setPathEffect(null);
        int lineSize = line.getValues().size();
        // Fewer than two values enclose no area, so nothing is filled.
        if (lineSize < 2) {
            return;
        }
        Rect contentRectMinusAllMargins = this.computator.getContentRectMinusAllMargins();
        // The baseline pixel row is clamped into the vertical span of the content rect, so a base
        // value outside the viewport still closes the area at the rect's top or bottom edge.
        float bottom = (float) Math.min(contentRectMinusAllMargins.bottom, Math.max(this.computator.computeRawY(this.baseValue), contentRectMinusAllMargins.top));
        // Left and right ends come from the first and last values, clamped to the content rect, so
        // the area is closed at the horizontal extent of the data.
        float left = (float) Math.max(this.computator.computeRawX(((PointValue) line.getValues().get(0)).getX()), (float) contentRectMinusAllMargins.left);
        float right = (float) Math.min(this.computator.computeRawX(((PointValue) line.getValues().get(lineSize - 1)).getX()), (float) contentRectMinusAllMargins.right);
        // Appends two edges to the curve already in linePath: down to the baseline at the right
        // end, across to the left end, then back to the start.
        linePath.lineTo(right, bottom);
        linePath.lineTo(left, bottom);
        linePath.close();

        //大范围颜色渲染效果1
        this.linePaint.setMaskFilter(null);
        // The DST_OVER transfer mode set by applyLinePaint for filled lines stays active, so the
        // fill lands beneath the stroke already drawn.
        this.linePaint.clearShadowLayer();
        this.linePaint.setStyle(Paint.Style.FILL);
        // Vertical gradient spanning the full canvas height; with null areaGradientColors the
        // built-in two-color gradient is used, and CLAMP holds the end colors beyond that span.
        linePaint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), areaGradientColors == null ? new int[]{0xF456E200, 0x1100FF80} : areaGradientColors, null, Shader.TileMode.CLAMP));
        // Alpha 176 of 255 keeps the area translucent over the grid.
        linePaint.setAlpha(176);
        canvas.drawPath(linePath, this.linePaint);
        // Stroke style and no shader are restored because the next line reuses this paint.
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setShader(null);

    }

    /**
     * Places the value label in a box centred on the point and offset above or below it, moving
     * the box back inside the content rect when it would cross an edge.
     */
    private void drawLabel(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float offset) {
        Rect contentRectMinusAllMargins = this.computator.getContentRectMinusAllMargins();
        // The formatter writes the text at the end of labelBuffer and returns its length; 0 means
        // there is nothing to show.
        int charNum = line.getFormatter().formatChartValue(this.labelBuffer, pointValue);
        if (charNum != 0) {
            float labelWidth = this.labelPaint.measureText(this.labelBuffer, this.labelBuffer.length - charNum, charNum);
            int labelHeight = Math.abs(this.fontMetrics.ascent);
            float left = rawX - labelWidth / 2.0F - (float) this.labelMargin;
            float right = rawX + labelWidth / 2.0F + (float) this.labelMargin;
            float top;
            float bottom;
            // Values at or above the base value get their label above the point, values below it
            // get it underneath.
            if (pointValue.getY() >= this.baseValue) {
                bottom = rawY - offset;
                top = bottom - (float) labelHeight - (float) (this.labelMargin * 2);
            } else {
                top = rawY + offset;
                bottom = top + (float) labelHeight + (float) (this.labelMargin * 2);
            }

            // A box sticking out at the top is moved below the point; one sticking out at the
            // bottom is then moved back above, so the bottom check wins when both apply.
            if (top < (float) contentRectMinusAllMargins.top) {
                top = rawY + offset;
                bottom = top + (float) labelHeight + (float) (this.labelMargin * 2);
            }

            if (bottom > (float) contentRectMinusAllMargins.bottom) {
                bottom = rawY - offset;
                top = bottom - (float) labelHeight - (float) (this.labelMargin * 2);
            }

            // Near the left edge the box starts at the point instead of centring on it; near the
            // right edge it ends at the point.
            if (left < (float) contentRectMinusAllMargins.left) {
                left = rawX;
                right = rawX + labelWidth + (float) (this.labelMargin * 2);
            }

            if (right > (float) contentRectMinusAllMargins.right) {
                left = rawX - labelWidth - (float) (this.labelMargin * 2);
                right = rawX;
            }

            this.labelBackgroundRect.set(left, top, right, bottom);
            this.drawLabelTextAndBackground(canvas, this.labelBuffer, this.labelBuffer.length - charNum, charNum, line.getDarkenColor());
        }
    }

    //画线
    private void drawPath(Canvas canvas, final Line line) {
        // Draws the line as straight segments between consecutive values, using the same paint
        // setup and area fill as the other path methods.
        this.applyLinePaint(canvas, line);
        int pointIndex = 0;
        for (PointValue pointValue : line.getValues()) {

            float rawX = this.computator.computeRawX(pointValue.getX());//根据横坐标的数值转换成在屏幕上的距离
            float rawY = this.computator.computeRawY(pointValue.getY());
            //开始点
            if (pointIndex == 0) {
                // The first value only moves the pen; each later value adds a straight segment
                // from the previous one.
                this.linePath.moveTo(rawX, rawY);
            } else {
//结束点
                this.linePath.lineTo(rawX, rawY);
            }

            ++pointIndex;
        }
        canvas.drawPath(this.linePath, this.linePaint);
        if (line.isFilled()) {
            this.drawArea(canvas, line);
        }

        this.linePath.reset();
    }
//画点

    private void drawPoint(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float radius) {
        // SQUARE and CIRCLE use radius as half the side or as the radius; DIAMOND is the square
        // rotated 45 degrees about the point; any other shape throws.
        if (ValueShape.SQUARE.equals(line.getShape())) {
            canvas.drawRect(rawX - radius, rawY - radius, rawX + radius, rawY + radius, this.pointPaint);
        } else if (ValueShape.CIRCLE.equals(line.getShape())) {
            canvas.drawCircle(rawX, rawY, radius, this.pointPaint);
        } else {
            if (!ValueShape.DIAMOND.equals(line.getShape())) {
                throw new IllegalArgumentException("Invalid point shape: " + line.getShape());
            }
            // The canvas rotation is undone by restore so later drawing is not turned.
            canvas.save();
            canvas.rotate(45.0F, rawX, rawY);
            canvas.drawRect(rawX - radius, rawY - radius, rawX + radius, rawY + radius, this.pointPaint);
            canvas.restore();
        }
    }

    /**
     * Walks the values of one line in order, skipping those outside the content rect; valueIndex
     * still counts every value so it matches the value's position in the list, which
     * highlightPoint compares with the selection.
     */
    private void drawPoints(Canvas canvas, Line line, int lineIndex, int mode) {
        this.pointPaint.setColor(line.getPointColor());
        int valueIndex = 0;
        for (PointValue pointValue : line.getValues()) {
            int pointRadius = ChartUtils.dp2px(this.density, line.getPointRadius());
            float rawX = this.computator.computeRawX(pointValue.getX());
            float rawY = this.computator.computeRawY(pointValue.getY());
            if (!this.computator.isWithinContentRect(rawX, rawY, (float) this.contentRectTolerance)) {
                ++valueIndex;
            } else if (0 == mode) {
                this.drawPoint(canvas, line, pointValue, rawX, rawY, (float) pointRadius);
                if (line.hasLabels()) {
                    this.drawLabel(canvas, line, pointValue, rawX, rawY, (float) pointRadius + this.labelOffset);
                }

                ++valueIndex;
            } else {
                // Mode 1 only redraws the selected value; any other mode throws
                // IllegalStateException.
                if (1 != mode) {
                    throw new IllegalStateException("Cannot process points in mode: " + mode);
                }

                this.highlightPoint(canvas, line, pointValue, rawX, rawY, lineIndex, valueIndex);
                ++valueIndex;
            }
        }
    }

    //画直线
    private void drawSquarePath(Canvas canvas, final Line line) {
        // Draws a stepped line: each new value first gets a horizontal edge at the previous
        // value's height, then a vertical edge to its own height.
        this.applyLinePaint(canvas, line);
        int pointIndex = 0;
        // Initial value is never used, since the first value only moves the pen.
        float previousY = (float) pointIndex;
        for (PointValue pointValue : line.getValues()) {
            float rawX = this.computator.computeRawX(pointValue.getX());
            float rawY = this.computator.computeRawY(pointValue.getY());
            if (pointIndex == 0) {
                this.linePath.moveTo(rawX, rawY);
            } else {
                // Example: values at pixels (10, 50) then (30, 20) give edges to (30, 50) and then
                // (30, 20).
                this.linePath.lineTo(rawX, previousY);
                this.linePath.lineTo(rawX, rawY);
            }

            ++pointIndex;
            previousY = rawY;
        }

        canvas.drawPath(this.linePath, this.linePaint);
        if (line.isFilled()) {
            this.drawArea(canvas, line);
        }

        this.linePath.reset();
    }

    /**
     * Prepares linePaint for one line: the line's stroke width and a vertical gradient shader for
     * every line, plus effects that depend on whether the line is filled.
     */
    private void applyLinePaint(Canvas canvas, final Line line) {
        linePaint.clearShadowLayer();
        linePaint.setStrokeWidth(line.getStrokeWidth());
        // With a shader set, the paint color contributes only its alpha; null lineGradientColors
        // selects the built-in two colors, and REPEAT tiles the gradient beyond the canvas height.
        linePaint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), lineGradientColors == null ? new int[]{0xFF21AAF3, 0xFFDCFC3D} : lineGradientColors, null, Shader.TileMode.REPEAT));
        // Filled lines take the line's own color, path effect and DST_OVER blending, so their
        // later area fill ends up behind the stroke.
        if (line.isFilled()) {
            linePaint.setColor(line.getColor());
            linePaint.setPathEffect(line.getPathEffect());
            PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
            linePaint.setXfermode(mode);
        } else {
            // Unfilled lines are drawn gray and dashed (5px dash, 8px gap, phase 8) with normal
            // blending and no mask filter.
            linePaint.setColor(appContext.getResources().getColor(R.color.color_9b9b9b));
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5f, 8f, 5f, 8f}, 8f);
            linePaint.setPathEffect(dashPathEffect);
            linePaint.setMaskFilter(null);
            linePaint.setXfermode(null);
        }
    }

    private void highlightPoint(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, int lineIndex, int valueIndex) {
        // Only the value whose line index and value index both equal the current selection is
        // redrawn, in the line's darker color and enlarged by touchRadiusPadding.
        if (this.selectedValue.getFirstIndex() == lineIndex && this.selectedValue.getSecondIndex() == valueIndex) {
            int pointRadius = ChartUtils.dp2px(this.density, line.getPointRadius());
            this.pointPaint.setColor(line.getDarkenColor());
            this.drawPoint(canvas, line, pointValue, rawX, rawY, (float) this.touchRadiusPadding + (float) pointRadius);
            if (line.hasLabels() || line.hasLabelsOnlyForSelected()) {
                this.drawLabel(canvas, line, pointValue, rawX, rawY, (float) pointRadius + this.labelOffset);
            }

        }
    }

    //高亮点
    private void highlightPoints(Canvas canvas) {
        // The selection's first index picks the line; only that line's values are walked in
        // highlight mode.
        int lineIndex = this.selectedValue.getFirstIndex();
        Line line = (Line) this.lineDataProvider.getLineChartData().getLines().get(lineIndex);
        this.drawPoints(canvas, line, lineIndex, 1);
    }

    //判断是否在这个范围
    private boolean isInArea(float x, float y, float touchX, float touchY, float readius) {
        // Compares squared distance with twice the squared radius, so the hit zone is a circle of
        // radius r·√2: with r = 10px a touch within about 14.1px counts.
        double pow = Math.pow((double) (touchX - x), 2.0);
        return pow + Math.pow((double) (touchY - y), 2.0) <= Math.pow((double) readius, 2.0) * 2.0;
    }

    //触摸范围
    @Override
    public boolean checkTouch(float touchX, float touchY) {
        // Clears the previous selection, then tests every value of every line that draws points;
        // when several values are hit, the last one tested stays selected.
        this.selectedValue.clear();
        int lineIndex = 0;

        boolean mHomeTouchEnable = false;
        Line line;
        for (Iterator<Line> lineIterator = this.lineDataProvider.getLineChartData().getLines().iterator(); lineIterator.hasNext(); ++lineIndex) {
            line = lineIterator.next();
            if (this.checkIfShouldDrawPoints(line)) {
                int pointRadius = ChartUtils.dp2px(this.density, line.getPointRadius());
                int valueIndex = 0;
                for (PointValue pointValue : line.getValues()) {
                    if (this.isInArea(this.computator.computeRawX(pointValue.getX()), this.computator.computeRawY(pointValue.getY()), touchX, touchY, (float) this.touchRadiusPadding + (float) pointRadius)) {
                        this.selectedValue.set(lineIndex, valueIndex, SelectedValue.SelectedValueType.LINE);
                    }

                    ++valueIndex;
                }
            }
        }
        // Returns whether any value ended up selected after the scan.
        mHomeTouchEnable = this.isTouched();
        return mHomeTouchEnable;
    }

    boolean touchEnabled = false;

    //绘制
    @Override
    public void draw(Canvas canvas) {
        NiuLog.error("tag33","draw");
        // Chart data is read once per frame; the axis grid and labels below go straight to the
        // view canvas, while the lines go to canvasTmp.
        LineChartData lineChartData = this.lineDataProvider.getLineChartData();

        // 有缓存位图时曲线先画到缓存画布上，最后整体绘制
        Canvas canvasTmp;
        // With a cache bitmap, lines are drawn offscreen on a fully cleared canvas and copied over
        // the grid at the end of draw.
        if (cacheBitmap != null) {
            NiuLog.debug("", "");
            canvasTmp = cacheCanvas;
            canvasTmp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            canvasTmp = canvas;
        }
        // X轴网格
        List<BatteryChartBean.Item> items = chartListener.getItems();
        // The axis grid is drawn only when the listener has items; without them only the lines are
        // drawn.
        if (items != null && items.size() > 0) {
            // 绘制X轴上的坐标值
            computator.resetContentRect();
            // The content rect is reset first so the width excludes any insets left by earlier
            // drawing.
            contentWidth = computator.getContentRectMinusAllMargins().width();

            int lastValue;
            // Fixed axis case: with highlighting on and a first item whose M is at most 1, the
            // axis right end is 100, or 200 for chart types 2 and 3.
            if (chartListener.isHighlightEnabled() && items.get(0).getM() <= 1) {
                if(chartListener.getChartType() != 2 && chartListener.getChartType() != 3) {
                    lastValue = 100;
                } else {
                    lastValue = 200;
                }

            } else {
                // Otherwise the last item's M is rounded up to a multiple of 10 (20 for types 2
                // and 3): 73 becomes 80, 70 stays 70, and for types 2 and 3, 130 becomes 140.
                lastValue = items.get(items.size() - 1).getM();
                if(chartListener.getChartType() != 2 && chartListener.getChartType() != 3) {
                    if (lastValue % 10 != 0) {
                        lastValue = lastValue - (lastValue % 10) + 10;
                    }
                }else {
                    if (lastValue % 20 != 0) {
                        lastValue = lastValue - (lastValue % 20) + 20;
                    }
                }

            }
            int chartType;
            int start;
            int end;
            // The axis window is 100 (or 200) units ending at lastValue; when that would start at
            // or below zero it becomes 0..100 (0..200) and negativeAxisOffset records the shift.
            // Example: lastValue 80 gives start −20, so offset 20, start 0, end 100.
            if(chartListener.getChartType() != 2 && chartListener.getChartType() != 3) {
                start = lastValue - 100;
                end = 100;
                if (start <= 0) {
                    negativeAxisOffset = 100 - lastValue;
                    negativeAxisFlag = true;
                    start = 0;
                } else {
                    end = lastValue;
                }
                // Ten (or twenty) grid gaps fill the content width; the loop below always steps 10
                // units, so every step advances one axisStep.
                axisStep = (contentWidth / 10);
                chartType = 0;
            } else {
                start = lastValue - 200;
                end = 200;
                if (start <= 0) {
                    negativeAxisOffset = 200 - lastValue;
                    negativeAxisFlag = true;
                    start = 0;
                } else {
                    end = lastValue;
                }
                axisStep = (contentWidth / 20);
                chartType = 1;
            }

            int axisLabelTag = 0;
            // Example with lastValue 130 on the 100-unit axis: i runs 30, 40 … 130, eleven lines
            // starting at canvas x 0, labelled 30 … 90, then 100 at i = 100, then 10, 20, 30.
            for (int i = start; i <= end; i += 10) {
                float startX = axisLabelTag * axisStep;

                NiuLog.debug("", "" + i + "" + startX);

                // Main-scale lines are those whose value ends in 00, or in 10 when shifting is
                // enabled; they get a thicker stroke and larger text.
                int axisLabelValue = (shiftingEnabled ? 10 : 0);

                // Labels wrap every 100 units, except that multiples of 100 keep their own value,
                // so 100 and 200 are shown as such.
                int axisLabelTmp = i % 100 == 0 ? i : i % 100;
                boolean isMainScaleLabel = i % 100 == axisLabelValue;
                // With the offset applied, example lastValue 80: i = 0 gives −20 and no label, i =
                // 20 gives label 0 (a main line), i = 100 gives label 80.
                if (negativeAxisFlag) {
                    axisLabelTmp = (i - negativeAxisOffset) % 100 == 0 ? (i - negativeAxisOffset) : (i - negativeAxisOffset) % 100;
                    isMainScaleLabel = axisLabelTmp % 100 == axisLabelValue;
                }
                // Grid lines run from the top to 1.5 label heights above the bottom, leaving room
                // for the labels.
                if (isMainScaleLabel) {
                    gridPaint.setStrokeWidth(DensityUtils.dpToPx(appContext, 1.0f));
                    canvas.drawLine(startX, 0, startX, canvas.getHeight() - (axisLabelSize * 1.5f), gridPaint);
                } else {
                    gridPaint.setStrokeWidth(DensityUtils.dpToPx(appContext, 0.2f));
                    canvas.drawLine(startX, 0, startX, canvas.getHeight() - (axisLabelSize * 1.5f), gridPaint);
                }


                ++axisLabelTag;
                if (isMainScaleLabel) {
                    axisTextPaint.setColor(Color.WHITE);
                    axisTextPaint.setTextSize(DensityUtils.dpToPx(appContext, 11.0f));
                } else {
                    axisTextPaint.setColor(Color.WHITE);
                    axisTextPaint.setTextSize(DensityUtils.dpToPx(appContext, 10.0f));
                }

                // The last label is right-aligned when highlighting is on and the first one (i =
                // 0) left-aligned, so neither hangs past the chart edge.
                if (chartListener.isHighlightEnabled() && i == end) {
                    axisTextPaint.setTextAlign(Paint.Align.RIGHT);
                } else if (i == 0) {
                    axisTextPaint.setTextAlign(Paint.Align.LEFT);
                } else {
                    axisTextPaint.setTextAlign(Paint.Align.CENTER);
                }

                // On the 200-unit axis only every second grid line (i divisible by 20) is
                // labelled; shifting moves those labels one grid gap right. Negative label values
                // are never drawn.
                if (chartType != 0) {
                    if (i % 20 == 0 && axisLabelTmp >= 0) {
                        float labelOffsetX = 0;
                        if(shiftingEnabled) {
                            labelOffsetX = axisStep;
                        }
                        canvas.drawText("" + axisLabelTmp, startX + labelOffsetX, canvas.getHeight() - axisLabelMargin, axisTextPaint);
                    }
                } else {
                    if (axisLabelTmp >= 0)
                    canvas.drawText("" + axisLabelTmp, startX , canvas.getHeight() - axisLabelMargin, axisTextPaint);
                }

            }
            // The flag is cleared so the next frame decides again; negativeAxisOffset is only read
            // while the flag is set.
            negativeAxisFlag=false;
        }

        List<Line> lines = lineChartData.getLines();
        int size = lines.size();
        for (int lineIndex = 0; lineIndex < size; lineIndex++) {
            Line line = lines.get(lineIndex);
            if (line.hasLines()) {
                if (line.isCubic()) {
                    // Only the last line in the list is passed true and so can get the highlight
                    // circle.
                    if (lineIndex == size - 1) {
                        this.drawCubicLine(canvasTmp, line,true);
                    } else {
                        this.drawCubicLine(canvasTmp, line,false);
                    }

                } else if (line.isSquare()) {
                    this.drawSquarePath(canvasTmp, line);
                } else {
                    this.drawPath(canvasTmp, line);
                }
            }
        }

        // The cached curves are copied onto the view canvas last, so they sit on top of the grid.
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
    }

    /**
     * Runs after draw: markers and labels for every line that draws points, then the selected
     * value redrawn on top when a touch has selected one.
     */
    @Override
    public void drawUnclipped(Canvas canvas) {
        int lineIndex = 0;
        for (Line line : lineDataProvider.getLineChartData().getLines()) {
            if (checkIfShouldDrawPoints(line)) {
                drawPoints(canvas, line, lineIndex, MODE_UNCLIPPED);
            }
            ++lineIndex;
        }

        if (isTouched()) {
            highlightPoints(canvas);
        }
    }

    /**
     * Grid spacing in pixels from the most recent draw with items, or 0 before that.
     */
    public float getAxisStep() {
        return axisStep;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * A null array makes drawArea use its built-in colors; a given array goes straight into a
     * LinearGradient, which needs at least two colors.
     */
    public void setAreaGradientColors(int[] areaGradientColors) {
        this.areaGradientColors = areaGradientColors;
    }

    public void setLineGradientColors(int[] lineGradientColors) {
        this.lineGradientColors = lineGradientColors;
    }

    /**
     * On new data, the content rect is inset by the largest point radius, the base value is
     * refreshed and the viewport recomputed from the new values.
     */
    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        int contentRectMargin = this.calculateContentRectInternalMargin();
        this.computator.insetContentRectByInternalMargins(contentRectMargin, contentRectMargin, contentRectMargin, contentRectMargin);
        this.baseValue = this.lineDataProvider.getLineChartData().getBaseValue();
        NiuLog.error("tag","onChartDataChanged="+contentRectMargin+"baseValue="+baseValue);
        this.onChartViewportChanged();
    }

    @Override
    public void onChartSizeChanged() {
        // Insets the content rect again for the new size and replaces the cache bitmap with one
        // matching the chart; when width or height is not positive the previous bitmap, or none,
        // is kept.
        int contentRectMargin = this.calculateContentRectInternalMargin();
        this.computator.insetContentRectByInternalMargins(contentRectMargin, contentRectMargin, contentRectMargin, contentRectMargin);
        if (computator.getChartWidth() > 0 && computator.getChartHeight() > 0) {
            // ARGB_4444 keeps alpha, which the transparent clear in draw needs, at half the memory
            // of ARGB_8888.
            cacheBitmap = Bitmap.createBitmap(computator.getChartWidth(), computator.getChartHeight(), Bitmap.Config.ARGB_4444);
            cacheCanvas.setBitmap(cacheBitmap);
        }

    }

    @Override
    public void onChartViewportChanged() {
        // When viewport calculation is enabled, the maximum viewport is set to the bounds of all
        // values and the current viewport is reset to show all of it.
        if (this.isViewportCalculationEnabled) {
            this.calculateMaxViewport();
            this.computator.setMaxViewport(this.maxViewport);
            this.computator.setCurrentViewport(this.computator.getMaximumViewport());
        }

    }

    /**
     * Off by default; when on, main grid lines fall on values ending in 10, and labels on the
     * 200-unit axis are drawn one grid gap to the right.
     */
    private boolean shiftingEnabled = false;

    public void setShiftingEnabled(boolean state) {
        shiftingEnabled = state;
    }
}
