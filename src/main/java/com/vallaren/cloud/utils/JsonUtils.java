/*
 * Static JSON helpers built around one shared Gson instance, plus thin pass-throughs to JsonUtils2
 * for fastjson objects, lists, maps and field reads. The Gson helpers catch conversion errors, log
 * them under TAG and return null. Callers therefore get null for absent input and for malformed
 * input alike. Dates in beans are written and read with the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.vallaren.cloud.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vallaren.log.NiuLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils {
    /**
     * Log tag for every error this class reports.
     */
    public static final String TAG = "s";

    // 禁止实例化
    private JsonUtils() {

    }

    /**
     * Built once at class load; every helper here reuses it, and a Gson instance can be shared
     * across threads.
     */
    private static final Gson GSON = createGson();

    private static Gson createGson() {
        return new Gson().newBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
    }

    /**
     * Wraps one value under key in a new object and returns its text, so ("id", 5) gives {"id":5}.
     * Booleans, characters, numbers and strings become JSON primitives, and null is stored as JSON
     * null. Anything else is serialized as a tree with the shared Gson.
     */
    public static String toJsonObject(@NonNull String key, Object value) {
        JsonObject payload = new JsonObject();
        if (value == null) {
            payload.add(key, null);
        } else if (value instanceof Boolean) {
            payload.addProperty(key, (Boolean) value);
        } else if (value instanceof Character) {
            payload.addProperty(key, (Character) value);
        } else if (value instanceof Number) {
            payload.addProperty(key, (Number) value);
        } else if (value instanceof String) {
            payload.addProperty(key, (String) value);
        } else {
            payload.add(key, GSON.toJsonTree(value));
        }
        return payload.toString();
    }

    public static Gson getGson() {
        return GSON;
    }

    @Nullable
    public static String toJsonString(Object tObj) {
        if (tObj == null) {
            return null;
        }
        // A serialization exception is logged and gives null, the same result as a null input.
        try {
            return GSON.toJson(tObj);
        } catch (Exception e) {
            NiuLog.error(TAG, "Bean 转 Json 格式异常:" + e);
        }
        return null;
    }

    @Nullable
    public static JsonObject toJsonTree(Object object) {
        if (object == null) {
            return null;
        }
        JsonElement element = null;
        try {
            element = GSON.toJsonTree(object);
        } catch (Exception e) {
            NiuLog.error(TAG, "Bean 转 Json 格式异常:" + e);
        }
        // A bean serializes to an object, but a string, number, list or null tree does not, and
        // all of those give null here.
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        return element.getAsJsonObject();
    }

    @Nullable
    public static <T> T fromJsonObject(JsonObject object, Class<T> cls) {
        if (object == null) {
            return null;
        }
        try {
            return GSON.fromJson(object, cls);
        } catch (Exception e) {
            NiuLog.error(TAG, "Json 转 Bean 非法json字符串:" + e);
        }
        return null;
    }

    @Nullable
    public static <T> T fromJsonString(String json, Class<T> clz) {
        // Null and the empty string both return null before Gson is called.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clz);
        } catch (Exception e) {
            NiuLog.error(TAG, "Json 转 Bean 非法json字符串:" + e);
        }
        return null;
    }

    public static <T> T fromJsonWithToken(String response, TypeToken<T> type) {
        return fromJsonType(response, type.getType());
    }

    /**
     * Only JsonSyntaxException is caught, so other Gson exceptions reach the caller. A null or
     * empty response gives null from Gson itself.
     */
    public static <T> T fromJsonType(String response, Type type) {
        T data = null;
        try {
            data = GSON.fromJson(response, type);
        } catch (JsonSyntaxException e) {
            NiuLog.error(TAG, "Json 转 Bean 非法json字符串:" + e);
        }
        return data;
    }

    /**
     * Parses the text as an array and converts each element to cls. Text that is not an array, bad
     * syntax or a null string is logged and gives null. If an element fails after the list is
     * created, the elements converted so far are returned.
     */
    @Nullable
    public static <T> ArrayList<T> fromJsonArray(String jsonStr, Class<T> cls) {
        ArrayList<T> list = null;
        try {
            JsonArray array = JsonParser.parseString(jsonStr).getAsJsonArray();
            // Capacity is at least 1, and an empty array returns an empty list, not null.
            list = new ArrayList<>(Math.max(array.size(), 1));
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, cls));
            }
        } catch (Exception e) {
            NiuLog.error(TAG, "Json 转 List 非法json字符串:" + e);
        }
        return list;
    }

    /**
     * A parse error is logged and gives null; only JsonSyntaxException is caught here.
     */
    public static <T> List<Map<String, T>> fromJsonListOfMaps(String json) {
        TypeToken<List<Map<String, T>>> typeToken = new TypeToken<List<Map<String, T>>>() {
        };
        List<Map<String, T>> data = null;
        try {
            data = GSON.fromJson(json, typeToken.getType());
        } catch (JsonSyntaxException e) {
            NiuLog.error(TAG, "Json 转 List 非法json字符串:" + e);
        }
        return data;
    }

    /**
     * Same error handling as fromJsonListOfMaps: syntax errors give null, and other exceptions
     * propagate.
     */
    @Nullable
    public static <T> Map<String, T> fromJsonMap(String json) {
        TypeToken<Map<String, T>> typeToken = new TypeToken<Map<String, T>>() {
        };
        Map<String, T> data = null;
        try {
            data = GSON.fromJson(json, typeToken.getType());
        } catch (JsonSyntaxException e) {
            NiuLog.error(TAG, "Json 转 Map 非法json字符串:" + e);
        }
        return data;
    }

    // ---------------------------------------------------------------------------------------
    // The JSON helpers the screens call on this class; they parse with JsonUtils2 (fastjson).
    // ---------------------------------------------------------------------------------------

    @Nullable
    public static String toJson(Object object) {
        // Unlike the fastjson pass-throughs below, this and fromJson go through the Gson helpers
        // above.
        return toJsonString(object);
    }

    @Nullable
    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJsonString(json, cls);
    }

    @Nullable
    public static com.alibaba.fastjson.JSONObject parseJsonObject(String json) {
        return JsonUtils2.parseJsonObject(json);
    }

    @Nullable
    public static com.alibaba.fastjson.JSONObject parseObject(String json) {
        return JsonUtils2.parseJsonObject(json);
    }

    /** The objects of a JSON array. */
    @Nullable
    public static <T> List<T> parseList(String json, Class<T> cls) {
        return JsonUtils2.parseArray(json, cls);
    }

    /** The objects of the array under {@code key}. */
    @Nullable
    public static <T> List<T> parseList(String json, String key, Class<T> cls) {
        return JsonUtils2.parseList(json, key, cls);
    }

    @Nullable
    public static <T> List<T> getList(String json, String key, Class<T> cls) {
        // Makes the same call as the keyed parseList.
        return JsonUtils2.parseList(json, key, cls);
    }

    public static Map<String, Object> toMap(Object object) {
        return JsonUtils2.toMap(object);
    }

    public static Map<String, Object> parseMap(String json) {
        return JsonUtils2.parseMap(json);
    }

    public static String getString(String json, String key) {
        return JsonUtils2.getString(json, key);
    }

    public static int getInt(String json, String key, int defValue) {
        return JsonUtils2.getIntOrDefault(json, key, defValue);
    }

    public static int parseInt(String json, String key, int defValue) {
        // getInt and parseInt both fall back to defValue through the same JsonUtils2 call.
        return JsonUtils2.getIntOrDefault(json, key, defValue);
    }

    public static int getIntValue(com.alibaba.fastjson.JSONObject jsonObject, String key) {
        return JsonUtils2.getIntValue(jsonObject, key);
    }

    public static int getIntValue(String json, String key) {
        // No default is passed here, unlike getInt, so what a missing key gives is up to
        // JsonUtils2.getInt.
        return JsonUtils2.getInt(json, key);
    }
}
