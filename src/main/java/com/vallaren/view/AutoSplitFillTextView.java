/*
 * A TextView that, while auto-splitting is on, draws its text itself. It breaks lines at any
 * character rather than at word boundaries, so each line fills the content width. wrapText builds
 * the broken text and onDraw caches it as splitLines, drawing one line per baseline step. Changes
 * to the text or size drop the cache so the next draw rebuilds it. With splitting off or empty
 * text, normal TextView drawing is used.
 */
package com.vallaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSplitFillTextView extends AppCompatTextView {
    private boolean autoSplitEnabled = true;
    private String[] splitLines = null;


    public AutoSplitFillTextView(Context context) {
        super(context);
    }

    public AutoSplitFillTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitFillTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the text with a line break inserted wherever a line would pass the width between the
     * left and right padding. Source lines that already fit are copied unchanged.
     */
    private static String wrapText(TextView view) {
        String srcText = view.getText().toString();
        Paint paint = view.getPaint();
        int destWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();

        // Removing carriage returns lets CRLF text split cleanly on the line feed alone.
        String formatSrc = srcText.replaceAll("\r", "");

        String[] strings = formatSrc.split("\n");
        StringBuilder stringBuilder = new StringBuilder(srcText.length() + 10);

        for (String item : strings) {
            if (paint.measureText(item) <= destWidth) {
                stringBuilder.append(item);
            } else {
                float lineWidth = 0;
                // A character wider than destWidth is placed alone on its line, so the loop always
                // advances.
                for (int pos = 0; pos != item.length(); ++pos) {
                    char index = item.charAt(pos);
                    float charWidth = paint.measureText(String.valueOf(index));
                    lineWidth += charWidth;
                    if (lineWidth <= destWidth || lineWidth == charWidth) {
                        stringBuilder.append(index);
                    } else {
                        stringBuilder.append("\n");
                        // Combined with the loop's ++pos, this reprocesses the same character on
                        // the new line. For example, at width 100 with 40 px characters, "abcd"
                        // measures 40, 80, then 120 for "c", so it becomes "ab\ncd".
                        --pos;
                        lineWidth = 0.f;
                    }
                }
            }
            stringBuilder.append("\n");
        }

        // Every source line got a trailing line feed, so the last one is removed unless the source
        // itself ended with a newline.
        if (!srcText.endsWith("\n")) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!autoSplitEnabled || getText().length() == 0) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Drawing bypasses super.onDraw, so the text color and drawable state must be copied onto
        // the paint here.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // The first baseline sits at y = top padding + text size.
        float lineHeight = getPaddingTop() + getTextSize();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The line step is the font height scaled by the layout's spacing. For example, ascent -20
        // and descent 6 give 26, and a multiplier of 1.2 with add 0 gives 31.
        int offset = (int) Math.ceil(fm.descent - fm.ascent);
        if (getLayout() != null) {
            offset = (int) (offset * getLayout().getSpacingMultiplier() + getLayout().getSpacingAdd());
        }
        // The cache is cleared in onTextChanged and onSizeChanged.
        if (splitLines == null) {
            splitLines = AutoSplitFillTextView.wrapText(this).split("\n");
        }
        for (String line : splitLines) {
            // Each line starts at the left padding and moves down one step, with no gravity or
            // alignment applied.
            canvas.drawText(line, getPaddingLeft(), lineHeight, paint);
            lineHeight += offset;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        splitLines = null;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        splitLines = null;
    }

    public void setAutoSplitEnabled(boolean autoSplit) {
        autoSplitEnabled = autoSplit;
    }
}
