/*
 * Holds the two unread flags as plain booleans read through get-prefixed getters; both read false
 * until set, so an absent value means nothing unread.
 */
package com.vallaren.cloud.modules.message.bean;

import androidx.annotation.Keep;

/**
 * Whether the message centre has unread activity and notification messages.
 */
@Keep
public class MsgReadStatus {

    private boolean activity;
    private boolean notification;

    public boolean getActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    public boolean getNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }
}
