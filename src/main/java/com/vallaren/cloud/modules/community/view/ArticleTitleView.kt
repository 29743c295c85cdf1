/*
 * Renders an article's author header: avatar, nickname, identity badges and a follow button whose
 * look reflects the article's follow state. bind fills every part from a BaseArticleBean and wires
 * the click handlers, which ask an activity-scoped ArticleViewModel to follow or unfollow. While
 * attached to a window, the view listens on a LiveEventBus follow channel and repaints the button
 * when an event names the bound article's user. The badge row is measured after a short delay so
 * the nickname's max width can be cut down to leave room for the badges.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsArticleTitleViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.bean.FollowUser
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.modules.community.dialog.FollowDialog
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils
import kotlin.Pair

class ArticleTitleView: ConstraintLayout {

    /**
     * Inflated in both constructors with this view as parent, so every other method can rely on it
     * being set.
     */
    private lateinit var binding: BbsArticleTitleViewBinding

    /**
     * Stays null when no activity can be found; calls through it are then skipped by the safe
     * calls.
     */
    private var viewModel: ArticleViewModel? = null

    private var article: BaseArticleBean? = null

    /**
     * Once set by hideFollowButton, it stays true, so later bind calls keep the button hidden even
     * for other articles.
     */
    private var followHidden = false

    /**
     * Owner of the follow observer while this view is attached to a window; destroyed on detach,
     * which removes the observer, so a discarded row is not kept until the activity ends.
     */
    private var followLifecycle: LifecycleRegistry? = null

    constructor(context: Context) : super(context) {
        initBinding()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    private fun initBinding() {
        binding = BbsArticleTitleViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * The activity must be a FragmentActivity for the cast to succeed; the ViewModel is scoped to
     * that activity, so every row in it shares one instance.
     */
    private fun initViewModel() {
        val activity = ViewVisibilityUtils.findActivity(this)
        viewModel = if (activity != null) {
            ViewModelProvider(activity as FragmentActivity).get(
                ArticleViewModel::class.java
            )
        } else {
            null
        }
    }

    private fun observeFollowUser() {
        // This runs on each attach to a window, and only subscribes when the view's context
        // resolves to an activity.
        if (followLifecycle != null) return
        val activity = ViewVisibilityUtils.findActivity(this)
        activity?.also {
            // A private owner set straight to STARTED counts as active for LiveData, so events
            // reach this view without being tied to the activity's own lifecycle.
            val owner = object : LifecycleOwner {
                override val lifecycle = LifecycleRegistry(this)
            }
            owner.lifecycle.currentState = Lifecycle.State.STARTED
            followLifecycle = owner.lifecycle
            LiveEventBus
                .get<Pair<String, FollowUser?>>("KEY_FOLLOW_USER")
                .observe(owner) { it: Pair<String, FollowUser?> ->
                    val article = article
                    // Only events whose first value equals the bound article's userId and that
                    // carry a non-null FollowUser change the row; a release call that nulls the
                    // article makes every event a no-op.
                    if (article != null && article.userId == it.first && it.second != null) {
                        article.setIsFollow(it.second!!.followType)
                        updateFollowButton(article)
                    }
                }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeFollowUser()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        followLifecycle?.currentState = Lifecycle.State.DESTROYED
        // Clearing the field lets the next attach build a new owner and subscribe again.
        followLifecycle = null
    }

    private fun updateFollowButton(data: BaseArticleBean): View {
        val btnFollow = binding.btnUserFollow
        setFollowStatus(data.getIsFollow())
        return btnFollow
    }

    /**
     * Called on every bind, so the lambdas capture the latest article; userClickable gates
     * navigation only, while the follow button always works.
     */
    private fun bindClickListeners(data: BaseArticleBean, userClickable: Boolean, from: Int) {
        // 头像
        ViewClickUtils.setOnSingleClick(
            binding.ivUserAvatar
        ) {
            if (userClickable) {
                IntentUtils.toUserHomePage(context, data.userId)
                // Only the avatar click is tracked, and only when from is 1; taps on the user info
                // area are never tracked.
                if (from == 1) {
                    StatisticTracker.trackUserAvatarClick(1)
                }
            }
        }
        // 用户信息区域
        ViewClickUtils.setOnSingleClick(
            binding.layoutUserInfo
        ) {
            if (userClickable) {
                IntentUtils.toUserHomePage(context, data.userId)
            }
        }
        // 关注
        com.vallaren.cloud.utils.ClickUtils.setOnClick(
            binding.btnUserFollow
        ) {
            // Both branches call the same followUser; following already, the call waits behind the
            // FollowDialog, which receives the listener, while not following it runs at once.
            if (data.isFollow()) {
                val onClickListener: (View?) -> Unit = { v: View? ->
                    viewModel?.followUser(data.userId)
                    StatisticTracker.trackFollow(
                        "unfollow", data.userId
                    )
                }
                val dialog = FollowDialog(
                    context, onClickListener
                )
                dialog.show()
            } else {
                viewModel?.followUser(data.userId)
                StatisticTracker.trackFollow(
                    "follow", data.userId
                )
            }
        }
    }

    /**
     * Badges whose iconImage fails isValidUrl are skipped; size takes the layout height of the
     * first added tag and is used to request icons at that size.
     */
    private fun showBadges(badges: List<BaseArticleBean.Badges>) {
        binding.ivUserIdentity.removeAllViews()
        var size = 0
        badges.forEach {
            if (ImageUrlUtils.isValidUrl(it.iconImage)) {
                val icon =
                    LayoutInflater.from(context).inflate(R.layout.zone_main_tag_item, null, false)
                val tagIv = icon.findViewById<ImageView>(R.id.tagIv)
                if (size == 0) {
                    size = tagIv.layoutParams.height
                }
                ImageLoader2.loadImage(tagIv, ImageUrlUtils.resizeImageUrl(it.iconImage, size))
                binding.ivUserIdentity.addView(icon)
            }
        }
        // With no valid badge there is nothing to make room for, so the nickname width is left as
        // it is.
        if (size == 0) return
        // The 50 ms delay gives the layout a chance to measure; if the info area still has zero
        // width, updateUserNameMaxWidth returns without change.
        postDelayed(java.lang.Runnable {
            updateUserNameMaxWidth(size, badges.size)
        }, 50L)
    }

    private fun updateUserNameMaxWidth(tagViewSize: Int, badgeCount: Int) {
        val width = binding.layoutUserInfo.width
        if (width == 0) {
            // 界面未显示
            return
        }
        val userNameMinWidth: Int = this.userNameMinWidth
        if (userNameMinWidth == 0) return
        // 宽度-头像及其margin-姓名margin-勋章标签margin-勋章标签占用宽度
        val widthNum = (width - binding.ivUserAvatar.width
                - binding.ivUserAvatar.marginStart
                - binding.ivUserAvatar.marginEnd
                - binding.tvUserName.marginStart
                - binding.tvUserName.marginEnd
                - binding.ivUserIdentity.marginStart
                - binding.ivUserIdentity.marginEnd
                - (tagViewSize * (badgeCount + 1))
                )
        // The result never drops below the width of two characters, so a crowded row still shows
        // part of the name.
        if (widthNum < userNameMinWidth) {
            binding.tvUserName.maxWidth = userNameMinWidth
        } else {
            binding.tvUserName.maxWidth = widthNum
        }
    }

    private val userNameMinWidth: Int
        // 最少显示两个字符宽度
        get() {
            // Returns 0 for empty text or a missing paint, which makes updateUserNameMaxWidth stop
            // early.
            val text = binding.tvUserName.text
            if (TextUtils.isEmpty(text)) {
                return 0
            }
            val paint = binding.tvUserName.paint
            if (paint == null) {
                return 0
            }
            // Names of one or two characters are measured whole; longer ones are measured by their
            // first two characters, and the float is truncated toward zero.
            val measureText =
                if (text.length <= 2) paint.measureText(text.toString()) else paint.measureText(
                    text.toString().substring(0, 2)
                )
            // 文字宽度取整
            return measureText.toInt()
        }

    private fun setFollowStatus(followStatus: Int) {
        // Status 2 marks the button selected without the mutual icon, 3 adds the mutual icon, and
        // any other value, such as 0 or 1, shows the unselected state.
        if (followStatus == 2) {
            binding.btnUserFollow.isSelected = true
            binding.ivMutualFollow.visibility = GONE
            binding.tvFollowStatus.text = resources.getString(R.string.E_310_C_12)
            binding.tvFollowStatus.isSelected = true
        } else if (followStatus == 3) {
            binding.btnUserFollow.isSelected = true
            binding.ivMutualFollow.visibility = VISIBLE
            binding.tvFollowStatus.text = resources.getString(R.string.Text_1956_L)
            binding.tvFollowStatus.isSelected = true
        } else {
            binding.btnUserFollow.isSelected = false
            binding.ivMutualFollow.visibility = GONE
            binding.tvFollowStatus.text = resources.getString(R.string.E_297_C_8)
            binding.tvFollowStatus.isSelected = false
        }
    }

    fun hideFollowButton() {
        followHidden = true
        // INVISIBLE keeps the button's space so the header layout does not shift; a button already
        // hidden is left as it is.
        if (binding.btnUserFollow.visibility == View.VISIBLE) {
            binding.btnUserFollow.visibility = INVISIBLE
        }
    }

    fun isFollowButtonSelected(): Boolean {
        return binding.btnUserFollow.isSelected
    }

    /** Drops the bound article, so follow events no longer update this row. */
    fun release() {
        article = null
    }

    /**
     * @param userClickable 能否点击头像和昵称
     */
    fun bind(data: BaseArticleBean, userClickable: Boolean = true, from : Int = 0) {
        article = data
        // The lookup is tried again on each bind until an activity is found.
        if (viewModel == null) {
            initViewModel()
        }

        if (!TextUtils.isEmpty(data.userAvatar)) {
            ImageLoader2.loadImage(
                binding.ivUserAvatar,
                ImageUrlUtils.resizeImageUrl(
                    data.userAvatar,
                    binding.ivUserAvatar.layoutParams.height
                )
            )
        } else {
            binding.ivUserAvatar.setImageResource(R.mipmap.ic_default_avatar)
        }

        Logger.log("ArticeTitleView：", "UserNickName：" + data.getUserNickName(context))
        binding.tvUserName.visibility = VISIBLE
        binding.tvUserName.text = data.getUserNickName(context)
        if (data.identity.isNullOrEmpty()) {
            binding.ivUserIdentity.visibility = GONE
        } else {
            binding.ivUserIdentity.visibility = VISIBLE
            showBadges(data.identity!!)
        }
        // Authors never see a follow button for themselves, and INVISIBLE here keeps the header's
        // spacing the same as rows that do show it.
        if (data.isAuthor() || followHidden) {
            binding.btnUserFollow.visibility = INVISIBLE
        } else {
            binding.btnUserFollow.visibility = VISIBLE
        }
        // Runs for every bind even when the button is invisible, so its selected state and label
        // still match the article.
        updateFollowButton(data)

        bindClickListeners(data, userClickable, from)
    }
}
