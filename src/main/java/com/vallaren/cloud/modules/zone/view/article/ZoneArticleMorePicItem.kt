/*
 * Shows a row of three thumbnails for a zone article, plus a "+N" badge that counts the images
 * after the third. initSubViews inflates the layout into the inherited picLayout and sets the
 * lateinit views, so it must run before bindData. bindData first lets the base class bind the
 * shared fields. It then builds thumbnail URLs from a width fixed at construction and from
 * density-scaled sizes, and passes each URL to ImageLoader with a gray placeholder.
 */
package com.vallaren.cloud.modules.zone.view.article

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.config.Dimens
import com.vallaren.cloud.utils.ImageUrlUtils
import com.vallaren.cloud.modules.zone.bean.ZoneArticleBean
import com.vallaren.utils.DensityUtils
import com.vallaren.image.ImageLoader
class ZoneArticleMorePicItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ZoneArticleBaseItem(context, attrs) {

    private lateinit var img1View: ImageView
    private lateinit var img2View: ImageView
    private lateinit var img3View: ImageView
    private lateinit var morePicCount: TextView

    /**
     * All three requests share this width: screen width divided by 1.8, so a 1080 px screen gives
     * 600.
     */
    private var thumbWidth: Int = 0

    init {
        thumbWidth = (DensityUtils.getScreenWidth(context) / 1.8f).toInt()
    }


    override fun initSubViews() {
        val viewItem = LayoutInflater.from(context)
            .inflate(R.layout.zone_article_more_pic_item, picLayout, false)
        picLayout.addView(viewItem)
        img1View = viewItem.findViewById(R.id.img1Iv)
        img2View = viewItem.findViewById(R.id.img2Iv)
        img3View = viewItem.findViewById(R.id.img3Iv)
        morePicCount = viewItem.findViewById(R.id.morePicCount)
    }


    override fun bindData(articleData: ZoneArticleBean, isDark: Boolean, isMoment: Boolean) {
        super.bindData(articleData, isDark, isMoment)
        val imgs = articleData.imgs
        // With fewer than three images, only the base binding is applied and no thumbnail loads.
        if (imgs.size < 3) return

        val minResourceWidth = Dimens.density

        // These are density-scaled bounds: with Dimens.density at 3.0, minImgWidth is 300 and
        // maxImgHeight is 480.
        val minImgWidth: Int = (100 * minResourceWidth).toInt()
        val maxImgHeight: Int = (160 * minResourceWidth).toInt()
        ImageLoader.getInstance().displayImage(
                context,
                ImageUrlUtils.getThumbnailUrl(imgs[0].url, thumbWidth, maxImgHeight),
                img1View,
                R.drawable.d_gray100_img
                )
        // The second and third images use the quality variant of the URL helper with identical
        // arguments, while the first uses the plain thumbnail URL.
        ImageLoader.getInstance().displayImage(
                context,
                ImageUrlUtils.getQualityThumbnailUrl(imgs[1].url, 60, thumbWidth, minImgWidth, true),
                img2View,
                R.drawable.d_gray100_img
                )
        ImageLoader.getInstance().displayImage(
                context,
                ImageUrlUtils.getQualityThumbnailUrl(imgs[2].url, 60, thumbWidth, minImgWidth, true),
                img3View,
                R.drawable.d_gray100_img
                )
        // 超过3张时显示剩余图片数量
        if (imgs.size > 3) {
            morePicCount.visibility = VISIBLE
            // For example, 5 images show "+2".
            morePicCount.text = "+" + (imgs.size - 3)
        } else {
            // INVISIBLE, not GONE, so the badge still keeps its space in the layout.
            morePicCount.visibility = INVISIBLE
        }


    }
}
