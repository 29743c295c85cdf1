/*
 * Shows one vehicle's tuning settings (an EBS level slider plus many on/off switches), reads their
 * state from the server and over Bluetooth, and sends each change either as a Bluetooth command or
 * through an HTTP save. Two MachineAlignBean snapshots drive everything: machineObj holds the last
 * confirmed state and currentObj the state being edited, so handleViewClick rolls edits back and
 * changeLayout shows the save bar only while they differ. A switch tap goes through
 * switchBtnClick, then sendIntFlag or sendButtonValue, then convertCmd and sendMSG, which picks
 * Bluetooth, HTTP or a pending save. ViewModel results come back through the observers set in
 * observeViewModel, and handler messages re-query every second after a save until isMatch accepts
 * a response, with a 15-second timeout. The raw words sponlong, translong and dbCfgStatus,
 * refreshed from reads and set responses, are the bases that new flag values are built on.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.SeekBar
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.databinding.CarLinkSettingReviseActivityBinding
import com.vallaren.cloud.dialog.OneButtonDialog
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.CarLinkStateDialog
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingReviseViewModel
import com.vallaren.cloud.modules.carmanager.model.MachineSetResp
import com.vallaren.cloud.modules.carmanager.sos.SosContactsActivity
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NetworkUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.view.SwitchButton
import config.ThemeManager
import app.vehicle.setting.FeatureSetting
import toast.ToastUtils
import app.url.ApiEndpoints

/**
 * 车辆 修正设置
 */
class CarLinkSettingReviseActivity : BaseCarSettingsActivity<CarLinkSettingReviseActivityBinding, CarLinkSettingReviseViewModel>(), View.OnClickListener {
    /**
     * Created lazily and shared by showWarnDialog and showConfirmDialog; each call replaces its
     * callback, title and message, so only the latest use is live.
     */
    private var confirmDialog: OneButtonMsgDialog? = null
    /**
     * Shown on back press while the save bar is visible; the left button leaves with the confirmed
     * state, the right one saves through CarSetting(true).
     */
    private var exitDialog: TwoButtonDialog? = null
    /**
     * Non-cancelable one-button dialog built in initDialogs; its only button dismisses it.
     */
    private var warnDialog: OneButtonMsgDialog? = null
    /**
     * Set by onBackPressedIntercept so that a successful HTTP save from the exit dialog closes the
     * screen instead of starting the confirmation poll; saveSetting and handleMachineSetByHttp
     * clear it.
     */
    private var hasExit = false
    /**
     * Stays set after saveSetting only when the head lock value is being changed with ACC on; the
     * next accepted HTTP read then shows the warn dialog once and clears it.
     */
    private var isSend = false
    /**
     * Taken from CarLinkSettingUtil.isSendBus in initData and fixed for the screen's lifetime;
     * when true convertCmd rewrites commands for the VCU variant and processEBSLevel uses mask 4
     * instead of 1.
     */
    private var isSupport = false
    /**
     * Last state confirmed by a read or a save; rollbacks, change detection, broadcasts and the
     * value stored on exit all read it.
     */
    private var machineObj = MachineAlignBean()
    /**
     * State being edited: switch taps write here first, and reads overwrite it before it is
     * promoted to machineObj.
     */
    private var currentObj = MachineAlignBean()
    /**
     * Raw function-flag word from the Bluetooth read ("vcu_foc_func_set" or "ecu_foc_func_set") or
     * from a set response; sendIntFlag, convertCmd and processEBSLevel change one mask on it, so
     * every flag command carries the other bits as last reported.
     */
    private var sponlong = 1L
    /**
     * Raw "ecu_cfg2" word, also replaced by "lcu_cmd" set responses; focBitFlag reads the head
     * lock, LED and side-stand-start bits from it.
     */
    private var translong = 1L
    /**
     * Raw "db_cfg_status" word, also replaced by "db_dbcmd" set responses; focBitFlag derives
     * crashFuncValue from its 1024 bit.
     */
    private var dbCfgStatus = 1L
    /**
     * Slider position as an index into checkList; updated while dragging and read when the drag
     * ends, starting at 2, which maps to "5".
     */
    private var checkIndex = 2
    /**
     * Lets the first HTTP response through even when it does not match the snapshots; later
     * responses must pass isMatch before they are accepted.
     */
    private var isFirst = true

    /**
     * ebs 等级可选值
     */
    private val checkList: List<String> = mutableListOf("0", "3", "5", "7", "10")

    /**
     * Binds the six ViewModel events to their handlers with this activity as lifecycle owner;
     * initListeners calls it after the slider and save button are wired.
     */
    @SuppressLint("MissingPermission")
    private fun observeViewModel() {
        viewModel!!.machineAlignEvent.observe(this) { handleMachineInfoByHttp(it) }
        viewModel!!.machineSetEvent.observe(this) { handleMachineSetByHttp(it) }
        viewModel!!.factoryResetEvent.observe(this) { factoryReset() }
        viewModel!!.bleSettingEvent.observe(this) { handleMachineSetByBle(it) }
        viewModel!!.focCmdEvent.observe(this) { focCmd(it) }
        viewModel!!.machineInfoEvent.observe(this) { handleMachineInfoByBle(it) }
    }

    /**
     * Used by the EBS slider: dValue is "1" when the level is not "0" and "" otherwise, the same
     * on/off form getSwitchValue produces, before the command is converted and dispatched. E.g.
     * moving to "0" gives isOpen false and dValue "".
     */
    private fun sendValue(cmd: String, value: String, key: String, isOpen: Boolean) {
        val dValue = if (isOpen) "1" else ""
        val pair = convertCmd(cmd, value, key, isOpen)
        sendMSG(pair.first, pair.second, key, dValue)
    }

    /**
     * VCU 车型需换成对应的指令与取值
     */
    private fun convertCmd(cmd: String, value: String, key: String, isOpen: Boolean): Pair<String, String> {
        // Both start as the inputs, which is all that is returned when isSupport is false or the
        // key is not listed below, such as "ready_value", "acceleration_mode" or
        // "one_click_reverse".
        var newCmd = cmd
        var newValue = value
        if (isSupport) {
            // Flag keys rebuild the value from sponlong with their own VCU mask and drop the
            // incoming one; e.g. "boost" arrives from switchBtnClick built with mask 16384 but is
            // resent as changeLongFlag(sponlong, 512, isOpen) under "vcu_foc_func_set". "foc_ebs"
            // only changes the command and keeps the level value.
            when (key) {
                "foc_ebs" -> newCmd = "vcu_foc_ebs_level_set"
                "safe_speed_limit" -> {
                    // Here "safe_speed_limit" uses mask 16, while switchBtnClick built it with
                    // mask 4.
                    newValue = NumberUtils.changeLongFlag(sponlong, 16, isOpen).toString()
                    newCmd = "vcu_foc_func_set"
                }

                "driving_mode" -> {
                    newValue = NumberUtils.changeLongFlag(sponlong, 32, isOpen).toString()
                    newCmd = "vcu_foc_func_set"
                }

                "hdc_value" -> {
                    newValue = NumberUtils.changeLongFlag(sponlong, 8, isOpen).toString()
                    newCmd = "vcu_foc_func_set"
                }

                "foc_gear_memory" -> {
                    // Code-pair keys send a fixed number under "vcu_cmd", the first of the pair
                    // when the switch is on, instead of a flag word.
                    newValue = if (isOpen) "84" else "85"
                    newCmd = "vcu_cmd"
                }

                "safety_lanyard" -> {
                    newValue = NumberUtils.changeLongFlag(sponlong, 8192, isOpen).toString()
                    newCmd = "vcu_foc_func_set"
                }

                "abs" -> {
                    newValue = if (isOpen) "82" else "83"
                    newCmd = "vcu_cmd"
                }

                "tcs" -> {
                    newValue = if (isOpen) "80" else "81"
                    newCmd = "vcu_cmd"
                }

                "boost" -> {
                    newValue = NumberUtils.changeLongFlag(sponlong, 512, isOpen).toString()
                    newCmd = "vcu_foc_func_set"
                }

                "power_cart" -> {
                    newValue = if (isOpen) "67" else "68"
                    newCmd = "vcu_cmd"
                }

                "ele_tap_lock" -> {
                    newValue = if (isOpen) "75" else "76"
                    newCmd = "vcu_cmd"
                }

                "foc_temple_start" -> {
                    newValue = if (isOpen) "65" else "66"
                    newCmd = "vcu_cmd"
                }

                "foc_temple" -> {
                    newValue = if (isOpen) "69" else "70"
                    newCmd = "vcu_cmd"
                }

                "auto_parking" -> {
                    newValue = NumberUtils.changeLongFlag(sponlong, 256, isOpen).toString()
                    newCmd = "vcu_foc_func_set"
                }

                "crash_func" -> {
                    newValue = if (isOpen) "73" else "74"
                    newCmd = "vcu_cmd"
                }

                "auto_cruise_ctrl" -> {
                    newValue = NumberUtils.changeLongFlag(sponlong, 128, isOpen).toString()
                    newCmd = "vcu_foc_func_set"
                }

                "auto_headlights" -> {
                    newValue = if (isOpen) "46" else "47"
                    newCmd = "vcu_cmd"
                }
            }
        }
        return Pair(newCmd, newValue)
    }

