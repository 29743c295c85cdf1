package com.vallaren.utils

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Names that the user types (which may hold emoji and other characters outside ASCII) are sent to
 * the server URL-encoded in UTF-8, and read back decoded.
 */
object StringCipherUtils {

    /** Whether the text holds characters that must be URL-encoded in a header or a name field. */
    @JvmStatic
    fun needsUrlEncode(text: String?): Boolean = text != null && text.any { it.code < 0x20 || it.code > 0x7E }

    @JvmStatic
    fun encode(text: String?): String {
        val s = text ?: return ""
        return if (needsUrlEncode(s)) URLEncoder.encode(s, "UTF-8") else s
    }

    @JvmStatic
    fun convert(text: String?): String = encode(text)

    /** The text with any URL-encoding undone; text that is not encoded comes back as it is. */
    @JvmStatic
    fun decode(text: String?): String {
        val s = text ?: return ""
        if (!s.contains('%')) return s
        return try {
            URLDecoder.decode(s, "UTF-8")
        } catch (e: IllegalArgumentException) {
            s
        }
    }
}
