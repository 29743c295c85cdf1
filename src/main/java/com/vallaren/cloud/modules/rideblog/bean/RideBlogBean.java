/*
 * Holds one ride record as it is read from and written to JSON with fastjson. Several fields map
 * to different server keys through @JSONField, and two client-only fields are kept out of
 * serialized output. Identity rests on the id string alone, so equals and hashCode make two
 * instances with the same id count as one record in collections. Two helpers turn the like and
 * comment counts into short badge text. The status field also serves as the flag that
 * isSharedToBbs reads and setSharedToBbs sets.
 */
package com.vallaren.cloud.modules.rideblog.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.modules.user.bean.UserIdentity;

import java.util.List;

/**
 * 用户骑行记录
 */
@Keep
public class RideBlogBean {

    /**
     * String fields start as empty strings, so their getters return "" rather than null unless a
     * setter or parsed JSON replaces them.
     */
    private String id = "";
    private String type = "";
    private String userid = "";
    private String username = "";
    private String userimg = "";
    private String title = "";
    private String content = "";
    private String coverimg = "";
    private String date = "";
    private String startlocation = "";
    private String endlocation = "";
    /**
     * Kept as a boxed Long, so it stays null when the JSON carries no end time; callers that unbox
     * it must check for null first.
     */
    private Long enddate; //结束时间
    private Long startdate;//开始时间
    /**
     * Read from and written to the JSON key "likecount"; parseCountToStr formats it for display.
     */
    @JSONField(name = "likecount")
    private int praisecount;
    /**
     * Filled from the JSON key "isfollow" as a number rather than a boolean.
     */
    @JSONField(name = "isfollow")
    private int followState; //是否关注发布者
    /**
     * Mapped to the key "islike"; its getter is named isIspraised.
     */
    @JSONField(name = "islike")
    private boolean ispraised;
    /**
     * Values 0 and 1 both make isSharedToBbs true; setSharedToBbs writes 1.
     */
    private int status;
    private int commentcount;
    private List<RideBlogCommentBean> comments;
    private String userdesc;
    @JSONField(name = "identity")
    private List<UserIdentity> userIdentityList;

    private String[] imgs;//骑行图片
    /**
     * Filled from the key "showtype"; stays 1 when the JSON omits that key.
     */
    @JSONField(name = "showtype")
    private int privacy = 1;

    @JSONField(name = "isblack")
    private boolean isBlack = false; // 是否拉黑对方 默认false
    @JSONField(name = "isblacked")
    private boolean isBlacked = false; //是否被对方拉黑 默认false
    /**
     * serialize = false keeps this out of JSON output, so it stays local to the client.
     */
    @JSONField(serialize = false)
    private String rideBlogImg = "";

    /**
     * Public field with no accessor, left out of JSON output like rideBlogImg.
     */
    @JSONField(serialize = false)
    public boolean invalidate = false;

    /**
     * Two beans are equal when their id strings are equal, whatever their other fields hold. For
     * any object that is not a RideBlogBean, including null, the Object identity check returns
     * false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof RideBlogBean) {
            return id.equals(((RideBlogBean) obj).id);
        } else {
            return super.equals(obj);
        }
    }

    /**
     * Hashes only the id, which matches equals, and uses 0 for a null id so hashing does not
     * throw.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public List<RideBlogCommentBean> getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getDate() {
        return date;
    }

    public Long getEnddate() {
        return enddate;
    }

    public String getEndlocation() {
        return endlocation;
    }

    public int getFollowState() {
        return followState;
    }

    public String getId() {
        return id;
    }

    public String[] getImgs() {
        return imgs;
    }

    public int getPraisecount() {
        return praisecount;
    }

    public int getPrivacy() {
        return privacy;
    }

    public String getRideBlogImg() {
        return rideBlogImg;
    }

    public Long getStartdate() {
        return startdate;
    }

    public String getStartlocation() {
        return startlocation;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<UserIdentity> getUserIdentityList() {
        return userIdentityList;
    }

    public String getUserdesc() {
        return userdesc;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getUsername() {
        return username;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public boolean isBlacked() {
        return isBlacked;
    }

    public boolean isIspraised() {
        return ispraised;
    }

    /**
     * True only for status 0 or 1; any other value, such as 2, reports not shared.
     */
    public boolean isSharedToBbs() {
        return status == 1 || status == 0;
    }

    /**
     * 获取评论数显示字符串
     */
    public String parseCommentCountToStr() {
        if (commentcount == 0) {
            return "";
        }
        if (commentcount > 99) {
            return "99+";
        }
        return String.valueOf(commentcount);
    }

    /**
     * 获取点赞数显示字符串
     */
    public String parseCountToStr() {
        if (praisecount == 0) {
            return "";
        }
        if (praisecount > 99) {
            return "99+";
        }
        return String.valueOf(praisecount);
    }

    public void setBlack(boolean black) {
        isBlack = black;
    }

    public void setBlacked(boolean blacked) {
        isBlacked = blacked;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public void setComments(List<RideBlogCommentBean> comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnddate(Long enddate) {
        this.enddate = enddate;
    }

    public void setEndlocation(String endlocation) {
        this.endlocation = endlocation;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public void setIspraised(boolean ispraised) {
        this.ispraised = ispraised;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setRideBlogImg(String rideBlogImg) {
        this.rideBlogImg = rideBlogImg;
    }

    /**
     * Writes status 1, one of the two values isSharedToBbs accepts; only setStatus can change it
     * to anything else.
     */
    public void setSharedToBbs() {
        this.status = 1;
    }

    public void setStartdate(Long startdate) {
        this.startdate = startdate;
    }

    public void setStartlocation(String startlocation) {
        this.startlocation = startlocation;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserIdentityList(List<UserIdentity> userIdentityList) { this.userIdentityList = userIdentityList; }

    public void setUserdesc(String userdesc) {
        this.userdesc = userdesc;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
