/*
 * Shows a helmet card that, when both login helpers return false, opens the helmet manager for the
 * current vehicle's sn. When the parent's updateCardBean returns true, refreshData runs. The
 * divider's background follows the dark flag through setLineBackground, and the parent sets the
 * divider's visibility through setDividerViewVisible.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.modules.hub.helmet.HelmetManagerMainActivity
import com.vallaren.cloud.store.VehicleStore

@SuppressLint("ViewConstructor")
class NiuStateCardHelmetView(context: Context, cardBean: NiuStateCardBean2) : NiuStateCardChildCardView2(context, cardBean) {

    private val dividerView: View

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.niu_state_card_helmet_card_view, this)
        bindViews(view)

        dividerView = view.findViewById(R.id.niuStateCardDividerView)
    }

    override fun onCardClicked(v: View) {
        if (LoginFlowHelper.checkLoginOrPrivacy(context) || LoginFlowHelper.isLoginBlocked()) return

        HelmetManagerMainActivity.start(context, VehicleStore.getInstance().sn)
    }

    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        val flag = super.updateCardBean(newCardBean2)
        if (flag) {
            refreshData()
        }
        return flag
    }

    override fun updateTextColor(dark: Boolean) {
        super.updateTextColor(dark)
        setLineBackground(dividerView, dark)
    }

    override fun setDividerViewVisible(enable: Boolean) {
        // GONE rather than INVISIBLE, so a hidden divider takes up no layout space.
        dividerView.visibility = if (enable) View.VISIBLE else View.GONE
    }

}
