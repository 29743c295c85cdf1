/*
 * Shows a two-button dialog whose content is a label above an email address, and on the right
 * button opens a mail chooser addressed to that address. The address is fixed at construction. The
 * optional extra text is read only when the button is pressed, so it can be set any time before
 * that. A failure to start the chooser is logged and reported with a toast.
 */
package com.vallaren.cloud.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.log.NiuLog;

import toast.ToastUtils;

/**
 * 发送邮件的弹窗
 */
public class SendEmailDialog extends TwoButtonDialog {

    private final String emailAddress;
    private String extraText;
    private TextView emailLabelView;
    private TextView emailAddressView;

    public SendEmailDialog(Context context, String emailAddress) {
        super(context);
        this.emailAddress = emailAddress;
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        initEmailViews(context);
    }

    private void initEmailViews(Context context) {
        emailLabelView = new TextView(context);
        emailLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emailLabelView.setTextColor(context.getResources().getColor(R.color.light_text_color));
        emailLabelView.setLineSpacing(0, 1.3f);
        emailLabelView.setGravity(Gravity.CENTER_HORIZONTAL);

        emailAddressView = new TextView(context);
        emailAddressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emailAddressView.setTextColor(context.getResources().getColor(R.color.i_blue));
        emailAddressView.setLineSpacing(0, 1.3f);
        emailAddressView.setGravity(Gravity.CENTER_HORIZONTAL);
        emailAddressView.setText(emailAddress);

        swapButtonTexts();

        // The two text views replace any default content, with the label above the address.
        contentLayout.removeAllViews();
        contentLayout.addView(emailLabelView);
        contentLayout.addView(emailAddressView);
    }

    @Override
    public void setDarkMode(boolean isDark) {
        super.setDarkMode(isDark);
        // Only the label follows dark mode; the address keeps its fixed blue colour.
        emailLabelView.setTextColor(getContext().getResources().getColor(isDark ? R.color.dark_text_color : R.color.light_text_color));
    }

    @Override
    protected void onRightClick(View view) {
        // SENDTO with a mailto URI limits the choice to apps that handle email addresses; the
        // address is also passed as EXTRA_EMAIL.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        emailIntent.setData(Uri.parse("mailto:" + emailAddress));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        // Body text is attached only when it is non-empty.
        if (!TextUtils.isEmpty(extraText)) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        }
        Intent intent = Intent.createChooser(emailIntent, null);
        // NEW_TASK is required because the chooser is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception, such as no app matching the intent, is logged and turned into a toast
        // instead of propagating.
        try {
            getContext().getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
            ToastUtils.showToast(R.string.E4_5_Title_01_20);
        }
    }

    /**
     * 显示/隐藏邮箱
     *
     * @param isVisible TRUE-显示邮箱，FALSE隐藏邮箱
     */
    public void setEmailVisible(boolean isVisible) {
        emailAddressView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置带入的文本内容
     *
     * @param extraText 文本内容
     */
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    /**
     * 设置邮箱标签文本
     *
     * @param labelText 标签
     */
    public void setEmailLabelText(CharSequence labelText) {
        this.emailLabelView.setText(labelText);
    }
}
