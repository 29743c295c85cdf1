/*
 * Converts a JSON string into one itemClass object through JsonUtils.fromJsonString. Null or empty
 * input returns null without calling it.
 */
package com.vallaren.cloud.utils.http.parser;

import androidx.annotation.Nullable;

import com.vallaren.cloud.utils.http.ResponseParser;
import com.vallaren.cloud.utils.JsonUtils;

/**
 * 使用 JsonUtils 把数据解析为对象
 **/
public class JsonObjectParser<T> extends ResponseParser<T> {

    private final Class<T> itemClass;

    public JsonObjectParser(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    @Nullable
    @Override
    protected T parseData(String json) {
        if (null == json || json.length() == 0) {
            return null;
        }
        return JsonUtils.fromJsonString(json, itemClass);
    }
}
