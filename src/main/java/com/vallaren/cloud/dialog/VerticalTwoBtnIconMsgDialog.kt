/*
 * Adds an icon, a title and a description, inflated from one layout, to the parent's
 * contentLayout. The setters write straight into those views. Both setTitle overloads send titles
 * to this layout's title view. setDarkMode lets the parent apply its changes first, then picks a
 * title color.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.text.method.MovementMethod
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.utils.ColorUtils

open class VerticalTwoBtnIconMsgDialog(context: Context) : VerticalTwoBtnDialog2(context) {

    private val icon: ImageView
    private val titleView: TextView

    private val descView: TextView

    init {

        val mContentView =
            LayoutInflater.from(context).inflate(R.layout.common_vertical_two_btn_icon_msg_dialog, null)
        // The layout is inflated without a parent, so its size comes from createContentParams
        // rather than the layout's own root parameters.
        contentLayout.addView(mContentView, createContentParams())

        icon = mContentView.findViewById(R.id.twoBtnIcon)

        titleView = mContentView.findViewById(R.id.twoBtnTitleTv)

        descView = mContentView.findViewById(R.id.twoBtnDescTv)
    }

    override fun setDarkMode(isNight: Boolean) {
        super.setDarkMode(isNight)
        if (isNight) {
            // Only the title color switches between modes; the description and icon keep the
            // colors from the layout.
            titleView.setTextColor(ColorUtils.getColor(R.color.dark_text_color))
        } else {
            titleView.setTextColor(ColorUtils.getColor(R.color.light_text_color))
        }
    }

    fun setMessageResId(contentResId: Int) {
        descView.setText(contentResId)
    }

    fun setMessageMovementMethod(movementMethod: MovementMethod) {
        descView.movementMethod = movementMethod
    }

    fun setIcon(resId: Int) {
        icon.setImageResource(resId)
    }

    fun setMessage(text: CharSequence?) {
        descView.text = text
    }

    override fun setTitle(text: CharSequence?) {
        titleView.text = text
    }

    override fun setTitle(titleResId: Int) {
        titleView.setText(titleResId)
    }
}
