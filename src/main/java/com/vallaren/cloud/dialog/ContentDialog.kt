/*
 * Shows a caller-supplied view as a bottom-anchored dialog with a window animation, and exposes
 * that view again through itemContentView.
 */
package com.vallaren.cloud.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.utils.DensityUtil

/**
 * 内容对话框
 * @param context 上下文
 */
open class ContentDialog(context: Context, view: View) : Dialog(context, R.style.my_dialog),
    View.OnClickListener {

    private val contentView: View

    val itemContentView: View
        get() = contentView

    init {
        contentView = view
        setContentView(view, ViewGroup.LayoutParams(
            DensityUtil.getScreenWidth(context),
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and is
        // as tall as its content. window!! throws if the dialog has no window.
        window!!.let {
            it.setLayout(-1, -2)
            it.setWindowAnimations(R.style.DialogAnimation)
            it.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onClick(view: View?) {
    }
}
