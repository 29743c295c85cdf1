/*
 * Holds one vehicle's calibration settings as pairs of a support flag and a current value. Each is
 * bound to a JSON key through fastjson's JSONField and passed between Android components as a
 * Parcelable. Values are mostly "0"/"1" or level strings, plus int beta switches, two boolean
 * support flags and a nested ChargePowerBean that lists PowerGearBean gears. Several support
 * getters return "" or false according to the AppEnvironment region constants, and four always
 * return "". copy and copyBean move the editable values into another bean, and isChanged and
 * isMatch compare beans field by field. writeToParcel, the Parcel constructor and readFromParcel
 * share one fixed field order.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.utils.JsonUtils;
import com.vallaren.cloud.utils.ListUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import config.AppEnvironment;

/**
 * 整车校准设置基础信息
 */
@Keep
public class MachineAlignBean implements Parcelable {
    /**
     * Marks a switch as on: the value fields documented as 0 off, 1 on hold exactly this string.
     * Compare it with equals rather than ==, because values parsed from JSON or read back from a
     * Parcel may be separate String objects.
     */
    public final static String STATE_ON = "1";
    /**
     * Counterpart of STATE_ON for the off state. An empty string matches neither constant. Unset
     * fields hold "" by default and the region-gated support getters return it, so a check against
     * STATE_OFF alone does not detect a hidden or absent feature.
     */
    public final static String STATE_OFF = "0";
    /**
     * FOC电助力调节档位
     */
    @JSONField(name = "sup_foc_ebs_level")
    private String supEbsLevel = "";
    /**
     * 油门与电机力量响应
     */
    @JSONField(name = "sup_foc_temple")
    private String supTemple = "";
    /**
     * "换挡记忆设置功能"
     */
    @JSONField(name = "sup_foc_gear_memory")
    private String supGearMemory = "";
    /**
     * "倒车离合器开关"
     */
    @JSONField(name = "sup_foc_reverse_switch")
    private String supFocReverseSwitch = "";
    /**
     * "车头锁定助手开关"
     */
    @JSONField(name = "sup_ele_tap_lock_switch")
    private String supFocHeadLock = "";
    /**
     * "自动巡航控制"
     */
    @JSONField(name = "auto_cruise_ctrl")
    private String supFocNav = "";
    /**
     * "低压照明"
     */
    @JSONField(name = "auto_headlights")
    private String supLowLed = "";
    /**
     * FOC电助力调节档位值
     */
    @JSONField(name = "foc_ebs_level_value")
    private String ebsLevelValue = "5";
    /**
     * 油门响应值
     * 0 硬   1 软
     */
    @JSONField(name = "foc_temple_value")
    private String templeValue = "";
    /**
     * 换挡记忆设置功能值
     * 0 关闭  1 开启
     */
    @JSONField(name = "foc_gear_memory_value")
    private String gearMemoryValue = "";
    /**
     * 倒车离合器开关值
     * 0 关闭  1 开启
     */
    @JSONField(name = "foc_reverse_switch_value")
    private String reverseSwitchValue = "";
    /**
     * 车头锁定助手开关值
     * 0 关闭  1 开启
     */
    @JSONField(name = "ele_tap_lock_value")
    private String headLockValue = "";
    /**
     * 自动巡航控制值：0关闭， 1开导航
     */
    @JSONField(name = "auto_cruise_ctrl_on")
    private String navValue = "";
    /**
     * 低压照明值
     * 0 自动 1 手动
     */
    @JSONField(name = "auto_headlights_on")
    private String lowLedValue = "";

    /**
     * 是否开启自动巡航控制功能调试中的beta功能 0关闭， 1开启
     */
    @JSONField(name = "beta_auto_cruise_ctrl")
    private int betaAutoNav;

    /**
     * 氛围灯是否预留
     */
    @JSONField(name = "sup_ambience_lamp")
    private String supAmbienceLamp = "";
    /**
     * 氛围灯值
     */
    @JSONField(name = "ambience_lamp_value")
    private String ambienceLampValue = "";

    /**
     * 限速功能
     */
    @JSONField(name = "sup_limit_speed")
    private String supLimitSpeed = "";
    /**
     * 限速功能值 1 开启，0 关闭
     */
    @JSONField(name = "limit_speed_switch")
    private String limitSpeedSwitch = "";
    /**
     * 传统车-油门起步默认 0关闭，1开启
     */
    @JSONField(name = "sup_foc_temple_start")
    private String supFocTempleStart = "";
    /**
     * 传统车-油门起步开启 值 0关闭，1开启
     */
    @JSONField(name = "foc_temple_start_value")
    private String focTempleStartValue = "";

    /**
     * 带灯起步开启 值 0关闭，1开启
     */
    @JSONField(name = "sup_auto_parking")
    private String supAutoParking = "";
    /**
     * 带灯起步开启 值 0关闭，1开启
     */
    @JSONField(name = "auto_parking_value")
    private String autoParkingValue = "";

    /**
     * 自动推车功能 0关闭，1开启
     */
    @JSONField(name = "sup_power_cart")
    private String supPowerCart = "";
    /**
     * 自动推车功能 值0关闭，1开启
     */
    @JSONField(name = "power_cart_value")
    private String powerCartValue = "";

    /**
     * 防盗推车报警功能 0关闭，1开启
     */
    @JSONField(name = "sup_crash_func")
    private String supCrashFunc = "";
    /**
     * 防盗推车报警功能 值0关闭，1开启
     */
    @JSONField(name = "crash_func_switch")
    private String crashFuncValue = "";

    /**
     * 是否开启防盗推车报警功能调试中的beta功能 0关闭，1开启
     */
    @JSONField(name = "beta_crash_func")
    private int betaCrashFunc;

    /**
     * 日行灯 0关闭，1开启
     */
    @JSONField(name = "sup_diurnal_light")
    private String supDiurnalLight = "";
    /**
     * 日行灯 值0关闭，1开启
     */
    @JSONField(name = "diurnal_light_value")
    private String diurnalLightValue = "";

    /**
     * 零起步 0关闭，1开启
     */
    @JSONField(name = "non_zero_start")
    private String supNoZeroStart = "";
    /**
     * 零起步 值0关闭，1开启
     */
    @JSONField(name = "non_zero_start_value")
    private String nonZeroStartValue = "";

    /**
     * 起步速度 0关闭，1开启
     */
    @JSONField(name = "sup_starting_speed")
    private String supStartingSpeed = "";
    /**
     * 起步速度 值0关闭，1开启
     */
    @JSONField(name = "starting_speed_value")
    private String launchSpeed = "";


    /**
     * 限制充电功率 0关闭，1开启
     */
    @JSONField(name = "sup_charging_limit")
    private String supPowerLimit = "";
    /**
     * 限制充电功率 值0关闭，1开启
     */
    @JSONField(name = "charging_limit_value")
    private String powerLimit = "";
    /**
     * 动力模式 0关闭，1开启
     */
    @JSONField(name = "sup_dynamic_mode")
    private String supModeDy = "";
    /**
     * 动力模式 值0关闭，1开启
     */
    @JSONField(name = "dynamic_mode_value")
    private String modeDy = "";


    /**
     * 仪表显示速度单位  0关闭，1开启
     */
    @JSONField(name = "sup_dashboard_speed_units")
    private String supDashboardSpeedUnits = "";
    /**
     * 仪表显示速度单位 值0关闭，1开启
     */
    @JSONField(name = "dashboard_speed_units_value")
    private String dashboardSpeedUnitsValue = "";

    /**
     * (充电功率档位)电池充电功率设置 0关闭，1开启
     */
    @JSONField(name = "sup_charge_power_set")
    private String supChargePowerSet = "";
    /**
     * (充电功率档位)电池充电功率设置 值0关闭，1开启
     */
    @JSONField(name = "charge_power_set_value")
    private ChargePowerBean chargePowerSetValue = new ChargePowerBean();
    /**
     * (充电功率档位)电池充电功率设置 状态 0关闭，1开启
     */
    @JSONField(name = "charge_power_status")
    private String chargePowerStatus = "";

