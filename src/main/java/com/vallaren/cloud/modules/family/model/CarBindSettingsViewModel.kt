/*
 * Loads and changes a vehicle's bind setting for one screen. loadOwnerInfo fetches the owner info
 * through FamilyManager and posts its bindSetting to bindSettingLiveData. setBindVerification
 * sends a new value and, on success, posts that value. Both target the serial number from
 * resolveSn, so setOverrideSn must be called before them to act on a vehicle other than the one
 * held in VehicleStore.
 */
package com.vallaren.cloud.modules.family.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.transform
import api.ApiResult
import toast.ToastUtils

class CarBindSettingsViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    private val tag = "CarBindSettingsViewModel"

    val bindSettingLiveData: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }

    /**
     * Set only through setOverrideSn; while it is blank, resolveSn falls back to the VehicleStore
     * serial number.
     */
    private var overrideSn: String = ""

    fun resolveSn(): String {
        // Any blank override, including the initial value, yields VehicleStore's current serial
        // number.
        return overrideSn.takeIf { it.isNotBlank() } ?: VehicleStore.getInstance().getSn()
    }

    fun loadOwnerInfo() {
        launchFlow(
            FamilyManager.getMasterInfo(resolveSn())
                .transform { data ->
                    showLoading()
                    // A null result emits null and leaves the LiveData untouched; otherwise
                    // bindSetting is posted, and the value emitted downstream is the Unit returned
                    // by postValue.
                    emit(data?.let {
                        bindSettingLiveData.postValue(it.bindSetting)
                    })
                }
                .catch { e ->
                    ToastUtils.showToast(e.message)
                }
        )
    }

    fun setBindVerification(bindValue: String) {
        NiuLog.debug(tag, "setBindVerification, bindValue = $bindValue")
        // Compares against the last published value, so resending the current setting makes no
        // request; before anything is published the value is null and any bindValue proceeds.
        if (bindValue == bindSettingLiveData.value) {
            return
        }
        showLoadingDialog()
        FamilyManager.setBindSetting(
            resolveSn(),
            bindValue,
            object : HttpCallback<String>(){
                override fun onError(msg: String, code: Int) {
                    NiuLog.warn(tag, "getBindVerification, fail:$msg")
                    dismissLoading()
                    ToastUtils.showToast(msg)
                }

                override fun onResult(bean: ApiResult<String?>) {
                    dismissLoading()
                    NiuLog.debug(tag, "updateBindRequest, success")
                    // Publishing the sent value keeps the duplicate check above in step with the
                    // server without a reload.
                    bindSettingLiveData.postValue(bindValue)
                }
            }
        )
        // Runs right after the request is started rather than in a callback, so it records every
        // attempt, including ones that later fail.
        EventTracker.trackBindSettingUpdate(bindValue)
    }

    fun setOverrideSn(sn: String) {
        overrideSn = sn
    }

    companion object {
        const val BIND_TYPE_1 = "1"
        const val BIND_TYPE_2 = "2"
        const val BIND_TYPE_3 = "3"
    }
}
