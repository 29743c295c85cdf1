/*
 * Holds one vehicle's server record, bound by fastjson through the @JSONField names, and answers
 * which app features that vehicle should offer. Most feature checks scan the features list for a
 * named entry, then combine the result with product-type tests from DeviceType, the IS_DOMESTIC
 * and IS_OVERSEAS flags, and the account's isMaster, isHid and permission state. isCanUseBle is
 * the shared gate for the Bluetooth and navigation checks, so changing it changes many answers at
 * once. syncStatus merges a live status update into the stored timestamps, mileage and battery
 * values. Identity comes from the sn alone, and smart-service changes are written back through
 * CacheManager.
 */
package com.vallaren.cloud.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.bean.pet.PetHomeBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.utils.JsonUtils2;

import java.io.Serializable;
import java.util.List;

import config.AppEnvironment;

import app.common.DeviceType;

/**
 * Most computed getters carry serialize = false, so fastjson output, including toString, holds
 * mainly the stored fields rather than every derived flag; isSupportNaviScreen,
 * isSupportNaviScreenImg and isHasDetails are not marked.
 */
public class CarManageBean implements Serializable {

    /**
     * The count is clamped twice, by the setter on write and by the getter on read, so a value
     * that reached the field some other way is still bounded when read through getBattery_nums.
     */
    @JSONField(name = "battery_nums")
    private int battery_nums;

    @JSONField(name = "is_battery_li")
    private boolean isBatteryLi;

    /**
     * Stored and returned exactly as received; neither accessor checks its range.
     */
    @JSONField(name = "smart_key_range")
    private int bleKyeSensingSignalThreshold; //蓝牙感应钥匙接近的信号阈值

    public int getBleKyeSensingSignalThreshold() {
        return bleKyeSensingSignalThreshold;
    }

    public void setBleKyeSensingSignalThreshold(int keyMaxRssi) {
        this.bleKyeSensingSignalThreshold = keyMaxRssi;
    }

    public int getBattery_nums() {
        // MetricUtils.clampLevel bounds the value on every read, so callers never see the raw
        // stored number through this getter.
        return MetricUtils.clampLevel(battery_nums);
    }

    public void setBattery_nums(int battery_nums) {
        this.battery_nums = MetricUtils.clampLevel(battery_nums);
    }

    public boolean isBatteryLi() {
        return isBatteryLi;
    }

    public void setBatteryLi(boolean batteryLi) {
        isBatteryLi = batteryLi;
    }

    /**
     * 启动方式
     */
    @JSONField(name = "start_mode")
    private short carLaunchMode;

    public short getCarLaunchMode() {
        return carLaunchMode;
    }

    public void setCarLaunchMode(short carLauchMode) {
        this.carLaunchMode = carLauchMode;
    }

    private long gpsTimestamp;
    private long infoTimestamp;
    public long getGpsTimestamp() {
        return gpsTimestamp;
    }

    public long getInfoTimestamp() {
        return infoTimestamp;
    }

    public void setGpsTimestamp(long gpsTimestamp) {
        this.gpsTimestamp = gpsTimestamp;
    }

    public void setInfoTimestamp(long infoTimestamp) {
        this.infoTimestamp = infoTimestamp;
    }


    /**
     * Merges a live status into this bean in a fixed order: the timestamps, then the
     * battery-connected flag, then mileage, then battery charge. Battery charge is computed last
     * from the current productType and the battery_nums field as stored. Mileage and charge always
     * overwrite, even when the status carries an empty value. Only the timestamps are protected
     * against missing data.
     */
    public void syncStatus(@NonNull StatusUpdatedBean statusUpdatedBean) {
        // A status that lacks a timestamp reports zero or less, so the old value is kept. For
        // example, a gps time of 0 leaves gpsTimestamp unchanged.
        if (statusUpdatedBean.getGpsTimestamp() > 0) {
            gpsTimestamp = statusUpdatedBean.getGpsTimestamp();
        }
        if (statusUpdatedBean.getInfoTimestamp() > 0) {
            infoTimestamp = statusUpdatedBean.getInfoTimestamp();
        }

        // A kick scooter is always treated as battery-connected, whatever the status reports;
        // every other product takes the status flag.
        this.batteryConnect = DeviceType.isKickScooter(productType) || statusUpdatedBean.isBatteryConnect();
        setCompatibleEstMileage(statusUpdatedBean.getEstimatedMileage());
        // String concatenation turns the status bean's result into text. For example, a charge of
        // 80 is stored as "80" in batteryChargeValue, the same field getBatteryChargeValue reads.
        setCompatibleBatteryCharge(statusUpdatedBean.getBatteryChargeValue(productType, battery_nums) + "");
    }

    /**
     * These three ownership flags drive most of the gates below. isMaster in particular decides
     * Bluetooth access, ACC and fortification display, and which settings a shared user sees.
     */
    @JSONField(name = "isMaster")
    private boolean isMaster;
    @JSONField(name = "is_hid")
    private boolean isHid;
    /**
     * The Java name differs from the JSON key: isSelected is filled from the server's isDefault
     * value.
     */
    @JSONField(name = "isDefault")
    private boolean isSelected;

    @JSONField(name = "devices_array")
    private List<ScooterDeviceSubDevice> subDeviceList;

    /**
     * 用来控制具体的某个功能
     */
    private List<ScooterDeviceFeatures> features;

    @Nullable
    public List<ScooterDeviceSubDevice> getSubDeviceList() {
        return subDeviceList;
    }

    public void setSubDeviceList(List<ScooterDeviceSubDevice> subDeviceList) {
        this.subDeviceList = subDeviceList;
    }

    /**
     * Returns the field itself, not a copy, so any change a caller makes to the list changes what
     * every feature check in this class sees.
     */
    public List<ScooterDeviceFeatures> getFeatures() {
        return features;
    }

    public void setFeatures(List<ScooterDeviceFeatures> features) {
        this.features = features;
    }

    /**
     * 判读是否支持功能功能
     * 若key匹配，上报了，返回上报的状态
     * 若key未匹配，或未上报，返回false
     *
     * @param featureKey 对应后台的key 默认为 false
     */
    private boolean isSupportFeature(String featureKey) {
        // A linear scan in which the first entry whose featureName equals the key decides the
        // answer, and later entries with the same name are ignored. For example, entries
        // [ota:false, ota:true] give false for "ota". The key is the receiver of equals, so
        // entries with a null featureName simply never match.
        if (null != features && features.size() > 0) {
            for (ScooterDeviceFeatures feature : features) {
                if (featureKey.equals(feature.featureName)) {
                    return feature.isSupport;
                }
            }
        }
        // Reached for a null list, an empty list, or a key with no entry, so a feature the server
        // never reports counts as unsupported.
        return false;
    }

    @Nullable
    private ScooterDeviceFeatures getFeatureByName(String featureKey) {
        // Uses the same first-match rule as isSupportFeature, but returns the whole entry, so
        // callers can also read switch_status or the status. Returns null when the list is null or
        // empty or the name is absent.
        if (null != features && features.size() > 0) {
            for (ScooterDeviceFeatures feature : features) {
                if (featureKey.equals(feature.featureName)) {
                    return feature;
                }
            }
        }

        return null;
    }

