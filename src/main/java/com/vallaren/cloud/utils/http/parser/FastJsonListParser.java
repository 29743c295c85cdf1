/*
 * Parses a list with fastjson from either a bare JSON array or a JSON object that holds the array
 * under listKey, which defaults to items. The input is parsed once to learn its shape. In the
 * object case, the array is then read back out by key.
 */
package com.vallaren.cloud.utils.http.parser;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.utils.http.ResponseParser;

import java.util.List;

/**
 * 使用fastjson解析列表：数据本身是数组，或者是对象中 listKey 对应的数组
 **/
public class FastJsonListParser<T> extends ResponseParser<List<T>> {

    private Class<T> itemClass;

    private String listKey = "items";

    public FastJsonListParser(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    public FastJsonListParser(Class<T> itemClass, String listKey) {
        this.itemClass = itemClass;
        this.listKey = listKey;
    }

    @Nullable
    @Override
    protected List<T> parseData(String json) {
        if (null == json || json.length() == 0) {
            return null;
        }
        Object obj = JSON.parse(json);
        if (obj instanceof JSONObject) {
            // The value under listKey is taken out as a string and parsed a second time as an
            // array of itemClass.
            return JSON.parseArray(JSON.parseObject(json).getString(listKey), itemClass);
        }
        final JSONArray jsonArray = obj instanceof JSONArray ? (JSONArray) obj : null;
        // An empty array yields null rather than an empty list. So does input that is neither an
        // array nor an object, such as a bare number.
        if (null == jsonArray || jsonArray.size() == 0) {
            return null;
        }
        return jsonArray.toJavaList(itemClass);
    }
}
