/*
 * A single-choice screen with three options. W0 stands for index 2, K0 for index 1 and k0 for
 * index 3. initViews reads the incoming "index" into both initialIndex and selectedIndex and puts
 * the check icon on the matching option. Each click moves the icon and updates selectedIndex. On
 * back, handleBackPressed compares the two values to decide whether to return a result. The
 * companion start method launches the screen for a result.
 */
package com.vallaren.cloud.modules.tempCtl

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TempCtlAppointmentDeviceActivityBinding
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils

/**
 * 温控预约设备选择：三个选项中选其一，选中项变化时通过 "index" 返回结果。
 * 传入 "from" 为 true 时隐藏 K0 选项。
 */
class TempCtlAppointmentDeviceActivity : BaseActivityNew() {

    private lateinit var binding: TempCtlAppointmentDeviceActivityBinding

    /**
     * Becomes true only in setupViews, and initViews passes its current value to applyDarkMode.
     */
    private var viewReady = false
    /**
     * The value received at launch, kept so that back navigation can tell whether the user changed
     * the choice.
     */
    private var initialIndex = 0
    /**
     * 1 means K0, 2 means W0 and 3 means k0.
     */
    private var selectedIndex = 0

    /**
     * Created lazily on first use, and the same instance is then moved between the three options.
     */
    private val checkedDrawable: Drawable? by lazy {
        createCheckedDrawable(this)
    }

    /**
     * 选中的Drawable
     */
    private fun createCheckedDrawable(activity: TempCtlAppointmentDeviceActivity): Drawable? {
        val checkedDrawable = CommonUtils.getDrawable(activity, R.drawable.ic_checked)
        // Bounds are set explicitly because setCompoundDrawablesRelative uses the drawable's
        // existing bounds, giving a 23dp square icon.
        val size = DensityUtils.dpToPx(activity, 23f)
        checkedDrawable?.setBounds(0, 0, size, size)
        return checkedDrawable
    }

    override fun initListeners() {
        // The handler names do not follow the indices: W0 selects 2, K0 selects 1 and k0 selects
        // 3.
        binding.W0.setOnClickListener(this::onOption2Click)
        binding.K0.setOnClickListener(this::onOption1Click)
        binding.k0.setOnClickListener(this::onOption3Click)
    }

    private fun onOption2Click(v: View) {
        // Each handler clears the other two icons so that at most one option shows the check.
        binding.W0.setCompoundDrawablesRelative(null, null, checkedDrawable, null)
        binding.K0.setCompoundDrawablesRelative(null, null, null, null)
        binding.k0.setCompoundDrawablesRelative(null, null, null, null)
        selectedIndex = 2
    }

    private fun onOption1Click(v: View) {
        binding.W0.setCompoundDrawablesRelative(null, null, null, null)
        binding.K0.setCompoundDrawablesRelative(null, null, checkedDrawable, null)
        binding.k0.setCompoundDrawablesRelative(null, null, null, null)
        selectedIndex = 1
    }

    private fun onOption3Click(v: View) {
        binding.W0.setCompoundDrawablesRelative(null, null, null, null)
        binding.K0.setCompoundDrawablesRelative(null, null, null, null)
        binding.k0.setCompoundDrawablesRelative(null, null, checkedDrawable, null)
        selectedIndex = 3
    }

    override fun clearListeners() {
        binding.W0.setOnClickListener(null)
        binding.K0.setOnClickListener(null)
        binding.k0.setOnClickListener(null)
    }

    override fun createContentView(): View {
        binding = TempCtlAppointmentDeviceActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_3957_L)
    }

    override fun handleBackPressed(): Boolean {
        // For example, opened with 2, the user taps K0 and back returns index 1. If the user taps
        // K0 and then W0, no result is set, so the caller receives the activity's default canceled
        // result.
        if (initialIndex != selectedIndex) {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("index", selectedIndex)
            })
        }
        return super.handleBackPressed()
    }

    override fun onNavigateBack(v: View?) {
        // Routes the title-bar back action through the same dispatcher as the system back key.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun setupViews() {
        viewReady = true
        binding.root.setBackgroundResource(R.color.app_bg_dark)
        binding.W0.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.K0.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.k0.setBackgroundResource(R.drawable.rect_303133_r10)
        val color = ColorUtils.instance.getColor(R.color.i_white)
        binding.W0.setTextColor(color)
        binding.K0.setTextColor(color)
        binding.k0.setTextColor(color)
    }

    override fun initViews() {
        super.initViews()
        applyDarkMode(viewReady)
        setupTitleBar()

        // A missing extra defaults to 2, so W0 starts checked.
        initialIndex = intent.getIntExtra("index", 2)
        selectedIndex = initialIndex
        if (intent.getBooleanExtra("from", false)) {
            CommonUtils.setVisible(binding.K0, false)
        }
        // Any other value leaves every option unchecked until a tap.
        when (initialIndex) {
            1 -> binding.K0.setCompoundDrawablesRelative(null, null, checkedDrawable, null)
            2 -> binding.W0.setCompoundDrawablesRelative(null, null, checkedDrawable, null)
            3 -> binding.k0.setCompoundDrawablesRelative(null, null, checkedDrawable, null)
        }
    }

    companion object {
        /**
         * 启动
         */
        fun start(activity: Activity,
                  index: Int,
                  requestCode: Int,
                  from: Boolean = false
        ) {
            activity.startActivityForResult(Intent(activity, TempCtlAppointmentDeviceActivity::class.java).apply {
                putExtra("index", index)
                // "from" is written only when true, and a missing extra reads as false in
                // initViews.
                if (from) {
                    putExtra("from", true)
                }
            }, requestCode)
        }
    }

}
