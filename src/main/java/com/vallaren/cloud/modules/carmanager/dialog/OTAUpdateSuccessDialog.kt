/*
 * Shows an OTA success dialog for one vehicle. setData stores the SN and fills in the vehicle
 * name. It uses Text_1218_L for product types matching TextHelper.isSpecialProductType or
 * HubDeviceHelper.isRcuOrHmProduct, and Text_2033_L otherwise. show marks the vehicle's OTA notice
 * read only when an SN is set, so setData must come first. The top button reports 1 to the
 * callback.
 */
package com.vallaren.cloud.modules.carmanager.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.common.Callback
import com.vallaren.cloud.dialog.VerticalTwoBtnIconMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.hub.HubDeviceHelper
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.ActivityStack
import com.vallaren.cloud.product.TextHelper

/**
 *  OTA升级成功弹窗
 *
 */
class OTAUpdateSuccessDialog(context: Context) : VerticalTwoBtnIconMsgDialog(context) {

    private var carSn = ""
    private var callback: Callback<Int>? = null

    init {
        setTitle(R.string.N_177_C_20)
        setOptTopText(R.string.BT_01)
        setOptBottomText(R.string.BT_09)
        setIcon(R.drawable.ic_ota_no_upgrade_svg)
    }

    fun setData(carName: String, carSn: String, productType: String) {
        this.carSn = carSn
        val resId = if (TextHelper.isSpecialProductType(productType) || HubDeviceHelper.isRcuOrHmProduct(productType)) R.string.Text_1218_L else R.string.Text_2033_L

        setMessage(String.format(context.getString(resId), carName))
    }

    fun setCallback(callback: Callback<Int>?) {
        this.callback = callback
    }

    override fun onOptTopClick() {
        super.onOptTopClick()
        callback?.onResult(1)
    }

    /**
     * With a callback set, the bottom button reports 0 and does nothing else. Otherwise it opens
     * the car manage page for the stored SN, using the dialog's activity or else the top activity.
     * It does nothing when no activity exists or the SN has no bean.
     */
    override fun onOptBottomClick() {
        super.onOptBottomClick()
        if (callback != null) {
            callback?.onResult(0)
        } else {
            var activity: Activity? = this.activity
            if (activity == null) {
                activity = ActivityStack.topActivity()
                if (activity == null) return
            }
            val bean = CarManager.getInstance().getCarManageBean(carSn)
            if (bean != null) {
                IntentUtils.toCarManagePage(activity, bean, 1)
            }
        }
    }

    override fun show() {
        super.show()
        if (!TextUtils.isEmpty(carSn)) {
            CarManager.readOtaNotice(carSn, null)
        }
    }
}