    /**
     * 任一key对应的功能支持时返回true
     * 否则返回false
     *
     * @param key
     * @param key2
     */
    private boolean isSupportFeature(String key, String key2) {
        // Returns true as soon as an entry for either key is supported. keyObj and key2Obj only
        // record that an unsupported entry has been seen for each key, which lets the loop stop
        // early. For example, with [x:false, y:false, z:true] and the keys x and y, the scan stops
        // at y and returns false.
        ScooterDeviceFeatures keyObj = null;
        ScooterDeviceFeatures key2Obj = null;
        if (null != features && features.size() > 0) {
            for (ScooterDeviceFeatures feature : features) {
                if (key.equals(feature.featureName)) {
                    if (feature.isSupport) {
                        return true;
                    } else {
                        keyObj = feature;
                    }
                } else if (key2.equals(feature.featureName)) {
                    if (feature.isSupport) {
                        return true;
                    } else {
                        key2Obj = feature;
                    }
                }
                // Once both keys have an unsupported entry, the loop ends, so later entries for
                // either key are not examined.
                if (null != keyObj && null != key2Obj) {
                    break;
                }
            }
        }

        return false;
    }

    /*********** 功能相关的代码 begin *******************/

    /**
     * 是否支持蓝牙钥匙固件升级
     */
    @JSONField(serialize = false)
    public boolean isSupportBleKeyOta() {
        // MQi2s 才有升级固件的功能
        return DeviceType.isNative(productType) && DeviceType.isMQi2s(skuName) && isSupportFeature("bt_key_ota");
    }

    /**
     * 是否是热点更新
     */
    @JSONField(serialize = false)
    public boolean isSupWiFiOta() {
        // Domestic builds only; an overseas build returns false even when sup_wifi_ota is
        // reported.
        return AppEnvironment.IS_DOMESTIC && isSupportFeature("sup_wifi_ota");
    }

    /**
     * 恢复出厂设置
     */
    @JSONField(serialize = false)
    public boolean isSupportResetFactorySetting() {
        return isSupportFeature("reset_factory_setting");
    }

    /**
     * 是否不显示预估里程
     */
    @JSONField(serialize = false)
    public boolean isNotShowEstimatedMileage() {
        // Simply the inverse of the battery_show check, so a missing battery_show entry hides the
        // estimated mileage.
        return !isSupportShowBattery();
    }

    /**
     * 是否支持显示剩余电量，剩余里程
     */
    @JSONField(serialize = false)
    public boolean isSupportShowBattery() {
        return isSupportFeature("battery_show");
    }

    /**
     * 是否支持精确电量显示（battery_show 状态为 2）
     */
    @JSONField(serialize = false)
    public boolean isSupportAccurateBattery() {
        ScooterDeviceFeatures feature = getFeatureByName("battery_show");
        // Needs battery_show to be present and supported and its switch_status to be exactly "2".
        // A supported entry with any other status, or with a null status, gives false.
        return feature != null && feature.isSupport && "2".equals(feature.switch_status);
    }

    /**
     * 是否支持电池仓锁状态
     */
    @JSONField(serialize = false)
    public boolean isSupportBatteryCompartmentState() {
        return isSupportFeature("battery_cang_lock");
    }

    /**
     * 座桶锁开关--蓝牙端
     */
    @JSONField(serialize = false)
    public boolean isSupportCushionLockSwitchByBt() {
        return isSupportFeature("bt_cushion_lock_switch");
    }

    /**
     * bt同步mqtt座桶锁按钮状态
     */
    @JSONField(serialize = false)
    public boolean isSupportCushionLockStatus() {
        return DeviceType.isNativeOrGovaFamily(productType) && isSupportFeature("sync_cushion_lock_switch");
    }

    /**
     * 是否是新国标
     */
    @JSONField(serialize = false)
    public boolean isNewStandard() {
        // gbStandard defaults to -1, so until the server sends 2 this stays false, and it is
        // always false on non-domestic builds.
        return AppEnvironment.IS_DOMESTIC && gbStandard == 2;
    }

    /**
     * 自动OTA升级功能
     */
    @JSONField(serialize = false)
    public ScooterDeviceFeatures getAutoOtaUpdate() {
        // Returns the whole ota entry rather than a boolean, so callers can read its state. It is
        // null for Gova or NativeLite products and when no ota entry exists, so callers must
        // handle null.
        if (DeviceType.isGovaOrNativeLite(productType)) return null;
        return getFeatureByName("ota");
    }

    /**
     * 智能安防设置
     */
    @JSONField(serialize = false)
    public boolean isSupportFortificationSwitch() {
        return isSupportFeature("fortification_switch");
    }

    /**
     * 安防提示音开关
     */
    @JSONField(serialize = false)
    public boolean isSupportAlarmSoundSwitch() {
        // True if either channel reports the switch. The IoT side is already forced off for Gova
        // and NativeLite products, so for them only the Bluetooth entry counts.
        return isSupportAlarmSoundSwitchByBt() || isSupportAlarmSoundSwitchByIot();
    }

    /**
     * 安防提示音开关--蓝牙端
     */
    @JSONField(serialize = false)
    public boolean isSupportAlarmSoundSwitchByBt() {
        return isSupportFeature("bt_alarm_sound_switch");
    }

    /**
     * 安防提示音开关--iot
     */
    @JSONField(serialize = false)
    public boolean isSupportAlarmSoundSwitchByIot() {
        if (DeviceType.isGovaOrNativeLite(productType)) {
            return false;
        }
        return isSupportFeature("alarm_sound_switch");
    }

    /**
     * 是否显示ACC开关
     */
    @JSONField(serialize = false)
    public boolean isShowAccSwitch() {
        // Checks run in a fixed order and the first match wins. BLE kick scooters and e-bikes
        // never show ACC, a master of a BLE kick scooter V2 always does without any feature check,
        // and a non-master on Gova or NativeLite never does. Only after those cases do the feature
        // entries decide.
        if (DeviceType.isBleKickScooterOrEBike(productType)) return false;
        // This case returns true without consulting acc_show or the switch entries.
        if (isMaster && DeviceType.isBleKickScooterV2(productType)) {
            return true;
        }

        //国行仅显示主账户acc
        if (!isMaster && DeviceType.isGovaOrNativeLite(productType)) {
            // This rule applies only to non-master accounts, so a master on these products falls
            // through to the feature checks.
            return false;
        }

        //蓝牙端和iot任一端有则显示
        return isSupportFeature("acc_show") || isSupportAccSwitch();
    }

    @JSONField(serialize = false)
    public boolean isSupportAccSwitch() {
        // Each of the two channels is read separately, and the IoT one is forced off for Gova and
        // NativeLite, as in the alarm-sound check.
        return isSupportAccSwitchByBt() || isSupportAccSwitchByIot();
    }

    /**
     * ACC开关--蓝牙端
     */
    @JSONField(serialize = false)
    public boolean isSupportAccSwitchByBt() {
        return isSupportFeature("bt_acc_switch");
    }

    /**
     * ACC开关--iot
     */
    @JSONField(serialize = false)
    public boolean isSupportAccSwitchByIot() {
        if (DeviceType.isGovaOrNativeLite(productType)) {
            return false;
        }
        return isSupportFeature("acc_switch");
    }

