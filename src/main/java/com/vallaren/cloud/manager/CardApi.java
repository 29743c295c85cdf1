/*
 * Wraps the app server's card pocket, car wash, order payment, comment and branch requests as
 * static calls. Each call builds its parameter map with params, picks a parser for the expected
 * data (one object, a list, or a String) and hands both to NiuHttpClient through get or post.
 * Those two helpers turn the relative path into a full address with ApiEndpoints.appApiUrl.
 * Results arrive only through the given callback, and nothing is kept between calls. The branch
 * detail and favorite calls are forwarded to ServiceApi instead.
 */
package com.vallaren.cloud.manager;

import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.bean.OrderPurchaseInfo;
import com.vallaren.cloud.bean.StoreIdBean;
import com.vallaren.cloud.modules.maintenance.bean.RepairServiceOrderDetailBean;
import com.vallaren.cloud.modules.maintenance.bean.ServiceOrderDetailInfo;
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainReservationData;
import com.vallaren.cloud.modules.niucare.bean.ServiceOrderCommentKeyword;
import com.vallaren.cloud.modules.pocket.bean.NiuCardBean;
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean;
import com.vallaren.cloud.modules.pocket.bean.PocketCardBean;
import com.vallaren.cloud.modules.servicestore.bean.PreferredStore;
import com.vallaren.cloud.modules.smartservice.bean.OrderPaymentStatusBean;
import com.vallaren.cloud.modules.washcar.bean.WashCarDetailBean;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.ResponseParser;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.url.ApiEndpoints;

/**
 * 卡包、洗车、网点与服务订单的接口
 */
public final class CardApi {

    /**
     * No instances: every member is static.
     */
    private CardApi() {
    }