    /**
     * 低功耗模式     0 不支持   1 支持
     */
    @JSONField(name = "sup_low_power_mode")
    private String supLowPowerMode = "";
    /**
     * 低功耗模式     0 关闭   1 开启
     */
    @JSONField(name = "low_power_mode_value")
    private String lowPowerModeValue = "";
    /**
     * 智能仪表盘     0 不支持   1 支持
     */
    @JSONField(name = "sup_intelligent_estimation")
    private String supIntelligentEstimation = "";
    /**
     * 智能仪表盘     0 关闭   1 开启
     */
    @JSONField(name = "intelligent_estimation_value")
    private String intelligentEstimationValue = "";
    /**
     * 防抱死系统 abs   0 不支持   1 支持
     */
    @JSONField(name = "sup_abs")
    private String supAbs = "";
    /**
     * 防抱死系统 abs   0 关闭   1 开启
     */
    @JSONField(name = "abs_value")
    private String absValue = "";
    /**
     * tcs  0 不支持   1 支持
     */
    @JSONField(name = "sup_tcs")
    private String supTcs = "";
    /**
     * tcs   0 关闭   1 开启
     */
    @JSONField(name = "tcs_value")
    private String tcsValue = "";
    /**
     * boost  0 不支持   1 支持
     */
    @JSONField(name = "sup_boost")
    private String supBoost = "";
    /**
     * boost   0 关闭   1 开启
     */
    @JSONField(name = "boost_value")
    private String boostValue = "";
    /**
     * 驾驶模式     0 不支持   1 支持
     */
    @JSONField(name = "sup_driving_mode")
    private String supSceneMode = "";
    /**
     * 驾驶模式编号
     */
    @JSONField(name = "driving_mode_value")
    private String sceneModeValue = "";
    /**
     * 驾驶模式名称
     */
    @JSONField(name = "driving_mode_name")
    private String sceneModeName = "";
    /**
     * 限速模式     0 不支持   1 支持
     */
    @JSONField(name = "sup_safe_speed_limit")
    private String supLimitSpeedMode = "";
    /**
     * 限速模式     0 关闭   1 开启
     */
    @JSONField(name = "safe_speed_limit")
    private String limitSpeedSwitchMode = "";
    /**
     * 修改FOC   0保持默认   1 修改
     */
    @JSONField(name = "modified_foc")
    private String modifiedFoc = "";
    /**
     * M6加速模式 0 不支持   1 支持
     */
    @JSONField(name = "sup_acceleration_mode")
    private String supAccelerationMode = "";
    /**
     * M6加速模式 0 正常 1 快速 2 激进模式(N6不支持)
     */
    @JSONField(name = "acceleration_mode_value")
    private String accelerationModeValue = "";
    /**
     * M6触感激活(与启停互斥)     0 不支持   1 支持
     */
    @JSONField(name = "sup_tactile_activation")
    private String supTactileActivation = "";
    /**
     * M6触感激活(与启停互斥)
     */
    @JSONField(name = "tactile_activation_value")
    private String tactileActivationValue = "";
    /**
     * M6制动不断电     0 不支持   1 支持
     */
    @JSONField(name = "sup_braking_no_power")
    private String supBrakingNoPower = "";
    /**
     * M6制动不断电
     */
    @JSONField(name = "braking_no_power_value")
    private String brakingNoPowerValue = "";
    /**
     * 腿托开关(已废弃，腿托开关和搭腿检测光电应该独立使用)  0 不支持   1 支持
     */
    @JSONField(name = "sup_ready")
    private String supReady = "";
    /**
     * 腿托开关(已废弃，腿托开关和搭腿检测光电应该独立使用) 0 关闭 1 开启
     */
    @JSONField(name = "ready_value")
    private String readyValue = "";
    /**
     * 安全绳   0 不支持   1 支持
     */
    @JSONField(name = "sup_safety_lanyard")
    private String supSafetyLanyard = "";
    /**
     * 安全绳 0 关闭 1 开启
     */
    @JSONField(name = "safety_lanyard")
    private String safetyLanyard = "";
    /**
     * 反转制动(可调性)   0 不支持   1 支持
     */
    @JSONField(name = "sup_reverse_throttle_grip_brake")
    private String supReverseThrottleGripBrake = "";
    /**
     * 反转制动(可调性) 0 关闭 1 开启
     */
    @JSONField(name = "reverse_throttle_grip_brake")
    private String reverseThrottleGripBrake = "";
    /**
     * 反转倒车 0 不支持   1 支持
     */
    @JSONField(name = "sup_reverse_throttle_grip_back")
    private String supReverseThrottleGripBack = "";
    /**
     * 反转倒车 0 关闭 1 开启
     */
    @JSONField(name = "reverse_throttle_grip_back")
    private String reverseThrottleGripBack = "";
    /**
     * 一键倒车 0 不支持   1 支持
     */
    @JSONField(name = "sup_one_click_reverse")
    private String supOneClickReverse = "";
    /**
     * 一键倒车 0 关闭 1 开启
     */
    @JSONField(name = "one_click_reverse")
    private String oneClickReverse = "";
    /**
     * HDC 0 不支持   1 支持
     */
    @JSONField(name = "sup_hdc")
    private String supHdc = "";
    /**
     * HDC 0 关闭 1 开启
     */
    @JSONField(name = "hdc_value")
    private String hdcValue = "";
    /**
     * EBWL 0 不支持   1 支持
     */
    @JSONField(name = "sup_ebwl")
    private String supEbwl = "";
    /**
     * EBWL 0 关闭 1 开启
     */
    @JSONField(name = "ebwl_value")
    private String ebwlValue = "";
    /**
     * Energy recovery 0 不支持   1 支持
     */
    @JSONField(name = "sup_energy_recovery")
    private String supEnergyRecovery = "";
    /**
     * Energy recovery level 0  highest 1  high 2 Default 3 small 4 no
     * 能量回收程度
     */
    @JSONField(name = "energy_recovery_level")
    private String energyRecoveryLevel = "";
    /**
     * Energy recovery switch 0 关闭 1 开启
     */
    @JSONField(name = "energy_recovery_switch")
    private String energyRecoverySwitch = "";
    /**
     * Brake responsiveness level
     * 0 3 module 1 5 module 2 7 module
     * 反转加速响应模块档位
     */
    @JSONField(name = "reverse_throttle_grip_brake_level")
    private String reverseThrottleGripBrakeLevel = "";
    /**
     * Brake responsiveness switch
     * Reverse braking option 0 关闭 1 开启
     * 反转加速模块关闭
     */
    @JSONField(name = "reverse_throttle_grip_brake_switch")
    private String reverseThrottleGripBrakeSwitch = "";
    /**
     * 是否支持守护模式 0不支持，1支持
     */
    @JSONField(name = "sup_guardian_mode")
    private boolean supGuardianMode = false;
    /**
     * 守护模式开启状态   0关闭，1开启
     */
    @JSONField(name = "guardian_mode_value")
    private String guardianModeValue = "";

    /**
     * N1s方便推车 对应HMSoft的 53
     */
    @JSONField(name = "convenient_move_car")
    private String convenientMoveCar = "";
    /**
     * 便捷推车  0 不支持   1 支持
     */
    @JSONField(name = "sup_convenient_move_car")
    private boolean supConvenientMoveCar = false;

    /**
     * 是否开启便捷推车beta中的测试功能 0关闭，1开启
     */
    @JSONField(name = "beta_convenient_move_car")
    private int betaConvenientMoveCar = 0;

    /**
     * Leaves every field at its initializer. Strings start as "", except ebsLevelValue, which
     * starts at "5". The beta ints start at 0, both boolean support flags at false, and
     * chargePowerSetValue at a new empty ChargePowerBean. copy starts from this state, and a JSON
     * key absent from parsed data keeps these defaults. A bean built here therefore has no null
     * String fields and meets the non-null precondition of isChanged and isMatch.
     */
    public MachineAlignBean() {
    }

    /**
     * Returns a new bean that holds only what copyBean transfers; every field copyBean skips keeps
     * the no-arg defaults. Example: a source with supAbs "1", absValue "0" and betaAutoNav 1
     * yields a copy with absValue "0" but supAbs "" and betaAutoNav 0. The String support getters
     * on the copy therefore report every such feature as absent.
     */
    public static MachineAlignBean copy(MachineAlignBean settingsBean) {
        // A new target is built here, so copyBean writes only into it and the source is only read.
        MachineAlignBean configSettingBean = new MachineAlignBean();
        return copyBean(settingsBean, configSettingBean);
    }

    /**
     * Overwrites theBean's value fields with settingsBean's in place and returns theBean. Neither
     * bean may be null. settingsBean.chargePowerSetValue must also be non-null, because
     * ChargePowerBean.copy reads its fields. Not transferred are the String support flags, the
     * three beta ints, chargePowerStatus, sceneModeName and modifiedFoc; these keep whatever
     * theBean held before. Strings are immutable, so assigning them shares nothing that can
     * change. The charge power data goes through its own copy step below.
     */
    public static MachineAlignBean copyBean(MachineAlignBean settingsBean, MachineAlignBean theBean) {
        // Each assignment reads one source field and writes the same-named target field, so their
        // order does not matter. To add a value field, add one line here and, if edits to it
        // should be detected, one clause in isChanged and one in isMatch.
        theBean.ebsLevelValue = settingsBean.ebsLevelValue;
        theBean.templeValue = settingsBean.templeValue;
        theBean.gearMemoryValue = settingsBean.gearMemoryValue;
        theBean.reverseSwitchValue = settingsBean.reverseSwitchValue;
        theBean.headLockValue = settingsBean.headLockValue;
        theBean.navValue = settingsBean.navValue;
        theBean.lowLedValue = settingsBean.lowLedValue;
        theBean.limitSpeedSwitch = settingsBean.limitSpeedSwitch;
        theBean.focTempleStartValue = settingsBean.focTempleStartValue;
        theBean.autoParkingValue = settingsBean.autoParkingValue;
        theBean.powerCartValue = settingsBean.powerCartValue;
        theBean.crashFuncValue = settingsBean.crashFuncValue;
        theBean.ambienceLampValue = settingsBean.ambienceLampValue;
        theBean.diurnalLightValue = settingsBean.diurnalLightValue;
        // Reads the raw field, not getNonZeroStartValue, so an empty or null source value stays
        // empty or null here rather than becoming "1".
        theBean.nonZeroStartValue = settingsBean.nonZeroStartValue;
        theBean.launchSpeed = settingsBean.launchSpeed;
        theBean.powerLimit = settingsBean.powerLimit;
        theBean.modeDy = settingsBean.modeDy;
        theBean.dashboardSpeedUnitsValue = settingsBean.dashboardSpeedUnitsValue;
        // ChargePowerBean.copy returns a new wrapper, but it shares the source's powerGears list
        // and chargePowerRange array. Changing a gear or range element in place after copying is
        // therefore seen by both beans.
        theBean.chargePowerSetValue = ChargePowerBean.copy(settingsBean.chargePowerSetValue);
        theBean.sceneModeValue = settingsBean.sceneModeValue;
        theBean.limitSpeedSwitchMode = settingsBean.limitSpeedSwitchMode;
        theBean.accelerationModeValue = settingsBean.accelerationModeValue;
        theBean.tactileActivationValue = settingsBean.tactileActivationValue;
        theBean.brakingNoPowerValue = settingsBean.brakingNoPowerValue;
        theBean.readyValue = settingsBean.readyValue;
        theBean.absValue = settingsBean.absValue;
        theBean.tcsValue = settingsBean.tcsValue;
        theBean.boostValue = settingsBean.boostValue;
        theBean.safetyLanyard = settingsBean.safetyLanyard;
        theBean.reverseThrottleGripBrake = settingsBean.reverseThrottleGripBrake;
        theBean.reverseThrottleGripBack = settingsBean.reverseThrottleGripBack;
        theBean.oneClickReverse = settingsBean.oneClickReverse;
        theBean.hdcValue = settingsBean.hdcValue;
        theBean.ebwlValue = settingsBean.ebwlValue;
        theBean.energyRecoveryLevel = settingsBean.energyRecoveryLevel;
        theBean.energyRecoverySwitch = settingsBean.energyRecoverySwitch;
        theBean.reverseThrottleGripBrakeLevel = settingsBean.reverseThrottleGripBrakeLevel;
        theBean.reverseThrottleGripBrakeSwitch = settingsBean.reverseThrottleGripBrakeSwitch;
        theBean.intelligentEstimationValue = settingsBean.intelligentEstimationValue;
        theBean.lowPowerModeValue = settingsBean.lowPowerModeValue;
        // The two boolean support flags are copied from the raw fields, so the region checks in
        // getSupGuardianMode and isSupConvenientMoveCar play no part here and apply only when the
        // target is read through those getters.
        theBean.supGuardianMode = settingsBean.supGuardianMode;
        theBean.guardianModeValue = settingsBean.guardianModeValue;
        theBean.supConvenientMoveCar = settingsBean.supConvenientMoveCar;
        theBean.convenientMoveCar = settingsBean.convenientMoveCar;
        // Returns the same target object that was passed in, which lets copy return its new bean
        // in one expression.
        return theBean;
    }

