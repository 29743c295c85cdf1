/*
 * Exposes the app's service-related server calls as static methods. Each method builds a query or
 * body map and picks a URL: station endpoints go through ApiEndpoints.srvUrl, the rest through
 * buildUrl on currentAppApiHost. It hands both to the NiuHttpClient singleton with a parser that
 * turns the response into the callback's type. Every method is void, so results reach the caller
 * only through its ResponseCallback; a few wrap that callback to reshape or cache the data first.
 * runServiceTasks runs two of these fetches as named TaskChain tasks with one completion callback,
 * and several methods read LocationStore, LoginStore and AppEnvironment flags while building
 * parameters.
 */
package com.vallaren.cloud.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.bean.FavoriteLocationBean;
import com.vallaren.cloud.bean.MainDialogItemBean;
import com.vallaren.cloud.bean.StoryShareBean;
import com.vallaren.cloud.modules.battery.bean.BatteryBindStateBean;
import com.vallaren.cloud.modules.battery.bean.BatteryDetails;
import com.vallaren.cloud.modules.carmanager.bean.TimezoneListBean;
import com.vallaren.cloud.modules.examination.bean.SmartExamineBean;
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultBean;
import com.vallaren.cloud.modules.hub.bind.bean.ExtDeviceBean;
import com.vallaren.cloud.modules.riding.bean.TrackOssCertificate;
import com.vallaren.cloud.modules.servicestore.bean.BranchesCommentsListBean;
import com.vallaren.cloud.modules.servicestore.bean.PreferredStore;
import com.vallaren.cloud.modules.servicestore.bean.ServiceStoreLabelBean;
import com.vallaren.cloud.modules.servicestore.bean.ServiceStoreListItemFilterBean;
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceStatusBean;
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean;
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean;
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureStatisticsBean;
import com.vallaren.cloud.modules.tirepressure.bean.V2TirePressureData;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureData;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.TaskChain;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonArrayParser;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.NumberUtils;

import app.common.LanguageManager;
import config.AppEnvironment;
import api.ApiResult;
import app.url.ApiEndpoints;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only holder: the private constructor blocks instantiation, so every call goes through the
 * class name.
 */
public final class ServiceApi
{
    private ServiceApi() {}

