/*
 * Holds one set of settings values together with sn and productType: display options, unit
 * choices, zero-value recording flags, bike mode and model fields, and bike geometry. Most choices
 * are stored as string codes with preset defaults, and the boolean helpers turn a code into a
 * decision by testing for one non-default value. Backlight, colormode and the two auto-circle
 * codes fall back to their defaults when null or empty, both in their setters and again in their
 * getters. Bike weight, handle length and wheel size fall back only in their getters, which write
 * the default back into the field when it reads exactly zero. The other getters and setters pass
 * values through untouched.
 */
package com.vallaren.aero.db;

public class AeroSettingsInfoPo {
    private String sn;
    // 屏幕亮度
    private String cpm_settings_brightness = "0";
    // 背光 time
    private String cpm_settings_backlight = "4";
    // 夜间模式
    private String cpm_settings_colormode = "0";

    // 踏频/速度记录0值设置。1：记录0值，其他：过滤0值
    private String cpm_settings_bike_data_record_rpm_zero_value = "0";
    /**
     * Uses the same coding as the rpm flag above and is read through isSpeedRecordWithout0.
     */
    private String cpm_settings_bike_data_record_speed_zero_value = "0";

    // 公里和英里设置
    private String cpm_settings_mileage_unit = "0";
    // 温度单位设置 cpm_settings_temperature_unit
    private String cpm_settings_temperature_unit = "0";
    // 重量单位设置 cpm_settings_weight_unit
    private String cpm_settings_weight_unit = "0";

    //登山车模式支持
    private String cpm_settings_bike_mode = "0";
    //公路车踏频辅助
    private String cpm_settings_bike_mode_road_auto_circle = "0";
    //登山车踏频辅助
    private String cpm_settings_bike_mode_mountain_auto_circle = "0";
    //车型id信息
    private String cpm_settings_bike_skuId = "";

    // 车型是 公路车 / 登山车设置 ：cpm_settings_bike_skuType road：公路车，mountain：登山车
    private String cpm_settings_bike_skuType = "road";

    //车架尺寸
    private String frameSize = "2";
    //轮胎尺寸
    private int wheelSize = 2099;

    // 车手把
    private float handleLength = (float) 172.5;

    // 车自重
    private float bikeWeight = (float) 8.8;
    //车型型号
    private String cpm_settings_bike_skuName;

    /**
     * Starts null and has no fallback, unlike most string fields here.
     */
    private String productType;

    /**
     * Exposed by both getSetToSmartWatch and isSetToSmartWatch, which return the same field.
     */
    private boolean setToSmartWatch;

    /**
     * Returns the brightness code, the same value as getCpm_settings_brightness.
     */
    public String get() {
        return cpm_settings_brightness;
    }

    /**
     * Only an exact zero is replaced; the getter stores 8.8 back into the field, so later reads
     * see 8.8 without a setter call. Negative weights are returned as they are.
     */
    public float getBikeWeight() {
        if (bikeWeight == 0) {
            bikeWeight = (float) 8.8;
        }
        return bikeWeight;
    }

    /**
     * Repairs on read as well as in the setter, because the full constructor can store null or ""
     * here; the repaired "4" is then kept in the field.
     */
    public String getCpm_settings_backlight() {
        if (cpm_settings_backlight == null || cpm_settings_backlight.length() == 0) {
            cpm_settings_backlight = "4";
        }
        return cpm_settings_backlight;
    }

    public String getCpm_settings_bike_data_record_rpm_zero_value() {
        return cpm_settings_bike_data_record_rpm_zero_value;
    }

    public String getCpm_settings_bike_data_record_speed_zero_value() {
        return cpm_settings_bike_data_record_speed_zero_value;
    }

    public String getCpm_settings_bike_mode() {
        return cpm_settings_bike_mode;
    }

    /**
     * Null or "" becomes "0" and is written back, so this getter never returns null or an empty
     * string.
     */
    public String getCpm_settings_bike_mode_mountain_auto_circle() {
        if (cpm_settings_bike_mode_mountain_auto_circle == null
                || cpm_settings_bike_mode_mountain_auto_circle.length() == 0) {
            cpm_settings_bike_mode_mountain_auto_circle = "0";
        }
        return cpm_settings_bike_mode_mountain_auto_circle;
    }

    /**
     * Same read-time repair as the mountain variant: null or "" becomes "0" and stays in the
     * field.
     */
    public String getCpm_settings_bike_mode_road_auto_circle() {
        if (cpm_settings_bike_mode_road_auto_circle == null
                || cpm_settings_bike_mode_road_auto_circle.length() == 0) {
            cpm_settings_bike_mode_road_auto_circle = "0";
        }
        return cpm_settings_bike_mode_road_auto_circle;
    }

    /**
     * Defaults to "", but the setter and constructor accept null, so callers can get either.
     */
    public String getCpm_settings_bike_skuId() {
        return cpm_settings_bike_skuId;
    }

    public String getCpm_settings_bike_skuName() {
        return cpm_settings_bike_skuName;
    }