    /**
     * Plain getters like this return the raw field. A null stored through the setter or written to
     * the parcel comes back as null. Only getNonZeroStartValue substitutes a default.
     */
    public String getAbsValue() {
        return absValue;
    }

    public String getAccelerationModeValue() {
        return accelerationModeValue;
    }

    public String getAmbienceLampValue() {
        return ambienceLampValue;
    }

    public String getAutoParkingValue() {
        return autoParkingValue;
    }

    /**
     * Beta switches are ints, not strings; the field docs give 1 as on and 0 as off. copyBean does
     * not transfer them and isChanged does not compare them, so a change to one stays only in the
     * bean that was edited.
     */
    public int getBetaAutoNav() {
        return betaAutoNav;
    }

    public int getBetaConvenientMoveCar() {
        return betaConvenientMoveCar;
    }

    public int getBetaCrashFunc() {
        return betaCrashFunc;
    }

    public String getBoostValue() {
        return boostValue;
    }

    public String getBrakingNoPowerValue() {
        return brakingNoPowerValue;
    }

    /**
     * Returns the held ChargePowerBean itself, not a copy, so edits to its gears or set value
     * change this bean directly. After parcel transfer this is whatever JsonUtils parsed, not the
     * no-arg default.
     */
    public ChargePowerBean getChargePowerSetValue() {
        return chargePowerSetValue;
    }

    /**
     * chargePowerStatus travels through the parcel right after supChargePowerSet. copyBean does
     * not transfer it, and neither isChanged nor isMatch compares it.
     */
    public String getChargePowerStatus() {
        return chargePowerStatus;
    }

    public String getConvenientMoveCar() {
        return convenientMoveCar;
    }

    public String getCrashFuncValue() {
        return crashFuncValue;
    }

    /**
     * copyBean copies this value, but neither isChanged nor isMatch compares it, so editing only
     * this value leaves both reporting no difference.
     */
    public String getDashboardSpeedUnitsValue() {
        return dashboardSpeedUnitsValue;
    }

    public String getDiurnalLightValue() {
        return diurnalLightValue;
    }

    /**
     * Defaults to "5" rather than "", so a bean that never received data still reports a level
     * here.
     */
    public String getEbsLevelValue() {
        return ebsLevelValue;
    }

    public String getEbwlValue() {
        return ebwlValue;
    }

    /**
     * Documented as 0 (highest) through 4 (none), but nothing here enforces that range.
     * Comparisons in isChanged and isMatch treat it as text, so "02" and "2" count as different.
     */
    public String getEnergyRecoveryLevel() {
        return energyRecoveryLevel;
    }

    public String getEnergyRecoverySwitch() {
        return energyRecoverySwitch;
    }

    public String getFocTempleStartValue() {
        return focTempleStartValue;
    }

    public String getGearMemoryValue() {
        return gearMemoryValue;
    }

    public String getGuardianModeValue() {
        return guardianModeValue;
    }

    public String getHdcValue() {
        return hdcValue;
    }

    public String getHeadLockValue() {
        return headLockValue;
    }

    public String getIntelligentEstimationValue() {
        return intelligentEstimationValue;
    }

    /**
     * Like dashboardSpeedUnitsValue, this is copied by copyBean but not compared. The same holds
     * for powerLimit and modeDy.
     */
    public String getLaunchSpeed() {
        return launchSpeed;
    }

    public String getLimitSpeedSwitch() {
        return limitSpeedSwitch;
    }

    public String getLimitSpeedSwitchMode() {
        return limitSpeedSwitchMode;
    }

    public String getLowLedValue() {
        return lowLedValue;
    }

    public String getLowPowerModeValue() {
        return lowPowerModeValue;
    }

    public String getModeDy() {
        return modeDy;
    }

    /**
     * Carried in JSON and the parcel, but copyBean does not transfer it and neither comparison
     * method reads it.
     */
    public String getModifiedFoc() {
        return modifiedFoc;
    }

    public String getNavValue() {
        return navValue;
    }

    /**
     * Substitutes "1" when the stored value is null or empty, so callers of this getter never see
     * either. Example: a bean whose JSON lacked non_zero_start_value holds "" and reports "1"; one
     * holding "0" reports "0". copyBean, toString and the parcel code use the raw field and can
     * still see the empty value.
     */
    public String getNonZeroStartValue() {
        // The null test comes first; in the reverse order, equals would be called on a null
        // reference.
        if (null == nonZeroStartValue || nonZeroStartValue.equals("")) {
            return "1";
        } else {
            return nonZeroStartValue;
        }
    }

    public String getOneClickReverse() {
        return oneClickReverse;
    }

    public String getPowerCartValue() {
        return powerCartValue;
    }

    public String getPowerLimit() {
        return powerLimit;
    }

    public String getReadyValue() {
        return readyValue;
    }

    public String getReverseSwitchValue() {
        return reverseSwitchValue;
    }

    public String getReverseThrottleGripBack() {
        return reverseThrottleGripBack;
    }

    public String getReverseThrottleGripBrake() {
        return reverseThrottleGripBrake;
    }

    public String getReverseThrottleGripBrakeLevel() {
        return reverseThrottleGripBrakeLevel;
    }

    public String getReverseThrottleGripBrakeSwitch() {
        return reverseThrottleGripBrakeSwitch;
    }

    public String getSafetyLanyard() {
        return safetyLanyard;
    }

    /**
     * The display name travels with sceneModeValue in JSON and the parcel, but only the number is
     * copied and compared. A change to the name alone does not register as a change.
     */
    public String getSceneModeName() {
        return sceneModeName;
    }

    public String getSceneModeValue() {
        return sceneModeValue;
    }

    public String getSupAbs() {
        return supAbs;
    }

    public String getSupAccelerationMode() {
        return supAccelerationMode;
    }

    public String getSupAmbienceLamp() {
        return supAmbienceLamp;
    }

    public String getSupAutoParking() {
        return supAutoParking;
    }

    public String getSupBoost() {
        return supBoost;
    }

    public String getSupBrakingNoPower() {
        return supBrakingNoPower;
    }

    public String getSupChargePowerSet() {
        return supChargePowerSet;
    }

    /**
     * Returns "" in overseas builds whatever the stored flag holds, so callers testing for "1"
     * treat the feature as unsupported there. The field itself is untouched: the setter still
     * stores it and writeToParcel still writes it. getSupEbwl, getSupEnergyRecovery, getSupHdc,
     * getSupLimitSpeed, getSupOneClickReverse and getSupReverseThrottleGripBack follow the same
     * rule.
     */
    public String getSupCrashFunc() {
        return AppEnvironment.IS_OVERSEAS ? "" : supCrashFunc;
    }

    public String getSupDashboardSpeedUnits() {
        return supDashboardSpeedUnits;
    }

    public String getSupDiurnalLight() {
        return supDiurnalLight;
    }

    public String getSupEbsLevel() {
        return supEbsLevel;
    }

    public String getSupEbwl() {
        return AppEnvironment.IS_OVERSEAS ? "" : supEbwl;
    }

    /**
     * Only the support flag is gated; energyRecoveryLevel and energyRecoverySwitch are returned as
     * stored in every region.
     */
    public String getSupEnergyRecovery() {
        return AppEnvironment.IS_OVERSEAS ? "" : supEnergyRecovery;
    }

    public String getSupFocHeadLock() {
        return supFocHeadLock;
    }

    public String getSupFocNav() {
        return supFocNav;
    }

    public String getSupFocReverseSwitch() {
        return supFocReverseSwitch;
    }

    /**
     * Always returns "", so callers see this feature as unsupported whatever supFocTempleStart
     * holds. The field is still stored by its setter and carried in the parcel, and
     * focTempleStartValue is still copied and compared.
     */
    public String getSupFocTempleStart() {
        return "";
    }

    public String getSupGearMemory() {
        return supGearMemory;
    }

    /**
     * True only when IS_DOMESTIC is set and the stored flag is true. Example: stored true gives
     * true in a domestic build and false elsewhere. The test is on IS_DOMESTIC itself, not on the
     * negation of IS_OVERSEAS; these getters check the two constants independently.
     */
    public boolean getSupGuardianMode() {
        return AppEnvironment.IS_DOMESTIC && supGuardianMode;
    }