    /**
     * 是否显示座桶锁开关
     */
    @JSONField(serialize = false)
    public boolean isShowCushionLock() {
        // Kick scooters never show the cushion lock. After that, a non-master on Gova or
        // NativeLite is refused, and the Bluetooth or IoT feature entry decides for everyone else.
        if (DeviceType.isKickScooter(productType)) {
            return false;
        }

        if (!isMaster && DeviceType.isGovaOrNativeLite(productType)) {
            return false;
        }

        //蓝牙端和iot任一端有则显示
        return isSupportCushionLockSwitchByBt() || isSupportCushionLockSwitchByIot();
    }

    /**
     * 消息推送设置
     */
    @JSONField(serialize = false)
    public boolean isSupportPushSetting() {
        return isSupportFeature("push_setting");
    }

    /**
     * 安全设置：消息推送或震动设置任一支持
     */
    @JSONField(serialize = false)
    public boolean isSupportSettingSafety() {
        return isSupportPushSetting() || isSupportShakingSetting();
    }

    /**
     * 功能布防开关
     * <p>
     * 蓝牙端 包含智能安防设置
     */
    @JSONField(serialize = false)
    public boolean isShowFortification() {
        // E-bikes never show fortification, and a master of a BLE kick scooter V2 always does. A
        // non-master on Gova or NativeLite is refused, and otherwise either the fortification
        // switch or the alarm-sound switch is enough.
        if (DeviceType.isEBike(productType)) {
            return false;
        }

        // Returns true without looking at any feature entry.
        if (isMaster && DeviceType.isBleKickScooterV2(productType)) {
            return true;
        }

        if (!isMaster && DeviceType.isGovaOrNativeLite(productType)) {
            return false;
        }

        //iot端判断功能布防开关, 蓝牙断判断智能安防
        return isSupportFortificationSwitch() || isSupportAlarmSoundSwitch();
    }

    /**
     * 是否支持设置界面的轻设置
     */
    @JSONField(serialize = false)
    public boolean isSupLightSet() {
        return isSupportFeature("sup_light_set");
    }

    /**
     * 是否支持 OS 仪表
     */
    @JSONField(serialize = false)
    public boolean isSupNiuOsDashboard() {
        return isSupportFeature("NIU_OS_dashboard");
    }

    /**
     * 是否支持AI
     */
    @JSONField(serialize = false)
    public boolean isSupAi() {
        return AppEnvironment.IS_DOMESTIC && isSupportFeature("sup_ai");
    }

    /**
     * 是否支持p2p导航
     */
    @JSONField(serialize = false)
    public boolean isSupP2PNavi() {
        return AppEnvironment.IS_DOMESTIC && isSupportFeature("p2p_navigation");
    }

    /**
     * 是否支持网络连接配置
     */
    @JSONField(serialize = false)
    public boolean isSupConfNetwork() {
        return AppEnvironment.IS_DOMESTIC && isSupportFeature("sup_conf_network");
    }

    /**
     * 是否支持入岛通知
     */
    @JSONField(serialize = false)
    public boolean isSupIslandNotification() {
        return AppEnvironment.IS_DOMESTIC && isSupportFeature("sup_db_island_notification");
    }

    /**
     * 是否显示哨兵模式
     */
    @JSONField(serialize = false)
    public boolean isSupSentryMode() {
        return AppEnvironment.IS_DOMESTIC && isSupportFeature("sup_sentry_mode");
    }

    /**
     * 是否支持宠物
     */
    @JSONField(serialize = false)
    public boolean isSupPet() {
        return AppEnvironment.IS_DOMESTIC && isSupportFeature("sup_pet");
    }


    /**
     * 是否支持图片投屏导航
     * 若支持Wifi或者蓝牙图片导航，均支持
     */
    @JSONField(serialize = false)
    public boolean isSupPicScreen() {
        // Because isSupportBleImgNavi returns false whenever Wi-Fi navigation is supported, at
        // most one of the two terms is true, but either one makes this true.
        return isSupportWifiNavi() || isSupportBleImgNavi();
    }

    /**
     * Adds Bluetooth voice navigation to the image paths, so a car with only bluetooth_navigation
     * counts here but not in isSupPicScreen. This getter has no serialize = false, so fastjson may
     * include it in output.
     */
    public boolean isSupportNaviScreen() {
        return isSupportWifiNavi() || isSupportBleImgNavi() || isSupportBleNavi();
    }

    public boolean isSupportNaviScreenImg() {
        return isSupportWifiNavi() || isSupportBleImgNavi();
    }

    /**
     * 是否支持常规动力车导航
     */
    @JSONField(serialize = false)
    public boolean isSupportEleNavi() {
        // licenseType is used only when both it and naviLicenseId are non-empty. For example,
        // licenseType "3" with a licence id passes when isSupPicScreen is true, while licenseType
        // "2" gives false even if carType is "1".
        if (!TextUtils.isEmpty(licenseType) && !TextUtils.isEmpty(naviLicenseId)) {
            return ("1".equals(licenseType) || "3".equals(licenseType)) && isSupPicScreen();//如果有licensetype,以licensetype为准
        } else {
            // With no full licence pair, carType decides, and it defaults to "1". So a record
            // without car_type passes here as long as picture navigation is supported.
            return "1".equals(carType) && isSupPicScreen();
        }
    }

    /**
     * 是否支持电动车导航
     */
    @JSONField(serialize = false)
    public boolean isSupEleMotoNavi() {
        // True when picture navigation is supported or when any licence id is present, whatever
        // licenseType or carType say.
        return isSupPicScreen() || !TextUtils.isEmpty(naviLicenseId);
    }

    /**
     * 是否支持电瓶车的导航
     */
    @JSONField(serialize = false)
    public boolean isSupportMotoNavi() {
        // Mirrors isSupportEleNavi with "2" in place of "1". For example, licenseType "3" with a
        // licence id satisfies both checks, while carType "2" is used only when the licence pair
        // is incomplete.
        if (!TextUtils.isEmpty(licenseType) && !TextUtils.isEmpty(naviLicenseId)) {
            return ("2".equals(licenseType) || "3".equals(licenseType)) && isSupPicScreen();//如果有licensetype,以licensetype为准
        } else {
            return "2".equals(carType) && isSupPicScreen();
        }
    }

    @JSONField(serialize = false)
    public boolean isSupCarSetting() {
        return isSupportFeature("sup_vehicle_settings");
    }

    /**
     * 是否不支持安防提示音
     */
    @JSONField(serialize = false)
    public boolean isNotSupportAlarmSound() {
        // True when any one of the three holds: an e-bike, a product for which isSmartWatchAllowed
        // is true, or a car where neither the Bluetooth nor the IoT alarm-sound switch is
        // supported.
        return DeviceType.isEBike(productType) || DeviceType.isSmartWatchAllowed(productType) || !isSupportAlarmSoundSwitch();
    }

    /**
     * 是否支持密码解锁
     */
    @JSONField(serialize = false)
    public boolean isSupportPwdKey() {
        return isSupportFeature("password_unlock");
    }

    @JSONField(serialize = false)
    public boolean isSupportNfcKey() {
        return isSupportFeature("nfc_unlock");
    }

