package com.vallaren.cloud.manager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.CarShareLocationBean;
import com.vallaren.cloud.bean.ExtDeviceInfo;
import com.vallaren.cloud.bean.QRCodeBean;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.modules.carmanager.bean.DeviceMsgNotificationSettingBean;
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundListInfoBean;
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundStarThemeBean;
import com.vallaren.cloud.modules.carmanager.bean.PushSettingSafetyBean;
import com.vallaren.cloud.modules.carmanager.bean.SpeedLimitBean;
import com.vallaren.cloud.modules.carmanager.bean.VehicleIDInfoBean;
import com.vallaren.cloud.modules.cycling.bean.CarRideStatistics;
import com.vallaren.cloud.modules.cycling.bean.CyclingCarTrackListBean;
import com.vallaren.cloud.modules.ota.bean.BleKeyInfoBean;
import com.vallaren.cloud.modules.skate.bean.SkateOtaLog;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonArrayParser;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.utils.CommonUtils;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carble.BleDeviceCommands;
import com.vallaren.log.NiuLog;
import app.url.ApiEndpoints;
import api.ApiResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 车辆管理：车辆相关的设置与网络请求
 */
public final class CarManager {

    private static final String TAG;
    public static final String UNLOCK = "unlock";
    public static final String ACC_ON = "acc_on";
    public static final String ACC_OFF = "acc_off";
    public static final String FORTIFICATION_ON = "fortification_on";
    public static final String FORTIFICATION_OFF = "fortification_off";
    public static final String ALARM_SOUND_ON = "alarm_sound_on";
    public static final String CUSHION_LOCK_ON = "cushion_lock_on";
    public static final String CALL_CAR = "call_car";
    public static final String RESET_FACTORY_SETTING = "reset_factory_setting";
    public static final String syncGps = "sync_gps";
    public static final String SMART_CHARGER_ON = "smart_charger_on";

    private final List<CarManageBean> carList = new LinkedList<>();
    private final List<ExtDeviceInfo> extDeviceList = new LinkedList<>();

    public static void sendOtaCmd(String sn, String updateId, ResponseCallback<String> responseCallback) {
        final HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("sn", sn);
        requestMap.put("updateid", updateId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/sendcmd");
        // Only the "updateid" field of the response data is handed to the callback, as a String.
        NiuHttpClient.getInstance().postJsonMap(url, requestMap,
                new FastJsonKeyObjectParser<>("updateid", String.class), responseCallback);
    }

    /**
     * 设置智能续程
     * @param sn 车辆sn码
     * @param smartValue  智能续程指数
     * @param callBack
     */
    public static void setSmartRangeValue(String sn, int smartValue, ResponseCallback<String> callBack) {
        // Stored through the generic users_bind setting under the type "smart_range_value".
        setDeviceSetting(sn, "smart_range_value", smartValue, callBack);
    }

    /**
     * Sends one track to the same endpoint as uploadTrackRecords, wrapped as a one-element list
     * under "tracks".
     */
    public static void uploadTracks(String sn, Object object, ResponseCallback<String> responseCallback) {
        List<Object> tracks = Collections.singletonList(object);
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("sn", sn);
        trackMap.put("tracks", tracks);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/k/upload_tracks");
        NiuHttpClient.getInstance().postJsonWithResult(url, JsonUtils2.toJsonString(trackMap),
                SingletonStringParser.INSTANCE, responseCallback);
    }

    /**
     * 获取车辆档案信息
     *
     * @param sn
     * @param responseCallback
     */
    public static void getVehicleArchives(String sn, ResponseCallback<VehicleIDInfoBean> responseCallback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/archives"), param,
                new FastJsonObjectParser<>(VehicleIDInfoBean.class), responseCallback);
    }


