package com.vallaren.lib.danmaku

import android.graphics.Color

/**
 * One danmaku item: its text and text size (px), colour, the sender's avatar, whether it is the
 * user's own message (drawn with a frame), and where it runs (scrolling across, or held at the
 * top or bottom).
 */
data class Danmaku(
    val text: String?,
    val size: Int = 32,
    val text_color: Int = Color.WHITE,
    val mavatar_url: String? = null,
    val my_msg: Boolean = false,
    val type: DanmakuType = DanmakuType.scroll,
) {
    enum class DanmakuType { scroll, top, bottom }
}
