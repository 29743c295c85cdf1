package com.vallaren.utils

/** Text cleaning for names the user types: hands on to [CommonUtils]. */
object StringUtils {

    @JvmStatic
    fun trim(text: String?): String = text?.trim() ?: ""

    /** The text without the characters (such as emoji) that lie outside the basic plane. */
    @JvmStatic
    fun sanitize(text: String?): String = CommonUtils.removeSupplementaryCharacters(text ?: "")
}
