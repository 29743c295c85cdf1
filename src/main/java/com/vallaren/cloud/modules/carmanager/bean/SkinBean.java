/*
 * Holds a vehicle's dashboard display data parsed from JSON: lists of available dashboard skins
 * and light rings, capability flags saying which adjustments are supported, and the current value
 * of each adjustment. The current skin and ring live in skinBean and ringBean, which carry no JSON
 * name and start as empty instances. copy and copyBean take a snapshot of only the adjustable
 * values, and isChange compares exactly those values against such a snapshot. A caller can
 * therefore keep a copy before editing and later ask whether anything differs. LampRingBean
 * describes one ring color and compares by its RGB components alone.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import config.AppEnvironment;

/**
 * 屏幕显示车系 数据
 *
 */
@Keep
public class SkinBean implements Serializable {
    @JSONField(name = "items")
    private List<DashBoardSkinBean> items;
    @JSONField(name = "ring_items")
    private List<LampRingBean> ringItems;
    /**
     * Each sup_ flag defaults to false, so a capability absent from the JSON reads as unsupported.
     */
    @JSONField(name = "sup_dashboard_effect")
    private boolean supStateEffect = false;
    @JSONField(name = "dashboard_effect_value")
    private String stateEffectValue = ""; // 仪表当前状态光效
    @JSONField(name = "sup_dashboard_luminance")
    private boolean supBrightness = false;  // 是否支持调节仪表亮度
    /**
     * The defaults of 2 here and 3 for backlightBrightnessValue stay in place when the JSON lacks
     * the field, and copyBean and isChange then work on those values.
     */
    @JSONField(name = "luminance_value")
    private int brightnessValue = 2; // 仪表亮度等级的值
    @JSONField(name = "sup_dashboard_skin")
    private boolean supSkin = false;
    @JSONField(name = "sup_dashboard_color")
    private boolean supColor = false;
    @JSONField(name = "sup_backlight_brightness")
    private boolean supBacklightBrightness = false; // 是否支持调节灯带亮度
    @JSONField(name = "backlight_brightness_value")
    private int backlightBrightnessValue = 3;
    @JSONField(name = "sup_pri_dashboard_skin") //私有化 用户皮肤
    private boolean supPriDashboardSkin = false;
    @JSONField(name = "sup_pri_overlay_skin") //私有化 用户可切换皮肤小屏
    private boolean supPriOverlaySkin = false;
    @JSONField(name = "sup_pri_big_skin") //是否支持私有化大屏皮肤
    private boolean supPriBigSkin = false;
    @JSONField(name = "sup_track_dashboard")
    private boolean supTrackDashboard;
    /**
     * The track strings and stateEffectValue start empty rather than null because isChange calls
     * equals on them directly; a null put here by a setter or the JSON would make isChange throw a
     * NullPointerException.
     */
    @JSONField(name = "track_dashboard_value")
    private String trackDashboardValue = "";
    @JSONField(name = "track_dashboard_mod")
    private String trackDashboardMod = "";
    @JSONField(name = "skin_select")
    private SkinItem skinSelectItem;

    @JSONField(name = "sup_custom")
    private boolean supCustomKeyMap = false;

    @JSONField(name = "sup_ai")
    private boolean supAi = false;


    /**
     * Starts non-null because copyBean and isChange dereference it without a check.
     */
    private DashBoardSkinBean skinBean = new DashBoardSkinBean();
    private LampRingBean ringBean = new LampRingBean(); // 当前仪表光环 标识
    /**
     * Returns a new instance holding only what copyBean carries over; the flags, lists and
     * skinSelectItem keep their defaults of false or null.
     */
    public static SkinBean copy(SkinBean oldBean){
        SkinBean skinBean =  new SkinBean();
        return copyBean(oldBean,skinBean);
    }

    /**
     * Overwrites the adjustable values of skinBean with those of oldBean and returns skinBean
     * itself. The ring is rebuilt as a new LampRingBean and the skin goes through
     * DashBoardSkinBean.copy, so the ring object is not shared with oldBean. Capability flags,
     * items, ringItems and skinSelectItem are left as they were.
     */
    public static SkinBean copyBean(SkinBean oldBean,SkinBean skinBean){

        skinBean.stateEffectValue = oldBean.stateEffectValue;
        skinBean.brightnessValue = oldBean.brightnessValue;
        skinBean.backlightBrightnessValue = oldBean.backlightBrightnessValue;
        skinBean.trackDashboardValue = oldBean.trackDashboardValue;
        skinBean.trackDashboardMod = oldBean.trackDashboardMod;
        skinBean.ringBean = LampRingBean.copy(oldBean.ringBean);
        skinBean.skinBean = DashBoardSkinBean.copy(oldBean.skinBean);

        return skinBean;
    }