    public String getSupHdc() {
        return AppEnvironment.IS_OVERSEAS ? "" : supHdc;
    }

    public String getSupIntelligentEstimation() {
        return supIntelligentEstimation;
    }

    /**
     * Only this support flag is gated. getLimitSpeedSwitch returns its value in every region, and
     * the separate safe-speed-limit pair, supLimitSpeedMode and limitSpeedSwitchMode, is not gated
     * at all.
     */
    public String getSupLimitSpeed() {
        return AppEnvironment.IS_OVERSEAS ? "" : supLimitSpeed;
    }

    public String getSupLimitSpeedMode() {
        return supLimitSpeedMode;
    }

    public String getSupLowLed() {
        return supLowLed;
    }

    public String getSupLowPowerMode() {
        return supLowPowerMode;
    }

    public String getSupModeDy() {
        return supModeDy;
    }

    public String getSupNoZeroStart() {
        return supNoZeroStart;
    }

    public String getSupOneClickReverse() {
        return AppEnvironment.IS_OVERSEAS ? "" : supOneClickReverse;
    }

    public String getSupPowerCart() {
        return supPowerCart;
    }

    public String getSupPowerLimit() {
        return supPowerLimit;
    }

    /**
     * Always returns "", like getSupFocTempleStart. supReady and readyValue still pass through the
     * parcel, and readyValue is still copied and compared by isChanged and isMatch.
     */
    public String getSupReady() {
        return "";
    }

    public String getSupReverseThrottleGripBack() {
        return AppEnvironment.IS_OVERSEAS ? "" : supReverseThrottleGripBack;
    }

    public String getSupReverseThrottleGripBrake() {
        return supReverseThrottleGripBrake;
    }

    /**
     * The reverse of the overseas rule: the flag is hidden when IS_DOMESTIC is set and returned as
     * stored otherwise. Example: stored "1" gives "" in a domestic build and "1" elsewhere.
     */
    public String getSupSafetyLanyard() {
        return AppEnvironment.IS_DOMESTIC ? "" : supSafetyLanyard;
    }

    public String getSupSceneMode() {
        return supSceneMode;
    }

    public String getSupStartingSpeed() {
        return supStartingSpeed;
    }

    /**
     * Always returns "". tactileActivationValue is still copied, compared and written to the
     * parcel.
     */
    public String getSupTactileActivation() {
        return "";
    }

    public String getSupTcs() {
        return supTcs;
    }

    /**
     * Always returns "". templeValue is still copied, compared and written to the parcel.
     */
    public String getSupTemple() {
        return "";
    }

    public String getTactileActivationValue() {
        return tactileActivationValue;
    }

    public String getTcsValue() {
        return tcsValue;
    }

    public String getTempleValue() {
        return templeValue;
    }

    /**
     * 判断当前保存的数据是否有变动
     */
    public boolean isChanged(MachineAlignBean oldBean) {
        // Returns true when any listed value differs from oldBean's; && stops at the first
        // mismatch. Example: both hold ebsLevelValue "5", but templeValue is "1" here and "0" in
        // oldBean, so the chain is false and true is returned. equals is called on this bean's
        // fields, so they must be non-null; a null in oldBean just compares unequal. Support
        // flags, beta ints, chargePowerSetValue, chargePowerStatus, nonZeroStartValue,
        // launchSpeed, powerLimit, modeDy, dashboardSpeedUnitsValue, sceneModeName and modifiedFoc
        // do not affect the result.
        return !(
                ebsLevelValue.equals(oldBean.ebsLevelValue) &&
                        templeValue.equals(oldBean.templeValue) &&
                        gearMemoryValue.equals(oldBean.gearMemoryValue) &&
                        reverseSwitchValue.equals(oldBean.reverseSwitchValue) &&
                        headLockValue.equals(oldBean.headLockValue) &&
                        navValue.equals(oldBean.navValue) &&
                        lowLedValue.equals(oldBean.lowLedValue) &&
                        ambienceLampValue.equals(oldBean.ambienceLampValue) &&
                        limitSpeedSwitch.equals(oldBean.limitSpeedSwitch) &&
                        focTempleStartValue.equals(oldBean.focTempleStartValue) &&
                        autoParkingValue.equals(oldBean.autoParkingValue) &&
                        powerCartValue.equals(oldBean.powerCartValue) &&
                        crashFuncValue.equals(oldBean.crashFuncValue) &&
                        diurnalLightValue.equals(oldBean.diurnalLightValue) &&
                        sceneModeValue.equals(oldBean.sceneModeValue) &&
                        limitSpeedSwitchMode.equals(oldBean.limitSpeedSwitchMode) &&
                        absValue.equals(oldBean.absValue) &&
                        tcsValue.equals(oldBean.tcsValue) &&
                        boostValue.equals(oldBean.boostValue) &&
                        accelerationModeValue.equals(oldBean.accelerationModeValue) &&
                        tactileActivationValue.equals(oldBean.tactileActivationValue) &&
                        brakingNoPowerValue.equals(oldBean.brakingNoPowerValue) &&
                        readyValue.equals(oldBean.readyValue) &&
                        safetyLanyard.equals(oldBean.safetyLanyard) &&
                        reverseThrottleGripBrake.equals(oldBean.reverseThrottleGripBrake) &&
                        reverseThrottleGripBack.equals(oldBean.reverseThrottleGripBack) &&
                        oneClickReverse.equals(oldBean.oneClickReverse) &&
                        hdcValue.equals(oldBean.hdcValue) &&
                        ebwlValue.equals(oldBean.ebwlValue) &&
                        energyRecoveryLevel.equals(oldBean.energyRecoveryLevel) &&
                        energyRecoverySwitch.equals(oldBean.energyRecoverySwitch) &&
                        reverseThrottleGripBrakeLevel.equals(oldBean.reverseThrottleGripBrakeLevel) &&
                        reverseThrottleGripBrakeSwitch.equals(oldBean.reverseThrottleGripBrakeSwitch) &&
                        intelligentEstimationValue.equals(oldBean.intelligentEstimationValue) &&
                        lowPowerModeValue.equals(oldBean.lowPowerModeValue) &&
                        guardianModeValue.equals(oldBean.guardianModeValue) &&
                        convenientMoveCar.equals(oldBean.convenientMoveCar)
        );
    }

    /**
     * For each listed field, a field passes when theBean's value equals oldBean's or this bean's,
     * and the method returns true only if every field passes. Example: with oldBean absValue "0"
     * and this "1", theBean "0" or "1" passes, but "2" makes the whole result false. The oldBean
     * side uses Objects.equals and tolerates nulls, but this bean's fields are dereferenced and
     * must be non-null. Unlike isChanged, it skips intelligentEstimationValue and
     * lowPowerModeValue.
     */
    public boolean isMatch(MachineAlignBean oldBean, MachineAlignBean theBean) {
        return (Objects.equals(oldBean.ebsLevelValue, theBean.ebsLevelValue) || (ebsLevelValue.equals(theBean.ebsLevelValue))) &&
                (Objects.equals(oldBean.templeValue, theBean.templeValue) || (templeValue.equals(theBean.templeValue))) &&
                (Objects.equals(oldBean.gearMemoryValue, theBean.gearMemoryValue) || (gearMemoryValue.equals(theBean.gearMemoryValue))) &&
                (Objects.equals(oldBean.reverseSwitchValue, theBean.reverseSwitchValue) || (reverseSwitchValue.equals(theBean.reverseSwitchValue))) &&
                (Objects.equals(oldBean.headLockValue, theBean.headLockValue) || (headLockValue.equals(theBean.headLockValue))) &&
                (Objects.equals(oldBean.navValue, theBean.navValue) || (navValue.equals(theBean.navValue))) &&
                (Objects.equals(oldBean.lowLedValue, theBean.lowLedValue) || (lowLedValue.equals(theBean.lowLedValue))) &&
                (Objects.equals(oldBean.ambienceLampValue, theBean.ambienceLampValue) || (ambienceLampValue.equals(theBean.ambienceLampValue))) &&
                (Objects.equals(oldBean.limitSpeedSwitch, theBean.limitSpeedSwitch) || (limitSpeedSwitch.equals(theBean.limitSpeedSwitch))) &&
                (Objects.equals(oldBean.focTempleStartValue, theBean.focTempleStartValue) || (focTempleStartValue.equals(theBean.focTempleStartValue))) &&
                (Objects.equals(oldBean.autoParkingValue, theBean.autoParkingValue) || (autoParkingValue.equals(theBean.autoParkingValue))) &&
                (Objects.equals(oldBean.powerCartValue, theBean.powerCartValue) || (powerCartValue.equals(theBean.powerCartValue))) &&
                (Objects.equals(oldBean.crashFuncValue, theBean.crashFuncValue) || (crashFuncValue.equals(theBean.crashFuncValue))) &&
                (Objects.equals(oldBean.diurnalLightValue, theBean.diurnalLightValue) || (diurnalLightValue.equals(theBean.diurnalLightValue))) &&
                (Objects.equals(oldBean.sceneModeValue, theBean.sceneModeValue) || (sceneModeValue.equals(theBean.sceneModeValue))) &&
                (Objects.equals(oldBean.limitSpeedSwitchMode, theBean.limitSpeedSwitchMode) || (limitSpeedSwitchMode.equals(theBean.limitSpeedSwitchMode))) &&
                (Objects.equals(oldBean.absValue, theBean.absValue) || (absValue.equals(theBean.absValue))) &&
                (Objects.equals(oldBean.tcsValue, theBean.tcsValue) || (tcsValue.equals(theBean.tcsValue))) &&
                (Objects.equals(oldBean.boostValue, theBean.boostValue) || (boostValue.equals(theBean.boostValue))) &&
                (Objects.equals(oldBean.accelerationModeValue, theBean.accelerationModeValue) || (accelerationModeValue.equals(theBean.accelerationModeValue))) &&
                (Objects.equals(oldBean.tactileActivationValue, theBean.tactileActivationValue) || (tactileActivationValue.equals(theBean.tactileActivationValue))) &&
                (Objects.equals(oldBean.brakingNoPowerValue, theBean.brakingNoPowerValue) || (brakingNoPowerValue.equals(theBean.brakingNoPowerValue))) &&
                (Objects.equals(oldBean.readyValue, theBean.readyValue) || (readyValue.equals(theBean.readyValue))) &&
                (Objects.equals(oldBean.safetyLanyard, theBean.safetyLanyard) || (safetyLanyard.equals(theBean.safetyLanyard))) &&
                (Objects.equals(oldBean.reverseThrottleGripBrake, theBean.reverseThrottleGripBrake) || (reverseThrottleGripBrake.equals(theBean.reverseThrottleGripBrake))) &&
                (Objects.equals(oldBean.reverseThrottleGripBack, theBean.reverseThrottleGripBack) || (reverseThrottleGripBack.equals(theBean.reverseThrottleGripBack))) &&
                (Objects.equals(oldBean.oneClickReverse, theBean.oneClickReverse) || (oneClickReverse.equals(theBean.oneClickReverse))) &&
                (Objects.equals(oldBean.hdcValue, theBean.hdcValue) || (hdcValue.equals(theBean.hdcValue))) &&
                (Objects.equals(oldBean.ebwlValue, theBean.ebwlValue) || (ebwlValue.equals(theBean.ebwlValue))) &&
                (Objects.equals(oldBean.energyRecoveryLevel, theBean.energyRecoveryLevel) || (energyRecoveryLevel.equals(theBean.energyRecoveryLevel))) &&
                (Objects.equals(oldBean.energyRecoverySwitch, theBean.energyRecoverySwitch) || (energyRecoverySwitch.equals(theBean.energyRecoverySwitch))) &&
                (Objects.equals(oldBean.reverseThrottleGripBrakeLevel, theBean.reverseThrottleGripBrakeLevel) || (reverseThrottleGripBrakeLevel.equals(theBean.reverseThrottleGripBrakeLevel))) &&
                (Objects.equals(oldBean.reverseThrottleGripBrakeSwitch, theBean.reverseThrottleGripBrakeSwitch) || (reverseThrottleGripBrakeSwitch.equals(theBean.reverseThrottleGripBrakeSwitch))) &&
                (Objects.equals(oldBean.guardianModeValue, theBean.guardianModeValue) || (guardianModeValue.equals(theBean.guardianModeValue))) &&
                (Objects.equals(oldBean.convenientMoveCar, theBean.convenientMoveCar) || (convenientMoveCar.equals(theBean.convenientMoveCar)));
    }

