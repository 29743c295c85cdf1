/*
 * Turns article, comment and user actions into results posted on LiveEventBus keys, so screens
 * learn the outcome by observing a key rather than from a return value. Most methods take a flow
 * from ArticleRepository or ActivitiesApi, post its value inside map, and start it in uiScope with
 * launchIn. A catch step handles failures. In most of them it shows a toast and posts a null
 * status. reportContent runs through the base class's launchFlow, and blockUser uses a callback
 * instead of a flow.
 */
package com.vallaren.cloud.modules.community.common

import android.app.Application
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.bean.FollowUser
import com.vallaren.cloud.modules.community.bean.PostStatus
import com.vallaren.cloud.modules.community.myself.bean.BlackUserBean
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.liveeventbus.LiveEventBus
import http.HttpResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import api.ActivitiesApi
import repository.ArticleRepository
import toast.ToastUtils
class ArticleViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Observers of KEY_COLLECT_ARTICLE get Pair(articleId, status) on success and Pair(articleId,
     * null) on failure, so a null second value means the request ended without a result.
     */
    fun collectArticle(articleId: Int) {
        ArticleRepository.collectArticle(articleId).map {
            LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_COLLECT_ARTICLE").post(Pair(articleId, it))
        }.catch {
            ToastUtils.show(it.message.toString())
            LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_COLLECT_ARTICLE").post(Pair(articleId, null))
        }.launchIn(uiScope)

    }

    fun shareArticle(articleId: Int) {
        ArticleRepository.shareArticle(articleId).map {
            LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_COUNT_SHARE").post(Pair(articleId, it))
        }.catch {
            ToastUtils.show(it.message.toString())
            LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_COUNT_SHARE").post(Pair(articleId, null))
        }.launchIn(uiScope)
    }

    /**
     * On failure this only shows a toast and posts nothing, so KEY_FOLLOW_USER observers only ever
     * receive successful results.
     */
    fun followUser(uid: String) {
        ActivitiesApi.getInstance().followUser(uid).map {
            LiveEventBus.get<Pair<String, FollowUser>>("KEY_FOLLOW_USER").post(Pair(uid, it))
        }.catch {
            ToastUtils.show(it.message.toString())
        }.launchIn(uiScope)
    }

    /**
     * likeArticle, unlikeArticle and dislikeArticle all post on KEY_LIKE_ARTICLE with the same
     * pair shape, so an observer cannot tell from the key which action produced an event.
     */
    fun likeArticle(articleId: Int) {
        ArticleRepository.likeArticle(articleId).map {
            LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_LIKE_ARTICLE").post(Pair(articleId, it))
        }.catch {
            ToastUtils.show(it.message.toString())
            LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_LIKE_ARTICLE").post(Pair(articleId, null))
        }.launchIn(uiScope)
    }

    fun unlikeArticle(articleId: Int) {
        ArticleRepository.unlikeArticle(articleId).map {
            LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_LIKE_ARTICLE").post(Pair(articleId, it))
        }.catch {
            ToastUtils.show(it.message.toString())
            LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_LIKE_ARTICLE").post(Pair(articleId, null))
        }.launchIn(uiScope)
    }

    /**
     * This never posts a null status. A null result becomes PostStatus(-1, B44_Text_01) and a
     * failure becomes PostStatus(-1, the exception message). No toast is shown here, so the
     * KEY_LIKE_COMMENT observer must surface the error itself.
     */
    fun likeComment(commentId: Int) {
        ArticleRepository.likeComment(commentId).map {
            LiveEventBus.get<Pair<Int, PostStatus>>("KEY_LIKE_COMMENT").post(Pair(commentId, it
                ?: PostStatus(-1, getAppInstance().getString(R.string.B44_Text_01))))
        }.catch {
            LiveEventBus.get<Pair<Int, PostStatus>>("KEY_LIKE_COMMENT").post(Pair(commentId, PostStatus(-1, it.message)))
        }.launchIn(uiScope)
    }

    fun dislikeArticle(articleId: Int) {
        ArticleRepository.dislikeArticle(articleId).map {
            LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_LIKE_ARTICLE").post(Pair(articleId, it))
        }.catch {
            ToastUtils.show(it.message.toString())
            LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_LIKE_ARTICLE").post(Pair(articleId, null))
        }.launchIn(uiScope)
    }

    fun deleteComment(comment: CommentBean) {
        ArticleRepository.deleteComment(comment.id).map {
            // Tracking runs inside map, so the event is recorded only when the delete flow emits,
            // just before the bean is posted for removal from lists.
            StatisticTracker.trackEvent("deleteComment", comment.id)
            LiveEventBus.get<CommentBean>("REMOVE_COMMENT").post(comment)
        }.catch {
            ToastUtils.show(it.message.toString())
        }.launchIn(uiScope)
    }

    fun removeContent(articleId: Int) {
        ArticleRepository.removeContent(articleId).map {
            LiveEventBus.get<Boolean>("REMOVE_CONTENT").post(true)
        }.catch {
            ToastUtils.show(it.message.toString())
        }.launchIn(uiScope)
    }

    /**
     * This returns the same repository flow that removeContent starts, but it does not launch it.
     * The caller collects it and handles errors, and no REMOVE_CONTENT event is posted.
     */
    fun getContentFlow(articleId: Int): Flow<String> {
        return ArticleRepository.removeContent(articleId)
    }

    fun reportContent(articleId: Int,content:Int, reason: Int) {
        // transform shows the success toast, posts true and emits Unit, so launchFlow receives a
        // value. On failure, catch posts false without a toast of its own.
        launchFlow(ArticleRepository.reportContent(articleId, content,reason).transform {
            showToast(getString(R.string.Text_1021_L))
            LiveEventBus.get<Boolean>("REPORT_CONTENT").post(true)
            emit(Unit)
        }.catch {
            LiveEventBus.get<Boolean>("REPORT_CONTENT").post(false)
        })
    }

    fun blockUser(userId: String) {
        ActivitiesApi.getInstance().blockUser(userId, object : HttpCallback<BlackUserBean>() {
            override fun onSuccess(result: HttpResult<BlackUserBean>) {
                LiveEventBus.get<Boolean>("BLOCK_USER").post(true)
            }

            // On error, LOGOFF_USER is posted before BLOCK_USER false, so observers of both keys
            // receive them in that order.
            override fun onError(msg: String, code: Int) {
                LiveEventBus.get<Boolean>("LOGOFF_USER").post(true)
                LiveEventBus.get<Boolean>("BLOCK_USER").post(false)
            }
        })
    }
}
