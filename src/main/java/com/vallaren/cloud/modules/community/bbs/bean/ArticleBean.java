/*
 * Adds activity fields, a hot comment and the owning circle to the shared article base, as a
 * mutable holder with one getter and setter per field. Implementing MultiItemEntity lets a
 * multi-type list adapter ask each item for its view type. getItemType always returns 0, so every
 * instance maps to the same type. @Keep keeps the class and its members from being removed or
 * renamed by shrinking.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.vallaren.cloud.modules.community.bbs.circle.bean.ActivityInfos;

/**
 * 文章、活动 数据信息
 */
@Keep
public class ArticleBean extends BaseArticleBean implements MultiItemEntity {

    /**
     * 活动开始时间，时间戳
     */
    private int start_time;

    /**
     * 活动结束时间，时间戳
     */
    private int end_time;

    /**
     * 活动是否为线上
     */
    private int is_online;

    /**
     * 活动地址
     */
    private String address = "";

    /**
     * 访问者活动报名状态
     */
    private int signup_status;

    /**
     * 活动限制人数
     */
    private int users_limit;

    /**
     * 访问该活动的人物的关系
     */
    private int usertype_in_group;

    /**
     * Gson reads this from the JSON key hot_comment; here it holds a single comment, while
     * ArticleDetailBean holds a list under the same key.
     */
    @SerializedName("hot_comment")
    private CommentBean hotComment;


    /**
     * 活动详细信息
     */
    private ActivityInfos activity_info;


    /**
     * 所属的圈子信息
     */
    private BaseCircleBean group_info;


    /**
     * Start and end times are ints here, narrower than the long used for times in ActivitiesBean.
     */
    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSignup_status() {
        return signup_status;
    }

    public void setSignup_status(int signup_status) {
        this.signup_status = signup_status;
    }

    public int getUsers_limit() {
        return users_limit;
    }

    public void setUsers_limit(int users_limit) {
        this.users_limit = users_limit;
    }

    public int getUsertype_in_group() {
        return usertype_in_group;
    }

    public void setUsertype_in_group(int usertype_in_group) {
        this.usertype_in_group = usertype_in_group;
    }

    @Nullable
    public ActivityInfos getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(ActivityInfos activity_info) {
        this.activity_info = activity_info;
    }

    @Nullable
    public BaseCircleBean getGroup_info() {
        return group_info;
    }

    public void setGroup_info(BaseCircleBean group_info) {
        this.group_info = group_info;
    }

    @Nullable
    public CommentBean getHotComment() {
        return hotComment;
    }

    public void setHotComment(CommentBean hotComment) {
        this.hotComment = hotComment;
    }

    /**
     * A constant, so any adapter keyed on view type treats every article alike.
     */
    @Override
    public int getItemType() {
        return 0;
    }

}
