/*
 * Hosts one NiuStateCardLinkStartView and passes card lifecycle, theme and vehicle changes on to
 * it. BLE pairing and connection callbacks from CarBleController, and FeatureSetting events from
 * the EventBus, each make the view recompute its link indicator. The view is created by the first
 * setNiuStateCardBean call, which also adds the BLE listeners, so BLE events reach the card only
 * after that call. EventBus registration follows window attachment, and detaching removes the BLE
 * listeners and the subscription.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.cache.DeviceLocalCache
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardLinkStartData
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.NetworkUtils
import app.vehicle.setting.FeatureSetting
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NiuStateCardLinkStartCardGroup : NiuStateCardChildCardGroup, BlePairedStateListener, ConnectStateListener {

    private var linkStartView: NiuStateCardLinkStartView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Rewrites the cached card list for the current serial number so that the card with id
     * card_020 stores status "2" when link unlock is enabled and "1" otherwise, the same values
     * refreshLinkState reads.
     */
    private fun updateLinkStatusCache(isLinkEnable: Boolean) {
        // The cache is rewritten only when no network is available; with a connection the method
        // returns without touching it.
        if (NetworkUtils.isNetworkAvailable(context)) return
        try {
            val sn = VehicleStore.getInstance().sn
            val jsonStr = DeviceLocalCache.getCardInfoList(sn)
            val niuCardList: List<NiuStateCardBean2>? = JsonUtils.fromJsonArray(jsonStr, NiuStateCardBean2::class.java)
            niuCardList?.forEach {
                if (it.cardId == "card_020") {
                    val cardData = NiuStateCardLinkStartData.create(it.data)
                    cardData?.status = if (isLinkEnable) "2" else "1"
                    it.data = JsonUtils.toJsonTree(cardData)
                }
            }
            val json = JsonUtils.toJsonString(niuCardList)
            // A null serialization result is saved as an empty string.
            DeviceLocalCache.saveCardInfoList(VehicleStore.getInstance().sn, json ?: "")
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
    }

    override fun updateDeviceSn(carBean: CarManageBean?): Boolean {
        val result = super.updateDeviceSn(carBean)
        // The view hears about the new product type only when the base class accepts the serial
        // number; a null car bean or product type passes an empty string.
        if (result) {
            linkStartView?.onProductChanged(carBean?.productType ?: "")
        }
        return result
    }

    override fun reset() {
        super.reset()
        linkStartView?.resetCard()
    }

    override fun onRefresh() {
        super.onRefresh()
        linkStartView?.updateEnabledState()
    }

    override fun onThemeChanged(isLight: Boolean) {
        super.onThemeChanged(isLight)
        setBackgroundResource(if (isLight) R.drawable.niu_state_card_bg_l else R.drawable.niu_state_card_bg_d)
        linkStartView?.updateTextColor(isLight)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Pairs with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this)
    }

    override fun onCarBlePairedStateCallback(byInitState: Boolean, hid: Boolean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(LAG, "PairedState byInitState=$byInitState,hid=$hid")
        }
        linkStartView?.refreshLinkState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarSettingsOptionStatus(optStatus: FeatureSetting) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(LAG, "onCarSettingsOptionStatus, key = ${optStatus.key} value = ${optStatus.value}")
        }
        if (!isAttachedToWindow) return
        // Only niu_link_unlock is handled: the view's data is updated first, then the indicator is
        // redrawn from it, then the offline cache is synced so that a reload shows the same state.
        if (optStatus.key == "niu_link_unlock") {
            linkStartView?.setLinkUnlockStatus(optStatus.isEnabled())
            linkStartView?.refreshLinkState()
            updateLinkStatusCache(optStatus.isEnabled())
        }
    }

    override fun onConnectErrorStateCallback(mac: String, status: Short, info2: NiuBleException?, info3: ConnectStateListener.ConnectErrorInfo?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(LAG, "onConnectErrorStateCallback errorState=$status")
        }
        linkStartView?.refreshLinkState()
    }

    override fun onConnectStateChanged(mac: String, status: Short, prevState: Short, info: ConnectStateListener.ConnectStateInfo) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(LAG, "ConnectState state=$status,oldState=$prevState")
        }
        // Only transitions into or out of connection state 6 trigger a redraw; other changes are
        // just logged.
        if (status.toInt() == 6 || prevState.toInt() == 6) {
            linkStartView?.refreshLinkState()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NiuLog.info(LAG, "onDetachedFromWindow")
        // Undoes the listener registration from setNiuStateCardBean and the EventBus registration
        // from onAttachedToWindow.
        CarBleController.getInstance().removePairedStateListener(this)
        CarBleController.getInstance().removeConnectListener(this)
        EventBus.getDefault().unregister(this)
    }

    override fun setNiuStateCardBean(niuStateCardBean: NiuStateCardBean2) {
        super.setNiuStateCardBean(niuStateCardBean)
        // The view is built once from the first bean, at full width and the child-card height from
        // dimens; later beans go to the existing view instead of replacing it.
        if (linkStartView == null) {
            linkStartView = NiuStateCardLinkStartView(context, niuStateCardBean)
            val height = CommonUtils.getDimenPixels(context, R.dimen.niu_state_card_child_card_height)
            val layoutParams = FrameLayout.LayoutParams(-1, height)
            linkStartView!!.layoutParams = layoutParams
            addView(linkStartView!!)
        } else {
            linkStartView?.updateCardBean(niuStateCardBean)
        }
        NiuLog.info(LAG, "setNiuStateCardBean")
        // Listeners are added on every bean update, not only when the view is created.
        CarBleController.getInstance().addPairedStateListener(this)
        CarBleController.getInstance().addConnectListener(this)
    }

    companion object {
        private const val LAG = "LinkStartCardGroup"
    }
}
