/*
 * Reacts to a TwoButtonDialog's buttons: the left one does nothing, the right one opens the car
 * page for the activity's carBean with argument 6.
 */
package com.vallaren.cloud.modules.carmanager

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.utils.IntentUtils

class CarManagerDialogListener(private val activity: CarManagerMainActivity) :
  TwoButtonDialog.OnButtonClickListener {

  override fun onLeftClick(leftBtn: View) {
    // 取消操作，不需要处理
  }

  override fun onRightClick(rightBtn: View) {
    IntentUtils.openCarPage(activity, activity.carBean, 6)
  }
}
