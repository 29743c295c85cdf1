/*
 * Holds an error code with an optional sub-code and message and formats them for display. The
 * sub-code is appended after an underscore only when it is neither null nor empty, so "E1" with
 * sub-code "3" gives "E1_3".
 */
package com.vallaren.cloud.modules.carmanager.bean

import android.content.Context
import android.text.TextUtils
import app.vehicle.setting.SkinErrorMessages

data class DbSkinErrorData(
    private val errorCode: String, //错误码
    private val extraErrorCode: String? = null, //错误子类码
    private val exceptionMsg: String? = null, //异常描述
) {
    //取错误码
    fun getCode(): String {
        return if (TextUtils.isEmpty(this.extraErrorCode)) this.errorCode else this.errorCode + "_" + this.extraErrorCode
    }

    fun getMsg(): String {
        return exceptionMsg ?: ""
    }

    /**
     * 格式化描述为：错误描述[错误码]
     * 带错误子类码时为：错误描述[errorCode_extraErrorCode]
     */
    fun getShowMessage(context: Context): String {
        val code = if (TextUtils.isEmpty(this.extraErrorCode)) "[$errorCode]"
        else "[${errorCode}_${extraErrorCode}]"
        // The text is looked up by the main code alone, so every sub-code of one code shares the
        // same message before its bracketed code.
        return SkinErrorMessages.getErrorMessage(context, errorCode) + code
    }
}
