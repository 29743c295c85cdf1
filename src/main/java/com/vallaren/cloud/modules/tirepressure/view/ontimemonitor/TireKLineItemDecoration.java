/*
 * Draws the overlays of the live pressure line: a thin separator and an HH:mm:ss time label for
 * items whose sample asks for them, and an end-marker bitmap at the newest sample's height. It
 * keeps its own list of samples, which TireKLineView keeps in the same order as the adapter's, so
 * a child's adapter position indexes it directly. getItemOffsets reserves room below each item for
 * the labels, and to the right of the last item for half of the marker.
 */
package com.vallaren.cloud.modules.tirepressure.view.ontimemonitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureData;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils;
import com.vallaren.cloud.utils.DateUtils;
import com.vallaren.utils.DensityUtils;

import java.util.ArrayList;

public class TireKLineItemDecoration extends RecyclerView.ItemDecoration {
    private ArrayList<TirePressureData> points = new ArrayList<>();
    private float maxValue = 4;
    private float minValue = 0;
    private String unit = "bar";
    private TextPaint textPaint = new TextPaint();
    private int textWidth;
    private int bottomOffset;
    private Paint linePaint;
    private Bitmap endBitmap;
    private int endBitmapWidth;
    private float chartHeight;

    public TireKLineItemDecoration(Context context) {
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dpToPx(context, 14));
        textPaint.setColor(Color.WHITE);
        bottomOffset = DensityUtils.dpToPx(context, 20);
        linePaint = new Paint();
        linePaint.setColor(0xFF95A4B3);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1);
        // Uses the same 100 dp chart height as TireKLineItemView, so the marker's y lines up with
        // the curve drawn inside the items.
        chartHeight = DensityUtils.dpToPx(context, 100);
        // Decoded once here. Its width sizes both the last item's right inset and the centring of
        // the marker.
        endBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.kline_end);
        endBitmapWidth = endBitmap.getWidth();
    }


    // Maps a pressure value to a y coordinate in the chart, kept slightly below the top edge
    private float valueToY(float value) {
        value = TirePressureUtils.toDisplayPressure(value, unit);
        float scaleValue = (value - minValue) * chartHeight / (maxValue - minValue);
        // Example with chartHeight 300 px, in bar over 0–4. A value of 2 scales to 150 and gives y
        // 150. A value of 0 scales to 0, is raised to 0.25 and gives 299.75. A value of 4.2 scales
        // to 315, and its y of -15 is raised to 2.5.
        float offset = chartHeight - ((scaleValue < 0.25f) ? 0.25f : scaleValue);
        if (offset < 2.5f) {
            offset = 2.5f;
        }
        return offset;
    }

    public void prependPoints(ArrayList<TirePressureData> data) {
        points.addAll(0, data);
    }

    public void addPoint(TirePressureData point) {
        points.add(point);
    }

    public void setPoints(ArrayList<TirePressureData> data) {
        points.clear();
        points.addAll(data);
    }

    public void setRange(float maxValue, float minValue, String unit) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.unit = unit;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = bottomOffset;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // The last item gets a right inset of half the marker width, so a marker centred on its
        // right edge is not cut off.
        if (points.size() > 0 && manager.getPosition(view) == points.size() - 1) {
            outRect.right = endBitmapWidth / 2;
        } else {
            outRect.right = 0;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        for (int i = 0; i < parent.getChildCount(); i++) {
            // The leftmost attached child is skipped and gets no separator, label or marker.
            if (i == 0) continue;
            View view = parent.getChildAt(i);
            int index = parent.getLayoutManager().getPosition(view);
            TirePressureData point = points.get(index);
            // The separator runs the full item height at the item's left edge and is two pixels
            // wide.
            if (point.isShowSeparateLine()) {
                c.drawLine(view.getLeft() - 1, view.getTop(), view.getLeft() + 1, view.getBottom(), linePaint);
            }

            if (point.isShowDate()) {
                String label = DateUtils.formatTime(point.getTimestamp(), "HH:mm:ss");
                Rect rect = new Rect();
                textPaint.getTextBounds(label, 0, label.length(), rect);
                textWidth = rect.right - rect.left;
                // The label is centred horizontally on the item and drawn below its bottom, in the
                // space reserved by bottomOffset. Its baseline is lowered by the text height plus
                // half the ascent-to-descent span, minus 4 px.
                float offsetY = rect.bottom - rect.top + (Math.abs(textPaint.ascent() - textPaint.descent()) / 2) - 4f;
                c.drawText(label, (view.getLeft() + view.getRight() - (rect.right - rect.left)) / 2.0f, view.getBottom() + offsetY, textPaint);
            }
            if (index == points.size() - 1) {
                // The marker is centred on the last item's right edge, where its curve segment
                // ends, and on the y of its pressure.
                c.drawBitmap(endBitmap, view.getRight() - endBitmapWidth / 2.0f, valueToY(point.getPressure()) - endBitmapWidth / 2.0f, linePaint);
            }
        }
    }
}
