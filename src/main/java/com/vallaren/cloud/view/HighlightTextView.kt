/*
 * Text view with helpers that replace its text with a styled version. The text can be made bold or
 * coloured as a whole through the shared TextStyleUtils instance. The substring helpers build a
 * SpannableString themselves and style only one part.
 */
package com.vallaren.cloud.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.cloud.utils.TextStyleUtils

class HighlightTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * set bold
     */
    fun setTextBold(text: String) {
        setText(TextStyleUtils.instance.boldText(text))
    }

    /**
     * set bold part
     */
    fun setBoldPart(text: String, part: String) {
        // Only the first occurrence of part is styled, and if part is absent the text is shown
        // plain. Example: "Total: 42 km" with "42" bolds indices 7 to 9.
        val startIndex = text.indexOf(part)
        val span = SpannableString(text)
        if (startIndex > -1) {
            span.setSpan(StyleSpan(Typeface.BOLD), startIndex, startIndex + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        setText(span)
    }

    /**
     * set text colored
     */
    fun setColoredText(text: String, @ColorInt color: Int) {
        setText(TextStyleUtils.instance.colorBracedText(text, color))
    }

    /**
     * set colored text with custom colors
     */
    fun setPartColor(text: String, part: String, @ColorInt color: Int) {
        // Same first-match rule as setBoldPart, with a foreground colour span instead of bold.
        val startIndex = text.indexOf(part)
        val span = SpannableString(text)
        if (startIndex > -1) {
            span.setSpan(ForegroundColorSpan(color), startIndex, startIndex + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        setText(span)
    }
}
