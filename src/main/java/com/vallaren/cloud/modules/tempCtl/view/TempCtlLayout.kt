/*
 * Renders handlebar-heating, seat-heating and seat-ventilation controls from a TempCtlBean, and
 * turns taps into command beans for an OptionListener. refreshData is the entry point: it stores
 * the bean, shows and wires the supported buttons, and then applyHeatingState sends each supported
 * part to its state handler or to its reset method. The handlers set button states, status text
 * and the isHandlebarHeating and isSeatHeating flags, and they start or stop one shared breathing
 * alpha animator whose target view getAnimationView picks from the stored bean. Taps step to the
 * next gear, or open a confirmation dialog while the cushion is quick-drying, or open an
 * information dialog. The host should call onPause and onResume so the animator follows the
 * screen; detaching from the window also pauses it.
 */
package com.vallaren.cloud.modules.tempCtl.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.TempCtlLayoutBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.tempCtl.TempCtlHelper
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import config.ThemeManager

/**
 * 温控控制界面
 */
class TempCtlLayout : ConstraintLayout, View.OnClickListener {
    /**
     * The handlebar and seat status constants are compared by string equality against the raw
     * status fields of TempCtlBean, so a value such as "01" or " 1" falls into the unknown-state
     * branches.
     */
    companion object {
        private val TAG = TempCtlLayout::class.java.simpleName
        private const val HANDLEBAR_STATE_ON = "1"
        private const val HANDLEBAR_STATE_OFF = "2"

        private const val SEAT_STATE_1 = "1"
        private const val SEAT_STATE_2 = "2"
        private const val SEAT_STATE_3 = "3"
        private const val SEAT_STATE_4 = "4"
        private const val SEAT_STATE_5 = "5"
        private const val SEAT_STATE_6 = "6"
    }

    private val binding: TempCtlLayoutBinding
    /**
     * Read once per instance in the constructors, so a theme change after construction does not
     * swap the seat background.
     */
    private val isDarkMode: Boolean

    /**
     * isHandlebarHeating and isSeatHeating gate the status-text dialogs in onClick and decide in
     * onResume and disableBreathAnimation whether the breathing animation should run.
     */
    private var isHandlebarHeating = false
    private var isSeatHeating = false
    /**
     * Set by onPause and cleared by onResume; while it is true, startBreathAnimation returns
     * before creating or extending the animator.
     */
    private var isPaused = false
    private var isCaringMode = false
    /**
     * One animator is shared by all effect views; stopBreathAnimation cancels it and sets this to
     * null, so the next start builds a fresh one.
     */
    private var breathAnimator: ValueAnimator? = null

    private var optionListener: OptionListener? = null

    /**
     * Last bean passed to refreshData; getAnimationView, disableBreathAnimation and
     * isCushionDrying read it, and the operate methods read it to compute the next gear.
     */
    private var tempCtlBean: TempCtlBean? = null

    /**
     * Built lazily on first show, so its formatted message and temperature unit are fixed at that
     * moment and are not rebuilt on later refreshes.
     */
    private val temperatureDialog: OneButtonMsgDialog by lazy {
        OneButtonMsgDialog(context).apply {
            var temperatureText = this@TempCtlLayout.context.getString(R.string.Text_3922_L)
            temperatureText = String.format(
                temperatureText, TempCtlHelper.getTemperatureWithUnit(5, true), "3"
            )
            setTitleVisibility(GONE)
            setMessage(temperatureText)
            setMessageTextColor(ColorUtils.instance.getColor(R.color.main_grey_txt_color))
        }
    }

    /**
     * Also lazy with a fixed message; onClick shows it instead of temperatureDialog when the seat
     * status text is tapped while the cushion status is "3".
     */
    private val quickDryingTemperatureDialog: OneButtonMsgDialog by lazy {
        OneButtonMsgDialog(context).apply {
            var temperatureText = this@TempCtlLayout.context.getString(R.string.Text_3972_L)
            temperatureText = String.format(
                temperatureText, "10"
            )
            setTitleVisibility(GONE)
            setMessage(temperatureText)
            setMessageTextColor(ColorUtils.instance.getColor(R.color.main_grey_txt_color))
        }
    }

