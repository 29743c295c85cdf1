/*
 * Holds how many badges the user has and the list of those badges, each read and written only
 * through its getter and setter.
 */
package com.vallaren.cloud.modules.achievement.bean;

import java.util.List;

/**
 * The badges a user holds (MyAchievementActivity).
 */
public class MedalListBean {

    /**
     * Set on its own, so nothing here keeps it equal to the size of badgelist.
     */
    private int userbadgecount;
    private List<MedalBean> badgelist;

    public int getUserbadgecount() {
        return userbadgecount;
    }

    public void setUserbadgecount(int userbadgecount) {
        this.userbadgecount = userbadgecount;
    }

    public List<MedalBean> getBadgelist() {
        return badgelist;
    }

    public void setBadgelist(List<MedalBean> badgelist) {
        this.badgelist = badgelist;
    }

}
