package com.vallaren.cloud.main.dialog

import android.app.Activity
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.MainDialogItemBean
import com.vallaren.cloud.dialog.BaseDialog

/**
 *藏宝箱弹窗
 */
class TreasureDialog(activity: Activity, private val treasureData: MainDialogItemBean) :
    BaseDialog(
        activity, R.style.MyFullScreenDialog
    ) {


}
