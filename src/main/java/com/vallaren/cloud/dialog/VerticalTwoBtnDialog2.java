package com.vallaren.cloud.dialog;

import android.content.Context;

/**
 * 垂直样式的两按钮对话框 (version 2): the same dialog as VerticalTwoBtnDialog.
 */
public class VerticalTwoBtnDialog2 extends VerticalTwoBtnDialog {

    public VerticalTwoBtnDialog2(Context context) {
        super(context);
    }
}
