/*
 * Turns skin-change failures into fixed "N" codes and turns those codes back into text.
 * getErrorCode picks one of the eight image-transfer codes from the image side and the stage
 * number. getErrorMessage turns any code into a localized string through toStringResId, and
 * getErrorDescription gives a fixed internal description of the same code. The object holds only
 * constants, so its methods can be called in any order.
 */
package app.vehicle.setting

import android.content.Context
import com.vallaren.cloud.R

/**
 * Each code appears in two places: as a constant here and as a literal in getErrorDescription. A
 * new code needs an entry in both, and also in toStringResId if it should not fall back to the
 * generic message.
 */
object SkinErrorMessages {
    const val ERROR_CODE_1 = "N0001"        //自定义图片上传oss失败
    const val ERROR_CODE_2 = "N0002"        //下载背景图失败
    const val ERROR_CODE_3 = "N0003"        //下载前景图失败
    const val ERROR_CODE_4 = "N0004"        //圆环id下发失败
    const val ERROR_CODE_5 = "N0005"        //发送换肤开始指令失败
    const val ERROR_CODE_6 = "N0006"        //发送前景图片-发送开始-失败
    const val ERROR_CODE_7 = "N0007"        //发送前景图片-发送文件信息-失败
    const val ERROR_CODE_8 = "N0008"        //发送前景图片-发送文件内容-失败
    const val ERROR_CODE_9 = "N0009"        //发送前景图片-发送文件内容补包-失败
    const val ERROR_CODE_10 = "N0010"       //蓝牙读取的前景id失败
    const val ERROR_CODE_11 = "N0011"       //验证前景失败，id不匹配
    const val ERROR_CODE_12 = "N0012"       //发送背景图片-发送开始-失败
    const val ERROR_CODE_13 = "N0013"       //发送背景图片-发送文件信息-失败
    const val ERROR_CODE_14 = "N0014"       //发送背景图片-发送文件内容-失败
    const val ERROR_CODE_15 = "N0015"       //发送背景图片-发送文件内容补包-失败
    const val ERROR_CODE_16 = "N0016"       //蓝牙读取的背景id失败。失败code同时展示ble异常
    const val ERROR_CODE_17 = "N0017"       //验证背景失败，id不匹配
    const val ERROR_CODE_18 = "N0018"       //发送换肤生效指令失败
    const val ERROR_CODE_19 = "N0019"       //个性皮肤恢复默认状态失败
    const val ERROR_CODE_20 = "N0020"       //个性皮肤恢复设置前状态失败
    const val ERROR_CODE_21 = "N0021"       //发送前景图片-文件解析失败
    const val ERROR_CODE_22 = "N0022"       //发送前景图片-初始化文件发送-失败
    const val ERROR_CODE_23 = "N0023"       //发送前景图片-初始化文件发送配置
    const val ERROR_CODE_24 = "N0024"       //发送背景图片-文件解析失败
    const val ERROR_CODE_25 = "N0025"       //发送背景图片-初始化文件发送-失败
    const val ERROR_CODE_26 = "N0026"       //发送背景图片-初始化文件发送配置
    const val ERROR_CODE_27 = "N0027"       //清理前景Id失败
    const val ERROR_CODE_28 = "N0028"       //车辆未开机
    const val ERROR_CODE_29 = "N0029"       //设置内置图片失败

    /**
     * 发送的进度状态返回码
     * @param isForeground 是否为发送前景图片。true 前景；false 背景
     * @param stage 阶段标识。1 发送开始；2 发送文件信息；3 发送文件内容；4 发送文件内容补包
     */
    fun getErrorCode(isForeground: Boolean, stage: Int): String {
        // Foreground and background codes run in parallel. Stage n gives ERROR_CODE_(5+n) for the
        // foreground and ERROR_CODE_(11+n) for the background, so (false, 3) yields "N0014". Any
        // stage other than 1 to 4, including 0, returns an empty string instead of throwing.
        return when (stage) {
            1 -> {
                if (isForeground) {
                    ERROR_CODE_6
                } else {
                    ERROR_CODE_12
                }
            }

            2 -> {
                if (isForeground) {
                    ERROR_CODE_7
                } else {
                    ERROR_CODE_13
                }
            }

            3 -> {
                if (isForeground) {
                    ERROR_CODE_8
                } else {
                    ERROR_CODE_14
                }
            }

            4 -> {
                if (isForeground) {
                    ERROR_CODE_9
                } else {
                    ERROR_CODE_15
                }
            }

            else -> ""
        }
    }

