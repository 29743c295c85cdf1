/*
 * Maps the pet status payload from snake_case keys through fastjson into plain fields and derives
 * one flag from sim_status in isCarSmartServiceExpired. toString lists only part of the fields and
 * prints the owned id array by its contents.
 */
package com.vallaren.cloud.bean.pet;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;

/**
 * @description: 宠物状态及扭蛋机数据
 */
public class PetStatusBean implements Serializable {
    @JSONField(name = "is_sup")
    private boolean isSup;//是否支持宠物
    @JSONField(name = "lottery_chances")
    private int lotteryChances;// 抽蛋机抽奖次数
    /**
     * Null when owned_pet_ids is absent; getOwnedPetIds returns this same array, so edits through
     * it change the bean, and setOwnedPetIds keeps the caller's reference.
     */
    @JSONField(name = "owned_pet_ids")
    private int[] ownedPetIds;// 已拥有的坐骑
    /**
     * Both mileage fields are floats that default to 0.0 when their keys are missing.
     */
    @JSONField(name = "ridden_mileage")
    private float riddenMileage;// 已骑行里程
    @JSONField(name = "next_mileage")
    private float nextMileage;//下一抽奖次数
    @JSONField(name = "select_pet_id")
    private int selectPetId;// 当前骑乘宠物ID
    @JSONField(name = "select_bg_id")
    private int selectBgId;// 当前选择背景
    @JSONField(name = "left_count")
    private int leftCount;//剩余扭蛋次数
    /**
     * Starts empty, so a missing sup_device key leaves "" rather than null.
     */
    @JSONField(name = "sup_device")
    private String supDevice = "";//支持宠物功能的设备型号
    /**
     * Defaults to 0 when sim_status is absent, and isCarSmartServiceExpired treats that 0 as
     * expired.
     */
    @JSONField(name = "sim_status")
    private int simStatus;//宠物服务状态

    public int getLeftCount() {
        return leftCount;
    }

    public int getLotteryChances() {
        return lotteryChances;
    }

    public float getNextMileage() {
        return nextMileage;
    }

    public int[] getOwnedPetIds() {
        return ownedPetIds;
    }

    public float getRiddenMileage() {
        return riddenMileage;
    }

    public int getSelectBgId() {
        return selectBgId;
    }

    public int getSelectPetId() {
        return selectPetId;
    }

    public int getSimStatus() {
        return simStatus;
    }

    public String getSupDevice() {
        return supDevice;
    }

    /**
     * True for every simStatus except 1, so 0, 2 and -1 all count as expired and only 1 gives
     * false.
     */
    public boolean isCarSmartServiceExpired() {
        return simStatus != 1;
    }

    public boolean isSup() {
        return isSup;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public void setLotteryChances(int lotteryChances) {
        this.lotteryChances = lotteryChances;
    }

    public void setNextMileage(float nextMileage) {
        this.nextMileage = nextMileage;
    }

    public void setOwnedPetIds(int[] ownedPetIds) {
        this.ownedPetIds = ownedPetIds;
    }

    public void setRiddenMileage(float riddenMileage) {
        this.riddenMileage = riddenMileage;
    }

    public void setSelectBgId(int selectBgId) {
        this.selectBgId = selectBgId;
    }

    public void setSelectPetId(int selectPetId) {
        this.selectPetId = selectPetId;
    }

    public void setSimStatus(int simStatus) {
        this.simStatus = simStatus;
    }

    public void setSup(boolean sup) {
        isSup = sup;
    }

    public void setSupDevice(String supDevice) {
        this.supDevice = supDevice;
    }

    /**
     * Leaves out isSup, leftCount and simStatus; Arrays.toString prints ownedPetIds as, for
     * example, [3, 5], or null when the array is unset.
     */
    @Override
    public String toString() {
        return "PetStatusBean{" +
                "lotteryChances=" + lotteryChances +
                ", riddenMileage=" + riddenMileage +
                ", nextMileage=" + nextMileage +
                ", selectPetId=" + selectPetId +
                ", selectBgId=" + selectBgId +
                ", supDevice=" + supDevice +
                ", ownedPetIds=" + Arrays.toString(ownedPetIds) +
                '}';
    }
}
