/*
 * Holds one vehicle status snapshot read from the socket, with fastjson mapping JSON keys to
 * fields through the JSONField names. A caller fills the bean, then calls cacheStr to turn
 * position and batteries into comparable strings. It then uses isChanged against the previous
 * snapshot to learn whether any compared field differs. cacheStr must run on both beans before
 * isChanged; otherwise both strings stay at their initial values, and position and battery
 * differences go unseen. toStatusUpdatedBean copies the snapshot into a new StatusUpdatedBean.
 */
package com.vallaren.cloud.main.socket;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.bean.LatLng;
import com.vallaren.cloud.bean.StatusUpdatedBatteries;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.bean.TirePressureStatus;

import java.io.Serializable;
import java.util.Objects;

/**
 * socket那边的车辆基础信息
 */
@Keep
public class SocketStatusBean implements Serializable {

    @JSONField(name = "isAccOn")
    private int isAccOn;//车辆启动状态
    @JSONField(name = "alarm_sound_status")
    private boolean alarmSoundOn;//声光报警开启状态
    private int lockStatus;//车辆锁状态
    @JSONField(name = "isCharging")
    private int isCharging;//车辆是否充电中
    @JSONField(name = "is_cushion_lock_on")
    private boolean cushionLockOn;//坐垫锁状态
    /**
     * Kept as a String and compared with TextUtils.equals, so null and a value differ while two
     * nulls match.
     */
    @JSONField(name = "isFortificationOn")
    private String isFortificationOn; // 是否设防
    @JSONField(name = "charging_time")
    private String leftTime = ""; // 剩余充电时间
    private String ss_online_sta = "";
    private String estimatedMileage = ""; // 预计续航里程
    @JSONField(name = "estimatedMileageRatio")
    private int estimatedMileageRatio;
    /**
     * Compared in isChanged through batteriesStr, that is by its toString text, not by reference
     * or equals.
     */
    private StatusUpdatedBatteries batteries; // 电池数据
    private int centreCtrlBattery; // 中控电池电量
    /**
     * Compared through postionStr, so a new position counts in isChanged only after cacheStr has
     * run.
     */
    private LatLng postion;
    private int gps;//GPS信号级别
    private int gsm;//gsm信号强度
    /**
     * Compared in isChanged with a 15*1000 tolerance, like infoTimestamp. For example, 100000
     * against 112000 differs by 12000 and passes as unchanged, and 100000 against 116000 differs
     * by 16000 and reports a change. A difference of exactly 15000 does not count.
     */
    private long gpsTimestamp;//GPS信号时间戳
    private long infoTimestamp; //车辆信息时间戳
    private int locationType; //定位类型
    private float hdop; //gps精准度
    @JSONField(name = "front_wheel_status")
    private TirePressureStatus frontWheelStatus; //前轮胎胎压检测状态
    @JSONField(name = "front_wheel_id")
    private String frontWheelId; //前轮胎胎压ID
    @JSONField(name = "front_wheel_pressure")
    private float frontWheelPressure; //前轮胎胎压
    @JSONField(name = "front_wheel_update_timestamp")
    private long frontWheelUpdateTimestamp; //前轮胎胎压上报时间
    @JSONField(name = "front_wheel_temperature")
    private float frontWheelTemperature; //前轮胎胎压温度
    @JSONField(name = "back_wheel_status")
    private TirePressureStatus backWheelStatus; //后轮胎胎压检测状态
    @JSONField(name = "back_wheel_id")
    private String backWheelId;
    @JSONField(name = "back_wheel_pressure")
    private float backWheelPressure;
    @JSONField(name = "back_wheel_update_timestamp")
    private long backWheelUpdateTimestamp;
    @JSONField(name = "back_wheel_temperature")
    private float backWheelTemperature;

    /**
     * 用于快速比较位置
     */
    public transient String postionStr = "";
    /**
     * 用于快速比较电池数据
     */
    public transient String batteriesStr = "";

