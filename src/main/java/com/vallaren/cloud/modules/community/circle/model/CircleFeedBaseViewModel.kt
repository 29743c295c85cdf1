/*
 * Pages two post feeds of a circle, latest and older, and each feed keeps its own last_score
 * cursor and list. A load method builds the request parameters from its feed's cursor. The shared
 * callback factory then routes the response by feed type: it replaces the list on a first page or
 * appends on later ones, and then moves the cursor. Empty results raise emptyState, and every
 * success also posts refreshCode on the event bus under eventKey.
 */
package com.vallaren.cloud.modules.community.circle.model

import android.app.Application

import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.circle.bean.CircleDetailsListBean
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import api.CircleApi

import http.HttpResult

class CircleFeedBaseViewModel(app: Application) : BaseViewModel(app) {
    companion object {
        const val PAGE_SIZE = 10
    }

    /**
     * Cursor for the latest feed; 0 means the next response replaces the list instead of appending
     * to it.
     */
    var latestLastScore = 0

    var olderLastScore = 0

    /**
     * Holds only the type of the last load call; responses use the feedType captured by callback,
     * not this field.
     */
    var feedType = 0

    val app: Application = app
    private val tag = "CircleFeedBaseViewModel"

    val eventKey: String
        get() = "community_circle_posts"

    val refreshCode = 1002

    var olderItems = SingleLiveEvent<MutableList<CityWideBean>>()
    var latestItems = SingleLiveEvent<MutableList<CityWideBean>>()
    var emptyState = SingleLiveEvent<Boolean>()


    /**
     * Each request gets a callback of its own feed type, so a response goes to the feed that asked
     * for it.
     */
    fun loadOlder(groupId: Int, isRefresh: Boolean) {
        feedType = 2
        val params = hashMapOf<String, Any>()
        params += "group_id" to groupId
        if (isRefresh) {
            olderLastScore = 0
        }
        // Example: loadOlder(5, true) sends last_score 0. If the reply carries items and
        // last_score 42, the list is replaced and the cursor becomes 42, so loadOlder(5, false)
        // then sends 42 and appends.
        params += "last_score" to olderLastScore
        params += "page_size" to PAGE_SIZE
        CircleApi.getOlderPosts(params, callback(feedType))
    }

    fun loadLatest(groupId: Int, isRefresh: Boolean) {
        feedType = 1
        val params = hashMapOf<String, Any>()
        params += "group_id" to groupId
        if (isRefresh) {
            latestLastScore = 0
        }
        params += "last_score" to latestLastScore
        params += "page_size" to PAGE_SIZE
        CircleApi.getLatestPosts(params, callback(feedType))
    }

    fun callback(feedType: Int): HttpCallback<CircleDetailsListBean> =
            object : HttpCallback<CircleDetailsListBean>() {
                override fun onError(error: String, errorCode: Int) {
                    Logger.error(tag, "$error 解析Code $errorCode")
                    // Only code 11039 posts the counter event 1000; other errors are just
                    // logged.
                    if (errorCode == 11039) {
                        setCounter(1000)
                    }
                }

                override fun onSuccess(result: HttpResult<CircleDetailsListBean>) {
                    // Null data, null items and an empty list all take the empty branch, which
                    // leaves both lists and both cursors untouched.
                    if (result.data?.items?.isNotEmpty() == true) {
                        if (feedType == 1) { //就最新
                            var list: MutableList<CityWideBean> =
                                    latestItems.value ?: mutableListOf()
                            // The cursor is read when the response arrives, so append versus
                            // replace follows the cursor at that moment. Appending adds to the
                            // list instance already held and posts it again.
                            if (latestLastScore != 0) {
                                list.addAll(result.data?.items ?: mutableListOf())
                                latestItems.postValue(list)
                            } else {
                                list = result.data?.items ?: mutableListOf()
                                latestItems.postValue(list)
                            }
                            latestLastScore = result.data?.last_score ?: 0
                        } else {
                            var list: MutableList<CityWideBean> =
                                    (olderItems.value ?: mutableListOf())
                            if (olderLastScore != 0) {
                                list.addAll(result.data?.items ?: mutableListOf())
                                olderItems.postValue(list)
                            } else {
                                list = result.data?.items ?: mutableListOf()
                                olderItems.postValue(list)
                            }
                            olderLastScore = result.data?.last_score ?: 0
                        }
                    } else {
                        emptyState.postValue(true)
                    }
                    // Posted after both the filled and the empty branch, but never from onError.
                    LiveEventBus.get<Int>(eventKey).post(refreshCode)
                }
            }
}
