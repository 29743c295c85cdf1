/*
 * Renders an article card's bottom bar: topic chips, comment count, share count and a like toggle,
 * and wires their clicks. Construction inflates the layout, loads both like icons, resolves the
 * activity-scoped ArticleViewModel and subscribes to like and share events on LiveEventBus.
 * bindData stores the article, fills the labels through formatCount and setLikeState, then
 * attaches click handlers through bindActions. The event callbacks act only on the last bound
 * article, so nothing updates before bindData runs. The like click only calls
 * viewModel.likeArticle; the icon and count change when a matching KEY_LIKE_ARTICLE event arrives.
 */
package com.vallaren.cloud.modules.community.bbs.circle.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.common.share.ShareChannel
import com.vallaren.cloud.common.share.ShareChannelMapper
import com.vallaren.cloud.common.share.ShareContent
import com.vallaren.cloud.common.share.ShareHelper
import com.vallaren.cloud.databinding.BbsActiveBottomViewBinding
import com.vallaren.cloud.launch.ActivityUtils
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.bean.PostStatus
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.modules.community.detail.ActivititesDetailsActivity
import com.vallaren.cloud.modules.community.topic.TopicFloatAdapter
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.widget.util.click
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ViewVisibilityUtils
import com.vallaren.widget.util.clickWithInterval

class ActiveBottomView : ConstraintLayout {

    private lateinit var binding: BbsActiveBottomViewBinding;

    /**
     * Stays null when no activity is found from this view; bindData tries to resolve it again.
     */
    private var viewModel: ArticleViewModel? = null

    /**
     * The article from the latest bindData call; both event observers compare incoming ids against
     * it.
     */
    private var article: BaseArticleBean? = null

    private val shareHelper: ShareHelper by lazy { ShareHelper() }
    private lateinit var defLikeDrawable: Drawable
    private lateinit var likedDrawable: Drawable

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    /**
     * Examples: 0 or a negative count gives "" so only the icon shows, 9999 gives "9999", and
     * 10000 or more is formatted by ColorUtils.formatNumber, whose result is force-unwrapped.
     */
    private fun formatCount(count: Int): String {
        return when {
            count <= 0 -> ""
            count >= 10000 -> ColorUtils.formatNumber(count, context)!!
            else -> count.toString()
        }
    }

    /**
     * setCompoundDrawables draws with the bounds already on the drawable, so the bounds are set
     * here; without them the icons would have zero size.
     */
    private fun loadLikeDrawables() {
        defLikeDrawable = context.resources.getDrawable(R.mipmap.bbs_reply_like, null)
        defLikeDrawable.setBounds(0, 0, defLikeDrawable.minimumWidth, defLikeDrawable.minimumHeight)
        likedDrawable = context.resources.getDrawable(R.mipmap.bbs_reply_liked, null)
        likedDrawable.setBounds(0, 0, likedDrawable.minimumWidth, likedDrawable.minimumHeight)
    }

    /**
     * Called from both constructors. The observers registered here follow the activity's
     * lifecycle, not this view's.
     */
    private fun initBinding() {
        binding = BbsActiveBottomViewBinding.inflate(LayoutInflater.from(context), this);
        loadLikeDrawables()
        initViewModel()
        observeEvents()
    }

    private fun initViewModel() {
        val activity = ViewVisibilityUtils.findActivity(this)
        viewModel = if (activity != null) {
            // The host must be a FragmentActivity. ViewModelProvider scopes the model to the
            // activity, so views in the same activity share one instance.
            ViewModelProvider(activity as FragmentActivity).get(
                ArticleViewModel::class.java
            )
        } else {
            null
        }
    }

