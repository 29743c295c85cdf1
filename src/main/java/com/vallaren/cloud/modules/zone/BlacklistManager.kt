package com.vallaren.cloud.modules.zone

import android.content.Context
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.common.OnConfirmListener
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.TwoButtonDialog

/**
 * Asks before a user is put on the black list (blocked) or taken off it; the confirm button
 * tells the listener set last, which sends the request.
 */
class BlacklistManager(private val isDarkMode: Boolean) {

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    fun showBlockDialog(context: Context, uid: String?, name: String?) {
        show(context, context.getString(R.string.Text_1123_L, name ?: ""), R.string.Text_1022_L)
    }

    fun showUnblockDialog(context: Context, uid: String?, name: String?) {
        show(context, context.getString(R.string.Text_1121_L, name ?: ""), R.string.Text_1184_L)
    }

    /** The ride blog page's names for showBlockDialog and showUnblockDialog. */
    fun showAddBlackDialog(context: Context, uid: String?, name: String?) = showBlockDialog(context, uid, name)

    fun showRemoveBlackDialog(context: Context, uid: String?, name: String?) = showUnblockDialog(context, uid, name)

    private fun show(context: Context, message: String, action: Int) {
        val dialog = BaseDialog2(context)
        dialog.setTitleVisibility(View.GONE)
        dialog.setMessageText(message)
        dialog.setRightButtonText(action)
        dialog.setButtonListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(button: View) {
                listener?.onConfirm()
            }
        })
        dialog.show()
    }
}
