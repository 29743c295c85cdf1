/*
 * Screen for a vehicle's temperature controls, keyed by a serial number taken from the intent.
 * initData reads that number and asks the view model for the current state. Each TempCtlBean that
 * comes back goes through refreshTempCtlView and handleEnduranceState, which update the buttons,
 * the appointment badge, the error dialog and the margins. While the BLE connection is active, an
 * option change from TempCtlLayout is sent over BLE first, and its result is then sent over HTTP
 * without a toast; otherwise it goes straight to HTTP with a toast. onClick handles quick drying,
 * close-all, appointments and scenes, and an error state in viewModel.currentBean blocks
 * operations.
 */
package com.vallaren.cloud.modules.tempCtl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.TempCtlMainActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlBean
import com.vallaren.cloud.modules.tempCtl.model.TempCtlMainViewModel
import com.vallaren.cloud.modules.tempCtl.view.TempCtlLayout
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import config.AppEnvironment

class TempCtlMainActivity : BaseMVVMActivity<TempCtlMainActivityBinding, TempCtlMainViewModel>(), View.OnClickListener {

    companion object {
        private val TAG = TempCtlMainActivity::class.java.simpleName
        /**
         * Request code for the appointment list screen; onActivityResult only reads the "number"
         * extra when the result carries this code.
         */
        private const val APPOINTMENT_REQUEST_CODE = 10
        /**
         * Callers must supply the serial number under "sn"; initData finishes the screen at once
         * if it is missing or empty.
         */
        fun start(context: Context, sn: String, mode: Int) {
            val intent = AppNavigator.createIntent(context, TempCtlMainActivity::class.java).apply {
                putExtra("sn", sn)
                putExtra("_mode", mode)
            }
            context.startActivity(intent)
        }

        fun startDefault(context: Context, sn: String) {
            context.startActivity(
                AppNavigator.createIntent(context, TempCtlMainActivity::class.java).apply {
                    putExtra("sn", sn)
                    putExtra("_mode", "0")
                }
            )
        }
    }

    private var darkMode = false
    private var sn: String = ""

    private var mode: Int = 0

    /**
     * Built lazily, so it reads darkMode on first use; if applyDarkMode ran before the first
     * error, the dialog opens in dark style.
     */
    private val oneButtonDialog: OneButtonMsgDialog by lazy {
        createOneButtonDialog(this)
    }

    private fun createOneButtonDialog(activity: TempCtlMainActivity) = OneButtonMsgDialog(activity).also { oneButtonDialog ->
        oneButtonDialog.setDarkMode(activity.darkMode)
        oneButtonDialog.setMessageTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
        oneButtonDialog.setTitleVisibility(View.GONE)
    }

    /**
     * Asks the user to confirm quick drying. The message template is filled with "10" and the
     * title reuses the string of the quick drying button's idle label.
     */
    private fun createTwoButtonDialog(activity: TempCtlMainActivity) = TwoButtonMsgDialog(activity).also { twoButtonMsgDialog ->
        val string = activity.getString(R.string.Text_3972_L)
        val formats = String.format(string, "10")
        twoButtonMsgDialog.setTitle(R.string.Text_3918_L)
        twoButtonMsgDialog.setMessage(formats)
        twoButtonMsgDialog.setMessageTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
        twoButtonMsgDialog.swapButtonTexts()
        twoButtonMsgDialog.setOnButtonClickListener(QuickDryingClickListener(activity))
    }

    private val twoButtonDialog: TwoButtonMsgDialog by lazy {
        createTwoButtonDialog(this)
    }

    /**
     * Only the right-button callback is overridden, and it calls quickDrying, so confirming the
     * dialog sends the toggle through the view model.
     */
    private class QuickDryingClickListener(private val activity: TempCtlMainActivity) : TwoButtonDialog.OnButtonClickListener {
        override fun onRightClick(view: View?) {
            activity.quickDrying()
        }
    }

    override fun getTitleBarText(): String {
        return getString(R.string.Text_3900_L)
    }

