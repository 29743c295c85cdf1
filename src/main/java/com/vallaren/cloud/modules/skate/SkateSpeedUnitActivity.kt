/*
 * Lets the user switch the device's speed unit between km/h and mph over BLE. loadInitialData()
 * reads the function-status value and checks the matching row. Row taps are debounced through the
 * base class handler, and handleMessage() then selects the new row and calls submitUnit(), which
 * writes it with SkateSpeedUnitModel.sendSpeedUnit. savedUnitFlag holds the last unit the device
 * confirmed and unitSelection holds the row shown as checked, so a failed write rolls the
 * selection back. A successful write returns the unit symbol to the caller through setResult.
 */
package com.vallaren.cloud.modules.skate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SkateSpeedUnitActivityBinding
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.skate.model.SkateSpeedUnitModel
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.utils.NumberUtils
import config.ThemeManager
import toast.ToastUtils

/**
 * 滑板-速度单位切换页面
 *
 * 蓝牙模式下可切换 KM/H 和 MPH，写入滑板车设备
 */
class SkateSpeedUnitActivity : SkateWithBleStateBaseActivity<SkateSpeedUnitActivityBinding, SkateSpeedUnitModel>(), View.OnClickListener {

    private var sn = ""
    /**
     * Last unit known to be on the device; it is updated after a successful read or write and used
     * to roll back after a failed write.
     */
    private var savedUnitFlag = UNIT_KMH  // 从设备读取的原始单位标记
    /**
     * Decides which checkmark is visible; only selectUnit() and the read callback change it.
     */
    private var unitSelection = savedUnitFlag  // 当前用户选择的单位
    /**
     * When true, initViews() returns early and keeps the layout's own colours instead of the dark
     * styling.
     */
    private val lightMode = ThemeManager.getInstance().isLight

