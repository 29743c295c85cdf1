/*
 * Builds message dialogs, a serial-number dialog and the customer email hand-off for vehicle
 * binding. For products other than EBike, the serial-number dialog's right button goes through
 * BindDialogListener into contactCustomer. contactCustomer opens an email chooser in overseas
 * builds and otherwise shows AppNavigator2's email dialog. When rateLimit is set, it throttles
 * repeat requests with lastCustomerEmailTime and a busy flag kept in AppDataShare.
 */
package com.vallaren.cloud.modules.skate.binding.utils

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.common.DeviceType
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.log.NiuLog
import config.AppEnvironment
import toast.ToastUtils

/**
 * 滑板车弹窗工具类
 */
object SkateDialogs {
    /**
     * Wall-clock millis of the last rate-limited request that was let through. It starts at 0, so
     * the first request always passes the two-minute check unless AppDataShare already reports
     * busy.
     */
    private var lastCustomerEmailTime: Long = 0

    /**
     * 显示底部按钮弹窗
     */
    fun showOneButtonDialog(context: Activity, isFinishActivity: Boolean = true): Dialog? {
        if (context.isFinishing) return null

        val oneButtonDialog: OneButtonMsgDialog = OneButtonMsgDialog(context)
        oneButtonDialog.setMessageText(R.string.Text_1302_L)
        oneButtonDialog.setTitleVisibility(View.GONE)
        try {
            // An exception from show() is only logged; the dialog is still configured and
            // returned.
            oneButtonDialog.show()
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }

        if (isFinishActivity) {
            // The listener is attached after show() and finishes the host activity on any
            // dismissal, not only on a button press.
            oneButtonDialog.setOnDismissListener(DialogInterface.OnDismissListener { di -> context.finish() })
        }
        return oneButtonDialog
    }

