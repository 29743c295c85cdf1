/*
 * Shows a comment, optionally prefixed with a reply target whose name is colored, followed by a
 * smaller, colored suffix. setCommentText posts the work so the view has its measured width.
 * renderText then builds the spans and measures them with StaticLayout to decide whether the
 * suffix fits after the comment or needs its own line. Font padding is turned off in init, and
 * that setting also feeds into the measuring layout.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.cloud.R
import com.vallaren.log.NiuLog as Logger
/**
 *  1.回复xxx:三个文字请根据手机语言切换
 * */
class CommentTextView : AppCompatTextView {

    private val TAG = CommentTextView::class.java.simpleName

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun disableFontPadding() {
        includeFontPadding = false
    }


    // 重新计算文本布局
    private fun buildLayout(cs: CharSequence): Layout {
        val text = cs
        // Before the view is laid out, width is 0, which is why setCommentText defers rendering
        // with post.
        val textWidth = width - paddingLeft - paddingRight
        val builder = StaticLayout.Builder.obtain(text, 0, text.length, paint, textWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setIncludePad(includeFontPadding)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
        return builder.build()
    }


    private fun buildReplyText(comment: String, replyUserName: String?): SpannableString {
        // With no reply target the comment is returned as plain text with no span.
        if (replyUserName.isNullOrEmpty()) return SpannableString(comment)
        val  retry = resources.getString(R.string.Text_2949_L)
        val replyText = "$retry $replyUserName : $comment"
        // Example: name Ann and comment hi give the prefix text, a space, Ann, a space, a colon, a
        // space and hi, and the span covers only Ann. indexOf takes the first match, so a name
        // that also appears in the prefix gets the span there.
        val start = replyText.indexOf(replyUserName)
        val end = start + replyUserName.length
        val newReply = SpannableString(replyText)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#7C828C"))
        // 回复
        newReply.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        return newReply
    }

    private fun buildSuffixText(suffix: String): SpannableString {
        val length = suffix.length
        val spanSuffix = SpannableString(suffix)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#7C828C"))
        spanSuffix.setSpan(colorSpan, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The size 12 is in dp because the second argument is true.
        val sizeSpan = AbsoluteSizeSpan(12, true)
        spanSuffix.setSpan(sizeSpan, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spanSuffix
    }

    /**
     * 回 复 文 案
     *
     * return [
     *  isReply,
     *  replyUserName,
     *  reply
     * ]
     * */
    private fun parseReply(comment: String): Triple<Boolean, String, String> {
        // Example: Ann inside <b> tags, then a colon, a space and hi, yields (true, Ann, hi); a
        // string with no match yields (false, empty, empty).
        val regex = "回复\\s*<b>(.*?)</b>:\\s(.*)".toRegex()
        val result = regex.find(comment) ?: return Triple(false, "", "")
        val groups = result.groupValues
        return Triple(true, groups[1], groups[2])
    }

    /**
     * 渲染文本
     */
    private fun renderText(comment: String, suffix: String, replyUserName: String) {
        var spannable = SpannableStringBuilder()
        // 创建部分一：评论文本
        // 覆盖颜色为灰色:回复xxx
        val replySpan = buildReplyText(comment, replyUserName)
        // 创建部分二：后缀
        val suffixSpan = buildSuffixText(suffix)


        // 合并文本与后缀
        spannable = spannable.append(replySpan)
        spannable = spannable.append(suffixSpan)
        // 重新计算文本布局
        val originalLayout = buildLayout(replySpan)
        val layout = buildLayout(spannable)
        Logger.d(
            TAG,
            "orig --> ${originalLayout.lineCount}     --> final  ---> ${layout.lineCount}"
        )
        // If appending the suffix changes the line count, for example a two-line comment growing
        // to three, the suffix goes after a line break so it starts a new line instead of
        // wrapping.
        if (originalLayout.lineCount != layout.lineCount) {
            spannable = SpannableStringBuilder()
            spannable.append(replySpan)
            spannable.append("\r\n")
            spannable.append(suffixSpan)
        }
        text = spannable
    }

    init {
        disableFontPadding()
    }

    fun setCommentText(comment: String, suffix: String, replyUserName: String = "") {
        post {
            Logger.d(TAG, "post ---> width : $width   height : $height")
            renderText(comment, suffix, replyUserName)
        }
    }
}
