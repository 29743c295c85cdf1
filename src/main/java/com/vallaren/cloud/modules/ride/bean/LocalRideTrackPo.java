/*
 * Keeps the state and running statistics of one locally recorded ride track. start resets the
 * statistics and moves the track to riding. refreshTrack is then fed each ride point: it advances
 * the timers, copies the mileage, updates the speed, lean-angle, slope and battery figures, and
 * switches between riding and paused by comparing the point's speed with MIN_SPEED.
 * refreshRisingAndDecline separately adds elevation changes while riding. stop ends the track and
 * makes sure a track file path exists. Fields marked with JSONField(serialize = false) are left
 * out of fastjson output.
 */
package com.vallaren.cloud.modules.ride.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.manager.ImageMediaUtils;

import java.util.Random;

import app.common.RuntimeHelper;

/**
 * 本地骑行轨迹
 */
public class LocalRideTrackPo {

    /**
     * Ride state values stored in rideState; start, refreshTrack and stop move the track between
     * them.
     */
    public static final int RIDE_STATE_IDLE = 0;

    public static final int RIDE_STATE_RIDING = 1;

    public static final int RIDE_STATE_PAUSE = 2;

    public static final int RIDE_STATE_END = 3;

    /**
     * Speed threshold: a point at or above it counts as active, which starts the refresh clock in
     * start and resumes a paused ride in refreshTrack.
     */
    private static final int MIN_SPEED = 5;

    /**
     * 唯一标识
     */
    private Long id;

    /**
     * 轨迹记录id
     */
    private String trackId;

    /**
     * 0:未开始骑行
     * 1:正在骑行中
     * 2:暂停骑行状态
     * 3:骑行结束
     *
     */
    private int rideState;

    /**
     * sn码
     */
    private String sn;

    /**
     * 左最大倾角
     */
    private int left_angle_max;

    /**
     * 右最大倾角
     */
    private int right_angle_max;

    /**
     * 最大骑行速度
     */
    private float v_max;

    /**
     * 平均骑行速度(单位：km/h)
     */
    private float v_ave;

    /**
     * 最大升坡
     */
    private int maxSlope;

    /**
     * 行驶时间，单位为毫秒
     */
    private long duration;

    /**
     * Set to System.currentTimeMillis() by start.
     */
    private long start_time;

    /**
     * Set to System.currentTimeMillis() by stop.
     */
    private long stop_time;

    /**
     * 累计行驶时间
     */
    private long total_coast_time;

    /**
     * 行驶里程
     */
    private float mileage;

    /**
     * 总上升至
     */
    private float rising_distance;

    /**
     * 总下降至
     */
    private float decline_distance;

    /**
     * 骑行点颜色显示模式
     */
    private String colorMode = "0";

    /**
     * 温度
     */
    private String temperature = "";

    /**
     * 仪表盘SOC电池电量消耗
     */
    private float bat_soc_consumption;

    /**
     * 手机SOC电池电量消耗
     */
    private float bat_soc_consumption2;

    /**
     * 开始骑行时的电池电量
     */
    private int startBattery;

    /**
     * 是否有开始骑行电量
     */
    private int hasStartBattery;

    /**
     * 上次刷新的时间戳
     */
    @JSONField(serialize = false)
    private long refreshTimestamp;

    /**
     * 暂停时间戳
     */
    private long pauseTimestamp;

    /**
     * 恢复时间戳
     */
    private long resumeTimestamp;

    /**
     * 历史轨迹保存文件地址
     */
    private String trackFilePath;

    /**
     * 本地未上传点保存文件地址(骑行时保存)
     */
    private String pointFilePath;

    /**
     * 上传重试次数
     */
    private int uploadRetryCount;

    /**
     * 骑行点数量
     */
    private int ridePointCount;

    /**
     * Overwritten with each point's elevation in refreshTrack, including points that arrive while
     * paused and idle.
     */
    private float lastElevation;