    public int getBacklightBrightnessValue() {
        return backlightBrightnessValue;
    }

    public int getBrightnessValue() {
        return brightnessValue;
    }

    public List<DashBoardSkinBean> getItems() {
        return items;
    }

    public LampRingBean getRingBean() {
        return ringBean;
    }

    public List<LampRingBean> getRingItems() {
        return ringItems;
    }

    public DashBoardSkinBean getSkinBean() {
        return skinBean;
    }

    public SkinItem getSkinSelectItem() {
        return skinSelectItem;
    }

    public String getStateEffectValue() {
        return stateEffectValue;
    }

    public boolean getSupBrightness() {
        return supBrightness;
    }

    public boolean getSupColor() {
        return supColor;
    }

    public boolean getSupSkin() {
        return supSkin;
    }

    public boolean getSupStateEffect() {
        return supStateEffect;
    }

    public String getTrackDashboardMod() {
        return trackDashboardMod;
    }

    public String getTrackDashboardValue() {
        return trackDashboardValue;
    }

    /**
     * Returns true when any of the seven values copyBean carries over differs from oldBean. The
     * skin is compared by id only, and the ring by LampRingBean.equals, which means by RGB only. A
     * ring of 255,0,0 with id a against 255,0,0 with id b is no change, while 255,0,0 against
     * 255,0,1 is a change. This instance's skinBean, its id and the three string values must be
     * non-null, because equals is called on them directly.
     */
    public boolean isChange(SkinBean oldBean){
        boolean skinChange = skinBean.getId().equals(oldBean.getSkinBean().getId()) == false;
        boolean brightnessChange = brightnessValue != oldBean.brightnessValue;
        boolean stateEffectChange = stateEffectValue.equals(oldBean.stateEffectValue) == false;
        // Null-aware: two null rings match, and a null ring against a non-null one counts as a
        // change.
        boolean ringBeanChange = !(ringBean == null ? oldBean.ringBean == null : ringBean.equals(oldBean.ringBean));

        boolean backlightBrightnessChange = backlightBrightnessValue != oldBean.backlightBrightnessValue;

        boolean trackDashboardChange = trackDashboardValue.equals(oldBean.trackDashboardValue) == false;
        boolean trackDashboardModeChange = trackDashboardMod.equals(oldBean.trackDashboardMod) == false;


        return skinChange || brightnessChange || stateEffectChange || ringBeanChange || backlightBrightnessChange || trackDashboardChange || trackDashboardModeChange;
    }

    /**
     * Both AI and custom key map support require AppEnvironment.IS_DOMESTIC. When that flag is
     * false these getters return false whatever the server sent in sup_ai or sup_custom, though
     * the setters still store the server value.
     */
    public boolean isSupAi() {
        return AppEnvironment.IS_DOMESTIC && supAi;
    }

    public boolean isSupBacklightBrightness() {
        return supBacklightBrightness;
    }

    public boolean isSupCustomKeyMap() {
        return  AppEnvironment.IS_DOMESTIC && supCustomKeyMap;
    }

    public boolean isSupPriBigSkin() {
        return supPriBigSkin;
    }

    public boolean isSupPriDashboardSkin() {
        return supPriDashboardSkin;
    }

    public boolean isSupPriOverlaySkin() {
        return supPriOverlaySkin;
    }

    public boolean isSupTrackDashboard() {
        return supTrackDashboard;
    }

    public void setBacklightBrightnessValue(int backlightBrightnessValue) {
        this.backlightBrightnessValue = backlightBrightnessValue;
    }

