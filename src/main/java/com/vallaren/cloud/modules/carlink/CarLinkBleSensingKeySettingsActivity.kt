/*
 * Lets the user pick one of three key modes, held as the string codes "2", "3" and "4", and
 * reports a changed pick back to the caller. initViews reads the starting code from the launching
 * intent. selectBleSensingType keeps the three rows' chosen marks and selectedType in step.
 * finishWithResult compares selectedType with initialType to decide whether to set a RESULT_OK
 * result that carries the new code. Back press, the left title button and a matching OK activity
 * result all go through finishWithResult.
 */
package com.vallaren.cloud.modules.carlink

import android.app.Activity
import android.content.Intent
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.CarLinkSettingBleSensingActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import config.ThemeManager

class CarLinkBleSensingKeySettingsActivity : BaseActivityNew(), View.OnClickListener {

    private val logTag: String = "CarBleSensingKeySettingsActivityTag"
    private lateinit  var binding: CarLinkSettingBleSensingActivityBinding
    private var sn = ""
    private val requestCode: Int = 100
    /**
     * initialType holds the code the screen opened with. A result is only produced when
     * selectedType ends up different from it.
     */
    private var initialType: String = "2"
    private var selectedType: String = "2"

    override fun removeListeners() {
        super.removeListeners()
        binding.remoteCtrlKey.setOnClickListener(null)
        binding.phoneBleKey.setOnClickListener(null)
        binding.remoteCtrlAndPhoneBleKey.setOnClickListener(null)
    }

    override fun addListeners() {
        super.addListeners()
        binding.remoteCtrlKey.setOnClickListener(this)
        binding.phoneBleKey.setOnClickListener(this)
        binding.remoteCtrlAndPhoneBleKey.setOnClickListener(this)
    }

    override fun handleBackPressed(): Boolean {
        // Passes false so finish is not called here; the result is set before the base back
        // handling runs.
        finishWithResult(false)
        return super.handleBackPressed()
    }

    override fun onLeftButtonClick(v: View?) {
        // Passes true, so any changed code is set as the result and the activity then finishes.
        finishWithResult(true)
    }

    override fun createContentView(): View {
        binding = CarLinkSettingBleSensingActivityBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun getTitleText(): String {
        return getString(R.string.Text_1706_L)
    }

    /**
     * 处理页面返回事件
     */
    private fun finishWithResult(isFinish :Boolean) {
        // For example, opened with "2" and the user picks "3", the caller gets bleSensingType "3"
        // with RESULT_OK. Picking "3" and then "2" again sets no result at all.
        if (selectedType != initialType) {
            val intent = Intent()
            intent.putExtra("bleSensingType", selectedType)
            setResult(Activity.RESULT_OK, intent)
        }
        if (isFinish) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed: only an OK result for request code 100 closes this screen, and
        // it passes on the current pick.
        if (resultCode == Activity.RESULT_OK && this.requestCode == requestCode) {
            finishWithResult(true)
        }
    }

    /**
     * 选择蓝牙选项
     */
    private fun selectBleSensingType(type: String, sendSettings: Boolean) {
        // Any code other than the three known ones returns at once, so no row mark changes and
        // selectedType keeps its value.
        when (type) {
            // remote control key only
            "2" -> {
                binding.remoteCtrlKey.setChoosed(true)
                binding.phoneBleKey.setChoosed(false)
                binding.remoteCtrlAndPhoneBleKey.setChoosed(false)
            }

            // phone bluetooth key only
            "3" -> {
                binding.remoteCtrlKey.setChoosed(false)
                binding.phoneBleKey.setChoosed(true)
                binding.remoteCtrlAndPhoneBleKey.setChoosed(false)
            }

            // remote control key and phone bluetooth key
            "4" -> {
                binding.remoteCtrlKey.setChoosed(false)
                binding.phoneBleKey.setChoosed(false)
                binding.remoteCtrlAndPhoneBleKey.setChoosed(true)
            }
            else -> return
        }

        // This runs after the when, so only a recognised code ever reaches selectedType.
        selectedType = type
    }

    override fun onClick(view: View?) {
        view ?: return
        // On a tablet every click is ignored, so the opening choice cannot change there.
        if (CommonUtils.isTablet()) {
            return
        }
        when (view.id) {
            R.id.remoteCtrlKey -> {
                selectBleSensingType("2", true)
            }
            R.id.phoneBleKey -> {
                selectBleSensingType("3", true)
            }
            R.id.remoteCtrlAndPhoneBleKey -> {
                // The combined mode is only applied in the confirm callback. Until that runs, the
                // earlier choice stays marked and stored.
                val dialog = OneButtonMsgDialog(this).apply {
                    setTitleVisibility(View.GONE)
                    setMessageText(R.string.Text_1147_L)
                    setConfirmButtonText(R.string.Text_1133_L)
                    setConfirmCallback {
                        selectBleSensingType("4", true)
                    }
                }
                dialog.show()
            }
            else -> {}
        }
    }

    override fun initViews() {
        super.initViews()
        initStatusBar()
        sn = intent.getStringExtra("sn").orEmpty()
        // A missing extra gives "", which matches no case. No row is then marked, and both types
        // stay "" unless the user picks a row.
        initialType = intent.getStringExtra("bleSensingType").orEmpty()
        binding.remoteCtrlKey.setText(R.string.Text_1229_C)
        binding.phoneBleKey.setText(R.string.Text_1230_C)
        binding.remoteCtrlAndPhoneBleKey.setText(R.string.Text_1231_C)
        binding.remoteCtrlAndPhoneBleKey.setBottomLineVisible(false)
        CommonUtils.setVisibilityIfChanged(binding.remoteCtrlKey.descTextView, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.phoneBleKey.descTextView, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.remoteCtrlAndPhoneBleKey.descTextView, View.GONE)
        // Setting selectedType here keeps it equal to initialType even when the code is unknown,
        // so opening and leaving without a pick sets no result.
        selectedType = initialType
        NiuLog.debug(logTag, "initView   $selectedType")
        selectBleSensingType(initialType, false)
        val isDarkTheme = ThemeManager.getInstance().isDarkTheme()
        applyDarkMode(isDarkTheme)
        if (isDarkTheme) {
            binding.root.setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.app_bg_dark))
            // The dark drawables keep the top, middle and bottom corner shapes that match each
            // row's place in the list.
            binding.remoteCtrlKey.setBackgroundResource(R.drawable.button_layout_bg_selector_corner_top_d)
            binding.phoneBleKey.setBackgroundResource(R.drawable.button_layout_bg_selector_d)
            binding.remoteCtrlAndPhoneBleKey.setBackgroundResource(R.drawable.button_layout_bg_selector_corner_bottom_d)
            binding.remoteCtrlKey.applyTheme(false)
            binding.phoneBleKey.applyTheme(false)
            binding.remoteCtrlAndPhoneBleKey.applyTheme(false)
        }
    }
}
