/*
 * Exposes city info through LiveData and keeps a once-per-day cached user-local code in UserStore.
 * loadCityInfo fetches the city for given coordinates and publishes non-null results. It shows
 * errors as a toast and calls onRequestFinished when the flow ends. refreshUserLocal skips its
 * request when the cached string already starts with today's date. Otherwise it stores the fetched
 * adcode as "date/adcode". Both flows run in requestScope.
 */
package com.vallaren.cloud.modules.community.bbs.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api.ActivitiesApi
import repository.BbsRepository
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityInfoBean
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.log.NiuLog as Logger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import network.NetworkManager
import toast.ToastUtils
import java.text.SimpleDateFormat

class BbsViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    private val tag = "BbsViewModel"

    val cityLiveData: MutableLiveData<CityInfoBean> = MutableLiveData()

    /**
     * The same pattern both writes and checks the cache prefix, so changing it here affects both
     * uses.
     */
    private fun formatCurrentDate(): String {
        val curDate = System.currentTimeMillis()
        val sdf = SimpleDateFormat(DateUtils.localizePattern("yyyy-MM-dd"))
        return sdf.format(curDate)
    }

    fun loadCityInfo(lat: Double, lng: Double) {
        // Without a network it returns early, and onRequestFinished is not called.
        if (!NetworkManager.getInstance().isNetworkAvailable()) return
        BbsRepository.getCityInfo(lat, lng)
            .map { cityInfo ->
                if (cityInfo != null) {
                    // A null result leaves the previous value in place.
                    cityLiveData.value = cityInfo
                }
            }
            .catch { ToastUtils.show(it.message) }
            .onCompletion { onRequestFinished() }
            .launchIn(requestScope())
    }

    fun refreshUserLocal() {
        if (UserStore.getInstance().shouldSkipUserLocal()) return
        val userLocal = UserStore.getInstance().getUserLocal()
        Logger.log(tag, "user local cache --> $userLocal")
        if (!userLocal.isNullOrEmpty()) {
            // A cache stamped with today's date means it was already fetched today, so no request
            // is made. An older date or an empty cache falls through to the request.
            if (userLocal.startsWith(formatCurrentDate())) {
                return
            }
        }
        // This flow has no catch or onCompletion, so no toast is shown and onRequestFinished is
        // not called here.
        ActivitiesApi.getService().getUserLocal()
            .map { local ->
                Logger.log(tag, "user local --> ${local?.adcode}")
                local?.adcode?.let {
                    if (it.isNotBlank()) {
                        val curDate = formatCurrentDate()
                        // The "date/adcode" form is what the startsWith check above relies on. A
                        // null or blank adcode leaves the cache unchanged.
                        UserStore.getInstance().setUserLocal("${curDate}/${it}")
                    }
                }
            }
            .launchIn(requestScope())
    }
}
