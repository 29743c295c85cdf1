/*
 * Holds one device entry parsed by fastjson: name, SKU name, sn and list image. JSONField maps the
 * snake_case keys. The string fields default to empty rather than null, and emptyMsg defaults to
 * false.
 */
package com.vallaren.cloud.system.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class NotifyDeviceBean {
    public String name = "";
    /**
     * 设备类型名称
     */
    @JSONField(name = "sku_name")
    public String skuName = "";
    public String sn = "";
    @JSONField(name = "list_scooter_img")
    private String listScooterImg = "";

    /**
     * 设备消息是否为空，默认为false
     */
    public boolean emptyMsg = false;

    public String getListScooterImg() {
        return listScooterImg;
    }

    public void setListScooterImg(String listScooterImg) {
        this.listScooterImg = listScooterImg;
    }

}
