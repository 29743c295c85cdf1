package com.vallaren.cloud.modules.community.bbs.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.url.ApiEndpoints
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.bbs.circle.bean.HotBean
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import toast.ToastUtils

/**
 * Posts of the circles the user has joined in one city, paged by a score cursor: a first page
 * (cursor 0) goes to list, a later one to appendList.
 */
class CirViewModel(app: Application) : BaseViewModel(app) {

    var cityId: Int = UserStore.getInstance().getCityCode()

    private var lastScore = 0
    private val pageSize = 10

    val list = MutableLiveData<List<CityWideBean>>()
    val appendList = MutableLiveData<List<CityWideBean>?>()

    /**
     * Loads the first page; a city change (showLoading true) shows the loading dialog meanwhile.
     */
    fun loadData(showLoading: Boolean) {
        lastScore = 0
        if (showLoading) showLoading()
        fetch()
    }

    fun reload() = loadData(false)

    /**
     * The next page after the last one loaded.
     */
    fun refresh() = fetch()

    private fun fetch() {
        val first = lastScore == 0
        val params: MutableMap<String, Any?> = linkedMapOf("city_code" to cityId, "last_score" to lastScore, "page_size" to pageSize)
        HttpClient.getFlow(ApiEndpoints.communityUrl("api/group/my_posts"), params, FastJsonObjectParser(HotBean::class.java))
            .map { bean ->
                val items = bean?.items ?: emptyList()
                if (first) list.value = items else appendList.value = items
                if (items.isNotEmpty()) lastScore = bean!!.last_score
            }
            .catch { ToastUtils.showToast(it.message) }
            .onCompletion { hideLoading() }
            .launchIn(createScope())
    }
}
