/*
 * Stores two positions as floats in an MmkvStore: the phone's last fix and a socket position. Each
 * coordinate is mirrored in an AtomicReference that is filled from storage on first read and
 * updated by each write that changes it. getLocationChecked falls back to the socket position when
 * the phone position fails MetricUtils.isChinaCoordinate. saveLocation drops a fix that is older
 * than the stored update time. City, province, code, address and a separate test position are
 * plain entries with no cache.
 */
package com.vallaren.cloud.store;

import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.utils.storage.MmkvStore;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 地址、经纬度位置
 */
public class LocationStore extends MmkvStore {

    private static final LocationStore INSTANCE = new LocationStore();
    public static final LocationStore instance = INSTANCE;

    public static LocationStore getInstance() {
        return INSTANCE;
    }

    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";
    private static final String KEY_SOCKET_LAT = "socketLat";
    private static final String KEY_SOCKET_LNG = "socketLng";

    /**
     * 0 means not loaded; getUpdateTime reads storage while the field is 0.
     */
    private long updateTime = 0;
    /**
     * null means not read yet; once set, a value is reused without touching storage. Storage holds
     * floats, so after a cache is reset a coordinate comes back rounded to float precision, while
     * the cache kept the full double.
     */
    private final AtomicReference<Double>
            latCache = new AtomicReference<>(),
            lngCache = new AtomicReference<>(),
            socketLatCache = new AtomicReference<>(),
            socketLngCache = new AtomicReference<>();

    @NonNull
    @Override
    public String getName() {
        return "locationShare";
    }

    private LocationStore() {
    }

    /**
     * 更新时间
     */
    public long getUpdateTime() {
        // A stored 0 is not cached, so each call reads storage until a time above 0 is saved.
        if (updateTime > 0) return updateTime;

        long v = getLong("updateTime", 0);
        return updateTime = v;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        putLong("updateTime", updateTime);
    }

    /**
     * 经纬度地址
     *
     * @return lat, lng
     */
    public double[] getLocation() {
        return getLocationChecked(true);
    }

    public double[] getLocationChecked(boolean check) {
        Double lat = latCache.get();
        if (lat == null) {
            // A coordinate that was never saved reads as 0.0.
            lat = (double) getFloat(KEY_LAT, 0f);
            latCache.set(lat);
        }

        Double lng = lngCache.get();
        if (lng == null) {
            lng = (double) getFloat(KEY_LNG, 0f);
            lngCache.set(lng);
        }

        // With check on, a phone position that isChinaCoordinate rejects is replaced by the socket
        // position, which is (0, 0) when none was saved.
        if (check && !MetricUtils.isChinaCoordinate(lat, lng)) {
            return getSocketLocation();
        }
        return new double[]{lat, lng};
    }

    public void saveLocation(Location location) {
        // A fix older than the stored update time is ignored, but only once a latitude is cached;
        // before the first write, or after clearCache, every fix is taken.
        if (getUpdateTime() > location.getTime() && latCache.get() != null) return;

        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Each coordinate is written only when it differs from its cache. Double.compare treats
        // NaN as equal to NaN and 0.0 as different from -0.0.
        if (latCache.get() == null || Double.compare(latCache.get(), lat) != 0) {
            putFloat(KEY_LAT, (float) lat);
            latCache.set(lat);
        }

        if (lngCache.get() == null || Double.compare(lngCache.get(), lng) != 0) {
            putFloat(KEY_LNG, (float) lng);
            lngCache.set(lng);
        }

        // The field was loaded by the getUpdateTime call above, so comparing it here avoids a
        // second storage read.
        if (updateTime != location.getTime()) {
            updateTime = location.getTime();
            putLong("updateTime", updateTime);
        }
    }

    public void saveSocketLocation(double lat, double lng) {
        if (socketLatCache.get() == null || Double.compare(socketLatCache.get(), lat) != 0) {
            socketLatCache.set(lat);
            putFloat(KEY_SOCKET_LAT, (float) lat);
        }
        if (socketLngCache.get() == null || Double.compare(socketLngCache.get(), lng) != 0) {
            socketLngCache.set(lng);
            putFloat(KEY_SOCKET_LNG, (float) lng);
        }
    }

    public void clearSocketLocation() {
        socketLatCache.set(null);
        socketLngCache.set(null);
        remove(KEY_SOCKET_LAT);
        remove(KEY_SOCKET_LNG);
    }

    public double[] getSocketLocation() {
        // Unlike getLocationChecked, values read from storage here are not put into the caches.
        Double lat = socketLatCache.get();
        if (lat == null) {
            lat = (double) getFloat(KEY_SOCKET_LAT, 0f);
        }

        Double lng = socketLngCache.get();
        if (lng == null) {
            lng = (double) getFloat(KEY_SOCKET_LNG, 0f);
        }
        return new double[]{lat, lng};
    }

    public void clearCache() {
        // Resets only the two phone-position caches before clearing storage; updateTime and the
        // socket caches keep their values.
        latCache.set(null);
        lngCache.set(null);
        clear();
    }

    public String getLocationCity() {
        return getString("locationCity", "");
    }

    public void setLocationCity(String locationCity) {
        putString("locationCity", locationCity);
    }

    public String getLocationProvince() {
        return getString("locationProvince", "");
    }

    public void setLocationProvince(String locationProvince) {
        putString("locationProvince", locationProvince);
    }

    public String getLocationCode() {
        return getString("", "");
    }

    public void setLocationCode(String code) {
        putString("", code);
    }

    public String getAddress() {
        return getString("address", "");
    }

    public void setAddress(String address) {
        putString("address", address);
    }

    public double[] getTestLatLng() {
        float lat = getFloat("testLat", 0f);
        float lng = getFloat("testLng", 0f);
        return new double[]{lat, lng};
    }

    public void setTestLocation(double latitude, double longitude) {
        putFloat("testLat", (float) latitude);
        putFloat("testLng", (float) longitude);
    }

    public void clearTestLocation() {
        remove("testLat");
        remove("testLng");
    }

    public void saveLocationCityProvince(Location location, String cityName, String provinceName) {
        // The position is saved, or skipped as too old, before the names. Empty names leave the
        // stored ones unchanged, and non-empty names are written even when the fix is skipped.
        saveLocation(location);
        if (!TextUtils.isEmpty(cityName)) setLocationCity(cityName);
        if (!TextUtils.isEmpty(provinceName)) setLocationProvince(provinceName);
    }

    public void saveLocationDetails(Location location, String locationCity, String locationProvince, String locationCode, String address) {
        // Same rule as saveLocationCityProvince, applied to four text fields.
        saveLocation(location);
        if (!TextUtils.isEmpty(locationCity)) setLocationCity(locationCity);
        if (!TextUtils.isEmpty(locationProvince)) setLocationProvince(locationProvince);
        if (!TextUtils.isEmpty(locationCode)) setLocationCode(locationCode);
        if (!TextUtils.isEmpty(address)) setAddress(address);
    }

    /** The car's position as the server reported it ({lat, lng}); same as getSocketLocation. */
    public double[] getCarLatLng() {
        return getSocketLocation();
    }

    /** The last phone position ({lat, lng}); same as getLocationChecked. */
    public double[] getLastLatLng(boolean check) {
        return getLocationChecked(check);
    }

    /** The last phone position ({lat, lng}), checked as {@link #getLocation()} checks it. */
    public double[] getLastLocation() {
        return getLocationChecked(true);
    }
}
