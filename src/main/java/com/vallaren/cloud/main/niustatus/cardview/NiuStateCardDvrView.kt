/*
 * Shows the connection status of a DVR in a state card and opens the DVR page on tap. The status
 * text is rebuilt by updateStatusText, which runs as the callback of
 * DvrWifiManager.ensureDvrConnected. refreshData, product changes, DvrStatusEvent and
 * NetworkConnectStateEvent all trigger that check. While attached, the view is registered on the
 * default EventBus. If the stored DVR info for the current sn supports P2P, it also holds a
 * receiver for Wi-Fi P2P connection changes that runs the same check. Both are released on detach.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.net.wifi.p2p.WifiP2pManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.carwifi.p2p.P2PBroadcastReceiver
import com.vallaren.cloud.carwifi.p2p.P2PEventListener
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import config.ThemeManager
import event.NetworkConnectStateEvent
import event.DvrStatusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ViewConstructor")
class NiuStateCardDvrView(context: Context, cardBean2: NiuStateCardBean2) : NiuStateCardChildCardView2(context, cardBean2) {
    private val TAG = "NiuStateCardDvrView"

    private val statusView: TextView
    private val dividerView: View
    /**
     * Non-null only between a successful registerP2pReceiver and onDetachedFromWindow.
     */
    private var p2pReceiver: P2PBroadcastReceiver? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.niu_state_card_dvr_card_view, this)
        bindViews(view)
        dividerView = view.findViewById(R.id.niuStateCardDividerView)
        statusView = view.findViewById(R.id.cardDvrStatusTv)
    }

    private fun startP2pIfReady(status: Int) {
        // Registers only for status 1 and only when no receiver is held; registerP2pReceiver may
        // still register nothing if the stored info lacks P2P support.
        if (p2pReceiver == null && status == 1) {
            registerP2pReceiver()
        }
    }

    private fun updateStatusText() {
        val status = DvrWifiManager.connectStatus
        var text = 0
        var icon = 0
        // Status 2 uses the grey colour in both themes; every other status follows the current
        // theme.
        var color = if (status == 2) {
            R.color.main_grey_txt_color
        } else if (ThemeManager.getInstance().isLight()) {
            R.color.light_text_color
        } else {
            R.color.dark_text_color
        }
        // Status 2 sets text with no icon; a status outside 1 to 4 leaves text and icon at 0,
        // which clears both below.
        when (status) {
            3 -> {
                text = R.string.Text_1611_L
                icon = R.mipmap.icon_device_fail
            }
            1 -> {
                text = R.string.N_293_C_20
                icon = R.mipmap.icon_checked_green
            }
            2 -> text = R.string.N_14_C_20
            4 -> {
                text = R.string.Text_1610_L
                icon = R.mipmap.icon_device_fail
            }
        }
        // key of the text, icon and colour combination kept in the view's tag
        val marks = text + icon + color
        val old = statusView.tag
        if (old is Int && marks == old) {
            statusView.tag = marks
            return
        }
        // The colour is applied only together with a text, so clearing the text leaves the
        // previous colour on the view.
        if (text == 0) {
            statusView.text = ""
        } else {
            statusView.setText(text)
            statusView.setTextColor(ColorUtils.getColor(color))
        }
        if (icon == 0) {
            statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            statusView.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawable(context, icon), null, null, null)
        }
    }

    private fun registerP2pReceiver() {
        // The DVR info is a stored JSON string for the current vehicle sn; if parsing fails or
        // isSupP2P is false, p2pReceiver stays null.
        val dvrInfo = AppDataShare.getInstance().getDvrWifiInfo(VehicleStore.getInstance().getSn())
        val dvrInfoBean = JsonUtils2.parseObjectOf(dvrInfo, DvrInfoBean::class.java)
        if (dvrInfoBean != null && dvrInfoBean.isSupP2P) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            p2pReceiver = P2PBroadcastReceiver(object : P2PEventListener {
                override fun onEvent(action: String, data: Any?) {
                    when (action) {
                        // The filter admits only connection-changed broadcasts, and each one
                        // re-runs the connection check before the status text is redrawn.
                        WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                            DvrWifiManager.ensureDvrConnected(context.getApplicationContext()) {
                                updateStatusText()
                            }
                        }
                    }
                }

            })
            context.registerReceiver(p2pReceiver, intentFilter)
        }
    }

    override fun setDividerViewVisible(visible: Boolean) {
        dividerView.visibility = if (visible) VISIBLE else GONE
    }

    override fun isClickableWhenDisconnected(): Boolean {
        return true
    }

    override fun onCardClicked(v: View) {
        AppNavigator.startDvrPage(context.getApplicationContext())
    }

    override fun onProductChanged(productType: String) {
        super.onProductChanged(productType)
        // The target Wi-Fi is restored before the connection check runs; this call passes the
        // view's own context rather than the application context.
        DvrWifiManager.restoreTargetWifi()
        DvrWifiManager.ensureDvrConnected(context) {
            updateStatusText()
        }
    }

    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        return super.updateCardBean(newCardBean2)
    }

    override fun refreshData() {
        super.refreshData()
        DvrWifiManager.ensureDvrConnected(context.getApplicationContext()) {
            updateStatusText()
        }
    }

    override fun updateTextColor(isLightTheme: Boolean) {
        super.updateTextColor(isLightTheme)
        setLineBackground(dividerView, isLightTheme)
        // Redraws the status because its colour follows the theme for every status except 2.
        updateStatusText()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
        // Here registration does not depend on the status, unlike in startP2pIfReady, but it still
        // depends on the stored P2P support flag.
        registerP2pReceiver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        p2pReceiver?.let {
            context.unregisterReceiver(it)
        }
        // Reset so that a later startP2pIfReady sees no receiver and may register a new one.
        p2pReceiver = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDvrStatusChangedEvent(event: DvrStatusEvent) {
        val status = event.status
        // The event's status goes to the connection check and then decides whether a P2P receiver
        // is needed; for example, status 1 with no receiver held leads to registerP2pReceiver.
        DvrWifiManager.ensureDvrConnected(context.getApplicationContext(), status) {
            updateStatusText()
        }
        startP2pIfReady(status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectStateEvent(networkConnectStateEvent: NetworkConnectStateEvent) {
        // Logs only when a NiuLog printer is set; the event's available flag is not used by the
        // check itself.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onNetworkConnectStateEvent available:${networkConnectStateEvent.available}")
        }
        DvrWifiManager.ensureDvrConnected(context.getApplicationContext()) {
            updateStatusText()
        }
    }
}
