/*
 * Sends message, tip, inbox, activity and community requests through the shared NiuHttpClient, and
 * classifies vehicle message codes for display and navigation. Most request methods build a fresh
 * parameter map, take the endpoint from ApiEndpoints and choose a GET, a JSON POST or a form POST.
 * Each request also picks a parser that turns the response into a string, one bean or a bean list
 * for the caller's ResponseCallback. Some requests read the login token from LoginStore or branch
 * on AppEnvironment flags at call time, and clearUnread also zeroes a locally stored count. The
 * code helpers decide by switching on the code. shouldShowMessage also consults login, device type
 * and cache state, and routeCarMessage opens screens that may be held back by a login or privacy
 * check.
 */
package com.vallaren.cloud.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.collection.ArrayMap;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.NavTipsBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.modules.battery.BatteryHealthActivity;
import com.vallaren.cloud.modules.maintenance.bean.RepairBean;
import com.vallaren.cloud.modules.community.message.bean.SystemMsgBean;
import com.vallaren.cloud.modules.community.message.bean.CommunityMsgBean;
import com.vallaren.cloud.modules.community.myself.bean.UserRelationBean;
import com.vallaren.cloud.modules.message.bean.ActivityBean;
import com.vallaren.cloud.modules.message.bean.CarMessageBean;
import com.vallaren.cloud.modules.message.bean.MessageListBean;
import com.vallaren.cloud.modules.message.bean.MsgReadStatus;
import com.vallaren.cloud.modules.message.bean.UnreadMessageBean;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.system.bean.InBoxBean;
import com.vallaren.cloud.system.bean.NotifyDeviceBean;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.log.NiuLog;

import app.url.ApiEndpoints;

import config.AppEnvironment;

import app.common.DeviceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息相关的接口
 */
public final class MessageApi {
    private static final String TAG = "x";
    /**
     * 低等
     */
    public static final int TYPE_INFO = 1;
    /**
     * 中等
     */
    public static final int TYPE_WARNING = 2;
    /**
     * 高等
     */
    public static final int TYPE_DANGER = 3;

