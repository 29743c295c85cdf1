/*
 * Periphery card on the vehicle status card. It inflates its layout into the base card view and
 * binds it, and a tap opens the periphery page for the current sn. Its data is reloaded only when
 * the base class reports that a new bean needs an update.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.IntentUtils

/**
 * 首页-车辆开启--状态卡--周边卡
 *
 */
@SuppressLint("ViewConstructor")
class NiuStateCardPeripheryView(context: Context, cardBean: NiuStateCardBean2) : NiuStateCardChildCardView2(context, cardBean){

    private val dividerView : View

    init {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.niu_state_card_periphery_card_view, this)
        bindViews(rootView)

        dividerView = rootView.findViewById(R.id.niuStateCardDividerView)
    }

    override fun onCardClicked(v: View) {
        // Does nothing when either login check returns true; otherwise it opens the page and
        // tracks the click with the sku name and sn.
        if (LoginFlowHelper.checkLoginOrPrivacy(context) || LoginFlowHelper.isLoginBlocked()) {
            return
        }
        IntentUtils.openPeripheryPage(context, VehicleStore.getInstance().sn)
        EventTracker.trackPeripheryClick(VehicleStore.getInstance().skuName, VehicleStore.getInstance().sn)
    }

    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        // refreshData runs only when the base class returns true, and the same flag goes back to
        // the caller.
        val needUpdate = super.updateCardBean(newCardBean2)
        if(!needUpdate) return needUpdate
        refreshData()
        return needUpdate
    }

    override fun updateTextColor(isLight: Boolean) {
        super.updateTextColor(isLight)
        // The divider background follows the theme along with the text.
        setLineBackground(dividerView, isLight)
    }

    override fun setDividerViewVisible(visible : Boolean){
        dividerView.visibility = if (visible) VISIBLE else GONE
    }

    override fun onProductChanged(productType : String){
        super.onProductChanged(productType)
    }
}
