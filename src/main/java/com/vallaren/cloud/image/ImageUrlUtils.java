/*
 * Passes its arguments unchanged to the manager package's ImageUrlUtils.getResizedUrl and returns
 * that URL.
 */
package com.vallaren.cloud.image;

/**
 * 图片尺寸地址，同 com.vallaren.cloud.manager.ImageUrlUtils
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String getResizedUrl(String url, int width, int height) {
        return com.vallaren.cloud.manager.ImageUrlUtils.getResizedUrl(url, width, height);
    }
}
