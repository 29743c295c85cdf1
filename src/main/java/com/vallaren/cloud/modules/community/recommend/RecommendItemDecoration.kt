/*
 * Sets top offsets only, always zeroing left, right and bottom, by probing each item view for
 * known child views by id. The five checks run in sequence, so if one item holds several of these
 * views, the last match wins. An item with none of them leaves outRect untouched. Album items
 * always get full spacing, even at position 0, while the other four types get half at position 0.
 * Event items reuse the article spacing.
 */
package com.vallaren.cloud.modules.community.recommend

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.circle.view.EventDetailActive
import com.vallaren.cloud.modules.community.bbs.view.AlbumView
import com.vallaren.cloud.modules.community.bbs.view.HotTopicView
import com.vallaren.cloud.modules.community.view.ArticleView
import com.vallaren.cloud.modules.community.view.RecommendTopicView

/**
 * Sets the top spacing of recommend list items by item type; the first item gets half the spacing.
 */
class RecommendItemDecoration(
    private val albumSpacing: Int,
    private val articleSpacing: Int,
    private val topicSpacing: Int,
    private val hotTopicSpacing: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Called for every child on each layout pass, so the findViewById lookups repeat per item per
     * pass.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Album spacing ignores the adapter position, so a first album item is not halved.
        view.findViewById<AlbumView>(R.id.item_album_view)?.let {
            outRect.left = 0
            outRect.right = 0
            outRect.top = albumSpacing
            outRect.bottom = 0
        }
        // During removal animations this can be RecyclerView.NO_POSITION (-1), which falls to the
        // full-spacing branch.
        val itemPosition = parent.getChildAdapterPosition(view)
        view.findViewById<ArticleView>(R.id.atc_view)?.let {
            outRect.left = 0
            outRect.right = 0
            if (itemPosition == 0) {
                // Integer division rounds down, so articleSpacing 15 gives a top of 7 for the
                // first item.
                outRect.top = articleSpacing / 2
            } else {
                outRect.top = articleSpacing
            }
            outRect.bottom = 0
        }
        // Event items share the article spacing rather than having their own.
        view.findViewById<EventDetailActive>(R.id.active_item)?.let {
            outRect.left = 0
            outRect.right = 0
            if (itemPosition == 0) {
                outRect.top = articleSpacing / 2
            } else {
                outRect.top = articleSpacing
            }
            outRect.bottom = 0
        }
        view.findViewById<RecommendTopicView>(R.id.topic_view)?.let {
            outRect.left = 0
            outRect.right = 0
            if (itemPosition == 0) {
                outRect.top = topicSpacing / 2
            } else {
                outRect.top = topicSpacing
            }
            outRect.bottom = 0
        }
        // Checked last, so this spacing overrides any earlier match in the same item.
        view.findViewById<HotTopicView>(R.id.item_topic_album_view)?.let {
            outRect.left = 0
            outRect.right = 0
            if (itemPosition == 0) {
                outRect.top = hotTopicSpacing / 2
            } else {
                outRect.top = hotTopicSpacing
            }
            outRect.bottom = 0
        }
    }


}
