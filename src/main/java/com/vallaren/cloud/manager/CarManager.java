package com.vallaren.cloud.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import app.url.ApiEndpoints;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.ExtDeviceInfo;
import com.vallaren.cloud.bean.NavigationLicenseBean;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.bean.ScooterDeviceDetailsBean;
import com.vallaren.cloud.bean.ScooterDeviceSimpleBean;
import com.vallaren.cloud.modules.bind.model.BindSelectBean;
import com.vallaren.cloud.modules.carmanager.bean.DrivingModeBean;
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean;
import com.vallaren.cloud.modules.cycling.bean.OverallTallyData;
import com.vallaren.cloud.modules.cycling.bean.RankingItemBean;
import com.vallaren.cloud.modules.drivinglearning.data.DrivingLearningInfoBean;
import com.vallaren.cloud.modules.hubrcu.bean.RcuSettingsBean;
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean;
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlAppointmentBean;
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlPersonalityCfgBean;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Singleton holding the cached car list, plus static helpers that build the request params and
 * post them through NiuHttpClient.
 */
public final class CarManager {

    private static final String TAG = "n";

    private static final CarManager INSTANCE = new CarManager();

    //中控锁上锁
    public static final String LOCK = "lock";
    //中控锁解锁
    public static final String UNLOCK = "unlock";
    //电门锁ACC钥匙开电
    public static final String ACC_ON = "acc_on";
    //电门锁关电
    public static final String ACC_OFF = "acc_off";
    //动力锁设防
    public static final String FORTIFICATION_ON = "fortification_on";
    //动力锁撤防
    public static final String FORTIFICATION_OFF = "fortification_off";
    /**
     * Alarm sound and seat cushion lock command values; no off value for the cushion lock is
     * defined here.
     */
    public static final String ALARM_SOUND_ON = "alarm_sound_on";
    public static final String ALARM_SOUND_OFF = "alarm_sound_off";
    public static final String CUSHION_LOCK_ON = "cushion_lock_on";
    //寻车
    public static final String CALL_CAR = "call_car";
    //重启ECU
    public static final String RESTART_ECU = "restart_ecu";
    //恢复出厂设置
    public static final String RESET_FACTORY_SETTING = "reset_factory_setting";
    //同步数据
    private static final String SYNC = "sync";
    //同步GPS数据
    public static final String SYNC_GPS = "sync_gps";
    //开启智能充电机
    public static final String SMART_CHARGER_ON = "smart_charger_on";
    //关闭智能充电机
    public static final String SMART_CHARGER_OFF = "smart_charger_off";

    private final List<CarManageBean> carList = new LinkedList<>();

    private final List<ExtDeviceInfo> extDeviceList = new LinkedList<>();

    private InitCarListTask initTask = null;

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private CarManager() {

    }

    /**
     * 用车辆详情更新本地缓存的车辆信息
     */
    @Nullable
    private static CarManageBean updateCarDetails(String sn, ScooterDeviceDetailsBean detailsBean) {
        // Returns null and changes nothing when the sn is not in the local car cache; callers must
        // handle that.
        CarManageBean carManageBean = getInstance().getCarBySn(sn);
        if (carManageBean != null) {
            applyDetailsInfo(carManageBean, detailsBean);
            carManageBean.setHasDetails(true);
            // This runs after applyDetailsInfo, so the BLE support flag is read from the bean the
            // details were just applied to, and it runs before saveCar so both stores are written
            // from the same state.
            AppDataShare.getInstance().setSupportBle(sn, carManageBean.isSupportBle());
            VehicleStore.getInstance().saveCar(carManageBean);
        }
        return carManageBean;
    }

    /**
     * 拉取车辆的关联车辆信息
     *
     * @param sn 车辆SN
     */
    public static void getVehicleLink(String sn, HttpCallback<VehicleLinkBean> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // GET request; the sn goes in the query params.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/vehicle_link/get");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(VehicleLinkBean.class), requestDataCallback);
    }

