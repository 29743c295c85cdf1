/*
 * Holds one navigation license record read from JSON, where the license and encode keys fill
 * naviLicenseId and naviDeviceId. All four string fields start empty, so a missing key leaves an
 * empty string rather than null. Serializable, so the record can be passed along whole.
 */
package com.vallaren.cloud.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NavigationLicenseBean implements Serializable {
    @JSONField(name = "car_type")
    private String carType = "";

    @JSONField(name = "license")
    private String naviLicenseId = "";

    /**
     * Filled from the encode key rather than from a key named after the field.
     */
    @JSONField(name = "encode")
    private String naviDeviceId = "";

    @JSONField(name = "license_type")
    private String licenseType = "";

    public String getCarType() {
        return carType;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getNaviDeviceId() {
        return naviDeviceId;
    }

    public String getNaviLicenseId() {
        return naviLicenseId;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public void setNaviDeviceId(String naviDeviceId) {
        this.naviDeviceId = naviDeviceId;
    }

    public void setNaviLicenseId(String naviLicenseId) {
        this.naviLicenseId = naviLicenseId;
    }
}
