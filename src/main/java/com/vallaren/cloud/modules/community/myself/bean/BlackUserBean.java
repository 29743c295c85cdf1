package com.vallaren.cloud.modules.community.myself.bean;

import androidx.annotation.Keep;

/**
 * Answer of blocking or unblocking a user: status 2 and 4 mean the user is now blocked.
 */
@Keep
public class BlackUserBean {
    public String user_id = "";
    public int status;
}
