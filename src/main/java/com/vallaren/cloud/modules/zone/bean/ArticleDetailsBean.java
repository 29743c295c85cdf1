/*
 * Holds one article or diary record as fastjson binds it, with @JSONField mapping the lower-case
 * JSON keys (userid, coverimg, islike and so on) onto camel-case fields. Most string fields start
 * as "", and many getters pass through notNullGet, so callers get "" instead of null or the text
 * "null". The like state is stored once, as "1"/"0" text in isLike, and isIspraised/setIspraised
 * read and write that same field as a boolean. getImageUrlList flattens the nested Image list into
 * plain URLs. It and the like pair are marked serialize=false, so they are kept out of JSON
 * output.
 */
package com.vallaren.cloud.modules.zone.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean;
import com.vallaren.cloud.modules.user.bean.UserIdentity;

import java.util.ArrayList;
import java.util.List;

/**
 *  骑记文章及日记实实体
 *
 */
@Keep
public class ArticleDetailsBean {    
    @JSONField(name = "userid")
    private String userId = "";
    private String weight = "";
    private String id = "";
    private String type = "";
    private int shares;
    private long date;
    private String title = "";
    private String location = "";
    private String poi = "";
    @JSONField(name = "poiid")
    private String poiId = "";
    private String content = "";
    private String css = "";
    private String js = "";
    private String desc = "";
    @JSONField(name = "coverimg")
    private String coverImg = "";
    @JSONField(name = "startlocation")
    private String startLocation = "";
    @JSONField(name = "endlocation")
    private String endLocation = "";
    private String userdesc;
    private int views;
    private String username = "";
    @JSONField(name = "userimg")
    private String userImg = "";
    @JSONField(name = "isfollow")
    private int isFollow;
    @JSONField(name = "likecount")
    private int likeCount;
    @JSONField(name = "islike")
    private String isLike = "";
    @JSONField(name = "isauthor")
    private String isAuthor = "";
    @JSONField(name = "commentcount")
    private int commentCount;
    @JSONField(name = "videoimg")
    private String videoImg = "";
    /**
     * Unlike the other renamed keys, startDate and endDate come from camel-case JSON keys, and
     * they are held as longs.
     */
    @JSONField(name = "startDate")
    private long startDate;
    @JSONField(name = "endDate")
    private long endDate;
    private int status;
    private String address = "";
    private String city = "";

    /**
     * The list fields have no initializer, so their getters return null until the JSON supplies
     * the array or a setter runs.
     */
    @JSONField(name = "identity")
    private List<UserIdentity> userIdentityList;
    private List<RideBlogCommentBean> comments;
    private List<Image> imgs;
    /**
     * These are two separate flags read from isblack and isblacked. Both stay false when their
     * keys are absent.
     */
    @JSONField(name = "isblack")
    private boolean isBlack = false;
    @JSONField(name = "isblacked")
    private boolean isBlacked = false;

    /**
     * Maps null and "null" in any letter case (for example "NULL" or "Null") to "". Any other
     * value, including "" or " ", is returned unchanged. Getters that use it never return null.
     * Getters that skip it (type, css, js, desc, userdesc, videoImg, address, city) return the
     * field as stored.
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

    public String getCss() {
        return css;
    }

    public String getJs() {
        return js;
    }

    public String getDesc() {
        return desc;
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

    /**
     * userdesc has no initializer, so this returns null until the key is bound or setUserdesc is
     * called.
     */
    public String getUserdesc() {
        return userdesc;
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
     * Returns the raw like text; isIspraised gives the same state as a boolean.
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

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public boolean isBlacked() {
        return isBlacked;
    }

    public List<UserIdentity> getUserIdentityList() {
        return userIdentityList;
    }

    public List<RideBlogCommentBean> getComments() {
        return comments;
    }

    public List<Image> getImgs() {
        return imgs;
    }
    
	/**
	 * Returns null, not an empty list, when imgs is null or empty. Otherwise it returns a new list
	 * holding each non-empty url in order. For example, urls "a", "" and null give ["a"], and if
	 * every url is empty the result is an empty list rather than null.
	 */
	@JSONField(serialize = false)
    @Nullable
    public ArrayList<String> getImageUrlList() {
        if (null != imgs && !imgs.isEmpty()) {
            ArrayList<String> list = new ArrayList<>(imgs.size());
            // The private url field is read directly, which Java allows from the enclosing class.
            for (Image image : imgs) {
                if (!TextUtils.isEmpty(image.url)) {
                    list.add(image.url);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * True only for the exact text "1"; "0", "", null and "true" all read as false. It reads
     * isLike directly rather than through notNullGet, and the constant-first equals copes with a
     * null field.
     */
    @JSONField(serialize = false)
    public boolean isIspraised() {
        return "1".equals(isLike);
    }

    /**
     * Stores "1" or "0" in isLike, so getIsLike and isIspraised both see the change.
     */
    @JSONField(serialize = false)
    public void setIspraised(boolean ispraised) {
        this.isLike = ispraised ? "1" : "0";
    }

    /**
     * Setters store values as given, including null. The notNullGet getters still turn a stored
     * null into "" on read.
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setBlack(boolean black) {
        isBlack = black;
    }

    public void setBlacked(boolean blacked) {
        isBlacked = blacked;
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

    public void setComments(List<RideBlogCommentBean> comments) {
        this.comments = comments;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserdesc(String userdesc) {
        this.userdesc = userdesc;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setIsAuthor(String isAuthor) {
        this.isAuthor = isAuthor;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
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

    /**
     * Writes the same field as setIspraised. Any text other than "1" makes isIspraised return
     * false.
     */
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
     * Package-private nested type for one entry of the imgs array; only its url is bound.
     */
    @Keep
    static class Image {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
