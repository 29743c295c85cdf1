/*
 * Lets the user choose one of three distance-sensing key modes, coded "2", "3" and "4", and hands
 * the choice back to the caller as an activity result. The starting mode comes from the
 * "bleSensingType" extra. selectSensingType updates the check marks and the description text and
 * records the mode. A tap on an option finishes the screen at once, and the combined option first
 * needs confirmation in a dialog. Each exit path (tap, back, navigation) goes through
 * setResultIfChanged, which returns RESULT_OK with the new mode only when it differs from the
 * starting one.
 */
package com.vallaren.cloud.modules.carble

import android.app.Activity
import android.content.Intent
import android.view.View
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.databinding.CarBleSensingKeySettingActivityBinding
import com.vallaren.cloud.dialog.MessageDialog
import com.vallaren.cloud.config.UrlConfig
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
class CarBleSensingKeySettingsActivity : BaseActivityNew(), View.OnClickListener {

    private val pageLogTag = "CarBleSensingKeySettingsActivityTag"
    private lateinit var binding: CarBleSensingKeySettingActivityBinding
    private var darkMode = false
    private var serialNumber: String = ""
    /**
     * Value the screen was opened with and the baseline for change detection. initViews replaces
     * this default with the extra, or "" when the extra is absent.
     */
    private var initialSensingType: String = "2"
    /**
     * Latest mode shown as selected. setResultIfChanged returns it to the caller.
     */
    private var currentSensingType: String = "2"

    override fun clearClickListeners() {
        super.clearClickListeners()
        binding.remoteCtrlKey.setOnClickListener(null)
        binding.phoneBleKey.setOnClickListener(null)
        binding.remoteCtrlAndPhoneBleKey.setOnClickListener(null)
        binding.bleSensingHelpTv.setOnClickListener(null)
    }

