package com.vallaren.cloud.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import app.url.ApiEndpoints;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.OTAUpdateInfoBean;
import com.vallaren.cloud.bean.ScooterDeviceFeatures;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.main.carlocation.BaseStationInfo;
import com.vallaren.cloud.modules.battery.bean.BatteryChartBean;
import com.vallaren.cloud.modules.battery.bean.BatteryHealthBean;
import com.vallaren.cloud.modules.battery.bean.BatteryInfoBean;
import com.vallaren.cloud.modules.battery.bean.BatteryManagerInfoBean;
import com.vallaren.cloud.modules.battery.bean.BatteryServiceChargingInfoBean;
import com.vallaren.cloud.modules.battery.bean.BatteryServiceInfoBean;
import com.vallaren.cloud.modules.carmanager.bean.AutoCloseSettingSafetyBean;
import com.vallaren.cloud.modules.carmanager.bean.NctBindSuccessBean;
import com.vallaren.cloud.modules.carmanager.bean.SetTimezoneBean;
import com.vallaren.cloud.modules.carmanager.bean.UploadOtaResultParam;
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean;
import com.vallaren.cloud.modules.ota.bean.OTAAutoUpdateBean;
import com.vallaren.cloud.modules.ota.bean.OTAUpdateConditionBean;
import com.vallaren.cloud.modules.ota.bean.OTAUpdateHistoryBean;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonArrayParser;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class holds stateless static request helpers. Each one builds a parameter map, resolves the
 * URL and hands both to the shared NiuHttpClient, and the parsed result, or an error, goes to the
 * given callback. Instances also keep a list of cars.
 */
public final class CarManager {
    public static final String FORTIFICATION_OFF = "fortification_off";

    /**
     * A car list that belongs to each instance, separate from the static request helpers.
     */
    private final List<CarManageBean> carList = new LinkedList<>();

    public static void requestAutoCloseSetting(String sn, HttpCallback<AutoCloseSettingSafetyBean> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/safety/auto_close_setting"), paras, new FastJsonObjectParser<>(AutoCloseSettingSafetyBean.class), callBack);
    }

