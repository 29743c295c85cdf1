/*
 * Card that shows the driving recorder state as bold message text with a trailing status icon. The
 * state number reaches updateDrivingState from three sources. bindCar passes -1 when the car
 * changes. A network-available event, delivered by EventBus while the card is attached, triggers a
 * query to DrivingRecorderHelper. A network-lost event passes 2. A click navigates only for states
 * other than -1 and 0. The current Wi-Fi SSID decides whether it opens the recorder home or the
 * connect screen.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import event.NetworkConnectStateEvent
import com.vallaren.cloud.modules.recorder.util.DrivingRecorderHelper
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import com.vallaren.log.NiuLog as Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 行车记录仪状态卡片
 *
 */
class NiuStateCardDrivingRecorderStatusView : NiuStateCardChildCardView {
    companion object {
        private const val TAG = "NiuStateCardDrivingRecorderStatusView"
    }
    /**
     * Starts at -1, the initial state. A first bindCar calls updateDrivingState(-1), which returns
     * early at the equality check, so the message keeps its layout text.
     */
    private var drivingState: Int = -1
    constructor(context: Context) : super(context, "CARD_0016") {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.niu_state_card_child_simple_layout, this)
        bindViews(rootView)

        requireMessageTv().let {
            // The params are changed in place before the first layout pass, so the message view is
            // measured to its content.
            it.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // A 4 dp gap between the text and the right-side icon set in updateDrivingState.
            it.compoundDrawablePadding = DensityUtils.dp2px(context, 4f)
            it.typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun onCardClick(v: View) {
        Logger.log(TAG, "handleOnClick state is $drivingState")
        if (mCardId == "CARD_0016") {
            // The initial state (-1) and state 0 ignore clicks; the other stored states navigate.
            if (drivingState != -1 && drivingState != 0) {
                // The decision rests on the SSID at click time. When it matches the recorder's
                // Wi-Fi, the recorder home opens; otherwise the connect screen opens.
                if (DrivingRecorderHelper.isDrivingRecorderWifi(NetworkUtils.getWifiSsid(context.applicationContext))) {
                    // 已连接行车记录仪,去行车记录仪首页
                    Navigator.toDrivingRecorderHome(context.applicationContext)
                } else {
                    // 去连接行车记录仪
                    Navigator.toDrivingRecorderConnect(context.applicationContext)
                }
            }
        }
    }

    /**
     * 车辆绑定显示
     */
    override fun bindCar(carManageBean: CarManageBean?): Boolean {
        if (super.bindCar(carManageBean)) {
            // Only a car change resets the state to -1; rebinding the same car keeps it.
            updateDrivingState(-1)
            return true
        }
        return false
    }

    override fun applyTheme(isLightMode: Boolean) {
        super.applyTheme(isLightMode)
        val color: Int = if (isLightMode) {
            ViewUtils.getColor(context, R.color.light_text_color)
        } else {
            ViewUtils.getColor(context, R.color.dark_text_color)
        }
        // Runs after the base styling, so the message colour follows the theme on every theme
        // change.
        setDescMessageTextColor(color)
    }

    /**
     * 行车记录仪状态刷新
     *
     * @param state
     */
    fun updateDrivingState(state: Int) {
        Logger.log(TAG, "refreshDrivingRecorderState $state")
        // A repeated state does nothing. A value outside -1..4, such as 7, is stored before the
        // when, and then return leaves the text and icon unchanged.
        if (drivingState == state) return
        val messageTv: TextView = requireMessageTv()
        drivingState = state
        /// 行车记录仪状态  -1：初始状态  2：断开连接
        val iconId: Int = when (state) {
            1 -> {
                messageTv.text = context.getString(R.string.Text_1650_L)
                R.mipmap.icon_checked_green
            }
            0 -> {
                messageTv.text = context.getString(R.string.Text_1608_L)
                0
            }
            2 -> {
                messageTv.text = context.getString(R.string.Text_1612_L)
                R.mipmap.icon_device_offline
            }
            3 -> {
                messageTv.text = context.getString(R.string.Text_1611_L)
                R.mipmap.icon_device_fail
            }
            4 -> {
                messageTv.text = context.getString(R.string.Text_1610_L)
                R.mipmap.icon_device_fail
            }
            -1 -> {
                messageTv.text = ""
                0
            }
            else -> return
        }
        // Icon id 0 marks states 0 and -1, which clear all compound drawables.
        if (iconId == 0) {
            messageTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            val drawable = ViewUtils.getDrawable(context, iconId)
            // The icon goes in the right slot, after the text.
            messageTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered after super and unregistered on detach, so events arrive only while the card
        // is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 监听网络变化情况
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectStateEvent(networkConnectStateEvent: NetworkConnectStateEvent) {
        Logger.log(TAG, "onNetworkConnectStateEvent available:" + networkConnectStateEvent.isAvailable() + " ssid " + NetworkUtils.getWifiSsid(context))
        // 网络可用时重新获取行车记录仪状态
        if (networkConnectStateEvent.isAvailable()) {
            // The recorder is asked off the main thread; the card is updated on it.
            CoroutineScope(Dispatchers.IO).launch {
                val state: Int = DrivingRecorderHelper.getDrivingRecorderState(context.applicationContext)
                Logger.log(TAG, "onNetworkConnectStateEvent Driving Recorder state is $state")
                withContext(Dispatchers.Main) {
                    // The queried state passes through the same equality check, so an unchanged
                    // state leaves the card as it is.
                    updateDrivingState(state)
                }
            }
        } else {
            // Without a network, state 2 is shown directly, without asking the recorder.
            updateDrivingState(2)
        }
    }
}
