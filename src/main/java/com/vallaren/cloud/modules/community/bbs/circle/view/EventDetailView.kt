/*
 * Shows one community post as a card: title or text, a media area, an optional hot comment, a
 * bottom bar, topic chips and a group header, all inside the inflated
 * BbsEventDetailTopViewBinding. The caller drives everything through bindData, which stores the
 * post in cityWide, fills each section, calls showMedia to rebuild the media frame, and finally
 * calls bindClickListeners. The click handlers read cityWide when tapped rather than capturing the
 * post, so they act on whatever post was bound last. Until bindData has run, every tap does
 * nothing because cityWide is still null.
 */
package com.vallaren.cloud.modules.community.bbs.circle.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsEventDetailTopViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.modules.community.detail.MomentDetailActivity
import com.vallaren.cloud.modules.community.topic.TopicFloatAdapter
import com.vallaren.cloud.modules.community.view.SquaredPaperView
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.singleClick
import image.ImageSizeCallback

class EventDetailView : ConstraintLayout {

    /**
     * Set by initBinding from both constructors, so it is ready before any public method runs.
     */
    private lateinit var binding: BbsEventDetailTopViewBinding

    /**
     * The post last passed to bindData; null until the first bind, which makes all click handlers
     * no-ops.
     */
    private var cityWide: CityWideBean? = null

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    private fun initBinding() {
        // Passing this as the parent attaches the inflated layout directly into this
        // ConstraintLayout.
        binding = BbsEventDetailTopViewBinding.inflate(LayoutInflater.from(context), this)
    }

    private fun bindClickListeners() {
        // Shared by the title, content and media taps: articles open ArticleDetailActivity, all
        // other posts open MomentDetailActivity, both keyed by the post id.
        val clickRichImage = {
            cityWide?.let { data ->
                if (data.isArticle) {
                    ArticleDetailActivity.open(context, data.id)
                } else {
                    MomentDetailActivity.start(context, data.id)
                }
            }
        }

        binding.tvTitle.singleClick { clickRichImage.invoke() }
        binding.tvContent.singleClick { clickRichImage.invoke() }
        binding.flMedia.singleClick { clickRichImage.invoke() }

        // Tapping the hot comment opens the detail page with the comment flag set
        binding.tvHotCommentContent.singleClick {
            cityWide?.let { data ->
                if (data.isArticle) {
                    ArticleDetailActivity.openWithOptions(context, data.id, true)
                } else {
                    MomentDetailActivity.startWithOptions(context, data.id, true)
                }
            }
        }

        // Avatar and nickname taps both open the commenter's home page; nothing happens if the
        // post has no hot comment.
        binding.ivHotCommentAvatar.singleClick {
            cityWide?.hotComment?.let {
                IntentUtils.startUserHomePage(context, it.userId)
            }
        }

        binding.tvHotCommentNickname.singleClick {
            cityWide?.hotComment?.let {
                IntentUtils.startUserHomePage(context, it.userId)
            }
        }
    }

