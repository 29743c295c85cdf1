/*
 * Static wrappers for the care-service, coupon, pocket and partner-coupon endpoints. Each public
 * method builds its parameters through params and picks a parser for the shape of the data it
 * expects: a list, an object, a single key, or a plain string. It then sends the request through
 * get or post. Both resolve the path against the app API host with ApiEndpoints.appApiUrl and hand
 * everything to NiuHttpClient, so results come back only through the callback. Several public
 * methods are plain aliases that call another one. No state is kept between calls.
 */
package com.vallaren.cloud.manager;

import com.vallaren.cloud.modules.niucare.bean.NiuCareCouponProduct;
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails;
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainRecordBean;
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainReportBean;
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainReservationData;
import com.vallaren.cloud.modules.niucare.bean.NiucarePurchaseInfo;
import com.vallaren.cloud.modules.pocket.bean.MaintenanceDetailBean;
import com.vallaren.cloud.modules.pocket.bean.NiuCareMaintainCouponBean;
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean;
import com.vallaren.cloud.modules.pocket.bean.PartnerCouponBean;
import com.vallaren.cloud.modules.pocket.bean.RefundInfoBean;
import com.vallaren.cloud.modules.pocket.bean.UserPocketInfo;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.ResponseParser;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.url.ApiEndpoints;

/**
 * 养护服务（NiuCare）、养护券与合作券、卡包的接口。CouponApi、CareServiceApi 是它的其他名称。
 */
public final class NiuCouponApi {

    private NiuCouponApi() {
    }

    /**
     * Takes alternating keys and values, and drops any pair whose value is null: params("sn",
     * null, "type", "creat") gives {type=creat}. A repeated key keeps the later value, and a key
     * that is not a String throws ClassCastException.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // Stopping at i + 1 < length skips a trailing key that has no value: with three arguments,
        // only i = 0 runs.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return params;
    }

    private static void get(String path, Map<String, Object> params, ResponseParser<?> parser, ResponseCallback<?> callback) {
        // Every GET here goes through getWithParamsResult, so an empty map still passes through
        // the same call.
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.appApiUrl(path), params, parser, callback);
    }

    private static void post(String path, Map<String, ?> params, ResponseParser<?> parser, ResponseCallback<?> callback) {
        // Maps passed in directly by callers reach postMap without the null filtering that params
        // does.
        NiuHttpClient.getInstance().postMap(ApiEndpoints.appApiUrl(path), params, parser, callback);
    }

    // ---- 养护服务 ----

    public static void getMaintainRecords(ResponseCallback<List<NiuCareMaintainRecordBean>> callback) {
        get("v5/niu_care/records", params(), new FastJsonListParser<>(NiuCareMaintainRecordBean.class), callback);
    }

    /**
     * 同 getMaintainRecords，data 由调用方自行转换
     */
    public static void getNiuCareMaintainRecords(ResponseCallback<?> callback) {
        get("v5/niu_care/records", params(), new FastJsonListParser<>(NiuCareMaintainRecordBean.class), callback);
    }

    /**
     * A null sn sends no sn parameter at all, because params drops null values.
     */
    public static void getMaintainCoupon(String sn, ResponseCallback<NiuCareMaintainCouponBean> callback) {
        get("v5/niu_care/maintain_coupon", params("sn", sn), new FastJsonObjectParser<>(NiuCareMaintainCouponBean.class), callback);
    }

    public static void updateOrder(Object orderId, ResponseCallback<String> callback) {
        // SingletonStringParser hands the response data to the callback as a String.
        post("v5/niu_care/order/update", params("order_id", orderId), SingletonStringParser.INSTANCE, callback);
    }

    public static void updateNiuCareOrder(Object orderId, ResponseCallback<String> callback) {
        // Alias of updateOrder.
        updateOrder(orderId, callback);
    }

    public static void getNiuCareReport(Object id, ResponseCallback<NiuCareMaintainReportBean> callback) {
        get("v5/niu_care/report", params("id", id), new FastJsonObjectParser<>(NiuCareMaintainReportBean.class), callback);
    }

    /**
     * 服务进度，data 为进度节点列表
     */
    public static void getNiuCareProgress(Object orderId, ResponseCallback<?> callback) {
        get("v5/niu_care/progress", params("order_id", orderId), new FastJsonListParser<>(Object.class), callback);
    }

