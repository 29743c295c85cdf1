/*
 * Declares a reward dialog using the full-screen style; its companion show takes a context and has
 * an empty body.
 */
package com.vallaren.cloud.main.dialog

import android.content.Context
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.BaseDialog

/**
 * 奖励弹窗。
 */
class RewardDialog(context: Context) : BaseDialog(context, R.style.MyFullScreenDialog) {

    companion object {
        // Does nothing.
        fun show(context: Context) {
        }
    }
}
