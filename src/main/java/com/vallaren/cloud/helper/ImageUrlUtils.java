/*
 * Static pass-throughs to com.vallaren.cloud.manager.ImageUrlUtils. Each method hands its
 * arguments unchanged to the method of the same name there and returns that method's result, so
 * both classes give the same URLs.
 */
package com.vallaren.cloud.helper;

import com.vallaren.cloud.utils.http.ResponseCallback;

/**
 * 个人主页图片地址与上传，同 com.vallaren.cloud.manager.ImageUrlUtils
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String getIconUrl(String url, int width, int height) {
        return com.vallaren.cloud.manager.ImageUrlUtils.getIconUrl(url, width, height);
    }

    public static String getHeadUrl(String url, int quality, int width, int height) {
        return com.vallaren.cloud.manager.ImageUrlUtils.getHeadUrl(url, quality, width, height);
    }

    public static String getBackgroundUrl(String url, int quality, int width, int height, boolean crop) {
        return com.vallaren.cloud.manager.ImageUrlUtils.getBackgroundUrl(url, quality, width, height, crop);
    }

    /**
     * The callback is handed straight to the manager class, which delivers the upload's result;
     * this method adds no handling of its own.
     */
    public static void uploadImage(String path, ResponseCallback<String> callback) {
        com.vallaren.cloud.manager.ImageUrlUtils.uploadImage(path, callback);
    }
}
