/*
 * Fans verification-code events out to listeners through one shared instance. dispatchCode and
 * notifyCodeCleared pass each event to every registered callback in the order they were added. A
 * separate single business listener receives the finish signal. The list and the listener field
 * are plain fields with no locking. Adding or removing a callback from inside onCodeInput or
 * onCodeCleared changes the ArrayList while it is being iterated, and ArrayList reports that with
 * ConcurrentModificationException.
 */
package com.vallaren.cloud.common.verification

class VerifyCodeManager private constructor() {

    companion object {
        /**
         * JvmName renames the generated getter so that it does not clash on the JVM with the
         * explicit getInstance() below.
         */
        @get:JvmName("instanceProperty")
        private val instance: VerifyCodeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VerifyCodeManager()
        }

        @JvmStatic
        fun getInstance(): VerifyCodeManager = instance
    }

    private val verifyCodeCallBacks = ArrayList<VerifyCodeCallBack>()

    private var businessListener: BusinessVerifyListener? = null

    /**
     * 通知业务结束
     */
    fun notifyBusinessFinish(isFinish: Boolean) {
        // With no listener set, the finish signal is dropped silently.
        if (businessListener != null) {
            businessListener?.onVerifyBusinessFinish(isFinish)
        }
    }

    /**
     * 通知清除验证码
     */
    fun notifyCodeCleared() {
        verifyCodeCallBacks.forEach {
            it.onCodeCleared()
        }
    }

    /**
     * 分发验证码
     */
    fun dispatchCode(code: String) {
        verifyCodeCallBacks.forEach {
            it.onCodeInput(code)
        }
    }

    /**
     * A second registration of the same callback is ignored. Such a callback still receives each
     * code once, and one removeCallBack unregisters it.
     */
    fun addCallBack(verifyCodeCallBack: VerifyCodeCallBack) {
        if (!verifyCodeCallBacks.contains(verifyCodeCallBack)) {
            verifyCodeCallBacks.add(verifyCodeCallBack)
        }
    }

    /**
     * Only one business listener is held: a new one replaces the previous one, and null clears it.
     */
    fun setBusinessListener(listener: BusinessVerifyListener?) {
        businessListener = listener
    }

    fun removeCallBack(verifyCodeCallBack: VerifyCodeCallBack) {
        verifyCodeCallBacks.remove(verifyCodeCallBack)
    }

    interface BusinessVerifyListener {
        fun onVerifyBusinessFinish(isFinish: Boolean)
    }


    /**
     * Both methods have empty defaults, so an implementer overrides only the events it needs.
     */
    interface VerifyCodeCallBack {
        fun onCodeInput(code: String) {}

        fun onCodeCleared() {}
    }
}
