/*
 * Loads a vehicle's owner and its bound users by serial number and pushes them to one-shot live
 * events for the screen. It can also request device details. Each loader collects the manager
 * flows in a scope from createScope(). The combined loader shows a loading state until its first
 * paired result or an error.
 */
package com.vallaren.cloud.modules.family.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.family.bean.CarBinderInfo
import com.vallaren.cloud.modules.family.bean.CarOwnerInfo
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import api.ApiResult
import toast.ToastUtils

class FamilyMemberMainViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    val tag: String = FamilyMemberMainViewModel::class.java.simpleName

    val ownerInfoLiveData = SingleLiveEvent<CarOwnerInfo>()
    /**
     * Besides any list the flow emits, this is set to null when the combined load fails.
     */
    val binderListLiveData = SingleLiveEvent<List<CarBinderInfo>?>()

    /**
     * Errors are only logged here, so on failure observers get no value.
     */
    fun loadCarBinderInfo(sn: String) {
        FamilyManager.getBindList(sn).map {
            binderListLiveData.value = it
        }.catch {
            NiuLog.warn(tag, "getCarBinderInfoList ${it.message}")
        }.launchIn(createScope())
    }

    fun getCarOwnerAndBinders(sn: String) {
        showLoading()
        // combine waits for both flows to emit, then fires again on each later emission from
        // either, so this block can run more than once.
        FamilyManager.getMasterInfo(sn).combine(FamilyManager.getBindList(sn)) { ownerInfo, binderList ->
            hideLoading()
            // A null owner keeps the previous owner value, while the binder list is always posted.
            ownerInfo?.let { ownerInfoLiveData.value = it }
            binderListLiveData.value = binderList
        }.catch {
            hideLoading()
            ToastUtils.error(it.message)
            binderListLiveData.value = null
        }.launchIn(createScope())
    }

    fun requestDeviceDetails(sn: String) {
        // Only request details for a known device that does not have them yet
        val device = CarManager.getInstance().getCarBySn(sn)
        if (device != null && !device.hasDetails()) {
            // Both callbacks only log, and nothing in this class changes with the result.
            CarManager.requestCarDetail(sn, false, object : HttpCallback<CarManageBean>() {
                override fun onError(msg: String, code: Int) {
                    NiuLog.warn(tag, "requestScooterDeviceDetails $msg")
                }

                override fun onResult(result: ApiResult<CarManageBean>) {
                    NiuLog.debug(tag, "onSuccess")
                }
            })
        }
    }
}
