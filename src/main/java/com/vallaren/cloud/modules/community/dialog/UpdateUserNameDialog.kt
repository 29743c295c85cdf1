/*
 * Dialog that asks the user to update their nickname. show and dismiss switch three things
 * together: a process-wide visibility flag, the EventBus registration and the button's click
 * listener. Those are therefore active only while the dialog is showing. Tapping the button opens
 * UpdateNicknameActivity, and an AccountUpdateEvent of type 1 closes the dialog.
 */
package com.vallaren.cloud.modules.community.dialog

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.modules.user.UpdateNicknameActivity
import com.vallaren.utils.DensityUtils

import event.AccountUpdateEvent

import java.util.concurrent.atomic.AtomicBoolean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 提示更新昵称弹框
 */
class UpdateUserNameDialog(context: Context) : BaseDialog(context), View.OnClickListener {
    private var updateButton: TextView? = null

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances and reflects the most recent
         * show or dismiss on any of them.
         */
        private val visibleFlag = AtomicBoolean()
        fun isVisible(): Boolean {
            return visibleFlag.get()
        }
    }

    init {
        val dialogView: View =
            LayoutInflater.from(context).inflate(R.layout.bbs_update_user_name_dialog, null)
        // Width is the screen width minus 80 dp; for example, a 1080 px screen at density 3 gives
        // 1080 − 240 = 840 px.
        addContentView(
            dialogView,
            ViewGroup.LayoutParams(
                (DensityUtils.getScreenWidth(context) - (DensityUtils.dp2px(
                    context, 80f
                ))), ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        initViews(dialogView)
    }

    private fun initViews(view: View) {
        updateButton = view.findViewById<TextView>(R.id.btn_update)
    }

    override fun dismiss() {
        super.dismiss()
        visibleFlag.set(false)
        updateButton?.setOnClickListener(null)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountUpdateSuccess(event: AccountUpdateEvent) {
        if (event.type == 1) {
            // Dismissing also unregisters, so this instance receives no further events.
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        val intent = Intent(context, UpdateNicknameActivity::class.java)
        context.startActivity(intent)
    }

    override fun show() {
        super.show()
        visibleFlag.set(true)
        // Each show needs a matching dismiss before the next show, because EventBus throws when
        // the same subscriber registers twice.
        EventBus.getDefault().register(this)
        // The listener is attached only while the dialog is showing and is removed in dismiss.
        updateButton?.setOnClickListener(this)
    }
}
