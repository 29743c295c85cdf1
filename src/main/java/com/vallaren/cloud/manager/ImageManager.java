/*
 * Builds local file paths for cached, temporary and external images, and runs image downloads
 * through NiuHttpClient, reporting each result to a DownloadCallback held by a DownloadBuilder. A
 * caller fills in a DownloadBuilder, then calls downloadFile, downloadFileWithHeaders or
 * downloadFileWithAuth. All three end in downloadFileWithHeaders, and the last two differ only in
 * the request headers they pass. Each network download sits in the shared pendingDownloads queue
 * from the request until its response or error. cancelDownload flags and removes a queued builder,
 * so a later response skips the success callback. Cache path helpers derive file names from String
 * hashCode values, so the same input string maps to the same path on every call.
 */
package com.vallaren.cloud.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.net.http.okhttp.callback.FileCallBack;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.BitmapUtils;
import com.vallaren.utils.ThreadUtils;

import config.AppEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 获取和操作与图片相关的路径
 */
public class ImageManager {

    /**
     * Holds the builders whose network request is in flight. A ConcurrentLinkedQueue lets threads
     * add, remove and iterate without external locking. Only builders that pass the http check in
     * downloadFileWithHeaders are added, so every queued builder has a non-null url.
     */
    private static final ConcurrentLinkedQueue<DownloadBuilder> pendingDownloads = new ConcurrentLinkedQueue<>();

    /**
     * Returns the live queue itself, not a copy, as a raw type to code in this package.
     */
    static ConcurrentLinkedQueue getPendingDownloads() {
        return pendingDownloads;
    }

    /**
     * A null or empty list does nothing. Downloads start one after another without waiting for
     * each other, and their callbacks only log.
     */
    public static void saveTransitionImages(Context context, List<String> transitionImgs) {
        if (transitionImgs == null || transitionImgs.size() == 0) {
            return;
        }

        for (int i = 0; i < transitionImgs.size(); i++) {
            String url = transitionImgs.get(i);
            String transitionImagePath = getTransitionImagePath(url);
            NiuLog.debug("ImageMgr", "asyncSaveTransitionImgs: " + transitionImagePath);
            // Both checks must pass to skip a URL, so an existing file that fails
            // BitmapUtils.isValidImage is downloaded again to the same path.
            if (new File(transitionImagePath).exists() && BitmapUtils.isValidImage(transitionImagePath)) {
                continue;
            }
            ImageManager.DownloadBuilder builder = new ImageManager.DownloadBuilder()
                    .setUrl(url)
                    .setSavePath(transitionImagePath)
                    .setCallback(new ImageManager.DownloadCallback() {
                        @Override
                        public void onError2() {
                            NiuLog.debug("ImageMgr", "asyncSaveTransitionImgs onError: 图片下载失败" + url);
                        }

                        @Override
                        public void onSuccess(String filePath, String downloadedUrl) {
                            NiuLog.debug("ImageMgr", "asyncSaveTransitionImgs onSuccess: 图片下载成功" + url);
                        }
                    });
            // successInBackground stays false, so onSuccess runs directly from the response
            // handling. No extra headers are sent.
            downloadFile(context, builder);
        }
    }

    /**
     * 取消下载
     */
    public static void cancelDownload(String url) {
        // Only the first queued builder with an equal url is canceled, so other builders for the
        // same URL keep running. A URL that is not queued, such as one already finished, changes
        // nothing.
        Iterator<DownloadBuilder> iterator = pendingDownloads.iterator();
        while (iterator.hasNext()) {
            DownloadBuilder next = iterator.next();
            // next.url is non-null here because only builders with a non-empty http URL are ever
            // queued.
            if (next.url.equals(url)) {
                // The flag is set before removal so that a response arriving afterwards returns
                // early in onResponse without calling onSuccess.
                next.canceled = true;
                pendingDownloads.remove(next);
                return;
            }
        }
    }

    public static void downloadFile(Context context, final DownloadBuilder downloadBuilder) {
        // Same as downloadFileWithHeaders with a null headers map.
        downloadFileWithHeaders(context, null, downloadBuilder);
    }

