/*
 * Holds process-wide static settings: flavor flags set by setFlavor, screen metrics and cache
 * paths filled by init from an Android Context, and fixed profile defaults. Several values are
 * stored under two or more names, and each setter assigns them in one chained statement so they
 * stay equal. Nothing is computed lazily, so readers see false flags and the initial 84 and 3.5f
 * values until setFlavor and init have run.
 */
package config;

import android.content.Context;

import com.vallaren.log.AppLog;
import com.vallaren.utils.DensityUtils;

import java.io.File;

import app.ui2.MapStyleFiles;

public class AppEnvironment {

    /**
     * False until setFlavor runs, so domestic-only checks such as DeviceType.isSmartWatchAllowed
     * return false before that call.
     */
    public static boolean IS_DOMESTIC;
    public static boolean IS_OVERSEAS;
    public static boolean IS_LOG_ENABLED = true;
    /**
     * Starts true, unlike IS_DOMESTIC, but setFlavor overwrites it with IS_DOMESTIC, so after that
     * call the two agree.
     */
    public static boolean IS_DEFAULT_DOMESTIC = true;
    // The same flavor flags under the other names that the code reads them by.
    public static boolean isDomestic;
    public static boolean isMainLand;
    public static boolean IS_DOMESTIC_ACTIVE;
    // Route guidance uses Google Navigation in the overseas flavor.
    public static boolean USE_GOOGLE_NAVI;
    public static final boolean SHOW_GPS_STATUS = false;
    public static final boolean ENABLE_CAR_PROP_REFRESH = false;

    public static final String MALE_CODE = "1";
    public static final String FEMALE_CODE = "2";

    public static final int DEFAULT_HEIGHT_CM = 175;
    public static final float DEFAULT_WEIGHT_KG = 60.0f;

    public static final String DEFAULT_BIRTHDAY = "19900101";
    public static final int DEFAULT_GENDER = 2;

    public static final int MAX_YEAR = 2099;
    public static final float MAX_HEIGHT_CM = 172.5f;
    public static final float BASE_FACTOR_M = 8.8f;

    /**
     * These values hold until init or onConfigurationChanged replaces them from the Context.
     */
    public static int screenWidth = 84;
    public static int statusBarHeight = 84;
    public static int STATUS_BAR_HEIGHT = 84;
    public static float screenDensity = 3.5f;
    public static float SCREEN_DENSITY = 3.5f;

    /**
     * Set only by init and null before it; the three cache paths end in a slash, so a file name
     * can be appended directly, as in IMAGE_CACHE_PATH + "a.png".
     */
    public static String appFilesPath;
    public static String imageCachePath;
    public static String tmpCachePath;
    public static String webCachePath;
    public static String IMAGE_CACHE_PATH;
    public static String TMP_CACHE_PATH;
    public static String WEB_VIEW_CACHE_PATH;

    public static void init(Context context) {
        String simpleName = AppEnvironment.class.getSimpleName();
        AppLog.info(simpleName, "========init=============");
        screenWidth = statusBarHeight = STATUS_BAR_HEIGHT = DensityUtils.getStatusBarHeight(context);
        screenDensity = SCREEN_DENSITY = context.getResources().getDisplayMetrics().density;
        appFilesPath = context.getFilesDir().getAbsolutePath();
        AppLog.info(simpleName, "========init=============APP_LOCAL_CACHE_FILE=" + appFilesPath);
        String internalRootCache = context.getCacheDir().getAbsolutePath();
        AppLog.info(simpleName, "========init=============internalRootCache=" + internalRootCache);
        File mediaFile = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable; the internal cache
        // directory then stands in, so the paths below are never built from null.
        String externalCacheDirPath = mediaFile != null ? mediaFile.getAbsolutePath() : internalRootCache;
        AppLog.info(simpleName, "========init=============externalCacheDirPath=" + externalCacheDirPath);
        imageCachePath = IMAGE_CACHE_PATH = externalCacheDirPath.concat("/image/");
        tmpCachePath = TMP_CACHE_PATH = externalCacheDirPath.concat("/tmp/");
        webCachePath = WEB_VIEW_CACHE_PATH = externalCacheDirPath.concat("/web/");
        // Map style data goes to the internal cache, not the external directory chosen above.
        MapStyleFiles.dataDir = internalRootCache;
        // mkdirs also creates missing parent folders; existing folders are left as they are.
        File imageFolder = new File(imageCachePath);
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }

        File tmpFolder = new File(tmpCachePath);
        if (!tmpFolder.exists()) {
            tmpFolder.mkdirs();
        }
        File webFolder = new File(webCachePath);
        if (!webFolder.exists()) {
            webFolder.mkdirs();
        }
    }

    /**
     * Refreshes only the metrics; the cache paths keep the values init gave them.
     */
    public static void onConfigurationChanged(Context context) {
        String simpleName = AppEnvironment.class.getSimpleName();
        AppLog.info(simpleName, "========onConfigurationChanged=============");

        screenWidth = statusBarHeight = STATUS_BAR_HEIGHT = DensityUtils.getStatusBarHeight(context);
        screenDensity = SCREEN_DENSITY = context.getResources().getDisplayMetrics().density;
    }

    public static void setFlavor(String flavor) {
        AppLog.info(AppEnvironment.class.getSimpleName(), "========static_init============= FLAVOR = " + flavor);
        // equalsIgnoreCase lets "Domestic" match as well; any other value, including null, sets
        // all four flags false.
        IS_DOMESTIC = isDomestic = isMainLand = IS_DOMESTIC_ACTIVE = "domestic".equalsIgnoreCase(flavor);
        // A flavor that is neither, such as "beta", leaves both IS_DOMESTIC and IS_OVERSEAS false.
        IS_OVERSEAS = USE_GOOGLE_NAVI = "overseas".equalsIgnoreCase(flavor);
        IS_DEFAULT_DOMESTIC = IS_DOMESTIC;
    }
}
