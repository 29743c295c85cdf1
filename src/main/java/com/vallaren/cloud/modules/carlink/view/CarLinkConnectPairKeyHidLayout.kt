/*
 * Drives the key pairing card, which has three parts. A pair button hands off to
 * ConnectActionListener.onStartPair. A 30-second lockout countdown runs by posting the view itself
 * as a Runnable. A dialog offers to remove an existing system bond for the current MAC.
 * startCountdown disables the button and starts run, which reschedules itself every second and
 * re-enables the button at zero. reset stops the countdown, restores the button, dismisses the
 * dialog and clears bondRemoved; it runs on detach and whenever the view is hidden, so a pending
 * tick never outlives the card.
 */
package com.vallaren.cloud.modules.carlink.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.blesdk.ble.bond.BondManager
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkConnectTopairKeyHidBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carlink.CarLinkConnectActivity
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.ThemeColorHelper
import com.vallaren.log.AppLog
import java.text.MessageFormat

/**
 * 车钥匙,配对界面
 */
class CarLinkConnectPairKeyHidLayout : ConstraintLayout, View.OnClickListener, Runnable {

    private var listener: CarLinkConnectActivity.ConnectActionListener? = null
    private var binding: CarLinkConnectTopairKeyHidBinding? = null

    // seconds left before pairing may be retried
    private var countdown = 30
    /**
     * Set to true only when the user confirms removal in the dialog from showRemoveBond. reset
     * clears it, so callers must read it through isBondRemoved before the next reset.
     */
    private var bondRemoved: Boolean = false
    /**
     * Kept so that reset can dismiss an open dialog; the dialog's own dismiss listener clears it
     * again.
     */
    private var removeDialog: TwoButtonMsgDialog? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = CarLinkConnectTopairKeyHidBinding.bind(this)
    }

    fun bindData(isDarkTheme: Boolean, listener: CarLinkConnectActivity.ConnectActionListener?) {
        this.listener = listener
        if (binding == null) {
            return
        }
        if (isDarkTheme) {
            binding!!.tipsLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            val color = CommonUtils.getColor(context, R.color.dark_text_color)
            binding!!.titleText.setTextColor(color)
            binding!!.deviceNameText.setTextColor(color)
            binding!!.tipsText1.setTextColor(color)
            binding!!.tipsText2.setTextColor(color)
            binding!!.pairBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.tipsText3.setTextColor(color)
        }
        binding!!.deviceNameText.text = context.getString(R.string.Text_2565_L).format(CarBleManager.getInstance().bleName)
        binding!!.pairBtn.setOnClickListener(this)
    }

    fun startCountdown() {
        // Removing pending ticks first keeps a single chain of postDelayed calls; otherwise
        // calling startCountdown twice would run two chains and count down twice as fast.
        removeCallbacks(this)
        binding?.pairBtn?.alpha = 0.4f
        binding?.pairBtn?.isEnabled = false
        countdown = 30
        run()
    }

    fun isButtonDisabled(): Boolean {
        // True only while the countdown keeps the button disabled, and false when the binding does
        // not exist yet.
        return binding != null && binding!!.pairBtn != null && !binding!!.pairBtn.isEnabled
    }

    fun isBondRemoved(): Boolean {
        return bondRemoved
    }

    override fun onClick(v: View?) {
        if (CommonUtils.isTablet()) {
            return
        }
        listener?.onStartPair(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    /**
     * Each tick shows the label plus the remaining seconds, decrements the count and reposts
     * itself after one second. Started at 30, the tick at about 29 seconds shows 1 and leaves 0.
     * The tick at 30 seconds then takes the zero branch, which restores the button and drops the
     * seconds.
     */
    override fun run() {
        if (binding == null || binding!!.pairBtn == null) {
            return
        }
        if (countdown <= 0) {
            binding!!.pairBtn.setText(R.string.Text_2580_L)
            binding!!.pairBtn.alpha = 1.0f
            binding!!.pairBtn.isEnabled = true
            return
        }
        binding!!.pairBtn.text = "${context.getString(R.string.Text_2580_L)} ${
            MessageFormat.format(
                context.getString(R.string.PN_141),
                countdown
            )
        }"
        countdown--
        postDelayed(this, 1000)
        // The check runs after the decrement, so it fires on the ticks that displayed 21 and 16,
        // about 9 and 14 seconds after startCountdown. If the system already lists a bond for the
        // current MAC, the controller's stored BLE info is removed.
        if (countdown == 20 || countdown == 15) {
            val isBonded =
                BondManager.getInstance().findBondedDevice(CarBleManager.getInstance().currentMac) != null
            AppLog.debug("CarLinkConnectPairKeyHidLayout", "check maybe bond success. isBonded=$isBonded")
            if (isBonded) {
                CarBleManager.getInstance().removeBleInfo()
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Both INVISIBLE and GONE reset the card.
        if (visibility != View.VISIBLE) {
            reset()
        }
    }

    fun reset() {
        removeCallbacks(this)
        if (binding == null) {
            return
        }
        if (binding!!.pairBtn != null) {
            binding!!.pairBtn.alpha = 1.0f
            binding!!.pairBtn.isEnabled = true
            // reset sets the label to Text_3342_L, while a finished countdown leaves Text_2580_L
            // on the button. reset also restores the primary theme text colour, which run never
            // touches.
            binding!!.pairBtn.setText(R.string.Text_3342_L)
            binding!!.pairBtn.setTextColor(ThemeColorHelper.primaryColor)
        }
        removeDialog?.dismiss()
        removeDialog = null
        bondRemoved = false
    }

    /**
     * Returns false and shows nothing when the system has no bond for the current MAC. Otherwise
     * it shows a two-button dialog and returns true. Only the right button sets bondRemoved and
     * asks BondManager to unbond the MAC captured at this call.
     */
    fun showRemoveBond(): Boolean {
        val mac = CarBleManager.getInstance().currentMac
        val bonded = BondManager.getInstance().findBondedDevice(mac) != null
        AppLog.debug("CarLinkConnectPairKeyHidLayout", "showRemoveBound isBonded=$bonded")
        if (!bonded) {
            return false
        }
        val dialog = TwoButtonMsgDialog(context)
        dialog.setTitle(R.string.Text1_3370_L)
        dialog.setMessageText(R.string.Text1_3374_L)
        dialog.setLeftText(context.getString(R.string.BT_02))
        dialog.setRightText(context.getString(R.string.Text_2468_L))
        dialog.selectButton(false)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(view: View?) {
                super.onRightClick(view)
                bondRemoved = true
                BondManager.getInstance().unbond(mac)
            }
        })
        dialog.setOnDismissListener {
            removeDialog = null
        }
        dialog.show()
        removeDialog = dialog
        return true
    }
}
