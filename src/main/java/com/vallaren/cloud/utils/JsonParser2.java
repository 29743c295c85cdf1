/*
 * A static front over JsonUtils2 for FastJson work: parsing text into objects, lists and string
 * maps, writing objects or a one-key object as JSON, and reading single values from JSON text or a
 * parsed JSONObject. Each method returns whatever JsonUtils2 returns, so the two classes stay in
 * step.
 */
package com.vallaren.cloud.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * JSON 解析（FastJson），同 JsonUtils2
 */
public final class JsonParser2 {

    private JsonParser2() {
    }

    @Nullable
    public static JSONObject parseJsonObject(String json) {
        return JsonUtils2.parseJsonObject(json);
    }

    @Nullable
    public static <T> T parseObjectOf(String json, Class<T> clazz) {
        return JsonUtils2.parseObjectOf(json, clazz);
    }

    @Nullable
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JsonUtils2.parseArray(json, clazz);
    }

    @Nullable
    public static <T> List<T> parseList(String json, String key, Class<T> clazz) {
        return JsonUtils2.parseList(json, key, clazz);
    }

    public static Map<String, String> parseStringMap(String json) {
        return JsonUtils2.parseStringMap(json);
    }

    /**
     * toJsonString and toJSONString make the same call under two spellings.
     */
    public static String toJsonString(Object object) {
        return JsonUtils2.toJsonString(object);
    }

    public static String toJSONString(Object object) {
        return JsonUtils2.toJsonString(object);
    }

    public static String toSingleJson(String key, Object value) {
        return JsonUtils2.toSingleJson(key, value);
    }

    /**
     * getString and getString4 both go to JsonUtils2.getString4, and both are declared to return a
     * non-null string.
     */
    @NonNull
    public static String getString(String json, String key) {
        return JsonUtils2.getString4(json, key);
    }

    @NonNull
    public static String getString4(String json, String key) {
        return JsonUtils2.getString4(json, key);
    }

    @NonNull
    public static String getStringOrDefault(String json, String key, @NonNull String def) {
        return JsonUtils2.getStringOrDefault(json, key, def);
    }

    /**
     * These two read from an already parsed object, so text can be parsed once with
     * parseJsonObject and then read many times.
     */
    public static int getIntValue(JSONObject jsonObj, String key) {
        return JsonUtils2.getIntValue(jsonObj, key);
    }

    public static long getLongValue(JSONObject jsonObj, String key) {
        return JsonUtils2.getLongValue(jsonObj, key);
    }

    public static long getLongOrDefault(String json, String key, long def) {
        return JsonUtils2.getLongOrDefault(json, key, def);
    }
}
