/*
 * Static helpers for image URLs, media file paths, gallery saves and uploads, each forwarding to
 * ImageMediaUtils. Many differently named methods call exactly the same ImageMediaUtils method
 * with the same arguments, so changing one of those calls changes every name in its group. The
 * only logic of its own is the multi-picture upload: uploadImages copies the path list, then
 * uploadNext uploads one path at a time through upload and starts the next one from each success
 * callback. Because of this, requests never overlap and the collected URLs stay in path order. No
 * state is shared between calls apart from the constant share quality.
 */
package com.vallaren.cloud.manager;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.utils.http.ResponseCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import api.ApiResult;

/**
 * 图片地址：按显示尺寸与质量加 OSS 参数（见 ImageMediaUtils），以及图片文件的保存与上传
 * <p>
 * (url, size) fits the image into a size x size box, (url, width, height) into that box;
 * (url, quality, width, height, crop) also sets the quality and, with crop, fills the box.
 */
public final class ImageUrlUtils {

    /** The quality of images that are shared. */
    private static final int SHARE_QUALITY = 75;

    /**
     * The class holds only static methods, so it is never instantiated.
     */
    private ImageUrlUtils() {
    }

    // ==================== 校验 ====================

    public static boolean isValidUrl(@Nullable String url) {
        // isValidUrl, isValid and isUrl all make the same network-URL check, so they always agree.
        return ImageMediaUtils.isNetworkUrl(url);
    }

    public static boolean isValid(@Nullable String url) {
        return ImageMediaUtils.isNetworkUrl(url);
    }

    public static boolean isUrl(@Nullable String url) {
        return ImageMediaUtils.isNetworkUrl(url);
    }

    public static boolean isDownloadable(@Nullable String url) {
        return ImageMediaUtils.isDownloadable(url);
    }

    public static boolean isImageUrl(@Nullable String url) {
        return ImageMediaUtils.isImageUrl(url);
    }

    // ==================== 尺寸 ====================

    public static String getImageUrl(String url) {
        // Returns the URL unchanged, with no size or quality parameters, unlike the other
        // getImageUrl overload.
        return url;
    }

    public static String getImageUrl(String url, int width, int height) {
        // Every (url, width, height) method in this section goes to limitImageWidthHeight; their
        // names do not change the result.
        return ImageMediaUtils.limitImageWidthHeight(url, width, height);
    }

    public static String getSizedUrl(String url, int size) {
        // Every (url, size) method here, including the square and avatar ones, goes to the same
        // limitImageSize call, so none of them adds any cropping of its own.
        return ImageMediaUtils.limitImageSize(url, size);
    }

    public static String getSizedUrl(String url, int width, int height) {
        return ImageMediaUtils.limitImageWidthHeight(url, width, height);
    }

    public static String sizedUrl(String url, int size) {
        return ImageMediaUtils.limitImageSize(url, size);
    }

    public static String getSizeUrl(String url, int size) {
        return ImageMediaUtils.limitImageSize(url, size);
    }

    public static String getScaledUrl(String url, int size) {
        return ImageMediaUtils.limitImageSize(url, size);
    }

    public static String getSquareUrl(String url, int size) {
        return ImageMediaUtils.limitImageSize(url, size);
    }

    public static String getAvatarUrl(String url, int size) {
        return ImageMediaUtils.limitImageSize(url, size);
    }

    public static String resizeUrl(String url, int size) {
        return ImageMediaUtils.limitImageSize(url, size);
    }

    public static String resizeImageUrl(String url, int size) {
        return ImageMediaUtils.limitImageSize(url, size);
    }

    public static String resizedUrlBySize(String url, int size) {
        return ImageMediaUtils.limitImageSize(url, size);
    }

    public static String getUrlForWidth(String url, int width) {
        // The only method that passes a width alone, through limitImageWidth.
        return ImageMediaUtils.limitImageWidth(url, width);
    }

    public static String getSizedImageUrl(String url, int width, int height) {
        return ImageMediaUtils.limitImageWidthHeight(url, width, height);
    }

    public static String getFixedSizeUrl(String url, int width, int height) {
        return ImageMediaUtils.limitImageWidthHeight(url, width, height);
    }

    public static String getIconUrl(String url, int width, int height) {
        return ImageMediaUtils.limitImageWidthHeight(url, width, height);
    }

    public static String getCoverUrl(String url, int width, int height) {
        return ImageMediaUtils.limitImageWidthHeight(url, width, height);
    }

    public static String buildSizedUrl(String url, int width, int height) {
        return ImageMediaUtils.limitImageWidthHeight(url, width, height);
    }

    public static String appendSize(String url, int width, int height) {
        return ImageMediaUtils.limitImageWidthHeight(url, width, height);
    }

    public static String getResizedUrl(String url, int width, int height) {
        return ImageMediaUtils.limitImageWidthHeight(url, width, height);
    }

    public static String getThumbnailUrl(String url, int width, int height) {
        return ImageMediaUtils.limitImageWidthHeight(url, width, height);
    }

    // ==================== 质量 ====================

    public static String appendQuality(String url) {
        // Differs from addOssProcess only in that the quality is fixed at SHARE_QUALITY (75); both
        // pass 0 for width and height, and buildImageQualityUrl decides what 0 means.
        return ImageMediaUtils.buildImageQualityUrl(url, SHARE_QUALITY, 0, 0);
    }

    public static String addOssProcess(String url, int quality) {
        return ImageMediaUtils.buildImageQualityUrl(url, quality, 0, 0);
    }