    /**
     * False in overseas builds, otherwise the stored flag. Unlike the String support getters it
     * returns a boolean. copyBean and the parcel use the raw field, so the region check applies
     * only when reading through here.
     */
    public boolean isSupConvenientMoveCar() {
        return AppEnvironment.IS_OVERSEAS ? false : supConvenientMoveCar;
    }

    /**
     * 获取数据源
     */
    public void readFromParcel(Parcel source) {
        // Refills this existing bean in exactly the order writeToParcel writes and the Parcel
        // constructor reads. Parcel reads are positional, so one missing or extra read shifts
        // every later field. The parcel must be positioned at the start of a record written by
        // writeToParcel. Every field is overwritten, including chargePowerSetValue, so nothing set
        // earlier on this bean survives.
        supEbsLevel = source.readString();
        supTemple = source.readString();
        supGearMemory = source.readString();
        supFocReverseSwitch = source.readString();
        supFocHeadLock = source.readString();
        supFocNav = source.readString();
        supLowLed = source.readString();

        this.ebsLevelValue = source.readString();
        this.templeValue = source.readString();
        this.gearMemoryValue = source.readString();
        this.reverseSwitchValue = source.readString();
        this.headLockValue = source.readString();
        this.navValue = source.readString();
        this.lowLedValue = source.readString();
        // An int sits between strings here; reading it with readString instead would consume the
        // wrong data and put every later field out of step.
        betaAutoNav = source.readInt();
        supAmbienceLamp = source.readString();
        ambienceLampValue = source.readString();

        supLimitSpeed = source.readString();
        limitSpeedSwitch = source.readString();

        // 传统车新增功能
        supFocTempleStart = source.readString();
        focTempleStartValue = source.readString();
        supAutoParking = source.readString();
        autoParkingValue = source.readString();
        supPowerCart = source.readString();
        powerCartValue = source.readString();
        supCrashFunc = source.readString();
        crashFuncValue = source.readString();
        betaCrashFunc = source.readInt();
        supDiurnalLight = source.readString();
        diurnalLightValue = source.readString();
        supNoZeroStart = source.readString();
        nonZeroStartValue = source.readString();
        launchSpeed = source.readString();
        supPowerLimit = source.readString();
        powerLimit = source.readString();
        supModeDy = source.readString();
        modeDy = source.readString();

        // 车辆设置新增仪表显示速度单位字段
        supDashboardSpeedUnits = source.readString();
        dashboardSpeedUnitsValue = source.readString();

        // (充电功率档位)电池充电功率设置功能
        supChargePowerSet = source.readString();
        // Only the status string is read at this point. Reading chargePowerSetValue here instead
        // would consume the string meant for supLowPowerMode.
        chargePowerStatus = source.readString();

        // U1品牌车新增
        supLowPowerMode = source.readString();
        lowPowerModeValue = source.readString();
        supIntelligentEstimation = source.readString();
        intelligentEstimationValue = source.readString();
        supAbs = source.readString();
        absValue = source.readString();
        supTcs = source.readString();
        tcsValue = source.readString();
        supBoost = source.readString();
        boostValue = source.readString();

        // M6品牌车新增
        supSceneMode = source.readString();
        sceneModeValue = source.readString();
        supLimitSpeedMode = source.readString();
        limitSpeedSwitchMode = source.readString();

        // The remaining settings, with the charge power value as JSON.
        supStartingSpeed = source.readString();
        sceneModeName = source.readString();
        modifiedFoc = source.readString();
        supAccelerationMode = source.readString();
        accelerationModeValue = source.readString();
        supTactileActivation = source.readString();
        tactileActivationValue = source.readString();
        supBrakingNoPower = source.readString();
        brakingNoPowerValue = source.readString();
        supReady = source.readString();
        readyValue = source.readString();
        supSafetyLanyard = source.readString();
        safetyLanyard = source.readString();
        supReverseThrottleGripBrake = source.readString();
        reverseThrottleGripBrake = source.readString();
        supReverseThrottleGripBack = source.readString();
        reverseThrottleGripBack = source.readString();
        supOneClickReverse = source.readString();
        oneClickReverse = source.readString();
        supHdc = source.readString();
        hdcValue = source.readString();
        supEbwl = source.readString();
        ebwlValue = source.readString();
        supEnergyRecovery = source.readString();
        energyRecoveryLevel = source.readString();
        energyRecoverySwitch = source.readString();
        reverseThrottleGripBrakeLevel = source.readString();
        reverseThrottleGripBrakeSwitch = source.readString();
        guardianModeValue = source.readString();
        convenientMoveCar = source.readString();
        // JsonUtils parses the JSON string written by writeToParcel into a new ChargePowerBean,
        // which replaces the previous one. Its gears and range are rebuilt from text and are not
        // shared with the bean that was written.
        chargePowerSetValue = JsonUtils.fromJsonString(source.readString(), ChargePowerBean.class);
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        supGuardianMode = source.readByte() != 0;
        supConvenientMoveCar = source.readByte() != 0;
        // The last item of the record. It must stay last in writeToParcel too, or the reads above
        // would take another field's data.
        betaConvenientMoveCar = source.readInt();
    }

    public void setAbsValue(String absValue) {
        this.absValue = absValue;
    }

    public void setAccelerationModeValue(String accelerationModeValue) {
        this.accelerationModeValue = accelerationModeValue;
    }

    public void setAmbienceLampValue(String ambienceLampValue) {
        this.ambienceLampValue = ambienceLampValue;
    }

    public void setAutoParkingValue(String autoParkingValue) {
        this.autoParkingValue = autoParkingValue;
    }

    public void setBetaAutoNav(int betaAutoNav) {
        this.betaAutoNav = betaAutoNav;
    }

    public void setBetaConvenientMoveCar(int betaConvenientMoveCar) {
        this.betaConvenientMoveCar = betaConvenientMoveCar;
    }

    public void setBetaCrashFunc(int betaCrashFunc) {
        this.betaCrashFunc = betaCrashFunc;
    }

    public void setBoostValue(String boostValue) {
        this.boostValue = boostValue;
    }

    public void setBrakingNoPowerValue(String brakingNoPowerValue) {
        this.brakingNoPowerValue = brakingNoPowerValue;
    }

    /**
     * Stores the reference as given. copyBean passes this object to ChargePowerBean.copy, which
     * reads its fields, so a null stored here makes a later copy throw.
     */
    public void setChargePowerSetValue(ChargePowerBean chargePowerSetValue) {
        this.chargePowerSetValue = chargePowerSetValue;
    }

    public void setChargePowerStatus(String chargePowerStatus) {
        this.chargePowerStatus = chargePowerStatus;
    }

    public void setConvenientMoveCar(String convenientMoveCar) {
        this.convenientMoveCar = convenientMoveCar;
    }

    public void setCrashFuncValue(String crashFuncValue) {
        this.crashFuncValue = crashFuncValue;
    }

    public void setDashboardSpeedUnitsValue(String dashboardSpeedUnitsValue) {
        this.dashboardSpeedUnitsValue = dashboardSpeedUnitsValue;
    }

    public void setDiurnalLightValue(String diurnalLightValue) {
        this.diurnalLightValue = diurnalLightValue;
    }

