/*
 * A clickable text span that sends taps to an optional listener and draws its text in one fixed
 * color.
 */
package com.vallaren.utils.spanny;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class ClickableColorSpan extends ClickableSpan {

    private final View.OnClickListener listener;
    @ColorInt
    private final int color;


    public ClickableColorSpan(View.OnClickListener listener, @ColorInt int color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With a null listener a tap does nothing, but the span still colors its text.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        // Turns off the underline a clickable span would otherwise show, so only the color marks
        // the text.
        paint.setUnderlineText(false);
    }
}
