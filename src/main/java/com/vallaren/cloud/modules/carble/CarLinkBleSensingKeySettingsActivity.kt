/*
 * Lets the user pick one of three distance-sensing key modes, coded "2", "3" and "4", and sends
 * the choice back to the screen that opened it. initViews reads the starting mode from the launch
 * intent, copies it into currentSensingType and marks the matching row. Row taps in onClick go
 * through selectSensingType, which updates both the check marks and currentSensingType; mode "4"
 * is applied only after a MessageDialog is confirmed. Leaving through the navigation button, the
 * back press or a RESULT_OK reply to request code 100 goes through setResultAndFinish, which
 * returns the mode only if it differs from the starting one.
 */
package com.vallaren.cloud.modules.carble

import android.app.Activity
import android.content.Intent
import android.view.View
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.CarLinkSettingBleSensingActivityBinding
import config.ThemeManager
import com.vallaren.cloud.dialog.MessageDialog
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.config.UrlConfig

/**
 * 蓝牙距离感应钥匙设置页
 */
class CarLinkBleSensingKeySettingsActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * Assigned in createContentView; initViews and the listener methods all read it, so they must
     * run after inflation.
     */
    private lateinit var binding: CarLinkSettingBleSensingActivityBinding

    private val logTag: String = "CarBleSensingKeySettingsActivityTag"
    /**
     * Request code that onActivityResult matches; a RESULT_OK reply with it closes this screen.
     */
    private val bleSettingRequestCode = 100

    private var deviceSn = ""

    /**
     * 初始距离蓝牙设置状态
     */
    private var initialSensingType = "2"

    /**
     * 当前距离蓝牙设置状态
     */
    private var currentSensingType = "2"

    private var hasPendingChange = false

    /**
     * 设置距离感应结果，按需关闭页面
     */
    private fun setResultAndFinish(callFinish: Boolean = true) {
        // When the mode is unchanged, no result is set, so the caller gets the activity's default
        // result. Example: opened with "2", the user taps the phone key, so "3" != "2" and
        // RESULT_OK carries bleSensingType "3".
        if (currentSensingType != initialSensingType) {
            val intent = Intent()
            intent.putExtra("bleSensingType", currentSensingType)
            setResult(Activity.RESULT_OK, intent)
        }
        // onBackPressed passes false because super.onBackPressed then finishes the activity
        // itself.
        if (callFinish) {
            finish()
        }
    }

    /**
     * 弹框确认
     */
    private fun onDialogConfirm(view: View) {
        // The dialog's view is ignored; confirming applies mode "4" through the same path as a
        // direct row tap.
        selectSensingType("4")
    }

    /**
     * 选择距离控制状态
     */
    private fun selectSensingType(type: String, toReturn: Boolean = true) {
        // A known code leaves exactly one row checked. Any other code, including "" from a missing
        // extra, returns before touching the rows or currentSensingType.
        when (type) {
            "2" -> {
                binding.remoteCtrlKey.setChoosed(true)
                binding.phoneBleKey.setChoosed(false)
                binding.remoteCtrlAndPhoneBleKey.setChoosed(false)
            }
            "3" -> {
                binding.remoteCtrlKey.setChoosed(false)
                binding.phoneBleKey.setChoosed(true)
                binding.remoteCtrlAndPhoneBleKey.setChoosed(false)
            }
            "4" -> {
                binding.remoteCtrlKey.setChoosed(false)
                binding.phoneBleKey.setChoosed(false)
                binding.remoteCtrlAndPhoneBleKey.setChoosed(true)
            }
            else -> return
        }
        currentSensingType = type
    }

    override fun unbindClickListeners() {
        super.unbindClickListeners()
        binding.remoteCtrlKey.setOnClickListener(null)
        binding.phoneBleKey.setOnClickListener(null)
        binding.remoteCtrlAndPhoneBleKey.setOnClickListener(null)
    }

    override fun createContentView(): View {
        initStatusBar()
        binding = CarLinkSettingBleSensingActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1706_L)
    }

    override fun initViews() {
        super.initViews()

        deviceSn = intent.getStringExtra("sn") ?: ""

        // A missing extra gives "", which selectSensingType ignores, so no row starts checked and
        // currentSensingType stays "" until the user picks a mode.
        initialSensingType = intent.getStringExtra("bleSensingType") ?: ""

        binding.remoteCtrlKey.setText(R.string.Text_1229_C)
        binding.phoneBleKey.setText(R.string.Text_1230_C)
        binding.remoteCtrlAndPhoneBleKey.setText(R.string.Text_1231_C)
        ViewUtils.setVisibility(binding.remoteCtrlKey.descTextView, View.GONE)
        ViewUtils.setVisibility(binding.phoneBleKey.descTextView, View.GONE)
        ViewUtils.setVisibility(binding.remoteCtrlAndPhoneBleKey.descTextView, View.GONE)

        binding.remoteCtrlKey.setIcon(R.mipmap.icon_choose_small_blue)
        binding.phoneBleKey.setIcon(R.mipmap.icon_choose_small_blue)
        binding.remoteCtrlAndPhoneBleKey.setIcon(R.mipmap.icon_choose_small_blue)

        // This is set before selecting, so initial and current start equal even for an unknown
        // code, and leaving without a choice sets no result.
        currentSensingType = initialSensingType
        Logger.debug(logTag, "initView   $currentSensingType")

        selectSensingType(initialSensingType, false)

        // Dark mode swaps in dark backgrounds. The top, middle and bottom rows each get their own
        // selector, so the grouped rows keep their corner shapes.
        if (ThemeManager.get().isDarkMode()) {
            val context = applicationContext
            val backGround =  ViewUtils.getColor(context, R.color.color_222222)
            val textColor = ViewUtils.getColor(context, R.color.dark_text_color)
            binding.root.setBackgroundColor(backGround)
            binding.statusBarView.setBackgroundColor(ViewUtils.getColor(context, R.color.color_222222))

            binding.remoteCtrlKey.setBackgroundResource(R.drawable.button_layout_bg_selector_corner_top_d)
            binding.remoteCtrlKey.topTextView.setTextColor(textColor)

            binding.phoneBleKey.setBackgroundResource(R.drawable.button_layout_bg_selector_d)
            binding.phoneBleKey.topTextView.setTextColor(textColor)

            binding.remoteCtrlAndPhoneBleKey.setBackgroundResource(R.drawable.button_layout_bg_selector_corner_bottom_d)
            binding.remoteCtrlAndPhoneBleKey.topTextView.setTextColor(textColor)

            binding.remoteCtrlAndPhoneBleKey1.setBackgroundColor(backGround)
            binding.remoteCtrlAndPhoneBleKey2.setBackgroundColor(backGround)
        }
    }

    override fun onNavigationClick(view: View?) {
        setResultAndFinish()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        binding.remoteCtrlKey.setOnClickListener(this)
        binding.phoneBleKey.setOnClickListener(this)
        binding.remoteCtrlAndPhoneBleKey.setOnClickListener(this)
        binding.bleSensingHelpTv.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled replies are ignored. Only RESULT_OK for bleSettingRequestCode returns the
        // current mode and closes the screen.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            bleSettingRequestCode -> {
                setResultAndFinish()
            }
        }
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResultAndFinish(false)
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        // isFastClick drops quick repeat taps, for example so that one double tap cannot open two
        // dialogs or two help pages.
        if (v == null || ViewUtils.isFastClick()) {
            return
        }
        val context = applicationContext
        when (v.id) {
            // Opens the help page whose URL UrlConfig looks up by key. The selection does not
            // change.
            R.id.bleSensingHelpTv -> Navigator.openWebPage(
                context,
                UrlConfig.getUrl("DistanceSensingHelpDoc"),
                resources.getString(R.string.Text_1428_L)
            )
            R.id.remoteCtrlKey -> selectSensingType("2")
            R.id.phoneBleKey -> selectSensingType("3")
            // Mode "4" is not applied on tap. It waits for the dialog's confirm button, so closing
            // the dialog another way keeps the previous mode.
            R.id.remoteCtrlAndPhoneBleKey -> {
                val dialog = MessageDialog(this)
                dialog.setTitleVisibility(View.GONE)
                dialog.setMessage(R.string.Text_1147_L)
                dialog.setConfirmText(R.string.Text_1133_L)
                dialog.setOnConfirmClickListener { view -> onDialogConfirm(view) }
                dialog.show()
            }
        }
    }
}