    public static void getMaintenanceDetail(String sn, ResponseCallback<MaintenanceDetailBean> callback) {
        get("v5/niu_care/maintenance_detail", params("sn", sn), new FastJsonObjectParser<>(MaintenanceDetailBean.class), callback);
    }

    /**
     * count is an int, so it is never null and is always sent; sku_id is left out when skuId is
     * null.
     */
    public static void getServicePrice(Object skuId, int count, ResponseCallback<String> callback) {
        get("v5/niu_care/price", params("sku_id", skuId, "count", count), SingletonStringParser.INSTANCE, callback);
    }

    public static void getMaintainOrderDetails(Object orderId, ResponseCallback<NiuCareMaintainOrderDetails> callback) {
        get("v5/niu_care/order/detail", params("order_id", orderId), new FastJsonObjectParser<>(NiuCareMaintainOrderDetails.class), callback);
    }

    /**
     * 预约信息；type 为 "creat" 或 "update"
     */
    public static void getReservationInfo(String sn, String type, ResponseCallback<NiuCareMaintainReservationData> callback) {
        get("v5/niu_care/reservation", params("sn", sn, "type", type), new FastJsonObjectParser<>(NiuCareMaintainReservationData.class), callback);
    }

    /**
     * The caller's map is posted as it is, so any null values in it are sent and not filtered.
     */
    public static void submitReservationOrder(Map<String, ?> params, ResponseCallback<NiuCareMaintainOrderDetails> callback) {
        post("v5/niu_care/reservation/submit", params, new FastJsonObjectParser<>(NiuCareMaintainOrderDetails.class), callback);
    }

    public static void updateReservationOrder(Map<String, ?> params, ResponseCallback<NiuCareMaintainOrderDetails> callback) {
        // Same map rule as submitReservationOrder; only the path differs.
        post("v5/niu_care/reservation/update", params, new FastJsonObjectParser<>(NiuCareMaintainOrderDetails.class), callback);
    }

    /**
     * Asks whether the appointment of the order may still be changed; the answer arrives as a
     * plain string.
     */
    public static void checkUpdateAppointment(Object orderId, ResponseCallback<String> callback) {
        get("v5/niu_care/reservation/check_update", params("order_id", orderId), SingletonStringParser.INSTANCE, callback);
    }

    /**
     * The coupon given for an order is parsed into NiuCouponBean.
     */
    public static void getExchangedCoupon(Object orderId, ResponseCallback<NiuCouponBean> callback) {
        get("v5/niu_care/order/coupon", params("order_id", orderId), new FastJsonObjectParser<>(NiuCouponBean.class), callback);
    }

    // ---- 购买 ----

    /**
     * 下单支付：count 份 skuId，payment 为支付方式
     */
    public static void purchase(Object orderId, Object skuId, String count, String payment, ResponseCallback<NiucarePurchaseInfo> callback) {
        // count is a String here but an int in getServicePrice. Any of the four values that is
        // null is left out of the request.
        post("v5/niu_care/purchase", params("order_id", orderId, "sku_id", skuId, "count", count, "payment", payment),
                new FastJsonObjectParser<>(NiucarePurchaseInfo.class), callback);
    }

    public static void notifyPaySuccess(Object orderId, ResponseCallback<NiuCouponBean> callback) {
        // Reports a paid order; the response is parsed as the resulting NiuCouponBean.
        post("v5/niu_care/pay_success", params("order_id", orderId), new FastJsonObjectParser<>(NiuCouponBean.class), callback);
    }

    public static void getShopCouponProducts(ResponseCallback<List<NiuCareCouponProduct>> callback) {
        get("v5/coupon/products", params(), new FastJsonListParser<>(NiuCareCouponProduct.class), callback);
    }

    public static void getCouponPrice(Object skuId, int count, ResponseCallback<String> callback) {
        // The coupon price comes from the same niu_care price endpoint as the service price.
        getServicePrice(skuId, count, callback);
    }

    /**
     * isBuy is sent as 1 or 0. The parser takes only the "can_use" key of the data as a Boolean.
     */
    public static void checkCouponCanUse(boolean isBuy, Object skuId, ResponseCallback<Boolean> callback) {
        get("v5/coupon/can_use", params("is_buy", isBuy ? 1 : 0, "sku_id", skuId), new FastJsonKeyObjectParser<>("can_use", Boolean.class), callback);
    }

