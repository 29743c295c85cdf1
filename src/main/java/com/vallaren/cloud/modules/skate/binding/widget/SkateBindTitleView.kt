/*
 * Provides the title bar for the skate binding screens. Every constructor inflates the bar's
 * layout into this view, makes the back icon trigger the hosting activity's back dispatcher on
 * non-tablets, and sets the status-bar spacer to the status bar height. Callers then adjust the
 * bar through its public setters: a skip button behind a confirmation dialog, a close button that
 * reports through a callback, dark-theme colours, and a three-step progress row. The progress
 * row's visibility depends on carType, so setDeviceType must be called before setUploadingState or
 * setStepStatus for the e-bike checks to take effect.
 */
package com.vallaren.cloud.modules.skate.binding.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.DeviceType
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.databinding.SkateBindTitleViewBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.skate.binding.utils.SkateColors
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import config.ThemeManager

class SkateBindTitleView : ConstraintLayout {

    lateinit var binding: SkateBindTitleViewBinding
    /**
     * Device type string passed to DeviceType.isEBike. It is set only through setDeviceType or
     * direct assignment and starts empty.
     */
    var carType = ""

    /**
     * Used when the view is created from code. The four constructors differ only in the super call
     * and run the same setup.
     */
    constructor(context: Context) : super(context) {
        binding = SkateBindTitleViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.skate_bind_title_view, this, true)
        )
        // Back is ignored on tablets. It also does nothing if the view's context is not a
        // BaseActivityNew, for example a wrapped context.
        binding.skateBindTitleBack.setOnClickListener { view ->
            if (!CommonUtils.isTablet()) {
                val fmActivity = this@SkateBindTitleView.context
                if (fmActivity is BaseActivityNew) fmActivity.onBackPressedDispatcher.onBackPressed()
            }
        }
        // The spacer keeps its layout height when the reported status bar height is 0 or less.
        val statusH = DensityUtil.getStatusBarHeight(context)
        if (statusH > 0) {
            val params = binding.skateBindTitleStatusView.layoutParams
            params.height = statusH
            binding.skateBindTitleStatusView.layoutParams = params
        }
    }

    /**
     * Used when the view is inflated from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = SkateBindTitleViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.skate_bind_title_view, this, true)
        )
        binding.skateBindTitleBack.setOnClickListener { view ->
            if (!CommonUtils.isTablet()) {
                val fmActivity = this@SkateBindTitleView.context
                if (fmActivity is BaseActivityNew) fmActivity.onBackPressedDispatcher.onBackPressed()
            }
        }
        val statusH = DensityUtil.getStatusBarHeight(context)
        if (statusH > 0) {
            val params = binding.skateBindTitleStatusView.layoutParams
            params.height = statusH
            binding.skateBindTitleStatusView.layoutParams = params
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = SkateBindTitleViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.skate_bind_title_view, this, true)
        )
        binding.skateBindTitleBack.setOnClickListener { view ->
            if (!CommonUtils.isTablet()) {
                val fmActivity = this@SkateBindTitleView.context
                if (fmActivity is BaseActivityNew) fmActivity.onBackPressedDispatcher.onBackPressed()
            }
        }
        val statusH = DensityUtil.getStatusBarHeight(context)
        if (statusH > 0) {
            val params = binding.skateBindTitleStatusView.layoutParams
            params.height = statusH
            binding.skateBindTitleStatusView.layoutParams = params
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        binding = SkateBindTitleViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.skate_bind_title_view, this, true)
        )
        binding.skateBindTitleBack.setOnClickListener { view ->
            if (!CommonUtils.isTablet()) {
                val fmActivity = this@SkateBindTitleView.context
                if (fmActivity is BaseActivityNew) fmActivity.onBackPressedDispatcher.onBackPressed()
            }
        }
        val statusH = DensityUtil.getStatusBarHeight(context)
        if (statusH > 0) {
            val params = binding.skateBindTitleStatusView.layoutParams
            params.height = statusH
            binding.skateBindTitleStatusView.layoutParams = params
        }
    }

    fun hideLeftButton() {
        // Hides the skateBindAllView group and leaves the other parts of the bar untouched.
        CommonUtils.setVisibilityIfChanged(binding.skateBindAllView, View.GONE)
    }

    /**
     * Exposes the right-hand text view so callers can set its text, visibility or clicks
     * themselves.
     */
    fun getRightText(): TextView {
        return binding.skateBindTitleRightText
    }

    fun setRightButton(
        show: Boolean,
        source: Action? = null
    ) {

        // Builds a new dialog on every tap. The left button runs source when one was given, and
        // the right button dismisses the dialog.
        fun showConfirmDialog(view: View) {
            val dialog = TwoButtonMsgDialog(context)
            dialog.setTitle(R.string.Text_1321_L)
            dialog.setMessageText(R.string.Text_1322_L)
            dialog.setLeftText(R.string.BT_04)
            dialog.setRightText(R.string.Text_1323_L)
            dialog.setButtonListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(v: View?) {
                    source?.run()
                }

                override fun onRightClick(v: View?) {
                    dialog.dismiss()
                }
            })
            // Any exception thrown while showing the dialog is logged and dropped, so the skip tap
            // does not propagate it.
            try {
                dialog.show()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
        }

        if (!show) {
            // Hiding the skip button leaves any earlier click listener in place; it only stops
            // being reachable.
            CommonUtils.setVisibilityIfChanged(binding.skateBindSkip, View.GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.skateBindSkip, View.VISIBLE)
            binding.skateBindSkip.setOnClickListener {
                showConfirmDialog(it)
            }
        }

    }

    /**
     * Turns the back icon into a close icon chosen by the current theme, hides the step row, and
     * replaces the constructor's back listener. After this call, a tap no longer goes back and
     * only calls uploadSuccessStatus with true.
     */
    fun setCloseButton(uploadSuccessStatus: (upload: Boolean) -> Unit) {

        fun invokeStatusCallback(view: View) {
            uploadSuccessStatus.invoke(true)
        }

        CommonUtils.setVisibilityIfChanged(binding.skateBindTitleBack, View.VISIBLE)
        binding.skateBindTitleBack.setImageResource(if (ThemeManager.getInstance().isLight) R.mipmap.icon_close_grey2 else R.mipmap.icon_close_white)
        CommonUtils.setVisibilityIfChanged(
            binding.skateBindStep,
            View.GONE
        )
        binding.skateBindTitleBack.setOnClickListener {
            invokeStatusCallback(it)
        }
    }

    fun setDarkTheme() {
        // Applies fixed dark colours regardless of ThemeManager, so it should be called after any
        // theme-based setup it is meant to override.
        binding.skateBindTitleBack.setImageResource(R.mipmap.skate_bind_title_back_dark)
        binding.skateBindTitleStatusView.setBackgroundColor(
            CommonUtils.getColor(
                context,
                R.color.color_222222
            )
        )
        binding.skateBindSkip.setTextColor(SkateColors.getDarkTextColor(context))
        binding.skateBindTitleRightText.setTextColor(CommonUtils.getColor(context, R.color.white))
    }

    fun setUploadingState(isUploading: Boolean) {
        // For non-e-bike types the back icon becomes INVISIBLE rather than GONE, so it keeps its
        // space in the bar. For e-bikes it is left as it was.
        if (!DeviceType.isEBike(carType))
            CommonUtils.setVisibilityIfChanged(binding.skateBindTitleBack, View.INVISIBLE)
        // Uploading marks the last step, index 2, as in progress. Ending the upload hides the step
        // row for every device type.
        if (isUploading) {
            if (!DeviceType.isEBike(carType))
              CommonUtils.setVisibilityIfChanged(binding.skateBindStep, View.VISIBLE)
            setStepStatus(2)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.skateBindStep, View.GONE)
        }
    }

    /**
     * @param status index of the step in progress: 0, 1 or 2
     */
    fun setStepStatus(status: Int) {
        // For e-bikes the row is not made visible here, but its icons are still updated.
        if (!DeviceType.isEBike(carType))
            CommonUtils.setVisibilityIfChanged(binding.skateBindStep, View.VISIBLE)
        when (status) {
            0 -> {
                binding.skateBindRed1.setImageResource(R.mipmap.skate_title_red_icon)
                binding.skateBindRed2.setImageResource(R.mipmap.skate_title_grey_icon)
                binding.skateBindRed3.setImageResource(R.mipmap.skate_title_grey_icon)
            }

            1 -> {
                binding.skateBindRed1.setImageResource(R.mipmap.skate_title_complete_icon)
                binding.skateBindRed2.setImageResource(R.mipmap.skate_title_red_icon)
                binding.skateBindRed3.setImageResource(R.mipmap.skate_title_grey_icon)
                binding.skateBindLine1.setBackgroundResource(if (ThemeManager.getInstance().isLight) R.color.black else R.color.white)
            }

            2 -> {
                binding.skateBindRed1.setImageResource(R.mipmap.skate_title_complete_icon)
                binding.skateBindRed2.setImageResource(R.mipmap.skate_title_complete_icon)
                binding.skateBindRed3.setImageResource(R.mipmap.skate_title_red_icon)
                binding.skateBindLine1.setBackgroundResource(if (ThemeManager.getInstance().isLight) R.color.black else R.color.white)
                binding.skateBindLine2.setBackgroundResource(if (ThemeManager.getInstance().isLight) R.color.black else R.color.white)
            }
        }

    }

    fun setDeviceType(deviceType: String) {
        this.carType = deviceType
    }


}
