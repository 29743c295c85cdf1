/*
 * Holds one circle member as getters and setters over the fields the server sends. The string
 * fields start empty, so they read as non-null until set, while identity stays null until set and
 * its getter is marked Nullable.
 */
package com.vallaren.cloud.modules.community.circle.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean;

import java.io.Serializable;
import java.util.List;

/**
 * A member of a circle. type: 1 owner, 2 manager, 3 member, 4 the apply-for-owner row the manager
 * list puts in front; is_follow and is_black use 2 for yes.
 */
@Keep
public class CircleUserBean implements Serializable {
    private String user_id = "";
    private String nick_name = "";
    private String avatar = "";
    private String sign = "";
    /**
     * 0 until set, which matches none of the four codes listed for type.
     */
    private int type;
    /**
     * 0 until set. Since 2 means yes, both 0 and 1 read as no when compared with 2; is_black works
     * the same way.
     */
    private int is_follow;
    private int is_black;
    /**
     * Reuses BaseArticleBean.Badges for this member's identity badges and has no default value.
     */
    private List<BaseArticleBean.Badges> identity;
    /**
     * false until setApplyOnwer(true) is called, whatever type holds.
     */
    private boolean applyOnwer;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    @Nullable
    public List<BaseArticleBean.Badges> getIdentity() {
        return identity;
    }

    public void setIdentity(List<BaseArticleBean.Badges> identity) {
        this.identity = identity;
    }

    public boolean isApplyOnwer() {
        return applyOnwer;
    }

    public void setApplyOnwer(boolean applyOnwer) {
        this.applyOnwer = applyOnwer;
    }
}
