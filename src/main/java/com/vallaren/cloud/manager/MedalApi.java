/*
 * Static calls to the badge endpoints on the default host, plus two extras: sending user extra
 * info through UserApi and downloading a launch ad image ahead of time. Each request builds a
 * parameter map, picks a parser for the expected data, and hands the URL and callback to
 * NiuHttpClient; results come back only through the callback. prefetchAd first checks the cache
 * file and only then starts a download through ImageManager.
 */
package com.vallaren.cloud.manager;

import android.content.Context;

import com.vallaren.cloud.modules.achievement.bean.MedalBean;
import com.vallaren.cloud.modules.achievement.bean.MedalListBean;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

import app.url.ApiEndpoints;

/**
 * 勋章接口，以及用户补充资料的上报与启动广告图的预取
 */
public final class MedalApi {

    private MedalApi() {
    }

    public static void getMedalInfo(Object typeId, ResponseCallback<MedalBean> callback) {
        Map<String, Object> params = new HashMap<>();
        // typeId is sent as it is under "badgeid", whatever its type.
        params.put("badgeid", typeId);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/badge/detail"), params,
                new FastJsonObjectParser<>(MedalBean.class), callback);
    }

    /**
     * The badges the signed-in user holds, with their count (my achievements page).
     */
    public static void getMyMedals(ResponseCallback<MedalListBean> callback) {
        NiuHttpClient.getInstance().get(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/badge/user_badge"),
                new FastJsonObjectParser<>(MedalListBean.class), callback);
    }

    /**
     * 标记勋章已查看（同 UserApi.reportBadgeStatus，带回调）
     */
    public static void setMedalStatusViewed(Object typeId, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("badgeid", typeId);
        // The uid is read from LoginStore each time this is called.
        params.put("userid", LoginStore.getInstance().getUid());
        NiuHttpClient.getInstance().postMap(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/badge/user_status"), params,
                SingletonStringParser.INSTANCE, callback);
    }

    public static void updateUserExtraInfo(Map<String, Object> extInfos, ResponseCallback callback) {
        // Passes the map and the raw callback unchanged to UserApi.updateUserInfo.
        UserApi.updateUserInfo(extInfos, callback);
    }

    /**
     * 下载启动广告图到其缓存路径（已有有效图片时不再下载）
     */
    public static void prefetchAd(String adSrc, boolean cropped) {
        // The same path is both the file that is checked and the place the download is saved to.
        final String path = LaunchAdsManager.buildAdImageUrl(adSrc);
        if (BitmapUtils.isValidImage(path)) {
            return;
        }
        Context app = ActivityStack.instance.getApplication();
        // When cropped, the image is asked for at quality 80 and at 110% of the screen size, with
        // (int) truncating. A 1080x2340 screen asks for 1188x2574; otherwise the source URL is
        // used as it is.
        String url = cropped ? ImageMediaUtils.buildCroppedImageUrl(adSrc, 80,
                (int) (app.getResources().getDisplayMetrics().widthPixels * 1.1),
                (int) (app.getResources().getDisplayMetrics().heightPixels * 1.1), true) : adSrc;
        ImageManager.DownloadBuilder builder = new ImageManager.DownloadBuilder();
        builder.setUrl(url);
        builder.setSavePath(path);
        // The download is started and not awaited; this method returns at once.
        ImageManager.downloadFile(app, builder);
    }
}
