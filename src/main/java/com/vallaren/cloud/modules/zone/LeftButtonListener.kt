/*
 * Answers the left button of a BaseDialog2 by calling ZoneArticleFragment.deleteArticle on the
 * given fragment. The right button does nothing.
 */
package com.vallaren.cloud.modules.zone

import android.view.View
import com.vallaren.cloud.dialog.BaseDialog2

class LeftButtonListener(private val fragment: ZoneArticleFragment) : BaseDialog2.DialogButtonListener {
    override fun onLeftClick(leftBtn: View?) {
        ZoneArticleFragment.deleteArticle(fragment)
    }

    override fun onRightClick(rightBtn: View?) {
    }

}
