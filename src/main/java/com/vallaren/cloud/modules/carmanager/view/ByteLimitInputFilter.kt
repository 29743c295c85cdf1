/*
 * An InputFilter that admits typed or pasted text only if every character is a digit, a Latin
 * letter, one of the listed ASCII or full-width symbols or (unless excludeChinese is set) a CJK
 * ideograph, and only while the whole field stays within maxBytes encoded bytes. Text with any
 * other character is rejected with a toast. Text that fits is kept as-is. Text that overflows is
 * cut to the bytes still free and re-checked against the same pattern through truncateToBytes and
 * extractMatches.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.text.InputFilter
import android.text.Spanned
import com.vallaren.cloud.R
import com.vallaren.log.NiuLog
import toast.ToastUtils
import java.nio.charset.Charset
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 限制仅能输入长度限定字节的输入过滤类 EditText.filters = arrayOf(ByteLimitInputFilter(maxSize))
 */
class ByteLimitInputFilter(private var maxBytes: Int, private var excludeChinese: Boolean = false, private var allowSpace: Boolean = false) : InputFilter{
    /**
     * Written as regex character-class content, so brackets and backslashes are escaped for use
     * inside [...].
     */
    private var asciiSymbols: String = "!@#$%^&*()_+-=\\[\\]{};':\"\\\\|,.<>/?"
    private var fullWidthSymbols: String = "！@#￥%……&*（）——+=\\-【】{}；：“”‘’|、，。《》？"
    private val chineseRange: String = "\\u4e00-\\u9fa5"

    /**
     * Joins every match of pattern found in s, so with the anchored pattern from filter the result
     * is either all of s or empty.
     */
    private fun extractMatches(s: String, pattern: String): String {
        if (s.isNotEmpty()) {
            val p: Pattern = Pattern.compile(pattern)
            val m: Matcher = p.matcher(s)
            val sb = StringBuilder()
            while (m.find()){
                val group: String = m.group()
                sb.append(group)
            }
            return sb.toString()
        }
        return ""
    }

    /**
     * Bytes that already fit are decoded whole; otherwise the first length bytes are decoded and
     * filtered, since the cut can split a multi-byte character.
     */
    private fun truncateToBytes(bytes: ByteArray, length: Int, pattern: String): String {
        if (bytes.size <= length) {
            return String(bytes, Charset.forName("UTF-8"))
        }
        val truncated = bytes.copyOfRange(0, length)
        return extractMatches(String(truncated, Charset.forName("UTF-8")), pattern)
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if(allowSpace){
            asciiSymbols += " "
            fullWidthSymbols += " "
        }
        var pattern = "^[0-9a-zA-Z$chineseRange$asciiSymbols$fullWidthSymbols]+$"
        if (excludeChinese){
            pattern = "^[0-9a-zA-Z${asciiSymbols}${fullWidthSymbols}]+$"
        }
        val regex = Regex(pattern)
        var checkTxt = source.toString()
        if(!regex.matches(checkTxt)){
            // On deletion source is empty, which the + in the pattern rejects; this check returns
            // "" there without a toast.
            if(source != ""){
                if (excludeChinese){
                    ToastUtils.show(R.string.Text_3669_L)
                }else{
                    ToastUtils.show(R.string.Text_3667_L)
                }
            }
            return ""
        }else{
            // The kept text is dest without the range dstart..dend being replaced, so selecting
            // and overwriting text counts only what survives.
            val leftStr = dest?.subSequence(0, dstart)
            val rightStr = dest?.subSequence(dend, dest.length)
            checkTxt = "" + leftStr + rightStr
            val leftBytes = checkTxt.toByteArray()
            val rightBytes = source?.subSequence(start, end)?.toString()?.toByteArray() ?: byteArrayOf()
            val limitBytes = leftBytes.size + rightBytes.size
            if (NiuLog.isPrinterSet()){
                NiuLog.info("ContextFilter","source=$source dest=$dest $leftBytes,$rightBytes,$limitBytes")
            }
            // Returning null tells the framework to accept source unchanged.
            if (limitBytes  <= maxBytes){//小于或等于限定数
                return null
            }
            //只有小于或等于最大字节时，允许输入
            ToastUtils.show(R.string.Text_3668_L)
            // Example: maxBytes 10, field "abcdef" (6 bytes), pasting "abcdef" gives 12 bytes, so
            // maxSize is 4 and "abcd" is inserted.
            val maxSize = maxBytes - leftBytes.size//最大剩余
            if (maxSize > 0){//能够容纳源字符串的子集内容(要考虑末尾不完整字节的问题)
                return truncateToBytes(rightBytes, maxSize, pattern)
            }
        }
        // Reached when no bytes remain free, so nothing is inserted.
        return ""
    }
}
