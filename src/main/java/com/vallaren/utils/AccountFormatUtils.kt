/*
 * Masks phone numbers, e-mail addresses and other strings for display, and checks strings against
 * fixed patterns, with no shared state. maskPhone masks first and then calls
 * formatWithCountryCode, so any country code is put in front of the already masked number. Each
 * validator compiles its regex on every call and needs the whole input to match.
 */
package com.vallaren.utils

import android.text.TextUtils

import java.util.regex.Pattern

object AccountFormatUtils {
    /**
     * 带国家码的账号格式化
     * @param phoneNumber 纯手机号
     * @param countryCode 国家码
     */
    fun formatWithCountryCode(phoneNumber: String, countryCode: String): String {
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber
        }

        // 确保国家码带+号
        val cleanCountryCode = if (countryCode.startsWith("+")) {
            countryCode
        } else {
            "+$countryCode"
        }

        return "$cleanCountryCode $phoneNumber"
    }

    @JvmOverloads
    fun maskPhone(phoneNumber: String, countryCode: String = ""): String {
        val masked: String
        // Numbers longer than seven characters keep the first three and the last four
        // ("12345678901" becomes "123****8901"). Four to seven characters keep only the first
        // three ("12345" becomes "123****"). Three or fewer are not masked.
        masked = if (phoneNumber.length > 7) {
            // 手机号
            phoneNumber.substring(0, 3) +
                    "****" +
                    phoneNumber.substring(phoneNumber.length - 4)
        } else if (phoneNumber.length > 3) {
            phoneNumber.substring(0, 3) + "****"
        } else {
            phoneNumber
        }
        return formatWithCountryCode(masked, countryCode)
    }

    fun maskString(str: String): String {
        if (str.isEmpty()) {
            return ""
        }
        if (str.length == 1) {
            return str + "*"
        }

        // Every character after the first becomes a star, so "abc" becomes "a**". A single
        // character is handled above and gets one star added: "a" becomes "a*".
        var sb = ""
        for (i in 1 until str.length) {
            sb += "*"
        }

        return str.substring(0, 1) + sb
    }

    /** Someone's phone number for showing: masked (maskPhone), after the country code. */
    fun formatPhone(phoneNumber: String?, countryCode: String?): String =
        if (phoneNumber.isNullOrEmpty()) "" else maskPhone(phoneNumber, countryCode ?: "")

    /** Someone's e-mail address for showing: masked (maskEmail). */
    fun formatEmail(email: String?): String = if (email.isNullOrEmpty()) "" else maskEmail(email)

    /**
     * @email abc@email.com
     * @return a***@email.com
     */
    fun maskEmail(email: String): String {
        val atIndex = email.indexOf('@')
        if (atIndex > 0) {
            val username = email.substring(0, atIndex)
            val domain = email.substring(atIndex)

            if (username.length > 3) {
                return username.substring(0, 3) + "***" + domain
            } else if (username.length > 1) {
                return username.substring(0, 1) + "***" + domain
            }
        }
        return email
    }

    fun isEmailLike(input: String?): Boolean {
        if (input != null && !input.isEmpty()) {
            // Only the last '@' is checked, and it must be neither the first nor the last
            // character: "a@b" passes, "a@" fails.
            val atIndex = input.lastIndexOf("@")
            return atIndex > 0 && atIndex < input.length - 1
        }
        return false
    }

    fun isIpAddress(ip: String): Boolean {
        // 每段取值范围 0-255
        val num = "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])"
        // regex是待分析的正则表达式
        val regex = "\\b$num\\.$num\\.$num\\.$num\\b"
        //将表达式编译成一个 Pattern 对象
        val pattern: Pattern = Pattern.compile(regex)
        //pattern对象来创建一个 matcher 对象
        return pattern.matcher(ip).matches()
    }

    fun isDigitsOnly(str: String): Boolean {
        // The star also matches the empty string, so "" returns true.
        val pattern: Pattern = Pattern.compile("[0-9]*")
        return pattern.matcher(str).matches()
    }

    fun isChineseMobile(mobiles: String): Boolean {
        // Matches exactly eleven digits whose first three are 130-139, 146-149, 150-159, 170-179
        // or 180-189.
        val phoneRegex =
            "^((13[0-9])|(14[6-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}\$";

        val pattern = Pattern.compile(phoneRegex)
        return pattern.matcher(mobiles).matches()
    }
}
