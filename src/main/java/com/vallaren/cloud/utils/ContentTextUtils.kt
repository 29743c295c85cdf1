package com.vallaren.cloud.utils

import android.graphics.ColorFilter

/** Text helpers for user and update texts. */
object ContentTextUtils {

    /**
     * A stored text for display as it is (not HTML): null gives "", and escaped line breaks
     * ("\\n" as two characters) become real ones.
     */
    @JvmStatic
    fun formatContent(text: String?): CharSequence = (text ?: "").replace("\\n", "\n")

    /** A message that may carry HTML marks (bold, line breaks). */
    @JvmStatic
    fun formatText(text: String?): CharSequence = TextStyleUtils.fromHtml2(text)

    /** A filter that tints an image in [color]. */
    @JvmStatic
    fun createColorFilter(color: Int): ColorFilter? = TextStyleUtils.createTintFilter(color)

    /** The colour of the matched words in search results (the main colour). */
    @JvmStatic
    fun getHighlightColor(): Int = TextStyleUtils.getPrimaryColor()
}
