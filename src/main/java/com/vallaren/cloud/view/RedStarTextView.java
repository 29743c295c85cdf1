/*
 * Text view that paints a red asterisk just past its text area on the right. initPaint reserves
 * right padding for it, and onDraw fills that padding.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.vallaren.cloud.R;
import com.vallaren.utils.DensityUtil;

/**
 * 可带红星的文本
 */
public class RedStarTextView extends AppCompatTextView {

    private Paint paint;
    private int starMargin;
    private float starBaseline;
    private int starHeight;

    public RedStarTextView(Context context) {
        super(context);
        initPaint();
    }

    public RedStarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RedStarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.niu_main_color_red));
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getTextSize());
        Rect rect = new Rect();
        starMargin = DensityUtil.dpToPx(getContext(), 5f);
        starBaseline = Math.abs(paint.getFontMetrics().bottom);
        paint.getTextBounds("*", 0, 1, rect);
        starHeight = rect.height();
        int width = starMargin + rect.width();
        // Right padding grows by the glyph width plus two margins; e.g. a 10px margin and an 8px
        // glyph add 28px, which leaves 10px on each side of the star.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + width + starMargin, getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x is the start of the reserved padding plus one margin. The y formula matches
        // RedStarEditText but has no scroll offset, and the star size stays fixed at the
        // construction-time text size.
        canvas.drawText("*", getWidth() - getPaddingRight() + starMargin, starBaseline + (getHeight() + starHeight) / 2, paint);
    }
}