    public static void getStoreLabels(boolean isAfterSale, ResponseCallback<List<ServiceStoreLabelBean>> requestCallback) {
        // The is_after_sales key is added only when isAfterSale is true. On false the key is left
        // out entirely rather than sent as "0".
        Map<String, Object> params = new HashMap();
        if (isAfterSale) {
            params.put("is_after_sales", "1");
        }
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.srvUrl("v2/api/station/list/label"), params, new FastJsonArrayParser<>(ServiceStoreLabelBean.class), requestCallback);
    }

    public static void getWarrantyStoreId(String qrcode_url, String sn, ResponseCallback<String> requestCallback) {
        // Posts the scanned QR URL and sn as JSON. The key parser keeps only the "store_id" field
        // of the response data, as a String.
        Map<String, Object> params = new HashMap();
        params.put("url", qrcode_url);
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/warranty_card/get_store_id");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonKeyObjectParser("store_id", String.class), requestCallback);
    }

    public static void getStoreListFilters(ResponseCallback<List<ServiceStoreListItemFilterBean>> callback) {
        // An empty map is still passed because getWithParamsResult takes a parameter map; the
        // request carries no query values.
        HashMap<String, Object> params = new HashMap<>();
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.srvUrl("v2/api/station/list/screen"), params, new FastJsonArrayParser<>(ServiceStoreListItemFilterBean.class), callback);
    }

    public static void getStoryShareInfo(String story_id, ResponseCallback<StoryShareBean> callback) {
        // story_id is placed into the path by String.format as given, so "42" yields
        // v5/index/share_story/42/info.
        String subPath = String.format("v5/index/share_story/%s/info", story_id);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, subPath);
        NiuHttpClient.getInstance().getWithResult(url, new FastJsonObjectParser<>(StoryShareBean.class), callback);
    }

    public static void getTimezoneList(ResponseCallback<TimezoneListBean> callback) {
        // Plain GET with no query values; the whole data object is parsed into one
        // TimezoneListBean.
        HashMap<String, Object> params = new HashMap<>();
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/timezone/get_list"), params,
                new FastJsonObjectParser<>(TimezoneListBean.class), callback);
    }

    /**
     * 实时，历史及变化率数据
     */
    public static void getTirePressureStatistics(String sn, String position, String sortBy, String statisticsMethod, String pagesize, ResponseCallback<ArrayList<TirePressureStatisticsBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("position", position);
        params.put("sortby", sortBy);
        // statisticsMethod travels under the key item_id, and sortBy under sortby; all five values
        // are sent as strings.
        params.put("item_id", statisticsMethod);
        params.put("pagesize", pagesize);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/tire_gauge/statistics"), params, new FastJsonArrayParser<>(TirePressureStatisticsBean.class), callback);
    }


    public static void getTirePressureRecords(String sn, String position, String statisticsMethod, String pagesize, ResponseCallback<ArrayList<TirePressureData>> callback) {
        // Reuses the statistics request with sortBy fixed to "3" and converts its result. Errors
        // are forwarded to the caller unchanged, with the same message and response code.
        getTirePressureStatistics(sn, position, "3", statisticsMethod, pagesize, new ResponseCallback<ArrayList<TirePressureStatisticsBean>>() {
            @Override
            public void onError(@NonNull String message, int responseCode) {
                callback.onError(message, responseCode);
            }

            @Override
            public void onResult(@NonNull ApiResult<ArrayList<TirePressureStatisticsBean>> result) {
                // A fresh ApiResult is built for the new element type, and the server meta is
                // copied over so status information survives the conversion.
                ApiResult<ArrayList<TirePressureData>> apiResult = new ApiResult<>();
                apiResult.setMeta(result.getMeta());
                ArrayList<TirePressureStatisticsBean> beans = result.getData();
                // On a null or empty list, the caller still gets onResult, with the copied meta
                // and without setData ever being called.
                if (beans == null || beans.isEmpty()) {
                    callback.onResult(apiResult);
                } else {
                    // Presized to the bean count, one TirePressureData per bean in the same order.
                    // For example, three statistics rows give three records. Only pressure,
                    // temperature, timestamp and the connected flag are copied; fields such as sn
                    // or device id are not set here.
                    ArrayList<TirePressureData> datas = new ArrayList<>(beans.size());
                    for (TirePressureStatisticsBean statisticsBean : beans) {
                        TirePressureData tirePressureData = new TirePressureData();
                        tirePressureData.setPressure(statisticsBean.getPressure());
                        tirePressureData.setTemperature(statisticsBean.getTemperature());
                        tirePressureData.setTimestamp(statisticsBean.getTimestamp());
                        tirePressureData.setConnected(statisticsBean.isTireConnect());
                        datas.add(tirePressureData);
                    }
                    apiResult.setData(datas);
                    callback.onResult(apiResult);
                }
            }
        });
    }

    /**
     * 实时胎压
     */
    public static void getTirePressureRealtime(String sn, ResponseCallback<V2TirePressureData> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The realtime snapshot is requested by vehicle sn alone and parsed as a single
        // V2TirePressureData object.
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/tire_gauge/realtime"), params, new FastJsonObjectParser<>(V2TirePressureData.class), callback);
    }

    /**
     * Uses raw types, so any ApiResult can be handed to any callback without generic checks. It
     * just calls onResult.
     */
    private static void deliverResult(ResponseCallback callback, ApiResult result) {
        callback.onResult(result);
    }

    /**
     * 故事弹窗点赞
     */
    public static void postLikeDialogBox(String storyId, int action, ResponseCallback<String> requestCallback) {
        // The action is put as an int, so it is serialized as a JSON number, while story_id stays
        // a string.
        Map<String, Object> params = new ArrayMap<>();
        params.put("story_id", storyId);
        params.put("action", action);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/index/like_dialog_box");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, requestCallback);
    }

    public static void postTirePressureData(TirePressureData tirePressureData, ResponseCallback<String> requestCallBack) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/tire_gauge/post");
        Map<String, Object> params = new HashMap<>();
        // The body nests the reading: {"sn": ..., "data": [ {device_id, tire_pressure,
        // temperature, timestamp} ]}, with sn at the top level and the measurement fields inside
        // the list.
        params.put("sn", tirePressureData.getSn());

        Map<String, Object> _map_data = new HashMap<>();
        _map_data.put("device_id", tirePressureData.getDeviceId());
        _map_data.put("tire_pressure", tirePressureData.getPressure());
        _map_data.put("temperature", tirePressureData.getTemperature());
        _map_data.put("timestamp", tirePressureData.getTimestamp());

        // Collections.singletonList gives an immutable one-element list, so each call uploads
        // exactly one reading.
        params.put("data", Collections.singletonList(_map_data));
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, requestCallBack);
    }

    /**
     * Aero 二维码是否绑定过
     */
    public static void checkAeroQrcodeBound(String qrCode, ResponseCallback<Boolean> requestCallback) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the boolean "isBinded" field of the response data is extracted and delivered.
        params.put("qrcode", qrCode);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/aero/qrcode/binded"), params, new FastJsonKeyObjectParser<>("isBinded", Boolean.class), requestCallback);
    }

    /**
     * 查询胎压是否绑定车辆
     */
    public static void getTirePressureBindStatus(String sn, ResponseCallback<BindedTirePressureBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/tire_gauge/status"), params, new FastJsonObjectParser<>(BindedTirePressureBean.class), callback);
    }

    public static void runServiceTasks(String keyA, String keyB, TaskChain.CompleteCallback callback) {
        // Builds a new chain per call, so nothing is shared between invocations. Each task reports
        // back through the holder under the caller-supplied key.
        TaskChain tasks = new TaskChain();
        tasks.addTask(keyA, taskHolder -> {
            NiuLog.info("ServiceManager", "exec task " + keyA);
            // FavoriteTaskCallback marks keyA in the chain whether the request succeeds or fails.
            ServiceApi.getFavoriteLocations(new FavoriteTaskCallback(taskHolder, keyA));
        });

        tasks.addTask(keyB, taskHolder -> {
            NiuLog.info("ServiceManager", "exec task " + keyB);
            // getLocation returns latitude at index 0 and longitude at index 1. Each is turned
            // into a string by concatenation, so 31.25 becomes "31.25".
            double[] blat_lng = LocationStore.getInstance().getLocation();
            Map map = new HashMap();
            map.put("lat", "" + blat_lng[0]);
            map.put("lng", "" + blat_lng[1]);
            // The first page of up to 100 collected branches is requested. getCollectedBranches
            // then adds intl and version to this same map before sending.
            map.put("page", 1);
            map.put("page_size", 100);
            ServiceApi.getCollectedBranches(map, new BranchTaskCallback(taskHolder, keyB));
        });

        // The completion callback is registered before runAll starts the tasks.
        tasks.setCompleteCallback(callback);
        tasks.runAll();
    }

    /**
     * 通过POI 匹配查询是否有常用地点信息
     */
    public static void getFavoriteLocationByPoi(String poi_id, ResponseCallback<FavoriteLocationBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The response data's "record" field is parsed into a single FavoriteLocationBean.
        params.put("poi_id", poi_id);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/cycling_mode/favorite_location_by_op"), params, new FastJsonKeyObjectParser<>("record", FavoriteLocationBean.class), callback);
    }

    /**
     * 拒绝问卷
     */
    public static void rejectSurvey(String sn, int dialog_box_type) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("dialog_box_type", dialog_box_type);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/survey/reject");
        // A null callback is passed, so this method gives its caller no outcome, neither success
        // nor error.
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, null);
    }

    /**
     * 删除常用地址
     */
    public static void removeFavoriteLocation(String id, ResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Removal is a JSON POST carrying only the location id; the response body is delivered as
        // a raw string.
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/cycling_mode/remove_favorite_location"), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 同 bindBattery（type 为 bind / rename / change）
     */
    public static void bindBatteryDevice(String sn, String belongedSn, String nickName, String type, ResponseCallback<String> callback) {
        // Pure delegate: the type argument, not this method's name, decides whether the server
        // binds, renames or changes the battery.
        bindBattery(sn, belongedSn, nickName, type, callback);
    }

    public static void renameBattery(String sn, String belongedSn, String nickName, String type, ResponseCallback<String> callback) {
        // Same request as bindBatteryDevice; only the caller's type value distinguishes a rename.
        bindBattery(sn, belongedSn, nickName, type, callback);
    }

    public static void updateBatteryBelong(String sn, String belongedSn, String nickName, String type, ResponseCallback<String> callback) {
        // Same request as bindBatteryDevice; the caller passes the type that selects the change.
        bindBattery(sn, belongedSn, nickName, type, callback);
    }

    /**
     * 绑定电池
     */
    public static void bindBattery(String sn, String belongedSn, String nickName, String type, ResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Parameter names and wire keys are crossed. belongedSn goes out as "sn" (the owning
        // vehicle), and the sn parameter goes out as "bms_id". Swapping the arguments sends the
        // battery id in the vehicle field.
        params.put("sn", belongedSn);
        params.put("nick_name", nickName);
        params.put("bms_id", sn);
        params.put("type", type);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/battery_bind/bind"), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 获取电池sku
     */
    public static void getBatteryBoundSku(String bms_id, ResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // bms_id is appended to the path as is, so no query values are needed. Only the "bms_sku"
        // string is kept from the response.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/battery_bind/battery_info/" + bms_id), params, new FastJsonKeyObjectParser<>("bms_sku", String.class), callback);
    }

    /**
     * 收藏列表
     */
    public static void getCollectedBranches(Map<String, Object> param, ResponseCallback<List<BranchesListBean>> callBack) {
        // Writes into the caller's map, so that map must be mutable and gains or overwrites intl
        // and version. intl is 0 in domestic builds and 1 otherwise.
        param.put("intl", AppEnvironment.IS_DOMESTIC ? 0 : 1);//intl 是否国际化,1国际,0国内
        param.put("version", CommonUtils.getAppVersion());//app版本号
        String url = ApiEndpoints.srvUrl("v2/api/station/collection/collected");
        // The raw FastJsonListParser is used without a type argument, so the element type is fixed
        // only by the class passed in.
        NiuHttpClient.getInstance().getWithParamsResult(url, param, new FastJsonListParser(BranchesListBean.class), callBack);
    }

    /**
     * 同 getCollectedBranches
     */
    public static void getMyCollectionBranches(Map<String, Object> param, ResponseCallback<List<BranchesListBean>> callBack) {
        // Identical request; the caller's map is mutated the same way.
        getCollectedBranches(param, callBack);
    }

    /**
     * 故事弹窗
     */
    public static void getMainDialogItems(String sn, ResponseCallback<List<MainDialogItemBean>> requestCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        // share_story is sent as the string "7", produced by String.valueOf.
        params.put("share_story", String.valueOf(7));
        String getServerUrl = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/index/dialog_box");
        NiuHttpClient.getInstance().getWithParamsResult(getServerUrl, params, new FastJsonListParser<>(MainDialogItemBean.class), requestCallback);
    }

    public static void postShareStoryReward(ResponseCallback<String> requestCallback) {
        // This endpoint uses the legacy URL builder and a community path. The body is an empty
        // string, since the reward call carries no parameters.
        String url = ApiEndpoints.buildLegacyUrl(ApiEndpoints.currentAppApiHost, "community/api/v4/sharestory_reward");
        NiuHttpClient.getInstance().postJsonWithResult(url, "", SingletonStringParser.INSTANCE, requestCallback);
    }

    /**
     * 读取功能开关
     */
    public static void getFeaturesSwitch(ResponseCallback<String> requestCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/features_switch");
        HashMap<String, Object> params = new HashMap<>();
        // The current location is read at call time; index 1 is longitude and index 0 latitude,
        // both sent as strings.
        double[] blat_lng = LocationStore.getInstance().getLocation();
        params.put("lng", "" + blat_lng[1]);
        params.put("lat", "" + blat_lng[0]);
        NiuHttpClient.getInstance().getWithParamsResult(url, params, SingletonStringParser.INSTANCE, requestCallback);
    }

    /**
     * 解绑电池
     */
    public static void unbindBattery(String sn, String code, ResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The battery id goes under "bms_id". The verification code is paired with the fixed
        // verify_type "unbind_device", which labels what the code was issued for.
        params.put("bms_id", sn);
        params.put("verify_code", code);
        params.put("verify_type", "unbind_device");
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/battery_bind/unbind_battery"), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 删除收藏列表
     */
    public static void deleteCollectedStore(String id, ResponseCallback<String> requestCallback) {
        Map<String, Object> params = new HashMap<>();
        // The id string is converted with NumberUtils.parseInt so sid is sent as a number.
        params.put("sid", NumberUtils.parseInt(id));
        // Here intl follows AppEnvironment.IS_OVERSEAS, whereas the list, search and detail calls
        // derive it from !IS_DOMESTIC.
        if (AppEnvironment.IS_OVERSEAS) {
            params.put("intl", 1);//intl 是否国际化,1国际,0国内
        } else {
            params.put("intl", 0);
        }
        String url = ApiEndpoints.srvUrl("v2/api/station/collection/deleteCollected");
        // Sent as a GET with query parameters, unlike addCollectedStore, which posts JSON.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, SingletonStringParser.INSTANCE, requestCallback);
    }

    /**
     * 国内搜索
     */
    public static void searchDomesticBranches(Map<String, Object> param, ResponseCallback<List<BranchesListBean>> callBack) {
        String url = ApiEndpoints.srvUrl("v2/api/station/domestic/search");
        // Like getCollectedBranches, this writes intl and version into the caller's map, which
        // must be mutable.
        param.put("intl", AppEnvironment.IS_DOMESTIC ? 0 : 1);//intl 是否国际化,1国际,0国内
        param.put("version", CommonUtils.getAppVersion());//app版本号
        NiuHttpClient.getInstance().getWithParamsResult(url, param, new FastJsonListParser(BranchesListBean.class), callBack);
    }

    public static void searchTimezones(String name, ResponseCallback<List<TimezoneListBean.TimezoneBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("context_name", name);
        // The list parser reads the array under the "timezone_list" key of the response data, not
        // the data itself.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/timezone/search_list"), params, new FastJsonListParser<>(TimezoneListBean.TimezoneBean.class, "timezone_list"), callback);
    }

    /**
     * 举报门店
     */
    public static void reportStoreError(String id, int error_type, String desc, String images, ResponseCallback requestCallBack) {
        String url = ApiEndpoints.srvUrl("v2/api/station/domestic/report");
        Map<String, Object> params = new HashMap<>();
        // The store id is sent as a number under site_id. The reporter's nickname and mobile are
        // read from LoginStore at call time.
        params.put("site_id", NumberUtils.parseInt(id));
        params.put("error_type", error_type);
        params.put("uname", LoginStore.getInstance().getNickname());
        params.put("mobile", LoginStore.getInstance().getMobile());
        params.put("desc", desc);
        // TextUtils.isEmpty is true for null as well as "", so images is omitted in both cases.
        if (!TextUtils.isEmpty(images)) {
            params.put("images", images);
        }
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, requestCallBack);
    }

    /**
     * 绑定门店
     */
    public static void saveWarrantyStore(String sn, PreferredStore preferredStore, ResponseCallback<String> requestCallback) {
        Map<String, Object> params = new HashMap<>();
        // Each PreferredStore field is copied under its own key, including the qr_scanned flag.
        // The response is parsed with FastJsonObjectParser on String rather than the singleton
        // string parser the other posts use.
        params.put("sn", sn);
        params.put("store_id", preferredStore.getId());
        params.put("name", preferredStore.getName());
        params.put("address", preferredStore.getAddress());
        params.put("contact_number", preferredStore.getContactNumber());
        params.put("lat", preferredStore.getLat());
        params.put("lng", preferredStore.getLng());
        params.put("qr_scanned", preferredStore.getQrScanned());
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/warranty_card/save_store");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonObjectParser<>(String.class), requestCallback);
    }

    /**
     * 修改单位设置
     */
    public static void setTirePressureUnits(String sn, String pressureUnit, String temperatureUnit, float maxPressure, float minPressure, boolean justSync, ResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("pressure_unit", pressureUnit);
        params.put("temperature_unit", temperatureUnit);
        params.put("pressure_max", maxPressure);
        params.put("pressure_min", minPressure);
        // justSync true sends db_cmd_type "2", false sends "1". The pressure limits go as floats
        // next to the unit names.
        params.put("db_cmd_type", justSync ? "2" : "1");
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/tire_gauge/set_units"), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 绑定胎压设备
     */
    public static void bindTirePressureDevice(String sn, String deviceId, boolean isExchange, String position, int exchangedDeviceId, ResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("device_id", deviceId);
        // exchange is a JSON boolean. The position goes under the key "postion" as spelled here,
        // which syncTirePressure also uses while bindTirePressureResult uses "position".
        // exchangedDeviceId travels under "method".
        params.put("exchange", isExchange);
        params.put("postion", position);
        params.put("method", exchangedDeviceId);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/tire_gauge/bind"), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 收藏列表排序
     */
    public static void sortCollectedStores(int[] ids, ResponseCallback<String> requestCallback) {
        Map<String, Object> params = new HashMap<>();
        // The id array is put into the map as is and serialized under "ids".
        params.put("ids", ids);
        String url = ApiEndpoints.srvUrl("v2/api/station/collection/sort");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, requestCallback);
    }


    public static void cancelIntelligentDetection(ResponseCallback<String> callBack, String sn, String id) {
        // Form-encoded POST, so every value is a String. The same endpoint serves create and
        // cancel, and the "type" field selects which.
        HashMap<String, String> map = new HashMap();
        map.put("sn", sn);
        map.put("id", id);
        map.put("type", "cancel");//取消 cancel
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/service/intelligent_detection"), map, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * 常用地址排序
     */
    public static void sortFavoriteLocations(String[] ids, ResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The string id array is posted under "ids" as it stands.
        params.put("ids", ids);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/cycling_mode/favorite_location_sort"), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 查询外接设备绑定状态
     */
    public static void getExtDeviceBindStatus(String sn, String type, ResponseCallback<ExtDeviceBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The device identifier passed as sn is sent under the key device_id, together with the
        // device type.
        params.put("device_id", sn);
        params.put("type", type);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/hub_devices/isbind"), params, new FastJsonObjectParser<ExtDeviceBean>(ExtDeviceBean.class), callback);
    }

    /**
     * 同步胎压
     */
    public static void syncTirePressure(String sn, String position, ResponseCallback<String> callback) {
        Map<String, Object> params = new ArrayMap<>();
        // Posts sn and the position under the "postion" key, matching bindTirePressureDevice.
        params.put("sn", sn);
        params.put("postion", position);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/tire_gauge/sync");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 胎压绑定结果
     */
    public static void bindTirePressureResult(String sn, String position, String tirePressureDeviceId, boolean isConfirm, ResponseCallback<Boolean> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("position", position);
        params.put("target", tirePressureDeviceId);
        // isConfirm true sends type "1", false sends "2". Only the "isok" boolean of the response
        // is delivered.
        params.put("type", isConfirm ? "1" : "2");
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/tire_gauge/bind_res");
        NiuHttpClient.getInstance().postJsonMap(url, params, new FastJsonKeyObjectParser<>("isok", Boolean.class), callback);
    }

    /**
     * 解绑胎压
     */
    public static void unbindTirePressure(String sn, String deviceId, ResponseCallback<String> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // Unbinding needs both the vehicle sn and the sensor device id.
        params.put("sn", sn);
        params.put("device_id", deviceId);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/tire_gauge/unbind"), params, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * 查询胎压是否绑定车辆
     */
    public static void getTirePressureBind(String deviceId, ResponseCallback<TirePressureBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Looks up by sensor device_id on v5/tire_gauge/isbind, unlike getTirePressureBindStatus,
        // which queries v5/tire_gauge/status by vehicle sn.
        params.put("device_id", deviceId);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/tire_gauge/isbind"), params, new FastJsonObjectParser<>(TirePressureBean.class), callback);
    }

    /**
     * 上传go赛道经纬度
     */
    public static void uploadGoTrack(String sn, String trackId, String timezone, int teamId, int absTime, ResponseCallback<String> callback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/track/go/upload");
        // Same endpoint as uploadTrack, plus team fields. absTime is sent under the key
        // team_track_id.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("track_id", trackId);
        params.put("timezone", timezone);
        params.put("team_id", teamId);
        params.put("team_track_id", absTime);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 拒绝问卷
     */
    public static void rejectStoryDialog(int dialogType, String storyId, boolean isShare, ResponseCallback<String> requestCallback) {
        Map<String, Object> params = new ArrayMap<>();
        // Shares the v5/survey/reject endpoint with rejectSurvey but adds story_id. isShare
        // selects click_result "share" or "reject".
        params.put("dialog_box_type", dialogType);
        params.put("story_id", storyId);
        params.put("click_result", isShare ? "share" : "reject");
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/survey/reject");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, requestCallback);
    }

    /**
     * 上传赛道经纬度
     */
    public static void uploadTrack(String sn, String trackId, String timezone, ResponseCallback<String> callback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/track/go/upload");
        // The same upload endpoint as uploadGoTrack, without team_id or team_track_id.
        Map<String, Object> params = new ArrayMap<>();
        params.put("sn", sn);
        params.put("track_id", trackId);
        params.put("timezone", timezone);
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 添加收藏列表
     */
    public static void addCollectedStore(String id, ResponseCallback<String> requestCallback) {
        Map<String, Object> params = new HashMap<>();
        // Mirrors deleteCollectedStore's parameters, including intl from IS_OVERSEAS, but is sent
        // as a JSON POST.
        params.put("sid", NumberUtils.parseInt(id));
        if (AppEnvironment.IS_OVERSEAS) {
            params.put("intl", 1);//intl 是否国际化,1国际,0国内
        } else {
            params.put("intl", 0);
        }
        String url = ApiEndpoints.srvUrl("v2/api/station/collection/addCollected");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, requestCallback);
    }

    /**
     * 上传骑行轨迹文件
     */
    public static void uploadTrackFile(String sn, File file, ResponseCallback<String> requestCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/cycling_mode/upload_track");
        // The File object is a map value, so postMultipart sends it as a multipart part named
        // "file" alongside the sn field.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("file", file);
        NiuHttpClient.getInstance().postMultipart(url, params, SingletonStringParser.INSTANCE, requestCallback);
    }

    /**
     * 创建智能体检
     */
    public static void createIntelligentDetection(ResponseCallback<SmartExamineBean> callBack, String sn) {
        HashMap<String, String> map = new HashMap();
        // Form POST to the shared intelligent_detection endpoint with type "create". The response
        // is parsed into a SmartExamineBean.
        map.put("sn", sn);
        map.put("type", "create");//创建 create
        NiuHttpClient.getInstance().postFormWithResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/service/intelligent_detection"), map, new FastJsonObjectParser<>(SmartExamineBean.class), callBack);
    }

    /**
     * 上传骑行轨迹内容
     */
    public static void uploadCyclingTrack(String sn, String content, ResponseCallback<String> requestCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/cycling_mode/upload_track");
        // Same endpoint as uploadTrackFile, but here the content string is the raw request body
        // and sn travels as an HTTP header.
        Map<String, String> headers = new HashMap<>();
        headers.put("sn", sn);
        NiuHttpClient.getInstance().postBinaryString(url, content, headers, SingletonStringParser.INSTANCE, requestCallback);
    }

    /**
     * 添加常用地址
     */
    public static void addFavoriteLocation(FavoriteLocationBean favoriteLocationBean, ResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // poi_id comes from createPoiId() on the bean rather than a stored field. The server's new
        // record id is returned through the "id" key.
        params.put("lat", favoriteLocationBean.getLat());
        params.put("lng", favoriteLocationBean.getLng());
        params.put("poi_id", favoriteLocationBean.createPoiId());
        params.put("location_type", favoriteLocationBean.getLocationType());
        params.put("addr_name", favoriteLocationBean.getName());
        params.put("addr", favoriteLocationBean.getAddress());
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/cycling_mode/favorite_location"), params, new FastJsonKeyObjectParser<>("id", String.class), callback);
    }

    public static void fetchServiceAppConfig() {
        // Only domestic builds request this config; other builds return before any request is
        // made.
        if (!AppEnvironment.IS_DOMESTIC) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Keeps only the part before the first underscore, so "zh_CN" sends "zh". A code without
        // an underscore is sent unchanged.
        params.put("lang", LanguageManager.getLanguageCode().split("_")[0]);
        // The host is passed through resolveAppApiDomain before the path is added, unlike the
        // other calls, which use currentAppApiHost directly.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.resolveAppApiDomain(ApiEndpoints.currentAppApiHost), "v5/service_appconfig");
        NiuLog.debug("service_appconfig", "url = " + url);
        NiuHttpClient.getInstance().getWithParamsResult(url, params, SingletonStringParser.INSTANCE, new ResponseCallback<String>() {
            @Override
            public void onError(@NonNull String message, int responseCode) {
                // Failures are only logged; no retry is made and no caller is notified.
                NiuLog.debug("service_appconfig", "onError");
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                NiuLog.debug("service_appconfig", "onSuccess = ");
                // Non-null data is handed to ApiEndpoints.applyServiceAppConfig; a null body
                // leaves the current config untouched.
                if (result.getData() != null) {
                    ApiEndpoints.applyServiceAppConfig(result.getData());
                }
            }
        });
    }

    /**
     * 查询未绑定车辆的所有电池列表
     */
    public static void getUnbindBatteryList(String sn, ResponseCallback<ArrayList<BatteryBindStateBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The sn is a path segment, so the parameter map stays empty.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/battery_bind/unbind_list/" + sn), params, new FastJsonListParser<>(BatteryBindStateBean.class), callback);
    }

    /**
     * 查询电池详情
     */
    public static void getBatteryDetail(String sn, ResponseCallback<BatteryDetails> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The sn is a path segment; the whole data object becomes one BatteryDetails.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/battery_bind/battery_detail/" + sn), params, new FastJsonObjectParser<>(BatteryDetails.class), callback);
    }


    /**
     * 获取智能体检状态
     */
    public static void getIntelligentDetection(ResponseCallback<SmartExamineBean> callBack, String sn) {
        HashMap<String, Object> params = new HashMap<>();
        // A GET with sn reads the detection state from the same endpoint that the create and
        // cancel form posts use.
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/service/intelligent_detection"), params, new FastJsonObjectParser<>(SmartExamineBean.class), callBack);
    }

    /**
     * 车辆体检
     */
    public static void getMedicalCheck(String sn, String token, boolean isBLEBind, boolean isOppo, boolean isVivo, ResponseCallback<SmartExamineResultBean> callBack) {
        HashMap<String, Object> map = new HashMap();
        // The id is sent only for a non-empty token; null and "" both omit it.
        if (!TextUtils.isEmpty(token)) {
            map.put("id", token);
        }
        if (isBLEBind) {
            // bluetooth_status is always present, as "1" or "0".
            map.put("bluetooth_status", "1");
        } else {
            map.put("bluetooth_status", "0");
        }
        // The phone-brand flags are exclusive in the request. If both isOppo and isVivo are true,
        // only oppo_status is sent; if neither is, neither key appears.
        if (isOppo) {
            map.put("oppo_status", "1");
        } else if (isVivo) {
            map.put("vivo_status", "1");
        }
        map.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/medical"), map, new FastJsonObjectParser<>(SmartExamineResultBean.class), callBack);
    }

    /**
     * 查询智能体检分数
     */
    public static void getIntelligentScore(ResponseCallback<Integer> callBack, String sn) {
        HashMap<String, Object> map = new HashMap();
        // Same GET as getIntelligentDetection, but only the "score" field is parsed, as an
        // Integer.
        map.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v3/service/intelligent_detection"), map, new FastJsonKeyObjectParser<>("score", Integer.class), callBack);
    }

    /**
     * 智能服务状态
     */
    public static void getSmartServiceStatus(String sn, String devicetype, @NonNull ResponseCallback<SmartServiceStatusBean> requestCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/service/smart_service/status");
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("devicetype", devicetype);
        // Wraps the caller's callback so the result can be cached before it is forwarded.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(SmartServiceStatusBean.class), new ResponseCallback<SmartServiceStatusBean>() {
            @Override
            public void onResult(@NonNull ApiResult<SmartServiceStatusBean> response) {
                // In domestic builds, non-null data is stored as a JSON string in AppDataShare
                // under the vehicle sn as key. This is written before the caller's onResult runs,
                // so readers during that callback see the new value.
                if (AppEnvironment.IS_DOMESTIC) {
                    SmartServiceStatusBean data = response.getData();
                    if (data != null) {
                        AppDataShare.getInstance().setPlainString(sn, JsonUtils2.toJsonString(data));
                    }
                }
                requestCallback.onResult(response);
            }

            @Override
            public void onError(@NonNull String message, int responseCode) {
                // Errors skip the cache and reach the caller unchanged.
                requestCallback.onError(message, responseCode);
            }
        });
    }

    /**
     * 查询常用地址
     */
    public static void getFavoriteLocations(ResponseCallback<List<FavoriteLocationBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Empty query map; the response data is parsed as a list of FavoriteLocationBean.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/cycling_mode/favorite_location"), params, new FastJsonListParser<>(FavoriteLocationBean.class), callback);
    }

    /**
     * 健康档案
     */
    public static void getMedicalRecord(String sn, boolean isBLEBind, boolean isOppo, boolean isVivo, ResponseCallback<SmartExamineResultBean> callBack) {
        HashMap<String, Object> map = new HashMap();
        // Builds the same bluetooth and phone-brand flags as getMedicalCheck, with oppo taking
        // precedence over vivo, but sends no token id.
        map.put("sn", sn);
        if (isBLEBind) {
            map.put("bluetooth_status", "1");
        } else {
            map.put("bluetooth_status", "0");
        }
        if (isOppo) {
            map.put("oppo_status", "1");
        } else if (isVivo) {
            map.put("vivo_status", "1");
        }
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/scooter/medical_record"), map, new FastJsonObjectParser<>(SmartExamineResultBean.class), callBack);
    }

    /**
     * 最近门店
     */
    public static void getNearestBranches(String lat, String lng, ResponseCallback<List<BranchesListBean>> callBack) {
        Map<String, Object> param = new HashMap<>();
        param.put("lat", lat);
        param.put("lng", lng);
        // Unlike the collection and detail calls, no version key is sent here; lat and lng are the
        // caller's strings.
        param.put("intl", AppEnvironment.IS_DOMESTIC ? 0 : 1);//intl 是否国际化,1国际,0国内
        String url = ApiEndpoints.srvUrl("v2/api/station/domestic/nearest");
        NiuHttpClient.getInstance().getWithParamsResult(url, param, new FastJsonListParser(BranchesListBean.class), callBack);
    }

    /**
     * 查询最近服务门店
     */
    public static void getStationDetail(Double lat, Double lon, ResponseCallback<BranchesListBean> callBack) {
        HashMap<String, Object> map = new HashMap();
        // The lon argument is sent under the key lng. Boxed Double values are put as given.
        map.put("lat", lat);
        map.put("lng", lon);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.srvUrl("v2/api/serve/record/station/detail"), map, new FastJsonObjectParser<>(BranchesListBean.class), callBack);
    }

    /**
     * 获取轨迹文件上传凭证
     */
    public static void getTrackOssCertificate(String sn, @NonNull ResponseCallback<TrackOssCertificate> requestDataCallback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/track/oss/certificate");
        // Requests upload credentials for the vehicle's track files; the sn is the only parameter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        NiuHttpClient.getInstance().getWithParamsResult(url, params, new FastJsonObjectParser<>(TrackOssCertificate.class), requestDataCallback);
    }


    /**
     * 评论列表
     */
    public static void getStoreComments(String id, int page, int page_size, int order, String is_auto, ResponseCallback<BranchesCommentsListBean> callBack) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", NumberUtils.parseInt(id));
        param.put("page", page);
        param.put("page_size", page_size);
        param.put("order", order);
        // is_auto must be non-null, since isEmpty is called on it directly. An empty string leaves
        // the key out of the query.
        if (!is_auto.isEmpty()) {
            param.put("is_auto", is_auto);
        }
        String url = ApiEndpoints.srvUrl("v2/api/station/collection/comment");
        NiuHttpClient.getInstance().getWithParamsResult(url, param, new FastJsonObjectParser(BranchesCommentsListBean.class), callBack);
    }

    /**
     * 收藏门店详情
     */
    public static void getStoreDetail(String id, ResponseCallback<BranchesListBean> callBack) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", NumberUtils.parseInt(id));
        // Adds the device's current location so the server can work from where the user is now, as
        // index 0 latitude and index 1 longitude.
        double[] blat_lng = LocationStore.getInstance().getLocation();
        param.put("lat", blat_lng[0]);
        param.put("lng", blat_lng[1]);
        // Same intl and version pair as the list and search calls, here built into a fresh map
        // rather than the caller's.
        param.put("intl", AppEnvironment.IS_DOMESTIC ? 0 : 1);//intl 是否国际化,1国际,0国内
        param.put("version", CommonUtils.getAppVersion());//app版本号
        String url = ApiEndpoints.srvUrl("v2/api/station/domestic/detail");
        NiuHttpClient.getInstance().getWithParamsResult(url, param, new FastJsonObjectParser(BranchesListBean.class), callBack);
    }
}
