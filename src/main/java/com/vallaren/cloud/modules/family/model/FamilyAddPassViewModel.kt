/*
 * Builds and sends the request that approves a pending apply. It takes the applicant's data from
 * requestInfo and the permission choices from the caller, and reports back only through the
 * success callback. requestInfo must be set before nickname is read or submitApply runs.
 */
package com.vallaren.cloud.modules.family.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.family.bean.AddHisInfo
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import toast.ToastUtils

class FamilyAddPassViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    lateinit var requestInfo: AddHisInfo

    /**
     * A blank nickname falls back to the applicant's nickname from requestInfo.
     */
    var nickname: String = ""
        get() = if (field.isNotBlank()) field else requestInfo.nickname

    fun submitApply(remoteStart: Boolean, dailyStats: Boolean, track: Boolean, success: () -> Unit) {
        val params = HashMap<String, Any>()
        params["nickname"] = nickname
        params["user_id"] = requestInfo.applyUserId
        params["expire"] = expire
        // Each permission flag is sent as the string 1 or 0.
        params["track"] = if (track) "1" else "0"
        params["dailyStats"] = if (dailyStats) "1" else "0"
        params["remote_start"] = if (remoteStart) "1" else "0"
        params["sn"] = requestInfo.sn_id
        params["type"] = "1"
        params["apply_id"] = requestInfo.id

        FamilyManager.updateUser(params, SubmitCallback(success))
    }

    private class SubmitCallback(private val success: () -> Unit) : HttpCallback<String>() {
        /**
         * Errors only toast the message; success is called only from onResult.
         */
        override fun onError(msg: String, code: Int) {
            ToastUtils.show(msg)
        }

        override fun onResult(result: ApiResult<String>) {
            success()
        }
    }

    /**
     * Sent as -1 unless it is set before submitApply.
     */
    var expire: Int =-1
}
