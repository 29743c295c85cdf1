/*
 * Models a pet payload that fastjson maps from snake_case keys into a pet list, a background list,
 * a size id and a support flag. Three static nested beans cover pets, backgrounds and pet actions.
 * PetDataBean owns both lists, each PetItemData owns a list of ActionData, and each nested
 * instance can be built or serialized without an outer one. Many String fields start as an empty
 * string, so a key missing from the JSON leaves them empty, while fields with no initializer, such
 * as fullSource, stay null.
 */
package com.vallaren.cloud.bean.pet;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 宠物数据（宠物列表、背景列表）
 */
public class PetDataBean implements Serializable {

    /**
     * Null when pet_list is absent; getPetList returns this same list, so callers that change it
     * change the bean, and setPetList stores the caller's reference in the same way.
     */
    @JSONField(name = "pet_list")
    private List<PetItemData> petList;// 宠物列表
    @JSONField(name = "bg_list")
    private List<PetBgData> bgList;// 背景列表
    /**
     * Defaults to 0 when size_id is absent, unlike PetItemData.sizeId, which starts at 1.
     */
    @JSONField(name = "size_id")
    private int sizeId;
    /**
     * The accessors are isSup() and setSup(), and the JSONField on the field binds the key is_sup.
     */
    @JSONField(name = "is_sup")
    private boolean isSup;

    public List<PetBgData> getBgList() {
        return bgList;
    }

    public List<PetItemData> getPetList() {
        return petList;
    }

    public int getSizeId() {
        return sizeId;
    }

    public boolean isSup() {
        return isSup;
    }

    public void setBgList(List<PetBgData> bgList) {
        this.bgList = bgList;
    }

    public void setPetList(List<PetItemData> petList) {
        this.petList = petList;
    }

    public void setSizeId(int sizeId) {
        this.sizeId = sizeId;
    }

    public void setSup(boolean sup) {
        isSup = sup;
    }

    /**
     * Uses each nested class's own toString for the list elements; a null list prints as null.
     */
    @Override
    public String toString() {
        return "PetDataBean{" +
                "petList=" + petList +
                ", bgList=" + bgList +
                ", sizeId=" + sizeId +
                ", isSup=" + isSup +
                '}';
    }

    /**
     * One pet entry. Fields with a JSONField name come from the matching server keys, while
     * sizeId, upProgress and upProgressState have no annotation, so fastjson binds them under
     * their Java names and they start at 1, -1 and 0.
     */
    public static class PetItemData implements Serializable {// 宠物数据项

        @JSONField(name = "pet_id")
        private int petId;// 宠物ID
        @JSONField(name = "pet_name")
        private String petName = "";// 宠物名字
        @JSONField(name = "action_count")
        private int actionCount;// 该宠物的动作总数
        /**
         * Has no initializer, so unlike singleSource it is null when full_source is missing, and
         * toString then prints fullSource='null'.
         */
        @JSONField(name = "full_source")
        private String fullSource;// 下载目录（完整）
        /**
         * Like petName, configUrl, dirName and the three preview strings, this starts empty, so a
         * missing key leaves "" rather than null.
         */
        @JSONField(name = "single_source")
        private String singleSource = "";// 下载目录（不完整）
        /**
         * No initializer, so 0 when single_total_size is missing; toString does not print it.
         */
        @JSONField(name = "single_total_size")
        private int singleTotalSize;
        @JSONField(name = "config_url")
        private String configUrl = "";// 素材下载目录
        @JSONField(name = "dirname")
        private String dirName = "";// 本地目录名
        @JSONField(name = "app_preview_index")
        private String appPreviewIndex = "";// 宠物主页坐骑展示
        @JSONField(name = "app_preview_big")
        private String appPreviewBig = "";// 宠物选择页面展示
        @JSONField(name = "app_preview_small")
        private String appPreviewSmall = "";// 弹窗展示
        @JSONField(name = "is_owned")
        private boolean isOwned = false;// 是否已解锁
        /**
         * Defaults to false; toString leaves it out, so a change in selection does not show in the
         * logged text.
         */
        @JSONField(name = "is_selected")
        private boolean isSelected = false;// 是否选中
        /**
         * The field is named isPreEmbed but the JSON key is pre_embed, so the JSONField name is
         * what links them; the accessors are isPreEmbed() and setPreEmbed().
         */
        @JSONField(name = "pre_embed")
        private boolean isPreEmbed = false;// 预埋
        /**
         * Counted apart from actionCount; both default to 0 when their keys are absent.
         */
        @JSONField(name = "action_img_count")
        private int actionImgCount;// 动作表情数量
        @JSONField(name = "config_exp")
        private int configExp;
        /**
         * Held as a long, so values above 2147483647 are kept without int overflow.
         */
        @JSONField(name = "update_time")
        private long updateTime;// 更新时间戳
        @JSONField(name = "obtain_order")
        private int obtainOrder;// 获取顺序
        /**
         * Null when actions is absent; each element is an ActionData, and setActions keeps the
         * caller's list reference.
         */
        @JSONField(name = "actions")
        private List<ActionData> actions;
        /**
         * Starts at 1 and has no JSONField, so it is bound under the key sizeId; the outer
         * PetDataBean.sizeId starts at 0 instead.
         */
        private int sizeId = 1;
        /**
         * Starts at -1 and, with upProgressState below, is read and written here only through its
         * plain getter and setter.
         */
        private int upProgress = -1;
        private int upProgressState = 0;

