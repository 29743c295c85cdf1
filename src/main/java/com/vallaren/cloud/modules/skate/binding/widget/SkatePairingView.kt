/*
 * Shows pairing progress for a vehicle and reacts to BLE events from the CarBleController
 * singleton. In onFinishInflate it registers itself as both connect-state listener and connect
 * callback, and it removes both in onDetachedFromWindow. Connect state 6 with a connected extra
 * opens a binding dialog, but only at step 0 and only if none is showing; state 4 closes that
 * dialog. A successful pairing confirmation shows the success icon and, 600 ms later, asks the
 * listener for step ONE, while a failure shows a toast and finishes the host Activity 300 ms
 * later. The view's context must be an Activity, since it is cast for both the dialog and
 * finishing.
 */
package com.vallaren.cloud.modules.skate.binding.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SkatePairingViewBinding
import com.vallaren.cloud.modules.carble.BleConnectCallback
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.skate.binding.utils.SkateColors
import com.vallaren.cloud.modules.skate.binding.utils.SkateDialogs
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.image.ImageLoader
import config.ThemeManager
import app.common.DeviceType
import toast.ToastUtils

/**
 * 滑板车配对视图
 */
class SkatePairingView : ConstraintLayout, ConnectStateListener, BleConnectCallback {
    /**
     * Created in onFinishInflate; the callbacks and onDetachedFromWindow assume it exists.
     */
    private lateinit var binding: SkatePairingViewBinding
    /**
     * Kept after dismissal; show decisions check isShowing, not null, so a dismissed dialog is
     * simply replaced.
     */
    private var pairingDialog: Dialog? = null

    /** 步骤监听 */
    private var onNextStepListener: OnNextStepListener? = null
    /**
     * Set true on confirm success and reset by goToNextStep, so isPairSuccess reads true only
     * during the 600 ms before the step change.
     */
    private var pairSuccess = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * 进入下一步
     */
    private fun goToNextStep() {
        // 重置配对成功标志
        pairSuccess = false
        // 通知上级继续
        onNextStepListener?.onNextStep(OnNextStepListener.ONE)
    }

