/*
 * Holds the community's unread message total as one int, 0 until set.
 */
package com.vallaren.cloud.modules.community.message.bean;

import androidx.annotation.Keep;

/**
 * 社区未读消息数
 */
@Keep
public class MsgCountBean {
    public int total_count;
}
