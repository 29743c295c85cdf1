/*
 * Shows the vehicle-connection card with a "see all" label. The label is visible only when the
 * card bean has child cards or some option is switched on. This class replaces the base click
 * handling: a click opens the connection screen only after canOpenCarLink passes the login checks
 * and, while smart service is available, the Bluetooth checks. Vehicle changes clear the old
 * option data, and every data update ends in refreshLink.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardOptionsData
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import toast.ToastUtils as ToastHelper
/**
 *   车联
 */
@SuppressLint("ViewConstructor")
class NiuStateCardCarLinkView(
    context: Context,
    cardBean: NiuStateCardBean2
) : NiuStateCardChildCardView2(context, cardBean) {
    private val seeAllView: TextView

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.niu_state_card_carlink_card_view, this)
        bindViews(rootView)

        seeAllView = rootView.findViewById(R.id.niuStateCarlinkSeeAllTv)
    }

    /**
     * This method does no checks of its own. onClick calls it only after canOpenCarLink returns
     * true.
     */
    override fun onCardClicked(v: View) {
        AppNavigator.openCarLink(context, VehicleStore.getInstance().sn)
        // 统计点击
        EventTracker.trackCarSettingsClick(VehicleStore.getInstance().sn)
    }

    override fun onProductChanged(productType: String) {
        super.onProductChanged(productType)
        // Only option data is cleared. Other data types held by the bean stay untouched.
        if (cardBean.getNiuStateCardData() is NiuStateCardOptionsData) {
            cardBean.niuStateCardData = null // 清空旧的数据
        }
        refreshLink()
    }

    /**
     * Returns null when the bean holds no data, or holds data of another type, so callers can
     * chain with safe calls.
     */
    internal val niuStateCardCarLinkData: NiuStateCardOptionsData?
        get() {
            if (cardBean.getNiuStateCardData() is NiuStateCardOptionsData) {
                return cardBean.getNiuStateCardData() as NiuStateCardOptionsData?
            }
            return null
        }

    /**
     * A rejected or unchanged bean leaves the see-all label as it is.
     */
    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        if (super.updateCardBean(newCardBean2)) {
            refreshLink()
            return true
        }
        return false
    }

    override fun refreshData() {
        super.refreshData()
        refreshLink()
    }

    /**
     * Each failing check returns false. Some failures also tell the user why: the expire dialog
     * when Bluetooth is unsupported, and a toast when Bluetooth is not connected.
     */
    fun canOpenCarLink(): Boolean {
        if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
            return false
        }
        if (LoginFlowHelper.isLoginBlocked()) {
            return false
        }
        // Bluetooth support and an active connection are required only while smart service is
        // available. Otherwise the login checks are enough.
        if (CacheManager.isSmartServiceAvailable) {
            val carBean = CarManageApi.getInstance().getCarBySn(VehicleStore.getInstance().sn)
            if (carBean == null) {
                return false
            }
            if (!carBean.isSupportBle) { // 不支持蓝牙
                NiuStatusDialogManager.getInstance().showSmartServiceExpireDialog()
                return false
            } else if (!CarBleController.getInstance().isConnectionActive) { // 蓝牙未连接
                ToastHelper.showToast(R.string.Text_1301_L)
                return false
            }
        }
        return true
    }

    fun refreshLink() {
        val childCards = cardBean.getChildCard()
        // Null child cards and null option data both count as false here, so with no data at all
        // the label is hidden.
        val isVisibility = childCards?.isNotEmpty() == true
            || niuStateCardCarLinkData?.optionStatusList?.any { it.isOn } == true

        CommonUtils.setVisibilityIfChanged(
            seeAllView,
            if (isVisibility) View.VISIBLE else View.GONE
        )
    }

    /**
     * This replaces the base onClick, so isClickableWhenDisconnected is not consulted. Tablets
     * never handle the click.
     */
    override fun onClick(view: View?) {
        if (view != null && !CommonUtils.isTablet() && canOpenCarLink()) {
            onCardClicked(view)
        }
    }
}