    /**
     * Returns the raw code, which may be null; isRoadBike gives the yes/no reading.
     */
    public String getCpm_settings_bike_skuType() {
        return cpm_settings_bike_skuType;
    }

    public String getCpm_settings_brightness() {
        return cpm_settings_brightness;
    }

    /**
     * Null or "" is replaced by "0" and saved back, covering values that came in through the full
     * constructor.
     */
    public String getCpm_settings_colormode() {
        if (cpm_settings_colormode == null || cpm_settings_colormode.length() == 0) {
            cpm_settings_colormode = "0";
        }
        return cpm_settings_colormode;
    }

    /**
     * Raw code with no fallback; isDefaultMileageUnit interprets it.
     */
    public String getCpm_settings_mileage_unit() {
        return cpm_settings_mileage_unit;
    }

    public String getCpm_settings_temperature_unit() {
        return cpm_settings_temperature_unit;
    }

    public String getCpm_settings_weight_unit() {
        return cpm_settings_weight_unit;
    }

    /**
     * No fallback here, so a null set through the setter or constructor comes back as null.
     */
    public String getFrameSize() {
        return frameSize;
    }

    /**
     * An exact 0 turns into 172.5, which is stored in the field before it is returned.
     */
    public float getHandleLength() {
        if (handleLength == 0) {
            handleLength = (float) 172.5;
        }
        return handleLength;
    }

    public String getProductType() {
        return productType;
    }

    public boolean getSetToSmartWatch() {
        return setToSmartWatch;
    }

    public String getSn() {
        return sn;
    }

    /**
     * A wheel size of 0 becomes 2099 and is saved; any other value, negative ones included, is
     * returned unchanged.
     */
    public int getWheelSize() {
        if (wheelSize == 0) {
            wheelSize = 2099;
        }
        return wheelSize;
    }

    /**
     * Only the code "1" counts as non-default, so null, "0" or any other string all return true.
     */
    public boolean isDefaultMileageUnit() {
        return !"1".equals(cpm_settings_mileage_unit);
    }

    /**
     * Follows the same rule as the mileage check: only "1" gives false.
     */
    public boolean isDefaultTemperatureUnit() {
        return !"1".equals(cpm_settings_temperature_unit);
    }

    /**
     * Only "1" gives false; a null code still counts as the default unit.
     */
    public boolean isDefaultWeightUnit() {
        return !"1".equals(cpm_settings_weight_unit);
    }

    /**
     * Only the exact string "mountain" gives false; "road", null and any other text count as road.
     */
    public boolean isRoadBike() {
        return !"mountain".equals(cpm_settings_bike_skuType);
    }

    /**
     * Follows the field's rule: with "1" it returns false, so zero rpm values are kept, while "0",
     * null or "2" return true.
     */
    public boolean isRpmRecordWithout0() {
        return !"1".equals(cpm_settings_bike_data_record_rpm_zero_value);
    }

    public boolean isSetToSmartWatch() {
        return setToSmartWatch;
    }

    /**
     * Only "1" keeps zero speed values, so null counts as filtering them.
     */
    public boolean isSpeedRecordWithout0() {
        return !"1".equals(cpm_settings_bike_data_record_speed_zero_value);
    }

    /**
     * Stores 0 unchanged; the default is applied later by getBikeWeight.
     */
    public void setBikeWeight(float bikeWeight) {
        this.bikeWeight = bikeWeight;
    }

    /**
     * Normalizes on write, so after this call the field is never null or empty.
     */
    public void setCpm_settings_backlight(String backlight) {
        this.cpm_settings_backlight = backlight == null || backlight.length() == 0 ? "4" : backlight;
    }

    /**
     * Stored as given with no normalization; a null here makes isRpmRecordWithout0 return true.
     */
    public void setCpm_settings_bike_data_record_rpm_zero_value(String cpm_settings_bike_data_record_rpm_zero_value) {
        this.cpm_settings_bike_data_record_rpm_zero_value = cpm_settings_bike_data_record_rpm_zero_value;
    }

    public void setCpm_settings_bike_data_record_speed_zero_value(String cpm_settings_bike_data_record_speed_zero_value) {
        this.cpm_settings_bike_data_record_speed_zero_value = cpm_settings_bike_data_record_speed_zero_value;
    }

    public void setCpm_settings_bike_mode(String cpm_settings_bike_mode) {
        this.cpm_settings_bike_mode = cpm_settings_bike_mode;
    }

    /**
     * Null or "" is stored as "0", so the field always holds a non-empty code after this call.
     */
    public void setCpm_settings_bike_mode_mountain_auto_circle(String cpm_settings_bike_mode_mountain_auto_circle) {
        this.cpm_settings_bike_mode_mountain_auto_circle = cpm_settings_bike_mode_mountain_auto_circle == null
                || cpm_settings_bike_mode_mountain_auto_circle.length() == 0 ? "0" : cpm_settings_bike_mode_mountain_auto_circle;
    }

