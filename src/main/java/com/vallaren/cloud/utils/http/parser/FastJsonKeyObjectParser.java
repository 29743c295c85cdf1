/*
 * Reads one field of a JSON object with fastjson and converts that value to itemClass, as a
 * ResponseParser whose result is the single value.
 */
package com.vallaren.cloud.utils.http.parser;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.vallaren.cloud.utils.http.ResponseParser;

/**
 * 使用fastjson把对象中 key 对应的值解析为对象
 **/
public class FastJsonKeyObjectParser<T> extends ResponseParser<T> {

    private Class<T> itemClass;

    private String key;

    public FastJsonKeyObjectParser(String key, Class<T> itemClass) {
        this.key = key;
        this.itemClass = itemClass;
    }

    @Nullable
    @Override
    protected T parseData(String json) {
        // The whole input is parsed as a JSON object, and only the value under key is converted to
        // itemClass.
        return JSON.parseObject(json).getObject(key, itemClass);
    }
}
