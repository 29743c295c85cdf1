/*
 * Turns a JSON array string into a list of itemClass objects with fastjson, as a ResponseParser
 * whose result is a list.
 */
package com.vallaren.cloud.utils.http.parser;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.vallaren.cloud.utils.http.ResponseParser;

import java.util.List;

/**
 * 使用fastjson把数组数据解析为列表
 **/
public class FastJsonArrayParser<T> extends ResponseParser<List<T>> {

    private Class<T> itemClass;

    public FastJsonArrayParser(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    @Nullable
    @Override
    protected List<T> parseData(String json) {
        // Null or empty input returns null without calling fastjson at all.
        return null == json || json.length() == 0 ? null : JSON.parseArray(json, itemClass);
    }
}