    /**
     * A single shared instance; showCancelQuickDryingDialog replaces its message and click
     * listener before each show, so the last caller decides what the right button does.
     */
    private val cancelQuickDryingTemperatureDialog: TwoButtonMsgDialog by lazy {
        TwoButtonMsgDialog(context).apply {
            setTitle(R.string.Text_3973_L)
            swapButtonTexts()
        }
    }

    /**
     * Both constructors repeat the same setup because the binding and isDarkMode vals must be
     * assigned in every constructor; inflating with this as parent attaches the layout's views
     * directly to this ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = TempCtlLayoutBinding.inflate(LayoutInflater.from(context), this)
        isDarkMode = ThemeManager.getInstance().isDark
        binding.seatBgIv.setBackgroundResource(
            if (isDarkMode) R.mipmap.temp_ctl_bg_square_seat_dark else R.mipmap.temp_ctl_bg_square_seat
        )
    }

    constructor(context: Context) : super(context) {
        binding = TempCtlLayoutBinding.inflate(LayoutInflater.from(context), this)
        isDarkMode = ThemeManager.getInstance().isDark
        binding.seatBgIv.setBackgroundResource(
            if (isDarkMode) R.mipmap.temp_ctl_bg_square_seat_dark else R.mipmap.temp_ctl_bg_square_seat
        )
    }

    /**
     * 手把状态 1:开 2:关
     */
    private fun applyHandlebarState(data: TempCtlBean) {
        // An off state still pushes the reported gear into the button, so the last gear stays
        // visible while heating is off; only an unknown status clears it through
        // resetHandlebarHeating.
        when (data.heatedHandlebarStatus) {
            HANDLEBAR_STATE_OFF -> {
                /**
                 * 关
                 */
                try {
                    // A non-numeric gear is logged and the button keeps whatever state it had
                    // before, unlike the seat paths, which fall back to 0.
                    binding.handWarmBtn.setState(data.heatedHandlebarGear.toInt())
                } catch (e: NumberFormatException) {
                    NiuLog.printStackTrace(e)
                }
                CommonUtils.setVisible(binding.handWarmOpenTv, false)
                CommonUtils.setVisible(binding.handWarmStateTv, true)
                binding.handWarmStateTv.text = context.getString(R.string.Text_3923_L)
                // Clears the tip icon that the ON branch adds, because the same TextView is reused
                // between states.
                binding.handWarmStateTv.setCompoundDrawablesRelative(null, null, null, null)

                isHandlebarHeating = false
            }

            HANDLEBAR_STATE_ON -> {
                /**
                 * 开
                 */
                try {
                    binding.handWarmBtn.setState(data.heatedHandlebarGear.toInt())
                } catch (e: NumberFormatException) {
                    NiuLog.printStackTrace(e)
                }
                CommonUtils.setVisible(binding.handWarmOpenTv, false)
                CommonUtils.setVisible(binding.handWarmStateTv, true)
                binding.handWarmStateTv.text = context.getString(R.string.Text_3904_L)

                val leftDrawable: Drawable? = CommonUtils.getDrawable(
                    context, R.mipmap.icon_tips_grey4
                )
                if (leftDrawable != null) {
                    // setCompoundDrawablesRelative draws with the drawable's own bounds, so they
                    // are set to 16dp square first; the icon goes in the end slot of the text.
                    val size = DensityUtil.dpToPx(context, 16f)
                    leftDrawable.setBounds(0, 0, size, size)
                    binding.handWarmStateTv.setCompoundDrawablesRelative(null, null, leftDrawable, null)
                }

                isHandlebarHeating = true
                // Started after the flag is set, but startBreathAnimation does not read the flag;
                // it picks its view from tempCtlBean and does nothing while paused.
                startBreathAnimation()
            }

            else -> {
                // Any status other than "1" or "2" is logged and treated like a disabled
                // handlebar, which also runs disableBreathAnimation.
                NiuLog.error(TAG, "unknown handlebar state ${data.heatedHandlebarStatus}")
                resetHandlebarHeating()
            }
        }
    }