    /**
     * 下载文件
     */
    public static void downloadFileWithHeaders(Context context, @Nullable Map<String, String> headers, final DownloadBuilder downloadBuilder) {
        // An empty or null URL, or one not starting with "http" or "HTTP", is not downloaded and
        // not queued; the callback gets onSuccess with savePath and the url as given. For example,
        // url "/data/a.png" with savePath "/cache/b.png" reports onSuccess("/cache/b.png",
        // "/data/a.png") with no request made.
        if (TextUtils.isEmpty(downloadBuilder.url)
                || !(downloadBuilder.url.startsWith("http") || downloadBuilder.url.startsWith("HTTP"))) {
            if (downloadBuilder.callback != null) {
                // On this path, successInBackground moves onSuccess onto ThreadUtils.executeAsync
                // instead of running it on the caller's thread.
                if (downloadBuilder.successInBackground) {
                    ThreadUtils.executeAsync(() -> downloadBuilder.callback.onSuccess(downloadBuilder.savePath, downloadBuilder.url));
                } else {
                    downloadBuilder.callback.onSuccess(downloadBuilder.savePath, downloadBuilder.url);
                }
            }
            return;
        }
        // The builder is queued before the request starts, so cancelDownload can find it from that
        // point on.
        pendingDownloads.add(downloadBuilder);
        // savePath must be set: it is split into parent directory and file name for FileCallBack,
        // and a null path makes new File throw NullPointerException.
        File saveFile = new File(downloadBuilder.savePath);
        NiuHttpClient.getInstance().downloadWithHeaders(
                downloadBuilder.url,
                headers,
                new FileCallBack(saveFile.getParent(), saveFile.getName()) {

                    @Override
                    public void onResponse(File response, int id, int requestCode) {
                        NiuLog.debug("ImageMgr", "downloadFile success, url=" + downloadBuilder.url);
                        // cancelDownload already removed a canceled builder from the queue, so
                        // this branch returns without touching the queue or the callback.
                        if (downloadBuilder.canceled) {
                            return;
                        }
                        // The builder is removed before the null-callback check, so a builder with
                        // no callback still leaves the queue.
                        pendingDownloads.remove(downloadBuilder);
                        if (downloadBuilder.callback == null) {
                            return;
                        }

                        if (downloadBuilder.successInBackground) {
                            ThreadUtils.executeAsync(() -> downloadBuilder.callback.onSuccess(downloadBuilder.savePath, downloadBuilder.url));
                        } else {
                            downloadBuilder.callback.onSuccess(downloadBuilder.savePath, downloadBuilder.url);
                        }
                    }

                    @Override
                    public void onError(@NonNull Exception e, int requestCode) {
                        // The superclass handling runs first. The builder then leaves the queue
                        // whether or not it was canceled, and onError2 is called directly, not
                        // through executeAsync, whatever successInBackground says.
                        super.onError(e, requestCode);
                        pendingDownloads.remove(downloadBuilder);
                        if (downloadBuilder.callback != null) {
                            downloadBuilder.callback.onError2();
                        }
                    }
                }
                );
    }

    /**
     * 下载文件，带用户认证信息
     * 使用token头传递用户认证信息
     */
    public static void downloadFileWithAuth(Context context, final DownloadBuilder downloadBuilder) {
        // Sends the client's User-Agent and the current login token in a header named token. The
        // token is read from LoginStore at call time.
        Map<String,String> headers = new HashMap<>();
        headers.put("User-Agent", NiuHttpClient.getInstance().getUserAgent());
        String token = LoginStore.getInstance().getToken();
        headers.put("token", token);
        downloadFileWithHeaders(context, headers, downloadBuilder);

    }

    /**
     * 获取带有缩放后缀的缓存路径
     */
    public static String buildCachePath(final String filePath, int width, int height) {
        // A path already under IMAGE_CACHE_PATH is returned unchanged, so passing a result back in
        // gives the same path rather than a nested one.
        if (filePath.startsWith(AppEnvironment.IMAGE_CACHE_PATH)) {
            return filePath;
        }
        // The name uses the String hash of the whole input, which can be negative, giving a name
        // such as "img_-1234".
        String fileName = "img_" + filePath.hashCode();
        // The capacity is only a starting size; the StringBuilder grows if the cache root is
        // longer.
        StringBuilder sb = new StringBuilder(fileName.length() + 30);
        sb.append(AppEnvironment.IMAGE_CACHE_PATH);
        sb.append(fileName);

        // The size suffix needs both sides to be positive. Width 200 and height 100 give
        // IMAGE_CACHE_PATH + "img_<hash>@200x100.JPG", while width 200 and height 0 give
        // IMAGE_CACHE_PATH + "img_<hash>.JPG".
        if (width > 0 && height > 0) {
            sb.append("@");
            sb.append(width);
            sb.append("x");
            sb.append(height);
        }
        sb.append(".JPG");
        return sb.toString();
    }

