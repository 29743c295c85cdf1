/*
 * Holds either a string key with optional data, or an int code. Key events have code 0; code
 * events have null key and data.
 */
package com.vallaren.cloud.event;

/**
 * 通用消息：一个键或一个代码，可带数据
 */
public class MessageEvent {

    public final String key;
    public final int code;
    public final Object data;

    public MessageEvent(String key) {
        this(key, null);
    }

    public MessageEvent(String key, Object data) {
        this.key = key;
        this.code = 0;
        this.data = data;
    }

    public MessageEvent(int code) {
        this.key = null;
        this.code = code;
        this.data = null;
    }
}
