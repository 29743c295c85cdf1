/*
 * Shows a zone article's first two images side by side as thumbnails. initSubViews inflates the
 * two-picture layout into the inherited picLayout and sets the lateinit image views that bindData
 * uses, so it must run first. bindData binds the base fields, then requests both thumbnails at one
 * size computed in the constructor.
 */
package com.vallaren.cloud.modules.zone.view.article

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.ImageUrlUtils
import com.vallaren.cloud.modules.zone.bean.ZoneArticleBean
import com.vallaren.utils.DensityUtils
import com.vallaren.image.ImageLoader
class ZoneArticleTwoPicItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ZoneArticleBaseItem(context, attrs) {

    private lateinit var img1View: ImageView
    private lateinit var img2View: ImageView

    private var imageWidth = 0
    /**
     * Both thumbnails share this size: screen width divided by 1.8 (1080 px gives 600) by the
     * pixel value of 160 dp.
     */
    private var imageHeight = 0

    init {
        this.imageWidth = (DensityUtils.getScreenWidth(context) / 1.8f).toInt()
        this.imageHeight = DensityUtils.dp2px(context, 160f)
    }


    override fun initSubViews() {
        val viewItem = LayoutInflater.from(context).inflate(R.layout.zone_article_two_pic_item, this.picLayout, false)
        picLayout.addView(viewItem)
        img1View = viewItem.findViewById(R.id.img1Iv)
        img2View = viewItem.findViewById(R.id.img2Iv)
    }


    override fun bindData(articleData: ZoneArticleBean, isDark: Boolean, isMoment: Boolean) {
        super.bindData(articleData, isDark, isMoment)
        val imgs = articleData.imgs
        // With fewer than two images, only the base binding happens and no thumbnail is requested.
        if (imgs.size < 2) return
        ImageLoader.getInstance().displayImage(
                context,
                ImageUrlUtils.getThumbnailUrl(imgs[0].url, imageWidth, imageHeight),
                img1View,
                R.drawable.d_gray100_img
                )
        ImageLoader.getInstance().displayImage(
                context,
                ImageUrlUtils.getThumbnailUrl(imgs[1].url, imageWidth, imageHeight),
                img2View,
                R.drawable.d_gray100_img
                )

    }
}
