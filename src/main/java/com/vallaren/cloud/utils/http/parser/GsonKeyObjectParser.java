/*
 * Reads the value under key from a JSON object and converts it to itemClass through the Gson
 * instance from JsonUtils.
 */
package com.vallaren.cloud.utils.http.parser;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallaren.cloud.utils.http.ResponseParser;
import com.vallaren.cloud.utils.JsonUtils;

/**
 * 使用Gson把对象中 key 对应的值解析为对象
 **/
public class GsonKeyObjectParser<T> extends ResponseParser<T> {

    private final Class<T> itemClass;
    private final String key;

    public GsonKeyObjectParser(String key, Class<T> itemClass) {
        this.key = key;
        this.itemClass = itemClass;
    }

    @Nullable
    @Override
    protected T parseData(String data) {
        // The input must be a JSON object. getAsJsonObject throws IllegalStateException for an
        // array or a primitive.
        JsonObject jsonObject = JsonParser.parseString(data).getAsJsonObject();
        JsonElement jsonElement = jsonObject.get(key);
        // A missing key gives a null element, which Gson converts to null.
        return JsonUtils.getGson().fromJson(jsonElement, itemClass);
    }
}
