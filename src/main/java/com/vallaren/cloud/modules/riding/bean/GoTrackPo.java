/*
 * Holds the state and running statistics of one ride track for a device. start() resets the
 * counters and opens a riding track, refreshTrack() folds each incoming GoPoint into duration,
 * mileage, peak acceleration, battery use and speeds, and stop() ends the track and makes sure a
 * track file path exists. Statistics only change while rideState is RIDE_STATE_RIDING, so start()
 * must come before any refresh. Fields marked @JSONField(serialize = false) and the computed
 * getters are left out of fastjson output and serve as working state for the live ride.
 */
package com.vallaren.cloud.modules.riding.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.manager.FileManager;
import com.vallaren.utils.NumberUtils;

import java.util.Random;

import app.common.RuntimeHelper;

/**
 * Go骑行轨迹Bean
 */
public class GoTrackPo {

    /**
     * 轨迹状态
     *
     * @see #rideState
     */
    public static final int RIDE_STATE_IDLE = 0;    //轨迹空闲
    public static final int RIDE_STATE_RIDING = 1;  //骑行中
    /**
     * State value 2 is not used by this class; stop() moves a track straight to 3.
     */
    public static final int RIDE_STATE_END = 3;     //骑行结束


    private Long id;                    //ID
    /**
     * start() builds it as the start time in milliseconds plus a random 0–9999, and
     * safetyGetTrackFilePath() falls back to the plain current milliseconds when it is empty.
     */
    private String trackId;             //轨迹ID(开始时间加随机数)
    private String sn;                  //设备sn
    private int rideState;              //轨迹状态, 参考#RIDE_STATE_*
    private long duration;              //轨迹持续时间,单位秒
    private float mileage;              //轨迹里程
    private float max_acceler_x;        //最大加速度x
    private float max_acceler_y;        //最大加速度y
    /**
     * Set to true whenever a larger peak acceleration is recorded; only reset() or the setter
     * clears it, so whoever reacts to the change must clear it.
     */
    @JSONField(serialize = false)
    private boolean maxAccelerChanged;  //最大加速度是否发生变化
    private float bat_soc_consumption;  //当次轨迹电池消耗百分比
    private float bat_soc_consumption2; //当次轨迹电池消耗百分比2
    private float v_max;                //最大车速
    /**
     * Zero means "not yet set": refreshTrack() replaces a zero minimum with the next speed it
     * sees.
     */
    @JSONField(serialize = false)
    private float v_min;                //最小车速
    private float v_ave;                //平均车速
    private long start_time;            //轨迹开始时间
    private long stop_time;             //轨迹结束时间
    private int teamId;                 //组队ID
    private int mitaLinId;            //组队轨迹ID
    private int ridePointCount;         //轨迹点数

    /**
     * Created lazily by safetyGetTrackFilePath(), which stop() calls; pointFilePath is created in
     * start() instead.
     */
    private String trackFilePath;
    private String pointFilePath;

    private int cur_bat_soc;            //当前车辆电量
    private int cur_phone_bat_soc;   //当前手机电量
    @JSONField(serialize = false)
    private int refreshTimestamp;    //刷新轨迹时更新上一时间戳秒

    public GoTrackPo() {
        rideState = RIDE_STATE_IDLE;
        mileage = 0.0f;
        max_acceler_x = 0.0f;
        max_acceler_y = 0.0f;
        bat_soc_consumption = 0.0f;
        bat_soc_consumption2 = 0.0f;
        v_max = 0.0f;
        v_ave = 0.0f;
        v_min = 0.0f;
        maxAccelerChanged = false;
    }

