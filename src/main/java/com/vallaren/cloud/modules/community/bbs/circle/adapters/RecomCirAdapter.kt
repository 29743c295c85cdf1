/*
 * Binds circle entries into horizontal cards showing name, description and an avatar. The avatar
 * URL is requested for the image view's layout width. A tap either reports the circle to a search
 * flow over the event bus or opens its detail page, and the mode passed at construction decides
 * which.
 */
package com.vallaren.cloud.modules.community.bbs.circle.adapters

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.detail.CircleDetailActivity
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils

class RecomCirAdapter(var mode: Int) : BaseQuickAdapter<BaseCircleBean, BaseViewHolder>(R.layout.bbs_recommend_view_circle_item, null) {
    override fun convert(holder: BaseViewHolder, item: BaseCircleBean) {
        // The last item gets 18dp right padding and every other item gets 8dp, so the final card
        // keeps a wider trailing gap. Example: with 5 items, position 4 gets 18dp.
        holder.itemView.setPadding(0, 0, if(holder.layoutPosition == data.size - 1) DensityUtils.dp2px(context, 18f) else DensityUtils.dp2px(context, 8f), 0)
        holder.setText(R.id.tv_recommend_title, item.name)
        holder.setText(R.id.tv_recommend_content, item.desc);
        val imgRecommend = holder.getView<ImageView>(R.id.img_recommend);
        // The width comes from the view's layout params, not from a measured size.
        ImageLoader2.load(imgRecommend, ImageUrlUtils.getUrlForWidth(item.avatar, imgRecommend.layoutParams.width))
        ViewClickUtils.onClick(holder.itemView) {
            // mode 1: the chosen circle is handed to the search page via the event bus
            if (mode == 1) {
                StatisticTracker.trackSearchCircleSelected(item.id, item.name)
                LiveEventBus.get("key_search_circle").post(item)
            } else {
                // Any mode other than 1 reaches this branch, and the click is tracked after the
                // launch.
                CircleDetailActivity.launch(context, item.id)
                StatisticTracker.trackRecommendCircleClicked(item.id, item.name);
            }

        }
    }
}
