/*
 * Shows the error's message as a toast, or "null" when it has none.
 */
package com.vallaren.cloud.modules.community.detail

import toast.ToastUtils
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun handleError(collector: FlowCollector<Unit>, e: Throwable) {
    ToastUtils.show(e.message.toString())
}