    /**
     * 上次记录的车辆电量
     */
    private int cur_bat_soc;

    /**
     * 上次记录的手机电量
     */
    private int cur_phone_bat_soc;

    /**
     * 骑行速度最小值
     */
    @JSONField(serialize = false)
    private float v_min = 0;

    public LocalRideTrackPo() {
    }

    /**
     * Leaves refreshTimestamp, v_min, cur_bat_soc and cur_phone_bat_soc at zero, so the first
     * refreshTrack on a restored track counts no time for that call and uses its battery readings
     * only as baselines.
     */
    public LocalRideTrackPo(Long id, String trackId, int rideState, String sn, int left_angle_max, int right_angle_max,
                            float v_max, float v_ave, int maxSlope, long duration, long start_time, long stop_time,
                            long total_coast_time, float mileage, float rising_distance, float decline_distance,
                            String colorMode, String temperature, float bat_soc_consumption, float bat_soc_consumption2,
                            int startBattery, int hasStartBattery, long pauseTimestamp, long resumeTimestamp,
                            String trackFilePath, String pointFilePath, int uploadRetryCount, int ridePointCount, float lastElevation) {
        this.id = id;
        this.trackId = trackId;
        this.rideState = rideState;
        this.sn = sn;
        this.left_angle_max = left_angle_max;
        this.right_angle_max = right_angle_max;
        this.v_max = v_max;
        this.v_ave = v_ave;
        this.maxSlope = maxSlope;
        this.duration = duration;
        this.start_time = start_time;
        this.stop_time = stop_time;
        this.total_coast_time = total_coast_time;
        this.mileage = mileage;
        this.rising_distance = rising_distance;
        this.decline_distance = decline_distance;
        this.colorMode = colorMode;
        this.temperature = temperature;
        this.bat_soc_consumption = bat_soc_consumption;
        this.bat_soc_consumption2 = bat_soc_consumption2;
        this.startBattery = startBattery;
        this.hasStartBattery = hasStartBattery;
        this.pauseTimestamp = pauseTimestamp;
        this.resumeTimestamp = resumeTimestamp;
        this.trackFilePath = trackFilePath;
        this.pointFilePath = pointFilePath;
        this.uploadRetryCount = uploadRetryCount;
        this.ridePointCount = ridePointCount;
        this.lastElevation = lastElevation;
    }

    public float getBat_soc_consumption() {
        return bat_soc_consumption;
    }

    public float getBat_soc_consumption2() {
        return bat_soc_consumption2;
    }

    public String getColorMode() {
        return colorMode;
    }

    public float getDecline_distance() {
        return decline_distance;
    }

    public long getDuration() {
        return duration;
    }

    public int getHasStartBattery() {
        return hasStartBattery;
    }

    public Long getId() {
        return id;
    }

    public float getLastElevation() {
        return lastElevation;
    }

    public int getLeft_angle_max() {
        return left_angle_max;
    }

    public int getMaxSlope() {
        return maxSlope;
    }

    public float getMileage() {
        return mileage;
    }

    public long getPauseTimestamp() {
        return pauseTimestamp;
    }

    public String getPointFilePath() {
        return pointFilePath;
    }

    public long getRefreshTimestamp() {
        return refreshTimestamp;
    }

    public long getResumeTimestamp() {
        return resumeTimestamp;
    }

    public int getRidePointCount() {
        return ridePointCount;
    }

    public int getRideState() {
        return rideState;
    }

    public int getRight_angle_max() {
        return right_angle_max;
    }

    public float getRising_distance() {
        return rising_distance;
    }

    public String getSn() {
        return sn;
    }

