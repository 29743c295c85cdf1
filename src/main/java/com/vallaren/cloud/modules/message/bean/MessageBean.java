/*
 * Serializable data holder for one message in a message list, with both public fields and
 * getter/setter pairs over them. The no-argument constructor leaves every String field non-null by
 * assigning empty strings, on top of the empty-string initializers for the number, id and vehicle
 * fields. The four-argument constructor builds an activity-style entry from a title, description,
 * image and end flag. toString renders the whole bean as JSON for logging or passing on. Extra
 * notification payload rides in the nested data object, which neither constructor sets, so it
 * stays null until a setter or deserializer fills it.
 */
package com.vallaren.cloud.modules.message.bean;

import androidx.annotation.Keep;

import com.vallaren.cloud.utils.JsonUtils2;

import java.io.Serializable;

/**
 * @Description: 消息bean
 */
@Keep
public class MessageBean implements Serializable {

    //时间戳
    public long time;

    //消息编号
    public String msgNo="";

    //消息id
    public String id="";

    //sn编号
    public String sn="";

    //车型名称
    public String motorName="";

    //车别称
    public String motorType="";

    //消息标题
    public String title;

    //图片
    public String image;


    //消息跳转链接
    public String url;

    //niuYouNo
    public String niuYouNo;

    //反馈id
    public String feedbackId;

    //报修单号
    public String repairsNo;

    //微信分享图片
    public String wechatShareImg;

    //活动描述
    public String activeDesc;

    //活动是否已经结束
    public boolean isActivityEnd;

    //子类型
    public int subCate;

    //主类型
    public int mainCate;

    /**
     * Nested extra payload; no constructor assigns it, so callers must handle null.
     */
    public NotificationMsgExtraDataBean data;

    public NotificationMsgExtraDataBean getData() {
        return data;
    }

    public void setData(NotificationMsgExtraDataBean data) {
        this.data = data;
    }

    //权重
    public int weight;



    //红点
    public boolean redPoint;

    /**
     * Delegates to JsonUtils2, so the text is the bean's JSON form rather than a field list, and
     * it includes the nested data object when that is set.
     */
    @Override
    public String toString() {
        return JsonUtils2.toJsonString(this);
    }

    public int getSubCate() {
        return subCate;
    }

    public void setSubCate(int subCate) {
        this.subCate = subCate;
    }

    public int getMainCate() {
        return mainCate;
    }

    public void setMainCate(int mainCate) {
        this.mainCate = mainCate;
    }

    /**
     * Reads the public isActivityEnd field; the getter and setter names drop the "is" prefix from
     * the field name.
     */
    public boolean isActivityEnd() {
        return isActivityEnd;
    }

    public void setActivityEnd(boolean activityEnd) {
        isActivityEnd = activityEnd;
    }

    public String getActiveDesc() {
        return activeDesc;
    }

    public void setActiveDesc(String activeDesc) {
        this.activeDesc = activeDesc;
    }

    public String getRepairsNo() {
        return repairsNo;
    }

    public void setRepairsNo(String repairsNo) {
        this.repairsNo = repairsNo;
    }

    public String getWechatShareImg() {
        return wechatShareImg;
    }

    public void setWechatShareImg(String wechatShareImg) {
        this.wechatShareImg = wechatShareImg;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getNiuYouNo() {
        return niuYouNo;
    }

    public void setNiuYouNo(String niuYouNo) {
        this.niuYouNo = niuYouNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(String msgNo) {
        this.msgNo = msgNo;
    }


    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }


    public boolean isRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    /**
     * Fills the activity fields from the arguments, which may pass null through, and sets the link
     * and id-style fields to "". msgNo, id, sn and the motor fields keep their "" initializers.
     * time, weight and the category ints stay 0.
     */
    public MessageBean(String title, String activeDesc, String image, boolean isEnd) {
        url = "";
        niuYouNo = "";
        feedbackId = "";
        repairsNo = "";
        wechatShareImg = "";
        this.title = title;
        this.activeDesc = activeDesc;
        this.image = image;
        this.isActivityEnd = isEnd;
    }


    /**
     * Guarantees a non-null String in every String field: eight are set here and the other five
     * come from their initializers. Only the nested data object is left null.
     */
    public MessageBean() {
        title = "";
        image = "";
        url = "";
        niuYouNo = "";
        feedbackId = "";
        repairsNo = "";
        wechatShareImg = "";
        activeDesc = "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
