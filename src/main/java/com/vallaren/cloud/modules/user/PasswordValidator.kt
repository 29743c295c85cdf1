/*
 * Holds the password rule and the input-length limits that depend on the phone number's region.
 * maxLengthFor picks 50 when no region is known, 11 for "CN" or "86", and 20 otherwise. The apply*
 * methods push that limit onto a widget: a plain EditText gets a single LengthFilter, and a
 * ClearBtnEditText gets a range starting at MIN_LENGTH. isValidPassword combines an 8 to 20 length
 * check with hasMixedCharClasses, and the object keeps no state between calls.
 */
package com.vallaren.cloud.modules.user

import android.text.InputFilter
import android.widget.EditText
import com.vallaren.cloud.view.ClearBtnEditText

/**
 * 密码格式输入规则校验：
 * 1. 密码包含大写字母，小写字母和数字，密码长度为8-20位
 * 2. 输入框长度：号码归属地是中国，则限制为11位；其他地区：20位；未区分地区：50位
 */
object PasswordValidator {

    /** 最小长度：6位  */
    const val MIN_LENGTH = 6

    /** 其他地区输入框最大长度：20位  */
    private const val MAX_LENGTH = 20

    /** 中国大陆（CN / 86）输入框最大长度：11位  */
    private const val CN_MAX_LENGTH = 11

    /** 默认输入框最大长度（未获取号码归属地时）  */
    private const val DEFAULT_MAX_LENGTH = 50

    /**
     * 获取密码输入框的最大长度。
     * 中国大陆（CN / 86）：11位；其他地区：20位；未获取到归属地：默认50位。
     * @param hasCountryCode true 表示已获取到手机号归属地，按地区限制；false 使用默认长度
     * @param countryCode    手机号归属地/国家码，如 "CN"、"86"；为 null 时按其他地区处理
     */
    fun maxLengthFor(hasCountryCode: Boolean, countryCode: String?): Int {
        if (!hasCountryCode) {
            return DEFAULT_MAX_LENGTH
        }
        // Matching is exact: "CN" and "86" give 11, while "US", "cn" or null give 20.
        val isChina = (countryCode != null)
                && ("CN" == countryCode || "86" == countryCode)
        return if (isChina) CN_MAX_LENGTH else MAX_LENGTH
    }


    /**
     * 是否同时包含大写字母、小写字母和数字。
     */
    fun hasMixedCharClasses(password: String): Boolean {
        var hasUpper = false
        var hasLower = false
        var hasNum = false
        // The loop returns as soon as all three flags are set, so "aB3xyz" returns true at the
        // third character without scanning the rest.
        for (i in 0 until password.length) {
            val c = password[i]
            if (!hasUpper && Character.isUpperCase(c)) {
                hasUpper = true
            } else if (!hasLower && Character.isLowerCase(c)) {
                hasLower = true
            } else if (!hasNum && Character.isDigit(c)) {
                hasNum = true
            }
            if (hasUpper && hasLower && hasNum) return true
        }
        // Reached for empty input, or when a class never appears, e.g. "abc12345" has no uppercase
        // letter.
        return false
    }

    /**
     * 校验密码是否符合规则：
     * 1. 长度 8-20 位
     * 2. 同时包含大写字母、小写字母和数字

     * @param password 密码
     * @return 合法返回 true
     */
    fun isValidPassword(password: String): Boolean {
        val len = password.length
        // Length is checked first, so the character scan runs only for lengths in range: "Abc1234"
        // (7) fails and "Abcd1234" (8) passes.
        return len in 8..20 &&  // 8-20位
                hasMixedCharClasses(password)             // 同时包含大写字母、小写字母和数字
    }


    /**
     * Uses the same 8..20 bounds as isValidPassword, for callers that only have a length.
     */
    fun isLengthValid(len: Int): Boolean {
        return len in 8..20
    }



    /** 将输入框长度限制设为默认 50 位（未获取号码归属地时）  */
    fun applyDefaultLengthFilter(inputEditText: EditText) {
        applyLengthFilter(inputEditText, false, null)
    }

    /**
     * 将输入框最大长度设为地区限制：中国 11 位，其他 20 位。
     * 调用后 inputEditText.getText() 的长度不会超过该限制。
     */
    fun applyCountryLengthFilter(inputEditText: EditText, countryCode: String) {
        applyLengthFilter(inputEditText, true, countryCode)
    }

    fun applyLengthFilter(inputEditText: EditText, hasCountryCode: Boolean, countryCode: String?) {
        val max = maxLengthFor(hasCountryCode, countryCode)
        // Assigning a new array drops any filters the EditText already had, leaving only this
        // length limit.
        inputEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
    }

    /**
     * 各界面输入框使用 ClearBtnEditText 时，统一处理长度：
     * 调用 setLengthRange(MIN_LENGTH, maxLength) 设置长度范围。
     */
    fun applyClearEditLengthFilter(inputEditText: ClearBtnEditText, hasCountryCode: Boolean, countryCode: String?) {
        val max = maxLengthFor(hasCountryCode, countryCode)
        // The lower bound is MIN_LENGTH for every region; only the upper bound comes from
        // maxLengthFor.
        inputEditText.setLengthRange(MIN_LENGTH, max)
    }
}
