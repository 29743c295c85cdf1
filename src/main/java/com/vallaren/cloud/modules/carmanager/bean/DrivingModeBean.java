/*
 * Holds one driving mode as parsed by fastjson from snake_case JSON keys: its mode value, its
 * display data (name, logo, show flag), four integer ratings, a list of name, value and type
 * configuration entries, command states and several string readings such as speed limit and
 * current speed. copy builds a new bean whose configuration entries are separate objects, so the
 * new bean can be edited while the source entries stay as they were. dataChange tells whether two
 * beans hold a different mode value. @Keep on both classes keeps them and their members through
 * code shrinking, so the reflection-based JSON mapping can still find them.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DrivingModeBean {

    /**
     * 模式值
     */
    @JSONField(name = "mode_value")
    private String modeValue = "";
    /**
     * enable has no initializer, so a payload without "enable" leaves it false.
     */
    @JSONField(name = "enable")
    private boolean enable;
    @JSONField(name = "name")
    private String name = "";
    @JSONField(name = "logo")
    private String logo = "";

    /**
     * 加速感
     */
    @JSONField(name = "accelerated_sensation")
    private int acceleratedSensation;
    /**
     * 灵动响应
     */
    @JSONField(name = "flexible_response")
    private int flexibleResponse;
    /**
     * 舒适度
     */
    @JSONField(name = "comfort")
    private int comfort;
    /**
     * 续航力
     */
    @JSONField(name = "endurance")
    private int endurance;
    /**
     * 更多配置
     */
    @JSONField(name = "cfg_list")
    private List<CfgBean> cfgBeanList = new ArrayList<>();
    /**
     * 命令下发
     */
    @JSONField(name = "cmd_state")
    private List<Integer> cmdStateList;
    /**
     * 传输辅助曲线的字段
     */
    @JSONField(name = "auxiliary_curve")
    private String auxiliaryCurve = "";
    /**
     * 模式是否显示
     */
    @JSONField(name = "show_flag")
    private boolean showFlag = true;

    /**
     * 限速值
     */
    @JSONField(name = "speed_limit")
    private String speedLimit = "";

    /**
     * 加速度
     */
    private String acceleration = "";

    /**
     * 车辆当前速度数据
     */
    @JSONField(name = "cur_speed")
    private String curSpeed = "";

    /**
     * Builds a new bean from target, with strings and ints assigned directly. cfgBeanList gets a
     * fresh list filled by CfgBean.copy, so changing an entry of the result leaves the entries of
     * target unchanged. target must not be null, or the first field read throws
     * NullPointerException.
     */
    public static DrivingModeBean copy(DrivingModeBean target) {
        DrivingModeBean bean = new DrivingModeBean();
        bean.modeValue = target.modeValue;
        bean.name = target.name;
        bean.logo = target.logo;
        bean.acceleratedSensation = target.acceleratedSensation;
        bean.flexibleResponse = target.flexibleResponse;
        bean.comfort = target.comfort;
        bean.endurance = target.endurance;
        // A null cfgBeanList in target, for example after "cfg_list": null in the JSON, becomes an
        // empty list here rather than null. Callers of the copy can then iterate getCfgBeanList
        // without a null check; a null element inside the list would still make CfgBean.copy
        // throw.
        List<CfgBean> cfgList = new ArrayList<>();
        if (target.cfgBeanList != null) {
            for (CfgBean cfgBean : target.cfgBeanList) {
                cfgList.add(CfgBean.copy(cfgBean));
            }
        }
        bean.cfgBeanList = cfgList;
        // cmdStateList is assigned by reference, so both beans share one list object, and adding
        // to or clearing it through one bean shows through the other.
        bean.cmdStateList = target.cmdStateList;
        bean.auxiliaryCurve = target.auxiliaryCurve;
        return bean;
    }


    /**
     * 比较2个Data数据是否变化过，只比较模式值
     */
    public boolean dataChange(DrivingModeBean another) {
        // Compares the raw field, not getModeValue, so "" against "0" counts as a change even
        // though getModeValue returns "0" for both, while "2" against "2" gives false. A null
        // modeValue on this bean, or a null another, throws NullPointerException; a null modeValue
        // on another only makes equals return false, so it is reported as changed.
        return !this.modeValue.equals(another.modeValue);
    }

    public int getAcceleratedSensation() {
        return acceleratedSensation;
    }

    public String getAcceleration() {
        return acceleration;
    }

    public String getAuxiliaryCurve() {
        return auxiliaryCurve;
    }

    public List<CfgBean> getCfgBeanList() {
        return cfgBeanList;
    }

    public List<Integer> getCmdStateList() {
        return cmdStateList;
    }

    public int getComfort() {
        return comfort;
    }

    public String getCurSpeed() {
        return curSpeed;
    }

    public int getEndurance() {
        return endurance;
    }

    public int getFlexibleResponse() {
        return flexibleResponse;
    }

    public String getLogo() {
        return logo;
    }

    public String getModeValue() {
        // TextUtils.isEmpty is true for null as well as "", so a mode value that was missing,
        // empty or set to null reads as "0". Any other value, such as "3", is returned unchanged.
        return TextUtils.isEmpty(modeValue) ? "0" : modeValue;
    }

    public String getName() {
        return name;
    }

    public String getSpeedLimit() {
        return speedLimit;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setAcceleratedSensation(int acceleratedSensation) {
        this.acceleratedSensation = acceleratedSensation;
    }

    public void setAcceleration(String acceleration) {
        this.acceleration = acceleration;
    }

    public void setAuxiliaryCurve(String auxiliaryCurve) {
        this.auxiliaryCurve = auxiliaryCurve;
    }

    public void setCfgBeanList(List<CfgBean> cfgBeanList) {
        // The list is stored as given, not copied, and may be null; copy turns a null list into an
        // empty one.
        this.cfgBeanList = cfgBeanList;
    }

    public void setCmdStateList(List<Integer> cmdStateList) {
        // Stored by reference, so the caller and this bean, and any copy made from it, see the
        // same list.
        this.cmdStateList = cmdStateList;
    }

    public void setComfort(int comfort) {
        this.comfort = comfort;
    }

    public void setCurSpeed(String curSpeed) {
        this.curSpeed = curSpeed;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEndurance(int endurance) {
        this.endurance = endurance;
    }

    public void setFlexibleResponse(int flexibleResponse) {
        this.flexibleResponse = flexibleResponse;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setModeValue(String modeValue) {
        // Accepts null; getModeValue then reports "0", but dataChange called on this bean would
        // throw.
        this.modeValue = modeValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public void setSpeedLimit(String speedLimit) {
        this.speedLimit = speedLimit;
    }

    @Override
    public String toString() {
        // Lists are printed through their own toString, so each configuration entry appears in its
        // CfgBean{...} form.
        return "DrivingModeBean{" +
                "modeValue='" + modeValue + '\'' +
                ", enable=" + enable +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", acceleratedSensation=" + acceleratedSensation +
                ", flexibleResponse=" + flexibleResponse +
                ", comfort=" + comfort +
                ", endurance=" + endurance +
                ", cfgBeanList=" + cfgBeanList +
                ", cmdStateList=" + cmdStateList +
                ", auxiliaryCurve=" + auxiliaryCurve +
                '}';
    }


    /**
     * One entry of the cfg_list array. None of its fields carries a JSONField annotation, so each
     * binds by its property name.
     */
    @Keep
    public static class CfgBean {
        /**
         * 键
         */
        private String name = "";
        /**
         * 值
         */
        private int value = 0;
        /**
         * 类型
         */
        private String type = "";

        /**
         * Copies field by field into a new instance. name and type are immutable Strings and value
         * is an int, so the copy shares no mutable state with target.
         */
        public static CfgBean copy(CfgBean target) {
            return new CfgBean(target.name, target.value, target.type);
        }

        public CfgBean(String name, int value, String type) {
            this.name = name;
            this.value = value;
            this.type = type;
        }

        /**
         * Leaves the field defaults in place: name and type are "" and value is 0.
         */
        public CfgBean() {
        }


        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // value is printed inside quotes like the strings, for example CfgBean{ name='x',
            // value='5', type=y}.
            return "CfgBean{" +
                    " name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
