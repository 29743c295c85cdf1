/*
 * Forwards thumbnail address requests unchanged to the manager package's ImageUrlUtils, so callers
 * here get the same addresses; the class holds no state and has no instances.
 */
package com.vallaren.cloud.utils;

/**
 * 图片缩略图地址，同 com.vallaren.cloud.manager.ImageUrlUtils
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String getThumbnailUrl(String url, int width, int height) {
        return com.vallaren.cloud.manager.ImageUrlUtils.getThumbnailUrl(url, width, height);
    }

    public static String getQualityThumbnailUrl(String url, int quality, int width, int height, boolean crop) {
        return com.vallaren.cloud.manager.ImageUrlUtils.getQualityThumbnailUrl(url, quality, width, height, crop);
    }
}
