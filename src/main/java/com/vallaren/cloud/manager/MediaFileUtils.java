/*
 * Three static methods that forward their arguments unchanged to ImageMediaUtils: a picture file
 * path, saving a bitmap with a description to the gallery, and a quality-and-size image URL.
 */
package com.vallaren.cloud.manager;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片保存与地址，同 ImageMediaUtils
 */
public final class MediaFileUtils {

    private MediaFileUtils() {
    }

    public static String getImageSavePath(String name) {
        return ImageMediaUtils.getPictureFilePath(name);
    }

    public static boolean insertImageToGallery(Context context, Bitmap bitmap, String name, String describe) {
        return ImageMediaUtils.saveBitmapToGallery(context, bitmap, name, describe);
    }

    public static String buildResizedImageUrl(String url, int quality, int width, int height) {
        return ImageMediaUtils.buildImageQualityUrl(url, quality, width, height);
    }
}
