/*
 * Holds the data for the smart service home page: a deadline, a remaining-time count, a name, a
 * scooter SKU name, an agreement link and a list of feature items, each with an image, a name and
 * an on/off status. The class is a plain holder with getters and setters and no logic. @Keep keeps
 * the outer and nested classes, and their members, from being removed or renamed by code
 * shrinking, so the names stay as declared.
 */
package com.vallaren.cloud.modules.smartservice.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 智能服务 首页数据
 */
@Keep
public class SmartServiceMainBean {

    private String deadline;

    /**
     * A plain int, so it reads 0 until a setter assigns it; no unit or conversion is applied here.
     */
    private int remainingTime;

    private String name;

    private String scootorSkuName;

    /**
     * Null until setFeatures is called, so callers must check it before iterating.
     */
    private List<ServiceItem> features;

    public String getDeadline() {
        return deadline;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public String getName() {
        return name;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ServiceItem> getFeatures() {
        return features;
    }

    public void setFeatures(List<ServiceItem> features) {
        this.features = features;
    }

    public String getScootorSkuName() {
        return scootorSkuName;
    }

    public void setScootorSkuName(String scootorSkuName) {
        this.scootorSkuName = scootorSkuName;
    }

    private String agreementLink;

    public String getAgreementLink() {
        return agreementLink;
    }

    public void setAgreementLink(String agreementLink) {
        this.agreementLink = agreementLink;
    }

    @Keep
    public static class ServiceItem{
        private String featureImg;
        /**
         * Starts as an empty string rather than null, so getFeatureName returns "" unless a null
         * is explicitly set.
         */
        private String featureName = "";
        /**
         * Defaults to false, so a feature with no status assigned reads as off.
         */
        private boolean status;

        public String getFeatureImg() {
            return featureImg;
        }

        public String getFeatureName() {
            return featureName;
        }

        public boolean isStatus() {
            return status;
        }

        public void setFeatureImg(String featureImg) {
            this.featureImg = featureImg;
        }

        public void setFeatureName(String featureName) {
            this.featureName = featureName;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
