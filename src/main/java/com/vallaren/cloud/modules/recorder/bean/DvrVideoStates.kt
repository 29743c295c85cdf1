/*
 * Holds the recording settings as string codes and maps each code to a localized label. Any
 * unknown or blank code gives an empty string. isStatesValid reports whether at least one setting
 * is present.
 */
package com.vallaren.cloud.modules.recorder.bean

import android.content.Context
import com.vallaren.cloud.R

data class DvrVideoStates(
    val ratio: String = "",//0,1080p;1,720p
    val duration: String = "",//3,5,10
    val sensitivity: String = "",//1,2,3
) {

    /**
     * "3", "5" and "10" each map to their own string. Any other value, including "", returns "".
     */
    fun getDurationStr(context: Context): String {
        var quality = ""
        when (duration) {
            "3" -> quality = context.getString(R.string.Text_1638_L)
            "5" -> quality = context.getString(R.string.Text_1639_L)
            "10" -> quality = context.getString(R.string.Text_1640_L)
        }
        return quality
    }

    fun getRatioStr(context: Context): String {
        var sens = ""
        // "0" maps to the 1080p label and "1" to the 720p label.
        if (ratio == "0") {
            sens = context.getString(R.string.Text_1080p)
        } else if (ratio == "1") {
            sens = context.getString(R.string.Text_720p)
        }
        return sens
    }

    fun getSensitivityStr(context: Context): String {
        var sens = ""
        when (sensitivity) {
            "1" -> sens = context.getString(R.string.Text_1637_L)
            "2" -> sens = context.getString(R.string.Text_1636_L)
            "3" -> sens = context.getString(R.string.Text_1635_L)
        }
        return sens
    }

    fun isStatesValid(): Boolean {
        // One non-empty field is enough; for example, only duration "5" gives true.
        return ratio.isNotEmpty() || duration.isNotEmpty() || sensitivity.isNotEmpty()
    }
}
