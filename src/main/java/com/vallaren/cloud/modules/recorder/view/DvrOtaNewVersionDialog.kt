/*
 * Prompts for a recorder firmware update. Title, buttons and icon are set in init, and dark mode
 * gives the top button its own background. showNewVersion stores the serial and callback and
 * builds the message. Tapping the top button runs the base handling and then the stored callback.
 */
package com.vallaren.cloud.modules.recorder.view

import android.content.Context
import com.vallaren.cloud.R
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.dialog.VerticalTwoBtnIconMsgDialog
import com.vallaren.cloud.utils.AppInfo

class DvrOtaNewVersionDialog(context: Context, darkMode: Boolean) : VerticalTwoBtnIconMsgDialog(context) {

    private var serialNumber = ""
    private var upgradeCallback: Action? = null

    init {
        setTitle(R.string.Text_1364_L)
        setOptBottomText(R.string.C_98_C)
        if (darkMode) {
            getOptTopText().background = AppInfo.getDrawable(context, R.drawable.rect_292929_r10)
        }

        setOptTopText(R.string.A_154_C_20)
        setIcon(R.mipmap.ota_hasnew_dialog_icon)
    }

    fun showNewVersion(sn: String, name: String, upgradeCallback: Action) {
        this.serialNumber = sn
        this.upgradeCallback = upgradeCallback
        val hintFormat = context.getString(R.string.Text_1365_L)
        // Puts name into the format's placeholder.
        val hint = String.format(hintFormat, name)
        setMessage(hint)
    }

    override fun onOptTopClick() {
        super.onOptTopClick()
        upgradeCallback?.run()
    }

}
