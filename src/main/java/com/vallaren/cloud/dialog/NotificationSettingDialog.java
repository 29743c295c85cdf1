/*
 * One-button message dialog with a fixed title and message; its confirm click passes the clicked
 * button's context to AppNavigator.openNotificationSettings.
 */
package com.vallaren.cloud.dialog;

import android.content.Context;
import android.view.View;

import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.AppNavigator;

/**
 * 通知设置提示弹框
 *
 */

public class NotificationSettingDialog extends OneButtonMsgDialog {
    public NotificationSettingDialog(Context context) {
        super(context);
        setTitle(R.string.B1_Title_01_20);
        setMessageText(R.string.Text_1393_L);
    }

    @Override
    protected void onConfirmClick(View buttonTxtview) {
        AppNavigator.openNotificationSettings(buttonTxtview.getContext());
    }
}