    private fun sendMSG(cmd: String, value: String, key: String, dValue: String) {
        // Direct sending needs CarLinkSettingUtil.isSupportSend and, for send-bus cars, a key that
        // isIssuedEvent accepts; otherwise the change is refused or left pending for the save
        // button.
        if (CarLinkSettingUtil.isSupportSend(mSn, false) && (!CarLinkSettingUtil.isSendBus(mCarManageBean) || CarLinkSettingUtil.isIssuedEvent(key))) {
            val isBleConnect = CarLinkSettingUtil.isBleConnect()
            val isHeadLock = "ele_tap_lock" == key
            // currentObj already holds the tapped value, so a difference from machineObj means the
            // head lock is really being changed.
            val isSame = currentObj.headLockValue.equals(machineObj.headLockValue)
            if (isHeadLock && !isSame) {
                val isAccOn = isCarAccOn
                // The warn dialog appears in both cases with different text; with ACC off the tap
                // is also undone and nothing is sent.
                showWarnDialog(isAccOn)
                if (!isAccOn) {
                    handleViewClick()
                    return
                }
                // A head lock change without Bluetooth goes through the HTTP save with the loading
                // dialog.
                if (!isBleConnect) {
                    CarSetting(true)
                    return
                }
            }
            // "lcu_cmd" (the LED switch) falls back to the HTTP save when Bluetooth is not
            // connected.
            if (cmd == "lcu_cmd" && !isBleConnect) {
                CarSetting(true)
                return
            }
            // The ambience lamp never goes over Bluetooth; it always uses the HTTP save.
            if ("ambience_lamp" == key) {
                CarSetting(true)
                return
            }
            // processEBSLevel yields "" for every key but "foc_ebs", so only EBS changes carry the
            // extra flag word.
            viewModel!!.setMachineByBle(cmd, value, isBleConnect, isBleConnect, processEBSLevel(key), key, dValue)
            return
        }
        // When direct sending is refused but isSensingSend holds, the tap is undone and a state
        // dialog of type "3" is shown.
        if (CarLinkSettingUtil.isSensingSend(mCarManageBean, false)) {
            handleViewClick()
            CarLinkStateDialog(this, "3").show()
            return
        }
        // Otherwise the edit stays in currentObj and the save bar appears if
        // currentObj.isChanged(machineObj).
        changeLayout(true)
    }

    /**
     * Accepts a server snapshot only on the first load or when isMatch(machineObj, currentObj)
     * holds; a mismatch re-queries one second later through MSG_QUERY, until a match arrives or
     * the 15-second MSG_TIMEOUT armed in handleMachineSetByHttp ends the loop. A null response is
     * ignored and schedules nothing.
     */
    private fun handleMachineInfoByHttp(machineAlignBean: MachineAlignBean?) {
        if (machineAlignBean != null) {
            val isMatch: Boolean = machineAlignBean.isMatch(machineObj, currentObj)
            NiuLog.i(TAG, "handleMachineInfoByHttp isFirst=" + isFirst + " isMatch=" + isMatch)
            if (!isFirst && !isMatch) {
                handler.sendEmptyMessageDelayed(MSG_QUERY, 1000L)
                return
            }
            // From here the response is accepted: pending query and timeout messages are removed
            // so neither fires against the new state.
            isFirst = false
            dismissLoading()
            // isSend is only left set by saveSetting for a head lock change, so the warning
            // follows a confirmed head lock save once.
            if (isSend) {
                isSend = false
                showWarnDialog(true)
            }
            if (handler.hasMessages(MSG_TIMEOUT)) {
                handler.removeMessages(MSG_TIMEOUT)
            }
            if (handler.hasMessages(MSG_QUERY)) {
                handler.removeMessages(MSG_QUERY)
            }
            currentObj = machineAlignBean
            // Must run before machineObj is replaced, because it compares the new currentObj with
            // the old confirmed values.
            sendBroadcast(machineObj)
            // Promoting the server state makes both snapshots agree, so no edit is pending
            // afterwards.
            machineObj = MachineAlignBean.copy(currentObj)
            refreshSwitch()
            refreshUiCardSup(machineAlignBean)
            // 直接蓝牙读取数据
            if (CarLinkSettingUtil.isSupportSend(mSn, false)) {
                // When direct sending is supported, a Bluetooth read of the same settings follows
                // the server snapshot.
                viewModel!!.readMachineInfoByBle(machineAlignBean)
            }
        }
    }

    /**
     * Posts a FeatureSetting event on the EventBus for each feature whose value differs from
     * oldObj; the EBS event carries a Boolean and is posted without a support check, while the
     * others carry the new string and need their support flag at "1".
     */
    private fun sendBroadcast(oldObj: MachineAlignBean) {
        if (currentObj.ebsLevelValue != oldObj.ebsLevelValue) {
            // EBS counts as on for every level except "0"; e.g. a change from "5" to "0" posts
            // ("foc_ebs", false).
            val isOpen = checkList[0] != currentObj.ebsLevelValue
            val item = FeatureSetting("foc_ebs", isOpen)
            org.greenrobot.eventbus.EventBus.getDefault().post(item)
        }
        this.createBroadcast(currentObj.supTemple, currentObj.templeValue, oldObj.templeValue, "foc_temple")
        this.createBroadcast(currentObj.supFocHeadLock, currentObj.headLockValue, oldObj.headLockValue, "ele_tap_lock")
        this.createBroadcast(currentObj.supLowLed, currentObj.lowLedValue, oldObj.lowLedValue, "auto_headlights")
        this.createBroadcast(currentObj.supGearMemory, currentObj.gearMemoryValue, oldObj.gearMemoryValue, "foc_gear_memory")
        this.createBroadcast(
            currentObj.supFocReverseSwitch,
            currentObj.reverseSwitchValue,
            oldObj.reverseSwitchValue,
            "foc_reverse_switch"
        )
        this.createBroadcast(currentObj.supFocNav, currentObj.navValue, oldObj.navValue, "auto_cruise_ctrl")
        this.createBroadcast(
            currentObj.supLimitSpeed,
            currentObj.limitSpeedSwitch,
            oldObj.limitSpeedSwitch,
            "limit_speed"
        )
        this.createBroadcast(
            currentObj.supFocTempleStart,
            currentObj.focTempleStartValue,
            oldObj.focTempleStartValue,
            "foc_temple_start"
        )
        this.createBroadcast(
            currentObj.supAutoParking,
            currentObj.autoParkingValue,
            oldObj.autoParkingValue,
            "auto_parking"
        )
        this.createBroadcast(currentObj.supPowerCart, currentObj.powerCartValue, oldObj.powerCartValue, "power_cart")
        this.createBroadcast(currentObj.supCrashFunc, currentObj.crashFuncValue, oldObj.crashFuncValue, "crash_func")
        this.createBroadcast(
            currentObj.supAmbienceLamp,
            currentObj.ambienceLampValue,
            oldObj.ambienceLampValue,
            "ambience_lamp"
        )
        // lowLedValue is posted a second time under "diurnal_light", so one LED change yields two
        // events.
        this.createBroadcast(currentObj.supLowLed, currentObj.lowLedValue, oldObj.lowLedValue, "diurnal_light")
        this.createBroadcast(
            currentObj.supLimitSpeedMode,
            currentObj.limitSpeedSwitchMode,
            oldObj.limitSpeedSwitchMode,
            "safe_speed_limit"
        )
    }

