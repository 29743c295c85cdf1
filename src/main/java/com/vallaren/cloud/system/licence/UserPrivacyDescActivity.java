/*
 * Shows a privacy description page. In the text, the first asterisk is coloured red and the last
 * occurrence of the privacy email address becomes a clickable span that opens a message dialog.
 * initViews builds the styled text and attaches LinkMovementMethod so the span receives taps. The
 * close button ends the activity.
 */
package com.vallaren.cloud.system.licence;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.dialog.MessageDialog;
import com.vallaren.view.ViewUtils;
import com.vallaren.utils.spanny.ClickSpan;
/**
 * 用户隐私页面
 */
public class UserPrivacyDescActivity extends BaseActivityNew {
    TextView descTv;
    /**
     * The address searched for in the description; it must appear exactly as written in the string
     * resource, or no link is created.
     */
    final String privacyEmail = "privacy@vendor.example";

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.C_98_C);
    }

    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }

    @Override
    protected void initViews(){
        // The title bar stays visible, so this close icon is the page's exit control.
        setCloseIcon(R.mipmap.icon_close_white);
        descTv = findViewById(R.id.redStarDescTv);
        String desc = getResources().getString(R.string.A3_11_Text);
        SpannableString spannableString = new SpannableString(desc);
        // Only the first asterisk is coloured; any later ones keep the normal text colour.
        int index = desc.indexOf('*');
        if (index >= 0) {
            // *号标红
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_lipstick)),
                    index, index + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // lastIndexOf means only the last occurrence of the address becomes clickable when the
        // text repeats it.
        index = desc.lastIndexOf(privacyEmail);
        if (index >= 0 && index + privacyEmail.length() <= desc.length()) {
            // 邮箱链接，点击弹出提示框
            spannableString.setSpan(new ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ViewUtils.isFastDoubleClick reports as too quick are dropped, so a
                    // burst of taps does not stack several dialogs.
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }

                    MessageDialog dialog = new MessageDialog(UserPrivacyDescActivity.this, privacyEmail);
                    dialog.setTitle(R.string.C11_2_Title_01_24);
                    dialog.setMessage(getResources().getString(R.string.C11_2_Text_01_64));
                    dialog.show();
                }
            }, ViewUtils.getColor(getApplicationContext(), R.color.color_4990e2)), index, index + privacyEmail.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        descTv.setText(spannableString);
        // LinkMovementMethod passes touches on the text to its click spans; without it the email
        // span would draw in colour but not respond.
        descTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCloseClick(View v) {
        super.onCloseClick(v);
        // finish runs after the base handling, so tapping the close icon closes this page.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.licence_user_privacy_desc_activity;
    }
}