    /**
     * Restores a stored track; teamId, mitaLinId, v_min, the current battery readings and
     * maxAccelerChanged keep their defaults, so minimum speed and battery deltas start afresh on
     * the restored object.
     */
    public GoTrackPo(Long id, int rideState
            , String trackId, String sn
            , long duration, long start_time, long stop_time
            , float mileage
            , float max_acceler_x, float max_acceler_y
            , float bat_soc_consumption
            , float bat_soc_consumption2
            , float v_max, float v_ave
            , String trackFilePath
            , String pointFilePath
            , int ridePointCount) {
        this.id = id;
        this.rideState = rideState;
        this.trackId = trackId;
        this.sn = sn;
        this.duration = duration;
        this.start_time = start_time;
        this.stop_time = stop_time;
        this.mileage = mileage;
        this.max_acceler_x = max_acceler_x;
        this.max_acceler_y = max_acceler_y;
        this.bat_soc_consumption = bat_soc_consumption;
        this.bat_soc_consumption2 = bat_soc_consumption2;
        this.v_max = v_max;
        this.v_ave = v_ave;
        this.trackFilePath = trackFilePath;
        this.pointFilePath = pointFilePath;
        this.ridePointCount = ridePointCount;
    }

    /**
     * Creates an idle track bound to a device serial, which later becomes part of the track and
     * point file names.
     */
    public GoTrackPo(String sn) {
        this();
        this.sn = sn;
    }

    /**
     * 获取最大加速度的合成值, 保留两位小数
     */
    @JSONField(serialize = false)
    public float accelerationValue() {
        // Combines the two peak axes as sqrt(x² + y²) rounded to two decimals, e.g. x = 3, y = 4
        // gives 5.0.
        return NumberUtils.roundHalfUpFloat((float) Math.sqrt(Math.abs(max_acceler_x * max_acceler_x) + Math.abs(max_acceler_y * max_acceler_y)), 2);
    }

    public float getBat_soc_consumption() {
        return bat_soc_consumption;
    }

    public float getBat_soc_consumption2() {
        return bat_soc_consumption2;
    }

    public int getCur_bat_soc() {
        return cur_bat_soc;
    }

    public int getCur_phone_bat_soc() {
        return cur_phone_bat_soc;
    }

    public long getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    public float getMax_acceler_x() {
        return max_acceler_x;
    }

    public float getMax_acceler_y() {
        return max_acceler_y;
    }

    public float getMileage() {
        return mileage;
    }

    public String getPointFilePath() {
        return pointFilePath;
    }

    public int getRidePointCount() {
        return ridePointCount;
    }

    public int getRideState() {
        return rideState;
    }