    /**
     * Each constructed view adds its own pair of observers.
     */
    private fun observeEvents() {
        val activity = ViewVisibilityUtils.findActivity(this)
        (activity as FragmentActivity?)?.let { fragmentActivity ->
            LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_LIKE_ARTICLE").observe(fragmentActivity) { pair ->
                article?.apply {
                    // Reacts only when the event's id matches the bound article and a status is
                    // present.
                    if (this.id == pair.first as Int && pair.second != null) {
                        // 防抖
                        if (System.currentTimeMillis() - lastLikeTime < 100) {
                            return@apply
                        }
                        // The time is stored only after the check passes. Events at 1000, 1050 and
                        // 1120 ms: the first is handled, the second is dropped, and the third is
                        // handled because 120 ms have passed since 1000.
                        lastLikeTime = System.currentTimeMillis()
                        article?.apply {
                            // Status 2 is tracked as a like; any other value is tracked as an
                            // unlike.
                            if ((pair.second as PostStatus).currentStatus == 2) {
                                StatisticTracker.tracker.track("like", this.id, 3)
                            } else {
                                StatisticTracker.tracker.track("unlike", this.id, 3)
                            }
                            toggleAgreeState((pair.second as PostStatus).currentStatus)
                            setLikeState(this)
                        }
                    }
                }
            }
            // Share events only refresh the share label of the matching article.
            LiveEventBus.get<Pair<Int, Any?>>("KEY_COUNT_SHARE").observe(fragmentActivity) { pair ->
                article?.apply {
                    if (this.id == pair.first as Int) {
                        updateShareText(this)
                    }
                }

            }
        }
    }

    /**
     * Holds the time of the last like event that was handled, for the 100 ms check above.
     */
    private var lastLikeTime: Long = 0;
    /**
     * goneGroupInfo is passed on to the detail screen opened from the comment button; position
     * goes to TopicFloatAdapter.
     */
    fun bindData(data: BaseArticleBean, goneGroupInfo: Boolean = false, position: Int = 0) {
        if (data.topic.isNullOrEmpty()) {
            binding.topicList?.apply {
                ViewVisibilityUtils.hide(this)
            }
        } else {
            binding.topicList?.apply {
                ViewVisibilityUtils.show(this)
                adapter = TopicFloatAdapter(data.topic, position)
            }
        }
        article = data
        binding.commentView.text = formatCount(data.commentsNum)
        binding.shareView.text = formatCount(data.shares)
        // With no count the text is empty, so the padding is removed to keep the icon from being
        // offset.
        binding.shareView.compoundDrawablePadding = if (data.shares <= 0) 0 else DensityUtils.dpToPx(context, 6f)
        // Tries again in case the constructor found no activity.
        if (viewModel == null) {
            initViewModel()
        }
        setLikeState(data)
        // Handlers are installed again on each bind and capture this data.
        bindActions(data, goneGroupInfo)
    }

    private fun bindActions(data: BaseArticleBean, goneGroupInfo: Boolean) {
        binding.commentView.click {
            ActivititesDetailsActivity.startWithOptions(
                context,
                data.id,
                false,
                true,
                goneGroupInfo
            )
            StatisticTracker.tracker.track("comment", data.id, 3)
        }

        // No local state changes here; the UI waits for the like event.
        binding.likeView.click {
            viewModel?.let {
                it.likeArticle(data.id)
            }
        }

        binding.shareView.clickWithInterval {
            // Sharing is skipped when the host activity is not usable.
            if (ActivityUtils.isActivityInvalid(context)) {
                return@clickWithInterval
            }

            val shareContent = ShareContent(
                data.getShareTitle(context),
                ImageUrlUtils.appendQuality(data.shareImg),
                data.getShareDesc(context),
                data.sharesUrl
            )
            shareHelper.share(context, "ArticleBottom", shareContent) { channel, result, _ ->
                if (channel == ShareChannel.COPY) {
                    ClipboardUtils.copy(data.sharesUrl, context)
                    ToastUtils.show(R.string.E2_1_Text_01)
                }
                // A copy counts as shared even when the helper reports false. COPY with result
                // false gives true; WECHAT-like channels with false give false.
                var isShared = result!! || channel == ShareChannel.COPY
                if (isShared) {
                    viewModel?.let {
                        viewModel?.shareArticle(data.id)
                    }
                }
                StatisticTracker.tracker.trackShare(
                    data.id,
                    3,
                    isShared,
                    ShareChannelMapper.SharePlatformMapper.getPlatform(channel)
                )
            }
            // Tracked on every tap that passes the activity check, before and whatever the share
            // outcome.
            StatisticTracker.tracker.track("forward", data.id, 3)
        }
    }

    private fun updateShareText(data: BaseArticleBean) {
        // Unlike bindData, this label is not passed through formatCount, so the empty and
        // large-number formats do not apply.
        binding.shareView.text = data.appendShares().toString()
    }

    /**
     * The icon follows isAgree; the count uses formatCount, so zero likes shows only the icon.
     */
    private fun setLikeState(data: BaseArticleBean) {
        binding.likeView.apply {
            val drawable = if (data.isAgree) likedDrawable else defLikeDrawable
            setCompoundDrawables(
                drawable,
                null,
                null,
                null
            )
            text = formatCount(data.agrees)
        }
    }

    /**
     * 设置评论点击事件
     */
    fun setCommentClick(click: (View) -> Unit){
        // Passes the clicked view to the caller, with a click-interval guard.
        binding.commentView.clickWithInterval {
            click(it)
        }
    }
}
