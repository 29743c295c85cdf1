/*
 * Resolves a latitude/longitude pair to city information through the repository flow and publishes
 * each non-null result to cityLiveData, which observers watch. Errors show their message as a
 * toast, and the collection is launched in viewModelScope, so it stops when the view model is
 * cleared.
 */
package com.vallaren.cloud.modules.community.cityselect

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import toast.ToastUtils
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityInfoBean
import repository.BbsRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion

class SelectCityModel(app: Application) : BaseViewModel(app) {

    val cityLiveData = MutableLiveData<CityInfoBean>()

    /**
     * 定位获取城市
     */
    fun locateCity(latitude: Double, longitude: Double) {
        BbsRepository.getCityInfo(latitude, longitude)
            .map { bean ->
                // 仅在获取到城市时更新
                bean?.run { cityLiveData.value = this }
                // map needs a value for every emission, so Unit is returned and a null bean simply
                // produces no update.
                Unit
            }
            .catch { e -> ToastUtils.showToast(e.message) }
            .onCompletion { }.launchIn(viewModelScope)
    }
}
