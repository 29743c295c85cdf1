/*
 * Carries a ride track's summary values plus its point and segment lists in a shape meant for
 * JSON. create fills the summary fields from a GoTrackPo, and the caller then sets points and
 * segments through their setters; otherwise both stay null. The getters and setters do no checks
 * or conversion.
 */
package com.vallaren.cloud.modules.riding.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * @Package: com.vallaren.cloud.modules.riding.bean
 * @ClassName: GoTrackJson
 * @Description: 轨迹数据，由GoTrackPo通过create转换，用于json
 */
@Keep
public class GoTrackJson 
{
	private long duration;
	/**
	 * Null after create; fill it with setPoints. Each GoPoint entry leaves distanceBySpeed and
	 * estimated_mileage out of fastjson output.
	 */
	private List<GoPoint> points;
	private List<GoSegment> segments;
	private String sn;
	private long start_time;
	/**
	 * Float summary values start at 0, so a field not copied or set reads as zero; the long times
	 * and duration also start at 0 by Java default.
	 */
	private float mileage = 0.00F;
	private long stop_time;
	private float max_acceler_x = 0.00F;
	private float max_acceler_y = 0.00F;
	/**
	 * Two consumption values kept side by side; create copies each from its own GoTrackPo getter,
	 * and nothing here relates them.
	 */
	private float bat_soc_consumption = 0.00F;
	private float bat_soc_consumption2 = 0.00F;
	private float v_max = 0.00F;
	private float v_ave = 0.00F;
	
	public float getBat_soc_consumption() {
		return bat_soc_consumption;
	}
	public float getBat_soc_consumption2() {
		return bat_soc_consumption2;
	}
	public long getDuration() {
		return duration;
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
	public List<GoPoint> getPoints() {
		return points;
	}
	public List<GoSegment> getSegments() {
		return segments;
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
	public float getV_ave() {
		return v_ave;
	}
	public float getV_max() {
		return v_max;
	}
	public void setBat_soc_consumption(float bat_soc_consumption) {
		this.bat_soc_consumption = bat_soc_consumption;
	}
	public void setBat_soc_consumption2(float bat_soc_consumption2) {
		this.bat_soc_consumption2 = bat_soc_consumption2;
	}
	public void setDuration(long duration) {
		this.duration = duration;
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
	public void setPoints(List<GoPoint> points) {
		this.points = points;
	}
	public void setSegments(List<GoSegment> segments) {
		this.segments = segments;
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
	public void setV_ave(float v_ave) {
		this.v_ave = v_ave;
	}
	public void setV_max(float v_max) {
		this.v_max = v_max;
	}
		
	
	/**
	 * 由GoTrackPo生成，points/segments不赋值
	 * @param po
	 * @return
	 */
	public static GoTrackJson create(GoTrackPo po) {
		// po must be non-null, since the first getter call on it would otherwise throw
		// NullPointerException. Every summary field is copied one to one, with no rounding or unit
		// change.
		GoTrackJson ret = new GoTrackJson();
		ret.sn = po.getSn();
		ret.duration = po.getDuration();
		ret.start_time = po.getStart_time();
		ret.stop_time = po.getStop_time();
		ret.mileage = po.getMileage();
		
		ret.max_acceler_x = po.getMax_acceler_x();
		ret.max_acceler_y = po.getMax_acceler_y();
		ret.bat_soc_consumption = po.getBat_soc_consumption();
		ret.bat_soc_consumption2 = po.getBat_soc_consumption2();
		ret.v_max = po.getV_max();
		ret.v_ave = po.getV_ave();
		
		return ret;
	}
	
}
