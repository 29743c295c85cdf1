/*
 * Forwards each call unchanged to ImageMediaUtils: a thumbnail address built from the url,
 * quality, width and height, a picture path by name, and saving a bitmap to the gallery with its
 * success flag returned.
 */
package com.vallaren.cloud.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.vallaren.cloud.manager.ImageMediaUtils;

/**
 * 图片保存与地址，同 ImageMediaUtils
 */
public final class MediaFileUtils {

    private MediaFileUtils() {
    }

    public static String getThumbnailUrl(String url, int quality, int width, int height) {
        return ImageMediaUtils.buildImageQualityUrl(url, quality, width, height);
    }

    public static String getPicturePath(String name) {
        return ImageMediaUtils.getPictureFilePath(name);
    }

    public static boolean insertImageToAlbum(Context context, Bitmap bitmap, String name, String describe) {
        return ImageMediaUtils.saveBitmapToGallery(context, bitmap, name, describe);
    }
}
