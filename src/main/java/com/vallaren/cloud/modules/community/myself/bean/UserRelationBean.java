/*
 * Holds one page of a user list: count alongside this page's Items, each a user's id, name, photo,
 * signature and follow state.
 */
package com.vallaren.cloud.modules.community.myself.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 社区-个人-关注/粉丝列表的一页；每项的 id 是翻页游标
 */
@Keep
public class UserRelationBean {
    public int count;
    /**
     * Unlike the String fields, items has no initial value, so it stays null until set.
     */
    public List<Items> items;

    @Keep
    public static class Items {
        public int id;
        public String user_id = "";
        public String user_nick_name = "";
        public String user_profile_photo = "";
        public String user_signature = "";
        /**
         * 关注状态
         */
        public int follow_type;
    }
}
