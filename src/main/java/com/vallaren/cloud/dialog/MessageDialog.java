package com.vallaren.cloud.dialog;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A message with a single confirming button (a OneButtonMsgDialog under the names its callers
 * use).
 */
public class MessageDialog extends OneButtonMsgDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public void setMessage(@StringRes int resId) {
        setMessageText(resId);
    }

    public void setMessageRes(@StringRes int resId) {
        setMessageText(resId);
    }

    public void setConfirmText(@StringRes int resId) {
        setConfirmButtonText(resId);
    }

    public void setPositiveText(@StringRes int resId) {
        setConfirmButtonText(resId);
    }

    public void setOnConfirmClickListener(@Nullable ButtonClickCallback callback) {
        setConfirmCallback(callback);
    }

    public void setPositiveListener(@Nullable ButtonClickCallback callback) {
        setConfirmCallback(callback);
    }
}
