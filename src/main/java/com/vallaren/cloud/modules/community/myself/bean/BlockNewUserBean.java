/*
 * One page of blocked users: items holds this page's users and starts as an empty list, not null.
 */
package com.vallaren.cloud.modules.community.myself.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽用户列表的一页；count 是全部屏蔽用户的数量
 */
@Keep
public class BlockNewUserBean {
    public int count;
    public List<ItemsBean> items = new ArrayList<>();
}
