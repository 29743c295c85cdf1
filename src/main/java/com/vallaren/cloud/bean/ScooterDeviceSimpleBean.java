/*
 * Holds one entry of the vehicle list: serial code, display name, model, frame number, SKU name,
 * light and dark image addresses, plus flags for the selected vehicle, the owner and guest access.
 * The annotations map each field to its response key, for example `isSelected` from "isDefault".
 * Every string field starts as "". The `sn`, `productType` and `frameNo` getters also turn a null
 * or empty value into "". Identity is the serial code alone, so lists and sets of these beans
 * match vehicles by that code.
 */
package com.vallaren.cloud.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.utils.JsonUtils2;

import java.io.Serializable;

/**
 * 车辆列表
 */
public class ScooterDeviceSimpleBean implements Serializable {


    // 车鉴权码
    @JSONField(name = "sn_id")
    private String sn = "";

    // 车辆名
    @JSONField(name = "scooter_name")
    private String name = "";

    // 电动车型号
    @JSONField(name = "product_type")
    private String productType = "";

    // 车架号
    @JSONField(name = "carframe_id")
    private String frameNo = "";

    // sku车辆名称字段
    @JSONField(name = "sku_name")
    private String skuName = "";

    // 车辆图片地址
    @JSONField(name = "index_scooter_img")
    private String indexScooterImg = "";
    // 车辆暗黑模式图片地址
    @JSONField(name = "index_scooter_img_dark")
    private String indexScooterImgDark = "";

    // 是否是当前选择车辆
    @JSONField(name = "isDefault")
    private boolean isSelected;

    // 车管标识
    @JSONField(name = "isMaster")
    private boolean isMaster;

    // 临时用户过期时间
    @JSONField(name = "expire_time")
    private long guestExpireTime;

    // 临时用户首次访问标识
    @JSONField(name = "is_first_access")
    private boolean guestFirstAccess;

    /**
     * Leaves every string at "" and the flags and expiry time at false and 0 until the parser or
     * setters fill them.
     */
    public ScooterDeviceSimpleBean() {
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Mapped to "isDefault" in the response, so this flag marks the vehicle currently chosen in
     * the list.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        // A null set through the setter or parser comes back as "", so callers can call `equals`
        // or `hashCode` on the result without a null check.
        if (TextUtils.isEmpty(sn)) {
            return "";
        }
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getGuestExpireTime() {
        return guestExpireTime;
    }

    public void setGuestExpireTime(long guestExpireTime) {
        this.guestExpireTime = guestExpireTime;
    }

    public boolean isGuestFirstAccess() {
        return guestFirstAccess;
    }

    public void setGuestFirstAccess(boolean guestFirstAccess) {
        this.guestFirstAccess = guestFirstAccess;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getProductType() {
        // Same null-to-"" rule as `getSn`: a missing model reads as "".
        if (TextUtils.isEmpty(productType)) {
            return "";
        }
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getFrameNo() {
        // Same null-to-"" rule: a missing frame number reads as "".
        if (TextUtils.isEmpty(frameNo)) {
            return "";
        }
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScooterDeviceSimpleBean)) {
            return false;
        }
        ScooterDeviceSimpleBean temp = (ScooterDeviceSimpleBean) o;
        // Identity is the sn alone, so beans with the same sn are equal even if name or selection
        // differ. Both methods read the sn through getSn, so a null sn counts as "".
        return getSn().equals(temp.getSn());
    }

    @Override
    public int hashCode() {
        // Goes through `getSn` like `equals` does, so a null sn and an "" sn both hash to 0 and
        // land in the same bucket.
        return getSn().hashCode();
    }

    @Override
    public String toString() {
        // Hands the whole bean to `JsonUtils2.toJsonString`, so the printed form follows that
        // utility's output rather than a fixed format.
        return JsonUtils2.toJsonString(this);
    }

    public String getIndexScooterImg() {
        return indexScooterImg;
    }

    public void setIndexScooterImg(String indexScooterImg) {
        this.indexScooterImg = indexScooterImg;
    }

    public String getIndexScooterImgDark() {
        return indexScooterImgDark;
    }

    public void setIndexScooterImgDark(String indexScooterImgDark) {
        this.indexScooterImgDark = indexScooterImgDark;
    }
}