    // ---- 券 ----

    public static void getNiuCareCoupons(String sn, ResponseCallback<List<NiuCouponBean>> callback) {
        get("v5/coupon/niu_care", params("sn", sn), new FastJsonListParser<>(NiuCouponBean.class), callback);
    }

    /**
     * 用户的养护券（history 为 true 时是已失效的），data 为券列表
     */
    public static void getUserNiuCouponList(boolean history, ResponseCallback<?> callback) {
        get("v5/coupon/list", params("history", history ? 1 : 0), new FastJsonListParser<>(NiuCouponBean.class), callback);
    }

    public static void getUserCouponList(boolean history, ResponseCallback<?> callback) {
        // Alias of getUserNiuCouponList.
        getUserNiuCouponList(history, callback);
    }

    /**
     * isPartner is sent as 1 or 0, and the answer is the Boolean under the "valid" key.
     */
    public static void checkCoupon(boolean isPartner, String code, ResponseCallback<Boolean> callback) {
        get("v5/coupon/check", params("is_partner", isPartner ? 1 : 0, "code", code), new FastJsonKeyObjectParser<>("valid", Boolean.class), callback);
    }

    public static void exchangeCoupon(String code, ResponseCallback<NiuCouponBean> callback) {
        // Exchanging a code is a POST, and the new coupon comes back as a NiuCouponBean.
        post("v5/coupon/exchange", params("code", code), new FastJsonObjectParser<>(NiuCouponBean.class), callback);
    }

    public static void getNiuCouponDetail(Object couponId, ResponseCallback<NiuCouponBean> callback) {
        get("v5/coupon/detail", params("coupon_id", couponId), new FastJsonObjectParser<>(NiuCouponBean.class), callback);
    }

    /**
     * 可用该券的车辆
     */
    public static void getCarSuitableForNiuCoupon(Object couponId, ResponseCallback<String> callback) {
        get("v5/coupon/suitable_car", params("coupon_id", couponId), SingletonStringParser.INSTANCE, callback);
    }

    public static void getCarSuitableForCoupon(Object couponId, ResponseCallback<String> callback) {
        // Alias of getCarSuitableForNiuCoupon.
        getCarSuitableForNiuCoupon(couponId, callback);
    }

    public static void getRefundInfo(Object couponId, ResponseCallback<RefundInfoBean> callback) {
        get("v5/coupon/refund_info", params("coupon_id", couponId), new FastJsonObjectParser<>(RefundInfoBean.class), callback);
    }

    public static void refund(Map<String, ?> params, ResponseCallback<String> callback) {
        // The refund map is posted unfiltered, like the reservation maps.
        post("v5/coupon/refund", params, SingletonStringParser.INSTANCE, callback);
    }

    public static void getUserPocketInfo(ResponseCallback<UserPocketInfo> callback) {
        get("v5/pocket/info", params(), new FastJsonObjectParser<>(UserPocketInfo.class), callback);
    }

    // ---- 合作券 ----

    /**
     * 合作券（history 为 true 时是已失效的），data 为券列表
     */
    public static void getPartnerCouponList(boolean history, ResponseCallback<?> callback) {
        get("v5/partner_coupon/list", params("history", history ? 1 : 0), new FastJsonListParser<>(PartnerCouponBean.class), callback);
    }

    /**
     * Either id may be null, and a null id is left out of the request.
     */
    public static void getPartnerCouponDetail(Object couponId, Object couponSkuId, ResponseCallback<PartnerCouponBean> callback) {
        get("v5/partner_coupon/detail", params("coupon_id", couponId, "coupon_sku_id", couponSkuId), new FastJsonObjectParser<>(PartnerCouponBean.class), callback);
    }

    public static void receivePartnerCoupon(Object couponSkuId, ResponseCallback<String> callback) {
        // Receiving a partner coupon is a POST and returns only a string.
        post("v5/partner_coupon/receive", params("coupon_sku_id", couponSkuId), SingletonStringParser.INSTANCE, callback);
    }

    public static void usePartnerCoupon(Object couponId, ResponseCallback<String> callback) {
        // Using a partner coupon is a POST keyed by coupon_id and returns only a string.
        post("v5/partner_coupon/use", params("coupon_id", couponId), SingletonStringParser.INSTANCE, callback);
    }
}
