package com.vallaren.cloud.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallaren.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供多种解析/反序列化 JSON 格式数据的方式（基于 FastJson）
 * <p>
 * <ul>
 *     <li>parseBean: 将目标 json 字段解析成 bean 类型的对象</li>
 *     <li>parseList: 将目标 json 字段解析成 List 类型的对象</li>
 *     <li>parseArray: 将 json 格式数组解析成 List 类型的对象</li>
 *     <li>parseObjectOf: 将 {@link String} 格式数据解析成 bean 类型的对象</li>
 *     <li>parseJsonObject(String json): 将 {@link String} 格式数据解析成 {@link JSONObject} 类型的对象</li>
 *     <li>toBean: 将 {@link JSONObject} 类型数据解析成 bean 类型的对象</li>
 *     <li>toJsonObject: 将 bean/Map 类型数据转成 {@link JSONObject}</li>
 *     <li>toJsonString: 将 bean/Map 类型数据转成 json 格式字符串</li>
 *     <li>toJsonPair: 将 2 个 Object 类型数据转成 key/value 格式的 json 字符串</li>
 *     <li>toMap: 将 bean/Map 类型数据转成 Map 对象</li>
 *     <li>parseMap: 将 json 字符串转成 Map 对象</li>
 *     <li>getString4/getStringOrDefault: 从 json 格式数据中获取指定 key 字段的字符串的内容</li>
 * </ul>
 */
