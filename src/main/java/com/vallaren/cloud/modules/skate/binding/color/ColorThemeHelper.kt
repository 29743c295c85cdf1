package com.vallaren.cloud.modules.skate.binding.color

import android.content.Context
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.AppInfo

/**
 * 主题文字颜色：the text colour on a light background and on a dark one, resolved with the
 * given context.
 */
object ColorThemeHelper {

    @JvmStatic
    fun getTextColorLight(context: Context): Int {
        return AppInfo.getColor(context, R.color.l_black)
    }

    @JvmStatic
    fun getTextColorDark(context: Context): Int {
        return AppInfo.getColor(context, R.color.dark_text_color)
    }
}
