/*
 * An activity that shows up to three lamp switches for the car named by the "sn" extra. They are
 * the ambience lamp, the low LED / auto headlights and the ebwl switch. Each change is sent either
 * as a BLE write through the view model or as an HTTP save. State comes from HTTP replies on
 * machineAlignEvent, plus BLE reads when sensing is enabled, and HTTP save results come back on
 * machineSetEvent. Two beans are shared across the methods: currentAlign holds what the switches
 * show and edit, and savedAlign holds the last confirmed values. Handler messages drive polling
 * after a save, a 15-second time limit and the offline failure, while isExiting decides whether a
 * successful save closes the screen.
 */
package com.vallaren.cloud.modules.carmanager.setting

import toast.ToastUtils
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarLinkLampEffectActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkLampEffectViewModel
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NetworkUtils
import com.vallaren.view.SwitchButton

class CarLinkLampEffectActivity :
    BaseCarSettingsActivity<CarLinkLampEffectActivityBinding, CarLinkLampEffectViewModel>(),
    View.OnClickListener {

    /**
     * Set in readIntentArgs from SoundSettings.isVcuCar; only buildCommandPair reads it, to swap
     * in VCU command codes.
     */
    private var isVcuDevice = false
    private var confirmDialog: TwoButtonDialog? = null
    /**
     * True while a save is meant to close the screen; handleSetResult, MSG_SAVE_FAILED and
     * handleBackKey clear it on their non-exit paths.
     */
    private var isExiting = false
    /**
     * Edited values; changeLayout compares them with savedAlign to decide whether the save card
     * appears, and resetToSaved overwrites them from savedAlign.
     */
    private var currentAlign = MachineAlignBean()
    private var savedAlign = MachineAlignBean()
    /**
     * Lets the first HTTP reply through handleMachineInfo without the match check, so the screen
     * fills on open.
     */
    private var isFirstLoad = true

    /**
     * Passes savedAlign, not currentAlign, so edits that were never confirmed are not handed to
     * SoundSettings.
     */
    private fun saveAndExit() {
        SoundSettings.updateCarSettingInfo(mSn, savedAlign)
        finish()
    }

    private fun getSwitchValue(button: SwitchButton): String {
        // Unchecked gives an empty string rather than VALUE_OFF.
        return if (button.isChecked) VALUE_ON else ""
    }

    private fun queryMachineInfo() {
        // When BLE is available, switch state is read from the car. HTTP is queried only if the
        // low LED or ambience lamp row is shown. Otherwise HTTP is the only source.
        if (SoundSettings.isSensingEnabledFor(mSn) && SoundSettings.isBleConnectedForCar()) {
            // The BLE reply writes ebwl and low LED into both beans, so these two never count as
            // unsaved edits; the ambience lamp keeps whatever HTTP last gave.
            viewModel.readLampEffect(object : ValueCallback2<MachineAlignBean?> {
                override fun accept(bean: MachineAlignBean?) {
                    bean?.let {
                        currentAlign.ebwlValue = it.ebwlValue
                        currentAlign.lowLedValue = it.lowLedValue
                        savedAlign.ebwlValue = it.ebwlValue
                        savedAlign.lowLedValue = it.lowLedValue
                        refreshSwitches()
                    }
                }
            })
            // These visibilities come from updateVisibility on an earlier HTTP reply; before any
            // reply they are whatever the layout declares.
            if (binding.reviseLedCl.getVisibility() == View.VISIBLE ||
                binding.reviseLedAtmosphereCl.getVisibility() == View.VISIBLE
            ) {
                viewModel.getMachineInfoByHttp(mSn)
            }
        } else {
            viewModel.getMachineInfoByHttp(mSn)
        }
    }

    private fun handleMachineInfo(bean: MachineAlignBean?) {
        bean?.let {
            // The check is given both the last confirmed and the edited values; its result only
            // matters once isFirstLoad is false.
            val isMatch = it.isMatch(savedAlign, currentAlign)
            NiuLog.i(
                TAG,
                "handleMachineInfoByHttp isFirst=$isFirstLoad isMatch=$isMatch"
            )
            // While the 15 s timeout is pending, a mismatching reply schedules another query one
            // second later. Example: a save succeeds at t=0 and replies mismatch at t=1, 2 and so
            // on; queries repeat until a reply matches or MSG_SET_TIMEOUT fires at t=15 and
            // cancels the queued query.
            if (!isFirstLoad && !isMatch && handler.hasMessages(MSG_SET_TIMEOUT)) {
                handler.sendEmptyMessageDelayed(MSG_QUERY_INFO, 1000)
            } else {
                // The first reply is always accepted, so the screen fills even if the values
                // differ. After that, a matching reply, or any reply once the time limit has
                // passed, stops the polling and cancels both pending messages.
                isFirstLoad = false
                dismissLoading()
                if (handler.hasMessages(MSG_SET_TIMEOUT)) {
                    handler.removeMessages(MSG_SET_TIMEOUT)
                }
                if (handler.hasMessages(MSG_QUERY_INFO)) {
                    handler.removeMessages(MSG_QUERY_INFO)
                }
                // The reply object itself becomes currentAlign, while savedAlign gets a copy, so
                // later switch edits do not leak into savedAlign.
                currentAlign = it
                savedAlign = MachineAlignBean.copy(it)
                updateVisibility(it)
                refreshSwitches()
                // Unlike queryMachineInfo, this BLE read is not gated on the BLE connection state.
                if (SoundSettings.isSensingEnabledFor(mSn)) {
                    viewModel.readLampEffect(object : ValueCallback2<MachineAlignBean?> {
                        override fun accept(bean: MachineAlignBean?) {
                            bean?.let {
                                currentAlign.ebwlValue = it.ebwlValue
                                currentAlign.lowLedValue = it.lowLedValue
                                savedAlign.ebwlValue = it.ebwlValue
                                savedAlign.lowLedValue = it.lowLedValue
                                refreshSwitches()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * A null result is handled as a failure.
     */
    private fun handleSetResult(success: Boolean?) {
        if (success == true) {
            if (isExiting) {
                isExiting = false
                // Copying before exit makes saveAndExit pass the values that were just saved.
                savedAlign = MachineAlignBean.copy(currentAlign)
                saveAndExit()
            } else {
                // A save that stays on screen is verified. handleMachineInfo polls the car until
                // its reply matches or this 15 s timeout fires.
                viewModel.getMachineInfoByHttp(mSn)
                handler.sendEmptyMessageDelayed(MSG_SET_TIMEOUT, 15 * 1000L)
                NiuLog.i(TAG, "handleMachineSetByHttp timeout start")
            }
        } else {
            // Only the exit intent and the loading dialog are cleared; the switches keep the
            // user's edits.
            isExiting = false
            dismissLoading()
        }
    }

    private fun initDialog() {
        // The left button exits without saving (savedAlign is passed on); the right button saves
        // and exits only on success.
        confirmDialog = TwoButtonDialog(this)
        confirmDialog!!.setTitle(getString(R.string.Text_1915_L))
        confirmDialog?.setLeftText(getString(R.string.Text_1204_L))
        confirmDialog?.setRightText(getString(R.string.BT_25))
        confirmDialog?.setDarkMode(darkModel)
        confirmDialog?.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {
                super.onLeftClick(view)
                saveAndExit()
            }

            override fun onRightClick(view: View?) {
                super.onRightClick(view)
                // The screen closes from handleSetResult once the save succeeds, because isExiting
                // is set just before the save.
                isExiting = true
                saveMachineInfo(true)
            }
        })
    }

    /**
     * A switch shows on only when its value equals "1"; empty, null or any other value shows off.
     */
    private fun refreshSwitches() {
        binding.reviseLedAtmosphereCl.sbBtn.isChecked = VALUE_ON == currentAlign.ambienceLampValue
        binding.reviseLedCl.sbBtn.isChecked = VALUE_ON == currentAlign.lowLedValue
        binding.reviseLedEbwlCl.sbBtn.isChecked = VALUE_ON == currentAlign.ebwlValue
    }

    private fun updateVisibility(bean: MachineAlignBean) {
        // A row is hidden unless its support flag is exactly "1".
        binding.reviseLedAtmosphereCl.visibility = if (VALUE_ON == bean.supAmbienceLamp) View.VISIBLE else View.GONE
        binding.reviseLedCl.visibility = if (VALUE_ON == bean.supLowLed) View.VISIBLE else View.GONE
        binding.reviseLedEbwlCl.visibility = if (VALUE_ON == bean.supEbwl) View.VISIBLE else View.GONE
    }

    private fun resetToSaved() {
        // Discards edits by copying, so later edits to currentAlign cannot alter savedAlign.
        currentAlign = MachineAlignBean.copy(savedAlign)
        refreshSwitches()
    }

    private fun applyPageTheme() {
        setStatusBarDark(darkModel)
        // Only the dark branch restyles the save button, the save card and the three rows; the
        // light branch sets just the background and title bar.
        if (darkModel) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val titleColor = CommonUtils.getColor(this, R.color.i_white)
            val drawable = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.rootLayout.setBackgroundColor(bgColor)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleBar.baseTitleTxtView.setTextColor(titleColor)
            binding.carLinkSaveTv.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.saveCard.setCardBackgroundColor(bgColor)
            binding.reviseLedAtmosphereCl.setDarkMode(darkModel)
            binding.reviseLedCl.setDarkMode(darkModel)
            binding.reviseLedEbwlCl.setDarkMode(darkModel)
        } else {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val titleColor = CommonUtils.getColor(this, R.color.l_black)
            binding.rootLayout.setBackgroundColor(bgColor)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleBar.baseTitleTxtView.setTextColor(titleColor)
        }
    }

    /**
     * save=true is a user-visible save with a loading dialog; its result arrives on
     * machineSetEvent. save=false is a background sync after a BLE write: it marks edits as saved
     * at once without waiting for a reply. Offline, save=true posts MSG_SAVE_FAILED, which shows a
     * toast and reverts, while save=false returns silently.
     */
    private fun saveMachineInfo(save: Boolean) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (save) {
                handler?.sendEmptyMessage(MSG_SAVE_FAILED)
            }
            return
        }
        if (save) {
            showLoadingDialog()
            viewModel.setMachineByHttp(true, mSn, currentAlign, savedAlign)
        } else {
            viewModel.setMachineByHttp(false, mSn, currentAlign, savedAlign)
            savedAlign = MachineAlignBean.copy(currentAlign)
        }
    }

    private fun sendControlCommand(type: String, value: String, key: String, switchValue: String) {
        // With sensing disabled, no command is sent and only the save card is offered. With it
        // enabled, the ambience lamp always goes through an HTTP save, auto headlights does so
        // only without a BLE connection, and everything else is a BLE write.
        if (SoundSettings.isSensingEnabledFor(mSn)) {
            val isConnected = SoundSettings.isBleConnectedForCar()
            if ("auto_headlights" == key && !isConnected) {
                saveMachineInfo(true)
            } else if ("ambience_lamp" == key) {
                saveMachineInfo(true)
            } else {
                viewModel.writeLampEffect(
                    type, value, key, object : ValueCallback2<Boolean?> {
                        override fun accept(any: Boolean?) {
                            handleSaveResult(any == true)
                        }

                        private fun handleSaveResult(success: Boolean) {
                            if (success) {
                                // After a BLE write succeeds, the same values are pushed over HTTP
                                // without the loading dialog.
                                saveMachineInfo(false)
                                // Repeats the copy so savedAlign advances even when
                                // saveMachineInfo returned early for lack of network.
                                savedAlign = MachineAlignBean.copy(currentAlign)
                            } else {
                                // A failed BLE write puts the switches back to the last confirmed
                                // values.
                                resetToSaved()
                            }
                        }
                    })
            }
        } else {
            changeLayout(true)
        }
    }

    private fun onSwitchClick(type: String, button: SwitchButton) {
        // The checked state read below is taken as the switch's new value.
        NiuLog.i(TAG, "switchBtnClick  type=$type $currentAlign")
        SoundSettings.handleSwitchClick(button)
        when (button) {
            binding.reviseLedAtmosphereCl.sbBtn -> {
                currentAlign.ambienceLampValue= if (button.isChecked) VALUE_ON else VALUE_OFF
                sendSwitchCommand(type, button, "", "ambience_lamp")
            }
            binding.reviseLedCl.sbBtn -> {
                currentAlign.lowLedValue = if (button.isChecked) VALUE_ON else VALUE_OFF
                // Headlight codes are "2" for on and "4" for off; buildCommandPair replaces them
                // on VCU cars.
                sendSwitchCommand(
                    type,
                    button,
                    (if (button.isChecked) 2 else 4).toString(),
                    "auto_headlights"
                )
            }
            binding.reviseLedEbwlCl.sbBtn -> {
                currentAlign.ebwlValue = if (button.isChecked) VALUE_ON else VALUE_OFF
                // Ebwl codes are "4" for on and "8" for off, the reverse condition of the
                // headlight line.
                sendSwitchCommand(
                    type,
                    button,
                    (if (!button.isChecked) 8 else 4).toString(),
                    "ebwl_value"
                )
            }
        }
        SoundSettings.setChanged(true)
    }

    private fun sendSwitchCommand(type: String, button: SwitchButton, value: String, key: String) {
        // Example: on a VCU car, ebwl switched on gives ("vcu_cmd", "96"), while a non-VCU car
        // keeps ("db_dbcmd2", "4"). The ambience lamp pair passes through unchanged.
        val pair = buildCommandPair(type, value, key, button.isChecked)
        sendControlCommand(pair.first, pair.second, key, getSwitchValue(button))
    }

    // VCU cars take their own command type and fixed codes for these switches
    private fun buildCommandPair(
        originalType: String,
        originalValue: String,
        key: String,
        switchChecked: Boolean
    ): Pair<String, String> {
        var type = originalType
        var value = originalValue
        if (isVcuDevice) {
            if ("ebwl_value" == key) {
                type = "vcu_cmd"
                value = if (switchChecked) "96" else "97"
            } else if ("auto_headlights" == key) {
                type = "vcu_cmd"
                value = if (switchChecked) "46" else "47"
            }
        }
        return Pair(type, value)
    }

    private fun changeLayout(visible: Boolean = false) {
        // The card shows only when asked for and the edited values differ from the confirmed ones;
        // the default false always hides it.
        val show = visible && currentAlign.isChanged(savedAlign)
        binding.saveCard.setVisibility(if (show) View.VISIBLE else View.GONE)
        // The 94 dp bottom padding keeps the last row clear of the save card while it shows.
        val padding = if (show) DensityUtils.dp2px(this, 94f) else 0
        binding.contentLayout.setPadding(0, 0, 0, padding)
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.carLinkSaveTv.setOnClickListener(this)
        // Each switch passes its own command type; the ambience lamp passes an empty type because
        // it is only saved over HTTP.
        binding.reviseLedAtmosphereCl.sbBtn.setOnClickListener {
            onSwitchClick("", binding.reviseLedAtmosphereCl.sbBtn)
        }
        binding.reviseLedCl.sbBtn.setOnClickListener {
            onSwitchClick("lcu_cmd", binding.reviseLedCl.sbBtn)
        }
        binding.reviseLedEbwlCl.sbBtn.setOnClickListener {
            onSwitchClick("db_dbcmd2", binding.reviseLedEbwlCl.sbBtn)
        }
        // HTTP query replies go to handleMachineInfo and HTTP save results to handleSetResult.
        viewModel.machineAlignEvent.observe(this) { handleMachineInfo(it) }
        viewModel.machineSetEvent.observe(this) { handleSetResult(it) }
    }

    override fun createViewBinding(): CarLinkLampEffectActivityBinding {
        return CarLinkLampEffectActivityBinding.inflate(layoutInflater)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.reviseLedAtmosphereCl.sbBtn.setOnClickListener(null)
        binding.reviseLedCl.sbBtn.setOnClickListener(null)
        binding.reviseLedEbwlCl.sbBtn.setOnClickListener(null)
        binding.carLinkSaveTv.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<CarLinkLampEffectViewModel> {
        return CarLinkLampEffectViewModel::class.java
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_SAVE_FAILED -> {
                NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
                isExiting = false
                ToastUtils.show(R.string.PN_110)
                resetToSaved()
            }
            MSG_QUERY_INFO -> queryMachineInfo()
            MSG_QUERY_AFTER_SET -> {
                dismissLoading()
                queryMachineInfo()
            }
            // Reverts edits and cancels the queued poll. With this message gone, the next reply to
            // arrive passes handleMachineInfo's check and is accepted.
            MSG_SET_TIMEOUT -> {
                dismissLoading()
                ToastUtils.show(R.string.PN_110)
                resetToSaved()
                NiuLog.i(TAG, "OPT_TIMEOUT")
                if (handler.hasMessages(MSG_QUERY_INFO)) {
                    handler.removeMessages(MSG_QUERY_INFO)
                }
            }
        }
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_3391_L)
    }

    override fun onBackClick(view: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun handleBackKey(): Boolean {
        // Set for the direct exit. When the dialog opens it is cleared, and the dialog's right
        // button sets it again before its save. Returning true consumes the back press.
        isExiting = true
        // A hidden save card means there are no pending edits for an HTTP save, so the screen
        // closes at once.
        if (binding.saveCard.getVisibility() == View.GONE) {
            saveAndExit()
        } else {
            isExiting = false
            confirmDialog?.show()
        }
        return true
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.carLinkSaveTv -> {
                // The card is hidden right after the save is sent, whatever its result.
                saveMachineInfo(true)
                changeLayout(false)
            }
        }
    }

    override fun readIntentArgs(bundle: Bundle?) {
        super.readIntentArgs(bundle)
        mSn = intent.getStringExtra("sn") ?: ""
        // Without a serial number the screen closes before any query or tracking.
        if (TextUtils.isEmpty(mSn)) {
            saveAndExit()
            return
        }
        EventTracker.trackLightingSettingShow(mSn)
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        // This first HTTP query is the one whose reply handleMachineInfo accepts as isFirstLoad.
        viewModel.getMachineInfoByHttp(mSn, true)
        isVcuDevice = SoundSettings.isVcuCar(mCarManageBean)
    }

    override fun initViews() {
        setupWindow()
        super.initViews()
        setupTitleBar()
        applyPageTheme()
        // Built after applyPageTheme so the dialog is built with the same darkModel value used for
        // the page theme.
        initDialog()
    }

    companion object {
        private const val TAG = "CarLinkLampEffectActivity"
        private const val MSG_SAVE_FAILED = 1001
        private const val MSG_QUERY_INFO = 1002
        private const val MSG_QUERY_AFTER_SET = 1003
        private const val MSG_SET_TIMEOUT = 1004
        private const val VALUE_ON = "1"
        private const val VALUE_OFF = "0"

        /**
         * The "sn" extra put here is the one readIntentArgs requires; an empty value closes the
         * screen.
         */
        fun start(context: Context, sn: String) {
            val intent = AppNavigator.createIntent(context, CarLinkLampEffectActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }
}
