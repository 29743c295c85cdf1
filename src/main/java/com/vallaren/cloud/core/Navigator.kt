package com.vallaren.cloud.core

import android.app.Activity
import com.vallaren.cloud.common.activity.ScanQrCodeActivity
import com.vallaren.cloud.utils.IntentUtils

/** The scanner, for the PC login code of the post editor. */
object Navigator {

    @JvmStatic
    fun startScanActivity(activity: Activity) =
        activity.startActivity(IntentUtils.createIntent(activity, ScanQrCodeActivity::class.java))
}
