/*
 * Resolves coordinates to place names and addresses, and searches places by text near a point.
 * Reverse geocoding gives null unless the licence is agreed and the point passes
 * MetricUtils.isChinaCoordinate. Otherwise it tries the location cache, then queries
 * GeoCodeQueryUtils on a background thread, caches any result, and posts the callback through the
 * shared main-thread handler. Text searches set up the Places SDK on first use with the key from
 * manifest meta-data. They ask for a capped number of places biased toward a circle around the
 * point, and turn the results into NiuPoi items carrying their distance from that point.
 */
package com.vallaren.cloud.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.CircularBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.SearchByTextRequest;
import com.vallaren.cloud.bean.GeoCodeInfo;
import com.vallaren.cloud.bean.NiuPoi;
import com.vallaren.cloud.common.TriCallback;
import com.vallaren.cloud.common.ValueCallback2;
import com.vallaren.cloud.db.LocationCacheHelper;
import com.vallaren.cloud.db.vo.LocationCacheVo;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.GeoCodeQueryUtils;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.GeoUtil;
import com.vallaren.utils.ThreadUtils;
import geo.GeoCodeCallback;
import geo.PoiCallback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import app.common.LanguageManager;

/**
 * 地点相关的处理
 */
public final class GeoPlaces {
    /**
     * Backs getMainHandler. It is held softly, so the handler may be reclaimed under memory
     * pressure; getMainHandler then builds a new one.
     */
    private static SoftReference<Handler> handlerRef;

    /**
     * 逆地理编码查询
     *
     * @param lat          纬度
     * @param lng          经度
     * @param geoCodeCallback 回调结果
     */
    public static void geocode(final double lat, final double lng, final GeoCodeCallback geoCodeCallback) {
        // Uses default options, so the location cache is consulted first. The coordinates pass
        // through the GeoOptions constructor before any lookup.
        geocodeWithOptions(new GeoOptions(lat, lng), geoCodeCallback);
    }

