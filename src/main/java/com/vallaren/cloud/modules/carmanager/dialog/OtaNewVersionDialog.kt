/*
 * Shows the new OTA version prompt for one vehicle SN and records statistics on show, confirm and
 * cancel. setData must run before show. The SN it stores is used for tracking on show and for
 * CarStorage.markOtaDialogShown on every dismiss, whichever button closed the dialog. Confirming
 * runs the upgrade callback before the confirm is tracked.
 */
package com.vallaren.cloud.modules.carmanager.dialog

import android.content.Context
import com.vallaren.cloud.R
import com.vallaren.cloud.common.OnFinishCallback
import com.vallaren.cloud.dialog.VerticalTwoBtnIconMsgDialog
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.store.CarStorage

/**
 *  有新ota弹窗
 *
 */

class OtaNewVersionDialog(context: Context) : VerticalTwoBtnIconMsgDialog(context) {

    private var sn = ""

    private var upgradeCallback: OnFinishCallback? = null

    init {
        setTitle(R.string.Text_1364_L)
        setOptTopText(R.string.C_98_C)
        setOptBottomText(R.string.A_154_C_20)
        setIcon(R.mipmap.ota_hasnew_dialog_icon)
    }

    /**
     * 发现新版本
     * @param sn String 车辆编号
     * @param important Boolean 是否是重要升级
     * @param name String  提示内容中显示的名称
     * @param upgradeCallback OnFinishCallback 升级回调
     */
    fun setData(sn: String, important: Boolean, name: String, upgradeCallback: OnFinishCallback) {
        this.sn = sn
        this.upgradeCallback = upgradeCallback
        // An important upgrade replaces the title and icon set in init. It also uses Text_3212_L
        // instead of Text_1365_L as the message format, with the name filled in.
        if (important) {
            setTitle(R.string.Text_3211_L)
            setIcon(R.mipmap.ota_hasnew_dialog_icon_important)
        }
        val resId = if (important) R.string.Text_3212_L else R.string.Text_1365_L
        val content = String.format(context.getString(resId), name)
        setMessage(content)
    }

    override fun onOptBottomClick() {
        super.onOptBottomClick()
        StatisticTracker.trackOtaNewVersionDialogCancel(sn)
    }

    override fun onOptTopClick() {
        super.onOptTopClick()
        upgradeCallback?.onFinish()
        StatisticTracker.trackOtaNewVersionDialogConfirm(sn)
    }

    override fun dismiss() {
        super.dismiss()
        CarStorage.markOtaDialogShown(sn)
    }

    override fun show() {
        super.show()
        StatisticTracker.trackOtaNewVersionDialogShow(sn)
    }

}
