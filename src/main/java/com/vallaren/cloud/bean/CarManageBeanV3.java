/*
 * Serializable holder for one vehicle in the vehicle management list. It carries identity codes,
 * display flags, image references, timestamps, permissions and device features. Its identity is
 * the sn alone: equals compares only that field. fastjson annotations fix the JSON keys of the
 * boolean flags, and toString writes the whole object out as JSON.
 */
package com.vallaren.cloud.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆管理数据实体类
 */
public class CarManageBeanV3 implements Serializable {

    /**
     * Starts as an empty string, but setType can store null, so getType may still return null.
     */
    private String type = ""; //型号
    private String name = ""; //车辆昵称
    /**
     * The only field equals looks at, so two entries with different names or types but the same sn
     * count as the same vehicle.
     */
    private String sn = ""; //sn码
    private String specialEdition;
    //是否显示，默认true
    @JSONField(name = "isShow")
    private boolean isShow = true;
    //是否选中，默认false
    @JSONField(name = "isSelected")
    private boolean isSelected;
    //是否更换切换中的新旧车辆的标识
    @JSONField(name = "isMaster")
    private boolean isMaster;
    private boolean renovated;  //是否改装车辆
    private String vehicleTypeId; //车型ID
    private String productType;  //车型
    private String listScooterImg; //车辆列表图片
    private String indexHeaderBg; //首页顶部背景图片
    private String myPageHeaderBg; //[我的]页面背景图
    private String batteryInfoBg; //电池详情页面电量背景图
    private String scootorImg;  //车辆图片
    //是否是轻量版
    @JSONField(name = "isLite")
    private boolean isLite = false;
    /**
     * Stays 0 until set, so 0 means no coordinate update has been recorded.
     */
    private long gpsTimestamp; //产品列表车辆产品实时坐标最后更新的时间戳
    private long infoTimestamp; //非实时信息项（非经纬度，里程，电量，定位）最后更新时间戳
    private String nowVersion; //车辆当前版本信息
    private long bindDate; //绑定日期
    private String brand; //品牌
    private String engineNo;
    /**
     * As with the other annotated flags, this pins the JSON key to the field name, e.g.
     * "isDoubleBattery", instead of a key derived from the accessor name.
     */
    @JSONField(name = "isDoubleBattery")
    private boolean isDoubleBattery;
    private String frameNo;
    private String vehicleLogoImg; //车辆logo图标
    private String vehicleColorImg; //列表标识图片
    /**
     * Null until setPermission is called; callers must check before reading permissions.
     */
    private CarPermissionBean permission; //车辆权限
    private int bindNum; //绑定数量
    private int process; //车辆绑定过程状态
    /**
     * Null until set; setFeatures keeps the reference it is given, so later changes to that list
     * show through getFeatures.
     */
    private List<ScooterDeviceFeatures> features; //设备配置信息


    /**
     * 判断两个车辆是否相同（按sn比较）
     */
    @Override
    public boolean equals(Object bean) {
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (!(bean instanceof CarManageBeanV3)) {
            return false;
        }
        // Compares the raw field, not getSn, so an entry with a null sn does not equal one with an
        // empty sn, even though getSn returns "" for both.
        return TextUtils.equals(this.sn, ((CarManageBeanV3) bean).sn);
    }

    public String getBrand() {
        return this.brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public long getBindDate() {
        return this.bindDate;
    }

    public void setBindDate(long bindDate) {
        this.bindDate = bindDate;
    }

    public String getFrameNo() {
        // Normalises both null and "" to "", so callers can use the result without a null check.
        return TextUtils.isEmpty(this.frameNo) ? "" : this.frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getProductType() {
        // Same normalisation as getFrameNo: a null productType comes back as "".
        return TextUtils.isEmpty(productType) ? "" : productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getListScooterImg() {
        return listScooterImg;
    }

    public void setListScooterImg(String listScooterImg) {
        this.listScooterImg = listScooterImg;
    }

    public boolean isDoubleBattery() {
        return this.isDoubleBattery;
    }

    public void setDoubleBattery(boolean doubleBattery) {
        this.isDoubleBattery = doubleBattery;
    }

    public String getIndexHeaderBg() {
        return indexHeaderBg;
    }

    public void setIndexHeaderBg(String indexHeaderBg) {
        this.indexHeaderBg = indexHeaderBg;
    }

    public String getMyPageHeaderBg() {
        return myPageHeaderBg;
    }

    public void setMyPageHeaderBg(String myPageHeaderBg) {
        this.myPageHeaderBg = myPageHeaderBg;
    }

    public String getBatteryInfoBg() {
        return batteryInfoBg;
    }

    public void setBatteryInfoBg(String batteryInfoBg) {
        this.batteryInfoBg = batteryInfoBg;
    }

    public boolean isRenovated() {
        return renovated;
    }

    public void setRenovated(boolean renovated) {
        this.renovated = renovated;
    }

    public String getSpecialEdition() {
        return specialEdition;
    }

    public void setSpecialEdition(String specialEdition) {
        this.specialEdition = specialEdition;
    }

    /**
     * True unless setShow(false) is called, because the field starts as true.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        // Returns "" for a null sn. Code that needs to tell "unset" apart from "blank" must read
        // the field through equals, not through this getter.
        return TextUtils.isEmpty(sn) ? "" : sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Trims surrounding whitespace, so " X1 " is stored as "X1". Null passes through unchanged
        // and replaces the "" default.
        this.type = type != null ? type.trim() : type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * False by default; only setLite or JSON input with the "isLite" key turns it on.
     */
    public boolean isLite() {
        return isLite;
    }

    public void setLite(boolean lite) {
        isLite = lite;
    }

    public long getGpsTimestamp() {
        return gpsTimestamp;
    }

    public void setGpsTimestamp(long gpsTimestamp) {
        this.gpsTimestamp = gpsTimestamp;
    }

    public long getInfoTimestamp() {
        return infoTimestamp;
    }

    public void setInfoTimestamp(long infoTimestamp) {
        this.infoTimestamp = infoTimestamp;
    }

    public String getNowVersion() {
        return nowVersion;
    }

    public void setNowVersion(String nowVersion) {
        this.nowVersion = nowVersion;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getVehicleLogoImg() {
        return vehicleLogoImg;
    }

    public void setVehicleLogoImg(String vehicleLogoImg) {
        this.vehicleLogoImg = vehicleLogoImg;
    }

    public String getVehicleColorImg() {
        return vehicleColorImg;
    }

    public void setVehicleColorImg(String vehicleColorImg) {
        this.vehicleColorImg = vehicleColorImg;
    }

    public String getScootorImg() {
        return scootorImg;
    }

    public void setScootorImg(String scootorImg) {
        this.scootorImg = scootorImg;
    }

    public CarPermissionBean getPermission() {
        return permission;
    }

    public void setPermission(CarPermissionBean permission) {
        this.permission = permission;
    }

    public int getBindNum() {
        return bindNum;
    }

    public void setBindNum(int bindNum) {
        this.bindNum = bindNum;
    }

    public int getProcess() {
        return process;
    }

    /**
     * Stored as given, with no range check; the meaning of each value is decided by the callers
     * that set it.
     */
    public void setProcess(int process) {
        this.process = process;
    }

    public List<ScooterDeviceFeatures> getFeatures() {
        return features;
    }

    public void setFeatures(List<ScooterDeviceFeatures> features) {
        this.features = features;
    }

    @Override
    public String toString() {
        // DisableCircularReferenceDetect makes fastjson write an object reached twice, such as a
        // shared feature, in full each time, instead of as a "$ref" marker.
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }
}
