/*
 * Shows one moment search result: formatted text, the author's avatar and nickname, and the
 * publish time. A tap opens the moment detail screen. It has no cover or title, unlike the article
 * item. Both constructors inflate the layout before setData is called. Each setData call rebinds
 * every field from the given ArticleBean.
 */
package com.vallaren.cloud.modules.community.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsSearchMomentItemViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.detail.MomentDetailActivity
import com.vallaren.cloud.utils.ContentTextUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils

class SearchMomentItemView : ConstraintLayout {
    private lateinit var binding: BbsSearchMomentItemViewBinding
    constructor(context: Context) : super(context){
        initBinding()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initBinding()
    }
    private fun initBinding() {
        binding = BbsSearchMomentItemViewBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setData(article: ArticleBean) {
        binding.tvContent.text = ContentTextUtils.formatContent(article.content)
        // The avatar size comes from the layout params, not from the measured size. The default
        // avatar is shown while the image loads.
        ImageLoader2.loadImageWithPlaceholder(binding.ivAvatar,ImageUrlUtils.getThumbnailUrl(article.userAvatar, binding.ivAvatar.layoutParams.width,binding.ivAvatar.layoutParams.height),R.mipmap.ic_default_avatar)
        binding.tvNickName.text = article.getUserNickName(context)
        binding.tvTime.text = DateUtils.formatPublishTime(article.publishTime, context)
        // The listener is replaced on each bind, so a tap opens the moment with the latest id.
        ViewClickUtils.setOnSingleClick(this) {
            MomentDetailActivity.start(context, article.id)
        }
    }

}
