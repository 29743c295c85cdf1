/*
 * Carries pet home data that fastjson maps from is_first, can_get, pet_url and pet_id into plain
 * fields, with a toString that lists all four.
 */
package com.vallaren.cloud.bean.pet;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @description: 宠物主页数据
 */
public class PetHomeBean implements Serializable {
    /**
     * The accessors are isFirst() and setFirst(), and the JSONField binds the field to is_first.
     */
    @JSONField(name = "is_first")
    private boolean isFirst;// 是否新手宠物
    @JSONField(name = "can_get")
    private boolean canGet;
    /**
     * Starts empty, so an absent pet_url key yields "" rather than null.
     */
    @JSONField(name = "pet_url")
    private String petUrl = "";
    @JSONField(name = "pet_id")
    private int petId;

    public int getPetId() {
        return petId;
    }

    public String getPetUrl() {
        return petUrl;
    }

    public boolean isCanGet() {
        return canGet;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setCanGet(boolean canGet) {
        this.canGet = canGet;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setPetId(int petId) {
        this.petId = petId;
    }

    public void setPetUrl(String petUrl) {
        this.petUrl = petUrl;
    }

    @Override
    public String toString() {
        return "PetHomeBean{" +
                "isFirst=" + isFirst +
                ", canGet=" + canGet +
                ", petUrl='" + petUrl + '\'' +
                ", petId=" + petId +
                '}';
    }
}
