package com.vallaren.cloud.manager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import app.common.DeviceType;
import app.device.ble.BleDeviceStub;
import app.device.command.ActionCommand;
import app.url.ApiEndpoints;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.ExtDeviceInfo;
import com.vallaren.cloud.bean.NavigationLicenseBean;
import com.vallaren.cloud.bean.ScooterDeviceDetailsBean;
import com.vallaren.cloud.bean.ScooterDeviceSimpleBean;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.modules.carmanager.bean.AiVoiceAssBean;
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean;
import com.vallaren.cloud.modules.carmanager.bean.SetTimezoneBean;
import com.vallaren.cloud.modules.carmanager.bean.TyCarParam;
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean;
import com.vallaren.cloud.modules.skate.bean.DynamicModeBean;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.cloud.utils.http.ResponseCallback;
import org.greenrobot.eventbus.EventBus;
import api.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import android.content.Context;
import androidx.annotation.Nullable;
import app.common.RuntimeHelper;
import com.vallaren.cloud.cache.LocalDeviceInfo;
import com.vallaren.cloud.common.Converter;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.cycling.bean.UserRankNew;
import com.vallaren.cloud.modules.hub.BleConnectManager;
import com.vallaren.cloud.modules.skate.util.SkateBleHelper;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureRepository;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.http.parser.JsonObjectParser;
import com.vallaren.log.NiuLog;
import event.CarManageEvent;
import event.CarManageResult;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用接口管理统一处理
 */
public final class CarManageApi {

    // status设置
    /*启动 */
    public static final String ACC_ON = "acc_on";
    public static final String FORTIFICATION_OFF = "fortification_off";

    /* 报警音 */
    public static final String ALARM_SOUND_ON = "alarm_sound_on";

    public static final String CUSHION_LOCK_ON = "cushion_lock_on";

    /* 寻车 */
    public static final String CALL_CAR = "call_car";

    private static final String SYNC = "sync";
    private final List<CarManageBean> carList = new LinkedList<>();


