package com.vallaren.cloud.manager;

import com.vallaren.cloud.system.bean.PushSettingsBean;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;

import java.util.HashMap;
import java.util.Map;

import app.url.ApiEndpoints;

/**
 * The account's push switches (main switch, faults, follows, notices, service progress, feedback,
 * activities): read together, set one type at a time (the type codes of PushSettingsBean).
 */
public class PushSettingManager {

    public static void getPushSettings(ResponseCallback<PushSettingsBean> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, ApiEndpoints.pushSetting),
                new HashMap<>(), new FastJsonObjectParser<>(PushSettingsBean.class), callback);
    }

    public static void setPushSwitch(String type, String value, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("value", value);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, ApiEndpoints.pushSetting),
                params, SingletonStringParser.INSTANCE, callback);
    }
}
