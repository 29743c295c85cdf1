/*
 * Shows total distance, recent ride duration and recent ride distance from the card bean's cycling
 * data, in kilometres or miles. refreshData decides which values are visible and formats them.
 * Each other entry point (product change, bean update, enabled state, permission update, settings
 * reload, refreshDisplay) ends by calling it. The owning group sets hasStaticPermission and
 * newStandard before these refreshes, so they read the current flags. When the total is very long
 * or the language is CJK, the recent-duration value is re-anchored to the total's value view
 * instead of its label.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardCyclingData
import com.vallaren.cloud.modules.riding.view.RidingDataTextView
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.NumberUtils
import config.AppEnvironment
import app.common.DeviceType
import app.common.LanguageManager

@SuppressLint("ViewConstructor")
class NiuStateCardRidingDataView(context: Context, cardBean: NiuStateCardBean2) : NiuStateCardChildCardView2(context, cardBean) {
    
    private val recentDurationValueView: RidingDataTextView
    private val recentDistanceValueView: RidingDataTextView
    private val totalDistanceValueView: RidingDataTextView
    private val totalDistanceLabelView: TextView
    private val recentDurationLabelView: TextView

    /**
     * Read once at construction; reloadSettings re-reads it and updates the unit labels.
     */
    private var isMetric = AppSettingsStore.isBit8Clear()
    private val contentLayout: ViewGroup
    /**
     * The owning group writes these flags before calling onStaticPermissionUpdated or
     * refreshDisplay; refreshData reads them.
     */
    internal var hasStaticPermission = true
    internal var newStandard: Boolean = false

    init {
        val padding = AppInfo.getDimenPixels(context, R.dimen.niu_state_card_content_vertical_padding)
        setPadding(0, padding, 0, padding)
        val contentView = LayoutInflater.from(context).inflate(R.layout.niu_state_card_riding_data_card_view, this)
        bindViews(contentView)

        contentLayout = contentView.findViewById(R.id.niuStateRidingDataContentLayout)
        totalDistanceValueView = contentLayout.findViewById(R.id.ridingCardTotalDistanceValue)
        totalDistanceLabelView = contentLayout.findViewById(R.id.ridingCardTotalDistanceLabel)
        recentDurationValueView = contentLayout.findViewById(R.id.ridingCardRecentDurationValue)
        recentDistanceValueView = contentLayout.findViewById(R.id.ridingCardRecentDistanceValue)
        recentDurationLabelView = contentLayout.findViewById(R.id.ridingCardRecentDurationLabel)

        updateMileageLabels()

        // The duration value's unit slot holds the seconds part, which refreshData fills with
        // setValueAndUnit.
        recentDurationValueView.setUnitAndTextSize("’’", 14f)
        updateTotalDistanceConstraint(false)

        // Set after the views are bound. The group may overwrite it right after construction with
        // the car's resolved value.
        newStandard = AppEnvironment.IS_DOMESTIC
    }

    // Anchors the recent duration to the total distance label, or to the total value for CJK languages and very long totals
    private fun updateTotalDistanceConstraint(isExtraLong: Boolean) {
        // Changes constraint and padding only when the anchor differs, and reassigns layoutParams
        // so the change is laid out. The non-CJK case pads both sides of the value using its left
        // padding and pads the label's right side; the other case clears the right paddings.
        val params = recentDurationValueView.layoutParams as ConstraintLayout.LayoutParams
        if (!LanguageManager.isCjkLanguage() && !isExtraLong) {
            if (params.rightToLeft != R.id.ridingCardTotalDistanceLabel) {
                params.rightToLeft = R.id.ridingCardTotalDistanceLabel
                val padding = recentDurationValueView.paddingLeft
                recentDurationValueView.setPadding(padding, 0, padding, 0)
                recentDurationLabelView.setPadding(0, 0, padding, 0)
                recentDurationValueView.layoutParams = params
            }
        } else {
            if (params.rightToLeft != R.id.ridingCardTotalDistanceValue) {
                params.rightToLeft = R.id.ridingCardTotalDistanceValue
                recentDurationValueView.setPadding(recentDurationValueView.paddingLeft, 0, 0, 0)
                recentDurationLabelView.setPadding(0, 0, 0, 0)
                recentDurationValueView.layoutParams = params
            }
        }
    }

    private fun updateMileageLabels() {
        val unit = MetricUtils.getUnitSymbol("mileage", isMetric)
        totalDistanceValueView.setUnitAndTextSize(unit, 14f)
        recentDistanceValueView.setUnitAndTextSize(unit, 14f)
    }

    /**
     * Does nothing if the login or privacy check returns true or login is blocked; otherwise opens
     * the current vehicle's detail screen and logs the click with its SKU name and serial.
     */
    override fun onCardClicked(v: View) {
        if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
            return
        }
        if (LoginFlowHelper.isLoginBlocked()) {
            return
        }
        AppNavigator2.getInstance().openCarDetail(context, VehicleStore.getInstance().getSn(), VehicleStore.getInstance().getProductType())
        val skuName = VehicleStore.getInstance().getSkuName()
        val sn = VehicleStore.getInstance().getSn()
        EventTracker.trackCyclingRecordClick(skuName, sn)
    }

    override fun onProductChanged(productType: String) {
        super.onProductChanged(productType)
        // Drops cycling data left from the previous product, so the refresh below shows the zero
        // placeholders rather than stale values.
        if (mCardBean.getNiuStateCardData() is NiuStateCardCyclingData) {
            mCardBean.setNiuStateCardData(null)
        }
        refreshData()
    }

    /**
     * Refreshes only when the base class reports the bean changed, and returns that result.
     */
    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        val hasChanged = super.updateCardBean(newCardBean2)
        if (!hasChanged) {
            return false
        }

        NiuLog.debug(TAG, "refreshCardData")
        refreshData()
        return true
    }

    override fun refreshData() {
        super.refreshData()
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "refreshCardDataUI hasStaticPermission=$hasStaticPermission")
            NiuLog.debug(TAG, "refreshCardDataUI isCarSmartServiceExpired=" + CacheManager.isSmartServiceAvailable)
            NiuLog.debug(TAG, "refreshCardDataUI isOrdinaryGova=" + DeviceType.isGova(VehicleStore.getInstance().getProductType()))
        }
        // The total is shown only with stats permission and when the product is Gova or
        // native-lite or the smart service is unavailable. The data branch below may hide it
        // again.
        if (hasStaticPermission && (DeviceType.isGovaOrNativeLite(VehicleStore.getInstance().getProductType())
                    || !CacheManager.isSmartServiceAvailable)
        ) {
            AppInfo.setVisibilityIfChanged(totalDistanceValueView, VISIBLE)
            AppInfo.setVisibilityIfChanged(totalDistanceLabelView, VISIBLE)
        } else {
            AppInfo.setVisibilityIfChanged(totalDistanceValueView, GONE)
            AppInfo.setVisibilityIfChanged(totalDistanceLabelView, GONE)
        }

        val hasCyclingData = mCardBean.getNiuStateCardData() is NiuStateCardCyclingData
        // With no cycling data, placeholders are shown: total "0", duration 0 minutes 00 seconds
        // and distance "0". The duration value stays hidden for new-standard cars, while its label
        // remains visible.
        if (!hasCyclingData) {
            updateTotalDistanceConstraint(false)
            AppInfo.setVisibilityIfChanged(recentDurationValueView, if (newStandard) GONE else VISIBLE)
            AppInfo.setVisibilityIfChanged(recentDurationLabelView, VISIBLE)
            AppInfo.setVisibilityIfChanged(recentDistanceValueView, VISIBLE)
            totalDistanceValueView.setDataValue("0")
            recentDurationValueView.setValueAndUnit("0’", "00’’")
            recentDistanceValueView.setDataValue("0")
        } else {
            val data = mCardBean.getNiuStateCardData() as NiuStateCardCyclingData
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(TAG, "refreshCardDataUI mileage_total=" + data.mileage_total)
            }
            
            // -1 marks a missing total; the total value and its label are hidden.
            if (data.mileage_total == -1f) {
                AppInfo.setVisibilityIfChanged(totalDistanceValueView, GONE)
                AppInfo.setVisibilityIfChanged(totalDistanceLabelView, GONE)
            } else {
                // Metres to kilometres, then to miles if not metric. Example: 123456 m gives
                // 123.456 km, shown as "123" after truncation by toInt.
                var totalDistance = data.mileage_total / 1000
                if (!isMetric) {
                    totalDistance = CommonUtils.kmToMiles(totalDistance)
                }

                // A total of 100,000 or more in the display unit switches the duration anchor to
                // the total's value view.
                updateTotalDistanceConstraint(totalDistance >= 10 * 10000f)

                totalDistanceValueView.setDataValue(totalDistance.toInt().toString())
            }
            // -1 marks a missing recent ride; the duration value, its label and the distance are
            // all hidden.
            if (data.mileage == -1f) {
                AppInfo.setVisibilityIfChanged(recentDurationValueView, GONE)
                AppInfo.setVisibilityIfChanged(recentDurationLabelView, GONE)
                AppInfo.setVisibilityIfChanged(recentDistanceValueView, GONE)
            } else {
                AppInfo.setVisibilityIfChanged(recentDurationValueView, VISIBLE)
                AppInfo.setVisibilityIfChanged(recentDurationLabelView, VISIBLE)
                AppInfo.setVisibilityIfChanged(recentDistanceValueView, VISIBLE)

                // time is split into minutes and zero-padded seconds. Example: 605 gives "10’" and
                // "05’’"; 75 gives "1’" and "15’’".
                val time = data.time
                val durationStr = "${time / 60}’"
                val secStr = time % 60
                var secondStr = "$secStr’’"
                if (secStr < 10) {
                    secondStr = "0$secStr’’"
                }

                recentDurationValueView.setValueAndUnit(durationStr, secondStr)
                var distance = data.mileage / 1000
                if (!isMetric) {
                    distance = CommonUtils.kmToMiles(distance)
                }

                var distanceStr = NumberUtils.float2Str(distance)
                recentDistanceValueView.setDataValue(distanceStr)

                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "isNewStandard=$newStandard")
                }
                val visibility = if (newStandard) GONE else VISIBLE
                AppInfo.setVisibilityIfChanged(recentDurationValueView, visibility)
            }
        }
    }

    override fun updateEnabledState() {
        NiuLog.debug(TAG, "setSmartServiceExpired")
        refreshData()
    }

    override fun updateTextColor(isLightTheme: Boolean) {
        super.updateTextColor(isLightTheme)
        val valueTextColor: Int = getThemeTextColor(isLightTheme)
        totalDistanceValueView.setTextColor(valueTextColor)
        recentDurationValueView.setTextColor(valueTextColor)
        recentDistanceValueView.setTextColor(valueTextColor)
    }

    fun isNewStandard(): Boolean {
        return newStandard
    }

    fun refreshDisplay() {
        refreshData()
    }

    /**
     * Re-reads the unit setting, then relabels both distance views before the values are
     * recomputed in that unit.
     */
    fun reloadSettings() {
        isMetric = AppSettingsStore.isBit8Clear()
        updateMileageLabels()
        refreshData()
    }

    fun onStaticPermissionUpdated() {
        NiuLog.debug(TAG, "staticPermissionUpdate")
        refreshData()
    }

    companion object {
        private const val TAG = "NiuStateCardRidingDataView"
    }
}
