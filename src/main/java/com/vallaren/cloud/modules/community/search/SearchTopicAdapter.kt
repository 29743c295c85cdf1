/*
 * Binds one topic search result into a row: the title with the search keyword highlighted, an
 * optional cover image, an optional description, and the post and view counts. The keyword is
 * stored in a mutable field, so highlighting uses whatever value that field holds when a row is
 * bound.
 */
package com.vallaren.cloud.modules.community.search

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.ContentTextUtils
import com.vallaren.widget.util.ImageLoader2

class SearchTopicAdapter(searchText: String) : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.bbs_search_topic_item_view){
    /**
     * Nullable although the constructor takes a non-null keyword; a null value is highlighted as
     * an empty string.
     */
    var searchText: String? = searchText

    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        val imageView = holder.getView<ImageView>(R.id.topic_iv_cover)
        val textView = holder.getView<TextView>(R.id.topic_tv_content)
        // TextUtils.isEmpty is true for both null and "", so a missing title skips the title
        // update.
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.topic_tv_title, ColorUtils.highlightKeyword(ContentTextUtils.getHighlightColor(), item.title, searchText ?: ""))
        }

        if (!TextUtils.isEmpty(item.cover_image)) {
            imageView.visibility = View.VISIBLE
            // The image URL is sized to the view's layout width and height, and the default avatar
            // resource is passed to the loader.
            ImageLoader2.loadImage(
                imageView,
                ImageUrlUtils.getSizedUrl(
                    item.cover_image,
                    imageView.layoutParams.width,
                    imageView.layoutParams.height
                ),
                R.mipmap.ic_default_avatar
            )
        } else imageView.visibility = View.GONE
        // An empty description hides the text view so the row does not leave a blank gap.
        if (!TextUtils.isEmpty(item.desc)) {
            textView.text = item.desc
            textView.visibility = View.VISIBLE
        } else textView.visibility = View.GONE
        // Each count is formatted by ColorUtils.formatCount and placed after a localized label and
        // a single space.
        holder.setText(
            R.id.posts_text,
            context.getString(R.string.Text_1934_L) + " " + ColorUtils.formatCount(item.posts_count, context)
        )
        holder.setText(
            R.id.read_text,
            context.getString(R.string.Text_1063_L) + " " + ColorUtils.formatCount(item.page_views, context)
        )
    }
}
