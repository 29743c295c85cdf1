/*
 * Binds banner entries to image pages of a banner carousel. Each holder wraps one inflated
 * ImageView. Each bind loads the entry's image URL and attaches a click listener. A click first
 * records a tracking event with the entry's id and link, then opens that link from the image's
 * context.
 */
package com.vallaren.cloud.modules.community.recommend

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.recommend.bean.BannerBean
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.LinkNavigator
import com.vallaren.widget.util.loadImage
import com.view.banner.adapter.BannerAdapter
import com.view.banner.util.BannerViewUtils

class MainBannerAdapter(dataList: List<BannerBean>) :
    BannerAdapter<BannerBean, BannerHolder>(dataList) {

    override fun onBindView(holder: BannerHolder?, bean: BannerBean?, position: Int, size: Int) {
        // A null entry returns early, leaving the holder with its previous image and listener.
        val bean = bean ?: return
        holder?.imageView?.let {
            imageView ->
            imageView.loadImage(ImageUrlUtils.getImageUrl(bean.image_url))
            imageView.setOnClickListener {
                onBannerClick(bean, imageView, it)
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerHolder {
        // parent!! throws if a null parent is passed, and the cast requires the layout's root view
        // to be an ImageView.
        val imageView = BannerViewUtils
            .inflate(parent!!, R.layout.bbs_banner_img_item) as ImageView
        return BannerHolder(imageView)
    }

    companion object {
        private fun onBannerClick(bean: BannerBean, imageView: ImageView, view: View) {
            StatisticTracker.trackBannerClick(bean.id, bean.link_url)
            LinkNavigator.openLink(
                imageView.context,
                bean.link_url,
                "",
                true
            )
        }
    }
}