    public static String getTransitionImagePath(String imgUrl) {
        // Uses the URL's hashCode, so repeated calls for one URL give one file.
        // saveTransitionImages relies on this to skip images it has already saved.
        return AppEnvironment.IMAGE_CACHE_PATH + "transition_img_" + imgUrl.hashCode() + ".png";
    }

    public static String getCacheDir() {
        return AppEnvironment.IMAGE_CACHE_PATH;
    }

    /**
     * 获得外部图片目录，如果不可用，返回空
     */
    @Nullable
    public static String getExternalImageDir(Context activity) {
        String fileDir;
        // Only the first entry of getExternalMediaDirs is used. A null array, an empty array or a
        // null first entry yields null.
        File[] dirs = activity.getExternalMediaDirs();
        if (dirs != null && dirs.length != 0 && dirs[0] != null) {
            // The returned path ends with a separator, so callers such as createImageFilePath
            // append a file name directly.
            fileDir = dirs[0].getAbsolutePath() + File.separator + "image/";
            File dirFile = new File(fileDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        } else {
            NiuLog.warn("ImageMgr", "外部存储获取失败");
            return null;
        }
        return fileDir;
    }

    /**
     * 生成图片文件路径，不保证返回的路径可用
     */
    @Nullable
    public static String createImageFilePath(Context context) {
        String fileDir = getExternalImageDir(context);
        if (fileDir == null) {
            return null;
        }
        // The file name is the current epoch milliseconds followed by ".JPG".
        String fileName = System.currentTimeMillis() + ".JPG";
        fileName = fileDir + fileName;
        return fileName;
    }

    /**
     * 规则  {@link #buildCachePathWithSize(String, int, int)}
     */
    public static String getCachePath(String filePath) {
        // Width and height of 0 mean no size suffix, so the result is TMP_CACHE_PATH +
        // "img_<hash>.JPG" unless filePath is already under TMP_CACHE_PATH.
        return buildCachePathWithSize(filePath, 0, 0);
    }

    /**
     * 获取带有缩放后缀的缓存路径
     */
    public static String buildCachePathWithSize(final String filePath, int width, int height) {
        // Uses the same naming as buildCachePath but is rooted at TMP_CACHE_PATH; a path already
        // under TMP_CACHE_PATH is returned unchanged.
        if (filePath.startsWith(AppEnvironment.TMP_CACHE_PATH)) {
            return filePath;
        }
        String fileName = "img_" + filePath.hashCode();
        StringBuilder sb = new StringBuilder(fileName.length() + 30);
        sb.append(AppEnvironment.TMP_CACHE_PATH);
        sb.append(fileName);

        if (width > 0 && height > 0) {
            sb.append("@");
            sb.append(width);
            sb.append("x");
            sb.append(height);
        }
        sb.append(".JPG");
        return sb.toString();
    }

    public static String createTempImagePath() {
        // Builds a time-based name under TMP_CACHE_PATH that depends on no input, unlike
        // buildCachePathWithSize.
        return AppEnvironment.TMP_CACHE_PATH + System.currentTimeMillis() + ".JPG";
    }

    /**
     * Describes one download request. ImageManager reads its package-private fields directly, and
     * the same instance is what pendingDownloads stores and cancelDownload matches.
     */
    public static class DownloadBuilder {

        String url;
        String savePath;
        int width = 0;
        int height = 0;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        DownloadCallback callback;
        /**
         * When true, onSuccess is handed to ThreadUtils.executeAsync instead of being called in
         * place.
         */
        boolean successInBackground = false;
        /**
         * Only cancelDownload sets this flag, and only onResponse reads it, to drop the success
         * callback.
         */
        boolean canceled = false;

        public DownloadBuilder useJpegFormat() {
            format = Bitmap.CompressFormat.JPEG;
            return this;
        }

        public DownloadBuilder setCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        public DownloadBuilder setFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public DownloadBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public DownloadBuilder setSavePath(String imgSavePath) {
            this.savePath = imgSavePath;
            return this;
        }

        public DownloadBuilder setSuccessInBackground(boolean successInBackground) {
            this.successInBackground = successInBackground;
            return this;
        }

        public DownloadBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadBuilder setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    /**
     * onSuccess also fires for non-http URLs without any download. onError2 fires on request
     * errors and receives no exception.
     */
    public interface DownloadCallback {
        /**
         * 保存完成
         *
         * @param filePath 保存的目标路径
         * @param url      下载成功的图片url
         */
        void onSuccess(String filePath, String url);

        /**
         * 下载失败
         */
        void onError2();
    }
}
