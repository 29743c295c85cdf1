/*
 * Delivers a share result to a registered callback on the main thread once the flow from
 * SocialImageUtils.emitAfterDelay emits. Each notify method wraps that flow in a Flow<Unit>, and
 * launchIn starts collecting it in this scope. For each upstream value, the matching collector
 * invokes its callback, clears all three callbacks, then emits Unit downstream. After one result
 * has been delivered, later results reach only null callbacks, unless callbacks are set again.
 */
package com.vallaren.lib.social.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlin.coroutines.CoroutineContext

/**
 * 用于分享成功和失败的结果
 */
class SocialResultFlow : CoroutineScope {

    /**
     * Read and nulled by the nested collectors through their outer reference; a null callback
     * turns that result into a no-op.
     */
    private var successCallback: ((String) -> Unit)? = null
    private var errorCallback: ((String) -> Unit)? = null
    private var cancelCallback: ((String) -> Unit)? = null

    /**
     * 重置各回调
     */
    private fun clearCallbacks() {
        this.successCallback = null
        this.errorCallback = null
        this.cancelCallback = null
    }

    /**
     * Each call starts its own collection, so overlapping calls race and whichever emits first
     * consumes the callbacks.
     */
    fun notifyCancel(msg: String) {
        val flow = SocialImageUtils.instance.emitAfterDelay(msg)
        CancelFlow(flow, this, msg).launchIn(this)
    }

    fun notifyError(msg: String) {
        val flow = SocialImageUtils.instance.emitAfterDelay(msg)
        ErrorFlow(flow, this, msg).launchIn(this)
    }

    fun notifySuccess(msg: String) {
        val flow = SocialImageUtils.instance.emitAfterDelay(msg)
        // No msg is stored here, since SuccessCollector forwards the upstream value instead.
        SuccessFlow(flow, this).launchIn(this)
    }

    /**
     * 分享取消回调
     */
    fun setOnCancel(onCancel: (String) -> Unit) {
        this.cancelCallback = onCancel
    }

    /**
     * 分享错误回调
     */
    fun setOnError(onError: (String) -> Unit) {
        this.errorCallback = onError
    }

    /**
     * 分享成功回调
     */
    fun setOnSuccess(onSuccess: (String) -> Unit) {
        this.successCallback = onSuccess
    }

    /**
     * The context holds no Job, so launched collections share no parent scope that could cancel
     * them; callbacks run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    class ErrorFlow(
        private val flow: Flow<String>,
        private val outer: SocialResultFlow,
        private val msg: String
    ): Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(ErrorCollector(collector, outer, msg))
        }
    }

    class SuccessFlow(
        private val flow: Flow<String>,
        private val outer: SocialResultFlow
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(SuccessCollector(collector, outer))
        }

    }

    class ErrorCollector<T>(
        private val collector: FlowCollector<Unit>,
        private val outer: SocialResultFlow,
        private val msg: String
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            outer.errorCallback?.invoke(msg)
            // Clearing after the invoke is what limits delivery to one result per set of
            // callbacks.
            outer.clearCallbacks()
            collector.emit(Unit)
        }
    }

    class CancelFlow(
        private val flow: Flow<String>,
        private val outer: SocialResultFlow,
        private val msg: String
    ): Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(CancelCollector(collector, outer, msg))
        }
    }

    class CancelCollector<T>(
        private val collector: FlowCollector<Unit>,
        private val outer: SocialResultFlow,
        private val msg: String
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            outer.cancelCallback?.invoke(msg)
            outer.clearCallbacks()
            collector.emit(Unit)
        }
    }

    class SuccessCollector<T>(
        private val collector: FlowCollector<Unit>,
        private val outer: SocialResultFlow
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Unlike the error and cancel collectors, this passes the upstream value, cast to
            // String, rather than a stored msg.
            outer.successCallback?.invoke(value as String)
            outer.clearCallbacks()
            collector.emit(Unit)
        }
    }
}
