/*
 * Each layout pass detaches every view and then adds, measures and places every item from position
 * 0. Items are placed left to right and wrap to a new line when the next one would not fit, and
 * each line is as tall as its tallest item. totalHeight and scrolled link layout and scrolling:
 * layout shifts every item up by scrolled, and scrollVerticallyBy clamps scrolled and moves the
 * attached views. Every item stays attached, and scrolling adds or recycles none.
 */
package com.vallaren.cloud.view.tag

import androidx.recyclerview.widget.RecyclerView

/**
 * Lays a list's items (tags) out in lines: each line holds as many as fit across, then the next
 * line starts; the list scrolls down when the lines are taller than it.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    /**
     * totalHeight includes top and bottom padding; scrolled stays between 0 and totalHeight minus
     * the view's height.
     */
    private var totalHeight = 0
    private var scrolled = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    /**
     * Lets RecyclerView size itself from this layout pass when it wraps its content.
     */
    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            totalHeight = 0
            scrolled = 0
            return
        }
        val left = paddingLeft
        val right = width - paddingRight
        var x = left
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin
            // A line wraps only when it already holds an item, so an item wider than the row gets
            // a line of its own. With a right edge at 300 and x at 200, a 150 px item ends at 350
            // and moves to the next line.
            if (x > left && x + w > right) {
                x = left
                y += lineHeight
                lineHeight = 0
            }
            // Subtracting scrolled keeps the current scroll position when items are laid out
            // again.
            layoutDecoratedWithMargins(child, x, y - scrolled, x + w, y + h - scrolled)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
        totalHeight = y + lineHeight + paddingBottom
        // Re-clamps after the content shrinks; at 900 px tall in a 600 px view, scrolled 500
        // becomes 300.
        scrolled = scrolled.coerceIn(0, maxOf(0, totalHeight - height))
    }

    override fun canScrollVertically(): Boolean = totalHeight > height

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val max = maxOf(0, totalHeight - height)
        // Returns the distance actually scrolled; at scrolled 250 with max 300, dy 100 moves only
        // 50, which tells RecyclerView the edge was reached.
        val target = (scrolled + dy).coerceIn(0, max)
        val consumed = target - scrolled
        scrolled = target
        offsetChildrenVertical(-consumed)
        return consumed
    }
}
