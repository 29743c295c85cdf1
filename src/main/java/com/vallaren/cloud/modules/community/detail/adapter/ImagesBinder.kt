/*
 * Loads one picture row from the URL that ImageUrlUtils resolves. On a tap it rebuilds the list of
 * all picture rows from the adapter's current data, so the preview covers every picture in list
 * order, whatever other row types sit between them.
 */
package com.vallaren.cloud.modules.community.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.vallaren.cloud.databinding.CommunityListImgItemBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.ImageLoader2
import image.ImagePreviewData

/**
 * One picture of a moment; a tap posts all of the moment's pictures with this one's index on
 * "LOOK_IMG", which opens the preview.
 */
class ImagesBinder : QuickViewBindingItemBinder<BaseArticleBean.Images, CommunityListImgItemBinding>() {

    override fun onCreateViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
        CommunityListImgItemBinding.inflate(layoutInflater, parent, false)

    override fun convert(holder: BinderVBHolder<CommunityListImgItemBinding>, data: BaseArticleBean.Images) {
        ImageLoader2.load(holder.viewBinding.list, ImageUrlUtils.getImageUrl(data.url))
        holder.itemView.setOnClickListener {
            // Read at tap time, not bind time, so rows added or removed since binding are
            // included.
            val images = adapter.data.filterIsInstance<BaseArticleBean.Images>()
            // For example, with rows title, img1, comment, img2, tapping img2 sends [img1.url,
            // img2.url] and index 1. indexOf uses equals, so if two rows are equal the first one's
            // index is sent.
            LiveEventBus.get<ImagePreviewData>("LOOK_IMG").post(ImagePreviewData(ArrayList(images.map { it.url }), images.indexOf(data)))
        }
    }
}