    /**
     * 仪表切换皮肤
     *
     * @param dbCmdType 命令类型
     * @param sn        设备SN
     * @param params    请求参数
     */
    public static void setDashboardSkin(@NonNull final String dbCmdType,
                                        @NonNull final String sn,
                                        @NonNull final Map<String, Object> params,
                                        final HttpCallback<Object> requestDataCallback) {
        // These writes go into the caller's own map, overwriting any "sn" or "db_cmd_type" keys it
        // already had, so the map is changed after the call.
        params.put("sn", sn);
        params.put("db_cmd_type", dbCmdType);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/skin");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, requestDataCallback);
    }


    /**
     * Copies detail fields from item into info in place. Identity fields such as sn, name, master
     * flag and selection are not touched here; toCarManageBean sets those.
     */
    private static void copyCarFields(CarManageBean info, CarManageBean item) {
        info.setIndexScooterImg(item.getIndexScooterImg());
        info.setIndexScooterImgDark(item.getIndexScooterImgDark());
        info.setIndexScooterImgArr(item.getIndexScooterImgArr());
        info.setMileage(item.getMileage());
        info.setBatteryChargeValue(item.getBatteryChargeValue());
        info.setSubDeviceList(item.getSubDeviceList());
        info.setGarageDeviceImg(item.getGarageDeviceImg());
        info.setGarageDeviceImgDark(item.getGarageDeviceImgDark());
        info.setGarageDeviceImgArr(item.getGarageDeviceImgArr());
        info.setDarkTheme(item.getDarkTheme());
        info.setLightTheme(item.getLightTheme());
        info.setEngineNo(item.getEngineNo());
        info.setBindNum(item.getBindNum());
        info.setShowEcuBattery(item.isShowEcuBattery());
        info.setLite(item.isLite());
        info.setGpsTimestamp(item.getGpsTimestamp());
        info.setInfoTimestamp(item.getInfoTimestamp());
        info.setEid(item.getEid());
        info.setNctSensorStatus(item.getNctSensorStatus());
        info.setNctNickName(item.getNctNickName());
        info.setBattery_nums(item.getBattery_nums());
        info.setBatteryNewUi(item.getBatteryNewUi());
        info.setScooterType(item.getScooterType());
        info.setScooterVersion(item.getScooterVersion());
        info.setScooterColor(item.getScooterColor());
        info.setKoreaScooter(item.isKoreaScooter());
        info.setBatteryInfo(item.getBatteryInfo());
        info.setFeatures(item.getFeatures());
        info.setPermission(item.getPermission());
        info.setCarLaunchMode(item.getCarLaunchMode());
        info.setBleKyeSensingSignalThreshold(item.getBleKyeSensingSignalThreshold());
        info.setBatteryLi(item.isBatteryLi());
        info.setCarTypeCode(item.getCarTypeCode());
        info.setOppoCarTypeCode(item.getOppoCarTypeCode());
        info.setVivoNfcSupportMode(item.getVivoNfcSupportMode());
        info.setBatteryRangeRule(item.getBatteryRangeRule());
        info.setBusProtocolType(item.getBusProtocolType());
        info.setDogtagId(item.getDogtagId());
        info.setDogtagUrl(item.getDogtagUrl());
        info.setBatteryCycle(item.getBatteryCycle());
        info.setBatteryNumber(item.getBatteryNumber());
        info.setLastUpdateTime(item.getLastUpdateTime());
        info.setTrackLastUpdate(item.getTrackLastUpdate());
        info.setPhoneHolderId(item.getPhoneHolderId());
        info.setCarType(item.getCarType());
        info.setHasChargeNaviAuth(item.isHasChargeNaviAuth());
        info.setNaviLicenseId(item.getNaviLicenseId());
        info.setNaviDeviceId(item.getNaviDeviceId());
        info.setLicenseType(item.getLicenseType());
        info.setHid(item.isHid());
        info.setScreenResolution(item.getScreenResolution());
        info.setPet(item.getPet());
        info.setGbStandard(item.getGbStandard());
        info.setSmartServiceDeadlineAndReamingTime(item.getSmartServiceDeadline(), item.getSmartServiceRemainingTime());
        // Always set to true, whatever item holds, so every copy marks the smart service data for
        // a refresh.
        info.setNeedRefreshSmartService(true);
        info.setBindedTirePressureBean(item.getBindedTirePressureBean());
        // Written to the field directly, since no setter is used for this value.
        info.batteryConnect = item.batteryConnect;
    }

