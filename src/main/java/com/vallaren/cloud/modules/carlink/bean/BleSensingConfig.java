/*
 * A serializable settings bean whose fields are bound to snake_case JSON keys through fastjson's
 * @JSONField, with two nested types holding a launch mode and its ordered operating steps. Only
 * five fields are treated as the user-editable state: isChanged compares exactly those five and
 * copyBean copies exactly those five. The remaining fields, including both CarLaunchMode objects
 * and the range and mileage values, are carried but neither compared nor copied.
 */
package com.vallaren.cloud.modules.carlink.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import config.AppEnvironment;

@Keep
public class BleSensingConfig implements Serializable {
    /**
     * 当前点火模式ID
     */
    @JSONField(name = "cur_select_mode_id")
    private short curModeId;
    /**
     * 智能点火模式设置
     */
    @JSONField(name = "smart_mode")
    private CarLaunchMode smartMode;
    /**
     * 常规点火模式设置
     */
    @JSONField(name = "classic_mode")
    private CarLaunchMode normalMode;

    /**
     * 无感启停开始检测距离
     */
    @JSONField(name = "sensing_devices")
    private int sensingDevice;

    /**
     * 当前选择的无感启停开始检测距离
     */
    @JSONField(name = "cur_sensing_device")
    private String curSensingDevice;

    /**
     * 自动关闭无感启停
     */
    @JSONField(name = "auto_off_duration")
    private long autoOffDuration;

    /**
     * 无感启停检测范围
     */
    @JSONField(name = "ble_sensing_range")
    private String bleSensingDistance;

    /**
     * 无感启停检测范围对应的里程
     */
    @JSONField(name = "smart_range_mileage")
    private String smartRangeMileage;

    /**
     * 智能钥匙检测范围
     */
    @JSONField(name = "smart_key_range")
    private int smartKeyRange;

    /**
     * 智能钥匙检测范围, 新范围
     */
    @JSONField(name = "smart_range_value")
    private int smartRangeValue;

    /**
     * 是否支持智能钥匙新检测范围
     */
    @JSONField(name = "sup_smart_range_new")
    private boolean supSmartRangeNew;

    /**
     * 自动关闭功能选项值
     */
    @JSONField(name = "auto_off_value_array")
    private int[] autoFffValueArray;

    /**
     * Gives both string fields a non-null empty value and sets the auto-off duration to 10. All
     * other fields keep Java defaults: 0, false or null.
     */
    public BleSensingConfig() {
        curSensingDevice = "";
        autoOffDuration = 10L;
        bleSensingDistance = "";
    }

    public short getCurModeId() {
        return curModeId;
    }

    public void setCurModeId(short curModeId) {
        this.curModeId = curModeId;
    }

    public CarLaunchMode getSmartMode() {
        return smartMode;
    }

    public void setSmartMode(CarLaunchMode smartMode) {
        this.smartMode = smartMode;
    }

    public CarLaunchMode getNormalMode() {
        return normalMode;
    }

    public void setNormalMode(CarLaunchMode normalMode) {
        this.normalMode = normalMode;
    }

    public int getSensingDevice() {
        return sensingDevice;
    }

    public void setSensingDevice(int sensingDevice) {
        this.sensingDevice = sensingDevice;
    }

    public int getSmartKeyRange() {
        return smartKeyRange;
    }

    public void setSmartKeyRange(int smartKeyRange) {
        this.smartKeyRange = smartKeyRange;
    }

    public int getSmartRangeValue() {
        return smartRangeValue;
    }

    public void setSmartRangeValue(int smartRangeValue) {
        this.smartRangeValue = smartRangeValue;
    }

    public boolean isSupSmartRangeNew() {
        // Returns true only when AppEnvironment.IS_DOMESTIC is true and the stored flag is true.
        // The setter stores the raw value, so this getter can report false while the field holds
        // true.
        return AppEnvironment.IS_DOMESTIC && supSmartRangeNew;
    }

    public void setSupSmartRangeNew(boolean supSmartRangeNew) {
        this.supSmartRangeNew = supSmartRangeNew;
    }

    public String getBleSensingDistance() {
        return bleSensingDistance;
    }

    public void setBleSensingDistance(String bleSensingDistance) {
        this.bleSensingDistance = bleSensingDistance;
    }

    public String getCurSensingDevice() {
        return curSensingDevice;
    }

