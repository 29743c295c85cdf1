package com.vallaren.cloud.modules.community.recommend

import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.recommend.bean.BannerBean

/**
 * The banner list that heads the recommended feed: the one ArrayList among its rows.
 */
class ListBinder : QuickItemBinder<ArrayList<*>>() {

    override fun getLayoutId() = R.layout.bbs_recommend_banner_item

    override fun convert(holder: BaseViewHolder, data: ArrayList<*>) {
        val banners = data.filterIsInstance<BannerBean>()
        holder.getView<ViewPager2>(R.id.banner).adapter = MainBannerAdapter(banners)
    }
}
