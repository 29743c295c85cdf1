/*
 * Text view that paints a filled red dot at its top-right corner, over the normal text, once
 * setDrawPoint(true) has been called.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.vallaren.cloud.R;
import com.vallaren.utils.DensityUtil;

/**
 * 带红点的文本控件
 */
public class RedPointTextView extends AppCompatTextView {
    private boolean showPoint = false;
    private Paint paint;
    private int radius;

    public RedPointTextView(Context context) {
        super(context);
    }

    public RedPointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs lazily on the first draw that shows the dot. The radius is half of 7.5dp in pixels,
     * truncated, so a 15px result gives 7.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.niu_main_color_red));
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        radius = DensityUtil.dpToPx(getContext(), 7.5f) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showPoint) {
            if (paint == null) {
                initPaint();
            }
            // The center sits one radius in from the right edge and one pixel plus a radius below
            // the top, so the dot touches the right edge.
            canvas.drawCircle(getWidth() - radius, radius + 1, radius, paint);
        }
    }

    public void setDrawPoint(boolean show) {
        showPoint = show;
        invalidate();
    }
}
