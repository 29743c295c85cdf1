/*
 * Holds one article record as fastjson binds it, with @JSONField mapping lower-case JSON keys onto
 * camel-case fields. Unlike ArticleDetailsBean, its string fields have no "" initializers, so
 * absent keys leave them null. Getters routed through notNullGet hide that by returning "", while
 * getType returns the field unchanged. Start and end dates arrive as text under startdate/enddate
 * and also pass through notNullGet. Images stay a list of nested Image objects, with no helper
 * that flattens them to URLs.
 */
package com.vallaren.cloud.modules.zone.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.modules.user.bean.UserIdentity;

import java.util.List;

/**
 *  个人主页文章信息实体，文章或者骑记实体
 *
 */
@Keep
public class ZoneArticleBean {

    @JSONField(name = "userid")
    private String userId;
    private String weight;
    private String id;
    private String type;
    private int shares;
    private long date;
    private String title;
    private String location;
    private String poi;
    @JSONField(name = "poiid")
    private String poiId;
    private String content;
    @JSONField(name = "coverimg")
    private String coverImg;
    @JSONField(name = "startlocation")
    private String startLocation;
    @JSONField(name = "endlocation")
    private String endLocation;
    private int views;
    private String username;
    @JSONField(name = "userimg")
    private String userImg;
    @JSONField(name = "isfollow")
    private int isFollow;
    @JSONField(name = "likecount")
    private int likeCount;
    @JSONField(name = "islike")
    private String isLike;
    @JSONField(name = "isauthor")
    private String isAuthor;
    @JSONField(name = "commentcount")
    private int commentCount;
    /**
     * videoImg is the only field with an initializer. Its getter returns it raw, so it reads ""
     * until set.
     */
    @JSONField(name = "videoimg")
    private String videoImg = "";
    /**
     * Dates are strings here under lower-case keys, whereas ArticleDetailsBean reads them as longs
     * from startDate/endDate.
     */
    @JSONField(name = "startdate")
    private String startDate;
    @JSONField(name = "enddate")
    private String endDate;
    private int status;
    /**
     * The identity array binds here. Like imgs, it stays null until set, and its getter does not
     * replace null with an empty list.
     */
    @JSONField(name = "identity")
    private List<UserIdentity> userIdentityList;
    private List<Image> imgs;

    /**
     * Follows the same rule as in ArticleDetailsBean: null or "null" in any case becomes "", and
     * everything else passes through. It is applied by every String getter except getType and
     * getVideoImg.
     */
    private String notNullGet(String value) {
        if (value == null || value.equalsIgnoreCase("null")) {
            return "";
        }
        return value;
    }

    public String getUserId() {
        return notNullGet(userId);
    }

    public String getWeight() {
        return notNullGet(weight);
    }

    public String getId() {
        return notNullGet(id);
    }

    /**
     * May return null, because type has no initializer and does not go through notNullGet.
     */
    public String getType() {
        return type;
    }

    public int getShares() {
        return shares;
    }

    public long getDate() {
        return date;
    }

    public String getTitle() {
        return notNullGet(title);
    }

    public String getLocation() {
        return notNullGet(location);
    }

    public String getPoi() {
        return notNullGet(poi);
    }

    public String getPoiId() {
        return notNullGet(poiId);
    }

    public String getContent() {
        return notNullGet(content);
    }

    public String getCoverImg() {
        return notNullGet(coverImg);
    }

    public String getStartLocation() {
        return notNullGet(startLocation);
    }

    public String getEndLocation() {
        return notNullGet(endLocation);
    }

    public int getViews() {
        return views;
    }

    public String getUsername() {
        return notNullGet(username);
    }

    public String getUserImg() {
        return notNullGet(userImg);
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Returns the like state as raw text; this class has no boolean view of it.
     */
    public String getIsLike() {
        return notNullGet(isLike);
    }

    public String getIsAuthor() {
        return notNullGet(isAuthor);
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getStartDate() {
        return notNullGet(startDate);
    }

    public String getEndDate() {
        return notNullGet(endDate);
    }

    public int getStatus() {
        return status;
    }

    public List<UserIdentity> getUserIdentityList() {
        return userIdentityList;
    }

    public List<Image> getImgs() {
        return imgs;
    }

    /**
     * Setters store values unchanged, including null or "null". The notNullGet getters mask those
     * on read.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setUserIdentityList(List<UserIdentity> userIdentityList) {
        this.userIdentityList = userIdentityList;
    }

    public void setImgs(List<Image> imgs) {
        this.imgs = imgs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setIsAuthor(String isAuthor) {
        this.isAuthor = isAuthor;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    /**
     * Public here, unlike the package-private Image in ArticleDetailsBean, so code outside the
     * package can use the imgs entries.
     */
    @Keep
    public static class Image {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
