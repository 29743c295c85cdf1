/*
 * Shows a status card for whether the current car supports dashboard Bluetooth and, if it does,
 * which launch-mode text applies, and opens the dashboard screen when tapped. bindCar and
 * refreshBleDashboard both store the support flag and set the description text, and onCardClick
 * reads that flag to choose between navigating and showing a toast. While attached to a window the
 * view listens on the default EventBus, so config-change events for the current car run the same
 * refresh path.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.imageurl.CarManager
import com.vallaren.cloud.modules.carble.event.BleConfigChangedEvent
import com.vallaren.cloud.storage.CurrentCarManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description    车蓝牙扫一扫
 *
 */
class NiuStateCardBleDashBoardSensingStatusView(context: Context) : NiuStateCardChildCardView(context, "CARD_0015") {

    companion object {
        private const val TAG = "_NiuStateCardBleDashBoardSensingStatusView"
    }

    /**
     * 是否支持仪表蓝牙
     */
    private var isSupportDashboardBle = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.niu_state_card_child_simple_layout, this)
        bindViews(view)
        // Only the message text is made bold; the description text set later keeps the layout's
        // typeface.
        niuStateCardMessageTv?.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onCardClick(v: View) {
        Logger.debug(TAG, "handleOnClick isSupportDashboardBle $isSupportDashboardBle")
        if ("CARD_0015" == mCardId) {
            // Reads the flag cached by the last bindCar or refreshBleDashboard call; before either
            // runs it is false, so a tap only shows the toast.
            if (isSupportDashboardBle) {
                val currentCar = CurrentCarManager.getInstance()
                Navigator.openBleDashboard(context.applicationContext, currentCar.carSn, currentCar.carName, true)
            } else {
                ToastUtils.show(R.string.Text_1452_L)
            }
        }
    }

    override fun bindCar(carManageBean: CarManageBean?): Boolean {
        var isNfcLaunch: Boolean = false
        Logger.debug(TAG, "onDeviceChanged ${carManageBean == null}")
        // When the parent rejects the car, nothing here changes: the previous flag and text stay
        // and false is returned. A null bean that the parent accepts counts as unsupported.
        if (super.bindCar(carManageBean)) {
            isSupportDashboardBle = carManageBean?.isSupportDashboardBle() ?: false
            if (!isSupportDashboardBle) {
                setDescMessage("-")
            } else {
                // Launch mode 2 picks R.string.N_52_C_32 and any other value picks
                // R.string.N_51_C_32; a null bean or null mode compares as not equal to 2.
                isNfcLaunch = carManageBean?.carLaunchMode?.toInt() == 2
                setDescMessage(context.getString(if (isNfcLaunch) R.string.N_52_C_32 else R.string.N_51_C_32))
            }
            return true
        }
        return false
    }

    override fun applyTheme(isLightMode: Boolean) {
        super.applyTheme(isLightMode)
        setDescMessageTextColor(ViewUtils.getColor(context, if (isLightMode) R.color.light_text_color else R.color.dark_text_color))
    }

    /**
     * Applies the same text rules as bindCar without the parent's check, so the bean must be
     * non-null; onCarBleOperateEvent calls it with the looked-up car.
     */
    fun refreshBleDashboard(carManageBean: CarManageBean) {
        Logger.debug(TAG, "refreshBleDashboard isSupportDashboardBle ${carManageBean.isSupportDashboardBle()}")
        isSupportDashboardBle = carManageBean.isSupportDashboardBle()
        if (!isSupportDashboardBle) {
            setDescMessage("-")
            return
        }
        val isNfcLaunch = carManageBean.carLaunchMode.toInt() == 2
        setDescMessage(context.getString(if (isNfcLaunch) R.string.N_52_C_32 else R.string.N_51_C_32))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This registration is paired with the unregister in onDetachedFromWindow, so events only
        // reach the card while it is on screen.
        EventBus.getDefault().register(this)
    }

    /**
     * 车辆启动方式以及扫一扫切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarBleOperateEvent(event: BleConfigChangedEvent) {//车蓝牙操作相关，使用主线程处理
        Logger.debug(TAG, "onCarBleOperateEvent")
        if (event.operateType != 2) return //只处理类型为2的事件
        if (event.carSn != CurrentCarManager.getInstance().carSn) return //当前车辆的才处理
        // If the lookup returns null for the serial number, the card keeps its current text and
        // flag.
        CarManager.getInstance().getCarBySn(event.carSn)?.let {//获取对应车辆的信息
            Logger.info(TAG, "NiuStateCardBleDashBoardSensingStatusView refresh ${it.carLaunchMode}")
            refreshBleDashboard(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
