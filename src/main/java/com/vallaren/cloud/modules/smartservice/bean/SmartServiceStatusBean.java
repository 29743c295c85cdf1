/*
 * Carries a membership status from JSON: deadline, type, remaining time and a display label read
 * from the text key.
 */
package com.vallaren.cloud.modules.smartservice.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class SmartServiceStatusBean {
    private String deadline="";
    private String vip_type="";
    private int remainingTime;
    @JSONField(name = "text")
    private String vipLabel="";

    public String getDeadline() {
        return deadline;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public String getVipLabel() {
        return vipLabel;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setVipLabel(String vipLabel) {
        this.vipLabel = vipLabel;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }

    /**
     * True only when vip_type exactly matches svip, case included; a null type gives false because
     * the constant is the receiver. serialize = false keeps this derived value out of JSON output.
     */
    @JSONField(serialize = false)
    public boolean isSvip(){
        return "svip".equals(vip_type);
    }
}