    /**
     * Shows the "open" prompt in place of the gear and status text, clears the heating flag and
     * lets disableBreathAnimation decide whether the shared animator can stop.
     */
    private fun resetHandlebarHeating() {
        binding.handWarmBtn.setState(0)
        CommonUtils.setVisible(binding.handWarmOpenTv, true)
        CommonUtils.setVisible(binding.handTemperatureTv, false)
        CommonUtils.setVisible(binding.handWarmStateTv, false)
        isHandlebarHeating = false
        disableBreathAnimation()
    }

    /**
     * 根据加热状态和挡位刷新界面
     */
    private fun applyHeatingState(data: TempCtlBean) {
        // A part that the bean marks as unsupported is skipped entirely, so its views keep
        // whatever state earlier refreshes left them in.
        if (data.isSupportHeatedHand) {
            if (data.isHandleHeatingEnable) {
                applyHandlebarState(data)
            } else {
                resetHandlebarHeating()
            }
        }

        if (data.isSupportHeatedCushion) {
            if (data.isCushionEnable) {
                applySeatState(data)
            } else {
                resetSeatHeating()
            }
        }
    }

    /**
     * 当前档位转为下一档位，0 表示关闭
     */
    private fun gearToIndex(gear: String?): Int {
        // Turns the current gear into the gear to request, stepping down and wrapping: "3"→2,
        // "2"→1, "1"→0 (off), and empty, null or any other value such as "0"→3, so repeated taps
        // cycle 3, 2, 1, off, 3.
        return if (TextUtils.isEmpty(gear)) {
            3
        } else {
            when (gear) {
                "1" -> 0
                "2" -> 1
                "3" -> 2
                else -> 3
            }
        }
    }

    /**
     * isSeatWarm picks the operation named in the message and the operation the right button runs:
     * seat heating when true, seat ventilation when false.
     */
    private fun showCancelQuickDryingDialog(isSeatWarm: Boolean) {
        val operateText =
            context.getString(if (isSeatWarm) R.string.Text_3927_L else R.string.Text_3928_L)
        var confirmMsg = context.getString(R.string.Text_3974_L)
        confirmMsg = String.format(confirmMsg, operateText)
        cancelQuickDryingTemperatureDialog.setMessage(confirmMsg)
        cancelQuickDryingTemperatureDialog.setOnButtonClickListener(
            CancelDryingConfirmListener(
                isSeatWarm, this
            )
        )
        cancelQuickDryingTemperatureDialog.show()
    }

