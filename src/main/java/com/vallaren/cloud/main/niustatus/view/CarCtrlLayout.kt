/*
 * Shows a horizontally scrolling row of up to six vehicle control buttons and sizes them to fit
 * the screen. Both constructors inflate the same layout into this view and look up the buttons.
 * Each button is then given the TextView label that sits beside it in its parent, plus a fixed
 * iconType. Callers set visibility through showCarStateIcons or hideAllCarStateIcons and wire
 * click, touch, colour and disabled-click behaviour across the buttons. Visibility changes and
 * width changes both lead to recheckButtonLayoutWidth, which resizes the buttons' parent
 * containers. While attached to a window, the view listens on the default EventBus for
 * external-device commands that show, hide or refresh the ilg button.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import app.device.ble.BleDeviceStub
import app.device.command.ActionCommand
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.ExtDeviceInfo
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.min

class CarCtrlLayout : HorizontalScrollView {
    private val logTag = "CarInfoAndStateCarCtrlLayout"
    private val powerButton: CarStateIconButton
    private val lockButton: CarStateIconButton
    private val alertButton: CarStateIconButton
    private val cushionButton: CarStateIconButton
    private val callCarButton: CarStateIconButton
    /**
     * Unlike the other five buttons this one is nullable, and every use goes through a safe call
     * or a null check.
     */
    private var ilgButton: CarCtrIlgButton? = null

    /**
     * Used when the view is created from code. Because inflate is given this view as root, it
     * attaches the layout here and returns this view, so v is this view.
     */
    constructor(context: Context) : super(context) {
        val v = LayoutInflater.from(context).inflate(R.layout.niu_state_car_ctrl_layout, this)
        powerButton = v.findViewById(R.id.niuStateCarCtrlPower)
        lockButton = v.findViewById(R.id.niuStateCarCtrlLock)
        alertButton = v.findViewById(R.id.niuStateCarCtrlAlert)
        cushionButton = v.findViewById(R.id.niuStateCarCtrlCushion)
        callCarButton = v.findViewById(R.id.niuStateCarCtrlCallCar)
        ilgButton = v.findViewById(R.id.niuStateCarCtrlIlg)
        // Each call looks among the children of the button's parent for a TextView to use as the
        // button's label.
        setLabelTextView(powerButton)
        setLabelTextView(lockButton)
        setLabelTextView(alertButton)
        setLabelTextView(cushionButton)
        setLabelTextView(callCarButton)
        setLabelTextView(ilgButton)
        powerButton.iconType = 2
        lockButton.iconType = 4
        alertButton.iconType = 1
        cushionButton.iconType = 3
        callCarButton.iconType = 5
        ilgButton?.iconType = 6
    }

    /**
     * Used when inflating from XML. It repeats exactly the setup of the code-only constructor, so
     * any change to one must be made in the other too.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val v = LayoutInflater.from(context).inflate(R.layout.niu_state_car_ctrl_layout, this)
        powerButton = v.findViewById(R.id.niuStateCarCtrlPower)
        lockButton = v.findViewById(R.id.niuStateCarCtrlLock)
        alertButton = v.findViewById(R.id.niuStateCarCtrlAlert)
        cushionButton = v.findViewById(R.id.niuStateCarCtrlCushion)
        callCarButton = v.findViewById(R.id.niuStateCarCtrlCallCar)
        ilgButton = v.findViewById(R.id.niuStateCarCtrlIlg)
        setLabelTextView(powerButton)
        setLabelTextView(lockButton)
        setLabelTextView(alertButton)
        setLabelTextView(cushionButton)
        setLabelTextView(callCarButton)
        setLabelTextView(ilgButton)
        powerButton.iconType = 2
        lockButton.iconType = 4
        alertButton.iconType = 1
        cushionButton.iconType = 3
        callCarButton.iconType = 5
        ilgButton?.iconType = 6
    }

    /**
     * Picks one width and one right margin for every button container. The 90dp width and 5dp
     * margin stay unchanged when fewer than four buttons are visible. With four or more, the
     * values are fitted to the screen.
     */
    private fun recheckButtonLayoutWidth() {
        var visibleCount = 0
        if (powerButton.visibility == VISIBLE) {
            visibleCount++
        }
        if (lockButton.visibility == VISIBLE) {
            visibleCount++
        }
        if (alertButton.visibility == VISIBLE) {
            visibleCount++
        }
        if (cushionButton.visibility == VISIBLE) {
            visibleCount++
        }
        if (callCarButton.visibility == VISIBLE) {
            visibleCount++
        }
        if (ilgButton?.visibility == VISIBLE) {
            visibleCount++
        }
        // With nothing visible there is nothing to size, and the earlier widths stay in place.
        if (visibleCount == 0) {
            return
        }
        // Density converts dp to pixels, and adding 0.5 before truncating rounds to the nearest
        // pixel.
        val scale = context.resources.displayMetrics.density
        var parentWidth = (90 * scale + 0.5f).toInt()
        var rightMargin = (5 * scale + 0.5f).toInt()
        // Counts above four are capped at four. Widths are therefore chosen so four buttons span
        // the screen, and a fifth or sixth button is reached by scrolling.
        if (visibleCount >= 4) {
            visibleCount = min(visibleCount, 4)
            // Usable width is the screen width capped at 1080 px, minus one pixel.
            val allVisibleWidth = min(1080, DensityUtils.getScreenWidth(context)) - 1
            // Example at density 2 on a 1080 px screen: 180*4 + 10*3 = 750 fits within 1079. The
            // buttons stretch to (1079 - 30) / 4 = 262 px.
            if (parentWidth * visibleCount + rightMargin * (visibleCount - 1) <= allVisibleWidth) {
                parentWidth = (allVisibleWidth - rightMargin * (visibleCount - 1)) / visibleCount
            } else {
                // When the default width does not fit, the margin shrinks first to 3dp and then to
                // 1dp.
                rightMargin = (3 * scale + 0.5f).toInt()
                if (parentWidth * visibleCount + rightMargin * (visibleCount - 1) > allVisibleWidth) {
                    rightMargin = (1 * scale + 0.5).toInt()
                    var w = 88f
                    // Example at density 3 on a 1080 px screen: 270*4 + 15*3 = 1125 and 270*4 +
                    // 9*3 = 1107 both exceed 1079. With a 3 px margin, w = 88 gives 264 px and
                    // 264*4 + 9 = 1065 fits, so the loop stops there. If even 80dp does not fit,
                    // the loop ends with the 80dp width.
                    while (w >= 80) {
                        parentWidth = (w * scale + 0.5f).toInt()
                        if (parentWidth * visibleCount + rightMargin * (visibleCount - 1) <= allVisibleWidth) {
                            break
                        }
                        w -= 2f
                    }
                }
            }
        }
        NiuLog.debug(logTag, "reCheckButtonLayoutWidth parentWidth=$parentWidth  rightMargin=$rightMargin")
        setButtonWidthAndMargin(powerButton, parentWidth, rightMargin)
        setButtonWidthAndMargin(lockButton, parentWidth, rightMargin)
        setButtonWidthAndMargin(alertButton, parentWidth, rightMargin)
        setButtonWidthAndMargin(cushionButton, parentWidth, rightMargin)
        // The call-car button counts as the last in the row unless the ilg button is visible. The
        // last button gets no right margin, which leaves no trailing gap.
        var isVisibleIlg = false
        if (ilgButton != null) {
            if (ilgButton!!.visibility == VISIBLE) {
                isVisibleIlg = true
            }
        }
        setButtonWidthAndMargin(callCarButton, parentWidth, if (isVisibleIlg) rightMargin else 0)
        ilgButton?.let {
            setButtonWidthAndMargin(it, parentWidth, 0)
        }
    }

    private fun setButtonWidthAndMargin(button: CarStateIconButton, width: Int, rightMargin: Int) {
        // The size is applied to the button's parent container, which also holds the label, not to
        // the button itself. The casts throw if the parent is not a ViewGroup or its params are
        // not MarginLayoutParams.
        val parentView = button.parent as ViewGroup
        val layoutParams = parentView.layoutParams as MarginLayoutParams
        // Reassigning layoutParams requests a new layout, and this method also runs from
        // onSizeChanged. Skipping the assignment when nothing changed avoids needless layout
        // passes.
        if (layoutParams.width == width && layoutParams.rightMargin == rightMargin) {
            return
        }
        layoutParams.width = width
        layoutParams.rightMargin = rightMargin
        parentView.layoutParams = layoutParams
    }

    /**
     * A null button is ignored. Only the first TextView child is used, and if there is none, no
     * label is set.
     */
    private fun setLabelTextView(button: CarStateIconButton?) {
        button?.let { btn ->
            val viewGroup = btn.parent as ViewGroup
            val cnt = viewGroup.childCount
            for (i in 0 until cnt) {
                val v = viewGroup.getChildAt(i)
                if (v is TextView) {
                    btn.setLabelTextView(v)
                    return
                }
            }
        }
    }

    fun cancelAnimations() {
        lockButton.cancelAnimations()
        alertButton.cancelAnimations()
        powerButton.cancelAnimations()
        cushionButton.cancelAnimations()
        callCarButton.cancelAnimations()
        ilgButton?.cancelAnimations()
    }

    /**
     * Each button's visibility follows a flag on the car bean. The ilg button shows only when a
     * HUB_ILG external device exists and its sn equals this car's sn. Widths are recomputed
     * afterwards because the visible count may have changed.
     */
    fun showCarStateIcons(carManageBean: CarManageBean) {
        NiuLog.error(logTag, "checkCarStateIconVisible")
        CommonUtils.setVisibilityIfChanged(powerButton, if (carManageBean.isShowAccSwitch) VISIBLE else GONE)
        CommonUtils.setVisibilityIfChanged(lockButton, if (carManageBean.isSupportLock) VISIBLE else GONE)
        CommonUtils.setVisibilityIfChanged(alertButton, if (carManageBean.isShowFortification) VISIBLE else GONE)
        CommonUtils.setVisibilityIfChanged(cushionButton, if (carManageBean.isShowCushionLock) VISIBLE else GONE)
        CommonUtils.setVisibilityIfChanged(callCarButton, if (carManageBean.isSupportCallCar) VISIBLE else GONE)
        val extDeviceInfo: ExtDeviceInfo? = CarManager.getInstance().getExtDeviceByType("HUB_ILG")
        if (extDeviceInfo != null && carManageBean.sn == extDeviceInfo.sn) {
            CommonUtils.setVisibilityIfChanged(ilgButton, VISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(ilgButton, GONE)
        }
        recheckButtonLayoutWidth()
    }

    /**
     * When another car is selected, the ilg button's state is reset and the BLE connection is
     * cleared.
     */
    fun onCurrentCarChanged() {
        NiuLog.debug(logTag, "currentCarChanged")
        ilgButton?.resetState()
        BleDeviceStub.clearConnection()
    }

    /**
     * Widths are not recomputed here. They keep their last values until the next showCarStateIcons
     * call or width change.
     */
    fun hideAllCarStateIcons() {
        NiuLog.error(logTag, "hideAllCarStateIconView")
        CommonUtils.setVisibilityIfChanged(powerButton, GONE)
        CommonUtils.setVisibilityIfChanged(lockButton, GONE)
        CommonUtils.setVisibilityIfChanged(alertButton, GONE)
        CommonUtils.setVisibilityIfChanged(cushionButton, GONE)
        CommonUtils.setVisibilityIfChanged(callCarButton, GONE)
        CommonUtils.setVisibilityIfChanged(ilgButton, GONE)
    }

    /**
     * The same two listeners go to all six buttons. Passing null clears the existing listeners.
     */
    fun setListeners(onClickListener: OnClickListener?, onTouchListener: OnTouchListener?) {
        alertButton.setOnClickListener(onClickListener)
        lockButton.setOnClickListener(onClickListener)
        powerButton.setOnClickListener(onClickListener)
        cushionButton.setOnClickListener(onClickListener)
        callCarButton.setOnClickListener(onClickListener)
        ilgButton?.setOnClickListener(onClickListener)
        alertButton.setOnTouchListener(onTouchListener)
        lockButton.setOnTouchListener(onTouchListener)
        powerButton.setOnTouchListener(onTouchListener)
        cushionButton.setOnTouchListener(onTouchListener)
        callCarButton.setOnTouchListener(onTouchListener)
        ilgButton?.setOnTouchListener(onTouchListener)
    }

    fun getAlertStateIconView(): CarStateIconButton {
        return alertButton
    }

    fun getCallcarStateIconView(): CarStateIconButton {
        return callCarButton
    }

    fun getCushionStateIconView(): CarStateIconButton {
        return cushionButton
    }

    fun getIlgStateIconView(): CarCtrIlgButton? {
        return ilgButton
    }

    fun getLockStateIconView(): CarStateIconButton {
        return lockButton
    }

    fun getPowerStateIconView(): CarStateIconButton {
        return powerButton
    }

    /**
     * on maps to state 2 and off to state 1, both passed as Short. enable is false when omitted.
     */
    fun setIconState(carStateIconView: CarStateIconButton, on: Boolean, enable: Boolean = false) {
        carStateIconView.setStateEnable(if (on) 2.toShort() else 1.toShort(), enable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach keeps the event subscription alive
        // only while the view is in a window.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivery happens on the main thread because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExtDeviceEvent(event: ActionCommand) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "onExtDeviceEvent " + event.productType + " " + event.action)
        }
        // Events with an empty productType pass this filter and are handled like HUB_ILG events.
        if (event.productType.isNotEmpty() && event.productType != "HUB_ILG") return
        ilgButton?.let { ilgCtrlLayout ->
            when (event.action) {
                "refreshExtDevice" -> {
                    // Here only the existence of a HUB_ILG device is checked. Unlike
                    // showCarStateIcons, there is no comparison of its sn with the current car.
                    val extDeviceInfo: ExtDeviceInfo? = CarManager.getInstance().getExtDeviceByType("HUB_ILG")
                    if (extDeviceInfo != null) {
                        CommonUtils.setVisibilityIfChanged(ilgCtrlLayout, VISIBLE)
                    } else {
                        CommonUtils.setVisibilityIfChanged(ilgCtrlLayout, GONE)
                    }
                    ilgCtrlLayout.refreshIlgState()
                }
                "removeExtDevice" -> {
                    CommonUtils.setVisibilityIfChanged(ilgCtrlLayout, GONE)
                    ilgCtrlLayout.refreshIlgState()
                }
                "refreshIlgEffect" -> {
                    ilgCtrlLayout.refreshIlgState()
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Height-only changes skip the recalculation.
        if (w != oldw) {
            // 宽度变化时刷新控车布局
            recheckButtonLayoutWidth()
        }
    }

    fun setColorMode(colorMode: Boolean) {
        lockButton.setColorMode(colorMode)
        alertButton.setColorMode(colorMode)
        powerButton.setColorMode(colorMode)
        cushionButton.setColorMode(colorMode)
        callCarButton.setColorMode(colorMode)
        ilgButton?.setColorMode(colorMode)
    }

    /**
     * Only the lock, alert, power and cushion buttons receive this callback. Call-car and ilg are
     * left unchanged, and the default null clears the callback on the four.
     */
    fun setOnDisableClickCallback(callback: Action? = null) {
        lockButton.setOnDisableClickCallback(callback)
        alertButton.setOnDisableClickCallback(callback)
        powerButton.setOnDisableClickCallback(callback)
        cushionButton.setOnDisableClickCallback(callback)
    }
}
