package com.vallaren.cloud.modules.achievement.bean;

import java.util.List;

/**
 * A badge's detail (v5/badge/detail): the badge, whether the user may still leave a message, and
 * the messages left on it.
 */
public class AchievementDetailBean {

    private MedalBean badgeInfo = new MedalBean();
    private boolean leaveMsgStatus;
    private List<LeaveMessageBean> allMessageList;

    public MedalBean getBadgeInfo() {
        return badgeInfo;
    }

    public void setBadgeInfo(MedalBean badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public boolean getLeaveMsgStatus() {
        return leaveMsgStatus;
    }

    public void setLeaveMsgStatus(boolean leaveMsgStatus) {
        this.leaveMsgStatus = leaveMsgStatus;
    }

    public List<LeaveMessageBean> getAllMessageList() {
        return allMessageList;
    }

    public void setAllMessageList(List<LeaveMessageBean> allMessageList) {
        this.allMessageList = allMessageList;
    }

}