    override fun createViewBinding(): TempCtlMainActivityBinding {
        return TempCtlMainActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<TempCtlMainViewModel> {
        return TempCtlMainViewModel::class.java
    }

    override fun setEventListener() {
        binding.quickDryingBtn.setOnClickListener(this)
        binding.closeAllBtn.setOnClickListener(this)
        binding.appointmentLayout.setOnClickListener(this)
        binding.sceneLayout.setOnClickListener(this)
        // Each change from the control layout is blocked first if the current bean is in an error
        // state. Otherwise it goes over BLE when connected, or over HTTP with a result toast when
        // not.
        binding.tempCtlLayout.setTempCtlOptionListener(object : TempCtlLayout.OptionListener {
            override fun onOperate(optionData: TempCtlBean) {
                if (showOptionErrorIfAny()) return

                if (isSyncEnabled()) {
                    sendTempCtlOption(optionData)
                } else {
                    requestTempCtlOption(optionData, true)
                }
            }
        })
    }

    override fun removeEventListener() {
        binding.quickDryingBtn.setOnClickListener(null)
        binding.closeAllBtn.setOnClickListener(null)
        binding.appointmentLayout.setOnClickListener(null)
        binding.sceneLayout.setOnClickListener(null)
        binding.tempCtlLayout.setTempCtlOptionListener(null)
    }

    /**
     * Decides the send path for option changes and whether a BLE state watch is started after
     * loading.
     */
    private fun isSyncEnabled(): Boolean {
        return CarBleController.getInstance().isConnectionActive
    }

    /**
     * The battery protection row and the quick drying row share one vertical slot. When the
     * battery row is visible, it is pulled up by 45 dp and the quick drying row sits 12 dp below
     * it. When it is hidden, the quick drying row takes the 45 dp upward offset itself.
     */
    private fun adjustTopMargins() {
        val heightOffsetPx = DensityUtil.dpToPx(this, -45f)
        binding.batteryProtection.apply {
            if (visibility == View.VISIBLE) {
                (layoutParams as LinearLayout.LayoutParams).also { layoutParams ->
                    if (layoutParams.topMargin != heightOffsetPx) {
                        layoutParams.topMargin = heightOffsetPx
                        setLayoutParams(layoutParams)
                    }
                }
                binding.quickDryingOptionLayout.apply {
                    (layoutParams as LinearLayout.LayoutParams).also { layoutParams ->
                        layoutParams.topMargin = DensityUtil.dpToPx(this@TempCtlMainActivity, 12f)
                        setLayoutParams(layoutParams)
                    }
                }
            } else {
                binding.quickDryingOptionLayout.apply {
                    (layoutParams as LinearLayout.LayoutParams).also { layoutParams ->
                        layoutParams.topMargin = heightOffsetPx
                        setLayoutParams(layoutParams)
                    }
                }
            }
        }
    }

    override fun applyDarkMode() {
        // Recorded before the dialogs are built, so the lazily made one-button dialog picks up the
        // dark style.
        darkMode = true
        val resources = ColorUtils
        binding.run {
            root.setBackgroundColor(resources.getColor(R.color.app_bg_dark))
            val textColor = resources.getColor(R.color.i_white)

            temperatureLabel.setTextColor(textColor)
            temperatureValueTv.setTextColor(textColor)

            quickDryingBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            quickDryingBtn.setTextColor(textColor)

            closeAllBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            closeAllBtn.setTextColor(textColor)

            appointmentLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            appointmentTv.setTextColor(textColor)
            appointmentArrowIv.setImageResource(R.drawable.ic_arrow_right_dark)

            sceneLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            sceneTv.setTextColor(textColor)
            sceneArrowIv.setImageResource(R.drawable.ic_arrow_right_dark)

            batteryProtection.setTextColor(textColor)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The observers are attached before super starts the load, so beans and temperatures
        // posted by the view model reach the screen.
        viewModel.beanLiveData.observe(this, Observer(::handleLiveBean))
        viewModel.eventTemperatureLiveData.observe(this, Observer(::handleEvenmentTemperature))
        // the base's content step goes on to initData(), which reads the intent and loads
        super.initData(savedInstanceState)
    }

    private fun handleLiveBean(tempCtlBean: TempCtlBean?) {
        refreshTempCtlView(tempCtlBean!!)
        handleEnduranceState(tempCtlBean)
    }

    private fun handleEvenmentTemperature(temperature: Int?) {
        showEvenmentTemperature(temperature!!)
    }

    override fun initData() {
        super.initData()
        // A missing or empty serial number shows a toast and closes the screen before any view
        // setup or loading happens.
        sn = intent.getStringExtra("sn") ?: ""
        if (sn.isEmpty()) {
            ToastHelper.ToastUtils.showToast(R.string.N_247_L)
            finish()
            return
        }
        mode = intent.getIntExtra("_mode", 0)
        setDarkMode(darkMode)
        initViews()
        binding.titleLayout.root.elevation = DensityUtil.dpToPxFloat(this, 1f)

        (binding.temperatureContentLayout.layoutParams as ViewGroup.MarginLayoutParams).also {
            // Pushes the temperature content down by the full screen width. The existing params
            // object is changed in place and is not set on the view again.
            it.topMargin = AppEnvironment.screenWidth
        }

        // The description template is filled with the fixed value "15".
        binding.descTv.text = String.format(getString(R.string.Text_3921_L), "15")
        loadTempCtlInfo(sn)
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so the view model still holds the current state when it
        // syncs the heated cushion status for this mode.
        viewModel.syncHeatedCushionStatus(mode)
        super.onDestroy()
    }

    private fun loadTempCtlInfo(sn: String) {
        NiuLog.v(TAG, "getTempCtlInfo")
        // On the loaded data, the temperature, the error state and the control view are refreshed.
        // A BLE watch is started only if the connection was active at that moment.
        viewModel.getTempCtlInfo(sn) { tempCtlData ->
            showEvenmentTemperature(tempCtlData.evenmentTemperature)
            handleEnduranceState(tempCtlData)
            refreshTempCtlView(tempCtlData)
            if (isSyncEnabled()) {
                observeTempCtlState()
            }
        }
    }

    private fun observeTempCtlState() {
        // Beans arriving from the BLE watch only refresh the control layout; null beans are
        // dropped in updateTempCtlLayout.
        viewModel.getTempCtlInfoByBle { bean -> updateTempCtlLayout(this, bean) }
    }

    /** 检查续航状态，并更新UI */
    private fun handleEnduranceState(bean: TempCtlBean) {
        NiuLog.v(TAG, "checkEnduranceState")
        // With no error state, nothing is shown and only the margins are recomputed. With one, the
        // battery row is shown or hidden and the one-button dialog shows the bean's description,
        // or a generic message when it is empty.
        if (bean.isOptionErrorState) {
            if (bean.isBatteryProtectionState) {
                showBatteryProtectionIcon()
            } else {
                CommonUtils.setVisible(binding.batteryProtection, false)
            }
            if (TextUtils.isEmpty(bean.getAbnormalStatusDesc())) {
                oneButtonDialog.setMessageText(R.string.Text_2554_L)
            } else {
                oneButtonDialog.setMessage(bean.getAbnormalStatusDesc())
            }
            oneButtonDialog.show()
        }
        adjustTopMargins()
    }

    /**
     * Returns true, and shows a toast, when the current bean reports an error. A null current bean
     * counts as no error, so the action proceeds.
     */
    private fun showOptionErrorIfAny(): Boolean {
        val bean = viewModel.currentBean
        val errorState = bean?.isOptionErrorState == true
        if (errorState) {
            val abnormalTips = bean?.abnormalStatusTip
            if (TextUtils.isEmpty(abnormalTips)) {
                ToastHelper.ToastUtils.showToast(R.string.Text_2554_L)
            } else {
                ToastHelper.ToastUtils.showToast(abnormalTips)
            }
        }
        return errorState
    }

    /**
     * Unlike handleEnduranceState, this also hides the quick drying row under battery protection
     * and shows it otherwise. It returns true only when the error dialog was shown.
     */
    private fun applyOptionResult(bean: TempCtlBean): Boolean {
        if (bean.isOptionErrorState) {
            if (bean.isBatteryProtectionState) {
                showBatteryProtectionIcon()
                CommonUtils.setVisibilityIfChanged(binding.quickDryingOptionLayout, View.GONE)
            } else {
                CommonUtils.setVisibilityIfChanged(binding.quickDryingOptionLayout, View.VISIBLE)
                CommonUtils.setVisible(binding.batteryProtection, false)
            }
            if (TextUtils.isEmpty(bean.abnormalStatusDesc)) {
                oneButtonDialog.setMessageText(R.string.Text_1708_L)
            } else {
                oneButtonDialog.setMessage(bean.abnormalStatusDesc)
            }
            oneButtonDialog.show()
            return true
        } else {
            CommonUtils.setVisibilityIfChanged(binding.quickDryingOptionLayout, View.VISIBLE)
            CommonUtils.setVisible(binding.batteryProtection, false)
        }
        return false
    }

    private fun updateTempCtlLayout(activity: TempCtlMainActivity, bean: TempCtlBean?) {
        if (bean != null) {
            activity.binding.tempCtlLayout.refreshData(bean)
        }
    }

    override fun onClick(v: View?) {
        // Every click is ignored on a tablet, and also when the view is null.
        if (v == null || CommonUtils.isTablet()) return
        when (v.id) {
            R.id.tempCtlAppointmentLayout -> TempCtlAppointmentListActivity.start(this, sn, viewModel.currentBean, APPOINTMENT_REQUEST_CODE)
            R.id.tempCtlCloseAllBtn -> closeAllTempCtl()
            R.id.tempCtlQuickDryingBtn -> {
                if (showOptionErrorIfAny()) return
                // When quick drying is already on, the toggle is sent at once. When it is off, the
                // confirmation dialog is shown first and its right button sends the toggle.
                if (viewModel.currentBean?.isQuickDryingStatus == true) {
                    quickDrying()
                } else {
                    twoButtonDialog.show()
                }
            }

            R.id.tempCtlSceneLayout -> TempCtlSceneActivity.start(this, sn, viewModel.currentBean)
        }
    }

    /** 一键关闭所有温控 */
    private fun closeAllTempCtl() {
        NiuLog.v(TAG, "optionCloseAllTempCtl")
        // The result bean refreshes the buttons, badge and control layout through
        // refreshTempCtlView.
        viewModel.closeAllTempCtl(sn) { resultData -> handleCloseAllResult(this, resultData) }
    }

    private fun handleCloseAllResult(activity: TempCtlMainActivity, resultData: TempCtlBean) {
        activity.refreshTempCtlView(resultData)
    }

    /** 快速烘干 */
    internal fun quickDrying() {
        NiuLog.v(TAG, "optionQuickDrying")
        viewModel.toggleQuickDrying(sn) { bean -> handleQuickDryingResult(this, bean) }
    }

    private fun handleQuickDryingResult(activity: TempCtlMainActivity, bean: TempCtlBean?) {
        if (bean != null) {
            activity.refreshTempCtlView(bean)
        }
    }

    /** 更新蓝牙操作后的所有状态 */
    private fun refreshStateAfterBle(bean: TempCtlBean) {
        NiuLog.v(TAG, "refreshStateAfterBle: enable=${bean.getHeatedCushionEnable()}, gear=${bean.getHeatedCushionGear()}, state=${bean.getHeatedCushionStatus()}")
        // Logs the heated cushion enable, gear and state, then refreshes the control layout and
        // the rest of the controls from the BLE result.
        binding.tempCtlLayout.refreshData(bean)
        refreshTempCtlView(bean)
    }

    /** 刷新温控UI状态 */
    private fun refreshTempCtlView(bean: TempCtlBean) {
        NiuLog.v(TAG, "refreshTempCtlState")
        binding.tempCtlLayout.refreshData(bean)
        // The quick drying button is only made visible here, never hidden. Its label switches
        // between the active and idle text according to isQuickDryingStatus.
        if (bean.isSupportHeatedCushion) {
            CommonUtils.setVisibilityIfChanged(binding.quickDryingBtn, View.VISIBLE)
            binding.quickDryingBtn.text = getString(if (bean.isQuickDryingStatus) R.string.Text_3973_L else R.string.Text_3918_L)
        }

        if (bean.isAllOperationEnabled) {
            CommonUtils.setVisibilityIfChanged(binding.closeAllBtn, View.VISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.closeAllBtn, View.GONE)
        }

        val enableCnt = bean.getEnableCnt()
        // The badge shows the enabled appointment count: a count of 3 shows "3", and a count of 0
        // hides the badge.
        if (enableCnt > 0) {
            CommonUtils.setVisible(binding.appointmentEnableCountTv, true)
            binding.appointmentEnableCountTv.text = enableCnt.toString()
        } else {
            CommonUtils.setVisible(binding.appointmentEnableCountTv, false)
        }
        // Runs last because the visibility changes above can change which row needs the negative
        // margin.
        adjustTopMargins()
    }

    private fun showEvenmentTemperature(temperature: Int) {
        // A value of exactly 0xFF hides the temperature row instead of showing a number.
        if (temperature == 0xFF) {
            CommonUtils.setVisible(binding.temperatureLayout, false)
            return
        }
        CommonUtils.setVisible(binding.temperatureLayout, true)
        binding.temperatureValueTv.run {
            // The unit is drawn at 14, and the value is formatted by TempCtlHelper from the raw
            // reading.
            setUnitAndTextSize(TempCtlHelper.getTemperatureUnit(), 14f)
            setDataValue(TempCtlHelper.getTemperatureWithUnit(temperature, false))
        }
    }

    /** 发送温控操作到车辆 */
    private fun sendTempCtlOption(bean: TempCtlBean) {
        // The BLE result refreshes the screen and is then sent over HTTP with isResponseToast
        // false, so the server receives the state the vehicle reported.
        viewModel.setTempCtlOptionByBle(bean) { result -> handleOptionSentResult(this, result) }
    }

    private fun handleOptionSentResult(activity: TempCtlMainActivity, resultData: TempCtlBean) {
        activity.refreshStateAfterBle(resultData)
        activity.requestTempCtlOption(resultData, false)
    }

    /** 请求温控项 */
    private fun requestTempCtlOption(bean: TempCtlBean, isResponseToast: Boolean) {
        // isResponseToast is true only on the HTTP-only path; after a BLE send it is false.
        viewModel.setTempCtlOptionByHttp(sn, bean, isResponseToast) { result -> handleOptionResult(this, result) }
    }

    private fun handleOptionResult(activity: TempCtlMainActivity, resultOptionBean: TempCtlBean) {
        // The control layout is refreshed before the error check, so it shows the server's state
        // even when an error dialog follows.
        activity.binding.tempCtlLayout.refreshData(resultOptionBean)
        activity.applyOptionResult(resultOptionBean)
    }

    private fun showBatteryProtectionIcon() {
        // The icon is sized to 18 dp square and set as the start drawable. If the drawable cannot
        // be loaded, the row is shown without an icon.
        CommonUtils.getDrawable(this@TempCtlMainActivity, R.drawable.ic_temp_ctl_endurance)?.also { drawable ->
            val size = DensityUtil.dpToPx(this@TempCtlMainActivity, 18f)
            drawable.setBounds(0, 0, size, size)
            binding.batteryProtection.setCompoundDrawablesRelative(drawable, null, null, null)
        }
        CommonUtils.setVisible(binding.batteryProtection, true)
        adjustTopMargins()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The badge only changes on RESULT_OK for the appointment request code. A null data intent
        // leaves it as it was, and a missing extra counts as 0, which hides it.
        if (resultCode == RESULT_OK) {
            if (requestCode == APPOINTMENT_REQUEST_CODE) {
                val count = data?.getIntExtra("number", 0)
                NiuLog.d(TAG, "count $count")
                if (count != null) {
                    if (count > 0) {
                        binding.appointmentEnableCountTv.visibility = View.VISIBLE
                        binding.appointmentEnableCountTv.text = count.toString()
                    } else {
                        binding.appointmentEnableCountTv.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The control layout is paused and resumed together with the activity.
        binding.tempCtlLayout.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.tempCtlLayout.onResume()
    }
}