    override fun createContentView(): View {
        prepareContentView()
        // lateinit, so it is assigned here before initViews, bindListeners or clearClickListeners
        // touch it.
        binding = CarBleSensingKeySettingActivityBinding.inflate(layoutInflater)
        return binding.getRoot()
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1421_C)
    }

    override fun initViews() {
        super.initViews()
        darkMode = intent.getBooleanExtra("extra_mode", ThemeManager.AccountHolder.getInstance().isDarkMode())
        serialNumber = intent.getStringExtra("sn")?:""
        // A missing extra gives "", which selectSensingType ignores, so no option shows as checked
        // and the current mode also stays "".
        initialSensingType = intent.getStringExtra("bleSensingType")?:""//初始蓝牙Sensing选项
        binding.remoteCtrlKey.setText(R.string.Text_1229_C)//遥控器距离感应
        binding.phoneBleKey.setText(R.string.Text_1230_C)//手机蓝牙距离感应
        binding.remoteCtrlAndPhoneBleKey.setText(R.string.Text_1231_C)//遥控器+手机蓝牙距离感应
        //隐藏各选项的描述
        ViewUtils.setVisibility(binding.remoteCtrlKey.descTextView, View.GONE)
        ViewUtils.setVisibility(binding.phoneBleKey.descTextView, View.GONE)
        ViewUtils.setVisibility(binding.remoteCtrlAndPhoneBleKey.descTextView, View.GONE)
        binding.remoteCtrlKey.setIcon(R.mipmap.icon_choose_small_blue)
        binding.phoneBleKey.setIcon(R.mipmap.icon_choose_small_blue)
        binding.remoteCtrlAndPhoneBleKey.setIcon(R.mipmap.icon_choose_small_blue)

        // Current is set equal to initial before the first selection, so opening the page alone
        // never counts as a change.
        currentSensingType = initialSensingType
        Logger.log(pageLogTag, "initView   $currentSensingType")
        // toReturn is false here, so the first display neither sets a result nor finishes.
        selectSensingType(initialSensingType, false)
        if (darkMode) {
            val applicationContext = applicationContext;
            val dgColor = ViewUtils.getColor(applicationContext, R.color.color_222222)
            val titleColor = ViewUtils.getColor(applicationContext, R.color.dark_text_color)
            binding.contentLayout.setBackgroundColor(dgColor)
            binding.titleTv.setTextColor(titleColor)
            binding.headerLayout.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_222222))

            binding.remoteCtrlKey.setBackgroundResource(R.drawable.button_layout_bg_selector_d)
            binding.remoteCtrlKey.topTextView.setTextColor(titleColor)
            binding.phoneBleKey.setBackgroundResource(R.drawable.button_layout_bg_selector_d)
            binding.phoneBleKey.topTextView.setTextColor(titleColor)
            binding.remoteCtrlAndPhoneBleKey.setBackgroundResource(R.drawable.button_layout_bg_selector_d)
            binding.remoteCtrlAndPhoneBleKey.topTextView.setTextColor(titleColor)
            binding.firstDivider.setBackgroundColor(dgColor)
            binding.secondDivider.setBackgroundColor(dgColor)
        }
    }

    override fun onNavigationClick(view: View?) {
        // The result is set before the superclass handles navigation, because an activity result
        // only reaches the caller if it is set before the activity finishes.
        setResultIfChanged()
        super.onNavigationClick(view)
    }


    override fun bindListeners() {
        super.bindListeners()
        binding.remoteCtrlKey.setOnClickListener(this)
        binding.phoneBleKey.setOnClickListener(this)
        binding.remoteCtrlAndPhoneBleKey.setOnClickListener(this)
        binding.bleSensingHelpTv.setOnClickListener(this)
    }

    override fun onBackPressed() {
        setResultIfChanged()
        super.onBackPressed()
    }

    /**
     * Example: opened with "2", the user taps the phone option, current becomes "3", and RESULT_OK
     * carries "3". Re-tapping "2" when the screen was opened with "2" sets nothing, so the caller
     * receives whatever result was already in place.
     */
    private fun setResultIfChanged() {
        if (currentSensingType != initialSensingType) {
            val intent = Intent()
            intent.putExtra("bleSensingType", currentSensingType)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    override fun onClick(v: View?) {
        if (v == null || ViewUtils.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.remoteCtrlKey -> {
                selectSensingType("2")
            }
            R.id.phoneBleKey -> {
                selectSensingType("3")
            }
            R.id.remoteCtrlAndPhoneBleKey -> {
                // The combined mode is applied only when the dialog is confirmed. Dismissing the
                // dialog keeps the earlier choice and leaves the page open.
                val messageDialog = MessageDialog(this)
                messageDialog.setTitleVisibility(View.GONE)
                messageDialog.setMessage(R.string.Text_1147_L)
                messageDialog.setConfirmText(R.string.Text_1133_L)
                messageDialog.setOnConfirmClickListener {
                    selectSensingType("4")
                }
                messageDialog.show()
            }

            R.id.bleSensingHelpTv -> {
                // Opens the help document found under the "DistanceSensingHelpDoc" URL key, with a
                // localized page title.
                Navigator.openWebPage(applicationContext, UrlConfig.getUrl("DistanceSensingHelpDoc"), resources.getString(R.string.Text_1428_L))
            }
        }
    }

    /**
     * Any type other than "2", "3" or "4" returns before currentSensingType changes, so an unknown
     * value never becomes current. Taps use the default toReturn, which writes the result and
     * closes the page.
     */
    private fun selectSensingType(type: String, toReturn: Boolean = true) {
        when (type) {
            "2" -> {
                binding.remoteCtrlKey.setChoosed(true)
                binding.phoneBleKey.setChoosed(false)
                binding.remoteCtrlAndPhoneBleKey.setChoosed(false)
                binding.sensingDescTv.setText(R.string.Text_1256_L)
            }
            "3" -> {
                binding.remoteCtrlKey.setChoosed(false)
                binding.phoneBleKey.setChoosed(true)
                binding.remoteCtrlAndPhoneBleKey.setChoosed(false)
                binding.sensingDescTv.setText(R.string.Text_1257_L)
            }
            "4" -> {
                binding.remoteCtrlKey.setChoosed(false)
                binding.phoneBleKey.setChoosed(false)
                binding.remoteCtrlAndPhoneBleKey.setChoosed(true)
                binding.sensingDescTv.setText(R.string.Text_1258_L)
            }
            else -> return
        }
        // Recorded only after the views are updated, so the value returned always matches the
        // option shown as checked.
        currentSensingType = type
        if (toReturn) {
            setResultIfChanged()
            finish()
        }
    }
}