    /**
     * 显示提示弹窗: a one-button dialog with [message]; null when the activity is finishing.
     */
    fun showMessageDialog(context: Activity, message: String): Dialog? {
        if (context.isFinishing) return null
        val dialog = OneButtonMsgDialog(context)
        dialog.setTitleVisibility(View.GONE)
        dialog.setMessage(message)
        // Confirm only closes the dialog and leaves the activity running, unlike
        // showOneButtonDialog's default.
        dialog.setConfirmCallback { dialog.dismiss() }
        try {
            dialog.show()
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
        return dialog
    }

    /**
     * 显示配对弹框: asks the user to press the pairing button on the vehicle; the page dismisses
     * it when the pairing ends.
     */
    fun showBindingDialog(context: Activity): Dialog? =
        showMessageDialog(context, context.getString(R.string.Text_1369_L))

    /**
     * 显示序列号相关弹窗
     */
    fun showSerialNumberDialog(
        context: Activity,
        dialogMsg: String,
        sn: String,
        productType: String,
        rateLimit: Boolean
    ) {
        // EBike products get an informational dialog showing dialogMsg; sn and rateLimit are
        // ignored and no contact path is offered.
        if (DeviceType.isEBike(productType)) {
            val oneButtonDialog: OneButtonMsgDialog = OneButtonMsgDialog(context)
            oneButtonDialog.setTitle(R.string.A_39_C_20)
            oneButtonDialog.setConfirmButtonText(R.string.Text_1133_L)
            oneButtonDialog.setMessage(dialogMsg)
            try {
                oneButtonDialog.show()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }

            oneButtonDialog.setConfirmCallback { view -> oneButtonDialog.dismiss() }
            return
        }

        var bindMessage: String = dialogMsg
        // With a non-empty sn, bindMessage becomes the email body. Overseas it is the English
        // template, so sn "A1" gives "Serial number is A1."; elsewhere Text_1333_L is filled with
        // sn and then dialogMsg. With an empty sn the body stays dialogMsg.
        if (!TextUtils.isEmpty(sn)) {
            if (AppEnvironment.IS_OVERSEAS) {
                bindMessage = String.format(
                    "Dear Zenro：" +
                            "      \n" +
                            "I have bought a Zenro kick scooter, and the Serial number is %s.  \n" +
                            "Here is my purchase certificate.",
                    sn
                )
            } else {
                bindMessage = String.format(
                    context.getString(R.string.Text_1333_L),
                    sn, dialogMsg
                )
            }
        }

        val twoButtonDialog: TwoButtonMsgDialog = TwoButtonMsgDialog(context)
        twoButtonDialog.setTitle(R.string.A_39_C_20)
        twoButtonDialog.setLeftText(R.string.BT_17)
        twoButtonDialog.setRightText(R.string.PN_89)
        // The dialog shows dialogMsg; bindMessage reaches only BindDialogListener as the email
        // body.
        twoButtonDialog.setMessage(dialogMsg)
        try {
            twoButtonDialog.show()
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }

        twoButtonDialog.setOnButtonClickListener(BindDialogListener(context, bindMessage, rateLimit))
    }

    /**
     * 联系客服
     */
    fun contactCustomer(
        context: Activity,
        customerMsg: String,
        rateLimit: Boolean = false,
        emailSubject: String = ""
    ) {
        if (AppEnvironment.IS_OVERSEAS) {
            // Two gates apply: the AppDataShare busy flag, and a request within 120000 ms of the
            // last accepted one. Example: last accepted at 1000000 and now at 1090000 gives 90000
            // ≤ 120000, so a toast is shown and the busy time is stored. Only a request that
            // passes both gates moves lastCustomerEmailTime.
            if (rateLimit) {
                // 两分钟内重复联系客服时提示繁忙
                val nowTime: Long = System.currentTimeMillis()
                if (AppDataShare.isContactServiceBusy()) {
                    ToastUtils.showToast(R.string.Text_2024_L)
                    return
                }
                NiuLog.error("showCustomer", "t=" + (nowTime - this.lastCustomerEmailTime))
                if ((nowTime - this.lastCustomerEmailTime) <= 2 * 60 * 1000L) {
                    AppDataShare.setContactServiceBusyTime(nowTime)
                    ToastUtils.showToast(R.string.Text_2024_L)
                    return
                }
                this.lastCustomerEmailTime = nowTime
            }

            // Address, subject and body are percent-encoded so spaces, newlines or '&' in the text
            // cannot break the mailto query; the subject is added only when non-empty.
            val toEmailAddress: String =
                Uri.encode(context.getString(R.string.niu_email_address))
            val encodedMessage: String = Uri.encode(customerMsg)
            val data: Uri = Uri.parse(
                if (emailSubject.isNotEmpty())
                    "mailto:" + toEmailAddress + "?subject=" + Uri.encode(emailSubject) + "&body=" + encodedMessage
                else
                    "mailto:" + toEmailAddress + "?body=" + encodedMessage
            )
            val intent = Intent(Intent.ACTION_SENDTO, data)
            try {
                // If startActivity throws, the same message is shown in AppNavigator2's email
                // dialog instead.
                context.startActivity(Intent.createChooser(intent, null))
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
                AppNavigator2.getInstance().showEmailDialog(context, customerMsg)
            }
        } else {
            // Outside overseas builds no email app is launched and rateLimit has no effect.
            AppNavigator2.getInstance().showEmailDialog(context, customerMsg)
        }
    }

    /**
     * 弹窗监听器
     */
    private class BindDialogListener(
        private val activity: Activity,
        private val message: String?,
        private val rateLimit: Boolean
    ) : TwoButtonDialog.OnButtonClickListener {
        override fun onRightClick(view: View?) {
            // Sends the prepared body and rateLimit with a fixed subject, so this path goes
            // through the same throttle as other contact requests.
            contactCustomer(activity, message!!, rateLimit, "Bind the scooter to Zenro App")
        }
    }
}
