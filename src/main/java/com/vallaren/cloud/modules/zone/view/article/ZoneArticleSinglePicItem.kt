/*
 * Shows one picture for a zone article, choosing between a moment's video image, an article cover
 * and the first attached image. initSubViews inflates the layout into the inherited picLayout and
 * keeps its root as linkView, so bindData can hide the whole block when nothing is chosen. The
 * thumbnail request size is fixed once, at construction.
 */
package com.vallaren.cloud.modules.zone.view.article

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.ImageUrlUtils
import com.vallaren.cloud.modules.zone.bean.ZoneArticleBean
import com.vallaren.utils.DensityUtils
import com.vallaren.image.ImageLoader
class ZoneArticleSinglePicItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ZoneArticleBaseItem(context, attrs) {

    private lateinit var picView: ImageView
    private lateinit var videoIcon: ImageView
    private lateinit var linkView: View
    /**
     * The requested thumbnail size is the screen width divided by 1.8 (1080 px gives 600) by the
     * pixel value of 160 dp.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    init {
        this.imageWidth = (DensityUtils.getScreenWidth(context) / 1.8f).toInt()
        this.imageHeight = DensityUtils.dp2px(context, 160f)
    }


    override fun initSubViews() {
        val viewItem =
                LayoutInflater.from(context).inflate(R.layout.zone_article_single_pic_item, this.picLayout, false)
        picLayout.addView(viewItem)

        this.linkView = viewItem
        this.picView = viewItem.findViewById(R.id.picIv)
        this.videoIcon = viewItem.findViewById(R.id.videoIcon)
    }


    override fun bindData(articleData: ZoneArticleBean, isDark: Boolean, isMoment: Boolean) {
        super.bindData(articleData, isDark, isMoment)

        val coverImg = articleData.coverImg
        val imgs = articleData.imgs
        var showImg = ""
        var videoImg = articleData.videoImg
        var showVideo = false

        // The order of priority is: a moment's video image, used as it is with no thumbnail
        // sizing, comes before the cover, and the cover comes before imgs[0]. If none of these
        // applies, showImg stays empty.
        if (isMoment && !TextUtils.isEmpty(videoImg)) {
            // 动态的视频
            showVideo = true
            showImg = videoImg

        } else if (!TextUtils.isEmpty(coverImg)) {
            // 文章的封面
            showImg = ImageUrlUtils.getThumbnailUrl(coverImg, imageWidth, imageHeight)
            showVideo = false

        }else if (imgs != null && imgs.size > 0) {
            // 第一张图片链接
            showImg = ImageUrlUtils.getThumbnailUrl(imgs[0].url, imageWidth, imageHeight)
            showVideo = false
        }
        // The play icon is hidden as INVISIBLE, so it keeps its space over the picture.
        videoIcon.visibility = if (showVideo) VISIBLE else INVISIBLE

        if (TextUtils.isEmpty(showImg)) {
            // GONE removes the whole inflated block, so no empty picture frame takes up room in
            // the item.
            linkView.visibility = GONE
        } else {
            linkView.visibility = View.VISIBLE
            picView.visibility = View.VISIBLE
            ImageLoader.getInstance().displayImage(context, showImg, picView, R.drawable.d_gray100_img)
        }
    }
}
