/*
 * Parses a JSON string into one itemClass object with fastjson. Null or empty input returns null
 * without parsing.
 */
package com.vallaren.cloud.utils.http.parser;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.vallaren.cloud.utils.http.ResponseParser;

/**
 * 使用fastjson把数据解析为对象
 **/
public class FastJsonObjectParser<T> extends ResponseParser<T> {

    private Class<T> itemClass;

    public FastJsonObjectParser(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    @Nullable
    @Override
    protected T parseData(String json) {
        return null == json || json.length() == 0 ? null : JSON.parseObject(json, itemClass);
    }
}
