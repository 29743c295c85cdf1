/*
 * Models one comment on a ride record along with its nested replies. The replies arrive as JSON
 * text in replyComments, and getReplyCommentList parses that text on first access and caches the
 * result. Like state is kept as the string "1" or "0" and read through isLiked. Several fields map
 * to server keys through @JSONField, and the cached reply list is left out of JSON output.
 */
package com.vallaren.cloud.modules.rideblog.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.modules.user.bean.UserIdentity;
import com.vallaren.cloud.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class RideBlogCommentBean implements Serializable {

    private String id = "";
    private String userid = "";
    private String content = "";
    private long date;
    /**
     * Read from the JSON key "commentid"; it is separate from id, which identifies this comment
     * itself.
     */
    @JSONField(name = "commentid")
    private String replyCommentId = ""; // comment id
    private String name = "";
    private String userimg = "";
    /**
     * Raw JSON text for the replies, parsed lazily into replyCommentList.
     */
    @JSONField(name = "comments")
    private String replyComments;
    @JSONField(name = "identity")
    private List<UserIdentity> userIdentityList;                // 用户身份信息
    private boolean unavailable = false;
    private String inputComment = ""; // 评论内容

    /**
     * Stored as a string from the key "islike"; the default "0" means not liked.
     */
    @JSONField(name = "islike")
    private String isLike = "0"; //是否点赞1：已点赞，0：没点赞
    @JSONField(name = "likecount")
    private int likeCount = 0; // 点赞数
    /**
     * Cache for the parsed replies, where null means not parsed yet; serialize = false keeps it
     * out of JSON output.
     */
    @JSONField(serialize = false)
    private List<RideBlogCommentBean> replyCommentList;

    /**
     * Parses replyComments once, reading the array under the key "items" into comment beans, and
     * caches the result. When parsing yields null, the cache becomes an empty list, so callers
     * always get a non-null list. Because the result is cached, a later setReplyComments does not
     * change what this returns unless setReplyCommentList(null) clears the cache first.
     */
    public List<RideBlogCommentBean> getReplyCommentList() {
        if (replyCommentList == null) {
            List<RideBlogCommentBean> result = JsonUtils.parseList(replyComments, "items", RideBlogCommentBean.class);
            replyCommentList = result != null ? result : new ArrayList<>(1);
        }
        return replyCommentList;
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getInputComment() {
        return inputComment;
    }

    public String getIsLike() {
        return isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getName() {
        return name;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public String getReplyComments() {
        return replyComments;
    }

    public List<UserIdentity> getUserIdentityList() {
        return userIdentityList;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserimg() {
        return userimg;
    }

    /**
     * 是否点赞
     */
    public boolean isLiked() {
        // Compares against the literal "1", so null, "0" or any other value counts as not liked.
        return "1".equals(isLike);
    }

    public boolean isUnavailable() {
        return unavailable;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputComment(String inputComment) {
        this.inputComment = inputComment;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    /**
     * Replaces the cached list directly; passing null makes the next getReplyCommentList parse
     * replyComments again.
     */
    public void setReplyCommentList(List<RideBlogCommentBean> replyCommentList) {
        this.replyCommentList = replyCommentList;
    }

    public void setReplyComments(String replyComments) {
        this.replyComments = replyComments;
    }

    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    public void setUserIdentityList(List<UserIdentity> userIdentityList) { this.userIdentityList = userIdentityList; }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }
}
