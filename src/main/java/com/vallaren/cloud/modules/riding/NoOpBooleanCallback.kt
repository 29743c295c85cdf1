/*
 * Accepts a Boolean result and discards it.
 */
package com.vallaren.cloud.modules.riding

import com.vallaren.cloud.common.ValueCallback2

/**
 * Callback that ignores the result.
 */
class NoOpBooleanCallback internal constructor() : ValueCallback2<Any> {
    /**
     * The cast still throws on a null or non-Boolean value.
     */
    override fun accept(value: Any?) { onBoolResult(value as Boolean) }
    fun onBoolResult(success: Boolean) {}
}
