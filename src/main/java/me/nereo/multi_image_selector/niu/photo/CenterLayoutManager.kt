/*
 * Centers a chosen item in a RecyclerView by smooth scrolling. scrollToCenter stores both
 * positions in companion fields shared by every instance, then starts a CenterSmoothScroller. That
 * scroller aligns the target's center with the list's center and reads lastPosition to set its
 * speed.
 */
package me.nereo.multi_image_selector.niu.photo

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 将选中的Image居中显示
 */

class CenterLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    companion object {
        var lastPosition = 0
        var position = 0
    }


    fun scrollToCenter(recyclerView: RecyclerView?, state: RecyclerView.State?, lastPosition: Int, position: Int) {
        // Qualified names are needed to reach the companion fields, because the parameters with
        // the same names shadow them.
        CenterLayoutManager.lastPosition = lastPosition
        CenterLayoutManager.position = position
        smoothScrollToPosition(recyclerView, state, position)
    }

    class CenterSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        companion object {
            private const val millisPerInch = 400f
        }


        //使目标视图的中心与容器的中心对齐
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Subtracts the view's center from the box's center and ignores snapPreference; a box
            // of 0..1000 and a view of 700..900 give 500 - 800 = -300.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }


        override fun calculateTimeForScrolling(dx: Int): Int {
            return super.calculateTimeForScrolling(dx)
        }

        //控制滑动速度
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Time per pixel shrinks as the jump grows: a jump from 1 to 5 at 480 dpi gives 400 /
            // 4 / 480 ≈ 0.21 ms. coerceAtLeast(1) keeps the divisor at least 1 when both positions
            // match.
            return millisPerInch / Math.abs(targetPosition - lastPosition).coerceAtLeast(1) / displayMetrics.densityDpi
        }
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // recyclerView must be non-null, because the !! throws otherwise.
        val context = recyclerView!!.context
        val scroller: RecyclerView.SmoothScroller = CenterSmoothScroller(context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
