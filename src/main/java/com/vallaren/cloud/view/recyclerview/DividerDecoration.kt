package com.vallaren.cloud.view.recyclerview

import android.content.Context
import androidx.annotation.ColorInt

/**
 * A divider of height pixels in color between a vertical list's items, inset by margin pixels on
 * both sides.
 */
class DividerDecoration(
    @Suppress("UNUSED_PARAMETER") context: Context,
    margin: Int,
    height: Int,
    @ColorInt color: Int
) : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {

    private val line = LinearItemDecoration(height, margin, margin, color)

    override fun getItemOffsets(
        outRect: android.graphics.Rect,
        view: android.view.View,
        parent: androidx.recyclerview.widget.RecyclerView,
        state: androidx.recyclerview.widget.RecyclerView.State
    ) = line.getItemOffsets(outRect, view, parent, state)

    override fun onDraw(
        c: android.graphics.Canvas,
        parent: androidx.recyclerview.widget.RecyclerView,
        state: androidx.recyclerview.widget.RecyclerView.State
    ) = line.onDraw(c, parent, state)
}