    /**
     * 启动呼吸动画
     */
    private fun startBreathAnimation() {
        NiuLog.verbose(TAG, "startBreathAnimation")
        // Returning while paused means nothing is started even if a heating state arrives;
        // onResume restarts it only if one of the heating flags is set.
        if (isPaused) return
        val view = getAnimationView() ?: return
        CommonUtils.setVisible(view, true)
        val onUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
            view.alpha = animation.animatedValue as Float
        }
        // When the shared animator is already running, the new view's listener is attached to it
        // instead of starting a second animator, so every view passed in pulses in step.
        breathAnimator?.also {
            if (it.isRunning) {
                it.addUpdateListener(onUpdateListener)
                return
            }
        }
        // Alpha runs from 0.3 to 1 in 1500 ms and then reverses, so one full breath lasts 3000 ms
        // and repeats until cancelled.
        breathAnimator = ValueAnimator.ofFloat(0.3f, 1f).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener(onUpdateListener)
        }.also {
            it.start()
        }
    }

    /**
     * 停止呼吸动画
     */
    private fun stopBreathAnimation() {
        NiuLog.verbose(TAG, "stopBreathAnimation")
        breathAnimator?.cancel()
        breathAnimator = null
    }

    /**
     * Priority order: the all-operations view wins over the cushion view, which wins over the
     * handlebar view; for example, a bean with both cushion and handlebar enabled but not all
     * operations animates the cushion view.
     */
    private fun getAnimationView(): ImageView? {
        val data = tempCtlBean ?: return null
        return when {
            data.isAllOperationEnabled -> binding.seatDeviceEffectIv
            data.isCushionEnable -> binding.cushionBgEffectIv
            data.isHandleHeatingEnable -> binding.handlebarBgEffectIv
            else -> null
        }
    }

    /**
     * 停止呼吸动画效果
     */
    private fun disableBreathAnimation() {
        NiuLog.verbose(TAG, "disEnableBreathAnimation")
        // Without a stored bean there is no way to choose which views to hide, so only the
        // animator is stopped.
        val data = tempCtlBean ?: run {
            stopBreathAnimation()
            return
        }
        if (!data.isCushionEnable) {
            CommonUtils.setVisibilityIfChanged(binding.cushionBgEffectIv, INVISIBLE)
        }
        if (!data.isHandleHeatingEnable) {
            CommonUtils.setVisibilityIfChanged(binding.handlebarBgEffectIv, INVISIBLE)
        }
        if (!data.isAllOperationEnabled) {
            CommonUtils.setVisibilityIfChanged(binding.seatDeviceEffectIv, INVISIBLE)
        }
        // Views whose feature is disabled are hidden. The shared animator and its view stop once no
        // operation is enabled or nothing is heating.
        if (!data.isAnyOperationEnabled || (!isSeatHeating && !isHandlebarHeating)) {
            getAnimationView()?.let { CommonUtils.setVisibilityIfChanged(it, INVISIBLE) }
            stopBreathAnimation()
        }
    }

    /**
     * Runs on every refreshData; setting listeners, types and the margin again is repeated work
     * but leaves the same result each time.
     */
    private fun setupButtons(data: TempCtlBean) {
        if (data.isSupportHeatedHand) {
            CommonUtils.setVisible(binding.handWarmBtn, true)
            binding.handWarmBtn.setType(0)
            binding.handTemperatureTv.setUnitAndTextSize(
                TempCtlHelper.getTemperatureUnit(), 14f
            )
            // The status TextView also gets a click listener so onClick can show temperatureDialog
            // while the handlebar is heating.
            binding.handWarmBtn.setOnClickListener(this)
            binding.handWarmStateTv.setOnClickListener(this)
        }

        val isSupportSeatHeating = data.isSupportHeatedCushion
        if (isSupportSeatHeating) {
            binding.seatWarmBtn.setType(1)
            CommonUtils.setVisible(binding.seatWarmBtn, true)
            if (isCaringMode) {
                CommonUtils.setVisible(binding.seatWarmCareIv, true)
            }
            binding.seatWarmBtn.setOnClickListener(this)
            binding.seatWarmStateTv.setOnClickListener(this)
            binding.seatWarmStateTipIv.setOnClickListener(this)
        }

        val isSupportSeatVentilate = data.isSupSeatVentilate
        if (isSupportSeatVentilate) {
            binding.seatVentilateBtn.setType(2)
            CommonUtils.setVisible(binding.seatVentilateBtn, true)
            binding.seatVentilateBtn.setOnClickListener(this)
            // When heating and ventilation buttons are both present, a 24dp end margin is applied
            // to the ventilation button; with ventilation alone the layout's own margin is kept.
            if (isSupportSeatHeating) {
                // 同时支持时通风按钮间距
                val params = binding.seatVentilateBtn.layoutParams as ConstraintLayout.LayoutParams
                params.marginEnd = DensityUtil.dpToPx(context, 24f)
                binding.seatVentilateBtn.layoutParams = params
            }
        }

        // 是否显示单位
        if (isSupportSeatHeating || isSupportSeatVentilate) {
            // Seat heating and ventilation share seatTemperatureTv, so the unit is set if either
            // is supported.
            binding.seatTemperatureTv.setUnitAndTextSize(
                TempCtlHelper.getTemperatureUnit(), 14f
            )
        }
    }

    private fun isBreathAnimationRunning(): Boolean {
        return breathAnimator?.isRunning == true
    }

    /**
     * Status "3" is one of the two states that applySeatState treats as heating; while it holds,
     * the seat buttons ask for confirmation before running their operation.
     */
    private fun isCushionDrying(): Boolean {
        return tempCtlBean?.heatedCushionStatus == SEAT_STATE_3
    }

    /**
     * 操作手把加热
     */
    private fun operateHandlebarHeating() {
        NiuLog.verbose(TAG, "operateHandlebarHeating")
        // With no listener registered a tap does nothing; the command is a new bean carrying only
        // the enable flag, the gear when turning on, and the command type.
        val listener = optionListener ?: return
        val data = TempCtlBean()
        // Example: a current gear of "2" gives 1, so the bean is sent with enable "1" and gear
        // "1"; a current gear of "1" gives 0, so enable "0" is sent and the gear field is left at
        // its default.
        val gear = gearToIndex(tempCtlBean?.heatedHandlebarGear)
        val toOff = gear == 0
        data.heatedHandlebarEnable = if (toOff) "0" else "1"
        if (!toOff) {
            data.heatedHandlebarGear = gear.toString()
        }
        data.cmdOptionType = 10
        listener.onOperate(data)
    }

    /**
     * 操作坐垫加热
     */
    private fun operateSeatHeating() {
        NiuLog.verbose(TAG, "operateSeatHeating")
        val listener = optionListener ?: return
        val data = TempCtlBean()
        // Same gear stepping as the handlebar: with no stored bean the gear is null, gearToIndex
        // returns 3, and enable "1" with gear "3" is sent.
        val gear = gearToIndex(tempCtlBean?.heatedCushionGear)
        val toOff = gear == 0
        data.heatedCushionEnable = if (toOff) "0" else "1"
        if (!toOff) {
            data.heatedCushionGear = gear.toString()
        }
        data.cmdOptionType = 11
        listener.onOperate(data)
    }

    /**
     * 操作坐垫通风
     */
    private fun operateSeatVentilation() {
        NiuLog.verbose(TAG, "operateSeatVentilation")
    }

    /**
     * 重置坐垫加热
     */
    private fun resetSeatHeating() {
        // Mirrors resetHandlebarHeating for the seat and also hides the caring-mode and tip icons
        // before disableBreathAnimation runs.
        binding.seatWarmBtn.setState(0)
        CommonUtils.setVisible(binding.seatWarmOpenTv, true)
        CommonUtils.setVisible(binding.seatTemperatureTv, false)
        CommonUtils.setVisible(binding.seatWarmStateTv, false)
        CommonUtils.setVisibilityIfChanged(binding.seatWarmCareIv, INVISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.seatWarmStateTipIv, INVISIBLE)
        isSeatHeating = false
        disableBreathAnimation()
    }

    /**
     * 根据坐垫状态刷新界面
     */
    private fun applySeatState(data: TempCtlBean) {
        // Statuses "1" and "3" heat, "6" ventilates, "2" resets, "5" keeps the gear with the off
        // text, and anything else, "4" included, is logged and reset.
        when (data.heatedCushionStatus) {
            SEAT_STATE_1, SEAT_STATE_3 -> {
                // 加热，快干加热
                if (data.isSupportHeatedCushion) {
                    // A non-numeric gear is logged and shown as state 0 rather than aborting the
                    // refresh.
                    val heatIndex = try {
                        data.heatedCushionGear.toInt()
                    } catch (e: NumberFormatException) {
                        NiuLog.printStackTrace(e)
                        0
                    }
                    binding.seatWarmBtn.setState(heatIndex)
                    if (isCaringMode) {
                        CommonUtils.setVisible(binding.seatWarmCareIv, true)
                    }
                }

                // Heating and ventilation are exclusive on this seat, so the ventilation button is
                // cleared while heating.
                if (data.isSupSeatVentilate) {
                    binding.seatVentilateBtn.setState(0)
                }
                CommonUtils.setVisible(binding.seatVentilateOpenTv, false)
                CommonUtils.setVisible(binding.seatWarmOpenTv, false)
                CommonUtils.setVisible(binding.seatWarmStateTv, true)
                // The same status view shows different text for normal heating ("1") and quick-dry
                // heating ("3").
                binding.seatWarmStateTv.text = context.getString(
                    if (data.heatedCushionStatus == SEAT_STATE_1) R.string.Text_3904_L else R.string.Text_3975_L
                )
                CommonUtils.setVisible(binding.seatWarmStateTipIv, true)
                startBreathAnimation()
                isSeatHeating = true
            }

            // In ventilation the cushion gear field carries the ventilation level, and the heating
            // flag is cleared without calling disableBreathAnimation, so an animator already
            // running keeps running.
            SEAT_STATE_6 -> {
                if (data.isSupSeatVentilate) {
                    val ventilateIndex = try {
                        data.heatedCushionGear.toInt()
                    } catch (e: NumberFormatException) {
                        NiuLog.printStackTrace(e)
                        0
                    }
                    binding.seatVentilateBtn.setState(ventilateIndex)
                }

                if (data.isSupportHeatedCushion) {
                    binding.seatWarmBtn.setState(0)
                }
                CommonUtils.setVisible(binding.seatVentilateOpenTv, false)
                CommonUtils.setVisible(binding.seatWarmOpenTv, false)
                CommonUtils.setVisibilityIfChanged(binding.seatWarmCareIv, INVISIBLE)
                CommonUtils.setVisible(binding.seatWarmStateTv, true)
                binding.seatWarmStateTv.text = context.getString(R.string.Text_3906_L)
                CommonUtils.setVisibilityIfChanged(binding.seatWarmStateTipIv, INVISIBLE)
                isSeatHeating = false
            }

            SEAT_STATE_2 -> {
                resetSeatHeating()
            }

            // Shows the gear with the same text that the handlebar off state uses and starts the
            // breathing animation, yet leaves isSeatHeating false; status-text taps then show no
            // dialog, and onResume restarts the animation only if the handlebar is heating.
            SEAT_STATE_5 -> {
                if (data.isSupportHeatedCushion) {
                    val heatIndex = try {
                        data.heatedCushionGear.toInt()
                    } catch (e: NumberFormatException) {
                        NiuLog.printStackTrace(e)
                        0
                    }
                    binding.seatWarmBtn.setState(heatIndex)
                    if (isCaringMode) {
                        CommonUtils.setVisible(binding.seatWarmCareIv, true)
                    }
                }

                if (data.isSupSeatVentilate) {
                    binding.seatVentilateBtn.setState(0)
                    CommonUtils.setVisibilityIfChanged(binding.seatWarmCareIv, INVISIBLE)
                }

                CommonUtils.setVisible(binding.seatVentilateOpenTv, false)
                CommonUtils.setVisible(binding.seatWarmOpenTv, false)
                CommonUtils.setVisible(binding.seatWarmStateTv, true)
                binding.seatWarmStateTv.text = context.getString(R.string.Text_3923_L)
                CommonUtils.setVisibilityIfChanged(binding.seatWarmStateTipIv, INVISIBLE)
                startBreathAnimation()
                isSeatHeating = false
            }

            else -> {
                NiuLog.error(TAG, "unknown seat state ${data.heatedCushionStatus}")
                resetSeatHeating()
            }
        }
    }

    private fun resetSeatVentilation() {
        binding.seatVentilateBtn.setState(0)
        CommonUtils.setVisible(binding.seatVentilateOpenTv, true)
        CommonUtils.setVisible(binding.seatTemperatureTv, false)
        CommonUtils.setVisible(binding.seatWarmStateTv, false)
        CommonUtils.setVisibilityIfChanged(binding.seatWarmCareIv, INVISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.seatWarmStateTipIv, INVISIBLE)
        disableBreathAnimation()
        isSeatHeating = false
    }

    override fun onClick(v: View?) {
        // Taps are ignored on tablets, so neither commands nor dialogs are reachable there.
        if (v == null || CommonUtils.isTablet()) return
        when (v.id) {
            R.id.tempCtlSeatVentilateBtn -> {
                // While the cushion is in status "3", ventilation goes through the cancel-drying
                // dialog and runs only from its right button.
                if (isCushionDrying()) {
                    showCancelQuickDryingDialog(false)
                } else {
                    operateSeatVentilation()
                }
            }

            R.id.tempCtlHandWarmBtn -> {
                operateHandlebarHeating()
            }

            R.id.tempCtlHandWarmStateTv -> {
                //手把加热，只有开启的时候才有
                if (isHandlebarHeating) {
                    temperatureDialog.show()
                }
            }

            R.id.tempCtlSeatWarmBtn -> {
                if (isCushionDrying()) {//处于快干状态时
                    showCancelQuickDryingDialog(true)
                } else {
                    operateSeatHeating()
                }
            }

            R.id.tempCtlSeatWarmStateTv, R.id.tempCtlSeatWarmStateTipIv -> {
                //坐垫加热，只有开启的时候才有
                if (isSeatHeating) {//开启时
                    // Status "3" shows the quick-dry dialog; any other heating status shows the
                    // general temperature dialog.
                    if (isCushionDrying()) {
                        quickDryingTemperatureDialog.show()
                    } else {
                        temperatureDialog.show()
                    }
                }
            }
        }
    }

    /**
     * Pauses before the superclass detach so the infinite animator does not keep running off
     * screen; isPaused stays true after reattaching until onResume is called.
     */
    override fun onDetachedFromWindow() {
        onPause()
        super.onDetachedFromWindow()
    }

    /**
     * 暂停后停止动画
     */
    fun onPause() {
        NiuLog.verbose(TAG, "onPause")
        isPaused = true
        // Only a running animator is cancelled, so an animator that exists but has stopped stays
        // referenced until the next stopBreathAnimation.
        if (isBreathAnimationRunning()) {
            stopBreathAnimation()
        }
    }

    /**
     * 恢复
     */
    fun onResume() {
        NiuLog.verbose(TAG, "onResume")
        // Clears the pause first because startBreathAnimation returns early while isPaused is
        // true.
        isPaused = false
        if (isSeatHeating || isHandlebarHeating) { // 加热中才有动态效果
            startBreathAnimation()
        }
    }

    /**
     * 设置回调
     */
    fun setTempCtlOptionListener(listener: OptionListener?) {
        this.optionListener = listener
    }

    /**
     * 设置数据
     */
    fun refreshData(data: TempCtlBean) {
        NiuLog.verbose(TAG, "refreshData")
        // The bean and caring mode are stored before setupButtons and applyHeatingState because
        // both of those, and the animation helpers they call, read these fields.
        this.tempCtlBean = data
        this.isCaringMode = data.isCaringMode
        setupButtons(data)
        NiuLog.debug(TAG, "seatState ${data.heatedCushionStatus}, seat level ${data.heatedCushionGear}")
        applyHeatingState(data)
    }

    /**
     * 弹出框确认回调
     * @param isSeatWarm    坐垫加热
     * @param layout    所属View
     */
    private class CancelDryingConfirmListener(
        private val isSeatWarm: Boolean, private val layout: TempCtlLayout
    ) : TwoButtonDialog.OnButtonClickListener {
        /**
         * Only the right button is handled here; it runs the same operate method that a tap would
         * have run if the cushion were not drying.
         */
        override fun onRightClick(v: View) {
            if (isSeatWarm) {
                layout.operateSeatHeating()
            } else {
                layout.operateSeatVentilation()
            }
        }
    }

    /**
     * Implemented by the host to send the command; the bean it receives is newly built per tap and
     * is not the bean passed to refreshData.
     */
    interface OptionListener {
        /**
         * @param data  操作的数据，通过cmdOptionType区分，10：手把加热 11：坐垫加热
         */
        fun onOperate(data: TempCtlBean)
    }
}
