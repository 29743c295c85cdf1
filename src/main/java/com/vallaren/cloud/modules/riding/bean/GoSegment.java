/*
 * Holds one track segment's index, mileage and duration, and turns it to and from a line of the
 * form SEG,index,mileage,duration.
 */
package com.vallaren.cloud.modules.riding.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.vallaren.log.NiuLog;

/**
 * @Package: com.vallaren.cloud.modules.riding.bean
 * @ClassName: GoSegment
 * @Description: 轨迹分段
 */
@Keep
public class GoSegment 
{
	private int index = 0;
	private float mileage = 0.00F;
	private long duration = 0;

	/**
	 * 解析本地保存的分段字符串
	 *  格式:Key,index,mileage,duration
	 *
	 * @param strData
	 * @return null:格式不符, !null:解析结果
	 */
	public static @Nullable GoSegment parse(String strData) {
		if (strData == null || strData.length() == 0) return null;
		String[] strEles = strData.split(",");
		// At least 4 fields are needed. Field 0 is the key and is skipped, so "SEG,2,1.5,300"
		// gives index 2, mileage 1.5 and duration 300, and any extra fields are ignored.
		if (strEles.length < 4) return null;

		try {
			GoSegment ret = new GoSegment();
			ret.index = "0".equals(strEles[1]) ? 0 : Integer.parseInt(strEles[1]);
			ret.mileage = "0.0".equals(strEles[2]) ? 0.00F : Float.parseFloat(strEles[2]);
			ret.duration = "0".equals(strEles[3]) ? 0 : Long.parseLong(strEles[3]);
			return ret;
		} catch(Exception e) {
			// A non-numeric field is logged and null is returned.
			NiuLog.printStackTrace(e);
		}

		return null;
	}

	public long getDuration() {
		return duration;
	}
	
	public int getIndex() {
		return index;
	}
	
	public float getMileage() {
		return mileage;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(100);
		// Writes the "SEG" key first so the output lines up with the indexes parse reads.
		builder.append("SEG").append(",")
				.append(index)
				.append(",").append(mileage)
				.append(",").append(duration)
				.toString();
		return builder.toString();
	}
	
	
}