    companion object {
        private const val UNIT_KMH = 0
        private const val UNIT_MPH = 1
        /**
         * Separate handler codes for the two rows, so a pending change for one row can be
         * cancelled without touching the other.
         */
        private const val MSG_SET_KMH = 0X3
        private const val MSG_SET_MPH = 0X4

        fun launch(act: Activity, sn: String, requestCode: Int) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            // Started for a result; the caller gets RESULT_OK and the "unit" extra only after a
            // successful write.
            act.startActivityForResult(AppNavigator.createIntent(act, SkateSpeedUnitActivity::class.java, bundle), requestCode)
        }
    }

    override fun createViewBinding(): SkateSpeedUnitActivityBinding {
        return SkateSpeedUnitActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SkateSpeedUnitModel> {
        return SkateSpeedUnitModel::class.java
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1284_C)
    }

    override fun initViews() {
        super.initViews()
        setupTitleBar()
        if (lightMode) {
            return
        }
        binding.contentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        val darkColor = CommonUtils.getColor(this, R.color.color_292929)
        binding.kmhLayout.setBackgroundColor(darkColor)
        binding.mphLayout.setBackgroundColor(darkColor)
        val textColor = CommonUtils.getColor(this, R.color.dark_text_color)
        binding.kmhText.setTextColor(textColor)
        binding.mphText.setTextColor(textColor)
        binding.divider.setBackgroundColor(CommonUtils.getColor(this, R.color.line_light))
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        sn = bundle.getString("sn", sn)
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // 读取设备当前速度单位设置
        showLoadingDialog()
        // A one-entry command list that reads the status value the unit flag is taken from.
        val commands = arrayListOf(ProtocolConfig.getEntry("foc_k_function_status1"))
        SkateBleHelper.sendCommandsWithDelay("read.foc_k_function_status1", commands, object: CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showError(BleDeviceCommands.getErrorMessage(applicationContext, e))
                // Even after a failed read, one row is checked: the current selection, which is
                // km/h unless something changed it.
                selectUnit(unitSelection)
            }

            override fun onSuccess(response: String) {
                if (isFinishing) return
                dismissLoading()
                val jsonObject = JsonUtils2.parseJsonObject(response)
                if (jsonObject != null) {
                    // The unit is mph when NumberUtils.hasLongFlag reports flag 1 set in the
                    // value, and km/h otherwise; an unparsable response leaves both fields and the
                    // checkmarks unchanged.
                    savedUnitFlag = if (NumberUtils.hasLongFlag(JsonUtils2.getLongValue(jsonObject, "foc_k_function_status1"), 1)) UNIT_MPH else UNIT_KMH
                    unitSelection = savedUnitFlag
                    selectUnit(unitSelection)
                }
            }
        })
    }

    override fun bindListeners() {
        super.bindListeners()
        registerBleListener()
        binding.mphLayout.setOnClickListener(this)
        binding.kmhLayout.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.mphLayout.setOnClickListener(null)
        binding.kmhLayout.setOnClickListener(null)
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("sn", sn)
    }

    override fun onClick(v: View?) {
        // On tablets, taps on both rows are ignored, so the unit cannot be changed there.
        if (CommonUtils.isTablet()) return
        when (v?.id) {
            R.id.kmhLayout -> {
                // Debounce: a repeat tap within 300 ms replaces the pending message; for example,
                // taps at 0 ms and 200 ms produce a single MSG_SET_KMH at about 500 ms.
                if (handler.hasMessages(MSG_SET_KMH)) {
                    handler.removeMessages(MSG_SET_KMH)
                }
                handler.sendEmptyMessageDelayed(MSG_SET_KMH, 300)
            }
            R.id.mphLayout -> {
                if (handler.hasMessages(MSG_SET_MPH)) {
                    handler.removeMessages(MSG_SET_MPH)
                }
                handler.sendEmptyMessageDelayed(MSG_SET_MPH, 300)
            }
        }
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_SET_KMH -> {
                // Tapping the unit that is already selected sends no write.
                if (unitSelection != UNIT_KMH) {
                    selectUnit(UNIT_KMH)
                    submitUnit()
                }
            }
            MSG_SET_MPH -> {
                if (unitSelection != UNIT_MPH) {
                    selectUnit(UNIT_MPH)
                    submitUnit()
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed unit change so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 切换速度单位选中状态
     */
    private fun selectUnit(unit: Int) {
        // The hidden icon uses INVISIBLE rather than GONE, so both rows keep their layout size.
        unitSelection = unit
        if (unit == UNIT_KMH) {
            binding.kmhSelectedIcon.visibility = View.VISIBLE
            binding.mphSelectedIcon.visibility = View.INVISIBLE
        } else {
            binding.kmhSelectedIcon.visibility = View.INVISIBLE
            binding.mphSelectedIcon.visibility = View.VISIBLE
        }
    }

    /**
     * 提交速度单位设置到设备
     */
    private fun submitUnit() {
        showLoadingDialog()
        // sendSpeedUnit takes a km/h boolean; unitSelection already holds the new unit because
        // handleMessage() called selectUnit() just before.
        SkateSpeedUnitModel.sendSpeedUnit(sn, unitSelection == UNIT_KMH, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showError(BleDeviceCommands.getErrorMessage(applicationContext, e))
                // Rolls the checkmark and unitSelection back to the last confirmed unit.
                selectUnit(savedUnitFlag)
            }

            override fun onSuccess(responseData: String) {
                if (isFinishing) return
                dismissLoading()
                // From here on, a later failed write rolls back to this unit.
                savedUnitFlag = unitSelection
                ToastUtils.showSuccess(R.string.PN_109)
                // The symbol comes from the "speed" category for the chosen unit and is returned
                // under the "unit" extra.
                val unitText = MetricUtils.getUnitSymbol("speed", unitSelection == UNIT_KMH)
                val resultData = Intent()
                resultData.putExtra("unit", unitText)
                // The screen stays open; later successful writes replace this result before it is
                // delivered at finish.
                setResult(RESULT_OK, resultData)
            }
        })
    }
}