    /**
     * 支持语言包和声音切换
     */
    @JSONField(serialize = false)
    public boolean isSupportSetSoundTheme() {
        return isSupportFeature("sound_theme");
    }

    /**
     * 切换时区
     * 国行版，则不显示
     */
    @JSONField(serialize = false)
    public boolean isSupportTimezoneSwitch() {
        // All four conditions must hold. A domestic build or a non-master account is refused
        // before the product type and the time_zone_switch entry are looked at.
        return !AppEnvironment.IS_DOMESTIC && isMaster
                && DeviceType.isPowered(productType) && isSupportFeature("time_zone_switch");
    }

    /**
     * 底盘震动阈值设置
     */
    @JSONField(serialize = false)
    public boolean isSupportShakingSetting() {
        return isSupportFeature("shaking_value_set");
    }

    /**
     * 底盘震动开关
     */
    @JSONField(serialize = false)
    public boolean isSupportShakingCloseable() {
        return isSupportFeature("shaking_closable");
    }

    /**
     * 是否支持定时关机
     */
    @JSONField(serialize = false)
    public boolean isSupportSetShutdownTime() {
        return isSupportFeature("set_shutdown_time");
    }

    /**
     * 是否支持’速度单位‘设置功能
     *
     * @return true: 支持
     */
    @JSONField(serialize = false)
    public boolean isSupportSpeedUnitSet() {
        // Domestic builds always allow the speed unit setting; other builds need the
        // dashboard_speed_units entry.
        if (AppEnvironment.IS_DOMESTIC) {
            return true;
        }
        return isSupportFeature("dashboard_speed_units");
    }

    /**
     * 是否支持’车机对齐‘设置功能
     */
    @JSONField(serialize = false)
    public boolean isSupportSetMachineAlign() {
        return isSupportFeature("car_machine_align");
    }

    @JSONField(serialize = false)
    public boolean isSupportCarLinkSetting() {
        //非主账户需要有远程启动权限
        if (!isMaster) {
            // Only a non-master account reaches this check; a null permission counts as no
            // remote-start right.
            if (null == permission || !permission.isRemoteStart()) {
                return false;
            }
        }

        // A master, or a non-master with remote start, is then judged only by product family. No
        // feature entry is consulted.
        return DeviceType.isNativeOrGovaFamily(productType) || DeviceType.isKickScooterAny(productType);
    }

    /**
     * 座桶锁开关--iot
     */
    @JSONField(serialize = false)
    public boolean isSupportCushionLockSwitchByIot() {
        if (DeviceType.isGovaOrNativeLite(productType)) {
            return false;
        }

        return isSupportFeature("cushion_lock_switch");
    }

    @JSONField(serialize = false)
    public boolean isSupportCallCar() {
        if (!DeviceType.isNativeOrGovaFamily(productType)) {
            return false;
        }

        return isSupportFeature("call_car");
    }

    @JSONField(serialize = false)
    public boolean isSupportRestartEcu() {
        return DeviceType.isPowered(productType) && isSupportFeature("restart_ecu");
    }

    @JSONField(serialize = false)
    public boolean isSupportFota() {
        // True for any product that is not Native, or for any hid account, or when fota is
        // reported. A Native product with neither of the last two gives false.
        return !DeviceType.isNative(productType) || isHid || isSupportFeature("fota");
    }

    @JSONField(serialize = false)
    public boolean isSupportLock() {
        // No feature entry is used; master ownership and the lock-control product type decide
        // alone.
        return isMaster && DeviceType.isLockControlType(productType);
    }

    @JSONField(serialize = false)
    public boolean isSupportBetaItem() {
        return isSupportFeature("beta_item");
    }

    /**
     * 蓝湖端仪表连接功能
     */
    @JSONField(serialize = false)
    public boolean isSupportDashboardBle() {
        // Kick scooters are excluded first, then Bluetooth access is required, and only then does
        // the dashboard_ble entry count.
        if (DeviceType.isKickScooter(productType)) return false;
        if (!isCanUseBle()) return false;
        return isSupportFeature("dashboard_ble");
    }

    /**
     * 是否支持发送位置功能
     */
    @JSONField(serialize = false)
    public boolean isSupportSendLocation() {
        return isSupportFeature("ble_send_location");
    }


    /**
     * 是否支持轮胎气压计
     */
    @JSONField(serialize = false)
    public boolean isSupportBtTireGauge() {
        return isSupportFeature("bt_tire_gauge");
    }

    /**
     * 是否仪表皮肤设置
     */
    @JSONField(serialize = false)
    public boolean isSupportDbSkinSetting() {
        return isSupportFeature("customize_dashboard");
    }

    @JSONField(serialize = false)
    public boolean isGpsOff() {
        ScooterDeviceFeatures feature = getGpsSwitchFeatures();
        // getGpsSwitchFeatures is already null for domestic builds, non-master accounts and
        // non-Native products. So this is true only for an overseas master of a Native product
        // whose gpsSwitch entry is supported and reports its status as off.
        return feature != null && feature.isSupport && feature.isStatusOff();
    }

    /**
     * A public field that starts true, is left out of serialization, and is rewritten on each
     * syncStatus call.
     */
    @JSONField(serialize = false)
    public boolean batteryConnect = true;

    public boolean isHasChargeNaviAuth() {
        return hasChargeNaviAuth;
    }

    public void setHasChargeNaviAuth(boolean hasChargeNaviAuth) {
        this.hasChargeNaviAuth = hasChargeNaviAuth;
    }

    @JSONField(serialize = false)
    @Nullable
    public boolean isSupportWifiNavi() {
        //外销隐藏敷设导航
        if (AppEnvironment.IS_OVERSEAS) {
            // IS_OVERSEAS is checked on its own, separately from IS_DOMESTIC, and returns before
            // any product or feature check.
            return false;
        }
        // Any kick-scooter variant is excluded, which is a wider check than the isKickScooter test
        // used by the image-navigation method.
        if (DeviceType.isKickScooterAny(productType)) {
            return false;
        }

        // Without Bluetooth access, wifi_navigation is never consulted.
        if (!isCanUseBle()) return false;
        return isSupportFeature("wifi_navigation");
    }

    /**
     * 是否支持蓝牙推送图片导航
     */
    @JSONField(serialize = false)
    @Nullable
    public boolean isSupportBleImgNavi() {
        //优先走Wifi导航，支持Wifi导航时不走蓝牙图片导航
        if (isSupportWifiNavi()) return false;
        // Wi-Fi navigation has already been ruled out at this point, so image navigation goes over
        // Bluetooth only when the Wi-Fi path is unavailable.
        if (DeviceType.isKickScooter(productType)) return false;

        if (!isCanUseBle()) return false;
        return isSupportFeature("bluetooth_pic_navigation");
    }


    /**
     * 蓝牙语音导航
     */
    @JSONField(serialize = false)
    @Nullable
    public boolean isSupportBleNavi() {
        if (DeviceType.isKickScooterAny(productType)) {
            return false;
        }
        // For e-bikes the answer is simply isMaster. This return comes before both the
        // Bluetooth-access check and the bluetooth_navigation entry.
        if (DeviceType.isEBike(productType)) {
            return isMaster;
        }

        if (!isCanUseBle()) return false;
        return isSupportFeature("bluetooth_navigation");
    }


