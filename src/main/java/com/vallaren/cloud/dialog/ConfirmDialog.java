package com.vallaren.cloud.dialog;

import android.content.Context;

/**
 * 确认对话框: a title, a message and two buttons (see BaseDialog2).
 */
public class ConfirmDialog extends BaseDialog2 {

    /** The buttons' listener (left and right click). */
    public interface OnButtonClickListener extends TwoButtonDialog.OnButtonClickListener {
    }

    public ConfirmDialog(Context context) {
        super(context);
    }
}
