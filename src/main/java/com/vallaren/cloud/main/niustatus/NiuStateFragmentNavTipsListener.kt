/*
 * Handles actions on the vehicle-status nav tips for the given sn. Closing stores the close time,
 * tells the server and tracks the hide. Tapping a tip removes it from the fragment's tips view
 * and, if the tip has an id, reports the view and tracks the click.
 */
package com.vallaren.cloud.main.niustatus

import android.text.TextUtils
import com.vallaren.cloud.bean.NavTipsBean
import com.vallaren.cloud.manager.MessageApi
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.view.NavTipsView

class NiuStateFragmentNavTipsListener(private val sn: String, private val fragment: NiuStateFragment) : NavTipsView.OnTipActionListener {

    override fun onTipAction(bean: NavTipsBean, close: Boolean) {
        if (close) {
            AppDataShare.saveTipsCloseTime(sn)
            MessageApi.closeTips(sn, null)
            EventTracker.trackCarStateTipsHide(sn)
        } else {
            fragment.navTipsView?.removeTip(bean)
            // Tips without an id are only removed locally; nothing is reported or tracked.
            if (!TextUtils.isEmpty(bean.tipsId)) {
                MessageApi.viewTips(sn, bean.tipsId, null)
                EventTracker.trackCarStateTipsClick(sn, bean.tipsId, bean.content)
            }
        }
    }

}