    /**
     * 错误码对应的展示文案
     */
    fun getErrorMessage(context: Context, code: String): String {
        // Codes with no mapping, including that empty string and unknown values, resolve to the
        // fallback resource, so an unrecognized code never makes this call fail.
        return context.getString(toStringResId(code))
    }

    private fun toStringResId(code: String): Int {
        return when (code) {
            // The upload code and the two download codes share one message.
            ERROR_CODE_1, ERROR_CODE_2, ERROR_CODE_3 -> R.string.Text_3598_L
            // All codes from N0004 to N0027 share a single message, so the displayed text cannot
            // tell these failures apart.
            ERROR_CODE_4, ERROR_CODE_5, ERROR_CODE_6,
            ERROR_CODE_7, ERROR_CODE_8, ERROR_CODE_9,
            ERROR_CODE_10, ERROR_CODE_11, ERROR_CODE_12,
            ERROR_CODE_13, ERROR_CODE_14, ERROR_CODE_15,
            ERROR_CODE_16, ERROR_CODE_17, ERROR_CODE_18,
            ERROR_CODE_19, ERROR_CODE_20, ERROR_CODE_21,
            ERROR_CODE_22, ERROR_CODE_23, ERROR_CODE_24,
            ERROR_CODE_25, ERROR_CODE_26, ERROR_CODE_27-> R.string.Text_3286_L
            // ERROR_CODE_28 has its own message. ERROR_CODE_29 is not listed here and takes the
            // else branch.
            ERROR_CODE_28 -> R.string.Text_3340_L
            else -> R.string.Text_2554_L
        }
    }

    /**
     * 错误码对应的内部描述
     */
    fun getErrorDescription(dbSkinErrorCode: String): String {
        // Matches on literal strings, not on the constants, so the two sets must be kept in step
        // by hand. Unknown codes get generic text that ends with a colon, and the code itself is
        // not appended here.
        return when (dbSkinErrorCode) {
            "N0001" -> "自定义图片上传oss失败"
            "N0002" -> "下载背景图失败"
            "N0003" -> "下载前景图失败"
            "N0004" -> "圆环id下发失败"
            "N0005" -> "发送换肤开始指令失败"
            "N0006" -> "发送前景图片-发送开始-失败"
            "N0007" -> "发送前景图片-发送文件信息-失败"
            "N0008" -> "发送前景图片-发送文件内容-失败"
            "N0009" -> "发送前景图片-发送文件内容补包-失败"
            "N0010" -> "蓝牙读取的前景id失败"
            "N0011" -> "验证前景失败，id不匹配"

            "N0012" -> "发送背景图片-发送开始-失败"
            "N0013" -> "发送背景图片-发送文件信息-失败"
            "N0014" -> "发送背景图片-发送文件内容-失败"
            "N0015" -> "发送背景图片-发送文件内容补包-失败"
            "N0016" -> "蓝牙读取的背景id失败。失败code同时展示ble异常"
            "N0017" -> "验证背景失败，id不匹配"

            "N0018" -> "发送换肤生效指令失败"
            "N0019" -> "个性皮肤恢复默认状态失败"
            "N0020" -> "个性皮肤(设置失败后)恢复设置前状态失败"
            "N0021" -> "发送前景图片-文件解析失败"
            "N0022" -> "发送前景图片-初始化文件发送-失败"
            "N0023" -> "发送前景图片-初始化文件发送配置"

            "N0024" -> "发送背景图片-文件解析失败"
            "N0025" -> "发送背景图片-初始化文件发送-失败"
            "N0026" -> "发送背景图片-初始化文件发送配置"

            "N0027" -> "清理前景Id失败"
            "N0028" -> "车辆未开机"
            "N0029" -> "设置内置图片失败"
            else -> "未知错误:"
        }
    }
}