    public void setEbsLevelValue(String ebsLevelValue) {
        this.ebsLevelValue = ebsLevelValue;
    }

    public void setEbwlValue(String ebwlValue) {
        this.ebwlValue = ebwlValue;
    }

    public void setEnergyRecoveryLevel(String energyRecoveryLevel) {
        this.energyRecoveryLevel = energyRecoveryLevel;
    }

    public void setEnergyRecoverySwitch(String energyRecoverySwitch) {
        this.energyRecoverySwitch = energyRecoverySwitch;
    }

    public void setFocTempleStartValue(String focTempleStartValue) {
        this.focTempleStartValue = focTempleStartValue;
    }

    public void setGearMemoryValue(String gearMemoryValue) {
        this.gearMemoryValue = gearMemoryValue;
    }

    public void setGuardianModeValue(String guardianModeValue) {
        this.guardianModeValue = guardianModeValue;
    }

    public void setHdcValue(String hdcValue) {
        this.hdcValue = hdcValue;
    }

    public void setHeadLockValue(String headLockValue) {
        this.headLockValue = headLockValue;
    }

    public void setIntelligentEstimationValue(String intelligentEstimationValue) {
        this.intelligentEstimationValue = intelligentEstimationValue;
    }

    public void setLaunchSpeed(String launchSpeed) {
        this.launchSpeed = launchSpeed;
    }

    public void setLimitSpeedSwitch(String limitSpeedSwitch) {
        this.limitSpeedSwitch = limitSpeedSwitch;
    }

    public void setLimitSpeedSwitchMode(String limitSpeedSwitchMode) {
        this.limitSpeedSwitchMode = limitSpeedSwitchMode;
    }

    public void setLowLedValue(String lowLedValue) {
        this.lowLedValue = lowLedValue;
    }

    public void setLowPowerModeValue(String lowPowerModeValue) {
        this.lowPowerModeValue = lowPowerModeValue;
    }

    public void setModeDy(String modeDy) {
        this.modeDy = modeDy;
    }

    public void setModifiedFoc(String modifiedFoc) {
        this.modifiedFoc = modifiedFoc;
    }

    public void setNavValue(String navValue) {
        this.navValue = navValue;
    }

    /**
     * Storing "" or null here makes getNonZeroStartValue report "1", while copyBean and
     * writeToParcel keep the raw value.
     */
    public void setNonZeroStartValue(String nonZeroStartValue) {
        this.nonZeroStartValue = nonZeroStartValue;
    }

    public void setOneClickReverse(String oneClickReverse) {
        this.oneClickReverse = oneClickReverse;
    }

    public void setPowerCartValue(String powerCartValue) {
        this.powerCartValue = powerCartValue;
    }

    public void setPowerLimit(String powerLimit) {
        this.powerLimit = powerLimit;
    }

    public void setReadyValue(String readyValue) {
        this.readyValue = readyValue;
    }

    public void setReverseSwitchValue(String reverseSwitchValue) {
        this.reverseSwitchValue = reverseSwitchValue;
    }

    public void setReverseThrottleGripBack(String reverseThrottleGripBack) {
        this.reverseThrottleGripBack = reverseThrottleGripBack;
    }

    public void setReverseThrottleGripBrake(String reverseThrottleGripBrake) {
        this.reverseThrottleGripBrake = reverseThrottleGripBrake;
    }

    public void setReverseThrottleGripBrakeLevel(String reverseThrottleGripBrakeLevel) {
        this.reverseThrottleGripBrakeLevel = reverseThrottleGripBrakeLevel;
    }

    public void setReverseThrottleGripBrakeSwitch(String reverseThrottleGripBrakeSwitch) {
        this.reverseThrottleGripBrakeSwitch = reverseThrottleGripBrakeSwitch;
    }

    public void setSafetyLanyard(String safetyLanyard) {
        this.safetyLanyard = safetyLanyard;
    }

    public void setSceneModeName(String sceneModeName) {
        this.sceneModeName = sceneModeName;
    }

    public void setSceneModeValue(String sceneModeValue) {
        this.sceneModeValue = sceneModeValue;
    }

    public void setSupAbs(String supAbs) {
        this.supAbs = supAbs;
    }

    public void setSupAccelerationMode(String supAccelerationMode) {
        this.supAccelerationMode = supAccelerationMode;
    }

    public void setSupAmbienceLamp(String supAmbienceLamp) {
        this.supAmbienceLamp = supAmbienceLamp;
    }

    public void setSupAutoParking(String supAutoParking) {
        this.supAutoParking = supAutoParking;
    }

    public void setSupBoost(String supBoost) {
        this.supBoost = supBoost;
    }

    public void setSupBrakingNoPower(String supBrakingNoPower) {
        this.supBrakingNoPower = supBrakingNoPower;
    }

    public void setSupChargePowerSet(String supChargePowerSet) {
        this.supChargePowerSet = supChargePowerSet;
    }

    /**
     * Stores the raw flag; isSupConvenientMoveCar still reports false in overseas builds whatever
     * is set.
     */
    public void setSupConvenientMoveCar(boolean supConvenientMoveCar) {
        this.supConvenientMoveCar = supConvenientMoveCar;
    }

    public void setSupCrashFunc(String supCrashFunc) {
        this.supCrashFunc = supCrashFunc;
    }

    public void setSupDashboardSpeedUnits(String supDashboardSpeedUnits) {
        this.supDashboardSpeedUnits = supDashboardSpeedUnits;
    }

    public void setSupDiurnalLight(String supDiurnalLight) {
        this.supDiurnalLight = supDiurnalLight;
    }

    public void setSupEbsLevel(String supEbsLevel) {
        this.supEbsLevel = supEbsLevel;
    }

    public void setSupEbwl(String supEbwl) {
        this.supEbwl = supEbwl;
    }

    public void setSupEnergyRecovery(String supEnergyRecovery) {
        this.supEnergyRecovery = supEnergyRecovery;
    }

    public void setSupFocHeadLock(String supFocHeadLock) {
        this.supFocHeadLock = supFocHeadLock;
    }

    public void setSupFocNav(String supFocNav) {
        this.supFocNav = supFocNav;
    }

    public void setSupFocReverseSwitch(String supFocReverseSwitch) {
        this.supFocReverseSwitch = supFocReverseSwitch;
    }

    /**
     * The stored value is carried in the parcel and printed by toString, but getSupFocTempleStart
     * ignores it and returns "".
     */
    public void setSupFocTempleStart(String supFocTempleStart) {
        this.supFocTempleStart = supFocTempleStart;
    }

    public void setSupGearMemory(String supGearMemory) {
        this.supGearMemory = supGearMemory;
    }

    /**
     * getSupGuardianMode still requires IS_DOMESTIC, so setting true has no visible effect through
     * that getter in other builds.
     */
    public void setSupGuardianMode(boolean supGuardianMode) {
        this.supGuardianMode = supGuardianMode;
    }

    public void setSupHdc(String supHdc) {
        this.supHdc = supHdc;
    }

    public void setSupIntelligentEstimation(String supIntelligentEstimation) {
        this.supIntelligentEstimation = supIntelligentEstimation;
    }

    public void setSupLimitSpeed(String supLimitSpeed) {
        this.supLimitSpeed = supLimitSpeed;
    }

    public void setSupLimitSpeedMode(String supLimitSpeedMode) {
        this.supLimitSpeedMode = supLimitSpeedMode;
    }

    public void setSupLowLed(String supLowLed) {
        this.supLowLed = supLowLed;
    }

    public void setSupLowPowerMode(String supLowPowerMode) {
        this.supLowPowerMode = supLowPowerMode;
    }

    public void setSupModeDy(String supModeDy) {
        this.supModeDy = supModeDy;
    }

    public void setSupNoZeroStart(String supNoZeroStart) {
        this.supNoZeroStart = supNoZeroStart;
    }

    public void setSupOneClickReverse(String supOneClickReverse) {
        this.supOneClickReverse = supOneClickReverse;
    }

    public void setSupPowerCart(String supPowerCart) {
        this.supPowerCart = supPowerCart;
    }

    public void setSupPowerLimit(String supPowerLimit) {
        this.supPowerLimit = supPowerLimit;
    }

    /**
     * Stored and parcelled, but getSupReady always returns "".
     */
    public void setSupReady(String supReady) {
        this.supReady = supReady;
    }

    public void setSupReverseThrottleGripBack(String supReverseThrottleGripBack) {
        this.supReverseThrottleGripBack = supReverseThrottleGripBack;
    }

    public void setSupReverseThrottleGripBrake(String supReverseThrottleGripBrake) {
        this.supReverseThrottleGripBrake = supReverseThrottleGripBrake;
    }

    /**
     * getSupSafetyLanyard hides whatever is set here whenever IS_DOMESTIC holds.
     */
    public void setSupSafetyLanyard(String supSafetyLanyard) {
        this.supSafetyLanyard = supSafetyLanyard;
    }

    public void setSupSceneMode(String supSceneMode) {
        this.supSceneMode = supSceneMode;
    }

    public void setSupStartingSpeed(String supStartingSpeed) {
        this.supStartingSpeed = supStartingSpeed;
    }

    /**
     * Stored and parcelled, but getSupTactileActivation always returns "".
     */
    public void setSupTactileActivation(String supTactileActivation) {
        this.supTactileActivation = supTactileActivation;
    }

    public void setSupTcs(String supTcs) {
        this.supTcs = supTcs;
    }

    /**
     * Stored and parcelled, but getSupTemple always returns "".
     */
    public void setSupTemple(String supTemple) {
        this.supTemple = supTemple;
    }

    public void setTactileActivationValue(String tactileActivationValue) {
        this.tactileActivationValue = tactileActivationValue;
    }

    public void setTcsValue(String tcsValue) {
        this.tcsValue = tcsValue;
    }

