/*
 * Builds the app's confirm and error dialogs and parses scanned QR text. Each show method creates
 * a dialog, turns off automatic dismissal so its own button listener decides what happens, and
 * attaches the caller's dismiss listener. Buttons that end the flow detach that listener before
 * dismissing and then finish the activity, so the caller is not notified on that path. The other
 * buttons just dismiss, which reaches the caller's listener. The battery dialog falls back to the
 * Wi-Fi message dialog when the helper returns no dialog.
 */
package com.vallaren.cloud.common.utils

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.util.Log
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.OneButtonDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.battery.BatteryDialogHelper
import config.AppEnvironment
import kotlin.jvm.internal.Ref

object CommonDialogUtils {

    fun showBatteryDialog(
        activity: Activity,
        bmsId: String,
        msg: String,
        code: Int,
        dismissListener: DialogInterface.OnDismissListener,
    ) {
        // Both the two-button listener and the one-button lambda are created before the dialog
        // exists, so they read it through this holder, which is filled in below.
        val dialogRef = Ref.ObjectRef<Dialog?>()
        // Domestic builds get the bind-failed dialog. Other builds get a one-button error whose
        // click closes the dialog without notifying the caller and then finishes the activity.
        val dialog: Dialog? = if (AppEnvironment.IS_DOMESTIC) {
            BatteryDialogHelper.showBindFailedDialog(
                activity,
                code,
                msg,
                bmsId,
                false,
                BatteryDialogListener(dialogRef, activity)
            )
        } else {
            BatteryDialogHelper.showOneButtonError(
                activity,
                code,
                msg,
                false
            ) { v: View? ->
                dialogRef.element?.let { dialog ->
                    dialog.setOnDismissListener(null)
                    dialog.dismiss()
                }
                activity.finish()
            }
        }
        // This must be set before any click can arrive. Otherwise the listeners would see null and
        // skip dismissing.
        dialogRef.element = dialog
        // A null result means the helper showed nothing, so the caller's message is shown in the
        // Wi-Fi message dialog, which carries the same dismiss listener.
        if (dialog == null) {
            showWifiMessageDialog(activity, null, msg, dismissListener)
            return
        }

        // Clicks no longer auto-close the dialog. The listeners above do the dismissing
        // themselves.
        if (dialog is TwoButtonDialog) {
            dialog.setAutoDismiss(false)
        } else if (dialog is OneButtonDialog) {
            dialog.setDismissOnClick(false)
        }
        dialog.setOnDismissListener(dismissListener)
    }

    /**
     * Returns ssid, password and action, with any missing field left as an empty string. "T:" is
     * read but only logged. Example: "NIUWIFI:T:WPA;S:Home;P:abc;A:bind" gives ("Home", "abc",
     * "bind"). Text without the prefix gives null.
     */
    fun parseWifiQrCode(qrCode: String): Triple<String, String, String>? {
        Log.i("parseWifiQrCode", "qrCode length=${qrCode.length}")
        if (!qrCode.startsWith("NIUWIFI:")) {
            return null
        }
        val codeStr = qrCode.substring("NIUWIFI:".length)

        var type = ""
        var ssid = ""
        var password = ""
        var action = ""

        val fields = codeStr.split(";")
        // Fields with an unknown key are ignored. A repeated key keeps the value that appears
        // last.
        for (field in fields) {
            when {
                field.startsWith("T:") -> type = field.substring(2)

                field.startsWith("S:") -> {
                    ssid = field.substring(2)
                }

                field.startsWith("P:") -> password = field.substring(2)

                field.startsWith("A:") -> action = field.substring(2)
            }
        }
        // The password is logged as *** so the logcat line never holds it.
        Log.i(
            "parseWifiQrCode",
            "type=$type|ssid=$ssid|password=***|action=$action"
        )
        return Triple(ssid, password, action)
    }

    /**
     * The match is case-sensitive and ignores the position and order of the two markers.
     */
    fun isLoginQrCode(qrCode: String): Boolean {
        // 如果识别到二维码内容中有 login 和 && 这两个值，即可认为是登录信息
        return qrCode.contains("login") && qrCode.contains("&&")
    }

