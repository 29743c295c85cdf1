package com.vallaren.cloud.manager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import com.vallaren.cloud.bean.BindDeviceResult;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.CarSkuInfo;
import com.vallaren.cloud.bean.CarStatusDataBean;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.modules.bind.bean.SupportBindDeviceBean;
import com.vallaren.cloud.modules.carmanager.bean.CustomKeyBean;
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean;
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundRateBean;
import com.vallaren.cloud.modules.carmanager.bean.SetTimezoneBean;
import com.vallaren.cloud.modules.carmanager.bean.SosContactListBean;
import com.vallaren.cloud.modules.carmanager.bean.SoundListBean;
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean;
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlAppointmentBean;
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlBean;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.SpeedUnitUtils;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import app.url.ApiEndpoints;
import app.common.DeviceType;
import api.ApiResult;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Helpers for per-vehicle requests. Most methods build a parameter map keyed by the vehicle sn and
 * post it to the app API host. Each parser turns the response body into the callback's type. The
 * instance holds the list of cars that fetchCarStatus looks up by sn.
 */
public final class CarManager {

    private static final String SYNC = "sync";
    public static final String CALL_CAR = "call_car";
    public static final String syncGps = "sync_gps";
    public static final String ACC_ON = "acc_on";
    public static final String CUSHION_LOCK_ON = "cushion_lock_on";
    public static final String SMART_CHARGER_ON = "smart_charger_on";
    public static final String smartChargerOff = "smart_charger_off";
    public static final String ALARM_SOUND_ON = "alarm_sound_on";
    public static final String RESTART_ECU = "restart_ecu";
    public static final String RESET_FACTORY_SETTING = "reset_factory_setting";
    private final List<CarManageBean> carList = new LinkedList<>();

    public static void getCarSkuInfo(String sn, ResponseCallback<CarSkuInfo> callBack) {
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/get/car/sku_info"), objectHashMap, new FastJsonObjectParser<>(CarSkuInfo.class), callBack);
    }

    /**
     * 获取SOS紧急联系人信息列表
     */
    public static void getSosContactList(String sn, ResponseCallback<SosContactListBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/user/emergency_contact");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(SosContactListBean.class), callback);
    }

    /**
     * hub设备设置
     *
     * @param sn       车sn
     * @param deviceId hub设备deviceId
     * @param key      设置项key
     * @param value    设置项value
     */
    public static void syncHubDeviceSetting(@NonNull String sn, @NonNull String deviceId, @NonNull String key, @NonNull Object value, @Nullable ResponseCallback<String> callback) {
        Map<String, Object> setting = new HashMap<>();
        setting.put(key, value);
        syncHubDeviceConfig(sn, deviceId, setting, callback);
    }

    public static void setDrivingMode(HashMap<String, Object> hashMap, ResponseCallback<String> callback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/driving_mode");
        NiuHttpClient.getInstance().postJsonMap(url, hashMap, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * isActive goes to the server as the string "1" or "0", not as a JSON boolean. This is the
     * same request as bindDeviceByMethod, but without bind_method.
     */
    public static void bindDevice(String sn, boolean isActive, ResponseCallback<BindDeviceResult> callBack) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("sn", sn);
        parms.put("isActive", isActive ? "1" : "0");
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildApiUrl("v6/users_bind/bind_sn"), parms, new FastJsonObjectParser<>(BindDeviceResult.class), callBack);
    }

    /**
     * Only sn and product type affect the request. The battery count is passed along but
     * fetchCarStatus never reads it.
     */
    public static void refreshCarStatus(CarManageBean car, ResponseCallback<StatusUpdatedBean> callback) {
        fetchCarStatus(car.getSn(), car.getProductType(), car.getBattery_nums(), callback);
    }

    public static void getSoundOtaRate(String sn, int soundIndex, String soundId, int soundCfgIndex, int soundValue, ResponseCallback<PersonalitySoundRateBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("sound_index", soundIndex);
        params.put("sound_id", soundId);
        params.put("sound_cfg_index", soundCfgIndex);
        params.put("sound_value", soundValue);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/ota_rate");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(PersonalitySoundRateBean.class), callback);
    }

