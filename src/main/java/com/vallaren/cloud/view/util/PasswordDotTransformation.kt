/*
 * Masks password text with the platform's bullets, then swaps each default bullet for a larger dot
 * by wrapping the result in a character sequence that maps characters as they are read.
 */
package com.vallaren.cloud.view.util

import android.text.method.PasswordTransformationMethod
import android.view.View

class PasswordDotTransformation : PasswordTransformationMethod() {
    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        val transformed = super.getTransformation(source, view)
        return MaskedCharSequence(transformed)
    }

    private class MaskedCharSequence(
        private val source: CharSequence
    ) : CharSequence {
        // 将默认的密码圆点替换为较大的圆点
        val bulletChar: Char = '\u2022'

        val dotChar: Char = '\u25cf'

        override val length: Int
            get() = source.length

        override fun get(index: Int): Char = if (source[index] == bulletChar) dotChar else source[index]

        /**
         * Builds a new String through get, so substrings carry the larger dot too.
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
            String(CharArray(endIndex - startIndex) { get(startIndex + it) })
    }
}
