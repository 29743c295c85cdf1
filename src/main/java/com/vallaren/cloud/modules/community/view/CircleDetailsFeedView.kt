/*
 * Renders a feed card for a CityWideBean post. bind stores the bean, then fills either the title
 * or the content depending on whether the post is a moment. It then calls bindMedia to rebuild the
 * media frame, shows the hot comment and topic list when they are present, and installs click
 * listeners last through setListener. The listeners read the stored cityWideBean when clicked, so
 * they act on the most recently bound post. bindMedia clears and re-adds its child views on every
 * call, which lets one instance be bound to different posts in turn.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsArticleViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.modules.community.detail.MomentDetailActivity
import com.vallaren.cloud.modules.community.topic.TopicFloatAdapter
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewVisibilityUtils
import com.vallaren.widget.util.setClickListener
import image.ImageSizeCallback

class CircleDetailsFeedView : ConstraintLayout {

    /**ViewBinding*/
    private lateinit var binding: BbsArticleViewBinding

    /**帖子字段*/
    private var cityWideBean: CityWideBean? = null

    var topicId: Int = 0

    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateBinding()
    }

    private fun inflateBinding() {
        binding = BbsArticleViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * 图片视频处理
     */
    private fun bindMedia(bean: CityWideBean) {

        // Media views are created anew on each bind, so earlier children are removed first.
        // Without this, a reused view would stack old covers, play icons and paper views.
        if (binding.flMedia.childCount != 0) {
            binding.flMedia.removeAllViews()
        }

        // The frame is hidden only when videos, images and coverImage are all null or empty. Any
        // one of them being present keeps it visible at this point.
        if (bean.videos.isNullOrEmpty() && bean.images.isNullOrEmpty() && bean.coverImage.isNullOrEmpty()) {
            ViewVisibilityUtils.hide(binding.flMedia)
            return
        } else {
            ViewVisibilityUtils.show(binding.flMedia)
        }

        // The paper layout is used when there is no video and either the post is not an article or
        // it has no cover image. For example, a moment with images and a cover takes the paper
        // path, while an article with a cover and no video takes the cover path.
        val isPaper = bean.videos.isNullOrEmpty() && (!bean.isArticle || bean.coverImage.isNullOrEmpty())
        if (isPaper) {
            // 帖子-长微博-纸片
            val paperView = if (!bean.images.isNullOrEmpty()) {
                val paperView = SquaredPaperView(context)
                paperView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                binding.flMedia.addView(paperView)
                paperView
            } else {
                // In the paper case without images, the frame shown above is hidden again and
                // nothing is added. This happens, for example, for a moment that has only a
                // coverImage.
                binding.flMedia.isVisible = false
                return
            }
            // images is non-empty here, because the other branch returned.
            paperView.setImageList(bean.images!!)
        } else {
            // 帖子-长微博-封面
            val coverWidth = DensityUtils.screenWidth(context) - DensityUtils.dp(
                context,
                36f
            )

            // The cover width is the screen width minus 36dp. An article's height is the width
            // times 0.5899705, truncated, so a width of 1000px gives 589px. Other posts get a
            // square cover.
            val coverHeight = if (bean.isArticle) {
                (coverWidth * 0.5899705f).toInt() // 文章封面按比例计算高度
            } else {
                coverWidth // 动态封面宽高相等
            }
            // 封面图
            val coverView = ImageFilterView(context)
            coverView.layoutParams = FrameLayout.LayoutParams(coverWidth, coverHeight)
            coverView.scaleType = ImageView.ScaleType.CENTER_CROP
            coverView.setRound(DensityUtils.dpToPxFloat(context, 4f))
            binding.flMedia.addView(coverView)
            // The size callback and the resized URL both receive the same computed coverWidth and
            // coverHeight that were set as the cover's layout size.
            val imageSizeCallback = ImageSizeCallback(coverWidth, coverHeight)

            // With a video, the cover image comes from the first video's coverImage, and a 60dp
            // play icon is centered over it. The bean's own coverImage is used only when there is
            // no video.
            if (!bean.videos.isNullOrEmpty()) {
                // 视频
                // 添加播放按钮
                val playView = ImageFilterView(context)
                playView.setRound(DensityUtils.dpToPxFloat(context, 4f))
                val playSizePx = DensityUtils.dp(context, 60f)
                val playIconLayoutParams = FrameLayout.LayoutParams(playSizePx, playSizePx)
                playIconLayoutParams.gravity = (Gravity.CENTER)
                playView.layoutParams = playIconLayoutParams
                playView.setImageResource(R.mipmap.ic_video_play)
                binding.flMedia.addView(playView)
                ImageLoader2.loadWithSizeCallback(
                    coverView,
                    ImageUrlUtils.resizedUrl(bean.videos!![0].coverImage, 75, coverWidth, coverHeight, true),
                    imageSizeCallback
                )
            } else {
                ImageLoader2.loadWithSizeCallback(
                    coverView,
                    ImageUrlUtils.resizedUrl(bean.coverImage, 75, coverWidth, coverHeight, true),
                    imageSizeCallback
                )
            }
        }

    }

    /**
     * 设置点击事件
     */
    private fun setListener(goneGroupInfo: Boolean = false) {
        // goneGroupInfo hides the circle information on whichever detail screen matches the
        // post type.
        val openDetailCallback: (View) -> Unit = {
            // 查看详情
            cityWideBean?.let {
                // The stored id opens the article screen when isArticle is true, and the moment
                // screen otherwise. goneGroupInfo is inverted into showGroupInfo.
                if (it.isArticle) {
                    ArticleDetailActivity.openWithOptions(
                        context,
                        it.id,
                        showGroupInfo = !goneGroupInfo
                    )
                } else {
                    MomentDetailActivity.startWithOptions(
                        context,
                        it.id,
                        showGroupInfo = !goneGroupInfo
                    )
                }
            }
        }
        // Title, content and media share one detail callback, so tapping any of them opens the
        // same screen. Nothing happens if no bean has been bound yet.
        binding.tvTitle.setClickListener(clickListener = openDetailCallback)
        binding.tvContent.setClickListener(clickListener = openDetailCallback)
        binding.flMedia.setClickListener(clickListener = openDetailCallback)

        // Tapping the hot comment opens the same detail screen with scrollToComment set.
        // showGroupInfo is not passed on this path.
        binding.tvHotCommentContent.setClickListener {
            // 查看详情-评论
            cityWideBean?.let {
                if (it.isArticle) {
                    ArticleDetailActivity.openWithOptions(
                        context,
                        it.id,
                        scrollToComment = true
                    )
                } else {
                    MomentDetailActivity.startWithOptions(
                        context,
                        it.id,
                        scrollToComment = true
                    )
                }
            }
        }

        // The avatar and the nickname both open the hot commenter's profile by userId. Nothing
        // happens when the stored bean or its hotComment is null.
        binding.ivHotCommentAvatar.setClickListener {
            // 查看个人信息
            cityWideBean?.let {
                it.hotComment?.let {hot->
                    IntentUtils.openUserProfile(context, hot.userId)
                }
            }
        }

        binding.tvHotCommentNickname.setClickListener {
            // 查看个人信息
            cityWideBean?.let {
                it.hotComment?.let {hot->
                    IntentUtils.openUserProfile(context, hot.userId)
                }
            }
        }
    }

    /**
     * Hides the follow button in the title bar (atvTitle), for example after a bind with
     * showFollow true.
     */
    fun resetTitle() {
        binding.atvTitle.hideFollowButton()
    }

    /**
     * 绑定帖子数据
     * showFollow 是否展示关注按钮 默认true
     * fromMessageUser 详情页是否隐藏分组信息
     */
    fun bind(data: CityWideBean, showFollow: Boolean = true, fromMessageUser: Boolean = false) {
        cityWideBean = data
        binding.atvTitle.bind(data, showFollow)
        // Moments hide the title and show the content capped at 3 lines, or hide the content when
        // it is empty. Other posts show the title and always hide the content.
        if (data.isMoment) {
            ViewVisibilityUtils.hide(binding.tvTitle)
            if (data.content.isNullOrEmpty()) {
                ViewVisibilityUtils.hide(binding.tvContent)
            } else {
                binding.tvContent.apply {
                    ViewVisibilityUtils.show(this)
                    maxLines = 3
                    text = data.content
                }
            }
        } else {
            binding.tvTitle.apply {
                ViewVisibilityUtils.show(this)
                text = data.title
            }
            ViewVisibilityUtils.hide(binding.tvContent)
        }

        bindMedia(data)

        // 热门评论
        val hotComment = data.hotComment
        if (hotComment == null) {
            ViewVisibilityUtils.hide(binding.layoutHotComment)
        } else {
            // The label is the string resource followed by a full-width colon.
            binding.tvHotCommentLabel.text = context.getString(R.string.Text_1926_L) + "："
            ViewVisibilityUtils.show(binding.layoutHotComment)
            // When userAvatar is empty, the avatar falls back to the default image. Otherwise it
            // is requested at a size taken from the avatar's layout height, with the default image
            // passed to the loader as well.
            if (!TextUtils.isEmpty(hotComment.userAvatar)) {
                ImageLoader2.loadImage(binding.ivHotCommentAvatar, ImageUrlUtils.resizedUrlBySize(hotComment.userAvatar, binding.ivHotCommentAvatar.layoutParams.height),
                    R.mipmap.ic_default_avatar)
            } else {
                binding.ivHotCommentAvatar.setImageResource(R.mipmap.ic_default_avatar)
            }
            binding.tvHotCommentNickname.text = hotComment.getUserNickName(context)
            binding.tvHotCommentContent.text = hotComment.content
        }

        binding.atvBottom.bind(data)

        val topics = data.topic

        // 话题
        if (topics.isNullOrEmpty()) {
            ViewVisibilityUtils.hide(binding.rvTopic)
        } else {
            ViewVisibilityUtils.show(binding.rvTopic)
            // A new TopicFloatAdapter is created on every bind, holding this post's topics.
            binding.rvTopic.adapter = TopicFloatAdapter(topics!!)
        }

        // The divider is hidden on every bind. Listeners are then re-registered last, with
        // fromMessageUser passed as goneGroupInfo.
        binding.viewDivider.isVisible = false

        // 点击事件
        setListener(fromMessageUser)
    }
}
