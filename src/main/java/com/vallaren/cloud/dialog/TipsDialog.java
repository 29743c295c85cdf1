package com.vallaren.cloud.dialog;

import android.content.Context;

/**
 * A short explanation (a tip) with one button that closes it.
 */
public class TipsDialog extends OneButtonMsgDialog {

    public TipsDialog(Context context) {
        super(context);
    }
}
