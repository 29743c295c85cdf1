/*
 * Caches place text per coordinate pair and language in a greenDAO table. Reads match lat and lng
 * stored as String.valueOf text, plus the current language from LanguageManager. saveLocation
 * deletes any matching row before inserting a fresh one stamped with the current time.
 * clearExpired removes rows whose update time is more than thirty days old. Every database call
 * catches and logs exceptions, so a failure shows up as a cache miss or a skipped write.
 */
package com.vallaren.cloud.db;

import android.content.Context;

import androidx.annotation.Nullable;

import app.common.LanguageManager;

import com.vallaren.cloud.db.greendao.LocationCacheVoDao;
import com.vallaren.cloud.db.vo.LocationCacheVo;
import com.vallaren.log.NiuLog;

import java.util.List;

/**
 * 地点缓存相关db操作
 */
public final class LocationCacheHelper {

    /**
     * 移除过期地址
     */
    public static void clearExpired(Context context) {
        try {
            DbManager.getWritableSession(context)
                    .getLocationCacheVoDao()
                    .queryBuilder()
                    // 一个月过期
                    .where(LocationCacheVoDao.Properties.UpdateTime.lt(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }

    /**
     * 获取地点（属于地址，不是地名）
     */
    public static String getAddress2(Context context, double lat, double lng) {
        // Only the exact pair (0, 0) counts as no location; (0, 121.5) still queries.
        if (lat == 0 && lng == 0) {
            return "";
        }
        String language = LanguageManager.getLangIfDefault();
        List<LocationCacheVo> vos = null;
        try {
            // Coordinates match as text, so only the identical double hits. A value of 31.23 is
            // stored and looked up as "31.23", so 31.230001 misses.
            vos = DbManager.getReadableSession(context)
                    .getLocationCacheVoDao()
                    .queryBuilder()
                    .where(LocationCacheVoDao.Properties.Lat.eq(String.valueOf(lat)),
                            LocationCacheVoDao.Properties.Lng.eq(String.valueOf(lng)),
                            LocationCacheVoDao.Properties.Language.eq(language))
                    .build()
                    .list();
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }

        // An exception leaves vos null, so the result is ""; when several rows match, the first
        // returned wins.
        if (vos != null && !vos.isEmpty()) {
            return vos.get(0).getAddress();
        }
        return "";
    }

    @Nullable
    public static LocationCacheVo getLocationCache(Context context, double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return null;
        }
        String language = LanguageManager.getLangIfDefault();
        List<LocationCacheVo> vos = null;
        try {
            vos = DbManager.getReadableSession(context)
                    .getLocationCacheVoDao()
                    .queryBuilder()
                    .where(LocationCacheVoDao.Properties.Lat.eq(String.valueOf(lat)),
                            LocationCacheVoDao.Properties.Lng.eq(String.valueOf(lng)),
                            LocationCacheVoDao.Properties.Language.eq(language))
                    .build()
                    .list();
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }

        // Returns the whole row so callers get the name and update time as well as the address.
        if (vos != null && !vos.isEmpty()) {
            return vos.get(0);
        }
        return null;
    }

    public static void saveAddress(Context context, double lat, double lng, String address) {
        if (lat == 0 && lng == 0) {
            return;
        }
        // Saving only an address stores an empty name.
        saveLocation(context, lat, lng, "", address);
    }

    public static void saveLocation(Context context, double lat, double lng, String name, String address) {
        if (lat == 0 && lng == 0) {
            return;
        }
        String language = LanguageManager.getLangIfDefault();

        LocationCacheVo vo = new LocationCacheVo();
        vo.setLat(String.valueOf(lat));
        vo.setLng(String.valueOf(lng));
        vo.setAddress(address);
        vo.setLanguage(language);
        vo.setName(name == null ? "" : name);
        vo.setUpdateTime(System.currentTimeMillis());

        // 避免存在重复数据 先删除
        try {
            // The delete runs first, so a failure there also skips the insert. Repeated saves keep
            // one row per lat, lng and language.
            LocationCacheVoDao dao = DbManager.getWritableSession(context).getLocationCacheVoDao();
            dao.queryBuilder()
                    .where(LocationCacheVoDao.Properties.Lat.eq(String.valueOf(lat)),
                            LocationCacheVoDao.Properties.Lng.eq(String.valueOf(lng)),
                            LocationCacheVoDao.Properties.Language.eq(language))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            dao.insert(vo);
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }
}
