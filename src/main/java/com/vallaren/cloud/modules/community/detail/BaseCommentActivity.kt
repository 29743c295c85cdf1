/*
 * Provides a base activity for detail pages that have a bottom comment bar, leaving the list, the
 * input view, the optional bottom bar and the page's comment type to subclasses. Event-bus
 * messages switch the input into reply mode for a tapped comment, clear it after a successful
 * post, refresh the list after a removal and append a comment's next child page. The send button
 * reads the shared isRootComment and parentCommentId state to pick which view-model post call to
 * make. resetInput and the keyboard-hide listener return that state to the page default.
 */
package com.vallaren.cloud.modules.community.detail

import android.os.Bundle
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import toast.ToastUtils
import com.chad.library.adapter.base.BaseBinderAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.common.BaseCommentViewModel
import com.vallaren.cloud.modules.community.view.ArticleDetailBottomView
import com.vallaren.cloud.modules.community.view.CommentInputView
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.keyboard.KeyboardUtils as KeyboardListenerUtils
import com.vallaren.view.touch.TouchUtils

/**
 * 底部评论
 */
abstract class BaseCommentActivity<VB : ViewBinding, VM : BaseCommentViewModel> : BaseMVVMActivity<VB, VM>() {

    /**
     * These are the codes getParentType is compared against on send: article maps to postComment,
     * moment maps to postQuote, and any other value, comment included, maps to postReply.
     */
    companion object {
        const val PARENT_TYPE_ARTICLE = 2001
        const val PARENT_TYPE_MOMENT = 2002
        const val PARENT_TYPE_COMMENT = 2003
    }

    protected val logTag = BaseCommentActivity::class.java.simpleName


    @get:JvmName("parentTypeProperty")
    private val parentType by lazy {
        getDefaultParentType()
    }

    /**
     * 默认的父id（根评论时使用）
     */
    protected abstract fun getDefaultParentType(): Int

    /**
     * 根据传入的文章、时光探索列表返回评论类型
     *
     */
    protected abstract fun getParentType(): Int

    // 是否是根评论(点击评论出输入框)
    private var isRootComment = true

    // 输入框状态（默认为根评论的）
    protected var parentCommentId = 0

    // 是否在回复子评论
    protected var isReplySubComment = false

    // 底部点击空白区域是否需要键盘消失
    protected var isDispatchTouch = false

    // 底部评论控件
    private val commentInputView by lazy {
        createInputView()
    }


    // 评论信息
    private val recyclerView by lazy {
        createRecyclerView()
    }

    /**
     * Stays null unless a subclass overrides createBottomView, so every showActionBar call goes
     * through a safe call.
     */
    private val bottomView: ArticleDetailBottomView? by lazy {
        createBottomView()
    }

    /**
     * This is true only between onResume and onStop, so the removal toast and the action-bar
     * reveal happen only on the page in front.
     */
    private var isResume = false

    /**
     * Only ACTION_DOWN is checked, against raw screen coordinates, and a tap on the edit text or
     * send button keeps the keyboard open. The event always continues to super, so the tapped view
     * still receives it.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        //处理软键盘的显示与消失
        if (isDispatchTouch && event != null && event.action == MotionEvent.ACTION_DOWN) {
            if (!TouchUtils.isPointInView(
                    commentInputView.editText,
                    event.rawX.toInt(),
                    event.rawY.toInt()
                ) && !TouchUtils.isPointInView(
                    commentInputView.sendComment,
                    event.rawX.toInt(),
                    event.rawY.toInt()
                )
            ) {
                //如果不在输入框
                ColorUtils.hideKeyboard(commentInputView.editText)
            }
        }

        return super.dispatchTouchEvent(event)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isDispatchTouch = true
        // The reply target starts at the subclass default, which is the same value resetInput
        // restores.
        parentCommentId = getDefaultParentType()
        KeyboardListenerUtils.addListener(this, object : KeyboardListenerUtils.KeyboardListener {
            override fun onKeyboardShow(keyboardHeight: Int) {

            }

            // With an empty draft, reply mode is dropped so the next send goes to the root target.
            // A non-empty draft keeps its reply target.
            override fun onKeyboardHide(keyboardHeight: Int) {
                if (commentInputView.getComment().isNullOrEmpty()) {
                    // 为空则恢复默认评论
                    resetInput()
                }
                Logger.info(
                    logTag,
                    "keyBoardHide ---> ${isRootComment}  ----  $parentCommentId"
                )
            }
        })

        subscribeEvents()
        setupEditView()
    }

    /**
     * 创建RecyclerView
     */
    protected abstract fun createRecyclerView(): RecyclerView

    /**
     *  输入控件
     */
    protected abstract fun createInputView(): CommentInputView

    /**
     * 底部操作栏
     */
    protected open fun createBottomView(): ArticleDetailBottomView? = null