    /**
     * Shows or hides each row from the support flags in the given snapshot; a row appears only for
     * the exact string "1", the head lock and side-stand-start rows also need modifiedFoc other
     * than "1", nav, SOS and convenient-move rows need their beta value at 0, and the LED and
     * ambience lamp rows are always hidden here.
     */
    private fun refreshUiCardSup(machineAlignBean: MachineAlignBean) {
        NiuLog.i(TAG, "refreshUiCardSup==" + machineAlignBean)
        if (machineAlignBean.supEbsLevel == "1") {
            binding!!.reviseEnergyCl.visibility = VISIBLE
        } else {
            binding!!.reviseEnergyCl.visibility = GONE
        }
        if (machineAlignBean.supReady == "1") {
            binding!!.reviseReadyCl.visibility = VISIBLE
        } else {
            binding!!.reviseReadyCl.visibility = GONE
        }
        if (machineAlignBean.supTemple == "1") {
            binding!!.reviseSideStandCl.visibility = VISIBLE
        } else {
            binding!!.reviseSideStandCl.visibility = GONE
        }
        if (machineAlignBean.supGearMemory == "1") {
            binding!!.reviseRememberCl.visibility = VISIBLE
        } else {
            binding!!.reviseRememberCl.visibility = GONE
        }
        if (machineAlignBean.supFocReverseSwitch == "1") {
            binding!!.reviseBackCl.visibility = VISIBLE
        } else {
            binding!!.reviseBackCl.visibility = GONE
        }
        if (machineAlignBean.supFocHeadLock == "1" && machineAlignBean.modifiedFoc != "1") {
            binding!!.reviseHeadLockCl.visibility = VISIBLE
        } else {
            binding!!.reviseHeadLockCl.visibility = GONE
        }
        if (machineAlignBean.supFocNav == "1" && machineAlignBean.betaAutoNav == 0) {
            binding!!.reviseNavCl.visibility = VISIBLE
        } else {
            binding!!.reviseNavCl.visibility = GONE
        }
        binding!!.reviseLedCl.visibility = GONE
        if (machineAlignBean.supLimitSpeed == "1") {
            binding!!.reviseSpeedLimitLL.visibility = VISIBLE
        } else {
            binding!!.reviseSpeedLimitLL.visibility = GONE
        }
        if (machineAlignBean.supFocTempleStart == "1" && machineAlignBean.modifiedFoc != "1") {
            binding!!.reviseSideStartCl.visibility = VISIBLE
        } else {
            binding!!.reviseSideStartCl.visibility = GONE
        }
        if (machineAlignBean.supAutoParking == "1") {
            binding!!.reviseAutoParkCl.visibility = VISIBLE
        } else {
            binding!!.reviseAutoParkCl.visibility = GONE
        }
        if (machineAlignBean.supPowerCart == "1") {
            binding!!.reviseBackAssistCl.visibility = VISIBLE
        } else {
            binding!!.reviseBackAssistCl.visibility = GONE
        }
        if (machineAlignBean.supCrashFunc == "1" && machineAlignBean.betaCrashFunc == 0) {
            binding!!.reviseSosLl.visibility = VISIBLE
        } else {
            binding!!.reviseSosLl.visibility = GONE
        }
        binding!!.reviseLedAtmosphereCl.visibility = GONE

        //运骑按钮
        if (machineAlignBean.supSceneMode == "1") {
            binding!!.reviseModeRidingLL.visibility = VISIBLE
        } else {
            binding!!.reviseModeRidingLL.visibility = GONE
        }
        //动力模式切换
        if (machineAlignBean.supAccelerationMode == "1") {
            binding!!.reviseAccelerationModeCl.visibility = VISIBLE
        } else {
            binding!!.reviseAccelerationModeCl.visibility = GONE
        }
        //动力模式 - 防飞车开关
        if (machineAlignBean.supLimitSpeedMode == "1") {
            binding!!.reviseSpeedModeLimitCl.visibility = VISIBLE
        } else {
            binding!!.reviseSpeedModeLimitCl.visibility = GONE
        }

        //ABS开关
        if (machineAlignBean.supAbs == "1") {
            binding!!.reviseAbsCl.visibility = VISIBLE
        } else {
            binding!!.reviseAbsCl.visibility = GONE
        }

        //TCS开关
        if (machineAlignBean.supTcs == "1") {
            binding!!.reviseTcsCl.visibility = VISIBLE
        } else {
            binding!!.reviseTcsCl.visibility = GONE
        }

        //弹射开关
        if (machineAlignBean.supBoost == "1") {
            binding!!.reviseCatapultCl.visibility = VISIBLE
        } else {
            binding!!.reviseCatapultCl.visibility = GONE
        }

        //安全拉绳
        if (machineAlignBean.supSafetyLanyard == "1") {
            binding!!.reviseSafetyTetherCl.visibility = VISIBLE
        } else {
            binding!!.reviseSafetyTetherCl.visibility = GONE
        }

        //能量回收（ 反向手刹）
        if (machineAlignBean.supEnergyRecovery == "1") {
            binding!!.reviseReverseHBrakeLL.visibility = VISIBLE
        } else {
            binding!!.reviseReverseHBrakeLL.visibility = GONE
        }

        //反向手刹
        if (machineAlignBean.supReverseThrottleGripBack == "1") {
            binding!!.reviseReverseHBackLL.visibility = VISIBLE
        } else {
            binding!!.reviseReverseHBackLL.visibility = GONE
        }

        //HDC开关
        if (machineAlignBean.supHdc == "1") {
            binding!!.hdcLL.visibility = VISIBLE
        } else {
            binding!!.hdcLL.visibility = GONE
        }

        //守护模式
        if (machineAlignBean.supGuardianMode && machineAlignBean.supSceneMode != "1") {
            // The guardian row and the riding-mode row exclude each other: guardian is shown only
            // when scene mode is not supported.
            binding!!.reviseModeGuardianLL.visibility = VISIBLE
        } else {
            binding!!.reviseModeGuardianLL.visibility = GONE
        }

        //便捷挪车
        if (machineAlignBean.isSupConvenientMoveCar && machineAlignBean.betaConvenientMoveCar == 0) {
            binding!!.convenientMoveCl.visibility = VISIBLE
        } else {
            binding!!.convenientMoveCl.visibility = GONE
        }

        //一键倒车
        if (machineAlignBean.supOneClickReverse == "1") {
            binding!!.oneClickReverseLL.visibility = VISIBLE
        } else {
            binding!!.oneClickReverseLL.visibility = GONE
        }
    }

    /**
     * With isBroadcast false the save bar is always hidden; with true it is shown only when
     * currentObj.isChanged(machineObj). The 94 dp bottom padding keeps the last rows scrollable
     * above the bar and returns to 0 when the bar hides.
     */
    private fun changeLayout(isBroadcast: Boolean = false) {
        var isBroadcast = isBroadcast
        if (isBroadcast) {
            isBroadcast = currentObj.isChanged(machineObj)
        }
        var height = 0
        if (isBroadcast) {
            binding!!.carLinkSaveRl.visibility = VISIBLE
            height = DensityUtils.dpToPx(this, 94f)
        } else {
            binding!!.carLinkSaveRl.visibility = GONE
        }
        binding!!.reviseSv.setPadding(0, 0, 0, height)
    }

    /**
     * Merges a Bluetooth read into currentObj; the Triple's first item maps command names to raw
     * words and its third is a parsed snapshot, while the second item is not read. Each branch
     * hands the merged state to the HTTP setter with false, promotes it to machineObj and redraws
     * the switches; a null Triple is ignored.
     */
    private fun handleMachineInfoByBle(objectLongObjectTriple: Triple<Map<String, Any>, Any, MachineAlignBean>?) {
        // 蓝牙读取数值
        if (objectLongObjectTriple == null) return
        // When BleManager2 reports isBleEnabledStatus only "vcu_foc_func_set" is read, and the
        // copied fields differ from the other branch: acceleration mode is included, but not the
        // reverse switch, speed limit or side-stand start.
        if (BleManager2.getInstance().isBleEnabledStatus) {
            // The map must hold a Long under this key, or the cast throws.
            sponlong = objectLongObjectTriple.first["vcu_foc_func_set"] as Long
            val focFunBle_b = objectLongObjectTriple.third

            // 设置新的值到对象
            currentObj.templeValue = focFunBle_b.templeValue
            currentObj.accelerationModeValue = focFunBle_b.accelerationModeValue
            currentObj.ebsLevelValue = focFunBle_b.ebsLevelValue
            currentObj.gearMemoryValue = focFunBle_b.gearMemoryValue // 记忆
            currentObj.navValue = focFunBle_b.navValue //导航
            currentObj.headLockValue = focFunBle_b.headLockValue //头盔锁
            currentObj.powerCartValue = focFunBle_b.powerCartValue // 倒车辅助
            currentObj.autoParkingValue = focFunBle_b.autoParkingValue // 自动驻车
            currentObj.crashFuncValue = focFunBle_b.crashFuncValue // 碰撞
            currentObj.limitSpeedSwitchMode = focFunBle_b.limitSpeedSwitchMode // 防飞车开关
            currentObj.absValue = focFunBle_b.absValue // abs
            currentObj.tcsValue = focFunBle_b.tcsValue // tcs
            currentObj.boostValue = focFunBle_b.boostValue // 弹射
            currentObj.sceneModeValue = focFunBle_b.sceneModeValue //运骑模式
            currentObj.lowLedValue = focFunBle_b.lowLedValue // 打开车灯
            // machineObj is reassigned only after this call, so the call still receives the
            // previous confirmed snapshot alongside the merged one.
            viewModel!!.setMachineByHttp(false, mSn, currentObj, machineObj)
            machineObj = MachineAlignBean.copy(currentObj)
            refreshSwitch()
            return
        }
        // Other path: three raw words are kept so focBitFlag can decode single bits; each of these
        // keys must map to a Long.
        val map: Map<String, Any> = objectLongObjectTriple.first
        sponlong = map["ecu_foc_func_set"] as Long
        translong = map["ecu_cfg2"] as Long
        dbCfgStatus = map["db_cfg_status"] as Long
        val focFunBle_b = objectLongObjectTriple.third

        // 设置新的值到对象
        currentObj.ebsLevelValue = focFunBle_b.ebsLevelValue
        currentObj.templeValue = focFunBle_b.templeValue
        currentObj.gearMemoryValue = focFunBle_b.gearMemoryValue // 记忆
        currentObj.reverseSwitchValue = focFunBle_b.reverseSwitchValue // 倒车
        currentObj.navValue = focFunBle_b.navValue //导航
        currentObj.lowLedValue = focFunBle_b.lowLedValue // 打开车灯
        currentObj.headLockValue = focFunBle_b.headLockValue //头盔锁
        currentObj.powerCartValue = focFunBle_b.powerCartValue // 倒车辅助
        currentObj.autoParkingValue = focFunBle_b.autoParkingValue // 自动驻车
        currentObj.limitSpeedSwitch = focFunBle_b.limitSpeedSwitch
        currentObj.focTempleStartValue = focFunBle_b.focTempleStartValue
        currentObj.crashFuncValue = focFunBle_b.crashFuncValue // 碰撞
        currentObj.limitSpeedSwitchMode = focFunBle_b.limitSpeedSwitchMode // 防飞车开关
        currentObj.absValue = focFunBle_b.absValue // abs
        currentObj.tcsValue = focFunBle_b.tcsValue // tcs
        currentObj.boostValue = focFunBle_b.boostValue // 弹射
        currentObj.sceneModeValue = focFunBle_b.sceneModeValue //运骑模式
        viewModel!!.setMachineByHttp(false, mSn, currentObj, machineObj)
        // 对象
        machineObj = MachineAlignBean.copy(currentObj)
        // focBitFlag overwrites several fields just copied from the parsed snapshot with values
        // decoded from the raw words, so those bits take precedence.
        focBitFlag()
        refreshSwitch()
    }

