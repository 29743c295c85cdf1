/*
 * Edit text that reserves a gap on its left and paints a red asterisk in it, sized to the text
 * size at construction. initStar measures the glyph and widens the left padding, and onDraw draws
 * the star into that gap after the normal content.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.vallaren.cloud.R;
import com.vallaren.utils.DensityUtil;

/**
 * 可带红星的输入框
 */
public class RedStarEditText extends AppCompatEditText {

    private Paint starPaint;
    private float starBaseline;
    private int starHeight, starWidth;

    public RedStarEditText(Context context) {
        super(context);
        initStar();
    }

    public RedStarEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStar();
    }

    public RedStarEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStar();
    }

    private void initStar() {
        starPaint = new Paint();
        starPaint.setAntiAlias(true);
        starPaint.setColor(getContext().getResources().getColor(R.color.niu_main_color_red));
        starPaint.setDither(true);
        starPaint.setStyle(Paint.Style.FILL);
        // The size is read only here, so later text size changes do not resize the star.
        starPaint.setTextSize(getTextSize());
        Rect rect = new Rect();
        int margin = DensityUtil.dpToPx(getContext(), 5f);
        starBaseline = Math.abs(starPaint.getFontMetrics().bottom);
        starPaint.getTextBounds("*", 0, 1, rect);
        starHeight = rect.height();
        starWidth = margin + rect.width();
        // Adds the star width plus 5dp to whatever left padding is already set. A later setPadding
        // call replaces this and drops the gap.
        setPadding(getPaddingLeft() + starWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scroll offsets are added because the canvas is shifted by the scroll, which keeps
        // the star in place while the text scrolls. Vertically the star sits at half of the height
        // plus the glyph height, pushed down by the font's bottom extent.
        canvas.drawText("*", getScrollX() + getPaddingLeft() - starWidth, getScrollY() + starBaseline + (getHeight() + starHeight) / 2, starPaint);
    }
}
