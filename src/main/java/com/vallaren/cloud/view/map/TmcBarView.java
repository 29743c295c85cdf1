package com.vallaren.cloud.view.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The route's traffic bar: the segments stacked from the bottom (start) to the top (end), each as
 * long as its share of the route and coloured by its traffic status; the part below the cursor
 * (the distance covered) is grey, and the car view sits at the cursor.
 */
public class TmcBarView extends View {
    private static final int[] STATUS_COLORS = {
            Color.parseColor("#FF1A7BF6"), // 0 unknown
            Color.parseColor("#FF27C26B"), // 1 smooth
            Color.parseColor("#FFFFBA00"), // 2 slow
            Color.parseColor("#FFF03C3C"), // 3 jammed
            Color.parseColor("#FFA31E1E")  // 4 badly jammed
    };
    private static final int PASSED_COLOR = Color.parseColor("#FFBBBBBB");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private List<TrafficSegment> segments;
    private int totalLength;
    private int cursorPos;
    @Nullable
    private View carView;

    public TmcBarView(Context context) {
        this(context, null);
    }

    public TmcBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTrafficData(@Nullable List<TrafficSegment> list, int totalLength) {
        this.segments = list;
        this.totalLength = totalLength;
    }

    public void setCarView(@Nullable View carView) {
        this.carView = carView;
    }

    /** The distance covered, in the route's length unit. */
    public void setCursorPos(int pos) {
        cursorPos = Math.max(0, Math.min(pos, totalLength));
        if (carView != null && totalLength > 0) {
            float y = getTop() + getHeight() - (float) getHeight() * cursorPos / totalLength;
            carView.setTranslationY(y - carView.getTop() - carView.getHeight() / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segments == null || totalLength <= 0 || getHeight() == 0) {
            return;
        }
        float scale = (float) getHeight() / totalLength;
        float bottom = getHeight();
        for (TrafficSegment segment : segments) {
            int status = segment.getStatus();
            paint.setColor(STATUS_COLORS[status >= 0 && status < STATUS_COLORS.length ? status : 0]);
            float top = bottom - segment.getLength() * scale;
            canvas.drawRect(0, Math.max(top, 0), getWidth(), bottom, paint);
            bottom = top;
        }
        paint.setColor(PASSED_COLOR);
        canvas.drawRect(0, getHeight() - cursorPos * scale, getWidth(), getHeight(), paint);
    }
}
