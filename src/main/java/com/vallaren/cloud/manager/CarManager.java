/*
 * Keeps the app's in-memory list of the account's cars and their attached hub devices, and gathers
 * the HTTP requests for car settings, OTA, Bluetooth pairing, battery, sound, tracks and sharing.
 * The shared instance state is carList, which is guarded by synchronized(carList), and
 * extDeviceList. initCarList and requestCarList rebuild carList from v5/scooter/list,
 * updateCarList merges it with detail fields from earlier or cached beans through copyCarFields,
 * and the outcome is announced with EventBus CarManageResult posts. Details from v5/scooter/detail
 * go through requestCarDetail into the listed bean and CacheManager. Most static methods put the
 * sn and a few values into a map and pass it to NiuHttpClient with a parser and the caller's
 * callback. Some wrap that callback so that a network or server error falls back to a local copy.
 */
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
import android.os.Handler;
import android.os.Looper;
import app.common.DeviceType;
import app.device.ble.BleDeviceStub;
import app.device.command.ActionCommand;
import com.vallaren.cloud.cache.DeviceLocalCache;
import com.vallaren.cloud.cache.LocalDeviceInfo;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean;
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean;
import com.vallaren.cloud.modules.carmanager.bean.NoviceCourseBean;
import com.vallaren.cloud.modules.carmanager.bean.CarSettingsInoBean;
import com.vallaren.cloud.modules.carmanager.bean.DashBoardSkinBean;
import com.vallaren.cloud.modules.carmanager.bean.LampStatusBean;
import com.vallaren.cloud.modules.carmanager.bean.RemoteLockControlStatus;
import com.vallaren.cloud.modules.carmanager.bean.SpeedWarningSoundBean;
import com.vallaren.cloud.modules.cycling.bean.CyclingCarTrackListBean;
import com.vallaren.cloud.modules.hub.HubDeviceHelper;
import com.vallaren.cloud.modules.hub.BleConnectManager;
import com.vallaren.cloud.modules.hub.bind.bean.ExtDeviceBindableScooterBean;
import com.vallaren.cloud.modules.periphery.PeripheryDeviceBean;
import com.vallaren.cloud.modules.ride.bean.LocalRideTrackBean;
import com.vallaren.cloud.modules.riding.util.RideTrackManager;
import com.vallaren.cloud.modules.skate.binding.bean.SkateNearByBean;
import com.vallaren.cloud.utils.JsonUtils;
import com.vallaren.cloud.utils.ListUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.cloud.utils.http.parser.FastJsonArrayParser;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.StringCipherUtils;
import com.vallaren.utils.ThreadUtils;
import org.greenrobot.eventbus.EventBus;
import com.vallaren.cloud.bean.OTAUpdateInfoBean;
import com.vallaren.cloud.bean.ScooterDeviceFeatures;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.main.carlocation.BaseStationInfo;
import com.vallaren.cloud.modules.battery.bean.BatteryTipBean;
import com.vallaren.cloud.modules.battery.bean.BatteryChartBean;
import com.vallaren.cloud.modules.battery.bean.BatteryHealthBean;
import com.vallaren.cloud.modules.battery.bean.BatteryInfoBean;
import com.vallaren.cloud.modules.battery.bean.BatteryManagerInfoBean;
import com.vallaren.cloud.modules.battery.bean.BatteryServiceChargingInfoBean;
import com.vallaren.cloud.modules.battery.bean.BatteryServiceInfoBean;
import com.vallaren.cloud.modules.battery.bean.BatteryTipBean;
import com.vallaren.cloud.modules.carmanager.bean.AutoCloseSettingSafetyBean;
import com.vallaren.cloud.modules.carmanager.bean.NctBindSuccessBean;
import com.vallaren.cloud.modules.carmanager.bean.SetTimezoneBean;
import com.vallaren.cloud.modules.carmanager.bean.UploadOtaResultParam;
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean;
import com.vallaren.cloud.modules.ota.bean.OTAAutoUpdateBean;
import com.vallaren.cloud.modules.ota.bean.OTAUpdateConditionBean;
import com.vallaren.cloud.modules.ota.bean.OTAUpdateHistoryBean;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.modules.carble.bean.BlePairedRecord;
import com.vallaren.cloud.modules.carlink.bean.BleSensingConfig;
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundInfoBean;
import com.vallaren.cloud.modules.carmanager.bean.SkinPersonalityBean;
import com.vallaren.cloud.modules.carmanager.bean.SoundEffectEventBean;
import com.vallaren.cloud.modules.ota.bean.BleKeyInfoBean;
import com.vallaren.cloud.modules.ota.bean.OtaCheckHasNew;
import com.vallaren.cloud.modules.ota.bean.OtaDeviceType;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.Pair2;
import com.vallaren.cloud.common.Action;
import app.ota2.OtaPrefs;
import config.AppEnvironment;
import java.util.Collections;
import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.bean.CarShareLocationBean;
import com.vallaren.cloud.bean.QRCodeBean;
import com.vallaren.cloud.modules.carmanager.bean.DeviceMsgNotificationSettingBean;
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundListInfoBean;
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundStarThemeBean;
import com.vallaren.cloud.modules.carmanager.bean.PushSettingSafetyBean;
import com.vallaren.cloud.modules.carmanager.bean.SpeedLimitBean;
import com.vallaren.cloud.modules.carmanager.bean.VehicleIDInfoBean;
import com.vallaren.cloud.modules.cycling.bean.CarRideStatistics;
import com.vallaren.cloud.modules.skate.bean.SkateOtaLog;
import com.vallaren.utils.CommonUtils;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.carble.BleDeviceCommands;
import com.vallaren.cloud.bean.BindDeviceResult;
import com.vallaren.cloud.bean.CarSkuInfo;
import com.vallaren.cloud.bean.CarStatusDataBean;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.modules.bind.bean.SupportBindDeviceBean;
import com.vallaren.cloud.modules.bind.bean.BinderOfCar;
import com.vallaren.cloud.modules.bind.bean.BindRequestBean;
import com.vallaren.cloud.modules.bind.bean.BindBlackUserBean;
import com.vallaren.cloud.modules.carmanager.bean.CustomKeyBean;
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundRateBean;
import com.vallaren.cloud.modules.carmanager.bean.SosContactListBean;
import com.vallaren.cloud.modules.carmanager.bean.SoundListBean;
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean;
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlBean;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.utils.SpeedUnitUtils;
import com.vallaren.cloud.bean.ScooterDeviceSubDevice;
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean;
import com.vallaren.cloud.modules.carmanager.bean.SkinBean;
import com.vallaren.cloud.modules.carmanager.bean.SoundPersonalitySettingBean;
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean;
import com.vallaren.cloud.modules.cycling.bean.CyclingItemBean;
import java.util.Iterator;
import android.content.Context;
import app.common.RuntimeHelper;
import com.vallaren.cloud.common.Converter;
import com.vallaren.cloud.common.Predicate;
import com.vallaren.cloud.modules.cycling.bean.UserRankNew;
import com.vallaren.cloud.modules.skate.util.SkateBleHelper;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureRepository;
import com.vallaren.cloud.utils.http.parser.JsonObjectParser;
import event.CarManageEvent;
import event.CarManageResult;
import java.util.concurrent.atomic.AtomicBoolean;



/**
 * Final singleton with a private constructor. Instance methods work on carList and extDeviceList,
 * and static methods are request helpers that read or change that state only through
 * getInstance().
 */
public final class CarManager {

    /**
     * Log tag for every NiuLog call here. getLogTag also hands it to the anonymous ext-device
     * callback in loadExtDevices.
     */
    private static final String TAG = "n";

    /**
     * Created eagerly when the class loads, so getInstance and instance never return null and need
     * no lazy locking.
     */
    private static final CarManager INSTANCE = new CarManager();

    /**
     * Public alias of INSTANCE. Both names refer to the same object, so callers share one carList
     * whichever they use.
     */
    public static final CarManager instance = INSTANCE;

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
     * Alarm-sound and cushion-lock command names, kept beside the commented ones above. Only the
     * on form exists for the cushion lock.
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

    /**
     * The account's cars, in server order after a refresh. Code here that walks, rebuilds or
     * searches it locks on the list object itself. getCarList returns this same object, so outside
     * holders see later clears and additions.
     */
    private final List<CarManageBean> carList = new LinkedList<>();

    /** Package-visible for CarManageApi's local test data. */
    final List<ExtDeviceInfo> extDeviceList = new LinkedList<>();

    /**
     * Non-null only between startInitCarList and the next initCarList or cancelInitCarList.
     * initCarList then takes this task's stored outcome instead of sending a second list request.
     */
    private InitCarListTask initTask = null;

    /**
     * Private so that INSTANCE stays the only CarManager.
     */
    private CarManager() {

    }

    /**
     * 用车辆详情更新本地缓存的车辆信息
     */
    @Nullable
    private static CarManageBean updateCarDetails(String sn, ScooterDeviceDetailsBean detailsBean) {
        // Only a car already in carList is updated. For a sn that is not listed this returns null,
        // and buildCarManageBean then falls back to the CacheManager copy or a new bean.
        CarManageBean carManageBean = getInstance().getCarBySn(sn);
        if (carManageBean != null) {
            // Copies the detail response's fields over the listed bean in place, so every holder
            // of that bean sees the new values.
            applyDetailsInfo(carManageBean, detailsBean);
            // Marks the bean as holding detail fields. Beans built by toCarManageBean from the
            // plain list do not get this flag set.
            carManageBean.setHasDetails(true);
            // Copies the Bluetooth support flag, now derived from the fresh details, into the
            // per-sn shared store before the bean is saved.
            AppDataShare.getInstance().setSupportBle(sn, carManageBean.isSupportBle());
            // Persists the updated bean through VehicleStore, so its store matches the in-memory
            // list entry.
            VehicleStore.getInstance().saveCar(carManageBean);
        }
        return carManageBean;
    }

    /**
     * 拉取车辆的关联车辆信息
     *
     * @param sn 车辆SN
     */
    public static void getVehicleLink(String sn, ResponseCallback<VehicleLinkBean> requestDataCallback) {
        // GET with the sn as its only parameter. The response body is parsed into one
        // VehicleLinkBean for the callback.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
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
                                        final ResponseCallback<Object> requestDataCallback) {
        // Writes sn and db_cmd_type into the caller's own map, so that map keeps these keys after
        // the call, and any keys of the same name it already held are replaced.
        params.put("sn", sn);
        params.put("db_cmd_type", dbCmdType);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/skin");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, requestDataCallback);
    }

    /**
     * Binds a dashboard (phone shelf) by its sn under a name, or unbinds it; type is "bind" or "unbind".
     */
    public static void requestDashboardBind(@NonNull String sn, @NonNull String name, @NonNull String type,
                                            final ResponseCallback<String> requestDataCallback) {
        // The sn, name and type go into a new map as the JSON body. The callback receives the
        // result as a String through SingletonStringParser.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("name", name);
        params.put("type", type);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/bind");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, requestDataCallback);
    }


    /**
     * Carries detail-only fields from an earlier bean of the same sn (item) onto a freshly built
     * list bean (info), so a list refresh does not lose images, battery and feature data before
     * details are fetched again. The name, sku, frame number, master and selected flags from the
     * new list entry are kept. The index images, which toCarManageBean also set, are replaced by
     * the earlier values.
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
        // Deadline and remaining time are set together through one setter, taking both values from
        // the earlier bean's two getters.
        info.setSmartServiceDeadlineAndReamingTime(item.getSmartServiceDeadline(), item.getSmartServiceRemainingTime());
        // Flags the smart-service data for a refresh, since the values copied above come from an
        // earlier fetch.
        info.setNeedRefreshSmartService(true);
        info.setBindedTirePressureBean(item.getBindedTirePressureBean());
        // batteryConnect is a field rather than a property, so it is assigned directly.
        info.batteryConnect = item.batteryConnect;
    }

    /**
     * Sends the same GET as getDrivingLearningInfo further down: sn only, parsed into
     * DrivingLearningInfoBean.
     */
    public static void getDrivingLearnInfo(@NonNull final String sn, ResponseCallback<DrivingLearningInfoBean> requestDataCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/driving/learn_info");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(DrivingLearningInfoBean.class), requestDataCallback);
    }

    //获取总账单
    public static void getOverallTally(ResponseCallback<OverallTallyData> callBack) {
        // Takes the sn from VehicleStore rather than a parameter, so the tally is for whichever
        // car that store holds at call time.
        final String sn = VehicleStore.getInstance().getSn();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // Posted as a JSON map even though it only reads data. The body carries just the sn.
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/motor/overallTally"), params, new FastJsonObjectParser<>(OverallTallyData.class), callBack);
    }

    /**
     * Posts to the same path as setSoundThemeByMap, but builds a fresh map from five fixed fields
     * instead of extending a caller's map.
     */
    public static void setSoundTheme(String dbCmdType, String sn, String curSoundType, String curSoundVolume, String curVoiceBox, final ResponseCallback<Object> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("db_cmd_type", dbCmdType);
        params.put("cur_sound_type", curSoundType);
        params.put("cur_sound_volume", curSoundVolume);
        params.put("cur_voice_box", curVoiceBox);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/theme");
        // The body is parsed with Object as the target type, so the callback gets an untyped value
        // rather than a bean.
        NiuHttpClient.getInstance().postJsonMap(url,params, new FastJsonObjectParser<>(Object.class),requestDataCallback);

    }


    /**
     * Builds a list-level bean holding only the fields a v5/scooter/list entry carries, including
     * the index images and guest fields. hasDetails is not set here. The name is still encoded and
     * is decoded by updateCarList.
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

    /**
     * GET of the car's driving modes, parsed as a list of DrivingModeBean.
     */
    public static void getDrivingModeList(String sn, ResponseCallback<List<DrivingModeBean>> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/driving_mode");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonListParser<>(DrivingModeBean.class), requestDataCallback);
    }