    public int getStartBattery() {
        return startBattery;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getStop_time() {
        return stop_time;
    }

    public String getTemperature() {
        return temperature;
    }

    public long getTotal_coast_time() {
        return total_coast_time;
    }

    public String getTrackFilePath() {
        return trackFilePath;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getUploadRetryCount() {
        return uploadRetryCount;
    }

    public float getV_ave() {
        return v_ave;
    }

    public float getV_max() {
        return v_max;
    }

    @JSONField(serialize = false)
    public boolean isRiding() {
        // Counts a paused ride as still riding; the annotation keeps this derived value out of
        // JSON.
        return rideState == RIDE_STATE_RIDING || rideState == RIDE_STATE_PAUSE;
    }

    /**
     * 刷新即时海拔信息
     * @param alterationElevation 海拔变化量
     */
    public void refreshRisingAndDecline(float alterationElevation) {
        // Elevation changes while paused, idle or ended are dropped.
        if (rideState == RIDE_STATE_RIDING) {
            // Changes smaller than 0.85 in either direction are ignored: 0.5 adds nothing, while
            // 1.2 adds 1.2 to rising_distance.
            if (alterationElevation >= 0.85f) {
                rising_distance += alterationElevation;
            } else if (alterationElevation <= -0.85f) {
                // Subtracting a negative change adds its size, so -1.2 adds 1.2 to
                // decline_distance.
                decline_distance -= alterationElevation;
            }
        }
    }

    /**
     * 刷新骑行数据
     *
     * @param ridePoint 当前骑行点
     * @param enablePhone 是否统计手机电量消耗
     * @return 骑行数据是否已更新
     */
    public boolean refreshTrack(LocalRidePoint ridePoint, boolean enablePhone) {
        // Idle or ended tracks return false without touching the point.
        if (rideState != RIDE_STATE_PAUSE && rideState != RIDE_STATE_RIDING) {
            return false;
        }

        long curTime = System.currentTimeMillis();
        boolean isActive = false;
        // A zero timestamp, left by a slow start or the full constructor, makes the first interval
        // zero instead of the whole time since the epoch.
        if (refreshTimestamp == 0) {
            refreshTimestamp = curTime;
        }

        // Clamped at zero so a clock that moved backwards cannot subtract time.
        long dt = Math.max(curTime - refreshTimestamp, 0); // 距上次刷新的时间间隔
        // The point is stamped with the current time in whole seconds.
        ridePoint.setTimestamp((int) (curTime / 1000));
        float v = ridePoint.getV();

        // total_coast_time takes every interval, including paused idle ones, while duration below
        // skips those.
        total_coast_time += dt;
        isActive = v >= MIN_SPEED;
        // Paused and still slow: only the elevation and clock move on, and the point gets the
        // track's mileage, so the statistics stay frozen.
        if (!isActive && rideState == RIDE_STATE_PAUSE) {
            lastElevation = ridePoint.getElevation();
            refreshTimestamp = curTime;
            ridePoint.setMileage(mileage);
            return false;
        }

        duration += dt;

        // Mileage is copied from the point as a running total, not added to.
        mileage = ridePoint.getMileage();

        //处理骑行里程小于0.001的情况
        if (mileage < 0.001) {
            // Values below 0.001 are snapped to zero.
            mileage = 0;
        }
        if (v > v_max) {
            //记录最大骑行速度
            v_max = v;
        }
        //记录最小骑行速度
        if (v < v_min) {
            v_min = v;
        } else {
            // Zero means no minimum is recorded yet, so the first speed that is not below it seeds
            // v_min.
            if (v_min == 0) {
                v_min = v;
            }
        }

        if (duration > 0) {
            // Average speed is mileage divided by duration in hours. For example, 10 over
            // 1,800,000 ms (0.5 h) gives 20. If that exceeds v_max, for example with v_max 15 and
            // v_min 5, it falls back to their midpoint, 10.
            v_ave = 1f * mileage / (duration / 3600000f);
            if (v_max > 0 && v_ave > v_max) {
                v_ave = (v_max + v_min) / 2.0f;
            }
        } else {
            // With no riding time yet, the current speed stands in as the average.
            v_ave = v;
        }
        int dipAngle = ridePoint.getDipAngle();
        // Positive dip angles count to the left and negative ones to the right, stored as a size,
        // so -12 can raise right_angle_max to 12.
        if (dipAngle > 0) {
            if (left_angle_max < dipAngle) {
                //记录最大倾斜角左
                left_angle_max = dipAngle;
            }
        } else if (dipAngle < 0) {
            if (right_angle_max < -dipAngle) {
                //记录最大倾斜角右
                right_angle_max = -dipAngle;
            }
        }
        int slope = ridePoint.getSlope();
        if (slope > maxSlope) {
            //最大升坡
            maxSlope = slope;
        }
        lastElevation = ridePoint.getElevation();

        // The clock is moved on before the state switch, so the interval just counted belongs to
        // the state held before this point.
        refreshTimestamp = curTime;
        if (isActive) {
            // A fast point while paused resumes the ride: pauseTimestamp is cleared and
            // resumeTimestamp is set to now.
            if (rideState == RIDE_STATE_PAUSE) {
                //恢复骑行
                rideState = RIDE_STATE_RIDING;
                pauseTimestamp = 0;
                resumeTimestamp = curTime;
            }
        } else {
            // A slow point while riding pauses the ride. Its interval was already added to
            // duration above, so only later slow points are left out.
            if (rideState == RIDE_STATE_RIDING) {
                //暂停骑行
                rideState = RIDE_STATE_PAUSE;
                pauseTimestamp = curTime;
            }
        }

        int bat = ridePoint.getBat_soc();
        // Only drops of 1 to 5 between two positive readings count. For example, 80 then 78 adds
        // 2, 80 then 70 is ignored, and a rise is ignored. The zero baseline set by start makes
        // the first point only a seed.
        if (cur_bat_soc > 0 && cur_bat_soc > bat && bat > 0 && cur_bat_soc - bat <= 5) {//差值过大时忽略
            bat_soc_consumption += cur_bat_soc - bat;
        }
        // The baseline is always replaced, even after an ignored jump, so the next comparison
        // starts from this reading.
        cur_bat_soc = bat;

        if (enablePhone) {
            // The value from getCachedVersion is handled the same way, as a baseline and any drop
            // from it, but with no cap on the size of the drop.
            int cachedVersion = RuntimeHelper.getInstance().getCachedVersion();
            if (cur_phone_bat_soc > 0 && cur_phone_bat_soc > cachedVersion) {
                bat_soc_consumption2 += cur_phone_bat_soc - cachedVersion;
            }
            cur_phone_bat_soc = cachedVersion;
        }
        // True means the ride statistics took this point into account.
        return true;
    }

    /**
     * 安全的获取轨迹文件地址
     * @return 轨迹文件地址
     */
    public String safetyGetTrackFilePath() {
        // The path is built lazily from sn plus trackId; start clears it, and stop calls this so
        // an ended track always has one.
        if (trackFilePath == null || trackFilePath.length() == 0) {
            trackFilePath = ImageMediaUtils.createTimestampedJsonPath(sn + trackId);
        }
        return trackFilePath;
    }

    public void setBat_soc_consumption(float bat_soc_consumption) {
        this.bat_soc_consumption = bat_soc_consumption;
    }

    public void setBat_soc_consumption2(float bat_soc_consumption2) {
        this.bat_soc_consumption2 = bat_soc_consumption2;
    }

    public void setColorMode(String colorMode) {
        this.colorMode = colorMode;
    }

    public void setDecline_distance(float decline_distance) {
        this.decline_distance = decline_distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHasStartBattery(int hasStartBattery) {
        this.hasStartBattery = hasStartBattery;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastElevation(float lastElevation) {
        this.lastElevation = lastElevation;
    }

    public void setLeft_angle_max(int left_angle_max) {
        this.left_angle_max = left_angle_max;
    }

    public void setMaxSlope(int maxSlope) {
        this.maxSlope = maxSlope;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public void setPauseTimestamp(long pauseTimestamp) {
        this.pauseTimestamp = pauseTimestamp;
    }

    public void setPointFilePath(String pointFilePath) {
        this.pointFilePath = pointFilePath;
    }

    public void setRefreshTimestamp(long refreshTimestamp) {
        this.refreshTimestamp = refreshTimestamp;
    }

    public void setResumeTimestamp(long resumeTimestamp) {
        this.resumeTimestamp = resumeTimestamp;
    }

    public void setRidePointCount(int ridePointCount) {
        this.ridePointCount = ridePointCount;
    }

    public void setRideState(int rideState) {
        this.rideState = rideState;
    }

    public void setRight_angle_max(int right_angle_max) {
        this.right_angle_max = right_angle_max;
    }

    public void setRising_distance(float rising_distance) {
        this.rising_distance = rising_distance;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStartBattery(int startBattery) {
        this.startBattery = startBattery;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStop_time(long stop_time) {
        this.stop_time = stop_time;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTotal_coast_time(long total_coast_time) {
        this.total_coast_time = total_coast_time;
    }

    public void setTrackFilePath(String trackFilePath) {
        this.trackFilePath = trackFilePath;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setUploadRetryCount(int uploadRetryCount) {
        this.uploadRetryCount = uploadRetryCount;
    }

    public void setV_ave(float v_ave) {
        this.v_ave = v_ave;
    }

    public void setV_max(float v_max) {
        this.v_max = v_max;
    }

    /**
     * 开始骑行轨迹
     * @param sn 车辆sn
     * @param curV 当前速度
     */
    public void start(String sn, float curV) {
        // Calling start while riding or paused does nothing, so a repeated start cannot wipe a
        // ride in progress.
        if (rideState == RIDE_STATE_RIDING || rideState == RIDE_STATE_PAUSE) return;
        rideState = RIDE_STATE_RIDING;
        this.sn = sn;
        long curTime = System.currentTimeMillis();
        // Starting below MIN_SPEED leaves the clock at zero, so the time spent waiting does not
        // count in the first interval.
        if (curV >= MIN_SPEED) {
            refreshTimestamp = curTime;
        } else {
            refreshTimestamp = 0; //-->等待车辆开始行驶后重置
        }
        // The random number is added to the time as a number before being turned into text. For
        // example, time 5000 plus 42 gives "5042".
        trackId = "" + (new Random().nextInt(10000) + curTime);
        // Cleared so safetyGetTrackFilePath builds a fresh path for the new trackId.
        trackFilePath = null;
        duration = 0;
        v_max = 0;
        v_min = 0;
        left_angle_max = 0;
        right_angle_max = 0;
        maxSlope = 0;
        rising_distance = 0;
        decline_distance = 0;
        total_coast_time = 0;
        mileage = 0;
        start_time = curTime;
        // The point file path uses the same sn and trackId plus a "point" suffix, which keeps it
        // apart from the track path.
        pointFilePath = ImageMediaUtils.createTimestampedJsonPath(sn + trackId + "point");
        pauseTimestamp = 0;
        // The start counts as the first resume point.
        resumeTimestamp = curTime;
        bat_soc_consumption = 0;
        bat_soc_consumption2 = 0;

        // Both battery baselines are cleared so the first point of the new ride only seeds them.
        // v_ave, ridePointCount, uploadRetryCount and lastElevation are not reset here.
        cur_bat_soc = 0;
        cur_phone_bat_soc = 0;
    }

    /**
     * 结束骑行
     */
    public void stop() {
        // Only an ended track is skipped, so an idle track can be stopped too.
        if (rideState == RIDE_STATE_END) return;
        long curTime = System.currentTimeMillis();
        rideState = RIDE_STATE_END;
        stop_time = curTime;
        pauseTimestamp = 0;
        // Called only for its side effect of making sure a track file path exists.
        safetyGetTrackFilePath();
    }

    @Override
    public String toString() {
        // Joins id, sn and trackId with "|"; for example, "7|SN1|5042". A missing id prints as
        // "null".
        return id + "|" + sn + "|" + trackId;
    }

}
