/*
 * Reports whether an EditText's text can still scroll vertically, comparing scrollY with how far
 * the text layout overflows the visible height.
 */
@file:JvmName("EditTextScrollHelper")

package com.vallaren.cloud.view.util

import android.widget.EditText

fun canScroll(editText: EditText): Boolean {
    val offset = editText.scrollY  // 当前滚动偏移量
    val viewHeight = editText.height - editText.compoundPaddingTop // 可视区域高度（减去顶部padding）
    // A missing layout makes maxOffset 0, so the result is false.
    val contentHeight = editText.layout?.height ?: viewHeight      // 文本内容总高度

    // 最大可滚动偏移量 = 内容高度 - 可视高度
    val maxOffset = contentHeight - viewHeight

    // 无需滚动（内容高度与可视高度相同）
    if (maxOffset == 0) return false

    // 检查是否可滚动：未到顶部 或 未到底部
    return offset > 0 || offset < maxOffset - 1
}
