/*
 * Finds each #…# run with a regex and puts a ClickableSpan over it. LinkMovementMethod sends taps
 * on the text to those spans. The plain string is kept in source, so setLightTextColor can build
 * the spans again with the new colour.
 */
package com.vallaren.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text in which every #topic# is drawn in the light colour and can be tapped: the tap tells the
 * listener the topic's name, without the # marks.
 */
class TopicTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun interface OnTopicClickListener {
        fun onTopicClick(topic: String)
    }

    /**
     * Set to the view's own text colour, so topics look like the rest of the text until
     * setLightTextColor is called.
     */
    private var lightTextColor = currentTextColor
    private var listener: OnTopicClickListener? = null
    private var source: String? = null

    fun setLightTextColor(color: Int): TopicTextView {
        lightTextColor = color
        source?.let { setFormatText(it) }
        return this
    }

    fun setOnTopicClickListener(listener: OnTopicClickListener?): TopicTextView {
        this.listener = listener
        return this
    }

    /** Shows the text with its #topic# parts marked. */
    fun setFormatText(text: String?) {
        source = text
        val content = text ?: ""
        val spannable = SpannableString(content)
        TOPIC.findAll(content).forEach { match ->
            val topic = match.value.trim('#')
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The listener is read when the tap happens, so it can be set after
                    // setFormatText.
                    listener?.onTopicClick(topic)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = lightTextColor
                    ds.isUnderlineText = false
                }
            }, match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        movementMethod = LinkMovementMethod.getInstance()
        // 0 removes the background highlight a span would otherwise get while tapped.
        highlightColor = 0
        setText(spannable)
    }

    private companion object {
        /**
         * The run between the marks must hold at least one character and no '#' or newline:
         * "#a#b#" gives only "#a#", and "##" matches nothing.
         */
        val TOPIC = Regex("#[^#\\n]+#")
    }
}