    /**
     * bean must not be null, since its fields are read directly. Checks run in a fixed order and
     * stop at the first difference, so the result says only whether something changed, not which
     * field did.
     */
    @JSONField(serialize = false)
    public boolean isChanged(SocketStatusBean bean) {
        // Int and boolean fields compare by exact value, and string fields go through
        // TextUtils.equals, which treats two nulls as equal. Position and batteries are compared
        // through the strings cacheStr stored.
        if (isCharging != bean.isCharging) {
            return true;
        } else if (lockStatus != bean.lockStatus) {
            return true;
        } else if (isAccOn != bean.isAccOn) {
            return true;
        } else if (!TextUtils.equals(isFortificationOn, bean.isFortificationOn)) {
            return true;
        } else if ( alarmSoundOn !=  bean.alarmSoundOn) {
            return true;
        } else if (!TextUtils.equals(postionStr, bean.postionStr)) {
            return true;
        } else if ( cushionLockOn !=  bean.cushionLockOn) {
            return true;
        } else if (!TextUtils.equals(ss_online_sta, bean.ss_online_sta)) {
            return true;
        } else if (!TextUtils.equals(leftTime, bean.leftTime)) {
            return true;
        } else if (!TextUtils.equals(estimatedMileage, bean.estimatedMileage)) {
            return true;
        } else if (gsm != bean.gsm) {
            return true;
        } else if (gps != bean.gps) {
            return true;
        } else if (centreCtrlBattery != bean.centreCtrlBattery) {
            return true;
        } else if (!TextUtils.equals(batteriesStr, bean.batteriesStr)) {
            return true;
        } else if (Math.abs(gpsTimestamp - bean.gpsTimestamp) > 15*1000 || Math.abs(infoTimestamp - bean.infoTimestamp) > 15*1000) {
            //时间戳相差15秒以内视为未变化
            return true;

        } else if (!TextUtils.equals(frontWheelId, bean.frontWheelId)) {
            return true;

        } else if (!Objects.equals(frontWheelStatus, bean.frontWheelStatus)) {
            // TirePressureStatus goes through Objects.equals, so null on both sides matches and
            // otherwise that type's equals decides.
            return true;

        } else if (frontWheelPressure != bean.frontWheelPressure) {
            // Pressures and temperatures are floats compared with !=, so any difference however
            // small counts, and a NaN reading always counts as a change.
            return true;

        } else if ((frontWheelUpdateTimestamp != bean.frontWheelUpdateTimestamp)) {
            // Wheel update timestamps get no tolerance, unlike the GPS and info timestamps: any
            // difference returns true.
            return true;

        } else if (frontWheelTemperature!= bean.frontWheelTemperature) {
            return true;

        } else if (!TextUtils.equals(backWheelId, bean.backWheelId)) {
            return true;

        } else if (!Objects.equals(backWheelStatus, bean.backWheelStatus)) {
            return true;

        } else if (backWheelPressure != bean.backWheelPressure) {
            return true;

        } else if ((backWheelUpdateTimestamp != bean.backWheelUpdateTimestamp)) {
            return true;

        } else if (backWheelTemperature!= bean.backWheelTemperature) {
            return true;

        }
        // Reached only when every compared field matches. hdop, locationType and
        // estimatedMileageRatio are not compared, so differences in those alone still give false.
        return false;
    }

    /**
     * Each string is the object's toString, so isChanged sees a change only when that text
     * changes. A null postion or batteries leaves its string as it was (empty on a new bean)
     * rather than clearing it.
     */
    public void cacheStr() {
        if (null != postion) {
            postionStr = postion.toString();
        }
        if (null != batteries) {
            batteriesStr = batteries.toString();
        }
    }

    public boolean isAlarmSoundOn() {
        return alarmSoundOn;
    }

    public void setAlarmSoundOn(boolean alarmSoundOn) {
        this.alarmSoundOn = alarmSoundOn;
    }

    public String getBackWheelId() {
        return backWheelId;
    }

    public float getBackWheelPressure() {
        return backWheelPressure;
    }

    public TirePressureStatus getBackWheelStatus() {
        return backWheelStatus;
    }

    public float getBackWheelTemperature() {
        return backWheelTemperature;
    }

    public long getBackWheelUpdateTimestamp() {
        return backWheelUpdateTimestamp;
    }

    public StatusUpdatedBatteries getBatteries() {
        return batteries;
    }

    public int getCentreCtrlBattery() {
        return centreCtrlBattery;
    }

    public String getEstimatedMileage() {
        return estimatedMileage;
    }

    public int getEstimatedMileageRatio() {
        return estimatedMileageRatio;
    }

    public String getFrontWheelId() {
        return frontWheelId;
    }

    public float getFrontWheelPressure() {
        return frontWheelPressure;
    }

    public TirePressureStatus getFrontWheelStatus() {
        return frontWheelStatus;
    }

    public float getFrontWheelTemperature() {
        return frontWheelTemperature;
    }

    public long getFrontWheelUpdateTimestamp() {
        return frontWheelUpdateTimestamp;
    }

    public int getGps() {
        return gps;
    }

    public long getGpsTimestamp() {
        return gpsTimestamp;
    }

    public int getGsm() {
        return gsm;
    }

    public float getHdop() {
        return hdop;
    }

    public long getInfoTimestamp() {
        return infoTimestamp;
    }

    public int getIsAccOn() {
        return isAccOn;
    }

    public int getIsCharging() {
        return isCharging;
    }

