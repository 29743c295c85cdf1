/*
 * Minimal bottom-sheet shell. It inflates a bare container, sizes it to the screen width with
 * wrapping height at the bottom of the window, and lets subclasses swap its child through
 * setContent or reach it through contentContainer.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.widget.R
import com.vallaren.utils.DensityUtil

open class BaseBottomDialogNew(context: Context): BaseDialog(context) {

    private val rootLayout: ViewGroup = LayoutInflater.from(context).inflate(R.layout.common_base_bottom_dialog_new, null) as ViewGroup


    init {
        setContentView(rootLayout, ViewGroup.LayoutParams(DensityUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT))
        window!!.setLayout(-1, -2)
        window!!.setWindowAnimations(R.style.DialogAnimation)
        window!!.setGravity(Gravity.BOTTOM)
    }


    protected val contentContainer: ViewGroup
        get() {
            return rootLayout
        }

    /**
     * Clears the root itself, so any views that came from the inflated layout are removed as well.
     */
    protected fun setContent(view: View) {
        rootLayout.removeAllViews()
        rootLayout.addView(view)
    }

}
