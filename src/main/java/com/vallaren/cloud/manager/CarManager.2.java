package com.vallaren.cloud.manager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.common.DeviceType;
import app.device.ble.BleDeviceStub;
import app.device.command.ActionCommand;
import api.ApiResult;
import app.url.ApiEndpoints;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.ExtDeviceInfo;
import com.vallaren.cloud.bean.ScooterDeviceSimpleBean;
import com.vallaren.cloud.cache.DeviceLocalCache;
import com.vallaren.cloud.cache.LocalDeviceInfo;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean;
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean;
import com.vallaren.cloud.modules.carmanager.bean.NoviceCourseBean;
import com.vallaren.cloud.modules.cycling.bean.CyclingCarTrackListBean;
import com.vallaren.cloud.modules.hub.HubDeviceHelper;
import com.vallaren.cloud.modules.hub.BleConnectManager;
import com.vallaren.cloud.modules.hub.bind.bean.ExtDeviceBindableScooterBean;
import com.vallaren.cloud.modules.periphery.PeripheryDeviceBean;
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean;
import com.vallaren.cloud.modules.ride.bean.LocalRideTrackBean;
import com.vallaren.cloud.modules.riding.util.RideTrackManager;
import com.vallaren.cloud.modules.skate.binding.bean.SkateNearByBean;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.JsonUtils;
import com.vallaren.cloud.utils.ListUtils;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.cloud.utils.http.parser.FastJsonArrayParser;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.StringCipherUtils;
import com.vallaren.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 车辆管理
 */
public final class CarManager {
    public static final String UNLOCK = "unlock";                       // 解锁
    public static final String ACC_ON = "acc_on";                       // ACC ON
    public static final String FORTIFICATION_ON = "fortification_on";   // 设防
    public static final String ALARM_SOUND_ON = "alarm_sound_on";       // 启用车辆告警提示音
    public static final String ALARM_SOUND_OFF = "alarm_sound_off";     // 禁用车辆告警提示音
    public static final String CUSHION_LOCK_ON = "cushion_lock_on";     // 启用坐垫
    public static final String CALL_CAR = "call_car";                   // 寻车
    public static final String RESET_FACTORY_SETTING = "reset_factory_setting"; // 恢复出厂设置
    public static final String SMART_CHARGER_ON = "smart_charger_on";//智能充电
    private static final String SYNC = "sync";
    private static final CarManager INSTANCE;


