/*
 * Prompts the user about a new firmware version for the device with the given serial number.
 * showNewVersion stores the serial number and the upgrade action and switches to the forced title,
 * icon and message when needed, so it should be called before show. Showing the dialog, either
 * button press and dismissal each record something for that serial number.
 */
package com.vallaren.cloud.modules.ota.dialog

import android.content.Context
import com.vallaren.cloud.R
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.dialog.VerticalTwoBtnIconMsgDialog
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare

/**
 * 发现新版本
 */
class OtaNewVersionDialog(context: Context) : VerticalTwoBtnIconMsgDialog(context) {

    private var sn: String = ""

    private var upgradeCallback: Action? = null

    init {
        setTitle(R.string.Text_1364_L)
        setMsgText(R.string.C_98_C)
        setOptBottomText(R.string.A_154_C_20)
        setIcon(R.mipmap.ota_hasnew_dialog_icon)
    }

    fun showNewVersion(sn: String, isForce: Boolean, name: String, upgradeCallback: Action) {
        this.sn = sn
        this.upgradeCallback = upgradeCallback
        // Only a forced update changes the title and icon set in init.
        if (isForce) {
            setTitle(R.string.Text_3211_L)
            setIcon(R.mipmap.ota_hasnew_dialog_icon_important)
        }

        // The chosen template is formatted with the name, for example the vehicle name passed in.
        val msgTxt = context.getString(if (isForce) R.string.Text_3212_L else R.string.Text_1365_L)
        setMessage(String.format(msgTxt, name))
    }


    override fun onOptTopClick() {
        super.onOptTopClick()
        // The upgrade action runs before the event is tracked, and nothing runs if showNewVersion
        // was never called.
        upgradeCallback?.run()
        EventTracker.trackOtaUpdate(sn)
    }

    override fun dismiss() {
        // The close time is saved under sn on every dismiss call. If showNewVersion never ran, sn
        // is empty.
        super.dismiss()
        AppDataShare.saveOtaNewVersionCloseTime(sn)
    }

    override fun onOptBottomClick() {
        super.onOptBottomClick()
        EventTracker.trackOtaCancelUpdate(sn)
    }

    override fun show() {
        super.show()
        EventTracker.trackOtaDialogOpen(sn)
    }

}
