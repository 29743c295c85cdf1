/*
 * Holds the place found for a position: province, city, address and area name. None of these is
 * ever null, since each starts empty and every setter turns null into an empty string.
 */
package com.vallaren.cloud.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 逆地理编码结果
 */
public class GeoCodeInfo implements Serializable {

    private String province = "";
    private String city = "";
    private String address = "";
    /** the name of the area or place at the position */
    private String aoiName = "";

    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province == null ? "" : province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city == null ? "" : city; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address == null ? "" : address; }
    public String getAoiName() { return aoiName; }
    public void setAoiName(String aoiName) { this.aoiName = aoiName == null ? "" : aoiName; }

    public String getAoiOrPoiName() {
        return aoiName;
    }

    /** The place name when there is one, the address otherwise. */
    public String getVisibleLabel() {
        // An empty aoiName falls back to the address, e.g. aoiName "" with address "A" gives "A".
        // If both are empty the result is empty.
        return TextUtils.isEmpty(aoiName) ? address : aoiName;
    }
}
