package com.vallaren.cloud.manager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.OTABean;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.modules.carble.bean.BlePairedRecord;
import com.vallaren.cloud.modules.carlink.bean.BleSensingConfig;
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundInfoBean;
import com.vallaren.cloud.modules.carmanager.bean.SkinPersonalityBean;
import com.vallaren.cloud.modules.carmanager.bean.SoundEffectEventBean;
import com.vallaren.cloud.modules.ota.bean.BleKeyInfoBean;
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean;
import com.vallaren.cloud.modules.ota.bean.OtaCheckHasNew;
import com.vallaren.cloud.modules.ota.bean.OtaDeviceType;
import com.vallaren.cloud.modules.periphery.PeripheryDeviceBean;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.Pair2;
import com.vallaren.cloud.utils.JsonUtils2;
import api.ApiResult;
import com.vallaren.cloud.common.Action;
import com.vallaren.cloud.modules.hub.HubDeviceHelper;
import com.vallaren.log.NiuLog;
import app.ota2.OtaPrefs;
import app.common.DeviceType;
import config.AppEnvironment;
import app.url.ApiEndpoints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class CarManager {
    private final List<CarManageBean> carList = new LinkedList<>();

    public static final String ACC_ON = "acc_on";
    public static final String FORTIFICATION_ON = "fortification_on";
    public static final String ALARM_SOUND_ON = "alarm_sound_on";
    public static final String CUSHION_LOCK_ON = "cushion_lock_on";

    public static final String CALL_CAR = "call_car";
    public static final String RESET_FACTORY_SETTING = "reset_factory_setting";
    public static final String syncGps = "sync_gps";

    /**
     * Runs the action once the request finishes, whether it succeeds or fails. The result itself
     * is ignored, but getBlePairedRecords still updates the cache and local hashes.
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
        // Vehicles without FOTA use the older OTA query instead. A needed update is reported as a
        // single "ECU_EX_APP" entry. Otherwise the caller receives a result with no data.
        if (!carBean.isSupportFota()) {
            getOtaVersion(new ResponseCallback<OTABean>() {
                @Override
                public void onError(@NonNull String msg, int status) {
                    // Errors from the older OTA query are passed to the caller unchanged.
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
        final StringBuilder types = new StringBuilder();
        // Builds the type filter sent as trans_encryption. Gova or Native Lite kick scooters send
        // only "2". Other vehicles send "1,2", then append ",3" if WiFi OTA is supported and ",5"
        // if AI is supported. Example: a vehicle with both sends "1,2,3,5".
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
        final List<OtaDeviceType> list = OtaDeviceType.toDeviceTypeList(deviceVersions);
        final ResponseCallback<OtaCheckHasNew> ota = new ResponseCallback<OtaCheckHasNew>() {

            @Override
            public void onResult(@NonNull ApiResult<OtaCheckHasNew> result) {
                if (result.getData() != null) {
                    OtaCheckHasNew ochn = result.getData();
                    List<String> hasNewList = ochn.getHasNewList();
                    if (hasNewList != null && !hasNewList.isEmpty()) {
                        List<String> list1 = new ArrayList<>(hasNewList.size());
                        String[] supportedTypes = null;
                        String supported = CarManager.getInstance().getSupSwitchOnBusTypes(carBean.getSn());
                        if (!supported.isEmpty()) {
                            supportedTypes = supported.split(",");
                        }
                        // Hub update types are kept only if they appear in the vehicle's
                        // comma-separated supported bus types. An empty supported string drops
                        // every hub type. Non-hub types always pass, and the server's order is
                        // kept.
                        for (String hasNewType : hasNewList) {
                            if (HubDeviceHelper.INSTANCE.isKnownHubType(hasNewType)) {
                                // Hub设备仅保留当前车辆支持的类型
                                if (supportedTypes != null && supportedTypes.length > 0) {
                                    for (String type : supportedTypes) {
                                        if (hasNewType.equals(type)) {
                                            list1.add(hasNewType);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                list1.add(hasNewType);
                            }
                        }
                        ochn.setHasNewList(list1);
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
        // BLE key versions are added to the device list before the check. If the key lookup fails,
        // the check still runs without those entries.
        if (carBean.isSupportBleKeyOta()) {

            getBleKeyInfo(carBean.getSn(), new ResponseCallback<BleKeyInfoBean>() {
                @Override
                public void onResult(@NonNull ApiResult<BleKeyInfoBean> bleKeyResult) {

                    BleKeyInfoBean bean = bleKeyResult.getData();
                    if (bean != null) {
                        if (bean.ble1Validate()) {
                            OtaDeviceType type = new OtaDeviceType("ECU_BT_BLEKEY1", bean.getVersion1());
                            type.mac = bean.getMac1();
                            // Adds to the list from toDeviceTypeList, so that list must accept
                            // additions.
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
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/smart_key/ble_pairing_info");
        FastJsonListParser<BlePairedRecord> parser = new FastJsonListParser<>(BlePairedRecord.class);
        NiuHttpClient.getInstance().get(url, params, parser, new ResponseCallback<List<BlePairedRecord>>() {

            @Override
            public void onError(@NonNull String msg, int status) {
                // When the status is a net or server error, the call fails through to the caller.
                // Statuses 1306 and 1131 also clear the locally cached pairing records.
                if (NiuException.isNetOrServerError(status)) {
                    if (status == 1306 || status == 1131) {
                        // 清除本地缓存的配对记录
                        AppDataShare.saveBlePairedRecord(sn, "");
                    }
                    if (callback != null) {
                        callback.onError(msg, status);
                    }
                } else { // 读取本地数据(若有)，当作本次接口成功处理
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
                // A non-null list, even an empty one, replaces the cache. A null list clears it.
                if (result.getData() != null) {
                    // 更新已配对列表
                    AppDataShare.saveBlePairedRecord(sn, JsonUtils2.toJsonString(result.getData()));

                    if (!result.getData().isEmpty()) {
                        String bleHash = AppSettingsStore.getPairedHidHash(sn);
                        String btHash = AppSettingsStore.getPairedBtHash(sn);
                        NiuLog.debug(getLogTag(), "getBlePairedRecord, local.bleHash=" + bleHash + " local.btHash=" + btHash);
                        // Local pairing hashes are restored only when both are empty, so existing
                        // local values are never overwritten. Only records from this phone with a
                        // trimmed 4-character device_id are used. If several records of the same
                        // kind match, the last one wins.
                        if (TextUtils.isEmpty(bleHash) && TextUtils.isEmpty(btHash)) {
                            // 本地无配对hash时，从本机的远程配对记录恢复
                            String phoneId = AppSettingsStore.getDeviceId();
                            for (BlePairedRecord br : result.getData()) {
                                String device_id = br.getDevice_id();
                                if (device_id != null) {
                                    device_id = device_id.trim();
                                }
                                if (TextUtils.equals(br.getPhone_id(), phoneId) && !TextUtils.isEmpty(device_id)
                                        && device_id.length() == 4) {
                                    // BLE records set the HID hash and BT records set the BT hash.
                                    // A record that is neither is skipped.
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
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // An empty trans_encryption is left out of the request entirely rather than sent as an
        // empty value.
        if (!TextUtils.isEmpty(trans_encryption)) {
            params.put("trans_encryption", trans_encryption);
        }
        Pair2<String, String> pairA = new Pair2<>(), pairB = new Pair2<>();
        // Each device is sent as its own map under "devices". A null or empty list sends no
        // devices key.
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
        // The launch mode is posted to the distance-sensing config endpoint. db_cmd_type is "1"
        // when the command goes over HTTP and "0" when it goes over local Bluetooth.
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
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("sound_url", soundUrl);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/scooter/sound/file_transcode");
        NiuHttpClient.getInstance().post(url, params, SingletonStringParser.INSTANCE, callback);
    }

    @Nullable
    public static List<BlePairedRecord> getCachedBlePairedRecords(String sn) {
        // Reads the pairing records last saved by getBlePairedRecords. Returns null when nothing
        // usable is stored.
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
        // Passes an empty careDevices, so no device_assign is sent and the server is not told to
        // limit the devices it checks.
        queryDeviceOtaUpdates(sn, devices, trans_encryption, "", callback);
    }

    /**
     * Posts the caller's map unchanged, so the caller must include sn and the setting fields.
     */
    public static void setDistanceSensingConfig(HashMap<String, Object> params, ResponseCallback<String> callback) {
        NiuHttpClient.getInstance().post(ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/smart_key/distance_sensing_config"), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 上报电池故障
     *
     * @param battery_fault_data 故障数据
     * @param callback           请求回调
     */
    public static void uploadBatteryFault(String sn, Object battery_fault_data, ResponseCallback<String> callback) {
        // Wraps a single fault in a one-element list so it goes through the same upload as a
        // batch.
        uploadBatteryErrorLogs(sn, Collections.singletonList(battery_fault_data), callback);
    }

    /**
     * 获取蓝牙secret接口
     */
    public static void getBluetoothSecret(String mac, ResponseCallback<BleConnectInfo> callback) {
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
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // Domestic builds query the star_sound path; other builds query the plain sound path.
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
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        if (!TextUtils.isEmpty(trans_encryption)) {
            params.put("trans_encryption", trans_encryption);
        }
        // device_assign is sent only when careDevices is non-empty.
        if (!TextUtils.isEmpty(careDevices)) {
            params.put("device_assign", careDevices);
        }
        // Records the MAC and reported version of each BLE key while building the request. The
        // response handler needs them to decide whether that key is already up to date.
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
                // With no callback the response is dropped without any post-processing.
                if (callback == null) {
                    return;
                }
                // The caller always gets code 0 with the server's data, possibly null or with no
                // items, rather than the original result object.
                final ApiResult<DeviceOtaBean> output = new ApiResult<>();
                output.setCode(0);

                final DeviceOtaBean data = result.getData();
                if (data != null && data.getItems() != null && data.getItems().size() > 0) {
                    List<DeviceOtaBean.Item> items = data.getItems();
                    List<DeviceOtaBean.Item> localItems = new ArrayList<>(items.size());
                    for (DeviceOtaBean.Item item : items) {
                        item.getTransType();

                        String type = item.getDevicetype();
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

                        if (item.isHasnew()) {
                            // 校验是否本地升级安装?
                            if (item.isSupportBle()) {
                                // Only items the server flags as new and that support BLE are
                                // checked against local state. If the locally recorded install
                                // matches, hasnew is cleared, so an update already installed over
                                // BLE is not offered again.
                                String storeVersion;
                                // For the two BLE keys, the version stored under the key's MAC is
                                // compared with the version the device reported in this request
                                // (pairA2 and pairB2), not with the server's version. An empty
                                // stored version never counts as installed.
                                if ("ECU_BT_BLEKEY1".equals(type)) {
                                    String mac = pairA2.getFirst() == null ? "" : pairA2.getFirst();
                                    storeVersion = OtaPrefs.INSTANCE.getBleKey(mac);
                                    // 本地上次安装的版本与设备当前版本一致，认为已安装升级
                                    if (storeVersion.length() > 0 && TextUtils.equals(storeVersion, pairA2.getSecond())) {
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
                                    // Other BLE types compare the version recorded for this sn and
                                    // type with the version the server offers. Example: stored
                                    // "1.2" and server "1.2" clears hasnew; server "1.3" keeps it.
                                    storeVersion = OtaPrefs.INSTANCE.getByBle(sn, type);
                                    // 本地上次安装的版本与服务器查询的版本一致，认为已安装升级
                                    if (TextUtils.equals(item.getVersion(), storeVersion)) {
                                        item.setHasnew(false);
                                    }
                                }
                            }
                        }
                        // Duplicates are dropped according to Item equality, and the first
                        // occurrence keeps its place in the list.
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
        setDeviceSetting(sn, "smart_key_range", range, callback);
    }

    /**
     * 上报车辆异常故障值
     *
     * @param battery_fault_data 故障数据
     * @param callback           请求回调
     */
    public static void uploadBatteryErrorLogs(String sn, List<Object> battery_fault_data, ResponseCallback<String> callback) {
        Map map = new HashMap<>();
        map.put("sn", sn);
        map.put("err_logs", battery_fault_data);
        // Sent as a JSON body rather than form parameters, so err_logs keeps its list structure.
        NiuHttpClient.getInstance().postJson(ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/k/upload_battery_err_logs"), JsonUtils2.toJsonString(map), SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 获取距离感应解锁配置
     */
    public static void getDistanceSensingConfig(final String sn, final ResponseCallback<BleSensingConfig> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/smart_key/distance_sensing_config");
        NiuHttpClient.getInstance().get(url, params, new FastJsonObjectParser<>(BleSensingConfig.class), new ResponseCallback<BleSensingConfig>() {
            @Override
            public void onResult(@NonNull ApiResult<BleSensingConfig> result) {
                // 记录车辆是否支持新版近距离感应
                BleSensingConfig config = result.getData();
                // In domestic builds only, caches whether the vehicle supports the new smart-range
                // sensing as a per-sn switch flag before the caller sees the result. callback must
                // be non-null on both paths.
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
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.host, "v5/scooter/sound/personality");
        NiuHttpClient.getInstance().get(url, params, new FastJsonListParser<>(SoundEffectEventBean.class), callback);
    }

}
