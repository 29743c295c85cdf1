package com.view.gallery.itemdecoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the pages of a horizontal gallery: the first page starts the offset in from the left,
 * the last ends the offset in from the right, and the others keep pageMargin on each side.
 */
class GalleryItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /** The space on each side of a page: half the gap between two pages (8dp unless set). */
    var pageMargin = (8 * context.resources.displayMetrics.density).toInt()
    private var offset = 0

    /** The space before a page other than the first (its pageMargin). */
    fun getItemSpace(): Int = pageMargin

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) offset else pageMargin
        outRect.right = if (position == last) offset else pageMargin
    }
}
