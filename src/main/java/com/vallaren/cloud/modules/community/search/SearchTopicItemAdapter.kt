/*
 * Binds a compact topic row showing the title, only when it begins with "#", plus the post and
 * view counts, each with a localized label.
 */
package com.vallaren.cloud.modules.community.search

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.utils.ColorUtils
import recycler.RecyclerAdapterUtils

class SearchTopicItemAdapter : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.search_topic_item){
    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        // The title is cleared first so that a recycled row shows nothing when this item's title
        // is empty or does not start with "#".
        holder.setText(R.id.topic_item_text, "")
        if (!TextUtils.isEmpty(item.title)) {
            if (item.title.startsWith("#")) {
                holder.getView<View>(R.id.topic_item_text)
                // Every "#" is removed before formatting, not only the first one. For example,
                // "#Travel#" becomes "Travel".
                holder.setText(R.id.topic_item_text, RecyclerAdapterUtils.formatTopicTitle(item.title.replace("#", "")))
            }
        }
        // The counts are always set, whether or not a title was shown.
        holder.setText(
            R.id.in_posts_text,
            context.getString(R.string.Text_1934_L) + " " + ColorUtils.formatCount(item.posts_count, context)
        )
        holder.setText(
            R.id.browse_read_text,
            context.getString(R.string.Text_1063_L) + " " + ColorUtils.formatCount(item.page_views, context)
        )
    }
}
