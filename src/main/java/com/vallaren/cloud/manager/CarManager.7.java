package com.vallaren.cloud.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.ScooterDeviceDetailsBean;
import com.vallaren.cloud.bean.ScooterDeviceFeatures;
import com.vallaren.cloud.bean.ScooterDeviceSimpleBean;
import com.vallaren.cloud.bean.ScooterDeviceSubDevice;
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean;
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean;
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundRateBean;
import com.vallaren.cloud.modules.carmanager.bean.SkinBean;
import com.vallaren.cloud.modules.carmanager.bean.SoundPersonalitySettingBean;
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean;
import com.vallaren.cloud.modules.cycling.bean.CyclingCarTrackListBean;
import com.vallaren.cloud.modules.cycling.bean.CyclingItemBean;
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean;
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlPersonalityCfgBean;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonArrayParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.cloud.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import api.ApiResult;

/**
 * 车辆相关
 */
public final class CarManager {

    public static final String smartChargerOff = "smart_charger_off";
    /**
     * 获取OTA日志，一次只能获取单个设备
     *
     * @param taskId        OTA的任务id
     */
    public static void getOtaUpdateLogs(String sn, String taskId, String transEncryption, @NonNull final ResponseCallback<List<OTAUpdateStatusBean>> callback) {
        // Wraps the caller's callback so that OTA device types can be rewritten before delivery.
        ResponseCallback<List<OTAUpdateStatusBean>> responseCallback = new ResponseCallback<List<OTAUpdateStatusBean>>() {
            @Override
            public void onError(@NonNull String err, int code) {
                callback.onError(err, code);
            }

            @Override
            public void onResult(@NonNull ApiResult<List<OTAUpdateStatusBean>> result) {
                //将BMS设备类型转换为展示用的名称
                List<OTAUpdateStatusBean> list = result.getData();
                // A null or empty list is passed through untouched. Otherwise beans are renamed in
                // place before the caller sees them: BMS_A becomes BMS, BMS_B becomes BMS2, BMS_C
                // becomes BMS3; any other device type is left as is.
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
        // The trans_encryption key is omitted entirely when transEncryption is null or empty.
        if(!TextUtils.isEmpty(transEncryption)){
            params.put("trans_encryption", transEncryption);
        }
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/ota/getupdatelogs");
        NiuHttpClient.getInstance().postJsonMap(url, params, new
                FastJsonArrayParser<>(OTAUpdateStatusBean.class), responseCallback);
    }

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
        setDeviceValue(sn, "custom_mode", type);
    }


    /**
     * 设置锁车
     */
    public static void setCarLock(String deviceSn, boolean isLock) {
        // Locking sends "0" and unlocking sends "1" under is_lock.
        String val = isLock ? "0" : "1";
        setDeviceValue(deviceSn, "is_lock", val);
    }

    /**
     * 设置个性化蓝牙皮肤
     * @param isUse 对应参数 built_in
     */
    public static void setPersonalitySkin(final String deviceSn, Long skinId1, String skinUrl1, Long skinId2, String skinUrl2, boolean isUse, final ResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sn", deviceSn);
        params.put("back_ground_skin_id", skinId1);
        params.put("back_ground_skin", skinUrl1);
        params.put("back_ground_map_id", skinId2);
        params.put("back_ground_maps", skinUrl2);
        // isUse is sent as built_in. The skin ids are boxed Longs and are put into the map even
        // when they are null.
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
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("sortby", filter);
        String url;
        // Checks run in this order and the first match wins, so a type that is both
        // smart-watch-enabled and a kick scooter uses the smart watch path. A type matching none
        // of them falls back to the v3 motor data path.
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
        // No callback is passed, so the caller gets no confirmation of the new level.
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
        Map<String, Object> params = new HashMap<>();
        params.put("sn", deviceSn);
        if (sound_cfg_name != null)
            params.put("sound_cfg_name", sound_cfg_name);
        // -1 marks an unset int and null an unset string; such fields are left out of the request
        // body entirely instead of being sent as -1 or null.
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
        // These three keys are always put into the body, even when their value is null.
        params.put("db_cmd_type", db_cmd_type);
        params.put("sound_type", sound_type);
        // isEdit is a boxed Boolean; a null value throws NullPointerException on unboxing here, so
        // callers must pass true or false.
        if (isEdit) {
            params.put("operation_type", "1");
        } else {
            params.put("operation_type", "0");
        }
        params.put("sound_source", sound_source);
        String url;
        // Domestic builds post to the star_sound path and all others to the sound path, with the
        // same body.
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

        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sn", deviceSn);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/scooter/dashboard/skin");
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(SkinBean.class), callback);
    }


    public static void getCarTrackDetails(String trackId, String date, String deviceSn, String trackCategory, final ResponseCallback<CarTrackDetailsBean> callBack) {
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
        // Same request as getUserDevicesFiltered with filtering off, so non_smart_battery devices
        // stay in the list.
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
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("pagesize", num);
        // lastId goes under the key index, and per the parameter note it is empty for the first
        // page; num is sent as pagesize.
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
        // The switch goes out as the string "1" or "0". No callback is passed, so the caller gets
        // no result for this write.
        setMachineParam("0",deviceSn, "non_zero_start_value", value, null);
    }

    /**
     * 设置应用推送
     */
    public static void setAppPushSetting(final String deviceSn, final String type, boolean status,
                                         final ResponseCallback<String> callback) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("sn", deviceSn);
        params.put("type", type);
        // status is put into the body as a boolean, not as a "1"/"0" string.
        params.put("value", status);
        final String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/users_bind/app_push_setting");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 用简要设备信息填充车辆数据
     */
    private static void fillCarFromSimpleBean(CarManageBean carManageBean, ScooterDeviceSimpleBean simpleBean) {
        // The name is passed through StringCipherUtils.decode before it is stored, the same as in
        // fillCarFromDetailsBean.
        carManageBean.setSn(simpleBean.getSn());
        carManageBean.setName(com.vallaren.utils.StringCipherUtils.decode(simpleBean.getName()));
        carManageBean.setProductType(simpleBean.getProductType());
        carManageBean.setFrameNo(simpleBean.getFrameNo());
        carManageBean.setMaster(simpleBean.isMaster());
        carManageBean.setSelected(simpleBean.isSelected());
        carManageBean.setSkuName(simpleBean.getSkuName());
        // 没有sku名称时沿用已缓存车辆的
        if (TextUtils.isEmpty(carManageBean.getSkuName())) {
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
        // Wraps callBack so that the device list can be filtered before delivery.
        ResponseCallback<List<MyDeviceBean>> responseCallback = new ResponseCallback<List<MyDeviceBean>>() {
            @Override
            public void onResult(@NonNull ApiResult<List<MyDeviceBean>> result) {
                // Filtering only happens when it was requested and the data is non-empty. Devices
                // of type non_smart_battery are removed in place from each group's array, so the
                // result object itself is altered before it is forwarded. Groups whose array is
                // null or empty are skipped.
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
                // Unfiltered path: the result reaches the caller unchanged.
                callBack.onResult(result);
            }

            @Override
            public void onError(@NonNull String err, int code) {
                // Errors are forwarded untouched in both filtered and unfiltered modes.
                callBack.onError(err, code);
            }
        };
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/user/devices/list");
        // The list endpoint takes no parameters, so an empty map is sent.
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
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("pagesize", num);
        // Same body as getCyclingTrackList2, but sent to the v3 track list path.
        params.put("index", lastId);
        String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/track/list/v3");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(CyclingCarTrackListBean.class), callback);
    }

    /**
     * 设置推送
     */
    public static void setPushSetting(final String deviceSn, final String type, boolean status,
                                      final ResponseCallback<String> callback) {
        final Map<String, Object> params = new ArrayMap<>();
        params.put("sn", deviceSn);
        params.put("type", type);
        // status is put into the body as a boolean, not as a "1"/"0" string.
        params.put("value", status);
        final String url = app.url.ApiEndpoints.buildUrl(app.url.ApiEndpoints.currentAppApiHost, "v5/users_bind/push_setting");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }


    /**
     * Copies the detail fields onto carManageBean and overwrites the values it held, except for
     * the features and nct fields, which are only replaced under the conditions noted below.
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
            // Removal goes through the very list object that carItem returns, so carItem also
            // loses its non_smart_battery entries, and carManageBean is handed that same shared
            // list just below.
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
        // With a null or empty feature list setFeatures is never called, so carManageBean keeps
        // whatever features it already held; otherwise it receives a new list holding only the
        // entries whose isSupport is true.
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
        // Without an nct object the three nct fields are left as they were rather than cleared.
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
}
