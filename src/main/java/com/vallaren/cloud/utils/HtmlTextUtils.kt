package com.vallaren.cloud.utils

import android.text.Html

/** HTML texts of community posts for the lists. */
object HtmlTextUtils {

    /** The HTML as styled text. */
    @JvmStatic
    fun fromHtml(html: String?): CharSequence = TextStyleUtils.fromHtml2(html)

    /** The HTML as plain text: tags removed, entities decoded, surrounding space trimmed. */
    @JvmStatic
    fun toPlainText(html: String?): String {
        if (html.isNullOrEmpty()) return ""
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim()
    }

    /** A post's content for a list item: plain text with the line breaks of its paragraphs. */
    @JvmStatic
    fun formatContent(html: String?): String = toPlainText(html)
}
