/*
 * Dialog listener. The right button asks to join a circle and records an apply-join statistic. The
 * left button does nothing.
 */
package com.vallaren.cloud.modules.community.detail

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.modules.community.circle.bean.JoinCircleBean
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.http.HttpCallback
import api.CircleApi

class JoinCircleConfirmListener(
    private val circleId: Int,
    private val callback: HttpCallback<JoinCircleBean>
) : TwoButtonDialog.TwoButtonListener {
    override fun onLeftClick(contentView: View) {
    }

    override fun onRightClick(contentView: View) {
        // The join result comes back through the supplied callback, not as a return value.
        CircleApi.joinCircle(circleId, callback)
        // 申请加入
        StatisticTracker.tracker.trackCircleEvent(
            "applyJoin",
            circleId
        )
    }
}