    public void setTempleValue(String templeValue) {
        this.templeValue = templeValue;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a one-line dump by string concatenation, so null fields print as "null". It
        // covers the early support flags and values, with chargePowerSetValue printed through
        // ChargePowerBean.toString. After that it prints only part of the later values, unquoted,
        // so it does not show every setting the bean holds.
        return "MachineAlignBean{" +
                "supEbsLevel='" + supEbsLevel + '\'' +
                ", supTemple='" + supTemple + '\'' +
                ", supGearMemory='" + supGearMemory + '\'' +
                ", supFocReverseSwitch='" + supFocReverseSwitch + '\'' +
                ", supFocHeadLock='" + supFocHeadLock + '\'' +
                ", supFocNav='" + supFocNav + '\'' +
                ", supLowLed='" + supLowLed + '\'' +
                ", ebsLevelValue='" + ebsLevelValue + '\'' +
                ", templeValue='" + templeValue + '\'' +
                ", gearMemoryValue='" + gearMemoryValue + '\'' +
                ", reverseSwitchValue='" + reverseSwitchValue + '\'' +
                ", headLockValue='" + headLockValue + '\'' +
                ", navValue='" + navValue + '\'' +
                ", lowLedValue='" + lowLedValue + '\'' +
                ", betaAutoNav=" + betaAutoNav +
                ", supAmbienceLamp='" + supAmbienceLamp + '\'' +
                ", ambienceLampValue='" + ambienceLampValue + '\'' +
                ", supLimitSpeed='" + supLimitSpeed + '\'' +
                ", limitSpeedSwitch='" + limitSpeedSwitch + '\'' +
                ", supFocTempleStart='" + supFocTempleStart + '\'' +
                ", focTempleStartValue='" + focTempleStartValue + '\'' +
                ", supAutoParking='" + supAutoParking + '\'' +
                ", autoParkingValue='" + autoParkingValue + '\'' +
                ", supPowerCart='" + supPowerCart + '\'' +
                ", powerCartValue='" + powerCartValue + '\'' +
                ", supCrashFunc='" + supCrashFunc + '\'' +
                ", crashFuncValue='" + crashFuncValue + '\'' +
                ", betaCrashFunc=" + betaCrashFunc +
                ", supDiurnalLight='" + supDiurnalLight + '\'' +
                ", diurnalLightValue='" + diurnalLightValue + '\'' +
                ", supNoZeroStart='" + supNoZeroStart + '\'' +
                ", nonZeroStartValue='" + nonZeroStartValue + '\'' +
                ", launchSpeed='" + launchSpeed + '\'' +
                ", supPowerLimit='" + supPowerLimit + '\'' +
                ", powerLimit='" + powerLimit + '\'' +
                ", supModeDy='" + supModeDy + '\'' +
                ", modeDy='" + modeDy + '\'' +
                ", supDashboardSpeedUnits='" + supDashboardSpeedUnits + '\'' +
                ", dashboardSpeedUnitsValue='" + dashboardSpeedUnitsValue + '\'' +
                ", supChargePowerSet='" + supChargePowerSet + '\'' +
                ", chargePowerSetValue=" + chargePowerSetValue +
                ", tactileActivationValue=" + tactileActivationValue +
                ", brakingNoPowerValue=" + brakingNoPowerValue +
                ", readyValue=" + readyValue +
                ", safetyLanyard=" + safetyLanyard +
                ", reverseThrottleGripBrake=" + reverseThrottleGripBrake +
                ", reverseThrottleGripBack=" + reverseThrottleGripBack +
                ", oneClickReverse=" + oneClickReverse +
                ", hdcValue=" + hdcValue +
                ", ebwlValue=" + ebwlValue +
                ", energyRecoveryLevel=" + energyRecoveryLevel +
                ", energyRecoverySwitch=" + energyRecoverySwitch +
                ", reverseThrottleGripBrakeLevel=" + reverseThrottleGripBrakeLevel +
                ", reverseThrottleGripBrakeSwitch=" + reverseThrottleGripBrakeSwitch +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors or other special objects; every
        // field is written as a string, an int or a byte.
        return 0;
    }

    /**
     * 设置数据流
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in the order that the Parcel constructor and readFromParcel read
        // back. A Parcel carries no field names, so position alone identifies each value. Example:
        // inserting a write before chargePowerStatus without matching reads puts that value into
        // chargePowerStatus and shifts every later string by one. The trailing bytes and int are
        // then read from the wrong positions. Raw fields are written, so the gated and
        // always-empty support getters do not affect what is sent.
        dest.writeString(supEbsLevel);
        dest.writeString(supTemple);
        dest.writeString(supGearMemory);
        dest.writeString(supFocReverseSwitch);
        dest.writeString(supFocHeadLock);
        dest.writeString(supFocNav);
        dest.writeString(supLowLed);

        dest.writeString(this.ebsLevelValue);
        dest.writeString(this.templeValue);
        dest.writeString(this.gearMemoryValue);
        dest.writeString(this.reverseSwitchValue);
        dest.writeString(this.headLockValue);
        dest.writeString(this.navValue);
        dest.writeString(this.lowLedValue);
        // betaAutoNav is written as an int between strings, matching the readInt at the same
        // position on the read side.
        dest.writeInt(betaAutoNav);
        dest.writeString(supAmbienceLamp);
        dest.writeString(ambienceLampValue);
        dest.writeString(supLimitSpeed);
        dest.writeString(limitSpeedSwitch);

        // 传统车新增功能
        dest.writeString(supFocTempleStart);
        dest.writeString(focTempleStartValue);
        dest.writeString(supAutoParking);
        dest.writeString(autoParkingValue);
        dest.writeString(supPowerCart);
        dest.writeString(powerCartValue);
        dest.writeString(supCrashFunc);
        dest.writeString(crashFuncValue);
        // betaCrashFunc is likewise an int in the middle of the record and must be read with
        // readInt at this position.
        dest.writeInt(betaCrashFunc);
        dest.writeString(supDiurnalLight);
        dest.writeString(diurnalLightValue);
        dest.writeString(supNoZeroStart);
        // The raw nonZeroStartValue is written, so an empty value stays empty on the other side,
        // and only its getter turns it into "1".
        dest.writeString(nonZeroStartValue);
        dest.writeString(launchSpeed);
        dest.writeString(supPowerLimit);
        dest.writeString(powerLimit);
        dest.writeString(supModeDy);
        dest.writeString(modeDy);

        // 车辆设置新增仪表显示速度单位字段
        dest.writeString(supDashboardSpeedUnits);
        dest.writeString(dashboardSpeedUnitsValue);

        // (充电功率档位)电池充电功率设置功能
        dest.writeString(supChargePowerSet);
        // Only the status string follows supChargePowerSet here. The ChargePowerBean value itself
        // is written at the end, so the constructor must not read one at this point either.
        dest.writeString(chargePowerStatus);

        // U1品牌车新增
        dest.writeString(supLowPowerMode);
        dest.writeString(lowPowerModeValue);
        dest.writeString(supIntelligentEstimation);
        dest.writeString(intelligentEstimationValue);
        dest.writeString(supAbs);
        dest.writeString(absValue);
        dest.writeString(supTcs);
        dest.writeString(tcsValue);
        dest.writeString(supBoost);
        dest.writeString(boostValue);

        // M6品牌车新增
        dest.writeString(supSceneMode);
        dest.writeString(sceneModeValue);
        dest.writeString(supLimitSpeedMode);
        dest.writeString(limitSpeedSwitchMode);

        // The remaining settings, with the charge power value as JSON.
        dest.writeString(supStartingSpeed);
        dest.writeString(sceneModeName);
        dest.writeString(modifiedFoc);
        dest.writeString(supAccelerationMode);
        dest.writeString(accelerationModeValue);
        dest.writeString(supTactileActivation);
        dest.writeString(tactileActivationValue);
        dest.writeString(supBrakingNoPower);
        dest.writeString(brakingNoPowerValue);
        dest.writeString(supReady);
        dest.writeString(readyValue);
        dest.writeString(supSafetyLanyard);
        dest.writeString(safetyLanyard);
        dest.writeString(supReverseThrottleGripBrake);
        dest.writeString(reverseThrottleGripBrake);
        dest.writeString(supReverseThrottleGripBack);
        dest.writeString(reverseThrottleGripBack);
        dest.writeString(supOneClickReverse);
        dest.writeString(oneClickReverse);
        dest.writeString(supHdc);
        dest.writeString(hdcValue);
        dest.writeString(supEbwl);
        dest.writeString(ebwlValue);
        dest.writeString(supEnergyRecovery);
        dest.writeString(energyRecoveryLevel);
        dest.writeString(energyRecoverySwitch);
        dest.writeString(reverseThrottleGripBrakeLevel);
        dest.writeString(reverseThrottleGripBrakeSwitch);
        dest.writeString(guardianModeValue);
        dest.writeString(convenientMoveCar);
        // ChargePowerBean does not implement Parcelable, so it is written as one JSON string from
        // JsonUtils and parsed back with fromJsonString on read. Its fields and those of
        // PowerGearBean travel under their JSONField key names.
        dest.writeString(JsonUtils.toJsonString(chargePowerSetValue));
        // The two boolean support flags are written as one byte each, 1 or 0, and read back with
        // readByte.
        dest.writeByte((byte) (supGuardianMode ? 1 : 0));
        dest.writeByte((byte) (supConvenientMoveCar ? 1 : 0));
        // betaConvenientMoveCar closes the record; both readers take it last.
        dest.writeInt(betaConvenientMoveCar);
    }

    /**
     * Android rebuilds beans from a parcel through this public static CREATOR field, as the
     * Parcelable contract requires.
     */
    public static final Creator<MachineAlignBean> CREATOR = new Creator<MachineAlignBean>() {
        @Override
        public MachineAlignBean createFromParcel(Parcel parcel) {
            // Delegates to the protected Parcel constructor, which reads the fields in the
            // writeToParcel order.
            return new MachineAlignBean(parcel);
        }

        @Override
        public MachineAlignBean[] newArray(int i) {
            // Returns an array of nulls of the requested length, as the Parcelable contract
            // expects for typed arrays.
            return new MachineAlignBean[i];
        }
    };