    private fun setupEditView() {
        // 发表评论
        commentInputView.setSendClickListener {
            // For example, on an article page with no reply in progress, this calls
            // postComment(text, default id). After a comment is tapped, every send uses postReply
            // with that comment's id until the input is reset.
            if (isRootComment) {
                when (getParentType()) {
                    PARENT_TYPE_ARTICLE -> {
                        viewModel.postComment(commentInputView.getComment(), parentCommentId)
                    }

                    PARENT_TYPE_MOMENT -> {
                        viewModel.postQuote(commentInputView.getComment(), parentCommentId)
                    }

                    else -> {
                        viewModel.postReply(commentInputView.getComment(), parentCommentId)
                    }
                }
            } else {
                viewModel.postReply(commentInputView.getComment(), parentCommentId)
            }
        }
    }

    /**
     * The tapped comment's id becomes the post target, and its author's nickname becomes the hint.
     * The action bar, focus and keyboard steps run 50 ms later on the edit text's queue.
     */
    private fun expandInputView(item: CommentBean, isChildComment: Boolean) {
        parentCommentId = item.id
        isRootComment = false
        isReplySubComment = isChildComment
        commentInputView.setInputHint(item.getUserNickName(this))
        commentInputView.editText.postDelayed({
            bottomView?.showActionBar()
            commentInputView.editText.requestFocus()
            commentInputView.showKeyboard()
        }, 50)
    }

    private fun subscribeEvents() {
        // 回复评论
        LiveEventBus.get("key_comment_click")
            .observe(this) {
                // The payload must be a Pair of (comment, isChild), or the cast throws.
                val event = it as Pair<CommentBean, Boolean>
                expandInputView(event.first, event.second)
            }

        LiveEventBus.get("POST_COMMENT")
            .observe(this) {
                // Only a true payload clears the draft and resets to root mode. A false payload
                // leaves the text in place.
                if (it as Boolean) {
                    commentInputView.apply {
                        clearComment()
                        this@BaseCommentActivity.resetInput()
                        hideKeyboard()
                    }
                }
            }

        LiveEventBus.get("REMOVE_COMMENT")
            .observe(this) {
                Logger.debug(logTag, "remove  refresh page")
                if (isResume) {
                    ToastUtils.show(resources.getString(R.string.E_366_L))
                }
                // The refresh runs whether or not the page is visible; only the toast is gated on
                // isResume.
                viewModel.refreshList()
            }

        // 监听动态emptyview 的点击事件
        LiveEventBus.get("key_detail_empty_btn_click")
            .observe(this) {
                if (isResume) {
                    bottomView?.showActionBar()
                }
            }

        // 监听评论列表加载更多点击
        LiveEventBus.get("COMMENT_LOAD_MORE_CLICK")
            .observe(this) {
                // The payload must be a CommentBean, whose next child page the view model loads.
                if (isLoadMoreEnabled()) viewModel.loadChildComments(it as CommentBean)
            }


        // 监听子评论数据刷新
        viewModel.commentLiveData.observe(this) {
            val parentComment = it.first
            val childList = it.second

            val adapter = createRecyclerView().adapter as BaseBinderAdapter
            val subList = parentComment.child

            // If the parent has no children loaded yet, there is no anchor row to insert after, so
            // the page is ignored.
            if (subList.isNullOrEmpty()) {
                return@observe
            }
            // This finds the current last child in the adapter's flat data. For example, if it
            // sits at data index 5 with 1 header, row 6 is redrawn and the new children are
            // inserted from data index 6.
            val index =
                adapter.data.indexOf(subList[subList.lastIndex])
            // The old last child loses its isLast mark. The parent's child list is extended so
            // that it matches the rows the adapter now holds.
            subList[subList.lastIndex].isLast = false
            subList.addAll(childList)
            adapter.notifyItemChanged(index + adapter.headerLayoutCount)

            // 在父条目后添加新的子评论
            adapter.addData(index + 1, childList)
        }
    }

    /**
     * This returns to root mode: sends go to the default target with the default hint.
     */
    private fun resetInput() {
        isRootComment = true
        parentCommentId = getDefaultParentType()
        commentInputView.setDefaultHint()
    }

    /**
     * 页面是否可以评论
     */
    protected abstract fun isCommentEnabled(): Boolean

    /**
     * Whether a "load more" click under a comment loads that comment's next child page here; a page
     * that pages its list itself turns it off.
     */
    protected open fun isLoadMoreEnabled(): Boolean = true



    /**
     * 标题
     */
    abstract override fun getTitleText(): String

    override fun onResume() {
        super.onResume()
        // This enables the visible-only toast and action-bar handling.
        isResume = true
    }

    override fun onStop() {
        super.onStop()
        // The flag is cleared on stop rather than pause, so a paused but still visible page still
        // counts as in front.
        isResume = false
    }

}
