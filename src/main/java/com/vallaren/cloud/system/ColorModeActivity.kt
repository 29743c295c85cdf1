/*
 * Lets the user pick one of four color modes and returns the choice to the caller. `initViews`
 * takes a dark flag from the launching intent, recolors the screen when it is set, and marks the
 * stored mode with a check icon. Row clicks go through `onClick` into `selectMode`, which moves
 * the check and enables the title-bar right button only while the choice differs from the mode
 * loaded at start. The right button writes the choice to both `ThemeManager` and `AppSettings`,
 * returns it as the `data` extra with `RESULT_OK`, and closes the screen.
 */
package com.vallaren.cloud.system

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.ColorModeActivityBinding
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.AppInfo
import config.ThemeManager

class ColorModeActivity : BaseActivityNew(), View.OnClickListener {
    /**
     * Assigned in `createView`; any method that touches the views before that throws, because the
     * field is `lateinit`.
     */
    private lateinit var binding: ColorModeActivityBinding
    private var originalMode: String = ""
    private var selectedMode: String = ""
    /**
     * This starting value from `ThemeManager` is only a default; `initViews` replaces it with the
     * `_mode` intent extra when one is present.
     */
    private var isDarkMode: Boolean = ThemeManager.getInstance().isDark()

    override fun initViews() {
        super.initViews()
        setupTitleBar()
        initTitle()
        isDarkMode = intent.getBooleanExtra("_mode", isDarkMode)

        // There is no else branch, so when the flag is false the views keep the colors the layout
        // gives them.
        if (isDarkMode) {
            binding.rootContentView.setBackgroundColor(
                AppInfo.getColor(applicationContext, R.color.app_bg_dark)
            )
            binding.menuLayout.setBackgroundColor(AppInfo.getColor(applicationContext, R.color.l_black))
            val textColor = AppInfo.getColor(applicationContext, R.color.dark_text_color)
            binding.tvAutoMode.setTextColor(textColor)
            binding.tvLightMode.setTextColor(textColor)
            binding.tvDarkMode.setTextColor(textColor)
            binding.tvPhoneMode.setTextColor(textColor)

            val labelColor = Color.parseColor("#202020")
            binding.menuLayoutLine.setBackgroundColor(labelColor)

            val dividerColor = AppInfo.getColor(this, R.color.line_dark)
            binding.autoColorLayoutLine.setBackgroundColor(dividerColor)
            binding.lightColorLayoutLine.setBackgroundColor(dividerColor)
            binding.darkColorLayoutLine.setBackgroundColor(dividerColor)
            binding.phoneColorLayoutLine.setBackgroundColor(dividerColor)
        }

        // This is read before `selectMode` runs, so the first call compares the mode with itself
        // and leaves the right button disabled.
        originalMode = ThemeManager.getInstance().getColorMode()
        selectMode(originalMode)
    }

    private fun initTitle() {
        val title: String = getString(R.string.BT_25)
        setTitleBarRightText(title)
    }

    // Modes: "0" auto, "1" light, "2" dark, "3" follow the phone
    private fun selectMode(mode: String) {
        selectedMode = mode

        // For example, if the stored mode is "1", tapping dark ("2") enables the button, and
        // tapping light again disables it.
        if (mode != originalMode) {
            setTitleBarRightEnabled(true)
        } else {
            setTitleBarRightEnabled(false)
        }

        // The else branch covers "0" and any value not listed, so an unrecognized stored mode
        // shows the auto check.
        when (mode) {
            "1" -> {
                binding.ivAutoMode.setVisibility(View.INVISIBLE)
                binding.ivLightMode.setVisibility(View.VISIBLE)
                binding.ivDarkMode.setVisibility(View.INVISIBLE)
                binding.ivPhoneMode.setVisibility(View.INVISIBLE)
            }

            "2" -> {
                binding.ivAutoMode.setVisibility(View.INVISIBLE)
                binding.ivLightMode.setVisibility(View.INVISIBLE)
                binding.ivDarkMode.setVisibility(View.VISIBLE)
                binding.ivPhoneMode.setVisibility(View.INVISIBLE)
            }

            "3" -> {
                binding.ivAutoMode.setVisibility(View.INVISIBLE)
                binding.ivLightMode.setVisibility(View.INVISIBLE)
                binding.ivDarkMode.setVisibility(View.INVISIBLE)
                binding.ivPhoneMode.setVisibility(View.VISIBLE)
            }

            else -> {
                binding.ivAutoMode.setVisibility(View.VISIBLE)
                binding.ivLightMode.setVisibility(View.INVISIBLE)
                binding.ivDarkMode.setVisibility(View.INVISIBLE)
                binding.ivPhoneMode.setVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * The mode is saved to `ThemeManager` with the application context and also to `AppSettings`,
     * so both hold the same code; the caller reads it back from the `data` extra.
     */
    override fun onRightButtonClick(v: TextView?) {
        ThemeManager.getInstance().setColorMode(getApplicationContext(), selectedMode)
        AppSettings.setAppColorMode(selectedMode)

        val result = Intent()
        result.putExtra("data", selectedMode)
        setResult(RESULT_OK, result)
        finish()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.lightColorLayout.setOnClickListener(this)
        binding.darkColorLayout.setOnClickListener(this)
        binding.autoColorLayout.setOnClickListener(this)
        binding.phoneColorLayout.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.lightColorLayout.setOnClickListener(null)
        binding.darkColorLayout.setOnClickListener(null)
        binding.autoColorLayout.setOnClickListener(null)
        binding.phoneColorLayout.setOnClickListener(null)
    }

    override fun createView(): View? {
        binding = ColorModeActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getPageTitle(): String {
        return getString(R.string.E_265_C_24)
    }

    /**
     * Each row id maps to its mode code. A null view gives a null id and matches no branch, so the
     * click is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lightColorLayout -> selectMode("1")
            R.id.darkColorLayout -> selectMode("2")
            R.id.autoColorLayout -> selectMode("0")
            R.id.phoneColorLayout -> selectMode("3")
        }
    }
}
