/*
 * Adds one message TextView, built in code, to VerticalTwoBtnDialog. The message is 14sp with the
 * light text color and is passed to the parent's setContent. setDarkMode runs the parent's
 * handling first, then switches the message between the dark and light colors. The text and
 * gravity can be set directly, or the view can be fetched for further styling.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.StringRes
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils

/**
 * 垂直样式的两按钮提示对话框
 */
class VerticalTwoBtnMsgDialog(context: Context) : VerticalTwoBtnDialog(context) {

    private val messageView: TextView = TextView(context)

    init {
        messageView.setTextColor(CommonUtils.getColor(context, R.color.light_text_color))
        messageView.textSize = 14F
        // The text color is set before the view is attached, so the light color is the default
        // until setDarkMode is called.
        setContent(messageView, createContentParams())
    }

    override fun setDarkMode(isNight: Boolean) {
        super.setDarkMode(isNight)
        if (isNight) {
            messageView.setTextColor(CommonUtils.getColor(context, R.color.dark_text_color))
        } else {
            messageView.setTextColor(CommonUtils.getColor(context, R.color.light_text_color))
        }
    }

    fun getMessageView(): TextView {
        return messageView
    }


    fun setMessageGravity(gravity: Int) {
        messageView.gravity = gravity
    }

    fun alignMessageCenter() {
        // Replaces any earlier gravity. With no vertical bits, TextView aligns the text to the
        // top.
        setMessageGravity(Gravity.CENTER_HORIZONTAL)
    }

    /**
     * 设置中间的提示内容，如果需要内容文本居中对齐，请使用[setMessageGravity]进行设置
     */
    fun setMessageResId(@StringRes contentResId: Int) {
        messageView.setText(contentResId)
    }

    fun setMessageText(text: CharSequence) {
        messageView.text = text
    }

}