    /**
     * 请求OTA升级状态
     */
    public static void queryOtaStatus(HttpCallback<Integer> callBack, String sn, String otaUpdateId) {
        // These motorota endpoints take form fields and need the login token placed in the body
        // explicitly. The v5 JSON requests in this class do not add a token.
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        params.put("id", otaUpdateId);
        // Only the "status" field of the response is extracted, and it is delivered as an Integer.
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "motorota/getotastatus"), params, new FastJsonKeyObjectParser<>("status", Integer.class), callBack);
    }

    public static void setTimezone(String sn, String cityName, HttpCallback<SetTimezoneBean> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("sn", sn);
        paras.put("motor_city", cityName);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/timezone/motor_set_timezone"), paras, new FastJsonObjectParser<>(SetTimezoneBean.class), callBack);
    }

    public static void setFestivalSound(String sn, boolean isOpen, String dbCmdTyp, HttpCallback<Object> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // festival_sound is sent as a JSON boolean. db_cmd_type is passed through unchanged from
        // the caller.
        params.put("festival_sound", isOpen);
        params.put("db_cmd_type", dbCmdTyp);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/switch_user_personality");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void queryBaseStation(String sn, HttpCallback<BaseStationInfo> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/location/basestation"), paras, new FastJsonObjectParser<>(BaseStationInfo.class), callBack);
    }

    public static void queryOtaLimit(String sn, HttpCallback<OTAUpdateConditionBean> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/limit"), paras, new FastJsonObjectParser<>(OTAUpdateConditionBean.class), callBack);
    }

    public static void setScooterName(String name, String sn, HttpCallback<String> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("name", name);
        paras.put("sn", sn);
        // The map is serialised to a JSON string first and sent with postJsonWithResult. The reply
        // is handed to the callback as a plain string.
        NiuHttpClient.getInstance().postJsonWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/set_name"), JsonUtils2.toJsonString(paras), SingletonStringParser.INSTANCE, callBack);
    }

    public static void resetFactoryAlign(String sn, String type, HttpCallback<Object> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("db_cmd_type", type);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/align/reset_factory");
        // The response is parsed into a plain Object, so no particular field layout is required.
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(Object.class), httpCallback);
    }

    public static void setMeetPermission(String sn, boolean isOpen, HttpCallback<String> httpCallback) {
        // The boolean is converted to the strings "on" and "off" for the "meet_permission"
        // setting.
        setDeviceSetting(sn, "meet_permission", isOpen ? "on" : "off", new HttpCallback<String>(){
            @Override
            public void onError(@androidx.annotation.NonNull String errorMsg, int errorCode) {
                // Errors are passed on only when a callback was given. Passing null makes the
                // request fire-and-forget.
                if (httpCallback != null) {
                    httpCallback.onError(errorMsg, errorCode);
                }
            }

            @Override
            public void onResult(@androidx.annotation.NonNull api.ApiResult<String> result) {
                // The caller's callback runs before the local cache is updated, so code inside it
                // still sees the old meet status.
                if (httpCallback != null) {
                    httpCallback.onResult(result);
                }

                // The cached car is updated only after a successful result, and only when the car
                // is known locally, has a meet feature and setStatus returns true. An error leaves
                // the cache untouched.
                CarManageBean carBySn = CarManager.getInstance().getCarBySn(sn);
                if (carBySn != null) {
                    ScooterDeviceFeatures meetFeature = carBySn.getMeetFeature();
                    if (meetFeature != null && meetFeature.setStatus(isOpen)) {
                        CacheManager.INSTANCE.updateCarInfo(carBySn, false);
                    }
                }
            }
        });
    }

    public static void queryChargingInfo(String sn, HttpCallback<BatteryServiceChargingInfoBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/service/battery/charging_info"), params, new FastJsonObjectParser<>(BatteryServiceChargingInfoBean.class), httpCallback);
    }

    public static void setDeviceName(String name, String deviceId, HttpCallback<String> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("name", name);
        paras.put("device_id", deviceId);
        // This uses the same endpoint as setScooterName. The server tells the two apart only by
        // the key sent: "device_id" here and "sn" there.
        NiuHttpClient.getInstance().postJsonWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/set_name"), JsonUtils2.toJsonString(paras), SingletonStringParser.INSTANCE, callBack);
    }

    public static void unbindSn(String sn, int type, String unBindId, HttpCallback<String> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("sn", sn);
        paras.put("type", type);
        paras.put("unBindId", unBindId);
        // This URL is built with buildApiUrl, unlike the other requests here, which combine
        // currentAppApiHost with a path through buildUrl.
        NiuHttpClient.getInstance().postJsonWithResult(ApiEndpoints.buildApiUrl("v6/users_bind/unbind_sn"), JsonUtils2.toJsonString(paras), SingletonStringParser.INSTANCE, callBack);
    }

    public static void queryBatteryChart(String sn, String page_size, int page, String bmsId, int pageLength, HttpCallback<BatteryChartBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // page_size is a String while page and pageLength are ints. Each is sent with the type it
        // was given.
        params.put("page_size", page_size);
        params.put("page", page);
        params.put("bmsId", bmsId);
        params.put("pageLength", pageLength);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/battery/chart"), params, new FastJsonObjectParser<>(BatteryChartBean.class), httpCallback);
    }

    /**
     *
     * @param eid 令牌车id
     * @param nick_name 名称
     * @param battery_type 电池类型
     * @param voltage 电池电压
     * @param tire_size 轮胎规格
     * @param brand 厂家
     * @param type 类型
     * @param httpCallback 请求回调函数
     */
    public static void bindNct(String eid, String nick_name, String battery_type, String voltage, String tire_size, String brand, String type, HttpCallback<NctBindSuccessBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("eid", eid);
        params.put("nick_name", nick_name);
        params.put("battery_type", battery_type);
        params.put("voltage", voltage);
        params.put("tire_size", tire_size);
        params.put("brand", brand);
        params.put("type", type);

        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/bind"), params, new FastJsonObjectParser<>(NctBindSuccessBean.class), httpCallback);
    }

    /**
     * 提交分享申请
     * @param sn 车的sn
     * @param desc 申请分享备注
     */
    public static void applyBind(String sn, String desc, HttpCallback<String> httpCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/apply_bind");
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("desc", desc);
        // Only the "id" field of the reply is returned, as a String.
        NiuHttpClient.getInstance().postJsonWithResult(url, JsonUtils2.toJsonString(params), new FastJsonKeyObjectParser<>("id", String.class), httpCallback);
    }

    /**
     * 解绑车辆下的设备
     * @param sn 车辆 sn
     * @param deviceId 设备id
     * @param callback 回调函数
     */
    public static void unbindHubDevice(@NonNull String sn, @NonNull String deviceId, @Nullable HttpCallback<String> callback){
        Map<String, Object> params = new ArrayMap<>();
        // This endpoint expects the car serial under "sn_id", not "sn".
        params.put("sn_id", sn);
        params.put("device_id", deviceId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/unbind_hub_device");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 获取电池维修保养信息
     */
    public static void queryBatteryServiceInfo(String sn, boolean isMetricUnit, HttpCallback<BatteryServiceInfoBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // A metric unit sends "KM". Any other unit sends "BS". newFlag is always "1".
        if (isMetricUnit) {
            params.put("mileageType", "KM");
        } else {
            params.put("mileageType", "BS");
        }
        params.put("newFlag", "1");

        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/service/battery/get_battery_info"), params, new FastJsonObjectParser<>(BatteryServiceInfoBean.class), httpCallback);
    }

    /**
     *
     * @param eid 令牌车id
     * @param sn 车机传递的参数
     * @param type 类型
     * @param httpCallback 请求回调函数
     */
    public static void bindNctGova(String eid, String sn, String type, HttpCallback<NctBindSuccessBean> httpCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("eid", eid);
        params.put("sn", sn);
        params.put("type", type);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/bind_gova"), params, new FastJsonObjectParser<>(NctBindSuccessBean.class), httpCallback);
    }

    public static void setCmdToIot(String sn, String cmd, Object value, HttpCallback<String> httpCallback) {
        // sn is placed in the query string while cmd is used as the JSON key. For example, cmd "x"
        // with value 1 sends {"x":1}.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/set_cmd_to_iot?sn=" + sn);
        Map<String, Object> params = new HashMap<>();
        params.put(cmd, value);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, httpCallback);
    }

    /**
     * 重新请求版本信息
     */
    public static void updateMotor(HttpCallback<String> callBack, String sn) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        // Only the "id" field of the response is handed to the callback. That id is the
        // otaUpdateId that queryOtaStatus expects.
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "motorota/updatemotor"), params, new FastJsonKeyObjectParser<>("id", String.class), callBack);
    }

    public static void queryBatteryHealth(String sn, HttpCallback<BatteryHealthBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/motor_data/battery_info/health"), params, new FastJsonObjectParser<>(BatteryHealthBean.class), httpCallback);
    }

    public static void calibrateNct(String eid, String sn, HttpCallback<String> callBack) {
        HashMap<String, Object> paras = new HashMap<>();
        paras.put("eid", eid);
        paras.put("sn", sn);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/calibration"), paras, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * 指定连接蓝牙
     */
    public static void connectBle(String sn) {
        // No callback is taken, so neither success nor failure of this command is visible to the
        // caller.
        createCommand(sn, "conn_ble", null);
    }

    public static void updateEmergencyContact(String sn, String contactName, String contactPhone, String index, HttpCallback<Object> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("contact_name", contactName);
        params.put("contact_phone", contactPhone);
        params.put("index", index);
        // sn goes in the query string, and only the contact fields go in the JSON body.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/user/update/emergency_contact?sn=" + sn);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void queryBatteryInfo(String sn, HttpCallback<BatteryInfoBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/motor_data/battery_info"), params, new FastJsonObjectParser<>(BatteryInfoBean.class), httpCallback);
    }

    public static void checkNct(String eid, HttpCallback<String> callBack) {
        HashMap<String, Object> paras = new HashMap<>();
        paras.put("eid", eid);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/check"), paras, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * 指令同步车的状态
     */
    public static void syncSn(String sn) {
        // No callback is taken, so the caller cannot tell whether the sync command was accepted.
        createCommand(sn, "sync", null);
    }

    public static void upsertCarMaster(String sn, String contactName, String contactPhone, HttpCallback<Object> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", contactName);
        params.put("user_phone", contactPhone);
        // The body keys are user_name and user_phone even though the parameters are named
        // contactName and contactPhone.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/user/upsert/car_master?sn=" + sn);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void queryBatteryManageInfo(String sn, HttpCallback<BatteryManagerInfoBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/service/battery/manage_battery_info"), params, new FastJsonObjectParser<>(BatteryManagerInfoBean.class), httpCallback);
    }

    /**
     * 查询OTA日志
     * @param sn SN号
     * @param pageIndex 页数
     * @param pageSize 请求数量
     * @param deviceType 设备类型，为空时不传
     * @param httpCallback 回调接口
     */
    public static void queryOtaLogs(String sn, int pageIndex, int pageSize, String deviceType, HttpCallback<List<OTAUpdateHistoryBean>> httpCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // The keys are lowercase with no separator ("pagesize", "pageindex"), unlike
        // queryBatteryChart, which uses "page_size" and "page".
        params.put("pagesize", pageSize);
        params.put("pageindex", pageIndex);
        // device_type is left out when it is null or empty, so the server applies its own default
        // instead of receiving an empty filter.
        if(!TextUtils.isEmpty(deviceType)) {
            params.put("device_type", deviceType);
        }
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/logs"), params, new FastJsonArrayParser<>(OTAUpdateHistoryBean.class), httpCallback);
    }

    /**
     * @param eid 令牌车id
     */
    public static void unbindNct(String eid, HttpCallback<String> httpCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("eid", eid);

        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/unbind"), params, SingletonStringParser.INSTANCE, httpCallback);
    }

    /**
     * The caller's map is changed in place: "sn" and "db_cmd_type" are added to it, replacing any
     * values already stored under those keys. isDirect is a boxed Boolean, so passing null throws
     * a NullPointerException when it is unboxed in the if test.
     */
    public static void setAiInfo(String sn, Boolean isDirect, @NonNull Map<String, Object> map, HttpCallback<Object> httpCallback) {
        String cmdType;
        map.put("sn", sn);
        if (isDirect) {
            cmdType = "0";
        } else {
            cmdType = "1";
        }
        map.put("db_cmd_type", cmdType);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/ai/info/set");
        NiuHttpClient.getInstance().postJsonMap(url, map, new FastJsonObjectParser<>(Object.class), httpCallback);
    }

    public static void uploadBleErrLog(String sn, Object errorMsg, @Nullable HttpCallback<String> httpCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        // The timestamp is taken from the device clock in epoch milliseconds at the time of the
        // call, not when the error happened.
        map.put("date", System.currentTimeMillis());
        // errorMsg is placed as-is under "data", so its JSON form depends on how the HTTP client
        // serialises that object.
        map.put("data", errorMsg);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/k/upload_ble_err_log"), map, SingletonStringParser.INSTANCE, httpCallback);
    }

    /**
     * 蓝牙设备绑定通信密钥
     * @param callback 回调函数
     */
    public static void bindBleKey(String mac, String key, HttpCallback<String> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("mac", mac);
        params.put("app_key", key);
        // The key is sent as a query parameter of a GET request. Only the "random" field of the
        // reply reaches the callback.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/ble_bind_key"), params, new FastJsonKeyObjectParser<>("random", String.class), callback);
    }

    /**
     * 检查车辆OTA是否有升级
     * @param callBack 回调函数
     * @param sn 车辆sn
     */
    public static void queryUpdateInfo(HttpCallback<OTAUpdateInfoBean> callBack, String sn) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "motorota/getupdateinfo"), params, new FastJsonObjectParser<>(OTAUpdateInfoBean.class), callBack);
    }

    /**
     * @param eid 令牌车id
     * @param sn 车机传递的参数
     */
    public static void unbindNctGova(String eid, String sn, HttpCallback<String> httpCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("eid", eid);
        params.put("sn", sn);

        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/unbind_gova"), params, SingletonStringParser.INSTANCE, httpCallback);
    }

    /**
     * 设置告警等级
     * @param isDirectSend 为true时db_cmd_type传"0"，否则传"1"
     * @param level 告警等级
     * @param sn 车辆sn
     * @param callback 回调函数
     */
    public static void setAlarmLevel(boolean isDirectSend, int level, String sn, HttpCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("level", level);
        // This uses the same mapping as setAiInfo: true means direct sending, which is "0", and
        // false is "1".
        params.put("db_cmd_type", isDirectSend ? "0" : "1");
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/alarm/setlevel"), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 上报OTA更新结果，不关心回调
     */
    public static void uploadOtaResult(String sn, UploadOtaResultParam resultParam) {
        // A null callback means the outcome of the upload is ignored, including failures.
        uploadOtaUpdateStatus(sn, resultParam, null);
    }

    public static void bindBleSn(String secret, HttpCallback<String> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("secret", secret);
        // Only the "sn" field of the reply reaches the callback.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/ble_bind_sn"), params, new FastJsonKeyObjectParser<>("sn", String.class), callback);
    }

    /**
     * 检查车辆OTA是否有升级
     * @param callback 回调函数
     * @param sn 车辆sn
     */
    public static void checkOtaUpdate(String sn, String hardVer, String softVer, HttpCallback<OTAAutoUpdateBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("hardversion", hardVer);
        params.put("softversion", softVer);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/check"), params, new FastJsonObjectParser<>(OTAAutoUpdateBean.class), callback);
    }

    /**
     * 阅读OTA升级通知接口
     * @param callbackBack 回调函数
     * @param sn 车辆sn
     */
    public static void readOtaNotice(String sn, HttpCallback<DeviceOtaBean> callbackBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // The response is parsed as OTAUpdateConditionBean while the callback is typed for
        // DeviceOtaBean.
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/readnotice"), params, new FastJsonObjectParser<>(OTAUpdateConditionBean.class), callbackBack);
    }

    /**
     * The caller's map is changed in place: "sn" is written into paramMap, replacing any existing
     * "sn" entry, and the same map object is then sent as the request body.
     */
    public static void alignDynamicModeInfo(String sn, Map<String, Object> paramMap, HttpCallback<Object> callback) {
        paramMap.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/align_dynamic_mode_info");
        NiuHttpClient.getInstance().postJsonMap(url, paramMap, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 上报OTA更新结果
     *
     * @param sn 车辆sn
     * @param result 结果参数
     * @param callback 回调函数
     */
    public static void uploadOtaUpdateStatus(String sn, UploadOtaResultParam result, @Nullable HttpCallback<String> callback) {
        // result must not be null, because its fields are read directly. The callback may be null,
        // which is how uploadOtaResult calls this method.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("updateid", result.updateId);
        params.put("devicetype", result.deviceType);
        params.put("update_soft_ver", result.updateSoftVer);
        params.put("updatestatus", result.updateStatus);
        // fail_reason is left out entirely when the code is null or empty rather than being sent
        // as an empty value.
        if(!TextUtils.isEmpty(result.failReasonCode)) {
            params.put("fail_reason", result.failReasonCode);
        }
        // rssi is only reported for status 7
        if(result.updateStatus == 7 && result.rssi != 0) {
            params.put("rssi", result.rssi);
        }
        // duration is only reported for status 6
        if(result.updateStatus == 6 && result.duration > 0L) {
            params.put("duration", result.duration);
        }
        // is_bt is sent on every upload, whatever the status.
        params.put("is_bt", result.channel);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/update_upgrade_status"), params, SingletonStringParser.INSTANCE, callback);
    }
}
