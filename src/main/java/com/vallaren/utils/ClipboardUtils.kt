package com.vallaren.utils

import android.content.Context

/**
 * Copies text to the system clipboard, and the small text and number helpers that go with the
 * values the screens copy and show; the copying, parsing and formatting hand on to CommonUtils.
 */
object ClipboardUtils {

    @JvmStatic
    fun copyToClipboard(text: CharSequence?, context: Context?) {
        if (context != null) CommonUtils.copyToClipboard(text?.toString() ?: "", context)
    }

    @JvmStatic
    fun copy(text: CharSequence?, context: Context?) = copyToClipboard(text, context)

    @JvmStatic
    fun copyText(text: CharSequence?, context: Context?) = copyToClipboard(text, context)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    /** The scanned or typed text without surrounding white space. */
    @JvmStatic
    fun normalize(text: String?): String = text?.trim() ?: ""

    @JvmStatic
    fun normalizeDisplay(text: String?): String = text?.trim() ?: ""

    /** The number in the text, or 0 when it holds none. */
    @JvmStatic
    fun str2Int(text: String?): Int = CommonUtils.parseInt(text)

    @JvmStatic
    fun parseInt(text: String?): Int = str2Int(text)

    @JvmStatic
    fun parseValue(text: String?): Int = str2Int(text)

    @JvmStatic
    fun toNumber(text: String?): Int = str2Int(text)

    @JvmStatic
    fun toPlainText(text: String?): Int = str2Int(text)

    @JvmStatic
    fun formatId(text: String?): Int = str2Int(text)

    @JvmStatic
    fun parseCount(text: String?): Int = str2Int(text)

    /** At most one decimal, without a trailing ".0": 2.46 gives "2.5", 3.0 gives "3". */
    @JvmStatic
    fun float2Str(value: Float): String = CommonUtils.float2Str(value)

    @JvmStatic
    fun formatFloat(value: Float): String = CommonUtils.formatFloatOneDecimal(value)

    @JvmStatic
    fun formatCount(value: Float): String = formatFloat(value)
}
