/*
 * Extends the article detail bean with activity data: activity_info, the current user's sign-up
 * status and the signed-up users, each behind a getter and setter. isValidActivity checks the
 * inherited type field to tell whether these details belong to an activity.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情：文章详情加上活动信息、当前用户的报名状态与已报名的用户
 */
@Keep
public class ActivitiesDetailsBean extends ArticleDetailBean implements Serializable {
    /**
     * Starts as an empty ActivitiesBean, so getActivity_info returns non-null until
     * setActivity_info is given null.
     */
    private ActivitiesBean activity_info = new ActivitiesBean();
    /**
     * 当前用户的报名状态，0 为未报名
     */
    private int signup_status;
    /**
     * Has no default, unlike activity_info, so it stays null until set; that is why its getter is
     * marked Nullable.
     */
    private List<CircleUserBean> activity_signup_list;

    public ActivitiesBean getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(ActivitiesBean activity_info) {
        this.activity_info = activity_info;
    }

    public int getSignup_status() {
        return signup_status;
    }

    public void setSignup_status(int signup_status) {
        this.signup_status = signup_status;
    }

    @Nullable
    public List<CircleUserBean> getActivity_signup_list() {
        return activity_signup_list;
    }

    public void setActivity_signup_list(List<CircleUserBean> activity_signup_list) {
        this.activity_signup_list = activity_signup_list;
    }

    /**
     * type comes from BaseArticleBean, and only 3 is an activity.
     */
    public boolean isValidActivity() {
        return 3 == type;
    }
}
