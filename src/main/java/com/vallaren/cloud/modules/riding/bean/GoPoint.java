/*
 * Represents one recorded point of a ride track: speed, mileage, two acceleration values,
 * position, battery state, timestamp, elevation and segment marks. parse and toSaveString convert
 * a point to and from a comma-separated line with a fixed field order. toString gives the same
 * layout without any coordinate conversion. clone copies a point but clears its segment marks.
 * distanceBySpeed and estimated_mileage are left out of fastjson output, but estimated_mileage is
 * still written into the saved line.
 */
package com.vallaren.cloud.modules.riding.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.GeoUtil;

import java.io.Serializable;

import config.AppEnvironment;

/**
 * @Package: com.vallaren.cloud.modules.riding.bean
 * @ClassName: GoPoint
 * @Description: 骑行轨迹点
 */
@Keep
public class GoPoint implements Serializable, Cloneable 
{
	private float v = 0.00F;
	private float mileage = 0.00F;
	private float acceler_x = 0.00F;
	private float acceler_y = 0.00F;
	private double lat = 0.00;
	private double lng = 0.00;
	private int bat_soc = 0;
	private int timestamp = 0;
	private float elevation = 0.00F;
	private int mark = 0;
	/**
	 * Starts at -1, and clone puts it back to -1; parse sets it only when a line has at least 12
	 * fields.
	 */
	private int seg_index = -1;

	/**
	 * 解析本地保存的轨迹点字符串:
	 *		V,mileage,acceler_x,acceler_y,lat,lng,bat_soc,estimated_mileage,timestamp[,elevation[,mark,seg_index]]
	 *
	 * @param strData
	 * @return null:格式不符, !null:解析结果
	 */
	public static @Nullable GoPoint parse(String strData) {
		// Null or empty input returns null before splitting, and fewer than 9 fields also returns
		// null, so a line must hold at least speed through timestamp.
		if (strData == null || strData.length() == 0) return null;
		String[] strEles = strData.split(",");
		if (strEles.length < 9) return null;

		try {
			GoPoint ret = new GoPoint();
			// A field that is exactly "0.0" skips parsing and gives zero; any other text goes to
			// parseFloat, and a non-numeric value throws into the catch below.
			ret.v = "0.0".equals(strEles[0]) ? 0.00F : Float.parseFloat(strEles[0]);
			ret.mileage = "0.0".equals(strEles[1]) ? 0.00F : Float.parseFloat(strEles[1]);
			ret.acceler_x = "0.0".equals(strEles[2]) ? 0.00F : Float.parseFloat(strEles[2]);
			ret.acceler_y = "0.0".equals(strEles[3]) ? 0.00F : Float.parseFloat(strEles[3]);
			ret.lat = "0.0".equals(strEles[4]) ? 0.00 : Double.parseDouble(strEles[4]);
			ret.lng = "0.0".equals(strEles[5]) ? 0.00 : Double.parseDouble(strEles[5]);
			ret.bat_soc = Integer.parseInt(strEles[6]);
			ret.estimated_mileage = "0.0".equals(strEles[7]) ? 0.00F : Float.parseFloat(strEles[7]);
			ret.timestamp = Integer.parseInt(strEles[8]);

			// A line with 10 or 11 fields reads only elevation; mark and seg_index need at least
			// 12 fields, so an 11-field line keeps mark 0 and seg_index -1. Example:
			// "1.0,2.0,0,0,30.1,120.2,80,5.0,1000,12.5" sets elevation to 12.5 and leaves the
			// marks at their defaults.
			if (strEles.length > 9) {
				ret.elevation = "0.0".equals(strEles[9]) ? 0.00F : Float.parseFloat(strEles[9]);
			}
			if (strEles.length > 11) {
				ret.mark = "0".equals(strEles[10]) ? 0 : Integer.parseInt(strEles[10]);
				ret.seg_index = "0".equals(strEles[11]) ? 0 : Integer.parseInt(strEles[11]);
			}
			return ret;
		} catch(Exception e) {
			NiuLog.printStackTrace(e);
		}

		return null;
	}

	/* ########### Get ############ */