    public static String getResizedUrl(String url, int quality, int width, int height) {
        // The four-argument variants have no crop flag and go to buildImageQualityUrl instead of
        // buildCroppedImageUrl.
        return ImageMediaUtils.buildImageQualityUrl(url, quality, width, height);
    }

    public static String getResizeUrl(String url, int quality, int width, int height) {
        return ImageMediaUtils.buildImageQualityUrl(url, quality, width, height);
    }

    public static String getHeadUrl(String url, int quality, int width, int height) {
        return ImageMediaUtils.buildImageQualityUrl(url, quality, width, height);
    }

    public static String getResizeUrl(String url, int quality, int width, int height, boolean crop) {
        // The five-argument variants pass crop straight through to buildCroppedImageUrl.
        return ImageMediaUtils.buildCroppedImageUrl(url, quality, width, height, crop);
    }

    public static String resizedUrl(String url, int quality, int width, int height, boolean crop) {
        return ImageMediaUtils.buildCroppedImageUrl(url, quality, width, height, crop);
    }

    public static String resize(String url, int quality, int width, int height, boolean crop) {
        return ImageMediaUtils.buildCroppedImageUrl(url, quality, width, height, crop);
    }

    public static String getThumbnailUrl(String url, int quality, int width, int height, boolean crop) {
        return ImageMediaUtils.buildCroppedImageUrl(url, quality, width, height, crop);
    }

    public static String getQualityThumbnailUrl(String url, int quality, int width, int height, boolean crop) {
        return ImageMediaUtils.buildCroppedImageUrl(url, quality, width, height, crop);
    }

    public static String getCompressedUrl(String url, int quality, int width, int height, boolean crop) {
        return ImageMediaUtils.buildCroppedImageUrl(url, quality, width, height, crop);
    }

    public static String getBackgroundUrl(String url, int quality, int width, int height, boolean crop) {
        return ImageMediaUtils.buildCroppedImageUrl(url, quality, width, height, crop);
    }

    // ==================== 文件 ====================

    public static String buildFilePath(String name) {
        return ImageMediaUtils.getPictureFilePath(name);
    }

    public static String createVideoFilePath(String prefix, String suffix) {
        // The file name is prefix, then the current timestamp string, then suffix, so prefix
        // "rec_" and suffix ".mp4" give "rec_" + timestamp + ".mp4".
        return ImageMediaUtils.getVideoFilePath(prefix + ImageMediaUtils.getTimestampString() + suffix);
    }

    public static String getDownloadDir() {
        // The download directory and the firmware directory are the same record directory.
        return ImageMediaUtils.getRecordDirectory();
    }

    public static String getFirmwareDir() {
        return ImageMediaUtils.getRecordDirectory();
    }

    /**
     * Copies the image file at path into the gallery under fileName; throws when it is not saved.
     *
     * @param description the image's title; not stored (the gallery lists the file name)
     */
    public static void insertImageToAlbum(Context context, String path, String fileName, String description) throws IOException {
        // A false result from saveImage becomes an IOException, so callers must catch it and
        // cannot check a return value.
        if (!ImageMediaUtils.saveImage(context, path, fileName)) {
            throw new IOException("image not saved to the gallery: " + fileName);
        }
    }

    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap, String name) {
        // A trailing ".jpg" is cut off before saving, so "photo.jpg" becomes "photo". The check is
        // case-sensitive, so "photo.JPG" is passed on unchanged, and a null name throws.
        return ImageMediaUtils.saveBitmapToGallery(context, bitmap, name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name);
    }

    /**
     * Saves a video file into the gallery under folder/title.
     *
     * @param folder the gallery folder the video goes to
     * @param type   "video"
     */
    public static boolean saveToGallery(Context context, File file, String folder, String type, String title) {
        // type is not used; the saved name is always title + ".mp4", whatever the file's own
        // extension is.
        return ImageMediaUtils.saveVideoToGallery(context, file.getAbsolutePath(), title + ".mp4", folder);
    }

    // ==================== 上传 ====================

    public static void upload(String path, ResponseCallback<String> callback) {
        // upload and uploadImage are the same call; uploadNext relies on upload for each single
        // step.
        ImageMediaUtils.uploadImageWithCompress(path, callback);
    }

    public static void uploadImage(String path, ResponseCallback<String> callback) {
        ImageMediaUtils.uploadImageWithCompress(path, callback);
    }

    /**
     * Uploads the pictures one after another; the answer is their URLs in the same order, or the
     * first failure.
     */
    public static void uploadImages(List<String> paths, ResponseCallback<List<String>> callback) {
        // The copy fixes the sequence even if the caller changes its list during the run. urls
        // starts empty, and its size is used as the index of the next path.
        uploadNext(new ArrayList<>(paths), new ArrayList<>(), callback);
    }

    private static void uploadNext(List<String> paths, List<String> urls, ResponseCallback<List<String>> callback) {
        // Finishes once every path has a URL. An empty list succeeds at once with an empty list
        // and makes no request.
        if (urls.size() == paths.size()) {
            ApiResult<List<String>> result = new ApiResult<>();
            result.setData(urls);
            callback.onSuccess(result);
            return;
        }
        // The index of the next path is the number of URLs collected so far: after two successes,
        // paths.get(2) is uploaded.
        upload(paths.get(urls.size()), new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull ApiResult<String> result) {
                // Whatever getData returns is added, even null, so the list always has one entry
                // per path and the index keeps moving forward.
                urls.add(result.getData());
                uploadNext(paths, urls, callback);
            }

            @Override
            public void onError(@NonNull String message, int status) {
                // The first error ends the chain. URLs already collected are dropped, and the
                // remaining paths are never uploaded.
                callback.onError(message, status);
            }
        });
    }
}
