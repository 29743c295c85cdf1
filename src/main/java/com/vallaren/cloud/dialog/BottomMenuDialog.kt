package com.vallaren.cloud.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.vallaren.cloud.widget.R

/**
 * A menu that slides up from the bottom with the page's own view (its rows set their own clicks);
 * a tap outside closes it.
 */
class BottomMenuDialog(context: Context, contentView: View) : AppCompatDialog(context) {

    init {
        setContentView(contentView)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.DialogAnimation)
        }
    }
}
