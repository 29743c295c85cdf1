/*
 * Describes a selected dashboard skin as read from a skin_select JSON object: the skin name, a
 * background skin and a background map each with its own numeric id, a background color, and two
 * private-skin flags. Strings start empty and ids start at zero, so a field absent from the JSON
 * reads as an empty string or 0 rather than null. Only plain getters and setters sit on top of
 * these fields, with no copying or comparison logic.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class SkinItem implements Serializable {

    @JSONField(name = "back_ground_skin_id")
    int backGroundSkinId = 0;
    @JSONField(name = "skin_name")
    private String skinName = "";
    @JSONField(name = "back_ground_skin")
    private String backGroundSkin = "";
    @JSONField(name = "back_ground_map_id")
    private int backGroundMapId = 0;
    @JSONField(name = "back_ground_maps")
    private String backGroundMaps = "";
    @JSONField(name = "back_ground_color")
    private String backGroundColor = "";
    /**
     * Unlike the other fields, these two carry no explicit JSON name and default to false; the
     * setters are the only place in this class that changes them.
     */
    private boolean supPriOverlaySkin = false;
    private boolean supPriBigSkin = false;

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public int getBackGroundMapId() {
        return backGroundMapId;
    }

    public String getBackGroundMaps() {
        return backGroundMaps;
    }

    public String getBackGroundSkin() {
        return backGroundSkin;
    }

    public int getBackGroundSkinId() {
        return backGroundSkinId;
    }

    public String getSkinName() {
        return skinName;
    }

    public boolean isSupPriBigSkin() {
        return supPriBigSkin;
    }

    public boolean isSupPriOverlaySkin() {
        return supPriOverlaySkin;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public void setBackGroundMapId(int backGroundMapId) {
        this.backGroundMapId = backGroundMapId;
    }

    public void setBackGroundMaps(String backGroundMaps) {
        this.backGroundMaps = backGroundMaps;
    }

    public void setBackGroundSkin(String backGroundSkin) {
        this.backGroundSkin = backGroundSkin;
    }

    public void setBackGroundSkinId(int backGroundSkinId) {
        this.backGroundSkinId = backGroundSkinId;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public void setSupPriBigSkin(boolean supPriBigSkin) {
        this.supPriBigSkin = supPriBigSkin;
    }

    public void setSupPriOverlaySkin(boolean supPriOverlaySkin) {
        this.supPriOverlaySkin = supPriOverlaySkin;
    }
}
