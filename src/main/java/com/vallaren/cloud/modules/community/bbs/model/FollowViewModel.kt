/*
 * Keeps the feed in followList, which the page reads through getFollowList, and tracks the next
 * page number in page. refresh replaces the whole list with page 1 plus any recommendation row,
 * while loadMore appends the following page. Both requests go through articles, and each success
 * or failure posts one of the two finish types on the same bus key.
 */
package com.vallaren.cloud.modules.community.bbs.model

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.url.ApiEndpoints
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bbs.bean.ArticleListBean
import com.vallaren.cloud.modules.community.bbs.bean.RecommendUserList
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import com.vallaren.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import toast.ToastUtils

/**
 * Posts of the users the account follows, page by page. The first page is headed by the users
 * recommended to follow, when there are any. Every load ends with an event on getEventKey() telling
 * the page which kind of load finished.
 */
class FollowViewModel(app: Application) : BaseViewModel(app) {

    private val followList = MutableLiveData<List<Any>?>()
    /**
     * Next page that loadMore asks for. refresh resets it to 1 and moves it to 2 only when page 1
     * had items, so after an empty first page loadMore asks for page 1 again.
     */
    private var page = 1
    private val pageSize = 10

    fun getFollowList(): LiveData<List<Any>?> = followList

    fun getEventKey() = "key_follow_feed_finish"

    fun getFinishRefreshType() = 1

    fun getFinishLoadMoreType() = 2

    fun firstLoad() {
        showLoading()
        refresh()
    }

    fun refresh() {
        page = 1
        val users = HttpClient.getFlow(ApiEndpoints.communityUrl("api/user/recommend"), linkedMapOf(), FastJsonObjectParser(RecommendUserList::class.java))
        // combine waits until both requests have produced a value and then builds the rows. If
        // either request fails, catch runs instead and followList keeps its old value.
        articles(1).combine(users) { list, recommend ->
            val rows = mutableListOf<Any>()
            // The whole RecommendUserList bean becomes the first row, so the list mixes it with
            // article items; this is why followList holds List<Any>.
            if (!recommend?.items.isNullOrEmpty()) rows.add(recommend!!)
            rows.addAll(list?.items ?: emptyList())
            if (!list?.items.isNullOrEmpty()) page = 2
            followList.value = rows
            LiveEventBus.get<Int>(getEventKey()).post(getFinishRefreshType())
        }.catch {
            hideLoading()
            ToastUtils.showToast(it.message)
            LiveEventBus.get<Int>(getEventKey()).post(getFinishRefreshType())
        }.launchIn(createScope())
    }

    fun loadMore() {
        articles(page).map { list ->
            val items = list?.items ?: emptyList()
            if (items.isNotEmpty()) {
                // An empty page leaves page and the list unchanged, so the next loadMore repeats
                // the same request. A page of items, say page 3, appends them and moves on to page
                // 4.
                page++
                followList.value = (followList.value ?: emptyList()) + items
            }
            LiveEventBus.get<Int>(getEventKey()).post(getFinishLoadMoreType())
        }.catch {
            ToastUtils.showToast(it.message)
            LiveEventBus.get<Int>(getEventKey()).post(getFinishLoadMoreType())
        }.launchIn(createScope())
    }

    private fun articles(page: Int) = HttpClient.getFlow(
        ApiEndpoints.communityUrl("api/posts/follow"),
        linkedMapOf("page" to page, "page_size" to pageSize),
        FastJsonObjectParser(ArticleListBean::class.java)
    )
}
