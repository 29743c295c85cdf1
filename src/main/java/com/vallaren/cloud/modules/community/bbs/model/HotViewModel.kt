/*
 * Loads a paged feed of CityWideBean items for cityCode, using lastScore as the paging cursor.
 * fetchPage checks connectivity, asks BbsRepository for a Flow of HotBean pages and wraps it in
 * BeanFlow, whose collector writes each page into refreshItems or loadMoreItems and advances
 * lastScore. Errors show a toast and post false to loadingState, and completion hides the loading
 * view. reload resets the cursor so the next page lands in refreshItems, while refresh keeps the
 * current cursor.
 */
package com.vallaren.cloud.modules.community.bbs.model

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.bbs.circle.bean.HotBean
import com.vallaren.log.NiuLog as Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import network.NetworkManager
import repository.BbsRepository
import toast.ToastUtils

class HotViewModel(app: Application) : BaseViewModel(app) {
    //分页 的 上次最后的分数
    var lastScore = 0

    //地区码
    var cityCode = 110000

    //每页的数据
    private var pageSize = 10

    /**
     * Receives a page only while lastScore is 0; a null items list arrives as an empty list.
     */
    val refreshItems = MutableLiveData<List<CityWideBean>>()
    /**
     * Receives pages fetched with a non-zero cursor; an empty or null page arrives as an empty
     * list.
     */
    val loadMoreItems = MutableLiveData<List<CityWideBean>>()
    val loadingState = MutableLiveData<Boolean>()

    @SuppressLint("MissingPermission")
    fun fetchPage(isManual:Boolean=false) {
        // When offline nothing is requested and no loading view is shown; only manual calls show a
        // toast.
        if (!NetworkManager.getInstance().isNetworkConnected) {
            if(isManual) ToastUtils.showToast(R.string.A2_1_Title_09_20)
            return
        }
        // Only automatic loads show the loading view, but onCompletion calls hideLoading for every
        // load.
        if(!isManual){
            showLoading()
        }
        val source: Flow<HotBean> =
            BbsRepository.getHotBeans(cityCode, lastScore, pageSize)

        // Page handling runs inside collection, so it happens on the scope the flow is launched
        // in.
        val requestFlow: Flow<Unit> = BeanFlow(source, this)
        requestFlow
            .catch { t: Throwable ->
                ToastUtils.showToast(t.message)
                loadingState.postValue(false)
            }
            .onCompletion {
                hideLoading()
            }
            .launchIn(scope())

    }

    fun refresh() {
        fetchPage(true)
    }

    /**
     * Resetting the cursor first makes the collector treat the result as a first page.
     */
    fun reload() {
        lastScore = 0
        fetchPage(true)
    }


    // Writes each loaded page into the live data and emits Unit downstream
    private class BeanFlow(
        private val source: Flow<HotBean>,
        private val model: HotViewModel
    ) : Flow<Unit> {

        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(BeanCollector(collector, model))
        }


        private class BeanCollector<T>(
            private val downstream: FlowCollector<Unit>,
            private val model: HotViewModel
        ) : FlowCollector<T> {
            /**
             * LiveData.value can only be set on the main thread, so this must be collected there.
             */
            override suspend fun emit(value: T) {
                val bean = value as HotBean?
                Logger.d("HotViewModel", "----------" + model.lastScore)
                // A null page leaves the cursor unchanged but still emits Unit downstream.
                if (bean == null) {
                    ToastUtils.showToast(R.string.B44_Text_01)
                    model.loadingState.postValue(false)
                } else {
                    // For example, with lastScore 0 and a page whose last_score is 57, the items
                    // go to refreshItems and the next fetch asks for entries after 57.
                    if (model.lastScore == 0) {
                        model.refreshItems.value = bean.items ?: arrayListOf()

                        model.lastScore = bean.last_score
                    } else {
                        // An empty later page keeps the cursor, so another call repeats the same
                        // request.
                        if (bean.items.isNullOrEmpty()) {
                            model.loadMoreItems.value = ArrayList()
                        } else {
                            model.lastScore = bean.last_score
                            model.loadMoreItems.value = bean.items
                        }
                    }
                }
                // Emitted once per page, whether or not the page was null.
                downstream.emit(Unit)
            }

        }
    }

}
