package com.vallaren.cloud.modules.rideblog.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.utils.DensityUtils

/**
 * Spacing of the ride blog editor's grid: the full-width top and bottom rows keep the page's
 * margins; the pictures in between get an even gap around each cell of the grid.
 */
class RideBlogCreateItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val manager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = manager.spanCount
        val spanSize = manager.spanSizeLookup.getSpanSize(position)
        val margin = DensityUtils.dpToPx(parent.context, 16f)
        if (spanSize == spanCount) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // The picture's column within the grid (the top row takes position 0 on its own).
        val column = manager.spanSizeLookup.getSpanIndex(position, spanCount)
        val gap = DensityUtils.dpToPx(parent.context, 8f)
        // Spread the outer margins and the gaps so every cell has the same width.
        outRect.left = margin + column * (gap - (2 * margin + (spanCount - 1) * gap) / spanCount)
        outRect.right = (2 * margin + (spanCount - 1) * gap) / spanCount - outRect.left
        outRect.top = gap / 2
        outRect.bottom = gap / 2
    }
}
