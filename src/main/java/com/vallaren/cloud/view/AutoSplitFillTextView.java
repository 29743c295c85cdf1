/*
 * Draws its own text, breaking each line at the character where it would overflow the inner width,
 * so lines fill the width instead of breaking at words. splitTextToWidth builds the wrapped
 * string, and onDraw caches its lines in splitLines and paints them one by one from the left
 * padding. onSizeChanged and onTextChanged clear the cache so the next draw wraps again. With
 * splitting disabled or empty text, normal TextView drawing is used.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自动撑满宽度，换行
 */

public class AutoSplitFillTextView extends AppCompatTextView {
    private boolean autoSplitEnabled = true;
    /**
     * Cached wrapped lines; null means they must be rebuilt from the current text and width.
     */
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

    private static String splitTextToWidth(TextView view) {
        String text = view.getText().toString();
        Paint paint = view.getPaint();
        // Inner width between the horizontal paddings, read from the laid-out view, so wrapping
        // only reflects the real width after layout.
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();

        // Carriage returns are dropped so text with CRLF line endings splits only on line feeds.
        String[] sStrings = text.replaceAll("\r", "").split("\n");
        StringBuilder builder = new StringBuilder(text.length() + 10);


        for (String line : sStrings) {
            float lineWidth = paint.measureText(line);
            if (lineWidth <= width) {
                builder.append(line);
            } else {
                lineWidth = 0.0F;
                for (int p = 0; p != line.length(); ++p) {
                    char ch = line.charAt(p);
                    float w = paint.measureText(String.valueOf(ch));
                    lineWidth += w;
                    // lineWidth == w accepts a character that alone is wider than the line, so
                    // every new line takes at least one character and the loop always advances.
                    // Example with width 100 and 30px characters: abcd appends a, b and c (90),
                    // then d reaches 120. A break is added, p-- retries d on an empty line, and
                    // the result is abc then d.
                    if (lineWidth <= width || lineWidth == w) {
                        builder.append(ch);
                    } else {
                        builder.append("\n");
                        p--;
                        lineWidth = 0.0F;
                    }
                }
            }
            // Every source line gets a trailing break; the final one is removed below unless the
            // original text itself ended with a line break.
            builder.append("\n");
        }

        if (!text.endsWith("\n")) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.autoSplitEnabled && this.getText().length() != 0) {
            TextPaint paint = this.getPaint();
            // Drawing straight onto the canvas bypasses TextView's own colour handling, so the
            // current text colour and drawable state are copied onto the paint first.
            paint.setColor(this.getCurrentTextColor());
            paint.drawableState = this.getDrawableState();
            // The first baseline is placed textSize pixels below the top of the view.
            float baselineY = this.getTextSize();
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The line step is the font height scaled like the layout's own spacing: ascent -28
            // and descent 7 give 35, and a multiplier of 1.2 with no extra gives 42.
            int spacingHeight = (int) Math.ceil(fm.descent - fm.ascent);
            Layout layout = this.getLayout();
            if (layout != null) {
                spacingHeight = (int) ((float) spacingHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
            }

            // The split is cached and a text or size change clears it.
            if (this.splitLines == null) {
                String splitText = splitTextToWidth(this);
                this.splitLines = splitText.split("\n");
            }

            String[] tempLines = this.splitLines;
            int draw = tempLines.length;

            for (int i = 0; i < draw; ++i) {
                String line = tempLines[i];
                canvas.drawText(line, this.getPaddingLeft(), baselineY, paint);
                baselineY += (float) spacingHeight;
            }
        } else {
            super.onDraw(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.splitLines = null;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        this.splitLines = null;
    }

    /**
     * Takes effect on the next draw; false falls back to normal TextView rendering.
     */
    public void setAutoSplitEnabled(boolean autoSplitEnabled) {
        this.autoSplitEnabled = autoSplitEnabled;
    }
}
