/*
 * Fastjson-bound description of one scooter offered for binding: serial number, nick name, SKU
 * name, an image reference, whether it can be bound, and a reason string. Snake_case JSON keys map
 * to camelCase fields through JSONField.
 */
package com.vallaren.cloud.modules.hub.bind.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ExtDeviceBindableScooterBean {

  private String sn = "";

  @JSONField(name = "nick_name")
  private String nickName = "";

  @JSONField(name = "sku_name")
  private String skuName = "";

  @JSONField(name = "index_scooter_img")
  private String carImg = "";

  /**
   * can_bind defaults to false, so an entry whose JSON omits the key reads as not bindable.
   */
  @JSONField(name = "can_bind")
  private boolean canBind = false;

  /**
   * It has no JSONField, so it is bound under its own name.
   */
  private String reason = "";

  public String getCarImg() {
    return carImg;
  }

  public String getNickName() {
    return nickName;
  }

  public String getReason() {
    return reason;
  }

  public String getSkuName() {
    return skuName;
  }

  public String getSn() {
    return sn;
  }

  public boolean isCanBind() {
    return canBind;
  }

  public void setCanBind(boolean canBind) {
    this.canBind = canBind;
  }

  public void setCarImg(String carImg) {
    this.carImg = carImg;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public void setSkuName(String skuName) {
    this.skuName = skuName;
  }

  public void setSn(String sn) {
    this.sn = sn;
  }
}
