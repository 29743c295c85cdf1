/*
 * Draws 27 labels, A to Z then "#", in equal bands down the view and maps the finger's y position
 * to one band. onTouchEvent keeps the last reported band in current, so a slide notifies the
 * listener and updates the optional indicator TextView only when the band changes. Lifting or
 * cancelling the touch clears that state and hides the indicator. The listener and the text view
 * are both optional and can be set at any time.
 */
package com.vallaren.cloud.modules.community.cityselect.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.vallaren.utils.DensityUtils

/**
 * The letter bar beside the city list: touching or sliding over a letter reports it (with its row
 * in the bar) and shows it in the index text view while the finger is down.
 */
class SideIndexBa @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface IndexChangeListener {
        fun onIndexChanged(index: String?, position: Int)
    }

    private val indexes = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#7C828C")
        textSize = DensityUtils.dp2px(context, 11f).toFloat()
        textAlign = Paint.Align.CENTER
    }
    private var listener: IndexChangeListener? = null
    private var indexTextView: TextView? = null
    /**
     * -1 means no band is active, so the first touch of a gesture always reports, even on the band
     * reported last time.
     */
    private var current = -1

    fun setIndexChangeListener(listener: IndexChangeListener?) {
        this.listener = listener
    }

    fun setIndexTextView(textView: TextView?) {
        indexTextView = textView
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Before layout the height is 0, which would give every band zero height and stack all
        // labels together.
        if (height == 0) return
        val itemHeight = height.toFloat() / indexes.size
        val metrics = paint.fontMetrics
        indexes.forEachIndexed { i, letter ->
            val baseline = itemHeight * i + itemHeight / 2 - (metrics.ascent + metrics.descent) / 2
            canvas.drawText(letter, width / 2f, baseline, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Scales y to a band index and clamps it, so a finger above or below the view
                // stays on the first or last label. For example, with height 540 and y 100,
                // 100/540*27 is 5.0, giving index 5, "F"; y -20 gives 0.
                val i = (event.y / height * indexes.size).toInt().coerceIn(0, indexes.size - 1)
                if (i != current) {
                    current = i
                    indexTextView?.apply {
                        text = indexes[i]
                        visibility = VISIBLE
                    }
                    listener?.onIndexChanged(indexes[i], i)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                current = -1
                indexTextView?.visibility = GONE
            }
        }
        // Consuming every event, including the down, keeps the moves and the up of the gesture
        // coming to this view.
        return true
    }
}
