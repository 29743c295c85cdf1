/*
 * Shows a bottom sheet with one icon and two text lines that reflect a car-link progress state,
 * selected through setState with the string codes in the companion. The constructor applies the
 * theme and the initial state, and setState can be called again later to change the display in
 * place. The network loading state makes the icon blink, the two Bluetooth states rotate it, and
 * the failed state shows a static icon with an optional message. Animation objects are built once
 * and reused, are stopped on every state change and on dismiss, and can be switched off with
 * enableAnimation.
 */
package com.vallaren.cloud.modules.carmanager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkStateItemBinding
import com.vallaren.cloud.dialog.BaseBottomDialog
import com.vallaren.cloud.utils.CommonUtils
import config.ThemeManager

@SuppressLint("InflateParams")
class CarLinkStateDialog constructor(context: Context, state: String, errMessage: String? = null) :
        BaseBottomDialog(context) {

    companion object {
        const val STATE_NET_LOADING = "1"      // 网络通道配网中
        const val STATE_BLE_LOADING = "2"     // 蓝牙网络中
        const val STATE_FAILED = "3"           // 连接失败
        const val STATE_BLE_CONNECTING = "4"   // 连接ble中
    }

    /**
     * Created on first use and reused by later setState calls, so duration and repeat settings are
     * applied only once.
     */
    private var rotateAnimation: RotateAnimation? = null
    private var alphaAnimation: AlphaAnimation? = null
    private var animationEnabled: Boolean = true
    private val darkModeLazy: Boolean by lazy {
        ThemeManager.getInstance().isDark()
    }
    /**
     * This must be declared before init, which calls setState and touches the binding, because
     * initializers run in source order.
     */
    val binding: CarLinkStateItemBinding = CarLinkStateItemBinding.inflate(LayoutInflater.from(getContext()))
    private var canceledOnTouchOutside = true

    init {
        titleLayout.visibility = View.GONE
        subTitleView.visibility = View.GONE
        titleLine.visibility = View.GONE
        setContent(binding.root)
        setTouchOutsideCancelable(canceledOnTouchOutside)

        applyTheme()

        setState(state, errMessage)
    }

    private fun startBlinkAnimation(view: View) {
        if (!animationEnabled) {
            stopAnimations()
            return
        }
        if (alphaAnimation == null) {
            alphaAnimation = AlphaAnimation(0.1f, 1.0f)
            alphaAnimation?.duration = 800L
            alphaAnimation?.interpolator = LinearInterpolator()
            // 1000 repeats of 800 ms in REVERSE mode, fading from 0.1 to 1.0 and back, keep the
            // blink going for roughly 800 seconds unless it is stopped earlier.
            alphaAnimation?.repeatCount = 1000
            alphaAnimation?.repeatMode = Animation.REVERSE
        }
        view.startAnimation(alphaAnimation)
    }

    private fun stopAnimations() {
        alphaAnimation?.cancel()
        rotateAnimation?.cancel()
    }

    private fun startRotateAnimation(view: View) {
        if (!animationEnabled) {
            stopAnimations()
            return
        }
        if (rotateAnimation == null) {
            // The pivot sits at half the width and half the height of the view itself, so the icon
            // spins about its centre. RESTART with 1000 repeats of 800 ms gives about 800 seconds
            // of turning.
            rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation?.duration = 800L
            rotateAnimation?.interpolator = LinearInterpolator()
            rotateAnimation?.repeatCount = 1000
            rotateAnimation?.repeatMode = Animation.RESTART
        }
        view.startAnimation(rotateAnimation)
    }

    /**
     * Both animations are cancelled after the base dismiss, matching the stop done on each state
     * change.
     */
    override fun dismiss() {
        super.dismiss()
        stopAnimations()
    }

    fun setState(state: String, errMessage: String? = null) {
        // Stopping first means a switch from rotating to blinking, or to the failed state, never
        // leaves the old animation running. An unknown code stops the animation and leaves the
        // icon and texts as they were.
        stopAnimations()
        when (state) {
            STATE_NET_LOADING -> {
                val drawable: Drawable? = CommonUtils.getDrawable(context, R.drawable.ic_net_loading)
                // In dark mode the loading drawable is tinted white. A null drawable is still set,
                // which clears the icon.
                if (isDarkMode3() && drawable != null) {
                    drawable.setTint(CommonUtils.getColor(context, R.color.i_white))
                }
                binding.ivStateIcon.setImageDrawable(drawable)
                binding.tvStateName.text = context.getString(R.string.N_189_C_20) + "..."
                binding.tvStateHint.text = context.getString(R.string.Text_1712_L)
                startBlinkAnimation(binding.ivStateIcon)
            }
            STATE_BLE_LOADING -> {
                val drawable: Drawable? = CommonUtils.getDrawable(context, R.drawable.ic_ble_loading)
                if (isDarkMode3() && drawable != null) {
                    drawable.setTint(CommonUtils.getColor(context, R.color.i_white))
                }
                binding.ivStateIcon.setImageDrawable(drawable)
                binding.tvStateName.text = context.getString(R.string.N_189_C_20) + "..."
                binding.tvStateHint.text = context.getString(R.string.Text_1681_L)
                startRotateAnimation(binding.ivStateIcon)
            }
            STATE_FAILED -> {
                binding.ivStateIcon.setImageResource(R.mipmap.car_link_state_fail)
                binding.tvStateName.text = context.getString(R.string.Text_1213_C)
                // An empty or null errMessage falls back to the default failure hint.
                if (TextUtils.isEmpty(errMessage)) {
                    binding.tvStateHint.text = context.getString(R.string.Text_1871_L)
                } else {
                    binding.tvStateHint.text = errMessage
                }
            }
            STATE_BLE_CONNECTING -> {
                val drawable: Drawable? = CommonUtils.getDrawable(context, R.drawable.ic_ble_loading)
                if (isDarkMode3() && drawable != null) {
                    drawable.setTint(CommonUtils.getColor(context, R.color.i_white))
                }
                binding.ivStateIcon.setImageDrawable(drawable)
                binding.tvStateName.text = context.getString(R.string.Text_1913_L)
                binding.tvStateHint.text = context.getString(R.string.Text_1914_L)
                startRotateAnimation(binding.ivStateIcon)
            }
        }
    }

    private fun applyTheme() {
        // Only dark mode changes colours here; light mode keeps the layout's own colours.
        if (isDarkMode3()) {
            rootView.setBackgroundColor(CommonUtils.getColor(context, R.color.color_303133))
            binding.tvStateName.setTextColor(CommonUtils.getColor(context, R.color.i_white))
        }
    }

    /**
     * 判断是否为暗黑模式
     */
    private fun isDarkMode3(): Boolean {
        return darkModeLazy
    }


    fun setTouchOutsideCancelable(value: Boolean) {
        canceledOnTouchOutside = value
        setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    /**
     * Turning animation off stops any running one at once. Turning it back on starts nothing until
     * the next setState call.
     */
    fun enableAnimation(enable: Boolean) {
        animationEnabled = enable
        if (!enable) {
            stopAnimations()
        }
    }

}
