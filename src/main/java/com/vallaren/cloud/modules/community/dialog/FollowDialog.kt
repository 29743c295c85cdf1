package com.vallaren.cloud.modules.community.dialog

import android.content.Context
import android.util.TypedValue
import android.view.View

import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.TwoButtonMsgDialog

class FollowDialog(context: Context, cancelListener: (View?) -> Unit) : TwoButtonMsgDialog(context) {
    init {
        setTitle(R.string.Text_1925_L)
        hideMessage()
        setLeftButtonText(context.getString(R.string.BT_01))
        setRightButtonText(context.getString(R.string.BT_02))
        // Title text is set to 16sp directly, whatever size the base dialog gives it.
        getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
        // The OK (cancel the follow) click is forwarded to cancelListener with the tapped view.
        setOnButtonClickListener(CancelClickListener(cancelListener))
    }
}
