package com.vallaren.utils

/** A phone number written with its country code, as "+86 13800000000". */
object PhoneFormatUtils {

    @JvmStatic
    fun format(countryCode: String?, phone: String?): String {
        val number = phone?.trim() ?: return ""
        val code = countryCode?.trim()?.removePrefix("+")
        return if (code.isNullOrEmpty()) number else "+$code $number"
    }
}
