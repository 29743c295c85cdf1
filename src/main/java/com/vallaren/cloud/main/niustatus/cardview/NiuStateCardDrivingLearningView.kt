/*
 * Displays the learn_driving_limit_value from the card's NiuStateCardDrivingLearningData as a
 * number with a speed unit, and opens DrivingLearningMainActivity with that value when the card is
 * tapped. Each path that can change what is shown ends in refreshData: a new bean, a product
 * change, an enabled-state change, a unit change or a bus event. refreshData reads
 * mCardBean.niuStateCardData and is the only method that assigns drivingLimitValue. The view is
 * registered on the default EventBus only while attached. It accepts limit updates for the current
 * vehicle's sn and writes them back into the shared card data before redrawing.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardDrivingLearningData
import com.vallaren.cloud.modules.drivinglearning.DrivingLearningMainActivity
import com.vallaren.cloud.modules.riding.view.RidingDataTextView
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NumberUtils
import learning.DrivingLearningEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class NiuStateCardDrivingLearningView(
    context: Context,
    cardBean2: NiuStateCardBean2
) : NiuStateCardChildCardView2(context, cardBean2) {
    /**
     * Read at construction and again only in updateSpeedUnit; when false, values pass through
     * kmToMiles before display.
     */
    private var useMetricUnits: Boolean = AppSettingsStore.isBit8Clear()

    /**
     * Stays -1 until refreshData sees driving-learning data, so a tap before that passes -1 to the
     * activity. It also keeps its last value after the data is cleared, because refreshData
     * returns before assigning it.
     */
    private var drivingLimitValue: Int = -1
    private val valueView: RidingDataTextView
    private val labelView: TextView
    private val contentContainer: ViewGroup

    init {
        // 14dp of padding at top and bottom, none at the sides.
        var padding = DensityUtil.dpToPx(context, 14f)
        setPadding(0, padding, 0, padding)
        // Inflating with this as root attaches the layout to the card, so the lookups below search
        // inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.niu_state_card_driving_learning_card_view, this)
        bindViews(view)
        contentContainer = view.findViewById<ViewGroup>(R.id.cardDrivingLearningContent)
        valueView = contentContainer.findViewById(R.id.cardDrivingLearningValue)
        labelView = contentContainer.findViewById(R.id.cardDrivingLearningLabel)
        valueView.setUnitAndTextSize(MetricUtils.getUnitSymbol("speed", useMetricUnits), 14f)
    }

    override fun isClickableWhenDisconnected(): Boolean {
        return false
    }

    override fun onCardClicked(v: View) {
        // Nothing opens while the login or privacy check returns true or login is blocked.
        if (LoginFlowHelper.checkLoginOrPrivacy(context) || LoginFlowHelper.isLoginBlocked()) {
            return
        }
        val applicationContext = context.applicationContext
        val sn = VehicleStore.getInstance().sn
        DrivingLearningMainActivity.start(applicationContext, sn, drivingLimitValue)
        EventTracker.trackRideLearnClick(VehicleStore.getInstance().sn)
    }

    override fun onProductChanged(productType: String) {
        super.onProductChanged(productType)
        // Only data of this card's own type is cleared, so the content stays hidden until data for
        // the new product arrives.
        if (mCardBean.niuStateCardData is NiuStateCardDrivingLearningData) {
            mCardBean.niuStateCardData = null
        }
        refreshData()
    }

    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        val result = super.updateCardBean(newCardBean2)
        // Redraws only when the base class reports that the bean was accepted.
        if (!result) {
            return result
        }
        refreshData()
        return result
    }

    override fun refreshData() {
        super.refreshData()
        var cardData = mCardBean.niuStateCardData
        // Any other type, including null, hides the whole content block.
        if (cardData !is NiuStateCardDrivingLearningData) {
            CommonUtils.setVisibilityIfChanged(contentContainer, View.GONE)
            return
        }
        drivingLimitValue = cardData.learn_driving_limit_value
        CommonUtils.setVisibilityIfChanged(contentContainer, View.VISIBLE)
        // A zero or negative limit hides the number and leaves an empty 15sp label; a positive one
        // shows the label text at 12sp beside the value.
        if (drivingLimitValue <= 0) {
            CommonUtils.setVisibilityIfChanged(valueView, View.GONE)
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            labelView.text = ""
        } else {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            labelView.setText(R.string.Text_1848_L)
            CommonUtils.setVisibilityIfChanged(valueView, View.VISIBLE)
            // In metric the stored integer is shown as it is; otherwise it goes through kmToMiles
            // and is rounded to a whole number, so a converted 31.07 shows as 31.
            if (useMetricUnits) {
                valueView.setDataValue(drivingLimitValue.toString())
            } else {
                valueView.setDataValue(NumberUtils.kmToMiles(drivingLimitValue.toFloat()).roundToInt().toString())
            }
        }
    }

    override fun updateEnabledState() {
        super.updateEnabledState()
        refreshData()
    }

    override fun updateTextColor(isLightTheme: Boolean) {
        super.updateTextColor(isLightTheme)
        valueView.setTextColor(getThemeTextColor(isLightTheme))
    }

    fun updateSpeedUnit() {
        // Must be called after the unit setting changes, because otherwise the flag and unit
        // symbol stay as they were at construction.
        useMetricUnits = AppSettingsStore.isBit8Clear()
        valueView.setUnitAndTextSize(MetricUtils.getUnitSymbol("speed", useMetricUnits), 14f)
        refreshData()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrivingLearningEvent(event: DrivingLearningEvent) {
        // Events that arrive while the card is detached or not visible are dropped, so the card
        // data keeps its old limit until new data arrives.
        if (!isAttachedToWindow || visibility != VISIBLE) {
            return
        }
        if (event.sn != VehicleStore.getInstance().sn) {
            return
        }
        val cardData = mCardBean.niuStateCardData
        if (cardData is NiuStateCardDrivingLearningData) {
            // Changes the shared card data in place and redraws only when the value actually
            // differs.
            if (cardData.learn_driving_limit_value != event.limitValue) {
                cardData.learn_driving_limit_value = event.limitValue
                refreshData()
            }
        }
    }
}