    /**
     * Pushes currentObj onto every control; a switch is on only for the string "1", except
     * acceleration mode (on for "2") and riding mode (on for any non-empty value other than "0").
     * Guardian and convenient-move switches are left untouched when unsupported.
     */
    private fun refreshSwitch() {
        // An EBS level not in checkList puts the slider at index 2.
        binding!!.reviseEnergyLevel.seekBar.setProgress(getCheckIndex())
        binding!!.reviseEnergyLevel.setCurrentIndex(getCheckIndex())
        binding!!.reviseReadyCl.sbBtn.setChecked(currentObj.readyValue == "1")
        binding!!.reviseSideStandCl.sbBtn.setChecked(currentObj.templeValue == "1")
        binding!!.reviseRememberCl.sbBtn.setChecked(currentObj.gearMemoryValue == "1")
        binding!!.reviseBackCl.sbBtn.setChecked(currentObj.reverseSwitchValue == "1")
        binding!!.reviseHeadLockCl.sbBtn.setChecked(currentObj.headLockValue == "1")
        binding!!.reviseNavCl.sbBtn.setChecked(currentObj.navValue == "1")
        binding!!.reviseLedCl.sbBtn.setChecked(currentObj.lowLedValue == "1")
        binding!!.reviseSpeedLimitCl.sbBtn.setChecked(currentObj.limitSpeedSwitch == "1")
        // The speed-limit and SOS links are shown only while their switch is on.
        binding!!.reviseSpeedLimitTv.visibility = if (currentObj.limitSpeedSwitch == "1") VISIBLE else GONE
        binding!!.reviseSideStartCl.sbBtn.setChecked(currentObj.focTempleStartValue == "1")
        binding!!.reviseAutoParkCl.sbBtn.setChecked(currentObj.autoParkingValue == "1")
        binding!!.reviseBackAssistCl.sbBtn.setChecked(currentObj.powerCartValue == "1")
        binding!!.reviseSosCl.sbBtn.setChecked(currentObj.crashFuncValue == "1")
        binding!!.reviseSosTv.visibility = if (currentObj.crashFuncValue == "1") VISIBLE else GONE
        binding!!.reviseLedAtmosphereCl.sbBtn.setChecked(currentObj.ambienceLampValue == "1")

        //运骑模式
        val listNoNull = !TextUtils.isEmpty(
            currentObj.sceneModeValue
        ) && currentObj.sceneModeValue != "0"
        // e.g. sceneModeValue "3" counts as on and shows the mode link, while "" and "0" hide it.
        binding!!.reviseModeRidingCl.sbBtn.setChecked(listNoNull)
        binding!!.reviseModeRidingBL.visibility = if (listNoNull) VISIBLE else GONE
        binding!!.reviseModeRidingBL.setValueText(currentObj.sceneModeName)
        binding!!.reviseAccelerationModeCl.sbBtn.setChecked(currentObj.accelerationModeValue == "2")
        binding!!.reviseSpeedModeLimitCl.sbBtn.setChecked(currentObj.limitSpeedSwitchMode == "1")

        //abs
        binding!!.reviseAbsCl.sbBtn.setChecked(currentObj.absValue == "1")

        //tcs
        binding!!.reviseTcsCl.sbBtn.setChecked(currentObj.tcsValue == "1")

        //弹射
        binding!!.reviseCatapultCl.sbBtn.setChecked(currentObj.boostValue == "1")
        binding!!.reviseSafetyTetherCl.sbBtn.setChecked(currentObj.safetyLanyard == "1")

        //一键倒车
        binding!!.oneClickReverseCl.sbBtn.setChecked(currentObj.oneClickReverse == "1")

        //HDC开关
        binding!!.reviseHdcCl.sbBtn.setChecked(currentObj.hdcValue == "1")

        //反向手刹
        binding!!.reviseReverseHBackCl.sbBtn.setChecked(currentObj.reverseThrottleGripBack == "1")
        // refreshHandBrake fills the energy-recovery label from the same snapshot.
        refreshHandBrake()

        //守护模式
        if (currentObj.supGuardianMode) {
            val checkedTrue = currentObj.guardianModeValue == "1"
            binding!!.reviseModeGuardianCl.sbBtn.setChecked(checkedTrue)
            binding!!.reviseModeGuardianBL.visibility = if (checkedTrue) VISIBLE else GONE
        }
        if (currentObj.isSupConvenientMoveCar) {
            binding!!.convenientMoveCl.sbBtn.setChecked(currentObj.convenientMoveCar == "1")
        }
    }

    /**
     * Picks the label by priority: the reverse-grip-brake switch at "1" wins over energy recovery
     * at "1"; with neither, the default label is used.
     */
    private fun refreshHandBrake() {
        val reverseThrottleGripBrakeSwitch = currentObj.reverseThrottleGripBrakeSwitch
        val energyRecoverySwitch = currentObj.energyRecoverySwitch

        val resourceText: String
        if (reverseThrottleGripBrakeSwitch == "1") {
            resourceText = getString(R.string.Text_3642_L)
        } else if (energyRecoverySwitch == "1") {
            resourceText = getString(R.string.Text_3638_L)
        } else {
            resourceText = getString(R.string.BT_22)
        }
        binding!!.reviseReverseHBrakeBL.setValueText(resourceText)
    }

