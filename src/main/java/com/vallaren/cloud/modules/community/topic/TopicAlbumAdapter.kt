/*
 * Lists topics by reusing the album list item layout: the album title is hidden and the topic
 * title, image and shadow are shown. A tap opens the topic details for that topic. The given list
 * is copied into a new mutable list, so changes made through the adapter leave the caller's list
 * unchanged.
 */
package com.vallaren.cloud.modules.community.topic

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils

class TopicAlbumAdapter(dataList: List<TopicBean>): BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.bbs_album_list_item,dataList.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        // Visibility is set again on every bind because the same item layout is shared with the
        // album list.
        holder.setGone(R.id.tv_album_item_title, true)
        holder.setVisible(R.id.tv_topic_title,true)
        holder.setVisible(R.id.iv_topic_item,true)
        holder.setVisible(R.id.topic_shadow,true)
        holder.setText(R.id.tv_topic_title, item.title)
        ImageLoader2.loadImage(holder.getView<ImageView>(R.id.iv_album_item), ImageUrlUtils.getImageUrl(item.cover_image))

        ViewClickUtils.setOnSingleClick(holder.itemView) {
            TopicDetailsActivity.start(context,item.id, item.title)
        }
    }
}
