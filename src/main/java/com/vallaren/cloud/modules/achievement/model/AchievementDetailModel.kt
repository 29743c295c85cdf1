/*
 * Holds data for the badge detail screen as one-shot events. loadDetail publishes the exchange
 * status, the leave-message status and the full message history. loadLeaveMessages publishes the
 * messages the user can choose from. submitLeaveMessage sends the chosen messages and reports the
 * outcome only as a toast.
 */
package com.vallaren.cloud.modules.achievement.model

import android.app.Application
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.modules.achievement.bean.AchievementDetailBean
import com.vallaren.cloud.modules.achievement.bean.LeaveMessageBean
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult

class AchievementDetailModel(mApplication: Application) : BaseViewModel(mApplication) {
    var leaveMessages = SingleLiveEvent<List<LeaveMessageBean>>()
    var allMessages = SingleLiveEvent<List<LeaveMessageBean>>()
    var leaveMsgStatus = SingleLiveEvent<Boolean>()
    var exchangeStatus = SingleLiveEvent<Int>()

    fun loadLeaveMessages(badgeId: String) {
        UserApi.getLeaveMessages(badgeId, object : ResponseCallback<List<LeaveMessageBean>>() {
            override fun onResult(result: ApiResult<List<LeaveMessageBean>>) {
                val data = result.data
                // When the response has no data, nothing is posted and no toast appears, so
                // observers receive no event.
                if (data != null) {
                    leaveMessages.value = data
                }

            }

            // A failure only shows the server message; leaveMessages keeps its previous value.
            override fun onError(msg: String, code: Int) {
                showToast(msg)
            }
        })
    }

    fun loadDetail(id: String) {
        UserApi.getAchievementDetail(id, object : ResponseCallback<AchievementDetailBean>() {
            override fun onResult(result: ApiResult<AchievementDetailBean>) {
                val data = result.data
                if (data != null) {
                    exchangeStatus.value = data.badgeInfo.exchangeStatus
                    leaveMsgStatus.value = data.leaveMsgStatus
                    // The history is published in reverse order, so [a, b, c] arrives as [c, b,
                    // a]. A null list leaves allMessages unchanged.
                    data.allMessageList?.let {
                        allMessages.value = it.reversed()
                    }
                }
            }

            // Errors here are dropped without any event or toast.
            override fun onError(msg: String, code: Int) {
            }
        })
    }

    fun submitLeaveMessage(it: List<LeaveMessageBean>) {
        UserApi.deleteLeaveMessages(it, object : ResponseCallback<String>() {
            // The returned string is ignored; only success or failure selects which toast string
            // resource is shown.
            override fun onResult(result: ApiResult<String>) {
                showToastResource(R.string.Text_1414_L)
            }

            override fun onError(msg: String, code: Int) {
                showToastResource(R.string.Text_1415_L)
            }
        })
    }
}
