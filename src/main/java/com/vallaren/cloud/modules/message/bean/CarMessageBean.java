/*
 * Plain data holder for one vehicle message row, filled from JSON and read through getters and
 * setters. Its serialized fields carry the message data. Its public transient flags hold list
 * display state such as selection, expansion and the edges of a date group. Two instances count as
 * the same message when their msgId values match, and hashCode follows the same key so that
 * hash-based collections agree with equals.
 */
package com.vallaren.cloud.modules.message.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class CarMessageBean {


    //更新时间
    private long date;

    //描述
    private String desc;

    //消息编号
    private String msgNo;

    //消息id
    private String msgId;

    //sn编号
    private String sn;
    //车型名称
    private String motorName;
    //车别称
    private String motorType;

    //消息内容
    private String msgContent;

    //消息类型
    private int type;
    //消息标题
    private String title = "";

    //消息权重
    private int weight;

    /**
     * Transient per-row flags kept only on the object for list rendering, separate from the
     * message data; each starts false for a newly built bean.
     */
    public transient boolean invalidate = false;

    public transient boolean isSelected = false;

    //是否是展开状态
    public transient boolean isExpanded = false;

    //日期组的第一个
    public transient boolean isDayFirst = false;

    //日期组的最后一个
    public transient boolean isDayLast = false;

    //变更状态
    private String change_status;

    /**
     * Binds the JSON key can_set_no_push to this field, because the Java field name differs from
     * the key.
     */
    @JSONField(name = "can_set_no_push")
    private boolean canSetNoPush;

    public boolean isCanSetNoPush() {
        return canSetNoPush;
    }

    public void setCanSetNoPush(boolean canSetNoPush) {
        this.canSetNoPush = canSetNoPush;
    }

    public String getChange_status() {
        return change_status;
    }

    public void setChange_status(String change_status) {
        this.change_status = change_status;
    }


    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(String msgNo) {
        this.msgNo = msgNo;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Identity is msgId alone, so two beans with msgId "7" are equal even when their titles or
     * dates differ. The method returns false whenever this bean's msgId is null, whatever the
     * other object holds.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CarMessageBean)) {
            return false;
        }
        CarMessageBean object = (CarMessageBean) obj;
        if (msgId == null) {
            return false;
        }
        return msgId.equals(object.msgId);
    }

    /**
     * Matches equals by hashing only msgId, so equal beans share a bucket; a null msgId hashes to
     * 0.
     */
    @Override
    public int hashCode() {
        return msgId == null ? 0 : msgId.hashCode();
    }

    public String getMotorName() {
        return motorName;
    }

    public void setMotorName(String motorName) {
        this.motorName = motorName;
    }

    public String getMotorType() {
        return motorType;
    }

    public void setMotorType(String motorType) {
        this.motorType = motorType;
    }
}
