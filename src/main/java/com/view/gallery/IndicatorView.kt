package com.view.gallery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * A row of dots, one a page of a paging RecyclerView, the current page's dot wider; it follows
 * the list's scrolling and tells its listener the scroll state, the page and how far past it the list has moved.
 */
class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    fun interface OnIndicatorScrollListener {
        /**
         * [state] is the list's scroll state (1 while a finger drags it, as RecyclerView's and ViewPager2's
         * SCROLL_STATE_DRAGGING), [position] the page at or left of the centre and [positionOffset] how far
         * (0 to 1 of a page) the list has moved from it towards the next.
         */
        fun onPageScrolled(state: Int, position: Int, positionOffset: Float)
    }

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var itemCount = 0
    private var pageOffset = 0
    private var current = 0
    private var dark = false
    private var listener: OnIndicatorScrollListener? = null

    fun setMScrollListener(listener: OnIndicatorScrollListener?) {
        this.listener = listener
    }

    fun setItemCount(count: Int) {
        itemCount = count
        requestLayout()
        invalidate()
    }

    /** Where the first page rests: its left inset in the list (a gallery's offset), in pixels. */
    fun setPageOffset(offset: Int) {
        pageOffset = offset
    }

    /** Dots for a dark page (light dots) or a light one. */
    fun setIndicatorColor(darkMode: Boolean) {
        dark = darkMode
        invalidate()
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // the page at or left of the list's centre, and the one after it
                val centre = rv.width / 2f
                var page: View? = null
                var next: View? = null
                for (i in 0 until rv.childCount) {
                    val child = rv.getChildAt(i)
                    if (centreOf(child) <= centre) {
                        if (page == null || centreOf(child) > centreOf(page)) page = child
                    } else if (next == null || centreOf(child) < centreOf(next)) {
                        next = child
                    }
                }
                val left = page ?: return
                val position = rv.getChildAdapterPosition(left)
                if (position == RecyclerView.NO_POSITION) return
                // a page rests at the centre (where the list snaps it), the first one pageOffset in from the left
                val rest = if (position == 0) pageOffset + left.width / 2f else centre
                val distance = if (next != null) centreOf(next) - centreOf(left) else left.width.toFloat()
                val fraction = if (distance > 0) ((rest - centreOf(left)) / distance).coerceIn(0f, 1f) else 0f
                current = (position + if (fraction >= 0.5f) 1 else 0).coerceIn(0, (itemCount - 1).coerceAtLeast(0))
                listener?.onPageScrolled(rv.scrollState, position, fraction)
                invalidate()
            }
        })
    }

    private fun centreOf(view: View): Float = (view.left + view.right) / 2f

    /** Follows a ViewPager2's pages instead of a RecyclerView's scrolling. */
    fun attachViewPager(viewPager: ViewPager2) {
        current = viewPager.currentItem.coerceIn(0, (itemCount - 1).coerceAtLeast(0))
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var state = ViewPager2.SCROLL_STATE_IDLE

            override fun onPageScrollStateChanged(state: Int) {
                this.state = state
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                current = (position + if (positionOffset >= 0.5f) 1 else 0).coerceIn(0, (itemCount - 1).coerceAtLeast(0))
                listener?.onPageScrolled(state, position, positionOffset)
                invalidate()
            }
        })
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = (itemCount * 12 * density + 8 * density).toInt()
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize((6 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (itemCount <= 1) return
        val dot = 6 * density
        val gap = 6 * density
        val total = itemCount * dot + (itemCount - 1) * gap + dot
        var x = (width - total) / 2
        val y = height / 2f
        for (i in 0 until itemCount) {
            val selected = i == current
            paint.color = when {
                selected -> if (dark) Color.WHITE else Color.parseColor("#FF222222")
                dark -> Color.parseColor("#66FFFFFF")
                else -> Color.parseColor("#33000000")
            }
            val w = if (selected) dot * 2 else dot
            canvas.drawRoundRect(x, y - dot / 2, x + w, y + dot / 2, dot / 2, dot / 2, paint)
            x += w + gap
        }
    }
}
