package com.vallaren.cloud.common.verification

/**
 * The verification flow as the unbind pages name it: the code page and the business page talk
 * through [VerifyCodeManager].
 */
class RouterHelper private constructor() {

    companion object {
        @JvmStatic
        fun getInstance(): VerifyCodeManager = VerifyCodeManager.getInstance()
    }

    /** A [VerifyCodeManager.VerifyCodeCallBack] under this name. */
    interface VerifyCodeCallBack : VerifyCodeManager.VerifyCodeCallBack
}
