/*
 * Three static calls that pass JSON text straight to JsonUtils2: parsing to a FastJson object,
 * reading one boolean key, and writing an object out as JSON.
 */
package com.vallaren.cloud.utils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * JSON 解析（FastJson），同 JsonUtils2
 */
public final class JsonParser {

    private JsonParser() {
    }

    @Nullable
    public static JSONObject parseJsonObject(String json) {
        return JsonUtils2.parseJsonObject(json);
    }

    public static boolean getBoolean(String json, String key) {
        return JsonUtils2.getBoolean(json, key);
    }

    public static String toJSONString(Object object) {
        return JsonUtils2.toJsonString(object);
    }
}