    public static void getDrivingLearnInfo(@NonNull final String sn, HttpCallback<DrivingLearningInfoBean> requestDataCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/driving/learn_info");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(DrivingLearningInfoBean.class), requestDataCallback);
    }

    //获取总账单
    public static void getOverallTally(HttpCallback<OverallTallyData> callBack) {
        // Uses the sn currently stored in VehicleStore, not one passed in, so it follows whichever
        // car is selected at call time.
        final String sn = VehicleStore.getInstance().getSn();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/motor/overallTally"), params, new FastJsonObjectParser<>(OverallTallyData.class), callBack);
    }

    public static void setSoundTheme(String dbCmdType, String sn, String curSoundType, String curSoundVolume, String curVoiceBox, final HttpCallback<Object> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("db_cmd_type", dbCmdType);
        params.put("cur_sound_type", curSoundType);
        params.put("cur_sound_volume", curSoundVolume);
        params.put("cur_voice_box", curVoiceBox);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/theme");
        // An Object parser is used here, while most setters use the string parser.
        NiuHttpClient.getInstance().postJsonMap(url,params, new FastJsonObjectParser<>(Object.class),requestDataCallback);

    }


    /**
     * Builds a bean from the list item only; detail fields stay unset and hasDetails is not set
     * here.
     */
    private static CarManageBean toCarManageBean(ScooterDeviceSimpleBean bean) {
        CarManageBean carManageBean = new CarManageBean();
        carManageBean.setSn(bean.getSn());
        carManageBean.setName(bean.getName());
        carManageBean.setSkuName(bean.getSkuName());
        carManageBean.setFrameNo(bean.getFrameNo());
        carManageBean.setSelected(bean.isSelected());
        carManageBean.setMaster(bean.isMaster());
        carManageBean.setProductType(bean.getProductType());
        carManageBean.setGuestFirstAccess(bean.isGuestFirstAccess());
        carManageBean.setGuestExpireTime(bean.getGuestExpireTime());
        carManageBean.setIndexScooterImg(bean.getIndexScooterImg());
        carManageBean.setIndexScooterImgDark(bean.getIndexScooterImgDark());
        return carManageBean;
    }

    public static void getDrivingModeList(String sn, HttpCallback<List<DrivingModeBean>> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // The response is parsed as a list of DrivingModeBean.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/driving_mode");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonListParser<>(DrivingModeBean.class), requestDataCallback);
    }

    public static void getWeekRankList(String sn, int rankType, int page, int pageSize, HttpCallback<List<RankingItemBean>> callBack) {
        final HashMap<String, Object> params = new HashMap<>();
        // Numbers are sent as strings, so page 2 goes out as "2"; the sn goes in the path, not in
        // the params.
        params.put("page_size", "" + pageSize);
        params.put("page", "" + page);
        params.put("rank_type", "" + rankType);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/niuyou/week_rank_list/" + sn), params, new FastJsonListParser<>(RankingItemBean.class), callBack);
    }

    public static void deleteBatteryInfo(String sn, String id, final HttpCallback<String> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("id", id);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/service/battery/del_battery_info"), params, SingletonStringParser.INSTANCE, requestDataCallback);
    }

    public static void setSoundThemeByMap(String dbCmdType, String sn, Map<String, Object> params, final HttpCallback<Object> requestDataCallback) {
        // Same as setDashboardSkin: the caller's map is filled in place, and sn and the command
        // type take priority over keys of the same name.
        params.put("sn", sn);
        params.put("db_cmd_type", dbCmdType);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/theme");
        NiuHttpClient.getInstance().postJsonMap(url,params, new FastJsonObjectParser<>(Object.class),requestDataCallback);
    }

    /**
     * 删除蓝牙配对
     *
     * @param sn       sn
     * @param deviceId deviceId
     */
    public static void deleteBlePairing(String sn, String deviceId, final HttpCallback<String> requestDataCallback) {
        // Removes the pairing for the logged-in user; use deleteBlePairingForUser to name another
        // user.
        String uid = LoginStore.getInstance().getUid();
        deleteBlePairingForUser(sn, deviceId, uid, requestDataCallback);
    }

