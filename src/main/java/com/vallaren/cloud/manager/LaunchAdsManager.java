/*
 * Fetches launch-screen and card advertisements from the app API and keeps the launch ads in a
 * JSON cache file, rotating through them. loadLaunchAds first hands its callback an ad from the
 * cache, read on a worker thread and posted to the main thread. It then requests fresh ads: those
 * inside their time window get their images downloaded and are merged into the cache, while an
 * empty or fully expired response deletes the cache file. Reading plus rotating, and merging, hold
 * the same class lock. Each cached read stamps the shown ad's lashShowTime and moves it to the
 * end, so ads take turns across launches.
 */
package com.vallaren.cloud.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.bean.CardAdsBean;
import com.vallaren.cloud.common.ValueCallback2;
import com.vallaren.cloud.launch.LaunchAdsBean;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.parser.FastJsonArrayParser;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.BitmapUtils;
import com.vallaren.utils.DateUtils;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.FileUtils;
import com.vallaren.utils.ThreadUtils;

import api.ApiResult;
import app.url.ApiEndpoints;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class LaunchAdsManager {

    private static final String tag = "f";
    /**
     * 获取广告卡片信息
     */
    public static void loadCardAds(String sn, double lat, double lon, ResponseCallback<List<CardAdsBean>> callBack) {
        // Sends sn and the coordinates as request parameters. The response data is parsed as a
        // JSON array of CardAdsBean and handed to callBack through NiuHttpClient.
        HashMap<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lon);
        params.put("sn", sn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/advertisement/get_advertisement_cards");
        FastJsonArrayParser<CardAdsBean> parser = new FastJsonArrayParser<>(CardAdsBean.class);
        NiuHttpClient.getInstance().getWithParamsResult(url, params, parser, callBack);
    }

    private static void loadTestCardAds(ResponseCallback callBack) {
        ApiResult apiResult = new ApiResult();
        apiResult.setCode(0);
        List<CardAdsBean> cardAdsBeanList = new ArrayList<>();
        apiResult.setData(cardAdsBeanList);

        long startTime = System.currentTimeMillis();
        long endTime = startTime + 10 * 60 * 1000;

        CardAdsBean adsBean = new CardAdsBean();
        cardAdsBeanList.add(adsBean);
        adsBean.setAid("test_aid_1");
        adsBean.setImgSrc("https://s.cdn.example/www/home/img/a92e206.jpg");
        adsBean.setLink("https://www.vendor.example/en");
        adsBean.setStartTime(startTime - 10 * 60 * 1000);
        adsBean.setEndTime(endTime);
        CardAdsBean adsBean2 = new CardAdsBean();
        cardAdsBeanList.add(adsBean2);
        adsBean2.setAid("test_aid_2");
        adsBean2.setImgSrc("https://img.cdn.example/service/www/attach/8ef874629675401f1178bc97dd5d5a45.jpg");
        adsBean2.setLink("https://www.vendor.example");
        adsBean2.setStartTime(startTime - 10 * 60 * 1000);
        adsBean2.setEndTime(endTime);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            callBack.onResult(apiResult);
        }, 200);
    }

    static String getTag() {
        return tag;
    }

    /**
     * Package-level entry points that loadLaunchAds's background task calls, each delegating to
     * the private helper of the same purpose.
     */
    static void downloadAds(LinkedList<LaunchAdsBean> launchAdsBeans) {
        downloadAllAds(launchAdsBeans);
    }

    static File getAdsFile() {
        return locateAdsFile();
    }

    static void refreshCachedAds(LinkedList<LaunchAdsBean> launchAdsBeans) {
        refreshCachedNativeAds(launchAdsBeans);
    }

    /**
     * Does nothing for a null bean, an empty adSrc, or when the local path from buildAdImageUrl
     * already holds a valid image. Repeated calls for the same ad therefore download once.
     */
    private static void downloadAdImage(LaunchAdsBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.adSrc)) {
            final String path = buildAdImageUrl(bean.adSrc);
            if (BitmapUtils.isValidImage(path)) {
                NiuLog.debug(tag, "downloadAdsImg 已经下载");
            } else {
                NiuLog.debug(tag, "do downloadAdsImg");
                ActivityStack instance = ActivityStack.instance;
                Context app = instance.getApplication();
                DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();
                ImageManager.DownloadBuilder builder = new ImageManager.DownloadBuilder();
                int quality = 80;

                //图片分辨率需要更大一点，推荐容器大小的1.1倍以上。
                int widthPixels = (int) (displayMetrics.widthPixels * 1.1);
                // For a 1080×2400 screen this requests 1188×2640 at quality 80. The saved file is
                // still keyed by the plain screen size in buildAdImageUrl.
                int heightPixels = (int) (displayMetrics.heightPixels * 1.1);
                String url = ImageMediaUtils.buildCroppedImageUrl(bean.adSrc, quality, widthPixels, heightPixels, true);
                builder.setUrl(url);
                builder.setSavePath(path);
                // The callback only logs, so download failures never reach callers. A later call
                // retries while the path still holds no valid image.
                builder.setCallback(new ImageManager.DownloadCallback() {

                    @Override
                    public void onError2() {
                        NiuLog.warn(getTag(), "download fail");
                    }

                    @Override
                    public void onSuccess(String filePath, String url) {
                        NiuLog.debug(getTag(), "download ads success: " + url);
                    }
                });
                ImageManager.downloadFile(instance.getApplication(), builder);
            }
        }
    }

    private static void downloadAllAds(LinkedList<LaunchAdsBean> adsList) {
        for (LaunchAdsBean adsBean : adsList) {
            downloadAdImage(adsBean);
        }
    }

    /**
     * The one file holding the launch-ad list in rotation order, with each ad's lashShowTime. It
     * is read, rewritten and deleted by the methods below.
     */
    private static File locateAdsFile() {
        return ImageMediaUtils.getFileInCacheDir("LaunchAds1.json");
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    /**
     * 拉启动页图片
     */
    public static void loadLaunchAds(double lat, double lng, @NonNull ValueCallback2<LaunchAdsBean> callback) {
        // The callback is passed only here, so it receives exactly one ad, taken from the cache.
        // The request below only refreshes the cache for later launches.
        loadCachedLaunchAds(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, "v5/advertisement/get_advertisements");
        FastJsonArrayParser<LaunchAdsBean> parser = new FastJsonArrayParser<>(LaunchAdsBean.class);
        NiuHttpClient.getInstance().getWithParamsResult(url, params,parser, new ResponseCallback<List<LaunchAdsBean>>() {
            @Override
            public void onError(@NonNull String msg, int code) {
                // A failed request leaves the cache file untouched.
                NiuLog.warn(LaunchAdsManager.getTag(), "getLaunchAds fail: msg = " + msg );
            }

            @Override
            public void onResult(@NonNull ApiResult<List<LaunchAdsBean>> response) {
                NiuLog.info(LaunchAdsManager.getTag(), "getLaunchAds onSuccess");
                List<LaunchAdsBean> data = response.getData();
                if (data != null && data.size() > 0) {
                    long curTime = System.currentTimeMillis();
                    LinkedList<LaunchAdsBean> dataList = new LinkedList<>();
                    for (LaunchAdsBean adsBean : data) {
                        // Keeps ads with a positive startTime whose window contains now, both ends
                        // included. With start 1000 and end 2000, now = 2000 is kept and now =
                        // 2001 is dropped.
                        if (adsBean.startTime > 0 && curTime >= adsBean.startTime && curTime <= adsBean.endTime) {
                            dataList.add(adsBean);
                        }
                    }
                    if (dataList.size() > 0) {
                        // Downloads run first, then the merge, both on a worker thread. An
                        // exception from the merge is logged and not passed on.
                        ThreadUtils.executeAsync(() -> {
                            LaunchAdsManager.downloadAds(dataList);
                            try {
                                NiuLog.verbose(LaunchAdsManager.getTag(), "getLaunchAds, cache ads");
                                refreshCachedAds(dataList);
                                NiuLog.verbose(LaunchAdsManager.getTag(), "getLaunchAds, cache ads success");
                            } catch (Exception e) {
                                e.printStackTrace();
                                NiuLog.warn(LaunchAdsManager.getTag(), "getLaunchAds, cache ads fail: " + e.getMessage());
                            }
                        });
                        return;
                    }
                }//删除缓存的广告数据
                // Reached when data is empty or no ad is inside its window. With the file gone,
                // loadCachedLaunchAds later delivers an empty LaunchAdsBean.
                File file = LaunchAdsManager.getAdsFile();
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    /**
     * 默认先拿缓存数据
     */
    private static void loadCachedLaunchAds(@NonNull ValueCallback2<LaunchAdsBean> callback) {
        NiuLog.debug(tag, "getCachedLaunchAds");
        // A new plain thread keeps the file read off the caller's thread; the outcome is posted to
        // the main looper.
        new Thread(() -> {
            String adsDataStr = null;
            LaunchAdsBean launchAds = null;
            File file = locateAdsFile();
            // Same lock as the static synchronized refreshCachedNativeAds, so a read, rotate and
            // save cannot interleave with a merge of fresh ads.
            synchronized (LaunchAdsManager.class) {
            if (file.exists()) {
                adsDataStr = FileUtils.readFileText(file);
                if (NiuLog.isPrinterSet()){
                    NiuLog.info(tag, "getCachedLaunchAds adsDataStr = " + adsDataStr);
                }
                if (!TextUtils.isEmpty(adsDataStr)) {
                    List<LaunchAdsBean> launchAdsBeanList;
                    // parseValidAds returns the list rotated so its head is the ad to show now.
                    if ((launchAdsBeanList = parseValidAds(adsDataStr)) != null && launchAdsBeanList.size() > 0) {
                        launchAds = launchAdsBeanList.get(0);
                        // Stamps the chosen ad and moves it to the end before saving, so the next
                        // read starts from the following ad: cached [A, B] shows A and saves [B,
                        // A]. A lone ad is stamped and kept, so it is refused for the rest of that
                        // day.
                        launchAds.lashShowTime = System.currentTimeMillis();
                        if (launchAdsBeanList.size() > 1) {
                            launchAdsBeanList.add(launchAdsBeanList.remove(0));
                        }
                        saveAds(launchAdsBeanList);
                    }
                }
            }
            }
            NiuLog.debug(tag, "getCachedLaunchAds: launchAds not null = " + (launchAds != null));
            if (launchAds != null) {
                // Makes sure the chosen ad's image is on disk, fetching it when absent.
                downloadAdImage(launchAds);
            } else {
                // The callback never receives null: with no usable cache it gets an empty
                // LaunchAdsBean.
                launchAds = new LaunchAdsBean();
            }
            LaunchAdsBean finalLaunchAds = launchAds;

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                callback.accept(finalLaunchAds);
            });
        }).start();
    }

    /**
     * Picks the next showable ad by rotating the list. A single ad qualifies if it was never shown
     * or last shown on another day, with no time-window check. With several, each head in turn
     * must be unshown today and have now inside its window; a head that fails moves to the tail.
     * For example, [A shown today, B valid] gives [B, A]. Null when parsing yields null or nothing
     * qualifies.
     */
    @Nullable
    private static List<LaunchAdsBean> parseValidAds(String adsDataStr) {
        List<LaunchAdsBean> launchAdsBeanList = JsonUtils2.parseArray(adsDataStr, LaunchAdsBean.class);
        if (launchAdsBeanList == null) {
            return null;
        }
        if (launchAdsBeanList.size() == 1) {
            LaunchAdsBean bean = launchAdsBeanList.get(0);
            if (bean != null && (bean.lashShowTime == 0
                    || !DateUtils.isSameDay(bean.lashShowTime, System.currentTimeMillis()))) {
                return launchAdsBeanList;
            }
            return null;
        } else {
            LinkedList<LaunchAdsBean> adsBeanLinkedList = new LinkedList<>(launchAdsBeanList);
            long time = System.currentTimeMillis();
            for (int i = 0; i < adsBeanLinkedList.size(); i++) {
                LaunchAdsBean adsBean = adsBeanLinkedList.peek();
                if (adsBean != null) {
                    long lashShowTime = adsBean.getLashShowTime();
                    if (lashShowTime == 0 || !DateUtils.isSameDay(lashShowTime, System.currentTimeMillis())) {
                        if (time >= adsBean.startTime && time <= adsBean.endTime) {
                            return adsBeanLinkedList;
                        }
                    }
                    adsBeanLinkedList.add(adsBeanLinkedList.poll());
                }
            }
        }
        return null;
    }

    /**
     * 广告图片的本地缓存路径
     */
    public static String buildAdImageUrl(String adSrc) {
        // Builds a local cache path from adSrc and the current screen width and height.
        // downloadAdImage both checks and saves to this path.
        ActivityStack instance = ActivityStack.instance;
        Context app = instance.getApplication();
        DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();
        //设置图片宽度为手机宽。
        int actualBackgroundWidth = displayMetrics.widthPixels;
        int actualBackgroundHeight = LaunchAdsManager.getScreenHeight(instance.getApplication());
        return ImageManager.buildCachePath(adSrc, actualBackgroundWidth, actualBackgroundHeight);
    }

    /**
     * 更新缓存的广告列表
     */
    private static synchronized void refreshCachedNativeAds(LinkedList<LaunchAdsBean> adsBeanList) {
        NiuLog.debug(tag, "refreshCachedNativeLaunchAd");
        List<LaunchAdsBean> cachedAdsBeanList = null;
        File file = locateAdsFile();
        if (file.exists()) {
            String adsDataStr = FileUtils.readFileText(file);
            cachedAdsBeanList = JsonUtils2.parseArray(adsDataStr, LaunchAdsBean.class);
        }
        //按展示时间从小到大排序
        if (cachedAdsBeanList != null && !cachedAdsBeanList.isEmpty()) {
            // If the new list equals the cached one element by element, in the same order, the
            // file is left alone, keeping its rotation and show times.
            if (cachedAdsBeanList.size() == adsBeanList.size()) {
                boolean same = true;
                for (int i = 0, len = cachedAdsBeanList.size(); i < len; i++) {
                    LaunchAdsBean cachedAds = cachedAdsBeanList.get(i);
                    LaunchAdsBean newAds = adsBeanList.get(i);
                    if (!Objects.equals(newAds, cachedAds)) {
                        same = false;
                        break;
                    }
                }
                if (same) {
                    NiuLog.debug(tag, "refreshCachedNativeLaunchAd same");
                    return;
                }
            }
            // Copies each cached ad's last show time onto the new ad with the same adNo, so a
            // returning ad keeps its turn.
            for (LaunchAdsBean adsBean : cachedAdsBeanList) {
                for (LaunchAdsBean bean : adsBeanList) {
                    if (bean.getAdNo().equals(adsBean.getAdNo())) {
                        bean.setLashShowTime(adsBean.lashShowTime);
                    }
                }
            }
            // Never-shown ads carry time 0 and sort first. The sort is stable, so ties keep server
            // order: cached A shown at 500, plus a new C, gives [C, A].
            Collections.sort(adsBeanList, (o1, o2) -> {
                long lastShowTime = o1.lashShowTime;
                long lastShowTime2 = o2.lashShowTime;
                return Long.compare(lastShowTime, lastShowTime2);
            });
        }
        // With no cached list, the new list is saved in server order with its show times as
        // received.
        saveAds(adsBeanList);
    }

    /**
     * The address of the cached launch ad that would show next (not yet shown today and, with
     * several ads, inside its time window); "" when there is none. Reads the cache file on the
     * calling thread and changes nothing.
     */
    @NonNull
    public static String getCachedAdUrl() {
        File file = locateAdsFile();
        if (!file.exists()) {
            return "";
        }
        String adsDataStr = FileUtils.readFileText(file);
        if (TextUtils.isEmpty(adsDataStr)) {
            return "";
        }
        // The rotation here is never saved, so repeated calls return the same address until
        // loadCachedLaunchAds stamps that ad.
        List<LaunchAdsBean> ads = parseValidAds(adsDataStr);
        if (ads == null || ads.isEmpty() || ads.get(0) == null || ads.get(0).adSrc == null) {
            return "";
        }
        return ads.get(0).adSrc;
    }

    /**
     * After this, the next loadCachedLaunchAds delivers an empty LaunchAdsBean.
     */
    public static void clearCachedAds(){
        File file = locateAdsFile();
        if (file.exists()){
            file.delete();
        }
    }

    /**
     * Overwrites the whole file with the list in its current order. Both callers hold the class
     * lock while calling it.
     */
    private static void saveAds(List<LaunchAdsBean> ad) {
        File file = locateAdsFile();
        FileUtils.writeFileText(file, JsonUtils2.toJsonString(ad));
    }
}
