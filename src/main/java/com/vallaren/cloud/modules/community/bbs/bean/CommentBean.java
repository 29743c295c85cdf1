/*
 * Holds one comment and is also the base of ChildCommentBean, so replies carry the same fields. It
 * keeps the author's details, the like count and state, a batch of replies with a separate reply
 * total, an optional parent comment, and flags for high-quality, hot and last-in-list display.
 * Flags from the data use 2 for yes and are turned into booleans, and toggleAgreeState updates the
 * like state and count in place. Equality and hashing use only id, so collections treat two beans
 * with the same id as the same comment.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.myself.bean.Identity;

import java.io.Serializable;
import java.util.List;

@Keep
public class CommentBean implements Serializable {
    private int id;
    private String content;
    @SerializedName("parent_id")
    private int parentId;
    /**
     * 点赞
     */
    private int agrees;
    @SerializedName("is_agrees")
    private int _isAgrees;

    /**
     * child holds the replies that were loaded, while childCount is a separate number; setting one
     * never updates the other, so they can differ.
     */
    private List<ChildCommentBean> child;
    @SerializedName("child_count")
    private int childCount;
    /**
     * Like last below, this defaults to false and changes in this class only through its setter.
     */
    private boolean isHotComment;

    /**
     * Optional link to the parent comment; in this class it is set only through setParent, so
     * getParent may return null.
     */
    private CommentBean parent;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_nick_name")
    private String userNickName;
    @SerializedName("user_avatar")
    private String userAvatar;
    // 是否是作者 2是
    @SerializedName("is_author")
    private int _isAuthor;
    private List<Identity>identity;
    @SerializedName("ip_city")
    private String ipCity = "";
    @SerializedName("publish_time")
    private long publishTime;
    @SerializedName("object_user_name")
    private String objectUserName="";
    //高质量 2 是
    @SerializedName("high_quality")
    private int highQuality;

    //是否是最后一条评论
    private boolean last;

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setChild(List<ChildCommentBean> child) {
        this.child = child;
    }

    public void setParent(CommentBean parent) {
        this.parent = parent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIpCity() {
        return ipCity;
    }

    public int getParentId() {
        return parentId;
    }

    @Nullable
    public List<ChildCommentBean> getChild() {
        return child;
    }

    public String getContent() {
        return content;
    }

    @Nullable
    public CommentBean getParent() {
        return parent;
    }

    public String getUserId() {
        return userId;
    }

    public int getAgrees() {
        return agrees;
    }

    public int getHighQuality() {
        return highQuality;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getUserNickName(Context activity) {
        // Returns the nickname when it is non-empty, otherwise a localized placeholder from
        // resources. Unlike BaseArticleBean, there is no second nickname field to try.
        if (userNickName != null && !userNickName.isEmpty()) {
            return userNickName;
        }
        return activity.getString(R.string.B26_Title_02_36);
    }

    public int getId() {
        return id;
    }

    public int get_isAgrees() {
        return _isAgrees;
    }

    public int get_isAuthor() {
        return _isAuthor;
    }

    public List<Identity> getIdentity() {
        return identity;
    }

    public long getPublishTime() {
        return publishTime;
    }

    @Nullable
    public String getObjectUserName() {
        return objectUserName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public boolean isAuthor() {
        return _isAuthor == 2;
    }

    /**
     * Excluded from fastjson serialization. By bean naming this boolean would be the property
     * highQuality, the same name as the int from getHighQuality().
     */
    @JSONField(serialize=false)
    public boolean isHighQuality() {
        return highQuality == 2;
    }

    public void set_isAgrees(int _isAgrees) {
        this._isAgrees = _isAgrees;
    }

    public void setHighQuality(int highQuality) {
        this.highQuality = highQuality;
    }

    public void setAgrees(int agrees) {
        this.agrees = agrees;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String user_id) {
        this.userId = user_id;
    }

    public void setUserNickName(String user_nick_name) {
        this.userNickName = user_nick_name;
    }

    public void setUserAvatar(String user_avatar) {
        this.userAvatar = user_avatar;
    }

    public void setIdentity(List<Identity> identity) {
        this.identity = identity;
    }

    public void setIpCity(String ipCity) {
        this.ipCity = ipCity;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void set_isAuthor(int _isAuthor) {
        this._isAuthor = _isAuthor;
    }

    public void setObjectUserName(String objectUserName) {
        this.objectUserName = objectUserName;
    }

    public boolean isAgrees() {
        return _isAgrees == 2;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * 热门评论
     */
    public boolean isHotComment() {
        return isHotComment;
    }

    public void setHotComment(boolean hotComment) {
        isHotComment = hotComment;
    }

    /**
     * 赞同按钮
     */
    public void toggleAgreeState(final int currentStatus) {
        //当前未点赞
        if (currentStatus != 2) {
            // Same rule as BaseArticleBean.toggleAgreeState. A status other than 2 stores 1 and
            // lowers agrees by one, stopping at 0; 2 stores 2 and raises agrees by one. Example:
            // agrees 0 with status 1 stays 0, and agrees 3 with status 2 becomes 4.
            this._isAgrees = 1;
            //点过赞就是减少
            if (agrees > 0) {
                this.agrees = agrees - 1;
            }
        } else {
            //当前已经点了赞
            this._isAgrees = 2;
            agrees++;
        }
    }

    /**
     * Public and set to 3 on every instance, including ChildCommentBean replies; there is no
     * setter, so it changes only by direct assignment.
     */
    public int type = 3;//评论类型

    @Override
    public boolean equals(@Nullable Object obj) {

        // Compares ids only, so two beans with id 42 but different content are equal, and list
        // lookups or removals match by id. A reply and a top-level comment with the same id also
        // compare equal. Null or any non-CommentBean falls to Object.equals and is not equal.
        if(obj instanceof CommentBean){
             CommentBean newObj = (CommentBean)(obj);
             return this.id== newObj.id;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Returns id so that hashing agrees with equals; beans with equal ids land in the same
        // hash bucket.
        return id;
    }
}
