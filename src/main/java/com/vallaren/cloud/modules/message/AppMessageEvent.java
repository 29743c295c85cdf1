package com.vallaren.cloud.modules.message;

import androidx.annotation.Nullable;

/**
 * Posted on the EventBus when the messages change: msgType says which (1 app message, 2 device
 * message, 4/5/7 unread counts to refresh, 6 the message flag, 8 the riding-team state), and
 * extraValue carries a value the type needs (a Boolean for 6 and 8).
 */
public class AppMessageEvent {

    private final int msgType;
    @Nullable
    private final Object extraValue;

    public AppMessageEvent(int msgType) {
        this(msgType, null);
    }

    public AppMessageEvent(int msgType, @Nullable Object extraValue) {
        this.msgType = msgType;
        this.extraValue = extraValue;
    }

    public int getMsgType() {
        return msgType;
    }

    @Nullable
    public Object getExtraValue() {
        return extraValue;
    }
}