public final class JsonUtils2 {
    /**
     * 将目标 json 字段解析成指定泛型类型的 List 对象
     * <p>
     * 与 parseArray 的区别并不大，只是多了第一个 key 参数而已
     *
     * @param json   包含要解析的单个字段的 json 数据，也可以是 json 格式数组，
     * @param key    最外层需要解析的字段
     * @param clazz  目标元素类型
     * @param <T>    目标元素类型
     * @return 数组中所有元素序列化后的结果
     */
    @Nullable
    public static <T> List<T> parseList(String json, String key, Class<T> clazz) {
        // The literal text null counts as empty input, as in every parse method here, so it
        // returns null without reaching the parser.
        if (json == null || json.isEmpty() || "null".equals(json)) {
            return null;
        }
        try {
            // An object root is read through key; an array root is used as is and key is ignored.
            // Any other root, such as a number, leaves array null.
            Object object = JSON.parse(json);
            JSONArray array = null;
            if (object instanceof JSONObject) {
                array = ((JSONObject) object).getJSONArray(key);
            } else if (object instanceof JSONArray) {
                array = (JSONArray) object;
            }
            // A missing key and an empty array both return null, never an empty list.
            if (array == null || array.isEmpty()) {
                return null;
            }
            List<T> list = new ArrayList<>(array.size());
            int size = array.size();
            for (int index = 0; index < size; index++) {
                T bean = array.getObject(index, clazz);
                list.add(bean);
            }
            // Only the freshly parsed array is emptied; the returned list keeps the converted
            // elements.
            array.clear();
            return list;
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return null;
    }

    /**
     * 将目标 json 字段内容解析成指定类型的 JavaBean 对象
     * <p>
     *     只适用于最外层是 "{ }" 格式，即 json 对象，不适用于 json 数组，返回 null
     *
     * @param json       含有指定 key 字段的 json 数据
     * @param key        最外层需要解析的字段
     * @param clazz      目标类型
     * @param <T>        目标类型
     * @return 序列化后的结果
     */
    @Nullable
    public static <T> T parseBean(String json, String key, Class<T> clazz) {
        if (json == null || json.isEmpty() || "null".equals(json)) {
            return null;
        }
        try {
            // The value under key is read back as text and parsed again into clazz.
            return JSON.parseObject(JSON.parseObject(json).getString(key), clazz);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return null;
    }

    /**
     * 将 json 数组格式的字符串数据解析出 List 类型的数据对象
     *
     * @param json   json 数组格式的字符串内容
     * @param clazz  List 中的元素类型
     * @param <T>    List 中的元素类型
     * @return 序列化后的结果
     */
    @Nullable
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        if (json == null || json.isEmpty() || "null".equals(json)) {
            return null;
        }
        try {
            // A root that is not an array, or an element that does not fit clazz, throws and is
            // logged, giving null.
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return null;
    }

    /**
     * 将 json(JSONObject) 格式的字符串数据解析成 {@link JSONObject} 类型的数据对象
     *
     * @param json  json 格式的字符串内容
     * @return {@link JSONObject} 类型的数据对象
     */
    @Nullable
    public static JSONObject parseJsonObject(String json) {
        if (json == null || json.isEmpty() || "null".equals(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return null;
    }

    /**
     * 将 {@link JSONObject} 类型数据解析成指定类型的 JavaBean 对象
     *
     * @param jsonObject JSONObject 类型的 json 数据
     * @param clazz      目标类型
     * @param <T>        目标类型
     * @return 序列化后的结果
     */
    @Nullable
    public static <T> T toBean(JSONObject jsonObject, Class<T> clazz) {
        if (jsonObject == null) {
            return null;
        }
        try {
            return jsonObject.toJavaObject(clazz);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return null;
    }

    /**
     * 将 json 格式的字符串数据解析成指定类型的 JavaBean 对象
     *
     * @param json   json 类型的字符串
     * @param clazz  目标类型
     * @param <T> 目标类型
     * @return 序列化后的结果
     */
    @Nullable
    public static <T> T parseObjectOf(String json, Class<T> clazz) {
        if (json == null || json.isEmpty() || "null".equals(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return null;
    }

    /**
     * 将任意 Object 类型的对象转成 {@link JSONObject}
     *
     * @param object 待转换的 bean/Map 类型对象
     * @return {@link JSONObject} 对象
     */
    @Nullable
    public static JSONObject toJsonObject(Object object) {
        if (object == null) {
            return null;
        }
        try {
            // A List or array converts to a JSONArray, fails this cast and returns null.
            return (JSONObject) JSON.toJSON(object);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return null;
    }

    /***************************** 转换工具 *********************************/

    public static String toJsonString(Object object) {
        // A null object gives the JSON literal "null", not a null reference.
        if (object == null) {
            return "null";
        }
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        // On a serialization failure the result falls back to toString, which need not be valid
        // JSON.
        return object.toString();
    }

    /**
     * 将指定的 key-value 成员生成 json 字符串
     *
     * @param key   json 数据的成员名
     * @param value json 数据的成员值，复杂类型会自动转成相应的 json 类型
     * @return 指定 key-value 格式的成员信息
     */
    public static String toSingleJson(String key, Object value) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put(key, value);
        return jsonObj.toJSONString();
    }

    /**
     * 将指定的 任意 2 个对象（用 key1/key2 指定）生成 json 字符串
     *
     * @param key1   第一个对象的 key
     * @param value1 第一个对象值
     * @param key2   第二个对象的 key
     * @param value2 第二个对象值
     * @return json 字符串
     */
    public static String toJsonPair(@NonNull String key1, Object value1, @NonNull String key2, Object value2) {
        // If key1 equals key2, the second put overwrites the first and the result has a single
        // member.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put(key1, value1);
        jsonObj.put(key2, value2);
        return jsonObj.toJSONString();
    }

    /**
     * Round-trips through text, so nested beans come back as JSONObject and JSONArray values, not
     * their own types. Input that does not serialize to a JSON object, such as a List, fails in
     * parseObject and returns null.
     */
    @Nullable
    public static Map<String, Object> toMap(Object object) {
        if (object == null) {
            return null;
        }
        try {
            String str  = JSON.toJSONString(object);
            return JSON.parseObject(str);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return null;
    }

    @Nullable
    public static Map<String, Object> parseMap(String json) {
        if (json == null || json.isEmpty() || "null".equals(json)) {
            return null;
        }
        try {
            JSONObject jsonObj = JSON.parseObject(json);
            // Returns the backing map of the parsed object; nested values stay JSONObject or
            // JSONArray.
            return jsonObj.getInnerMap();
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return null;
    }

    /**
     * Null values are dropped and every other value becomes its toString, so nested objects turn
     * into JSON text. The HashMap does not keep key order.
     */
    @Nullable
    public static Map<String, String> toStringMap(Object object) {
        Map<String, Object> objectsMap = toMap(object);
        if (objectsMap != null) {
            Map<String, String> stringMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : objectsMap.entrySet()) {
                if (entry.getValue() != null) {
                    stringMap.put(entry.getKey(), entry.getValue().toString());
                }
            }
            return stringMap;
        }
        return null;
    }

    /**
     * Same conversion as toStringMap, applied to the parsed json.
     */
    @Nullable
    public static Map<String, String> parseStringMap(String json) {
        Map<String, Object> objectsMap = parseMap(json);
        if (objectsMap != null) {
            Map<String, String> stringMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : objectsMap.entrySet()) {
                if (entry.getValue() != null) {
                    stringMap.put(entry.getKey(), entry.getValue().toString());
                }
            }
            return stringMap;
        }
        return null;
    }

    /**
     * 从 json 格式数据中获取 key 指向的 boolean 字段的值
     */
    public static boolean getBoolean(String json, String key) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = parseJsonObject(json);
            if (object != null) {
                // A missing key or null value reads as false, as do empty or unparsable json.
                if (object.getBooleanValue(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通过 getLongValue(key) 取值后再转成 int
     */
    public static int getIntValue(JSONObject jsonObj, String key) {
        // A missing key reads as 0. The narrowing cast keeps the low 32 bits: 2147483648 becomes
        // -2147483648 and 4294967297 becomes 1. jsonObj must not be null.
        long longValue = jsonObj.getLongValue(key);
        return (int) longValue;
    }

    public static int getInt(String json, String key) {
        return getIntOrDefault(json, key, 0);
    }

    public static int getIntOrDefault(String json, String key, int defValue) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = parseJsonObject(json);
            // defValue is used only for empty or unparsable json and for a missing or null key; a
            // value getInteger cannot convert is not caught here and reaches the caller.
            Integer intData = object != null ? object.getInteger(key) : null;
            if (intData != null) {
                return intData;
            }
        }
        return defValue;
    }

    /**
     * long 类型的数据取值，解析范围比 getIntXX 大的多
     */
    public static long getLongValue(JSONObject jsonObj, String key) {
        // A missing key reads as 0, so an absent field and a real 0 cannot be told apart. jsonObj
        // must not be null.
        return jsonObj.getLongValue(key);
    }

    public static long getLong(String json, String key) {
        return getLongOrDefault(json, key, 0);
    }

    public static long getLongOrDefault(String json, String key, long defLongValue) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = parseJsonObject(json);
            // As in getIntOrDefault, only empty or unparsable json or a missing or null key uses
            // the default.
            Long longData = object != null ? object.getLong(key) : null;
            if (longData != null) {
                return longData;
            }
        }
        return defLongValue;
    }

    /**
     * json 为空、解析失败或 key 不存在时返回空字符串
     */
    @NonNull
    public static String getString4(String json, String key) {
        return getStringOrDefault(json, key, "");
    }

    @NonNull
    public static String getString(String json, String key) {
        return getString4(json, key);
    }

    public static String toJSONString(Object object) {
        return toJsonString(object);
    }

    @NonNull
    public static String getStringOrDefault(String json, String key, @NonNull String def) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = parseJsonObject(json);
            // A non-string value comes back in text form, for example 5 as "5". An empty string
            // value is returned as is, not replaced by def.
            String strData = object != null ? object.getString(key) : null;
            if (strData != null) {
                return strData;
            }
        }
        return def;
    }

    @Nullable
    public static String toJson(Object object) {
        return toJsonString(object);
    }

    @Nullable
    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseObjectOf(json, clazz);
    }

    /** The int under key of a parsed object; 0 when absent. */
    public static int getInt(JSONObject jsonObj, String key) {
        return getIntValue(jsonObj, key);
    }
}
