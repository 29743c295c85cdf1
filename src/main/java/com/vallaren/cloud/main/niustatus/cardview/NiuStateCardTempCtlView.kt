/*
 * Shows a temperature-control status card, with refreshData as the one render path. refreshData
 * runs when updateCardBean reports a change, on a product change, and when a QuickDryingEvent
 * arrives while the card is attached and visible. An off status shows the ambient temperature. A
 * known non-zero status shows a coloured state text and sometimes a tip, and an unknown status
 * hides the content. The ambient value is also kept as an Int tag on its view, so refreshTempValue
 * can redraw it with the current unit from TempCtlHelper. The EventBus subscription lasts only
 * while the view is attached to a window.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.databinding.NiuStateCardTempCtlViewBinding
import com.vallaren.cloud.main.card.bean.NiuStateCardBatteryData
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardTempCtlData
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.tempCtl.TempCtlHelper
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import event.QuickDryingEvent
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ViewConstructor")
class NiuStateCardTempCtlView(context: Context, cardBean: NiuStateCardBean2):
    NiuStateCardChildCardView2(context, cardBean){

    /**
     * Tag used for every log line written by this card.
     */
    private val logTag = NiuStateCardTempCtlView::class.java.simpleName

    private val binding = NiuStateCardTempCtlViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Status codes compared against data.status in refreshData. offState (0) selects the
     * ambient-temperature layout, and any value with no branch below hides the content layout.
     */
    private val stateOne = 1
    private val stateTwo = 2
    private val stateThree = 3
    private val offState = 0
    private val stateFour = 4
    private val stateFive = 5
    private val stateSix = 6
    private val stateSeven = 7
    private val stateEight = 8

    init {
        // Runs in init so the base class has the inflated views before any refresh or click can
        // reach them.
        bindViews(binding.root)
    }

    /**
     * Called only for the off status. It also hides the state text and tip, because in that layout
     * only the ambient temperature may show.
     */
    private fun updateEnvTemp(data: NiuStateCardTempCtlData) {
        // 255 means no ambient temperature is available
        if (data.env_temp == 255) {
            CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardTemperatureLabel, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardTemperatureValue, View.GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardTemperatureLabel, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardTemperatureValue, View.VISIBLE)
            // Kept as an Int so refreshTempValue can reformat the same reading later without the
            // card data.
            binding.tmpCtlCardTemperatureValue.tag = data.env_temp
            binding.tmpCtlCardTemperatureValue.setUnitAndTextSize(TempCtlHelper.getTemperatureUnit(), 14F)
            binding.tmpCtlCardTemperatureValue.setDataValue(TempCtlHelper.getTemperatureWithUnit(data.env_temp, false))
        }
        CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardStateTv, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardStateTip, View.GONE)
    }

    override fun onCardClicked(v: View) {
        // When CacheManager.isSmartServiceAvailable is true and there is no active BLE connection,
        // the click only shows a toast. Otherwise the temperature-control page opens for the
        // current vehicle sn.
        if (CacheManager.isSmartServiceAvailable && !CarBleController.getInstance().isConnectionActive) {
            ToastUtils.showToast(R.string.Text_1301_L)
            return
        }
        val sn = VehicleStore.getInstance().sn
        // Before the card's data has come the page opens in the off state, as openTempControl does.
        val data = mCardBean.niuStateCardData as? NiuStateCardTempCtlData
        AppNavigator.startTempCtlActivity(context, sn, data?.status ?: offState)
    }

    override fun onProductChanged(productType: String) {
        NiuLog.verbose(logTag, "onDeviceChanged")
        super.onProductChanged(productType)
        // Battery data left from another product is cleared, so the refreshData call below sees no
        // temperature data and hides the content layout.
        if (mCardBean.niuStateCardData is NiuStateCardBatteryData) {
            mCardBean.niuStateCardData = null
        }
        refreshData()
    }

    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        NiuLog.verbose(logTag, "refreshCardData")
        val refreshUi = super.updateCardBean(newCardBean2)
        // Redraws only when the base class reports a change, and passes the same Boolean back to
        // the caller.
        if (!refreshUi) {
            return refreshUi
        }
        refreshData()
        return refreshUi
    }

    override fun refreshData() {
        super.refreshData()
        NiuLog.verbose(logTag, "refreshCardDataUI")
        // Null or any other data type hides the whole content layout.
        if (mCardBean.niuStateCardData !is NiuStateCardTempCtlData) {
            CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardContentLayout, View.GONE)
            return
        }
        val data: NiuStateCardTempCtlData = mCardBean.niuStateCardData as NiuStateCardTempCtlData
        NiuLog.verbose(logTag, "tempCtlData: state->" + data.status)
        CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardContentLayout, View.VISIBLE)
        // Off shows the ambient temperature. Every other status hides it and shows the state text
        // instead.
        if (data.status == offState) {
            updateEnvTemp(data)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardTemperatureLabel, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardTemperatureValue, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardStateTv, View.VISIBLE)

            // Each status sets its own text, colour and tip. Statuses 1 to 5 use color_FF6A00 and
            // 6 to 8 use i_blue, and 5 and 8 share Text_3923_L. Only 2 and 7 show the tip, with
            // "15" formatted into Text_3909_L. For example, status 7 gives Text_3907_L in i_blue
            // plus the tip.
            if (data.status == stateOne) {
                binding.tmpCtlCardStateTv.text = context.getString(R.string.Text_3904_L)
                binding.tmpCtlCardStateTv.setTextColor(ColorUtils.getColor(R.color.color_FF6A00))
                CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardStateTip, View.GONE)
            } else if (data.status == stateThree) {
                binding.tmpCtlCardStateTv.text = context.getString(R.string.Text_3918_L)
                binding.tmpCtlCardStateTv.setTextColor(ColorUtils.getColor(R.color.color_FF6A00))
                CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardStateTip, View.GONE)
            } else if (data.status == stateTwo) {
                binding.tmpCtlCardStateTv.text = context.getString(R.string.Text_3905_L)
                binding.tmpCtlCardStateTv.setTextColor(ColorUtils.getColor(R.color.color_FF6A00))
                CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardStateTip, View.VISIBLE)
                binding.tmpCtlCardStateTip.text = String.format(context.getString(R.string.Text_3909_L), "15")
            }  else if (data.status == stateFive) {
                binding.tmpCtlCardStateTv.text = context.getString(R.string.Text_3923_L)
                binding.tmpCtlCardStateTv.setTextColor(ColorUtils.getColor(R.color.color_FF6A00))
                CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardStateTip, View.GONE)
            } else if (data.status == stateSix) {
                binding.tmpCtlCardStateTv.text = context.getString(R.string.Text_3906_L)
                binding.tmpCtlCardStateTv.setTextColor(ColorUtils.getColor(R.color.i_blue))
                CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardStateTip, View.GONE)
            } else if (data.status == stateSeven) {
                binding.tmpCtlCardStateTv.text = context.getString(R.string.Text_3907_L)
                binding.tmpCtlCardStateTv.setTextColor(ColorUtils.getColor(R.color.i_blue))
                CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardStateTip, View.VISIBLE)
                binding.tmpCtlCardStateTip.text = String.format(context.getString(R.string.Text_3909_L), "15")
            }  else if (data.status == stateEight) {
                binding.tmpCtlCardStateTv.text = context.getString(R.string.Text_3923_L)
                binding.tmpCtlCardStateTv.setTextColor(ColorUtils.getColor(R.color.i_blue))
                CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardStateTip, View.GONE)
            } else if (data.status == stateFour) {
                binding.tmpCtlCardStateTv.text = context.getString(R.string.Text_3971_L)
                binding.tmpCtlCardStateTv.setTextColor(ColorUtils.getColor(R.color.color_FF6A00))
                CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardStateTip, View.GONE)
            } else {
                // An unknown status hides the content layout that was made visible above. The
                // state text set earlier stays, but it is not shown.
                NiuLog.warn(logTag, "error state " + data.status)
                CommonUtils.setVisibilityIfChanged(binding.tmpCtlCardContentLayout, View.GONE)
            }
        }
    }

    override fun updateTextColor(isBgImage: Boolean) {
        super.updateTextColor(isBgImage)
        // Only the temperature value and divider are recoloured here. The other views are left to
        // the base class.
        val textColor = getThemeTextColor(isBgImage)
        binding.tmpCtlCardTemperatureValue.setTextColor(textColor)
        setLineBackground(binding.niuStateCardDividerView, isBgImage)
    }

    fun refreshTempValue() {
        // Does nothing while the value is hidden, which happens for a non-off status or env_temp
        // 255. It also does nothing when no Int tag has been stored yet.
        if (binding.tmpCtlCardTemperatureValue.visibility == View.VISIBLE) {
            binding.tmpCtlCardTemperatureValue.setUnitAndTextSize(TempCtlHelper.getTemperatureUnit(), 14F)
            val value = binding.tmpCtlCardTemperatureValue.tag
            if (value is Int) {
                binding.tmpCtlCardTemperatureValue.setDataValue(
                    TempCtlHelper.getTemperatureWithUnit(
                        value,
                        false
                    )
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with unregister in onDetachedFromWindow, so only an attached card receives
        // events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTempCtlStateChangedEvent(event: QuickDryingEvent) {
        NiuLog.verbose(logTag, "onTempCtlStateChangedEvent: ${event.state}")
        // Events are ignored while the card is detached or not visible, so its shown status can
        // lag until the next refreshData from new card data.
        if (!isAttachedToWindow || visibility != View.VISIBLE) {
            return
        }
        // The event is dropped unless the card holds NiuStateCardTempCtlData. The status is written into that
        // object in place and then redrawn.
        val data: NiuStateCardTempCtlData = mCardBean.niuStateCardData as? NiuStateCardTempCtlData ?: return
        data.status = event.state
        refreshData()
    }

    override fun setDividerViewVisible(visible: Boolean) {
        binding.niuStateCardDividerView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
