/*
 * Describes one promotional card: an id, a link, display text, an optional time window and a
 * nested ExtensionData payload, all serializable as one unit. equals and hashCode are both keyed
 * on aid together with link, so two cards that differ only in text or times count as one entry in
 * sets and maps. compareTo orders cards by the isStick flag alone.
 */
package com.vallaren.cloud.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class CardAdsBean implements Serializable, Comparable<CardAdsBean> {
    /**
     * Starts as an empty string rather than null. It forms the first half of the key that equals
     * and hashCode use.
     */
    String aid = "";
    String name;
    String type;
    String desc;
    String link;
    String imgSrc;
    boolean showCenter;
    /**
     * Boxed Long, so a missing start or end time is null, which is distinct from 0.
     */
    Long startTime;
    Long endTime;
    /**
     * Only this flag drives compareTo, so sorting a list of cards groups them by it.
     */
    boolean isStick; // 用来给卡片排序
    ExtensionData data;

    @Override
    public boolean equals(@Nullable Object obj) {
        // Matches only another CardAdsBean whose aid and link are both equal. Name, text, times
        // and data are ignored.
        if (obj instanceof CardAdsBean) {
            CardAdsBean another = (CardAdsBean) obj;
            if (aid.equals(another.aid) && link.equals(another.link)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mirrors equals by mixing aid and link, with a null counting as 0. For aid "a" (hash 97)
        // and a null link, the result is 31 * 97 = 3007.
        int result = aid == null ? 0 : aid.hashCode();
        return 31 * result + (link == null ? 0 : link.hashCode());
    }

    public String getAid() {
        return aid;
    }

    public ExtensionData getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public boolean isShowCenter() {
        return showCenter;
    }

    public boolean isStick() {
        return isStick;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setData(ExtensionData data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowCenter(boolean showCenter) {
        this.showCenter = showCenter;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStick(boolean stick) {
        isStick = stick;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int compareTo(@NonNull CardAdsBean cardAdsBean) {
        // Boolean.compare ranks false before true. A non-stick card compared with a stick card
        // returns -1, so an ascending sort puts stick cards last. Cards with the same flag compare
        // as 0 and keep their relative order under a stable sort such as Collections.sort.
        return Boolean.compare(isStick, cardAdsBean.isStick);
    }

    @Keep
    public static class ExtensionData implements Serializable {
        String serviceId; // 服务id
        String adDesc; // 卡片描述

        public String getAdDesc() {
            return adDesc;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setAdDesc(String adDesc) {
            this.adDesc = adDesc;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        @NonNull
        @Override
        public String toString() {
            // Prints both fields quoted, so a null shows as 'null' inside the quotes.
            return "ExtensionData{" +
                    "serviceId='" + serviceId + '\'' +
                    ", adDesc='" + adDesc + '\'' +
                    '}';
        }
    }
}