    /**
     * 关闭 Activity
     */
    private fun finishActivity(activity: Activity) {
        // Guards the delayed finish against an Activity that is already finishing.
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /**
     * Only states 6 and 4 are acted on; every other state value is ignored.
     */
    override fun onConnectStateChanged(
        mac: String,
        currentState: Short,
        previousState: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        if (6.toShort() == currentState) {
            // 显示配对弹框
            if (extra.connected) {
                // Compares against the literal 0, the same value as OnNextStepListener.ZERO; a
                // missing listener also suppresses the dialog.
                if (onNextStepListener == null || onNextStepListener!!.getCurrentStep() != 0) return
                // Prevents a second dialog from stacking when state 6 is reported again.
                if (pairingDialog != null && pairingDialog!!.isShowing) return
                // The cast throws ClassCastException if the view was inflated with a non-Activity
                // context.
                pairingDialog = SkateDialogs.showBindingDialog(context as Activity)
            }
        } else if (4.toShort() == currentState) {
            // 关闭配对弹框
            if (pairingDialog != null) {
                // Clears any dismiss listener first, so closing the dialog from code does not run
                // it.
                pairingDialog!!.setOnDismissListener(null)
            }
            // The reference is not nulled; a later state 6 sees isShowing false and creates a
            // fresh dialog.
            if (pairingDialog != null) pairingDialog!!.dismiss()
        }
    }

    /**
     * Connection errors are ignored here; only pairing confirmation results drive this view.
     */
    override fun onConnectErrorStateCallback(
        mac: String,
        previousState: Short,
        exception: NiuBleException?,
        info: ConnectStateListener.ConnectErrorInfo?
    ) {
    }

    /**
     * 配对确认流程开始
     */
    override fun onPairingStart() {
    }

    /**
     * 配对确认流程完成
     * @param success 配对是否成功
     * @param error   失败时的异常信息，成功时为 null
     */
    override fun onPairingConfirmComplete(success: Boolean, error: NiuBleException?) {
        // Success stops the animation before hiding it, then sets pairSuccess; the step change is
        // posted on this view 600 ms later.
        if (success) {
            // 配对确认成功，隐藏进度条，显示成功图标
            binding.pairingProgress.stopAnim()
            AppInfo.setVisibilityIfChanged(binding.pairingProgress, GONE)
            AppInfo.setVisibilityIfChanged(binding.pairingSuccess, VISIBLE)
            pairSuccess = true

            // 延迟跳转到下一步
            postDelayed({ this.goToNextStep() }, 600)
        } else {
            // 配对失败，显示错误提示并关闭 Activity
            if (error != null) {
                // The message comes from the BLE exception; a null error falls back to a fixed
                // string resource.
                ToastUtils.showError(BleDeviceCommands.buildBleErrorMessage(context, error))
            } else {
                ToastUtils.showMessage(R.string.A_192_C_20)
            }
            // The Activity is captured before posting, so the 300 ms runnable finishes that same
            // instance.
            val activity = context as Activity
            postDelayed({ this.finishActivity(activity) }, 300)
        }
    }

    /**
     * 单独应用颜色状态
     */
    fun applyTheme() {
        // colorEnabled true selects the 2c2d2e colour; otherwise the dark-text colour is used for
        // all four texts.
        val color = if (colorEnabled)
            SkateColors.getColor2c2d2e(context)
        else
            SkateColors.getDarkTextColor(context)

        binding.titleText.setTextColor(color)
        binding.subtitleText.setTextColor(color)
        binding.hintText.setTextColor(color)
        binding.descText.setTextColor(color)
    }

    /** 是否启用彩色模式 */
    private var colorEnabled = ThemeManager.getInstance().isLight
    /**
     * Stores the negation of the argument: setColorEnabled(true) leaves colorEnabled false, so
     * applyTheme then uses the dark-text colour and setCarDisPlay the _d image. Neither is re-run
     * here, so callers must call them afterwards.
     */
    fun setColorEnabled(enabled: Boolean) {
        this.colorEnabled = !enabled
    }

    /**
     * 检查配对是否成功
     */
    val isPairSuccess: Boolean
        get() = pairSuccess

    /**
     * Registration here is undone in onDetachedFromWindow; the progress animation starts now and
     * stops on success or detach.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // 绑定视图
        binding = SkatePairingViewBinding.bind(this)

        // 添加连接状态监听
        BleManager2.getInstance().addConnectListener(this)

        // 添加连接回调
        BleManager2.getInstance().setConnectCallback(this)

        // 启动进度动画
        binding.pairingProgress.startAnim()
    }

    /**
     * Passing null clears the connect callback even if another object set one after this view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 移除连接状态监听
        BleManager2.getInstance().removeConnectListener(this)
        // 移除连接回调
        BleManager2.getInstance().setConnectCallback(null)
        // 暂停进度条动画
        binding.pairingProgress.stopAnim()
    }

    /**
     * 设置车辆显示
     */
    fun setCarDisPlay(carType: String) {
        // The device type chooses which of the two layouts is shown; the other is hidden but keeps
        // its space.
        val isEBike = DeviceType.isEBike(carType)

        if (isEBike) {
            // 显示电摩配对布局
            AppInfo.setVisibilityIfChanged(binding.ebikePairLayout, VISIBLE)
            AppInfo.setVisibilityIfChanged(binding.pairingCarLayout, INVISIBLE)
            // 根据当前模式设置对应的图片
            binding.ebikePairImage.setImageResource(
                if (colorEnabled) com.vallaren.cloud.R.drawable.ic_ebike_pair
                else com.vallaren.cloud.R.drawable.ic_ebike_pair_d
            )
        } else {
            // 显示魔毯配对布局
            AppInfo.setVisibilityIfChanged(binding.ebikePairLayout, INVISIBLE)
            AppInfo.setVisibilityIfChanged(binding.pairingCarLayout, VISIBLE)
            // 魔毯图片使用 raw 资源
            val gifResource = R.raw.skate_bind_confirm
            // The raw resource is handed to ImageLoader rather than set with setImageResource.
            ImageLoader.getInstance().loadResource(context, gifResource, binding.pairConfirmImage)
        }
    }

    /**
     * 步骤监听设置
     */
    fun setOnNextStep(nextStep: OnNextStepListener) {
        // Needed before a dialog can open at step 0 or the success path can advance the step.
        this.onNextStepListener = nextStep
    }
}
