/*
 * Data holder for one message left on a badge. It is Serializable, with public fields beside its
 * getters and setters.
 */
package com.vallaren.cloud.modules.achievement.bean;

import java.io.Serializable;

/**
 * One leave message (a danmaku line) of a badge; select marks the ones the user picked.
 */
public class LeaveMessageBean implements Serializable {

    /**
     * The fields are public, so code may set them directly and skip the setters.
     */
    public String id;
    public String badgeId;
    public String leaveMsg;
    public String userPic;
    /**
     * Defaults to false until setSelect or a direct assignment changes it.
     */
    public boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getLeaveMsg() {
        return leaveMsg;
    }

    public void setLeaveMsg(String leaveMsg) {
        this.leaveMsg = leaveMsg;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
