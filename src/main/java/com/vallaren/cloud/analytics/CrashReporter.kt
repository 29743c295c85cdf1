package com.vallaren.cloud.analytics

import android.content.Context
import com.vallaren.cloud.statistic.EventTracker

/**
 * 预约失败页的埋点
 */
object CrashReporter {

    /** @param isUpdate the failed booking changed an existing one */
    fun setReportEnabled(context: Context, isUpdate: Boolean) = EventTracker.trackNiuCareReservationFail(context, isUpdate)
}
