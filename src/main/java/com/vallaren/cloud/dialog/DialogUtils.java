/*
 * Shows a confirm/cancel notice whose message carries an extra trailing line of grey text. Both
 * public entry points funnel into showInternal, which builds the styled text. It then uses a
 * TwoButtonMsgDialog when the context is an AppCompatActivity and a platform AlertDialog
 * otherwise. In either dialog the confirming button calls onConfirm and the other calls onCancel
 * on the optional OnDialogClickListener.
 */
package com.vallaren.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vallaren.cloud.R;

import java.text.MessageFormat;

public class DialogUtils {

    public interface OnDialogClickListener {
        //确认按钮监听事件
        void onConfirm();

        //取消按钮监听事件
        void onCancel();
    }


    /**
     * @param context         context
     * @param title           dialog标题
     * @param content         dialog文字描述
     * @param versionName     dialog右侧小字
     * @param btContentRes    底部确认按钮文字
     * @param eventListener   按钮点击事件监听： 确认、取消
     * @param leftAlignCenter 提醒内容是否居中，设false则左对齐
     */
    public static void show2(final Context context, final String title, final String content, final String versionName, String btContentRes, boolean leftAlignCenter, final OnDialogClickListener eventListener) {
        // Passes an empty theme mode, so the dialog is left on automatic theme updating.
        showInternal(context, title, content, versionName, btContentRes, leftAlignCenter, eventListener, "");
    }

    /**
     * A themeMode of "dark" forces the dark look and any other non-empty value forces the light
     * one; an empty or null value behaves like show2.
     */
    public static void showWithTheme(final Context context, final String title, final String content, final String versionName, String btContentRes, boolean leftAlignCenter, String themeMode, final OnDialogClickListener eventListener) {
        showInternal(context, title, content, versionName, btContentRes, leftAlignCenter, eventListener, themeMode);
    }

    private static void showInternal(Context context, String title, String content, String versionName, String btContentRes, boolean leftAlignCenter, OnDialogClickListener eventListener, String themeMode) {
        // content 含占位符时将 versionName 换行插入，否则追加到末尾
        String longVerInfo = "\n" + versionName;
        // content and versionName must be non-null, since both are dereferenced here and below.
        // Example: content "Update to{0}" with versionName "1.2" becomes "Update to\n1.2".
        CharSequence charSequence = content.replace("{0}", longVerInfo);
        if (!charSequence.toString().contains(versionName)) {
            charSequence = content + "\n" + versionName;
        }
        // The grey span covers the last versionName.length() characters: in the example, 13 minus
        // 3 gives 10, which greys "1.2". An empty versionName gives an index equal to the length,
        // which fails the range check, so no span is set.
        int versionNumberIndex = charSequence.length() - versionName.length();
        SpannableString ss = new SpannableString(charSequence);
        if (versionNumberIndex >= 0 && versionNumberIndex < charSequence.length()) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_grey_txt_color)), versionNumberIndex, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Only an AppCompatActivity context gets the custom dialog; any other context falls back
        // to the platform AlertDialog below.
        if (context instanceof AppCompatActivity) {
            TwoButtonMsgDialog noticeDialog = new TwoButtonMsgDialog(context);
            // Swapping first and then setting the right text leaves the layout's original
            // right-hand label on the left button and btContentRes on the right;
            // selectButton(false) makes the right button the bold, blue one.
            noticeDialog.swapButtonTexts();
            noticeDialog.selectButton(false);
            noticeDialog.setRightText(btContentRes);
            noticeDialog.setTitle(title);
            if (!leftAlignCenter) { //不居中时左对齐
                noticeDialog.setMessageGravity(Gravity.LEFT);
            }
            noticeDialog.setMessage(ss);
            // Left maps to onCancel and right to onConfirm; with a null eventListener both taps
            // only close the dialog, since TwoButtonDialog auto-dismisses by default.
            noticeDialog.setOnButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClick(View button) {
                    if (null != eventListener){
                        eventListener.onCancel();
                    }
                }

                @Override
                public void onRightClick(View button) {
                    if (null != eventListener){
                        eventListener.onConfirm();
                    }
                }
            });
            // A non-empty themeMode turns automatic updating off before fixing the mode.
            if (!TextUtils.isEmpty(themeMode)){
                noticeDialog.setAutoUpdateTheme(false);
                noticeDialog.setDarkMode("dark".equals(themeMode));
            } else {
                noticeDialog.setAutoUpdateTheme(true);
            }
            noticeDialog.show();
        } else {
            // This fallback ignores leftAlignCenter and themeMode, and its negative label comes
            // from R.string.BT_02.
            new android.app.AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(ss)
                    .setPositiveButton(btContentRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != eventListener){
                                eventListener.onConfirm();
                            }
                        }
                    })
                    .setNegativeButton(R.string.BT_02, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(null != eventListener){
                                eventListener.onCancel();
                            }
                        }
                    })
                    .show();
        }
    }
}
