/*
 * Runs a follow request for one uid and broadcasts each result as a (uid, FollowUser) pair under
 * "KEY_FOLLOW_USER" on LiveEventBus. Any observer of that key, such as HaveSignUpActivity, can
 * react to it. FollowUserFlow wraps the source flow, and its collector posts the event before
 * passing Unit downstream. Errors from the request are shown as a toast, and the flow runs in
 * getScope().
 */
package com.vallaren.cloud.modules.community.circleactivity.enrollment

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bean.FollowUser
import com.vallaren.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import api.ActivitiesApi
import toast.ToastUtils

class PublicationModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * 关注用户
     */
    fun followUser(uid: String) {
        val userFlow = ActivitiesApi.getInstance().followUser(uid)
        FollowUserFlow(userFlow, uid)
            .catch { e -> ToastUtils.showToast(e.message.toString()) }
            .launchIn(getScope())
    }

    private class FollowUserFlow(private val source: Flow<FollowUser>, private val uid: String) :
        Flow<Unit> {

        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(FollowUserFlowCollector(collector, uid))
        }

        private class FollowUserFlowCollector<T>(
            private val downstream: FlowCollector<Unit>, private val uid: String
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) {
                // The cast holds because the only source is a Flow<FollowUser>. The event is
                // posted before Unit is emitted downstream.
                LiveEventBus.get<Pair<String, FollowUser?>>("KEY_FOLLOW_USER").post(Pair(uid, value as FollowUser?))
                downstream.emit(Unit)
            }
        }

    }

}
