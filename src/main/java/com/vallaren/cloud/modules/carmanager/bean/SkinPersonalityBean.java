/*
 * Holds the skin and personalization response: the selected skin, the available skins with their
 * background images, maps and color sets, private-skin support flags, and two screen resolutions.
 * The resolution strings are kept as received and turned into width and height pairs on demand by
 * parseSize, through getDbSkinSize and getDbSkinBigSize. Those two getters are excluded from
 * serialization, so the derived arrays are not written back into JSON. The nested classes describe
 * one skin entry, one image and one color set.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 皮肤与个性化接口 数据
 *
 */
@Keep
public class SkinPersonalityBean {

    @JSONField(name = "skin_select")
    private SkinItem selectSkin;

    @JSONField(name = "skin_list")
    private List<SkinListItem> skinList;

    @JSONField(name = "skin_color_list")
    private List<SkinColorInfo> skinColorList;

    @JSONField(name = "sup_pri_overlay_skin")
    private boolean supPriOverlaySkin = false;
    @JSONField(name = "sup_pri_big_skin")
    private boolean supPriBigSkin = false;

    /**
     * Read as text in the form width x height, for example 1920x720; parseSize turns it into
     * numbers.
     */
    @JSONField(name = "st_screen_resolution")
    private String screenResolution = "";

    @JSONField(name = "big_screen_resolution")
    private String bigScreenResolution = "";

    /**
     * Splits resolution on a lowercase x and parses the first two parts with CommonUtils.parseInt.
     * It returns null for a null or empty string, for a string with no x, or when the split leaves
     * fewer than two parts. For example, 1920x720 gives {1920, 720}, while 1920x gives null
     * because split drops the trailing empty part. An uppercase X is not matched, so 1920X720
     * gives null, and extra parts are ignored, so 1x2x3 gives {1, 2}.
     */
    @Nullable
    private int[] parseSize(String resolution){
        if(!TextUtils.isEmpty(resolution)
                && resolution.contains("x")){
            String arr[] = resolution.split("x");
            if(arr.length < 2 ){
                return null;
            }

            return new int[] { CommonUtils.parseInt(arr[0]), CommonUtils.parseInt(arr[1]) };
        }

        return null;
    }

    public String getBigScreenResolution() {
        return bigScreenResolution;
    }

    /**
     * Null whenever bigScreenResolution cannot be split into two parts, so callers must check the
     * result before indexing it.
     */
    @JSONField(serialize = false)
    @Nullable
    public int[] getDbSkinBigSize(){
        return parseSize(bigScreenResolution);
    }

    @JSONField(serialize = false)
    @Nullable
    public int[] getDbSkinSize(){
        return parseSize(screenResolution);
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public SkinItem getSelectSkin() {
        return selectSkin;
    }

    public List<SkinColorInfo> getSkinColorList() {
        return skinColorList;
    }

    public List<SkinListItem> getSkinList() {
        return skinList;
    }

    public boolean isSupPriBigSkin() {
        return supPriBigSkin;
    }

    public boolean isSupPriOverlaySkin() {
        return supPriOverlaySkin;
    }

    public void setBigScreenResolution(String bigScreenResolution) {
        this.bigScreenResolution = bigScreenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setSelectSkin(SkinItem selectSkin) {
        this.selectSkin = selectSkin;
    }

    public void setSkinColorList(List<SkinColorInfo> skinColorList) {
        this.skinColorList = skinColorList;
    }

    public void setSkinList(List<SkinListItem> skinList) {
        this.skinList = skinList;
    }

    public void setSupPriBigSkin(boolean supPriBigSkin) {
        this.supPriBigSkin = supPriBigSkin;
    }

    public void setSupPriOverlaySkin(boolean supPriOverlaySkin) {
        this.supPriOverlaySkin = supPriOverlaySkin;
    }

    @Keep
    public static class SkinImgInfo implements Serializable {
        private int id;
        private String url = "";
        @JSONField(name = "bt_url")
        private String btUrl = "";
        /**
         * Read from built_in; false unless the JSON sets it.
         */
        @JSONField(name = "built_in")
        private boolean buildIn = false;

        public String getBtUrl() {
            return btUrl;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public boolean isBuildIn() {
            return buildIn;
        }

        public void setBtUrl(String btUrl) {
            this.btUrl = btUrl;
        }

        public void setBuildIn(boolean buildIn) {
            this.buildIn = buildIn;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @Keep
    public static class SkinColorInfo implements Serializable{
        private int id;
        /**
         * One color id can carry several URLs, taken straight from the JSON array.
         */
        private String[] url;

        public int getId() {
            return id;
        }

        public String[] getUrl() {
            return url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUrl(String[] url) {
            this.url = url;
        }
    }

    @Keep
    public static class SkinListItem implements Serializable{

        private int id = 0;
        @JSONField(name = "skin_name")
        private String skinName = "";
        private String desc = "";
        @JSONField(name = "os_type")
        private int osType = 0;

        /**
         * The image and color lists stay null when the JSON omits them, as their Nullable getters
         * state.
         */
        @JSONField(name = "back_ground_skin")
        @Nullable
        private List<SkinImgInfo> backGroundSkin;
        @JSONField(name = "back_ground_maps")
        @Nullable
        private List<SkinImgInfo> backGroundMaps;
        @JSONField(name = "back_map_index")
        private List<List<Integer>> backMapIndex;
        @JSONField(name = "back_ground_colors")
        @Nullable
        private List<SkinColorInfo> backGroundColors;

        /**
         * Plain public fields with no JSON name; no code in this class sets or reads them.
         */
        public int bgPicWidth;
        public int bgPicHeight;
        public float bgPicSizeRate;


        @Nullable
        public List<SkinColorInfo> getBackGroundColors() {
            return backGroundColors;
        }

        @Nullable
        public List<SkinImgInfo> getBackGroundMaps() {
            return backGroundMaps;
        }

        @Nullable
        public List<SkinImgInfo> getBackGroundSkin() {
            return backGroundSkin;
        }

        public List<List<Integer>> getBackMapIndex() {
            return backMapIndex;
        }

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public int getOsType() {
            return osType;
        }

        public String getSkinName() {
            return skinName;
        }

        /**
         * With osType 1 there is no default skin; otherwise only the entry with id 4 is the
         * default. For example, osType 0 with id 4 gives true, and osType 1 with id 4 gives false.
         */
        @JSONField(serialize = false)
        public boolean isDefaultDbSkin(){
            if(isSupNiuOS()){
                return false;
            }else{ //大屏 默认皮肤ID=4
                return id == 4;
            }
        }

        /**
         * True only when osType equals 1; osType defaults to 0, so an entry without os_type gives
         * false.
         */
        @JSONField(serialize = false)
        public boolean isSupNiuOS() {
            return osType == 1;
        }

        public void setBackGroundColors(@Nullable List<SkinColorInfo> backGroundColors) {
            this.backGroundColors = backGroundColors;
        }

        public void setBackGroundMaps(@Nullable List<SkinImgInfo> backGroundMaps) {
            this.backGroundMaps = backGroundMaps;
        }

        public void setBackGroundSkin(@Nullable List<SkinImgInfo> backGroundSkin) {
            this.backGroundSkin = backGroundSkin;
        }

        public void setBackMapIndex(List<List<Integer>> backMapIndex) {
            this.backMapIndex = backMapIndex;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOsType(int osType) {
            this.osType = osType;
        }

        public void setSkinName(String skinName) {
            this.skinName = skinName;
        }
    }
}
