/*
 * Checks and measures coordinates, moves points between WGS-84, GCJ-02 and BD-09, and tells
 * whether the sun is up at a place. Distances use the haversine formula on a sphere of radius
 * EARTH_RADIUS_M. gcj02ToWgs84 first checks outOfChina, then calls offset, which builds its shift
 * from the series in transformLat and transformLng. gcj02ToBd09 stands alone. isDaytime uses the
 * device clock whenever isValidCoordinate rejects the place.
 */
package com.vallaren.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Coordinates: validity, distances, the Chinese map datums (GCJ-02, BD-09) and day or night at a
 * place.
 */
object GeoUtil {

    private const val EARTH_RADIUS_M = 6371008.8
    private const val A = 6378245.0
    private const val EE = 0.00669342162296594323
    /**
     * Used only by gcj02ToBd09, as the frequency of its small sine and cosine terms.
     */
    private const val X_PI = PI * 3000.0 / 180.0

    /** A real position: within range, a number, and not the 0,0 that stands for "none". */
    @JvmStatic
    fun isValidCoordinate(lat: Number?, lng: Number?): Boolean {
        val la = lat?.toDouble() ?: return false
        val ln = lng?.toDouble() ?: return false
        if (la.isNaN() || ln.isNaN()) return false
        // Only the exact pair 0,0 is rejected; 0,5 still counts as valid.
        if (la == 0.0 && ln == 0.0) return false
        return la in -90.0..90.0 && ln in -180.0..180.0
    }

    @JvmStatic
    fun isValidLocation(lat: Number?, lng: Number?): Boolean = isValidCoordinate(lat, lng)

    /** The great-circle distance in meters. */
    @JvmStatic
    fun distanceMeters(lat1: Number, lng1: Number, lat2: Number, lng2: Number): Double {
        val p1 = Math.toRadians(lat1.toDouble())
        val p2 = Math.toRadians(lat2.toDouble())
        val dp = p2 - p1
        val dl = Math.toRadians(lng2.toDouble() - lng1.toDouble())
        val h = sin(dp / 2) * sin(dp / 2) + cos(p1) * cos(p2) * sin(dl / 2) * sin(dl / 2)
        // h is clamped because rounding can push it slightly past 1, where sqrt and asin would
        // give NaN. For example, two points 1 degree of latitude apart give h of about 7.6e-5 and
        // a distance of about 111,195 m.
        return 2 * EARTH_RADIUS_M * asin(sqrt(h.coerceIn(0.0, 1.0)))
    }

    /**
     * BigDecimal reads the decimal text of value, and DOWN cuts toward zero: 31.2345678 gives
     * 31.234567, and -1.9999999 gives -1.999999. NaN or infinity throws NumberFormatException.
     */
    @JvmStatic
    fun truncateSixDecimals(value: Double): Double =
        BigDecimal(value.toString()).setScale(6, RoundingMode.DOWN).toDouble()

    /**
     * A plain latitude and longitude rectangle: Paris at 48.85, 2.35 lies west of 72.004, so it
     * counts as outside.
     */
    private fun outOfChina(lat: Double, lng: Double): Boolean = lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271

    private fun transformLat(x: Double, y: Double): Double {
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLng(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }

    /** The GCJ-02 offset of a WGS-84 point, as {dLat, dLng}. */
    private fun offset(lat: Double, lng: Double): DoubleArray {
        // Both series take x as the longitude minus 105 and y as the latitude minus 35.
        var dLat = transformLat(lng - 105.0, lat - 35.0)
        var dLng = transformLng(lng - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * PI
        var magic = sin(radLat)
        // magic is 1 - EE * sin²(lat). The next two lines scale the series values into degrees of
        // latitude and longitude at that latitude, using A and EE.
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * PI)
        dLng = dLng * 180.0 / (A / sqrtMagic * cos(radLat) * PI)
        return doubleArrayOf(dLat, dLng)
    }

    /** GCJ-02 (Chinese maps) to WGS-84 (GPS), as {lat, lng}; points outside China are unchanged. */
    @JvmStatic
    fun gcj02ToWgs84(lat: Double, lng: Double): DoubleArray {
        if (outOfChina(lat, lng)) return doubleArrayOf(lat, lng)
        // The offset is computed at the given GCJ-02 point and subtracted once, so the WGS-84
        // result is approximate.
        val d = offset(lat, lng)
        return doubleArrayOf(lat - d[0], lng - d[1])
    }

    /** GCJ-02 to BD-09 (Baidu maps), as {lat, lng}. */
    @JvmStatic
    fun gcj02ToBd09(lat: Double, lng: Double): DoubleArray {
        // Treats the point in polar form, nudges its radius and angle, then shifts it by 0.006 in
        // latitude and 0.0065 in longitude. There is no outOfChina check here.
        val z = sqrt(lng * lng + lat * lat) + 0.00002 * sin(lat * X_PI)
        val theta = atan2(lat, lng) + 0.000003 * cos(lng * X_PI)
        return doubleArrayOf(z * sin(theta) + 0.006, z * cos(theta) + 0.0065)
    }

    /**
     * Whether the sun is up at the place now (its centre above -0.833 degrees). Without a valid
     * place, daytime is 6:00 to 18:00 on the device's clock.
     */
    @JvmStatic
    fun isDaytime(lat: Double, lng: Double): Boolean {
        if (!isValidCoordinate(lat, lng)) {
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            return hour in 6..17
        }
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val dayOfYear = utc.get(Calendar.DAY_OF_YEAR)
        val hours = utc.get(Calendar.HOUR_OF_DAY) + utc.get(Calendar.MINUTE) / 60.0
        // gamma is the fraction of the year in radians; decl and eqTime below are the sun's
        // declination in radians and the equation of time in minutes.
        val gamma = 2 * PI / 365 * (dayOfYear - 1 + (hours - 12) / 24)
        val decl = 0.006918 - 0.399912 * cos(gamma) + 0.070257 * sin(gamma) - 0.006758 * cos(2 * gamma) +
            0.000907 * sin(2 * gamma) - 0.002697 * cos(3 * gamma) + 0.00148 * sin(3 * gamma)
        val eqTime = 229.18 * (0.000075 + 0.001868 * cos(gamma) - 0.032077 * sin(gamma) -
            0.014615 * cos(2 * gamma) - 0.040849 * sin(2 * gamma))
        // The earth turns 1 degree in 4 minutes, so 4 * lng moves UTC to local solar time. At
        // 04:00 UTC and longitude 120, with eqTime near 0, solarMinutes is 720 and the hour angle
        // below is 0, which is solar noon.
        val solarMinutes = hours * 60 + eqTime + 4 * lng
        val hourAngle = Math.toRadians(solarMinutes / 4 - 180)
        val latRad = Math.toRadians(lat)
        val sinElevation = sin(latRad) * sin(decl) + cos(latRad) * cos(decl) * cos(hourAngle)
        return Math.toDegrees(asin(sinElevation.coerceIn(-1.0, 1.0))) > -0.833
    }
}
