/*
 * Casts each emitted value to FollowUser?. For a non-null value it shows a toast chosen by
 * followType (one message for 1, another for 2 or 3, none otherwise), stores followType on the
 * activity and refreshes its follow icon. It then emits Unit downstream, also for null values.
 */
package com.vallaren.cloud.modules.community.myself

import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.FollowUser
import kotlinx.coroutines.flow.FlowCollector

class FollowUserCollector<T>(
    private val collector: FlowCollector<Unit>,
    private val activity: NiutronZoneMainActivity
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val data = value as FollowUser?
        if (data != null) {
            if (data.followType == 1) {
                ToastUtils.showToast(
                    activity.resources.getString(R.string.Text_1028_L)
                )
            } else if (data.followType == 2 || data.followType == 3) {
                ToastUtils.showToast(
                    activity.resources.getString(
                        R.string.E_310_C_12
                    )
                )
            }
            // Stored first, because updateFollowIcon is passed the stored value.
            activity.followType = data.followType
            activity.updateFollowIcon(activity.followType)
        }
        collector.emit(Unit)
    }
}