    /**
     * Prevents instances; every member is static.
     */
    private MessageApi() {}
    /**
     * 上传推送ID到服务器
     */
    public static void updateDevice(String jPushId, String oauthId, ResponseCallback<Object> callBack) {
        // The push id is sent as regId and oauthId under the key type, in a JSON body whose
        // clientIdentifier and deviceType are fixed strings.
        Map<String, Object> params = new HashMap<>();
        params.put("regId", jPushId);
        params.put("type", oauthId);
        params.put("clientIdentifier", "Overseas");
        params.put("deviceType","android");
        String url = ApiEndpoints.accountUrl("v3/api/update_device");
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callBack);
    }

    public static void updateJpushId(String regId, ResponseCallback<String> callBack) {
        // This is a form POST rather than JSON. The token value is whatever LoginStore returns at
        // call time.
        Map<String, String> formParams = new HashMap<>();
        formParams.put("regId", regId);
        formParams.put("token", LoginStore.getInstance().getToken());
        formParams.put("deviceType", "android");
        formParams.put("clientIdentifier", "Overseas");
        String url = ApiEndpoints.accountUrl("appv2/updatejpushid");
        NiuHttpClient.getInstance()
                .postFormWithResult(url, formParams, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * 平台消息
     */
    public static void getInboxList(String page, boolean isCarSn, ResponseCallback<String> callback) {
        // The page argument is sent under the key type and isCarSn under status, as a JSON POST.
        // getInboxMessages reaches the same path with a plain GET and no parameters.
        Map<String ,Object> paramMap = new ArrayMap<>();
        paramMap.put("type", page);
        paramMap.put("status", isCarSn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/user/inbox/list");
        NiuHttpClient.getInstance().postJsonMap(url, paramMap, SingletonStringParser.INSTANCE, callback);

    }

    /**
     * 获取消息卡片信息
     */
    public static void getCarMessageList(String sn, int page, ResponseCallback<List<CarMessageBean>> requestCallBack) {
        // The page number is sent as an int and the size as the string "20", so each call asks for
        // pages of 20. The list parser turns the data into CarMessageBean items.
        Map<String ,Object> paramMap = new HashMap<>();
        paramMap.put("sn", sn);
        paramMap.put("page", page);
        paramMap.put("page_size", "20");
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/niu_mesage/list");
        NiuHttpClient.getInstance()
                .getWithParamsResult(url,
                        paramMap,
                        new FastJsonListParser<>(CarMessageBean.class),
                        requestCallBack);
    }

    /**
     * 获取消息未读数
     */
    public static void getUnreadInfo(String sn, ResponseCallback<UnreadMessageBean> callBack) {
        // The single-object parser yields one UnreadMessageBean for the given sn.
        Map<String ,Object> paramMap = new HashMap<>();
        paramMap.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/niu_mesage/unread_info");
        NiuHttpClient.getInstance()
                .getWithParamsResult(url,
                        paramMap,
                        new FastJsonObjectParser<>(UnreadMessageBean.class),
                        callBack);
    }

    /**
     * 设置不再提醒
     */
    public static void setDontRemind(String sn, String isSave, ResponseCallback<String> requestCallBack) {
        // This goes out as a GET with query parameters, and isSave is passed unchanged as the
        // status value.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("sn", sn);
        paramMap.put("status", isSave);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/niu_mesage/dont_remind");
        NiuHttpClient.getInstance()
                .getWithParamsResult(url,
                        paramMap,
                        SingletonStringParser.INSTANCE,
                        requestCallBack
                );
    }

    /**
     * 清空消息卡片
     */
    public static void clearMsgCard(String sn, ResponseCallback<String> requestCallBack) {
        // This is a JSON POST carrying only the sn. By contrast, removeMessage deletes one message
        // by msgId through a GET.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/niu_mesage/clear_msgcard");
        NiuHttpClient.getInstance()
                .postJsonMap(url,
                        paramMap,
                        SingletonStringParser.INSTANCE,
                        requestCallBack);
    }

    /**
     * 同 clearUnread
     */
    public static void markCarMessageRead(String sn, ResponseCallback<String> requestCallBack) {
        // Delegates entirely, so it also zeroes the locally stored count for sn.
        clearUnread(sn, requestCallBack);
    }

    /**
     * 清空未读数
     */
    public static void clearUnread(String sn, ResponseCallback<String> requestCallBack) {
        // The local count for sn is set to 0 before the request is sent and does not depend on the
        // request's outcome.
        AppDataShare.setCarMessageCount(sn, 0);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/niu_mesage/clear_unread");
        NiuHttpClient.getInstance()
                .postJsonMap(url,
                        paramMap,
                        SingletonStringParser.INSTANCE,
                        requestCallBack);
    }

    /**
     * 删除消息
     */
    public static void removeMessage(String sn, String msgId, ResponseCallback<String> requestCallBack) {
        // A GET carrying both the sn and the msgId of the message to remove.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("sn", sn);
        paramMap.put("msgId", msgId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/niu_mesage/remove");
        NiuHttpClient.getInstance()
                .getWithParamsResult(url,
                        paramMap,
                        SingletonStringParser.INSTANCE,
                        requestCallBack);
    }

    /**
     * 上报异常消息
     */
    public static void reportErrorMessage(String messageIds, String sn, ResponseCallback<String> requestCallBack) {
        // A form POST; messageIds is sent as a single string under msgIds, exactly as the caller
        // built it.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("msgIds", messageIds);
        paramMap.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v3/msg/report_err_msg");
        NiuHttpClient.getInstance()
                .postFormWithResult(url,
                        paramMap, SingletonStringParser.INSTANCE, requestCallBack);
    }

    public static void getMessageList(String lastMsgTime, ResponseCallback<MessageListBean> requestCallBack) {
        // Paging uses offset, which carries the caller's lastMsgTime, with a fixed pagesize of 20.
        // When IS_DOMESTIC is false, mainCate "2" and the login token are added and the path
        // changes. For example, a non-domestic call sends offset, pagesize, mainCate and token to
        // v2/msg/listV2, while a domestic call sends only offset and pagesize to v5/msg/listV2.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("offset", lastMsgTime);
        paramMap.put("pagesize", "20");
        if (!AppEnvironment.IS_DOMESTIC) {
            paramMap.put("mainCate", "2");
            paramMap.put("token", LoginStore.getInstance().getToken());
        }
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST,
                AppEnvironment.IS_DOMESTIC ? "v5/msg/listV2" : "v2/msg/listV2");
        NiuHttpClient.getInstance().postFormWithResult(url,
                paramMap,
                new FastJsonObjectParser<>(MessageListBean.class),
                requestCallBack);
    }

    public static void getMsgReadStatus(ResponseCallback<MsgReadStatus> callBack) {
        // A GET to the same redpoint path that getRedPoint POSTs to. It carries only the token,
        // and the result is parsed into MsgReadStatus.
        String token = LoginStore.getInstance().getToken();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("token", token);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v2/msg/redpoint");
        NiuHttpClient.getInstance()
                .getWithParamsResult(url,
                        paramMap,
                        new FastJsonObjectParser<>(MsgReadStatus.class),
                        callBack);
    }

    /**
     * 按消息主分类查询红点
     */
    public static void getRedPoint(String mainCate, ResponseCallback<String> requestCallBack) {
        // A form POST with the token and the caller's mainCate. The result stays a raw string for
        // the caller to parse.
        String token = LoginStore.getInstance().getToken();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("mainCate", mainCate);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v2/msg/redpoint");
        NiuHttpClient.getInstance()
                .postFormWithResult(url,
                        paramMap,
                        SingletonStringParser.INSTANCE,
                        requestCallBack);
    }

    public static int getMessageTypeColor(Context context, int type) {
        int resourceId;
        // For example, type 2 picks color_ff9500, while type 7 picks color_426bf2 and logs a
        // warning.
        switch (type) {
            case TYPE_INFO:
                resourceId = R.color.color_426bf2;
                break;
            case TYPE_WARNING:
                resourceId = R.color.color_ff9500;
                break;
            case TYPE_DANGER:
                resourceId = R.color.color_DF001F;
                break;
            default:
                resourceId = R.color.color_426bf2;
                NiuLog.warn(TAG, "getMessageTypeColor: wrong message type " + type);
                break;
        }
        // CommonUtils resolves the chosen resource id against the given context.
        return CommonUtils.getColor(context, resourceId);
    }

    public static Drawable getMessageTypeIcon(Context context, int type) {
        int res;
        // Uses the same fallback as getMessageTypeColor: an unknown type gets the TYPE_INFO icon
        // and a warning log.
        switch (type) {
            case MessageApi.TYPE_INFO:
                res = R.drawable.ic_warn_tip;
                break;
            case MessageApi.TYPE_WARNING:
                res = R.drawable.ic_warn_bubble;
                break;
            case MessageApi.TYPE_DANGER:
                res = R.drawable.ic_warn_triangle;
                break;
            default:
                res = R.drawable.ic_warn_tip;
                NiuLog.warn(TAG, "getMessageTypeIcon: wrong message type " + type);
                break;
        }
        return CommonUtils.getDrawable(context, res);
    }

    public static boolean shouldShowMessage(String code, CarManageBean carManageBean) {
        // A null code or bean returns false before the switch, since switching on a null String
        // throws NullPointerException.
        if (code == null || carManageBean == null) {
            return false;
        }
        String productType = carManageBean.getProductType();
        switch (code) {
            // Shown only when IS_OVERSEAS is false and the product type is outside the NCT family.
            case "NC001":
            case "NC002":
            case "NC003":
            case "NC004":
            case "NC006":
            case "NC007":
            case "NC014":
            case "NC015":
                return !AppEnvironment.IS_OVERSEAS
                        && !DeviceType.isNctFamily(productType);
            // All four conditions must hold: login is not required, the product is neither Gova
            // nor native lite, an NCT Gova product must support battery display, and smart service
            // is unavailable. For example, an NCT Gova product with isSupportShowBattery false
            // returns false whatever the other checks give.
            case "NC008":
            case "NC009":
            case "NC010":
            case "NC011":
            case "NC012":
            case "NC013":
            case "NC046":
            case "NC082":
            case "NC086":
            case "NC087":
            case "NC125":
            case "NC138":
                return !LoginFlowHelper.isLoginRequired()
                        && !DeviceType.isGovaOrNativeLite(productType)
                        && (!DeviceType.isNctGovaFamily(productType)
                        || carManageBean.isSupportShowBattery())
                        && !CacheManager.INSTANCE.isSmartServiceAvailable();
            // Shown for every product and state.
            case "NC018":
            case "NC020":
            case "NC023":
            case "NC048":
            case "NC052":
            case "NC055":
            case "NC083":
            case "NC084":
            case "NC093":
            case "NC095":
                return true;
            // Hidden only for Gova or native lite products.
            case "NC132":
            case "NC133":
            case "NC134":
                return !DeviceType.isGovaOrNativeLite(productType);
            // Any code not listed above is not shown.
            default:
                return false;
        }
    }

    public static void routeCarMessage(Context context, CarMessageBean carMessage, CarManageBean carBean) {
        // carMessage itself must be non-null because getMsgNo is called on it. A null car bean or
        // a null message number returns without navigating.
        if (carBean == null || carMessage.getMsgNo() == null) {
            return;
        }
        String msgNo = carMessage.getMsgNo();
        switch (msgNo) {
            case "NC001":            //工单
            case "NC002":            //工单
            case "NC003":            //工单
            case "NC004":
            case "NC006":            //工单
            case "NC007":            //工单
            case "NC014":
            case "NC015":
                // Repair booking opens only on non-overseas builds, for products outside the NCT
                // family, and only when checkLoginOrPrivacy returns false. The RepairBean takes
                // the message title as its message, plus the car's name, sn and sku name.
                if (!AppEnvironment.IS_OVERSEAS) {
                    if (!DeviceType.isNctFamily(carBean.getProductType())) {
                        //执行登录验证
                        if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
                            return;
                        }
                        RepairBean repairBean = new RepairBean();
                        repairBean.setMessage(carMessage.getTitle());
                        repairBean.setNickname(carBean.getName());
                        repairBean.setSn(carBean.getSn());
                        repairBean.setVersion(carBean.getSkuName());
                        IntentUtils.openRepairBookingForRepair(context, repairBean, carMessage.getDesc());
                    }
                }
                break;
            case "NC008":
            case "NC009":
            case "NC010":
            case "NC011":
            case "NC012":
            case "NC013":
            case "NC046":
            case "NC082":            //远程控制
                // A true result from checkLoginOrPrivacy means routing stops here; otherwise
                // remote control opens for carBean's sn.
                if (!LoginFlowHelper.checkLoginOrPrivacy(context)) {
                    IntentUtils.openRemoteControl(context, carBean.getSn());
                }
                break;
            case "NC020":
            case "NC023":
            case "NC048":
            case "NC052":
            case "NC055":
            case "NC083":
            case "NC084":
            case "NC093":
            case "NC095":
            case "NC127":
                // Car status opens with no login or privacy check.
                IntentUtils.openCarStatus(context, carBean.getSn());
                break;
            case "NC086":
            case "NC125":
            case "NC138":
                if (!LoginFlowHelper.checkLoginOrPrivacy(context)) {
                    // The car is looked up again by the message's sn instead of using carBean, and
                    // nothing opens if CarManager has no car for that sn.
                    CarManageBean cardBean = CarManager.getInstance().getCarBySn(carMessage.getSn());
                    if (cardBean != null) {
                        IntentUtils.openCarDetail(context, cardBean, 0);
                    }
                }
                break;
            case "NC087":
                final String sn = carMessage.getSn();
                // This case has no login or privacy check. The battery count comes from the car
                // found by the message's sn, and the last argument passed is 0.
                CarManageBean carManageBean = CarManager.getInstance().getCarBySn(sn);
                if (carManageBean != null) {
                    BatteryHealthActivity.Companion.start(context, carManageBean.getBattery_nums(), sn, 0);
                }
                break;
            case "NC132":
            case "NC133":
            case "NC134":
                // The alert screen opens for carBean's sn with no login or privacy check.
                IntentUtils.openCarAlert(context, carBean.getSn());
                break;
            default:
                // Unlisted codes only log an error, and nothing opens.
                NiuLog.error(TAG, "carMessageRoute: unknow message code " + msgNo);
                break;
        }
    }

    public static boolean isUrgentMessageCodeThird(final String CateID) {
        // The guard is needed because switching on a null String throws NullPointerException; an
        // empty string would reach default and return false anyway.
        if (CateID == null || CateID.length() == 0) {
            return false;
        }
        // Matches the same three codes as isUrgentMessageCodeAlt and isUrgentMessageCode.
        switch (CateID) {
            case "NC023":
            case "NC048":
            case "NC092":
                return true;
            default:
                return false;
        }
    }

    public static boolean isUrgentMessageCodeAlt(final String CateID) {
        if (CateID == null || CateID.length() == 0) {
            return false;
        }
        // Holds the same set as isUrgentMessageCodeThird and isUrgentMessageCode, so changing one
        // list without the others makes their answers differ.
        switch (CateID) {
            case "NC023":
            case "NC048":
            case "NC092":
                return true;
            default:
                return false;
        }
    }

    public static boolean isSilentMessageCode(final String msgId) {
        if (msgId == null || msgId.length() == 0) {
            return false;
        }
        // This is a plain set lookup. NC092 is here and also in the urgent sets, so one code can
        // be both silent and urgent.
        switch (msgId) {
            case "NC034":
            case "NC035":
            case "NC036":
            case "NC037":
            case "NC038":
            case "NC039":
            case "NC040":
            case "NC041":
            case "NC054":
            case "NC056":
            case "NC057":
            case "NC058":
            case "NC059":
            case "NC060":
            case "NC061":
            case "NC062":
            case "NC063":
            case "NC066":
            case "NC090":
            case "NC091":
            case "NC092":
            case "NC096":
            case "NC097":
            case "NC098":
            case "NC099":
            case "NC100":
            case "NC103":
            case "NC105":
            case "NC106":
            case "NC107":
            case "NC108":
            case "NC109":
            case "NC110":
            case "NC111":
            case "NC129":
            case "NC130":
            case "NC131":
            case "NC135":
            case "NC137":
            case "NC140":
                return true;
            default:
                return false;
        }
    }

    public static boolean isDeviceNoticeCode(final String messageCode) {
        if (messageCode == null || messageCode.length() == 0) {
            return false;
        }
        // Only these two codes count as device notices; null or empty returns false.
        switch (messageCode) {
            case "NC044":
            case "NC045":
                return true;
            default:
                return false;
        }
    }

    public static boolean isKnownMessageCode(final String msgId) {
        if (msgId == null || msgId.length() == 0) {
            return false;
        }
        // The cases are not in numeric order. A code counts as known only if it is listed here,
        // whatever shouldShowMessage or routeCarMessage do with it.
        switch (msgId) {
            case "NC001":
            case "NC002":
            case "NC003":
            case "NC004":
            case "NC006":
            case "NC007":
            case "NC008":
            case "NC009":
            case "NC010":
            case "NC011":
            case "NC012":
            case "NC013":
            case "NC046":
            case "NC014":
            case "NC015":
            case "NC016":
            case "NC017":
            case "NC018":
            case "NC019":
            case "NC020":
            case "NC023":
            case "NC031":
            case "NC048":
            case "NC051":
            case "NC052":
            case "NC053":
            case "NC055":
            case "NC065":
            case "NC070":
            case "NC071":
            case "NC072":
            case "NC073":
            case "NC074":
            case "NC075":
            case "NC082":
            case "NC083":
            case "NC085":
            case "NC086":
            case "NC088":
            case "NC089":
            case "NC093":
            case "NC094":
            case "NC095":
            case "NC125":
            case "NC126":
            case "NC132":
            case "NC133":
            case "NC134":
            case "NC138":
            case "NC139":
            case "NC141":
            case "NC142":
            case "NC143":
            case "NC127":
            case "NC084":
                return true;
            default:
                return false;
        }
    }

    public static boolean isUrgentMessageCode(String code) {
        if (code == null || code.length() == 0) {
            return false;
        }
        // These are the same three codes as the other two urgent checks.
        switch (code) {
            case "NC023":
            case "NC048":
            case "NC092":
                return true;
            default:
                return false;
        }
    }

    public static boolean isBatteryTipCode(String msgNo) {
        if (msgNo == null || msgNo.length() == 0) {
            return false;
        }
        // A plain set lookup. NC052 and NC055 are also in shouldShowMessage's always-shown group.
        switch (msgNo) {
            case "NC020":
            case "NC051":
            case "NC052":
            case "NC053":
            case "NC055":
                return true;
            default:
                return false;
        }
    }

    public static void getNavTips(String sn, ResponseCallback<List<NavTipsBean>> callback) {
        // A GET with the sn as its only query parameter; the result is parsed into a NavTipsBean
        // list.
        Map<String ,Object> paramMap = new ArrayMap<>();
        paramMap.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/car_condition/tips_list");
        NiuHttpClient.getInstance()
                .getWithParamsResult(
                        url,
                        paramMap,
                        new FastJsonListParser<>(NavTipsBean.class),
                        callback
                );
    }

    public static void closeTips(String sn, ResponseCallback<Object> callback) {
        Map<String ,Object> paramMap = new ArrayMap<>();
        paramMap.put("sn", sn);
        // A JSON POST. The callback is typed Object but receives whatever SingletonStringParser
        // produces.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/car_condition/tips_close");
        NiuHttpClient.getInstance()
                .postJsonMap(url, paramMap,
                        SingletonStringParser.INSTANCE,
                        callback
                );
    }

    public static void viewTips(String sn, String tipId, ResponseCallback<Object> callback) {
        Map<String ,Object> paramMap = new ArrayMap<>();
        paramMap.put("sn", sn);
        // The tip id goes out under the key tip_id next to the sn, as a JSON POST.
        paramMap.put("tip_id", tipId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/car_condition/tips_view");
        NiuHttpClient.getInstance()
                .postJsonMap(url, paramMap,
                        SingletonStringParser.INSTANCE,
                        callback
                );
    }

    /**
     * 获取平台消息
     */
    public static void getInboxMessages(ResponseCallback<List<InBoxBean>> callback) {
        // A GET with no parameters. getInboxList POSTs a JSON body to this same path.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/user/inbox/list");
        NiuHttpClient.getInstance()
                .getWithResult(url,
                        new FastJsonListParser<>(InBoxBean.class),
                        callback
                );
    }

    /**
     * 获取活动列表
     */
    public static void getActivityList(double lat, double lng, ResponseCallback<List<ActivityBean>> callback) {
        Map<String ,Object> paramMap = new HashMap<>();
        // lat and lng are autoboxed to Double and sent as query parameters.
        paramMap.put("lat", lat);
        paramMap.put("lng", lng);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/advertisement/activity/list");
        NiuHttpClient.getInstance()
                .getWithParamsResult(url,
                        paramMap,
                        new FastJsonListParser<>(ActivityBean.class),
                        callback
                );
    }


    /**
     * 获取设备消息
     */
    public static void getDeviceMessages(ResponseCallback<List<NotifyDeviceBean>> callback) {
        // A GET with no parameters; the result is parsed into a NotifyDeviceBean list.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/user/device_msgs/list");
        NiuHttpClient.getInstance()
                .getWithResult(url,
                        new FastJsonListParser<>(NotifyDeviceBean.class),
                        callback
                );
    }

    // ---- 社区消息 ----

    private static Map<String, Object> pageParams(int pageNum, int pageSize) {
        // Each call returns a new mutable HashMap, so a caller such as getMessageLikesAndComments
        // can add keys without affecting other requests. page and page_size go out as ints.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("page_size", pageSize);
        return params;
    }

    /**
     * 我的粉丝，data 为 UserRelationBean.Items 列表
     */
    public static void getMyFans(int pageNum, int pageSize, ResponseCallback callback) {
        // The callback is a raw ResponseCallback. The list parser is given UserRelationBean.Items
        // as its element type and the key "items".
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.communityUrl("api/message/fans"), pageParams(pageNum, pageSize),
                new FastJsonListParser<>(UserRelationBean.Items.class, "items"), callback);
    }

    /**
     * 点赞与评论消息（type 为消息类别），data 为 CommunityMsgBean 列表
     */
    public static void getMessageLikesAndComments(int type, int pageNum, int pageSize, ResponseCallback callback) {
        Map<String, Object> params = pageParams(pageNum, pageSize);
        // The message category is added to the shared paging parameters before the GET.
        params.put("type", type);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.communityUrl("api/message/list"), params,
                new FastJsonListParser<>(CommunityMsgBean.class, "items"), callback);
    }

    /**
     * 系统通知，data 为 SystemMsgBean 列表
     */
    public static void getSystemNoticeList(int pageNum, int pageSize, ResponseCallback callback) {
        // Follows the same pattern as getMyFans, with SystemMsgBean elements read under the key
        // "items".
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.communityUrl("api/message/notice"), pageParams(pageNum, pageSize),
                new FastJsonListParser<>(SystemMsgBean.class, "items"), callback);
    }
}
