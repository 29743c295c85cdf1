/*
 * Lets the user pick one of two options, indexed 0 and 1, marking the chosen one with a check
 * icon. The starting index comes from the "index" extra, and clicks update `selectedIndex` and the
 * icons. On back, a `RESULT_OK` with the new "index" is set only if the selection differs from the
 * starting one.
 */
package com.vallaren.cloud.modules.tempCtl

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TempCtlAppointmentMethodActivityBinding
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil

/**
 * 温控预约方案界面
 *
 */
class TempCtlAppointmentMethodActivity : BaseActivityNew() {
    companion object {
        fun start(
            activity: Activity,
            index: Int,
            requestCode: Int
        ) {
            val intent = Intent(activity, TempCtlAppointmentMethodActivity::class.java)
            intent.putExtra("index", index)
            activity.startActivityForResult(intent, requestCode)
        }
    }


    private lateinit var binding: TempCtlAppointmentMethodActivityBinding

    private var initialIndex: Int = 0
    private var selectedIndex: Int = 0

    private var darkMode = false

    /**
     * Bounds of 23dp are set here because `setCompoundDrawablesRelative` draws with the drawable's
     * existing bounds; it is created once and shared by both options.
     */
    private val checkedDrawable: Drawable? by lazy {
        val resId = R.drawable.ic_checked
        val drawable = CommonUtils.getDrawable(
            this@TempCtlAppointmentMethodActivity,
            resId
        )
        val size = DensityUtil.dpToPx(this@TempCtlAppointmentMethodActivity, 23f)
        drawable?.setBounds(0, 0, size, size)
        drawable
    }

    override fun createContentView(): View? {
        binding = TempCtlAppointmentMethodActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_3926_L)
    }

    override fun bindListeners() {
        // Each click also clears the other option's icon, so only one check is ever shown.
        binding.indexOneOption.setOnClickListener {
            binding.indexOneOption.setCompoundDrawablesRelative(null, null, checkedDrawable, null)
            binding.indexZeroOption.setCompoundDrawablesRelative(null, null, null, null)
            selectedIndex = 1
        }

        binding.indexZeroOption.setOnClickListener {
            binding.indexOneOption.setCompoundDrawablesRelative(null, null, null, null)
            binding.indexZeroOption.setCompoundDrawablesRelative(null, null, checkedDrawable, null)
            selectedIndex = 0
        }
    }

    /**
     * Clears the click listeners that `bindListeners` set.
     */
    override fun removeEventListeners() {
        binding.indexOneOption.setOnClickListener(null)
        binding.indexZeroOption.setOnClickListener(null)
    }

    override fun handleBackPressed(): Boolean {
        // For example, starting at 1 and tapping 0 returns index 0; tapping back to 1 sets no
        // result.
        if (initialIndex != selectedIndex) {
            val intent = Intent()
            intent.putExtra("index", selectedIndex)
            setResult(Activity.RESULT_OK, intent)
        }
        return super.handleBackPressed()
    }

    override fun applyDarkMode() {
        darkMode = true
        binding.root.setBackgroundResource(R.color.app_bg_dark)
        binding.indexOneOption.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.indexZeroOption.setBackgroundResource(R.drawable.rect_303133_r10)
        val color = ColorUtils.instance.getColor(R.color.i_white)
        binding.indexOneOption.setTextColor(color)
        binding.indexZeroOption.setTextColor(color)
    }

    override fun initData() {
        super.initData()
        setDarkStyle(darkMode)
        setupTitleBar()

        // Defaults to 1 when the extra is missing; any value other than 1 checks the zero option.
        initialIndex = intent.getIntExtra("index", 1)
        selectedIndex = initialIndex
        if (initialIndex == 1) {
            binding.indexOneOption.setCompoundDrawablesRelative(null, null, checkedDrawable, null)
        } else {
            binding.indexZeroOption.setCompoundDrawablesRelative(null, null, checkedDrawable, null)
        }
    }

    override fun onLeftIconClick(v: View?) {
        // Sends the title-bar back through the same dispatcher as the system back.
        onBackPressedDispatcher.onBackPressed()
    }

}
