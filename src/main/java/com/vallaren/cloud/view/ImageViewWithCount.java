package com.vallaren.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon (the car's messages) with a red badge holding a count at its top right corner. The
 * badge shows while showCount is on and the count is above 0; counts over 99 read "99+".
 */
public class ImageViewWithCount extends AppCompatImageView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badge = new RectF();
    private boolean showCount;
    private int count;

    public ImageViewWithCount(Context context) {
        this(context, null);
    }

    public ImageViewWithCount(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewWithCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaint.setColor(Color.parseColor("#FFDF001F"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9f, getResources().getDisplayMetrics()));
        textPaint.setFakeBoldText(true);
    }

    /**
     * Whether the badge shows and with what count.
     */
    public void updateCount(boolean show, int count) {
        this.showCount = show;
        this.count = Math.max(0, count);
        invalidate();
    }

    public void setShowCount(boolean show) {
        this.showCount = show;
        invalidate();
    }

    public boolean isShowCount() {
        return showCount;
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showCount || count <= 0) {
            return;
        }
        String text = count > 99 ? "99+" : String.valueOf(count);
        float density = getResources().getDisplayMetrics().density;
        float height = 14f * density;
        float width = Math.max(height, textPaint.measureText(text) + 8f * density);
        float right = getWidth();
        badge.set(right - width, 0f, right, height);
        canvas.drawRoundRect(badge, height / 2f, height / 2f, badgePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = badge.centerY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, badge.centerX(), baseline, textPaint);
    }
}
