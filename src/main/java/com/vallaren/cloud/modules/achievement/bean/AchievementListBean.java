/*
 * Parsed answer of the achievement list: a badge count and a list of Group, each holding a badge
 * type and its medals.
 */
package com.vallaren.cloud.modules.achievement.bean;

import java.util.List;
import java.util.ArrayList;

/**
 * The achievement list (v5/badge/list): the user's badge count and the badges in groups.
 */
public class AchievementListBean {

    private int userBadgeCount;
    /**
     * No default, so it is null until set.
     */
    private List<Group> badgeList;

    public int getUserBadgeCount() {
        return userBadgeCount;
    }

    public void setUserBadgeCount(int userBadgeCount) {
        this.userBadgeCount = userBadgeCount;
    }

    public List<Group> getBadgeList() {
        return badgeList;
    }

    public void setBadgeList(List<Group> badgeList) {
        this.badgeList = badgeList;
    }

    /**
     * One group of badges under its title.
     */
    public static class Group {

        private String badgeType;
        /**
         * Starts empty, and the setter turns null into a new empty list, so a Group filled through
         * its setters hands out a list, never null.
         */
        private List<MedalBean> badgeList = new ArrayList<>();

        public String getBadgeType() {
            return badgeType;
        }

        public void setBadgeType(String badgeType) {
            this.badgeType = badgeType;
        }

        public List<MedalBean> getBadgeList() {
            return badgeList;
        }

        public void setBadgeList(List<MedalBean> badgeList) {
            this.badgeList = badgeList == null ? new ArrayList<>() : badgeList;
        }
    }

}
