/*
 * Static wrappers over the shared NiuHttpClient for a vehicle's smart service, customer service
 * and service branches. Each method builds its query or JSON body and names the endpoint through
 * ApiEndpoints. It pairs that with a parser for the expected answer, and the result or error goes
 * to the caller's ResponseCallback. The vehicle calls start every parameter map from snParams, so
 * each carries sn. The branch search calls pass the caller's map through withApp. initSmartService
 * alone keeps its answer, caching it in RuntimeHelper.
 */
package com.vallaren.cloud.manager;

import androidx.annotation.NonNull;

import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.modules.smartservice.bean.OrderCreatedOrderBean;
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceMainBean;
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceRecordBean;
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceSKUBean;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiResult;
import app.common.RuntimeHelper;
import app.url.ApiEndpoints;
import config.AppEnvironment;

/**
 * 智能服务（购买、兑换、主页）、在线客服与附近网点的接口
 */
public final class SmartServiceApi {

    /** RuntimeHelper 中智能客服说明的缓存键 */
    public static final String KEY_ASSISTANT_INSTRUCTIONS = "assistant_instructions";

    /**
     * No instances: every member is static.
     */
    private SmartServiceApi() {
    }

    /**
     * Returns a new mutable map per call, so the order and exchange calls can add their own keys
     * without touching another request's parameters.
     */
    private static Map<String, Object> snParams(String sn) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        return params;
    }

    public static void getSmartServiceMainInfo(String sn, ResponseCallback<SmartServiceMainBean> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.appApiUrl("v5/service/smart_service/index"), snParams(sn),
                new FastJsonObjectParser<>(SmartServiceMainBean.class), callback);
    }

    public static void requestSmartServiceSku(String sn, ResponseCallback<SmartServiceSKUBean> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.appApiUrl("v5/service/smart_service/sku"), snParams(sn),
                new FastJsonObjectParser<>(SmartServiceSKUBean.class), callback);
    }

    /**
     * The vehicle's smart service records (bought, renewed, exchanged), newest first
     */
    public static void getSmartServiceRecords(String sn, ResponseCallback<List<SmartServiceRecordBean>> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.appApiUrl("v5/service/smart_service/record"), snParams(sn),
                new FastJsonListParser<>(SmartServiceRecordBean.class), callback);
    }

    /**
     * The body is a JSON object with sn and sku_id; skuId is typed Object and is put into the map
     * as given, so the caller decides its JSON type.
     */
    public static void createSmartServiceOrder(Object skuId, String sn, ResponseCallback<OrderCreatedOrderBean> callback) {
        Map<String, Object> params = snParams(sn);
        params.put("sku_id", skuId);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.appApiUrl("v5/service/smart_service/order"), params,
                new FastJsonObjectParser<>(OrderCreatedOrderBean.class), callback);
    }

    /**
     * 用兑换券为车辆开通智能服务
     */
    public static void exchangeService(Object couponId, String sn, ResponseCallback<String> callback) {
        // Same shape as the order call, with coupon_id in place of sku_id; the answer is kept as a
        // plain string.
        Map<String, Object> params = snParams(sn);
        params.put("coupon_id", couponId);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.appApiUrl("v5/service/smart_service/exchange"), params,
                SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 取智能客服的说明，存入 RuntimeHelper（KEY_ASSISTANT_INSTRUCTIONS）
     */
    public static void initSmartService() {
        // Takes no callback from the caller and sends no parameters.
        NiuHttpClient.getInstance().getWithResult(ApiEndpoints.appApiUrl(ApiEndpoints.CustomerServiceApi.assistantInstructions),
                SingletonStringParser.INSTANCE, new ResponseCallback<String>() {
                    @Override
                    public void onResult(@NonNull ApiResult<String> result) {
                        // Stores the result's data under KEY_ASSISTANT_INSTRUCTIONS for later
                        // readers of RuntimeHelper.
                        RuntimeHelper.cacheDataWithKey(KEY_ASSISTANT_INSTRUCTIONS, result.getData());
                    }

                    // A failed request is dropped silently; nothing is written to RuntimeHelper,
                    // so the key keeps whatever it held before.
                    @Override
                    public void onError(@NonNull String message, int status) {
                    }
                });
    }

    /**
     * 是否提供在线客服
     */
    public static void requestSupportStatus(ResponseCallback<Boolean> callback) {
        // Takes no parameters; the parser is given the key support and Boolean.class, so the
        // callback receives a Boolean rather than the whole answer.
        NiuHttpClient.getInstance().getWithResult(ApiEndpoints.appApiUrl("v5/customer_service/support"),
                new FastJsonKeyObjectParser<>("support", Boolean.class), callback);
    }

    // ---- 网点 ----

    private static Map<String, Object> withApp(Map<String, Object> params) {
        // Writes into the caller's own map, so it must be mutable and still holds intl and version
        // after the call; intl is 0 when AppEnvironment.IS_DOMESTIC is true, otherwise 1.
        params.put("intl", AppEnvironment.IS_DOMESTIC ? 0 : 1);
        params.put("version", CommonUtils.getAppVersion());
        return params;
    }

    public static void getNearbyBranches(Map<String, Object> params, ResponseCallback<List<BranchesListBean>> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.srvUrl("v2/api/station/nearby"), withApp(params),
                new FastJsonListParser<>(BranchesListBean.class), callback);
    }

    /**
     * 附近网点，按 params 中的 app_type 与 order 筛选排序
     */
    public static void getNearbyBranchesWithType(Map<String, Object> params, ResponseCallback<List<BranchesListBean>> callback) {
        // Adds nothing of its own: app_type and order must already be in params, and the request
        // is the same nearby search.
        getNearbyBranches(params, callback);
    }

    public static void searchBranches(Map<String, Object> params, ResponseCallback<List<BranchesListBean>> callback) {
        // Same parameters and parser as the nearby search; only the endpoint differs.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.srvUrl("v2/api/station/search"), withApp(params),
                new FastJsonListParser<>(BranchesListBean.class), callback);
    }

    public static void getCollectionBranches(Map<String, Object> params, ResponseCallback<List<BranchesListBean>> callback) {
        // Hands params on unchanged to ServiceApi; withApp is not applied here.
        ServiceApi.getCollectedBranches(params, callback);
    }
}
