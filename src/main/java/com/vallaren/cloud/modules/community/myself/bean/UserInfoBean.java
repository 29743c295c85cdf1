/*
 * A Gson-mapped data holder for user profile info. @SerializedName binds the snake-case JSON keys
 * ip_city, report_status and is_black to camel-case fields, while other fields match their keys by
 * name. @Keep stops shrinking tools from removing or renaming the class, which reflection-based
 * parsing depends on. String fields start as empty strings when the object is constructed, count
 * fields default to 0, and identity may be null.
 */
package com.vallaren.cloud.modules.community.myself.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 个人中心-用户信息
 */
@Keep
public class UserInfoBean {
    public String my_qrcode = "";
    public String userid = "";
    public String name = "";
    public String img = "";
    /**
     * ip所在城市
     */
    @SerializedName("ip_city")
    public String ipCity = "";

    /**
     * 背景图片路径
     */
    public String background_image = "";
    /**
     * 是否认证
     */
    public boolean is_official; //是否认证
    /**
     * 骑行km数
     */
    public String ride_count = "";
    /**
     * 性别
     */
    public String user_gender = "";
    /**
     * 用户编号
     */
    public String user_id = "";
    /**
     * 用户昵称
     */
    public String user_nick_name = "";
    /**
     * 用户头像
     */
    public String user_profile_photo = "";
    /**
     * 用户个性签名
     */
    public String user_signature = "";
    /**
     * 文章数
     */
    public int article_count;
    /**
     * 粉丝数
     */
    public int fans_count;
    /**
     * 喜欢数
     */
    public int like_count;
    /**
     * 微记录数量
     */
    public int awhile_count;
    /**
     * 关注状态
     */
    public int follow_type;
    /**
     * 我关注的人数
     */
    public int follow_count;
    /**
     * The JSON key report_status fills this int field.
     */
    @SerializedName("report_status")
    public int reportStatus;    //举报

    /**
     * The JSON key is_black fills this int field.
     */
    @SerializedName("is_black")
    public int isBlack;             //是否在黑名单中

    /**
     * Nullable, so callers must check it before iterating.
     */
    @Nullable
    public List<Identity> identity;

}
