/*
 * Article detail model built on the shared base, holding circle, hot comment list and
 * recommendation fields, plus two checks on the inherited type code. Implementing Serializable
 * lets it be written with Java serialization, e.g. into a Bundle.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 文章数据信息
 */
@Keep
public class ArticleDetailBean extends BaseArticleBean implements Serializable {

    /**
     * 访问者在该圈子中的身份
     */
    private int usertype_in_group;

    /**
     * Gson maps the hot_comment key to a list here; it stays null when absent.
     */
    @SerializedName("hot_comment")
    private List<CommentBean> hotComment;

    /**
     * 所属的圈子信息
     */
    private BaseCircleBean group_info;

    /**
     * 是否被推荐在圈子中
     */
    private int is_recommend_group;



    @Nullable
    public BaseCircleBean getGroup_info() {
        return group_info;
    }

    @Nullable
    public List<CommentBean> getHotComment() {
        return hotComment;
    }

    /**
     * The getter and the setter both use names that differ from the field is_recommend_group, but
     * both read and write that field.
     */
    public int getIs_recommend_in_group() {
        return is_recommend_group;
    }

    public int getUsertype_in_group() {
        return usertype_in_group;
    }

    /**
     * True only for type code 1; isValidMoment accepts codes 2 and 4, so a code of 3 passes
     * neither check.
     */
    public boolean isValidArticle() {
        return 1 == type;
    }


    public boolean isValidMoment() {
        return 2 == type || 4 == type;
    }

    public void setGroup_info(BaseCircleBean group_info) {
        this.group_info = group_info;
    }

    public void setHotComment(List<CommentBean> hotComment) {
        this.hotComment = hotComment;
    }

    public void setUsertype_in_group(int usertype_in_group) {
        this.usertype_in_group = usertype_in_group;
    }

    public void setis_recommend_group(int is_recommend_group) {
        this.is_recommend_group = is_recommend_group;
    }
}
