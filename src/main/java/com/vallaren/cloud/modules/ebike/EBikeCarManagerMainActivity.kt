/*
 * Shows and manages one e-bike identified by the "sn" intent extra. Its car record comes from
 * CarManager, then from the view model's detail and machine-alignment loads, and, when the phone
 * is connected over BLE to that serial, from a device read of battery and function-status fields.
 * refreshCarInfo paints the whole record into the rows, and the BLE read and speed-unit results
 * later overwrite single rows. The speed-unit row's tag carries the chosen unit from
 * updateSpeedUnitView to the speed-limit screen. Row clicks open rename, OTA, speed-unit,
 * speed-limit and unbind screens, whose results return through onActivityResult by request code,
 * or copy a shown value to the clipboard.
 */
package com.vallaren.cloud.modules.ebike

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.ble.field.BleField
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.databinding.EbikeCarManagerMainActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.UpdateDeviceNameActivity
import com.vallaren.cloud.modules.skate.SkateOtaActivity
import com.vallaren.cloud.modules.skate.SkateSpeedUnitActivity
import com.vallaren.cloud.modules.skate.SkateWithBleStateBaseActivity
import com.vallaren.cloud.modules.skate.model.SkateCarManagerMainViewModel
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.utils.StatusBarHelper
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.log.NiuLog as Logger2
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.NumberUtils
import config.ThemeManager
import app.common.DeviceType
import toast.ToastUtils

/**
 * Serves as the click listener for every row it registers; the type arguments bind the inflated
 * layout and the view model that supplies car detail, machine alignment and OTA checks.
 */
class EBikeCarManagerMainActivity : SkateWithBleStateBaseActivity<EbikeCarManagerMainActivityBinding, SkateCarManagerMainViewModel>(), View.OnClickListener {

    /**
     * Request codes passed to each launched screen and matched in onActivityResult, which acts
     * only on RESULT_OK results.
     */
    companion object {
        private const val TAG = "EBikeCarManagerMainActivityTag"
        const val REQUEST_CODE_UPDATE_NAME = 1
        const val REQUEST_CODE_AUTO_OTA = 2
        const val REQUEST_CODE_SPEED_UNIT: Int = 6
        const val REQUEST_CODE_UNBIND = 8
        const val REQUEST_CODE_SPEED_LIMIT = 9
    }