    fun showWifiMessageDialog(
        activity: Activity,
        title: String? = null,
        message: String?,
        dismissListener: DialogInterface.OnDismissListener
    ) {
        // Only a null title falls back to the string resource. An empty title is used as given.
        var msgTitle = title
        if (msgTitle == null) {
            msgTitle = activity.getString(R.string.A_40_C_20)
        }
        val dialog = TwoButtonMsgDialog(activity)
        dialog.setLeftText(R.string.BT_07)
        dialog.setRightText(R.string.BT_17)
        dialog.setAutoDismiss(false)
        dialog.setTitle(msgTitle)
        // With no message text, the content area is hidden so only the title shows.
        if (!message.isNullOrEmpty()) {
            dialog.setMessage(message)
        } else {
            dialog.setContentVisibility(View.GONE)
        }
        dialog.setOnButtonClickListener(WifiMessageDialogListener(dialog, activity))
        dialog.setOnDismissListener(dismissListener)
        dialog.show()
    }

    private class WifiMessageDialogListener(
        private val dialog: TwoButtonMsgDialog,
        private val activity: Activity
    ) : TwoButtonDialog.OnButtonClickListener {
        /**
         * Detaching the caller's listener first means finishing the activity does not also run the
         * caller's dismiss handling.
         */
        override fun onRightClick(v: View) {
            dialog.setOnDismissListener(null)
            dialog.dismiss()
            activity.finish()
        }

        /**
         * A plain dismiss, so the caller's dismiss listener runs.
         */
        override fun onLeftClick(v: View) {
            dialog.dismiss()
        }
    }

    fun showTwoButtonDialog(
        activity: Activity,
        title: String,
        dismissListener: DialogInterface.OnDismissListener
    ) {
        val dialog = TwoButtonDialog(activity)
        dialog.setLeftText(R.string.BT_07)
        dialog.setRightText(R.string.BT_17)
        dialog.setAutoDismiss(false)
        dialog.setTitle(title)
        dialog.setContentVisibility(View.GONE)
        dialog.setOnButtonClickListener(TwoButtonDialogListener(dialog, activity))
        dialog.setOnDismissListener(dismissListener)
        dialog.show()
    }

    private class TwoButtonDialogListener(
        private val dialog: TwoButtonDialog,
        private val activity: Activity
    ) : TwoButtonDialog.OnButtonClickListener {
        override fun onRightClick(v: View) {
            dialog.setOnDismissListener(null)
            dialog.dismiss()
            activity.finish()
        }

        override fun onLeftClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Has the same button behavior as the Wi-Fi message dialog, but uses a fixed title and message
     * from resources.
     */
    fun showNoticeDialog(
        activity: Activity,
        dismissListener: DialogInterface.OnDismissListener,
    ) {
        val dialog = TwoButtonMsgDialog(activity)
        dialog.setTitle(R.string.A_39_C_20)
        dialog.setMessageText(R.string.A_108_L)
        dialog.setLeftText(R.string.BT_07)
        dialog.setRightText(R.string.BT_17)
        dialog.setAutoDismiss(false)
        dialog.setOnButtonClickListener(NoticeDialogListener(dialog, activity))
        dialog.setOnDismissListener(dismissListener)
        dialog.show()
    }

    /**
     * The dismiss roles are the reverse of the other listeners. Right only dismisses, which
     * notifies the caller. Left detaches the listener, dismisses, then finishes the activity.
     */
    private class BatteryDialogListener(
        private val ref: Ref.ObjectRef<Dialog?>,
        private val activity: Activity
    ) : TwoButtonDialog.OnButtonClickListener {
        override fun onRightClick(v: View) {
            ref.element?.dismiss()
        }

        override fun onLeftClick(v: View) {
            ref.element?.let {
                it.setOnDismissListener(null)
                it.dismiss()
            }
            activity.finish()
        }
    }

    private class NoticeDialogListener(
        private val dialog: TwoButtonMsgDialog,
        private val activity: Activity
    ) : TwoButtonDialog.OnButtonClickListener {
        override fun onRightClick(v: View) {
            dialog.setOnDismissListener(null)
            dialog.dismiss()
            activity.finish()
        }

        override fun onLeftClick(v: View) {
            dialog.dismiss()
        }
    }
}
