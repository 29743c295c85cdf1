/*
 * Serves as the base view model for comment screens. It flattens top-level comments and their
 * children into one mixed list with last-item flags, and it pages child comments per parent,
 * emitting each page through commentLiveData as a (parent, children) pair. Posting a comment,
 * reply or quote goes through one shared path that shows and hides loading, toasts the outcome and
 * posts true or false on the "POST_COMMENT" event bus. Subclasses supply refreshList.
 */
package com.vallaren.cloud.modules.community.common

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bbs.bean.ChildCommentBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import repository.ActivityRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

abstract class BaseCommentViewModel(app: Application) : BaseViewModel(app) {

    private val tag = BaseCommentViewModel::class.java.simpleName

    val commentLiveData = MutableLiveData<Pair<CommentBean, List<ChildCommentBean>>>()
    /**
     * Next child page to request, keyed by parent comment id; a missing entry means page 1.
     */
    private val pageByParentId = mutableMapOf<Int, Int>()

    /**
     * The title row above a detail page's comments.
     */
    protected fun createTitleItem(@StringRes resId: Int): String = getString2(resId)

    /**
     * 设置评论列表属性，组装为界面需要的类型列表
     * @param comments 评论列表
     * @return 评论及子评论集合
     */
    protected fun getCommentList(
        comments: List<CommentBean>, hasMore: Boolean = false, offset: Int = 0
    ): List<Any> {
        val out: MutableList<Any> = mutableListOf()
        val lastIndex = comments.size - 1
        comments.forEachIndexed { index, comment ->
            comment.setLast(if (hasMore) index == lastIndex && 0 == offset else index == lastIndex)
            comment.isHotComment = hasMore
            out.add(comment)

            val child = comment.child
            if (!child.isNullOrEmpty()) {
                // Shadows the outer lastIndex, so each parent's children get their own last flag.
                val lastIndex = child.size - 1
                child.forEachIndexed { i, childComment ->
                    childComment.apply { isLast = i == lastIndex }.run {
                        parent = comment
                    }
                    out.add(childComment)
                }
            }
        }
        return out
    }

    /**
     * 加载下一页子评论
     * @param parent 父评论
     */
    fun loadChildComments(parent: CommentBean, isRefresh: Boolean = false) {
        // Refresh restarts at page 1. For example, after page 2 loads the stored value is 3; a
        // refresh requests page 1 and, on success, stores 2.
        val page = if (isRefresh) {
            pageByParentId[parent.id] = 1
            1
        } else pageByParentId[parent.id] ?: 1
        ActivityRepository.getChildComments(parent.id, page).onEach { comments ->
            if (!comments.isNullOrEmpty()) {
                // The page advances only on a non-empty result, so an empty or null page is
                // requested again on the next call.
                pageByParentId[parent.id] = page + 1
                comments.last().apply { isLast = true }
                comments.forEach { it.parent = parent }
                commentLiveData.value = Pair(parent, comments)
            }
        }.launchIn(launchScope())
    }

    fun postComment(comment: String, activityId: Int) {
        submitComment(ActivityRepository.addComment(comment, activityId))
    }

    fun postReply(comment: String, activityId: Int) {
        submitComment(ActivityRepository.addReply(comment, activityId))
    }

    fun postQuote(comment: String, activityId: Int) {
        submitComment(ActivityRepository.addQuote(comment, activityId))
    }

    /**
     * Loading is hidden both on the first successful emission and on error.
     */
    private fun submitComment(source: Flow<String>) {
        showLoading()
        source.map {
            hideLoading()
            ToastUtils.showToast(getString(R.string.E_357_C_24))
            delay(200)// 延迟后再通知评论发布成功
            // True is posted once per value the source emits, after the success toast and the
            // delay.
            LiveEventBus.get<Boolean>("POST_COMMENT").post(true)
        }.catch { e ->
            Logger.d(tag, "post comment failed ! ---> ${e.message}")
            LiveEventBus.get<Boolean>("POST_COMMENT").post(false)
            hideLoading()
            // The error toast appears only when the exception carries a message.
            e.message?.run { ToastUtils.showToast(this) }
        }.launchIn(launchScope())
    }

    abstract fun refreshList()

}