    public static void getDashCamWifiInfo(String sn, HttpCallback<DvrInfoBean> requestDataCallback) {
        // GET request; the sn goes in the query params and the response is parsed as DvrInfoBean.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dash_cam/wifi_info");
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(url,params, new FastJsonObjectParser<>(DvrInfoBean.class),requestDataCallback);
    }


    public static void setAccOnEnable(@NonNull final String sn, boolean enable, @NonNull final HttpCallback<String> requestDataCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        // Sent as a JSON boolean, not as a string.
        params.put("power_on_enable", enable);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/set_temperature_ctrl_cfg/accon_enable");
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    /**
     * 删除蓝牙配对
     *
     * @param sn       sn
     * @param deviceId deviceId
     * @param userId   userId
     */
    public static void deleteBlePairingForUser(String sn, String deviceId, String userId, final HttpCallback<String> requestDataCallback) {
        // Without a stored token this returns before any request, and neither onResult nor onError
        // is called, so callers must not wait on the callback.
        if (LoginStore.getInstance().isTokenMissing()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // The key is "userid", with no underscore, unlike "device_id".
        params.put("device_id", deviceId);
        params.put("userid", userId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/smart_key/del/ble_pairing_info");
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    public static void setTemperatureReservation(@NonNull String sn, @NonNull TempCtlAppointmentBean appointment, @NonNull HttpCallback<String> requestDataCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        final String reserveName = appointment.getReserveName();
        // Optional text fields are left out of the body when null or empty, not sent as empty
        // strings.
        if (!TextUtils.isEmpty(reserveName)) {
            params.put("reserve_name", reserveName);
        }
        // These fields are always sent, even when the getter returns null or zero.
        params.put("task_timetmp", appointment.getTaskTimeTmp());
        params.put("day_time", appointment.getDayTime());
        final int[] weekdays = appointment.getWeekdays();
        // Sent as an int array only when present; a null weekdays value is left out of the body.
        if (weekdays != null) {
            params.put("weekdays", weekdays);
        }
        final String temperatureHighLimit = appointment.getTemperatureHighLimit();
        if (!TextUtils.isEmpty(temperatureHighLimit)) {
            params.put("temperature_high_limit", temperatureHighLimit);
        }
        final String temperatureLowLimit = appointment.getTemperatureLowLimit();
        if (!TextUtils.isEmpty(temperatureLowLimit)) {
            params.put("temperature_low_limit", temperatureLowLimit);
        }
        params.put("device_operate_name", appointment.getDeviceOperateName());
        params.put("device_operate_type", appointment.getDeviceOperateType());
        params.put("execute_time", appointment.getExecuteTime());
        params.put("is_enabled", appointment.isEnable());

        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/set_temperature_ctrl_cfg/reserve");
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    /**
     * 音效-音效箱-删除音效
     *
     * @param sn
     * @param soundCfgIndex
     */
    public static void deleteUserSound(String sn, int soundCfgIndex, String dbCmd, final HttpCallback<Object> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // The index is sent as a number together with the command type, which picks the target of
        // the delete.
        params.put("sound_cfg_index", soundCfgIndex);
        params.put("db_cmd_type", dbCmd);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/del/user_personality");
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    //获取车辆导航许可
    public static void getNavigationLicense(String sn, String type, HttpCallback<NavigationLicenseBean> callBack) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // The license type picks which navigation license is returned for this sn.
        params.put("license_type", type);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/repeat_get_navigation_license"), params, new FastJsonObjectParser<>(NavigationLicenseBean.class), callBack);
    }

    public static void setEnergyLimit(@NonNull final String sn, boolean enable, int energy, @NonNull final HttpCallback<String> requestDataCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("energy_limit_enable", enable);
        // The energy value is sent as is, with no range check here.
        params.put("energy_limit", energy);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/set_temperature_ctrl_cfg/energy_limit");
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    /**
     * 删除紧急联系人信息
     *
     * @param sn    设备序列号
     * @param index 联系人索引
     */
    public static void deleteEmergencyContact(String sn, String index, final HttpCallback<Object> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("index", index);
        // The sn goes in the query string and only the index goes in the JSON body.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/user/del/emergency_contact?sn=" + sn);
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    /**
     * 中枢RCU设置读取
     */
    public static void getRcuSettings(@NonNull final String sn, @NonNull final String deviceId,
                                      @Nullable final HttpCallback<RcuSettingsBean> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // Both the sn and the device id are needed to pick the RCU.
        params.put("device_id", deviceId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/hub_device/rcu_settings");
        NiuHttpClient.getInstance().getWithParamsResult(url,params, new FastJsonObjectParser<>(RcuSettingsBean.class),requestDataCallback);
    }

    public static void getBindDesc(@NonNull HttpCallback<BindSelectBean> requestDataCallback) {
        // Plain GET with no params; the parsed BindSelectBean goes to the callback.
        NiuHttpClient.getInstance().getWithResult(
                ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/device/bind_desc"),
                new FastJsonObjectParser<>(BindSelectBean.class),
                requestDataCallback
        );
    }

    /*****女性关怀***************************************************************/

    /**
     * 设置-女性关怀-设置
     *
     * @param sn                  sn
     * @param careEnable          enable
     * @param personalityCfgBean  personalityCfgBean
     * @param requestDataCallback callback
     */
    public static void setFemaleCare(@NonNull final String sn, boolean careEnable,
                                     @Nullable final TempCtlPersonalityCfgBean personalityCfgBean,
                                     @NonNull final HttpCallback<String> requestDataCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("care_enable", careEnable);
        // With a null config the body carries only sn and care_enable, which is enough to switch
        // care on or off without changing its settings.
        if (personalityCfgBean != null) {
            params.put("care_device_operate_name", personalityCfgBean.getCareDeviceOperateName());
            params.put("care_start_timetmp", personalityCfgBean.getCareStartTimeTmp());
            params.put("care_time_length", personalityCfgBean.getCareTimeLength());
            params.put("care_interval_period", personalityCfgBean.getCareIntervalPeriod());
            params.put("temperature_low_limit", personalityCfgBean.getTemperatureLowLimit());
        }
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/set_temperature_ctrl_cfg/female_care");
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    /**
     * 删除车辆主账号
     *
     * @param sn
     */
    public static void deleteCarMaster(String sn, final HttpCallback<Object> requestDataCallback) {
        // The body is an empty map; the sn travels only in the query string.
        final HashMap<String, Object> params = new HashMap<>();
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/user/del/car_master?sn=" + sn);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    public static void getOtaVersion(HttpCallback<OTABean> callBack, String sn) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike the JSON calls, this form post puts the login token into the params itself. The
        // callback is the first argument here, not the last.
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "motorota/getfirmwareversion"), params, new FastJsonObjectParser<>(OTABean.class), callBack);
    }

    public static void getCarList(boolean isCarOwner, final HttpCallback<List<CarManageBean>> callback) {
        getScooterList(new HttpCallback<List<ScooterDeviceSimpleBean>>() {

            @Override
            public void onResult(@NonNull ApiResult<List<ScooterDeviceSimpleBean>> apiResult) {
                // A null or empty list also ends here without calling the callback, so the caller
                // sees neither onResult nor onError.
                if (apiResult.getData() == null || apiResult.getData().isEmpty()) {
                    return;
                }

                List<ScooterDeviceSimpleBean> carList = apiResult.getData();

                List<CarManageBean> carBeanList = new ArrayList<>();
                for (ScooterDeviceSimpleBean simpleBean : carList) {
                    CarManageBean carBean = new CarManageBean();
                    applyBeanInfo(carBean, simpleBean);

                    if (isCarOwner && carBean.isMaster()) {
                        carBeanList.add(carBean);
                        continue;
                    }
                    carBeanList.add(carBean);
                }

                // Only the data field is set on the result passed on; the converted list keeps the
                // server order.
                ApiResult<List<CarManageBean>> carResult = new ApiResult<>();
                carResult.setData(carBeanList);

                callback.onResult(carResult);
            }

            @Override
            public void onError(@NonNull String message, int code) {
                callback.onError(message, code);
            }
        });
    }

    /**
     * The params map is posted as given; the caller must put sn and the heating fields in it.
     */
    public static void setRapidHeating(Map<String, Object> params, final HttpCallback<String> requestDataCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/set_rapid_heating");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, requestDataCallback);
    }

    public static void deleteSound(String sn, String id, final HttpCallback<String> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("id", id);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/delete");
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }


}
