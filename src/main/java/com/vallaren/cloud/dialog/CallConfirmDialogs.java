/*
 * Shows a confirmation dialog for dialing a phone number and, when the right button is pressed,
 * starts the call through AppNavigator. The public entry points first tidy the {0} placeholder in
 * the tips text. showNumberConfirmDialog then formats the number onto its own line, tints it with
 * the i_blue colour and wires the buttons. When AppNavigator.startCall reports failure, a toast is
 * shown.
 */
package com.vallaren.cloud.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.AppNavigator;

import java.text.MessageFormat;

import toast.ToastUtils;

public final class CallConfirmDialogs {

    /**
     * Reached from the right-button handler; it only forwards to the helper below.
     */
    static void callNumber(Context context, String callNumber) {
        callNumberWithPermission(context, callNumber);
    }

    /**
     * Lint's MissingPermission check is suppressed here. A null context is ignored, and a false
     * result from startCall shows the C1_2_Text_02 toast.
     */
    @SuppressLint("MissingPermission")
    private static void callNumberWithPermission(Context context, String callNumber) {
        if (context != null) {
            if (!AppNavigator.startCall(context, callNumber)) {
                ToastUtils.show(R.string.C1_2_Text_02);
            }
        }
    }

    private static void showNumberConfirmDialog(Context context, String callNumber, String title, String text) {
        // A null or empty number shows no dialog at all.
        if (callNumber != null && !"".equals(callNumber)) {
            // MessageFormat puts a newline plus the number in place of {0}, so "Call {0}?" with
            // 12345 gives "Call " + newline + "12345?". Apostrophes in the text act as
            // MessageFormat quote characters.
            String newText = MessageFormat.format(text, "\n" + callNumber);
            // lastIndexOf targets the inserted number even if the same digits also occur earlier
            // in the text; it is -1 if the number never appears.
            int colorStart = newText.lastIndexOf(callNumber);
            SpannableString spf = new SpannableString(newText);
            // Only spans a range that lies inside the string, so setSpan gets valid bounds.
            if (colorStart >= 0 && callNumber.length() + colorStart <= newText.length()) {
                spf.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.i_blue)), colorStart, callNumber.length() + colorStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TwoButtonMsgDialog dialog = new TwoButtonMsgDialog(context);
            dialog.swapButtonTexts();
            dialog.selectButton(false);
            dialog.setRightText(R.string.BT_21);
            dialog.setTitle(title);
            dialog.setMessage(spf);
            // The left handler is empty; only the right button leads to callNumber.
            dialog.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClick(View v) {

                }

                @Override
                public void onRightClick(View v) {
                    callNumber(context, callNumber);
                }
            });
            dialog.show();
        }
    }

    /**
     * 显示拨号对话框
     *
     * @param phoneNumber 电话号码
     */
    public static void showNumberDialog(Context context, String phoneNumber, String title, String tips) {
        // Turns the spaced variants "{ 0}" and "{0 }" into "{0}" before formatting; tips must not
        // be null, or contains throws.
        if (tips.contains("{ 0}")) {
            tips = tips.replace("{ 0}", "{0}");
        }
        if (tips.contains("{0 }")) {
            tips = tips.replace("{0 }", "{0}");
        }
        CallConfirmDialogs.showNumberConfirmDialog(context, phoneNumber, title, tips);
    }

    /**
     * Same as showNumberDialog.
     */
    public static void showCallDialog(Context context, String phoneNumber, String title, String tips) {
        showNumberDialog(context, phoneNumber, title, tips);
    }
}