    /**
     * Runs the field initializers first, then overwrites every field from the parcel in
     * writeToParcel order. No default, such as the "5" level or the empty ChargePowerBean,
     * survives. It repeats readFromParcel's reads line for line, so any change to the record
     * layout must be made in writeToParcel, here and in readFromParcel together.
     */
    protected MachineAlignBean(Parcel in) {
        supEbsLevel = in.readString();
        supTemple = in.readString();
        supGearMemory = in.readString();
        supFocReverseSwitch = in.readString();
        supFocHeadLock = in.readString();
        supFocNav = in.readString();
        supLowLed = in.readString();

        this.ebsLevelValue = in.readString();
        this.templeValue = in.readString();
        this.gearMemoryValue = in.readString();
        this.reverseSwitchValue = in.readString();
        this.headLockValue = in.readString();
        this.navValue = in.readString();
        this.lowLedValue = in.readString();
        betaAutoNav = in.readInt();
        supAmbienceLamp = in.readString();
        ambienceLampValue = in.readString();
        supLimitSpeed = in.readString();
        limitSpeedSwitch = in.readString();

        // 传统车新增功能
        supFocTempleStart = in.readString();
        focTempleStartValue = in.readString();
        supAutoParking = in.readString();
        autoParkingValue = in.readString();
        supPowerCart = in.readString();
        powerCartValue = in.readString();
        supCrashFunc = in.readString();
        crashFuncValue = in.readString();
        betaCrashFunc = in.readInt();
        supDiurnalLight = in.readString();
        diurnalLightValue = in.readString();
        supNoZeroStart = in.readString();
        nonZeroStartValue = in.readString();
        launchSpeed = in.readString();
        supPowerLimit = in.readString();
        powerLimit = in.readString();
        supModeDy = in.readString();
        modeDy = in.readString();

        // 车辆设置新增仪表显示速度单位字段
        supDashboardSpeedUnits = in.readString();
        dashboardSpeedUnitsValue = in.readString();

        // (充电功率档位)电池充电功率设置功能
        supChargePowerSet = in.readString();
        // This is the status string written right after supChargePowerSet; the JSON for the nested
        // bean still lies ahead, at the end of the record.
        chargePowerStatus = in.readString();

        // U1品牌车新增
        supLowPowerMode = in.readString();
        lowPowerModeValue = in.readString();
        supIntelligentEstimation = in.readString();
        intelligentEstimationValue = in.readString();
        supAbs = in.readString();
        absValue = in.readString();
        supTcs = in.readString();
        tcsValue = in.readString();
        supBoost = in.readString();
        boostValue = in.readString();

        // M6品牌车新增
        supSceneMode = in.readString();
        sceneModeValue = in.readString();
        supLimitSpeedMode = in.readString();
        limitSpeedSwitchMode = in.readString();

        // The remaining settings, with the charge power value as JSON.
        supStartingSpeed = in.readString();
        sceneModeName = in.readString();
        modifiedFoc = in.readString();
        supAccelerationMode = in.readString();
        accelerationModeValue = in.readString();
        supTactileActivation = in.readString();
        tactileActivationValue = in.readString();
        supBrakingNoPower = in.readString();
        brakingNoPowerValue = in.readString();
        supReady = in.readString();
        readyValue = in.readString();
        supSafetyLanyard = in.readString();
        safetyLanyard = in.readString();
        supReverseThrottleGripBrake = in.readString();
        reverseThrottleGripBrake = in.readString();
        supReverseThrottleGripBack = in.readString();
        reverseThrottleGripBack = in.readString();
        supOneClickReverse = in.readString();
        oneClickReverse = in.readString();
        supHdc = in.readString();
        hdcValue = in.readString();
        supEbwl = in.readString();
        ebwlValue = in.readString();
        supEnergyRecovery = in.readString();
        energyRecoveryLevel = in.readString();
        energyRecoverySwitch = in.readString();
        reverseThrottleGripBrakeLevel = in.readString();
        reverseThrottleGripBrakeSwitch = in.readString();
        guardianModeValue = in.readString();
        convenientMoveCar = in.readString();
        // Replaces the initializer's empty ChargePowerBean with the bean JsonUtils parses from the
        // JSON written by writeToParcel.
        chargePowerSetValue = JsonUtils.fromJsonString(in.readString(), ChargePowerBean.class);
        supGuardianMode = in.readByte() != 0;
        supConvenientMoveCar = in.readByte() != 0;
        betaConvenientMoveCar = in.readInt();
    }

    /**
     * Holds the charge power setting: the chosen gear in setValue, the list of gears and an int
     * range array. MachineAlignBean holds it as chargePowerSetValue, duplicates it through copy
     * and sends it across a parcel as JSON.
     */
    public static class ChargePowerBean {
        /**
         * (充电功率档位)电池充电功率设置 当前档位
         */
        @JSONField(name = "set_value")
        private String setValue = "";

        /**
         * (充电功率档位)电池充电功率设置 5个档位的功率和改档位充满电需要的时间
         * 示例'{"set_value": "3","power_gears": [{"power": "1000w","left_time": 240,"cur": "8"},{},{},{},{}]}'
         */
        @JSONField(name = "power_gears")
        private List<PowerGearBean> powerGears = new LinkedList<>();

        /**
         * 返回仪表支持的充电功率列表（划分为N档的一个数组值）
         */
        @JSONField(name = "charge_power_range")
        private int[] chargePowerRange = null;

        /**
         * Starts with setValue "", an empty LinkedList of gears and chargePowerRange null. equals
         * treats a null range as equal only to another null range.
         */
        public ChargePowerBean() {
        }

        /**
         * Builds a new bean with valueBean's setValue and the same powerGears list and
         * chargePowerRange array instances. Adding a gear or changing a range element through
         * either bean is seen by both; only replacing the list or array with a setter separates
         * them. valueBean must be non-null.
         */
        public static ChargePowerBean copy(ChargePowerBean valueBean) {
            ChargePowerBean newOneBean = new ChargePowerBean();
            newOneBean.setValue = valueBean.setValue;
            newOneBean.powerGears = valueBean.powerGears;
            newOneBean.chargePowerRange = valueBean.chargePowerRange;
            return newOneBean;
        }

        /**
         * Equal when the classes match and setValue, the gear lists and the range arrays all
         * agree. The gear check goes through ListUtils, and the range check compares element by
         * element.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ChargePowerBean that = (ChargePowerBean) o;
            // TextUtils.equals accepts nulls, so two null setValues are equal, while null against
            // "" is not.
            if (!TextUtils.equals(setValue, that.setValue)) return false;
            boolean powerGearsFlag = ListUtils.instance.areListsEqual(powerGears, that.powerGears);
            // Arrays.equals treats two null arrays as equal and null against any array as unequal.
            // Order matters: {500, 1000} and {1000, 500} differ.
            return powerGearsFlag && Arrays.equals(chargePowerRange, that.chargePowerRange);
        }

        /**
         * Returns the held array, possibly null. Writing into it changes this bean and any bean
         * made from it by copy.
         */
        public int[] getChargePowerRange() {
            return chargePowerRange;
        }

        /**
         * Returns the live list, which is shared with any bean made from this one by copy.
         */
        public List<PowerGearBean> getPowerGears() {
            return powerGears;
        }

        public String getSetValue() {
            return setValue;
        }

        public void setChargePowerRange(int[] chargePowerRange) {
            this.chargePowerRange = chargePowerRange;
        }

        public void setPowerGears(List<PowerGearBean> powerGears) {
            this.powerGears = powerGears;
        }

        public void setSetValue(String setValue) {
            this.setValue = setValue;
        }

        @Override
        public String toString() {
            // Prints setValue and powerGears; chargePowerRange is left out.
            return "ChargePowerBean{" +
                    "setValue='" + setValue + '\'' +
                    ", powerGears='" + powerGears + '\'' +
                    '}';
        }
    }

    /**
     * One entry of the power_gears JSON array, compared by value through equals when
     * ChargePowerBean compares gear lists.
     */
    public static class PowerGearBean {
        /**
         * 档位值
         */
        @JSONField(name = "power")
        private String power = "";

        /**
         * 档位充满剩余时间，单位（分钟）
         */
        @JSONField(name = "left_time")
        private double leftTime;

        /**
         * 档位电流，单位（A）
         */
        @JSONField(name = "cur")
        private double cur;

        /**
         * Equal when the classes match and cur, leftTime and power all agree. The numeric checks
         * run before the string comparison.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PowerGearBean that = (PowerGearBean) o;
            // Double.compare compares exactly, with two differences from ==: NaN equals NaN, and
            // 0.0 differs from -0.0. A leftTime of 240.0 equals the 240 parsed from JSON, but
            // 239.9999 does not.
            if (Double.compare(that.cur, cur) != 0) return false;
            if (Double.compare(that.leftTime, leftTime) != 0) return false;
            // power must be non-null on this side. It defaults to "" and is null only if set that
            // way.
            return power.equals(that.power);
        }

        public double getCur() {
            return cur;
        }

        public double getLeftTime() {
            return leftTime;
        }

        public String getPower() {
            return power;
        }

        /**
         * Stored as given, with no range check. A negative or NaN current passes through and then
         * takes part in equals under Double.compare's rules.
         */
        public void setCur(double cur) {
            this.cur = cur;
        }

        public void setLeftTime(double leftTime) {
            this.leftTime = leftTime;
        }

        /**
         * A null stored here makes equals on this gear throw when it reaches the power comparison.
         */
        public void setPower(String power) {
            this.power = power;
        }
    }
}