    /**
     * The sn goes into the path, while page, page size and rank type are sent as decimal strings
     * made by concatenating with an empty string. For example, page 2 becomes "2" and rank type 1
     * becomes "1".
     */
    public static void getWeekRankList(String sn, int rankType, int page, int pageSize, ResponseCallback<List<RankingItemBean>> callBack) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("page_size", "" + pageSize);
        params.put("page", "" + page);
        params.put("rank_type", "" + rankType);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/niuyou/week_rank_list/" + sn), params, new FastJsonListParser<>(RankingItemBean.class), callBack);
    }

    /**
     * Deletes one battery record by id for the car. Only the sn and id are sent.
     */
    public static void deleteBatteryInfo(String sn, String id, final ResponseCallback<String> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("id", id);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/service/battery/del_battery_info"), params, SingletonStringParser.INSTANCE, requestDataCallback);
    }

    /**
     * Extends the caller's map with sn and db_cmd_type, overwriting those keys if present, and
     * posts it to the sound theme path.
     */
    public static void setSoundThemeByMap(String dbCmdType, String sn, Map<String, Object> params, final ResponseCallback<Object> requestDataCallback) {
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
    public static void deleteBlePairing(String sn, String deviceId, final ResponseCallback<String> requestDataCallback) {
        // Uses the logged-in uid from LoginStore as the user whose pairing is removed. The request
        // itself is built by deleteBlePairingForUser.
        String uid = LoginStore.getInstance().getUid();
        deleteBlePairingForUser(sn, deviceId, uid, requestDataCallback);
    }

    /**
     * GET of the dash camera's Wi-Fi data by sn, parsed into DvrInfoBean.
     */
    public static void getDashCamWifiInfo(String sn, ResponseCallback<DvrInfoBean> requestDataCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dash_cam/wifi_info");
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(url,params, new FastJsonObjectParser<>(DvrInfoBean.class),requestDataCallback);
    }


    /**
     * The flag is put into the map as a Boolean object under power_on_enable, not as a "1" or "0"
     * string as in setAccStatus.
     */
    public static void setAccOnEnable(@NonNull final String sn, boolean enable, @NonNull final ResponseCallback<String> requestDataCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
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
    public static void deleteBlePairingForUser(String sn, String deviceId, String userId, final ResponseCallback<String> requestDataCallback) {
        // With no login token the method returns before building the request, and in that case
        // nothing reaches the callback.
        if (LoginStore.getInstance().isTokenMissing()) {
            return;
        }

        // The sn, the device id and the user id all go into the body, and the user key is spelled
        // userid.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("device_id", deviceId);
        params.put("userid", userId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/smart_key/del/ble_pairing_info");
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    /**
     * Optional fields are left out of the body when absent: the reserve name and both temperature
     * limits when null or empty, and weekdays when null. The task time, day time, operate name and
     * type, execute time and enabled flag are always sent, even when null.
     */
    public static void setTemperatureReservation(@NonNull String sn, @NonNull TempCtlAppointmentBean appointment, @NonNull ResponseCallback<String> requestDataCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        final String reserveName = appointment.getReserveName();
        if (!TextUtils.isEmpty(reserveName)) {
            params.put("reserve_name", reserveName);
        }
        params.put("task_timetmp", appointment.getTaskTimeTmp());
        params.put("day_time", appointment.getDayTime());
        final int[] weekdays = appointment.getWeekdays();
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
    public static void deleteUserSound(String sn, int soundCfgIndex, String dbCmd, final ResponseCallback<Object> requestDataCallback) {
        // Removes one user sound by its config index. The db command type is passed through
        // unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("sound_cfg_index", soundCfgIndex);
        params.put("db_cmd_type", dbCmd);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/del/user_personality");
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    //获取车辆导航许可
    public static void getNavigationLicense(String sn, String type, ResponseCallback<NavigationLicenseBean> callBack) {
        // Uses the repeat_get path with a license_type parameter. The two-argument overload
        // further down calls get_navigation_license without a type.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("license_type", type);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/repeat_get_navigation_license"), params, new FastJsonObjectParser<>(NavigationLicenseBean.class), callBack);
    }

    /**
     * Sends the limit switch as a Boolean and the energy value as an int together. The value is
     * sent even when the switch is off.
     */
    public static void setEnergyLimit(@NonNull final String sn, boolean enable, int energy, @NonNull final ResponseCallback<String> requestDataCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("energy_limit_enable", enable);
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
    public static void deleteEmergencyContact(String sn, String index, final ResponseCallback<Object> requestDataCallback) {
        // The sn travels in the query string appended to the path, while the body carries only the
        // contact index.
        Map<String, Object> params = new HashMap<>();
        params.put("index", index);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/user/del/emergency_contact?sn=" + sn);
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    /**
     * 中枢RCU设置读取
     */
    public static void getRcuSettings(@NonNull final String sn, @NonNull final String deviceId,
                                      @Nullable final ResponseCallback<RcuSettingsBean> requestDataCallback) {
        // GET of the RCU hub device's settings for one car and device id. The callback may be
        // null.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("device_id", deviceId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/hub_device/rcu_settings");
        NiuHttpClient.getInstance().getWithParamsResult(url,params, new FastJsonObjectParser<>(RcuSettingsBean.class),requestDataCallback);
    }

    /**
     * Parameterless GET of the bind description shown before choosing a device to bind.
     */
    public static void getBindDesc(@NonNull ResponseCallback<BindSelectBean> requestDataCallback) {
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
                                     @NonNull final ResponseCallback<String> requestDataCallback) {
        // care_enable is always sent. The five care fields are added only when a personality
        // config is given, so passing null sends just the sn and the switch.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("care_enable", careEnable);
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
    public static void deleteCarMaster(String sn, final ResponseCallback<Object> requestDataCallback) {
        // The body map stays empty. The sn reaches the server only through the query string.
        final HashMap<String, Object> params = new HashMap<>();
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/user/del/car_master?sn=" + sn);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE,requestDataCallback);
    }

    /**
     * Older endpoint without a version prefix. The login token is sent as a form field beside the
     * sn, and the map is String-to-String as postFormWithResult takes it.
     */
    public static void getOtaVersion(ResponseCallback<OTABean> callBack, String sn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "motorota/getfirmwareversion"), params, new FastJsonObjectParser<>(OTABean.class), callBack);
    }

    /** The account's cars from the server (only the owned ones with [isCarOwner]); same as {@link #getCarList(boolean, ResponseCallback)}. */
    public static void requestCarList(boolean isCarOwner, ResponseCallback<List<CarManageBean>> callback) {
        getCarList(isCarOwner, callback);
    }

    /**
     * Converts the server list into new CarManageBean objects that go only to the caller. carList
     * is not changed here. With isCarOwner true, entries whose master flag is false are dropped,
     * so a list of one owned and one shared car returns just the owned one.
     */
    public static void getCarList(boolean isCarOwner, final ResponseCallback<List<CarManageBean>> callback) {
        getScooterList(new HttpCallback<List<ScooterDeviceSimpleBean>>() {

            @Override
            public void onResult(@NonNull ApiResult<List<ScooterDeviceSimpleBean>> apiResult) {
                // A null or empty list also ends here, and the caller gets an empty list through
                // onResult.
                if (apiResult.getData() == null || apiResult.getData().isEmpty()) {
                    ApiResult<List<CarManageBean>> emptyResult = new ApiResult<>();
                    emptyResult.setData(new ArrayList<>());
                    callback.onResult(emptyResult);
                    return;
                }

                // Local name shadows the carList field inside this callback. It refers to the
                // server's simple beans, not the instance list.
                List<ScooterDeviceSimpleBean> carList = apiResult.getData();

                List<CarManageBean> carBeanList = new ArrayList<>();
                for (ScooterDeviceSimpleBean simpleBean : carList) {
                    CarManageBean carBean = new CarManageBean();
                    // Fills the sn, decoded name, product type and flags. A missing sku name is
                    // taken from the car with the same sn already in carList.
                    applyBeanInfo(carBean, simpleBean);

                    // The master flag is read after filling, so the filter uses the server's value
                    // for this entry.
                    if (isCarOwner && !carBean.isMaster()) {
                        continue;
                    }
                    carBeanList.add(carBean);
                }

                ApiResult<List<CarManageBean>> carResult = new ApiResult<>();
                carResult.setData(carBeanList);

                callback.onResult(carResult);
            }

            @Override
            public void onError(@NonNull String message, int code) {
                // Errors are forwarded unchanged. Unlike loadExtDevices, there is no cache
                // fallback here.
                callback.onError(message, code);
            }
        });
    }

    /**
     * The caller's map is sent as the whole body and nothing is added, so no sn is inserted by
     * this method.
     */
    public static void setRapidHeating(Map<String, Object> params, final ResponseCallback<String> requestDataCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/set_rapid_heating");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, requestDataCallback);
    }

    /**
     * Deletes one sound by id for the car, with a string result.
     */
    public static void deleteSound(String sn, String id, final ResponseCallback<String> requestDataCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("id", id);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/delete");
        NiuHttpClient.getInstance().postJsonMap(url,params, SingletonStringParser.INSTANCE,requestDataCallback);
    }


    /**
     * GET on the same path that bindHubDeviceToSn posts to. Here only the device id is sent, and a
     * list of scooters comes back.
     */
    public static void getBindableScooters(@NonNull String deviceId, @NonNull ResponseCallback<List<ExtDeviceBindableScooterBean>> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("device_id", deviceId);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/bind_hub_device_to_sn"),
                params, new FastJsonListParser<>(ExtDeviceBindableScooterBean.class), callback);
    }

    /**
     * byHttp false sends "0" and true sends "1", as the inline notes say. setAiInfo and
     * setAlarmLevel use a direct-send flag whose true value maps to "0" instead.
     */
    public static void setWinkCustomCfg(String sn, int winkCustomSelect, boolean byHttp, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("wink_custom_select", winkCustomSelect);
        if(byHttp) {
            params.put("db_cmd_type", "1");// 0 -ble, 1-http
        } else {
            params.put("db_cmd_type", "0");// 0 -ble, 1-http
        }
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/wink_custom_cfg"), params,
                SingletonStringParser.INSTANCE, callback);
    }

    /**
     * Same pattern as setWinkCustomCfg, with a media selection index and its own path.
     */
    public static void setMediaCustomCfg(String sn, int multiMediaSelect, boolean byHttp, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("media_custom_select", multiMediaSelect);
        if(byHttp) {
            params.put("db_cmd_type", "1");// 0 -ble, 1-http
        } else {
            params.put("db_cmd_type", "0");// 0 -ble, 1-http
        }
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/media_custom_cfg"), params,
                SingletonStringParser.INSTANCE, callback);
    }

    /**
     * Posts the caller's map to the path that the two-argument getNctParameter reads with GET. The
     * callback receives a String.
     */
    public static void getNctParameter(Map<String, Object> params, ResponseCallback<String> callBack) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/motor_data/nct_parameter");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * 获取车辆base_info
     *
     * @param sn       车辆vin
     * @param callback 请求回调
     */
    public static void getCarInfo(String sn, ResponseCallback<CarManageBean> callback) {
        // Passes fromCacheOnError true, so on a network or server error the CacheManager copy of
        // the car is delivered as a success when one exists.
        requestCarDetail(sn, true, callback);
    }

    /**
     * 获取车机 align 配置
     *
     * @param sn       车辆vin
     * @param callback 请求回调
     */
    public static void getMachineAlign(String sn, ResponseCallback<MachineAlignBean> callback) {
        // GET of the full align configuration, parsed into MachineAlignBean.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/align");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(MachineAlignBean.class), callback);
    }

    /**
     * 根据key获取align数据
     *
     * @param sn
     * @param key
     * @param callback
     */
    public static void getKeyedAlign(String sn, String key, ResponseCallback<String> callback) {
        // Same GET as getMachineAlign, but the parser is given the key, so only that entry of the
        // response reaches the callback as a String.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/align");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonKeyObjectParser<>(key, String.class), callback);
    }

    /**
     * Deletes one temperature reservation, identified by its name, from the car.
     */
    public static void deleteTemperatureCtrlCfg(@NonNull String sn, @NonNull String reserveName, @NonNull ResponseCallback<String> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("reserve_name", reserveName);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/del_temperature_ctrl_cfg/reserve");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 骑行home 获取骑行轨迹列表
     *
     * @param lastId   上一次加载的List 最后一个item的ID
     * @param pageSize 分页单页大小
     * @param callback 回调
     */
    public static void getCyclingTrackList(String lastId, int pageSize, ResponseCallback<CyclingCarTrackListBean> callback) {
        // Pages by cursor with index set to the id of the last item already loaded. No sn is sent,
        // unlike the overloads that take one.
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("index", lastId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/cycling_mode/track_list");
        NiuHttpClient.getInstance().getWithParamsResult(url, map, new FastJsonObjectParser<>(CyclingCarTrackListBean.class), callback);
    }

    /**
     * 骑行轨迹 track detail
     *
     * @param sn
     * @param trackId
     * @param callback
     */
    public static void getRideTrackDetail(String sn, String trackId, ResponseCallback<LocalRideTrackBean> callback) {
        // The track id key is lower-case trackid here, while removeTrackList and
        // getCarTrackDetails send trackId.
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("trackid", trackId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/cycling_mode/track_detail");
        NiuHttpClient.getInstance().getWithParamsResult(url, map, new FastJsonObjectParser<>(LocalRideTrackBean.class), callback);
    }

    /**
     * 通过蓝牙mac 获取 滑板车设备号
     *
     * @param mac
     */
    public static void getSkateNearbyByMac(String mac, ResponseCallback<List<SkateNearByBean>> callback) {
        // A single mac string is sent under mac_list. The response is a list of nearby scooter
        // entries.
        Map<String, Object> map = new ArrayMap<>();
        map.put("mac_list", mac);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/get_device_info_by_mac");
        NiuHttpClient.getInstance().getWithParamsResult(url, map, new FastJsonListParser<>(SkateNearByBean.class), callback);
    }

    /**
     * Parsed with FastJsonArrayParser into the Device entries of InstallDeviceTypeBean.
     */
    public static void getHubScooterList(String deviceId, ResponseCallback<List<InstallDeviceTypeBean.Device>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("device_id", deviceId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/hub_devices/scooter_list");
        NiuHttpClient.getInstance().getWithParamsResult(url, map, new FastJsonArrayParser<>(InstallDeviceTypeBean.Device.class), callback);
    }

    /**
     * 骑行轨迹-删除轨迹列表
     *
     * @param sn
     * @param trackId
     * @param trackDate
     * @param trackCategory
     * @param callback
     */
    public static void removeTrackList(String sn, String trackId, String trackDate, String trackCategory, ResponseCallback<String> callback) {
        // Sends the track's id, date and category along with the sn, using the same keys as
        // getCarTrackDetails.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("trackId", trackId);
        map.put("date", trackDate);
        map.put("trackCategory", trackCategory);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/track/remove/list");
        NiuHttpClient.getInstance().postJsonMap(url, map, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 删除ids骑行地图数据
     *
     * @param ids
     */
    private void refreshRidingTracks(ArrayList ids) {
        //保存离线 List
        ArrayList<CarManageBean> snapshot;
        // Runs on a background thread, started from updateCarList, so a copy of carList is taken
        // under its lock and handed to LocalDeviceInfo.saveCarList outside the lock.
        synchronized (carList) {
            snapshot = new ArrayList<>(carList);
        }
        LocalDeviceInfo.Companion.saveCarList(snapshot);
        // An empty sn list skips the track call, but the car list has already been saved above.
        if (ids.isEmpty()) return;
        // Passes the sns of the cars that were listed, logged in and supported, together with the
        // application context.
        RideTrackManager.INSTANCE.deleteTracksBySn(ActivityStack.instance.getApplication(), ids);
    }

    // 刷新车辆列表
    private void updateCarList(@Nullable List<ScooterDeviceSimpleBean> list, @Nullable List<CarManageBean> V4List) {
        // Read once before the lock. It decides both whether sns are collected and whether the
        // background save runs.
        boolean login = LoginStore.getInstance().isLoggedIn();
        ArrayList<String> snList = new ArrayList<>();
        synchronized (carList) {
            if (carList.size() > 0) {
                carList.clear();
            }
            // A null or empty server list leaves carList empty, and the old beans in V4List are
            // then not consulted.
            if (list != null && list.size() > 0) {
                for (ScooterDeviceSimpleBean bean : list) {
                    CarManageBean carManageBean = toCarManageBean(bean);
                    // Names arrive encoded and are decoded before storing. fillCarFromSimpleBean
                    // and fillCarFromDetailsBean decode them the same way.
                    carManageBean.setName(StringCipherUtils.decode(carManageBean.getName()));
                    carList.add(carManageBean);
                    // For powered types, the battery count and the display flags come from values
                    // stored per sn in AppDataShare, since the list entry does not carry them.
                    if (DeviceType.isPoweredWithFlag(carManageBean.getProductType(), true)) {
                        carManageBean.setBattery_nums(AppDataShare.getInstance().getBattNum(carManageBean.getSn()));
                        // The new-UI flag is read only for more than one battery. With one battery
                        // it keeps the bean's default.
                        if (carManageBean.getBattery_nums() > 1) {
                            carManageBean.setBatteryNewUi(AppDataShare.getInstance().isFlag1024Set(carManageBean.getSn()));
                        }
                        carManageBean.setShowEcuBattery(AppDataShare.getInstance().isFlag512Set(carManageBean.getSn()));
                    }
                    if (login && !DeviceType.isUnsupported(carManageBean.getProductType())) {
                        //不支持的列表不用获取缓存
                        snList.add(carManageBean.getSn());
                    }
                }
                // Clears the caller's list, which is the data object of the server result, so that
                // result's data is empty after this call returns.
                list.clear();
                // Earlier beans are matched by sn. A car new to the list has no match and keeps
                // only its list fields.
                if (V4List != null) {
                    for (CarManageBean carManageBean : carList) {
                        CarManageBean oldCar = findCarBySn(V4List, carManageBean.getSn());
                        if (oldCar != null) {
                            copyCarFields(carManageBean, oldCar);
                        }
                    }
                }
            }
        }
        if (!login) return;//未登录 不删除缓存
        // Saving the snapshot and the track call run off the calling thread, after the lock has
        // been released.
        ThreadUtils.executeAsync(() -> refreshRidingTracks(snList));
    }

    /**
     * Returns the eagerly created singleton, the same object as the instance field.
     */
    public static CarManager getInstance() {
        return INSTANCE;
    }

    private static void loadDvrInfo(ResponseCallback callback) {
        // Delivers a fixed DvrInfoBean with status 0 to the callback on the main thread 200 ms
        // later, without sending a request.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ApiResult<DvrInfoBean> apiResult = new ApiResult<>();
            apiResult.setStatus(0);
            DvrInfoBean dvrInfoBean = new DvrInfoBean();
            dvrInfoBean.setWifiName("NIU-Link-ABc907");
            dvrInfoBean.setWifiSecret("WIFI_SECRET_PLACEHOLDER");
            dvrInfoBean.setDeviceId("DVR20230209SWP91");
            apiResult.setData(dvrInfoBean);
            callback.onResult(apiResult);
        }, 200);
    }

    private static void loadPeripheryDevices(ResponseCallback callback) {
        // Builds three fixed PeripheryDeviceBeans and delivers them on the main thread after 500
        // ms. All three share one ColorConfig, the second shares the first's sku list object, and
        // the third has no image and no sku list.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            PeripheryDeviceBean deviceBean1 = new PeripheryDeviceBean();
            deviceBean1.setId("08351B0200D0");
            deviceBean1.setTitle("胎压检测器");
            deviceBean1.setSubTitle("保障续航里程和骑行安全保障续航里程和骑行安全");
            deviceBean1.setCurrentPrice("128");
            deviceBean1.setOriginalPrice("158");
            deviceBean1.setImg("https://img.cdn.example/tsp/2022/11/c31468778bd830db5c6273188bf65244.png");
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("MQiL");
            skuList.add("SQi");
            deviceBean1.setSkuList(skuList);
            PeripheryDeviceBean.ColorConfig colorConfig = new PeripheryDeviceBean.ColorConfig();
            colorConfig.setBackgroundAnnularColor("#CCCCCC");
            colorConfig.setBackgroundTopColor("#5AAAFA");
            colorConfig.setBackgroundBottomColor("#5C5CE6");
            deviceBean1.setLightModConf(colorConfig);

            PeripheryDeviceBean deviceBean2 = new PeripheryDeviceBean();
            deviceBean2.setId("08351B0200D1");
            deviceBean2.setTitle("胎压检测器1");
            deviceBean2.setSubTitle("保障续航里程和骑行安全保障续航里程和骑行安全1");
            deviceBean2.setCurrentPrice("138");
            deviceBean2.setOriginalPrice("168");
            deviceBean2.setImg("https://img.cdn.example/tsp/2022/11/c31468778bd830db5c6273188bf65244.png");
            deviceBean2.setSkuList(skuList);
            deviceBean2.setLightModConf(colorConfig);


            PeripheryDeviceBean deviceBean3 = new PeripheryDeviceBean();
            deviceBean3.setId("08351B0200D2");
            deviceBean3.setTitle("胎压检测器2");
            deviceBean3.setSubTitle("保障续航里程和骑行安全保障续航里程和骑行安全2");
            deviceBean3.setCurrentPrice("138");
            deviceBean3.setOriginalPrice("168");
            deviceBean3.setLightModConf(colorConfig);

            List<PeripheryDeviceBean> list = new ArrayList<>();
            list.add(deviceBean1);
            list.add(deviceBean2);
            list.add(deviceBean3);

            ApiResult<List<PeripheryDeviceBean>> apiResult = new ApiResult<>();
            apiResult.setData(list);
            callback.onResult(apiResult);
        }, 500);
    }

    /**
     * 获取新手教程信息 GET v5/get_started/resources
     *
     * @param sn
     */
    public static void getNoviceCourse(String sn, ResponseCallback<NoviceCourseBean> callback) {
        // GET of the getting-started resources for the car, parsed into NoviceCourseBean.
        Map<String, Object> map = new ArrayMap<>();
        map.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/get_started/resources"), map, new FastJsonObjectParser<>(NoviceCourseBean.class), callback);
    }

    /**
     * Adds sn and db_cmd_type to the caller's map, so that map is changed, and posts it. The
     * callback may be null.
     */
    public static void setVehicleLink(@NonNull String dbCmdType, @NonNull String sn, @NonNull Map<String, Object> params, @Nullable ResponseCallback<Object> callback) {
        params.put("sn", sn);
        params.put("db_cmd_type", dbCmdType);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/vehicle_link/set");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(Object.class), callback);
    }

    /**
     * Fetches the hub devices of car sn and keeps extDeviceList, the Bluetooth stub and a per-sn
     * cache in step. A successful response is filtered and stored. A network or server error falls
     * back to the cached JSON, which goes through the same filter without being written back. Any
     * other error, or an empty cache, goes to the caller's onError.
     */
    public static void loadExtDevices(@NonNull String sn, @NonNull ResponseCallback<List<ExtDeviceInfo>> callback) {
        ResponseCallback<List<ExtDeviceInfo>> listCallback = new ResponseCallback<List<ExtDeviceInfo>>() {
            @Override
            public void onError(@NonNull String msg, int code) {
                //非断网、服务错误
                if (!NiuException.isNetOrServerError(code)) {
                    callback.onError(msg, code);
                    return;
                }
                //获取缓存的外置设备列表
                String devList = DeviceLocalCache.instance.getExtDeviceList(sn);
                // A missing or unreadable cache string gives null or an empty list, and the next
                // check treats that the same as having no cache.
                List<ExtDeviceInfo> extInfos = JsonUtils.fromJsonArray(devList, ExtDeviceInfo.class);
                if (extInfos == null || extInfos.isEmpty()) {
                    callback.onError(msg, code);
                    return;
                }
                //按照缓存数据，完成接口回调
                List<ExtDeviceInfo> list = processExtDevices(extInfos, true);
                ApiResult<List<ExtDeviceInfo>> result = new ApiResult<>();
                result.setData(list);
                // Status 0 marks the cache-built result as a success, so the caller cannot tell it
                // apart from a server reply.
                result.setStatus(0);
                callback.onResult(result);
            }

            // Stamps every device with the car's sn and normalises its mac through verifyMac, then
            // keeps only RCU or HM products. It picks the HUB_ILG entry for the Bluetooth stub and
            // sets BleConnectManager's local mode from the HUB_RCU entry. If several HUB_ILG
            // entries arrive, the last one wins.
            private List<ExtDeviceInfo> processExtDevices(@Nullable List<ExtDeviceInfo> data, boolean fromCache) {
                ExtDeviceInfo extDev = null;
                List<ExtDeviceInfo> extInfos = new ArrayList<>();
                if (data != null && data.size() > 0) {
                    for (ExtDeviceInfo info : data) {
                        // The sn is set on every incoming entry, including those dropped below,
                        // since the server objects are mutated before filtering.
                        info.setSn(sn);
                        info.verifyMac();
                        if (HubDeviceHelper.INSTANCE.isRcuOrHmProduct(info.getProductType())) {
                            extInfos.add(info);
                            if ("HUB_ILG".equals(info.getProductType())) {
                                extDev = info;
                            } else if ("HUB_RCU".equals(info.getProductType())) {
                                // Local mode is switched on when the RCU does not support
                                // switching on the bus, and off when it does.
                                BleConnectManager.INSTANCE.setLocalMode(!info.isSupSwitchOnBus());
                            }
                        }
                    }
                }

                // Called even when no HUB_ILG device is present, so the stub is set to null in
                // that case.
                BleDeviceStub.INSTANCE.setDeviceInfo(extDev);

                // Compared through ListUtils against the shared list. Only a difference replaces
                // its contents and posts refreshExtDevice, so repeated identical fetches send no
                // event.
                boolean changed = !ListUtils.instance.areListsEqual(extInfos, CarManager.getInstance().extDeviceList);
                NiuLog.warn(CarManager.getLogTag(), "外置设备信息变化 changed=" + changed);
                if (changed) {
                    CarManager.getInstance().extDeviceList.clear();
                    CarManager.getInstance().extDeviceList.addAll(extInfos);
                    EventBus.getDefault().post(new ActionCommand("refreshExtDevice", "", null));
                }
                //不是缓存数据
                if (!fromCache) {
                    // A null JSON result is stored as an empty string, so the stored value is
                    // never null.
                    String jsonString = JsonUtils.toJsonString(extInfos);
                    DeviceLocalCache.instance.saveExtDeviceList(sn, jsonString != null ? jsonString : "");
                }

                return extInfos;
            }

            @Override
            public void onResult(@NonNull ApiResult<List<ExtDeviceInfo>> result) {
                // The filtered list replaces the parsed data before the caller sees it, so non-hub
                // entries never reach the callback.
                result.setData(processExtDevices(result.getData(), false));
                callback.onResult(result);
            }
        };
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/hub_devices/list_by_sn");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonListParser<>(ExtDeviceInfo.class), listCallback);
    }

    private static void connectBleNiuLink(String deviceId, ResponseCallback callback) {
        // Builds a fixed BleConnectInfo, empties both keyed strings for deviceId, and delivers the
        // result with status 0 on the main thread 200 ms later.
        ApiResult<BleConnectInfo> apiResult = new ApiResult<>();
        apiResult.setStatus(0);
        BleConnectInfo bleConnectInfo = new BleConnectInfo();
        bleConnectInfo.setBleInfo("54:88:FE:41:EF:27,BLE_KEY_PLACEHOLDER,BLE_SECRET_PLACEHOLDER");
        bleConnectInfo.setBleName("NiuLinkEF27");

        AppDataShare.setKeyedString(deviceId, "");
        AppDataShare.setKeyedStringBackup(deviceId, "");
        apiResult.setData(bleConnectInfo);
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onResult(apiResult), 200);
    }

    /**
     * Linear search that returns the first bean whose sn matches, or null. The sn argument must be
     * non-null, since equals is called on it.
     */
    private static CarManageBean findCarBySn(List<CarManageBean> list, String sn) {
        for (CarManageBean carManageBean : list) {
            if (sn.equals(carManageBean.getSn())) {
                return carManageBean;
            }
        }
        return null;
    }

    /**
     * GET of the auto-close safety setting. setAutoCloseSetting posts to the same path, but on
     * ApiEndpoints.host.
     */
    public static void requestAutoCloseSetting(String sn, ResponseCallback<AutoCloseSettingSafetyBean> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/safety/auto_close_setting"), paras, new FastJsonObjectParser<>(AutoCloseSettingSafetyBean.class), callBack);
    }

    /**
     * 请求OTA升级状态
     */
    public static void queryOtaStatus(ResponseCallback<Integer> callBack, String sn, String otaUpdateId) {
        // Form request carrying the token. Only the status field of the response reaches the
        // callback, as an Integer.
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        params.put("id", otaUpdateId);
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "motorota/getotastatus"), params, new FastJsonKeyObjectParser<>("status", Integer.class), callBack);
    }

    /**
     * Sets the car's timezone by city name under motor_city. getTimezone reads it back as
     * SetTimezoneBean.
     */
    public static void setTimezone(String sn, String cityName, ResponseCallback<SetTimezoneBean> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("sn", sn);
        paras.put("motor_city", cityName);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/timezone/motor_set_timezone"), paras, new FastJsonObjectParser<>(SetTimezoneBean.class), callBack);
    }

    /**
     * The switch is sent as a Boolean under festival_sound, with the caller's db command type.
     */
    public static void setFestivalSound(String sn, boolean isOpen, String dbCmdTyp, ResponseCallback<Object> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("festival_sound", isOpen);
        params.put("db_cmd_type", dbCmdTyp);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/switch_user_personality");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, httpCallback);
    }

    /**
     * GET of the car's cell-based position. getBaseStationLocation calls this method.
     */
    public static void queryBaseStation(String sn, ResponseCallback<BaseStationInfo> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/location/basestation"), paras, new FastJsonObjectParser<>(BaseStationInfo.class), callBack);
    }

    /**
     * GET of the conditions an OTA update needs, parsed into OTAUpdateConditionBean.
     */
    public static void queryOtaLimit(String sn, ResponseCallback<OTAUpdateConditionBean> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/limit"), paras, new FastJsonObjectParser<>(OTAUpdateConditionBean.class), callBack);
    }

    /**
     * The map is turned into a JSON string by JsonUtils2 before posting. setDeviceName posts to
     * the same path with device_id instead of sn.
     */
    public static void setScooterName(String name, String sn, ResponseCallback<String> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("name", name);
        paras.put("sn", sn);
        NiuHttpClient.getInstance().postJsonWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/set_name"), JsonUtils2.toJsonString(paras), SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * Resets the align settings to factory values, with the command type under db_cmd_type.
     */
    public static void resetFactoryAlign(String sn, String type, ResponseCallback<Object> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("db_cmd_type", type);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/align/reset_factory");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(Object.class), httpCallback);
    }

    /**
     * Sends "on" or "off" through setDeviceSetting. On success the caller is told first, then the
     * listed car's meet feature is updated, and the car info is saved through CacheManager only
     * when setStatus reports a change.
     */
    public static void setMeetPermission(String sn, boolean isOpen, ResponseCallback<String> httpCallback) {
        setDeviceSetting(sn, "meet_permission", isOpen ? "on" : "off", new HttpCallback<String>(){
            @Override
            public void onError(@androidx.annotation.NonNull String errorMsg, int errorCode) {
                // The caller's callback is optional, and both paths check it before use.
                if (httpCallback != null) {
                    httpCallback.onError(errorMsg, errorCode);
                }
            }

            @Override
            public void onResult(@androidx.annotation.NonNull api.ApiResult<String> result) {
                if (httpCallback != null) {
                    httpCallback.onResult(result);
                }

                // The local update runs only after success and only for a car present in carList.
                // An error leaves the local feature untouched.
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

    /**
     * GET of the battery's charging information for the car.
     */
    public static void queryChargingInfo(String sn, ResponseCallback<BatteryServiceChargingInfoBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/service/battery/charging_info"), params, new FastJsonObjectParser<>(BatteryServiceChargingInfoBean.class), httpCallback);
    }

    /**
     * Renames a device by its id, posting to the same set_name path that setScooterName uses.
     */
    public static void setDeviceName(String name, String deviceId, ResponseCallback<String> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("name", name);
        paras.put("device_id", deviceId);
        NiuHttpClient.getInstance().postJsonWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/set_name"), JsonUtils2.toJsonString(paras), SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * Uses buildApiUrl with a v6 path instead of the currentAppApiHost builder used by most
     * requests here.
     */
    public static void unbindSn(String sn, int type, String unBindId, ResponseCallback<String> callBack) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("sn", sn);
        paras.put("type", type);
        paras.put("unBindId", unBindId);
        NiuHttpClient.getInstance().postJsonWithResult(ApiEndpoints.buildApiUrl("v6/users_bind/unbind_sn"), JsonUtils2.toJsonString(paras), SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * The page size is sent as a String and page and pageLength as ints, with the BMS id selecting
     * the battery.
     */
    public static void queryBatteryChart(String sn, String page_size, int page, String bmsId, int pageLength, ResponseCallback<BatteryChartBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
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
    public static void bindNct(String eid, String nick_name, String battery_type, String voltage, String tire_size, String brand, String type, ResponseCallback<NctBindSuccessBean> httpCallback) {
        // Every argument is placed in the body unchanged. The reply is parsed into
        // NctBindSuccessBean.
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
    public static void applyBind(String sn, String desc, ResponseCallback<String> httpCallback) {
        // Only the id field of the response is handed to the callback.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/apply_bind");
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("desc", desc);
        NiuHttpClient.getInstance().postJsonWithResult(url, JsonUtils2.toJsonString(params), new FastJsonKeyObjectParser<>("id", String.class), httpCallback);
    }

    /**
     * 解绑车辆下的设备
     * @param sn 车辆 sn
     * @param deviceId 设备id
     * @param callback 回调函数
     */
    public static void unbindHubDevice(@NonNull String sn, @NonNull String deviceId, @Nullable ResponseCallback<String> callback){
        // The car sn is sent under sn_id, not sn, just as bindHubDeviceToSn does.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn_id", sn);
        params.put("device_id", deviceId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/unbind_hub_device");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 获取电池维修保养信息
     */
    public static void queryBatteryServiceInfo(String sn, boolean isMetricUnit, ResponseCallback<BatteryServiceInfoBean> httpCallback) {
        // mileageType is "KM" for metric and "BS" otherwise. newFlag is always "1".
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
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
    public static void bindNctGova(String eid, String sn, String type, ResponseCallback<NctBindSuccessBean> httpCallback) {
        // Same reply type as bindNct, but on the bind_gova path with only eid, sn and type.
        HashMap<String, Object> params = new HashMap<>();
        params.put("eid", eid);
        params.put("sn", sn);
        params.put("type", type);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/bind_gova"), params, new FastJsonObjectParser<>(NctBindSuccessBean.class), httpCallback);
    }

    /**
     * The command name itself becomes the only body key, so cmd "x" with value 1 sends {"x":1},
     * and the sn goes in the query string.
     */
    public static void setCmdToIot(String sn, String cmd, Object value, ResponseCallback<String> httpCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/set_cmd_to_iot?sn=" + sn);
        Map<String, Object> params = new HashMap<>();
        params.put(cmd, value);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, httpCallback);
    }

    /**
     * 重新请求版本信息
     */
    public static void updateMotor(ResponseCallback<String> callBack, String sn) {
        // Form request with the token. Only the id field comes back, and queryOtaStatus takes that
        // id as otaUpdateId.
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "motorota/updatemotor"), params, new FastJsonKeyObjectParser<>("id", String.class), callBack);
    }

    /**
     * GET of battery health from the v3 motor-data path.
     */
    public static void queryBatteryHealth(String sn, ResponseCallback<BatteryHealthBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/motor_data/battery_info/health"), params, new FastJsonObjectParser<>(BatteryHealthBean.class), httpCallback);
    }

    /**
     * Sends the eid and sn together to the calibration path.
     */
    public static void calibrateNct(String eid, String sn, ResponseCallback<String> callBack) {
        HashMap<String, Object> paras = new HashMap<>();
        paras.put("eid", eid);
        paras.put("sn", sn);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/calibration"), paras, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * 指定连接蓝牙
     */
    public static void connectBle(String sn) {
        // Creates the command with a null callback, so the caller learns nothing of the outcome.
        createCommand(sn, "conn_ble", null);
    }

    /**
     * Like addEmergencyContact, with the index added. The sn is in the query string, and the body
     * holds the name, phone and index.
     */
    public static void updateEmergencyContact(String sn, String contactName, String contactPhone, String index, ResponseCallback<Object> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("contact_name", contactName);
        params.put("contact_phone", contactPhone);
        params.put("index", index);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/user/update/emergency_contact?sn=" + sn);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, httpCallback);
    }

    /**
     * GET of battery details from the v3 motor-data path.
     */
    public static void queryBatteryInfo(String sn, ResponseCallback<BatteryInfoBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/motor_data/battery_info"), params, new FastJsonObjectParser<>(BatteryInfoBean.class), httpCallback);
    }

    /**
     * Sends only the eid to the check path.
     */
    public static void checkNct(String eid, ResponseCallback<String> callBack) {
        HashMap<String, Object> paras = new HashMap<>();
        paras.put("eid", eid);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/check"), paras, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * 指令同步车的状态
     */
    public static void syncSn(String sn) {
        // Same fire-and-forget pattern as connectBle, with the command text "sync".
        createCommand(sn, "sync", null);
    }

    /**
     * Sends the contact under user_name and user_phone, with the sn in the query string.
     * saveCarMaster calls this method.
     */
    public static void upsertCarMaster(String sn, String contactName, String contactPhone, ResponseCallback<Object> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", contactName);
        params.put("user_phone", contactPhone);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/user/upsert/car_master?sn=" + sn);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, httpCallback);
    }

    /**
     * GET of the battery management info for the car.
     */
    public static void queryBatteryManageInfo(String sn, ResponseCallback<BatteryManagerInfoBean> httpCallback) {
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
    public static void queryOtaLogs(String sn, int pageIndex, int pageSize, String deviceType, ResponseCallback<List<OTAUpdateHistoryBean>> httpCallback) {
        // device_type is sent only when it is not empty. The paging keys are the lower-case
        // pagesize and pageindex.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("pagesize", pageSize);
        params.put("pageindex", pageIndex);
        if(!TextUtils.isEmpty(deviceType)) {
            params.put("device_type", deviceType);
        }
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/logs"), params, new FastJsonArrayParser<>(OTAUpdateHistoryBean.class), httpCallback);
    }

    /**
     * @param eid 令牌车id
     */
    public static void unbindNct(String eid, ResponseCallback<String> httpCallback) {
        // Unbinding needs only the eid.
        HashMap<String, Object> params = new HashMap<>();
        params.put("eid", eid);

        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/unbind"), params, SingletonStringParser.INSTANCE, httpCallback);
    }

    /**
     * isDirect is a boxed Boolean that is unboxed in the if. True sends db_cmd_type "0" and false
     * sends "1". sn and the type are written into the caller's map.
     */
    public static void setAiInfo(String sn, Boolean isDirect, @NonNull Map<String, Object> map, ResponseCallback<Object> httpCallback) {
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

    /**
     * The upload time is the phone's current epoch milliseconds. The callback may be null.
     */
    public static void uploadBleErrLog(String sn, Object errorMsg, @Nullable ResponseCallback<String> httpCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("date", System.currentTimeMillis());
        map.put("data", errorMsg);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/k/upload_ble_err_log"), map, SingletonStringParser.INSTANCE, httpCallback);
    }

    /**
     * 蓝牙设备绑定通信密钥
     * @param callback 回调函数
     */
    public static void bindBleKey(String mac, String key, ResponseCallback<String> callback) {
        // A GET that sends the app key with the mac. Only the random field of the response is
        // delivered.
        Map<String, Object> params = new ArrayMap<>();
        params.put("mac", mac);
        params.put("app_key", key);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/ble_bind_key"), params, new FastJsonKeyObjectParser<>("random", String.class), callback);
    }

    /**
     * 检查车辆OTA是否有升级
     * @param callBack 回调函数
     * @param sn 车辆sn
     */
    public static void queryUpdateInfo(ResponseCallback<OTAUpdateInfoBean> callBack, String sn) {
        // Form request with the token, parsed into OTAUpdateInfoBean. getOtaUpdateInfo calls this
        // method.
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "motorota/getupdateinfo"), params, new FastJsonObjectParser<>(OTAUpdateInfoBean.class), callBack);
    }

    /**
     * @param eid 令牌车id
     * @param sn 车机传递的参数
     */
    public static void unbindNctGova(String eid, String sn, ResponseCallback<String> httpCallback) {
        // The sn is sent along with the eid, unlike unbindNct.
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
    public static void setAlarmLevel(boolean isDirectSend, int level, String sn, ResponseCallback<String> callback) {
        // isDirectSend true sends db_cmd_type "0" and false sends "1", as the javadoc says. The
        // level goes as an int.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("level", level);
        params.put("db_cmd_type", isDirectSend ? "0" : "1");
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/alarm/setlevel"), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 上报OTA更新结果，不关心回调
     */
    public static void uploadOtaResult(String sn, UploadOtaResultParam resultParam) {
        // Delegates with a null callback, so the upload's result is dropped.
        uploadOtaUpdateStatus(sn, resultParam, null);
    }

    /**
     * Exchanges the secret for a sn. Only the sn field of the response is delivered.
     */
    public static void bindBleSn(String secret, ResponseCallback<String> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("secret", secret);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/ble_bind_sn"), params, new FastJsonKeyObjectParser<>("sn", String.class), callback);
    }

    /**
     * 检查车辆OTA是否有升级
     * @param callback 回调函数
     * @param sn 车辆sn
     */
    public static void checkOtaUpdate(String sn, String hardVer, String softVer, ResponseCallback<OTAAutoUpdateBean> callback) {
        // GET with the hardware and software versions. The reply is parsed into OTAAutoUpdateBean.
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
    public static void readOtaNotice(String sn, ResponseCallback<DeviceOtaBean> callbackBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/readnotice"), params, new FastJsonObjectParser<>(OTAUpdateConditionBean.class), callbackBack);
    }

    /**
     * Adds sn to the caller's map and posts it. getDynamicMode reads the same path with GET.
     */
    public static void alignDynamicModeInfo(String sn, Map<String, Object> paramMap, ResponseCallback<Object> callback) {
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
    public static void uploadOtaUpdateStatus(String sn, UploadOtaResultParam result, @Nullable ResponseCallback<String> callback) {
        // fail_reason is sent only when its code is not empty. is_bt always carries
        // result.channel.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("updateid", result.updateId);
        params.put("devicetype", result.deviceType);
        params.put("update_soft_ver", result.updateSoftVer);
        params.put("updatestatus", result.updateStatus);
        if(!TextUtils.isEmpty(result.failReasonCode)) {
            params.put("fail_reason", result.failReasonCode);
        }
        // rssi is only reported for status 7
        if(result.updateStatus == 7 && result.rssi != 0) {
            // A zero rssi is left out as well.
            params.put("rssi", result.rssi);
        }
        // duration is only reported for status 6
        if(result.updateStatus == 6 && result.duration > 0L) {
            // A duration of zero or less is left out too.
            params.put("duration", result.duration);
        }
        params.put("is_bt", result.channel);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/update_upgrade_status"), params, SingletonStringParser.INSTANCE, callback);
    }
    /**
     * Holds the same text as SYNC_GPS, as a second public constant.
     */
    public static final String syncGps = "sync_gps";

    /**
     * Refreshes the pairing records, which getBlePairedRecords also stores locally, and then runs
     * action on both success and failure, so action marks that the refresh has finished, whatever
     * its outcome.
     */
    public static void loadBlePairedRecords(final String sn, @Nullable final Action action) {
        CarManager.getBlePairedRecords(sn, new ResponseCallback<List<BlePairedRecord>>() {

            @Override
            public void onError(@NonNull String msg, int status) {
                if (action != null) {
                    action.run();
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<List<BlePairedRecord>> result) {
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    /**
     * 获取外围设备列表
     */
    public static void getPeripheryDeviceList(@NonNull String sn, @Nullable ResponseCallback<ArrayList<PeripheryDeviceBean>> callback) {
        // Built on ApiEndpoints.host and sent with the plain get method rather than
        // getWithParamsResult. The callback may be null.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/peripheral_goods/list");
        NiuHttpClient.getInstance().get(url, params, new FastJsonListParser<PeripheryDeviceBean>(PeripheryDeviceBean.class), callback);
    }

    /**
     * 查询车辆是否有OTA升级
     *
     * @param carBean        车辆
     * @param deviceVersions 从X1同步到的车辆OTA版本
     * @param callback       请求回调
     */
    public static void checkOtaUpdate(final CarManageBean carBean, @Nullable Map<String, String> deviceVersions, @NonNull final ResponseCallback<OtaCheckHasNew> callback) {
        // Cars without FOTA use the old version endpoint. A needed update is reported as a
        // one-item list holding ECU_EX_APP, and no update gives a result whose data is left unset.
        // Errors pass straight to the caller.
        if (!carBean.isSupportFota()) {
            getOtaVersion(new ResponseCallback<OTABean>() {
                @Override
                public void onError(@NonNull String msg, int status) {
                    callback.onError(msg, status);
                }

                @Override
                public void onResult(@NonNull ApiResult<OTABean> result) {
                    ApiResult<OtaCheckHasNew> result1 = new ApiResult<>();
                    if (result.getData() != null && result.getData().isNeedUpdate()) {
                        OtaCheckHasNew ochn = new OtaCheckHasNew();
                        List<String> checkList = Collections.singletonList("ECU_EX_APP");
                        ochn.setHasNewList(checkList);
                        result1.setData(ochn);
                    }
                    callback.onResult(result1);
                }
            }, carBean.getSn());
            return;
        }
        // The types become a comma-joined string sent as trans_encryption. Gova or Native Lite
        // kick scooters get "2". Other cars get "1,2", then ",3" with Wi-Fi OTA and ",5" with AI,
        // so a car with both gives "1,2,3,5".
        final StringBuilder types = new StringBuilder();
        if (DeviceType.isKickScooterGovaOrNativeLite(carBean.getProductType())) {
            types.append("2");
        } else {
            types.append("1");
            types.append(",");
            types.append("2");
            if (carBean.isSupWiFiOta()) {
                types.append(",");
                types.append("3");
            }
            if (carBean.isSupAi()) {
                types.append(",");
                types.append("5");
            }
        }
        // Device versions synced from the car become the devices sent to the server. The Bluetooth
        // key entries are appended to this same list below.
        final List<OtaDeviceType> list = OtaDeviceType.toDeviceTypeList(deviceVersions);
        // Filters the server's has-new list. Known hub types survive only when listed by
        // getSupSwitchOnBusTypes for this car, and every other type passes, so [A, H] with H a
        // known hub type and an empty supported string leaves [A].
        final ResponseCallback<OtaCheckHasNew> ota = new ResponseCallback<OtaCheckHasNew>() {

            @Override
            public void onResult(@NonNull ApiResult<OtaCheckHasNew> result) {
                if (result.getData() != null) {
                    OtaCheckHasNew ochn = result.getData();
                    List<String> hasNewList = ochn.getHasNewList();
                    if (hasNewList != null && !hasNewList.isEmpty()) {
                        List<String> keptTypes = new ArrayList<>(hasNewList.size());
                        String[] supportedTypes = null;
                        String supported = CarManager.getInstance().getSupSwitchOnBusTypes(carBean.getSn());
                        // An empty supported string leaves supportedTypes null, which drops every
                        // hub type from the list.
                        if (!supported.isEmpty()) {
                            supportedTypes = supported.split(",");
                        }
                        for (String hasNewType : hasNewList) {
                            if (HubDeviceHelper.INSTANCE.isKnownHubType(hasNewType)) {
                                // Hub设备仅保留当前车辆支持的类型
                                if (supportedTypes != null && supportedTypes.length > 0) {
                                    for (String type : supportedTypes) {
                                        if (hasNewType.equals(type)) {
                                            keptTypes.add(hasNewType);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                keptTypes.add(hasNewType);
                            }
                        }
                        ochn.setHasNewList(keptTypes);
                        result.setData(ochn);
                    }
                }
                callback.onResult(result);
            }

            @Override
            public void onError(@NonNull String msg, int status) {
                callback.onError(msg, status);


            }
        };
        // When the car supports Bluetooth-key OTA, the key versions are fetched first. The check
        // runs afterwards whether that fetch succeeds or fails.
        if (carBean.isSupportBleKeyOta()) {

            getBleKeyInfo(carBean.getSn(), new ResponseCallback<BleKeyInfoBean>() {
                @Override
                public void onResult(@NonNull ApiResult<BleKeyInfoBean> bleKeyResult) {

                    BleKeyInfoBean bean = bleKeyResult.getData();
                    if (bean != null) {
                        // Each key is added only when its validate check passes, with its mac set
                        // on the entry beside the version.
                        if (bean.ble1Validate()) {
                            OtaDeviceType type = new OtaDeviceType("ECU_BT_BLEKEY1", bean.getVersion1());
                            type.mac = bean.getMac1();
                            list.add(type);
                        }
                        if (bean.ble2Validate()) {
                            OtaDeviceType type = new OtaDeviceType("ECU_BT_BLEKEY2", bean.getVersion2());
                            type.mac = bean.getMac2();
                            list.add(type);
                        }
                    }
                    checkHasOtaUpgrade(carBean.getSn(), list, types.toString(), ota);
                }

                @Override
                public void onError(@NonNull String msg, int status) {
                    // A failed key fetch still checks the remaining devices, just without key
                    // entries.
                    checkHasOtaUpgrade(carBean.getSn(), list, types.toString(), ota);
                }
            });
        } else {
            checkHasOtaUpgrade(carBean.getSn(), list, types.toString(), ota);
        }
    }


    /**
     * 车辆设置之自动关锁的配置设置
     */
    public static void setAutoCloseSetting(String sn, String dbCmdType, int autoOffValue, ResponseCallback<String> callback) {
        // Uses ApiEndpoints.host and the plain post, whereas requestAutoCloseSetting GETs the same
        // path from currentAppApiHost.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("db_cmd_type", dbCmdType);
        params.put("auto_off_value", autoOffValue);
        NiuHttpClient.getInstance().post(ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/users_bind/safety/auto_close_setting"), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 上传自定义提示音
     *
     * @param sn       车辆编码
     * @param soundUrl 音频链接
     * @param callback 请求回调
     */
    public static void uploadSound(String sn, String soundUrl, ResponseCallback<String> callback) {
        // Registers an uploaded sound file's URL for the car. transcodeSound takes the same two
        // fields.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("sound_url", soundUrl);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/scooter/sound/upload");
        NiuHttpClient.getInstance().post(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 获取车辆的蓝牙配对信息
     *
     * @param sn       车辆编码
     * @param callback 请求回调
     */
    public static void getBlePairedRecords(final String sn, @Nullable final ResponseCallback<List<BlePairedRecord>> callback) {
        // Fetches the car's pairing records and mirrors them into AppDataShare. On success it may
        // also restore this phone's pairing hashes. A network or server error returns the stored
        // copy as a success, and other errors go to the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/smart_key/ble_pairing_info");
        FastJsonListParser<BlePairedRecord> parser = new FastJsonListParser<>(BlePairedRecord.class);
        NiuHttpClient.getInstance().get(url, params, parser, new ResponseCallback<List<BlePairedRecord>>() {

            @Override
            public void onError(@NonNull String msg, int status) {
                // When the status is not a net or server error, the call fails through to the
                // caller. Statuses 1306 and 1131 also clear the locally cached pairing records.
                if (!NiuException.isNetOrServerError(status)) {
                    if (status == 1306 || status == 1131) {
                        // 清除本地缓存的配对记录
                        AppDataShare.saveBlePairedRecord(sn, "");
                    }
                    if (callback != null) {
                        callback.onError(msg, status);
                    }
                } else { // 读取本地数据(若有)，当作本次接口成功处理
                    // The cached list may be null when nothing was stored, and it is still
                    // delivered with code 0.
                    List<BlePairedRecord> list = getCachedBlePairedRecords(sn);
                    ApiResult<List<BlePairedRecord>> result = new ApiResult<>();
                    result.setCode(0);
                    result.setData(list);
                    ResponseCallback<List<BlePairedRecord>> cb = callback;
                    if (cb != null) {
                        cb.onResult(result);
                    }
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<List<BlePairedRecord>> result) {
                // Any non-null list, even an empty one, replaces the stored copy. A null list
                // clears it in the else branch.
                if (result.getData() != null) {
                    // 更新已配对列表
                    AppDataShare.saveBlePairedRecord(sn, JsonUtils2.toJsonString(result.getData()));

                    if (!result.getData().isEmpty()) {
                        String bleHash = AppSettingsStore.getPairedHidHash(sn);
                        String btHash = AppSettingsStore.getPairedBtHash(sn);
                        NiuLog.debug(getLogTag(), "getBlePairedRecord, local.bleHash=" + bleHash + " local.btHash=" + btHash);
                        if (TextUtils.isEmpty(bleHash) && TextUtils.isEmpty(btHash)) {
                            // 本地无配对hash时，从本机的远程配对记录恢复
                            String phoneId = AppSettingsStore.getDeviceId();
                            for (BlePairedRecord br : result.getData()) {
                                String device_id = br.getDevice_id();
                                if (device_id != null) {
                                    device_id = device_id.trim();
                                }
                                // Only records made from this phone with a four-character device
                                // id after trimming are restored. For example, " a1b2 " becomes
                                // "a1b2" and counts, while "a1b" does not.
                                if (TextUtils.equals(br.getPhone_id(), phoneId) && !TextUtils.isEmpty(device_id)
                                        && device_id.length() == 4) {
                                    // BLE records set the HID hash and classic records the BT
                                    // hash. A record that is neither is skipped.
                                    if (br.isBle()) {
                                        AppSettingsStore.setPairedHidHash(sn, device_id);
                                    } else if (br.isBt()) {
                                        AppSettingsStore.setPairedBtHash(sn, device_id);
                                    }
                                }
                            }
                        }

                    }
                } else {
                    // 清空已配对蓝牙列表
                    AppDataShare.saveBlePairedRecord(sn, "");
                }
                ResponseCallback<List<BlePairedRecord>> cb = callback;
                if (cb != null) {
                    cb.onResult(result);
                }
            }
        });

    }

    /**
     * 获取当前车辆个性化皮肤之待机画面
     */
    public static void getPersonalitySkin(String sn, ResponseCallback<SkinPersonalityBean> callback) {
        // Host-based GET of the standby skin, parsed into SkinPersonalityBean.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().get(ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/scooter/dashboard/personality_skin"), params,
                new FastJsonObjectParser<>(SkinPersonalityBean.class), callback);
    }

    /**
     * 检查是否有OTA升级，建议使用checkOtaUpdate
     *
     * @param callback         请求回调
     */
    public static void checkHasOtaUpgrade(String sn, @Nullable List<OtaDeviceType> devices, String trans_encryption, ResponseCallback<OtaCheckHasNew> callback) {
        // Sends each device's toMap form under devices, and sends trans_encryption only when it is
        // not empty. The callback gets the has-new list as returned, with no filtering.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        if (!TextUtils.isEmpty(trans_encryption)) {
            params.put("trans_encryption", trans_encryption);
        }
        Pair2<String, String> pairA = new Pair2<>(), pairB = new Pair2<>();
        if (devices != null && !devices.isEmpty()) {
            List<Map<String, String>> list = new ArrayList<>(devices.size());
            for (OtaDeviceType type : devices) {
                if ("ECU_BT_BLEKEY1".equals(type.devicetype)) {
                    pairA.setFirst(type.mac);
                    pairA.setSecond(type.soft_version);
                } else if ("ECU_BT_BLEKEY2".equals(type.devicetype)) {
                    pairB.setFirst(type.mac);
                    pairB.setSecond(type.soft_version);
                }
                list.add(type.toMap());
            }
            params.put("devices", list);
        }
        NiuHttpClient.getInstance().post(ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/ota/has_upgrade"), params, new FastJsonObjectParser<>(OtaCheckHasNew.class), callback);
    }

    /**
     * 个性化档位，设置车辆的某个档位模式
     *
     * @param launchModeId 载具档位ID
     * @param byHttp       true 通过登录账号的HTTP连接请求发送指令；false：通过本地蓝牙指令发送
     */
    public static void setLaunchMode(String sn, short launchModeId, boolean byHttp, ResponseCallback<String> callback) {
        // Posted through setDistanceSensingConfig, that is, to the smart-key distance-sensing
        // path, with the mode id as a short and the HTTP flag as "1" or "0".
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("cur_select_mode_id", launchModeId);
        params.put("db_cmd_type", byHttp ? "1" : "0");

        setDistanceSensingConfig(params, callback);
    }

    /**
     * 转码声音文件
     *
     * @param soundUrl 音频链接
     * @param callback 请求回调
     */
    public static void transcodeSound(String sn, String soundUrl, ResponseCallback<String> callback) {
        // Asks the server to transcode a sound URL. getTranscodeResult later reads the outcome by
        // job id.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("sound_url", soundUrl);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/scooter/sound/file_transcode");
        NiuHttpClient.getInstance().post(url, params, SingletonStringParser.INSTANCE, callback);
    }

    @Nullable
    public static List<BlePairedRecord> getCachedBlePairedRecords(String sn) {
        return JsonUtils2.parseArray(AppDataShare.getBlePairedRecord(sn), BlePairedRecord.class);
    }

    /**
     * 获取转码结果
     *
     * @param job_id       转码作业ID
     * @param sound_source 铃声来源
     * @param callback     请求回调
     */
    public static void getTranscodeResult(String sn, String job_id, String sound_source, ResponseCallback<String> callback) {
        // Polls a transcode job by its id and source, posting to ApiEndpoints.host.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("job_id", job_id);
        params.put("sound_source", sound_source);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/scooter/sound/get_transcode_result");
        NiuHttpClient.getInstance().post(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 查询多个设备是否有固件OTA 升级
     *
     * @param callback         请求回调
     */
    public static void checkOtaUpdateForDevices(String sn, @Nullable List<OtaDeviceType> devices, String trans_encryption, ResponseCallback<DeviceOtaBean> callback) {
        // Passes an empty careDevices string, so no device_assign is sent.
        queryDeviceOtaUpdates(sn, devices, trans_encryption, "", callback);
    }

    public static void setDistanceSensingConfig(HashMap<String, Object> params, ResponseCallback<String> callback) {
        // Posts the caller's map unchanged. setLaunchMode builds such a map.
        NiuHttpClient.getInstance().post(ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/smart_key/distance_sensing_config"), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 上报电池故障
     *
     * @param battery_fault_data 故障数据
     * @param callback           请求回调
     */
    public static void uploadBatteryFault(String sn, Object battery_fault_data, ResponseCallback<String> callback) {
        // Wraps the single fault record into a one-element list for the err_logs upload.
        uploadBatteryErrorLogs(sn, Collections.singletonList(battery_fault_data), callback);
    }

    /**
     * 获取蓝牙secret接口
     */
    public static void getBluetoothSecret(String mac, ResponseCallback<BleConnectInfo> callback) {
        // Host-based GET of the Bluetooth secret by mac, parsed into BleConnectInfo.
        Map<String, Object> params = new ArrayMap<>();
        params.put("mac", mac);
        NiuHttpClient.getInstance().get(ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/device/bluetooth_secret"), params,
                new FastJsonObjectParser<>(BleConnectInfo.class), callback);
    }

    /**
     * 获取当前车辆个性化声音
     *
     * @param sn       车辆编码
     * @param callback 请求回调
     */
    public static void getUserPersonalitySound(String sn, final ResponseCallback<PersonalitySoundInfoBean> callback) {
        // Domestic builds read the star_sound path and other builds the sound path.
        // saveSoundPersonality writes to the same pair.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = AppEnvironment.IS_DOMESTIC ? "v5/scooter/star_sound/user_personality" : "v5/scooter/sound/user_personality";
        url = ApiEndpoints.buildUrl(ApiEndpoints.host, url);
        NiuHttpClient.getInstance().get(url, params, new FastJsonObjectParser<>(PersonalitySoundInfoBean.class), callback);
    }

    /**
     * 查询多个设备是否有固件OTA 升级
     *
     * @param careDevices      对应 device_assign 参数
     * @param callback         请求回调
     */
    public static void queryDeviceOtaUpdates(String sn, @Nullable List<OtaDeviceType> devices, String trans_encryption, String careDevices, final ResponseCallback<DeviceOtaBean> callback) {
        // Posts the device list and optional keys, then rewrites the response before the caller
        // sees it: BMS_A, BMS_B and BMS_C become BMS, BMS2 and BMS3, updates already installed
        // locally over Bluetooth are marked as not new, and equal items are kept once. The output
        // always has code 0.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        if (!TextUtils.isEmpty(trans_encryption)) {
            params.put("trans_encryption", trans_encryption);
        }
        if (!TextUtils.isEmpty(careDevices)) {
            params.put("device_assign", careDevices);
        }
        // The two Bluetooth keys' mac and reported version are kept aside for the
        // installed-version check in the callback.
        Pair2<String, String> pairA = new Pair2<>(), pairB = new Pair2<>();
        if (devices != null && devices.size() > 0) {
            List<Map<String, String>> list = new ArrayList<>(devices.size());
            for (OtaDeviceType type : devices) {
                if ("ECU_BT_BLEKEY1".equals(type.devicetype)) {
                    pairA.setFirst(type.mac);
                    pairA.setSecond(type.soft_version);
                } else if ("ECU_BT_BLEKEY2".equals(type.devicetype)) {
                    pairB.setFirst(type.mac);
                    pairB.setSecond(type.soft_version);
                }
                list.add(type.toMap());
            }
            params.put("devices", list);
        }
        // Final copies, so that the anonymous callback can read the pairs.
        final Pair2<String, String> pairA2 = pairA, pairB2 = pairB;
        ResponseCallback<DeviceOtaBean> otaCallback = new ResponseCallback<DeviceOtaBean>() {

            @Override
            public void onError(@NonNull String msg, int status) {
                ResponseCallback cb = callback;
                if (cb != null) {
                    cb.onError(msg, status);
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<DeviceOtaBean> result) {
                // Without a callback the rewrite is skipped and the response is dropped.
                if (callback == null) {
                    return;
                }
                final ApiResult<DeviceOtaBean> output = new ApiResult<>();
                output.setCode(0);

                final DeviceOtaBean data = result.getData();
                if (data != null && data.getItems() != null && data.getItems().size() > 0) {
                    List<DeviceOtaBean.Item> items = data.getItems();
                    List<DeviceOtaBean.Item> localItems = new ArrayList<>(items.size());
                    for (DeviceOtaBean.Item item : items) {
                        item.getTransType();

                        String type = item.getDevicetype();
                        // Renamed before the installed check, so the OtaPrefs lookup uses BMS,
                        // BMS2 or BMS3.
                        if ("BMS_A".equals(type)) {
                            type = "BMS";
                            item.setDevicetype(type);
                        } else if ("BMS_B".equals(type)) {
                            type = "BMS2";
                            item.setDevicetype(type);
                        } else if ("BMS_C".equals(type)) {
                            type = "BMS3";
                            item.setDevicetype(type);
                        }

                        // Only items flagged new and updatable over Bluetooth are checked against
                        // local records. All others pass unchanged.
                        if (item.isHasnew()) {
                            // 校验是否本地升级安装?
                            if (item.isSupportBle()) {
                                String storeVersion;
                                if ("ECU_BT_BLEKEY1".equals(type)) {
                                    // A missing mac is looked up as an empty key.
                                    String mac = pairA2.getFirst() == null ? "" : pairA2.getFirst();
                                    storeVersion = OtaPrefs.INSTANCE.getBleKey(mac);
                                    // 本地上次安装的版本与设备当前版本一致，认为已安装升级
                                    if (storeVersion.length() > 0 && TextUtils.equals(storeVersion, pairA2.getSecond())) {
                                        // An empty stored version never counts as installed.
                                        item.setHasnew(false);
                                    }
                                } else if ("ECU_BT_BLEKEY2".equals(type)) {
                                    String mac = pairB2.getFirst() == null ? "" : pairB2.getFirst();
                                    storeVersion = OtaPrefs.INSTANCE.getBleKey(mac);
                                    // 本地上次安装的版本与设备当前版本一致，认为已安装升级
                                    if (storeVersion.length() > 0 && TextUtils.equals(storeVersion, pairB2.getSecond())) {
                                        item.setHasnew(false);
                                    }
                                } else {
                                    // Other types are looked up by car sn and type and compared
                                    // with the server's offered version. A stored "1.2" against an
                                    // offered "1.2" clears hasnew, while "1.1" keeps it.
                                    storeVersion = OtaPrefs.INSTANCE.getByBle(sn, type);
                                    // 本地上次安装的版本与服务器查询的版本一致，认为已安装升级
                                    if (TextUtils.equals(item.getVersion(), storeVersion)) {
                                        item.setHasnew(false);
                                    }
                                }
                            }
                        }
                        // contains relies on Item.equals, so duplicates in the response collapse
                        // to their first occurrence.
                        if (!localItems.contains(item)) {
                            localItems.add(item);
                        }
                    }
                    data.setItems(localItems);
                }
                output.setData(data);
                callback.onResult(output);
            }
        };
        NiuHttpClient.getInstance().post(ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/ota/checkupdate"), params, new FastJsonObjectParser<>(DeviceOtaBean.class), otaCallback);
    }

    /**
     * 车辆设置之智能钥匙进入范围要求  smart_key_range
     */
    public static void setSmartKeyRange(String sn, int range, ResponseCallback<String> callback) {
        // The range goes through setDeviceSetting as an int value under smart_key_range.
        setDeviceSetting(sn, "smart_key_range", range, callback);
    }

    /**
     * 上报车辆异常故障值
     *
     * @param battery_fault_data 故障数据
     * @param callback           请求回调
     */
    public static void uploadBatteryErrorLogs(String sn, List<Object> battery_fault_data, ResponseCallback<String> callback) {
        // Uses a raw Map serialised by JsonUtils2 and sent with postJson, with the list under
        // err_logs.
        Map map = new HashMap<>();
        map.put("sn", sn);
        map.put("err_logs", battery_fault_data);
        NiuHttpClient.getInstance().postJson(ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/k/upload_battery_err_logs"), JsonUtils2.toJsonString(map), SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 获取距离感应解锁配置
     */
    public static void getDistanceSensingConfig(final String sn, final ResponseCallback<BleSensingConfig> callback) {
        // Domestic builds record the config's isSupSmartRangeNew as switch flag 4096 of the sn
        // before the caller sees the result. A null config records nothing, and errors pass
        // through.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/smart_key/distance_sensing_config");
        NiuHttpClient.getInstance().get(url, params, new FastJsonObjectParser<>(BleSensingConfig.class), new ResponseCallback<BleSensingConfig>() {
            @Override
            public void onResult(@NonNull ApiResult<BleSensingConfig> result) {
                // 记录车辆是否支持新版近距离感应
                BleSensingConfig config = result.getData();
                if (AppEnvironment.IS_DOMESTIC && config != null) {
                    AppDataShare.getInstance().setSwitchFlag(sn, 4096, config.isSupSmartRangeNew());
                }
                callback.onResult(result);
            }

            @Override
            public void onError(@NonNull String msg, int status) {
                callback.onError(msg, status);
            }
        });
    }

    /**
     * 获取当前车辆个性化声效
     *
     * @param callback 请求回调
     */
    public static void getSoundEffectEvents(String sn, final ResponseCallback<List<SoundEffectEventBean>> callback) {
        // GET of the sound-effect event list for the car.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/scooter/sound/personality");
        NiuHttpClient.getInstance().get(url, params, new FastJsonListParser<>(SoundEffectEventBean.class), callback);
    }

    /**
     * Only the updateid field of the reply reaches the callback.
     */
    public static void sendOtaCmd(String sn, String updateId, ResponseCallback<String> responseCallback) {
        final HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("sn", sn);
        requestMap.put("updateid", updateId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/sendcmd");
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
        // Sends the index through setDeviceSetting under smart_range_value.
        setDeviceSetting(sn, "smart_range_value", smartValue, callBack);
    }

    /**
     * Wraps one track object in a list under tracks. uploadTrackRecords posts to the same path.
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
        // GET of the car's archive data, parsed into VehicleIDInfoBean.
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
        // sound_cfg_index is sent only when type equals "1". type must be non-null, because equals
        // is called on it.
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
        // Confirms an upgrade by its id. The reply is a plain string.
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
        // Selects an image index for the car, posted as a JSON string.
        Map<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        param.put("select_index", select_index);
        NiuHttpClient.getInstance().postJsonWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/set_img_index"),
                JsonUtils2.toJsonString(param), SingletonStringParser.INSTANCE, responseCallback);
    }

    /**
     * Each string is parsed to a JSON object, and unparseable entries are dropped. If none remain,
     * no request is made and a status-0 result without data is delivered at once. For example, one
     * valid and one broken string upload one track.
     */
    public static void uploadTrackRecords(String sn, List<String> trackItemList, ResponseCallback<String> responseCallback) {
        List<JSONObject> tracks = new ArrayList<>(trackItemList.size());
        for (String track: trackItemList) {
            JSONObject trackJson = JsonUtils2.parseJsonObject(track);
            if (trackJson != null)
                tracks.add(trackJson);
        }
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

    @Nullable
    public static BleConnectInfo getBleConnectInfo(String sn){
        // Reads the raw per-sn string from AppDataShare and parses it as BleConnectInfo. The
        // result can be null.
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
        // Posts the sn and type and returns the star theme data.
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
        // multBle picks "ble" or "bt" for type, and the phone id from AppSettingsStore goes with
        // it. getBlePairedRecords later matches records by this same phone id.
        final Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("device_id", device_id);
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
        // Each ratio is sent only when it is neither empty nor the literal text "null".
        // db_cmd_type is always sent.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("db_cmd_type", db_cmd_type);
        if (!ecu_foc_high_speed_ratio.equals("null") && !TextUtils.isEmpty(ecu_foc_high_speed_ratio)) {
            params.put("ecu_foc_high_speed_ratio", ecu_foc_high_speed_ratio);
        }
        if (!ecu_foc_mid_speed_ratio.equals("null") && !TextUtils.isEmpty(ecu_foc_mid_speed_ratio)) {
            params.put("ecu_foc_mid_speed_ratio", ecu_foc_mid_speed_ratio);
        }

        final String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/speed");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, responseCallback);
    }

    /**
     * GETs the car's Bluetooth connect info and keeps the per-sn keyed strings in step. A valid
     * reply is stored as JSON, and when it differs from connectInfo its mac also goes into the
     * backup slot. An invalid reply or error 1306 clears both slots. On other errors the stored
     * info, if any, is returned as a success.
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
                BleConnectInfo newInfo  = apiResult.getData();
                // A null or unverifiable reply clears both slots and reports the raw response with
                // an error code from BleDeviceCommands. The callback still gets onResult with that
                // reply.
                if (newInfo == null || !newInfo.verify()) {
                    AppDataShare.setKeyedString(sn, "");
                    AppDataShare.setKeyedStringBackup(sn, "");
                    CarBleController.getInstance().reportBleError(sn, this.getRawResponse(), BleDeviceCommands.INSTANCE.getConnectErrorCode(newInfo));
                } else {
                    // connectInfo is null from the two-argument overload, so every valid reply
                    // there counts as a change and refreshes the backup.
                    if(!newInfo.equals(connectInfo)){
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.warn(TAG, "v5/ble/bleinfo \u84dd\u7259\u4fe1\u606f\u53d8\u66f4");
                        }
                        AppDataShare.setKeyedStringBackup(sn, newInfo.getMac());
                    }else {
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.info(TAG, "v5/ble/bleinfo \u84dd\u7259\u4fe1\u606f\u672a\u53d8");
                        }
                    }
                    // The full reply is stored as JSON in either case, so getBleConnectInfo can
                    // read it back.
                    AppDataShare.setKeyedString(sn, JsonUtils2.toJsonString(newInfo));
                }
                if (outerCallback != null)
                    outerCallback.onResult(apiResult);

            }

            @Override
            public void onError(@NonNull String reason, int errorCode) {
                // This code clears the stored info and is not served from the local copy.
                if (errorCode == 1306) {
                    AppDataShare.setKeyedString(sn, "");
                    AppDataShare.setKeyedStringBackup(sn, "");
                    if (outerCallback != null)
                        outerCallback.onError(reason, errorCode);
                } else {
                    // 请求失败时使用本地缓存的蓝牙信息
                    BleConnectInfo currentInfo = CarManager.getBleConnectInfo(sn);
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

    /**
     * GET of the message notification settings, parsed with the array parser.
     */
    public static void getDeviceMsgNotificationSettings(String sn, ResponseCallback<List<DeviceMsgNotificationSettingBean>> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/push_setting"), params,
                new FastJsonArrayParser<>(DeviceMsgNotificationSettingBean.class), callback);
    }

    /** The battery's cycle count and BMS number for the car [sn]; same as {@link #setBatteryInfo}. */
    public static void updateBatteryCycle(String sn, int batteryCycle, String batteryNumber) {
        setBatteryInfo(sn, batteryCycle, batteryNumber);
    }

    /**
     * Each field is added only when meaningful: a cycle above 0 and a non-empty BMS id. With
     * neither, nothing is sent. For example, (sn, 0, "B1") sends only bms_bms_id.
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
        // updateDeviceConfig adds sn and a timestamp, then posts without a callback.
        updateDeviceConfig(sn, params);
    }

    /**
     * Generic per-car setting write. type names the setting and value is placed as given, so
     * callers choose its form, such as "on", an int or true.
     */
    public static void setDeviceSetting(String sn, String type, Object value, ResponseCallback<String> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("type", type);
        params.put("value", value);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/setting"), params,
                SingletonStringParser.INSTANCE, callBack);
    }

    public static void fetchBleInfo(@NonNull final String sn, @Nullable final ResponseCallback<BleConnectInfo> outerCallback) {
        // Passes null as connectInfo, so any valid reply updates the backup slot.
        fetchBleInfo(sn, null, outerCallback);
    }

    /**
     * 获取安全推送设置
     *
     * @param sn 车辆sn码
     * @param callback
     */
    public static void getPushSettingSafety(String sn, ResponseCallback<PushSettingSafetyBean> callback){
        // GET of the safety push settings. setAppPushSetting writes to the same path.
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
        // Sends "1" or "0" through setDeviceValue, with no result reported back.
        setDeviceValue(sn, "acc_status", cmd ? "1" : "0");
    }

    /**
     * 发送指令
     */
    public static void createCommand(String sn, String cmd, ResponseCallback<String> responseCallback) {
        // The cmd text goes under type. connectBle and syncSn pass a null callback.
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
        // GET of the Bluetooth key versions and macs. checkOtaUpdate uses it for key OTA.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/smart_key/ble_info");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(BleKeyInfoBean.class), callback);
    }


    /** What a scanned code stands for (v5/qr_code); same as {@link #getQrCode}. */
    public static void queryQrCodeStatus(String content, ResponseCallback<QRCodeBean> callBack) {
        getQrCode(content, callBack);
    }

    /** The car's SKU and bind state; same as {@link #getCarSkuInfo}. */
    public static void queryCarSkuInfo(String sn, ResponseCallback<CarSkuInfo> callBack) {
        getCarSkuInfo(sn, callBack);
    }

    /**
     * Sends the scanned content and returns what it stands for as a QRCodeBean.
     */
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
        // Sends "1" or "0" through setDeviceValue under silent_fortification_status.
        setDeviceValue( sn, "silent_fortification_status", silent_fortification_status ? "1" : "0");
    }

    /**
     * 设置个性化按键
     * @param params
     * @param responseCallback
     */
    public static void setPersonalityButton(Map<String, Object> params, ResponseCallback<String> responseCallback){
        // Posts the caller's map unchanged to the personality button path.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/user_personality_button");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, responseCallback);

    }

    /**
     * 获取限速设置
     * @param sn 车辆sn码
     * @param responseCallback
     */
    public static void getSpeedLimit(String sn, ResponseCallback<SpeedLimitBean> responseCallback) {
        // GET on the same path that setEcuSpeedRatio posts to.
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
        // GET of the kick-scooter OTA log list.
        HashMap<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/k/get_ota_logs"), param, new FastJsonListParser<>(SkateOtaLog.class), responseCallback);
    }


    /**
     * @param sn       车辆sn码
     * @param newStatus true/false
     */
    public static void setElectronicCushionStatus(String sn, boolean newStatus) {
        // Sends "1" or "0" through setDeviceValue under electronic_cushion_status.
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
        // The user id is sent under camel-case userId, with the permission type and value as
        // strings.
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
        // Uses the v5/k path with the sn, unlike the overload without an sn.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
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
        // Sets the default car through the older userinfo path, with a null callback.
        final HashMap<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "userinfo/setdefault");
        NiuHttpClient.getInstance().postJsonMap(url, param, SingletonStringParser.INSTANCE, null);
    }

    /**
     * 出行统计数据接口
     *
     * @param sn 车辆sn码
     * @param callback
     */
    public static void getRideStatistics(String sn, ResponseCallback<CarRideStatistics> callback){
        // GET of the car's ride statistics.
        HashMap<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/car_condition/ride_stat");
        NiuHttpClient.getInstance().getWithParamsResult(url, param, new FastJsonObjectParser<>(CarRideStatistics.class), callback);
    }

    /**
     * Sends one key-value pair through updateDeviceConfig. The result is not reported back.
     */
    public static void setDeviceValue(@NonNull String sn, String type, Object newValue) {
        final Map<String, Object> params = new ArrayMap<>();
        params.put(type, newValue);
        CarManager.updateDeviceConfig(sn, params);
    }

    public static void setDrivingLearnInfo(@NonNull String sn, Map<String, Object> mapPammar, boolean isSynchronization, ResponseCallback<String> responseCallback) {
        // sn and db_cmd_type are written into the caller's map.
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
        // The sn goes in the query string, and the body holds only name and phone.
        Map<String, Object> params = new HashMap<>();
        params.put("contact_name", contact_name);
        params.put("contact_phone", contact_phone);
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
        // The hours text is turned into an int by CommonUtils.parseInt before sending.
        params.put("hour", CommonUtils.parseInt(hours));
        params.put("sn", sn);
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(CarShareLocationBean.class), callback);
    }


    /**
     * The caller's map is changed in place: sn and last_update (now in ms) are added and the JSON
     * is posted with no callback. For example, {foc_sn: "F1"} goes out as {foc_id: "F1", sn,
     * last_update}.
     */
    public static void updateDeviceConfig(@NonNull String sn, Map<String, Object> params) {
        params.put("sn", sn);
        params.put("last_update", System.currentTimeMillis());
        // foc_sn以foc_id的键上传
        Object foc_sn = params.remove("foc_sn");
        if (foc_sn != null) {
            params.put("foc_id", foc_sn);
        }
        // 修改本地值
        final CarManageBean carBySn = getInstance().getCarBySn(sn);
        if (carBySn != null) {
            // Stamped on the listed car, so fetchCarStatus can use this time as the info timestamp
            // of Gova and Native Lite cars.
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
        // The command array and config are left out when null. The other fields go in as given,
        // including a null auxiliary curve.
        final Map<String, Object> mapPammar = new HashMap<>();
        mapPammar.put("sn", sn);
        mapPammar.put("driving_mode_type", driving_mode_type);
        mapPammar.put("driving_mode_name", driving_mode_name);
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
        // Posts the update id to the AI-box send path.
        final HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("sn", sn);
        requestMap.put("updateid", updateid);
        final String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/ai_box/send_cmd");
        NiuHttpClient.getInstance().postJsonMap(url, requestMap,
                SingletonStringParser.INSTANCE, callback);
    }
    /**
     * Holds the same text as SMART_CHARGER_OFF.
     */
    public static final String smartChargerOff = "smart_charger_off";

    /**
     * GET of the car's sku info. queryCarSkuInfo calls this method.
     */
    public static void getCarSkuInfo(String sn, ResponseCallback<CarSkuInfo> callBack) {
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/get/car/sku_info"), objectHashMap, new FastJsonObjectParser<>(CarSkuInfo.class), callBack);
    }

    /**
     * 获取SOS紧急联系人信息列表
     */
    public static void getSosContactList(String sn, ResponseCallback<SosContactListBean> callback) {
        // GET of the SOS contact list.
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
        // Wraps one key in a new map and defers to syncHubDeviceConfig, which adds sn and
        // device_id.
        Map<String, Object> setting = new HashMap<>();
        setting.put(key, value);
        syncHubDeviceConfig(sn, deviceId, setting, callback);
    }

    /**
     * Posts the caller's map unchanged, with nothing added.
     */
    public static void setDrivingMode(HashMap<String, Object> hashMap, ResponseCallback<String> callback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/driving_mode");
        NiuHttpClient.getInstance().postJsonMap(url, hashMap, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * isActive goes as "1" or "0" to the v6 bind path. bindDeviceByMethod adds bind_method.
     */
    public static void bindDevice(String sn, boolean isActive, ResponseCallback<BindDeviceResult> callBack) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("sn", sn);
        parms.put("isActive", isActive ? "1" : "0");
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildApiUrl("v6/users_bind/bind_sn"), parms, new FastJsonObjectParser<>(BindDeviceResult.class), callBack);
    }

    public static void refreshCarStatus(CarManageBean car, ResponseCallback<StatusUpdatedBean> callback) {
        // Takes the sn, product type and battery count from the bean.
        fetchCarStatus(car.getSn(), car.getProductType(), car.getBattery_nums(), callback);
    }

    /**
     * Reads the OTA progress of one personality sound.
     */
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
        // sn and device_id are written into the caller's map.
        setting.put("sn", sn);
        setting.put("device_id", deviceId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/sync_hub_device_config");
        NiuHttpClient.getInstance().postJsonMap(url, setting, SingletonStringParser.INSTANCE, callback);
    }

    public static void markAccessed(String sn, ResponseCallback<String> callback) {
        // Sends the boolean true under is_accessed through setDeviceSetting.
        setDeviceSetting(sn, "is_accessed", true, callback);
    }

    public static void bindDeviceByMethod(String sn, boolean isActive, boolean byBle, ResponseCallback<BindDeviceResult> callBack) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("sn", sn);
        parms.put("isActive", isActive ? "1" : "0");
        parms.put("bind_method", byBle ? 2 : 1); // 1：二维码绑定，2：蓝牙绑定
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildApiUrl("v6/users_bind/bind_sn"), parms, new FastJsonObjectParser<>(BindDeviceResult.class), callBack);
    }

    /**
     * Reads the car's status and turns it into a StatusUpdatedBean for the caller, filling gaps
     * from the listed car and storing some values aside. The result always has code 0. When the
     * server data is null, the caller gets a result without data.
     */
    public static void fetchCarStatus(String sn, String productType, int batteryNum, ResponseCallback<StatusUpdatedBean> callback) {
        ResponseCallback<CarStatusDataBean> carStatusResponse = new ResponseCallback<CarStatusDataBean>() {
            @Override
            public void onResult(@NonNull ApiResult<CarStatusDataBean> result) {
                ApiResult<StatusUpdatedBean> statusUpdatedBeanApiResult = new ApiResult<>();
                statusUpdatedBeanApiResult.setCode(0);
                CarStatusDataBean carStatusDataBean = result.getData();
                if (null != carStatusDataBean) {
                    StatusUpdatedBean statusUpdatedBean;
                    // setData runs before prepareData and prepareMileage. The object is the same,
                    // so the caller still sees the prepared values.
                    statusUpdatedBean = carStatusDataBean.toStatusUpdatedBean();
                    statusUpdatedBeanApiResult.setData(statusUpdatedBean);
                    statusUpdatedBean.prepareData();
                    statusUpdatedBean.prepareMileage(productType);
                    // Kick scooters are always marked online.
                    if (DeviceType.isKickScooter(productType)) {
                        statusUpdatedBean.setOnline(true);
                    }

                    // The ratio goes to CacheManager for the selected car, which reports whether
                    // it changed, and otherwise to AppDataShare per sn.
                    int estimatedMileageRatio = carStatusDataBean.getEstimatedMileageRatio();
                    if (TextUtils.equals(sn, CacheManager.INSTANCE.getSelectedSn())) {
                        //为当前选中的车才设置，其他保存到数据分享中
                        statusUpdatedBean.estimatedMileageRatioChanged = CacheManager.INSTANCE.setEstimatedMileageRatio(estimatedMileageRatio, true);
                    } else {
                        AppDataShare.getInstance().setEstimatedMileageRatio(sn, estimatedMileageRatio);
                    }

                    // Stores whether the low-power mode field is "1" as flag 128 of the sn.
                    AppDataShare.getInstance().updateFlag128(sn, "1".equals(carStatusDataBean.getLowPowerMode()));

                    CarManageBean carManageBean = CarManager.getInstance().getCarBySn(sn);
                    if (carManageBean != null) {
                        // The listed car takes the new status first, then its stored timestamps
                        // fill gaps in the status.
                        carManageBean.syncStatus(statusUpdatedBean);

                        // Gova and Native Lite cars always use the bean's lastUpdateTime, which
                        // updateDeviceConfig stamps, as the info timestamp.
                        if (DeviceType.isGovaOrNativeLite(carManageBean.getProductType())) {
                            statusUpdatedBean.setInfoTimestamp(carManageBean.getLastUpdateTime());
                        } else {
                            if (0 == statusUpdatedBean.getInfoTimestamp()) {
                                //没有infoTimestamp时使用CarManageBean.infoTimestamp
                                statusUpdatedBean.setInfoTimestamp(carManageBean.getInfoTimestamp());
                            }
                        }

                        // A zero GPS time is replaced by the listed car's GPS time.
                        if (0 == statusUpdatedBean.getGpsTimestamp()) {
                            statusUpdatedBean.setGpsTimestamp(carManageBean.getGpsTimestamp());
                        }

                        statusUpdatedBean.isNotSupportAlarmSound = carManageBean.isNotSupportAlarmSound();

                        //这里进行本地位置保存
                        if (sn.equals(VehicleStore.getInstance().getSn()) && DeviceType.isNative(carManageBean.getProductType())) {
                            // Saved only for the car held in VehicleStore, of Native type, and
                            // only when the point passes isChinaCoordinate.
                            double lat = statusUpdatedBean.getPositionLat();
                            double lng = statusUpdatedBean.getPositionLng();
                            if (SpeedUnitUtils.isChinaCoordinate(lat, lng)) {
                                LocationStore.getInstance().saveSocketLocation(lat, lng);
                            }
                        }
                    }
                }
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

    /**
     * GET on the sound theme path that setSoundTheme posts to.
     */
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
        // Sets one RCU setting. setRcuSettings sends several at once.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("device_id", deviceId);
        params.put(key, value);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/hub_device/rcu_settings");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * Each non-empty bean value becomes one key, and some names differ from the getters:
     * getHeadLockValue is sent as ele_tap_lock_value, getNavValue as auto_cruise_ctrl_on and
     * getLowLedValue as auto_headlights_on. postMachineAlign adds sn and the command type.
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
        // The car sn goes under sn_id, with the hub device id and mac.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn_id", sn);
        params.put("device_id", deviceId);
        params.put("mac", mac);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/bind_hub_device_to_sn");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * Same GET as fetchCarStatus, but only the named key's value is delivered as a String.
     */
    public static void getMotorDataValue(String sn, String key, ResponseCallback<String> callback) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/motor_data/index_info"), parms, new FastJsonKeyObjectParser<>(key, String.class), callback);
    }

    /**
     * Parameterless GET of the device categories that can be bound.
     */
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
        // sn and device_id are written into the caller's HashMap.
        params.put("sn", sn);
        params.put("device_id", deviceId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/hub_device/rcu_settings");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * One key and value go to the align path through postMachineAlign.
     */
    public static void setMachineParam(@NonNull String dbCmdType, @NonNull String sn, @NonNull String key, @NonNull Object value, @Nullable ResponseCallback<Object> callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        postMachineAlign(dbCmdType, sn, params, callback);
    }

    /**
     * Checks a button sound's OTA by its id.
     */
    public static void checkButtonSoundOta(String sn, String id, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("id", id);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/sound/button_sound_check_ota");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * GET of the car's timezone, parsed into SetTimezoneBean.
     */
    public static void getTimezone(String sn, ResponseCallback<SetTimezoneBean> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/timezone/motor_get"), hashMap, new FastJsonObjectParser<>(SetTimezoneBean.class), callBack);
    }

    /**
     * GET of the temperature reservations as a list.
     */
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
        // Always reports process 1, with a null callback.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("process", 1);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/get_started/process");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, null);
    }

    /**
     * Applies the same keys and empty-value rule as setMachineAlign, with the values passed one by
     * one. It builds the request itself instead of using postMachineAlign.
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
        // Passes an empty transEncryption, so no trans_encryption key is sent.
        getOtaUpdateLogs(sn, taskId, "", callback);
    }

    /**
     * GET of the dashboard custom-key config.
     */
    public static void getCustomKeyConfig(String sn, ResponseCallback<CustomKeyBean> callback) {
        final HashMap<String, Object> parse = new HashMap<>();
        parse.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/custom_cfg"), parse, new FastJsonObjectParser<>(CustomKeyBean.class), callback);
    }

    /**
     * GET of the rapid heating config, parsed into TempCtlBean.
     */
    public static void getRapidHeatingConfig(String sn, ResponseCallback<TempCtlBean> callback) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/get_rapid_heating");
        NiuHttpClient.getInstance().getWithParamsResult(url, map, new FastJsonObjectParser<>(TempCtlBean.class), callback);
    }

    public static void setAutoCruise(@NonNull String sn, boolean cruiseState) {
        // Sends the cruise switch as "1" or "0" with command type "0" and no callback.
        setMachineParam("0", sn, "auto_cruise_ctrl_on", cruiseState ? "1" : "0", null);
    }

    /**
     * sn and db_cmd_type are written into the caller's map before posting.
     */
    public static void postMachineAlign(@NonNull String dbCmdType, @NonNull String sn, @NonNull Map<String, Object> params, @Nullable ResponseCallback<Object> callback) {
        params.put("sn", sn);
        params.put("db_cmd_type", dbCmdType);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/align");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(Object.class), callback);
    }
    /**
     * 获取OTA日志，一次只能获取单个设备
     *
     * @param taskId        OTA的任务id
     */
    public static void getOtaUpdateLogs(String sn, String taskId, String transEncryption, @NonNull final ResponseCallback<List<OTAUpdateStatusBean>> callback) {
        // Renames BMS_A, BMS_B and BMS_C to BMS, BMS2 and BMS3 in place, in the same way
        // queryDeviceOtaUpdates renames its items. Errors pass through.
        ResponseCallback<List<OTAUpdateStatusBean>> responseCallback = new ResponseCallback<List<OTAUpdateStatusBean>>() {
            @Override
            public void onError(@NonNull String err, int code) {
                callback.onError(err, code);
            }

            @Override
            public void onResult(@NonNull ApiResult<List<OTAUpdateStatusBean>> result) {
                //将BMS设备类型转换为展示用的名称
                List<OTAUpdateStatusBean> list = result.getData();
                if(list != null && list.size()>0){
                    for (OTAUpdateStatusBean bean1 : list) {
                        if("BMS_A".equals(bean1.getDeviceType())){
                            bean1.setDeviceType("BMS");
                        }else if("BMS_B".equals(bean1.getDeviceType())){
                            bean1.setDeviceType("BMS2");
                        }else if("BMS_C".equals(bean1.getDeviceType())){
                            bean1.setDeviceType("BMS3");
                        }
                    }
                }
                callback.onResult(result);
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("updateid", taskId);
        if(!TextUtils.isEmpty(transEncryption)){
            params.put("trans_encryption", transEncryption);
        }
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/ota/getupdatelogs");
        NiuHttpClient.getInstance().postJsonMap(url, params, new
                FastJsonArrayParser<>(OTAUpdateStatusBean.class), responseCallback);
    }

    /**
     * Reads a button sound's OTA progress by id and index.
     */
    public static void getButtonSoundOtaRate(String sn, String sound_id, int sound_index, ResponseCallback<PersonalitySoundRateBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("sound_index", sound_index);
        params.put("sound_id", sound_id);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/scooter/sound/button_sound_ota_rate");
        NiuHttpClient.getInstance().postJsonMap(url, params, new
                FastJsonObjectParser<>(PersonalitySoundRateBean.class), callback);
    }

    /**
     * 拉取电动车温控个性化配置
     */
    public static void getTempCtlPersonalityCfg(@NonNull String sn, @NonNull final ResponseCallback<TempCtlPersonalityCfgBean> callback) {
        // GET of the temperature-control personality config.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/get_temperature_ctrl_cfg/personality_cfg");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new
                FastJsonObjectParser<>(TempCtlPersonalityCfgBean.class), callback);
    }

    /**
     * 设置自定义模式
     */
    @Deprecated
    public static void setCustomMode(String sn, int type) {
        // Sends the type through setDeviceValue under custom_mode.
        setDeviceValue(sn, "custom_mode", type);
    }


    /**
     * 设置锁车
     */
    public static void setCarLock(String deviceSn, boolean isLock) {
        // isLock true sends is_lock "0", and false sends "1".
        String val = isLock ? "0" : "1";
        setDeviceValue(deviceSn, "is_lock", val);
    }

    /**
     * 设置个性化蓝牙皮肤
     * @param isUse 对应参数 built_in
     */
    public static void setPersonalitySkin(final String deviceSn, Long skinId1, String skinUrl1, Long skinId2, String skinUrl2, boolean isUse, final ResponseCallback<String> callback) {
        // The two ids are boxed Longs and may be null. built_in carries isUse.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sn", deviceSn);
        params.put("back_ground_skin_id", skinId1);
        params.put("back_ground_skin", skinUrl1);
        params.put("back_ground_map_id", skinId2);
        params.put("back_ground_maps", skinUrl2);
        params.put("built_in", isUse);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/personality_skin");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 检查声音是否升级成功
     *
     * @param soundIndex 按钮索引
     * @param soundType  ddb_url/ddb_original/ddb
     */
    public static void checkSoundOta(String deviceSn, int soundIndex, int soundCfgIndex, String soundType, String id, String operationType, final ResponseCallback<String> callback) {
        // Checks one sound's OTA by its index, config index, type, id and operation.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", deviceSn);
        params.put("sound_index", soundIndex);
        params.put("sound_cfg_index", soundCfgIndex);
        params.put("sound_type", soundType);
        params.put("id", id);
        params.put("operation_type", operationType);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/scooter/sound/check_ota");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 获取骑行总里程数据
     *
     * @param filter 排序条件
     */
    public static void getCyclingStatistics(String sn, String productType, String filter, final ResponseCallback<List<CyclingItemBean>> callBack) {
        // The path depends on the product type, tested in order: smart-watch-enabled, then
        // unsupported, then kick scooter, else the v3 motor-data path. A type that matches more
        // than one test takes the first.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("sortby", filter);
        String url;
        if(app.common.DeviceType.isSmartWatchEnabled(productType)){
            url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/smart_watch/cycling_statistics");
        } else if (app.common.DeviceType.isUnsupported(productType)) {
            url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/aero/cycling_statistics");
        } else if(app.common.DeviceType.isKickScooter(productType)){
            url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/k/cycling_statistics");
        } else {
            url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v3/motor_data/cycling_statistics");
        }
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonListParser<>(CyclingItemBean.class), callBack);
    }

    /**
     * 获取设备列表
     */
    public static void getTireGaugeScooterList(String deviceType, final ResponseCallback<List<InstallDeviceTypeBean.Device>> callback) {
        // The argument is sent under deviceid.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceType);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/tire_gauge/scooter_list");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonArrayParser<>(
                InstallDeviceTypeBean.Device.class), callback);
    }

    /**
     * 设置低速能量回收等级
     */
    public static void setFocEbsLevel(String deviceSn, int level) {
        // Sends the level with command type "0" and no callback.
        setMachineParam("0", deviceSn, "foc_ebs_level_value", level, null);
    }

    /**
     * 保存/编辑个性化设置
     *
     * @param deviceSn       设备编号
     * @param id             id
     * @param sound_id       声音id
     * @param sound_type     id类型
     * @param sound_cfg_name 规则名称
     * @param sound_cfg_index rule_cfg_index（优先级）
     * @param sound_index    按钮索引
     * @param sound_name     硬件track名称
     * @param sound_mode     规则
     * @param sound_set      播放设置
     * @param sound_time     时间区间
     * @param sound_week     每周重复日
     * @param isEdit         true：编辑 false：创建
     * @param db_cmd_type    命令类型
     */
    public static void saveSoundPersonality(String deviceSn, String id, String sound_id, String sound_type,
                                            String sound_cfg_name, int sound_cfg_index, int sound_index,
                                            String sound_name, int sound_mode, int sound_set, String sound_time,
                                            String[] sound_week, Boolean isEdit, String db_cmd_type, String sound_source,
                                            final ResponseCallback<SoundPersonalitySettingBean> callback) {
        // -1 marks an int as absent and null marks a String or array as absent, and absent values
        // are left out. db_cmd_type, sound_type and sound_source are always sent, even when null.
        // isEdit picks operation_type "1" for edit or "0" for create.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", deviceSn);
        if (sound_cfg_name != null)
            params.put("sound_cfg_name", sound_cfg_name);
        if (sound_cfg_index != -1)
            params.put("sound_cfg_index", sound_cfg_index);
        if(sound_index != -1)
        params.put("sound_index", sound_index);
        if (sound_name != null)
            params.put("sound_name", sound_name);
        if (sound_mode != -1)
            params.put("sound_mode", sound_mode);
        if (sound_set != -1)
            params.put("sound_set", sound_set);
        if (sound_time != null)
            params.put("sound_time", sound_time);
        if (sound_week != null)
            params.put("sound_week", sound_week);
        if (id != null)
            params.put("id", id);
        if (sound_id != null)
            params.put("sound_id", sound_id);
        params.put("db_cmd_type", db_cmd_type);
        params.put("sound_type", sound_type);
        if (isEdit) {
            params.put("operation_type", "1");
        } else {
            params.put("operation_type", "0");
        }
        params.put("sound_source", sound_source);
        String url;
        // Domestic builds use the star_sound path, the same pair getUserPersonalitySound reads.
        if (config.AppEnvironment.IS_DOMESTIC) {
            url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/scooter/star_sound/user_personality");
        } else {
            url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/scooter/sound/user_personality");
        }
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(SoundPersonalitySettingBean.class), callback);
    }

    /**
     * 查询个性化蓝牙皮肤
     */
    public static void getDashboardSkin(final String deviceSn, final ResponseCallback<SkinBean> callback) {

        // GET of the dashboard skin for the car.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sn", deviceSn);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/skin");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(SkinBean.class), callback);
    }


    public static void getCarTrackDetails(String trackId, String date, String deviceSn, String trackCategory, final ResponseCallback<CarTrackDetailsBean> callBack) {
        // Posts the track's id, date and category to the v3 detail path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", deviceSn);
        params.put("trackId", trackId);
        params.put("date", date);
        params.put("trackCategory", trackCategory);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/track/detail/v3");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(CarTrackDetailsBean.class), callBack);
    }

    /**
     * 重命名
     *
     * @param deviceSn    设备id
     * @param id          id
     * @param sound_name  名称
     */
    public static void setSoundName(String deviceSn, String id, String sound_name, final ResponseCallback<String> callback) {
        // Renames one sound by its id.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", deviceSn);
        params.put("id", id);
        params.put("sound_name", sound_name);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/scooter/sound/set_sound_name");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 获取当前用户的设备列表数据
     *
     * @param callBack 结果回调
     *
     * 接口:/v5/user/devices/list
     */
    public static void getUserDevices(@NonNull final ResponseCallback<List<MyDeviceBean>> callBack) {
        // Delegates with the filter off, so non-smart batteries stay in the list.
        getUserDevicesFiltered(false, callBack);
    }
    /**
     * 获取骑行轨迹列表（分页）
     *
     * @param sn        设备sn
     * @param lastId    上一页中最后一条数据中的Id值(如果是第一次获取就传空)
     * @param num       让后台返回几条数据。
     */
    public static void getCyclingTrackList2(String sn, String lastId, int num, final ResponseCallback<CyclingCarTrackListBean> callback) {
        // Cursor paging on the v2 path, with the page size key spelled pagesize.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("pagesize", num);
        params.put("index", lastId);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/track/list/v2");
        NiuHttpClient.getInstance().postJsonMap(url, params,
                new FastJsonObjectParser<>(CyclingCarTrackListBean.class), callback);
    }

    /**
     * 设置免碰0启动
     */
    public static void setNonZeroStart(@NonNull String deviceSn, boolean isOpen) {
        //1为开;0为关
        final String value = isOpen? "1":"0";
        // Sends "1" or "0" with command type "0" and no callback.
        setMachineParam("0",deviceSn, "non_zero_start_value", value, null);
    }

    /**
     * 设置应用推送
     */
    public static void setAppPushSetting(final String deviceSn, final String type, boolean status,
                                         final ResponseCallback<String> callback) {
        // The switch is sent as a Boolean under value.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("sn", deviceSn);
        params.put("type", type);
        params.put("value", status);
        final String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/users_bind/app_push_setting");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 用简要设备信息填充车辆数据
     */
    private static void fillCarFromSimpleBean(CarManageBean carManageBean, ScooterDeviceSimpleBean simpleBean) {
        // Sets only identity fields. Images, battery data and features stay unset, unlike
        // toCarManageBean, which also copies the index images and guest fields.
        carManageBean.setSn(simpleBean.getSn());
        carManageBean.setName(com.vallaren.utils.StringCipherUtils.decode(simpleBean.getName()));
        carManageBean.setProductType(simpleBean.getProductType());
        carManageBean.setFrameNo(simpleBean.getFrameNo());
        carManageBean.setMaster(simpleBean.isMaster());
        carManageBean.setSelected(simpleBean.isSelected());
        carManageBean.setSkuName(simpleBean.getSkuName());
        // 没有sku名称时沿用已缓存车辆的
        if (TextUtils.isEmpty(carManageBean.getSkuName())) {
            // Looks up the same sn in carList. A car that is not listed keeps its empty sku name.
            CarManageBean cached = getInstance().getCarManageBean(carManageBean.getSn());
            if (cached != null) {
                carManageBean.setSkuName(cached.getSkuName());
            }
        }
    }

    /**
     * 获取当前用户的设备列表数据
     *
     * @param filterNonSmartBattery 是否过滤掉非智能电池
     */
    public static void getUserDevicesFiltered(boolean filterNonSmartBattery, @NonNull final ResponseCallback<List<MyDeviceBean>> callBack) {
        // With the filter on, each group's device list has its non_smart_battery entries removed
        // in place before the result is passed on. With it off, or with empty data, the result
        // passes unchanged.
        ResponseCallback<List<MyDeviceBean>> responseCallback = new ResponseCallback<List<MyDeviceBean>>() {
            @Override
            public void onResult(@NonNull ApiResult<List<MyDeviceBean>> result) {
                if (filterNonSmartBattery && result.getData() != null && !result.getData().isEmpty()) {
                    for (MyDeviceBean bean : result.getData()) {
                        List<MyDeviceBean.Device> devicesArray = bean.getDevicesArray();
                        if (devicesArray != null && devicesArray.size() > 0) {
                            Iterator<MyDeviceBean.Device> iterator = devicesArray.iterator();
                            while (iterator.hasNext()) {
                                if ("non_smart_battery".equals(iterator.next().getDeviceType())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    callBack.onResult(result);
                    return;
                }
                callBack.onResult(result);
            }

            @Override
            public void onError(@NonNull String err, int code) {
                callBack.onError(err, code);
            }
        };
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/user/devices/list");
        // An empty parameter map is sent.
        NiuHttpClient.getInstance().getWithParamsResult(url, new HashMap<>(), new FastJsonListParser<>(MyDeviceBean.class), responseCallback);
    }

    /**
     * 获取骑行轨迹列表（分页）
     *
     * @param sn        设备sn
     * @param lastId    上一页中最后一条数据中的Id值
     * @param num       让后台返回几条数据。
     */
    public static void getCyclingTrackList3(String sn, String lastId, int num, final ResponseCallback<CyclingCarTrackListBean> callback) {
        // Cursor paging on the v3 path.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("pagesize", num);
        params.put("index", lastId);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/track/list/v3");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(CyclingCarTrackListBean.class), callback);
    }

    /**
     * 设置推送
     */
    public static void setPushSetting(final String deviceSn, final String type, boolean status,
                                      final ResponseCallback<String> callback) {
        // The switch is sent as a Boolean. getDeviceMsgNotificationSettings reads the same path.
        final Map<String, Object> params = new ArrayMap<>();
        params.put("sn", deviceSn);
        params.put("type", type);
        params.put("value", status);
        final String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/users_bind/push_setting");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }


    /** The car's position from the mobile network cell; same as {@link #queryBaseStation}. */
    public static void getBaseStationLocation(String sn, ResponseCallback<BaseStationInfo> callBack) {
        queryBaseStation(sn, callBack);
    }

    /** The car's firmware versions; same as {@link #getOtaVersion}. */
    public static void requestOtaInfo(ResponseCallback<OTABean> callBack, String sn) {
        getOtaVersion(callBack, sn);
    }

    /** The firmware update on offer; same as {@link #queryUpdateInfo}. */
    public static void getOtaUpdateInfo(ResponseCallback<OTAUpdateInfoBean> callBack, String sn) {
        queryUpdateInfo(callBack, sn);
    }

    /** Starts the firmware update (the id for queryOtaStatus comes back); same as {@link #updateMotor}. */
    public static void startOtaUpgrade(ResponseCallback<String> callBack, String sn) {
        updateMotor(callBack, sn);
    }

    /** The car's details from the server (no cache on error); see requestCarDetail. */
    public static void requestCarDetails(String sn, ResponseCallback<CarManageBean> callback) {
        requestCarDetail(sn, false, callback);
    }

    /** Asks the car's owner to share the car [sn], with the note [desc]; same as {@link #applyBind}. */
    public static void sendBindingRequest(String sn, String desc, ResponseCallback<String> callback) {
        applyBind(sn, desc, callback);
    }

    /**
     * How others may bind the car [sn] ("1", "2" or "3"), the bind setting the family pages also
     * send (v5/users_bind/bind_setting with sn and value).
     */
    public static void setBindVerification(String sn, String value, ResponseCallback<String> callback) {
        // Sends the sn and value to the bind setting path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("value", value);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/bind_setting"),
                params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * The bind setting of the car [sn] ("1" anyone, "2" ask the owner, "3" nobody): GET
     * v5/users_bind/bind_setting, the path setBindVerification posts to.
     */
    public static void getBindVerification(String sn, ResponseCallback<String> callback) {
        // Same path as setBindVerification, read with GET. The value comes back as a String.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/bind_setting"),
                params, SingletonStringParser.INSTANCE, callback);
    }

    /** The accounts the car [sn] is shared with (v5/users_bind/bind_list, as the family pages read it). */
    public static void getBindUsers(String sn, ResponseCallback<List<BinderOfCar>> callback) {
        // GET of the car's shared accounts.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/bind_list"),
                params, new FastJsonListParser<>(BinderOfCar.class), callback);
    }

    /**
     * The requests to bind the car [sn], newest first (v5/users_bind/apply_bind_list). The
     * server lists every request with its status; [type] is not sent.
     */
    public static void getBindRequestList(String sn, String type, ResponseCallback<List<BindRequestBean>> callback) {
        // Only the sn is sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/apply_bind_list"),
                params, new FastJsonListParser<>(BindRequestBean.class), callback);
    }

    /**
     * The owner's answer to the bind request [id] (v5/users_bind/apply_audit, as the family pages
     * send it): [handleType] "1" agrees (with [permission], the JSON of the granted rights), "2"
     * refuses, "3" refuses and blocks (the server's black list is set apart, black_setting).
     */
    public static void handleBindRequest(String id, String handleType, @Nullable String permission, ResponseCallback<String> callback) {
        // status is "1" only for handleType "1" and "0" otherwise. The permission JSON is merged
        // on agree, and putAll runs after id, status and type, so a key of the same name in it
        // replaces them.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        boolean agree = "1".equals(handleType);
        params.put("status", agree ? "1" : "0");
        params.put("type", handleType);
        if (agree && !TextUtils.isEmpty(permission)) {
            JSONObject rights = JsonUtils2.parseJsonObject(permission);
            if (rights != null) {
                params.putAll(rights);
            }
        }
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/apply_audit"),
                params, SingletonStringParser.INSTANCE, callback);
    }

    /** The accounts that may not bind the car [sn] (v5/users_bind/black_list). */
    public static void getBindBlackList(String sn, ResponseCallback<List<BindBlackUserBean>> callback) {
        // GET of the car's blocked accounts.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/black_list"),
                params, new FastJsonListParser<>(BindBlackUserBean.class), callback);
    }

    /** Takes the account [userId] off the black lists of the caller's cars (v5/users_bind/black_setting). */
    public static void removeBindBlackList(String userId, ResponseCallback<String> callback) {
        // Sends only the user id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/black_setting"),
                params, SingletonStringParser.INSTANCE, callback);
    }

    /** The car list's log tag. */
    static String getLogTag() {
        return TAG;
    }

    /** The detail fields onto [carManageBean]; see fillCarFromDetailsBean. */
    private static void applyDetailsInfo(CarManageBean carManageBean, ScooterDeviceDetailsBean detailsBean) {
        // Passes straight to fillCarFromDetailsBean.
        fillCarFromDetailsBean(carManageBean, detailsBean);
    }

    /** The car-list entry's fields onto [carManageBean]; see fillCarFromSimpleBean. */
    private static void applyBeanInfo(CarManageBean carManageBean, ScooterDeviceSimpleBean simpleBean) {
        // Passes straight to fillCarFromSimpleBean.
        fillCarFromSimpleBean(carManageBean, simpleBean);
    }

    /**
     * Copies the detail response onto the bean. The sub-device list is filtered in place on the
     * response object, dropping non_smart_battery entries, and then shared with the bean. NCT
     * fields are copied only when the nct block is present.
     */
    private static void fillCarFromDetailsBean(CarManageBean carManageBean, ScooterDeviceDetailsBean carItem){
        carManageBean.setProductType(carItem.getProductType());
        carManageBean.setName(com.vallaren.utils.StringCipherUtils.decode(carItem.getName()));
        carManageBean.setIndexScooterImg(carItem.getIndexScooterImg());
        carManageBean.setIndexScooterImgDark(carItem.getIndexScooterImgDark());
        carManageBean.setIndexScooterImgArr(carItem.getIndexScooterImgArr());
        carManageBean.setMileage(carItem.getMileage());
        carManageBean.setBatteryChargeValue(carItem.getBatteryChargeValue());

        //去掉非智能电池
        List<ScooterDeviceSubDevice> subDevices = carItem.getSubDeviceList();
        if(subDevices != null && subDevices.size()>0){
            for (Iterator<ScooterDeviceSubDevice> iterator = subDevices.iterator(); iterator.hasNext(); ) {
                ScooterDeviceSubDevice subDevice = iterator.next();
                if("non_smart_battery".equals(subDevice.getDeviceType())){
                    iterator.remove();
                }
            }
        }
        carManageBean.setSubDeviceList(subDevices);
        carManageBean.setGarageDeviceImg(carItem.getGarageDeviceImg());
        carManageBean.setGarageDeviceImgDark(carItem.getGarageDeviceImgDark());
        carManageBean.setGarageDeviceImgArr(carItem.getGarageDeviceImgArr());
        carManageBean.setDarkTheme(carItem.getDarkTheme());
        carManageBean.setLightTheme(carItem.getLightTheme());
        carManageBean.setBindNum(carItem.getBindNum());
        //过滤不支持的特征值
        List<ScooterDeviceFeatures> features = carItem.getFeatures();
        // Features are replaced by the supported ones only when the response has any. A null or
        // empty list leaves the bean's features as they were.
        if(features != null && features.size()>0){
            List<ScooterDeviceFeatures> newFeatures = new ArrayList<>();
            for (ScooterDeviceFeatures feature : features) {
                if(feature.isSupport){
                    newFeatures.add(feature);
                }
            }
            carManageBean.setFeatures(newFeatures);
        }
        carManageBean.setBatteryInfo(carItem.getBatteryInfo());
        carManageBean.setBattery_nums(carItem.getBattery_nums());
        carManageBean.setBatteryNewUi(carItem.getBatteryNewUi());
        carManageBean.setLite(carItem.isLite());
        carManageBean.setDevice_version(carItem.getDevice_version());
        carManageBean.setSoft_version(carItem.getSoft_version());
        carManageBean.setFrameNo(carItem.getFrameNo());
        carManageBean.setBMS_firmware_ver(carItem.getBMS_firmware_ver());
        carManageBean.setEngineNo(carItem.getEngineNo());
        carManageBean.setShowEcuBattery(carItem.isShowEcuBattery());
        carManageBean.setGpsTimestamp(carItem.getGpsTimestamp());
        carManageBean.setInfoTimestamp(carItem.getInfoTimestamp());
        carManageBean.setEid(carItem.getEid());
        carManageBean.setNctSensorStatus(carItem.getNctSensorStatus());
        if(carItem.getNct() != null){
            carManageBean.setNctProductType(carItem.getNct().getNctProductType());
            carManageBean.setNctSkuName(carItem.getNct().getNctSkuName());
            carManageBean.setNctNickName(carItem.getNct().getNctNickName());
        }
        carManageBean.setSkuName(carItem.getSkuName());
        carManageBean.setScooterType(carItem.getScooterType());
        carManageBean.setScooterVersion(carItem.getScooterVersion());
        carManageBean.setScooterColor(carItem.getScooterColor());
        carManageBean.setPermission(carItem.getPermission());
        carManageBean.setKoreaScooter(carItem.isKoreaScooter());
        carManageBean.setBatteryInfo(carItem.getBatteryInfo());
        carManageBean.setCarLaunchMode(carItem.getCarLaunchMode());
        carManageBean.setBleKyeSensingSignalThreshold(carItem.getBleKyeSensingSignalThreshold());
        carManageBean.setBatteryLi(carItem.isBatteryLi());
        // 车型
        carManageBean.setCarTypeCode(carItem.getCarTypeCode());
        carManageBean.setOppoCarTypeCode(carItem.getOppoCarTypeCode());
        carManageBean.setVivoNfcSupportMode(carItem.getVivoNfcSupportMode());
        carManageBean.setBatteryRangeRule(carItem.getBatteryRangeRule());
        carManageBean.setBusProtocolType(carItem.getBusProtocolType());
        carManageBean.setDogtagId(carItem.getDogtagId());
        carManageBean.setDogtagUrl(carItem.getDogtagUrl());
        carManageBean.setBatteryCycle(carItem.getBatteryCycle());
        carManageBean.setBatteryNumber(carItem.getBatteryNumber());
        carManageBean.setLastUpdateTime(carItem.getLastUpdateTime());
        carManageBean.setTrackLastUpdate(carItem.getTrackLastUpdate());
        carManageBean.setPhoneHolderId(carItem.getPhoneHolderId());
        carManageBean.setCarType(carItem.getCarType());
        carManageBean.setHasChargeNaviAuth(carItem.isHasChargeNaviAuth());
        carManageBean.setNaviLicenseId(carItem.getNaviLicenseId());
        carManageBean.setNaviDeviceId(carItem.getNaviDeviceId());
        carManageBean.setLicenseType(carItem.getLicenseType());
        carManageBean.setHid(carItem.isHid());
        carManageBean.setScreenResolution(carItem.getScreenResolution());
        carManageBean.setPet(carItem.getPet());
        carManageBean.setGbStandard(carItem.getGbStandard());
    }
    /**
     * One early car-list request whose outcome is held until a callback is given. deliverTo called
     * before the request ends only stores the callback, and the request's completion then delivers
     * to it. After one delivery, the callback and result are cleared.
     */
    private static class InitCarListTask {
        private ResponseCallback<List<ScooterDeviceSimpleBean>> outerCallback;

        /**
         * volatile, so a state written by the request callback is seen by later deliverTo and
         * isSucceeded calls.
         */
        volatile int state = 0;
        ApiResult<List<ScooterDeviceSimpleBean>> result;
        int status; // error code
        String message; // error message

        private static final int INIT = 0;
        private static final int RUNNING = 1;
        private static final int SUCCESS = 2;
        private static final int FAILURE = 3;

        /**
         * While the token is being refreshed, the request starts 500 ms later on the main thread,
         * and until then state stays INIT.
         */
        void start() {
            this.result  = null;
            if (RuntimeHelper.getInstance().isRefreshingToken()) {
                NiuLog.debug(TAG, "V4InitCarListTask, delay start");
                new Handler(Looper.getMainLooper()).postDelayed(this::startRequest, 500L);
            } else {
                NiuLog.debug(TAG, "V4InitCarListTask, start");
                this.fetchCarList();
            }
        }

        /**
         * Drops the callback and result and returns to INIT. The network call is not stopped, and
         * a later completion finds no callback.
         */
        void reset() {
            this.result = null;
            this.state = INIT;
            this.message = "";
            this.outerCallback = null;
        }

        void deliverTo(ResponseCallback<List<ScooterDeviceSimpleBean>> callback) {
            this.outerCallback = callback;
            this.callbackOuter();
        }

        /**
         * Delivers once: with a callback and a finished state it calls onResult or onError, then
         * drops the callback and result. With no callback the outcome is kept, and while INIT or
         * RUNNING the callback waits.
         */
        private void callbackOuter() {
            NiuLog.debug(TAG, "V4InitCarListTask, callbackOuter state = " + state);
            if (outerCallback != null) {
                if (state == INIT || state == RUNNING) {
                    NiuLog.warn(TAG, "V4InitCarListTask, outerCallback not execute!");
                    return;
                }
                NiuLog.info(TAG, "V4InitCarListTask, callbackOuter success");
                if (state == SUCCESS) {
                    outerCallback.onResult(result);
                } else if (state == FAILURE) {
                    outerCallback.onError(message, status);
                }
                outerCallback = null;
                result = null;
            } else {
                NiuLog.warn(TAG, "V4InitCarListTask, outerCallback is null!");
            }
        }

        private void startRequest() {
            this.fetchCarList();
        }

        /** 请求车列表，结果保存后交给外部回调 */
        private void fetchCarList() {
            // Set before the request, so a deliverTo during the call sees RUNNING and waits.
            state = RUNNING;
            getScooterList(new ResponseCallback<List<ScooterDeviceSimpleBean>>() {
                @Override
                public void onError(@NonNull String message, int error) {
                    NiuLog.warn(TAG, "V4InitCarListTask onError: status=" + error);
                    InitCarListTask.this.message = message;
                    InitCarListTask.this.status = error;
                    state = FAILURE;
                    callbackOuter();
                }

                @Override
                public void onResult(@NonNull ApiResult<List<ScooterDeviceSimpleBean>> result) {
                    NiuLog.debug(TAG, "V4InitCarListTask onSuccess");
                    InitCarListTask.this.result = result;
                    state = SUCCESS;
                    callbackOuter();
                }
            });
        }

        boolean isSucceeded() {
            return state == SUCCESS;
        }
    }

    /**
     * Uses BASE_URL with the sn in the path and JsonObjectParser instead of a FastJson parser. The
     * parameter map is empty.
     */
    public static void getSnRank(String sn, ResponseCallback<UserRankNew> callBack) {
        Map<String, Object> map = new HashMap<>();
        NiuHttpClient.getInstance().get(ApiEndpoints.buildUrl(ApiEndpoints.BASE_URL, "v5/niuyou/sn_rank/" + sn), map,
                new JsonObjectParser<>(UserRankNew.class), callBack);
    }

    /**
     * Only field_status of the reply is delivered, as an Integer.
     */
    public static void getCmdStatus(String sn, String cmd, ResponseCallback<Integer> callback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.BASE_URL, "v5/motor/cmdstatus");
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("cmd", cmd);
        NiuHttpClient.getInstance().get(url, map, new FastJsonKeyObjectParser<>("field_status", Integer.class), callback);
    }

    /**
     * Host is BASE_URL, and the skin id is sent as an int.
     */
    public static void setDashboardSkin(String sn, int id, ResponseCallback<String> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("id", id);
        NiuHttpClient.getInstance().post(ApiEndpoints.buildUrl(ApiEndpoints.BASE_URL, "v5/scooter/dashboard/skin"), map,
                SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 获取不属于 DeviceType.isUnsupported 的车列表
     */
    @NonNull
    public List<CarManageBean> getSupportedCars() {
        // Returns a new list built under the lock. The beans inside are the shared ones.
        synchronized (carList) {
            List<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean bean : carList) {
                if (!DeviceType.isUnsupported(bean.getProductType())) {
                    list.add(bean);
                }
            }
            return list;
        }
    }

    /**
     * Passes true as statusBarMsg.
     */
    public void refreshCarList() {
        boolean refresh = true;
        this.requestCarList(refresh);
    }

    /**
     * Refreshes carList from the server. The old list is copied first, so updateCarList can carry
     * detail fields over by sn, and then a CarManageResult with statusBarMsg and the old list is
     * posted. On error a CarManageResult with the code and message is posted, and carList stays as
     * it was.
     */
    public void requestCarList(final boolean statusBarMsg) {
        getScooterList(new ResponseCallback<List<ScooterDeviceSimpleBean>>() {
            @Override
            public void onError(@NonNull String message, int error) {
                NiuLog.warn(TAG, "refreshCarList onError: status=" + error);
                EventBus.getDefault().post(new CarManageResult(error, message, statusBarMsg));
            }

            @Override
            public void onResult(@NonNull ApiResult<List<ScooterDeviceSimpleBean>> result) {
                // The copy is taken before updateCarList clears the list, so the old beans survive
                // as the merge source.
                final List<CarManageBean> oldCarList = new ArrayList<>(CarManager.this.carList);
                CarManager.this.updateCarList(result.getData(), oldCarList);
                EventBus.getDefault().post(new CarManageResult(statusBarMsg, oldCarList));
            }
        });
    }

    /**
     * For codes below 100 the car is removed locally: Bluetooth is stopped if it is the connected
     * car, its connect info and ext devices are dropped, it is removed from carList, and an event
     * or an empty-list notice is posted. Code 106 changes the listed car's type to GOVA and
     * refreshes the list. Other codes only post the event.
     */
    public void onDeviceOwnerChange(Context context, CarManageBean bean, int msgchanneltype) {
        NiuLog.debug(TAG, "handleDeviceOwnerChange");
        if (msgchanneltype < 100) {
            final String sn = bean.getSn();
            CarBleController controller = CarBleController.getInstance();
            // Only the connected car gets its HID pairing removed and Bluetooth stopped. The
            // master flag is passed for both boolean arguments.
            if (sn.equals(controller.getCarSn())) {
                controller.removeHidPairInternal(sn, bean.isMaster(), bean.isMaster());
                controller.disconnect(true);
                controller.stopBle();
            }
            controller.removeConnectInfo(sn);
            // extDeviceList holds one car's devices, and its first entry's sn tells which car.
            if(!extDeviceList.isEmpty() && sn.equals(extDeviceList.get(0).getSn())) {
                resetExtDevices();
            }
            // 移除当前设备，仍有车时通知UI，否则清空车列表
            if(!this.carList.isEmpty()) {
                this.removeCar(sn);
            }
            // Checked after removal. When the last car is gone, everything is cleared with force,
            // which also wipes the stored car status and socket location.
            if (this.carList.isEmpty()) {
                this.clearDeviceListAndNotify(context, true);
            } else {
                EventBus.getDefault().post(new CarManageEvent(msgchanneltype, bean));
            }
            // Code 11 also clears the per-sn caches, and for kick scooters the skate Bluetooth
            // cache.
            if (msgchanneltype == 11) {
                // 清除该设备的数据缓存
                AppDataShare.clearDataOf(sn);
                CacheManager.INSTANCE.clearDevice(sn);
                if (DeviceType.isKickScooter(bean.getProductType())) { // 滑板车
                    SkateBleHelper.INSTANCE.clearCache(sn);
                }
            }
            // Tire-pressure data is cleared for Native and NCT Gova family cars, except for code
            // 21.
            if (msgchanneltype != 21 && (DeviceType.isNative(bean.getProductType()) || DeviceType.isNctGovaFamily(bean.getProductType()))) {
                TirePressureRepository.Companion.getInstance().clearSn(bean.getSn());
            }
        } else if(msgchanneltype == 106) {
            CarManageBean cur = getCarBySn(bean.getSn());
            if(cur != null) {
                cur.setProductType(DeviceType.GOVA.typeKey);
            }
            EventBus.getDefault().post(new CarManageEvent(msgchanneltype, bean));
            this.requestCarList(true);
        } else {
            EventBus.getDefault().post(new CarManageEvent(msgchanneltype, bean));
        }
    }

    /**
     * Removes the first entry equal to extDevice. The loop ends right after remove, so the
     * for-each iterator does not advance over the changed list. Only an actual removal clears the
     * HUB_ILG stub and posts removeExtDevice.
     */
    public void removeExtDevice(ExtDeviceInfo extDevice) {
        if (extDeviceList.size() > 0) {
            boolean refresh = false;
            synchronized (extDeviceList) {
                for (ExtDeviceInfo info : extDeviceList) {
                    if (extDevice.equals(info)) {
                        extDeviceList.remove(info);
                        refresh = true;
                        break;
                    }
                }
            }
            if (refresh) {
                if ("HUB_ILG".equals(extDevice.getProductType())) {
                    BleDeviceStub.INSTANCE.setDeviceInfo(null);
                }
                EventBus.getDefault().post(new ActionCommand("removeExtDevice", extDevice.getProductType(), null));
            }
        }
    }

    /**
     * 根据设备类型获取扩展设备
     * @param type 设备类型
     * @return 扩展设备
     */
    @Nullable
    public ExtDeviceInfo getExtDeviceByType(@NonNull String type) {
        // Returns the first device of that product type, or null.
        if (extDeviceList.size() > 0) {
            synchronized (extDeviceList) {
                for (ExtDeviceInfo bean : extDeviceList) {
                    if (type.equals(bean.getProductType())) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True when any listed car is a kick scooter.
     */
    public Boolean hasSpecialTypeCar() {
        boolean hasCarTypeJ8 = false;
        synchronized (carList) {
            for (CarManageBean item : carList) {
                if (DeviceType.isKickScooter(item.getProductType())) {
                    hasCarTypeJ8 = true;
                    break;
                }
            }
        }
        return hasCarTypeJ8;
    }

    /**
     * 删除车信息
     * @param sn 车编号
     */
    public CarManageBean removeCar(String sn) {
        // Returns the removed bean, or null for an empty sn or when nothing matches. Only the
        // first match is removed.
        if (sn == null || sn.length() == 0) {
            return null;
        }
        synchronized (carList) {
            for (int index = 0; index < carList.size(); index++) {
                if (carList.get(index).getSn().equals(sn)) {
                    return carList.remove(index);
                }
            }
        }
        return null;
    }

    @Nullable
    public List<ExtDeviceInfo> getExtDevices() {
        // Returns a copy, or null rather than an empty list when there are no devices.
        // getSupSwitchOnBusTypes handles the null.
        return extDeviceList.size() > 0 ? new ArrayList<>(extDeviceList) : null;
    }

    public boolean hasCars() {
        // True when at least one car is listed.
        return carList.size() > 0;
    }

    /**
     * 初始化用户车列表信息
     */
    public void initCarList() {
        // Clears carList and the ext devices first, so the list stays empty until the result
        // arrives.
        clearCarList();
        // 未登录, 返回失败状态
        if (LoginStore.getInstance().isTokenMissing()) {
            NiuLog.warn(TAG, "initCarList  未登录");
            EventBus.getDefault().post(new CarManageResult(false));
            return;
        }
        // Allows one retry of the list request for non-network errors. The same callback object is
        // passed again, so the flag stays spent for the retried call.
        final AtomicBoolean doRetry = new AtomicBoolean(true);
        ResponseCallback<List<ScooterDeviceSimpleBean>> callback = new ResponseCallback<List<ScooterDeviceSimpleBean>>() {
            @Override
            public void onError(@NonNull String message, int status) {
                NiuLog.warn(TAG, "initCarList.callback onError: status=" + status);
                boolean refreshingToken = RuntimeHelper.getInstance().isRefreshingToken();
                NiuLog.warn(TAG, "initCarList.callback onError: retry =" + doRetry.get() + " isRefreshingToken = " + refreshingToken);
                // 非网络错误时重试一次
                if (doRetry.get() && !NiuException.isNetError(status)) {
                    doRetry.set(false);
                    if (refreshingToken) { // 正在刷新Token时延迟重试
                        NiuLog.warn(TAG, "initCarList.callback delay retry");
                        // The retry waits 600 ms on the main thread while a token refresh is
                        // running.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> getScooterList(this), 600L);
                    } else {
                        NiuLog.warn(TAG, "initCarList.callback retry");
                        getScooterList(this);
                    }
                    return;
                }
                // Reached after the retry is spent, or at once for a network error.
                if (LoginStore.getInstance().isTokenMissing()) {
                    NiuLog.warn(TAG, "initCarList.onError  未登录");
                    EventBus.getDefault().post(new CarManageResult(false));
                    return;
                }
                // Cached cars are used only when logged in. loadCachedCars gets false here and
                // true on success.
                final List<CarManageBean> cacheList = LoginStore.getInstance().isLoggedIn() ? LocalDeviceInfo.Companion.loadCachedCars(false) : null;
                NiuLog.debug(TAG, "initCarList.callback use cache " + (cacheList != null ? cacheList.size() : -1));
                if(cacheList != null && cacheList.size() > 0) { // 使用缓存的车数据
                    synchronized (CarManager.this.carList) {
                        CarManager.this.carList.clear();
                        CarManager.this.carList.addAll(cacheList);
                    }
                    // Posts the same no-error CarManageResult as the no-list case, with the cached
                    // cars now in carList.
                    EventBus.getDefault().post(new CarManageResult(false));
                } else {
                    EventBus.getDefault().post(new CarManageResult(status, message,false));
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<List<ScooterDeviceSimpleBean>> result) {
                NiuLog.debug(TAG, "initCarList.callback success");
                // 本地记录的车信息缓存
                final List<CarManageBean> cacheList = LocalDeviceInfo.Companion.loadCachedCars(true);
                // The cached beans are the merge source for detail fields, and they are also sent
                // with the event.
                CarManager.getInstance().updateCarList(result.getData(), cacheList);
                EventBus.getDefault().post(new CarManageResult(false, cacheList));
            }
        };
        // An early request from startInitCarList is consumed once: its outcome, finished or not,
        // goes to this callback, and the task reference is dropped.
        if (initTask != null) {
            NiuLog.info(TAG, "v4 initCarList, ======= Use InitCarListTask =======");
            initTask.deliverTo(callback);
            initTask = null;
        } else {
            NiuLog.info(TAG, "v4 initCarList, ======= Request new car list =======");
            getScooterList(callback);
        }
    }

    /**
     * True only for a listed car of an unsupported type.
     */
    public boolean isSpecialCar(String sn) {
        CarManageBean bean = this.getCarBySn(sn);
        return bean != null && DeviceType.isUnsupported(bean.getProductType());
    }

    /**
     * True while an early list task is held.
     */
    public boolean isInitTaskRunning() {
        return initTask != null;
    }

    /**
     * Resets a previous task so that its outcome goes nowhere, then starts a new one.
     */
    public void startInitCarList() {
        NiuLog.debug(TAG, "startInitCarList");
        if (this.initTask != null) {
           this.initTask.reset();
        }
        this.initTask = new InitCarListTask();
        this.initTask.start();
    }

    /**
     * 获取符合 DeviceType.isSmartWatchAllowed 的车列表
     * @return 车集合
     */
    @NonNull
    public List<CarManageBean> getCarsOfTypeH() {
        // Returns a new list of the listed cars that DeviceType.isSmartWatchAllowed accepts.
        synchronized (carList) {
            List<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean bean : carList) {
                if (DeviceType.isSmartWatchAllowed(bean.getProductType())) {
                    list.add(bean);
                }
            }
            return list;
        }
    }

    /**
     * 清除扩展设备连接信息
     */
    public void resetExtDevices() {
        // Disconnects every device that has a mac, empties the list and clears the stub
        // connection. The refresh event goes out only when the list had entries, but the stub is
        // cleared either way.
        NiuLog.debug(TAG, "resetExtDevice");
        boolean refresh = false;
        if (extDeviceList.size() > 0) {
            // 清除设备时断开对应设备蓝牙连接
            for (ExtDeviceInfo device : extDeviceList) {
                if (!TextUtils.isEmpty(device.getMac())) {
                    BleConnectManager.INSTANCE.disconnect(device.getMac());
                }
            }
            extDeviceList.clear();
            refresh = true;
        }
        BleDeviceStub.INSTANCE.clearConnection();
        if(refresh) {
            EventBus.getDefault().post(new ActionCommand("refreshExtDevice", "", null));
        }
    }

    /**
     * 获取支持 isSupSwitchOnBus 的扩展设备类型；任一设备SN与参数不一致时返回空串
     * @return 扩展设备类型字符串，以逗号分隔
     */
    public String getSupSwitchOnBusTypes(String carSn) {
        // Joins the types of this car's devices that support switching on the bus. For example, an
        // HUB_RCU that supports it and an HUB_ILG that does not, both with sn X, give "HUB_RCU"
        // for X.
        List<ExtDeviceInfo> devices = getExtDevices();
        if (devices != null && devices.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ExtDeviceInfo info : devices) {
                if(carSn.equals(info.getSn())) {
                    if (info.isSupSwitchOnBus()) {
                        builder.append(info.getProductType());
                        builder.append(",");
                    }
                } else {
                    // A device of another car makes the whole answer empty, even if earlier
                    // devices matched.
                    return "";
                }
            }
            if (builder.length() > 0) {
                // Drops the trailing comma, so "A,B," becomes "A,B".
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Resets and drops the held task, so initCarList will send a fresh request.
     */
    public void cancelInitCarList() {
        if(this.initTask != null) {
            this.initTask.reset();
            this.initTask = null;
        }
    }

    /**
     * 获取符合 DeviceType.isNativeOrGovaFamily 的车列表
     * @return 车集合
     */
    @NonNull
    public List<CarManageBean> getCarsOfTypeZ() {
        // Returns a new list of the Native or Gova family cars.
        synchronized (carList) {
            List<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean bean : carList) {
                if (DeviceType.isNativeOrGovaFamily(bean.getProductType())) {
                    list.add(bean);
                }
            }
            return list;
        }
    }

    /**
     * 获取主车列表数据（根据智能车过滤）
     * @param isSmartCar 是否智能车
     * @return 过滤后的车集合
     */
    @NonNull
    public List<CarManageBean> getMasterCarsFiltered(boolean isSmartCar) {
        // Keeps only master cars. isSmartCar true narrows this to Native cars, and false allows
        // the Native or Gova family.
        synchronized (carList) {
            List<CarManageBean> dataList = new ArrayList<>(carList.size());
            if (!carList.isEmpty()) {
                if (isSmartCar) { // 只添加智能车(Native)
                    for (CarManageBean value : carList) {
                        if (value.isMaster() && DeviceType.isNative(value.getProductType())) {
                            dataList.add(value);
                        }
                    }
                } else {
                    for (CarManageBean value : carList) {
                        if (value.isMaster() && DeviceType.isNativeOrGovaFamily(value.getProductType())) {
                            dataList.add(value);
                        }
                    }
                }
            }
            return dataList;
        }
    }

    /**
     * 获取主车列表数据
     * @return 过滤后的车集合
     */
    @NonNull
    public List<CarManageBean> getMasterCars() {
        // Returns a new list of the cars whose master flag is set.
        synchronized (carList) {
            List<CarManageBean> dataList = new ArrayList<>(carList.size());
            if (!carList.isEmpty()) {
                for (CarManageBean value : carList) {
                    if (value.isMaster()) {
                        dataList.add(value);
                    }
                }
            }
            return dataList;
        }
    }

    /**
     * 获取智能车列表数据
     * @return 智能车集合
     */
    @NonNull
    public List<CarManageBean> getSmartCars() {
        // Returns a new list of the Native cars.
        synchronized (carList) {
            List<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean bean : carList) {
                if (DeviceType.isNative(bean.getProductType())) {
                    list.add(bean);
                }
            }
            return list;
        }
    }

    @NonNull
    /** The cars of the account (Kotlin's carManageBeanList); same as {@link #getCarList()}. */
    public List<CarManageBean> getCarManageBeanList() {
        return getCarList();
    }

    /**
     * Returns the internal list itself, so callers see later changes and share it with the locked
     * code here.
     */
    public List<CarManageBean> getCarList() {
        return carList;
    }

    /**
     * 追加车数据, 同一辆车过滤
     * @param bean 车信息
     * @return true, 添加成功
     */
    public boolean addCar(CarManageBean bean) {
        // Refuses a null bean, an empty sn or a sn already listed, and returns true only when the
        // bean was appended.
        if (bean == null || TextUtils.isEmpty(bean.getSn())) {
            return false;
        }
        final String sn = bean.getSn();
        synchronized (carList) {
            for (CarManageBean carBean : carList) {
                if (carBean.getSn().equals(sn)) {
                    return false;
                }
            }
            carList.add(bean);
            return true;
        }
    }

    /**
     * 获取符合 DeviceType.isPowered 的车列表
     * @return 车集合
     */
    @NonNull
    public List<CarManageBean> getCarsOfTypeJ1() {
        // Returns a new list of the cars that DeviceType.isPowered accepts.
        synchronized (carList) {
            List<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean carBean : carList) {
                if (DeviceType.isPowered(carBean.getProductType())) {
                    list.add(carBean);
                }
            }
            return list;
        }
    }

    /**
     * 根据SN获取车信息
     * @param sn sn编号
     * @return car信息
     */
    @Nullable
    public CarManageBean getCarBySn(String sn) {
        // An empty or null sn returns null. Each listed bean's sn is dereferenced for the
        // comparison.
        if (sn == null || sn.length() == 0) { return null; }
        synchronized (carList) {
            for (CarManageBean carBean : carList) {
                if (carBean.getSn().equals(sn)) {
                    return carBean;
                }
            }
        }
        return null;
    }

    /**
     * 清空车列表
     */
    public void clearCarList() {
        // Also resets the ext devices, since they belong to the cars being cleared.
        NiuLog.debug(TAG, "clear");
        synchronized (carList) {
            carList.clear();
        }
        // 同时重置扩展设备
        resetExtDevices();
    }

    /**
     * 清空车辆数据并通知车辆列表为空
     */
    public void clearDeviceListAndNotify(Context context, boolean force) {
        // Always resets tire-pressure data. force also clears the stored car status and socket
        // location before the list is emptied and a no-error result is posted.
        NiuLog.debug(TAG, "clearDeviceListAndNotification");
        // 清除胎压参数
        TirePressureRepository.Companion.getInstance().reset(context);

        if (force) {
            // 清除车辆状态数据
            VehicleStore.getInstance().clearCarInfo();
            // 清除WebSocket位置数据
            LocationStore.getInstance().clearSocketLocation();
        }

        clearCarList();
        EventBus.getDefault().post(new CarManageResult(false));
    }

    /**
     * 已登录时使用本地缓存预先填充空的车列表
     */
    public void prepareDefaultCarList() {
        NiuLog.debug(TAG, "prepareDefaultCarList");
        // Fills only an empty list, so a list already loaded is never replaced by the cache.
        if (!LoginStore.getInstance().isTokenMissing()) {
            List<CarManageBean> list = LocalDeviceInfo.Companion.loadCachedCars(true);
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(TAG, "prepareDefaultCarList use cache, size=" + (list != null ? list.size() : -1) + " curSize=" + carList.size());
            }
            if (list != null && !list.isEmpty() && carList.isEmpty()) {
                carList.clear();
                carList.addAll(list);
            }
        }
    }

    /** The cached cars that pass the filter. */
    @NonNull
    public List<CarManageBean> getDeviceList(Predicate<CarManageBean, Boolean> filter) {
        // filter::test adapts the Predicate to the Converter that filterCars takes.
        return filterCars(filter::test);
    }

    @NonNull
    public List<CarManageBean> filterCars(Converter<CarManageBean, Boolean> converter){
        // Returns a new list of the listed cars for which the converter gives true, built under
        // the lock.
        synchronized (carList) {
            ArrayList<CarManageBean> list = new ArrayList<>(carList.size());
            for (CarManageBean item : carList) {
                if(converter.convert(item)) {
                    list.add(item);
                }
            }
            return list;
        }
    }



    /**
     * Same as getCarBySn.
     */
    public CarManageBean getCarManageBean(String sn) {
        return getCarBySn(sn);
    }

    public List<CarManageBean> getOnlyMasterCarBeanList(boolean isSmartCar) {
        return getMasterCarsFiltered(isSmartCar);
    }

    /** The master cars that are smart (Native) cars. */
    public List<CarManageBean> getSmartDeviceList() {
        return getMasterCarsFiltered(true);
    }

    /**
     * Same as getSupSwitchOnBusTypes.
     */
    public String getOnBusExtDeviceTypes(String carSn) {
        return getSupSwitchOnBusTypes(carSn);
    }

    /** The ext devices belong to the car that was current; they are dropped on a switch. */
    public void notifyDeviceSwitched() {
        // Clears the ext devices and their connections.
        resetExtDevices();
    }

    // ---------------------------------------------------------------------------------------
    // The car requests of CarManageApi, kept here so that CarManager is the one car class its
    // callers (and CarManageApi's) need.
    // ---------------------------------------------------------------------------------------

    /**
     * 获取车辆列表
     */
    public static void getScooterList(ResponseCallback<List<ScooterDeviceSimpleBean>> dataCallback) {
        // The one request behind every car-list path here. The callback gets the raw simple beans.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/list");
        NiuHttpClient.getInstance().getWithResult(url, new FastJsonListParser<>(ScooterDeviceSimpleBean.class), dataCallback);
    }
    /**
     * The car [sn] finished a firmware update: its details (the new versions) are fetched into the
     * cache again; the callback may be null.
     */
    public static void onCarOtaUpdated(String sn, @Nullable ResponseCallback<CarManageBean> callback) {
        // A null callback is replaced by an empty ResponseCallback, so requestCarDetail can call
        // it unconditionally.
        requestCarDetail(sn, false, callback != null ? callback : new ResponseCallback<CarManageBean>() {
        });
    }

    /**
     * 设备详情数据刷新
     */
    public static void requestCarDetail(final String targetSn, boolean fromCacheOnError, final ResponseCallback<CarManageBean> callBack) {
        // Fetches the car's details and turns them into a bean through buildCarManageBean, which
        // updates the listed car in place. The result always has status 0, and a null data field
        // gives a result without data.
        final String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/detail/" + targetSn);

        NiuHttpClient httpClient = NiuHttpClient.getInstance();
        httpClient.getWithResult(url, new FastJsonObjectParser<>(ScooterDeviceDetailsBean.class), new ResponseCallback<ScooterDeviceDetailsBean>() {
            @Override
            public void onResult(@NonNull ApiResult<ScooterDeviceDetailsBean> result) {
                ApiResult<CarManageBean> carResult = new ApiResult<>();
                carResult.setStatus(0);

                ScooterDeviceDetailsBean data = result.getData();
                if (data != null) {
                    CarManageBean carBean = buildCarManageBean(targetSn, data);
                    carResult.setData(carBean);
                    if (carBean != null) {
                        // For the selected car, a cached status with a positive battery value and
                        // a differing estimated mileage is synced into the bean.
                        if (targetSn.equals(CacheManager.INSTANCE.getSelectedSn())) {
                            StatusUpdatedBean statusBean = CacheManager.INSTANCE.getCurrentStatus();
                            if (statusBean != null && !TextUtils.equals(statusBean.getEstimatedMileage(), carBean.getMileage())){
                                // 是选中设备,并且当前缓存电池电量有效,则同步缓存中的值到设置值中
                                if (statusBean.getBatteryChargeValue(carBean.getProductType(), carBean.getBattery_nums()) > 0) {
                                    carBean.syncStatus(statusBean);
                                }
                            }

                        }

                        // Battery count and display flags are recorded per sn for powered types.
                        // HID support is only ever set to true here.
                        if (DeviceType.isPoweredWithFlag(carBean.getProductType(), true)) {
                            AppDataShare.getInstance().setBatteryState(targetSn, carBean.getBattery_nums(), carBean.isBatteryNewUi(), carBean.isShowEcuBattery());
                        }
                        if (carBean.isHid()) {
                            AppSettingsStore.setSupportHid(targetSn, true);
                        }
                        // CacheManager stores the bean, listed or not, before the callback runs.
                        CacheManager.INSTANCE.updateCarInfo(carBean, false);
                    }
                }
                callBack.onResult(carResult);
            }

            @Override
            public void onError(@NonNull String message, int code) {
                // Falls back to the cache only when fromCacheOnError is set and the error is a
                // network or server one. A missing cache still ends in onError.
                if (fromCacheOnError && NiuException.isNetOrServerError(code)) {
                    // 网络错误或接口错误,这里从缓存取数据,供界面显示
                    CarManageBean carBean = CacheManager.INSTANCE.loadCarBean(targetSn, false);
                    if (carBean != null) {
                        ApiResult<CarManageBean> carResult = new ApiResult<>();
                        carResult.setStatus(0);
                        carResult.setData(carBean);
                        callBack.onResult(carResult);
                        return;
                    }
                }
                callBack.onError(message, code);
            }
        });
    }
    /**
     * 查询动态模式信息
     */
    public static void getDynamicMode(String sn, ResponseCallback<com.vallaren.cloud.modules.skate.bean.DynamicModeBean> callback) {
        // GET on the path that alignDynamicModeInfo posts to.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/align_dynamic_mode_info");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(com.vallaren.cloud.modules.skate.bean.DynamicModeBean.class), callback);
    }
    /**
     * 摩托车安装设备类型查询
     */
    public static void getInstallDeviceType(ResponseCallback<InstallDeviceTypeBean> callback) {
        // GET with an empty map. queryInstallDeviceType sends the same path with a sn.
        Map<String, Object> params = new HashMap<>();
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/bind_type"), params, new FastJsonObjectParser<>(InstallDeviceTypeBean.class), callback);
    }

    /**
     * 电池保养提示: the battery care tips (a title and a description each).
     */
    public static void getBatteryTips(ResponseCallback<List<BatteryTipBean>> callback) {
        // GET of the battery tips with an empty map.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/service/battery/tips"), new HashMap<>(), new FastJsonListParser<>(BatteryTipBean.class), callback);
    }

    /**
     * 扫码设备的安装类型查询: the same bind-type query for the scanned device [sn], before its
     * install type is chosen.
     */
    public static void queryInstallDeviceType(String sn, ResponseCallback<String> callback) {
        // The same bind-type path as getInstallDeviceType, with a sn. The reply is delivered as a
        // String.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/bind_type"), params, SingletonStringParser.INSTANCE, callback);
    }
    public static void setAutoOta(String sn, boolean state, ResponseCallback<String> callBack) {
        // Sends "on" or "off" through setDeviceSetting under auto_ota.
        setDeviceSetting(sn, "auto_ota", state ? "on" : "off", callBack);
    }
    /**
     * 设置自动时区
     *
     * @param sn 设备sn
     */
    public static void setAutoTimezone(String sn, boolean state, ResponseCallback<SetTimezoneBean> callBack) {
        // The flag is sent as the text "true" or "false".
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("auto_timezone_state", String.valueOf(state));
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/timezone/motor_set_auto_state"), params, new FastJsonObjectParser<>(SetTimezoneBean.class), callBack);
    }
    public static void startMultiVersionOta(String sn, ResponseCallback<String> callBack) {
        // Only the id field of the reply is delivered.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/multiversionstart"),
                params,
                new FastJsonKeyObjectParser<>("id", String.class), callBack);
    }
    /**
     * 获取AI助手和语音助手信息
     */
    public static void getAiVoiceInfo(String sn, ResponseCallback<com.vallaren.cloud.modules.carmanager.bean.AiVoiceAssBean> dataCallback) {
        // GET of the AI and voice assistant info.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/ai/info");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(com.vallaren.cloud.modules.carmanager.bean.AiVoiceAssBean.class), dataCallback);
    }
    /**
     * 设置设备是否开启GPS
     *
     * @param sn      设备sn
     * @param state   true开启gps，false关闭gps
     * @param callBack 接口回调
     */
    public static void setGpsSwitch(String sn, boolean state, ResponseCallback<String> callBack) {
        // Form request with the token. The switch goes as "on" or "off" under gpsSwitch.
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        params.put("featureName", "gpsSwitch");
        params.put("value", state ? "on" : "off");
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/motor_data/feature_switch"), params, SingletonStringParser.INSTANCE, callBack);
    }

    /** The navigation licence of the car [sn] (v5/scooter/get_navigation_license). */
    public static void getNavigationLicense(String sn, ResponseCallback<NavigationLicenseBean> callBack) {
        // Same reply type as the overload with a type, but on the non-repeat path.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/get_navigation_license"),
                params,
                new FastJsonObjectParser<>(NavigationLicenseBean.class), callBack);
    }

    /**
     * 获取 终端参数
     *
     */
    public static void getNctParameter(String sn, ResponseCallback<com.vallaren.cloud.modules.carmanager.bean.TyCarParam> requestDataCallback) {
        // GET with the token as a parameter. The overload that takes a map posts to the same path.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/motor_data/nct_parameter");
        Map<String, Object> params = new HashMap<>();
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(com.vallaren.cloud.modules.carmanager.bean.TyCarParam.class), requestDataCallback);
    }

    /** The command's state on the car; same as {@link #getCmdStatus}. */
    public static void queryCommandStatus(String sn, String cmdId, ResponseCallback<Integer> callback) {
        getCmdStatus(sn, cmdId, callback);
    }

    /** The car's status from the server; same as {@link #refreshCarStatus}. */
    public static void queryCarStatus(CarManageBean car, ResponseCallback<StatusUpdatedBean> callback) {
        refreshCarStatus(car, callback);
    }

    /** Whether the phone is connected to the car [sn] over Bluetooth now. */
    public static boolean isCarConnected(@Nullable String sn) {
        // A null sn is never connected.
        return sn != null && CarBleController.getInstance().isCarConnected(sn);
    }

    /** Whether the listed car [sn] holds a navigation licence (the riding page's navigation button). */
    public static boolean hasNaviAuthority(@Nullable String sn) {
        // True when the listed car has a non-empty licence id. An unlisted car gives false.
        CarManageBean car = sn == null ? null : getInstance().getCarBySn(sn);
        return car != null && !TextUtils.isEmpty(car.getNaviLicenseId());
    }

    /**
     * The car [sn] with the server's details: the listed car updated in place, or (for a car not
     * in the list) the cached or a new bean filled from them.
     */
    @Nullable
    private static CarManageBean buildCarManageBean(String sn, ScooterDeviceDetailsBean details) {
        // A listed car is updated and returned. Otherwise the CacheManager copy or a new bean with
        // this sn is filled, marked as having details, and returned without being added to
        // carList.
        CarManageBean listed = updateCarDetails(sn, details);
        if (listed != null) {
            return listed;
        }
        CarManageBean bean = CacheManager.INSTANCE.loadCarBean(sn, false);
        if (bean == null) {
            bean = new CarManageBean();
            bean.setSn(sn);
        }
        applyDetailsInfo(bean, details);
        bean.setHasDetails(true);
        return bean;
    }

    /** The driving learning info of the car; the request of getDrivingLearnInfo. */
    public static void getDrivingLearningInfo(@NonNull final String sn, ResponseCallback<DrivingLearningInfoBean> callback) {
        // Same request as getDrivingLearnInfo.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/driving/learn_info");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(DrivingLearningInfoBean.class), callback);
    }

    /** The state of a sent command; same as getCmdStatus. */
    public static void fetchCmdStatus(String sn, String cmd, ResponseCallback<Integer> callback) {
        getCmdStatus(sn, cmd, callback);
    }

    /** The car's info (the car list entry is updated); same as getCarInfo. */
    public static void requestCarInfo(String sn, ResponseCallback<CarManageBean> callback) {
        getCarInfo(sn, callback);
    }

    public static void getDrivingModes(String sn, ResponseCallback<List<DrivingModeBean>> callback) {
        getDrivingModeList(sn, callback);
    }

    /** Saves the car's emergency contact; same as upsertCarMaster. */
    public static void saveCarMaster(String sn, String contactName, String contactPhone, ResponseCallback<Object> callback) {
        upsertCarMaster(sn, contactName, contactPhone, callback);
    }

    public static void saveRcuSettings(@NonNull String sn, @NonNull String deviceId, @NonNull Map<String, ?> params, @Nullable ResponseCallback<String> callback) {
        // Copies the caller's map into a new HashMap, so the sn and device_id that setRcuSettings
        // adds do not touch the caller's map.
        setRcuSettings(sn, deviceId, new HashMap<String, Object>(params), callback);
    }

    /** The cars of the list (a copy); same as getCarList. */
    public List<CarManageBean> getOnlyCarBeanList() {
        return getCarList();
    }

    // ------------------------------------------------------------------ car manager pages' requests

    private static HashMap<String, Object> snParams(String sn) {
        // Fresh map holding only the sn, which callers may extend.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        return params;
    }

    /** The vehicle's settings that setDeviceSetting writes (area alarm, call reminder). */
    public static void getCarSettings(String sn, ResponseCallback<CarSettingsInoBean> callback) {
        // GET on the setting path that setDeviceSetting posts to.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/setting"),
                snParams(sn), new FastJsonObjectParser<>(CarSettingsInoBean.class), callback);
    }

    /** The vehicle's state as the status page reads it. */
    public static void getCarStatus(String sn, ResponseCallback<CarStatusDataBean> callback) {
        // Same path as fetchCarStatus, but the raw CarStatusDataBean is returned without
        // conversion or side effects.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/motor_data/index_info"),
                snParams(sn), new FastJsonObjectParser<>(CarStatusDataBean.class), callback);
    }

    /** Whether the vehicle takes firmware updates over the air. */
    public static void getOtaSupport(String sn, ResponseCallback<Boolean> callback) {
        // The reply is parsed as a Boolean.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/support"),
                snParams(sn), new FastJsonObjectParser<>(Boolean.class), callback);
    }

    public static void setMileageUnit(String sn, String unit, ResponseCallback<String> callback) {
        // Sends the unit text as given.
        HashMap<String, Object> params = snParams(sn);
        params.put("unit", unit);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/mileage_unit"), params,
                SingletonStringParser.INSTANCE, callback);
    }

    public static void loadDashboardSkins(String sn, ResponseCallback<List<DashBoardSkinBean>> callback) {
        // Same skin path as getDashboardSkin, but parsed as a list.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/skin"),
                snParams(sn), new FastJsonArrayParser<>(DashBoardSkinBean.class), callback);
    }

    public static void getRemoteLockStatus(String sn, ResponseCallback<RemoteLockControlStatus> callback) {
        // GET of the remote lock state. sendRemoteLockCommand posts to the same path.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/remote_lock"),
                snParams(sn), new FastJsonObjectParser<>(RemoteLockControlStatus.class), callback);
    }

    /** type is "lock" or "unlock". */
    public static void sendRemoteLockCommand(String sn, String type, ResponseCallback<String> callback) {
        HashMap<String, Object> params = snParams(sn);
        params.put("type", type);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/remote_lock"), params,
                SingletonStringParser.INSTANCE, callback);
    }

    public static void getLampStatus(String sn, ResponseCallback<List<LampStatusBean>> callback) {
        // GET of the lamp list. setLampStatus posts to the same path.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/lamp_status"),
                snParams(sn), new FastJsonArrayParser<>(LampStatusBean.class), callback);
    }

    public static void setLampStatus(String sn, List<LampStatusBean> lamps, ResponseCallback<String> callback) {
        HashMap<String, Object> params = snParams(sn);
        // as maps: the body's org.json writer turns beans it can't read into null
        params.put("lamps", com.alibaba.fastjson.JSON.toJSON(lamps));
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/lamp_status"), params,
                SingletonStringParser.INSTANCE, callback);
    }

    public static void getOverspeedRingList(String sn, ResponseCallback<List<SpeedWarningSoundBean>> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/overspeed_ring"),
                snParams(sn), new FastJsonArrayParser<>(SpeedWarningSoundBean.class), callback);
    }

    public static void setOverspeedRing(String sn, String ringId, ResponseCallback<String> callback) {
        // The ring id is sent to the set path.
        HashMap<String, Object> params = snParams(sn);
        params.put("ring_id", ringId);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/overspeed_ring/set"), params,
                SingletonStringParser.INSTANCE, callback);
    }

    /** The parameters of an added kit's vehicle (sn, battery type, voltage, tire size). */
    public static void setNctParameter(Map<String, Object> params, ResponseCallback<String> callback) {
        // Copies the caller's map before posting, so it stays unchanged.
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, ApiEndpoints.nctParameter), new HashMap<>(params),
                SingletonStringParser.INSTANCE, callback);
    }

    /** Reports a step of the novice course done (checkIndex) with the sensing type chosen there. */
    public static void uploadNoviceCheck(String sn, short checkIndex, String sensingType, ResponseCallback<String> callback) {
        HashMap<String, Object> params = snParams(sn);
        // The check index is sent as a short, together with the chosen sensing type.
        params.put("check_index", checkIndex);
        params.put("sensing_type", sensingType);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/get_started/check"), params,
                SingletonStringParser.INSTANCE, callback);
    }

    public static void setRideMode(String sn, String modeName, int mode, ResponseCallback<String> callback) {
        // Sends the mode's name and its int value together.
        HashMap<String, Object> params = snParams(sn);
        params.put("mode_name", modeName);
        params.put("mode", mode);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/ride_mode"), params,
                SingletonStringParser.INSTANCE, callback);
    }
}