    //压电钥匙 是否支持蓝牙（压电钥匙）
    @JSONField(serialize = false)
    public boolean isSupportBleKey() {
        if (!isCanUseBle()) return false;
        // These products are refused even when Bluetooth access was granted above.
        if (DeviceType.isBleKickScooterOrEBike(productType)) {
            return false;
        }
        // NativeLite products depend only on master ownership, without any feature entry.
        if (DeviceType.isNativeLite(productType)) {
            return isMaster;
        }
        ScooterDeviceFeatures smartKeyFeature = getSmartKeyFeature();
        // An unsupported smart_key entry does not end the check; the dashboard_ble fallback still
        // runs after it.
        if (null != smartKeyFeature && smartKeyFeature.isSupport) {
            return true;
        }

        //后台没有返回蓝牙Key时，支持 dashboard_ble 则默认支持压电钥匙
        return isSupportDashboardBle();
    }

    /**
     * 轨迹最后更新时间
     */
    @JSONField(name = "track_last_update")
    private long trackLastUpdate;

    public long getTrackLastUpdate() {
        return trackLastUpdate;
    }

    public void setTrackLastUpdate(long trackLastUpdate) {
        this.trackLastUpdate = trackLastUpdate;
    }

    @JSONField(serialize = false)
    public boolean isCanUseBle() {
        // The gate for Bluetooth features, checked in this order: NCT-family products and products
        // for which isSmartWatchAllowed is true are refused, and kick scooters are allowed only
        // for a master. Any other master is allowed. A non-master gets access only when hid and
        // granted remote start. For example, a hid account with a null permission gets false.
        if (DeviceType.isNctFamily(productType) || DeviceType.isSmartWatchAllowed(productType)) {
            return false;
        }
        // For kick scooters the hid and permission route is never reached, so only a master gets
        // access.
        if (DeviceType.isKickScooter(productType)) {
            return isMaster();
        }
        if (isMaster) {
            return true;
        }
        // Both conditions are needed. A non-hid account with remote start, or a hid account
        // without it, falls through to false.
        if (isHid && null != permission && permission.isRemoteStart()) {
            return true;
        }
        return false;
    }

    /*********** 功能相关的代码 end   *******************/


    private String eid = "";

    public String getEid() {
        return eid;
    }

    public void setEid(String mEid) {
        this.eid = mEid;
    }

    /**
     * 压电钥匙功能
     */
    @JSONField(serialize = false)
    @Nullable
    public ScooterDeviceFeatures getSmartKeyFeature() {
        // Applies the same gates as isSupportBleKey, so a caller gets null rather than a smart_key
        // entry for a car without Bluetooth access.
        if (!isCanUseBle()) return null;
        if (DeviceType.isBleKickScooterOrEBike(productType)) return null;

        return getFeatureByName("smart_key");
    }

    @JSONField(serialize = false)
    @Nullable
    public ScooterDeviceFeatures getMeetFeature() {
        // Null on overseas builds and for Gova or NativeLite products, and otherwise null when no
        // meet_permission entry exists.
        if (AppEnvironment.IS_OVERSEAS || DeviceType.isGovaOrNativeLite(productType)) {
            return null;
        }
        return getFeatureByName("meet_permission");
    }

    /**
     * GPS开关功能
     *
     * @return feature
     */
    @JSONField(serialize = false)
    @Nullable
    public ScooterDeviceFeatures getGpsSwitchFeatures() {
        // Returns null for a domestic build or a non-master account before the product type is
        // looked at; among the remaining cars, only Native products can return an entry.
        if (AppEnvironment.IS_DOMESTIC || !isMaster) {
            return null;
        }
        if (DeviceType.isNative(productType)) {
            return getFeatureByName("gpsSwitch");
        } else {
            return null;
        }
    }


    public String getNctNickName() {
        return nctNickName;
    }

    public void setNctNickName(String nctNickName) {
        this.nctNickName = nctNickName;
    }

    /**
     * The NCT fields are plain values taken from their own JSON keys. The isNctFamily test in
     * isCanUseBle reads productType, not these fields.
     */
    @JSONField(name = "nct_name")
    private String nctNickName;

    @JSONField(name = "nct_product_type")
    private String nctProductType;

    @JSONField(name = "nct_sku_name")
    private String nctSkuName;

    /**
     * Typed as Object and excluded from serialization, so whatever callers attach here lives only
     * in memory.
     */
    @JSONField(serialize = false)
    private Object bindedTirePressureBean = null;

    public String getNctProductType() {
        return nctProductType;
    }

    public void setNctProductType(String nctProductType) {
        this.nctProductType = nctProductType;
    }

    public String getNctSkuName() {
        return nctSkuName;
    }

    public void setNctSkuName(String nctSkuName) {
        this.nctSkuName = nctSkuName;
    }


    /**
     * Identity is the sn alone. Two beans with the same sn are equal in sets and maps whatever
     * their other fields hold. The sn is read through getSn here, so a null sn is treated as "".
     */
    @Override
    public boolean equals(Object obj) {
        // Uses instanceof, so a null argument gives false and a subclass instance with the same sn
        // counts as equal.
        if (!(obj instanceof CarManageBean)) {
            return false;
        }
        return getSn().equals(((CarManageBean) obj).getSn());
    }

    @Override
    public int hashCode() {
        // Uses getSn, just as equals does, so equal beans share a hash. Changing the sn of a bean
        // already held in a HashSet or HashMap leaves it under its old hash.
        return getSn().hashCode();
    }

    //@sn_id
    @JSONField(name = "sn_id")
    private String sn = "";

    //@scooter_name
    @JSONField(name = "scooter_name")
    private String name = "";

    /**
     * 产品的类型
     */
    @JSONField(name = "product_type")
    private String productType = "";

    //@carframe_id
    @JSONField(name = "carframe_id")
    private String frameNo = "";
    //@sku_name
    @JSONField(name = "sku_name")
    private String skuName = "";
    //@index_scooter_img
    @JSONField(name = "index_scooter_img")
    private String indexScooterImg = "";
    /**
     * 暗黑主题主页车图
     */
    @JSONField(name = "index_scooter_img_dark")
    private String indexScooterImgDark = "";
    //@mileage
    @JSONField(name = "mileage")
    private String mileage = "";
    //@battery
    @JSONField(name = "battery")
    private String batteryChargeValue = "";
    //@list_scooter_img
    @JSONField(name = "list_scooter_img")
    private String garageDeviceImg = "";
    /**
     * 暗黑主题车管车图
     */
    @JSONField(name = "list_scooter_img_dark")
    private String garageDeviceImgDark = "";

    //@list_scooter_img_copy
    @JSONField(name = "list_scooter_img_copy")
    private String[] garageDeviceImgArr = null;
    //@index_scooter_img_copy
    @JSONField(name = "index_scooter_img_copy")
    private String[] indexScooterImgArr = null;
    private String soft_version = "";
    private String device_version = "";
    @JSONField(name = "BMS_firmware_ver")
    private String BMS_firmware_ver = "";
    //车的基本信息,非实时数据
    private String scooterType = "";
    private String scooterVersion = "";
    private String scooterColor = "";
    private String engineNo = "";
    /**
     * 是否显示ECU电量
     */
    @JSONField(name = "is_show_ecu_battery")
    private boolean isShowEcuBattery = true;
    /**
     * Holds only the server's is_lite value. The NativeLite checks in this class look at
     * productType, not at this flag.
     */
    @JSONField(name = "is_lite")
    private boolean isLite = false;
    /**
     * 是不是韩国版
     */
    @JSONField(name = "is_korea_scooter")
    private boolean isKoreaScooter;

