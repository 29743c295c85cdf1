/*
 * getItemOffsets reserves size pixels below every adapter item except the last. onDraw then paints
 * a filled rectangle of that height under each attached child except the last, so each line fills
 * the gap reserved for it. The margins only narrow the drawn line; they do not change the offsets.
 */
package com.vallaren.cloud.view.recyclerview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of size pixels in color under each item of a vertical list but the last, inset by
 * leftMargin and rightMargin pixels from the list's sides.
 */
class LinearItemDecoration(
    size: Number,
    leftMargin: Number = 0,
    rightMargin: Number = 0,
    @ColorInt color: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Any Number is accepted and truncated by toInt, so 1.9 becomes 1.
     */
    private val size = size.toInt()
    private val leftMargin = leftMargin.toInt()
    private val rightMargin = rightMargin.toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // The last position comes from state.itemCount; with 5 items, positions 0 to 3 get size
        // pixels below them and position 4 gets none.
        outRect.set(0, 0, 0, if (position < state.itemCount - 1) size else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The line's ends are the same for every row: inside the list's padding, then inset by the
        // margins.
        val left = parent.paddingLeft + leftMargin
        val right = parent.width - parent.paddingRight - rightMargin
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            // The line starts below the child's bottom margin and follows translationY, so it
            // moves with an item that is being animated.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin + child.translationY.toInt()
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + size).toFloat(), paint)
        }
    }
}
