/*
 * Loads an article's comments page by page from ActivityRepository.oneId and publishes them
 * through two live events: one for the whole comment bean and one for just the comment list. Both
 * load methods record the article id and request the current page. collectFile then posts the
 * result and decides whether to advance that page. Failures hide loading, show a toast and are
 * logged.
 */
package com.vallaren.cloud.modules.community.detail.model

import android.app.Application
import toast.ToastUtils
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.bbs.bean.TotalCommentBean
import com.vallaren.cloud.modules.community.common.BaseCommentViewModel
import com.vallaren.log.NiuLog as Logger
import repository.ActivityRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn

class AllCommentViewModel(app: Application) : BaseCommentViewModel(app) {

    private val logTag = "ArticleDetailViewModel"

    val totalCommentData = SingleLiveEvent<TotalCommentBean>()
    val commentListData = SingleLiveEvent<List<CommentBean>>()

    /**
     * Next page to request. It starts at 1, is advanced by collectFile after a load that returned
     * data, and is reset by refreshList.
     */
    var page = 1
    /**
     * Remembered so refreshList can reload the same article. It stays 0 until a load method has
     * been called.
     */
    private var articleId = 0

    override fun refreshList() {
        // After two successful loads page is 3. Resetting it here makes the reload request page 1
        // again, and the reload then moves it to 2.
        page = 1
        loadTotalComment(articleId)
    }

    fun loadTotalComment(articleId: Int) {
        this.articleId = articleId
        // Page is read when the call is made, so the request uses the current page before emit
        // advances it.
        val totalComment = ActivityRepository.oneId(articleId, page)
        totalComment.collectFile()
            .catch {
                hideLoading()
                ToastUtils.show(it.message)
                Logger.error(logTag, "article detail load data error --> $it")
            }.launchIn(scope())
    }

    fun loadCommentList(articleId: Int) {
        this.articleId = articleId
        val totalComment = ActivityRepository.oneId(articleId, page)
        // False selects the list branch, which posts the bean's items instead of the whole bean.
        totalComment.collectFile(false)
            .catch {
                hideLoading()
                ToastUtils.show(it.message)
                Logger.error(logTag, "article detail load data error --> $it")
            }.launchIn(scope())
    }

    // Posts each loaded bean to the live data, advances the page and emits Unit downstream.
    private fun Flow<TotalCommentBean?>.collectFile(showTotal: Boolean = true) = object : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            this@collectFile.collect(FlowEmitter(collector, showTotal))
        }

        inner class FlowEmitter(private val collector: FlowCollector<Unit>, private val showTotal: Boolean): FlowCollector<TotalCommentBean?> {
            override suspend fun emit(value: TotalCommentBean?) {
                // A null bean posts nothing and leaves page unchanged.
                if (showTotal) {
                    value?.let {
                        totalCommentData.postValue(it)
                        page+=1
                    }
                } else {
                    // A null bean becomes an empty list, so observers still get an update.
                    val list = value?.items ?: arrayListOf()
                    commentListData.postValue(list)
                    // An empty page is not counted, so the next call asks for the same page again.
                    if (list.isNotEmpty()) page+=1
                }
                collector.emit(Unit)
            }
        }
    }
}
