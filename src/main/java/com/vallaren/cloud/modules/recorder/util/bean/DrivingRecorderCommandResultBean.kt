/*
 * Models a parsed reply to a driving recorder control command. The reply carries a command code
 * and a status string, plus an optional file list, settings map and state values. Callers check
 * the result with isCmdSuccess, which also accepts a non-empty file list when status is not the
 * success code. The settings getters read fixed keys from settingsMap, and the card helpers
 * interpret stateValue. RecorderFile classifies each recording by path substring and reads the
 * camera position from the last character before the extension. createFailStatus builds a failed
 * instance carrying the command and message.
 */
package com.vallaren.cloud.modules.recorder.util.bean

import android.content.Context
import android.text.TextUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.log.NiuLog
import java.io.Serializable

/**
 * desc : 行车记录仪控制指令响应的解析实体类
 */
data class DrivingRecorderCommandResultBean(
    var cmd: String = "",
    var status: String = "") {
    var desc: String = ""
        set(value) {
            field = value
        }
    /**
     * A recording list that, when non-empty, makes isCmdSuccess return true regardless of status.
     */
    var files: MutableList<RecorderFile>? = null
    /**
     * Setting values keyed by numeric string codes; when the map is null, every getter below
     * returns null or false.
     */
    var settingsMap: HashMap<String, String>? = null
    var stateValue: String? = null
    var dataValue: String? = null

    /**
     * 行车记录仪中的录像文件
     */
    data class RecorderFile(var filePath: String, var fileTime: String, var fileName: String) : Serializable {
        var name: String? = null
        var time: String? = null
        var type: String? = null
        var cover: String? = null


        init {
            time = fileTime
            // 根据文件路径判断录像类型，均不匹配时为 null
            type =
                if (filePath.contains(RECORDING_REC, true)) RECORDING_REC
                else if (filePath.contains(RECORDING_EMR, true) || filePath.contains("EMER", true)) RECORDING_EMR
                else if (filePath.contains(RECORDING_PARK, true)) RECORDING_PARK
                else if (filePath.contains(RECORDING_SENTRY, true)) RECORDING_SENTRY
                else null
        }

        /**
         * Untyped files, whose type is null, are neither normal nor emergency.
         */
        fun isNormal(): Boolean {
            return type == RECORDING_REC || type == RECORDING_PARK
        }

        fun isEmr(): Boolean {
            return type == RECORDING_EMR || type == RECORDING_SENTRY
        }

        /**
         * 根据文件名判断摄像头位置
         */
        fun isForward(): Boolean {
            if (TextUtils.isEmpty(filePath)) {
                NiuLog.warn(TAG, "isForward(): filePath is empty!")
                return false
            }

            // With no dot, the whole path is kept; for example, clip_B.MP4 becomes clip_B, whose
            // last character B means rear.
            val withOutExt = filePath.substringBeforeLast('.')
            if (TextUtils.isEmpty(withOutExt)) {
                return false
            }

            val cameraPos =  withOutExt.takeLast(1)
            return when(cameraPos) {
                CAMERA_POS_FRONT -> true
                CAMERA_POS_REAR -> false
                else -> DvrWifiManager.isOnBus
            }
        }

        /**
         * Uses the same parsing as isForward, but empty paths and unknown letters default to front
         * (A) instead of the flag.
         */
        fun getCameraPos(): String {
            if (TextUtils.isEmpty(filePath)) {
                NiuLog.warn(TAG, "isForward(): filePath is empty!")
                return CAMERA_POS_FRONT
            }

            val withOutExt = filePath.substringBeforeLast('.')
            if (TextUtils.isEmpty(withOutExt)) {
                return CAMERA_POS_FRONT
            }

            val cameraPos =  withOutExt.takeLast(1)
            return when(cameraPos) {
                CAMERA_POS_FRONT -> CAMERA_POS_FRONT
                CAMERA_POS_REAR -> CAMERA_POS_REAR
                CAMERA_POS_MIDDLE -> CAMERA_POS_MIDDLE
                else -> CAMERA_POS_FRONT
            }
        }

        companion object {
            const val RECORDING_REC = "REC"
            const val RECORDING_EMR = "EMR"
            const val RECORDING_PARK = "PARK"
            const val RECORDING_SENTRY = "sentry"

            const val CAMERA_POS_FRONT = "A"

            const val CAMERA_POS_REAR = "B"

            const val CAMERA_POS_MIDDLE = "C"
        }

    }

    /**
     * 判断命令是否成功
     */
    fun isCmdSuccess(): Boolean {
        // Logs only when status failed and files is null; a failed status with an empty list
        // returns false without logging.
        if (status != CMD_SUCCESS && files == null)
            NiuLog.error(TAG, "command fail: cmd=$cmd, status=$status, desc=$desc")
        return status == CMD_SUCCESS || !files.isNullOrEmpty()
    }

    fun isCardMounted(): Boolean {
        NiuLog.info(TAG, "内存卡当前状态 $stateValue")
        // Only states 1 and 3028 count as mounted; getCardErrorMsg turns the other codes into
        // messages.
        return stateValue == "1" || stateValue == "3028"
    }

    fun isStateEmpty(): Boolean {
        return TextUtils.isEmpty(status)
    }

    fun getRatio(): String? {
        return settingsMap?.get("2002")
    }

    /**
     * True only when setting 2003 equals "1"; a missing map or key gives false.
     */
    fun needSetRecordTime() = settingsMap?.get("2003")?.let { it == "1"} ?:false

    fun getRecordTime(): String? {
        return settingsMap?.get("2003")
    }

    fun getSensitivity(): String? {
        return settingsMap?.get("2011")
    }

    fun getCardErrorMsg(context: Context): String {
        // Maps stateValue to a localized card error text; null or unlisted values get the same
        // text as 3024.
        return when (stateValue) {
            "0" -> {
                context.getString(R.string.Text_2752_L)
            }
            "2" -> {
                context.getString(R.string.Text_2753_L)
            }
            "3024" -> {
                context.getString(R.string.Text_2751_L)
            }
            "3025" -> {
                context.getString(R.string.Text_2754_L)
            }
            "3026" -> {
                context.getString(R.string.Text_2755_L)
            }
            "3027" -> {
                context.getString(R.string.Text_2756_L)
            }
            "3029" -> {
                context.getString(R.string.Text_1611_L)
            }
            else -> {
                context.getString(R.string.Text_2751_L)
            }
        }
    }

    companion object {
        /**命令执行状态码*/
        private const val CMD_SUCCESS = "0"
        private const val CMD_FAIL = "1"

        /**注册状态码*/
        const val REGISTER = 1
        const val UNREGISTER = 0

        private const val TAG = "DrivingRecorderCommandR"

        /**
         * 生成命令执行错误的状态
         * @param cmd 命令
         * @param msg 错误信息提示
         */
        fun createFailStatus(cmd: String, msg: String): DrivingRecorderCommandResultBean {
            // Status goes through the constructor, while cmd and desc are assigned afterwards,
            // since desc is not a constructor parameter.
            val drivingRecorderCommandResult = DrivingRecorderCommandResultBean(status = CMD_FAIL)
            drivingRecorderCommandResult.cmd = cmd
            drivingRecorderCommandResult.desc = msg
            return drivingRecorderCommandResult
        }


    }
}
