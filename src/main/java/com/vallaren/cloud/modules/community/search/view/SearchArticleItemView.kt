/*
 * Shows one article search result as a card: a cover thumbnail, the title, the body as plain text,
 * the author's avatar and nickname, and the publish time. A tap opens the article detail screen.
 * Both constructors inflate the layout before anything else, so setData can rely on the binding.
 * setData binds every field from one ArticleBean and can be called again to rebind the view.
 */
package com.vallaren.cloud.modules.community.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsSearchArticleItemViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.HtmlTextUtils
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils

class SearchArticleItemView : ConstraintLayout {
    private lateinit var binding: BbsSearchArticleItemViewBinding
    constructor(context: Context) : super(context){
        initBinding()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initBinding()
    }
    private fun initBinding() {
        // The layout's children are inflated straight into this ConstraintLayout, so the layout
        // adds no extra wrapper view.
        binding = BbsSearchArticleItemViewBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setData(article: ArticleBean) {
        // The thumbnail size comes from the width and height declared in the layout params, not
        // from the measured size, so it is known before the first layout pass.
        ImageLoader2.loadImage(
            binding.ivCover,
            ImageUrlUtils.getThumbnailUrl(article.coverImage, binding.ivCover.layoutParams.width, binding.ivCover.layoutParams.height)
        )
        binding.tvTitle.text = article.title
        binding.tvContent.text = HtmlTextUtils.toPlainText(article.content)
        ImageLoader2.loadImageWithPlaceholder(binding.ivAvatar,
            ImageUrlUtils.getThumbnailUrl(article.userAvatar, binding.ivAvatar.layoutParams.width, binding.ivAvatar.layoutParams.height),R.mipmap.ic_default_avatar)
        binding.tvNickName.text = article.getUserNickName(context)
        binding.tvTime.text = DateUtils.formatPublishTime(article.publishTime, context)
        // Calling setData again replaces this listener, so a tap always opens the article that was
        // bound last.
        ViewClickUtils.setOnSingleClick(this) {
            ArticleDetailActivity.open(context, article.id)
        }
    }
}