    /**
     * 获取个性化声音列表
     *
     * @param sn             String 车辆sn码
     * @param type           String 类型
     * @param sound_cfg_id   int 声音下标
     * @param operation_type String 操作类型
     * @param callback
     */
    public static void getPersonalitySoundList(String sn, String type, int sound_cfg_id, String operation_type, ResponseCallback<PersonalitySoundListInfoBean> callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("type", type);
        //只有type为1时才传下标值
        if (type.equals("1")) {
            params.put("sound_cfg_index", sound_cfg_id);
        }
        params.put("operation_type", operation_type);
        final String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/personality_list");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(PersonalitySoundListInfoBean.class), callback);
    }


    /**
     * 确认OTA升级
     *
     * @param updateid 更新的id
     * @param sn       The sn of the device
     */
    public static void confirmOtaUpgrade(String sn, String updateid, ResponseCallback<String> responseCallback) {
        final HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("sn", sn);
        requestMap.put("updateid", updateid);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/upgrade_confirm");
        NiuHttpClient.getInstance().postJsonMap(url, requestMap,
                SingletonStringParser.INSTANCE, responseCallback);
    }

    /**
     * 设置图片下标
     *
     * @param sn
     * @param select_index
     * @param responseCallback
     */
    public static void setImageIndex(String sn, int select_index, ResponseCallback<String> responseCallback) {
        Map<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        param.put("select_index", select_index);
        NiuHttpClient.getInstance().postJsonWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/set_img_index"),
                JsonUtils2.toJsonString(param), SingletonStringParser.INSTANCE, responseCallback);
    }

    /**
     * Uploads several track records in one request. trackItemList must be non-null. Entries that
     * do not parse as JSON objects are dropped silently.
     */
    public static void uploadTrackRecords(String sn, List<String> trackItemList, ResponseCallback<String> responseCallback) {
        List<JSONObject> tracks = new ArrayList<>(trackItemList.size());
        for (String track: trackItemList) {
            JSONObject obj = JsonUtils2.parseJsonObject(track);
            if (obj != null)
                tracks.add(obj);
        }
        // If no entry survives parsing, no request is sent. A callback still gets a status 0
        // result with no data, so callers finish as if the upload worked.
        if (tracks.isEmpty()) {
            if (responseCallback != null) {
                ApiResult<String> apiResult = new ApiResult<>();
                apiResult.setStatus(0);
                responseCallback.onResult(apiResult);
            }
            return;
        }
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("sn", sn);
        trackMap.put("tracks", tracks);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/k/upload_tracks");
        NiuHttpClient.getInstance().postJsonWithResult(url, JsonUtils2.toJsonString(trackMap),
                SingletonStringParser.INSTANCE, responseCallback);
    }

    /**
     * Reads the cached BLE info that fetchBleInfo stores under the sn key. May return null, so
     * callers must check.
     */
    @Nullable
    public static BleConnectInfo getBleConnectInfo(String sn){
        String ble = AppDataShare.getRawStringByKey(sn);
        return JsonUtils2.parseObjectOf(ble, BleConnectInfo.class);
    }

    /**
     * 获取用户声音星标信息
     *
     * @param sn
     * @param type
     * @param callback */
    public static void getUserPersonalityStar(String sn, String type, ResponseCallback<PersonalitySoundStarThemeBean> callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("type", type);
        final String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/star_sound/user_personality_star");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(PersonalitySoundStarThemeBean.class), callback);
    }

    /**
     * @param sn         车辆sn码
     * @param device_id  蓝牙id
     * @param multBle    true传ble，false传bt，区分低功耗蓝牙与传统蓝牙
     * @param responseCallback
     */
    public static void getBlePairingInfo(String sn, String device_id, boolean multBle, ResponseCallback<String> responseCallback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("device_id", device_id);
        // Chooses between BLE ("ble") and classic Bluetooth ("bt") pairing data. The handset's
        // device id goes along as phone_id.
        params.put("type", multBle ? "ble" : "bt");
        params.put("phone_id", AppSettingsStore.getDeviceId());
        final String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/smart_key/ble_pairing_info");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, responseCallback);
    }


    /**
     * 设置电动机转速系数
     *
     * @param  sn            车辆sn码
     * @param  ecu_foc_high_speed_ratio 电机高速系数
     * @param  ecu_foc_mid_speed_ratio  电机中速系数
     * @param  db_cmd_type   指令类型
     * @param  responseCallback       异步回调
     */
    public static void setEcuSpeedRatio(String sn, String ecu_foc_high_speed_ratio, String ecu_foc_mid_speed_ratio, String db_cmd_type, ResponseCallback<String> responseCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("db_cmd_type", db_cmd_type);
        // ratio strings must be non-null. The literal text "null" and empty strings are both
        // treated as absent and left out of the request. Only db_cmd_type and sn are always sent.
        if (!ecu_foc_high_speed_ratio.equals("null") && !TextUtils.isEmpty(ecu_foc_high_speed_ratio)) {
            params.put("ecu_foc_high_speed_ratio", ecu_foc_high_speed_ratio);
        }
        if (!ecu_foc_mid_speed_ratio.equals("null") && !TextUtils.isEmpty(ecu_foc_mid_speed_ratio)) {
            params.put("ecu_foc_mid_speed_ratio", ecu_foc_mid_speed_ratio);
        }

        // Same path as getSpeedLimit. This one posts settings, while that one reads them with GET.
        final String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/speed");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, responseCallback);
    }

    /**
     * Fetches BLE connection info for sn and keeps the local cache keyed by sn in step with it.
     * connectInfo is only used to detect a change. outerCallback, when given, always gets exactly
     * one onResult or onError.
     */
    public static void fetchBleInfo(@NonNull final String sn, @Nullable BleConnectInfo connectInfo, @Nullable final ResponseCallback<BleConnectInfo> outerCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ble/bleinfo");
        FastJsonObjectParser<BleConnectInfo> parser = new FastJsonObjectParser<>(BleConnectInfo.class);
        parser.enabled = true;
        NiuHttpClient.getInstance().getWithParamsResult(url, params, parser, new ResponseCallback<BleConnectInfo>() {
            @Override
            public void onResult(@NonNull ApiResult<BleConnectInfo> apiResult) {
                // A null or unverified result wipes both the cached info and its backup, so a
                // stale pairing is not reused. The error is reported, and the same apiResult is
                // still passed on to outerCallback.
                BleConnectInfo newInfo  = apiResult.getData();
                if (newInfo == null || !newInfo.verify()) {
                    AppDataShare.setKeyedString(sn, "");
                    AppDataShare.setKeyedStringBackup(sn, "");
                    CarBleController.getInstance().reportBleError(sn, this.getRawResponse(), BleDeviceCommands.getConnectErrorCode(newInfo));
                } else {
                    // A null connectInfo never equals a verified result, so the two-argument
                    // overload always takes the changed branch and writes the backup.
                    if(!newInfo.equals(connectInfo)){
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.warn(TAG, "v5/ble/bleinfo \u84dd\u7259\u4fe1\u606f\u53d8\u66f4");
                        }
                        // The backup keeps only the MAC of the new info, not the whole JSON.
                        AppDataShare.setKeyedStringBackup(sn, newInfo.getMac());
                    }else {
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.info(TAG, "v5/ble/bleinfo \u84dd\u7259\u4fe1\u606f\u672a\u53d8");
                        }
                    }
                    // A verified result always replaces the cached JSON, whether or not it
                    // changed.
                    AppDataShare.setKeyedString(sn, JsonUtils2.toJsonString(newInfo));
                }
                if (outerCallback != null)
                    outerCallback.onResult(apiResult);

            }

            @Override
            public void onError(@NonNull String reason, int errorCode) {
                // Error 1306 clears the cache and backup like an invalid result, and forwards the
                // error without any fallback.
                if (errorCode == 1306) {
                    AppDataShare.setKeyedString(sn, "");
                    AppDataShare.setKeyedStringBackup(sn, "");
                    if (outerCallback != null)
                        outerCallback.onError(reason, errorCode);
                } else {
                    // 请求失败时使用本地缓存的蓝牙信息
                    BleConnectInfo currentInfo = CarManager.getBleConnectInfo(sn);
                    // Any other error falls back to the cached info and reports it as a status 0
                    // success. The error is forwarded only when nothing is cached.
                    if (currentInfo != null) {
                        ApiResult<BleConnectInfo> apiResult = new ApiResult<>();
                        apiResult.setStatus(0);
                        apiResult.setData(currentInfo);
                        if (outerCallback != null)
                            outerCallback.onResult(apiResult);
                    } else {
                        if (outerCallback != null)
                            outerCallback.onError(reason, errorCode);
                    }
                }
            }
        });
    }

    public static void getDeviceMsgNotificationSettings(String sn, ResponseCallback<List<DeviceMsgNotificationSettingBean>> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/push_setting"), params,
                new FastJsonArrayParser<>(DeviceMsgNotificationSettingBean.class), callback);
    }

    /**
     * Sends only the values that carry data: a cycle count above zero and a non-empty BMS id. If
     * neither is present, no request is made. For example, (sn, 0, "") does nothing.
     */
    public static void setBatteryInfo(String sn, int batteryCycle, String bmsSnId) {
        HashMap<String, Object> params = new HashMap<>();
        if (batteryCycle > 0) {
            params.put("battery_cycle", batteryCycle);
        }
        if (bmsSnId != null && bmsSnId.length() > 0) {
            params.put("bms_bms_id", bmsSnId);
        }
        if (params.isEmpty()) {
            return;
        }
        updateDeviceConfig(sn, params);
    }

    /**
     * Generic per-vehicle setting: the type names the setting and the value is sent as given.
     */
    public static void setDeviceSetting(String sn, String type, Object value, ResponseCallback<String> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("type", type);
        params.put("value", value);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/setting"), params,
                SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * Overload without previous info. It passes null, so any verified result is treated as new.
     */
    public static void fetchBleInfo(@NonNull final String sn, @Nullable final ResponseCallback<BleConnectInfo> outerCallback) {
        fetchBleInfo(sn, null, outerCallback);
    }

    /**
     * 获取安全推送设置
     *
     * @param sn 车辆sn码
     * @param callback
     */
    public static void getPushSettingSafety(String sn, ResponseCallback<PushSettingSafetyBean> callback){
        final HashMap<String, Object> property = new HashMap<>();
        property.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/app_push_setting"),
                property, new FastJsonObjectParser<>(PushSettingSafetyBean.class), callback);
    }
    /**
     * 设置acc状态
     *
     * @param sn  车辆sn码
     * @param cmd true/false
     */
    public static void setAccStatus(String sn, boolean cmd) {
        // The boolean goes out as the string "1" or "0", not as a JSON boolean. The same holds for
        // the other switch setters below.
        setDeviceValue(sn, "acc_status", cmd ? "1" : "0");
    }

    /**
     * 发送指令
     */
    public static void createCommand(String sn, String cmd, ResponseCallback<String> responseCallback) {
        // cmd is sent under the key "type".
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/cmd/creat");
        final Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("type", cmd);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, responseCallback);
    }


    /**
     * 获取蓝牙秘钥信息
     *
     * @param sn       车辆的sn码
     * @param callback
     */
    public static void getBleKeyInfo(final String sn, final ResponseCallback<BleKeyInfoBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/smart_key/ble_info");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(BleKeyInfoBean.class), callback);
    }


    public static void getQrCode(String content, ResponseCallback<QRCodeBean> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/qr_code"), params, new FastJsonObjectParser<>(QRCodeBean.class),
                callBack);
    }

    /**
     * 静默设防
     * @param sn
     * @param silent_fortification_status
     */
    public static void setSilentFortificationStatus(String sn, boolean silent_fortification_status){
        setDeviceValue( sn, "silent_fortification_status", silent_fortification_status ? "1" : "0");
    }

    /**
     * 设置个性化按键
     * @param params
     * @param responseCallback
     */
    public static void setPersonalityButton(Map<String, Object> params, ResponseCallback<String> responseCallback){
        // params is posted as given, so the caller must include sn and every field the endpoint
        // needs.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/user_personality_button");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, responseCallback);

    }

    /**
     * 获取限速设置
     * @param sn 车辆sn码
     * @param responseCallback
     */
    public static void getSpeedLimit(String sn, ResponseCallback<SpeedLimitBean> responseCallback) {
        Map<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/speed");
        NiuHttpClient.getInstance().getWithParamsResult(url, param, new FastJsonObjectParser<>(SpeedLimitBean.class), responseCallback);
    }

    /**
     * 获取ota列表
     * @param sn
     * @param responseCallback
     */
    public static void getOtaLogs(String sn, ResponseCallback<List<SkateOtaLog>> responseCallback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/k/get_ota_logs"), param, new FastJsonListParser<>(SkateOtaLog.class), responseCallback);
    }


    /**
     * @param sn       车辆sn码
     * @param newStatus true/false
     */
    public static void setElectronicCushionStatus(String sn, boolean newStatus) {
        setDeviceValue(sn, "electronic_cushion_status", newStatus ? "1" : "0");
    }

    /**
     * 设置用户权限
     *
     * @param sn       车辆sn码
     * @param type     权限类型
     * @param userId   String 用户的uid
     * @param value    权限值
     * @param callBack
     */
    public static void setUserPermission(String sn, String type, String userId, String value, ResponseCallback<String> callBack) {
        final HashMap<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        param.put("type", type);
        param.put("userId", userId);
        param.put("value", value);
        final String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/permission");
        NiuHttpClient.getInstance().postJsonMap(url, param, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * @param sn       车辆sn码
     * @param carLstId 列表最后的id
     * @param size     每页分页大小
     * @param callback
     */
    public static void getCyclingTrackList(String sn, String carLstId, int size, ResponseCallback<CyclingCarTrackListBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // Pages by the id of the last item already loaded, sent as "index", with size items per
        // page.
        params.put("pageSize", size);
        params.put("index", carLstId);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/k/track_list"), params, new FastJsonObjectParser<>(CyclingCarTrackListBean.class), callback);
    }

    public static void setBleVersion(String sn, short version) {
    }

    /**
     * 设置默认车辆
     */
    public static void setUserDefault(final String sn) {
        final HashMap<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "userinfo/setdefault");
        // The callback is null, so the result of this call is ignored.
        NiuHttpClient.getInstance().postJsonMap(url, param, SingletonStringParser.INSTANCE, null);
    }

    /**
     * 出行统计数据接口
     *
     * @param sn 车辆sn码
     * @param callback
     */
    public static void getRideStatistics(String sn, ResponseCallback<CarRideStatistics> callback){
        HashMap<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/car_condition/ride_stat");
        NiuHttpClient.getInstance().getWithParamsResult(url, param, new FastJsonObjectParser<>(CarRideStatistics.class), callback);
    }

    /**
     * Sends a single config key/value through updateDeviceConfig. The map is local, so the keys
     * that method adds do not leak to the caller.
     */
    public static void setDeviceValue(@NonNull String sn, String type, Object newValue) {
        final Map<String, Object> params = new ArrayMap<>();
        params.put(type, newValue);
        CarManager.updateDeviceConfig(sn, params);
    }

    /**
     * Changes the caller's map in place by adding sn and db_cmd_type. Reusing that map afterwards
     * carries these keys along.
     */
    public static void setDrivingLearnInfo(@NonNull String sn, Map<String, Object> mapPammar, boolean isSynchronization, ResponseCallback<String> responseCallback) {
        mapPammar.put("sn", sn);
        //仅同步时传0，否则传1
        mapPammar.put("db_cmd_type", isSynchronization ? "0" : "1");
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/driving/learn_info");
        NiuHttpClient.getInstance().postJsonMap(url, mapPammar,
                SingletonStringParser.INSTANCE, responseCallback);
    }

    /**
     * 联系人添加接口
     * @param sn 车辆sn码
     * @param contact_name 联系人姓名
     * @param contact_phone 联系人手机号
     * @param callback
     */
    public static void addEmergencyContact(String sn, String contact_name, String contact_phone, ResponseCallback<Object> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("contact_name", contact_name);
        params.put("contact_phone", contact_phone);
        // sn goes as a query parameter in the URL, not in the JSON body.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/user/add/emergency_contact?sn=" + sn);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 位置时间设置接口
     *
     * @param hours    小时数
     * @param sn
     * @param sn_model
     */
    public static void setPositionTimeSetting(String hours, String sn, String sn_model, ResponseCallback<CarShareLocationBean> callback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/position_time_setting");
        HashMap<String, Object> params = new HashMap<>();
        // hours arrives as a string and is sent as an int under the key "hour". The conversion is
        // left to CommonUtils.parseInt.
        params.put("hour", CommonUtils.parseInt(hours));
        params.put("sn", sn);
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(CarShareLocationBean.class), callback);
    }


    /**
     * Fire-and-forget device config upload with no callback, so failures are not seen here. The
     * caller's map is changed in place: sn and last_update are added, and foc_sn is moved to
     * foc_id.
     */
    public static void updateDeviceConfig(@NonNull String sn, Map<String, Object> params) {
        params.put("sn", sn);
        params.put("last_update", System.currentTimeMillis());
        // foc_sn以foc_id的键上传
        Object foc_sn = params.remove("foc_sn");
        // Only renamed when a foc_sn key is present; otherwise no foc_id is added.
        if (foc_sn != null) {
            params.put("foc_id", foc_sn);
        }
        // 修改本地值
        final CarManageBean carBySn = getInstance().getCarBySn(sn);
        // The local timestamp comes from a second clock read, so it can differ by a few
        // milliseconds from last_update in the request.
        if (carBySn != null) {
            carBySn.setLastUpdateTime(System.currentTimeMillis());
        }
        String config = JsonUtils2.toJsonString(params);
        NiuHttpClient.getInstance().postJsonWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/device/config"),
                config, SingletonStringParser.INSTANCE, null);
    }

    /**
     * 设置驾驶模式
     */
    public static void setDrivingMode(String sn, int driving_mode_type, String driving_mode_name, int[] driving_mode_cmd,String config,
                                      String auxiliary_curve,String db_cmd_type, ResponseCallback<Object> responseCallback) {
        final Map<String, Object> mapPammar = new HashMap<>();
        mapPammar.put("sn", sn);
        mapPammar.put("driving_mode_type", driving_mode_type);
        mapPammar.put("driving_mode_name", driving_mode_name);
        // driving_mode_cmd and the special config are left out when null. auxiliary_curve and the
        // other fields are put in even when null.
        if(driving_mode_cmd != null) {
            mapPammar.put("driving_mode_cmd", driving_mode_cmd);
        }
        if(config != null) {
            mapPammar.put("driving_mode_special_cfg_cmd", config);
        }
        mapPammar.put("auxiliary_curve", auxiliary_curve);
        mapPammar.put("db_cmd_type", db_cmd_type);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/driving_mode");
        NiuHttpClient.getInstance().postJsonMap(url, mapPammar,
                SingletonStringParser.INSTANCE, responseCallback);
    }

    /**
     * AI-BOX OTA发送指令
     * @param updateid 更新的id
     * @param sn       The sn of the device
     */
    public static void sendAiBoxCommand(String sn, String updateid, ResponseCallback<String> callback) {
        final HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("sn", sn);
        requestMap.put("updateid", updateid);
        final String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/ai_box/send_cmd");
        NiuHttpClient.getInstance().postJsonMap(url, requestMap,
                SingletonStringParser.INSTANCE, callback);
    }

}
