/*
 * Shows a video row as its cover picture and turns a tap into an event, so the binder needs no
 * reference to a player or a page. The cover goes through ImageUrlUtils before loading.
 */
package com.vallaren.cloud.modules.community.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.vallaren.cloud.databinding.BbsMomentdetailsVideoListItemBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.ImageLoader2

/**
 * A video of a moment, shown by its cover; a tap posts its address on "VIDEO_PLAY", which opens the
 * player.
 */
class VideosBinder : QuickViewBindingItemBinder<BaseArticleBean.Videos, BbsMomentdetailsVideoListItemBinding>() {

    override fun onCreateViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
        BbsMomentdetailsVideoListItemBinding.inflate(layoutInflater, parent, false)

    override fun convert(holder: BinderVBHolder<BbsMomentdetailsVideoListItemBinding>, data: BaseArticleBean.Videos) {
        ImageLoader2.load(holder.viewBinding.ivVideoImg, ImageUrlUtils.getImageUrl(data.coverImage))
        holder.itemView.setOnClickListener {
            // The video address is posted exactly as stored, without the URL resolution the cover
            // gets, so observers of VIDEO_PLAY receive the raw url field.
            LiveEventBus.get<String>("VIDEO_PLAY").post(data.url)
        }
    }
}
