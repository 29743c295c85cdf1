/*
 * Loads a vehicle's MachineAlignBean over HTTP by serial number and publishes it through
 * machineAlignEvent, which subclasses inherit and observe. A successful reply can be cached
 * locally. On failure the cached copy is published instead, and null is published only when no
 * cached copy exists.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import api.ApiResult
import toast.ToastUtils

open class CarLinkSettingBaseViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * Carries the fetched bean, the cached fallback, or null when both the request and the cache
     * lookup fail, so observers must handle null.
     */
    var machineAlignEvent = SingleLiveEvent<MachineAlignBean?>()

    /**
     * saveLocal defaults to false, so only callers that opt in overwrite the cached copy that
     * onError falls back to.
     */
    fun getMachineInfoByHttp(sn: String, saveLocal: Boolean = false) {
        NiuLog.info("CarLinkSettingBaseViewModel", "getMachineInfoByHttp sn=$sn")
        CarManager.getMachineAlign(sn, object : HttpCallback<MachineAlignBean>(){
            override fun onResult(result: ApiResult<MachineAlignBean>) {
                machineAlignEvent.value = result.data
                if (result.data != null && saveLocal) {
                    CarLinkSettingUtil.saveCarSettingInfo(sn, result.data as MachineAlignBean)
                }
            }

            override fun onError(msg: String, code: Int) {
                //从历史缓存中获取
                val bean = CarLinkSettingUtil.getMachineAlignInfo(sn)
                if (bean != null) {
                    machineAlignEvent.value = bean
                    return
                }
                // The error toast appears only when there is no cached copy; a cached fallback
                // hides the failure from the user.
                ToastUtils.showToast(msg)
                machineAlignEvent.value = null
            }
        })
    }

}
