package com.vallaren.cloud.manager;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.vallaren.cloud.utils.http.ResponseCallback;

import java.io.File;

/**
 * 文件与图片地址，同 ImageMediaUtils
 */
public final class FileManager {

    private FileManager() {
    }

    public static boolean isNetworkUrl(@Nullable String url) {
        return ImageMediaUtils.isNetworkUrl(url);
    }

    public static boolean isValidUrl(@Nullable String url) {
        return ImageMediaUtils.isNetworkUrl(url);
    }

    /** Whether the address can be downloaded from. */
    public static boolean isCached(@Nullable String url) {
        return ImageMediaUtils.isDownloadable(url);
    }

    public static boolean isImageUrl(@Nullable String url) {
        return ImageMediaUtils.isImageUrl(url);
    }

    public static String buildImageQualityUrl(String url, int quality, int width, int height) {
        return ImageMediaUtils.buildImageQualityUrl(url, quality, width, height);
    }

    public static String limitImageSize(String url, int size) {
        return ImageMediaUtils.limitImageSize(url, size);
    }

    public static String limitImageWidthHeight(String url, int width, int height) {
        return ImageMediaUtils.limitImageWidthHeight(url, width, height);
    }

    public static String getTimestampString() {
        return ImageMediaUtils.getTimestampString();
    }

    /** Now in milliseconds, for file names. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * The path of a new picture [name] (.jpg) before Android 10. The app's own image folder
     * serves every Android version, so this is {@link #getPictureFilePath}.
     */
    public static String getLegacyImagePath(Context context, String name) {
        return ImageMediaUtils.getPictureFilePath(name);
    }

    /** The path of a new picture [name] (.jpg) from Android 10 on, in the app's image folder. */
    public static String getScopedImagePath(String name) {
        return ImageMediaUtils.getPictureFilePath(name);
    }

    /** The path of a new picture [name] (.jpg) in the app's image cache folder. */
    public static String getImageCachePath(Context context, String name) {
        return ImageMediaUtils.getPictureFilePath(name);
    }

    public static String getPictureFilePath(String name) {
        return ImageMediaUtils.getPictureFilePath(name);
    }

    public static String getVideoFilePath(String name) {
        return ImageMediaUtils.getVideoFilePath(name);
    }

    public static String getRecordDirectory() {
        return ImageMediaUtils.getRecordDirectory();
    }

    public static String createTimestampedJsonPath(String name) {
        return ImageMediaUtils.createTimestampedJsonPath(name);
    }

    public static void deleteDirectoryRecursively(File dir) {
        ImageMediaUtils.deleteDirectoryRecursively(dir);
    }

    public static boolean saveImage(Context context, String path, String name) {
        return ImageMediaUtils.saveImage(context, path, name);
    }

    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String name) {
        return ImageMediaUtils.saveBitmapToGallery(context, bitmap, name);
    }

    public static boolean saveVideoToGallery(Context context, String path, String name, String describe) {
        return ImageMediaUtils.saveVideoToGallery(context, path, name, describe);
    }

    public static void uploadFile(String path, ResponseCallback<String> callback) {
        ImageMediaUtils.uploadFile(path, callback);
    }

    public static String appendOssImageParams(String url, int width, int height) {
        return ImageMediaUtils.appendOssImageParams(url, width, height);
    }

    public static String applyDefaultWatermark(String url) {
        return ImageMediaUtils.applyDefaultWatermark(url);
    }

    /** The path a picture named {@code name} is saved to; same as getPictureFilePath. */
    public static String getGalleryPath(String name) {
        return ImageMediaUtils.getPictureFilePath(name);
    }
}
