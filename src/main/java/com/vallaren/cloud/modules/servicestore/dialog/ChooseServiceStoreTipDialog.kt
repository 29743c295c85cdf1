/*
 * Shows a one-button message with no title after a service store has been chosen. Tapping outside
 * does not dismiss it. Confirming passes the branch given at construction to Callback2. show3
 * shows this dialog only for the online_repair and niu_maintenance store types.
 */
package com.vallaren.cloud.modules.servicestore.dialog

import android.content.Context
import android.view.View

import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.dialog.OneButtonMsgDialog

/**
 * 提示
 */
class ChooseServiceStoreTipDialog(
    context: Context,
    private val branchesListBean: BranchesListBean,
    private val callback: Callback2
) : OneButtonMsgDialog(context) {

    init {
        setTitleVisibility(View.GONE)
        setCanceledOnTouchOutside(false)
        setMessageText(R.string.C3_4_Text_01_256)
        backPressLocked = true
    }

    override fun onConfirmClick(view: View?) {
        callback.chooseServiceStoreCallback(branchesListBean)
    }

    interface Callback2 {
        fun chooseServiceStoreCallback(branches: BranchesListBean)
    }


    companion object {

        /**
         * 选点后的提示
         */
        fun show3(
            context: Context,
            serviceStoreType: String,
            branchesListBean: BranchesListBean,
            callback: Callback2
        ) {
            // For any other type, the callback runs at once with no dialog, so the caller gets the
            // same callback either way.
            if ("online_repair" == serviceStoreType || "niu_maintenance" == serviceStoreType) {
                ChooseServiceStoreTipDialog(context, branchesListBean, callback).show()
            } else {
                callback.chooseServiceStoreCallback(branchesListBean)
            }
        }

    }
}
