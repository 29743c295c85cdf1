/*
 * Shows a battery card whose energy area reports energy use per distance unit, or is hidden when
 * the current vehicle or service state does not allow it. Every path that changes the data, the
 * vehicle, the units or the enabled state ends in refreshData, which re-checks the visibility
 * rules and then fills two value views from the card bean's battery data. metricUnits chooses
 * between the energy fields and the mileage-based fields, and it also sets the unit labels. Clicks
 * go to the battery detail screen after login checks.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBatteryData
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.riding.view.RidingDataTextView
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import app.common.DeviceType

/**
 * 电池信息卡片
 */
@SuppressLint("ViewConstructor")
class NiuStateCardBatteryView(
    context: Context,
    cardBean: NiuStateCardBean2
) : NiuStateCardChildCardView2(context, cardBean) {
    private val energyValueView: RidingDataTextView
    private val energyLabelView: TextView
    private val batteryValueView: RidingDataTextView
    /**
     * Container for both value views; it is shown or hidden as a whole, so the value views inside
     * it only matter while it is visible.
     */
    private val energyContentLayout: ViewGroup
    /**
     * Read once at construction, so a settings change only takes effect after reloadUnit.
     */
    private var metricUnits = AppSettingsStore.isBit8Clear()

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.niu_state_card_battery_card_view, this)
        bindViews(rootView)

        energyContentLayout = rootView.findViewById(R.id.niuStateEnergyContentLayout)
        energyValueView = energyContentLayout.findViewById(R.id.ridingCardEnergyValue)
        energyLabelView = energyContentLayout.findViewById(R.id.ridingCardEnergyLabel)
        batteryValueView = energyContentLayout.findViewById(R.id.ridingCardEnergyBatteryValue)
        // The mileage unit symbol is appended to both labels, so they read "Wh/<unit>" and
        // "%/<unit>".
        val unitType = MetricUtils.getUnitSymbol("mileage", metricUnits)
        energyValueView.setUnitAndTextSize("Wh/$unitType", 14f)
        batteryValueView.setUnitAndTextSize("%/$unitType", 14f)
    }

    /**
     * A true result from either login check ends the click, so neither navigation nor tracking
     * happens.
     */
    override fun onCardClicked(v: View) {
        if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
            return
        }
        if (LoginFlowHelper.isLoginBlocked()) {
            return
        }
        // The application context is used to open the detail screen, and the serial comes from the
        // current vehicle store.
        AppNavigator.openBatteryDetail(context.applicationContext, VehicleStore.getInstance().sn)
        // 统计点击
        EventTracker.trackBatteryDetailClick(
            VehicleStore.getInstance().skuName,
            VehicleStore.getInstance().sn
        )
    }

    override fun onProductChanged(productType: String) {
        super.onProductChanged(productType)
        // Old battery data belongs to the previous vehicle. Clearing it makes the refresh below
        // take the no-data branch and show "0", rather than stale numbers.
        if (cardBean.getNiuStateCardData() is NiuStateCardBatteryData) {
            cardBean.niuStateCardData = null
        }
        refreshData()
    }

    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        // Only a same-id bean that the base class reports as changed triggers a redraw.
        if (super.updateCardBean(newCardBean2)) {
            refreshData()
            return true
        }
        return false
    }

    /**
     * The checks run in order, and the first one that hides the layout returns early. Smart
     * service is checked first, then kick-scooter types, then Gova vehicles without
     * accurate-battery support.
     */
    override fun refreshData() {
        super.refreshData()
        if (CacheManager.isSmartServiceAvailable) {
            CommonUtils.setVisibilityIfChanged(energyContentLayout, View.GONE)
            return
        }

        val vehicleType = VehicleStore.getInstance().productType
        if (DeviceType.isKickScooterAny(vehicleType)) {
            CommonUtils.setVisibilityIfChanged(energyContentLayout, View.GONE)
            return
        }
        // Gova 系列
        if (DeviceType.isGovaFamily(vehicleType)) {
            // A Gova vehicle whose car record cannot be found is treated the same as one without
            // support.
            val carBean = CarManageApi.getInstance().getCarBySn(VehicleStore.getInstance().sn)
            if (carBean == null || !carBean.isSupportAccurateBattery) { // 不支持电量检测
                CommonUtils.setVisibilityIfChanged(energyContentLayout, View.GONE)
                return
            }
        }

        // From here on the layout is visible. What remains decides the content of the two value
        // views.
        CommonUtils.setVisibilityIfChanged(energyContentLayout, View.VISIBLE)
        // Without battery data, the energy value is hidden and the battery value shows "0".
        if (cardBean.getNiuStateCardData() !is NiuStateCardBatteryData) {
            CommonUtils.setVisibilityIfChanged(energyValueView, View.GONE)
            batteryValueView.setDataValue("0")
            return
        }

        val cardData: NiuStateCardBatteryData =
            cardBean.getNiuStateCardData() as NiuStateCardBatteryData
        // The energy fields hold tenths. For example, energy 123 with energy_use 45 shows "12.3"
        // and "4.5". A zero or negative energy hides the energy value view but still sets its
        // text.
        if (this.metricUnits) {
            CommonUtils.setVisibilityIfChanged(
                energyValueView,
                if (cardData.energy <= 0) View.GONE else View.VISIBLE
            )
            energyValueView.setDataValue((cardData.energy / 10f).toString())
            batteryValueView.setDataValue((cardData.energy_use / 10f).toString())
        } else {
            CommonUtils.setVisibilityIfChanged(
                energyValueView,
                if (cardData.energy_mile <= 0) View.GONE else View.VISIBLE
            )
            energyValueView.setDataValue((cardData.energy_mile / 10f).toString())
            batteryValueView.setDataValue((cardData.energy_use_mile / 10f).toString())
        }
    }

    override fun updateEnabledState() {
        super.updateEnabledState()
        // Enabled state follows smart service availability, which refreshData also uses to hide
        // the energy layout.
        refreshData() //需刷新一下是否显示能耗数据
    }

    override fun updateTextColor(isLight: Boolean) {
        super.updateTextColor(isLight)
        val color = getThemeTextColor(isLight)
        energyValueView.setTextColor(color)
        batteryValueView.setTextColor(color)
    }

    /**
     * 刷新电池数据显示
     */
    fun refreshBattery() {
        refreshData()
    }

    /**
     * 重新加载单位
     */
    fun reloadUnit() {
        // Re-reads the setting, rebuilds both unit labels and redraws, so the values match the new
        // labels.
        this.metricUnits = AppSettingsStore.isBit8Clear()
        val unitType = MetricUtils.getUnitSymbol("mileage", metricUnits)
        energyValueView.setUnitAndTextSize("Wh/$unitType", 14f)
        batteryValueView.setUnitAndTextSize("%/$unitType", 14f)
        refreshData()
    }

    /**
     * False makes the base click handler show the smart-service-expire dialog first and also dims
     * the card while smart service is available.
     */
    override fun isClickableWhenDisconnected(): Boolean = false
}
