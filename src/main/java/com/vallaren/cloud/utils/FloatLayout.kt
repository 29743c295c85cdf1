package com.vallaren.cloud.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A layout that places its items in rows, left to right, and starts a new row when the next item
 * does not fit. The items come from an [Adapter] given to [setFloatData]: one view per index,
 * inflated from the adapter's layout and bound by it.
 */
class FloatLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /** Space between items in a row and between rows, in pixels (8dp). */
    var itemSpacing: Int = (8 * context.resources.displayMetrics.density).toInt()

    /** The items: how many, the layout of one, and how one is filled. */
    abstract class Adapter {
        abstract fun getCount(): Int

        abstract fun getLayoutId(): Int

        abstract fun bindItem(v: View, i: Int)
    }

    /** The adapter of the topic rows: [bindTopic] fills each item. */
    abstract class FloatLayoutAdapter : Adapter() {
        abstract fun bindTopic(view: View, index: Int)

        override fun bindItem(v: View, i: Int) = bindTopic(v, i)
    }

    /** Replaces the items with the adapter's. */
    fun setFloatData(adapter: Adapter) {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (i in 0 until adapter.getCount()) {
            val item = inflater.inflate(adapter.getLayoutId(), this, false)
            adapter.bindItem(item, i)
            addView(item)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var rowWidth = 0
        var rowHeight = 0
        var usedWidth = 0
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth
            val h = child.measuredHeight
            val needed = if (rowWidth == 0) w else rowWidth + itemSpacing + w
            if (rowWidth > 0 && needed > maxWidth) {
                usedWidth = maxOf(usedWidth, rowWidth)
                totalHeight += rowHeight + itemSpacing
                rowWidth = w
                rowHeight = h
            } else {
                rowWidth = needed
                rowHeight = maxOf(rowHeight, h)
            }
        }
        usedWidth = maxOf(usedWidth, rowWidth)
        totalHeight += rowHeight
        val width = resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(totalHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val w = child.measuredWidth
            val h = child.measuredHeight
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += rowHeight + itemSpacing
                rowHeight = 0
            }
            child.layout(x, y, x + w, y + h)
            x += w + itemSpacing
            rowHeight = maxOf(rowHeight, h)
        }
    }
}
