/*
 * Linear layout manager whose smooth scrolls end with the target item centred in the list, with
 * less time per pixel the more positions are crossed. smoothScrollToCenter stores the starting
 * position in the companion's anchorPosition before starting the scroll, and CenterSmoothScroller
 * reads that value to compute its speed. The companion fields are shared by every instance, not
 * kept per list.
 */
package me.nereo.multi_image_selector.photo

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class CenterLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {
    class CenterSmoothScroller(context: Context?) :
        LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int
        ): Int {
            // Box centre minus view centre: a box of 0..1000 and a view at 100..300 give 500 - 200
            // = 300 pixels to move.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }

        // 跨越的位置越多，每像素耗时越短
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            if (targetPosition == anchorPosition) return super.calculateSpeedPerPixel(displayMetrics)
            // Example: target 10, anchor 2 and densityDpi 400 give 400 / 8 / 400 = 0.125 ms per
            // pixel; equal positions fall back to the default speed, which avoids dividing by
            // zero.
            return scrollSpeedConstant / abs((targetPosition - anchorPosition).toDouble())
                .toFloat() / displayMetrics.densityDpi
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            return super.calculateTimeForScrolling(dx)
        }

        companion object {
            private const val scrollSpeedConstant = 400F
        }
    }

    /**
     * 平滑滚动到指定位置以居中显示
     *
     * @param rv       RecyclerView对象
     * @param state    RecyclerView状态
     * @param position 起始位置索引
     * @param anchor   要平滑滚动到的位置索引
     */
    fun smoothScrollToCenter(rv: RecyclerView?, state: RecyclerView.State?, position: Int, anchor: Int) {
        anchorPosition = position
        scrollTargetPosition = anchor
        smoothScrollToPosition(rv, state, anchor)
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int
    ) {
        // Every scroll that goes through this method uses the centring scroller; recyclerView must
        // not be null.
        val scroller: RecyclerView.SmoothScroller = CenterSmoothScroller(recyclerView!!.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        var anchorPosition = 0
        var scrollTargetPosition = 0
    }
}
