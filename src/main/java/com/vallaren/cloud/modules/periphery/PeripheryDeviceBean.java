/*
 * Holds one peripheral product entry parsed with fastjson, together with a nested pair of color
 * sets for light and dark mode. @JSONField maps the snake_case JSON keys onto camelCase fields;
 * fields without it use their own names as keys. @Keep stops code shrinking from removing or
 * renaming these classes and members. The getters and setters do nothing beyond reading and
 * writing the fields.
 */
package com.vallaren.cloud.modules.periphery;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class PeripheryDeviceBean {

    /**
     * The string fields start as "", so a key missing from the JSON reads as empty. skuList,
     * lightModConf and darkModConf have no default and stay null when absent.
     */
    private String id = "";
    private String title = "";
    private String subTitle = "";
    @JSONField(name = "store_link")
    private String storeLink = "";
    private String img = "";
    @JSONField(name = "sku_list")
    private List<String> skuList;
    @JSONField(name = "current_price")
    private String currentPrice = "";
    @JSONField(name = "original_price")
    private String originalPrice = "";
    private String currency = "";
    @JSONField(name = "light_mod_conf")
    private ColorConfig lightModConf;
    @JSONField(name = "dark_mod_conf")
    private ColorConfig darkModConf;


    public String getCurrency() {
        return currency;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public ColorConfig getDarkModConf() {
        return darkModConf;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public ColorConfig getLightModConf() {
        return lightModConf;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public List<String> getSkuList() {
        return skuList;
    }

    public String getStoreLink() {
        return storeLink;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * None of the setters check for null, so a null set here replaces the "" default and the
     * getter then returns null.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDarkModConf(ColorConfig darkModConf) {
        this.darkModConf = darkModConf;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLightModConf(ColorConfig lightModConf) {
        this.lightModConf = lightModConf;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setSkuList(List<String> skuList) {
        this.skuList = skuList;
    }

    public void setStoreLink(String storeLink) {
        this.storeLink = storeLink;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Keep
    public static class ColorConfig {
        @JSONField(name = "title")
        private String titleColor = "";
        @JSONField(name = "background_annular")
        private String backgroundAnnularColor = "";
        @JSONField(name = "background_top")
        private String backgroundTopColor = "";
        @JSONField(name = "background_bottom")
        private String backgroundBottomColor = "";

        public String getBackgroundAnnularColor() {
            return backgroundAnnularColor;
        }

        public String getBackgroundBottomColor() {
            return backgroundBottomColor;
        }

        public String getBackgroundTopColor() {
            return backgroundTopColor;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setBackgroundAnnularColor(String backgroundAnnularColor) {
            this.backgroundAnnularColor = backgroundAnnularColor;
        }

        public void setBackgroundBottomColor(String backgroundBottomColor) {
            this.backgroundBottomColor = backgroundBottomColor;
        }

        public void setBackgroundTopColor(String backgroundTopColor) {
            this.backgroundTopColor = backgroundTopColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }
    }
}
