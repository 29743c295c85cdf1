/*
 * Models the comment-tag options for a service order as fastjson parses them: an order serial
 * number and SKU, a user id, and a list of items under the JSON key afterSale. Each TagApp names
 * one item and holds CommentTagList entries, which split tags into bad and good lists of
 * CommentTag. CommentTag also carries a local isSelected flag, so a screen can mark picked tags on
 * the same objects it received.
 */
package com.vallaren.cloud.modules.servicestore.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@Keep
public class ServiceOrderCommentTag {
    /**
     * The JSON key afterSale fills a field named app, so Java code reaches it through getApp and
     * setApp.
     */
    @JSONField(name = "afterSale")
    private List<TagApp> app;
    private String sn;
    @JSONField(name = "sn_sku")
    private String snSku;
    @JSONField(name = "user_id")
    private String userId;


    @Keep
    public static class CommentTag implements Serializable {
        /**
         * Tag keys are capitalised in the JSON (ID, Type, Tag), unlike the snake_case keys used
         * elsewhere in this class.
         */
        @JSONField(name = "ID")
        private String tagId;
        @JSONField(name = "Type")
        private String tagType;
        private boolean isSelected = false;
        @JSONField(name = "Tag")
        private String tagName;

        /**
         * The no-argument constructor lets fastjson instantiate a tag before filling its fields.
         */
        public CommentTag() {
        }


        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public String getTagType() {
            return tagType;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }


        /**
         * Builds a tag with only its name set; id and type stay null and the selection stays
         * false.
         */
        public CommentTag(String tagName) {
            this.tagName = tagName;
        }
    }
    @Keep
    public static class CommentTagList {
        /**
         * Keyed bad and good in the JSON; either list is null when its key is absent.
         */
        @JSONField(name = "bad")
        private List<CommentTag> badTags;
        @JSONField(name = "good")
        private List<CommentTag> goodTags;

        public List<CommentTag> getBadTags() {
            return badTags;
        }

        public List<CommentTag> getGoodTags() {
            return goodTags;
        }

        public void setBadTags(List<CommentTag> badTags) {
            this.badTags = badTags;
        }

        public void setGoodTags(List<CommentTag> goodTags) {
            this.goodTags = goodTags;
        }
    }
    @Keep
    public static class TagApp {
        @JSONField(name = "item_id")
        private String itemId;
        @JSONField(name = "item_name")
        private String itemName;
        @JSONField(name = "tags")
        private List<CommentTagList> tagList;


        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public List<CommentTagList> getTagList() {
            return tagList;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setTagList(List<CommentTagList> tagList) {
            this.tagList = tagList;
        }
    }


    public List<TagApp> getApp() {
        return app;
    }

    public String getSn() {
        return sn;
    }

    public String getSnSku() {
        return snSku;
    }

    public String getUserId() {
        return userId;
    }

    public void setApp(List<TagApp> app) {
        this.app = app;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSnSku(String snSku) {
        this.snSku = snSku;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