    /**
     * 逆地理编码查询
     */
    public static void geocodeWithOptions(final GeoOptions options, final GeoCodeCallback callback) {
        final String tag = GeoPlaces.class.getSimpleName();
        // No query is made here: the callback gets null at once, on the calling thread, not posted
        // to the main thread.
        if (!AppSettingsStore.isLicenceAgreed() || !MetricUtils.isChinaCoordinate(options.lat, options.lng)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        final Context appContext = ActivityStack.instance.getApplication();
        // A cache hit needs a name or an address; an entry with both empty falls through to a
        // fresh query. A hit is delivered synchronously on the calling thread, unlike the network
        // path below.
        if (options.useCache) {
            LocationCacheVo cacheVo = LocationCacheHelper.getLocationCache(appContext, options.lat, options.lng);
            if (cacheVo != null && (!TextUtils.isEmpty(cacheVo.getName()) || !TextUtils.isEmpty(cacheVo.getAddress()))) {
                GeoCodeInfo geoCodeInfo = new GeoCodeInfo();
                geoCodeInfo.setAoiName(cacheVo.getName());
                geoCodeInfo.setAddress(cacheVo.getAddress());
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(tag, "use cache：" + cacheVo.getName() + " " + cacheVo.getAddress());
                }
                if (callback != null) {
                    callback.onResult(geoCodeInfo);
                }
                return;
            }
        }
        ThreadUtils.executeAsync(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread. A null result is still delivered, but only a non-null
                // one is cached, under the same coordinates used for the lookup, so a later call
                // for that point can hit it. The name stored is getAoiOrPoiName, which a later hit
                // returns as the AOI name.
                final GeoCodeInfo geoCodeInfo = GeoCodeQueryUtils.queryGeoCode(options.lat, options.lng);
                if (NiuLog.isPrinterSet()) {
                    NiuLog.warn(tag, "geoCodeInfo=" + geoCodeInfo);
                }
                if (geoCodeInfo != null) {
                    LocationCacheHelper.saveLocation(appContext, options.lat, options.lng, geoCodeInfo.getAoiOrPoiName(), geoCodeInfo.getAddress());
                }

                // On the network path the callback therefore runs on the main thread, whichever
                // worker produced the result.
                getMainHandler().post(() -> {
                    if (callback != null) {
                        callback.onResult(geoCodeInfo);
                    }
                });
            }
        });
    }

    /**
     * 地址转经纬度
     */
    public static void addressToLatLng(Context context, String address, TriCallback<Double, Double, String> callback) {
    }

    /**
     * Not synchronized: two racing threads may each create a handler. Both target the main looper,
     * and the one stored last is kept.
     */
    static Handler getMainHandler() {
        Handler handler = handlerRef != null ? handlerRef.get() : null;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handlerRef = new SoftReference<>(handler);
        }
        return handler;
    }

    /**
     * 附近「地点」搜索
     */
    public static void searchPlaces(Context context, String keyWord, String region, double lat, double lng, ValueCallback2<ArrayList<NiuPoi>> callback) {
        // Starts the SDK on first use; later calls find it initialised and do nothing.
        initPlaces(context);
        //指定要在结果Place对象中返回的字段，地址信息，名称，经纬度
        List<Place.Field> placeFields = ListHelper.listOf(Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.LOCATION, Place.Field.ADR_FORMAT_ADDRESS, Place.Field.FORMATTED_ADDRESS, Place.Field.SHORT_FORMATTED_ADDRESS);
        //包含坐标，在这个范围内优异得到更好的查询结果。
        CircularBounds bounds4 = CircularBounds.newInstance(new LatLng(lat, lng), 50000);
        // Asks for at most 10 places, favouring those within 50,000 m (50 km) of lat,lng.
        SearchByTextRequest searchByTextRequest = SearchByTextRequest.builder(keyWord, placeFields).setMaxResultCount(10).setLocationBias(bounds4).build();

        PlacesClient placesClient = Places.createClient(context.getApplicationContext());
        // Failure and cancellation each pass null to callback, success passes the converted list,
        // and the complete listener only logs. Each outcome therefore reaches callback once.
        placesClient.searchByText(searchByTextRequest)
                .addOnFailureListener(e -> {
                    NiuLog.printStackTrace(e);
                    callback.accept(null);
                }).addOnCanceledListener(() -> {
                    NiuLog.info("getInputTips", "onCanceled");
                    callback.accept(null);
                }).addOnCompleteListener(task -> {
                    NiuLog.info("getInputTips", "addOnCompleteListener");
                    List<Place> places = new ArrayList<>();
                    try {
                        // getResult throws when the task failed or was cancelled; the exception is
                        // logged and an empty list is counted instead.
                        places = task.getResult().getPlaces();
                    } catch (Exception e) {
                        NiuLog.printStackTrace(e);
                    }
                    NiuLog.info("getInputTips", "places=" + places.size());
                }).addOnSuccessListener(response -> {
                    NiuLog.info("getInputTips", "addOnSuccessListener");
                    List<Place> places = new ArrayList<>();
                    try {
                        // If reading the places throws, the empty list stays, so callback receives
                        // an empty list rather than null.
                        places = response.getPlaces();
                    } catch (Exception e) {
                        NiuLog.printStackTrace(e);
                    }
                    callback.accept(toNiuPois(places, lat, lng));
                });
    }

    /**
     * Skips places with no location or with coordinates that GeoUtil.isValidCoordinate rejects.
     * Distance from lat,lng is cast to whole metres, so 1234.9 m becomes 1234. The address is the
     * short formatted address, or "" when that is null or empty.
     */
    @NonNull
    private static ArrayList<NiuPoi> toNiuPois(List<Place> places, double lat, double lng) {
        ArrayList<NiuPoi> pois = new ArrayList<>();
        for (Place place : places) {
            LatLng location = place.getLocation();
            if (location == null) {
                continue;
            }
            double latitude = location.latitude;
            double longitude = location.longitude;
            if (GeoUtil.isValidCoordinate(latitude, longitude)) {
                int distance = (int) GeoUtil.distanceMeters(lat, lng, latitude, longitude);
                StringBuilder address = new StringBuilder();
                String shortFormattedAddress = place.getShortFormattedAddress();
                if (!TextUtils.isEmpty(shortFormattedAddress)) {
                    address.append(shortFormattedAddress);
                }
                NiuPoi poi = new NiuPoi(place.getId(), place.getDisplayName(), address.toString(), latitude, longitude, distance, "");
                pois.add(poi);
            }
        }
        return pois;
    }

    public static void geocodePoi(String poiId, GeoCodeCallback callback) {
    }

    /**
     * Places matching keyWord near lat,lng (favouring those within radius metres).
     * Places' text search has no pages: page 1 holds up to pageSize places (at most 20), later
     * pages are empty. A failed search gives an empty list.
     */
    public static void searchPoi(Context context, String keyWord, double lat, double lng, int radius, int pageSize, int pageNumber, PoiCallback callback) {
        // For later pages the empty result is delivered synchronously on the calling thread,
        // before any SDK setup.
        if (pageNumber > 1) {
            callback.onPoiResult(new ArrayList<>());
            return;
        }
        initPlaces(context);
        List<Place.Field> placeFields = ListHelper.listOf(Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.LOCATION, Place.Field.ADR_FORMAT_ADDRESS, Place.Field.FORMATTED_ADDRESS, Place.Field.SHORT_FORMATTED_ADDRESS);
        // pageSize is capped at 20, so searchPoiNearby's 30 asks for 20; a pageSize of 5 asks for
        // 5.
        SearchByTextRequest request = SearchByTextRequest.builder(keyWord, placeFields).setMaxResultCount(Math.min(pageSize, 20))
                .setLocationBias(CircularBounds.newInstance(new LatLng(lat, lng), radius)).build();
        // Unlike searchPlaces, a failure hands the callback an empty list, never null.
        Places.createClient(context.getApplicationContext()).searchByText(request)
                .addOnSuccessListener(response -> callback.onPoiResult(toNiuPois(response.getPlaces(), lat, lng)))
                .addOnFailureListener(e -> {
                    NiuLog.printStackTrace(e);
                    callback.onPoiResult(new ArrayList<>());
                });
    }

    /**
     * 附近 POI 检索
     *
     * @param keyWord 附近搜索关键字
     * @param radius 搜索半径
     */
    public static void searchPoiNearby(Context context, String keyWord, double lat, double lng, int radius, PoiCallback callback) {
        // Passed as pageSize, this is cut to 20 by the cap in searchPoi.
        int limit = 30;//每页最多返回30条结果
        int pageNumber = 1;//请求页数
        searchPoi(context, keyWord, lat, lng, radius, limit, pageNumber, callback);
    }

    /**
     * Reads the key from the com.google.android.geo.API_KEY meta-data and starts the SDK in the
     * app locale from LanguageManager. Any exception is logged and swallowed, including the one
     * thrown when the manifest has no meta-data and metaData is null. The SDK then stays
     * uninitialised, and the next call tries again.
     */
    private static void initPlaces(Context context) {
        if (!Places.isInitialized()) {
            // Initialize the SDK
            try {
                String metaKey = "com.google.android.geo.API_KEY";

                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
                String value = applicationInfo.metaData.getString(metaKey, "");
                // Logs only whether a key was found, never the key itself.
                NiuLog.info("initGooglePlace", "hasKey=" + !TextUtils.isEmpty(value));
                // Places 6 (the served version) has only this initializer (no Places.initialize).
                Places.initializeWithNewPlacesApiEnabled(context.getApplicationContext(),value, LanguageManager.getAppLocale());

            } catch(Exception e){
                NiuLog.printStackTrace(e);
            }
        }
    }

    /**
     * 地理信息的查询参数
     */
    public static final class GeoOptions {
        /**
         * Stored after GeoUtil.truncateSixDecimals. geocodeWithOptions uses these exact values for
         * the region check, the cache lookup and the cache save.
         */
        final double lat;
        final double lng;

        boolean callNative = false;
        boolean simpleAddress = true;
        /**
         * When true (the default), geocodeWithOptions answers from the location cache if the cache
         * holds a name or address for this point.
         */
        boolean useCache = true;
        public GeoOptions(double lat, double lng) {
            this.lat = GeoUtil.truncateSixDecimals(lat);
            this.lng = GeoUtil.truncateSixDecimals(lng);
        }

        public GeoOptions setCallNative(boolean callNative) {
            this.callNative = callNative;
            return this;
        }

        public GeoOptions setSimpleAddress(boolean simpleAddress) {
            this.simpleAddress = simpleAddress;
            return this;
        }

        public GeoOptions setUseFlag(boolean useFlag) {
            return this;
        }

        public GeoOptions setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }
    }
}
