package com.vallaren.cloud.modules.message.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The extra data of a notification message: the id of the thing it is about, which the statistics
 * of a click report.
 */
@Keep
public class NotificationMsgExtraDataBean implements Serializable {

    private String id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
