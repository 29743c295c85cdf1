/*
 * Holds a beginner tutorial for one sku: a list of Item steps, each with a title, an index, a
 * description and either an image or a video link, plus the title and description shown on
 * completion, a version string and a skip_start_resource flag. getItems creates and keeps an empty
 * list when none was parsed, so readers never get null from it. Each Item reports whether it
 * should be shown as an image through isImage, which reads its resource type.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

@Keep
public class NoviceCourseBean {

    @JSONField(name = "completed_desc")
    private String completedDesc = "";
    @JSONField(name = "completed_title")
    private String completedTitle = "";
    /**
     * Stays null when "items" is missing, until getItems replaces it.
     */
    @JSONField(name = "items")
    private List<Item> items;
    @JSONField(name = "sku_name")
    private String skuName = "";
    /**
     * version has no annotation and binds by its property name; it defaults to "".
     */
    private String version = "";
    /**
     * Defaults to true, so a payload without skip_start_resource reads as true, not false.
     */
    @JSONField(name = "skip_start_resource")
    private boolean skipStartResource = true;

    public String getCompletedDesc() {
        return completedDesc;
    }

    public String getCompletedTitle() {
        return completedTitle;
    }

    public List<Item> getItems() {
        // Replaces null with an empty list and stores it in the field. Later calls therefore
        // return the same instance, and anything added through it stays in this bean; the capacity
        // of 1 only sizes the backing array.
        if (items == null) {
            items = new ArrayList<>(1);
        }
        return items;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSkipStartResource() {
        return skipStartResource;
    }

    public void setCompletedDesc(String completedDesc) {
        this.completedDesc = completedDesc;
    }

    public void setCompletedTitle(String completedTitle) {
        this.completedTitle = completedTitle;
    }

    public void setItems(List<Item> items) {
        // Accepts null; the next getItems call then creates a fresh empty list.
        this.items = items;
    }

    public void setSkipStartResource(boolean skipStartResource) {
        this.skipStartResource = skipStartResource;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Keep
    public static class Item {
        /**
         * 类型, 1 为图片
         */
        @JSONField(name = "resource_type")
        private int resourceType;
        /**
         * 标题
         */
        @JSONField(name = "title")
        private String title = "";
        /**
         * 标题下标
         */
        @JSONField(name = "title_index")
        private int title_index;
        /**
         * 教程描述
         */
        @JSONField(name = "tutorial_desc")
        private String tutorialDesc = "";

        /**
         * 对应的图片链接
         */
        @JSONField(name = "tutorial_img")
        private String tutorialImg = "";

        /**
         * 对应的视频链接
         */
        @JSONField(name = "tutorial_video")
        private String tutorialVideo = "";

        /**
         * 是否图片显示
         */
        public boolean isImage() {
            // Only 1 counts as an image. resourceType is 0 when resource_type is absent, so such
            // an item is not an image, and any other value, such as 2, also gives false.
            return resourceType == 1;
        }

        public int getResourceType() {
            return resourceType;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns 0 when title_index is missing from the item.
         */
        public int getTitle_index() {
            return title_index;
        }

        public String getTutorialDesc() {
            return tutorialDesc;
        }

        public String getTutorialImg() {
            return tutorialImg;
        }

        public String getTutorialVideo() {
            return tutorialVideo;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_index(int title_index) {
            this.title_index = title_index;
        }

        public void setTutorialDesc(String tutorialDesc) {
            this.tutorialDesc = tutorialDesc;
        }

        public void setTutorialImg(String tutorialImg) {
            this.tutorialImg = tutorialImg;
        }

        public void setTutorialVideo(String tutorialVideo) {
            this.tutorialVideo = tutorialVideo;
        }
    }
}
