/*
 * A list-item card for one article with a single cover image, plus an optional hot-comment block.
 * Both constructors inflate the layout binding into this view, and bindArticle needs that binding
 * to exist. bindArticle sends the article to the title, image and bottom-bar child views, then
 * shows the hot-comment block only when the article carries one.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.ZoneSingleCoverViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.widget.util.ImageLoader2

/**
 * 列表单封面样式布局
 */
class ZoneSingleCoverView : ConstraintLayout {

    /**
     * Assigned in initBinding from both constructors; inflating with this as parent attaches the
     * layout's views directly to this card.
     */
    private lateinit var binding: ZoneSingleCoverViewBinding

    /**
     * Holds the article most recently passed to bindArticle.
     */
    private var currentArticle: BaseArticleBean? = null

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }


    private fun initBinding() {
        binding = ZoneSingleCoverViewBinding.inflate(LayoutInflater.from(context), this)
    }

    fun bindArticle(data: ArticleBean, isDefaultPinned: Boolean = true) {
        currentArticle = data
        binding.atvTitle.bind(data, isDefaultPinned)
        binding.atvTitle.hideFollowButton()
        binding.atvSingleImg.setData(data)
        binding.atvBottom.bind(data)

        // 判断是否有热门评论
        val hotComment = data.hotComment
        // The block is hidden explicitly, so a card bound again to an article without a hot
        // comment does not keep showing the previous one.
        if (hotComment == null) {
            binding.cslHotComment.visibility = View.GONE
            return
        }
        // The subtitle is a string resource followed by a full-width colon.
        binding.tvBbsHotSubtitle.text = context.getString(R.string.Text_1926_L).plus("：")
        binding.cslHotComment.visibility = View.VISIBLE
        // TextUtils.isEmpty treats both null and "" as empty. Either case gets the default avatar.
        // Otherwise the URL is resized to the avatar view's layout height before it is loaded.
        if (!TextUtils.isEmpty(hotComment.userAvatar)) {
            ImageLoader2.loadImage(
                binding.ivHotCommentAvatar,
                ImageUrlUtils.resizeUrl(
                    hotComment.userAvatar,
                    binding.ivHotCommentAvatar.layoutParams.height
                ),
                R.mipmap.ic_default_avatar
            )
        } else {
            binding.ivHotCommentAvatar.setImageResource(R.mipmap.ic_default_avatar)
        }
        binding.tvHotCommentUserName.text = (hotComment.getUserNickName(context))
        binding.tvHotCommentContent.text = hotComment.content
    }
}
