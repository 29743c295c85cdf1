/*
 * Holds the summary card for a vehicle's unread messages: latest title, text, number, time, type
 * and status, plus the unread count. Most String fields start as "" and counters start at 0, so a
 * default-built card reads as empty. The getter for the message text also maps the literal text
 * "null" to an empty string.
 */
package com.vallaren.cloud.modules.message.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class UnreadMessageBean  {

    /**
     * Shortcut for building a card from a vehicle sn, the latest text, its timestamp and the
     * unread count. Title, number, status and type keep their initial "" or 0 values.
     */
    public UnreadMessageBean(String sn, String content, long time, int count) {
        this.sn = sn;
        this.cardMsgInfo = content;
        this.cardMsgTime = time;
        this.unReadCount = count;
    }

    /**
     * Leaves every field at its initializer; sn has none, so it stays null until set.
     */
    public UnreadMessageBean() {
    }

    //名称
    private String cardMsgTitle="";
    //内容
    private String cardMsgInfo="";

    //消息编号
    private String cardMsgNo="";
    //时间戳
    private long cardMsgTime;
    //未读消息个数
    private int unReadCount=0;
    //车辆sn
    private String sn;
    //消息类型
    private int cardMsgType=0;

    /**
     * Status text, "" until set.
     */
    private String cardMsgStatus="";

    /**
     * Defaults to false until a setter or deserializer changes it.
     */
    private boolean canSetNoPush=false;

    public boolean isCanSetNoPush() {
        return canSetNoPush;
    }

    public void setCanSetNoPush(boolean canSetNoPush) {
        this.canSetNoPush = canSetNoPush;
    }


    public String getCardMsgTitle() {
        return cardMsgTitle;
    }

    public void setCardMsgTitle(String cardMsgTitle) {
        this.cardMsgTitle = cardMsgTitle;
    }

    public String getCardMsgStatus() {
        return cardMsgStatus;
    }

    public void setCardMsgStatus(String cardMsgStatus) {
        this.cardMsgStatus = cardMsgStatus;
    }

    public int getCardMsgType() {
        return cardMsgType;
    }

    public void setCardMsgType(int cardMsgType) {
        this.cardMsgType = cardMsgType;
    }

    /**
     * Returns "" for null, empty, or the four-character text "null". For example, a stored "null"
     * yields "", and "Door open" is returned unchanged.
     */
    public String getCardMsgInfo() {
        return !TextUtils.isEmpty(cardMsgInfo) && !cardMsgInfo.equals("null") ? cardMsgInfo:"";
    }

    public void setCardMsgInfo(String cardMsgInfo) {
        this.cardMsgInfo = cardMsgInfo;
    }

    public long getCardMsgTime() {
        return cardMsgTime;
    }

    public void setCardMsgTime(long cardMsgTime) {
        this.cardMsgTime = cardMsgTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCardMsgNo() {
        return cardMsgNo;
    }

    public void setCardMsgNo(String cardMsgNo) {
        this.cardMsgNo = cardMsgNo;
    }
}