    /**
     * Current car record; null when CarManager has no car for sn, so every read below goes through
     * safe calls.
     */
    private var carBean: CarManageBean? = null
    /**
     * Serial used for the CarManager lookup, the BLE connection check and every server load; empty
     * when the intent has no "sn" extra.
     */
    private var sn: String = ""

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        sn = intent.getStringExtra("sn")?: ""
        carBean = CarManager.getInstance().getCarBySn(sn)
        refreshCarInfo()
		// The connected-BLE banner starts hidden and is hidden again whenever the state dialog
		// shows or is dismissed.
		hideConnectedBleBanner()
    }

    override fun createViewBinding(): EbikeCarManagerMainActivityBinding {
        return EbikeCarManagerMainActivityBinding.inflate(layoutInflater)
    }

    /**
     * Mirrors removeEventListener, which clears the same ten listeners.
     */
    override fun setEventListener() {
        super.setEventListener()
		binding.backIv.setOnClickListener(this)
		binding.connectedBleCloseIv.setOnClickListener(this)
        binding.carNameBtn.setOnClickListener(this)
        binding.otaUpgradeBtn.setOnClickListener(this)
        binding.speedUnitBtn.setOnClickListener(this)
        binding.speedLimitBtn.setOnClickListener(this)
        binding.snValueBtn.setOnClickListener(this)
        binding.carFrameValueBtn.setOnClickListener(this)
        binding.batteryNumberBtn.setOnClickListener(this)
		binding.unbindBtn.setOnClickListener(this)
    }

    override fun removeEventListener() {
        super.removeEventListener()
        binding.backIv.setOnClickListener(null)
		binding.connectedBleCloseIv.setOnClickListener(null)
        binding.carNameBtn.setOnClickListener(null)
        binding.otaUpgradeBtn.setOnClickListener(null)
        binding.speedUnitBtn.setOnClickListener(null)
        binding.speedLimitBtn.setOnClickListener(null)
        binding.snValueBtn.setOnClickListener(null)
        binding.carFrameValueBtn.setOnClickListener(null)
        binding.batteryNumberBtn.setOnClickListener(null)
		binding.unbindBtn.setOnClickListener(null)
    }

    override fun initView() {
        super.initView()
		trans()
        registerBleListener()
        // Clears the OTA dot until fetchBleStatus reports whether an update exists.
        updateOtaRedDot(false)
        EventTracker.trackDeviceManagerShow()
    }

    override fun getViewModelClass(): Class<SkateCarManagerMainViewModel> =
        SkateCarManagerMainViewModel::class.java

    override fun initData() {
        super.initData()

        // Device fields are read only while the phone is connected to this serial; otherwise the
        // rows keep the server values.
        if (isDeviceConnected()) {
            readBmsConfig()
        }

        // Each detail result replaces carBean and repaints every row, so battery rows written by
        // the BLE read are overwritten by server values if the detail arrives later.
        viewModel.carDetailEvent.observe(this) {
            carBean = it
            refreshCarInfo()
        }
        viewModel.loadCarDetail(sn)

        viewModel.machineAlignEvent.observe(this) { bean ->
            if (bean == null) return@observe
            // The server's unit is applied only when disconnected, because a connected device
            // supplies its own unit through readBmsConfig; a value of "0" gives isMeter true, so
            // the tag becomes "1".
            if (!isDeviceConnected()) {
                updateSpeedUnitView(bean.dashboardSpeedUnitsValue == "0")
            }
            // Both rows show only for "1"; refreshCarInfo also sets speedUnitBtn visibility from
            // isSupportSpeedUnitSet, so whichever of the two runs last decides.
            val supportSpeedUnitVisibility = if (bean.supDashboardSpeedUnits == "1") View.VISIBLE else View.GONE
            AppInfo.setVisibilityIfChanged(binding.speedUnitBtn, supportSpeedUnitVisibility)
			AppInfo.setVisibilityIfChanged(binding.carSettingsLayout, supportSpeedUnitVisibility)
        }
        viewModel.loadMachineAlign(sn)
    }

    /**
     * Rerunning initData after the connection dialog closes re-reads the device when connected and
     * reloads both server calls.
     */
    override fun dismissStateDialog() {
		hideConnectedBleBanner()
        initData()
    }

    override fun showStateDialog() {
		hideConnectedBleBanner()
    }

    private fun refreshCarInfo() {
		// An empty or null name falls back to the serial.
		binding.carNameBtn.rightTextView.text = if (TextUtils.isEmpty(carBean?.name)) carBean?.sn else carBean?.name
		binding.skuNameBtn.rightTextView.text = AppInfo.emptyToDash(carBean?.skuName)
		binding.snValueBtn.rightTextView.text = AppInfo.emptyToDash(carBean?.sn)
        binding.carFrameValueBtn.rightTextView.text = AppInfo.emptyToDash(carBean?.frameNo)
        binding.batteryInfoBtn.rightTextView.text = AppInfo.emptyToDash(carBean?.batteryInfo)
        binding.batteryNumberBtn.rightTextView.text = AppInfo.emptyToDash(carBean?.batteryNumber)
        // A null cycle count becomes "" before the dash conversion.
        binding.batteryCycleBtn.rightTextView.text = AppInfo.emptyToDash(carBean?.batteryCycle?.toString() ?: "")
        setSpeedUnitVisibility(carBean?.isSupportSpeedUnitSet ?: false)

        // Only an exact zero shows the placeholder text; a null carBean compares unequal to 0L and
        // goes to the else branch with 0L.
        if (carBean?.trackLastUpdate == 0L) {
			binding.lastUpdateTimeTv.text = getString(R.string.Text_2086_L)
        } else {
			binding.lastUpdateTimeTv.text = "${getString(R.string.Text_1827_L)} ${DateUtils.formatDateOrDash(carBean?.trackLastUpdate?: 0L, "yyyy-MM-dd HH:mm")}"
        }
    }

    private fun isDeviceConnected(): Boolean = CarBleController.getInstance().isConnectedTo(sn)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_UPDATE_NAME -> {
                    // Only the row text changes; carBean.name keeps its old value, so a second
                    // rename starts from that value until the next detail load.
                    binding.carNameBtn.setRightText(data?.getStringExtra("name")?: "")
                }
                REQUEST_CODE_AUTO_OTA -> {
                    // The red dot appears only if the OTA screen reports needUpdate and the device
                    // is still connected.
                    updateOtaRedDot(data?.getBooleanExtra("needUpdate", false) == true)
                }
                REQUEST_CODE_SPEED_UNIT -> {
                    val unit = data?.getStringExtra("unit") ?: ""
                    // An empty unit leaves the current speed-unit row unchanged.
                    if (unit.isNotEmpty()) {
                        applySpeedUnit(unit)
                    }
                }
                REQUEST_CODE_UNBIND -> finish()
                REQUEST_CODE_SPEED_LIMIT -> {
                    // 限速结果，这里不处理
                    data?.getStringExtra("data")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerBleListener in initView.
        unregisterBleListener()
    }

    override fun onClick(v: View?) {
        // On tablets every click, including back, is ignored.
        if (AppInfo.isTablet()) return
        val id = v?.id
        when {
            id == R.id.backIv -> finish()
			id == R.id.connectedBleCloseIv -> hideConnectedBleBanner()
            id == R.id.carNameBtn -> {
                UpdateDeviceNameActivity.startRenameForResult(this, sn, carBean?.name?:"", REQUEST_CODE_UPDATE_NAME)
            }
            id == R.id.otaUpgradeBtn -> {
                // OTA, speed-unit and speed-limit screens each require a live connection to this
                // serial and show a toast otherwise.
                if (!isDeviceConnected()) {
                    ToastUtils.showToast(getString(R.string.Text_1301_L))
                    return
                }
                SkateOtaActivity.launchForResult(this, REQUEST_CODE_AUTO_OTA)
            }
            id == R.id.speedUnitBtn -> {
                if (!isDeviceConnected()) {
                    ToastUtils.showToast(getString(R.string.Text_1301_L))
                    return
                }
                SkateSpeedUnitActivity.launch(this, sn, REQUEST_CODE_SPEED_UNIT)
            }
            id == R.id.speedLimitBtn -> {
                if (!isDeviceConnected()) {
                    ToastUtils.showToast(getString(R.string.Text_1301_L))
                    return
                }
                // The boolean is true only when updateSpeedUnitView last stored "1" in the row
                // tag.
                EBikeSpeedLimitActivity.launch(this, sn, "1"== binding.speedUnitBtn.tag, REQUEST_CODE_SPEED_LIMIT)
            }
            id == R.id.snValueBtn -> {
                // Copies the displayed text, which may be the dash placeholder when no value is
                // known.
                CommonUtils.copyToClipboard(binding.snValueBtn.rightTextView.text.toString(), applicationContext)
                showNotifyMessage(getString(R.string.E2_1_Text_01), R.mipmap.pic_notibar_success)
            }
            id == R.id.carFrameValueBtn -> {
                CommonUtils.copyToClipboard(binding.carFrameValueBtn.rightTextView.text.toString(), applicationContext)
                showNotifyMessage(getString(R.string.E2_1_Text_01), R.mipmap.pic_notibar_success)
            }
            id == R.id.batteryNumberBtn -> {
                CommonUtils.copyToClipboard(binding.batteryNumberBtn.rightTextView.text.toString(), applicationContext)
                showNotifyMessage(getString(R.string.E2_1_Text_01), R.mipmap.pic_notibar_success)
            }
            id == R.id.unbindBtn -> {
                // carBean may be null here when CarManager and the detail load both lack this
                // serial.
                IntentUtils.startUnbind(this, carBean, null, REQUEST_CODE_UNBIND)
            }
        }
    }

    private fun fetchBleStatus() {
        val type: String = DeviceType.E_BIKE.typeKey
        // An empty version map or a finishing activity stops before any OTA check.
        SkateBleHelper.readDeviceVersions(type, BiCallback<Map<String, String>, NiuBleException> { dict, _ ->
            if (isFinishing || dict.isEmpty()) return@BiCallback
            // The observer is registered before checkOtaUpdate, so the check's result updates the
            // dot.
            viewModel.hasNewEvent.observe(this) {
                updateOtaRedDot(it!!)
            }
            viewModel.checkOtaUpdate(sn, dict, type)
        })
    }

    private fun readBmsConfig() {
        // The loading dialog is dismissed in both callbacks unless the activity is already
        // finishing.
        showLoadingDialog()
        // The three fields are sent as one batch, and the response JSON is keyed by the same field
        // names.
        val commands = ArrayList<DataField>(3)
        commands.add(ProtocolConfig.getEntry("foc_k_function_status1"))
        commands.add(BleField.getField("bms_sn_id"))
        commands.add(BleField.getField("bms_c_cont"))
        SkateBleHelper.sendCommandsWithDelay("carManager.read.KConfig", commands, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                // A finishing activity skips the UI work, and the loading dialog stays up.
                if (this@EBikeCarManagerMainActivity.isFinishing) return
                dismissLoading()
                ToastUtils.showToast(BleDeviceCommands.buildBleErrorMessage(applicationContext, e))
            }

            override fun onSuccess(responseData: String) {
                if (this@EBikeCarManagerMainActivity.isFinishing) return
                dismissLoading()
                val parsedObj = JsonParser2.parseJsonObject(responseData)
                if (Logger2.isPrinterSet()) {
                    Logger2.info(TAG, "responseObj " + parsedObj)
                }

                parsedObj?.let {
                    val batteryNumber = parsedObj.getString("bms_sn_id")
                    val batteryCycle = JsonParser2.getIntValue(parsedObj, "bms_c_cont")
                    binding.batteryNumberBtn.rightTextView.text = AppInfo.emptyToDash(batteryNumber)
                    binding.batteryCycleBtn.rightTextView.text = batteryCycle.toString()
                    val focStatus1 = JsonParser2.getLongValue(parsedObj, "foc_k_function_status1")
                    // When NumberUtils.hasLongFlag reports flag 1 absent, the row is set to the
                    // meter unit and tagged "1".
                    updateSpeedUnitView(!NumberUtils.hasLongFlag(focStatus1, 1))

                    // Unchanged values skip persisting; with a null carBean both comparisons are
                    // false, so CarManager.updateBatteryCycle still runs while the carBean
                    // assignments do nothing.
                    if (carBean?.batteryCycle == batteryCycle && carBean?.batteryNumber == batteryNumber) {
                        return
                    }
                    carBean?.batteryCycle = batteryCycle
                    carBean?.batteryNumber = batteryNumber
                    CarManager.updateBatteryCycle(sn, batteryCycle, batteryNumber)
                }
            }
        })
        // Runs right after sendCommandsWithDelay returns, not from its callbacks, so the version
        // read does not wait for the field read to finish.
        fetchBleStatus()
    }

    private fun applySpeedUnit(unit: String) {
        // A unit equal to the non-meter symbol gives isMeter false; any other non-empty unit
        // selects the meter unit.
        updateSpeedUnitView(unit != SpeedUnitUtils.getUnitSymbol("speed", false))
    }

    private fun updateSpeedUnitView(isMeter: Boolean) {
        // The tag is the only record of the chosen unit that onClick reads for the speed-limit
        // screen.
        binding.speedUnitBtn.tag = if (isMeter) "1" else ""
        binding.speedUnitBtn.rightTextView.text = SpeedUnitUtils.getUnitSymbol("speed", isMeter)
    }

    private fun setSpeedUnitVisibility(shouldShow: Boolean) {
        if (shouldShow) {
            AppInfo.setVisibilityIfChanged(binding.speedUnitBtn, View.VISIBLE)
        } else {
			AppInfo.setVisibilityIfChanged(binding.speedUnitBtn, View.GONE)
        }
    }

	private fun hideConnectedBleBanner() {
		binding.connectedBleLayout.visibility = View.GONE
	}

    private fun updateOtaRedDot(needUpdated: Boolean) {
        // The drawable stays null unless the device is connected and an update is needed, which
        // removes any earlier dot; the row text is always cleared.
        var drawable: Drawable? = null
        val isFound = isDeviceConnected()
        val isUpdated = needUpdated

        if (isFound && isUpdated) {
            drawable = AppInfo.getDrawable(application, R.drawable.round_red)
        }
        binding.otaUpgradeBtn.rightTextView.text = ""
        binding.otaUpgradeBtn.rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable , null)
    }

    private fun trans() {
		StatusBarHelper.applyStatusBarStyle(this, binding.statusBarView)
		// Only dark mode changes colors and backgrounds; light mode keeps the layout's own styling
		// after the status bar style is applied.
		if (ThemeManager.getInstance().isDarkMode()) {
			binding.contentLayout.setBackgroundColor(AppInfo.getColor(this, R.color.color_222222))
			binding.titleTv.setTextColor(AppInfo.getColor(this, R.color.white))
			binding.unbindBtn.setBackgroundResource(R.drawable.rect_303133_r10)
			binding.lastUpdateTimeTv.setBackgroundResource(R.drawable.rect_2c2d2e_r10)
			ViewColorHelper.applyTheme(binding.carInfoLayout)
			ViewColorHelper.applyTheme(binding.carSettingsLayout)
			ViewColorHelper.applyTheme(binding.carPropLayout)
		}
    }
}