        public int getActionCount() {
            return actionCount;
        }

        public int getActionImgCount() {
            return actionImgCount;
        }

        public List<ActionData> getActions() {
            return actions;
        }

        public String getAppPreviewBig() {
            return appPreviewBig;
        }

        public String getAppPreviewIndex() {
            return appPreviewIndex;
        }

        public String getAppPreviewSmall() {
            return appPreviewSmall;
        }

        public int getConfigExp() {
            return configExp;
        }

        public String getConfigUrl() {
            return configUrl;
        }

        public String getDirName() {
            return dirName;
        }

        public String getFullSource() {
            return fullSource;
        }


        public int getObtainOrder() {
            return obtainOrder;
        }

        public int getPetId() {
            return petId;
        }

        public String getPetName() {
            return petName;
        }

        public String getSingleSource() {
            return singleSource;
        }

        public int getSingleTotalSize() {
            return singleTotalSize;
        }

        public int getSizeId() {
            return sizeId;
        }

        public int getUpProgress() {
            return upProgress;
        }

        public int getUpProgressState() {
            return upProgressState;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        /**
         * The one getter of the field, so Kotlin's isOwned is not ambiguous; setIsOwned and setOwned
         * both write it. The JSON key stays "is_owned".
         */
        @JSONField(name = "is_owned")
        public boolean isOwned() {
            return isOwned;
        }

        public boolean isPreEmbed() {
            return isPreEmbed;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setActionCount(int actionCount) {
            this.actionCount = actionCount;
        }

        public void setActionImgCount(int actionImgCount) {
            this.actionImgCount = actionImgCount;
        }

        public void setActions(List<ActionData> actions) {
            this.actions = actions;
        }

        public void setAppPreviewBig(String appPreviewBig) {
            this.appPreviewBig = appPreviewBig;
        }

        public void setAppPreviewIndex(String appPreviewIndex) {
            this.appPreviewIndex = appPreviewIndex;
        }

        public void setAppPreviewSmall(String appPreviewSmall) {
            this.appPreviewSmall = appPreviewSmall;
        }

        public void setConfigExp(int configExp) {
            this.configExp = configExp;
        }

        public void setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
        }

        public void setDirName(String dirName) {
            this.dirName = dirName;
        }

        public void setFullSource(String fullSource) {
            this.fullSource = fullSource;
        }

        public void setIsOwned(boolean owned) {
            isOwned = owned;
        }

        public void setObtainOrder(int obtainOrder) {
            this.obtainOrder = obtainOrder;
        }

        public void setOwned(boolean owned) {
            isOwned = owned;
        }

        public void setPetId(int petId) {
            this.petId = petId;
        }

        public void setPetName(String petName) {
            this.petName = petName;
        }

        public void setPreEmbed(boolean preEmbed) {
            isPreEmbed = preEmbed;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setSingleSource(String singleSource) {
            this.singleSource = singleSource;
        }

        public void setSingleTotalSize(int singleTotalSize) {
            this.singleTotalSize = singleTotalSize;
        }

        public void setSizeId(int sizeId) {
            this.sizeId = sizeId;
        }

        public void setUpProgress(int upProgress) {
            this.upProgress = upProgress;
        }

        public void setUpProgressState(int upProgressState) {
            this.upProgressState = upProgressState;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Omits singleTotalSize, actionImgCount, isSelected, sizeId, upProgress and
         * upProgressState, so two items that differ only in those fields print the same text.
         */
        @Override
        public String toString() {
            return "PetItemData{" +
                    "petId=" + petId +
                    ", petName='" + petName + '\'' +
                    ", actionCount=" + actionCount +
                    ", fullSource='" + fullSource + '\'' +
                    ", singleSource='" + singleSource + '\'' +
                    ", configUrl='" + configUrl + '\'' +
                    ", dirName='" + dirName + '\'' +
                    ", appPreviewIndex='" + appPreviewIndex + '\'' +
                    ", appPreviewBig='" + appPreviewBig + '\'' +
                    ", appPreviewSmall='" + appPreviewSmall + '\'' +
                    ", isOwned=" + isOwned +
                    ", isPreEmbed=" + isPreEmbed +
                    ", updateTime=" + updateTime +
                    ", actions=" + actions +
                    ", configExp=" + configExp +
                    ", obtainOrder=" + obtainOrder +
                    '}';
        }
    }

    /**
     * One background entry; canClick has no JSONField and starts true, while isSelected starts
     * false and bgUrl and both preview strings start empty.
     */
    public static class PetBgData implements Serializable {// 背景数据项

        @JSONField(name = "bg_id")
        private int bgId;// 背景图片ID
        @JSONField(name = "bg_url")
        private String bgUrl = "";// 背景图片地址
        /**
         * Plain int that defaults to 0 when bg_size is absent.
         */
        @JSONField(name = "bg_size")
        private int bgSize;
        @JSONField(name = "app_bg_big")
        private String appBgBig = "";// 主页大背景地址
        @JSONField(name = "app_bg_small")
        private String appBgSmall = "";// 主页小背景地址
        @JSONField(name = "is_selected")
        private boolean isSelected;// 是否选中
        /**
         * Not mapped to a snake_case key; it is bound under canClick, and toString leaves it out.
         */
        private boolean canClick = true;// 是否可以点击

        public String getAppBgBig() {
            return appBgBig;
        }

        public String getAppBgSmall() {
            return appBgSmall;
        }

        public int getBgId() {
            return bgId;
        }

        public int getBgSize() {
            return bgSize;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public boolean isCanClick() {
            return canClick;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setAppBgBig(String appBgBig) {
            this.appBgBig = appBgBig;
        }

        public void setAppBgSmall(String appBgSmall) {
            this.appBgSmall = appBgSmall;
        }

        public void setBgId(int bgId) {
            this.bgId = bgId;
        }

        public void setBgSize(int bgSize) {
            this.bgSize = bgSize;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public void setCanClick(boolean canClick) {
            this.canClick = canClick;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Leaves out canClick and prints bgSize inside quotes like the string fields, so a size of
         * 12 shows as bgSize='12'.
         */
        @Override
        public String toString() {
            return "PetBgData{" +
                    "bgId=" + bgId +
                    ", bgUrl='" + bgUrl + '\'' +
                    ", bgSize='" + bgSize + '\'' +
                    ", appBgBig='" + appBgBig + '\'' +
                    ", appBgSmall='" + appBgSmall + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

    /**
     * One action of a pet. number and total have no JSONField and are bound under those names,
     * defaulting to 0, while the two strings start empty, so a missing key leaves them "".
     */
    public static class ActionData implements Serializable {
        @JSONField(name = "app_action_preview")
        private String appActionPreview = "";
        @JSONField(name = "action_id")
        private String actionId = "";
        private int number;
        private int total;

        public String getActionId() {
            return actionId;
        }

        public String getAppActionPreview() {
            return appActionPreview;
        }

        public int getNumber() {
            return number;
        }

        public int getTotal() {
            return total;
        }

        public void setActionId(String actionId) {
            this.actionId = actionId;
        }

        public void setAppActionPreview(String appActionPreview) {
            this.appActionPreview = appActionPreview;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            return "ActionData{" +
                    "number=" + number +
                    ", total=" + total +
                    ", appActionPreview='" + appActionPreview + '\'' +
                    ", actionId='" + actionId + '\'' +
                    '}';
        }
    }
}
