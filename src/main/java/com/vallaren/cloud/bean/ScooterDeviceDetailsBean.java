/*
 * Holds a vehicle's detail record as read from JSON, as a flat set of fields with getters and
 * setters plus a nested Nct record. fastjson @JSONField annotations bind JSON keys to fields,
 * often under different names, and fields without one are keyed by their own names. Identity rests
 * on sn alone: equals and hashCode both go through getSn, which turns a null sn into "", so two
 * beans with the same sn count as one whatever else they hold. The battery level passes through
 * MetricUtils.clampLevel both when set and when read, and toString renders the bean through
 * JsonUtils2. The class and the nested Nct both implement Serializable.
 */
package com.vallaren.cloud.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.bean.pet.PetHomeBean;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.MetricUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 车辆其它信息
 */
public class ScooterDeviceDetailsBean implements Serializable {

    @JSONField(name = "sn_id")
    private String sn = "";
    @JSONField(name = "scooter_name")
    private String name = "";
    /**
     * Holds only clamped values when it is written through setBattery_nums, and getBattery_nums
     * clamps again on read.
     */
    @JSONField(name = "battery_nums")
    private int battery_nums;//锂电池电量
    /**
     * Held as a string, unlike the int battery_nums above; nothing in this class parses it.
     */
    @JSONField(name = "battery")
    private String batteryChargeValue = "";
    @JSONField(name = "is_battery_li")
    private boolean isBatteryLi;
    @JSONField(name = "carframe_id")
    private String frameNo = "";
    @JSONField(name = "product_type")
    private String productType = "";
    @JSONField(name = "start_mode")
    private short carLaunchMode;
    @JSONField(name = "index_scooter_img")
    private String indexScooterImg = "";
    @JSONField(name = "index_scooter_img_dark")
    private String indexScooterImgDark = "";
    /**
     * Both themes stay null until they are set or parsed, so callers of getDarkTheme and
     * getLightTheme must handle null.
     */
    @JSONField(name = "dark_theme")
    private ScooterDeviceTheme darkTheme;
    @JSONField(name = "light_theme")
    private ScooterDeviceTheme lightTheme;
    /**
     * Held as text; this class does no unit conversion or number parsing on it.
     */
    @JSONField(name = "mileage")
    private String mileage = "";
    /**
     * The JSON prefix differs from the field prefix: list_scooter_img keys fill the garage image
     * fields, while index_scooter_img keys fill the index ones.
     */
    @JSONField(name = "list_scooter_img")
    private String garageDeviceImg = "";
    @JSONField(name = "list_scooter_img_dark")
    private String garageDeviceImgDark = "";
    /**
     * Unlike the string fields, both image arrays start as null, not empty. Their getters return
     * the stored array itself, so writing into it changes this bean.
     */
    @JSONField(name = "list_scooter_img_copy")
    private String[] garageDeviceImgArr = null;
    @JSONField(name = "index_scooter_img_copy")
    private String[] indexScooterImgArr = null;
    /**
     * soft_version, device_version and features have no annotation and are keyed by their own
     * names. features stays null until set.
     */
    private String soft_version = "";
    private String device_version = "";
    private List<ScooterDeviceFeatures> features;
    //车辆BMS版本号
    @JSONField(name = "BMS_firmware_ver")
    private String BMS_firmware_ver = "";
    @JSONField(name = "is_lite")
    private boolean isLite = false;
    //1为有 BMS_firmware_ver 显示新的ui
    @JSONField(name = "battery_dynamic")
    private String batteryNewUi = "";

    //车辆用于服务端车辆分类
    @JSONField(name = "sku_name")
    private String skuName = "";
    //车型 ： M1，N1S，U1
    @JSONField(name = "scooter_type")
    private String scooterType = "";
    //车辆 大版本 ：v1，v2
    @JSONField(name = "scooter_version")
    private String scooterVersion = "";
    //车辆颜色名称
    @JSONField(name = "scooter_color")
    private String scooterColor = "";

    @JSONField(name = "engine_num")
    private String engineNo = "";

    @JSONField(name = "is_korea_scooter")
    private boolean isKoreaScooter;

