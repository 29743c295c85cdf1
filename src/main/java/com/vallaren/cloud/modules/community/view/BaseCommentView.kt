/*
 * Shared base for a comment row: it draws the like icon and count, opens the comment menu when the
 * "more" view is long-pressed, and redraws when a like result for its comment arrives on the
 * KEY_LIKE_COMMENT channel. Subclasses supply the binding and the like and more views, and the
 * base calls each of those getters once through a lazy. setData stores the CommentBean, and the
 * like click, menu, copy, remove, report and incoming like events all read it when they run, so a
 * rebound view acts on its latest comment. Delete, report and like requests go to the host
 * activity's ArticleViewModel.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.bean.PostStatus
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.modules.community.detail.CommentActions
import com.vallaren.cloud.modules.community.detail.CommentMenuHelper
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ViewVisibilityUtils

abstract class BaseCommentView<T : ViewBinding> : ConstraintLayout, CommentActions {

    /**
     * The comment currently shown, which is null until the first setData; the like handler, the
     * menu, remove and report do nothing while it is null.
     */
    private var commentBean: CommentBean? = null

    //点赞数据
    protected lateinit var defLikeDrawable: Drawable

    /**
     * Both like drawables get bounds in initDrawables because setCompoundDrawables draws a
     * drawable with the bounds it already has, and with empty bounds the icon would not show.
     */
    protected lateinit var likedDrawable: Drawable

    private var articleViewModel: ArticleViewModel? = null
    /**
     * Time of the last like event handled by this view, used by the 100 ms duplicate filter; it is
     * updated even when the event only ends in a toast.
     */
    private var lastClickTime = 0L
    /** Lifecycle of the like observer while this view is attached; destroyed on detach. */
    private var likeLifecycle: LifecycleRegistry? = null
    /**
     * The first access to binding happens inside the base constructor through bindMoreLongClick,
     * so createBinding, getLikeView and getMoreView run before any subclass property initializer
     * and must not depend on one.
     */
    private val bindingLazy = lazy {
        createBinding();
    }

    //点赞
    abstract fun getLikeView(): TextView

    abstract fun createBinding(): T

    //更多
    abstract fun getMoreView(): View

    val binding: T
        get() = bindingLazy.value

    private val likeViewLazy = lazy {
        getLikeView()
    }
    private val moreViewLazy = lazy { getMoreView() }

    /**
     * Here observeLikeEvents returns at once because a view under construction is not attached to
     * a window yet; the real registration happens in onAttachedToWindow.
     */
    constructor(context: Context) : super(context) {
        initDrawables()
        initViewModel()
        initView()
        observeLikeEvents()
        bindMoreLongClick()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initDrawables()
        initViewModel()
        initView()
        observeLikeEvents()
        bindMoreLongClick()
    }

    private fun bindMoreLongClick() {
        moreViewLazy.value.setOnLongClickListener { v -> onMoreLongClick(v) }
    }

    /**
     * Returning true consumes the long press even when no comment is bound, so no click fires
     * after it; the menu gets the bean's isAuthor flag.
     */
    private fun onMoreLongClick(v: View?): Boolean {
        Logger.log("BaseCommentView","click commit")
        commentBean?.let {
            showMoreMenu(it.isAuthor)
        }
        return true
    }


    abstract fun initView()


    // 初始化 Drawable 资源
    private fun initDrawables() {
        defLikeDrawable = context.resources.getDrawable(R.mipmap.bbs_reply_like, null).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }

        likedDrawable = context.resources.getDrawable(R.mipmap.bbs_reply_liked, null).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    // 初始化 ViewModel
    private fun initViewModel() {
        // This is null when no activity is found for the view; setData retries it, and until a
        // view model exists, remove, report and like clicks do nothing.
        articleViewModel = ViewVisibilityUtils.getActivity(this)?.let { activity ->
            ViewModelProvider(activity as FragmentActivity).get(ArticleViewModel::class.java)
        }
    }

    // 设置点赞事件监听
    private fun observeLikeEvents() {
        // The observer is registered only while this view is attached to a window, under a
        // lifecycle of its own that detach destroys, which removes the observer. The channel
        // replays its last event to a new observer; that replay is skipped, since the event was
        // handled when it was posted.
        if (likeLifecycle != null || !isAttachedToWindow) return
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        // The owner goes straight to RESUMED so the observer is active as soon as it is
        // registered.
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        likeLifecycle = owner.lifecycle
        // The flag only drops events delivered during the observe call itself; any event arriving
        // later is handled.
        var replaying = true
        LiveEventBus.get<Pair<Int, PostStatus>>("KEY_LIKE_COMMENT")
            .observe(owner) { if (!replaying) handleLikeEvent(it) }
        replaying = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeLikeEvents()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the field lets observeLikeEvents register again on the next attach, since it
        // returns early while a registry exists.
        likeLifecycle?.currentState = Lifecycle.State.DESTROYED
        likeLifecycle = null
    }

    // 处理点赞事件
    private fun handleLikeEvent(pair: Pair<Int, PostStatus>) {
        commentBean?.let {
            // Every attached comment view receives every event on this channel, so each one
            // ignores events whose id differs from its own comment.
            if (it.id != pair.first) return

            // 忽略 100ms 内的重复事件
            if (System.currentTimeMillis() - lastClickTime < 100) {
                return
            }
            lastClickTime = System.currentTimeMillis()

            // Status -1 only shows the event's message, and the icon and count stay as they were.
            if (pair.second.currentStatus == -1) {
                // 状态为 -1 时提示消息
                ToastUtils.showText(pair.second.message.toString())
                return
            }

            // 统计
            if (pair.second.currentStatus == 1) {
                StatisticTracker.trackEvent("unlikeComment", it.id)
            } else {
                StatisticTracker.trackEvent("likeComment", it.id)
            }

            // 点赞状态
            commentBean?.apply {
                toggleAgreeState(pair.second.currentStatus)
                setLikeState(this)
            }

        }
    }

    private fun showMoreMenu(isAuth: Boolean) {
        CommentMenuHelper.showCommentMenu(context, this, isAuth);
    }

    override fun copy() {
        ClipboardUtils.copyText(commentBean?.content, context)
        ToastUtils.showTextRes(R.string.E2_1_Text_01);
    }

    protected fun onMoreClick(view: View) {
        ToastUtils.showText("more ---> click !")
    }

    override fun remove() {
        // Deletion is only requested from the view model; this view does not remove itself.
        commentBean?.apply { articleViewModel?.deleteComment(this) }
    }

    override fun report(type: Int) {
        commentBean?.apply {
            Logger.log("BaseCommentView", "type " + this.type)
            // Reports by comment id with the fixed 3 and the type chosen in the menu; the log line
            // prints the bean's own type, not that choice.
            articleViewModel?.reportContent(this.id, 3, type)
        }
    }

    open fun setData(data: CommentBean) {
        commentBean = data
        setLikeState(data)
        if (articleViewModel == null) {
            initViewModel()
        }
        // The handler reads commentBean at click time, so a rebound view needs no new state; the
        // click itself does not redraw, and the row changes only through setData or a like event.
        ViewClickUtils.setOnClick(likeViewLazy.value) {
            commentBean?.apply {
                articleViewModel?.likeComment(this.id)
            }
        }
    }

    protected fun setLikeState(data: CommentBean) {

        likeViewLazy.value.apply {
            // The icon sits in the top slot, above the count text.
            setCompoundDrawables(
                null,
                if (data.isAgrees) likedDrawable else defLikeDrawable,
                null,
                null
            )
            // Example: 3 agrees shows "3" with a 6 dp gap, while 0 shows no text and no gap,
            // leaving the icon alone.
            if (data.getAgrees() > 0) {
                compoundDrawablePadding = DensityUtils.dp2px(context, 6f)
                text = data.agrees.toString()
            } else {
                compoundDrawablePadding = DensityUtils.dp2px(context, 0f)
                text = ""
            }
        }
    }
}
