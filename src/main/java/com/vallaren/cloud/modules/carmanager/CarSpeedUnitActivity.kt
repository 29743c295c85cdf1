/*
 * Lets the user pick km/h or mph as a vehicle's speed unit and writes the choice to the vehicle
 * over BLE or to the server. The starting selection comes from the launch bundle, and then from
 * the vehicle itself when a BLE connection is active. A tap posts a delayed message on the
 * base-class handler; handleMessage marks the new unit and calls saveSpeedUnit, which chooses
 * between a BLE write, an upload or an error toast. A successful write sets RESULT_OK with the
 * unit symbol for the launching screen.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.SkateSpeedUnitActivityBinding
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.model.CarSpeedUnitModel
import com.vallaren.cloud.modules.skate.SkateWithBleStateBaseActivity
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import config.ThemeManager
import toast.ToastUtils

class CarSpeedUnitActivity : SkateWithBleStateBaseActivity<SkateSpeedUnitActivityBinding, CarSpeedUnitModel>(),
    View.OnClickListener {

    companion object {
        private const val SPEED_KMH = 0
        private const val SPEED_MPH = 1

        private const val BUNDLE_SPEED = "bundle_speed"

        private const val BUNDLE_ONLY_BLE = "bundle_only_ble"

        // 切换单位的延时消息 what 值
        private const val MSG_SELECT_KMH = 3
        private const val MSG_SELECT_MPH = 4

        /**
         * Passes sn, the starting unit text and the BLE-only flag; the caller receives the result
         * under requestCode.
         */
        fun start(act: Activity, sn: String, requestCode: Int, defaultSpeed: String = "", onlyBle: Boolean) {
            val args = Bundle().apply {
                putString("sn", sn)
                putString(BUNDLE_SPEED, defaultSpeed)
                putBoolean(BUNDLE_ONLY_BLE, onlyBle)
            }
            act.startActivityForResult(AppNavigator.createIntent(act, CarSpeedUnitActivity::class.java, args), requestCode)
        }
    }

    /*km  mph*/
    private var speedIndex = 0 // 0  1
    /**
     * speedIndex is the value sent on save; updateSpeedSelection treats 0 as km/h and any other
     * value as mph.
     */
    private var fetchedIndex = 0 // 0  1
    private var sn = ""
    private val isLightMode = ThemeManager.getInstance().isLight()
    private var defaultSpeed: String = ""
    /**
     * When this is true and BLE is not connected, saveSpeedUnit shows a toast instead of
     * uploading.
     */
    private var onlyBle = false // 是否只需要ble控制

    override fun getViewModelClass(): Class<CarSpeedUnitModel> {
        return CarSpeedUnitModel::class.java
    }

    override fun getPageTitle(): String {
        return getString(R.string.Text_1284_C)
    }

    override fun createViewBinding(): SkateSpeedUnitActivityBinding {
        return SkateSpeedUnitActivityBinding.inflate(layoutInflater)
    }

    override fun readBundle(bundle: Bundle) {
        super.readBundle(bundle)
        sn = bundle.getString("sn", sn)
        defaultSpeed = bundle.getString(BUNDLE_SPEED, defaultSpeed)
        onlyBle = bundle.getBoolean(BUNDLE_ONLY_BLE, onlyBle)
    }

    /**
     * Only sn is written here, so a bundle saved this way carries no starting unit or BLE-only
     * flag, and those fall back to "" and false.
     */
    override fun saveBundle(bundle: Bundle) {
        super.saveBundle(bundle)
        bundle.putString("sn", sn)
    }

    override fun initViews() {
        super.initViews()
        if (!TextUtils.isEmpty(defaultSpeed)) {
            // Only the exact text "km/h" selects km/h; any other non-empty text, such as "mph" or
            // "KM/H", selects mph.
            fetchedIndex = if (defaultSpeed == "km/h") 0 else 1
            speedIndex = fetchedIndex
            updateSpeedSelection(speedIndex)
        }

        // The light theme keeps the layout's colours; dark mode recolours the page in the steps
        // below.
        if (isLightMode) {
            // 默认样式，不需要修改
            return
        }

        // 背景色修改
        binding.rootLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))

        val cCardBg = CommonUtils.getColor(this, R.color.color_292929)
        binding.mphLayout.setBackgroundColor(cCardBg)
        binding.kmhLayout.setBackgroundColor(cCardBg)

        val tintColor = CommonUtils.getColor(this, R.color.dark_text_color)
        binding.kmhTv.setTextColor(tintColor)
        binding.mphTv.setTextColor(tintColor)

        binding.lineView.setBackgroundColor(CommonUtils.getColor(this, R.color.line_light))
    }

    override fun initData() {
        super.initData()

        // 获取到车辆设置单位的方式
        if (BleManager2.getInstance().isConnectionActive) {
            (viewModel as CarSpeedUnitModel).getSpeedUnit(sn, object : ValueCallback2<Boolean> {
                // A true value from the vehicle means km/h (index 0) and false means mph (1). This
                // replaces any selection taken from defaultSpeed, and the result is ignored once
                // the activity is finishing.
                override fun accept(data: Boolean) {
                    if (isFinishing) return
                    fetchedIndex = if (!data) 1 else 0// 0 km  1 mph
                    speedIndex = fetchedIndex
                    updateSpeedSelection(speedIndex)
                }
            })
        }
    }

    override fun setEventListener() {
        super.setEventListener()
        registerBleListener()
        binding.kmhLayout.setOnClickListener(this)
        binding.mphLayout.setOnClickListener(this)
    }

    override fun removeEventListener() {
        super.removeEventListener()
        binding.kmhLayout.setOnClickListener(null)
        binding.mphLayout.setOnClickListener(null)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_SELECT_KMH -> {
                // This runs 300 ms after the last tap on a row. Picking the unit already selected
                // does nothing, so no write is sent. updateSpeedSelection must run first because
                // saveSpeedUnit reads speedIndex.
                if (speedIndex != SPEED_KMH) {
                    updateSpeedSelection(SPEED_KMH)
                    saveSpeedUnit()
                }
            }

            MSG_SELECT_MPH -> {
                if (speedIndex != SPEED_MPH) {
                    updateSpeedSelection(SPEED_MPH)
                    saveSpeedUnit()
                }
            }
        }
    }

    override fun onClick(view: View?) {
        if (CommonUtils.isTablet()) return
        val id = view?.id ?: 0
        when (id) {
            R.id.kmhLayout -> {
                // Each tap restarts the 300 ms delay for its own row, so quick repeated taps on
                // km/h end in one save. The km/h and mph messages are separate, so taps on both
                // rows can each reach handleMessage.
                handler.run {
                    if (hasMessages(MSG_SELECT_KMH)) {
                        removeMessages(MSG_SELECT_KMH)
                    }
                    sendEmptyMessageDelayed(MSG_SELECT_KMH, 300L)
                }
            }

            R.id.mphLayout -> {
                handler.run {
                    if (hasMessages(MSG_SELECT_MPH)) {
                        removeMessages(MSG_SELECT_MPH)
                    }
                    sendEmptyMessageDelayed(MSG_SELECT_MPH, 300L)
                }
            }
        }
    }

    /**
     * Sets speedIndex as well as the check marks; any index other than SPEED_KMH shows the mph
     * mark.
     */
    private fun updateSpeedSelection(index: Int) {
        speedIndex = index
        when (speedIndex) {
            SPEED_KMH -> {
                binding.kmhSelectedIv.visibility = View.VISIBLE
                binding.mphSelectedIv.visibility = View.INVISIBLE
            }

            else -> {
                binding.kmhSelectedIv.visibility = View.INVISIBLE
                binding.mphSelectedIv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses a BLE write when connected, otherwise the server upload unless onlyBle is set. A false
     * result leaves the new selection shown, with no toast and no result set.
     */
    private fun saveSpeedUnit() {
        val hasBleConnection = BleManager2.getInstance().isConnectionActive
        if (hasBleConnection) {
            (viewModel as CarSpeedUnitModel).setSpeedUnit(sn, speedIndex == 0, object : ValueCallback2<Boolean> {
                override fun accept(data: Boolean) {
                    if (data) finishWithUnit()
                }
            })
        } else if (!onlyBle) {
            (viewModel as CarSpeedUnitModel).uploadSpeedUnit(false, sn, speedIndex == 0, object : ValueCallback2<Boolean> {
                override fun accept(data: Boolean) {
                    if (data) finishWithUnit()
                }
            })
        } else {
            ToastUtils.showMessage(getString(R.string.Text_1301_L))
        }
    }

    private fun finishWithUnit() {
        ToastUtils.showToast(R.string.PN_109)
        // The unit comes from MetricUtils for the "speed" kind, with true meaning km/h, and is
        // returned under the "unit" extra.
        val unit = MetricUtils.getUnitSymbol("speed", speedIndex == 0)
        val result = Intent().apply {
            putExtra("unit", unit)
        }
        setResult(Activity.RESULT_OK, result)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending unit messages so that no delayed save runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