    /**
     * This is the only flag whose initializer is true, so a record without is_show_ecu_battery
     * still reports true.
     */
    @JSONField(name = "is_show_ecu_battery")
    private boolean isShowEcuBattery = true;

    /**
     * Kept as raw text, like batteryRangeRule; nothing in this class parses it.
     */
    @JSONField(name = "battery_info")
    private String batteryInfo = "";

    /**
     * serialize = false leaves this field out when fastjson writes the bean, but a phoneHolderId
     * key is still read when parsing.
     */
    @JSONField(serialize = false)
    private String phoneHolderId = "";

    /**
     * These two car type codes come from separate keys, and nothing here keeps them in step.
     */
    @JSONField(name = "car_type_code")
    private String carTypeCode = "";

    @JSONField(name = "oppo_car_type_code")
    private String oppoCarTypeCode = "";

    //权限
    private CarPermissionBean permission;

    /**
     * Null until set. getTransitationImgs returns this same list, not a copy.
     */
    @JSONField(name = "transitation_imgs")
    private List<String> transitationImgs;

    //1，NFC模块关闭  2，推荐模式  3，极简模式 0，未配置 10，未上报，申请设置方案时使用
    @JSONField(name = "vivo_key_mode")
    private int vivoNfcSupportMode = 0;

    //"[{"minValue": "0", "maxValue": "100", isInstall: true}]" isInstall true增电安装，false未安装
    @JSONField(name = "battery_range")
    private String batteryRangeRule = "";

    /**
     * An absent bus_protocol_type key leaves the initializer value 0.
     */
    @JSONField(name = "bus_protocol_type")
    private int busProtocolType = 0;

    //检测车辆狗牌状态
    @JSONField(name = "dogtag_id")
    private String dogtagId = "";
    //狗牌信息网页地址
    @JSONField(name = "dogtag_url")
    private String dogtagUrl = "";

    //电子卡钥匙 eid
    private String eid = "";

    //是否开启钥匙识别感应，1 已开启 0 已关闭
    @JSONField(name = "smart_key_range")
    private int bleKyeSensingSignalThreshold;

    //是否登陆国标0不是1是
    @JSONField(name = "gb_standard")
    private int gbStandard;

    //当前nct的各项参数
    private Nct nct;

    /**
     * Read from the top-level g_sensor_status key, not from inside the nct object, even though the
     * field name ties it to Nct.
     */
    @JSONField(name = "g_sensor_status")
    private String nctSensorStatus = "";

    /**
     * Text, whereas batteryCycle below is an int that stays 0 when its key is absent.
     */
    @JSONField(name = "battery_number")
    private String batteryNumber = "";

    @JSONField(name = "battery_cycle")
    private int batteryCycle = 0;

    //是否是高端车型，predator-猎豹盔，1表示高端，0其他
    @JSONField(name = "car_type")
    private String carType = "1";

    /**
     * Has no annotation, so its key is hasChargeNaviAuth. It stays false until set.
     */
    private boolean hasChargeNaviAuth = false;
    @JSONField(name = "license")
    private String naviLicenseId = "";//导航授权id
    @JSONField(name = "encode")
    private String naviDeviceId = "";//导航设备唯一标识
    //授权类型: 1.NORMAL，正常授权 2.TRIAL，免费试用  3.PHYSICAL，物理序列号授权
    @JSONField(name = "license_type")
    private String licenseType = "";

    @JSONField(name = "track_last_update")
    private long trackLastUpdate;

    @JSONField(name = "is_hid")
    private boolean isHid;

    //加密的屏幕分辨率
    @JSONField(name = "screen_resolution")
    private String screenResolution = "";

    //智能锁是否主设备
    @JSONField(name = "isMaster")
    private boolean isMaster;

    @JSONField(name = "devices_array")
    private List<ScooterDeviceSubDevice> subDeviceList;

    @JSONField(name = "bind_count")
    private int bindNum;

    /**
     * Stays 0 when expire_time is absent. This class neither interprets the value nor compares it
     * with a clock.
     */
    @JSONField(name = "expire_time")
    private long guestExpireTime;
    @JSONField(name = "is_first_access")
    private boolean guestFirstAccess;

    @JSONField(name = "last_update")
    private long lastUpdateTime;

