/*
 * Shows the battery-binding dialogs and a car picker. The two error entry points check errorCode
 * against three fixed codes. Only those codes open a dialog: a one-button acknowledgement, or a
 * two-button dialog with an email option. Any other code only toasts the message when isShowToast
 * is set and returns null. Private builders configure each dialog, show it and return it.
 * Two-button clicks pass through ButtonClickForwarder, which relays them to the caller's listener
 * and, for the right button, also opens an email dialog with a prepared subject.
 */
package com.vallaren.cloud.modules.battery

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.dialog.OneButtonDialog
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.dialog.multiple.MultipleItemDialog
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import toast.ToastUtils as ToastHelper
/**
 * 绑定电池 Dialog响应交互
 *
 * <p>
 *     <code>BatteryDialogHelper</code>
 * </p>
 */

object BatteryDialogHelper {

    /**
     * Null-safe relay: when no callback was given, the click is simply not forwarded.
     */
    private fun notifyOneButtonClick(callback: OneButtonDialog.ButtonClickCallback?, view: View) {
        callback?.onButtonClick(view)
    }

    private fun showOneButtonDialog(
        activity: Activity,
        title: String,
        msg: String,
        buttonText: String,
        callback: OneButtonDialog.ButtonClickCallback?,
    ): OneButtonMsgDialog {
        // Title, message and button text are set before show(), and the shown dialog is returned
        // so the caller can dismiss it later.
        val dialog = OneButtonMsgDialog(activity)
        dialog.setTitle(title)
        dialog.setMessage(msg)
        dialog.setConfirmButtonTextValue(buttonText)
        dialog.setConfirmCallback { view ->
            notifyOneButtonClick(callback, view)
        }
        dialog.show()
        return dialog
    }

    fun showOneButtonError(
        activity: Activity,
        errorCode: Int,
        msg: String,
        isShowToast: Boolean = true,
        callback: OneButtonDialog.ButtonClickCallback? = null,
    ): OneButtonMsgDialog? {
        // Only codes 1544, 1545 and 1547 produce a dialog. For example, code 500 with isShowToast
        // true toasts msg and returns null, so callers must handle a null result.
        if (errorCode != 1544 && errorCode != 1545 && errorCode != 1547) {
            if (isShowToast) ToastHelper.show(msg)
            return null
        }
        val title = activity.getString(R.string.A_39_C_20)
        val button = activity.getString(R.string.BT_17)
        return showOneButtonDialog(activity, title, msg, button, callback)
    }

    private fun showTwoButtonDialog(
        activity: Activity,
        title: String,
        msg: String,
        leftButton: String,
        rightButton: String,
        subject: String,
        callback: TwoButtonDialog.OnButtonClickListener?,
    ): TwoButtonMsgDialog {
        val dialog = TwoButtonMsgDialog(activity)
        dialog.setTitle(title)
        dialog.setMessage(msg)
        dialog.setLeftText(leftButton)
        dialog.setRightText(rightButton)
        dialog.selectButton(false)
        // The listener is wrapped rather than set directly, so the right button still opens the
        // email dialog when callback is null.
        dialog.setOnButtonClickListener(ButtonClickForwarder(callback, activity, subject))
        dialog.show()
        return dialog
    }

    fun showBindFailedDialog(
        activity: Activity,
        errorCode: Int,
        msg: String,
        batterySn: String,
        isShowToast: Boolean = true,
        callback: TwoButtonDialog.OnButtonClickListener? = null,
    ): TwoButtonMsgDialog? {
        // Same three-code gate as showOneButtonError: other codes toast (if isShowToast) and
        // return null without building anything.
        if (errorCode != 1544 && errorCode != 1545 && errorCode != 1547) {
            if (isShowToast) ToastHelper.show(msg)
            return null
        }
        val title = activity.getString(R.string.A_39_C_20)
        val leftButton = activity.getString(R.string.BT_17)
        val rightButton = activity.getString(R.string.PN_89)
        // The subject embeds the battery serial and the server message. It is only used if the
        // user presses the right button.
        return showTwoButtonDialog(activity, title, msg, leftButton, rightButton, ("绑定电池失败，电池编号$batterySn，提示“$msg”"), callback)
    }

    /**
     * Keeps a reference to the activity so it can open the email dialog from it. It lives as long
     * as the dialog that holds it.
     */
    class ButtonClickForwarder(
        private val callback: TwoButtonDialog.OnButtonClickListener?,
        private val activity: Activity,
        private val subject: String,
    ) : TwoButtonDialog.OnButtonClickListener {

        override fun onLeftClick(view: View) {
            callback?.onLeftClick(view)
        }

        /**
         * The caller's listener runs first, then the email dialog opens with the stored subject.
         */
        override fun onRightClick(view: View) {
            callback?.onRightClick(view)
            AppNavigator2.getInstance().showEmailDialog(activity, subject)
        }
    }

    /**
     * Builds a MultipleItemDialog over data. Each row shows the car's name, or its sn when the
     * name is empty, above its skuName. position marks the selected row; when isNotResetPosition
     * is true the initial position is left unchanged and only the selection is moved.
     */
    fun showCarDialog(
        data: List<CarManageBean>,
        context: Activity,
        position: Int,
        confirmListener: MultipleItemDialog.OnItemClickListener,
        isNotResetPosition: Boolean = false
    ): MultipleItemDialog {
        val dialog: MultipleItemDialog = object : MultipleItemDialog(context, ThemeManager.getInstance().isDark()) {
            override fun bindItem(i: Int, viewHolder: MultipleItemDialog.Companion.ViewHolder) {
                // Rows are read from data by index and the count is data.size, so the dialog
                // reflects the list as it stands when rows are bound.
                val info = data[i]
                viewHolder.titleView.text = if (TextUtils.isEmpty(info.name)) info.sn else info.name
                viewHolder.descView.text = info.skuName
            }

            override fun getItemCount2(): Int = data.size
        }
        if (!isNotResetPosition) dialog.setInitialPosition(position)
        dialog.selectPosition(position)
        dialog.setItemClickListener(confirmListener)
        dialog.setTitleTextColor(CommonUtils.getColor(context, R.color.light_text_color))
        dialog.setSubTitleColor(CommonUtils.getColor(context, R.color.d_gray_100))
        dialog.setSubTitleSize(15f)
        // Paddings are given in dp and converted to pixels for the current screen; title and
        // subtitle share the same 18dp side padding.
        dialog.setTitleLayoutPadding(
            DensityUtils.dpToPx(context,18f), DensityUtils.dpToPx(context,5f),
            DensityUtils.dpToPx(context,18f), 0
        )
        dialog.setSubTitlePadding(
            DensityUtils.dpToPx(context,18f), DensityUtils.dpToPx(context,4f),
            DensityUtils.dpToPx(context,18f), DensityUtils.dpToPx(context,7f)
        )
        dialog.setTitle(R.string.A_162_C)
        dialog.setSubTitle(R.string.A_163_L)
        dialog.show()
        return dialog
    }

}
