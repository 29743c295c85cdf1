/*
 * Shows the user's last mileage rank for the current car and opens the ranking list when tapped.
 * showRanking caches the rank and writes it, showing 200 and above as "199+". applyTheme recolors
 * the text and redraws from that cache. The cache is cleared on release or a successful rebind.
 * While the status is locked the text is blanked and the cache is left untouched.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.imageurl.CarManager
import com.vallaren.cloud.main.niustatus.StatusManager
import com.vallaren.cloud.modules.cycling.bean.UserRankNew
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.manager.CurrentCarManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils

/**
 * 云骑行排行榜
 */
class NiuStateCardRankingListView(context: Context) :
    NiuStateCardChildCardView(context, "CARD_0009") {
    /**
     * Last rank received while unlocked; null means no data, and taps then do nothing.
     */
    private var userRank: UserRankNew? = null

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.niu_state_card_child_simple_layout, this)
        bindViews(view)
        niuStateCardIcon?.let {
            (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                DensityUtils.dp2px(context, 4f)
        }
    }

    override fun onCardClick(v: View) {
        if (null == userRank) {
            // 无数据
            return
        }
        //跳转到骑行排行榜
        val sn = CurrentCarManager.getInstance().sn
        Navigator.openRankingList(context, sn)
        // Analytics fire only when CarManager knows the serial; null names are sent as empty
        // strings.
        CarManager.getInstance().getCarBySn(sn)?.apply {
            Analytics.rankingCardClick(skuName ?: "", this.sn ?: "")
        }
    }

    override fun bindCar(carManageBean: CarManageBean?): Boolean {
        if (super.bindCar(carManageBean)) {
            userRank = null
        }
        // Always reports false, whatever the base binding returned.
        return false
    }


    override fun release() {
        super.release()
        userRank = null
    }

    /**
     * The card always reports itself unavailable.
     */
    override fun isAvailable(): Boolean {
        return false
    }

    override fun dimIfUnavailable() {
        super.dimIfUnavailable()
        if (StatusManager.getInstance().isLocked()) {
            niuStateCardMessageTv?.text = ""
        }
    }

    override fun applyTheme(isLightMode: Boolean) {
        super.applyTheme(isLightMode)
        if (isLightMode) {
            setDescMessageTextColor(ViewUtils.getColor(context, R.color.light_text_color))
        } else {
            setDescMessageTextColor(ViewUtils.getColor(context, R.color.i_white))
        }
        showRanking(userRank)
    }

    fun showRanking(userRank: UserRankNew?) {
        // Locking returns before the new rank is stored, so the earlier rank survives and
        // reappears on the next applyTheme after unlocking.
        if (StatusManager.getInstance().isLocked()) {
            niuStateCardMessageTv?.text = ""
            return
        }
        this.userRank = userRank
        // Null, empty or "-" ranks show blank text.
        if (userRank != null && !TextUtils.isEmpty(userRank.mileageLastRank) && "-" != userRank.mileageLastRank) {
            var rank = userRank.mileageLastRank
            // For example, "250" is shown as "199+" while "150" is shown unchanged.
            if (ClipboardUtils.str2Int(rank ?: "") >= 200) {
                rank = "199+"
            }
            niuStateCardMessageTv?.text = rank
        } else {
            niuStateCardMessageTv?.text = ""
        }
    }
}
