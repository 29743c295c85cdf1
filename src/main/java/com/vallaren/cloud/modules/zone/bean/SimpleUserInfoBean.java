/*
 * Plain holder read and written through getters and setters only. Each count is an int that reads
 * 0 when the response omits it.
 */
package com.vallaren.cloud.modules.zone.bean;

import com.vallaren.cloud.modules.user.bean.UserIdentity;

import java.util.List;

/**
 * A user's zone card (api/user/info): name, avatar, background, signature, gender, counters,
 * whether the viewer blocked the user (isBlock) or is on the user's black list, and the identity tags.
 */
public class SimpleUserInfoBean {

    private String name;
    private String img;
    private String bgImg;
    private String desc;
    private String sex;
    private int followCount;
    private int fansCount;
    /**
     * An int state whose values this class does not define; nothing here converts it to a boolean.
     */
    private int followState;
    private int articleCount;
    /**
     * The accessors are isBlock() and setBlock(), while the field keeps the is prefix. Binding by
     * field name and binding by accessor therefore use different property names. The same holds
     * for isInHisBlackList.
     */
    private boolean isBlock;
    private boolean isInHisBlackList;
    /**
     * May be null when the response has no identities. The getter returns the stored list itself,
     * not a copy.
     */
    private List<UserIdentity> userIdentityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public void setBlock(boolean isBlock) {
        this.isBlock = isBlock;
    }

    public boolean isInHisBlackList() {
        return isInHisBlackList;
    }

    public void setInHisBlackList(boolean isInHisBlackList) {
        this.isInHisBlackList = isInHisBlackList;
    }

    public List<UserIdentity> getUserIdentityList() {
        return userIdentityList;
    }

    public void setUserIdentityList(List<UserIdentity> userIdentityList) {
        this.userIdentityList = userIdentityList;
    }

}
