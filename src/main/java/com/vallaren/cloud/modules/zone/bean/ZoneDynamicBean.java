/*
 * Holds one activity entry as fastjson binds it: who acted, the article and comment involved, and
 * the op-prefixed user fields. @JSONField renames many keys, so several fields differ from their
 * JSON names (type to actionType, content to dynamicContent, date to pubDate, qijiimg to
 * rideBlogContentImg). actionType defaults to 1, the value of ACTION_LIKE. Only getArticleType,
 * getArticleId and getCommentId filter "null" text; every other getter returns the field as
 * stored.
 */
package com.vallaren.cloud.modules.zone.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.modules.user.bean.UserIdentity;

import java.util.List;

/**
 *  个人主页动态实体
 *
 */
@Keep
public class ZoneDynamicBean {
    private String id = "";
    @JSONField(name = "userid")
    private String userId = "";
    @JSONField(name = "username")
    private String userName = "";
    @JSONField(name = "userimg")
    private String userImg = "";
    /**
     * Read from the JSON key type. A record without that key reads as 1, equal to ACTION_LIKE.
     */
    @JSONField(name = "type")
    private int actionType = 1;
    /**
     * Kept as text, defaulting to "1" when the articletype key is absent.
     */
    @JSONField(name = "articletype")
    private String articleType = "1";
    @JSONField(name = "content")
    private String dynamicContent = "";
    /**
     * commentContent has no initializer, unlike the strings around it, so it reads null when the
     * key is missing.
     */
    @JSONField(name = "commentcontent")
    private String commentContent;
    @JSONField(name = "articleid")
    private String articleId = "";
    @JSONField(name = "articleusername")
    private String articleUserName = "";
    @JSONField(name = "articleuserid")
    private String articleUserId = "";
    @JSONField(name = "articlecontent")
    private String articleContent = "";
    @JSONField(name = "articleimg")
    private String articleImg = "";
    @JSONField(name = "commentid")
    private String commentId = "";
    @JSONField(name = "commentusername")
    private String commentUserName = "";
    @JSONField(name = "commentuserid")
    private String commentuserId = "";
    /**
     * Bound from the key date and read through getPubDate; it is 0 when absent.
     */
    @JSONField(name = "date")
    private long pubDate = 0;
    @JSONField(name = "startlocation")
    private String startLocation = "";
    @JSONField(name = "endlocation")
    private String endLocation = "";
    private String location;
    /**
     * Bound from the key qijiimg; it has no initializer, so it is null when absent.
     */
    @JSONField(name = "qijiimg")
    private String rideBlogContentImg;

    private long startdate;
    private long enddate;

    private String address;
    private int status;

    /**
     * An int flag under its own lower-case key. ArticleDetailsBean instead maps the same key onto
     * a field named isFollow.
     */
    private int isfollow;
    private String opuserid;
    private String opusername;
    private String opuserimg;
    private String opuserdesc;
    /**
     * Identity list for the op-prefixed user; it stays null until bound or set.
     */
    private List<UserIdentity> opuseridentity;

    /**
     * 1 为点赞
     */
    public static final int ACTION_LIKE = 1;
    /**
     * 2 为评论
     */
    public static final int ACTION_COMMENT = 2;
    /**
     * 3 为回复
     */
    public static final int ACTION_REPLY = 3;


    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public int getActionType() {
        return actionType;
    }

    public String getArticleType() {
        // A null value or the exact lower-case text "null" becomes "". "NULL" and other cases pass
        // through as stored.
        if (articleType == null || articleType.equals("null")) {
            return "";
        }
        return articleType;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    /**
     * Uses the same case-sensitive check as getArticleType: "null" becomes "", while "NULL" is
     * returned unchanged.
     */
    public String getArticleId() {
        if (articleId == null || articleId.equals("null")) {
            return "";
        }
        return articleId;
    }

    public String getArticleUserName() {
        return articleUserName;
    }

    public String getArticleUserId() {
        return articleUserId;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public String getArticleImg() {
        return articleImg;
    }

    /**
     * Applies the same filter to the comment id, so a null or "null" id comes back as "".
     */
    public String getCommentId() {
        if (commentId == null || commentId.equals("null")) {
            return "";
        }
        return commentId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public String getCommentuserId() {
        return commentuserId;
    }

    public long getPubDate() {
        return pubDate;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getRideBlogContentImg() {
        return rideBlogContentImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleUserName(String articleUserName) {
        this.articleUserName = articleUserName;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public void setArticleImg(String articleImg) {
        this.articleImg = articleImg;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public void setCommentuserId(String commentuserId) {
        this.commentuserId = commentuserId;
    }

    public void setArticleUserId(String articleUserId) {
        this.articleUserId = articleUserId;
    }

    public void setPubDate(long pubDate) {
        this.pubDate = pubDate;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setRideBlogContentImg(String rideBlogContentImg) {
        this.rideBlogContentImg = rideBlogContentImg;
    }

    /**
     * A long bound under its own name, separate from pubDate; it is 0 when the key is absent.
     */
    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public String getOpuserid() {
        return opuserid;
    }

    public void setOpuserid(String opuserid) {
        this.opuserid = opuserid;
    }

    public String getOpusername() {
        return opusername;
    }

    public void setOpusername(String opusername) {
        this.opusername = opusername;
    }

    public String getOpuserimg() {
        return opuserimg;
    }

    public void setOpuserimg(String opuserimg) {
        this.opuserimg = opuserimg;
    }

    public String getOpuserdesc() {
        return opuserdesc;
    }

    public void setOpuserdesc(String opuserdesc) {
        this.opuserdesc = opuserdesc;
    }

    public List<UserIdentity> getOpuseridentity() {
        return opuseridentity;
    }

    public void setOpuseridentity(List<UserIdentity> opuseridentity) {
        this.opuseridentity = opuseridentity;
    }

    /**
     * May return null, since commentContent starts unset and is returned without filtering.
     */
    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
