/*
 * Holds the result of binding a device by sn. It says which vehicle was bound, whether the user is
 * its master and whether this was a first binding, and carries feature flags and the master's
 * nickname and photo. createCarManageBean copies the car-list fields into a new CarManageBean.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 绑定设备的结果
 */
public class BindDeviceResult implements Serializable {

    private String sn;
    private String name;
    private String type;
    private String productType;
    /**
     * Starts empty rather than null, so createCarManageBean passes an empty image when none was
     * set. setScootorImg(null) still stores null.
     */
    private String scootorImg = "";
    /**
     * Copied to the car bean together with sn, name, productType and scootorImg.
     */
    private boolean master;
    /** the user's first binding of any device */
    private boolean firstBind;
    /** the first binding of this sn */
    private boolean firstBindThisSn;
    private boolean supportSmartKey;
    private boolean isSupportDashBoardBle;
    private String smartServiceOobe;
    private String niuCoverOobe;
    private String master_user_nickname;
    private String master_user_profile_photo;

    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    public String getScootorImg() { return scootorImg; }
    public void setScootorImg(String scootorImg) { this.scootorImg = scootorImg; }
    public boolean isMaster() { return master; }
    public void setMaster(boolean master) { this.master = master; }
    public boolean isFirstBind() { return firstBind; }
    public void setFirstBind(boolean firstBind) { this.firstBind = firstBind; }
    public boolean isFirstBindThisSn() { return firstBindThisSn; }
    public void setFirstBindThisSn(boolean firstBindThisSn) { this.firstBindThisSn = firstBindThisSn; }
    public boolean isSupportSmartKey() { return supportSmartKey; }
    public void setSupportSmartKey(boolean supportSmartKey) { this.supportSmartKey = supportSmartKey; }
    /**
     * The getter is named getIsSupportDashBoardBle rather than isSupport..., so a JavaBean-style
     * mapper sees the property as isSupportDashBoardBle, matching the field.
     */
    public boolean getIsSupportDashBoardBle() { return isSupportDashBoardBle; }
    public void setIsSupportDashBoardBle(boolean isSupportDashBoardBle) { this.isSupportDashBoardBle = isSupportDashBoardBle; }
    public String getSmartServiceOobe() { return smartServiceOobe; }
    public void setSmartServiceOobe(String smartServiceOobe) { this.smartServiceOobe = smartServiceOobe; }
    public String getNiuCoverOobe() { return niuCoverOobe; }
    public void setNiuCoverOobe(String niuCoverOobe) { this.niuCoverOobe = niuCoverOobe; }
    public String getMaster_user_nickname() { return master_user_nickname; }
    public void setMaster_user_nickname(String master_user_nickname) { this.master_user_nickname = master_user_nickname; }
    public String getMaster_user_profile_photo() { return master_user_profile_photo; }
    public void setMaster_user_profile_photo(String master_user_profile_photo) { this.master_user_profile_photo = master_user_profile_photo; }

    /** The bound car as the car list holds it, until the list is fetched again. */
    public CarManageBean createCarManageBean() {
        // Only five fields are copied. type, the feature flags and the master's nickname and photo
        // stay unset on the new bean.
        CarManageBean bean = new CarManageBean();
        bean.setSn(sn);
        bean.setName(name);
        bean.setProductType(productType);
        bean.setMaster(master);
        // On CarManageBean the image field has another name, indexScooterImg.
        bean.setIndexScooterImg(scootorImg);
        return bean;
    }
}