    public void setCurSensingDevice(String curSensingDevice) {
        this.curSensingDevice = curSensingDevice;
    }

    public long getAutoOffDuration() {
        return autoOffDuration;
    }

    public void setAutoOffDuration(long autoOffDuration) {
        this.autoOffDuration = autoOffDuration;
    }

    public int[] getAutoFffValueArray() {
        // Lazily replaces a null array with an empty one and keeps it, so callers can iterate
        // without a null check. The stored array itself is returned, so writing into it changes
        // this bean.
        if (autoFffValueArray == null) {
            autoFffValueArray = new int[]{};
        }
        return autoFffValueArray;
    }

    public void setAutoFffValueArray(int[] autoFffValueArray) {
        this.autoFffValueArray = autoFffValueArray;
    }

    public String getSmartRangeMileage() {
        return smartRangeMileage;
    }

    public void setSmartRangeMileage(String smartRangeMileage) {
        this.smartRangeMileage = smartRangeMileage;
    }

    /**
     * Returns true at the first of five differing fields: curSensingDevice (compared null-safely),
     * autoOffDuration, curModeId, sensingDevice and smartKeyRange. Example: two configs that
     * differ only in smartRangeValue (1 vs 2) or smartMode give false. The argument must be
     * non-null, or the first field access throws NullPointerException.
     */
    public boolean isChanged(BleSensingConfig sensingConfig) {
        if (!Objects.equals(curSensingDevice, sensingConfig.curSensingDevice)) {
            return true;
        }
        if (this.autoOffDuration != sensingConfig.autoOffDuration) {
            return true;
        }
        if (this.curModeId != sensingConfig.curModeId) {
            return true;
        }
        if (this.sensingDevice != sensingConfig.sensingDevice) {
            return true;
        }
        if (this.smartKeyRange != sensingConfig.smartKeyRange) {
            return true;
        }
        return false;
    }

    /**
     * 无感启停启动方式
     */
    public static class CarLaunchMode implements Serializable {
        /**
         * 模式ID
         */
        @JSONField(name = "mode_id")
        private short modeId = 0;
        /**
         * 模式名称
         */
        @JSONField(name = "mode_name")
        private String modeName = "";
        /**
         * 模式视频
         */
        @JSONField(name = "mode_url")
        private String videoUrl;
        /**
         * 模式操作步骤
         */
        @JSONField(name = "distance_sensing_operating_steps")
        private List<CarLaunchModeStep> operatingSteps;

        /**
         * modeId starts at 0 and modeName at the empty string, while videoUrl and operatingSteps
         * stay null until set.
         */
        public CarLaunchMode() {
        }

        public short getModeId() {
            return modeId;
        }

        public void setModeId(short modeId) {
            this.modeId = modeId;
        }

        public String getModeName() {
            return modeName;
        }

        public void setModeName(String modeName) {
            this.modeName = modeName;
        }

        /**
         * Returns the stored list reference, which is null when none was set or parsed.
         */
        public List<CarLaunchModeStep> getOperatingSteps() {
            return operatingSteps;
        }

        public void setOperatingSteps(List<CarLaunchModeStep> operatingSteps) {
            this.operatingSteps = operatingSteps;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * 无感启停模式的操作步骤
     */
    public static class CarLaunchModeStep implements Serializable {
        @JSONField(name = "step_name")
        private String stepName;
        @JSONField(name = "step_img")
        private String stepImg;

        /**
         * Both fields stay null until set.
         */
        public CarLaunchModeStep() {
        }

        public String getStepName() {
            return stepName;
        }

        public void setStepName(String stepName) {
            this.stepName = stepName;
        }

        public String getStepImg() {
            return stepImg;
        }

        public void setStepImg(String stepImg) {
            this.stepImg = stepImg;
        }
    }

    /**
     * 将 target 中的设置值拷贝到 result 中, 并返回 result
     */
    public static BleSensingConfig copyBean(BleSensingConfig target, BleSensingConfig result) {
        // Copies the same five fields that isChanged compares, so after copyBean(a, b),
        // b.isChanged(a) returns false. Every other field of result is left as it was. Both
        // arguments must be non-null.
        result.curSensingDevice = target.curSensingDevice;
        result.autoOffDuration = target.autoOffDuration;
        result.curModeId = target.curModeId;
        result.sensingDevice = target.sensingDevice;
        result.smartKeyRange = target.smartKeyRange;
        return result;
    }
}
