/*
 * Drives a paged topic feed. Subclasses name an event-bus key and supply a Flow for one page. Each
 * of three entry points requests a page, wraps the Flow in a collector class and launches it in
 * the view-model scope. fetchFirstPage posts the topic details, loadNextPage replaces or appends
 * list data by type, and refreshData replaces a list. The shared pageNumber is reset only by
 * fetchFirstPage and advanced by the first-page and next-page collectors. Every result and failure
 * path posts refreshEventCode or loadEventCode on eventBusKey.
 */
package com.vallaren.cloud.modules.community.topic.model

import android.app.Application

import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bean.TopicDetailsListBean
import com.vallaren.cloud.utils.http.exception.NiuException
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import toast.ToastUtils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn

abstract class TopicFeedBaseViewModel(val app: Application) : BaseViewModel(app) {

    private val TAG = "TopicFeedBaseViewModel"

    /**
     * Posted on eventBusKey after first-page or replace results and after their failures;
     * loadEventCode is posted the same way for next-page loads.
     */
    val refreshEventCode = 1001
    val loadEventCode = 1002

    abstract val eventBusKey: String

    var detailsLiveData = SingleLiveEvent<TopicDetailsListBean>()
    var pinnedListLiveData = SingleLiveEvent<List<ArticleBean>>()
    var articleListLiveData = SingleLiveEvent<List<ArticleBean>>()

    /**
     * Page that loadNextPage asks for: 1 after fetchFirstPage, 2 once that page arrives, then one
     * more for each non-empty next page.
     */
    private var pageNumber = 1

    protected abstract fun requestPage(page: Int, type: Int, mode: Int, ver: String): Flow<TopicDetailsListBean>

    fun fetchFirstPage(
        type: Int,
        mode: Int,
        ver: String
    ) {
        pageNumber = 1
        // catch covers only errors raised by requestPage's flow; an exception thrown inside
        // NewestListCollector is not caught by it.
        val flow = requestPage(1, type, mode, ver)
            .catch { e ->
                Logger.error(TAG, "refreshData error ----> ${e.message}")
                // Posted on failure too, so listeners get the same code whether the request ends
                // in data or an error.
                LiveEventBus.get(eventBusKey).post(refreshEventCode)
                ToastUtils.show(e.message)
                hideLoading()
                // Only status 11039 posts the counter event 1000; other failures just show the
                // message.
                if (e is NiuException && e.status == 11039) {
                    setCounter(1000)
                }
            }

        NewestListFlow(flow)
            .launchIn(scope)
    }

    fun loadNextPage(
        type: Int,
        mode: Int,
        ver: String
    ) {
        val flow = requestPage(pageNumber, type, mode, ver)
            .catch { e ->
                LiveEventBus.get(eventBusKey).post(loadEventCode)
                ToastUtils.show(e.message)
                hideLoading()
            }

        MoreListFlow(flow, type)
            .launchIn(scope)
    }

    fun refreshData(
        page: Int,
        type: Int,
        mode: Int,
        ver: String,
        silent: Boolean = false
    ) {
        // silent skips only the spinner; the collector and catch still call hideLoading.
        if (!silent) {
            showLoading()
        }
        // page is used as given and pageNumber is left unchanged, so a refresh does not move
        // loadNextPage.
        val flow = requestPage(page, type, mode, ver)
            .catch { e ->
                LiveEventBus.get(eventBusKey).post(refreshEventCode)
                ToastUtils.show(e.message)
                hideLoading()
            }

        ReplaceListFlow(flow, type)
            .launchIn(scope)
    }

    /**
     * 首次加载：有数据时页码加一，并发布话题详情
     */
    private inner class NewestListFlow(private val source: Flow<TopicDetailsListBean>) : Flow<Unit> {
        /**
         * Each wrapper adapts the source to Flow<Unit>: its collector does the LiveData and
         * event-bus work for each bean, then emits Unit, which launchIn discards.
         */
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(NewestListCollector(collector))
        }

        private inner class NewestListCollector(private val collector: FlowCollector<Unit>) :
            FlowCollector<TopicDetailsListBean?> {
            override suspend fun emit(bean: TopicDetailsListBean?) {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "refresh newest list size $bean")
                }
                hideLoading()
                if (bean != null) {
                    // Any non-null bean advances the page, even one with no items.
                    pageNumber++
                    detailsLiveData.postValue(bean)
                }

                LiveEventBus.get(eventBusKey).post(refreshEventCode)
                collector.emit(Unit)
            }
        }
    }

    /**
     * 加载更多：发布 ver，有数据时页码加一，并按类型更新列表
     */
    private inner class MoreListFlow(
        private val source: Flow<TopicDetailsListBean>,
        private val type: Int
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(MoreListCollector(collector, type))
        }

        private inner class MoreListCollector(
            private val collector: FlowCollector<Unit>,
            private val type: Int
        ) : FlowCollector<TopicDetailsListBean?> {
            override suspend fun emit(bean: TopicDetailsListBean?) {
                bean?.let {
                    // Posted for every non-null bean, before its items are checked.
                    LiveEventBus.get("ver_string").post(it.ver)
                }
                val collection = bean?.items
                // An empty or missing page leaves pageNumber as is, so the next call asks for the
                // same page again; at 3, an empty result keeps it at 3.
                if (!collection.isNullOrEmpty()) {
                    pageNumber++
                }
                bean?.items?.let { curr ->
                    if (type == 2) {
                        pinnedListLiveData.postValue(curr)
                    } else {
                        val list = (articleListLiveData.value as MutableList<ArticleBean>?) ?: mutableListOf()
                        list.addAll(curr)
                        articleListLiveData.postValue(list)
                    }
                }

                LiveEventBus.get(eventBusKey).post(loadEventCode)
                collector.emit(Unit)
            }
        }
    }

    /**
     * 刷新：按类型用返回的数据替换列表
     */
    private inner class ReplaceListFlow(
        private val source: Flow<TopicDetailsListBean>,
        private val type: Int
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(ReplaceListCollector(collector, type))
        }

        private inner class ReplaceListCollector(
            private val collector: FlowCollector<Unit>,
            private val type: Int
        ) : FlowCollector<TopicDetailsListBean?> {
            override suspend fun emit(bean: TopicDetailsListBean?) {
                hideLoading()
                if (type == 2) {
                    // A null bean posts an empty list, clearing whichever list the type selects.
                    val curr = bean?.items ?: mutableListOf()
                    pinnedListLiveData.postValue(curr)
                } else {
                    val curr = bean?.items ?: mutableListOf()
                    articleListLiveData.postValue(curr)
                }

                LiveEventBus.get(eventBusKey).post(refreshEventCode)
                collector.emit(Unit)
            }
        }
    }

    companion object {
        /**
         * Items per page; TopicViewModel passes it as the size of each request.
         */
        const val PAGE_SIZE = 10
    }
}
