package com.vallaren.cloud.imageurl;

import android.content.Context;
import android.os.Handler;

import com.vallaren.cloud.manager.ImageManager;

import java.io.File;

/**
 * Image files: downloads them to a path, handing on to ImageManager's download, and names the
 * cache files they go to.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Told where the download was saved, or that it failed. */
    public interface DownloadListener2 {
        void onSuccess(String filePath, String url);

        default void onFailed() {
            onFailure();
        }

        default void onFailure() {
        }
    }

    /** What to download, where to, and who to tell. */
    public static final class DownloadRequest {
        String url;
        String path;
        Handler handler;
        boolean overwrite;
        DownloadListener2 listener;

        public DownloadRequest setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadRequest setPath(String path) {
            this.path = path;
            return this;
        }

        public DownloadRequest setFilePath(String path) {
            return setPath(path);
        }

        public DownloadRequest setSavePath(String path) {
            return setPath(path);
        }

        /** The listener is told on this handler's thread; the token is not used. */
        public DownloadRequest setHandler(Handler handler, Object token) {
            this.handler = handler;
            return this;
        }

        /** Downloads even when the file is already there. */
        public DownloadRequest setForceDownload(boolean force) {
            this.overwrite = force;
            return this;
        }

        public DownloadRequest setOverwrite(boolean overwrite) {
            this.overwrite = overwrite;
            return this;
        }

        public DownloadRequest setListener(DownloadListener2 listener) {
            this.listener = listener;
            return this;
        }

        private void tell(Runnable r) {
            if (listener == null) {
                return;
            }
            if (handler != null) {
                handler.post(r);
            } else {
                r.run();
            }
        }
    }

    public static void download(Context context, final DownloadRequest request) {
        if (!request.overwrite && request.path != null && new File(request.path).isFile()) {
            request.tell(() -> request.listener.onSuccess(request.path, request.url));
            return;
        }
        ImageManager.downloadFile(context, new ImageManager.DownloadBuilder()
                .setUrl(request.url)
                .setSavePath(request.path)
                .setCallback(new ImageManager.DownloadCallback() {
                    @Override
                    public void onSuccess(String filePath, String url) {
                        request.tell(() -> request.listener.onSuccess(filePath, url));
                    }

                    @Override
                    public void onError2() {
                        request.tell(() -> request.listener.onFailed());
                    }
                }));
    }

    /** The cache file for the image at the url. */
    public static String getCacheFilePath(String url) {
        return ImageManager.getCachePath(url);
    }

    /** A new file path for a picture in the cache. */
    public static String newPicPath() {
        return ImageManager.createTempImagePath();
    }
}
