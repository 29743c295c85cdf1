/*
 * Collector for content-report events. For each one it logs, posts true on the REMOVE_CONTENT bus,
 * shows a notice, finishes the activity, then passes Unit downstream.
 */
package com.vallaren.cloud.modules.community.detail

import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import kotlinx.coroutines.flow.FlowCollector

/**
 * 内容被举报后通知移除内容、提示并关闭页面，再向下游发出 Unit
 */
class ReportRefreshCollector<T>(
    private val downstream: FlowCollector<Unit>,
    private val activity: ActivititesDetailsActivity
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A non-String value throws ClassCastException here, before any side effect runs.
        val config = value as String
        Logger.log(activity.getLogTag(), "report-content refresh page")
        LiveEventBus.get("REMOVE_CONTENT").post(true)
        ToastUtils.show(activity.resources.getString(R.string.Text_1630_L))
        // finish() only asks the activity to close, so the downstream emit below still runs.
        activity.finish()
        downstream.emit(Unit)
    }
}
