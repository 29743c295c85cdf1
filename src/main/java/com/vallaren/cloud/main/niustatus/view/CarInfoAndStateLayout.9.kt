package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui2.FontLoader
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.main.niustatus.view.QueryCallback
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.log.NiuLog
import com.vallaren.utils.SoftHandler
import config.ThemeManager

class CarInfoAndStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), View.OnClickListener, SoftHandler.MessageListener, ThemeManager.ColorModeListener, ConnectStateListener, BlePairedStateListener {

    private var stateFlag = false
    private val carStateGpsGsmView: CarStateGpsGsmView2
    private val estimatedMileageValueTv: TextView
    private val carStateMessageTv: TextView
    private val carStateBatteryChargeView: CarStateBatteryChargeView2
    private val guestExpireTimeLabel: TextView
    private val carStateBgAnimView: CarStateBgAnimView2
    private val carChargingParticleAnimView: CarChargingParticleAnimView
    private val ctrlLayout: CarCtrlLayout
    private val callback: QueryCallback
    private val ctrlTouchListener: CarCtrlTouchHandler
    private val refreshLocationRunnable: Runnable

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.niu_state_car_info_and_state_layout, this)
        carStateGpsGsmView = view.findViewById(R.id.carStateGpsGsmView)
        estimatedMileageValueTv = view.findViewById(R.id.estimatedMileageValueTv)
        carStateMessageTv = view.findViewById(R.id.carStateMessageTv)
        carStateBatteryChargeView = view.findViewById(R.id.carStateBatteryChargeView)
        guestExpireTimeLabel = view.findViewById(R.id.guestExpireTimeLabel)
        carStateBgAnimView = view.findViewById(R.id.carStateBgAnimView)
        carChargingParticleAnimView = view.findViewById(R.id.carChargingParticleAnimView)
        ctrlLayout = view.findViewById(R.id.carCtrlLayout)
        val typeface: Typeface? = FontLoader.getTypeface(context)
        // If no font is loaded, the mileage text keeps the typeface from the layout.
        if (typeface != null) {
            estimatedMileageValueTv.typeface = typeface
        }
        callback = object : QueryCallback {
            override fun run() {
                // Logged when no real-time data is available; the lock and alert buttons trigger
                // this before they send a command.
                NiuLog.log("CarInfoAndStateLayout", "未获取到实时数据，做一次查询")
                refreshStatus()
            }
        }
        ctrlTouchListener = CarCtrlTouchHandler()
        refreshLocationRunnable = Runnable { refreshLocation() }
    }

    /**
     * 车控按钮的触摸处理
     */
    private inner class CarCtrlTouchHandler : PressScaleListener {
        override
        fun onTouch(v: View, event: MotionEvent?): Boolean {
            if (v !is CarStateIconButton) {
                return false
            }
            // With no current car every touch is consumed and nothing happens, so the buttons stay
            // inert until a car is set.
            val carManageBean = currentCar ?: return true
            val viewId = v.id
            when (viewId) {
                R.id.niuStateCarCtrlPower -> {
                    // 电门
                    if (isPowerBlocked) {
                        return false
                    }
                    // When handleTouch declines, the confirm dialog opens only once, on ACTION_UP;
                    // earlier events of the same gesture only return false.
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) {
                            showControlConfirm(carManageBean, viewId)
                        }
                        return false
                    }
                    // A car that fails matchesBean is swallowed here rather than passed on, so no
                    // command is sent for it.
                    if (!matchesBean(carManageBean, viewId)) {
                        return true
                    }
                    // The command runs 210 ms later on uiHandler instead of inside the touch
                    // callback; each button below uses the same delay.
                    uiHandler.postDelayed({ handlePower(carManageBean) }, 210)
                    return true
                }
                R.id.niuStateCarCtrlAlert -> {
                    // 闪灯
                    if (isAlertBlocked) {
                        return false
                    }
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) {
                            showControlConfirm(carManageBean, viewId)
                        }
                        return false
                    }
                    // Copied to a local so the null check and the posted lambda see the same
                    // snapshot, even if the field changes before the 210 ms delay ends.
                    val statusBean = statusBean
                    if (statusBean == null) {
                        // Without status data the tap starts a status refresh through callback
                        // instead of sending the command, and the touch is still consumed.
                        callback.run()
                        return true
                    }
                    if (!matchesBean(carManageBean, viewId)) {
                        return true
                    }
                    uiHandler.postDelayed({ handleAlertSound(carManageBean, statusBean) }, 210)
                    return true
                }
                R.id.niuStateCarCtrlCallCar -> {
                    // 寻车
                    if (isCallCarBlocked) {
                        return false
                    }
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) {
                            showControlConfirm(carManageBean, viewId)
                        }
                        return false
                    }
                    if (!matchesBean(carManageBean, viewId)) {
                        return true
                    }
                    uiHandler.postDelayed({ handleCallCar(carManageBean) }, 210)
                    return true
                }
                R.id.niuStateCarCtrlIlg -> {
                    // ILG
                    // 正在查询ILG状态或ILG开关时，不响应点击
                    if (ctrlLayout.getIlgStateIconView()?.isSwitching == true || uiHandler.hasMessages(
                            141
                        )
                    ) {
                        return false
                    }
                    // Unlike the other buttons, ILG skips the confirm dialog and matchesBean:
                    // ACTION_UP calls applyCar directly.
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) {
                            applyCar(carManageBean)
                        }
                        return false
                    }
                    uiHandler.postDelayed({ handleIlg(carManageBean) }, 210)
                    return true
                }
                R.id.niuStateCarCtrlLock -> {
                    // 锁车
                    if (isLockBlocked) {
                        return false
                    }
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) {
                            showControlConfirm(carManageBean, viewId)
                        }
                        return false
                    }
                    val statusBean = statusBean
                    if (statusBean == null) {
                        callback.run()
                        return true
                    }
                    if (!matchesBean(carManageBean, viewId)) {
                        return true
                    }
                    uiHandler.postDelayed({ handleLock(carManageBean) }, 210)
                    return true
                }
                R.id.niuStateCarCtrlCushion -> {
                    // 坐垫
                    if (isCushionBlocked) {
                        return false
                    }
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) {
                            showControlConfirm(carManageBean, viewId)
                        }
                        return false
                    }
                    if (!matchesBean(carManageBean, viewId)) {
                        return true
                    }
                    uiHandler.postDelayed({ handleCushion(carManageBean) }, 210)
                    return true
                }
            }
            return false
        }

        private fun matchesBean(carManageBean: CarManageBean, viewId: Int): Boolean {
            return this@CarInfoAndStateLayout.matchesBean(carManageBean, viewId)
        }

        private fun handlePower(carManageBean: CarManageBean) {
            switchPower(carManageBean)
        }

        private fun handleAlertSound(carManageBean: CarManageBean, statusBean: StatusUpdatedBean?) {
            // A null statusBean counts as alarm sound supported, so false is passed.
            switchAlert(carManageBean, statusBean?.isNotSupportAlarmSound == true)
        }

        private fun handleCallCar(carManageBean: CarManageBean) {
            bindCar(carManageBean)
        }

        private fun handleIlg(carManageBean: CarManageBean) {
            applyCar(carManageBean)
        }

        private fun handleLock(carManageBean: CarManageBean) {
            switchLock(carManageBean)
        }

        private fun handleCushion(carManageBean: CarManageBean) {
            startOpenCushion(carManageBean)
        }

        private fun showControlConfirm(carManageBean: CarManageBean, viewId: Int) {
            val titleResId: Int
            val messageResId: Int
            val action: Runnable
            when (viewId) {
                // Title and message follow the on/off state read when the dialog opens, not when
                // it is confirmed.
                R.id.niuStateCarCtrlPower ->
                {
                    // 电门
                    if (isPowerOn) {
                        titleResId = R.string.Text_1783_L
                        messageResId = R.string.Text_2583_L
                    } else {
                        titleResId = R.string.Text_2581_L
                        messageResId = R.string.Text_2582_L
                    }
                    action = Runnable { powerAction(carManageBean) }
                    // The check comes after the texts and action are chosen, but a failing car
                    // still returns before any dialog is built.
                    if (!matchesBean(carManageBean, viewId)) {
                        return
                    }
                }
                R.id.niuStateCarCtrlAlert -> {
                    // 闪灯
                    if (isAlertOn) {
                        titleResId = R.string.Text_2584_L
                        messageResId = R.string.Text_2585_L
                    } else {
                        titleResId = R.string.Text_2586_L
                        messageResId = R.string.Text_2587_L
                    }
                    action = Runnable { alarmAction(carManageBean) }
                    if (!matchesBean(carManageBean, viewId)) {
                        return
                    }
                }
                R.id.niuStateCarCtrlCallCar ->  {
                    // 寻车
                    titleResId = R.string.Text_2789_L
                    messageResId = R.string.Text_2790_L
                    action = Runnable { callCarAction(carManageBean) }
                    if (!matchesBean(carManageBean, viewId)) {
                        return
                    }
                }
                R.id.niuStateCarCtrlLock -> {
                    // 锁车
                    if (isLockOn) {
                        titleResId = R.string.C8_16_Title_01_12
                        messageResId = R.string.Text_2592_L
                    } else {
                        titleResId = R.string.Text_2590_L
                        messageResId = R.string.Text_2591_L
                    }
                    action = Runnable { lockAction(carManageBean) }
                    if (!matchesBean(carManageBean, viewId)) {
                        return
                    }
                }
                R.id.niuStateCarCtrlCushion ->
                {
                    // 坐垫
                    titleResId = R.string.Text_2588_L
                    messageResId = R.string.Text_2589_L
                    action = Runnable { cushionAction(carManageBean) }
                    if (!matchesBean(carManageBean, viewId)) {
                        return
                    }
                }
                else -> {
                    return
                }
            }

            val dialog: TwoButtonMsgDialog = TwoButtonMsgDialog(context)
            dialog.setTitle(titleResId)
            dialog.setMessageText(messageResId)
            dialog.highlightLeftButton()
            dialog.swapButtonTexts()
            // Only the left button runs the action; the right button gets no handling here.
            dialog.setButtonClickListener(ConfirmRunnableListener(action))
            dialog.show()
        }

        private fun powerAction(carManageBean: CarManageBean) {
            switchPower(carManageBean)
        }

        private fun alarmAction(carManageBean: CarManageBean) {
            // Status is read again when the user confirms, so the flag follows the latest status
            // rather than the one from when the dialog opened.
            val statusBean = statusBean
            switchAlert(carManageBean, statusBean != null &&
                    statusBean.isNotSupportAlarmSound)
        }

        private fun callCarAction(carManageBean: CarManageBean) {
            bindCar(carManageBean)
        }

        private fun lockAction(carManageBean: CarManageBean) {
            switchLock(carManageBean)
        }

        private fun cushionAction(carManageBean: CarManageBean) {
            startOpenCushion(carManageBean)
        }
    }

        /**
         * Only onLeftButtonClick is overridden, so the left button is the one that carries out the
         * confirmed command.
         */
        private class ConfirmRunnableListener(private val action: Runnable) :
        TwoButtonMsgDialog.SimpleButtonClickListener() {
        override fun onLeftButtonClick(v: View, dialog: TwoButtonMsgDialog) {
            action.run()
        }
    }

    companion object

}
