package com.vallaren.cloud.manager;

import androidx.annotation.NonNull;

import com.vallaren.cloud.common.ValueCallback2;
import com.vallaren.cloud.launch.LaunchAdsBean;

/**
 * 启动页广告：请求与图片地址，同 {@link LaunchAdsManager}
 */
public final class AdUrlUtils {

    private AdUrlUtils() {
    }

    /**
     * The launch ad for the position given as text; coordinates that are not numbers count as
     * 0,0. The callback is LaunchAdsManager's: the ad to show, or null.
     */
    public static void fetchLaunchAds(String lat, String lng, @NonNull ValueCallback2<LaunchAdsBean> callback) {
        LaunchAdsManager.loadLaunchAds(parse(lat), parse(lng), callback);
    }

    /** The local cache path of the ad image, sized to the screen. */
    public static String resolveImageUrl(String adSrc) {
        return LaunchAdsManager.buildAdImageUrl(adSrc);
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