    public String getSn() {
        return sn;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getStop_time() {
        return stop_time;
    }

    public int getTeamId() {
        return teamId;
    }

    public int getMitaLinId() {
        return mitaLinId;
    }

    public String getTrackFilePath() {
        return trackFilePath;
    }

    public String getTrackId() {
        return trackId;
    }

    public float getV_ave() {
        return v_ave;
    }

    public float getV_max() {
        return v_max;
    }

    public boolean isMaxAccelerChanged() {
        return maxAccelerChanged;
    }

    /**
     * 轨迹是否正在骑行
     */
    @JSONField(serialize = false)
    public boolean isRiding() {
        return rideState == RIDE_STATE_RIDING;
    }

    /**
     * 轨迹是否有效(2点及以上且里程>0)
     */
    @JSONField(serialize = false)
    public boolean isValidTrack() {
        // refreshTrack() does not count points; ridePointCount only changes through the
        // constructor, its setter and reset(), so callers must keep it current for this check.
        return ridePointCount >= 2 && mileage > 0;
    }


    /**
     * 骑行中刷新最大加速度
     */
    public void refreshAcceler(float x, float y) {
        // Ignored outside an active ride, so readings that arrive after stop() cannot alter a
        // finished track.
        if (rideState != RIDE_STATE_RIDING) return;

        if (max_acceler_x != x || max_acceler_y != y) {
            // Compares squared magnitudes and replaces the pair as a whole, not per axis: from (3,
            // 4) with 25, a reading of (0, 6) with 36 wins even though its x is smaller.
            if ((Math.abs(max_acceler_x * max_acceler_x) + Math.abs(max_acceler_y * max_acceler_y) < Math.abs(x * x) + Math.abs(y * y))) {
                //大于当前以达到最大值
                max_acceler_x = x;
                max_acceler_y = y;
                maxAccelerChanged = true;
            }
        }
    }

    /**
     * 收到轨迹点后刷新轨迹
     *
     * @param p 轨迹点
     * @return 返回是否刷新轨迹成功
     */
    public boolean refreshTrack(GoPoint p, boolean mobileBat) {
        // Returns false without touching the point or any statistic unless the track is riding.
        if(rideState != RIDE_STATE_RIDING) return false;

        long currentTimeStamp = System.currentTimeMillis();
        // The point's own timestamp is overwritten with the phone clock in seconds, so all timing
        // below uses the time of receipt.
        int currentTimeStampS = (int) (currentTimeStamp / 1000);
        //点的时间戳改为当前时间(秒)
        p.setTimestamp(currentTimeStampS);

        //计算轨迹属性

        //时间
        stop_time = currentTimeStamp;
        // Duration grows by the seconds between consecutive refreshes; the first refresh after
        // reset() only records the time, e.g. refreshes at 1000 s and 1005 s add 5.
        if (refreshTimestamp > 0) {
            duration += (currentTimeStampS - refreshTimestamp);
        }
        refreshTimestamp = currentTimeStampS;

        //里程
        mileage = p.getMileage();
        // Mileage is taken from the point, replacing the old value rather than adding to it;
        // values below 0.001 are zeroed.
        if (mileage < 0.001) mileage = 0;

        //加速度
        final float x = p.getAcceler_x(), y = p.getAcceler_y();
        // Same whole-pair squared-magnitude rule as refreshAcceler().
        if (max_acceler_x != x || max_acceler_y != y) {
            if ((Math.abs(max_acceler_x * max_acceler_x) + Math.abs(max_acceler_y * max_acceler_y) < Math.abs(x * x) + Math.abs(y * y))) {
                //大于当前以达到最大值
                max_acceler_x = x;
                max_acceler_y = y;
                maxAccelerChanged = true;
            }
        }

        //车储电量
        int soc = p.getBat_soc();
        // Only a drop from a known positive reading to a positive reading of at most 5 counts: 80
        // then 78 adds 2, 80 then 70 adds nothing, and rises add nothing; in every case the new
        // reading becomes the baseline.
        if (cur_bat_soc > 0 && cur_bat_soc > soc) {
            //之前有有效电量且新电量小于旧电量, 本次电量>0
            if (soc > 0 && cur_bat_soc - soc <= 5) {  //不考虑连续降大于5
                bat_soc_consumption += (cur_bat_soc - soc);
            }
        }
        cur_bat_soc = soc;

        if (mobileBat) {
            //手机电量
            int phone_soc = RuntimeHelper.getInstance().getCachedVersion();
            if (cur_phone_bat_soc > 0 && cur_phone_bat_soc > phone_soc) {
                bat_soc_consumption2 += (cur_phone_bat_soc - phone_soc);
            }
            cur_phone_bat_soc = phone_soc;
        }

        //车速
        final float v = p.getV();
        //最大车速
        if (v_max < v) {
            v_max = v;
        }
        //最小车速
        if (v < v_min) {
            v_min = v;
        } else {
            // A zero minimum counts as unset, so a speed of 0 sets it to 0 and the next reading
            // then becomes the new minimum.
            if (v_min == 0) {
                v_min = v;
            }
        }
        //平均车速
        if (duration > 0) {
            // Divides mileage by elapsed hours: 5 over 1800 s gives 5 / 0.5 = 10. If that exceeds
            // a positive v_max, the midpoint of v_max and v_min is used; with no elapsed time yet,
            // the current speed is used.
            v_ave = mileage / (duration / 3600f);
            if (v_max > 0 && v_ave > v_max) {
                v_ave = (v_max + v_min) / 2;
            }
        } else {
            v_ave = v;
        }

        return true;
    }


    /**
     * Clears every statistic and path but keeps id, sn and stop_time, and leaves the track idle;
     * start() calls it before each new ride.
     */
    public void reset() {
        rideState = RIDE_STATE_IDLE;
        trackId = "";
        start_time = 0;
        duration = 0;
        mileage = 0.0f;
        max_acceler_x = 0.0f;
        max_acceler_y = 0.0f;
        bat_soc_consumption = 0;
        bat_soc_consumption2 = 0;
        v_max = 0.0f;
        v_ave = 0.0f;
        v_min = 0.0f;
        maxAccelerChanged = false;
        pointFilePath = "";
        trackFilePath = "";
        ridePointCount = 0;

        teamId = 0;
        mitaLinId = 0;
        cur_bat_soc = 0;
        cur_phone_bat_soc = 0;
        refreshTimestamp = 0;
    }


    public String safetyGetTrackFilePath() {
        if (TextUtils.isEmpty(trackFilePath)) {
            // Fills an empty trackId with the current milliseconds before building the path, and
            // both fields are stored, so later calls return the same path.
            if (TextUtils.isEmpty(trackId)) trackId = System.currentTimeMillis() + "";
            trackFilePath = FileManager.createTimestampedJsonPath(sn + trackId);
        }
        return trackFilePath;
    }

    public void setBat_soc_consumption(float bat_soc_consumption) {
        this.bat_soc_consumption = bat_soc_consumption;
    }

    public void setBat_soc_consumption2(float bat_soc_consumption2) {
        this.bat_soc_consumption2 = bat_soc_consumption2;
    }

    public void setCur_bat_soc(int cur_bat_soc) {
        this.cur_bat_soc = cur_bat_soc;
    }

    public void setCur_phone_bat_soc(int cur_phone_bat_soc) {
        this.cur_phone_bat_soc = cur_phone_bat_soc;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMaxAccelerChanged(boolean maxAccelerChanged) {
        this.maxAccelerChanged = maxAccelerChanged;
    }

    public void setMax_acceler_x(float max_acceler_x) {
        this.max_acceler_x = max_acceler_x;
    }

    public void setMax_acceler_y(float max_acceler_y) {
        this.max_acceler_y = max_acceler_y;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public void setPointFilePath(String pointFilePath) {
        this.pointFilePath = pointFilePath;
    }

    public void setRidePointCount(int ridePointCount) {
        this.ridePointCount = ridePointCount;
    }

    public void setRideState(int rideState) {
        this.rideState = rideState;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStop_time(long stop_time) {
        this.stop_time = stop_time;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setMitaLinId(int mitaLinId) {
        this.mitaLinId = mitaLinId;
    }

    public void setTrackFilePath(String trackFilePath) {
        this.trackFilePath = trackFilePath;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setV_ave(float v_ave) {
        this.v_ave = v_ave;
    }

    public void setV_max(float v_max) {
        this.v_max = v_max;
    }


    public void start() {
        // Calling start() during a ride does nothing, so an ongoing track is never wiped; from
        // idle or ended it clears all statistics first.
        if (rideState == RIDE_STATE_RIDING) return;

        reset();
        rideState = RIDE_STATE_RIDING;
        final long connect = System.currentTimeMillis();
        trackId = "" + (connect + (new Random().nextInt(10000)));
        start_time = connect;

        pointFilePath = FileManager.createTimestampedJsonPath(sn + trackId + "point");
    }

    public void stop() {
        // Repeat calls are ignored; an idle track can also be stopped, which moves it straight to
        // RIDE_STATE_END and still creates a track file path.
        if (rideState == RIDE_STATE_END) return;

        rideState = RIDE_STATE_END;

        safetyGetTrackFilePath();
    }

    @Override
    public String toString() {
        // Joins id, sn and trackId with "|"; a null field appears as "null".
        return id + "|" + sn + "|" + trackId;
    }
}
