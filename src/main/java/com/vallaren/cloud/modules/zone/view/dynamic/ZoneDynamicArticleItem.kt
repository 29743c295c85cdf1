/*
 * Renders an article or post entry with an optional image and title, and sends content clicks to
 * the matching detail screen. initContent caches the inflated views, and bindDynamic fills them
 * after the base item binds. setIsArticle decides which detail screen a later click opens.
 */
package com.vallaren.cloud.modules.zone.view.dynamic

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.image.ImageLoader
import com.vallaren.cloud.R
import com.vallaren.cloud.image.ImageUrlUtils
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.utils.MediaUtils

/**
 * 我的动态 ->文章
 *
 */
class ZoneDynamicArticleItem : ZoneBaseDynamicItem {
    private lateinit var articleImage: ImageView
    private lateinit var articleTitle: TextView
    private lateinit var articleDesc: TextView
    /**
     * Chooses the click target: true opens the article detail and false opens the post detail; it
     * stays true until setIsArticle changes it.
     */
    private var isArticle: Boolean = true

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun initContent() {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.zone_dynamic_article_item, contentLinkLayout, false)
        articleImage = layout.findViewById(R.id.articleIv)
        articleTitle = layout.findViewById(R.id.articleTitleTv)
        articleDesc = layout.findViewById(R.id.articleDescTv)
        contentLinkLayout.addView(layout)
    }

    override fun onContentClick(dynamicBean: ZoneDynamicBean) {
        super.onContentClick(dynamicBean)
        val isMine = dynamicBean.articleUserId == UserManager.getInstance().getUserId()
        if (isArticle) {
            // The ownership flag passed on is true only when the item is shown in a user zone and
            // the article author is the logged-in user.
            Navigator.toArticleDetail(context, dynamicBean.articleId, inUserZone && isMine)
        } else {
            Navigator.toPostDetail(context, dynamicBean.articleId, inUserZone && isMine)
        }
    }

    override fun bindDynamic(dynamicBean: ZoneDynamicBean, isDark: Boolean) {
        super.bindDynamic(dynamicBean, isDark)
        applyDarkStyle(isDark)
        val imageUrl = dynamicBean.articleImg
        if (TextUtils.isEmpty(imageUrl)) {
            articleImage.visibility = View.GONE
        } else {
            articleImage.visibility = View.VISIBLE
            // Video URLs are not sent to the image loader; the view shows the gray placeholder
            // drawable instead.
            if (MediaUtils.isVideoUrl(imageUrl)) {
                articleImage.setImageResource(R.drawable.d_gray100_img)
            } else {
                val articleImgUrl = ImageUrlUtils.getResizedUrl(
                    imageUrl,
                    articleImage.layoutParams.width,
                    articleImage.layoutParams.height
                )
                ImageLoader.getInstance().loadImage(
                    context,
                    articleImgUrl,
                    articleImage,
                    R.drawable.d_gray100_img
                )
            }
        }

        // A null or empty title hides the title view rather than showing an empty line.
        if (TextUtils.isEmpty(dynamicBean.articleContent)) {
            articleTitle.visibility = View.GONE
        } else {
            articleTitle.visibility = View.VISIBLE
            articleTitle.text = dynamicBean.articleContent
        }
        // The description is always INVISIBLE here, which hides it but keeps its layout space.
        articleDesc.visibility = View.INVISIBLE
    }

    private fun applyDarkStyle(isDark: Boolean) {
        // As in the other items, only the dark case recolours text; false leaves the current
        // colours untouched.
        if (isDark) {
            val colorTextPrimary = ViewUtils.getColor(context, R.color.i_white_alpha80)
            articleTitle.setTextColor(colorTextPrimary)
            articleDesc.setTextColor(colorTextPrimary)
        }
    }

    fun setIsArticle(isArticle: Boolean) {
        this.isArticle = isArticle
    }

}
