/*
 * One blocked user inside a BlockNewUserBean page: the user's id, nickname and photo, each
 * starting empty.
 */
package com.vallaren.cloud.modules.community.myself.bean;

import androidx.annotation.Keep;

/**
 * 被屏蔽的用户
 */
@Keep
public class ItemsBean {
    public String user_id = "";
    public String user_nick_name = "";
    public String user_profile_photo = "";
}
