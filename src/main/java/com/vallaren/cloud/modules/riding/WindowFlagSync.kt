/*
 * Action that syncs the keep-screen-on flag with its switch, then re-queries track details if the
 * meet feature status has drifted.
 */
package com.vallaren.cloud.modules.riding

import android.view.WindowManager
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.store.ShareSwitchStore

/**
 * Updates the keep-screen-on flag if the setting changed and reloads when the meet feature state
 * differs from [meetStatus].
 */
class WindowFlagSync internal constructor(
    private val previousState: Boolean,
    private val activity: LinkRidingActivity,
    private val meetStatus: Boolean?
) : Action {
    override fun run() {
        if (previousState != ShareSwitchStore.getInstance().isBit8192) {
            if (ShareSwitchStore.getInstance().isBit8192) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        val status = meetStatus
        // A null meetStatus skips the check. A null meetFeature gives null, which differs from any
        // non-null status and so triggers a requery.
        if (status != null && status != activity.mCarManageBean.meetFeature?.isStatusOn) {
            activity.requeryTrackDetails()
        }
    }
}
