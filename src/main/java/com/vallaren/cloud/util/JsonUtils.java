/*
 * Passes JSON work straight to com.vallaren.cloud.utils.JsonUtils under other method names, with
 * arguments and results unchanged.
 */
package com.vallaren.cloud.util;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * JSON 工具（Gson），同 com.vallaren.cloud.utils.JsonUtils
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The result can be null, so callers check it before reading keys.
     */
    @Nullable
    public static Map<String, Object> parseToMap(String json) {
        return com.vallaren.cloud.utils.JsonUtils.fromJsonMap(json);
    }

    /** {"key": value} */
    public static String toJsonString(String key, Object value) {
        return com.vallaren.cloud.utils.JsonUtils.toJsonObject(key, value);
    }

    @Nullable
    public static String arrayToJsonString(Object[] array) {
        return com.vallaren.cloud.utils.JsonUtils.toJsonString(array);
    }
}
