/*
 * Shows a static explanatory text with two decorations. The first '*' is tinted red, and the last
 * occurrence of a fixed email address becomes a blue link that opens SendEmailDialog for that
 * address. Tapping the link does nothing on tablets. Window and title-bar styling is applied
 * inside getLayoutId, before the layout id is returned.
 */
package com.vallaren.cloud.modules.user;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.dialog.SendEmailDialog;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.utils.spanny.ClickableColorSpan;

import config.ThemeManager;

public class RegisterNoNullDescActivity extends BaseActivityNew {
    TextView descText;
    @Override
    protected int getLayoutId() {
        applyWindowStyle();
        applyTitleBarStyle();
        return R.layout.user_register_nonull_desc_activity;
    }

    @Override
    protected void initViews() {
        // Unlike the register screen, this reads isDark() and passes the value to setDarkMode
        // unchanged.
        boolean darkMode = ThemeManager.companion.getInstance().isDark();
        setDarkMode(darkMode);
        descText = findViewById(R.id.redStarDescTv);
        String content = getResources().getString(R.string.A3_11_Text);
        SpannableString spannableString = new SpannableString(content);
        // 获取特殊颜色的字符的起始位置
        int index = content.indexOf('*');
        if(index != -1) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.niu_main_color_red)), index , index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 邮箱地址设置超链接
        String emailAdress = "privacy@company.example";
        // lastIndexOf picks the final mention of the address. A missing address gives -1 and no
        // link is added; endIndex is checked against the content length before the span is set.
        index = content.lastIndexOf(emailAdress);
        int endIndex = index + emailAdress.length();
        if(index != -1 && endIndex <= content.length()) {
            spannableString.setSpan(new ClickableColorSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppInfo.isTablet()){
                        return;
                    }
                    SendEmailDialog dialog = new SendEmailDialog(RegisterNoNullDescActivity.this, emailAdress);
                    dialog.setTitle(R.string.C11_2_Title_01_24);
                    dialog.setEmailLabelText(getResources().getString(R.string.C11_2_Text_01_64));
                    dialog.show();
                }
            }, AppInfo.getColor(getApplicationContext(), R.color.color_4990e2)), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        descText.setText(spannableString);
        // Without LinkMovementMethod the ClickableColorSpan would never receive the tap.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    @NonNull
    protected String getTitleText() {
        return getString(R.string.C_98_C);
    }

}