    /**
     * 本地模拟的OTA版本数据，延时200ms回调
     */
    private static void loadLocalOtaItems(ResponseCallback<DeviceOtaBean> callback) {
        ApiResult<DeviceOtaBean> result = new ApiResult<>();
        result.setStatus(0);
        long now = System.currentTimeMillis();
        DeviceOtaBean bean = new DeviceOtaBean();
        // The id is the current time in milliseconds, so every call yields a different id.
        bean.setId(""+now);
        List<DeviceOtaBean.Item> items = new ArrayList<>();
        DeviceOtaBean.Item item = new DeviceOtaBean.Item();
        items.add(item);
        item.setDevicetype("ECU_BT");
        item.setHasnew(false);
        item.setUpdateDate(now);
        item.setSize(819268);
        item.setVersion("V1_n");
        item.setCurVersion("V1");
        item.setUrl("https://downloads.example/tsp/2023/0710/1688952094144ECU_BT.bin");
        item.setDesc("升级 中控蓝牙\n• 改进若干BUG");
        item.setDeviceTypeName("中控蓝牙");
        item.setTransType("2");
        DeviceOtaBean.Item item1 = new DeviceOtaBean.Item();
        items.add(item1);
        item1.setDevicetype("DB");
        item1.setHasnew(false);
        item1.setUpdateDate(now);
        item1.setSize(172336);
        item1.setVersion("V0.12_n");
        item1.setCurVersion("V0.2");
        item1.setUrl("https://downloads.example/tsp/2023/0710/1688952043234DB.bin");
        item1.setDesc("升级 仪表\n• 改进若干BUG");
        item1.setDeviceTypeName("仪表");
        item1.setTransType("1");
        DeviceOtaBean.Item item2 = new DeviceOtaBean.Item();
        items.add(item2);
        item2.setDevicetype("DB_MOUDLE");
        item2.setHasnew(true);
        item2.setUpdateDate(now);
        item2.setSize(1006361);
        item2.setVersion("V0.11_n");
        item2.setCurVersion("V0.13");
        item2.setUrl("https://downloads.example/tsp/2023/0710/1688951928687DB_MODULE.bin");
        item2.setDesc("升级 仪表显示模块\n• 改进若干BUG");
        item2.setDeviceTypeName("仪表显示模块");
        item2.setTransType("3");
        DeviceOtaBean.Item item3 = new DeviceOtaBean.Item();
        items.add(item3);
        item3.setDevicetype("FOC");
        item3.setHasnew(false);
        item3.setUpdateDate(now);
        item3.setSize(83328);
        item3.setVersion("V0.0.2.1710");
        item3.setCurVersion("X3E13W10");
        item3.setUrl("https://downloads.example/tsp/2023/0710/1688960065956FOC-M011.60M_X1_10203442_G602EB-D230710.0.bin");
        item3.setDesc("升级控制器\n• 改进若干BUG");
        item3.setDeviceTypeName("控制器");
        item3.setTransType("2");
        DeviceOtaBean.Item item4 = new DeviceOtaBean.Item();
        items.add(item4);
        item4.setDevicetype("BMS");
        item4.setHasnew(false);
        item4.setUpdateDate(now);
        item4.setSize(56776);
        item4.setVersion("V0.1_n");
        item4.setCurVersion("V0.1");
        item4.setUrl("https://downloads.example/tsp/2023/0710/1688951868030BMS.bin\n");
        item4.setDesc("升级电池\n• 改进若干BUG");
        item4.setDeviceTypeName("电池");
        item4.setTransType("2");
        DeviceOtaBean.Item item5 = new DeviceOtaBean.Item();
        item5.setDevicetype("LCU");
        item5.setHasnew(false);
        item5.setUpdateDate(now);
        item5.setSize(33864);
        item5.setVersion("KAB2FV03_n");
        item5.setCurVersion("KAB2FV03");
        item5.setUrl("https://downloads.example/tsp/2023/0628/1687929754386LCU_KAB2FV03.bin");
        item5.setDesc("升级灯控\n• 改进若干BUG");
        item5.setDeviceTypeName("灯控");
        item5.setTransType("2");
        DeviceOtaBean.Item item6 = new DeviceOtaBean.Item();
        items.add(item6);
        item6.setDevicetype("EMCU");
        item6.setHasnew(false);
        item6.setUpdateDate(now);
        item6.setSize(142648);
        item6.setVersion("VTA02B08");
        item6.setCurVersion("VTA02B07");
        item6.setUrl("http://fota.example/download/static/upload/20220819/62b251a2-ec54-4737-bda1-9f8298d49116/VTA02B08_2022_0809_103902_E.bin");
        item6.setDesc("升级 中控主控\n• 改进若干BUG");
        item6.setDeviceTypeName("中控主控");
        item6.setTransType("1");
        DeviceOtaBean.Item item7 = new DeviceOtaBean.Item();
        item7.setDevicetype("ECU_BT_BLEKEY1");
        item7.setHasnew(false);
        item7.setUpdateDate(now);
        item7.setSize(64420);
        item7.setVersion("K3Q32V10");
        item7.setUrl("http://fota.example/download/static/upload/20210511/bbd88bff-18b5-49cd-9a0e-29b628984dcb/K3Q32V10-20210510-0952.bin");
        item7.setDesc("升级 BT KEY1");
        item7.setDeviceTypeName("蓝牙钥匙1");
        item7.setCurVersion("K3Q32V09");
        item7.setTransType("2");
        DeviceOtaBean.Item item8 = new DeviceOtaBean.Item();
        item8.setDevicetype("ECU_BT_BLEKEY2");
        item8.setHasnew(false);
        item8.setUpdateDate(now);
        item8.setSize(64420);
        item8.setVersion("K3Q32V10");
        item8.setUrl("http://fota.example/download/static/upload/20210511/bbd88bff-18b5-49cd-9a0e-29b628984dcb/K3Q32V10-20210510-0952.bin");
        item8.setDesc("升级 BT KEY2");
        item8.setDeviceTypeName("蓝牙钥匙2\n• 改进若干BUG");
        item8.setCurVersion("K3Q32V09");
        item8.setTransType("2");
        DeviceOtaBean.Item item9 = new DeviceOtaBean.Item();
        item9.setDevicetype("HUB_ADR");
        item9.setHasnew(false);
        item9.setDeviceTypeName("记录仪");
        item9.setUrl("https://downloads.example/tsp/2023/0710/1688952094144ECU_BT.bin");
        item9.setSize(819268);
        item9.setCurVersion("1.0.10.021");
        item9.setVersion("1.0.10.021");
        item9.setDesc("• 改进若干BUG\n• 改进若干BUG\n• 改进若干BUG 改进若干BUG 改进若干改进若干BUG\n• 改进若干BUG 改进若干BUG");
        items.add(item9);
        DeviceOtaBean.Item item10 = new DeviceOtaBean.Item();
        item10.setDevicetype("HUB_RCU");
        item10.setHasnew(false);
        item10.setDeviceTypeName("雷达");
        item10.setUrl("http://fota.example/download/static/upload/20230830/96d35c/released_BSDMR7901A_DEXIN_NTV02V02.bin");
        item10.setSize(53664);
        item10.setCurVersion("NTV02V01");
        item10.setVersion("NTV02V02");
        item10.setDesc("• 改进若干BUG");
        items.add(item10);
        DeviceOtaBean.Item item11 = new DeviceOtaBean.Item();
        item11.setDevicetype("HUB_RCU_BT");
        item11.setHasnew(false);
        item11.setDeviceTypeName("蓝牙");
        item11.setUrl("http://fota.example/download/static/upload/20230831/7e8088/V06_ble_ota.bin");
        item11.setSize(819268);
        item11.setCurVersion("V4");
        item11.setVersion("V6");
        item11.setDesc("• 改进若干BUG\n• 改进若干BUG");
        items.add(item11);
        DeviceOtaBean.Item item12 = new DeviceOtaBean.Item();
        item12.setDevicetype("AI_BOX_CAT1");
        item12.setHasnew(false);
        item12.setDeviceTypeName("语音盒子网络模组");
        item12.setCurVersion("V1.1");
        item12.setVersion("V1.2");
        item12.setDesc("• 改进若干BUG\n• 改进若干BUG");
        items.add(item12);
        DeviceOtaBean.Item item13 = new DeviceOtaBean.Item();
        item13.setDevicetype("AI_BOX");
        item13.setHasnew(true);
        item13.setDeviceTypeName("语音盒子AI模组");
        item13.setCurVersion("V1");
        item13.setVersion("V2");
        item13.setDesc("• 改进若干BUG\n• 改进若干BUG");
        items.add(item13);
        bean.setItems(items);
        result.setData(bean);
        // The callback is posted to the main looper after 200 ms, so it always runs on the main
        // thread and never before this method returns, the same as a network reply would.
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            callback.onResult(result);
        }, 200);
    }

    /**
     * 设备详情数据刷新
     */
    public static void requestCarDetail(final String targetSn, boolean fromCacheOnError, final ResponseCallback<CarManageBean> callBack) {
        final String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/detail/" + targetSn);

        NiuHttpClient httpClient = NiuHttpClient.getInstance();
        httpClient.getWithResult(url, new FastJsonObjectParser<>(ScooterDeviceDetailsBean.class), new ResponseCallback<ScooterDeviceDetailsBean>() {
            @Override
            public void onResult(@NonNull ApiResult<ScooterDeviceDetailsBean> result) {
                // The status is always 0 here, whatever the server returned. If the response has
                // no data, or buildCarManageBean returns null, the callback still gets a success
                // result with null data.
                ApiResult<CarManageBean> r1 = new ApiResult<>();
                r1.setStatus(0);

                ScooterDeviceDetailsBean data = result.getData();
                if (data != null) {
                    CarManageBean carBean = buildCarManageBean(targetSn, data);
                    r1.setData(carBean);
                    if (carBean != null) {
                        // targetSn must not be null: it is dereferenced here and also concatenated
                        // into the URL path. The cached live status is only merged for the
                        // currently selected device.
                        if (targetSn.equals(CacheManager.INSTANCE.getSelectedSn())) {
                            StatusUpdatedBean statusBean = CacheManager.INSTANCE.getCurrentStatus();
                            // The merge happens only when the cached estimated mileage differs
                            // from the detail's mileage. Equal values, including both null, skip
                            // it.
                            if (statusBean != null && !TextUtils.equals(statusBean.getEstimatedMileage(), carBean.getMileage())){
                                // 是选中设备,并且当前缓存电池电量有效,则同步缓存中的值到设置值中
                                if (statusBean.getBatteryChargeValue(carBean.getProductType(), carBean.getBattery_nums()) > 0) {
                                    carBean.syncStatus(statusBean);
                                }
                            }

                        }

                        // The battery layout is shared only for product types for which
                        // DeviceType.isPoweredWithFlag returns true.
                        if (DeviceType.isPoweredWithFlag(carBean.getProductType(), true)) {
                            AppDataShare.getInstance().setBatteryState(targetSn, carBean.getBattery_nums(), carBean.isBatteryNewUi(), carBean.isShowEcuBattery());
                        }
                        // This only ever sets HID support to true. A detail without HID does not
                        // clear a flag stored earlier.
                        if (carBean.isHid()) {
                            AppSettingsStore.setSupportHid(targetSn, true);
                        }
                        // The cache is written after syncStatus, so it holds the merged values
                        // rather than the raw server response.
                        CacheManager.INSTANCE.updateCarInfo(carBean, false);
                    }
                }
                callBack.onResult(r1);
            }

            @Override
            public void onError(@NonNull String message, int code) {
                // The cache fallback applies only when the caller asks for it and the code is a
                // network or server error. All other errors, and a cache miss, go to onError
                // unchanged.
                if (fromCacheOnError && NiuException.isNetOrServerError(code)) {
                    // 网络错误或接口错误,这里从缓存取数据,供界面显示
                    CarManageBean carBean = CacheManager.INSTANCE.loadCarBean(targetSn, false);
                    // A cached bean is delivered through onResult with status 0, so the caller
                    // cannot tell it apart from fresh data.
                    if (carBean != null) {
                        ApiResult<CarManageBean> r1 = new ApiResult<>();
                        r1.setStatus(0);
                        r1.setData(carBean);
                        callBack.onResult(r1);
                        return;
                    }
                }
                callBack.onError(message, code);
            }
        });
    }


    public static void startMultiVersionOta(String sn, ResponseCallback<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // The response is reduced to its "id" field as a String. That value is what the callback
        // receives.
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/ota/multiversionstart"),
                params,
                new FastJsonKeyObjectParser<>("id", String.class), callBack);
    }

    /**
     * 获取AI助手和语音助手信息
     */
    public static void getAiVoiceInfo(String sn, ResponseCallback<AiVoiceAssBean> dataCallback) {
        // ArrayMap is used for this small map; the other methods build the same single-entry
        // parameters with HashMap.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/ai/info");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(AiVoiceAssBean.class), dataCallback);
    }

    public static void getNavigationLicense(String sn, ResponseCallback<NavigationLicenseBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/get_navigation_license"),
                params,
                new FastJsonObjectParser<>(NavigationLicenseBean.class), callBack);
    }

    /**
     * 本地模拟的外接设备数据，写入外接设备列表后延时200ms通知刷新并回调
     */
    private static void loadMockExtDevices(String sn, ResponseCallback<List<ExtDeviceInfo>> callback) {
        ApiResult<List<ExtDeviceInfo>> listApiResult = new ApiResult<>();
        listApiResult.setStatus(0);
        List<ExtDeviceInfo> devices = new ArrayList<>();
        ExtDeviceInfo info = new ExtDeviceInfo();
        devices.add(info);
        info.setSn(sn);
        info.setDeviceId("rcu111");
        info.setProductType("HUB_RCU");
        info.setNickName("雷达");
        info.setSkuName("雷达1");
        info.setBleName("NiuLink");
        info.setBleInfo("30:43:d7:c8:f9:04,PASSWORD00000000,AESKEY0000000000");
        info.setsVer("s1.1");
        info.sethVer("h1.1");
        info.setBleVer("0.1");
        listApiResult.setData(devices);
        // The external device list is replaced as a whole, not merged, and this happens right
        // away, before the delayed callback.
        CarManageApi.getInstance().extDeviceList.clear();
        CarManageApi.getInstance().extDeviceList.addAll(devices);
        // The stub's device info is cleared synchronously, ahead of the refresh event.
        BleDeviceStub.INSTANCE.setDeviceInfo(null);
        // The refresh event is posted before the callback, both on the main thread after 200 ms.
        // Listeners therefore see the new list before the caller's onResult runs.
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            EventBus.getDefault().post(new ActionCommand("refreshExtDevice", "", null));
            callback.onResult(listApiResult);
        }, 200);
    }

    /**
     * 获取车辆列表
     */
    public static void getScooterList(ResponseCallback<List<ScooterDeviceSimpleBean>> dataCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/list");
        // The response body is parsed as a JSON list of ScooterDeviceSimpleBean.
        NiuHttpClient.getInstance().getWithResult(url, new FastJsonListParser<>(ScooterDeviceSimpleBean.class), dataCallback);
    }

    /**
     * 设置设备是否开启GPS
     *
     * @param sn      设备sn
     * @param state   true开启gps，false关闭gps
     * @param callBack 接口回调
     */
    public static void setGpsSwitch(String sn, boolean state, ResponseCallback<String> callBack) {
        // This endpoint takes a form post with the login token in the body. The JSON endpoints in
        // this class carry only the sn.
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        params.put("featureName", "gpsSwitch");
        // The server expects the strings "on" and "off", not a boolean.
        params.put("value", state ? "on" : "off");
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/motor_data/feature_switch"), params, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * 查询动态模式信息
     */
    public static void getDynamicMode(String sn, ResponseCallback<DynamicModeBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/car_machine/align_dynamic_mode_info");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(DynamicModeBean.class), callback);
    }


    /**
     * 摩托车安装设备类型查询
     */
    public static void getInstallDeviceType(ResponseCallback<InstallDeviceTypeBean> callback) {
        Map<String, Object> params = new HashMap<>();
        // The params map is left empty on purpose; this query needs no sn.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/nct/bind_type"), params, new FastJsonObjectParser<>(InstallDeviceTypeBean.class), callback);
    }

    /**
     * 设置自动时区
     *
     * @param sn 设备sn
     */
    public static void setAutoTimezone(String sn, boolean state, ResponseCallback<SetTimezoneBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // The flag is sent as the string "true" or "false" inside the JSON body, not as a JSON
        // boolean.
        params.put("auto_timezone_state", String.valueOf(state));
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/timezone/motor_set_auto_state"), params, new FastJsonObjectParser<>(SetTimezoneBean.class), callBack);
    }


    /**
     * 获取 终端参数
     *
     */
    public static void getNctParameter(String sn, ResponseCallback<TyCarParam> requestDataCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/motor_data/nct_parameter");
        Map<String, Object> params = new HashMap<>();
        // The token is sent as a query parameter, together with the sn.
        params.put("token", LoginStore.getInstance().getToken());
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(TyCarParam.class), requestDataCallback);
    }

    public static void setAutoOta(String sn, boolean state, ResponseCallback<String> callBack) {
        // true maps to "on" and false to "off", the same values setGpsSwitch uses.
        setDeviceSetting(sn, "auto_ota", state ? "on" : "off", callBack);
    }

    private static final String TAG = "CarManageApi";

    private static final CarManageApi INSTANCE = new CarManageApi();

    public static CarManageApi getInstance() {
        return INSTANCE;
    }

    /** 设备状态命令：解锁 */
    public static final String UNLOCK = "unlock";
    /** 设备状态命令：关闭ACC */
    public static final String ACC_OFF = "acc_off";
    /** 设备状态命令：设防 */
    public static final String FORTIFICATION_ON = "fortification_on";
    /** 设备状态命令：静音 */
    public static final String ALARM_SOUND_OFF = "alarm_sound_off";
    /** 设备状态命令：重置 */
    public static final String RESET_FACTORY_SETTING = "reset_factory_setting";
    /** 设备状态命令：开启智能充电 */
    public static final String SMART_CHARGER_ON = "smart_charger_on";

    private final List<ExtDeviceInfo> extDeviceList = new LinkedList<>();
    private InitCarListTask initTask = null;
    /**
     * Prefetches the car list before initCarList runs, then hands the result to the callback that
     * initCarList passes in through deliverTo. Delivery happens on whichever comes second, the
     * response or deliverTo, so neither order loses the result.
     */
    private static class InitCarListTask {
        private ResponseCallback<List<ScooterDeviceSimpleBean>> outerCallback;

        volatile int state = 0;
        ApiResult<List<ScooterDeviceSimpleBean>> result;
        int status; // error code
        String message; // error message

        private static final int INIT = 0;
        private static final int RUNNING = 1;
        private static final int SUCCESS = 2;
        private static final int FAILURE = 3;

        /**
         * State stays INIT during the 500 ms delay, because only fetchCarList sets RUNNING. A
         * deliverTo call in that window just stores the callback.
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
         * Dropping outerCallback means a response that is still in flight finds no callback. It is
         * only logged and never delivered.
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
         * Runs only when a callback is set and the request has finished. Clearing outerCallback
         * and result afterwards means each outcome reaches at most one callback, while state keeps
         * SUCCESS or FAILURE.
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

    public static void getSnRank(String sn, ResponseCallback<UserRankNew> callBack) {
        Map<String, Object> map = new HashMap<>();
        NiuHttpClient.getInstance().get(ApiEndpoints.buildUrl(ApiEndpoints.BASE_URL, "v5/niuyou/sn_rank/" + sn), map,
                new JsonObjectParser<>(UserRankNew.class), callBack);
    }

    public static void getCmdStatus(String sn, String cmd, ResponseCallback<Integer> callback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.BASE_URL, "v5/motor/cmdstatus");
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("cmd", cmd);
        // The reply is read from its field_status key as an Integer.
        NiuHttpClient.getInstance().get(url, map, new FastJsonKeyObjectParser<>("field_status", Integer.class), callback);
    }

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
        // Each filter returns a new list built under the lock. The beans in it are the same
        // instances held by carList.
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

    public void refreshCarList() {
        boolean refresh = true;
        this.requestCarList(refresh);
    }

    public void requestCarList(final boolean statusBarMsg) {
        getScooterList(new ResponseCallback<List<ScooterDeviceSimpleBean>>() {
            @Override
            public void onError(@NonNull String message, int error) {
                NiuLog.warn(TAG, "refreshCarList onError: status=" + error);
                EventBus.getDefault().post(new CarManageResult(error, message, statusBarMsg));
            }

            @Override
            public void onResult(@NonNull ApiResult<List<ScooterDeviceSimpleBean>> result) {
                // The old list is copied before updateLists runs, so the result event can carry
                // the previous cars for comparison.
                final List<CarManageBean> oldCarList = new ArrayList<>(getCarManageBeans(CarManageApi.this));
                updateLists(CarManageApi.this, result.getData(), oldCarList);
                EventBus.getDefault().post(new CarManageResult(statusBarMsg, oldCarList));
            }
        });
    }

    /**
     * Codes below 100 remove the device locally. 106 changes the local product type to GOVA and
     * then reloads the list. Any other code is only forwarded as an event.
     */
    public void onDeviceOwnerChange(Context context, CarManageBean bean, int msgchanneltype) {
        NiuLog.debug(TAG, "handleDeviceOwnerChange");
        if (msgchanneltype < 100) {
            final String sn = bean.getSn();
            CarBleController controller = CarBleController.getInstance();
            // Bluetooth teardown runs only for the car the controller is currently bound to. The
            // saved connect info is removed for any sn.
            if (sn.equals(controller.getCarSn())) {
                controller.removeHidPairInternal(sn, bean.isMaster(), bean.isMaster());
                controller.disconnect(true);
                controller.stopBle();
            }
            controller.removeConnectInfo(sn);
            // Extension devices are reset only when the first of them belongs to the removed car.
            if(!extDeviceList.isEmpty() && sn.equals(extDeviceList.get(0).getSn())) {
                resetExtDevices();
            }
            // 移除当前设备，仍有车时通知UI，否则清空车列表
            if(!this.carList.isEmpty()) {
                this.removeCar(sn);
            }
            // When the last car is gone, the full clear runs with force, which also posts the
            // empty-list result. Otherwise the change is posted as an event.
            if (this.carList.isEmpty()) {
                this.clearDeviceListAndNotify(context, true);
            } else {
                EventBus.getDefault().post(new CarManageEvent(msgchanneltype, bean));
            }
            if (msgchanneltype == 11) {
                // 清除该设备的数据缓存
                AppDataShare.clearDataOf(sn);
                CacheManager.INSTANCE.clearDevice(sn);
                if (DeviceType.isKickScooter(bean.getProductType())) { // 滑板车
                    SkateBleHelper.INSTANCE.clearCache(sn);
                }
            }
            // Tire pressure data is kept for code 21 and for cars that are neither Native nor in
            // the Gova family.
            if (msgchanneltype != 21 && (DeviceType.isNative(bean.getProductType()) || DeviceType.isNctGovaFamily(bean.getProductType()))) {
                TirePressureRepository.Companion.getInstance().clearSn(bean.getSn());
            }
        } else if(msgchanneltype == 106) {
            // The local bean is patched first, so listeners see GOVA before the reloaded list
            // arrives.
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

    public void removeExtDevice(ExtDeviceInfo extDevice) {
        if (extDeviceList.size() > 0) {
            boolean refresh = false;
            synchronized (extDeviceList) {
                // Removing inside the for-each is followed by an immediate break, so the iterator
                // is never advanced after the change. Matching uses ExtDeviceInfo.equals.
                for (ExtDeviceInfo info : extDeviceList) {
                    if (extDevice.equals(info)) {
                        extDeviceList.remove(info);
                        refresh = true;
                        break;
                    }
                }
            }
            // The event is posted only when an entry was actually removed. HUB_ILG also clears the
            // info held by BleDeviceStub.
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
     * True as soon as any car is a kick scooter.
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
        // A null or empty sn returns null without locking. Otherwise the first car with that sn is
        // removed and returned.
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
        return extDeviceList.size() > 0 ? new ArrayList<>(extDeviceList) : null;
    }

    public boolean hasCars() {
        return carList.size() > 0;
    }

    /**
     * 初始化用户车列表信息
     */
    public void initCarList() {
        // Clearing first also resets the extension devices, so every exit path below starts from
        // an empty list.
        clearCarList();
        // 未登录, 返回失败状态
        if (LoginStore.getInstance().isTokenMissing()) {
            NiuLog.warn(TAG, "initCarList  未登录");
            EventBus.getDefault().post(new CarManageResult(false));
            return;
        }
        // Allows exactly one retry. The retry reuses this same callback, because `this` is the
        // anonymous callback, so a second failure sees false and falls through to the cache
        // fallback.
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
                        // When the token is being refreshed, the retry waits 600 ms on the main
                        // looper so it can run with the new token.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> getScooterList(this), 600L);
                    } else {
                        NiuLog.warn(TAG, "initCarList.callback retry");
                        getScooterList(this);
                    }
                    return;
                }
                if (LoginStore.getInstance().isTokenMissing()) {
                    NiuLog.warn(TAG, "initCarList.onError  未登录");
                    EventBus.getDefault().post(new CarManageResult(false));
                    return;
                }
                // The cache is read only while logged in. An empty or missing cache turns the
                // failure into an error result that carries status and message.
                final List<CarManageBean> cacheList = LoginStore.getInstance().isLoggedIn() ? LocalDeviceInfo.Companion.loadCachedCars(false) : null;
                NiuLog.debug(TAG, "initCarList.callback use cache " + (cacheList != null ? cacheList.size() : -1));
                if(cacheList != null && cacheList.size() > 0) { // 使用缓存的车数据
                    getCarManageBeans(CarManageApi.this).clear();
                    getCarManageBeans(CarManageApi.this).addAll(cacheList);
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
                updateLists(CarManageApi.getInstance(), result.getData(), cacheList);
                EventBus.getDefault().post(new CarManageResult(false, cacheList));
            }
        };
        // The prefetch task is used once and then nulled, so later calls send a fresh request.
        if (initTask != null) {
            NiuLog.info(TAG, "v4 initCarList, ======= Use InitCarListTask =======");
            initTask.deliverTo(callback);
            initTask = null;
        } else {
            NiuLog.info(TAG, "v4 initCarList, ======= Request new car list =======");
            getScooterList(callback);
        }
    }

    public boolean isSpecialCar(String sn) {
        CarManageBean bean = this.getCarBySn(sn);
        return bean != null && DeviceType.isUnsupported(bean.getProductType());
    }

    public boolean isInitTaskRunning() {
        return initTask != null;
    }

    public void startInitCarList() {
        NiuLog.debug(TAG, "startInitCarList");
        // A previous task is reset so its pending response cannot reach a callback meant for the
        // new task.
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
        NiuLog.debug(TAG, "resetExtDevice");
        // The stub connection is cleared on every call. The refresh event is posted only when
        // there were devices to disconnect and clear.
        boolean refresh = false;
        if (extDeviceList.size() > 0) {
            // 清除设备时断开对应设备蓝牙连接
            for (ExtDeviceInfo device : extDeviceList) {
                // Devices without a MAC have no Bluetooth link to close.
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
                    return "";
                }
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
        return "";
    }

    public void cancelInitCarList() {
        // After this call, initCarList sends its own request instead of waiting on the task.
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
        synchronized (carList) {
            List<CarManageBean> dataList = new ArrayList<>(carList.size());
            if (!carList.isEmpty()) {
                // true keeps master cars that are Native. false also accepts the Gova family.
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
    public List<CarManageBean> getCarList() {
        // Returns the backing list itself, not a copy. The other methods here access it inside
        // synchronized (carList).
        return carList;
    }

    /**
     * 追加车数据, 同一辆车过滤
     * @param bean 车信息
     * @return true, 添加成功
     */
    public boolean addCar(CarManageBean bean) {
        // Rejects a null bean, an empty sn, or an sn already in the list. New cars are appended at
        // the end.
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
        // A null or empty sn returns null. Otherwise the first car whose sn matches is returned.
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
        NiuLog.debug(TAG, "clearDeviceListAndNotification");
        // 清除胎压参数
        TirePressureRepository.Companion.getInstance().reset(context);

        // Tire pressure is always reset. Only force also clears vehicle status and the WebSocket
        // location.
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
        if (!LoginStore.getInstance().isTokenMissing()) {
            List<CarManageBean> list = LocalDeviceInfo.Companion.loadCachedCars(true);
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(TAG, "prepareDefaultCarList use cache, size=" + (list != null ? list.size() : -1) + " curSize=" + carList.size());
            }
            // Fills the list only while it is empty, so a list already loaded from the server is
            // never replaced by cached data.
            if (list != null && !list.isEmpty() && carList.isEmpty()) {
                carList.clear();
                carList.addAll(list);
            }
        }
    }

    @NonNull
    public List<CarManageBean> filterCars(Converter<CarManageBean, Boolean> converter){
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
}
