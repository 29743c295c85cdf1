/*
 * Returns the response data unchanged, null included. Each new RawStringParser is a separate
 * object, unlike the shared SingletonStringParser.
 */
package com.vallaren.cloud.utils.http.parser;

import androidx.annotation.Nullable;

import com.vallaren.cloud.utils.http.ResponseParser;

/**
 * 一个直接返回原始数据的字符串解析器（非单例）
 */
public class RawStringParser extends ResponseParser<String> {

    @Nullable
    @Override
    protected String parseData(String data) {
        return data;
    }
}
