/*
 * Bottom bar for one article, showing comment, like and share counts with their tap handlers.
 * setData stores the article, fetches the activity's ArticleViewModel on first use, fills the
 * counts and like icon, and binds the like and share taps. The icon and counts change after a tap
 * only when LiveEventBus events arrive; initViews observes these for as long as the hosting
 * activity lives. Events whose id differs from the stored article's id are ignored.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.vallaren.cloud.R
import com.vallaren.cloud.common.share.ShareChannel
import com.vallaren.cloud.common.share.ShareChannelMapper
import com.vallaren.cloud.common.share.ShareContent
import com.vallaren.cloud.common.share.ShareHelper
import com.vallaren.cloud.databinding.BbsArticleBottomActionViewBinding
import com.vallaren.cloud.launch.ActivityUtils
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.bean.PostStatus
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.onViewClick
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.ClipboardUtils
import com.vallaren.widget.util.ViewVisibilityUtils
import com.vallaren.widget.util.clickWithTrigger
import common.LocaleHelper
import toast.ToastUtils

class ArticleBottomActionView : ConstraintLayout {
    private lateinit var binding: BbsArticleBottomActionViewBinding
    /**
     * Stays null while no FragmentActivity is found. In that case like taps and share results make
     * no view-model call.
     */
    private var viewModel: ArticleViewModel? = null
    /**
     * Time of the last like event handled. A repeat arriving within 100 ms of it is dropped.
     */
    private var lastLikeTime: Long = 0L

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    /**
     * Example: 523 gives "523", while 12000 goes through ColorUtils.formatNumber. Zero or a
     * negative count gives the label text or an empty string.
     */
    private fun formatCount(count: Int, @StringRes resid: Int): String {
        return when {
            // The label is shown only when LocaleHelper.isLabelShown().
            count <= 0 -> if (LocaleHelper.isLabelShown()) resources.getString(resid) else ""
            count >= 10000 -> ColorUtils.formatNumber(count, context)!!
            else -> count.toString()
        }
    }


    private fun initViews(context: Context) {
        binding = BbsArticleBottomActionViewBinding.inflate(LayoutInflater.from(context), this)
        // Listen for like/share events of the shown article while the hosting activity lives
        val activity = ViewVisibilityUtils.getActivity(this)
        if (activity != null) {
            // The observers are registered once per view, against the activity's lifecycle. A view
            // not attached to an activity gets none. The payload's first value is read as a Number
            // holding the article id, and the second as a PostStatus.
            LiveEventBus.get<Pair<*, *>>("KEY_LIKE_ARTICLE").observe(activity as FragmentActivity)
            {
                val current = article
                // The article is only set by setData, so events arriving before the first setData
                // are ignored.
                if (current != null && current.id == (it.first as Number).toInt() && it.second != null) {
                    if (System.currentTimeMillis() - lastLikeTime < 100)return@observe

                    lastLikeTime = System.currentTimeMillis()
                    article?.run {
                        // Status 2 is tracked as "like", and any other status is tracked as
                        // "unlike".
                        if ((it.second as PostStatus).currentStatus == 2
                        ) {
                            StatisticTracker.tracker.trackArticleEvent(
                                "like",
                                id,
                                type
                            )
                        } else {
                            StatisticTracker.tracker.trackArticleEvent("unlike", id, type)
                        }
                        // The status is applied to the stored bean first, so the icon and count
                        // that follow are redrawn from the updated bean.
                        toggleAgreeState((it.second as PostStatus).currentStatus)
                        setLikeState(this)
                        binding.tvLikeCount.text = formatCount(agrees, R.string.Text_2513_L)
                    }
                }
            }
            // Only the id in the pair is read; the second value is not used.
            LiveEventBus.get<Pair<*, *>>("KEY_COUNT_SHARE").observe(activity as LifecycleOwner){
                val current = article
                if (current != null && current.id == (it.first as Number).toInt()) {
                    article?.run {
                        // The share count is shown as plain digits, without the formatCount rules.
                        binding.tvShareCount.text =appendShares().toString()
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        // The provider is scoped to the activity, so each view in that activity gets the same
        // ArticleViewModel.
        viewModel = (ViewVisibilityUtils.getActivity(this) as FragmentActivity?)?.run {
            ViewModelProvider(this).get(ArticleViewModel::class.java)
        }
    }

    /**
     * Set by setData and read by the event observers.
     */
    private var article: BaseArticleBean? = null

    /**
     * 设置点赞等事件
     * */
    private fun bindActions(article: BaseArticleBean, isSelf: Boolean) {
        // The handler captures the article passed in here. Articles for which isArticle() is true
        // go to unlikeArticle, and all others go to dislikeArticle.
        binding.llLike.onViewClick {
            if (article.isArticle()) {
                viewModel?.unlikeArticle(article.id)
            } else {
                viewModel?.dislikeArticle(article.id)
            }
        }

        binding.llShare.clickWithTrigger {

            if (ActivityUtils.isInvalid(context)) return@clickWithTrigger

            shareUtil.share(
                context,
                "ArticleBottom",
                ShareContent(
                    article.getShareTitle(context),
                    ImageUrlUtils.appendQuality(article.shareImg),
                    article.getShareDesc(context),
                    article.sharesUrl
                )
            ) { channel, success, isDownload ->
                if (channel == ShareChannel.COPY) {
                    ClipboardUtils.copyText(article.sharesUrl, context)
                    ToastUtils.show(R.string.E2_1_Text_01)
                }
                // A copied link counts as shared whatever the success flag says. Only a counted
                // share reaches the view model, but every result is tracked with its flag and
                // platform.
                val sharedSuc = success!! || channel == ShareChannel.COPY
                if (sharedSuc) {
                    viewModel?.shareArticle(article.id)
                }
                StatisticTracker.tracker.trackShareResult(
                    article.id,
                    article.type,
                    sharedSuc,
                    ShareChannelMapper.toPlatform(channel)
                )
            }
            // "forward" is tracked on each tap that passes the isInvalid check, whatever the share
            // outcome.
            StatisticTracker.tracker.trackArticleEvent("forward", article.id, article.type)
        }
    }


    /**
     * Created on the first share tap and reused for later ones.
     */
    private val shareUtil: ShareHelper by lazy { ShareHelper() }

    private fun setLikeState(item: BaseArticleBean) {
        // The icon depends only on item.isAgree().
        binding.ivLike.setImageResource(if (item.isAgree()) R.mipmap.bbs_reply_liked else R.mipmap.bbs_reply_like)
    }

    fun setFooterVisible(visible: Boolean) {
        ColorUtils.setVisibility(binding.viewLine, if (visible) View.VISIBLE else View.GONE)
    }

    fun setCommentClick(click: (View) -> Unit) {
        binding.llComment.clickWithTrigger {
            click(it)
        }
    }

    fun setInputClick(click: (View) -> Unit) {
        binding.tvInput.clickWithTrigger {
            click(it)
        }
    }

    fun setData(data: BaseArticleBean) {
        this.article = data
        // The lookup is retried on each setData until an activity is found.
        if (viewModel == null) {
            initViewModel()
        }
        binding.tvCommentCount.text = formatCount(data.commentsNum, R.string.Text_2512_L)
        binding.tvLikeCount.text = formatCount(data.agrees, R.string.Text_2513_L)
        binding.tvShareCount.text = formatCount(data.shares, R.string.Text_2514_L)
        setLikeState(data)
        // The handlers are bound again on each call, with the article that was just set.
        bindActions(data, false)
    }
}
