/*
 * Shows the screen after a successful key pair, with child controls driven by a VehicleLinkBean.
 * refresh stores the action listener, sets listeners on the children and W0, applies dark styling
 * and formats a text with the BLE name from CarBleController. setData stores the sn and bean, then
 * updates child visibility and pushes the data into the children. Switch changes from the children
 * come back through onSwitchChange and go to the listener from setSwitchListener. A W0 click posts
 * an EventPayload with code 2 and the bean on EventBus and calls onKeyPairComplete, after a
 * confirm dialog when the BLE connection is not active.
 */
package com.vallaren.cloud.modules.carlink.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkConnectKeyPairSuccessBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carlink.CarLinkConnectActivity
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.modules.carmanager.view.CarSwitchListener
import com.vallaren.cloud.utils.AppInfo
import event.EventPayload
import org.greenrobot.eventbus.EventBus

/**
 * 密钥配对成功
 */
class CarLinkConnectKeyPairSuccess : ConstraintLayout, View.OnClickListener, CarSwitchListener {
    private var binding: CarLinkConnectKeyPairSuccessBinding? = null
    private var connectCallback: CarLinkConnectActivity.ConnectActionListener? = null
    /**
     * Starts as an empty bean, so a click before setData posts an empty bean; setData replaces it.
     */
    private var vehicleLinkBean: VehicleLinkBean = VehicleLinkBean()
    private var sn: String = ""
    /**
     * Recorded by applyTheme so the error dialog in onClick uses the same theme.
     */
    private var darkMode: Boolean = false
    private var switchListener: CarSwitchListener? = null
    private val TAG = "CarLinkConnectKeyPairSuccess"

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.binding = CarLinkConnectKeyPairSuccessBinding.bind(this)
    }

    /**
     * 设置开关状态变更监听
     */
    fun setSwitchListener(listener: CarSwitchListener? = null) {
        // Calling with no argument clears the listener, and switch changes are then only logged.
        this.switchListener = listener
    }

    fun refresh(darkMode: Boolean, connectCallback: CarLinkConnectActivity.ConnectActionListener?) {
        this.connectCallback = connectCallback
        // Without inflation nothing is wired or themed; only the callback is kept.
        val binding = this.binding ?: return
        bindListeners()
        applyTheme(darkMode)
        binding.K0.setImageResource(if (darkMode) R.mipmap.car_link_connect_phone_dark else R.mipmap.car_link_connect_phone_light)
        // Text_3353_L is used as a format string with the BLE name as its single argument.
        binding.k0.setText(
            String.format(
                context.getString(R.string.Text_3353_L),
                BleManager2.getInstance().getBleName()
            )
        )
    }

    /** 设置数据 */
    fun setData(sn: String, currentBean: VehicleLinkBean) {
        this.sn = sn
        this.vehicleLinkBean = currentBean
        // Visibility is set from the new bean before the children receive the data.
        updateStatusViews()
        refreshChildViews()
    }

    override fun onClick(v: View?) {
        if (AppInfo.isFastClick()) {
            return
        }
        // When the BLE link is inactive, the same event and callback wait for the dialog's confirm
        // button; cancel and outside touch are disabled, so confirming is the only way to close
        // it.
        if (!BleManager2.getInstance().isConnectionActive()) {
            var errorDialog: OneButtonMsgDialog? = OneButtonMsgDialog(context)
            errorDialog!!.setTitle(context.getString(R.string.Text_3744_L))
            errorDialog.setMessage(context.getString(R.string.Text_3745_L))
            errorDialog.setConfirmButtonTextValue(context.getString(R.string.BT_01))
            errorDialog.setDarkMode(darkMode)
            errorDialog.setCancelable(false)
            errorDialog.setCanceledOnTouchOutside(false)
            errorDialog.setConfirmCallback {
                EventBus.getDefault().post(
                    EventPayload(
                        2,
                        null,
                        vehicleLinkBean
                    )
                )
                if (connectCallback != null) {
                    connectCallback!!.onKeyPairComplete()
                }
            }
            errorDialog.show()
            return
        }
        // With an active connection, the event is posted and the pair completes at once.
        EventBus.getDefault().post(
            EventPayload(
                2,
                null,
                vehicleLinkBean
            )
        )
        if (connectCallback != null) {
            connectCallback!!.onKeyPairComplete()
        }
    }

    private fun applyTheme(darkMode: Boolean) {
        // Stored even in light mode, so onClick always knows the current theme.
        this.darkMode = darkMode
        if (darkMode) {
            val textColor: Int = AppInfo.getColor(context, R.color.dark_text_color)

            binding?.W0?.setTextColor(textColor)
            binding?.W0?.setBackgroundResource(R.drawable.rect_303133_r10)
            binding?.b1?.setBackgroundResource(R.color.app_bg_dark)

            binding?.a1?.setDarkMode(true)
            binding?.Z0?.setPowerOn(true)
            binding?.Y0?.setLightMode(true)
            binding?.X0?.setDarkMode(true)
            binding?.c1?.setTextColor(textColor)
        }
    }

    /**
     * 开关状态变更，转发给外部监听
     */
    override fun onSwitchChange(
        z: Boolean,
        fieldName: String,
        fieldValue: String,
        eventKey: String
    ) {
        Log.i(
            TAG,
            "onSwitchChange $z,$fieldName,$fieldValue,$eventKey"
        )
        // Logs first, then forwards the arguments unchanged; nothing happens beyond the log when
        // no listener is set.
        switchListener?.onSwitchChange(z, fieldName, fieldValue, eventKey)
    }

    private fun bindListeners() {
        binding?.a1?.setSwitchListener(this)
        binding?.Z0?.setListener(this)
        binding?.Y0?.setListener(this)
        binding?.X0?.setListener(this)
        binding?.W0?.setOnClickListener(this)
    }

    private fun updateStatusViews() {
        // a1 is shown only when supNiuLinkUnLock is "1"; the other children decide their own
        // visibility from the bean.
        binding?.a1?.visibility = if ("1" == vehicleLinkBean.supNiuLinkUnLock) VISIBLE else GONE
        binding?.Z0?.updateVisibility(vehicleLinkBean)
        binding?.Y0?.updateVisibility(vehicleLinkBean)
        binding?.X0?.updateSupport(vehicleLinkBean)

    }

    private fun refreshChildViews() {
        // Each child gets the current sn and bean, followed by its own update call with true.
        binding?.a1?.bindVehicle(sn, vehicleLinkBean, false)
        binding?.a1?.updateUnlockState(true)
        binding?.Z0?.setBean(vehicleLinkBean)
        binding?.Z0?.updateSwitches(true)
        binding?.Y0?.setData(sn, vehicleLinkBean)
        binding?.Y0?.updateSwitches(true)
        binding?.X0?.setData(sn, vehicleLinkBean)
        binding?.X0?.updateAutoOffText(true)
    }
}
