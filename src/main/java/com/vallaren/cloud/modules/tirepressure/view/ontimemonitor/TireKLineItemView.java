/*
 * Draws one segment of the live pressure curve between two samples, as a smooth cubic from the
 * start sample's height at the left edge to the end sample's height at the right edge. Its width
 * is fixed to one sixtieth of the screen width less 26 dp on each side, so sixty segments fill
 * that span. The path is rebuilt after each setPoints, once the width recorded by onSizeChanged is
 * available.
 */
package com.vallaren.cloud.modules.tirepressure.view.ontimemonitor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallaren.cloud.modules.tirepressure.data.TirePressureData;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils;
import com.vallaren.utils.DensityUtils;

public class TireKLineItemView extends View {
    private static final String TAG = "KLineItemView";
    private TirePressureData startPoint;
    private TirePressureData endPoint;
    private Paint paint;

    private float maxValue = 4;
    private float minValue = 0;
    private int width, height;
    private float chartHeight;

    private Path path;
    private String unit = "bar";


    public TireKLineItemView(Context context) {
        this(context, null);
    }


    public TireKLineItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chartHeight = DensityUtils.dpToPx(getContext(), 100);
        path = new Path();
        initPaint();

    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF5EF9DE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
    }

    // Maps a pressure value to a y coordinate in the chart, kept slightly below the top edge
    private float valueToY(float value) {
        value = TirePressureUtils.toDisplayPressure(value, unit);
        float scaleValue = (value - minValue) * chartHeight / (maxValue - minValue);
        // Example with chartHeight 300 px, in bar over 0–4: a value of 2 gives y 150. A value at
        // or near the minimum has its scale raised to 2.5 and gives y 297.5, and values above the
        // maximum are held at y 2.5. Both limits are half the stroke width of 5, so the stroke
        // stays inside the view.
        float offset = chartHeight - ((scaleValue < 2.5f) ? 2.5f : scaleValue);
        if (offset < 2.5f) {
            return 2.5f;
        }
        return offset;
    }

    private void buildPath() {
        // Nothing is drawn when either end is missing, which happens for the first item unless its
        // sample shows a date.
        if (endPoint == null || startPoint == null) return;
        path.moveTo(0, valueToY(startPoint.getPressure()));
        // Both control points sit at mid-width at the end heights, so the curve leaves and enters
        // horizontally and adjacent segments join without a corner.
        path.cubicTo(width / 2, valueToY(startPoint.getPressure()), width / 2, valueToY(endPoint.getPressure()), width, valueToY(endPoint.getPressure()));
    }


    public void setPoints(TirePressureData startPoint, TirePressureData endPoint) {
        this.path.reset();
        // When the end sample shows a date, the segment starts at that sample's own height, so it
        // becomes a flat line instead of joining the previous sample.
        if (endPoint.isShowDate()) {
            this.startPoint = endPoint;
        } else {
            this.startPoint = startPoint;
        }
        this.endPoint = endPoint;
        // Deferred with post so that the width used by buildPath is normally set by then. The path
        // was reset above, so a recycled cell draws nothing stale in the meantime.
        this.post(new Runnable() {
            @Override
            public void run() {
                buildPath();
                postInvalidate();
            }
        });
    }

    public void setRange(float maxValue, float minValue, String unit) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.unit = unit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 26*2)) / 60;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero height is ignored, keeping the previous size.
        if (h == 0) return;
        this.height = h;
        this.width = w;

    }
}
