package com.vallaren.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Copies text to the system clipboard, and the small text and number helpers that go with the
 * values the screens copy and show.
 */
object ClipboardUtils {

    @JvmStatic
    fun copyToClipboard(text: CharSequence?, context: Context?) {
        val ctx = context ?: return
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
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
    fun str2Int(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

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

    /** One decimal, e.g. 2.46 gives "2.5". */
    @JvmStatic
    fun float2Str(value: Float): String = String.format(Locale.US, "%.1f", value)

    /** At most one decimal, rounded down, without a trailing ".0": 2.46 gives "2.4", 3.0 gives "3". */
    @JvmStatic
    fun formatFloat(value: Float): String =
        BigDecimal(value.toString()).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString()

    @JvmStatic
    fun formatCount(value: Float): String = formatFloat(value)
}
