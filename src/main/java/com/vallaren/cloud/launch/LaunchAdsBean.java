/*
 * Holds one launch advertisement as public fields with matching getters and setters. Equality
 * compares only adNo and adHref, using TextUtils.equals, so two null values count as a match.
 * hashCode uses adNo alone, so equal beans always share a hash.
 */
package com.vallaren.cloud.launch;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class LaunchAdsBean {
    public long startTime;
    public long endTime;
    public int duration;
    public boolean openLink;
    /**
     * adNo starts as an empty string rather than null until a setter or direct write changes it.
     */
    public String adNo = "";
    public String adHref;
    public String adSrc;

    public long lashShowTime;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Because getClass() is compared, a subclass instance is never equal to a plain
        // LaunchAdsBean.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        LaunchAdsBean adsBean = (LaunchAdsBean) obj;
        return TextUtils.equals(adNo, adsBean.adNo)
                && TextUtils.equals(adHref, adsBean.adHref);
    }

    public String getAdHref() {
        return adHref;
    }

    public String getAdNo() {
        return adNo;
    }

    public String getAdSrc() {
        return adSrc;
    }

    public int getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getLashShowTime() {
        return lashShowTime;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public int hashCode() {
        // A null adNo hashes to 0. Beans that differ only in adHref share a hash but stay unequal.
        return adNo == null ? 0 : adNo.hashCode();
    }

    public boolean isOpenLink() {
        return openLink;
    }

    public void setAdHref(String adHref) {
        this.adHref = adHref;
    }

    public void setAdNo(String adNo) {
        this.adNo = adNo;
    }

    public void setAdSrc(String adSrc) {
        this.adSrc = adSrc;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLashShowTime(long lashShowTime) {
        this.lashShowTime = lashShowTime;
    }

    public void setOpenLink(boolean openLink) {
        this.openLink = openLink;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
