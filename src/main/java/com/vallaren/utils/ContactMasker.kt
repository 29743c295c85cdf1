package com.vallaren.utils

/**
 * Phone numbers and e-mail addresses with their middle hidden, for showing an account without
 * showing all of it.
 */
object ContactMasker {

    /** 5 to 15 digits, after spaces and dashes are taken out. */
    @JvmStatic
    fun isValidPhone(phone: String?): Boolean {
        val digits = phone?.replace(" ", "")?.replace("-", "") ?: return false
        return digits.length in 5..15 && digits.all { it.isDigit() }
    }

    /** The first 3 and last 4 digits kept: "+86 138****5678". */
    @JvmStatic
    fun maskPhone(phone: String?, countryCode: String?): String {
        val number = phone?.trim() ?: return ""
        val masked = if (number.length > 7) {
            number.take(3) + "*".repeat(number.length - 7) + number.takeLast(4)
        } else {
            number
        }
        return PhoneFormatUtils.format(countryCode, masked)
    }

    /** The first two letters of the name kept: "ab***@mail.com". */
    @JvmStatic
    fun maskEmail(email: String?): String {
        val address = email?.trim() ?: return ""
        val at = address.indexOf('@')
        if (at <= 0) return address
        val name = address.substring(0, at)
        val kept = name.take(if (name.length > 2) 2 else 1)
        return kept + "***" + address.substring(at)
    }

    /** Whether [phone] looks like a phone number (isValidPhone). */
    @JvmStatic
    fun isPhone(phone: String?): Boolean = isValidPhone(phone)

    /** Whether [email] looks like an e-mail address. */
    @JvmStatic
    fun isEmail(email: String?): Boolean = AccountFormatUtils.isEmailLike(email)

    /** The whole number, grouped as its country writes it, after the country code. */
    @JvmStatic
    fun formatPhone(phone: String?, countryCode: String?): String =
        PhoneFormatUtils.format(countryCode, phone?.trim() ?: "")
}
