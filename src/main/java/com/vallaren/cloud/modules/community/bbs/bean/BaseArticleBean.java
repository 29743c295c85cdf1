/*
 * Holds one community post as it arrives from the data and adds the little logic the UI needs on
 * top of it. Integer flags are turned into booleans; for most of them only 2 means yes. The like,
 * collect and share state can be changed in place, so a screen can show a user action without
 * reloading. The share image, title and description are chosen from the type code, the cover, the
 * first image or video, and the text. Nested Videos, Images and Badges carry the media entries and
 * the identity tags.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.bean.CategoryInfo;
import com.vallaren.cloud.modules.community.bean.TopicBean;

import java.io.Serializable;
import java.util.List;

import recycler.RecyclerAdapterUtils;

@Keep
public class BaseArticleBean implements Serializable {
    /**
     * String fields start as "" so an unfilled bean returns empty strings, but the setters accept
     * null, which is why getTitle and getSharesUrl check for it again.
     */
    private String title = "";
    @SerializedName("cover_image")
    private String coverImage  = "";
    /**
     * Public, and also reachable through getType/setType. Its code is read by isArticle (1),
     * isMoment (2), isActive (3) and isQA (4). Types that a share method doesn't single out fall
     * through to that method's moment-style branch.
     */
    public int type;
    private int id;
    // 是否是作者 2是
    @SerializedName("is_author")
    private int isAuthor;
    //是否关注 2 关注或作者，1 未关注
    @SerializedName("is_follow")
    private int isFollow;
    // 是否是官方 2 是
    @SerializedName("is_official")
    private int isOfficial;
    //话题列表
    private List<TopicBean> topic;
    //是否收藏  2收藏
    @SerializedName("is_collect")
    private int isCollect;
    //非必要 图片
    private List<Images> images;

    private List<Videos> videos;

    private String content = "";
    private List<CategoryInfo> category;
    private int collects;
    @SerializedName("created_side")
    private int createdSide;
    @SerializedName("user_id")
    private String userId = "";
    @SerializedName("user_nick_name")
    private String userNickName = "";
    /**
     * Has no key annotation, so it binds under its own name; getUserNickName reads it only when
     * userNickName is null or empty.
     */
    private String user_nickname = "";
    //用户头像
    @SerializedName("user_avatar")
    private String userAvatar = "";
    /**
     * 身份标签
     */
    @Nullable
    private  List<Badges> identity;

    @SerializedName("ip_city")
    private String ipCity;//ip城市
    @SerializedName("publish_time")
    private long publishTime;
    //点赞数
    private int agrees;
    @SerializedName("is_agrees")
    private int isAgrees;

    private String css = "";

    //评论数
    @SerializedName("comments_num")
    private int commentsNum;
    //分享数
    private int shares;
    @SerializedName("shares_url")
    private  String sharesUrl="";

    private  int topic_index;

    /**
     * 关注
     */
    public boolean isFollow() {
        // Both 2 and 3 count as followed; 1, the default 0 and any other value read as not
        // followed.
        return isFollow == 2 || isFollow==3;
    }

    /**
     * 收藏
     */
    public boolean isCollect() {
        // Only 2 counts; the default 0 reads as not collected.
        return isCollect == 2;
    }

    /**
     * 是不是作者
     */
    public boolean isAuthor() {
        return isAuthor == 2;
    }

    /**
     * 是不是官方
     */
    public boolean isOfficial(){
        return isOfficial == 2;
    }

    /**收藏
     */
    public void toggleCollect(){
        // Flips between 2 and 1. Any value other than 2, including the default 0, becomes 2, and
        // the collects counter is left unchanged.
        if(isCollect()){
            isCollect = 1;
        }else{
            isCollect=2;
        }
    }

    /**
     * 赞同按钮
     */
    public void toggleAgreeState(final int currentStatus){
        //当前未点赞
        if (currentStatus != 2){
            // The stored state follows currentStatus rather than the previous isAgrees. Any value
            // other than 2 stores 1 and lowers agrees by one, stopping at zero; 2 stores 2 and
            // raises agrees by one. Example: agrees 5 with currentStatus 2 becomes 6, and agrees 0
            // with currentStatus 1 stays 0.
            this.isAgrees = 1;
            //点过赞就是减少
            if (agrees > 0){
                this.agrees = agrees -1;
            }
        }else{
            //当前已经点了赞
            this.isAgrees = 2;
            agrees++;
        }
    }

    /**
     * 赞同
     */
    public boolean isAgree() {
        return isAgrees == 2;
    }

    public String getTitle() {
        // Writes "" back into the field when it is null, so this getter never returns null and
        // later reads of the field see "" too.
        if (title == null) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String cover_image) {
        this.coverImage = cover_image;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this bean and in
     * getShareImg.
     */
    public List<Images> getImages() {
        return images;
    }

    public void setImages(List<Images> images) {
        this.images = images;
    }

    public List<Videos> getVideos() {
        return videos;
    }

    public void setVideos(List<Videos> videos) {
        this.videos = videos;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<CategoryInfo> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryInfo> category) {
        this.category = category;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public void setCreatedSide(int createdSide) {
        this.createdSide = createdSide;
    }

    public String getUserNickName(Context activity) {

        // Picks the first usable name: userNickName if it is non-empty, otherwise user_nickname if
        // it is non-empty, otherwise a localized placeholder from resources. The Context is used
        // only for that last fallback.
        if(userNickName!=null&&!userNickName.isEmpty()){
            return userNickName;
        }
        if (TextUtils.isEmpty(user_nickname)) {
            return activity.getString(R.string.B26_Title_02_36);
        }
        return user_nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public boolean isActive(){
        return type ==3;//活动
    }

    public boolean isArticle(){
        return type ==1;//文章
    }

    public boolean isMoment(){
        return type == 2;//动态
    }

    /**
     * Type code 4 has no special case in the share methods, so a Q&A post takes their moment-style
     * branches.
     */
    public boolean isQA(){
        return type == 4;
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

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public void setTopic(List<TopicBean> topic) {
        this.topic = topic;
    }


    @Nullable
    public List<Badges> getIdentity() {
        return identity;
    }

    public void setIdentity(List<Badges> identity) {
        this.identity = identity;
    }

    public String getIpCity() {
        return ipCity;
    }

    public void setIpCity(String ipCity) {
        this.ipCity = ipCity;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getAgrees() {
        return agrees;
    }

    public void setAgrees(int agrees) {
        this.agrees = agrees;
    }

    public int getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public int appendShares(){
        // Only the in-memory count changes; the new value is returned, so 4 becomes 5 and the call
        // returns 5.
        shares++;
        return shares;
    }

    public String getSharesUrl() {
        // Same null-to-"" guard as getTitle, so share code always gets a non-null link string.
        if (sharesUrl == null) {
            sharesUrl = "";
        }
        return sharesUrl;
    }

    public void setSharesUrl(String sharesUrl) {
        this.sharesUrl = sharesUrl;
    }

    public List<TopicBean> getTopic() {
        return topic;
    }

    /**
     * 获取分享图标
     */
    public String getShareImg() {
        // Articles use coverImage. Every other type uses the first image's url, then the first
        // video's cover, then "". Example: a moment with two images and one video returns the
        // first image's url. The chosen value is returned as stored and may be null.
        if (isArticle()) {
            //文章
            return coverImage;
        } else {
            //动态
            if (images != null && images.size() > 0) {
                return Images.extractUrl(images.get(0));
            } else if (videos != null && videos.size() > 0) {
                //视频封面
                return Videos.extractCoverImage(videos.get(0));
            }
            return "";
        }
    }

    /**
     * 获取分享标题
     *
     */
    public String getShareTitle(Context activity) {
        // Articles and activities share their title. Other types share their text, or, when it is
        // empty, one of two resource strings chosen by whether there are images. Videos aren't
        // checked, so a post with only a video and no text gets the no-image string.
        if (isArticle() || isActive()) {
            //文章
            return RecyclerAdapterUtils.Companion.formatShareTitle(title);
        } else {
            //动态优先使用文本，没有文本时按是否有图片选择提示文案
            if(!TextUtils.isEmpty(content)){
                return RecyclerAdapterUtils.Companion.formatShareTitle(content);
            }else if (images!=null && images.size()>0) {
                return activity.getString(R.string.Text_1984_L);
            }
            return activity.getString(R.string.Text_1983_L);
        }
    }

    /**
     * 获取分享描述
     *
     */
    public String getShareDesc(Context activity){
        if (isArticle()) {
            //文章
            return RecyclerAdapterUtils.Companion.formatShareDesc(content);
        } else {
            // Non-article posts fill a resource format string with the userNickName field as
            // stored, without the fallbacks that getUserNickName applies.
            return String.format(activity.getString(R.string.Text_1975_L), userNickName);
        }
    }

    public int getCreatedSide() {
        return createdSide;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public int getIsAgrees() {
        return isAgrees;
    }

    public void setIsAgrees(int isAgrees) {
        this.isAgrees = isAgrees;
    }

    public int getIsBlack() {
        // Returns the raw code in isBlack, which is declared further down; compare it with the
        // BLACK_* constants.
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The BLACK_* constants below give names to the codes listed here, so callers can compare
     * getIsBlack() against a name instead of a bare number.
     */
    private  int isBlack;//1无 2主动 3被动 4互相
    public static final int BLACK_NONE=1;
    public static final int BLACK_ACTIVE=2;
    public static final int BLACK_PASSIVE=3;
    public static final int BLACK_EACH_OTHER=4;

    public int getTopic_index() {
        return topic_index;
    }

    public void setTopic_index(int topic_index) {
        this.topic_index = topic_index;
    }

    /**
     * One video attached to a post: id, url, cover image and dimensions. getShareImg reads only
     * the cover of the first entry.
     */
    public static class Videos implements Serializable {
        private int id;
        /**
         * 封面
         */
        @SerializedName("cover_image")
        private String coverImage;
        private String url;
        private int width;
        private int height;

        static String extractCoverImage(Videos videos) {
            // Package-private helper for the outer class. It reads the field straight from its
            // argument, so the entry passed in must be non-null.
            return videos.coverImage;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }


    /**
     * One image attached to a post. imageId comes from the img_uid key. getShareImg uses only the
     * url of the first entry; the other fields are carried for callers.
     */
    public static class Images implements Serializable {
        private int height;
        private int id;
        @SerializedName("img_uid")
        private long imageId;
        private String path;
        private String url;
        private int width;
        private boolean isUpload;

        static String extractUrl(Images images) {
            // Like Videos.extractCoverImage, this reads the field straight from its argument, so
            // the entry must be non-null.
            return images.url;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public long getImageId() {
            return imageId;
        }

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public boolean isUpload() {
            return isUpload;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageId(long imageId) {
            this.imageId = imageId;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setUpload(boolean upload) {
            isUpload = upload;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }


    /**
     * One entry of the identity list: a type id and name, two image fields and a description. All
     * are strings with no default, so any of them may be null.
     */
    public static class Badges implements Serializable {

        @SerializedName("type_id")
        private String typeId;
        /**
         * 身份名称
         */
        @SerializedName("type_name")
        private String typeName;
        @SerializedName("icon_image")
        private String iconImage;
        private String image;
        /**
         * 描述
         */
        private String description;

        public String getDescription() {
            return description;
        }

        public String getIconImage() {
            return iconImage;
        }

        public String getImage() {
            return image;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIconImage(String iconImage) {
            this.iconImage = iconImage;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
