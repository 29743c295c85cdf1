package com.vallaren.utils

import android.content.Context

/** The phone's number format, location switch and vibration: hands on to PhoneFormatUtils and PermissionUtils. */
object PhoneUtils {

    @JvmStatic
    fun format(phone: String?, countryCode: String?): String = PhoneFormatUtils.format(countryCode, phone)

    @JvmStatic
    fun isLocationEnabled(context: Context?): Boolean = PermissionUtils.isLocationAvailable(context)

    @JvmStatic
    fun vibrateShort(context: Context?) = PermissionUtils.vibrate(context, 50L)
}
