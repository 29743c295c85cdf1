/*
 * Splits the 2dp gap between cells so every column keeps the same width, and puts a top gap on
 * every row after the first.
 */
package me.nereo.multi_image_selector

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** 2dp between the pictures of the picker's grid, none at its outer edges. */
class NiuImageItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val space = (2 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        // A view that is not bound to an adapter item has a negative position and gets no offset.
        if (position < 0) return
        val column = position % spanCount
        // For example, with space 6 and 3 columns, the columns get left/right offsets of 0/4, 2/2
        // and 4/0, so neighbouring cells are 6 apart.
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        if (position >= spanCount) outRect.top = space
    }
}