    public boolean isKoreaScooter() {
        return isKoreaScooter;
    }

    public void setKoreaScooter(boolean koreaScooter) {
        isKoreaScooter = koreaScooter;
    }

    /**
     * 单个设备单独UI显示
     */
    @JSONField(name = "battery_dynamic")
    private String batteryNewUi = "";
    /**
     * 电池类型
     */
    @JSONField(name = "battery_info")
    private String batteryInfo = "";

    /**
     * 车型代码
     */
    @JSONField(name = "car_type_code")
    private String carTypeCode = "";

    /**
     * Oppo语音交互中的车辆型号定义
     */
    @JSONField(name = "oppo_car_type_code")
    private String oppoCarTypeCode = "";

    /**
     * NFC驾驶模式支持
     */
    @JSONField(name = "vivo_key_mode")
    private int vivoNfcSupportMode = 0;

    /**
     * 电池剩余电量的计算规则
     */
    @JSONField(name = "battery_range")
    private String batteryRangeRule = "";

    //bus_protocol_type=1代表can ,其他是UART
    @JSONField(name = "bus_protocol_type")
    private int busProtocolType = 0;

    /**
     * NFC 支持使用的ID
     */
    @JSONField(name = "dogtag_id")
    private String dogtagId = "";

    /**
     * 用来获取链接的地址
     */
    @JSONField(name = "dogtag_url")
    private String dogtagUrl = "";

    /**
     * NCT,[后台提供]的一些数据
     */
    @JSONField(name = "g_sensor_status")
    private String nctSensorStatus = "";

    @JSONField(name = "battery_number")
    private String batteryNumber = "";

    @JSONField(name = "battery_cycle")
    private int batteryCycle = 0;

    //车辆类型，2:电动摩托
    @JSONField(name = "car_type")
    private String carType = "1";
    //是否支持充电巡航
    private boolean hasChargeNaviAuth = false;


    /**
     * 获取licenseId
     *
     * @return licenseId
     */
    public String getNaviLicenseId() {
        return naviLicenseId;
    }

    /**
     * 设置licenseId
     *
     * @param naviLicenseId naviLicenseId
     */
    public void setNaviLicenseId(String naviLicenseId) {
        this.naviLicenseId = naviLicenseId;
    }

    /**
     * 导航授权码
     */
    @JSONField(name = "license")
    private String naviLicenseId = "";
    /**
     * 导航授权Sign码
     */
    @JSONField(name = "encode")
    private String naviDeviceId = "";

    /**
     * 版本的类型
     * <p>
     * 三款：
     * 电动车：    1
     * 电动摩托车： 2
     * 都支持：    3
     */
    @JSONField(name = "license_type")
    private String licenseType = "";

    /**
     * 车屏的分辨率
     */
    @JSONField(name = "screen_resolution")
    private String screenResolution = "";


    /**
     * 国标
     * 0：无国标
     * 1：老国标
     * 2：新国标
     */
    @JSONField(name = "gb_standard")
    private int gbStandard = -1;

    /**
     * 是否已经请求过多的信息
     */
    @JSONField(serialize = false)
    private boolean hasDetails = false;

    /**
     * 智能服务相关，截止日期，默认空
     */
    @JSONField(serialize = false)
    private String smartServiceDeadline = "";

    /**
     * 智能服务相关，剩余时间，默认0
     */
    @JSONField(serialize = false)
    private int smartServiceRemainingTime;

    /**
     * 是否需要刷新智能服务到期时间
     */
    @JSONField(serialize = false)
    private boolean needRefreshSmartService = true;

    /**
     * Not annotated, so it is bound by its Java name, bindNum.
     */
    private int bindNum;

    public int getBindNum() {
        return bindNum;
    }

    public void setBindNum(int bindNum) {
        this.bindNum = bindNum;
    }

    public String getPhoneHolderId() {
        return phoneHolderId;
    }

    public void setPhoneHolderId(String phoneHolderId) {
        this.phoneHolderId = phoneHolderId;
    }

    @JSONField(serialize = false)
    private String phoneHolderId;

    /**
     * 部分UI控件，直接提供了接口给修改数据
     * 仅仅 0 和 1
     */
    @JSONField(serialize = false)
    public void setBatteryNewUi(boolean check) {
        // Stores "1" or "0", which is the form isBatteryNewUi compares against ("1" means true).
        batteryNewUi = check ? "1" : "0";
    }

    public void setBatteryNewUi(String batteryNewUi) {
        this.batteryNewUi = batteryNewUi;
    }

    //@getter & setter

    @JSONField(serialize = false)
    public boolean showGuestAccept() {
        // Only for non-master accounts; a master never sees the guest-accept prompt, whatever the
        // server's first-access flag says.
        return guestFirstAccess && !isMaster;
    }

    /**
     * 车辆更换归属时间
     */
    @JSONField(name = "expire_time")
    private long guestExpireTime;
    /**
     * 车辆归属权过期之后是否为首次处理标志
     */
    @JSONField(name = "is_first_access")
    private boolean guestFirstAccess;
    public long getGuestExpireTime() {
        return guestExpireTime;
    }

    public void setGuestExpireTime(long guestExpireTime) {
        this.guestExpireTime = guestExpireTime;
    }
    public boolean isGuestFirstAccess() {
        return guestFirstAccess;
    }

    public void setGuestFirstAccess(boolean guestFirstAccess) {
        this.guestFirstAccess = guestFirstAccess;
    }

    public String getDogtagId() {
        return dogtagId;
    }

    public void setDogtagId(String dogtagId) {
        this.dogtagId = dogtagId;
    }

