/*
 * Pages a user's zone posts for each type through ActivitiesApi. It keeps, per type, a cursor
 * holding the id of the last post received and a growing cache of posts. loadPosts reads the
 * cursor, collects the request flow in the view model's scope and publishes each page to live
 * data. It then advances the cursor and appends the page to the cache. reload empties both maps
 * before loading, so the next request starts again from the first page.
 */
package com.vallaren.cloud.modules.community.myself.model

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.log.NiuLog as Logger
import api.ActivitiesApi

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.transform

class ZonePostsViewModel(app: Application) : BaseViewModel(app) {
    private val tag = ZonePostsViewModel::class.java.simpleName
    /**
     * Per type, the id of the last post in the latest non-empty page; a missing entry is read as
     * 0, meaning the first page.
     */
    private val lastIds = LinkedHashMap<Int, Int>()
    private val postsByType = LinkedHashMap<Int, MutableList<ArticleBean>>()

    private val allPostsLiveData = MutableLiveData<List<ArticleBean>?>()
    private val filteredPostsLiveData = MutableLiveData<List<ArticleBean>?>()

    val postsByTypeCache: Map<Int, List<ArticleBean>>
        get() = postsByType

    fun getAllPostsLiveData(): MutableLiveData<List<ArticleBean>?> {
        return allPostsLiveData
    }

    fun getFilteredPostsLiveData(): MutableLiveData<List<ArticleBean>?> {
        return filteredPostsLiveData
    }

    fun loadPosts(uId: String, type: Int) {
        val lastId = lastIds[type] ?: 0
        ActivitiesApi.getInstance().getZonePosts(lastId, uId, type)
                .transform { activities ->
                    onRequestFinished()
                    val result = if (activities != null) {
                        // the first page (no last id yet) and later pages go to separate live data
                        if (lastId == 0) {
                            allPostsLiveData.value = activities
                        } else {
                            filteredPostsLiveData.value = activities
                        }
                        // An empty page is still published, but the cursor and cache stay
                        // unchanged, so the next call asks for the same page again.
                        if (activities.size > 0) {
                            lastIds[type] = activities.last().id
                            val posts: MutableList<ArticleBean> = postsByType[type] ?: ArrayList()
                            posts.addAll(activities)
                            postsByType[type] = posts
                        }
                        Unit
                    } else {
                        // A null response touches no state and emits null.
                        null
                    }
                    emit(result)
                }
                .catch { Logger.e(tag, "load posts error : type -> $type  e -> $it") }
                .onCompletion { dismissLoading() }
                .launchIn(getScope())
    }

    fun reload(uId: String, type: Int) {
        // Clears the cursors and caches of every type, not only the type being reloaded.
        lastIds.clear()
        postsByType.clear()
        loadPosts(uId, type)
    }

}
