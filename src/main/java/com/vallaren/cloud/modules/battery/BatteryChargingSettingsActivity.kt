/*
 * Screen for changing a vehicle's charging power (a slider between the min and max of a reported
 * range) and its charge limit (five steps from 80 to 100 percent). Settings are read over HTTP
 * through the view model, and the limit is also read over BLE when a BLE connection is active.
 * Edits go to `currentAlign`, while `originSetting` holds the last confirmed state;
 * `revertSettings` copies it back on failure. Writes use BLE when connected and HTTP otherwise. An
 * HTTP write is confirmed by re-querying every second until the returned settings differ from
 * `originSetting`, or until a 15 second timeout reverts the edit.
 */
package com.vallaren.cloud.modules.battery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.BatteryChargingSettingsActivityBinding
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.battery.model.BatteryChargingSettingsViewModel
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.DeepLinkRouter
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import app.url.ApiEndpoints
import config.ThemeManager
import toast.ToastUtils

class BatteryChargingSettingsActivity :
    BaseMVVMActivity<BatteryChargingSettingsActivityBinding, BatteryChargingSettingsViewModel>() {

    companion object {
        //日志 TAG
        private const val TAG = "BatteryChargingSettingsActivity"

        /**
         * Handler message codes: `MSG_QUERY` re-reads settings over HTTP, `MSG_TIMEOUT` ends the
         * wait after an HTTP write, and `MSG_FAIL` reverts with a toast.
         */
        private const val MSG_QUERY = 1
        private const val MSG_TIMEOUT = 2
        private const val MSG_FAIL = 3

        /**
         * 页面跳转
         *
         * @param context
         * @param sn
         */
        fun start(context: Context, sn: String?) {
            val intent = Intent(context, BatteryChargingSettingsActivity::class.java)
            intent.putExtra("sn", sn)
            // Starting an activity from a non-Activity context requires `FLAG_ACTIVITY_NEW_TASK`
            // on Android, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Parallel to `powerLimitTitles`: seek bar index i maps to the value at the same index, so
     * progress 2 means "90" and is shown as "90%".
     */
    private val powerLimitValues: MutableList<String> = mutableListOf("80", "85", "90", "95", "100")
    private val powerLimitTitles: MutableList<String> = mutableListOf("80%", "85%", "90%", "95%", "100%")

    /**
     * Required; `initData` finishes the screen when it is missing or empty.
     */
    private var sn: String = "" //车辆sn 必传
    private var carBean: CarManageBean? = null
    private var powerValues: MutableList<String> = mutableListOf()
    private var powerLabels: MutableList<String> = mutableListOf()

    // 当前页面的configs数据缓存
    private var currentAlign = MachineAlignBean()

    // 页面进入时的数据缓存
    private var originSetting = MachineAlignBean()

    // 是否首次加载
    private var firstLoad = true

    // 挡位是否启用
    private var gearEnabled = true

    // 是否暗黑主题模式
    private val darkMode = ThemeManager.getInstance().isDark

    /**
     * Current and remaining-time cache for the gear whose power equals the set value;
     * `buildPowerLists` fills it and `refreshCurrentInfo` displays it.
     */
    private var currentText = ""
    private var leftTimeText = ""
    private var powerGears: List<MachineAlignBean.PowerGearBean> = ArrayList()
    private var currentAmp = 0
    private var leftTimeMinutes = 0

    // 是否支持使用蓝牙来设置
    private var bleSupported = false


    override fun getTitleBarText(): String {
        return resources.getString(R.string.Text_2625_L)
    }

    override fun createViewBinding(): BatteryChargingSettingsActivityBinding {
        return BatteryChargingSettingsActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<BatteryChargingSettingsViewModel> =
        BatteryChargingSettingsViewModel::class.java

    /**
     * The HTTP read is started first, and its result arrives through `machineAlignEvent`. When BLE
     * is connected, the limit read over BLE is pushed to the server, adopted as `originSetting`
     * and displayed.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        sn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(sn)) {
            finish()
            return
        }
        carBean = CarManageApi.getInstance().getCarBySn(sn)
        bleSupported = CarLinkSettingUtil.isSupportedByBle()
        viewModel.readSettingsByHttp(sn)
        if (CarBleController.getInstance().isConnectionActive) {
            // 加载限制电量
            viewModel.getSettingsInfoByBle(bleSupported, object : ValueCallback2<String> {
                override fun accept(limitValue: String) {
                    currentAlign.powerLimit = limitValue
                    viewModel.saveSettingsByHttp(sn, currentAlign, originSetting, false)
                    // Copied after the server push so that later `isSettingChanged` checks compare
                    // against the BLE value, not the earlier state.
                    originSetting = MachineAlignBean.copy(currentAlign)
                    refreshPowerValue()
                }
            })
        }
    }

    override fun initViews() {
        initTitleBar()
        initStatusBar()
        super.initViews()
        applyTitleBarStyle()
        trans()
        observeEvents()
        EventTracker.trackBatteryChargeSettingShow()
    }

    /**
     * 设置监听
     */
    override fun setEventListener() {
        super.setEventListener()
        // Opens the charging power guide page and records the tap for the vehicle.
        binding!!.reviseChargingPowerFaq.setOnClickListener { v: View? ->
            DeepLinkRouter.openUrlWithOptions(
                applicationContext, ApiEndpoints.getChargingPowerGuide(), null, true
            )
            EventTracker.trackChargePowerSetGuide(sn)
        }
        // The current and time items start dimmed; `refreshChargeControls` later sets their alpha
        // from `gearEnabled` once settings arrive.
        setChargeAlpha(false) // 先置灰
        binding!!.reviseChargingLimitLevel.configure(
            powerLimitTitles,
            null,
            null,
            null,
            darkMode,
            object : RectSeekBarLayout.SeekListener {
                override fun onSeekBarChange(
                    seekBar: SeekBar?,
                    progress: Int,
                    byUser: Boolean,
                    barState: RectSeekBarLayout.SeekPhase
                ) {
                    NiuLog.info(TAG, "reviseChargingLimitLevel progress=$progress barState=$barState")
                    // While dragging, only `currentAlign.powerLimit` is updated. On END the value
                    // is sent once. For example, releasing at progress 3 stores "95" and calls
                    // `saveSetting("emcu_bms_end_soc_set", "95")`, which does nothing if 95 equals
                    // the confirmed limit.
                    if (barState == RectSeekBarLayout.SeekPhase.SEEKING) {
                        val powerLimit = valueAt(powerLimitValues, progress)
                        currentAlign.powerLimit = powerLimit
                    } else if (barState == RectSeekBarLayout.SeekPhase.END) {
                        val powerLimit = currentAlign.powerLimit
                        saveSetting("emcu_bms_end_soc_set", powerLimit)
                        EventTracker.trackChargeLimit(sn)
                    }
                }
            }
        )
        // The slider reports a fraction from 0 to 1. `percentToValue` turns it into watts and
        // returns an empty string when the range is missing, in which case nothing is stored or
        // sent.
        binding!!.batteryChargingNoLimitedSeekBar.setSeekbarChangedCallback(object : ValueCallback2<Float> {
            override fun accept(percent: Float) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.verbose(TAG, "batteryChargingNoLimitedSeekBar percent: $percent")
                }
                applyGearTextColors(percent) //颜色修改
                val powerValue: String = percentToValue(percent)
                if (powerValue.length > 0) {
                    currentAlign.chargePowerSetValue.setValue = powerValue
                    refreshPowerValue()
                    //上报数据
                    saveSetting("emcu_qc_charge_power_set", powerValue)
                    EventTracker.trackChargePowerSet(sn)
                }
            }
        })
    }


    override fun onTitleBarLeftClick(v: View?) {
        finish()
    }

    /**
     * 处理查询、超时和失败消息
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_QUERY -> {
                viewModel.readSettingsByHttp(sn)
            }

            // Timeout after an HTTP write: removing any pending `MSG_QUERY` stops the polling loop
            // that `handleMachineAlign` keeps rescheduling.
            MSG_TIMEOUT -> {
                dismissLoading()
                ToastUtils.show(R.string.PN_110)
                revertSettings()
                if (handler.hasMessages(MSG_QUERY)) {
                    handler.removeMessages(MSG_QUERY)
                }
            }

            MSG_FAIL -> {
                NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
                ToastUtils.show(R.string.PN_110)
                revertSettings()
            }
        }
    }

    /**
     * Applies the dark or light colors to the title bar, cards, labels and limit seek bar. It also
     * sets the power value unit to "W".
     */
    private fun trans() {
        applyThemeMode(darkMode)
        binding!!.reviseChargingPowerValue.setUnitAndTextSize("W", 14.0f)
        binding!!.reviseChargingLimitLevel.seekBar.setUseShader(true)
        binding!!.reviseChargingLimitTop.setDarkMode(darkMode)

        if (darkMode) {
            val bgColor: Int = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor: Int = CommonUtils.getColor(this, R.color.i_white)
            binding!!.rootView.setBackgroundColor(bgColor)

            binding!!.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding!!.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding!!.titleLayout.baseTitleTxtView.setTextColor(textColor)

            binding!!.reviseChargingPowerCl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.reviseChargingLimitCl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.reviseChargingPowerSubTitle.setTextColor(textColor)
            binding!!.reviseChargingPowerValue.setTextColor(textColor)
            binding!!.reviseChargingLimitLevel.seekBar.setPaintColor(textColor)

            binding!!.reviseChargingPowerCurrentLabel.setBackgroundResource(R.drawable.rect_dadeff_r13_a10)
            binding!!.reviseChargingPowerCurrentLabel.setTextColor(textColor)
            binding!!.reviseChargingPowerCurrentValue.setTextColor(textColor)
            binding!!.reviseChargingPowerTimeLabel.setBackgroundResource(R.drawable.rect_dadeff_r13_a10)
            binding!!.reviseChargingPowerTimeLabel.setTextColor(textColor)
            binding!!.reviseChargingPowerTimeValue.setTextColor(textColor)
        } else {
            val bgColor: Int = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor: Int = CommonUtils.getColor(this, R.color.l_black)
            val lineColor: Int = CommonUtils.getColor(this, R.color.color_cfd7e2)
            binding!!.rootView.setBackgroundColor(bgColor)

            //常规充电设置的信息UI
            binding!!.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding!!.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding!!.titleLayout.baseTitleTxtView.setTextColor(textColor)
            binding!!.reviseChargingPowerCl.setBackgroundResource(R.drawable.rect_fff_r10)
            binding!!.reviseChargingLimitCl.setBackgroundResource(R.drawable.rect_fff_r10)
            binding!!.reviseChargingLimitLevel.seekBar.setPaintColor(lineColor)


            binding!!.reviseChargingPowerCurrentLabel.setBackgroundResource(R.drawable.rect_e6eaef_r13)
            binding!!.reviseChargingPowerCurrentLabel.setTextColor(textColor)
            binding!!.reviseChargingPowerCurrentValue.setTextColor(textColor)
            binding!!.reviseChargingPowerTimeLabel.setBackgroundResource(R.drawable.rect_e6eaef_r13)
            binding!!.reviseChargingPowerTimeLabel.setTextColor(textColor)
            binding!!.reviseChargingPowerTimeValue.setTextColor(textColor)
        }
    }

    /**
     * Passes `originSetting`, the last confirmed state, rather than `currentAlign`, so an edit the
     * vehicle never confirmed is not carried back.
     */
    override fun onDestroy() { // 带回保存数据
        super.onDestroy()
        CarLinkSettingUtil.updateCarSettingInfo(sn, originSetting)
    }

    /**
     * 监听viewModel事件
     */
    private fun observeEvents() {
        //设置项查询结果
        viewModel.machineAlignEvent.observe(this) { machineAlign ->
            handleMachineAlign(machineAlign!!)
        }

        //网络设置结果
        viewModel.httpSetResultEvent.observe(this) { result -> onHttpSetResult(result!!) }
        //蓝牙设置结果
        viewModel.bleSetResultEvent.observe(this) { result -> onBleSetResult(result!!) }
    }

    //region http/ble操作结果回调

    /**
     * 蓝牙设置结果处理
     *
     * @param result
     */
    private fun onBleSetResult(result: Boolean) {
        // After a BLE write succeeds, the server is updated and the edit becomes the new baseline
        // for later change checks.
        if (result) {
            //蓝牙设置成功后，更新到服务器
            viewModel.saveSettingsByHttp(sn, currentAlign, originSetting, false)
            originSetting = MachineAlignBean.copy(currentAlign)
        } else {
            revertSettings()
        }
    }

    /**
     * 网络设置结果处理：网络通信成功，但设置结果结果由车端返回，再次查询就能确定是成功稻还是失败了
     *
     * @param success
     */
    private fun onHttpSetResult(success: Boolean) {
        // Success only means the request was delivered; the vehicle's result is confirmed by a
        // query one second later, with a 15 second deadline.
        if (success) {
            handler?.sendEmptyMessageDelayed(MSG_QUERY, 1000)
            handler?.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000)
        } else {
            // 通信结果失败
            dismissLoading()
            revertSettings()
        }
    }

    /**
     * 设置项变更处理
     *
     * @param machineAlign
     */
    private fun handleMachineAlign(machineAlign: MachineAlignBean) {
        // Accepts the data on first load or when it differs from the confirmed state, which
        // signals that the vehicle applied an HTTP write. `originSetting` keeps its pre-write
        // values during that wait, because only the BLE path updates it before confirmation.
        if (firstLoad || isSettingChanged(machineAlign)) {
            dismissLoading()
            val value = machineAlign.chargePowerSetValue.setValue
            firstLoad = false
            currentAlign = machineAlign
            originSetting = MachineAlignBean.copy(machineAlign)
            powerGears = machineAlign.chargePowerSetValue.powerGears
            buildPowerLists()
            currentAlign.chargePowerSetValue.setValue = value
            refreshChargeControls() //刷新充电设置单元的视图
            refreshPowerValue() //刷新功率值
            if (handler.hasMessages(MSG_TIMEOUT)) { //将超时的通知移除
                handler.removeMessages(MSG_TIMEOUT)
            }
        } else {
            // 设置结果尚未同步，继续查询
            if (handler.hasMessages(MSG_TIMEOUT)) {
                handler?.sendEmptyMessageDelayed(MSG_QUERY, 1000)
            }
        }
    }

    /**
     * 判断设置结果是否变化
     *
     * @param newValue
     */
    private fun isSettingChanged(newValue: MachineAlignBean): Boolean {
        // Only the charge power value and the limit are compared; differences in any other field
        // do not count as a change.
        return (originSetting.chargePowerSetValue.setValue != newValue.chargePowerSetValue.setValue
                || originSetting.powerLimit != newValue.powerLimit)
    }
    //endregion

    /**
     * 根据进度调整各挡位文字的颜色
     *
     * @param percent
     */
    private fun applyGearTextColors(percent: Float) {
        val selected: Int = ColorUtils.getColor(if (darkMode) R.color.i_white else R.color.light_text_color)
        val normal: Int = ColorUtils.getColor(R.color.main_grey_txt_color)
        // Exact float comparison, so a label is highlighted only at exactly 0, 0.5 or 1; for
        // example, 0.49 leaves all three labels in the normal color.
        if (percent == 0.0f) {
            binding!!.batteryChargingSlowLabel.setTextColor(selected)
            binding!!.batteryChargingMiddleLabel.setTextColor(normal)
            binding!!.batteryChargingFastLabel.setTextColor(normal)
        } else if (percent == 0.5f) {
            binding!!.batteryChargingSlowLabel.setTextColor(normal)
            binding!!.batteryChargingMiddleLabel.setTextColor(selected)
            binding!!.batteryChargingFastLabel.setTextColor(normal)
        } else if (percent == 1.0f) {
            binding!!.batteryChargingSlowLabel.setTextColor(normal)
            binding!!.batteryChargingMiddleLabel.setTextColor(normal)
            binding!!.batteryChargingFastLabel.setTextColor(selected)
        } else {
            binding!!.batteryChargingSlowLabel.setTextColor(normal)
            binding!!.batteryChargingMiddleLabel.setTextColor(normal)
            binding!!.batteryChargingFastLabel.setTextColor(normal)
        }
    }

    /**
     * 获取当前值，value
     *
     * @param label
     * @return
     */
    private fun valueAt(label: MutableList<String>, index: Int): String {
        // Walks the list counting down to the requested position. An index past the end, or a
        // negative index, never reaches 0 and yields an empty string; for example, index 5 on the
        // five limit values returns "".
        var index = index
        for (item in label) {
            if (index == 0) {
                return item
            }
            --index
        }
        return ""
    }

    /**
     * 获取值在列表中的位置，找不到时返回最后一个位置
     *
     * @param label
     * @param value
     * @return
     */
    private fun indexOfValue(label: MutableList<String>, value: String): Int {
        var index = 0
        for (item in label) {
            if (item == value) {
                return index
            }
            ++index
        }
        return label.size - 1
    }

    /**
     * 设置对应的透明度，0.4：禁用， 1：可用
     *
     * @param enable false: 禁用
     */
    private fun setChargeAlpha(enable: Boolean) {
        // Also refreshes the current and time text, because that text depends on `gearEnabled`.
        val alpha = if (enable) 1f else 0.4f
        binding!!.reviseChargingPowerCurrentLabel.setAlpha(alpha)
        binding!!.reviseChargingPowerCurrentValue.setAlpha(alpha)
        binding!!.reviseChargingPowerTimeLabel.setAlpha(alpha)
        binding!!.reviseChargingPowerTimeValue.setAlpha(alpha)
        refreshCurrentInfo()
    }

    /**
     * 设置对应的透明度，0.4：禁用， 1：可用
     *
     * @param enable false: 禁用
     */
    private fun setLimitAlpha(enable: Boolean) {
        val alpha = if (enable) 1f else 0.4f
        binding!!.batteryChargingSlowLabel.setAlpha(alpha)
        binding!!.batteryChargingMiddleLabel.setAlpha(alpha)
        binding!!.batteryChargingFastLabel.setAlpha(alpha)
        binding!!.batteryChargingNoLimitedSeekBar.setSeekBarEnable(enable)
    }

    /**
     * 是否可设置充电功率
     */
    private fun refreshChargeControls() {
        // Permission is granted to the owner or to a user with remote start permission; a vehicle
        // missing from the car manager gets none.
        var carPermission = false
        if (null != carBean) {
            carPermission = carBean!!.isMaster || carBean!!.permission?.isRemoteStart == true
        }
        binding!!.reviseChargingPowerCl.setVisibility(if ("1" == currentAlign.supChargePowerSet) View.VISIBLE else View.GONE)
        val hasPower: Boolean = "1" == currentAlign.chargePowerStatus
        val chargePowerRange: IntArray? = currentAlign.chargePowerSetValue.chargePowerRange
        val hasRange = (null != chargePowerRange) && (chargePowerRange.size >= 2)
        // Showing the power value needs a reported range with at least two entries, while enabling
        // gears needs at least two power gears.
        val showPowerValue = hasPower && hasRange && carPermission
        // 是否使能挡位, 要不显示提示, 要不不显示
        gearEnabled = hasPower && carPermission && powerGears.size >= 2
        CommonUtils.setVisibilityIfChanged(binding!!.reviseChargingPowerValue, if (showPowerValue) View.VISIBLE else View.GONE)
        setChargeAlpha(gearEnabled)
        // This call enables the power slider and its slow, middle and fast labels, based on
        // `showPowerValue`.
        setLimitAlpha(showPowerValue)

        val enabledLimit: Boolean = "1" == currentAlign.supPowerLimit
        binding!!.reviseChargingLimitCl.setVisibility(if (!enabledLimit) View.GONE else View.VISIBLE)
        // The limit seek bar depends only on vehicle permission, not on the charge power status.
        binding!!.reviseChargingLimitLevel.setSeekBarEnable(carPermission)
    }

    // 根据功率挡位构建数值和标签列表，并更新当前挡位的电流和时间
    private fun buildPowerLists() {
        // With fewer than two gears, the lists and the cached current and time keep their previous
        // contents.
        if (powerGears.isEmpty() || powerGears.size < 2) {
            return
        }
        powerValues.clear()
        powerLabels.clear()
        var index = 0
        for (bean in powerGears) {
            val value = bean.power
            powerValues.add(value)
            // The post-increment makes the first gear compare against 0, and the later gears
            // compare the new count against the size. For gears 300, 600 and 900 the labels are
            // the first-label string, "600w" and the last-label string. With exactly two gears
            // there is no middle label.
            if (index++ == 0) { // 第1个
                val leftLabel: String = getString(R.string.Text_2630_L)
                powerLabels.add(leftLabel)
            } else if (index == powerGears.size) { //最后1个
                val rightLabel: String = getString(R.string.Text_2631_L)
                powerLabels.add(rightLabel)
            } else { // 中间的各个档位
                powerLabels.add("${bean.power}w")
            }

            // 更新充电电流和时间
            if (currentAlign.chargePowerSetValue.setValue == bean.power) {
                // A non-positive current or time is shown as "--", and the numeric cache keeps
                // that value, so `refreshCurrentInfo` hides the hint.
                currentText = if (bean.cur <= 0) "--" else bean.cur.toString() + "A"
                currentAmp = bean.cur.toInt()
                leftTimeText = if (bean.leftTime <= 0) "--" else DateTimeUtils.formatMinute(bean.leftTime.toInt())
                leftTimeMinutes = bean.leftTime.toInt()
            }
        }
    }

    /**
     * 刷新当前功率显示
     */
    private fun refreshPowerValue() {
        val value = currentAlign.chargePowerSetValue.setValue
        // An empty or "0" power value hides the value view. A real value is written only if the
        // view is already visible, because `refreshChargeControls` decides visibility.
        if (!TextUtils.isEmpty(value) && value != "0") {
            if (binding!!.reviseChargingPowerValue.visibility == View.VISIBLE) {
                binding!!.reviseChargingPowerValue.setDataValue(value!!)
            }
        } else {
            CommonUtils.setVisibilityIfChanged(binding!!.reviseChargingPowerValue, View.GONE) // 电量不显示
        }
        // The helper picks an index in the five limit values. A numeric limit below 80 is forced
        // to the first step, and a non-numeric limit throws and is caught, so the helper's index
        // is kept.
        var powerProgress = TextStyleUtils.findClosestIndex(powerLimitValues, currentAlign.powerLimit)
        // 显示百分比
        try {
            if (currentAlign.powerLimit.toInt() < 80) powerProgress = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding!!.reviseChargingLimitLevel.seekBar.setProgress(powerProgress)
        binding!!.reviseChargingLimitLevel.setCurrentIndex(powerProgress)

        //充电功率部分初始化
        refreshCurrentInfo()

        //已经初始化完成，设置当前值
        val chargePowerRange: IntArray? = currentAlign.chargePowerSetValue.chargePowerRange
        if (null == chargePowerRange || chargePowerRange.size < 2) {
            return
        }
        val setValue = currentAlign.chargePowerSetValue.setValue
        if (!TextUtils.isEmpty(setValue)) {
            val min = chargePowerRange[0]
            val max = chargePowerRange[1]
            try {
                val value = setValue!!.toFloat()
                // Maps the set value onto the slider. For example, a range of [300, 900] with set
                // value "600" gives (600 - 300) / 600 = 0.5, which highlights the middle label.
                val percent = (value - min) / (max - min)
                applyGearTextColors(percent) //颜色修改
                // The slider position is applied 50 ms later through the handler, not immediately.
                handler?.postDelayed(Runnable {
                    binding!!.batteryChargingNoLimitedSeekBar.setSeekbarPercent(percent)
                }, 50)
            } catch (e: NumberFormatException) {
                NiuLog.printStackTrace(e)
            }
        }
    }

    /**
     * 刷新充电电流/时间&功率提示
     */
    private fun refreshCurrentInfo() {
        // The hint group appears only when both the remaining time and the current are positive
        // and gears are enabled; otherwise the two values read "--".
        val showCurrent = leftTimeMinutes > 0 && currentAmp > 0 && gearEnabled
        binding!!.groupHint.setVisibility(if (showCurrent) View.VISIBLE else View.GONE)
        binding!!.reviseChargingPowerCurrentValue.setText(if (!TextUtils.isEmpty(currentText) && gearEnabled) currentText else "--")
        binding!!.reviseChargingPowerTimeValue.setText(if (!TextUtils.isEmpty(leftTimeText) && gearEnabled) leftTimeText else "--")
    }

    /**
     * 恢复原来的设置
     */
    private fun revertSettings() {
        // Copies the baseline rather than sharing it, so later edits to `currentAlign` cannot
        // alter `originSetting`.
        currentAlign = MachineAlignBean.copy(originSetting)
        refreshPowerValue()
    }

    /**
     * 保存设置
     *
     * @param name
     * @param value
     */
    private fun saveSetting(name: String, value: String) {
        // Nothing is sent when the edit matches the confirmed state, for example when the limit
        // seek bar is released on the step it started from.
        if (!isSettingChanged(currentAlign)) {
            return
        }

        //蓝牙连接了，能用蓝牙上的先下发蓝牙
        val bleController: CarBleController = CarBleController.getInstance()
        if (bleController.isConnectionActive) {
            // The BLE path sends a single key and value, and its result arrives through
            // `bleSetResultEvent`.
            viewModel.writeSettingsByBle(bleSupported, mapBleKey(bleSupported, name), value)
        } else { // 保存数据到车辆
            //界面上显示加载框，向服务器请求数据
            showLoadingDialog()
            // The HTTP path sends the whole `currentAlign` together with `originSetting`.
            viewModel.saveSettingsByHttp(sn, currentAlign, originSetting, true)
        }
    }

    /**
     * 将进度百分比换算为充电功率值
     *
     * @param value 进度
     */
    private fun percentToValue(value: Float): String {
        val chargePowerRange: IntArray? = currentAlign.chargePowerSetValue.chargePowerRange
        if (null == chargePowerRange || chargePowerRange.size == 0 || chargePowerRange.size < 2) {
            return ""
        }
        val min = chargePowerRange[0]
        val max = chargePowerRange[1]
        // Linear interpolation truncated to an integer. For example, a range of [300, 900] at 0.33
        // gives 300 + 198 = 498.0, which returns "498".
        return (min + (max - min) * value).toInt().toString()
    }

    /**
     * mapping json key to ble key
     *
     * @param name
     */
    private fun mapBleKey(bleSupport: Boolean, name: String): String {
        // With BLE support, the two known JSON keys are translated to their BLE names and any
        // other name becomes an empty string. Without support, the name is returned unchanged.
        if (bleSupport) {
            if (name == "emcu_qc_charge_power_set") { //充电功率
                return "vcu_nbc_charge_power_set"
            } else if (name == "emcu_bms_end_soc_set") { //充电限制(上限)百分比
                return "vcu_bms_end_soc_set"
            }
            return ""
        } else {
            return name
        }
    }

}