    /**
     * Applies the same null/empty-to-"0" rule as the mountain setter.
     */
    public void setCpm_settings_bike_mode_road_auto_circle(String cpm_settings_bike_mode_road_auto_circle) {
        this.cpm_settings_bike_mode_road_auto_circle = cpm_settings_bike_mode_road_auto_circle == null
                || cpm_settings_bike_mode_road_auto_circle.length() == 0 ? "0" : cpm_settings_bike_mode_road_auto_circle;
    }

    public void setCpm_settings_bike_skuId(String cpm_settings_bike_skuId) {
        this.cpm_settings_bike_skuId = cpm_settings_bike_skuId;
    }

    public void setCpm_settings_bike_skuName(String cpm_settings_bike_skuName) {
        this.cpm_settings_bike_skuName = cpm_settings_bike_skuName;
    }

    /**
     * Any string is accepted; only "mountain" changes what isRoadBike returns.
     */
    public void setCpm_settings_bike_skuType(String skuType) {
        this.cpm_settings_bike_skuType = skuType;
    }

    public void setCpm_settings_brightness(String cpm_settings_brightness) {
        this.cpm_settings_brightness = cpm_settings_brightness;
    }

    /**
     * Null or "" is stored as "0".
     */
    public void setCpm_settings_colormode(String cpm_settings_colormode) {
        this.cpm_settings_colormode = cpm_settings_colormode == null || cpm_settings_colormode.length() == 0 ? "0" : cpm_settings_colormode;
    }

    public void setCpm_settings_mileage_unit(String cpm_settings_mileage_unit) {
        this.cpm_settings_mileage_unit = cpm_settings_mileage_unit;
    }

    public void setCpm_settings_temperature_unit(String cpm_settings_temperature_unit) {
        this.cpm_settings_temperature_unit = cpm_settings_temperature_unit;
    }

    public void setCpm_settings_weight_unit(String cpm_settings_weight_unit) {
        this.cpm_settings_weight_unit = cpm_settings_weight_unit;
    }

    /**
     * No check is made, so a null is kept and returned by getFrameSize.
     */
    public void setFrameSize(String frame_size) {
        this.frameSize = frame_size;
    }

    public void setHandleLength(float handleLength) {
        this.handleLength = handleLength;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSetToSmartWatch(boolean setToSmartWatch) {
        this.setToSmartWatch = setToSmartWatch;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * A 0 is stored as is and only replaced when getWheelSize reads it.
     */
    public void setWheelSize(int wheel_size) {
        this.wheelSize = wheel_size;
    }

    /**
     * Leaves every field at its initializer, so backlight starts at "4", skuType at "road",
     * wheelSize at 2099, and sn, productType and skuName at null.
     */
    public AeroSettingsInfoPo() {
    }

    /**
     * Assigns every argument directly, with none of the setter fallbacks. A null colormode or a
     * zero wheelSize is therefore held until the matching getter repairs it, while a null
     * brightness or mileage unit stays null.
     */
    public AeroSettingsInfoPo(String sn, String productType,
            String cpm_settings_brightness, String cpm_settings_backlight,
            String cpm_settings_colormode,
            String cpm_settings_bike_data_record_rpm_zero_value,
            String cpm_settings_bike_data_record_speed_zero_value,
            String cpm_settings_mileage_unit,
            String cpm_settings_temperature_unit,
            String cpm_settings_weight_unit, String cpm_settings_bike_mode,
            String cpm_settings_bike_mode_road_auto_circle,
            String cpm_settings_bike_mode_mountain_auto_circle,
            String cpm_settings_bike_skuId, String cpm_settings_bike_skuName,
            String cpm_settings_bike_skuType, String frameSize, int wheelSize,
            float handleLength, float bikeWeight, boolean setToSmartWatch) {
        this.sn = sn;
        this.productType = productType;
        this.cpm_settings_brightness = cpm_settings_brightness;
        this.cpm_settings_backlight = cpm_settings_backlight;
        this.cpm_settings_colormode = cpm_settings_colormode;
        this.cpm_settings_bike_data_record_rpm_zero_value = cpm_settings_bike_data_record_rpm_zero_value;
        this.cpm_settings_bike_data_record_speed_zero_value = cpm_settings_bike_data_record_speed_zero_value;
        this.cpm_settings_mileage_unit = cpm_settings_mileage_unit;
        this.cpm_settings_temperature_unit = cpm_settings_temperature_unit;
        this.cpm_settings_weight_unit = cpm_settings_weight_unit;
        this.cpm_settings_bike_mode = cpm_settings_bike_mode;
        this.cpm_settings_bike_mode_road_auto_circle = cpm_settings_bike_mode_road_auto_circle;
        this.cpm_settings_bike_mode_mountain_auto_circle = cpm_settings_bike_mode_mountain_auto_circle;
        this.cpm_settings_bike_skuId = cpm_settings_bike_skuId;
        this.cpm_settings_bike_skuName = cpm_settings_bike_skuName;
        this.cpm_settings_bike_skuType = cpm_settings_bike_skuType;
        this.frameSize = frameSize;
        this.wheelSize = wheelSize;
        this.handleLength = handleLength;
        this.bikeWeight = bikeWeight;
        this.setToSmartWatch = setToSmartWatch;
    }
}
