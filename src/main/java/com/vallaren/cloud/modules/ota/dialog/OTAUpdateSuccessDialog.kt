/*
 * Shows the upgrade-success dialog for one car. setCarInfo stores the serial number and fills the
 * message, so it should be called before show. Showing the dialog marks that car's upgrade notice
 * as read. The top button reports 1 to the callback. The bottom button reports 0, or with no
 * callback it opens the stored car's page.
 */
package com.vallaren.cloud.modules.ota.dialog

import android.content.Context
import android.text.TextUtils
import app.common.DeviceType
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.VerticalTwoBtnIconMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.hub.HubDeviceHelper
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.ActivityStack

/**
 * 远程升级成功提示
 */
class OTAUpdateSuccessDialog(context: Context) : VerticalTwoBtnIconMsgDialog(context) {

    /**
     * Stays empty until setCarInfo runs. While it is empty, show marks no notice as read and the
     * bottom button finds no car.
     */
    private var carSn: String = ""
    private var callback: ValueCallback2<Int>? = null

    init {
        setTitle(R.string.N_177_C_20)
        setMsgText(R.string.BT_01)
        setOptBottomText(R.string.BT_09)
        setIcon(R.drawable.ic_ota_no_upgrade_svg)
    }

    fun setCarInfo(carName: String, carSn: String, productType: String) {
        this.carSn = carSn
        // Product types that HubDeviceHelper or DeviceType recognise use the Text_1218_L template,
        // and all others use Text_2033_L. Either template is formatted with the car name.
        val msgId = if (DeviceType.isGovaOrNativeLite(productType) || HubDeviceHelper.isRcuOrHmProduct(productType)) R.string.Text_1218_L else R.string.Text_2033_L
        val msg = context.getString(msgId)
        setMessage(String.format(msg, carName))
    }

    override fun onOptTopClick() {
        super.onOptTopClick()
        callback?.accept(1)
    }

    fun setCallback(callback: ValueCallback2<Int>?) {
        this.callback = callback
    }


    override fun onOptBottomClick() {
        super.onOptBottomClick()
        // A set callback takes precedence, so navigation happens only when no callback was given.
        if (callback != null) {
            callback!!.accept(0)
        } else {
            activity.let { a ->
                val activity = a ?: ActivityStack.instance.topActivity
                if (activity != null) {
                    CarManager.getInstance().getCarBySn(carSn)?.let {
                        IntentUtils.startCarPage(activity, it, 1)
                    }
                }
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
