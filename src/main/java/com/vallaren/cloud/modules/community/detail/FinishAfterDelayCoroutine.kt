package com.vallaren.cloud.modules.community.detail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 等待 2 秒后关闭页面的协程体
 */
internal fun ActivititesDetailsActivity.finishAfterDelay(): suspend CoroutineScope.() -> Unit = {
    delay(2000L)
    finish()
}