    @JSONField(name = "pet")
    private PetHomeBean pet;

    /**
     * gpsTimestamp and infoTimestamp have no annotation, so they are keyed by their own names and
     * stay 0 until set.
     */
    private long gpsTimestamp;
    private long infoTimestamp;

    /**
     * Two beans are equal when their sn values match, whatever their other fields hold. The sn is
     * read through getSn, so a null sn counts as "".
     */
    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and other types, and it lets a subclass instance with the same
        // sn compare equal.
        if (o instanceof ScooterDeviceDetailsBean) {
            return getSn().equals(((ScooterDeviceDetailsBean) o).getSn());
        }
        return false;
    }

    public String getBatteryChargeValue() {
        return batteryChargeValue;
    }

    public int getBatteryCycle() {
        return batteryCycle;
    }

    public String getBatteryInfo() {
        return batteryInfo;
    }

    public String getBatteryNewUi() {
        return batteryNewUi;
    }

    public String getBatteryNumber() {
        return batteryNumber;
    }

    public String getBatteryRangeRule() {
        return batteryRangeRule;
    }

    public int getBattery_nums() {
        // Clamping again on read means a value that reached the field without going through
        // setBattery_nums still comes back through MetricUtils.clampLevel.
        return MetricUtils.clampLevel(battery_nums);
    }

    public int getBindNum() {
        return bindNum;
    }

    public int getBleKyeSensingSignalThreshold() {
        return bleKyeSensingSignalThreshold;
    }

    public int getBusProtocolType() {
        return busProtocolType;
    }

    public String getBMS_firmware_ver() {
        return BMS_firmware_ver;
    }

    public short getCarLaunchMode() {
        return carLaunchMode;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public ScooterDeviceTheme getDarkTheme() {
        return darkTheme;
    }

    public String getDevice_version() {
        return device_version;
    }

    public String getDogtagId() {
        return dogtagId;
    }

    public String getDogtagUrl() {
        return dogtagUrl;
    }

    public String getEid() {
        return eid;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public List<ScooterDeviceFeatures> getFeatures() {
        return features;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public String getGarageDeviceImg() {
        return garageDeviceImg;
    }

    public String[] getGarageDeviceImgArr() {
        return garageDeviceImgArr;
    }

    public String getGarageDeviceImgDark() {
        return garageDeviceImgDark;
    }

    public int getGbStandard() {
        return gbStandard;
    }

    public long getGpsTimestamp() {
        return gpsTimestamp;
    }

    public long getGuestExpireTime() {
        return guestExpireTime;
    }

    public String getIndexScooterImg() {
        return indexScooterImg;
    }

    public String[] getIndexScooterImgArr() {
        return indexScooterImgArr;
    }

    public String getIndexScooterImgDark() {
        return indexScooterImgDark;
    }

    public long getInfoTimestamp() {
        return infoTimestamp;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public ScooterDeviceTheme getLightTheme() {
        return lightTheme;
    }

    public String getMileage() {
        return mileage;
    }

    public String getName() {
        return name;
    }

    public String getNaviDeviceId() {
        return naviDeviceId;
    }

    public String getNaviLicenseId() {
        return naviLicenseId;
    }

    public Nct getNct() {
        return nct;
    }

    public String getNctSensorStatus() {
        return nctSensorStatus;
    }

    public String getOppoCarTypeCode() {
        return oppoCarTypeCode;
    }

    public CarPermissionBean getPermission() {
        return permission;
    }

    public PetHomeBean getPet() {
        return pet;
    }

    public String getPhoneHolderId() {
        return phoneHolderId;
    }

    public String getProductType() {
        return productType;
    }

    public String getScooterColor() {
        return scooterColor;
    }

    public String getScooterType() {
        return scooterType;
    }

    public String getScooterVersion() {
        return scooterVersion;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSn() {
        // TextUtils.isEmpty is true for both null and "", so callers, equals and hashCode never
        // receive null from here.
        if (TextUtils.isEmpty(sn)) {
            return "";
        }
        return sn;
    }

    public String getSoft_version() {
        return soft_version;
    }

    public @Nullable
    List<ScooterDeviceSubDevice> getSubDeviceList() {
        return subDeviceList;
    }

    public long getTrackLastUpdate() {
        return trackLastUpdate;
    }

    public List<String> getTransitationImgs() {
        return transitationImgs;
    }

    public int getVivoNfcSupportMode() {
        return vivoNfcSupportMode;
    }

    /**
     * Kept consistent with equals by hashing only sn. Changing sn while the bean is a key in a
     * HashMap or HashSet strands the entry under its old hash. Like equals, a null sn counts as "".
     */
    @Override
    public int hashCode() {
        // Every bean whose sn is null or empty hashes to 0 (the hash of "") and equals every other
        // such bean, so a HashSet keeps only one of them.
        return getSn().hashCode();
    }

    public boolean isBatteryLi() {
        return isBatteryLi;
    }

    public boolean isGuestFirstAccess() {
        return guestFirstAccess;
    }

    public boolean isHasChargeNaviAuth() {
        return hasChargeNaviAuth;
    }

    public boolean isHid() {
        return isHid;
    }

    public boolean isKoreaScooter() {
        return isKoreaScooter;
    }

    public boolean isLite() {
        return isLite;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public boolean isShowEcuBattery() {
        return isShowEcuBattery;
    }

    public void setBMS_firmware_ver(String BMS_firmware_ver) {
        this.BMS_firmware_ver = BMS_firmware_ver;
    }

    public void setBatteryChargeValue(String batteryChargeValue) {
        this.batteryChargeValue = batteryChargeValue;
    }

    public void setBatteryCycle(int batteryCycle) {
        this.batteryCycle = batteryCycle;
    }

    public void setBatteryInfo(String batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public void setBatteryLi(boolean batteryLi) {
        isBatteryLi = batteryLi;
    }

    public void setBatteryNewUi(String batteryNewUi) {
        this.batteryNewUi = batteryNewUi;
    }

    public void setBatteryNumber(String batteryNumber) {
        this.batteryNumber = batteryNumber;
    }

    public void setBatteryRangeRule(String batteryRangeRule) {
        this.batteryRangeRule = batteryRangeRule;
    }

    public void setBattery_nums(int battery_nums) {
        // The value is clamped before it is stored, which matches the clamp in getBattery_nums.
        this.battery_nums = MetricUtils.clampLevel(battery_nums);
    }

    public void setBindNum(int bindNum) {
        this.bindNum = bindNum;
    }

    public void setBleKyeSensingSignalThreshold(int bleKyeSensingSignalThreshold) {
        this.bleKyeSensingSignalThreshold = bleKyeSensingSignalThreshold;
    }

    public void setBusProtocolType(int busProtocolType) {
        this.busProtocolType = busProtocolType;
    }

    public void setCarLaunchMode(short carLaunchMode) {
        this.carLaunchMode = carLaunchMode;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public void setDarkTheme(ScooterDeviceTheme darkTheme) {
        this.darkTheme = darkTheme;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public void setDogtagId(String dogtagId) {
        this.dogtagId = dogtagId;
    }

    public void setDogtagUrl(String dogtagUrl) {
        this.dogtagUrl = dogtagUrl;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setFeatures(List<ScooterDeviceFeatures> features) {
        this.features = features;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public void setGarageDeviceImg(String garageDeviceImg) {
        this.garageDeviceImg = garageDeviceImg;
    }

    public void setGarageDeviceImgArr(String[] garageDeviceImgArr) {
        this.garageDeviceImgArr = garageDeviceImgArr;
    }

    public void setGarageDeviceImgDark(String garageDeviceImgDark) {
        this.garageDeviceImgDark = garageDeviceImgDark;
    }

    public void setGbStandard(int gbStandard) {
        this.gbStandard = gbStandard;
    }

    public void setGpsTimestamp(long gpsTimestamp) {
        this.gpsTimestamp = gpsTimestamp;
    }

    public void setGuestExpireTime(long guestExpireTime) {
        this.guestExpireTime = guestExpireTime;
    }

    public void setGuestFirstAccess(boolean guestFirstAccess) {
        this.guestFirstAccess = guestFirstAccess;
    }

    public void setHasChargeNaviAuth(boolean hasChargeNaviAuth) {
        this.hasChargeNaviAuth = hasChargeNaviAuth;
    }

    public void setHid(boolean hid) {
        isHid = hid;
    }

    public void setIndexScooterImg(String indexScooterImg) {
        this.indexScooterImg = indexScooterImg;
    }

    public void setIndexScooterImgArr(String[] indexScooterImgArr) {
        this.indexScooterImgArr = indexScooterImgArr;
    }

    public void setIndexScooterImgDark(String indexScooterImgDark) {
        this.indexScooterImgDark = indexScooterImgDark;
    }

    public void setInfoTimestamp(long infoTimestamp) {
        this.infoTimestamp = infoTimestamp;
    }

    public void setKoreaScooter(boolean koreaScooter) {
        isKoreaScooter = koreaScooter;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public void setLightTheme(ScooterDeviceTheme lightTheme) {
        this.lightTheme = lightTheme;
    }

    public void setLite(boolean lite) {
        isLite = lite;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNaviDeviceId(String naviDeviceId) {
        this.naviDeviceId = naviDeviceId;
    }

    public void setNaviLicenseId(String naviLicenseId) {
        this.naviLicenseId = naviLicenseId;
    }

    public void setNct(Nct nct) {
        this.nct = nct;
    }

    public void setNctSensorStatus(String nctSensorStatus) {
        this.nctSensorStatus = nctSensorStatus;
    }

    public void setOppoCarTypeCode(String oppoCarTypeCode) {
        this.oppoCarTypeCode = oppoCarTypeCode;
    }

    public void setPermission(CarPermissionBean permission) {
        this.permission = permission;
    }

    public void setPet(PetHomeBean pet) {
        this.pet = pet;
    }

    public void setPhoneHolderId(String phoneHolderId) {
        this.phoneHolderId = phoneHolderId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setScooterColor(String scooterColor) {
        this.scooterColor = scooterColor;
    }

    public void setScooterType(String scooterType) {
        this.scooterType = scooterType;
    }

    public void setScooterVersion(String scooterVersion) {
        this.scooterVersion = scooterVersion;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setShowEcuBattery(boolean showEcuBattery) {
        isShowEcuBattery = showEcuBattery;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSn(String sn) {
        // Accepts null, which getSn reports as "". A bean's equality and hash change whenever sn
        // changes.
        this.sn = sn;
    }

    public void setSoft_version(String soft_version) {
        this.soft_version = soft_version;
    }

    public void setSubDeviceList(List<ScooterDeviceSubDevice> subDeviceList) {
        this.subDeviceList = subDeviceList;
    }

    public void setTrackLastUpdate(long trackLastUpdate) {
        this.trackLastUpdate = trackLastUpdate;
    }

    public void setTransitationImgs(List<String> transitationImgs) {
        this.transitationImgs = transitationImgs;
    }

    public void setVivoNfcSupportMode(int vivoNfcSupportMode) {
        this.vivoNfcSupportMode = vivoNfcSupportMode;
    }

    @Override
    public String toString() {
        // Uses the same JsonUtils2 rendering as OTABean.toString, so which fields appear is
        // decided by that helper, not by a field list here.
        return JsonUtils2.toJsonString(this);
    }

    /**
     * Nested record for the nct object. Its product_type and sku_name keys are read inside that
     * object, so they do not clash with the outer bean's keys of the same names. All three fields
     * start as "". Because it implements Serializable, it does not block Java serialization of the
     * outer bean.
     */
    public static class Nct implements Serializable {
        @JSONField(name = "product_type")
        private String nctProductType = "";
        @JSONField(name = "sku_name")
        private String nctSkuName = "";
        @JSONField(name = "nct_name")
        private String nctNickName = "";

        public String getNctNickName() {
            return nctNickName;
        }

        public String getNctProductType() {
            return nctProductType;
        }

        public String getNctSkuName() {
            return nctSkuName;
        }

        public void setNctNickName(String nctNickName) {
            this.nctNickName = nctNickName;
        }

        public void setNctProductType(String nctProductType) {
            this.nctProductType = nctProductType;
        }

        public void setNctSkuName(String nctSkuName) {
            this.nctSkuName = nctSkuName;
        }
    }
}
