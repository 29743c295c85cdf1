/*
 * Shows and edits three temperature-control options for one vehicle, identified by sn: auto-start
 * on power-up, care mode, and endurance protection with a 5–25% level. initData checks sn and then
 * calls loadPersonalityCfg, which fetches the config over HTTP into personalityCfg, and
 * bindPersonalityCfg maps that config onto the rows. When a BLE link is active,
 * readPersonalityCfgByBle then overwrites the switch states and the limit with values read from
 * the device and binds the config again. When connected, the auto-start and endurance changes are
 * written over BLE first and then synced to the server silently; otherwise they go to the server
 * alone, with a loading dialog, toasts and rollback. Care mode goes only to the server, and it is
 * gated by a dialog and a care-setting screen whose result comes back through onActivityResult.
 */
package com.vallaren.cloud.modules.tempCtl

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import api.ApiResult
import app.ble.field.SpeBleField
import app.common.LanguageManager
import toast.ToastUtils
import com.alibaba.fastjson.JSONObject
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TempCtlSceneActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlBean
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlPersonalityCfgBean
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.NumberUtils

/**
 * 温控个性化设置界面
 */
class TempCtlSceneActivity : BaseActivityNew() {

    companion object {

        private val TAG: String = TempCtlSceneActivity::class.java.simpleName

        /**
         * Puts sn and bean into the "sn" and "data" extras, the keys initData reads back; an empty
         * sn makes the new screen finish at once.
         */
        fun start(context: Context, sn: String, bean: TempCtlBean?) {
            val intent: Intent = IntentUtils.createIntent(context, TempCtlSceneActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("data", bean)
            context.startActivity(intent)
        }
    }

    /**
     * Set only by applyTheme; initData passes it to initTheme, and bindPersonalityCfg passes it to
     * the seek bar as selectedWhiteFlag.
     */
    private var isDarkTheme: Boolean = false

    private lateinit var binding: TempCtlSceneActivityBinding

    private var bean: TempCtlBean? = null
    /**
     * Null until the HTTP load returns data. The BLE read, the seek bar, and the care result
     * mutate this object in place, and later calls read it back.
     */
    private var personalityCfg: TempCtlPersonalityCfgBean? = null

    /**
     * Set once in initData after the empty check; each server call and each care-setting launch
     * use it.
     */
    private var sn: String=""

    /**
     * Built on first use, so the listeners it holds are attached once and the same dialog is
     * reused on later clicks.
     */
    private val careDialog: TwoButtonMsgDialog by lazy { createCareDialog() }

    /**
     * 设置启动自启开关
     *
     * @param enable
     */
    private fun setAutostartOnBoot(enable: Boolean) {
        // Connected: device first, then a silent server sync only after the write succeeds. Not
        // connected: server only, with visible feedback.
        if (isBleConnected()) {
            // enable picks between two values written to the same field key, so on and off share
            // one command.
            val value: String = if (enable) "25" else "26"
            val cmd: DataField = SpeBleField.getFieldOrDefault("spe_smart_cushion_response_cmd1", value)
            BleDeviceCommands.write("write.tempCtlAutoStart", listOf(cmd), object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    ToastUtils.show(BleDeviceCommands.getErrorMessage(e))
                    // The click has already toggled the switch, so the BLE failure restores its
                    // previous state.
                    binding.autoStartSwitchBtn.isChecked = !enable
                }

                override fun onSuccess(responseData: String) {
                    // Silent mode is used because the switch already shows the new state; a server
                    // failure here changes nothing on screen.
                    setAutostartOnBootByHttp(enable, true)
                }
            })
        } else {
            setAutostartOnBootByHttp(enable, false)
        }
    }

    /**
     * 设置启动自启开关
     *
     * @param enable
     * @param silentMode 静默操作
     */
    private fun setAutostartOnBootByHttp(enable: Boolean, silentMode: Boolean) {
        NiuLog.verbose(TAG, "setAutostartOnBootByHttp")
        // silentMode skips the loading dialog, the error toast, and the rollback; only the
        // isFinishing checks still run.
        if (!silentMode) {
            showLoadingDialog()
        }
        CarManager.setAccOnEnable(sn, enable, object : HttpCallback<String?>() {
            override fun onError(msg: String, code: Int) {
                // Callbacks can arrive after the screen closes; each callback returns early so
                // that it does not touch the views.
                if (isFinishing) return
                if (!silentMode) {
                    dismissLoading()
                    ToastUtils.show(msg)
                    // Undo the toggle, because the server did not accept the change.
                    binding.autoStartSwitchBtn.isChecked = !enable
                }
            }

            override fun onResult(result: ApiResult<String?>) {
                if (isFinishing) return
                if (!silentMode) {
                    dismissLoading()
                }
            }
        })
    }

    /**
     * 设置关怀模式开关
     *
     * @param enable
     */
    private fun setCaringModeEnable(enable: Boolean) {
        NiuLog.debug(TAG, "setCaringModeEnable $enable")
        // Care mode has no BLE path; the switch state is only final once the server answers.
        showLoadingDialog()
        CarManager.setFemaleCare(sn, enable, personalityCfg, object : HttpCallback<String?>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(msg)
                // Unchecks or rechecks the switch and hides or shows the care-setting rows to
                // match the old state.
                setCaringModeUi(!enable)
            }

            override fun onResult(result: ApiResult<String?>) {
                if (isFinishing) return
                dismissLoading()
                // Keeps the local config in step so that a later bind or onActivityResult reads
                // the new state.
                if (personalityCfg != null) personalityCfg!!.isCareEnable = enable
                setCaringModeUi(enable)
            }
        })
    }

    /**
     * 设置耐久保护开关
     *
     * @param enable
     */
    private fun setEnduranceProtection(enable: Boolean) {
        NiuLog.verbose(TAG, "setEnduranceProtection")
        // Same device-first order as auto-start.
        if (isBleConnected()) {
            val value: String = if (enable) "27" else "28"
            val cmd: DataField = SpeBleField.getFieldOrDefault("spe_smart_cushion_response_cmd1", value)
            BleDeviceCommands.write("write.tempCtlEnduranceProtection", listOf(cmd), object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    ToastUtils.show(BleDeviceCommands.getErrorMessage(e))
                    setEnduranceProtectionUi(!enable)
                }

                override fun onSuccess(responseData: String) {
                    setEnduranceProtectionByHttp(enable, true)
                    // The UI is set right away on BLE success; the silent server call cannot
                    // change it afterwards.
                    setEnduranceProtectionUi(enable)
                }
            })
        } else {
            setEnduranceProtectionByHttp(enable, false)
        }
    }

    /**
     * Needs energyLimit as an int, e.g. "15" gives 15. If personalityCfg or energyLimit is null,
     * or the text is not numeric, the method returns without a request and without touching the
     * UI.
     */
    private fun setEnduranceProtectionByHttp(enable: Boolean, silentMode: Boolean) {
        val value: Int
        try {
            if (personalityCfg == null) return
            val limitValue: String = personalityCfg!!.energyLimit ?: return
            value = limitValue.toInt()
        } catch (e: NumberFormatException) {
            NiuLog.printStackTrace(e)
            return
        }

        // Sends the switch state together with the current level, so the server always receives
        // the two values as a pair.
        CarManager.setEnergyLimit(sn, enable, value, object : HttpCallback<String?>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                if (!silentMode) {
                    ToastUtils.show(msg)
                    setEnduranceProtectionUi(!enable)
                }
            }

            override fun onResult(result: ApiResult<String?>) {
                if (isFinishing) return
                if (!silentMode) {
                    setEnduranceProtectionUi(enable)
                }
            }
        })
    }

    /**
     * Runs when a seek ends. energyLimit was already updated during SEEKING, so this only pushes
     * that value, to the device first when connected.
     */
    fun setEnduranceProtectionValue() {
        NiuLog.verbose(TAG, "setEnduranceProtectionValue")
        if (personalityCfg == null) return
        val value: String? = personalityCfg!!.energyLimit
        if (isBleConnected()) {
            val cmd: DataField = SpeBleField.getFieldOrDefault("spe_smart_cushion_temp_protect_soc", value)
            BleDeviceCommands.write("write.tempCtlEnduranceProtectionSoc", listOf(cmd), object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    ToastUtils.show(BleDeviceCommands.getErrorMessage(e))
                }

                override fun onSuccess(responseData: String) {
                    // Always reports enable = true, whatever the switch shows.
                    setEnduranceProtectionByHttp(true, true)
                }
            })
        } else {
            setEnduranceProtectionByHttp(true, false)
        }
    }

    private val onAutostartClick: View.OnClickListener = View.OnClickListener {
        // isChecked already reflects the state after the click, so it is the requested state.
        setAutostartOnBoot(binding.autoStartSwitchBtn.isChecked)
    }

    private val onCaringModeClick: View.OnClickListener = View.OnClickListener {
        val caringEnable: Boolean = binding.careSwitchBtn.isChecked
        // Turning care on while the setup is incomplete shows the dialog instead; the switch stays
        // checked until a dialog choice or onActivityResult decides. With no config loaded, the
        // request goes straight to the server.
        if (caringEnable && personalityCfg != null) {
            if (personalityCfg!!.isCareSettingComplete == false) {
                getDialog().show()
                return@OnClickListener
            }
        }
        //关闭直接发送，或关怀设置完成直接发送
        setCaringModeEnable(caringEnable)
    }

    private val onEnduranceClick: View.OnClickListener = View.OnClickListener {
        setEnduranceProtection(binding.enduranceSwitchBtn.isChecked)
    }

    private val onCareSettingClick = View.OnClickListener { this.openCareSetting() }

    private val onCareSettingTextClick = View.OnClickListener { this.openCareSetting() }

    /**
     * The care-setting label and value rows are visible only while the switch is on.
     */
    fun setCaringModeUi(enable: Boolean) {
        if (enable) {
            binding.careSwitchBtn.isChecked = true
            AppInfo.setVisible(binding.careSettingLabel, true)
            AppInfo.setVisible(binding.careSettingValue, true)
        } else {
            binding.careSwitchBtn.isChecked = false
            AppInfo.setVisible(binding.careSettingLabel, false)
            AppInfo.setVisible(binding.careSettingValue, false)
        }
    }

    private fun getDialog(): TwoButtonMsgDialog {
        return careDialog
    }

    private fun loadPersonalityCfg() {
        // The loading dialog is dismissed in both callbacks, after the isFinishing check.
        showLoadingDialog()
        CarManager.getTempCtlPersonalityCfg(sn, object : HttpCallback<TempCtlPersonalityCfgBean?>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                // A failed load binds null, which hides the auto-start and care rows but still
                // shows the endurance row.
                bindPersonalityCfg(null)
            }

            override fun onResult(result: ApiResult<TempCtlPersonalityCfgBean?>) {
                if (isFinishing) return
                dismissLoading()
                val cfg: TempCtlPersonalityCfgBean? = result.data
                // Empty data leaves personalityCfg and the views as they were.
                if (cfg == null) return
                personalityCfg = cfg
                bindPersonalityCfg(cfg)

                // The BLE read runs only after a successful server load, because it writes into
                // personalityCfg and needs it to exist.
                if (isBleConnected()) {
                    readPersonalityCfgByBle()
                }
            }
        })
    }

    /**
     * 通过蓝牙获取坐垫设置项设备状态
     */
    private fun readPersonalityCfgByBle() {
        NiuLog.verbose(TAG, "getTempCtlPersonalityCfgByBle")
        // No config means there is nothing to write the device state into, so the read is skipped.
        val cfg: TempCtlPersonalityCfgBean = personalityCfg ?: return
        val fields: MutableList<DataField> = ArrayList<DataField>(2)
        fields.add(SpeBleField.getField("spe_smart_cushion_state1"))
        fields.add(SpeBleField.getField("spe_smart_cushion_current_protect_soc"))

        BleDeviceCommands.read("read.tempCtlState", fields, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                val errorMsg: String = BleDeviceCommands.getErrorMessage(e)
                // A read failure is only logged; the values from the server stay on screen.
                NiuLog.warn(TAG, "errorMsg $errorMsg")
            }

            override fun onSuccess(responseData: String) {
                val json: JSONObject? = JsonParser2.parseJsonObject(responseData)
                if (json == null) return

                // 解析启动自启开、耐久保护开
                val state1: Long = json.getLongValue("spe_smart_cushion_state1")
                // 启动自启开关，0x1<<3
                cfg.isPowerOnEnable = NumberUtils.hasLongFlag(state1, 0x1 shl 3)
                // 耐久保护开关，0x1<<6
                cfg.energyLimitEnable = NumberUtils.hasLongFlag(state1, 0x1 shl 6)

                // Stored as text, possibly null. bindPersonalityCfg later looks it up in the
                // "5".."25" list to place the seek bar.
                val value: String? = json.getString("spe_smart_cushion_current_protect_soc")
                NiuLog.debug(TAG, "get energy limit value $value")
                cfg.energyLimit = value

                // Rebinding also rebuilds the seek bar with the level read from the device.
                bindPersonalityCfg(cfg)
            }
        })
    }

    private fun openCareSetting() {
        // The outcome comes back in onActivityResult.
        TempCtlCareSettingActivity.launchForResult(this, sn, personalityCfg)
    }

    /**
     * 蓝牙是否已连接
     */
    private fun isBleConnected(): Boolean {
        return BleManager2.getInstance().isConnectionActive
    }

    private fun createCareDialog(): TwoButtonMsgDialog {
        val dialog: TwoButtonMsgDialog = TwoButtonMsgDialog(this)
        dialog.setTitle(R.string.Text_3954_L)
        dialog.setMessageText(R.string.Text_3955_L)

        // After the swap, the left and right handlers below map to the texts shown in swapped
        // positions.
        dialog.swapButtonTexts()
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View?) {
                // Declining only unchecks the switch locally; no server call is made.
                setCaringModeUi(false)
            }

            override fun onRightClick(v: View?) {
                // Keeps the switch checked while the care-setting screen is open; onActivityResult
                // then reloads the config or resets the switch.
                TempCtlCareSettingActivity.launchForResult(this@TempCtlSceneActivity, sn, personalityCfg)
                setCaringModeUi(true)
            }
        })
        // Dismissing the dialog counts as declining.
        dialog.setOnCancelListener { onCareDialogCancel(it) }

        return dialog
    }

    private fun onCareDialogCancel(di: DialogInterface) {
        setCaringModeUi(false)
    }

    private fun setEnduranceProtectionUi(enable: Boolean) {
        if (enable) {
            binding.enduranceSwitchBtn.isChecked = true
            // The seek bar is enabled together with the switch, so the level can only be changed
            // while protection is on.
            binding.enduranceView.setSeekBarEnable(true)
        } else {
            binding.enduranceSwitchBtn.isChecked = false
            binding.enduranceView.setSeekBarEnable(false)
        }
    }

    override fun createContentView(): View? {
        binding = TempCtlSceneActivityBinding.inflate(getLayoutInflater())
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_3919_L)
    }

    /**
     * "data" true means the care setup finished, so the config is reloaded from the server, and
     * over BLE if connected. Otherwise the switch is reset to the stored completion flag. Results
     * other than RESULT_OK, or with no data, leave the switch as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            var isComplete: Boolean = data.getBooleanExtra("data", false)
            if (isComplete) {
                loadPersonalityCfg()
            } else {
                isComplete = personalityCfg != null && personalityCfg!!.isCareSettingComplete
                setCaringModeUi(isComplete)
            }
        }
    }

    override fun initData() {
        // sn is validated before super.initData, so an empty value finishes the screen before any
        // setup runs.
        val sn: String = getIntent().getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.showRes(R.string.N_247_L)
            finish()
            return
        }
        this.sn = sn
        bean = getIntent().getSerializableExtra("data") as TempCtlBean?
        super.initData()

        // Theme, then views, then the network load, so the binding exists before the callbacks
        // touch it.
        initTheme(isDarkTheme)
        initViews()
        loadPersonalityCfg()
    }

    override fun bindListeners() {
        binding.autoStartSwitchBtn.setOnClickListener(onAutostartClick)
        binding.careSwitchBtn.setOnClickListener(onCaringModeClick)
        binding.enduranceSwitchBtn.setOnClickListener(onEnduranceClick)
        binding.careSettingLabel.setOnClickListener(onCareSettingClick)
        binding.careSettingValue.setOnClickListener(onCareSettingTextClick)
    }

    override fun unbindListeners() {
        binding.autoStartSwitchBtn.setOnCheckedChangeListener(null)
        binding.careSwitchBtn.setOnCheckedChangeListener(null)
        binding.enduranceSwitchBtn.setOnCheckedChangeListener(null)
        binding.careSettingLabel.setOnClickListener(null)
        binding.careSettingValue.setOnClickListener(null)
    }

    override fun applyTheme() {
        // Flags dark mode so that the next bindPersonalityCfg configures the seek bar with
        // selectedWhiteFlag set.
        isDarkTheme = true
        //主页面
        binding.getRoot().setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))

        binding.autoStartLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.careLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.enduranceLayout.setBackgroundResource(R.drawable.rect_303133_r10)

        val textColor: Int = ColorUtils.getColor(R.color.i_white)
        binding.autoStartLabel.setTextColor(textColor)

        binding.careLabel.setTextColor(textColor)
        binding.careSettingLabel.setTextColor(textColor)

        binding.enduranceLabel.setTextColor(textColor)

        // Only swaps the arrow icon when the drawable is found.
        var drawable: Drawable? = AppInfo.getDrawable(this, R.drawable.ic_arrow_right_dark)
        if (drawable != null) {
            binding.careSettingValue.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
    }

    /**
     * Sets row visibility from the supported flags and the switches from the enabled flags. The
     * seek bar is rebuilt on every call, including after the BLE read.
     */
    private fun bindPersonalityCfg(cfg: TempCtlPersonalityCfgBean?) {
        if (cfg == null) {
            AppInfo.setVisible(binding.autoStartLayout, false)
            AppInfo.setVisible(binding.careLayout, false)
            AppInfo.setVisible(binding.enduranceLayout, true)
        } else {
            if (cfg.supPowerOn) { //支持启动自启
                AppInfo.setVisible(binding.autoStartLayout, true)
                binding.autoStartSwitchBtn.isChecked = cfg.isPowerOnEnable
            } else {
                AppInfo.setVisible(binding.autoStartLayout, false)
            }

            val operateNameList: IntArray? = cfg.operateNameList
            // Care mode counts as supported only when operateNameList is non-null and non-empty.
            if (operateNameList != null && operateNameList.isNotEmpty()) { //支持关怀模式
                AppInfo.setVisible(binding.careLayout, true)
                //配置完成后才展示
                val isCareSetComplete: Boolean = cfg.isCareEnable && cfg.isCareSettingComplete
                setCaringModeUi(isCareSetComplete)
                val pattern: String = if (LanguageManager.isChinese()) "MM月dd日" else DateUtils.toEnglishPattern("MM-dd")
                // careNextTimeTmp is in seconds; multiplying by 1000 gives the milliseconds the
                // formatter takes.
                val nextTime: String = DateUtils.formatTime(cfg.careNextTimeTmp * 1000, pattern)
                binding.careSettingValue.setText(getString(R.string.Text_3951_L) + " " + nextTime)
            } else {
                AppInfo.setVisible(binding.careLayout, false)
            }

            if (cfg.supEnergyLimit) { //支持耐久的保护
                AppInfo.setVisible(binding.enduranceLayout, true)

                val energyLimitEnable: Boolean = cfg.energyLimitEnable
                setEnduranceProtectionUi(energyLimitEnable)
            } else {
                AppInfo.setVisible(binding.enduranceLayout, false)
            }
        }
        // The seek bar progress is an index into this list. For example, progress 2 stores "15"
        // and is shown as "15%".
        val energyLimitList: MutableList<String> = mutableListOf("5", "10", "15", "20", "25")
        binding.enduranceView.configure(energyLimitList.map { "$it%" }.toMutableList(), selectedWhiteFlag = isDarkTheme, listener = object : RectSeekBarLayout.SeekListener {
            override fun onSeekBarChange(seekBar: SeekBar?, progress: Int, fromUser: Boolean, seekState: RectSeekBarLayout.SeekPhase) {
                NiuLog.info(TAG, "tempCtlSceneEnduranceView progress=" + progress + " barState=" + seekState)
                // SEEKING only updates the local config; END sends the level. Progress outside
                // 0..4 is ignored.
                if (seekState === RectSeekBarLayout.SeekPhase.SEEKING) {
                    if (progress >= 0 && progress < energyLimitList.size) {
                        if (personalityCfg == null) return
                        personalityCfg!!.energyLimit = energyLimitList.get(progress)
                    }
                } else if (seekState === RectSeekBarLayout.SeekPhase.END) {
                    setEnduranceProtectionValue()
                }
            }
        })
        if (cfg != null) {
            val energyLimit: String? = cfg.energyLimit
            // The stored level maps back to its position in the list, e.g. "20" gives index 3,
            // which sets both the label and the bar.
            val index: Int = energyLimitList.indexOf(energyLimit)
            binding.enduranceView.setCurrentIndex(index)
            binding.enduranceView.seekBar.setProgress(index)
        }
    }
}
