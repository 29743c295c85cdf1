/*
 * Shows and edits a scooter's ride settings: launch speed, zero-speed start, energy recovery
 * (EBS), power limit, dynamic mode, cruise and fast lock. A car-align bean loaded over HTTP fills
 * the page and then triggers a Bluetooth read, whose result updates the bean, is saved over HTTP
 * and is redrawn. Each user change edits currentBean first and then goes to sendSettingCommand. On
 * a successful write the change is reported and saved, and savedBean becomes a copy of
 * currentBean. A failed, blocked or disconnected write copies savedBean back into currentBean and
 * the views. EBS writes first read a fresh function-status value, and the level is written in that
 * callback.
 */
package com.vallaren.cloud.modules.skate

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import app.vehicle.setting.FeatureSetting
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SkateCarLinkReviseActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.CarLinkStateDialog
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.setting.BaseCarSettingsActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.modules.skate.model.SkateCarLinkReviseViewModel
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import app.common.DeviceType
import org.greenrobot.eventbus.EventBus

/**
 * SkateCarLinkReviseActivity 滑板车车辆联动校准界面
 */
class SkateCarLinkReviseActivity :
    BaseCarSettingsActivity<SkateCarLinkReviseActivityBinding, SkateCarLinkReviseViewModel>() {

    /**
     * Set in initData from the car's product type; together with isSkuVersionSpecial it picks the
     * MODE_DY action code and is passed to readValueByBle.
     */
    private var isProductTypeSpecial = false

    /**
     * Set in initData from the car's SKU name and scooter version.
     */
    private var isSkuVersionSpecial = false

    /**
     * 车辆返回的功能状态标志位，写入档位时一起下发
     */
    private var ebsTimestamp: Long = 0

    // true-代表是限制状态，不可操作，弹出解禁弹窗
    private var isLimited = false

    /**
     * 保存的设置值
     */
    private var savedBean: MachineAlignBean = MachineAlignBean()

    /**
     * 车辆确认的快速上锁状态
     */
    private var savedFastLock = false

    /**
     * 当前设置值
     */
    private var currentBean = MachineAlignBean()

    /**
     * Values stored in the bean for switches: valueOn is "1" and valueOff is "0".
     */
    private val valueOn = "1"
    private val valueOff = "0"
    /**
     * Slider slot N maps to element N of each list, so launch speed slot 2 is "50" and EBS slot 0
     * is "0".
     */
    private val launchSpeedLevels = mutableListOf("30", "40", "50", "60")
    private val ebsLevels = mutableListOf("0", "1", "2", "3")
    /**
     * Five entries while the power slider shows three labels; the slot values 0, 2 and 4 given to
     * that slider index "80", "90" and "100" here.
     */
    private val powerLimitLevels = mutableListOf("80", "85", "90", "95", "100")

    companion object {
        private const val logTag = "CarLinkSettingReviseAirActivity"
        // Puts the serial under the "sn" extra, which initData reads back and needs to be
        // non-empty.
        fun start(context: Context, sn: String) {
            val aty = AppNavigator.createIntent(context, SkateCarLinkReviseActivity::class.java)
            aty.putExtra("sn", sn)
            context.startActivity(aty)
        }
    }

    /**
     * 初始化各滑动条的档位 label 与监听（启动速度、能量回收、功率限制）
     */
    private fun initSeekBars() {
        val speedLabels: MutableList<String> = mutableListOf("3km/h", "4km/h", "5km/h", "6km/h")
        val speedMphLabels: MutableList<String> =
            mutableListOf("2mph", "2.5mph", "3mph", "3.5mph")
        // Labels are shown in mph when AppSettingsStore.isBit8Clear() returns false, and in km/h
        // otherwise.
        val speedList = if (!AppSettingsStore.isBit8Clear()) {
            speedMphLabels
        } else {
            speedLabels
        }
        binding.reviseSpeedStartLevel.configure(
            speedList,
            null,
            null,
            null, darkModel,
            object : RectSeekBarLayout.SeekListener {
                override fun onSeekBarChange(
                    seekbar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                    barState: RectSeekBarLayout.SeekPhase
                ) {
                    NiuLog.info(
                        SkateCarLinkReviseActivity.logTag,
                        "reviseSpeedStartLevel progress=$progress barState=$barState"
                    )
                    // While dragging, only currentBean changes; the command is sent once on END,
                    // using the slot found again from the stored value.
                    if (barState == RectSeekBarLayout.SeekPhase.SEEKING) {
                        currentBean.launchSpeed = getLevelAt(launchSpeedLevels, progress)
                    } else if (barState == RectSeekBarLayout.SeekPhase.END) {
                        val level = indexOfLevel(launchSpeedLevels, currentBean.launchSpeed)
                        // For seek commands the barState argument carries the level slot, not a
                        // SeekPhase.
                        sendSettingCommand("LAUNCH_SPEED", true, barState = level)
                    }
                }
            }
        )
        binding.reviseEnergyLevel.configure(
            mutableListOf(getString(R.string.N_51_C_32), getString(R.string.Text_1287_C), getString(R.string.B_81_C_10), getString(R.string.Text_1891_L)),
            null,
            null,
            null, darkModel,
            object : RectSeekBarLayout.SeekListener {
                override fun onSeekBarChange(
                    seekbar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                    barState: RectSeekBarLayout.SeekPhase
                ) {
                    NiuLog.info(
                        SkateCarLinkReviseActivity.logTag,
                        "reviseEnergyLevel progress=$progress barState=$barState"
                    )
                    if (barState == RectSeekBarLayout.SeekPhase.SEEKING) {
                        currentBean.ebsLevelValue = getLevelAt(ebsLevels, progress)
                    } else if (barState == RectSeekBarLayout.SeekPhase.END) {
                        val level = indexOfLevel(ebsLevels, currentBean.ebsLevelValue)
                        // EBS goes through sendSettingCommand, which reads function status first
                        // instead of writing at once.
                        sendSettingCommand("EBS", true, barState = level)
                    }
                }
            }
        )
        binding.revisePowerLimitLevel.configure(
            mutableListOf("80%", "90%", "100%"),
            mutableListOf(0, 2, 4),
            4,
            4,
            darkModel, object : RectSeekBarLayout.SeekListener {
                override fun onSeekBarChange(
                    seekbar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                    barState: RectSeekBarLayout.SeekPhase
                ) {
                    NiuLog.info(
                        SkateCarLinkReviseActivity.logTag,
                        "revisePowerLimitLevel progress=$progress barState=$barState"
                    )
                    if (barState == RectSeekBarLayout.SeekPhase.SEEKING) {
                        // Progress 2 gives "90" from powerLimitLevels; an out-of-range progress
                        // gives "" through getLevelAt.
                        currentBean.powerLimit = getLevelAt(powerLimitLevels, progress)
                    } else if (barState == RectSeekBarLayout.SeekPhase.END) {
                        val index =
                            TextStyleUtils.instance.findIndex(powerLimitLevels, currentBean.powerLimit)
                        sendSettingCommand("POWER_LIMIT", true, barState = index)
                    }
                }
            }
        )
    }

    /**
     * 槽位安全取值
     */
    private fun getLevelAt(levels: List<String>, index: Int): String {
        // Out-of-range slots give "" instead of throwing; on 4 levels, index 5 yields "".
        return levels.getOrElse(index) { "" }
    }

    /**
     * 档位值映射为槽位，未匹配时为 0
     */
    private fun indexOfLevel(levels: List<String>, value: String?): Int {
        // Example: "50" in launchSpeedLevels gives 2, while "45" or null gives 0, so unknown
        // values show as the first slot.
        return levels.indexOfFirst { it == value }.takeIf { it >= 0 } ?: 0
    }

    /**
     * 受限弹窗，isLimited 时弹出并返回 true（调用方需恢复 UI）
     */
    private fun showLimitDialogIfNeeded(): Boolean {
        // Returns false with no dialog when not limited; on true, the caller is the one that rolls
        // the UI back.
        if (!isLimited) return false
        val dialog = OneButtonMsgDialog(this).apply {
            setTitleVisibility(View.VISIBLE)
            setTitle(R.string.Text_1366_L)
            // The message is formatted with the fixed argument "200".
            setMessage(
                String.format(
                    resources.getString(R.string.Text_1661_L),
                    "200"
                )
            )
            setConfirmButtonText(R.string.Text_1133_L)
        }
        dialog.show()
        return true
    }

    /**
     * 通过蓝牙发送设置指令（EBS 先读取功能状态再写入）
     */
    private fun sendSettingCommand(
        ctrlType: String,
        isSeek: Boolean = false,
        actionType: Int = 0,
        barState: Int = 0
    ) {
        // On tablets the command is dropped without rolling back the UI, so currentBean keeps the
        // unsent value.
        if (CommonUtils.isTablet()) {
            return
        }
        // Disconnected writes show the link-state dialog and roll currentBean and every switch
        // back to the saved values.
        if (!isConnected()) { //只要没连接上就不写指令，并恢复界面
            CarLinkStateDialog(this, "3").show()
            restoreSavedBean()
            return
        }
        // 受限指令弹窗（EBS 走特殊流程，不参与）
        if (ctrlType in listOf("FAST_LOCK", "ZERO_LAUNCH", "LAUNCH_SPEED", "MODE_DY", "CRUISE")) {
            if (showLimitDialogIfNeeded()) {
                restoreSavedBean()
                return
            }
        }
        when (ctrlType) {
            "EBS" -> {
                // No write here; the level from currentBean is sent by the functionStatusLiveData
                // observer once the read returns its timestamp.
                viewModel.readFunctionStatus()
                // EBS 档位在 functionStatusLiveData 回调中写入
            }

            else -> {
                // Sliders pass the slot plus the latest ebsTimestamp; switches pass an action code
                // and whether the product is a BLE kick scooter.
                if (isSeek) {
                    viewModel.setSeekValueByBle(ctrlType, barState, ebsTimestamp)
                } else {
                    viewModel.setValueByBle(ctrlType, actionType,DeviceType.isBleKickScooter(mCarManageBean?.productType))
                }
            }
        }
    }

    /**
     * 写入成功后通过 EventBus 发送功能状态变更，并标记蓝牙同步
     */
    private fun reportStateChange(type: String) {
        // Each flag compares currentBean to a default: POWER_LIMIT is on unless the value is the
        // last level "100", EBS is on unless it is "0", and ZERO_LAUNCH is on unless
        // nonZeroStartValue is "1".
        val setting = when (type) {
            "FAST_LOCK" -> null
            //零速启动
            "ZERO_LAUNCH" -> FeatureSetting("zero_start", currentBean.nonZeroStartValue != valueOn)
            //充电限制
           "POWER_LIMIT" -> FeatureSetting("charging_limit",currentBean.powerLimit!= powerLimitLevels[powerLimitLevels.size-1])
           //EBS 档位
               "EBS" -> FeatureSetting("foc_ebs",currentBean.ebsLevelValue!= ebsLevels[0])
            //动力模式
               "MODE_DY" -> FeatureSetting("dynamic_mode",currentBean.modeDy==valueOn)
            //巡航控制
              "CRUISE" -> FeatureSetting("auto_cruise_ctrl",currentBean.navValue==valueOn)
            //启动速度
            "LAUNCH_SPEED" -> null
            else -> null
        }
        // FAST_LOCK, LAUNCH_SPEED and unknown types post nothing, but BLE syncing is still marked
        // for every type.
        setting?.let {  EventBus.getDefault().post(it)}
        CarLinkSettingUtil.setBleSyncing(true)
    }

    /**
     * 设置快速上锁开关显隐与状态
     */
    private fun setFastLockState(visible: Boolean, checked: Boolean) {
        binding.reviseFastLockCl.visibility = if (visible) View.VISIBLE else View.GONE
        // savedFastLock is set with the switch so that restoreSavedBean can put the switch back
        // after a failed write.
        binding.reviseFastLockCl.getSbBtn().isChecked=checked
        savedFastLock = checked
    }

    /**
     * 当前保存值回滚到 currentBean 并刷新视图
     */
    private fun restoreSavedBean() {
        // A copy is taken so that later edits to currentBean leave savedBean unchanged.
        currentBean = MachineAlignBean.copy(savedBean)
        refreshViews(currentBean)
        // Fast lock is not part of the bean, so it is restored from savedFastLock apart from
        // refreshViews.
        binding.reviseFastLockCl.getSbBtn().isChecked = savedFastLock
    }

    /**
     * 应用读取到的校准 Bean（更新显隐、视图，已连接时再通过蓝牙读取）
     */
    private fun applyBean(bean: MachineAlignBean) {
        // currentBean holds the emitted object itself, while savedBean is a separate copy used for
        // rollback.
        currentBean = bean
        savedBean = MachineAlignBean.copy(bean)
        // Visibility is set before refreshViews, because the launch-speed slider's enabled state
        // depends on whether reviseSpeedZeroRl is visible.
        updateSupportVisibility()
        refreshViews(currentBean)
        // The Bluetooth read only starts when linked; otherwise the page shows the HTTP values
        // until a later load.
        if (isConnected()) {
            viewModel.readValueByBle(
                isProductTypeSpecial,
                currentBean,
                isSkuVersionSpecial
            )
        }
    }


    /**
     * 订阅 ViewModel 的 LiveData
     */
    private fun observeViewModel() {
        viewModel.machineAlignEvent.observe(this) { bean ->
            bean?.let { applyBean(it) }
        }
        // Casts assume every key is present with the stated type; a missing key or a different
        // type throws here.
        viewModel.settingsLiveData.observe(this) { (ts, map) ->
            ebsTimestamp = ts
            val ebs = map["EBS"] as Int
            val cruise = map["CRUISE"] as Boolean
            val zeroLaunch = map["ZERO_LAUNCH"] as Boolean
            val modeDy = map["MODE_DY"] as Boolean
            val speedLevel = map["LAUNCH_SPEED"] as Int
            val powerLimit = map["POWER_LIMIT"] as Int
            // Launch speed and power limit are stored as the raw integer text, and the UI later
            // looks that text up in the level lists.
            currentBean.launchSpeed = speedLevel.toString()
            currentBean.powerLimit = powerLimit.toString()
            val supportFastLock = map["SUP_FAST_LOCK"] as Boolean
            val carFastLockEnable = map["FAST_LOCK"] as Boolean
            setFastLockState(supportFastLock, carFastLockEnable)
            // Zero launch is stored inverted: an enabled zero launch gives nonZeroStartValue "0".
            currentBean.nonZeroStartValue = if (zeroLaunch) valueOff else valueOn
            currentBean.ebsLevelValue = ebs.toString()
            currentBean.modeDy = if (modeDy) valueOn else valueOff
            currentBean.navValue = if (cruise) valueOn else valueOff
            // isLimited comes from NumberUtils.hasLongFlag with mask 0x400 on the newly received
            // ebsTimestamp and gates the commands listed in sendSettingCommand.
            isLimited = NumberUtils.hasLongFlag(ebsTimestamp, 0x400)
            // The HTTP save gets the old savedBean before it is replaced on the next line, so this
            // order has to stay.
            viewModel.saveMachineByHttp(mSn, currentBean,savedBean)
            savedBean = MachineAlignBean.copy(currentBean)
            refreshViews(currentBean)
        }
        viewModel.writeResultLiveData.observe(this) { (type, success, ts) ->
            if (success) {
                when (type) {
                    "EBS" -> {
                        // Only a successful EBS write refreshes ebsTimestamp, and later seek
                        // writes reuse that value.
                        ebsTimestamp = ts
                    }
                    "FAST_LOCK" -> {
                        savedFastLock = binding.reviseFastLockCl.getSbBtn().isChecked
                    }
                    "MODE_DY" -> {
                        binding.reviseModeDyTv.visibility =
                            if (binding.reviseModeDyCl.getSbBtn().isChecked) View.VISIBLE else View.GONE
                    }
                    "ZERO_LAUNCH" -> {
                        // The launch-speed slider stays disabled while zero launch is on, unless
                        // the zero row is hidden.
                        binding.reviseSpeedStartLevel.setSeekBarEnable((currentBean.nonZeroStartValue == valueOn || binding.reviseSpeedZeroRl.visibility == View.GONE))
                    }
                }
                reportStateChange(type)
                viewModel.saveMachineByHttp(
                    this@SkateCarLinkReviseActivity.mSn,
                    currentBean,savedBean
                )
                // savedBean moves forward only after a successful write and its HTTP save, so a
                // later failure rolls back to this state.
                savedBean = MachineAlignBean.copy(currentBean)
            } else {
                // Any failed write, whatever its type, resets the whole bean and fast lock to the
                // last saved state.
                restoreSavedBean()
            }
        }
        viewModel.functionStatusLiveData.observe(this) { time ->
            ebsTimestamp = time
            // The level is taken again from currentBean, so it is the value left by the last EBS
            // slider drag.
            val level = indexOfLevel(ebsLevels, currentBean.ebsLevelValue)
            viewModel.setSeekValueByBle(
                "EBS",
                level,
                ebsTimestamp
            )
        }
    }

    /**
     * 根据 MachineAlignBean 刷新视图中档位与开关状态
     */
    private fun refreshViews(bean: MachineAlignBean?) {
        val launchSpeed = bean?.launchSpeed
        // A null bean counts as zero launch enabled and puts every slider at slot 0 through
        // indexOfLevel.
        val isNotZero = bean?.nonZeroStartValue == valueOn
        val progress = indexOfLevel(launchSpeedLevels, launchSpeed)
        // Both zero-launch switches are set, and the layout decides which one of them is visible.
        binding.reviseSpeedZeroSb.setChecked(!isNotZero)
        binding.reviseSpeedStartLevel.setSeekBarEnable(
            isNotZero  ||binding.reviseSpeedZeroRl.visibility == View.GONE
        )
        binding.reviseSpeedStartLevel.seekBar.progress = progress
        binding.reviseSpeedStartLevel.setCurrentIndex(progress)
        binding.reviseNoZeroCl.getSbBtn().setChecked(!isNotZero)

        val zoneDesignValue = bean?.ebsLevelValue
        val index = indexOfLevel(ebsLevels, zoneDesignValue)
        binding.reviseEnergyLevel.seekBar.progress = index
        binding.reviseEnergyLevel.setCurrentIndex(index)

        val powerLimit=bean?.powerLimit
        val powerLimitIndex = TextStyleUtils.instance.findIndex(powerLimitLevels, powerLimit)
        binding.revisePowerLimitLevel.seekBar.progress = powerLimitIndex
        binding.revisePowerLimitLevel.setCurrentIndex(powerLimitIndex)
        binding.reviseModeDyCl.getSbBtn().isChecked = bean?.modeDy == valueOn
        binding.reviseModeDyTv.visibility =
            if (binding.reviseModeDyCl.getSbBtn().isChecked) View.VISIBLE else View.GONE
        binding.reviseNavCl.getSbBtn().isChecked = bean?.navValue == valueOn
    }

    private fun updateSupportVisibility() {
        // Zero-start support shows the zero row; starting-speed support shows the speed card.
        val isSupportZoneDesign = currentBean.supNoZeroStart == valueOn
        val isSupportMapNav = currentBean.supStartingSpeed == valueOn

        CommonUtils.setVisibilityIfChanged(binding.reviseSpeedStartCl, if (isSupportMapNav) View.VISIBLE else View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.reviseSpeedZeroRl, if (isSupportZoneDesign) View.VISIBLE else View.GONE)
        // The stand-alone no-zero switch appears only when zero start is supported and starting
        // speed is not, so only one zero switch is visible at a time.
        CommonUtils.setVisibilityIfChanged(binding.reviseNoZeroCl, if (!isSupportMapNav&&isSupportZoneDesign) View.VISIBLE else View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.reviseEnergyCl, if (currentBean.supEbsLevel == valueOn) View.VISIBLE else View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.revisePowerLimitCl, if (currentBean.supPowerLimit == valueOn) View.VISIBLE else View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.reviseModeDyLL, if (currentBean.supModeDy == valueOn) View.VISIBLE else View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.reviseNavCl, if (currentBean.supFocNav == valueOn) View.VISIBLE else View.GONE)
    }

    /**
     * 是否已连接车辆蓝牙
     */
    private fun isConnected(): Boolean {
        // Checks the link to this activity's serial, not to any connected car.
        return CarBleController.getInstance().isConnectedTo(mSn)
    }

    override fun bindListeners() {
        super.bindListeners()
        initSeekBars()
        binding.reviseSpeedZeroSb.setOnClickListener {
            val isChecked = binding.reviseSpeedZeroSb.isChecked()
            // Checked means zero launch on: action 6 with nonZeroStartValue "0"; unchecked sends 5
            // with "1". The same codes are used by reviseNoZeroCl.
            val write = if (isChecked) 6 else 5
            currentBean.nonZeroStartValue = if (isChecked) valueOff else valueOn
            sendSettingCommand("ZERO_LAUNCH", actionType = write)
        }
        binding.reviseModeDyCl.getSbBtn().setOnClickListener {
            val isOn = binding.reviseModeDyCl.getSbBtn().isChecked()
            val action = if (isOn) {
                // Special product types or legacy SKUs use 30/31 in place of 10/11 for on/off.
                if (isProductTypeSpecial || isSkuVersionSpecial) 30 else 10
            } else {
                if (isProductTypeSpecial || isSkuVersionSpecial) 31 else 11
            }
            currentBean.modeDy = if (isOn) valueOn else valueOff
            sendSettingCommand("MODE_DY", actionType = action)
        }

        binding.reviseNavCl.getSbBtn().setOnClickListener {
            val isOn = binding.reviseNavCl.getSbBtn().isChecked
            // Cruise on sends action 7 and off sends 8, with navValue set to match before the
            // write.
            val action = if (isOn) 7 else 8
            currentBean.navValue = if (isOn) valueOn else valueOff
            sendSettingCommand("CRUISE", actionType = action)
        }

        // The dynamic-mode detail page opens only when Bluetooth is linked; otherwise the same
        // link-state dialog is shown.
        binding.reviseModeDyTv.setOnClickListener {
            if (!isConnected()) {
                CarLinkStateDialog(
                    this,
                    "3"
                ).show()
                return@setOnClickListener
            }
            SkateCarLinkDynamicModeActivity.start(this, mSn)
        }

        binding.reviseNoZeroCl.getSbBtn().setOnClickListener {
            val isChecked = binding.reviseNoZeroCl.getSbBtn().isChecked
            val write = if (isChecked) 6 else 5
            currentBean.nonZeroStartValue = if (isChecked) valueOff else valueOn
            sendSettingCommand("ZERO_LAUNCH", actionType = write)
        }

        // Fast lock leaves currentBean alone; the switch state is kept as savedFastLock only when
        // the write result comes back successful.
        binding.reviseFastLockCl.getSbBtn().setOnClickListener {
            val isOn = binding.reviseFastLockCl.getSbBtn().isChecked
            sendSettingCommand("FAST_LOCK", actionType = if (isOn) 18 else 19)
        }
    }

    override fun removeListeners() {
        super.removeListeners()
        // Only the listeners on reviseSpeedZeroSb, reviseModeDyCl, reviseNavCl and reviseModeDyTv
        // are cleared here.
        binding.reviseSpeedZeroSb.setOnClickListener(null)

        binding.reviseModeDyCl.getSbBtn().setOnClickListener(null)
        binding.reviseNavCl.getSbBtn().setOnClickListener(null)

        binding.reviseModeDyTv.setOnClickListener(null)
    }

    override fun createViewBinding() =
        SkateCarLinkReviseActivityBinding.inflate(layoutInflater)

    override fun getViewModelClass() = SkateCarLinkReviseViewModel::class.java

    override fun getTitleText(): String =
        resources.getString(R.string.Text_1885_L)

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // A missing or empty serial closes the page at once, before tracking and loading.
        mSn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(mSn)) {
            finish()
            return
        }
        //埋点
        EventTracker.trackCarTuningShow(mSn)
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        // The special flags are read from the cached car bean, and a null car bean passes null to
        // both DeviceType checks.
        isProductTypeSpecial = DeviceType.isBleKickScooterV2(mCarManageBean?.productType)
        isSkuVersionSpecial = DeviceType.isKqiLegacy(mCarManageBean?.skuName, mCarManageBean?.scooterVersion)
        // Starts the HTTP load; the flow continues in observeViewModel when machineAlignEvent
        // emits a bean.
        viewModel.getMachineInfoByHttp(mSn,true)
    }

    override fun initPage() {
        applyWindowStyle()
        setupStatusBar()
        super.initPage()
        setupTitleBar()
        trans()
        // Observers are registered here, so any LiveData value emitted before initPage runs is
        // only delivered once observing starts.
        observeViewModel()
        // Adds a bullet before the first line and after every newline, so "a\nb" becomes "•a\n•b".
        binding.reviseEnergyHint.text =
            ("•${getString(R.string.Text_1663_L)}").replace("\n", "\n•")
    }

    override fun onLeftClick(v: View?) {
        // Hands back the last confirmed savedBean, not currentBean, so values that were never
        // confirmed are not kept.
        CarLinkSettingUtil.updateCarSettingInfo(mSn, savedBean)
        finish()
    }

    private fun trans() {
        applyDarkMode(darkModel)
        // Dark mode restyles the cards and switches; light mode resets only the root, the title
        // bar and the back icon.
        if (darkModel) {
            //黑暗模式
             val dark=CommonUtils.getColor(this,R.color.app_bg_dark)
             val textColor=CommonUtils.getColor(this,R.color.i_white)
            // Bounds are set from the drawable's minimum size because
            // setCompoundDrawablesWithIntrinsicBounds is later given this drawable.
            val arrow = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)?.apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
            binding.rootView.setBackgroundColor(dark)
            this.binding.titleLayout.baseTitleBarLayout.setBackgroundColor(dark)
            this.binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            this.binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
            this.binding.reviseSpeedStartCl.setBackgroundResource(R.drawable.rect_303133_r10)
            this.binding.reviseSpeedStartTop.setDarkTheme(darkModel)
            binding.reviseSpeedZeroLabel.setTextColor(textColor)
            this.binding.reviseEnergyCl.setBackgroundResource(R.drawable.rect_303133_r10)
            this.binding.reviseEnergyTop.setDarkTheme(darkModel)
            this.binding.revisePowerLimitCl.setBackgroundResource(R.drawable.rect_303133_r10)
            this.binding.revisePowerLimitTop.setDarkTheme(darkModel)
            this.binding.reviseModeDyLL.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.reviseModeDyCl.setDarkTheme(darkModel)
            binding.reviseModeDyTv.setTextColor(textColor)
            this.binding.reviseNavCl.setDarkTheme(darkModel)
            binding.reviseModeDyTv.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
            this.binding.reviseNoZeroCl.setDarkTheme(darkModel)
            this.binding.reviseFastLockCl.setDarkTheme(darkModel)
        } else {
            //光明模式
            val background = CommonUtils.getColor(this, R.color.app_bg_light)
            val text = CommonUtils.getColor(this, R.color.l_black)
            binding.rootView.setBackgroundColor(background)
            this.binding.titleLayout.baseTitleBarLayout.setBackgroundColor(background)
            this.binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            this.binding.titleLayout.baseTitleTxtView.setTextColor(text)
        }
    }
}