	public float getAcceler_x() {
		return acceler_x;
	}
	public float getAcceler_y() {
		return acceler_y;
	}
	public int getBat_soc() {
		return bat_soc;
	}
	// 不参与序列化
	@JSONField(serialize = false)
	private float distanceBySpeed = 0.00F;
	// 不参与序列化
	@JSONField(serialize = false)
	private float estimated_mileage = 0.00F;
	public float getDistanceBySpeed() {
		return distanceBySpeed;
	}
	public float getElevation() {
		return elevation;
	}
	public float getEstimated_mileage() {
		return estimated_mileage;
	}
	public double getLat() {
		return lat;
	}
	public double getLng() {
		return lng;
	}
	public int getMark() {
		return mark;
	}
	public float getMileage() {
		return mileage;
	}
	public int getSeg_index() {
		return seg_index;
	}
	public int getTimestamp() {
		return timestamp;
	}
	public float getV() {
		return v;
	}

	/* ########### Set ############ */

	public void setAcceler_x(float acceler_x) {
		this.acceler_x = acceler_x;
	}
	public void setAcceler_y(float acceler_y) {
		this.acceler_y = acceler_y;
	}
	public void setBat_soc(int bat_soc) {
		this.bat_soc = bat_soc;
	}
	public void setDistanceBySpeed(float distanceBySpeed) {
		this.distanceBySpeed = distanceBySpeed;
	}
	public void setElevation(float elevation) {
		this.elevation = elevation;
	}
	public void setEstimated_mileage(float estimated_mileage) {
		this.estimated_mileage = estimated_mileage;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public void setMark(int mark) {
		this.mark = mark;
	}
	public void setMileage(float mileage) {
		this.mileage = mileage;
	}
	public void setSeg_index(int seg_index) {
		this.seg_index = seg_index;
	}
	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
	public void setV(float v) {
		this.v = v;
	}
	
	/**
	 * 生成本地保存用的字符串:
	 *		V,mileage,acceler_x,acceler_y,lat,lng,bat_soc,estimated_mileage,timestamp,elevation,mark,seg_index
	 *
	 * @return
	 */
	public String toSaveString() {
		// When AppEnvironment.IS_DOMESTIC is set, lat and lng are treated as GCJ-02 and converted
		// to WGS-84 before saving; otherwise they are written unchanged. parse does not convert
		// back.
		double[] tempLL;
		if(AppEnvironment.IS_DOMESTIC){
			tempLL = GeoUtil.gcj02ToWgs84(lat, lng);
		}else {
			tempLL = new double[]{lat, lng};
		}
		StringBuilder builder = new StringBuilder(100);
		// Mileage below 0.001, including any negative value, is written as 0.0, which parse reads
		// back as zero through its "0.0" shortcut.
		builder.append(v).append(",")
				.append(mileage < 0.001 ? 0.00f:mileage)
				.append(",").append(acceler_x)
				.append(",").append(acceler_y)
				.append(",").append(tempLL[0])
				.append(",").append(tempLL[1])
				.append(",").append(bat_soc)
				.append(",").append(estimated_mileage)
				.append(",").append(timestamp)
				.append(",").append(elevation)
				.append(",").append(mark)
				.append(",").append(seg_index)
				.toString();

		return builder.toString();
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(100);
		builder.append(v).append(",")
				.append(mileage < 0.001 ? 0.00f:mileage)
				.append(",").append(acceler_x)
				.append(",").append(acceler_y)
				.append(",").append(lat)
				.append(",").append(lng)
				.append(",").append(bat_soc)
				.append(",").append(estimated_mileage)
				.append(",").append(timestamp)
				.append(",").append(elevation)
				.append(",").append(mark)
				.append(",").append(seg_index)
				.toString();

		return builder.toString();
	}
	
	@Override
	public GoPoint clone() {
		GoPoint ret = null;
		try {
			// Object.clone copies every field, including timestamp and distanceBySpeed; the
			// field-by-field copy below runs only if this fails.
			ret = (GoPoint)super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		if (ret == null) {
			ret = new GoPoint();
			ret.v = this.v;
			ret.mileage = this.mileage;
			ret.acceler_x = this.acceler_x;
			ret.acceler_y = this.acceler_y;
			ret.lat = this.lat;
			ret.lng = this.lng;
			ret.bat_soc = this.bat_soc;
			ret.estimated_mileage = this.estimated_mileage;
			ret.elevation = this.elevation;
			ret.distanceBySpeed = this.distanceBySpeed;
		}
		// Both paths end here, so every clone has mark 0 and seg_index -1 whatever the source
		// held.
		ret.mark = 0;
		ret.seg_index = -1;
		
		return ret;
	}
	
}
