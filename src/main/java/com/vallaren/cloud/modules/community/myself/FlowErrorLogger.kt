/*
 * Shows the throwable's message as a toast and emits nothing to the collector.
 */
package com.vallaren.cloud.modules.community.myself

import toast.ToastUtils
import kotlinx.coroutines.flow.FlowCollector

class FlowErrorLogger {
    suspend operator fun invoke(collector: FlowCollector<Unit>, e: Throwable) {
        ToastUtils.showToast(e.message)
    }
}