    public void setBrightnessValue(int brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public void setItems(List<DashBoardSkinBean> items) {
        this.items = items;
    }

    public void setRingBean(LampRingBean ringBean) {
        this.ringBean = ringBean;
    }

    public void setRingItems(List<LampRingBean> ringItems) {
        this.ringItems = ringItems;
    }

    public void setSkinBean(DashBoardSkinBean skinBean) {
        this.skinBean = skinBean;
    }

    public void setSkinSelectItem(SkinItem skinSelectItem) {
        this.skinSelectItem = skinSelectItem;
    }

    public void setStateEffectValue(String stateEffectValue) {
        this.stateEffectValue = stateEffectValue;
    }

    public void setSupAi(boolean supAi) {
        this.supAi = supAi;
    }

    public void setSupBacklightBrightness(boolean supBacklightBrightness) {
        this.supBacklightBrightness = supBacklightBrightness;
    }

    public void setSupBrightness(boolean supBrightness) {
        this.supBrightness = supBrightness;
    }

    public void setSupColor(boolean supColor) {
        this.supColor = supColor;
    }

    public void setSupCustomKeyMap(boolean supCustomKeyMap) {
        this.supCustomKeyMap = supCustomKeyMap;
    }

    public void setSupPriBigSkin(boolean supPriBigSkin) {
        this.supPriBigSkin = supPriBigSkin;
    }

    public void setSupPriDashboardSkin(boolean supPriDashboardSkin) {
        this.supPriDashboardSkin = supPriDashboardSkin;
    }

    public void setSupPriOverlaySkin(boolean supPriOverlaySkin) {
        this.supPriOverlaySkin = supPriOverlaySkin;
    }

    public void setSupSkin(boolean supSkin) {
        this.supSkin = supSkin;
    }

    public void setSupStateEffect(boolean supStateEffect) {
        this.supStateEffect = supStateEffect;
    }

    public void setSupTrackDashboard(boolean supTrackDashboard) {
        this.supTrackDashboard = supTrackDashboard;
    }

    public void setTrackDashboardMod(String trackDashboardMod) {
        this.trackDashboardMod = trackDashboardMod;
    }

    public void setTrackDashboardValue(String trackDashboardValue) {
        this.trackDashboardValue = trackDashboardValue;
    }

    /**
     * Prints the lists, the state, brightness and track fields, and the current selection. The
     * supTrackDashboard label uses its JSON name. The color, skin, private-skin, custom key map
     * and AI flags and skinSelectItem are not printed.
     */
    @Override
    public String toString() {
        return "SkinBean{" +
                "items=" + items +
                ", ringItems=" + ringItems +
                ", supStateEffect='" + supStateEffect + '\'' +
                ", stateEffectValue='" + stateEffectValue + '\'' +
                ", supBrightness='" + supBrightness + '\'' +
                ", brightnessValue='" + brightnessValue + '\'' +
                ", supBacklightBrightness='" + supBacklightBrightness + '\'' +
                ", backlightBrightnessValue='" + backlightBrightnessValue + '\'' +
                ", sup_track_dashboard='" + supTrackDashboard + '\'' +
                ", trackDashboardValue='" + trackDashboardValue + '\'' +
                ", trackDashboardMod='" + trackDashboardMod + '\'' +
                ", skinBean=" + skinBean +
                ", ringBean=" + ringBean +
                '}';
    }

    /**
     * 仪表光环 bean 对象
     */
    @Keep
    public static class LampRingBean implements Serializable {
        /**
         * Defaults to empty so that a ring built without an id still has a non-null id; copy
         * carries the id over.
         */
        private String id = "";
        @JSONField(name = "skin_name")
        private String name; //名称
        private int red;
        private int green;
        private int blue;
        @JSONField(name = "app_color")
        private String appColor; //	客户端使用的颜色
        /**
         * Mapped from is_select; it is not carried over by copy and does not count in equals.
         */
        @JSONField(name = "is_select")
        private boolean isCheck;


        /**
         * copy falls back to this constructor when it is given null, producing a ring of 0,0,0
         * with an empty id.
         */
        public LampRingBean() {

        }

        public LampRingBean(int red,int green,int blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        /**
         * Builds a new ring from the RGB values and id of oldBean; name, appColor and isCheck are
         * not carried over. A null oldBean gives an empty ring rather than null, so
         * SkinBean.copyBean never ends up with a null ringBean.
         */
        public static LampRingBean copy(LampRingBean oldBean){
            if(oldBean != null){
                LampRingBean newBean = new LampRingBean(oldBean.red,oldBean.green,oldBean.blue);
                newBean.id = oldBean.id;
                return newBean;
            }

            return new LampRingBean();
        }

        /**
         * Two rings are equal when red, green and blue all match; id, name, appColor and isCheck
         * are ignored, which is what SkinBean.isChange relies on.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == null) {
                return false;
            }else {
                if (obj instanceof LampRingBean == false) {
                    return false;
                }else {
                    LampRingBean other = (LampRingBean) obj;
                    return red == other.red && green == other.green && blue == other.blue;
                }
            }
        }

        public String getAppColor() {
            return appColor;
        }

        public int getBlue() {
            return blue;
        }

        public int getGreen() {
            return green;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getRed() {
            return red;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setAppColor(String appColor) {
            this.appColor = appColor;
        }

        public void setBlue(int blue) {
            this.blue = blue;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setGreen(int green) {
            this.green = green;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRed(int red) {
            this.red = red;
        }

        @Override
        public String toString() {
            return "LampRingBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", red=" + red +
                    ", green=" + green +
                    ", blue=" + blue +
                    ", appColor='" + appColor + '\'' +
                    ", isCheck=" + isCheck +
                    '}';
        }
    }
}
