/*
 * Maps the sound module's string error codes to text. formatError builds a localized message from
 * a string resource and appends the code in brackets. describeError returns fixed text that does
 * not depend on locale. isRejectedAudioFile picks out the size and format codes.
 */
package com.vallaren.cloud.modules.carmanager.sound

import android.content.Context
import com.vallaren.cloud.R

object SoundErrorCodes {
    const val formatUnsupportedCode = "N0054"

    const val fileTooLargeCode = "N0056"

    const val transcodeFailedCode = "N0052"

    const val clipFailedCode = "N0050"

    const val extractFailedCode = "N0053"

    const val effectFailedCode = "N0057"

    const val ossUploadFailedCode = "N0051"

    const val localFileFailedCode = "N0058"


    /**
     * Clip, transcode, extract and effect failures share one resource, so only the bracketed code
     * added by formatError tells them apart. Any unlisted code gets the N_248_L fallback.
     */
    private fun resolveMessageResource(context: Context, errorCode: String): String {
        return when (errorCode) {
            clipFailedCode -> context.getString(R.string.Text_3624_L)
            ossUploadFailedCode -> context.getString(R.string.Text_3139_L)
            transcodeFailedCode -> context.getString(R.string.Text_3624_L)
            extractFailedCode -> context.getString(R.string.Text_3624_L)
            formatUnsupportedCode -> context.getString(R.string.Text_3625_L)
            fileTooLargeCode -> context.getString(R.string.Text_3131_L)
            effectFailedCode -> context.getString(R.string.Text_3624_L)
            localFileFailedCode -> context.getString(R.string.Text_3755_L)
            else -> context.getString(R.string.N_248_L)
        }
    }

    /**
     * Needs no Context and returns the same text in every locale. An unlisted code is echoed
     * inside the fallback text, e.g. "X1" gives a string ending in X1.
     */
    fun describeError(errorCode: String): String {
        return when (errorCode) {
            clipFailedCode -> "自定义音频裁剪失败"
            ossUploadFailedCode -> "自定义音频oss上传失败"
            transcodeFailedCode -> "自定义音频转码失败"
            extractFailedCode -> "视频提取音频失败"
            formatUnsupportedCode -> "音频格式不可用"
            fileTooLargeCode -> "音频文件大小超出限制"
            effectFailedCode -> "剪辑视频音效失败"
            localFileFailedCode -> "本地音频文件获取失败"
            else -> "未知错误 $errorCode"
        }
    }

    /**
     * e.g. fileTooLargeCode gives the Text_3131_L string followed by [N0056].
     */
    fun formatError(context: Context, errorCode: String): String {
        return "${resolveMessageResource(context, errorCode)}[${errorCode}]"
    }

    /**
     * Exact, case-sensitive match: true only for fileTooLargeCode and formatUnsupportedCode, and
     * false for every other value, including an empty string.
     */
    fun isRejectedAudioFile(errorCode: String): Boolean {
        return errorCode == fileTooLargeCode || errorCode == formatUnsupportedCode
    }
}
