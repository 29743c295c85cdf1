/*
 * Passes response data through unchanged, null included, from one shared INSTANCE.
 */
package com.vallaren.cloud.utils.http.parser;

import androidx.annotation.Nullable;

import com.vallaren.cloud.utils.http.ResponseParser;

/**
 * 一个单例的字符串解析器，直接返回原始数据
 */
public class SingletonStringParser extends ResponseParser<String> {

    public static final SingletonStringParser INSTANCE = new SingletonStringParser();

    /**
     * With the constructor private, outside code cannot create another parser, so callers use
     * INSTANCE.
     */
    private SingletonStringParser() {
    }

    @Nullable
    @Override
    protected String parseData(String data) {
        return data;
    }
}
