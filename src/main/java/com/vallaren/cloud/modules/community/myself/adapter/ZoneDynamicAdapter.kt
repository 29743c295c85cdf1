/*
 * Lists dynamic posts with load-more support, each drawn by an ArticleView bound with the flag
 * false. Each row has its active_item view hidden, and a divider appears under every row except
 * the last in the current data.
 */
package com.vallaren.cloud.modules.community.myself.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule as k_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.view.ArticleView

class ZoneDynamicAdapter(dataList: MutableList<ArticleBean>) :
    BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.zone_collect_article_item, dataList),
    k_2 {

    override fun convert(
        holder: BaseViewHolder,
        item: ArticleBean
    ) {
        holder.getView<ArticleView>(R.id.atc_view).let {
            it.bind(item, false)
            it.release()
            // setGone with true hides active_item in every row of this list.
            holder.setGone(R.id.active_item, true)
            val bottomLine = holder.getView<View>(R.id.bottom_line)
            // Example: with 3 items, positions 0 and 1 show the divider and position 2 hides it.
            if (holder.layoutPosition != data.size - 1) {
                bottomLine.visibility = View.VISIBLE
            } else {
                bottomLine.visibility = View.GONE
            }
        }
    }
}
