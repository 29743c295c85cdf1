/*
 * Pairs a user's riding totals with the badges the user holds: the outer object carries one
 * Achievement and a badge list, and Achievement carries four float totals. Every field is reached
 * only through its getter and setter, with no defaults or checks, so an unset achievement or badge
 * list stays null and an unset total reads 0.
 */
package com.vallaren.cloud.modules.achievement.bean;

import java.util.List;

/**
 * A user's achievements (api/user/achievement): riding savings and the badges.
 */
public class UserAchievement {

    /**
     * Stays null until setAchievement is called, so a reader of the totals has to check it first.
     */
    private Achievement achievement;
    private List<MedalBean> badgelist;

    public Achievement getAchievement() {
        return achievement;
    }

    public void setAchievement(Achievement achievement) {
        this.achievement = achievement;
    }

    public List<MedalBean> getBadgelist() {
        return badgelist;
    }

    public void setBadgelist(List<MedalBean> badgelist) {
        this.badgelist = badgelist;
    }

    /**
     * What the user has ridden and saved by riding.
     */
    public static class Achievement {

        /**
         * No unit is recorded here for any of the four totals; each one reads 0.0 until it is set.
         */
        private float mileage;
        private float saveEmission;
        private float saveTime;
        private float saveMoney;

        public float getMileage() {
            return mileage;
        }

        public void setMileage(float mileage) {
            this.mileage = mileage;
        }

        public float getSaveEmission() {
            return saveEmission;
        }

        public void setSaveEmission(float saveEmission) {
            this.saveEmission = saveEmission;
        }

        public float getSaveTime() {
            return saveTime;
        }

        public void setSaveTime(float saveTime) {
            this.saveTime = saveTime;
        }

        public float getSaveMoney() {
            return saveMoney;
        }

        public void setSaveMoney(float saveMoney) {
            this.saveMoney = saveMoney;
        }
    }

}
