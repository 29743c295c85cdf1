package com.vallaren.cloud.modules.community.topic

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space (in pixels) between the rows of a topic or circle feed: none above the first row.
 */
class TopicReItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) 0 else space
    }
}
