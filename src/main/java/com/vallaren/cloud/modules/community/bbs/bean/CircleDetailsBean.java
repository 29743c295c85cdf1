/*
 * Groups what a circle's detail view needs: the circle's base record, its activities, its members
 * and group master, the viewer's join flag and user type, and a share link. Only getShareImg
 * derives anything, picking the image to share from base_info.
 */
package com.vallaren.cloud.modules.community.bbs.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class CircleDetailsBean implements Serializable {

    private ArrayList<CircleActivitiesBean> activity_list;
    private BaseCircleBean base_info;
    private int is_join;
    private int current_user_type;
    private String     shares_url ="";
    private ArrayList<CircleUserBean> user_list;
    private CircleUserBean group_master;

    @Nullable
    public ArrayList<CircleActivitiesBean> getActivity_list() {
        return activity_list;
    }

    @Nullable
    public CircleUserBean getGroup_master() {
        return group_master;
    }

    @Nullable
    public BaseCircleBean getBase_info() {
        return base_info;
    }

    public int getIs_join() {
        return is_join;
    }

    public int getCurrent_user_type() {
        return current_user_type;
    }

    public String getShares_url() {
        return shares_url;
    }

    @Nullable
    public ArrayList<CircleUserBean> getUser_list() {
        return user_list;
    }

    public void setActivity_list(ArrayList<CircleActivitiesBean> activity_list) {
        this.activity_list = activity_list;
    }

    public void setBase_info(BaseCircleBean base_info) {
        this.base_info = base_info;
    }

    public void setCurrent_user_type(int current_user_type) {
        this.current_user_type = current_user_type;
    }

    public void setGroup_master(CircleUserBean group_master) {
        this.group_master = group_master;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }

    public void setShares_url(String shares_url) {
        this.shares_url = shares_url;
    }

    public void setUser_list(ArrayList<CircleUserBean> user_list) {
        this.user_list = user_list;
    }

    public String getShareImg() {
        // Takes the circle avatar first, then the background, then "". Only null moves to the next
        // step, so an empty avatar string is returned as is. Because BaseCircleBean starts avatar
        // as "", the background is used only after avatar has been set to null.
        if (base_info.getAvatar() != null) {
            return base_info.getAvatar();
        } else if (base_info.getBackgrounds()!= null) {
            return base_info.getBackgrounds();
        }
        return "";
    }


}
