/*
 * Prepends one string resource to the given text, using another resource in its place when the
 * text is null or blank.
 */
package com.vallaren.cloud.utils

import android.content.Context

import com.vallaren.cloud.R

fun getPrefixedText(rawText: String?, context: Context): String {
    val text = if (rawText.isNullOrBlank()) {
        context.resources.getString(R.string.Text_2509_L)
    } else {
        rawText
    }
    return "${context.resources.getString(R.string.Text_2506_L)}${text}"
}
