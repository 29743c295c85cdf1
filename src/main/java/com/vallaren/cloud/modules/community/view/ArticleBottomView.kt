/*
 * Renders the footer of a community post: publish time, an IP-city label, and comment, like and
 * share counts with their click actions. bind stores the bean and fills the views; setLikeState
 * and updateShareCount later redraw parts of that same stored bean when bus events arrive. The
 * view gets ArticleViewModel from the host FragmentActivity, and like and share clicks only call
 * into that view model. Event observers follow the activity's lifecycle, are added at most once
 * per view, and act on whichever bean was bound last.
 */
package com.vallaren.cloud.modules.community.view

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
import com.vallaren.cloud.databinding.BbsArticleBottomViewBinding
import com.vallaren.cloud.launch.ActivityUtils
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.bean.PostStatus
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.modules.community.detail.MomentDetailActivity
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.ClipboardUtils
import com.vallaren.widget.util.ViewVisibilityUtils
import com.vallaren.widget.util.ViewClickUtils as WidgetViewClickUtils
import java.math.RoundingMode
import java.text.DecimalFormat

class ArticleBottomView : ConstraintLayout {

    private lateinit var binding: BbsArticleBottomViewBinding
    /**
     * Stays null when no host activity is found; every call through it is null-safe, so clicks
     * then reach no view model.
     */
    private var viewModel: ArticleViewModel? = null
    /**
     * Last bound bean; the bus observers read this field, so rebinding a recycled view sends later
     * events to the new item.
     */
    private var bean: BaseArticleBean? = null
    private lateinit var defLikeDrawable: Drawable
    private lateinit var likedDrawable: Drawable
    private val shareUtil: ShareHelper by lazy { ShareHelper() }
    /**
     * Time the last like event was handled, used by the 100 ms duplicate check in observeEvents.
     */
    private var lastLikeTime = 0L
    /**
     * Set on first registration so a view that is bound again does not add a second pair of
     * observers.
     */
    private var eventsObserved = false
    private val countFormat = DecimalFormat("0.0").apply {
        roundingMode = RoundingMode.FLOOR
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    /**
     * Zero or negative shows no text, 1 to 9999 shows the plain number (42 gives "42"), and 10000
     * or more is passed to ColorUtils.formatCount, whose result is asserted non-null.
     */
    private fun formatCount(count: Int): String {
        return when {
            count <= 0 -> ""
            count >= 10000 -> ColorUtils.formatCount(count, context)!!
            else -> count.toString()
        }
    }

    private fun loadLikeDrawables() {
        // setCompoundDrawables draws with the drawable's existing bounds, so without setBounds the
        // icon would have no size.
        defLikeDrawable = context.resources.getDrawable(R.mipmap.bbs_reply_like, null).also {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        }
        likedDrawable = context.resources.getDrawable(R.mipmap.bbs_reply_liked, null).also {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        }
    }

    private fun initView() {
        // The binding must exist before bind or setLikeState run, since every view update goes
        // through it.
        binding = BbsArticleBottomViewBinding.inflate(LayoutInflater.from(context), this)
        loadLikeDrawables()
        initViewModel()
    }

    private fun initViewModel() {
        // If the activity found is not a FragmentActivity, the cast below throws; if none is
        // found, viewModel stays null and bind tries again.
        val activity = ViewVisibilityUtils.findActivity(this)
        if (activity != null) {
            // Activity-scoped, so this view shares one ArticleViewModel with the rest of the
            // screen.
            viewModel = ViewModelProvider(activity as FragmentActivity).get(ArticleViewModel::class.java)
        }
    }

    /**
     * Observers live for the activity's lifetime, not the view's. They are registered once, by the
     * first call to bind that does not hide the social UI.
     */
    private fun observeEvents() {
        val activity = ViewVisibilityUtils.findActivity(this)
        if (activity != null && !eventsObserved) {
            eventsObserved = true
            val fragmentActivity = activity as FragmentActivity
            LiveEventBus.get<Pair<Int, PostStatus>>("KEY_LIKE_ARTICLE")
                .observe(fragmentActivity) {
                    // Events carry a post id in first; events for any other id are dropped.
                    bean?.let { item ->
                        if (item.id == it.first && it.second != null) {
                            // Ignore duplicate events arriving within 100 ms
                            if (System.currentTimeMillis() - lastLikeTime < 100) {
                                return@observe
                            }
                            lastLikeTime = System.currentTimeMillis()
                            val postStatus = it.second!!
                            bean?.let { bean ->
                                if (postStatus.currentStatus == 2) {
                                    StatisticTracker.trackAction("like", bean.id, bean.type)
                                } else {
                                    StatisticTracker.trackAction("unlike", bean.id, bean.type)
                                }
                                // The model is updated first because setLikeState reads isAgree
                                // and agrees from it.
                                bean.toggleAgreeState(postStatus.currentStatus)
                                setLikeState(bean)
                            }
                        }
                    }
                }

            LiveEventBus.get<Pair<Int, PostStatus>>("KEY_COUNT_SHARE")
                .observe(fragmentActivity) {
                    bean?.let { item ->
                        if (item.id == it.first ) {
                            updateShareCount(item)
                        }
                    }
                }
        }
    }

    /**
     * onlyReply stops bindActions from setting a comment click; hideSocialUI hides the three
     * counters and skips observer registration.
     */
    fun bind(bean: BaseArticleBean, onlyReply: Boolean = false, hideSocialUI: Boolean = false, showTime: Boolean = true) {
        this.bean = bean
        // Covers a view built before it was attached to an activity, when the constructor's lookup
        // found none.
        if (viewModel == null) {
            initViewModel()
        }

        binding.tvBbsReplyDate.text = DateUtils.formatTime(bean.publishTime, context)
        // A null or blank city gives empty text instead of a label with nothing after it.
        binding.tvIpCity.text =
            if (bean.ipCity.isNullOrBlank()) {
                ""
            } else {
                "${resources.getString(R.string.Text_2503_L)} ${bean.ipCity}"
            }
        binding.tvBbsReplyComment.text = formatCount(bean.commentsNum)
        binding.tvBbsReplyShare.text = formatCount(bean.shares)
        if (hideSocialUI) {
            ViewVisibilityUtils.hide(binding.tvBbsReplyComment)
            ViewVisibilityUtils.hide(binding.tvBbsReplyLike)
            ViewVisibilityUtils.hide(binding.tvBbsReplyShare)
        } else {
            binding.tvBbsReplyComment.visibility = View.VISIBLE
            binding.tvBbsReplyLike.visibility = View.VISIBLE
            binding.tvBbsReplyShare.visibility = View.VISIBLE
            // Only this branch registers observers, so a view only ever bound with hideSocialUI
            // true never reacts to like or share events.
            observeEvents()
        }

        setLikeState(bean)
        bindActions(bean, onlyReply)
    }

    /**
     * When fromReplyList is true, this method sets no comment click, which leaves room for one
     * given through setCommentClick.
     */
    private fun bindActions(bean: BaseArticleBean,  fromReplyList: Boolean = false) {
        if (!fromReplyList) {
            ViewClickUtils.click(binding.tvBbsReplyComment) {
                // isArticle picks the detail screen; both open scrolled to the comments.
                if (bean.isArticle) {
                    ArticleDetailActivity.openWithOptions(context, bean.id, scrollToComment = true)
                } else {
                    MomentDetailActivity.startWithOptions(context, bean.id, scrollToComment = true)
                }
                StatisticTracker.trackAction("comment", bean.id, bean.type)
            }
        }
        // The icon and count are not changed here; in this class they change only through the
        // KEY_LIKE_ARTICLE observer.
        ViewClickUtils.click(binding.tvBbsReplyLike) {
            if (bean.isArticle) {
                viewModel?.unlikeArticle(bean.id)
            } else {
                viewModel?.dislikeArticle(bean.id)
            }
        }
        WidgetViewClickUtils.click(binding.tvBbsReplyShare) {
            // When interceptLogin returns true, the share sheet is not shown and nothing is
            // tracked.
            if (ActivityUtils.interceptLogin(context)) {
                return@click
            }
            val shareItem = ShareContent(
                bean.getShareTitle(context),
                ImageUrlUtils.appendQuality(bean.shareImg),
                bean.getShareDesc(context),
                bean.sharesUrl
            )
            shareUtil.share(context, "ArticleBottom", shareItem) { channel, share, isCollect ->
                if (channel == ShareChannel.COPY) {
                    ClipboardUtils.copy(bean.sharesUrl, context)
                    ToastUtils.showToast(R.string.E2_1_Text_01)
                }
                // A copy counts as a share even when share is false; for example COPY with share
                // false still calls shareArticle and tracks true.
                val reportShare = share!! || (channel == ShareChannel.COPY)
                if (reportShare) {
                    // The displayed count is not changed here; it changes when a KEY_COUNT_SHARE
                    // event for this id reaches updateShareCount.
                    viewModel?.shareArticle(bean.id)
                }
                StatisticTracker.trackShare(bean.id, bean.type, reportShare, ShareChannelMapper.toPlatform(channel))
            }
            // Tracked on every share tap that passes the login check, whatever channel is then
            // picked.
            StatisticTracker.trackAction("forward", bean.id, bean.type)
        }
    }

    private fun updateShareCount(bean: BaseArticleBean) {
        // Writes the raw number, not formatCount output, so counts of 10000 or more are not
        // shortened and zero shows as "0".
        binding.tvBbsReplyShare.text = bean.appendShares().toString()
    }

    private fun setLikeState(bean: BaseArticleBean) {
        // The icon goes in the left slot; the other three slots are cleared.
        binding.tvBbsReplyLike.setCompoundDrawables(
            if (bean.isAgree) likedDrawable else defLikeDrawable,
            null,
            null,
            null,
        )
        binding.tvBbsReplyLike.text = formatCount(bean.agrees)
    }

    /**
     * bindActions sets its own comment click unless bind was called with onlyReply true.
     */
    fun setCommentClick(click: (View) -> Unit) {
        WidgetViewClickUtils.click(binding.tvBbsReplyComment, listener = click)
    }
}