    /**
     * Turns alternating key, value arguments into a mutable map. Keys must be Strings or the cast
     * throws. A pair whose value is null is left out, so the server never gets that key. For
     * example, params("sn", "A1", "coupon_sku_id", null) gives {sn=A1}, and params() gives an
     * empty map.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // The bound i + 1 < length stops before an unpaired last element, so an odd count drops
        // the trailing key instead of reading past the array.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return params;
    }

    /**
     * Sends params to the full address of path with NiuHttpClient's getWithParamsResult; the
     * parser shapes the data the callback gets.
     */
    private static void get(String path, Map<String, Object> params, ResponseParser<?> parser, ResponseCallback<?> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.appApiUrl(path), params, parser, callback);
    }

    /**
     * Like get, but posts the map; callers that build their own map (booking, repair, comment)
     * pass it without the null filtering of params.
     */
    private static void post(String path, Map<String, ?> params, ResponseParser<?> parser, ResponseCallback<?> callback) {
        NiuHttpClient.getInstance().postMap(ApiEndpoints.appApiUrl(path), params, parser, callback);
    }

    // ---- 卡包 ----

    public static void getPocketCards(ResponseCallback<PocketCardBean> callback) {
        get("v5/pocket/cards", params(), new FastJsonObjectParser<>(PocketCardBean.class), callback);
    }

    /**
     * Reads a list of cards with a list parser, while getCardDetail reads one card from another
     * path with an object parser; neither sends parameters.
     */
    public static void getCardList(ResponseCallback<List<NiuCardBean>> callback) {
        get("v5/card/list", params(), new FastJsonListParser<>(NiuCardBean.class), callback);
    }

    public static void getCardDetail(ResponseCallback<NiuCardBean> callback) {
        get("v5/card/detail", params(), new FastJsonObjectParser<>(NiuCardBean.class), callback);
    }

    /**
     * The record id is sent as given; when it or the sn is null, that key is left out of the
     * request.
     */
    public static void getWashCarCoupons(Object recordId, String sn, ResponseCallback<List<NiuCouponBean>> callback) {
        get("v5/coupon/wash_car", params("record_id", recordId, "sn", sn), new FastJsonListParser<>(NiuCouponBean.class), callback);
    }

    // ---- 订单与支付 ----

    public static void getOrderStatus(Object orderId, ResponseCallback<OrderPaymentStatusBean> callback) {
        get("v5/order/status", params("order_id", orderId), new FastJsonObjectParser<>(OrderPaymentStatusBean.class), callback);
    }

    /**
     * Posts, unlike getOrderStatus, which only reads; the reply is parsed into OrderPurchaseInfo.
     */
    public static void smartServiceOrderPay(Object orderId, String payment, ResponseCallback<OrderPurchaseInfo> callback) {
        post("v5/order/pay", params("order_id", orderId, "payment", payment), new FastJsonObjectParser<>(OrderPurchaseInfo.class), callback);
    }

    // ---- 洗车 ----

    /**
     * 洗车预约信息；type 为 "creat" 或 "update"
     */
    public static void getReservationData(String sn, String type, Object couponSkuId, Object serviceId, ResponseCallback<NiuCareMaintainReservationData> callback) {
        get("v5/wash_car/reservation", params("sn", sn, "type", type, "coupon_sku_id", couponSkuId, "service_id", serviceId),
                new FastJsonObjectParser<>(NiuCareMaintainReservationData.class), callback);
    }

    /**
     * Creating and changing a booking post the caller's map to different paths but parse the same
     * WashCarDetailBean.
     */
    public static void submitWashCarBooking(Map<String, ?> params, ResponseCallback<WashCarDetailBean> callback) {
        post("v5/wash_car/booking", params, new FastJsonObjectParser<>(WashCarDetailBean.class), callback);
    }

    public static void modifyWashCarBooking(Map<String, ?> params, ResponseCallback<WashCarDetailBean> callback) {
        post("v5/wash_car/booking/update", params, new FastJsonObjectParser<>(WashCarDetailBean.class), callback);
    }

    /**
     * SingletonStringParser gives the callback a String, as its type requires, since no model is
     * parsed for this reply.
     */
    public static void updateWashCarAppointment(Object orderId, ResponseCallback<String> callback) {
        post("v5/wash_car/order/update", params("order_id", orderId), SingletonStringParser.INSTANCE, callback);
    }

    public static void getWashCarOrderDetail(Object orderId, ResponseCallback<WashCarDetailBean> callback) {
        get("v5/wash_car/order/detail", params("order_id", orderId), new FastJsonObjectParser<>(WashCarDetailBean.class), callback);
    }

    /**
     * 洗车服务进度，data 为进度节点列表
     */
    public static void getWashCarProgress(Object orderId, ResponseCallback<?> callback) {
        get("v5/wash_car/progress", params("order_id", orderId), new FastJsonListParser<>(Object.class), callback);
    }

    /**
     * 维修服务进度，data 为进度节点列表
     */
    public static void getRepairProgress(ResponseCallback<?> callback, Object orderId) {
        get("v5/repair/progress", params("order_id", orderId), new FastJsonListParser<>(Object.class), callback);
    }

    /**
     * Posts the caller's map as an online repair request; the reply is parsed as
     * ServiceOrderDetailInfo.
     */
    public static void submitOnlineRepair(Map<String, ?> params, ResponseCallback<ServiceOrderDetailInfo> callback) {
        post("v5/repair/online", params, new FastJsonObjectParser<>(ServiceOrderDetailInfo.class), callback);
    }

    // ---- 评价 ----

    public static void getCommentKeywords(ResponseCallback<List<ServiceOrderCommentKeyword>> callback) {
        get("v5/service_order/comment_keywords", params(), new FastJsonListParser<>(ServiceOrderCommentKeyword.class), callback);
    }

    /**
     * A first comment and an appended one post to separate paths; both parse the reply as
     * RepairServiceOrderDetailBean.
     */
    public static void commitComment(Map<String, ?> params, ResponseCallback<RepairServiceOrderDetailBean> callback) {
        post("v5/service_order/comment", params, new FastJsonObjectParser<>(RepairServiceOrderDetailBean.class), callback);
    }

    public static void appendComment(Map<String, ?> params, ResponseCallback<RepairServiceOrderDetailBean> callback) {
        post("v5/service_order/comment/append", params, new FastJsonObjectParser<>(RepairServiceOrderDetailBean.class), callback);
    }

    // ---- 网点 ----

    public static void getBranchDetail(Object branchId, ResponseCallback<BranchesListBean> callback) {
        // The id becomes text through String.valueOf, so a number and its string form make the
        // same request, and a null id is sent as the text "null".
        ServiceApi.getStoreDetail(String.valueOf(branchId), callback);
    }

    /**
     * This and the next two methods are other names for getBranchDetail and make the same request.
     */
    public static void getBranchDetails(Object branchId, ResponseCallback<BranchesListBean> callback) {
        getBranchDetail(branchId, callback);
    }

    public static void getServiceStoreDetail(Object branchId, ResponseCallback<BranchesListBean> callback) {
        getBranchDetail(branchId, callback);
    }

    public static void getBranchesList(Object branchId, ResponseCallback<BranchesListBean> callback) {
        getBranchDetail(branchId, callback);
    }

    /**
     * Adding and removing a favorite are forwarded to ServiceApi's collected-store calls with the
     * id unchanged.
     */
    public static void addFavorite(String branchId, ResponseCallback<String> callback) {
        ServiceApi.addCollectedStore(branchId, callback);
    }

    public static void cancelFavorite(String branchId, ResponseCallback<String> callback) {
        ServiceApi.deleteCollectedStore(branchId, callback);
    }

    /**
     * 车辆的首选网点
     */
    public static void bindPreferredStore(String sn, PreferredStore store, ResponseCallback<String> callback) {
        // A null sn leaves the map empty instead of failing.
        Map<String, Object> params = params("sn", sn);
        // The store is sent as one JSON text field; with a null store, only the sn is posted.
        if (store != null) {
            params.put("store", JsonUtils2.toJsonString(store));
        }
        // getStoreId sends a GET to this same path.
        post("v5/branch/preferred", params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * Only store_type differs from the post's parameters; either key is left out when null.
     */
    public static void getStoreId(String sn, String storeType, ResponseCallback<StoreIdBean> callback) {
        get("v5/branch/preferred", params("sn", sn, "store_type", storeType), new FastJsonObjectParser<>(StoreIdBean.class), callback);
    }
}