    /**
     * A factory-reset event hides the save bar and re-reads the settings after 3 seconds through
     * MSG_REFRESH.
     */
    private fun factoryReset() {
        changeLayout(false)
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 3000L)
    }

    /**
     * A null result is ignored; otherwise the server reset is requested only when the network is
     * up, while the loading dialog and the 3-second MSG_REFRESH re-read happen either way.
     */
    private fun focCmd(result: String?) {
        if (result == null) return
        if (NetworkUtils.isConnected(this)) {
            viewModel!!.resetFactory(mSn, false)
        }
        showLoadingDialog()
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 3000L)
    }

    /**
     * Handles a Bluetooth set result: null undoes the tap; otherwise the returned raw word
     * replaces the matching base so the next flag edit starts from what the vehicle reported, and
     * CarSetting(false) passes the change on and promotes currentObj.
     */
    private fun handleMachineSetByBle(machineSetResp: MachineSetResp?) {
        NiuLog.i(TAG, "response revise set " + machineSetResp)
        if (machineSetResp == null) {
            handleViewClick()
            return
        }
        // Function-set and EBS-level responses go to sponlong, "lcu_cmd" to translong and
        // "db_dbcmd" to dbCfgStatus; other types leave the bases alone. The value must parse as a
        // Long.
        if (machineSetResp.type == "ecu_foc_ebs_level_set"
            || machineSetResp.type == "ecu_foc_func_set"
            || machineSetResp.type == "vcu_foc_ebs_level_set"
            || machineSetResp.type == "vcu_foc_func_set"
        ) {
            sponlong = machineSetResp.value.toLong()
        } else if (machineSetResp.type == "lcu_cmd") {
            translong = machineSetResp.value.toLong()
        } else if (machineSetResp.type == "db_dbcmd") {
            dbCfgStatus = machineSetResp.value.toLong()
        }
        CarSetting(false)
        // The response's event key and value are posted through postEventMessage, which skips an
        // empty key.
        postEventMessage(machineSetResp.eventKey, machineSetResp.eventValue)
        binding!!.reviseSpeedLimitTv.setVisibility(if (currentObj.limitSpeedSwitch == "1") VISIBLE else GONE)
        binding!!.reviseSosTv.setVisibility(if (currentObj.crashFuncValue == "1") VISIBLE else GONE)
        // Here the riding-mode link needs sceneModeValue exactly "1", unlike refreshSwitch, which
        // accepts any non-empty value other than "0".
        binding!!.reviseModeRidingBL.setVisibility(if (currentObj.sceneModeValue == "1") VISIBLE else GONE)
        binding!!.reviseModeGuardianBL.setVisibility(if (currentObj.guardianModeValue == "1") VISIBLE else GONE)
    }

    /**
     * Observer of machineSetEvent: null or false only dismisses the loading dialog and leaves the
     * edits in place. On success after a back press the edits are promoted and the screen closes;
     * otherwise the server is re-read and handleMachineInfoByHttp polls until a match, bounded by
     * the 15-second timeout.
     */
    private fun handleMachineSetByHttp(isSuccess: Boolean?) {
        if (isSuccess != true) {
            dismissLoading()
            return
        }
        if (hasExit) {
            hasExit = false
            // Promoting before confirmBack matters, because confirmBack stores machineObj.
            machineObj = MachineAlignBean.copy(currentObj)
            confirmBack()
            return
        }
        viewModel!!.getMachineInfoByHttp(mSn)
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000L)
        NiuLog.i(TAG, "handleMachineSetByHttp timeout start")
    }


    /**
     * Wires every switch to switchBtnClick with its base command; convertCmd may still replace
     * that command for the VCU variant, and the ambience lamp gets "" because sendMSG always
     * routes it to the HTTP save. Link and hint rows go to onClick.
     */
    override fun initListeners() {
        super.initListeners()
        binding!!.reviseReadyCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseReadyCl.sbBtn)
        }
        binding!!.reviseSideStandCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseSideStandCl.sbBtn)
        }
        binding!!.reviseRememberCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseRememberCl.sbBtn)
        }
        binding!!.reviseBackCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseBackCl.sbBtn)
        }
        binding!!.reviseHeadLockCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_cmd2", binding!!.reviseHeadLockCl.sbBtn)
        }
        binding!!.reviseNavCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseNavCl.sbBtn)
        }
        binding!!.reviseLedCl.sbBtn.setOnClickListener {
            switchBtnClick("lcu_cmd", binding!!.reviseLedCl.sbBtn)
        }
        binding!!.reviseSpeedLimitCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseSpeedLimitCl.sbBtn)
        }
        binding!!.reviseSideStartCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_cmd2", binding!!.reviseSideStartCl.sbBtn)
        }
        binding!!.reviseAutoParkCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseAutoParkCl.sbBtn)
        }
        binding!!.reviseBackAssistCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseBackAssistCl.sbBtn)
        }
        binding!!.reviseSosCl.sbBtn.setOnClickListener {
            switchBtnClick("db_dbcmd", binding!!.reviseSosCl.sbBtn)
        }
        binding!!.reviseLedAtmosphereCl.sbBtn.setOnClickListener {
            switchBtnClick("", binding!!.reviseLedAtmosphereCl.sbBtn)
        }
        binding!!.reviseSpeedLimitTv.setOnClickListener(this)
        binding!!.reviseSosTv.setOnClickListener(this)
        val headerBeans = mutableListOf(
            getString(R.string.N_51_C_32),
            getString(R.string.Text_1499_C),
            getString(R.string.Text_1891_L)
        )
        binding!!.reviseEnergyLevel.configure(headerBeans, mutableListOf<Int>(0, 2, 4), 4, 4, ThemeManager.get().isDark(), object : RectSeekBarLayout.SeekListener {
            override fun onSeekBarChange(seekBar: SeekBar?, progress: Int, isUser: Boolean, barState: RectSeekBarLayout.SeekPhase) {
                NiuLog.i(TAG, "reviseEnergyLevel: " + progress + " barState=" + barState)
                // Progress is stored while dragging; only the END phase writes the level and sends
                // it, so intermediate positions send nothing.
                if (barState == RectSeekBarLayout.SeekPhase.SEEKING) {
                    checkIndex = progress
                } else if (barState == RectSeekBarLayout.SeekPhase.END) {
                    // e.g. ending at index 4 sets "10", sent with isOpen true because it differs
                    // from checkList[0], "0". The END branch uses checkIndex as last stored while
                    // seeking, not the END callback's progress.
                    currentObj.ebsLevelValue = checkList[checkIndex]
                    sendValue(
                        "ecu_foc_ebs_level_set",
                        currentObj.ebsLevelValue,
                        "foc_ebs",
                        checkList[0] != currentObj.ebsLevelValue
                    )
                    CarLinkSettingUtil.syncBleSetting(true)
                }
            }
        })
        binding!!.carLinkSaveTv.setOnClickListener {
            saveSetting()
        }
        // Observers are attached once the listeners above exist.
        observeViewModel()
        binding!!.reviseModeRidingCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseModeRidingCl.sbBtn)
        }
        binding!!.reviseAccelerationModeCl.sbBtn.setOnClickListener {
            switchBtnClick("vcu_cmd", binding!!.reviseAccelerationModeCl.sbBtn)
        }
        binding!!.reviseModeRidingBL.setOnClickListener(this)
        binding!!.reviseSpeedModeLimitCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseSpeedModeLimitCl.sbBtn)
        }
        binding!!.reviseAbsCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseAbsCl.sbBtn)
        }
        binding!!.reviseTcsCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseTcsCl.sbBtn)
        }
        binding!!.reviseCatapultCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseCatapultCl.sbBtn)
        }
        binding!!.reviseSafetyTetherCl.sbBtn.setOnClickListener {
            switchBtnClick("vcu_foc_func_set", binding!!.reviseSafetyTetherCl.sbBtn)
        }
        binding!!.reviseReverseHBrakeBL.setOnClickListener(this)
        binding!!.reviseReverseHBackCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseReverseHBackCl.sbBtn)
        }
        binding!!.reviseReverseHBackHint.setOnClickListener(this)
        binding!!.oneClickReverseHint.setOnClickListener(this)
        binding!!.oneClickReverseCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.oneClickReverseCl.sbBtn)
        }
        binding!!.reviseHdcCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseHdcCl.sbBtn)
        }
        binding!!.hdcHint.setOnClickListener(this)
        binding!!.reviseModeGuardianCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.reviseModeGuardianCl.sbBtn)
        }
        binding!!.reviseModeGuardianBL.setOnClickListener(this)
        binding!!.convenientMoveCl.sbBtn.setOnClickListener {
            switchBtnClick("ecu_foc_func_set", binding!!.convenientMoveCl.sbBtn)
        }
    }


    /**
     * Removes the click listeners set in initListeners; the slider listener, the save button
     * listener and the ViewModel observers are not touched here.
     */
    override fun clearListeners() {
        super.clearListeners()
        binding!!.reviseReadyCl.sbBtn.setOnClickListener(null)
        binding!!.reviseSideStandCl.sbBtn.setOnClickListener(null)
        binding!!.reviseRememberCl.sbBtn.setOnClickListener(null)
        binding!!.reviseBackCl.sbBtn.setOnClickListener(null)
        binding!!.reviseHeadLockCl.sbBtn.setOnClickListener(null)
        binding!!.reviseNavCl.sbBtn.setOnClickListener(null)
        binding!!.reviseLedCl.sbBtn.setOnClickListener(null)
        binding!!.reviseSpeedLimitCl.sbBtn.setOnClickListener(null)
        binding!!.reviseSpeedLimitTv.setOnClickListener(null)
        binding!!.reviseSideStartCl.sbBtn.setOnClickListener(null)
        binding!!.reviseAutoParkCl.sbBtn.setOnClickListener(null)
        binding!!.reviseBackAssistCl.sbBtn.setOnClickListener(null)
        binding!!.reviseSosCl.sbBtn.setOnClickListener(null)
        binding!!.reviseSosTv.setOnClickListener(null)
        binding!!.reviseModeRidingCl.sbBtn.setOnClickListener(null)
        binding!!.reviseAccelerationModeCl.sbBtn.setOnClickListener(null)
        binding!!.reviseModeRidingBL.setOnClickListener(null)
        binding!!.reviseSpeedModeLimitCl.sbBtn.setOnClickListener(null)
        binding!!.reviseAbsCl.sbBtn.setOnClickListener(null)
        binding!!.reviseTcsCl.sbBtn.setOnClickListener(null)
        binding!!.reviseCatapultCl.sbBtn.setOnClickListener(null)
        binding!!.reviseSafetyTetherCl.sbBtn.setOnClickListener(null)
        binding!!.reviseReverseHBrakeBL.setOnClickListener(null)
        binding!!.reviseReverseHBackCl.sbBtn.setOnClickListener(null)
        binding!!.reviseReverseHBackHint.setOnClickListener(null)
        binding!!.oneClickReverseHint.setOnClickListener(null)
        binding!!.oneClickReverseCl.sbBtn.setOnClickListener(null)
        binding!!.reviseHdcCl.sbBtn.setOnClickListener(null)
        binding!!.hdcHint.setOnClickListener(null)
        binding!!.reviseModeGuardianCl.sbBtn.setOnClickListener(null)
        binding!!.reviseModeGuardianBL.setOnClickListener(null)
        binding!!.convenientMoveCl.sbBtn.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<CarLinkSettingReviseViewModel> {
        return CarLinkSettingReviseViewModel::class.java
    }

    /**
     * MSG_REFRESH follows a factory reset, MSG_QUERY drives the post-save poll, MSG_TIMEOUT ends
     * that poll with a toast and a rollback, and MSG_FAIL reports an offline save with a rollback.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_REFRESH -> {
                dismissLoading()
                requestMachineInfo()
            }

            MSG_QUERY -> requestMachineInfo()
            MSG_TIMEOUT -> {
                dismissLoading()
                ToastUtils.show(R.string.PN_110)
                handleViewClick()
                NiuLog.i(TAG, "OPT_TIMEOUT")
                // Removing the pending query stops the poll, so no further read is requested after
                // the timeout.
                if (handler.hasMessages(MSG_QUERY)) {
                    handler.removeMessages(MSG_QUERY)
                }
            }

            MSG_FAIL -> {
                NiuLog.w(TAG, getString(R.string.A2_1_Title_09_20))
                ToastUtils.show(R.string.PN_110)
                handleViewClick()
            }
        }
    }

    /**
     * Re-reads settings: over Bluetooth when direct sending is supported, plus an HTTP read if the
     * head lock or LED row is visible; otherwise only over HTTP.
     */
    private fun requestMachineInfo() {
        if (CarLinkSettingUtil.isSupportSend(mSn, false)) {
            viewModel!!.readMachineInfoByBle(currentObj)
            val isResetHeadLock = binding!!.reviseHeadLockCl.visibility == VISIBLE
            val isResetLed = binding!!.reviseLedCl.visibility == VISIBLE
            if (isResetHeadLock || isResetLed) {
                viewModel!!.getMachineInfoByHttp(mSn)
            }
        } else {
            viewModel!!.getMachineInfoByHttp(mSn)
        }
    }

    /**
     * Decodes raw bits into currentObj: sponlong masks 8, 16, 128, 512, 1024, 2048 and 4096 give
     * side stand, gear memory, reverse switch, nav, auto parking, power cart and speed limit, the
     * same masks switchBtnClick writes; translong masks 8388608 and 16777216 are inverted for head
     * lock and LED, 33554432 gives side-stand start, and dbCfgStatus mask 1024 gives the crash
     * function.
     */
    private fun focBitFlag() {
        val templeFlag = NumberUtils.hasLongFlag(sponlong, 8)
        val gearFlag = NumberUtils.hasLongFlag(sponlong, 16)
        val retreatFlag = NumberUtils.hasLongFlag(sponlong, 128)
        val autoNavFlag = NumberUtils.hasLongFlag(sponlong, 512)
        val byte1 = NumberUtils.hasLongFlag(translong, 8388608)
        val byte2 = NumberUtils.hasLongFlag(translong, 16777216)
        val powerCart = NumberUtils.hasLongFlag(sponlong, 2048)
        val autoParking = NumberUtils.hasLongFlag(sponlong, 1024)
        val limitSpeedFlag = NumberUtils.hasLongFlag(sponlong, 4096)
        val templeStartFlag = NumberUtils.hasLongFlag(translong, 33554432)
        val crash = NumberUtils.hasLongFlag(dbCfgStatus, 1024)

        // The long log line is only built when a printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.i(
                TAG,
                "response revise " + sponlong + " " + templeFlag + " " + gearFlag + " " + retreatFlag + " " + autoNavFlag + " " + powerCart + " " + autoParking + " " + limitSpeedFlag + " " + templeStartFlag + " " + dbCfgStatus + " " + crash
            )
        }
        currentObj.templeValue = if (templeFlag) "1" else "0"
        currentObj.gearMemoryValue = if (gearFlag) "1" else "0"
        currentObj.reverseSwitchValue = if (retreatFlag) "1" else "0"
        currentObj.navValue = if (autoNavFlag) "1" else "0"
        currentObj.crashFuncValue = if (crash) "1" else "0"
        // e.g. when hasLongFlag(translong, 8388608) is true, headLockValue becomes "0".
        currentObj.headLockValue = if (!byte1) "1" else "0"
        currentObj.lowLedValue = if (!byte2) "1" else "0"
        currentObj.powerCartValue = if (powerCart) "1" else "0"
        currentObj.autoParkingValue = if (autoParking) "1" else "0"
        currentObj.limitSpeedSwitch = if (limitSpeedFlag) "1" else "0"
        currentObj.focTempleStartValue = if (templeStartFlag) "1" else "0"
        currentObj.crashFuncValue = if (crash) "1" else "0"
        // CarSetting(false) passes the decoded values on and promotes them; machineObj is then
        // reassigned again from currentObj.
        CarSetting(false)
        machineObj = MachineAlignBean.copy(currentObj)
    }

    /**
     * The screen needs an "sn" extra; a missing or empty one closes it at once. mCarManageBean
     * must be looked up before isSupport is computed from it, and the first non-null HTTP read is
     * accepted unconditionally because isFirst is still true.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val bundle = intent.getStringExtra("sn")
        mSn = bundle ?: ""
        if (TextUtils.isEmpty(mSn)) {
            this.finish()
            return
        }
        EventTracker.trackCarTuningShow(mSn)
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        viewModel!!.getMachineInfoByHttp(mSn, true)
        isSupport = CarLinkSettingUtil.isSendBus(mCarManageBean)
    }

    /**
     * Status and title bars are set up before the base views; trans applies the theme once content
     * exists, and initDialogs reads darkModel for the exit dialog.
     */
    override fun setupViews() {
        initStatusBar()
        initTitleBar()
        super.setupViews()
        initContentView()
        trans()
        initDialogs()
    }

    /**
     * Applies dark colors and row styles when darkModel is set; the light branch only recolors the
     * root and title bar, leaving rows with their layout defaults.
     */
    private fun trans() {
        val isDark = this.darkModel
        setDarkMode(isDark)
        if (isDark) {
            val bgColor = AppInfo.getColor(this, R.color.app_bg_dark)
            val txtColor = AppInfo.getColor(this, R.color.i_white)
            val rightDrawable: Drawable? = AppInfo.getDrawable(this, R.drawable.ic_arrow_right_dark)
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first; a null drawable leaves the arrows empty.
            if (rightDrawable != null) {
                rightDrawable.setBounds(
                    0,
                    0,
                    rightDrawable.minimumWidth,
                    rightDrawable.minimumHeight
                )
            }
            binding!!.rootView.setBackgroundColor(bgColor)
            binding!!.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding!!.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding!!.titleLayout.baseTitleTxtView.setTextColor(txtColor)
            binding!!.carLinkSaveTv.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.carLinkSaveRl.setCardBackgroundColor(bgColor)
            binding!!.reviseEnergyCl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.reviseEnergyTop.setDarkMode(isDark)
            binding!!.reviseReadyCl.setDarkMode(isDark)
            binding!!.reviseSideStandCl.setDarkMode(isDark)
            binding!!.reviseBackCl.setDarkMode(isDark)
            binding!!.reviseRememberCl.setDarkMode(isDark)
            binding!!.reviseNavCl.setDarkMode(isDark)
            binding!!.reviseLedCl.setDarkMode(isDark)
            binding!!.reviseHeadLockCl.setDarkMode(isDark)
            binding!!.reviseSpeedLimitLL.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.reviseSpeedLimitCl.setDarkMode(isDark)
            binding!!.reviseSpeedLimitTv.setTextColor(txtColor)
            binding!!.reviseSpeedLimitTv.setCompoundDrawables(null, null, rightDrawable, null)
            binding!!.reviseSideStartCl.setDarkMode(isDark)
            binding!!.reviseAutoParkCl.setDarkMode(isDark)
            binding!!.reviseBackAssistCl.setDarkMode(isDark)
            binding!!.reviseLedAtmosphereCl.setDarkMode(isDark)
            binding!!.reviseSosLl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.reviseSosCl.setDarkMode(isDark)
            binding!!.reviseSosTv.setTextColor(txtColor)
            binding!!.reviseSosTv.setCompoundDrawables(null, null, rightDrawable, null)
            binding!!.reviseModeRidingLL.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.reviseModeRidingCl.setDarkMode(isDark)
            binding!!.reviseAccelerationModeCl.setDarkMode(isDark)
            binding!!.reviseModeRidingBL.setLightMode(!isDark)
            binding!!.reviseModeRidingBL.setArrowDrawable(rightDrawable)
            binding!!.reviseSpeedModeLimitCl.setDarkMode(isDark)
            binding!!.reviseAbsCl.setDarkMode(isDark)
            binding!!.reviseTcsCl.setDarkMode(isDark)
            binding!!.reviseCatapultCl.setDarkMode(isDark)
            binding!!.reviseSafetyTetherCl.setDarkMode(isDark)
            binding!!.reviseReverseHBrakeLL.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.reviseReverseHBrakeCl.setDarkMode(isDark)
            binding!!.reviseReverseHBrakeBL.setLightMode(!isDark)
            binding!!.reviseReverseHBrakeBL.setArrowDrawable(rightDrawable)
            binding!!.reviseReverseHBackLL.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.reviseReverseHBackCl.setDarkMode(isDark)
            binding!!.oneClickReverseLL.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.oneClickReverseCl.setDarkMode(isDark)
            binding!!.hdcLL.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.reviseHdcCl.setDarkMode(isDark)
            binding!!.reviseModeGuardianLL.setBackgroundResource(R.drawable.rect_303133_r10)
            binding!!.reviseModeGuardianCl.setDarkMode(isDark)
            binding!!.reviseModeGuardianBL.setLightMode(!isDark)
            binding!!.reviseModeGuardianBL.setArrowDrawable(rightDrawable)
            binding!!.convenientMoveCl.setDarkMode(isDark)
        } else {
            val bgColor = AppInfo.getColor(this, R.color.app_bg_light)
            val txtColor = AppInfo.getColor(this, R.color.l_black)
            binding!!.rootView.setBackgroundColor(bgColor)
            binding!!.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding!!.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding!!.titleLayout.baseTitleTxtView.setTextColor(txtColor)
        }
    }

    /**
     * Always consumes the back press. With no pending edit it leaves at once; otherwise the exit
     * dialog asks, and hasExit makes a successful save from that dialog close the screen.
     */
    override fun onBackPressedIntercept(): Boolean {
        hasExit = true
        if (binding!!.carLinkSaveRl.visibility == GONE) {
            confirmBack()
        } else {
            exitDialog?.show()
        }
        return true
    }

    /**
     * 弹窗
     */
    private fun initDialogs() {
        // The right button saves with the loading dialog; because hasExit is set on back press, a
        // successful save then closes the screen.
        exitDialog = TwoButtonDialog(this)
        exitDialog!!.setTitle(getString(R.string.Text_1915_L))
        exitDialog?.setLeftText(getString(R.string.Text_1204_L))
        exitDialog?.setRightText(getString(R.string.BT_25))
        exitDialog?.setDarkMode(this.darkModel)
        exitDialog?.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View) {
                super.onLeftClick(v)
                confirmBack()
            }

            override fun onRightClick(v: View) {
                super.onRightClick(v)
                // 发送指令 并且需要调接口
                CarSetting(true)
            }
        })
        warnDialog = OneButtonMsgDialog(this)
        warnDialog!!.setCancelable(false)
        warnDialog?.setCanceledOnTouchOutside(false)
        warnDialog?.setTitle(getString(R.string.E_61_L))
        warnDialog?.setMessage(getString(R.string.Text_1911_L))
        warnDialog?.setConfirmCallback(object : OneButtonDialog.ButtonClickCallback {
            override fun onButtonClick(v: View?) {
                warnDialog?.dismiss()
            }
        })
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_1885_L)
    }

    /**
     * Routes the toolbar back arrow through the back dispatcher, the same path as the system back
     * key.
     */
    override fun onNavBackClick(view: View?) {
        this.onBackPressedDispatcher.onBackPressed()
    }

    protected override fun createViewBinding(): CarLinkSettingReviseActivityBinding {
        return CarLinkSettingReviseActivityBinding.inflate(getLayoutInflater())
    }

    /**
     * Only RESULT_OK results are used. The riding-mode result only relabels the link, falling back
     * to a default label when "modeName" is empty; the energy-recovery result writes both
     * snapshots so they stay equal for those fields, then refreshes the label.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NiuLog.d(TAG, "onActivityResult, requestCode=" + requestCode + " , resultCode=" + resultCode)
        if (resultCode == RESULT_OK) {
            if (REQUEST_MODE_RIDING == requestCode) {
                val modeName = if (data != null) data.getStringExtra("modeName") else null
                if (!TextUtils.isEmpty(modeName)) {
                    binding!!.reviseModeRidingBL.setValueText(modeName)
                } else {
                    binding!!.reviseModeRidingBL.setValueText(getString(R.string.Text_2793_L))
                }
            } else if (REQUEST_ENERGY_RECOVERY == requestCode) {
                val energySwitchCode = if (data != null) data.getStringExtra("energyRecoverySwitch") else null
                val reverseThrottleCode = if (data != null) data.getStringExtra("reverseThrottleGripBrakeSwitch") else null
                NiuLog.i(TAG, "$energySwitchCode,$reverseThrottleCode")
                // An empty extra keeps the previous value.
                if (!TextUtils.isEmpty(energySwitchCode)) {
                    currentObj.energyRecoverySwitch = energySwitchCode
                    machineObj.energyRecoverySwitch = energySwitchCode
                }
                if (!TextUtils.isEmpty(reverseThrottleCode)) {
                    currentObj.reverseThrottleGripBrakeSwitch = reverseThrottleCode
                    machineObj.reverseThrottleGripBrakeSwitch = reverseThrottleCode
                }
                refreshHandBrake()
            }
        }
    }

    /**
     * Without network a send request posts MSG_FAIL (toast and rollback) and a background sync
     * just returns. A send request on a supported car saves with the loading dialog shown; an
     * unsupported car gets a state dialog and a rollback. A background sync uses the false form
     * without a dialog and promotes currentObj immediately. The parameter isSend shadows the field
     * of the same name.
     */
    @SuppressLint("MissingPermission")
    private fun CarSetting(isSend: Boolean) {
        if (!NetworkUtils.isConnected(this)) {
            if (isSend) {
                handler?.sendEmptyMessage(MSG_FAIL)
            }
            return
        }
        if (isSend) {
            if (CarLinkSettingUtil.isSupportCar(mCarManageBean)) {
                showLoadingDialog()
                viewModel!!.setMachineByHttp(true, mSn, currentObj, machineObj)
            } else {
                CarLinkStateDialog(this, "3", getString(R.string.Text_1714_L)).show()
                handleViewClick()
            }
        } else {
            viewModel!!.setMachineByHttp(false, mSn, currentObj, machineObj)
            machineObj = MachineAlignBean.copy(currentObj)
        }
        // Reached in every online case, including the unsupported-car rollback.
        CarLinkSettingUtil.syncBleSetting(true)
    }

    /**
     * Save button handler. A head lock change needs ACC on: otherwise the warning is shown, the
     * bar hidden, the edits rolled back and isSend cleared. With ACC on, isSend stays set so the
     * warning follows the confirmed read.
     */
    private fun saveSetting() {
        // Clearing hasExit makes a save from the button poll for confirmation rather than close
        // the screen.
        hasExit = false
        if (!currentObj.headLockValue.equals(machineObj.headLockValue)) {
            isSend = true
            if (!isCarAccOn) {
                showWarnDialog(false)
                changeLayout(false)
                handleViewClick()
                isSend = false
                return
            }
            CarSetting(true)
            changeLayout(false)
        } else {
            CarSetting(true)
            changeLayout(false)
        }
        CarLinkSettingUtil.syncBleSetting(true)
    }

    /**
     * Ignored on tablets. Link rows open detail pages; the riding-mode link opens the guardian
     * page instead when guardian mode is supported, and otherwise passes whether the ABS row is
     * visible.
     */
    override fun onClick(view: View?) {
        if (AppInfo.isTablet()) {
            return
        }
        val id = view?.id
        if (id == R.id.reviseSpeedLimitTv) {
            // Falls back to the store's current sn if mSn is empty.
            val sn = mSn.ifEmpty { VehicleStore.getInstance().getSn() }
            CarLinkSettingSpeedLimitActivity.start(this, sn)
        } else if (id == R.id.reviseSosTv) {
            SosContactsActivity.start(this, mSn)
        } else if (id == R.id.reviseModeRidingBL) {
            if (currentObj.supGuardianMode) {
                CarLinkSettingGuardianActivity.start(this, mSn, true)
                return
            }
            CarLinkSettingModeRidingActivity.launch(
                this,
                REQUEST_MODE_RIDING,
                mSn,
                currentObj.sceneModeName ?: "",
                binding!!.reviseAbsCl.visibility == VISIBLE
            )
        } else if (id == R.id.oneClickReverseHint) {
            CarLinkSettingReverseHandleHintActivity.start(this, 2)
        } else if (id == R.id.hdcHint) {
            IntentUtils.openWebPage(this, ApiEndpoints.steepDescentUrl(), getString(R.string.Text_3386_L))
        } else if (id == R.id.reviseReverseHBackHint) {
            CarLinkSettingReverseHandleHintActivity.start(this, 1)
        } else if (id == R.id.reviseReverseHBrakeBL) {
            CarLinkSettingReverseHBrakeActivity.start(this, mSn, REQUEST_ENERGY_RECOVERY)
        } else if (id == R.id.reviseModeGuardianBL) {
            CarLinkSettingGuardianActivity.start(this, mSn)
        }
    }

    /**
     * Shares confirmDialog with showConfirmDialog and resets its callback to a plain dismiss.
     * isHas true keeps the default title but replaces the message; false replaces the title and
     * keeps the default message.
     */
    private fun showWarnDialog(isHas: Boolean = true) {
        if (confirmDialog == null) {
            confirmDialog = OneButtonMsgDialog(this)
            confirmDialog!!.setConfirmButtonTextValue(getString(R.string.BT_01))
        }
        confirmDialog?.setConfirmCallback(object : OneButtonDialog.ButtonClickCallback {
            override fun onButtonClick(v: View?) {
                confirmDialog?.dismiss()
            }
        })
        var title = getString(R.string.Text_1904_L)
        var message = getString(R.string.Text_2442_L)
        if (isHas) {
            message = getString(R.string.Text_2236_L)
        } else {
            title = getString(R.string.E_61_L)
            message = getString(R.string.Text_2442_L)
        }
        confirmDialog?.setTitle(title)
        confirmDialog?.setMessage(message)
        confirmDialog?.show()
    }

    /**
     * Builds the extra value sent with EBS changes: for "foc_ebs" it changes mask 4 (VCU) or 1 in
     * sponlong, set for any level other than "0", and returns "" for every other key.
     * ebsLevelValue must be numeric, as all checkList entries are, or toInt throws.
     */
    private fun processEBSLevel(evalue: String): String {
        var e_value = ""
        if ("foc_ebs" == evalue) {
            val flag = if (isSupport) 4 else 1
            val v = NumberUtils.changeLongFlag(sponlong, flag, currentObj.ebsLevelValue.toInt() != 0)
            e_value = v.toString()
        }
        return e_value
    }

    /**
     * Posts only when the feature is supported ("1") and its value changed; e.g. templeValue "0"
     * to "1" with supTemple "1" posts ("foc_temple", "1").
     */
    private fun createBroadcast(isSup: String, one: String, two: String, key: String) {
        if (isSup == "1" && one != two) {
            val item = FeatureSetting(key, one)
            org.greenrobot.eventbus.EventBus.getDefault().post(item)
        }
    }

    /**
     * A null or empty key posts nothing; a null value is sent as "".
     */
    private fun postEventMessage(key: String?, value: String?) {
        if (key != null && "" != key) {
            org.greenrobot.eventbus.EventBus.getDefault().post(FeatureSetting(key, value ?: ""))
        }
    }

    /**
     * Stores the confirmed snapshot, not currentObj, then finishes.
     */
    private fun confirmBack() {
        CarLinkSettingUtil.saveMachineAlign(mSn, machineObj)
        finish()
    }

    /**
     * True only when this car is the store's current vehicle and the cached status reports ACC on;
     * for any other car it is false, which blocks head lock changes on this screen.
     */
    private val isCarAccOn: Boolean
        get() {
            val sn = VehicleStore.getInstance().getSn()
            if (TextUtils.equals(sn, mCarManageBean?.sn)) {
                val info: StatusUpdatedBean? = CacheManager.getCurrentStatus()
                if (info != null && info.isAccOn) {
                    return true
                }
            }
            return false
        }

    /**
     * Off is "" rather than "0", matching the dValue form used by sendValue.
     */
    private fun getSwitchValue(button: SwitchButton): String {
        if (button.isChecked) {
            return "1"
        }
        return ""
    }

    /**
     * Sets or clears one mask in sponlong according to the switch; e.g. the side-stand switch
     * passes mask 8 under "foc_temple".
     */
    private fun sendIntFlag(cmd: String, button: SwitchButton, codeSet: Int, key: String) {
        sendButtonValue(cmd, button, NumberUtils.changeLongFlag(sponlong, codeSet, button.isChecked).toString(), key)
    }

    /**
     * Converts for the VCU variant, then dispatches with the switch state as "1" or "".
     */
    private fun sendButtonValue(cmd: String, button: SwitchButton, value: String, key: String) {
        val pair = convertCmd(cmd, value, key, button.isChecked)
        sendMSG(pair.first, pair.second, key, getSwitchValue(button))
    }

    /**
     * Dispatches one switch tap: each branch stores the new value in currentObj before sending,
     * since sendMSG and changeLayout compare currentObj with machineObj. Values are flag words
     * built on sponlong or fixed codes, and the riding-mode and acceleration switches wait for a
     * confirmation before turning on.
     */
    private fun switchBtnClick(f_type: String, buttonView: SwitchButton) {
        NiuLog.i(TAG, "switchBtnClick  type=" + f_type + " " + currentObj)
        // The switch state below is read after CarLinkSettingUtil.onSwitchClicked runs.
        CarLinkSettingUtil.onSwitchClicked(buttonView)
        val selectVal = if (buttonView.isChecked) "1" else "0"
        if (buttonView == binding!!.reviseReverseHBackCl.sbBtn) {
            currentObj.reverseThrottleGripBack = selectVal
            sendIntFlag(f_type, buttonView, 1048576, "reverse_throttle_grip_back")
        } else if (buttonView == binding!!.reviseHdcCl.sbBtn) {
            currentObj.hdcValue = selectVal
            // HDC changes two masks, 2 and 4194304, in one word; under isSupport convertCmd
            // rebuilds it from mask 8 alone.
            val value = NumberUtils.changeLongFlag(
                NumberUtils.changeLongFlag(sponlong, 2, buttonView.isChecked),
                4194304,
                buttonView.isChecked
            )
            sendButtonValue(f_type, buttonView, value.toString(), "hdc_value")
        } else if (buttonView == binding!!.oneClickReverseCl.sbBtn) {
            currentObj.oneClickReverse = selectVal
            sendIntFlag(f_type, buttonView, 2097152, "one_click_reverse")
        } else if (buttonView == binding!!.reviseReadyCl.sbBtn) {
            currentObj.readyValue = selectVal
            sendIntFlag(f_type, buttonView, 131072, "ready_value")
        } else if (buttonView == binding!!.reviseSideStandCl.sbBtn) {
            currentObj.templeValue = selectVal
            sendIntFlag(f_type, buttonView, 8, "foc_temple")
        } else if (buttonView == binding!!.reviseRememberCl.sbBtn) {
            currentObj.gearMemoryValue = selectVal
            sendIntFlag(f_type, buttonView, 16, "foc_gear_memory")
        } else if (buttonView == binding!!.reviseBackCl.sbBtn) {
            currentObj.reverseSwitchValue = selectVal
            sendIntFlag(f_type, buttonView, 128, "foc_reverse_switch")
        } else if (buttonView == binding!!.reviseHeadLockCl.sbBtn) {
            currentObj.headLockValue = selectVal
            // The head lock and side-stand-start switches send fixed codes under "ecu_cmd2" rather
            // than flag words.
            val value = if (buttonView.isChecked) "35" else "36"
            sendButtonValue(f_type, buttonView, value, "ele_tap_lock")
        } else if (buttonView == binding!!.reviseNavCl.sbBtn) {
            currentObj.navValue = selectVal
            sendIntFlag(f_type, buttonView, 512, "auto_cruise_ctrl")
        } else if (buttonView == binding!!.reviseLedCl.sbBtn) {
            currentObj.lowLedValue = selectVal
            // The LED code is 2 when turned on and 4 when turned off.
            val value = if (!buttonView.isChecked) 4 else 2
            sendButtonValue(f_type, buttonView, value.toString(), "auto_headlights")
        } else if (buttonView == binding!!.reviseSpeedLimitCl.sbBtn) {
            currentObj.limitSpeedSwitch = selectVal
            sendIntFlag(f_type, buttonView, 4096, "limit_speed")
        } else if (buttonView == binding!!.reviseSideStartCl.sbBtn) {
            currentObj.focTempleStartValue = selectVal
            val value = if (buttonView.isChecked) "37" else "38"
            sendButtonValue(f_type, buttonView, value, "foc_temple_start")
        } else if (buttonView == binding!!.reviseAutoParkCl.sbBtn) {
            currentObj.autoParkingValue = selectVal
            sendIntFlag(f_type, buttonView, 1024, "auto_parking")
        } else if (buttonView == binding!!.reviseBackAssistCl.sbBtn) {
            currentObj.powerCartValue = selectVal
            sendIntFlag(f_type, buttonView, 2048, "power_cart")
        } else if (buttonView == binding!!.reviseSosCl.sbBtn) {
            currentObj.crashFuncValue = selectVal
            val value = if (buttonView.isChecked) 62 else 63
            sendButtonValue(f_type, buttonView, value.toString(), "crash_func")
        } else if (buttonView == binding!!.reviseLedAtmosphereCl.sbBtn) {
            currentObj.ambienceLampValue = selectVal
            // The ambience lamp sends an empty value; sendMSG always routes it to the HTTP save.
            sendButtonValue(f_type, buttonView, "", "ambience_lamp")
        } else if (buttonView == binding!!.reviseSpeedModeLimitCl.sbBtn) {
            currentObj.limitSpeedSwitchMode = selectVal
            sendIntFlag(f_type, buttonView, 4, "safe_speed_limit")
        } else if (buttonView == binding!!.reviseAbsCl.sbBtn) {
            currentObj.absValue = selectVal
            sendIntFlag(f_type, buttonView, 8192, "abs")
        } else if (buttonView == binding!!.reviseTcsCl.sbBtn) {
            currentObj.tcsValue = selectVal
            sendIntFlag(f_type, buttonView, 32, "tcs")
        } else if (buttonView == binding!!.reviseCatapultCl.sbBtn) {
            currentObj.boostValue = selectVal
            sendIntFlag(f_type, buttonView, 16384, "boost")
        } else if (buttonView == binding!!.reviseModeRidingCl.sbBtn) {
            // Turning riding mode on waits for the confirm dialog; until then currentObj is
            // unchanged while the switch already shows on.
            if (buttonView.isChecked) {
                //打开时需要弹出确认弹窗
                showConfirmDialog(
                    object : OneButtonDialog.ButtonClickCallback {
                        override fun onButtonClick(v: View?) {
                            confirmDialog?.dismiss()
                            currentObj.sceneModeValue = "1"
                            sendIntFlag(f_type, buttonView, 256, "driving_mode")
                        }
                    })
            } else {
                currentObj.sceneModeValue = "0"
                sendIntFlag(f_type, buttonView, 256, "driving_mode")
            }
        } else if (buttonView == binding!!.reviseAccelerationModeCl.sbBtn) {
            val targetValue = buttonView.isChecked
            // Acceleration mode is refused up front when direct sending is unsupported but sensing
            // sending applies, undoing the tap.
            if (!CarLinkSettingUtil.isSupportSend(mSn, false) && CarLinkSettingUtil.isSensingSend(
                    mCarManageBean,
                    false
                )
            ) {
                handleViewClick()
                CarLinkStateDialog(this, "3").show()
                return
            }
            if (targetValue) {
                showConfirmDialog(
                    object : OneButtonDialog.ButtonClickCallback {
                        override fun onButtonClick(v: View?) {
                            confirmDialog?.dismiss()
                            currentObj.accelerationModeValue = "2"
                            // isChecked is read again when the dialog button is pressed: "55" for
                            // on, "54" for off.
                            sendButtonValue(f_type, buttonView, if (buttonView.isChecked) "55" else "54", "acceleration_mode")
                        }
                    })
            } else {  //调回1时直接调用接口
                // Turning acceleration off sends right away and sets the value to "1".
                currentObj.accelerationModeValue = "1"
                sendButtonValue(f_type, buttonView, if (buttonView.isChecked) "55" else "54", "acceleration_mode")
            }
        } else if (buttonView == binding!!.reviseSafetyTetherCl.sbBtn) {
            currentObj.safetyLanyard = selectVal
            sendIntFlag(f_type, buttonView, 8192, "safety_lanyard")
        } else if (buttonView == binding!!.reviseModeGuardianCl.sbBtn) {
            currentObj.guardianModeValue = selectVal
            sendIntFlag(f_type, buttonView, 8388608, "guardian_mode_value")
        } else if (buttonView == binding!!.convenientMoveCl.sbBtn) {
            currentObj.convenientMoveCar = selectVal
            sendIntFlag(f_type, buttonView, 16777216, "convenient_move_car")
        }
        // Runs for every tap, including ones still waiting on a confirm dialog.
        CarLinkSettingUtil.syncBleSetting(true)
    }

    /**
     * Discards edits by replacing currentObj from machineObj and redrawing all controls.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun handleViewClick() {
        currentObj = MachineAlignBean.copy(machineObj)
        refreshSwitch()
    }

    /**
     * 确认弹窗
     */
    private fun showConfirmDialog(click: OneButtonDialog.ButtonClickCallback) {
        // Reuses the shared confirmDialog, made non-cancelable only when created here, and
        // installs the caller's callback, which must dismiss it itself.
        if (confirmDialog == null) {
            confirmDialog = OneButtonMsgDialog(this)
            confirmDialog!!.setConfirmButtonTextValue(getString(R.string.BT_01))
            confirmDialog?.setCancelable(false)
        }
        confirmDialog?.setConfirmCallback(click)
        val title = getString(R.string.Text_1904_L)
        val message = getString(R.string.Text_2830_L)
        confirmDialog?.setTitle(title)
        confirmDialog?.setMessage(message)
        confirmDialog?.show()
    }


    /**
     * 当前 ebs 等级在选项中的下标，默认 2
     */
    private fun getCheckIndex(): Int {
        // Linear scan where the last matching entry wins; e.g. "7" gives 3 and an unknown value
        // keeps 2.
        var index = 2
        for (i in checkList.indices) {
            if (currentObj.ebsLevelValue == checkList[i]) {
                index = i
            }
        }
        return index
    }

    /**
     * MSG_* are handler message codes read in handleMessage; REQUEST_* are request codes checked
     * in onActivityResult.
     */
    companion object {
        val TAG: String = CarLinkSettingReviseActivity::class.java.simpleName
        private const val ON_VALUE = "1"
        private const val OFF_VALUE = "0"
        private const val MSG_REFRESH = 1
        private const val MSG_QUERY = 2
        private const val MSG_TIMEOUT = 3
        private const val MSG_FAIL = 4
        private const val REQUEST_MODE_RIDING = 10000

        //能量回收
        private const val REQUEST_ENERGY_RECOVERY = 10001

        /**
         * 开启修正设置页面
         *
         * @param context 上下文
         * @param sn      车辆SN
         */
        fun startReviseActivity(context: Context, sn: String) {
            // The "sn" extra is what initData reads; without a non-empty one the screen closes
            // immediately.
            val intent = IntentUtils.createIntent(context, CarLinkSettingReviseActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }
}