    /**
     * Rebuilds the media frame from scratch on every call, choosing between an image grid and a
     * single cropped image with a play badge for videos.
     */
    fun showMedia(data: CityWideBean) {
        // Views from an earlier bind are removed first so repeated binds do not stack media.
        if (binding.flMedia.childCount != 0) {
            binding.flMedia.removeAllViews()
        }
        if (data.videos.isNullOrEmpty() && data.images.isNullOrEmpty() && data.coverImage.isNullOrEmpty()) {
            binding.flMedia.visibility = View.GONE
            return
        }
        binding.flMedia.visibility = View.VISIBLE

        // The grid is used when there are no videos and the post is either not type 1 or has no
        // cover. For example, type 1 with a cover and no videos goes to the single-image branch,
        // while type 2 with a cover and images gets the grid. A post with only a cover and type
        // other than 1 passes the check above but lands here with no images, so the frame is
        // hidden again.
        if (data.videos.isNullOrEmpty() && (data.type != 1 || data.coverImage.isNullOrEmpty())) {
            if (data.images.isNullOrEmpty()) {
                binding.flMedia.visibility = View.GONE
            } else {
                val squaredPaperView = SquaredPaperView(context)
                squaredPaperView.layoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                binding.flMedia.addView(squaredPaperView)
                squaredPaperView.setImageList(data.images)
            }
        } else {

            // Card width is the screen width minus 36dp. Height truncates toward zero, so a
            // maxWidth of 1000 px gives a maxHeight of 589 for articles.
            val maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 36f)
            // Articles use a fixed cover aspect ratio, everything else is shown square
            var maxHeight = (maxWidth * 0.58997050f).toInt()
            if (!data.isArticle) {
                maxHeight = maxWidth
            }

            val imageView = ImageFilterView(context)
            imageView.layoutParams = FrameLayout.LayoutParams(maxWidth, maxHeight)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.round = DensityUtils.dp2pxF(context, 4f)
            binding.flMedia.addView(imageView)

            // Both image sources share the same target box, so the loaded image is sized to
            // maxWidth by maxHeight.
            val callback = ImageSizeCallback(maxWidth, maxHeight)
            if (!data.videos.isNullOrEmpty()) {
                // A 60dp play icon, centered and added after the image so it draws on top; it is
                // added only for posts that have videos.
                val playImageView = ImageFilterView(context)
                playImageView.round = DensityUtils.dp2pxF(context, 4f)
                val playWidth = DensityUtils.dp2px(context, 60f)
                val params = FrameLayout.LayoutParams(playWidth, playWidth)
                params.gravity = Gravity.CENTER
                playImageView.layoutParams = params
                playImageView.setImageResource(R.mipmap.ic_video_play)
                binding.flMedia.addView(playImageView)

                // Only the first video's cover is shown, requested as a thumbnail sized to the
                // box.
                val url = ImageUrlUtils.getThumbnailUrl(data.videos[0].coverImage, 75, maxWidth, maxHeight, true)
                ImageLoader2.displayImage(imageView, url, callback)

            } else {
                val url = ImageUrlUtils.getThumbnailUrl(data.coverImage, 75, maxWidth, maxHeight, true)
                ImageLoader2.displayImage(imageView, url, callback)
            }
        }
    }


    /**
     * Fills every section from data; source is passed through to the group header and the topic
     * adapter.
     */
    fun bindData(data: CityWideBean, source: Int = 0) {
        this.cityWide = data

        if (data.group_info == null) {
            binding.numberOf.visibility = View.GONE
        } else {
            binding.numberOf.bind(data.group_info!!, source = source)
        }

        // Moments show only their content, capped at three lines, with the title hidden. Other
        // posts show only the title, with the content hidden.
        if (data.isMoment) {
            binding.tvTitle.visibility = GONE
            if (data.content.isNullOrEmpty()) {
                binding.tvContent.visibility = GONE
            } else {
                binding.tvContent.visibility = VISIBLE
                binding.tvContent.maxLines = 3
                binding.tvContent.text = data.content
            }
        } else {
            if (data.title.isNullOrEmpty()) {
                binding.tvTitle.visibility = GONE
            } else {
                binding.tvTitle.visibility = VISIBLE
                binding.tvTitle.text = data.title
            }

            binding.tvContent.visibility = GONE
        }

        showMedia(data)

        val hotComment = data.hotComment
        if (hotComment == null) {
            binding.clHotComment.visibility = GONE
        } else {
            // The label is a string resource followed by a full-width colon.
            binding.tvHotCommentLabel.text = context.getString(R.string.Text_1926_L) + "："
            binding.clHotComment.visibility = VISIBLE
            if (!TextUtils.isEmpty(hotComment.userAvatar)) {
                // Requests the avatar at the view's laid-out height; the default avatar is the
                // placeholder and is also used when there is no avatar URL.
                val avatarUrl = ImageUrlUtils.getAvatarUrl(hotComment.userAvatar, binding.ivHotCommentAvatar.layoutParams.height)
                ImageLoader2.displayImageWithPlaceholder(binding.ivHotCommentAvatar, avatarUrl, R.mipmap.ic_default_avatar)
            } else {
                binding.ivHotCommentAvatar.setImageResource(R.mipmap.ic_default_avatar)
            }
            binding.tvHotCommentNickname.text = hotComment.getUserNickName(context)
            binding.tvHotCommentContent.text = hotComment.content
        }
        binding.atvBottom.bindData(data)

        if (data.topic.isNullOrEmpty()) {
            binding.rvTopic.visibility = View.GONE
        } else {
            binding.rvTopic.visibility = View.VISIBLE
            // A new adapter is built on every bind, replacing the previous topic list.
            binding.rvTopic.adapter = TopicFloatAdapter(data.topic, source)
        }

        // Runs last, after cityWide is set, so the handlers see the current post.
        bindClickListeners()
    }
}
