/*
 * Lists articles with load-more support from LoadMoreModule, drawing each one through
 * ZoneSingleCoverView with the flag passed as false. A divider appears under every row except the
 * last one in the data list.
 */
package com.vallaren.cloud.modules.community.myself.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule as k_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.view.ZoneSingleCoverView

class ZoneArticleAdapter(dataList: MutableList<ArticleBean>) :
    BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.zone_single_img_view_item, dataList),
    k_2 {
    override fun convert(
        holder: BaseViewHolder,
        item: ArticleBean
    ) {
        holder.getView<ZoneSingleCoverView>(R.id.item_single_img_view).bindArticle(item, false)
        val bottomLine = holder.getView<View>(R.id.bottom_line)
        // The divider check uses the data size at bind time: with 10 items, position 9 hides its
        // line and positions 0 to 8 show it.
        if (holder.layoutPosition != data.size - 1) {
            bottomLine.visibility = View.VISIBLE
        } else {
            bottomLine.visibility = View.GONE
        }
    }
}
