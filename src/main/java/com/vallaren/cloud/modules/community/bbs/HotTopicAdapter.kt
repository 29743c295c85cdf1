/*
 * Binds each topic's title and cover image into an item view. Before loading the cover, it sets
 * the image's horizontal margins by list position: the first item gets 18dp on the left and each
 * later one 10dp, while only the last item gets 18dp on the right.
 */
package com.vallaren.cloud.modules.community.bbs

import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ImageLoader2

/**
 * 热门话题
 */
class HotTopicAdapter(dataList: MutableList<TopicBean>) : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.bbs_information_album_item, dataList) {
    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        holder.setText(R.id.tv_information_album, item.title)
        val imageView: ImageView = holder.getView(R.id.iv_information_album)
        val layoutParams: ViewGroup.MarginLayoutParams = imageView.layoutParams as ViewGroup.MarginLayoutParams
        // indexOf returns the first equal element, so a duplicate topic gets the margins of its
        // first occurrence.
        val index = data.indexOf(item)
        // 首尾间距18
        layoutParams.leftMargin = if (index == 0) {
            DensityUtils.dp2px(imageView.context, 18f)
        } else {
            DensityUtils.dp2px(imageView.context, 10f)
        }
        // With a single item, index 0 is also the last index, so it gets 18dp on both sides.
        layoutParams.rightMargin = if (index == data.size - 1) {
            DensityUtils.dp2px(imageView.context, 18f)
        } else {
            0
        }
        // Assigning the params back makes the view apply the changed margins.
        imageView.layoutParams = layoutParams
        ImageLoader2.loadImage(
            imageView,
            ImageUrlUtils.getCoverUrl(
                item.cover_image,
                imageView.layoutParams.width,
                imageView.layoutParams.height
            )
        )
    }
}
