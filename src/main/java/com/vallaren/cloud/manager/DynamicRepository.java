package com.vallaren.cloud.manager;

import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.url.ApiEndpoints;

/**
 * The user's dynamics (posts, likes, comments, new fans) and the kinds of pushed messages: the codes the
 * vehicle message list shows are device messages, the ones the notification list shows are app messages.
 */
public class DynamicRepository {

    private static final Set<String> DEVICE_MESSAGES = new HashSet<>(Arrays.asList(
            "NC001", "NC002", "NC003", "NC004", "NC006", "NC007", "NC008", "NC009", "NC010", "NC011",
            "NC012", "NC013", "NC014", "NC015", "NC017", "NC020", "NC023", "NC031", "NC046", "NC048",
            "NC052", "NC055", "NC065", "NC070", "NC071", "NC072", "NC073", "NC074", "NC075", "NC082",
            "NC083", "NC084", "NC085", "NC086", "NC093", "NC095", "NC125", "NC127", "NC132", "NC133",
            "NC134", "NC138", "NC143"));

    private static final Set<String> APP_MESSAGES = new HashSet<>(Arrays.asList(
            "NC034", "NC035", "NC036", "NC037", "NC038", "NC039", "NC040", "NC041", "NC054", "NC056",
            "NC057", "NC058", "NC059", "NC060", "NC061", "NC062", "NC063", "NC066", "NC069", "NC090",
            "NC091", "NC092", "NC103", "NC105", "NC106", "NC107", "NC108", "NC109", "NC110", "NC111",
            "NC129", "NC130", "NC131"));

    public static boolean isDeviceMessage(String msgNo) {
        return msgNo != null && DEVICE_MESSAGES.contains(msgNo);
    }

    public static boolean isAppMessage(String msgNo) {
        return msgNo != null && APP_MESSAGES.contains(msgNo);
    }

    /**
     * One page of the user's dynamics of a type (3: new fans), after the one with id lastId ("" for the first page).
     */
    public static void getDynamicList(String lastId, int pageSize, int type, ResponseCallback<? super java.util.List<ZoneDynamicBean>> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/dynamic/list"),
                pageParams(lastId, pageSize, type), new FastJsonListParser<>(ZoneDynamicBean.class), callback);
    }

    /**
     * One page of the messages about the user's posts of a type (1: likes, 2: comments, 4: system).
     */
    public static void getMessageDynamics(String lastId, int pageSize, int type, ResponseCallback<? super java.util.List<ZoneDynamicBean>> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/dynamic/msg_list"),
                pageParams(lastId, pageSize, type), new FastJsonListParser<>(ZoneDynamicBean.class), callback);
    }

    public static void deleteDynamic(String id, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v5/dynamic/delete"),
                params, SingletonStringParser.INSTANCE, callback);
    }

    private static Map<String, Object> pageParams(String lastId, int pageSize, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("last_id", lastId == null ? "" : lastId);
        params.put("page_size", pageSize);
        params.put("type", type);
        return params;
    }
}