    public String getIsFortificationOn() {
        return isFortificationOn;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public LatLng getPostion() {
        return postion;
    }

    public String getSs_online_sta() {
        return ss_online_sta;
    }

    public boolean isCushionLockOn() {
        return cushionLockOn;
    }

    public void setBackWheelId(String backWheelId) {
        this.backWheelId = backWheelId;
    }

    public void setBackWheelPressure(float backWheelPressure) {
        this.backWheelPressure = backWheelPressure;
    }

    public void setBackWheelStatus(TirePressureStatus backWheelStatus) {
        this.backWheelStatus = backWheelStatus;
    }

    public void setBackWheelTemperature(float backWheelTemperature) {
        this.backWheelTemperature = backWheelTemperature;
    }

    public void setBackWheelUpdateTimestamp(long backWheelUpdateTimestamp) {
        this.backWheelUpdateTimestamp = backWheelUpdateTimestamp;
    }

    public void setBatteries(StatusUpdatedBatteries batteries) {
        this.batteries = batteries;
    }

    public void setCentreCtrlBattery(int centreCtrlBattery) {
        this.centreCtrlBattery = centreCtrlBattery;
    }

    public void setCushionLockOn(boolean cushionLockOn) {
        this.cushionLockOn = cushionLockOn;
    }

    public void setEstimatedMileage(String estimatedMileage) {
        this.estimatedMileage = estimatedMileage;
    }

    public void setEstimatedMileageRatio(int estimatedMileageRatio) {
        this.estimatedMileageRatio = estimatedMileageRatio;
    }

    public void setFrontWheelId(String frontWheelId) {
        this.frontWheelId = frontWheelId;
    }

    public void setFrontWheelPressure(float frontWheelPressure) {
        this.frontWheelPressure = frontWheelPressure;
    }

    public void setFrontWheelStatus(TirePressureStatus frontWheelStatus) {
        this.frontWheelStatus = frontWheelStatus;
    }

    public void setFrontWheelTemperature(float frontWheelTemperature) {
        this.frontWheelTemperature = frontWheelTemperature;
    }

    public void setFrontWheelUpdateTimestamp(long frontWheelUpdateTimestamp) {
        this.frontWheelUpdateTimestamp = frontWheelUpdateTimestamp;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public void setGpsTimestamp(long gpsTimestamp) {
        this.gpsTimestamp = gpsTimestamp;
    }

    public void setGsm(int gsm) {
        this.gsm = gsm;
    }

    public void setHdop(float hdop) {
        this.hdop = hdop;
    }

    public void setInfoTimestamp(long infoTimestamp) {
        this.infoTimestamp = infoTimestamp;
    }

    public void setIsAccOn(int isAccOn) {
        this.isAccOn = isAccOn;
    }

    public void setIsCharging(int isCharging) {
        this.isCharging = isCharging;
    }

    public void setIsFortificationOn(String isFortificationOn) {
        this.isFortificationOn = isFortificationOn;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setPostion(LatLng postion) {
        this.postion = postion;
    }

    public void setSs_online_sta(String ss_online_sta) {
        this.ss_online_sta = ss_online_sta;
    }

    public StatusUpdatedBean toStatusUpdatedBean() {
        // A new StatusUpdatedBean is built on every call, and setBySocket is called on it before
        // any field is copied.
        StatusUpdatedBean statusUpdatedBean = new StatusUpdatedBean();
        statusUpdatedBean.setBySocket();
        statusUpdatedBean.setIsCharging(this.isCharging);
        statusUpdatedBean.setLockStatus(this.lockStatus);
        statusUpdatedBean.setIsAccOn(this.isAccOn);
        statusUpdatedBean.setIsFortificationOn(this.isFortificationOn);
        statusUpdatedBean.setAlarmSoundOn(this.alarmSoundOn);
        // Position is set here and again below from the same field, since getPostion returns
        // postion unchanged.
        statusUpdatedBean.setPostion(this.getPostion());
        statusUpdatedBean.setBatteries( this.batteries);
        statusUpdatedBean.setLeftTime( this.leftTime);
        statusUpdatedBean.setSs_online_sta( this.ss_online_sta);
        statusUpdatedBean.setEstimatedMileage( this.estimatedMileage);
        statusUpdatedBean.setCentreCtrlBattery( this.centreCtrlBattery);
        statusUpdatedBean.setGps(this.gps);
        statusUpdatedBean.setGsm(this.gsm);
        statusUpdatedBean.setGpsTimestamp(this.gpsTimestamp);
        statusUpdatedBean.setInfoTimestamp( this.infoTimestamp);
        statusUpdatedBean.setPostion(this.postion);
        statusUpdatedBean.setHdop( this.hdop);
        statusUpdatedBean.setCushionLockOn(this.cushionLockOn);
        statusUpdatedBean.setFrontWheelId( this.frontWheelId);
        statusUpdatedBean.setFrontWheelStatus( this.frontWheelStatus);
        statusUpdatedBean.setFrontWheelPressure( this.frontWheelPressure);
        statusUpdatedBean.setFrontWheelTemperature( this.frontWheelTemperature);
        statusUpdatedBean.setFrontWheelUpdateTimestamp( this.frontWheelUpdateTimestamp);
        statusUpdatedBean.setBackWheelId( this.backWheelId);
        statusUpdatedBean.setBackWheelStatus( this.backWheelStatus);
        statusUpdatedBean.setBackWheelPressure(this.backWheelPressure);
        statusUpdatedBean.setBackWheelTemperature( this.backWheelTemperature);
        statusUpdatedBean.setBackWheelUpdateTimestamp( this.backWheelUpdateTimestamp);


        // estimatedMileageRatio and locationType are not copied into the result.
        return statusUpdatedBean;
    }
}
