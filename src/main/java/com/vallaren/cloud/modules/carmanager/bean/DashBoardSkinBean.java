/*
 * Describes one dashboard skin parsed through fastjson: an id, a name, a list of skin URL strings
 * and a selected flag, plus a copy that carries over only the id.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 仪表盘皮肤实体类
 *
 */

@Keep
public class DashBoardSkinBean implements Serializable {


    /**
     * id has no JSONField name, unlike the other fields.
     */
    private String id = "";
    @JSONField(name = "skin_name")
    private String name = "";
    @JSONField(name = "skin_url_array")
    private List<String> skinUrl = new ArrayList<>();

    @JSONField(name = "is_select")
    private boolean isSelected = false;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<String> getSkinUrl() {
        return skinUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setSkinUrl(List<String> skinUrl) {
        this.skinUrl = skinUrl;
    }

    /**
     * Builds a new bean with only oldBean's id. Name, skin URLs and the selected flag keep their
     * defaults, so the copy has an empty URL list and is not selected. A null oldBean gives a bean
     * with every field at its default.
     */
    public static DashBoardSkinBean copy(DashBoardSkinBean oldBean) {
        DashBoardSkinBean dashBoardSkinBean = new DashBoardSkinBean();
        if (oldBean != null) {
            dashBoardSkinBean.id = oldBean.getId();
        }
        return dashBoardSkinBean;
    }

    @Override
    public String toString() {
        return "DashBoardSkinBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", skinUrl=" + skinUrl +
                ", isSelected=" + isSelected +
                '}';
    }

    public DashBoardSkinBean() {
    }

    /**
     * Sets only the id; the other fields keep their defaults.
     */
    public DashBoardSkinBean(String id) {
        this.id = id;
    }
}
