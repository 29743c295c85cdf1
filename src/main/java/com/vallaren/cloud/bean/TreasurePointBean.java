/*
 * Holds a list of UserSurprised entries, each carrying one id string; the list is null until set.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地图上的宝箱点
 */
public class TreasurePointBean implements Serializable {

    /**
     * The getter returns the stored list itself rather than a copy, so a caller that changes it
     * changes this bean.
     */
    private List<UserSurprised> userSurprised;

    public List<UserSurprised> getUserSurprised() { return userSurprised; }
    public void setUserSurprised(List<UserSurprised> userSurprised) { this.userSurprised = userSurprised; }

    /**
     * 用户放置的宝箱
     */
    public static class UserSurprised implements Serializable {
        /** the treasure's id, opened in the user's treasure page */
        private String userId;

        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
    }
}