    public static void getBindableScooters(@NonNull String deviceId, @NonNull ResponseCallback<List<ExtDeviceBindableScooterBean>> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("device_id", deviceId);
        // The device_id is the only query parameter. The parser expects a JSON list of bindable
        // scooters.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/bind_hub_device_to_sn"),
                params, new FastJsonListParser<>(ExtDeviceBindableScooterBean.class), callback);
    }

    public static void setWinkCustomCfg(String sn, int winkCustomSelect, boolean byHttp, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("wink_custom_select", winkCustomSelect);
        if(byHttp) {
            // The value is sent as the string "1" or "0", not as a number.
            params.put("db_cmd_type", "1");// 0 -ble, 1-http
        } else {
            params.put("db_cmd_type", "0");// 0 -ble, 1-http
        }
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/wink_custom_cfg"), params,
                SingletonStringParser.INSTANCE, callback);
    }

    public static void setMediaCustomCfg(String sn, int multiMediaSelect, boolean byHttp, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("media_custom_select", multiMediaSelect);
        if(byHttp) {
            // The value is sent as the string "1" or "0", not as a number.
            params.put("db_cmd_type", "1");// 0 -ble, 1-http
        } else {
            params.put("db_cmd_type", "0");// 0 -ble, 1-http
        }
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/media_custom_cfg"), params,
                SingletonStringParser.INSTANCE, callback);
    }

    public static void getNctParameter(Map<String, Object> params, ResponseCallback<String> callBack) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/motor_data/nct_parameter");
        // params is posted exactly as the caller built it. No sn or command type is added here.
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * 获取车辆base_info
     *
     * @param sn       车辆vin
     * @param callback 请求回调
     */
    public static void getCarInfo(String sn, ResponseCallback<CarManageBean> callback) {
        requestCarDetail(sn, true, callback);
    }

    /**
     * 获取车机 align 配置
     *
     * @param sn       车辆vin
     * @param callback 请求回调
     */
    public static void getMachineAlign(String sn, ResponseCallback<MachineAlignBean> callback) {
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
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/align");
        // This uses the same endpoint as getMachineAlign, but the parser extracts only the value
        // under key, as a String.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonKeyObjectParser<>(key, String.class), callback);
    }

    public static void deleteTemperatureCtrlCfg(@NonNull String sn, @NonNull String reserveName, @NonNull ResponseCallback<String> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("reserve_name", reserveName);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/hub_box/del_temperature_ctrl_cfg/reserve");
        // The reserve name is sent together with the sn. The response body is returned as a plain
        // string.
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
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        // Paging is cursor based: index carries the id of the last item already loaded, not a page
        // number.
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
        Map<String, Object> map = new ArrayMap<>();
        // The single mac string is sent under the mac_list key exactly as given.
        map.put("mac_list", mac);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/users_bind/get_device_info_by_mac");
        NiuHttpClient.getInstance().getWithParamsResult(url, map, new FastJsonListParser<>(SkateNearByBean.class), callback);
    }

    public static void getHubScooterList(String deviceId, ResponseCallback<List<InstallDeviceTypeBean.Device>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("device_id", deviceId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/hub_devices/scooter_list");
        // This uses an array parser instead of the list parser used for similar list endpoints.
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
        HashMap<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("trackId", trackId);
        map.put("date", trackDate);
        map.put("trackCategory", trackCategory);
        // The keys here use camelCase, unlike the snake_case keys sent by the other endpoints in
        // this class.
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
        LocalDeviceInfo.Companion.saveCarList(new ArrayList<>(carList));
        // An empty ids list means no track deletion, but the offline list has already been saved
        // above.
        if (ids.isEmpty()) return;
        RideTrackManager.INSTANCE.deleteTracksBySn(ActivityStack.instance.getApplication(), ids);
    }

    /**
     * Entries are replaced as a whole by updateCarList while holding this list's lock.
     */
    private final List<CarManageBean> carList = new LinkedList<>();
    /**
     * This holds only RCU or HM devices, replaced by loadExtDevices when the filtered list
     * changes.
     */
    private final List<ExtDeviceInfo> extDeviceList = new LinkedList<>();

    // 刷新车辆列表
    private void updateCarList(@Nullable List<ScooterDeviceSimpleBean> list, @Nullable List<CarManageBean> V4List) {
        boolean login = LoginStore.getInstance().isLoggedIn();
        // sns are collected while holding the lock but used only after it is released, inside the
        // async task.
        ArrayList<String> snList = new ArrayList<>();
        // Every write to carList in this method happens while holding carList's own lock.
        synchronized (carList) {
            if (carList.size() > 0) {
                carList.clear();
            }
            if (list != null && list.size() > 0) {
                for (ScooterDeviceSimpleBean bean : list) {
                    CarManageBean carManageBean = toCarManageBean(bean);
                    // The name is decoded before the bean is stored, so carList holds decoded
                    // names.
                    carManageBean.setName(StringCipherUtils.decode(carManageBean.getName()));
                    carList.add(carManageBean);
                    if (DeviceType.isPoweredWithFlag(carManageBean.getProductType(), true)) {
                        // Battery fields are filled only for powered products. The multi-battery
                        // UI flag is read only when there is more than one battery.
                        carManageBean.setBattery_nums(AppDataShare.getInstance().getBattNum(carManageBean.getSn()));
                        if (carManageBean.getBattery_nums() > 1) {
                            carManageBean.setBatteryNewUi(AppDataShare.getInstance().isFlag1024Set(carManageBean.getSn()));
                        }
                        carManageBean.setShowEcuBattery(AppDataShare.getInstance().isFlag512Set(carManageBean.getSn()));
                    }
                    // Only logged-in, supported products contribute sns to the track cleanup list.
                    if (login && !DeviceType.isUnsupported(carManageBean.getProductType())) {
                        //不支持的列表不用获取缓存
                        snList.add(carManageBean.getSn());
                    }
                }
                // The caller's list is emptied here, after every entry has been converted, so a
                // caller cannot reuse the list it passed in. This only happens when the list was
                // non-empty.
                list.clear();
                // The V4List merge runs only inside the non-empty branch. A null or empty list
                // leaves carList empty, and V4List is then ignored entirely.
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
        // When logged out, the async step is skipped. That step both saves the offline car list
        // and deletes tracks, so neither happens.
        if (!login) return;//未登录 不删除缓存
        // refreshRidingTracks runs off the calling thread, after the lock on carList has been
        // released.
        ThreadUtils.executeAsync(() -> refreshRidingTracks(snList));
    }

    public static CarManager getInstance() {
        return INSTANCE;
    }

    private static void loadDvrInfo(ResponseCallback callback) {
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
        Map<String, Object> map = new ArrayMap<>();
        map.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/get_started/resources"), map, new FastJsonObjectParser<>(NoviceCourseBean.class), callback);
    }

    public static void setVehicleLink(@NonNull String dbCmdType, @NonNull String sn, @NonNull Map<String, Object> params, @Nullable ResponseCallback<Object> callback) {
        // This writes into the caller's map and overwrites any existing sn or db_cmd_type entries.
        params.put("sn", sn);
        params.put("db_cmd_type", dbCmdType);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/vehicle_link/set");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(Object.class), callback);
    }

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
                List<ExtDeviceInfo> extInfos = JsonUtils.fromJsonArray(devList, ExtDeviceInfo.class);
                // If the cache is empty or cannot be parsed, the original error is reported
                // unchanged.
                if (extInfos == null || extInfos.isEmpty()) {
                    callback.onError(msg, code);
                    return;
                }
                //按照缓存数据，完成接口回调
                List<ExtDeviceInfo> list = processExtDevices(extInfos, true);
                ApiResult<List<ExtDeviceInfo>> result = new ApiResult<>();
                result.setData(list);
                result.setStatus(0);
                callback.onResult(result);
            }

            private List<ExtDeviceInfo> processExtDevices(@Nullable List<ExtDeviceInfo> data, boolean fromCache) {
                ExtDeviceInfo extDev = null;
                List<ExtDeviceInfo> extInfos = new ArrayList<>();
                if (data != null && data.size() > 0) {
                    for (ExtDeviceInfo info : data) {
                        info.setSn(sn);
                        // The sn is set and verifyMac is called on each entry before filtering, so
                        // even dropped entries are modified in place.
                        info.verifyMac();
                        // Only RCU or HM products are kept. All other device types are dropped
                        // from both the result and the shared list.
                        if (HubDeviceHelper.INSTANCE.isRcuOrHmProduct(info.getProductType())) {
                            extInfos.add(info);
                            if ("HUB_ILG".equals(info.getProductType())) {
                                // If several HUB_ILG entries appear, the last one wins. If none
                                // appear, extDev stays null and null is passed below.
                                extDev = info;
                            } else if ("HUB_RCU".equals(info.getProductType())) {
                                // Local mode is the inverse of the bus-switch support flag. With
                                // several HUB_RCU entries, the last one decides.
                                BleConnectManager.setLocalMode(!info.isSupSwitchOnBus());
                            }
                        }
                    }
                }

                // This is called on every response, including empty ones, so the device info is
                // cleared whenever no HUB_ILG entry is present.
                BleDeviceStub.INSTANCE.setDeviceInfo(extDev);

                // The filtered list is compared with the shared extDeviceList. The shared list is
                // replaced and the refresh event is posted only when they differ, so an unchanged
                // response triggers no event.
                boolean changed = !ListUtils.instance.areListsEqual(extInfos, CarManager.getExtDeviceList(CarManager.getInstance()));
                NiuLog.warn(CarManager.getLogTag(), "外置设备信息变化 changed=" + changed);
                if (changed) {
                    CarManager.getExtDeviceList(CarManager.getInstance()).clear();
                    CarManager.getExtDeviceList(CarManager.getInstance()).addAll(extInfos);
                    // The event is posted with an empty string and null payload. Listeners are
                    // expected to reread the shared extDeviceList.
                    EventBus.getDefault().post(new ActionCommand("refreshExtDevice", "", null));
                }
                //不是缓存数据
                if (!fromCache) {
                    String jsonString = JsonUtils.toJsonString(extInfos);
                    // If serialization returns null, an empty string is stored in its place.
                    DeviceLocalCache.instance.saveExtDeviceList(sn, jsonString != null ? jsonString : "");
                }

                return extInfos;
            }

            @Override
            public void onResult(@NonNull ApiResult<List<ExtDeviceInfo>> result) {
                // The caller receives the filtered list, not the raw server data.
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

    private static CarManageBean findCarBySn(List<CarManageBean> list, String sn) {
        for (CarManageBean carManageBean : list) {
            // sn must be non-null because equals is called on it. The first match is returned, or
            // null when none matches.
            if (sn.equals(carManageBean.getSn())) {
                return carManageBean;
            }
        }
        return null;
    }

}
