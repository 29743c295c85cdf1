package app.shape

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 字母和数字长度算一个，汉子算2个长度
 */
class ChineseLengthFilter(private var maxLength: Int) : InputFilter {
    private var chinesePattern = "[\\u4e00-\\u9fa5]"

    /**
     * 统计中文
     *
     * @param sequence string
     * @return int
     */
    private fun countChinese(sequence: CharSequence): Int {
        val matcher: Matcher = Pattern.compile(chinesePattern).matcher(sequence)
        var count = 0
        while (matcher.find()) {
            count++
        }
        return count
    }

    /**
     * 确认正则匹配的中文全包含待检查字符串
     *
     * @param sequence String
     * @return boolean
     */
    private fun containsOnlyChinese(sequence: CharSequence): Boolean {
        return Pattern.matches(chinesePattern, sequence)
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        // Weight of dest without the span being replaced: dest "ab中" with an empty span gives 3 +
        // 1 = 4.
        val destCount = dest.length + countChinese(dest) - (dend - dstart) - countChinese(dest.subSequence(dstart, dend))
        val sourceCount = source.length + countChinese(source)
        return if (destCount + sourceCount > maxLength) {
            // If dest alone already exceeds maxLength, this is negative, the loop never runs and
            // empty text is returned.
            var countDuplicate = maxLength - destCount
            var result = ""
            var i = 0
            while (countDuplicate > 0) {
                // A two-weight character is appended only while two units remain; with one left it
                // is dropped and the loop ends.
                if (containsOnlyChinese(source[i].toString())) {
                    if (countDuplicate >= 2) {
                        result += source[i]
                    }
                    countDuplicate -= 2
                } else {
                    result += source[i]
                    countDuplicate--
                }
                i++
            }
            result
        } else {
            source
        }
    }
}
