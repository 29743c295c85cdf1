package com.vallaren.cloud.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A message with a single confirming button (a OneButtonMsgDialog under the names its callers
 * use).
 */
public class MessageDialog extends OneButtonMsgDialog {

    /** A line shown under the message (an address the message names); null for none. */
    private CharSequence detail;

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, CharSequence detail) {
        super(context);
        this.detail = detail;
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(TextUtils.isEmpty(detail) ? message : message + "\n" + detail);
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