    /**
     * hub设备设置
     *
     * @param sn       车sn
     * @param deviceId hub设备deviceId
     * @param setting  设置项
     */
    public static void syncHubDeviceConfig(@NonNull String sn, @NonNull String deviceId, @NonNull Map<String, Object> setting, @Nullable ResponseCallback<String> callback) {
        // This writes into the caller's map. sn and device_id are added last, so they replace any
        // same-named setting keys, and the caller's map keeps them afterwards.
        setting.put("sn", sn);
        setting.put("device_id", deviceId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/sync_hub_device_config");
        NiuHttpClient.getInstance().postJsonMap(url, setting, SingletonStringParser.INSTANCE, callback);
    }

    public static void markAccessed(String sn, ResponseCallback<String> callback) {
        setDeviceSetting(sn, "is_accessed", true, callback);
    }

    /**
     * bind_method is 2 when byBle is true and 1 otherwise. It is sent on the same bind_sn endpoint
     * as bindDevice.
     */
    public static void bindDeviceByMethod(String sn, boolean isActive, boolean byBle, ResponseCallback<BindDeviceResult> callBack) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("sn", sn);
        parms.put("isActive", isActive ? "1" : "0");
        parms.put("bind_method", byBle ? 2 : 1); // 1：二维码绑定，2：蓝牙绑定
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildApiUrl("v6/users_bind/bind_sn"), parms, new FastJsonObjectParser<>(BindDeviceResult.class), callBack);
    }

    /**
     * Wraps the caller's callback to turn the status response into a StatusUpdatedBean. Along the
     * way it updates the mileage ratio, the low power flag, the cached car and the saved location.
     */
    public static void fetchCarStatus(String sn, String productType, int batteryNum, ResponseCallback<StatusUpdatedBean> callback) {
        ResponseCallback<CarStatusDataBean> carStatusResponse = new ResponseCallback<CarStatusDataBean>() {
            @Override
            public void onResult(@NonNull ApiResult<CarStatusDataBean> result) {
                ApiResult<StatusUpdatedBean> statusUpdatedBeanApiResult = new ApiResult<>();
                // The code is forced to 0 whether or not data came back. A response without data
                // still reaches the callback as a result with null data, not as an error.
                statusUpdatedBeanApiResult.setCode(0);
                CarStatusDataBean carStatusDataBean = result.getData();
                if (null != carStatusDataBean) {
                    StatusUpdatedBean statusUpdatedBean;
                    statusUpdatedBean = carStatusDataBean.toStatusUpdatedBean();
                    // The result holds a reference to this bean, so the prepare calls and
                    // fallbacks below still show up in what the callback receives.
                    statusUpdatedBeanApiResult.setData(statusUpdatedBean);
                    statusUpdatedBean.prepareData();
                    statusUpdatedBean.prepareMileage(productType);
                    // Kick scooters are always reported online, whatever the response says.
                    if (DeviceType.isKickScooter(productType)) {
                        statusUpdatedBean.setOnline(true);
                    }

                    int estimatedMileageRatio = carStatusDataBean.getEstimatedMileageRatio();
                    // TextUtils.equals is null-safe, so a null sn simply counts as not selected.
                    // estimatedMileageRatioChanged is assigned only for the selected car; for any
                    // other sn it keeps its default.
                    if (TextUtils.equals(sn, CacheManager.INSTANCE.getSelectedSn())) {
                        //为当前选中的车才设置，其他保存到数据分享中
                        statusUpdatedBean.estimatedMileageRatioChanged = CacheManager.INSTANCE.setEstimatedMileageRatio(estimatedMileageRatio, true);
                    } else {
                        AppDataShare.getInstance().setEstimatedMileageRatio(sn, estimatedMileageRatio);
                    }

                    // "1".equals is false for null or any other value, so a missing low power mode
                    // clears flag 128.
                    AppDataShare.getInstance().updateFlag128(sn, "1".equals(carStatusDataBean.getLowPowerMode()));

                    // The fallbacks below need a locally known car. For an sn not in the list, the
                    // bean goes out with only what the response carried.
                    CarManageBean carManageBean = CarManager.getInstance().getCarBySn(sn);
                    if (carManageBean != null) {
                        // This call runs before the timestamp fallbacks and the alarm sound flag
                        // below. At the moment of the call, the bean still carries the response's
                        // own timestamps.
                        carManageBean.syncStatus(statusUpdatedBean);

                        // For these product types, the info timestamp always comes from the cached
                        // car's last update time, even when the response had one.
                        if (DeviceType.isGovaOrNativeLite(carManageBean.getProductType())) {
                            statusUpdatedBean.setInfoTimestamp(carManageBean.getLastUpdateTime());
                        } else {
                            // Zero means the response carried no info timestamp. In that case the
                            // cached car's value is used instead.
                            if (0 == statusUpdatedBean.getInfoTimestamp()) {
                                //没有infoTimestamp时使用CarManageBean.infoTimestamp
                                statusUpdatedBean.setInfoTimestamp(carManageBean.getInfoTimestamp());
                            }
                        }

                        // As above: a GPS timestamp of 0 falls back to the cached car's value.
                        if (0 == statusUpdatedBean.getGpsTimestamp()) {
                            statusUpdatedBean.setGpsTimestamp(carManageBean.getGpsTimestamp());
                        }

                        statusUpdatedBean.isNotSupportAlarmSound = carManageBean.isNotSupportAlarmSound();

                        //这里进行本地位置保存
                        if (sn.equals(VehicleStore.getInstance().getSn()) && DeviceType.isNative(carManageBean.getProductType())) {
                            double lat = statusUpdatedBean.getPositionLat();
                            double lng = statusUpdatedBean.getPositionLng();
                            // Coordinates that fail this check are dropped, not saved.
                            if (SpeedUnitUtils.isChinaCoordinate(lat, lng)) {
                                LocationStore.getInstance().saveSocketLocation(lat, lng);
                            }
                        }
                    }
                }
                // A null callback is allowed. The side effects above still run, and only the
                // delivery is skipped.
                if (null != callback) {
                    callback.onResult(statusUpdatedBeanApiResult);
                }
            }

            @Override
            public void onError(@NonNull String message, int code) {
                if (null != callback) {
                    callback.onError(message, code);
                }
            }
        };
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/motor_data/index_info"), parms, new FastJsonObjectParser<>(CarStatusDataBean.class), carStatusResponse);
    }

    public static void getSoundThemes(String sn, ResponseCallback<SoundListBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/theme");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(SoundListBean.class), callback);
    }

    /**
     * hub设备远程操作设置
     *
     * @param sn       车sn
     * @param deviceId hub设备deviceId
     * @param key      设置项key
     * @param value    设置项value
     */
    public static void setRcuSetting(@NonNull String sn, @NonNull String deviceId, @NonNull String key, @NonNull Object value, @Nullable ResponseCallback<String> callback) {
        // key is written after sn and device_id, so a key of "sn" or "device_id" replaces them.
        // This is the opposite of syncHubDeviceConfig and setRcuSettings, where sn and device_id
        // win.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("device_id", deviceId);
        params.put(key, value);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/hub_device/rcu_settings");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * Copies only the non-empty fields of the bean. TextUtils.isEmpty treats null and "" the same,
     * so those settings are left out of the request.
     */
    public static void setMachineAlign(String dbCmdType, String sn, MachineAlignBean machineAlignBean, ResponseCallback<Object> callback) {
        final Map<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(machineAlignBean.getEbsLevelValue())) {
            params.put("foc_ebs_level_value", machineAlignBean.getEbsLevelValue());
        }

        if (!TextUtils.isEmpty(machineAlignBean.getTempleValue())) {
            params.put("foc_temple_value", machineAlignBean.getTempleValue());
        }

        if (!TextUtils.isEmpty(machineAlignBean.getGearMemoryValue())) {
            params.put("foc_gear_memory_value", machineAlignBean.getGearMemoryValue());
        }

        if (!TextUtils.isEmpty(machineAlignBean.getReverseSwitchValue())) {
            params.put("foc_reverse_switch_value", machineAlignBean.getReverseSwitchValue());
        }

        // The request names differ from the getters: head lock becomes ele_tap_lock_value, nav
        // becomes auto_cruise_ctrl_on, low LED becomes auto_headlights_on, and crash func becomes
        // crash_func_switch. setMachineAlignLegacy and setAutoCruise use the same names.
        if (!TextUtils.isEmpty(machineAlignBean.getHeadLockValue())) {
            params.put("ele_tap_lock_value", machineAlignBean.getHeadLockValue());
        }

        if (!TextUtils.isEmpty(machineAlignBean.getNavValue())) {
            params.put("auto_cruise_ctrl_on", machineAlignBean.getNavValue());
        }

        if (!TextUtils.isEmpty(machineAlignBean.getLowLedValue())) {
            params.put("auto_headlights_on", machineAlignBean.getLowLedValue());
        }

        if (!TextUtils.isEmpty(machineAlignBean.getLimitSpeedSwitch())) {
            params.put("limit_speed_switch", machineAlignBean.getLimitSpeedSwitch());
        }

        if (!TextUtils.isEmpty(machineAlignBean.getFocTempleStartValue())) {
            params.put("foc_temple_start_value", machineAlignBean.getFocTempleStartValue());
        }

        if (!TextUtils.isEmpty(machineAlignBean.getAutoParkingValue())) {
            params.put("auto_parking_value", machineAlignBean.getAutoParkingValue());
        }

        if (!TextUtils.isEmpty(machineAlignBean.getPowerCartValue())) {
            params.put("power_cart_value", machineAlignBean.getPowerCartValue());
        }

        if (!TextUtils.isEmpty(machineAlignBean.getCrashFuncValue())) {
            params.put("crash_func_switch", machineAlignBean.getCrashFuncValue());
        }

        if (!TextUtils.isEmpty(machineAlignBean.getAmbienceLampValue())) {
            params.put("ambience_lamp_value", machineAlignBean.getAmbienceLampValue());
        }

        // postMachineAlign adds sn and db_cmd_type, so the bean never sets them itself.
        postMachineAlign(dbCmdType, sn, params, callback);
    }

    /**
     * 绑定hub设备到sn
     *
     * @param sn       车sn
     * @param deviceId hub设备deviceId
     * @param mac      hub设备mac地址
     */
    public static void bindHubDeviceToSn(@NonNull String sn, @NonNull String deviceId, @NonNull String mac, @Nullable ResponseCallback<String> callback) {
        // This endpoint takes the vehicle as "sn_id", not "sn" as the other calls do.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn_id", sn);
        params.put("device_id", deviceId);
        params.put("mac", mac);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/bind_hub_device_to_sn");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * This hits the same endpoint as fetchCarStatus, but the parser pulls out only the value under
     * key, as a String. None of the cache or location updates happen here.
     */
    public static void getMotorDataValue(String sn, String key, ResponseCallback<String> callback) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/motor_data/index_info"), parms, new FastJsonKeyObjectParser<>(key, String.class), callback);
    }

    public static void getSupportBindDevices(ResponseCallback<List<SupportBindDeviceBean>> callback) {
        NiuHttpClient.getInstance().getWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/device/cate_list"), new FastJsonListParser<>(SupportBindDeviceBean.class), callback);
    }

    /**
     * hub设备远程操作设置
     *
     * @param sn       车sn
     * @param deviceId hub设备deviceId
     * @param params   设置项
     */
    public static void setRcuSettings(@NonNull String sn, @NonNull String deviceId, @NonNull HashMap<String, Object> params, @Nullable ResponseCallback<String> callback) {
        // Like syncHubDeviceConfig, this writes into the caller's map. sn and device_id are added
        // last, so they override same-named entries.
        params.put("sn", sn);
        params.put("device_id", deviceId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/hub_device/rcu_settings");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * A key of "sn" or "db_cmd_type" gets replaced by postMachineAlign.
     */
    public static void setMachineParam(@NonNull String dbCmdType, @NonNull String sn, @NonNull String key, @NonNull Object value, @Nullable ResponseCallback<Object> callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        postMachineAlign(dbCmdType, sn, params, callback);
    }

    public static void checkButtonSoundOta(String sn, String id, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("id", id);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/button_sound_check_ota");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    public static void getTimezone(String sn, ResponseCallback<SetTimezoneBean> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/timezone/motor_get"), hashMap, new FastJsonObjectParser<>(SetTimezoneBean.class), callBack);
    }

    public static void getTempCtlAppointments(String sn, ResponseCallback<List<TempCtlAppointmentBean>> callBack) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/get_temperature_ctrl_cfg/reserve");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonListParser<>(TempCtlAppointmentBean.class), callBack);
    }

    /**
     * 上报新手引导流程
     *
     * @param sn sn
     */
    public static void reportGetStartedProcess(@NonNull String sn) {
        // process is always 1 here.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("process", 1);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/get_started/process");
        // The call is fire-and-forget: with a null callback, the result and any error are dropped.
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, null);
    }

    /**
     * This builds the same request as setMachineAlign plus postMachineAlign, from separate
     * strings. Each empty or null argument is left out the same way.
     */
    @Deprecated()
    public static void setMachineAlignLegacy(String dbCmdType, String sn,
                                             String ebs, String temple, String gearMemory, String reverseSwitch,
                                             String focHeadLock, String navValue, String ledValue, String limitSpeedSwitch, String focTempleStartValue,
                                             String autoParkingValue, String powerCartValue, String crashFuncValue, String ambienceLampValue,
                                             ResponseCallback<Object> callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("db_cmd_type", dbCmdType);

        if (!TextUtils.isEmpty(ebs)) {
            params.put("foc_ebs_level_value", ebs);
        }

        if (!TextUtils.isEmpty(temple)) {
            params.put("foc_temple_value", temple);
        }

        if (!TextUtils.isEmpty(gearMemory)) {
            params.put("foc_gear_memory_value", gearMemory);
        }

        if (!TextUtils.isEmpty(reverseSwitch)) {
            params.put("foc_reverse_switch_value", reverseSwitch);
        }

        if (!TextUtils.isEmpty(focHeadLock)) {
            params.put("ele_tap_lock_value", focHeadLock);
        }

        if (!TextUtils.isEmpty(navValue)) {
            params.put("auto_cruise_ctrl_on", navValue);
        }

        if (!TextUtils.isEmpty(ledValue)) {
            params.put("auto_headlights_on", ledValue);
        }

        if (!TextUtils.isEmpty(limitSpeedSwitch)) {
            params.put("limit_speed_switch", limitSpeedSwitch);
        }

        if (!TextUtils.isEmpty(focTempleStartValue)) {
            params.put("foc_temple_start_value", focTempleStartValue);
        }

        if (!TextUtils.isEmpty(autoParkingValue)) {
            params.put("auto_parking_value", autoParkingValue);
        }

        if (!TextUtils.isEmpty(powerCartValue)) {
            params.put("power_cart_value", powerCartValue);
        }

        if (!TextUtils.isEmpty(crashFuncValue)) {
            params.put("crash_func_switch", crashFuncValue);
        }

        if (!TextUtils.isEmpty(ambienceLampValue)) {
            params.put("ambience_lamp_value", ambienceLampValue);
        }
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/align");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(Object.class), callback);
    }

    /**
     * 查询OTA固件升级状态
     */
    public static void queryOtaUpdateStatus(String sn, String taskId, @NonNull ResponseCallback<List<OTAUpdateStatusBean>> callback) {
        getOtaUpdateLogs(sn, taskId, "", callback);
    }

    public static void getCustomKeyConfig(String sn, ResponseCallback<CustomKeyBean> callback) {
        final HashMap<String, Object> parse = new HashMap<>();
        parse.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/custom_cfg"), parse, new FastJsonObjectParser<>(CustomKeyBean.class), callback);
    }

    public static void getRapidHeatingConfig(String sn, ResponseCallback<TempCtlBean> callback) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/get_rapid_heating");
        NiuHttpClient.getInstance().getWithParamsResult(url, map, new FastJsonObjectParser<>(TempCtlBean.class), callback);
    }

    /**
     * This sends with db_cmd_type "0" and a string value "1" or "0". The null callback means the
     * outcome is never reported.
     */
    public static void setAutoCruise(@NonNull String sn, boolean cruiseState) {
        setMachineParam("0", sn, "auto_cruise_ctrl_on", cruiseState ? "1" : "0", null);
    }

    /**
     * This writes into the caller's map. sn and db_cmd_type are put last, so they replace any
     * same-named entries, and the map keeps them after the call.
     */
    public static void postMachineAlign(@NonNull String dbCmdType, @NonNull String sn, @NonNull Map<String, Object> params, @Nullable ResponseCallback<Object> callback) {
        params.put("sn", sn);
        params.put("db_cmd_type", dbCmdType);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/align");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(Object.class), callback);
    }
}