    public void setBatteryInfo(String batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public String getBatteryInfo() {
        return this.batteryInfo;
    }

    public String getDogtagUrl() {
        return dogtagUrl;
    }

    public void setDogtagUrl(String dogtagUrl) {
        this.dogtagUrl = dogtagUrl;
    }

    public String getBatteryNumber() {
        return batteryNumber;
    }

    public void setBatteryNumber(String batteryNumber) {
        this.batteryNumber = batteryNumber;
    }

    public int getBusProtocolType() {
        return busProtocolType;
    }

    public void setBusProtocolType(int busProtocolType) {
        this.busProtocolType = busProtocolType;
    }

    /**
     * 使用 CAN 通信方式
     */
    @JSONField(serialize = false)
    public boolean useCanProtocol() {
        // busProtocolType starts at 0, so this is false until the server sends 1.
        return busProtocolType == 1;
    }

    @NonNull
    public String getSn() {
        // The setter accepts null, so this getter turns both null and empty into "". equals and
        // hashCode rely on that to avoid a null receiver.
        if (TextUtils.isEmpty(sn)) {
            return "";
        }
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * 设备的显示名
     *
     * @return 若有设备名则返回设备名，否则返回设备型号，都没有返回设备sn
     */
    @JSONField(serialize = false)
    public String getDeviceVisibleName() {
        // The order of fallbacks is the name first, then a form of skuName, then the sn. A null or
        // empty name falls through.
        if (name != null && name.length() > 0) {
            return name;
        }

        // Returns the sn field directly, not getSn, so a null sn comes back as null here.
        if (TextUtils.isEmpty(skuName)) {
            return sn;
        }
        String[] skuArray = skuName.split(" ");
        if (skuArray.length < 3) {
            return skuName;
        }
        // Keeps the first and last words of a skuName with three or more words. For example,
        // "Alpha Beta Gamma Delta" becomes "Alpha Delta", while "Alpha Beta" is returned whole by
        // the check above.
        return skuArray[0] + " " + skuArray[skuArray.length - 1];
    }

    /**
     * 获取国行设备的显示名
     */
    @JSONField(serialize = false)
    public String getGovaVisibleName() {
        // Keeps the first two space-separated words. For example, "Alpha Beta Gamma" becomes
        // "Alpha Beta". Because it splits on a single space, "Alpha  Beta" gives "Alpha" and an
        // empty word, and the trim leaves "Alpha".
        if (TextUtils.isEmpty(skuName) == false) {
            String[] skuArray = skuName.split(" ");
            if (skuArray.length >= 2) {
                return (skuArray[0] + " " + skuArray[1]).trim();
            } else {
                return skuName.trim();
            }
        }

        // Builds the name from scooterType and scooterVersion only when a version exists. For
        // example, type "T" and version "V2" give "T V2", an empty type gives "V2" after the trim,
        // and an empty version gives "".
        String name = "";
        // 没有版本号时返回空
        if (!TextUtils.isEmpty(scooterVersion)) {
            if (!TextUtils.isEmpty(scooterType)) {
                name += scooterType;
            }
            name += (" " + scooterVersion);
        }
        return name.trim();
    }

    @NonNull
    public String getFrameNo() {
        if (TextUtils.isEmpty(frameNo)) {
            return "";
        }
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    @NonNull
    public String getProductType() {
        if (TextUtils.isEmpty(productType)) {
            return "";
        }
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JSONField(serialize = false)
    @Deprecated
    public String getType() {
        return skuName;
    }

    /**
     * 获取居中的车图
     */
    @JSONField(serialize = false)
    @NonNull
    public String getCarImage(boolean isDark) {
        // The dark image is used only when requested and non-empty. Otherwise the normal image is
        // returned even if it is empty, and only a null value becomes "".
        if (isDark && !TextUtils.isEmpty(indexScooterImgDark)) {
            //try to open darkMode
            return indexScooterImgDark;
        }
        // Guards only against null; an empty normal image is returned as "".
        if (null != indexScooterImg) {
            return indexScooterImg;
        }
        return "";
    }

    /**
     * 获取倾斜车图
     */
    @JSONField(serialize = false)
    @NonNull
    public String getCarImageOfFlank(boolean isDark) {
        // Follows the same fallback as getCarImage, using the angled garage images.
        if (isDark && !TextUtils.isEmpty(garageDeviceImgDark)) {
            //try to open darkMode
            return garageDeviceImgDark;
        }
        if (null != garageDeviceImg) {
            return garageDeviceImg;
        }
        return "";
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    @JSONField(serialize = false)
    public String getCompatibleEstMileage() {
        // Reads the same mileage field as getMileage. The compatible accessors are a second name
        // for that one field, so a syncStatus write is visible through both.
        return mileage;
    }

    @JSONField(serialize = false)
    public void setCompatibleEstMileage(String esMileage) {
        this.mileage = esMileage;
    }

    public String getBatteryChargeValue() {
        return batteryChargeValue;
    }

    public void setBatteryChargeValue(String batteryChargeValue) {
        this.batteryChargeValue = batteryChargeValue;
    }

    @JSONField(serialize = false)
    public String getCompatibleBatteryCharge() {
        // Shares batteryChargeValue with getBatteryChargeValue, so the value syncStatus writes is
        // what both getters return.
        return batteryChargeValue;
    }

    @JSONField(serialize = false)
    public void setCompatibleBatteryCharge(String bat) {
        this.batteryChargeValue = bat;
    }

    public String getSoft_version() {
        return soft_version;
    }

    public void setSoft_version(String soft_version) {
        this.soft_version = soft_version;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public String getIndexScooterImg() {
        return indexScooterImg;
    }

    public void setIndexScooterImg(String indexScooterImg) {
        this.indexScooterImg = indexScooterImg;
    }

    public String getGarageDeviceImg() {
        return garageDeviceImg;
    }

    public void setGarageDeviceImg(String garageDeviceImg) {
        this.garageDeviceImg = garageDeviceImg;
    }

    public String getBMS_firmware_ver() {
        return BMS_firmware_ver;
    }

    public void setBMS_firmware_ver(String BMS_firmware_ver) {
        this.BMS_firmware_ver = BMS_firmware_ver;
    }

    public String[] getGarageDeviceImgArr() {
        return garageDeviceImgArr;
    }

    public void setGarageDeviceImgArr(String[] garageDeviceImgArr) {
        this.garageDeviceImgArr = garageDeviceImgArr;
    }

    public String[] getIndexScooterImgArr() {
        return indexScooterImgArr;
    }

    public void setIndexScooterImgArr(String[] indexScooterImgArr) {
        this.indexScooterImgArr = indexScooterImgArr;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    //@update_time
    @JSONField(name = "last_update")
    private long lastUpdateTime;

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public boolean isHid() {
        return isHid;
    }

    public void setHid(boolean hid) {
        isHid = hid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @JSONField(serialize = false)
    public boolean nctSensorNotCalibrated() {
        return "0".equals(this.nctSensorStatus);
    }

    @JSONField(serialize = false)
    public boolean nctSensorCalibrated() {
        return "1".equals(this.nctSensorStatus);
    }


    @JSONField(serialize = false)
    public boolean hasDetails() {
        return hasDetails;
    }

    public boolean isHasDetails() {
        return hasDetails;
    }

    @JSONField(serialize = false)
    public void setHasDetails(boolean hasDetails) {
        this.hasDetails = hasDetails;
    }

    @JSONField(serialize = false)
    public boolean hasDetailsData() {
        // True when details were marked as loaded or when scooterType is non-empty. Basic info
        // alone can therefore count as detail data.
        return hasDetails || !TextUtils.isEmpty(scooterType);
    }

    public String getScooterType() {
        return scooterType;
    }

    public String getScooterVersion() {
        return scooterVersion;
    }

    public String getScooterColor() {
        return scooterColor;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setScooterType(String scooterType) {
        this.scooterType = scooterType;
    }

    public void setScooterVersion(String scooterVersion) {
        this.scooterVersion = scooterVersion;
    }

    public void setScooterColor(String scooterColor) {
        this.scooterColor = scooterColor;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public boolean isShowEcuBattery() {
        return isShowEcuBattery;
    }

    public void setShowEcuBattery(boolean canUseServer) {
        isShowEcuBattery = canUseServer;
    }

    public String getBatteryNewUi() {
        // Rewrites a null field to "" before returning, so this getter also changes the stored
        // value.
        if (batteryNewUi == null) {
            batteryNewUi = "";
        }
        return batteryNewUi;
    }

    @JSONField(serialize = false)
    public boolean isBatteryNewUi() {
        return "1".equals(batteryNewUi);
    }

    @JSONField(serialize = false)
    public boolean isElectricMoto() {
        return "2".equals(carType);
    }

    @JSONField(serialize = false)
    public boolean isSupportBle() {
        if (!isCanUseBle()) {
            return false;
        }
        // Kick scooters and NativeLite products depend only on master ownership once Bluetooth
        // access is granted.
        if (DeviceType.isKickScooter(productType) || DeviceType.isNativeLite(productType)) {
            return isMaster;
        }
        // For other products any one Bluetooth-backed feature is enough: the smart key, Bluetooth
        // navigation, Wi-Fi navigation or Bluetooth image navigation.
        return isSupportBleKey() || isSupportBleNavi() || isSupportWifiNavi() || isSupportBleImgNavi();
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public String getOppoCarTypeCode() {
        return oppoCarTypeCode;
    }

    public void setOppoCarTypeCode(String oppoCarTypeCode) {
        this.oppoCarTypeCode = oppoCarTypeCode;
    }

    public int getVivoNfcSupportMode() {
        return vivoNfcSupportMode;
    }

    public void setVivoNfcSupportMode(int vivoNfcSupportMode) {
        this.vivoNfcSupportMode = vivoNfcSupportMode;
    }

    public String getBatteryRangeRule() {
        // Returns "" for null without storing it, unlike getBatteryNewUi.
        if (null == batteryRangeRule) {
            return "";
        }
        return batteryRangeRule;
    }

    public void setBatteryRangeRule(String batteryRangeRule) {
        this.batteryRangeRule = batteryRangeRule;
    }


    public String getNctSensorStatus() {
        return nctSensorStatus;
    }

    public void setNctSensorStatus(String nctSensorStatus) {
        this.nctSensorStatus = nctSensorStatus;
    }

    public int getBatteryCycle() {
        return batteryCycle;
    }

    public void setBatteryCycle(int batteryCycle) {
        this.batteryCycle = batteryCycle;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getNaviDeviceId() {
        return naviDeviceId;
    }

    public void setNaviDeviceId(String naviDeviceId) {
        this.naviDeviceId = naviDeviceId;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public boolean isLite() {
        return isLite;
    }

    public void setLite(boolean lite) {
        isLite = lite;
    }

    public String getIndexScooterImgDark() {
        return indexScooterImgDark;
    }

    public void setIndexScooterImgDark(String indexScooterImgDark) {
        this.indexScooterImgDark = indexScooterImgDark;
    }

    public String getGarageDeviceImgDark() {
        return garageDeviceImgDark;
    }

    public void setGarageDeviceImgDark(String garageDeviceImgDark) {
        this.garageDeviceImgDark = garageDeviceImgDark;
    }

    public ScooterDeviceTheme getDarkTheme() {
        return darkTheme;
    }

    public void setDarkTheme(ScooterDeviceTheme darkTheme) {
        this.darkTheme = darkTheme;
    }

    public ScooterDeviceTheme getLightTheme() {
        return lightTheme;
    }

    public void setLightTheme(ScooterDeviceTheme lightTheme) {
        this.lightTheme = lightTheme;
    }

    public int getGbStandard() {
        return gbStandard;
    }

    public void setGbStandard(int gbStandard) {
        this.gbStandard = gbStandard;
    }

    public CarPermissionBean getPermission() {
        return permission;
    }

    public void setPermission(CarPermissionBean permission) {
        this.permission = permission;
    }

    @Nullable
    public PetHomeBean getPet() {
        return pet;
    }

    public void setPet(PetHomeBean pet) {
        this.pet = pet;
    }

    /**
     * 当前车辆权限
     */
    private CarPermissionBean permission;

    @JSONField(name = "pet")
    private PetHomeBean pet;

    /**
     * 暗黑主题
     */
    @JSONField(name = "dark_theme")
    private ScooterDeviceTheme darkTheme;
    /**
     * 浅色主题
     */
    @JSONField(name = "light_theme")
    private ScooterDeviceTheme lightTheme;

    public void setBindedTirePressureBean(Object obj) {
        bindedTirePressureBean = obj;
    }

    @Nullable
    public Object getBindedTirePressureBean() {
        return bindedTirePressureBean;
    }

    @Override
    public String toString() {
        // Builds JSON through JsonUtils2, so logging or concatenating an instance serializes the
        // whole bean.
        return JsonUtils2.toJsonString(this);
    }

    public boolean isNeedRefreshSmartService() {
        return needRefreshSmartService;
    }

    public void setNeedRefreshSmartService(boolean needRefreshSmartService) {
        this.needRefreshSmartService = needRefreshSmartService;
    }

    public String getSmartServiceDeadline() {
        return smartServiceDeadline;
    }

    public int getSmartServiceRemainingTime() {
        return smartServiceRemainingTime;
    }

    public void setSmartServiceDeadlineAndReamingTime(String smartServiceDeadline, int smartServiceRemainingTime) {
        setSmartServiceDeadlineAndReamingTime(smartServiceDeadline, smartServiceRemainingTime, true);
    }

    public void setSmartServiceDeadlineAndReamingTime(String smartServiceDeadline, int smartServiceRemainingTime, boolean whiteCache) {
        // Tracks whether either value differs. For example, keeping the same deadline while the
        // remaining time goes from 10 to 9 still counts as a change and triggers the cache write.
        boolean changed = false;
        if (!TextUtils.equals(this.smartServiceDeadline, smartServiceDeadline)) {
            this.smartServiceDeadline = smartServiceDeadline;
            changed = true;
        }
        if (this.smartServiceRemainingTime != smartServiceRemainingTime) {
            this.smartServiceRemainingTime = smartServiceRemainingTime;
            changed = true;
        }
        // Cleared on every call, even when neither value changed, so a refresh with the same data
        // still marks the service as fresh.
        needRefreshSmartService = false;

        //剩余时间存在变化，同步到缓存中
        if (changed && whiteCache) {
            // Writes to the cache only when something changed and the caller asked for it; the
            // two-argument overload always asks.
            CacheManager.INSTANCE.updateCarInfo(this, true);
        }
    }

    /** The over-speed warning sound chosen for the car (its name, as the sound page shows it). */
    @JSONField(name = "overspeed_ring_name")
    private String overspeedRingName = "";
    /** The dashboard skin chosen for the car (its name). */
    @JSONField(name = "dashboard_skin_name")
    private String dashboardSkinName = "";

    public String getOverspeedRingName() {
        return overspeedRingName;
    }

    public void setOverspeedRingName(String overspeedRingName) {
        // Null becomes "", so the getter never returns null after a setter call; fastjson binding
        // the field directly skips this normalization.
        this.overspeedRingName = overspeedRingName == null ? "" : overspeedRingName;
    }

    public String getDashboardSkinName() {
        return dashboardSkinName;
    }

    public void setDashboardSkinName(String dashboardSkinName) {
        this.dashboardSkinName = dashboardSkinName == null ? "" : dashboardSkinName;
    }
}
