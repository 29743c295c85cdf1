/*
 * Converts a JSON array string into a list of itemClass through JsonUtils.fromJsonArray, as a
 * ResponseParser. Null or empty input returns null before JsonUtils is called.
 */
package com.vallaren.cloud.utils.http.parser;

import androidx.annotation.Nullable;

import com.vallaren.cloud.utils.http.ResponseParser;
import com.vallaren.cloud.utils.JsonUtils;

import java.util.List;

/**
 * 使用 JsonUtils 把数组数据解析为列表
 **/
public class JsonListParser<T> extends ResponseParser<List<T>> {

    private Class<T> itemClass;

    public JsonListParser(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    @Nullable
    @Override
    protected List<T> parseData(String json) {
        if (null == json || json.length() == 0) {
            return null;
        }
        return JsonUtils.fromJsonArray(json, itemClass);
    }
}
