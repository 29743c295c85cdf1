/*
 * Runs two FamilyManager requests through launchFlow. loadHistoryDetail submits an audit decision
 * for a bind request, and addToBlackList blacklists a user for a vehicle. In each, the caller's
 * success lambda runs when the request flow emits, and a failure shows the exception message as a
 * toast instead.
 */
package com.vallaren.cloud.modules.family.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.family.manager.FamilyManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.transform
import toast.ToastUtils
class FamilyAddHisDetailViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    fun loadHistoryDetail(id: String, sn: String, status: String, success: (status: String) -> Unit) {
        launchFlow(
            FamilyManager.auditBindApply(id,sn,status)
                .transform {
                    showLoading()
                    // success is handed the status that was sent, not anything from the response,
                    // so the caller learns which decision was applied.
                    emit(success.invoke(status))
                }
                .catch { e ->
                    ToastUtils.showToast(e.message)
                }
        )
    }

    /**
     * Puts the sender of a request on the vehicle's black list.
     */
    fun addToBlackList(sn: String, userId: String, success: () -> Unit) {
        launchFlow(
            FamilyManager.setBlackListSetting(sn, userId)
                .transform {
                    showLoading()
                    // The response value is ignored; success runs once for each value the request
                    // flow emits.
                    emit(success.invoke())
                }
                .catch { e ->
                    ToastUtils.showToast(e.message)
                }
        )
    }
}
