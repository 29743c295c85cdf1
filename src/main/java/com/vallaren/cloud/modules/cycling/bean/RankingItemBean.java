/*
 * One ranking row bound by fastjson: rank, user id, name and picture, the isItMe and isMyMotor
 * flags, the vehicle sn and sku name, and mileage. toString renders the row as JSON through
 * JsonUtils2.
 */
package com.vallaren.cloud.modules.cycling.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.utils.JsonUtils2;

@Keep
public class RankingItemBean {
    private int rank;
    private String userId;
    private String userName;
    /**
     * The annotation pins the key to "isItMe", whereas the accessors isItMe and setItMe would
     * suggest "itMe"; isMyMotor has no such pin.
     */
    @JSONField(name = "isItMe")
    private boolean isItMe;
    private String userPic;
    private boolean isMyMotor;
    private String sn;
    /**
     * The model name arrives under the key "sku_name".
     */
    @JSONField(name = "sku_name")
    private String skuName;
    /**
     * Mileage is a whole number here, while the chart and track beans use float.
     */
    private int mileage;

    public int getMileage() {
        return mileage;
    }

    public int getRank() {
        return rank;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSn() {
        return sn;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public boolean isItMe() {
        return isItMe;
    }

    public boolean isMyMotor() {
        return isMyMotor;
    }

    public void setItMe(boolean itMe) {
        isItMe = itMe;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setMyMotor(boolean myMotor) {
        isMyMotor = myMotor;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @Override
    public String toString() {
        return JsonUtils2.toJsonString(this);
    }
}
