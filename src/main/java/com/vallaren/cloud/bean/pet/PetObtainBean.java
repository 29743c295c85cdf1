/*
 * Carries the data for an obtained pet, mapped by fastjson from snake_case keys, and has no
 * toString of its own.
 */
package com.vallaren.cloud.bean.pet;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @description: 宠物获得数据
 */
public class PetObtainBean implements Serializable {
    @JSONField(name = "pet_id")
    private int petId;// 宠物ID
    /**
     * Unlike PetItemData.petName, it has no initializer and stays null when pet_name is missing.
     */
    @JSONField(name = "pet_name")
    private String petName;// 宠物名字
    @JSONField(name = "app_preview")
    private String appPreview;
    /**
     * Null when tutorial is absent; getTutorial returns this same array, so edits through it
     * change the bean.
     */
    @JSONField(name = "tutorial")
    private String[] tutorial;

    public String getAppPreview() {
        return appPreview;
    }

    public int getPetId() {
        return petId;
    }

    public String getPetName() {
        return petName;
    }

    public String[] getTutorial() {
        return tutorial;
    }

    public void setAppPreview(String appPreview) {
        this.appPreview = appPreview;
    }

    public void setPetId(int petId) {
        this.petId = petId;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public void setTutorial(String[] tutorial) {
        this.tutorial = tutorial;
    }
}
