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


}
