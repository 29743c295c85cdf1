/*
 * Loads the user's push notification settings and switches single push types on or off.
 * loadSettings always publishes a bean to settingsLiveData, which is the server's bean, or a new
 * one with mainSwitch off after an error or a null result. changePushStatus sends the type and
 * flag as strings. On success, it updates the current bean through changeStatus and publishes that
 * same object again. If loadSettings has not yet published a bean, a successful change leaves the
 * LiveData untouched.
 */
package com.vallaren.cloud.system.model

import android.app.Application

import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.PushSettingManager
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult as ApiResponse
import com.vallaren.cloud.system.bean.PushSettingsBean

class PushSettingViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    val settingsLiveData = SingleLiveEvent<PushSettingsBean>()

    fun loadSettings() {
        PushSettingManager.getPushSettings(object : ResponseCallback<PushSettingsBean>() {
            // loadSettings never shows a loading indicator, so neither path dismisses one.
            override fun onError(msg: String, status: Int) {
                showMessage(msg)
                val bean = PushSettingsBean()
                bean.mainSwitch = false
                settingsLiveData.value = bean
            }

            override fun onSuccess(result: ApiResponse<PushSettingsBean>) {
                if (result.data != null) {
                    settingsLiveData.value = result.data
                } else {
                    val bean = PushSettingsBean()
                    bean.mainSwitch = false
                    settingsLiveData.value = bean
                }
            }
        })
    }

    fun changePushStatus(type: Int, enabled: Boolean) {
        // Both callback paths call dismissLoading, so the indicator closes whether the request
        // fails or succeeds.
        showLoading()
        PushSettingManager.setPushSwitch(
                type.toString(),
                enabled.toString(),
                object : ResponseCallback<String>() {
                    override fun onError(msg: String, status: Int) {
                        showMessage(msg)
                        dismissLoading()
                    }

                    override fun onSuccess(result: ApiResponse<String>) {
                        // changeStatus gets only the type and not enabled, so the local bean
                        // follows whatever changeStatus does for that type.
                        settingsLiveData.value?.apply {
                            changeStatus(type)
                            // Assigning the same mutated object again makes observers receive it.
                            settingsLiveData.value = this
                        }
                        dismissLoading()
                    }
                }
        )
    }

}
