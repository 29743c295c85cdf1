/*
 * Builds image addresses with OSS processing operations and manages the app's local image, video,
 * record and track files, gallery saving and uploads. Every address helper ends in appendOss,
 * which adds operations only to network addresses, so local paths pass through untouched. resize
 * and quality each add one operation and skip it when their sizes or quality are out of range.
 * File paths come from dir, which creates the folder first and ends the path in a separator, under
 * folders of the Application taken from ActivityStack. Uploads go through NiuHttpClient or
 * ServiceApi, with results only in the callback.
 */
package com.vallaren.cloud.manager;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.vallaren.cloud.utils.ImageProcessUtils;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.MediaFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.url.ApiEndpoints;
import config.AppEnvironment;

/**
 * 图片/媒体地址与文件
 * <p>
 * Image addresses of the cloud are processed by OSS parameters
 * ("?x-oss-process=image/resize,.../quality,q_.../format,..."); an address that is not a network
 * image address is left as it is.
 */
public final class ImageMediaUtils {

    /**
     * Marker of OSS image processing; when an address already has it, appendOss chains the next
     * operation with a slash instead of starting the processing again.
     */
    private static final String OSS_PROCESS = "x-oss-process=image";

    private ImageMediaUtils() {
    }

    // ==================== 地址 ====================

    public static boolean isNetworkUrl(@Nullable String url) {
        // Empty or null gives false before URLUtil is asked; only http and https addresses count.
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    public static boolean isDownloadable(@Nullable String url) {
        return isNetworkUrl(url);
    }

    /** A network address whose path ends in an image suffix, or one already carrying OSS image processing. */
    public static boolean isImageUrl(@Nullable String url) {
        if (!isNetworkUrl(url)) {
            return false;
        }
        // Checked before the path, so an already processed address counts as an image even without
        // a suffix.
        if (url.contains(OSS_PROCESS)) {
            return true;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        // Lowercased with a fixed locale, so ".JPG" matches and the device language cannot change
        // the letters.
        path = path.toLowerCase(Locale.ENGLISH);
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".webp") || path.endsWith(".gif") || path.endsWith(".bmp");
    }

    public static boolean isBase64ImageData(@Nullable String data) {
        return data != null && data.startsWith("data:image");
    }

    /** Appends one OSS image operation, e.g. "resize,w_100". */
    private static String appendOss(String url, String operation) {
        if (!isNetworkUrl(url)) {
            return url;
        }
        // A processed address gets the operation chained:
        // ".../b.jpg?x-oss-process=image/resize,m_lfit,w_100" with "quality,q_80" becomes
        // ".../b.jpg?x-oss-process=image/resize,m_lfit,w_100/quality,q_80".
        if (url.contains(OSS_PROCESS)) {
            return url + "/" + operation;
        }
        // Otherwise the marker starts the processing, joined with & when a query is already there:
        // ".../b.jpg?v=1" with "resize,m_lfit,w_100" gives
        // ".../b.jpg?v=1&x-oss-process=image/resize,m_lfit,w_100".
        return url + (url.contains("?") ? "&" : "?") + OSS_PROCESS + "/" + operation;
    }

    private static String resize(String url, int width, int height, String mode) {
        // Sizes of zero or less are left out: width 100 and height 0 give "resize,m_lfit,w_100".
        StringBuilder op = new StringBuilder("resize,m_").append(mode);
        if (width > 0) {
            op.append(",w_").append(width);
        }
        if (height > 0) {
            op.append(",h_").append(height);
        }
        // With neither size positive, the address is returned unchanged rather than with a bare
        // mode.
        return width > 0 || height > 0 ? appendOss(url, op.toString()) : url;
    }

    private static String quality(String url, int quality) {
        // Only qualities from 1 to 99 add an operation; 0, negative values and 100 or more keep
        // the address as it is.
        return quality > 0 && quality < 100 ? appendOss(url, "quality,q_" + quality) : url;
    }

    public static String limitImageSize(String url, int size) {
        return resize(url, size, size, "lfit");
    }

    public static String limitImageWidthHeight(String url, int width, int height) {
        return resize(url, width, height, "lfit");
    }

    public static String limitImageWidth(String url, int width) {
        return resize(url, width, 0, "lfit");
    }

    public static String limitImageHeight(String url, int height) {
        return resize(url, 0, height, "lfit");
    }

    public static String appendOssImageParams(String url, int width, int height) {
        return resize(url, width, height, "lfit");
    }

    public static String buildImageQualityUrl(String url, int quality, int width, int height) {
        // Resize runs first, so quality is chained after it: width 200, height 200 and quality 80
        // give "?x-oss-process=image/resize,m_lfit,w_200,h_200/quality,q_80".
        return quality(resize(url, width, height, "lfit"), quality);
    }

    /** @param crop true: fill the size and cut what stands out, false: fit into it */
    public static String buildCroppedImageUrl(String url, int quality, int width, int height, boolean crop) {
        return quality(resize(url, width, height, crop ? "fill" : "lfit"), quality);
    }

    @Nullable
    public static String addImageFormat(@Nullable String url, String format) {
        // Null stays null; a non-network address comes back unchanged from appendOss.
        return url == null ? null : appendOss(url, "format," + format);
    }

    /** The image in the size the preview saves: longest side at most 1920. */
    public static String applyDefaultWatermark(String url) {
        return limitImageWidthHeight(url, 1920, 1920);
    }

    // ==================== 本地文件 ====================

    private static String dir(String path) {
        // Creates missing folders so callers can open files there at once, and ends the path with
        // a separator so a file name can be appended directly.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    private static Context app() {
        return ActivityStack.INSTANCE.getApplication();
    }

    private static String imageDir() {
        // A path set in AppEnvironment takes precedence; otherwise the image folder lives under
        // the app's cache folder.
        return dir(AppEnvironment.imageCachePath != null ? AppEnvironment.imageCachePath
                : app().getCacheDir().getAbsolutePath() + "/image/");
    }

    /** yyyyMMddHHmmssSSS of now, for unique file names. */
    public static String getTimestampString() {
        // A new formatter is made on each call; two calls in the same millisecond give the same
        // text, and so the same file name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(new Date());
    }

    public static String getPictureFilePath(String name) {
        // Every picture path is a file in this one folder, with .jpg appended to the name.
        return imageDir() + name + ".jpg";
    }

    public static String getVideoFilePath(String name) {
        // The name is used as given, with no extension added.
        return dir(app().getCacheDir().getAbsolutePath() + "/video/") + name;
    }

    /** Folder of downloaded firmware and recordings, ending in a separator. */
    public static String getRecordDirectory() {
        // getExternalFilesDir gives null when shared storage is not available; the folder is then
        // made under the internal files folder.
        File files = app().getExternalFilesDir("record");
        return dir(files != null ? files.getAbsolutePath() : app().getFilesDir().getAbsolutePath() + "/record");
    }

    /**
     * Unlike the other paths, no folder is created and the file itself is not touched.
     */
    public static File getFileInCacheDir(String name) {
        return new File(app().getCacheDir(), name);
    }

    public static String createTimestampedJsonPath(String name) {
        // For example, the name "trip" gives files/track/trip_ followed by the timestamp and
        // .json.
        return dir(app().getFilesDir().getAbsolutePath() + "/track/") + name + "_" + getTimestampString() + ".json";
    }

    /** Copies the picked image into the app's image folder and gives the copy's path, or null if it cannot be read. */
    @Nullable
    public static String copyImageToLocal(Context context, Uri uri) {
        // The copy is named by the timestamp, so the picked file's own name is not kept.
        String path = imageDir() + getTimestampString() + ".jpg";
        boolean copied = false;
        // The output file is created as soon as its stream opens, even before the input is known
        // to exist.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            if (in != null) {
                copy(in, out);
                copied = true;
            }
        } catch (IOException e) {
            copied = false;
            e.printStackTrace();
        }
        // A null input or a failed read leaves an empty or partial file, which is removed before
        // null is returned.
        if (!copied) {
            new File(path).delete();
            return null;
        }
        return path;
    }

    /** Deletes a temporary file of the app's own folders; files elsewhere are left alone. */
    public static void deleteSandboxCacheFile(@Nullable String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // The app's own data folder is the parent of its cache folder; any path under it, or under
        // the parent of the external cache folder, may be deleted.
        String own = app().getCacheDir().getParentFile().getAbsolutePath();
        File external = app().getExternalCacheDir();
        // A prefix test on absolute paths: files of other apps or shared storage fail both checks
        // and stay.
        if (file.getAbsolutePath().startsWith(own)
                || (external != null && file.getAbsolutePath().startsWith(external.getParentFile().getAbsolutePath()))) {
            file.delete();
        }
    }

    public static long getDirectorySize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        // A file counts its length; a folder counts the sum of everything beneath it, recursively.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        // listFiles gives null for a folder that cannot be read, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getDirectorySize(child);
            }
        }
        return size;
    }

    /** Deletes everything inside the folder; the folder itself stays. */
    public static void deleteDirectoryRecursively(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Sub-folders are emptied first because File.delete removes only empty folders; the passed
        // folder itself is never deleted.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirectoryRecursively(child);
            }
            child.delete();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // read returns -1 only at the end of the stream; each chunk of up to 8192 bytes is written
        // as it was read.
        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }
    }

    // ==================== 相册 ====================

    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String name) {
        return saveBitmapToGallery(context, bitmap, name, "");
    }

    /** @param describe the gallery folder under Pictures, "" for Pictures itself */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String name, String describe) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG at full quality in memory before MediaFileUtils writes
        // the bytes, with .jpg added to the name.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return MediaFileUtils.saveBytesToGallery(context, bytes.toByteArray(), name + ".jpg", describe);
    }

    /** Saves a card bitmap under "sn_name" in the gallery. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String sn, String name) {
        return saveBitmapToGallery(context, bitmap, sn + "_" + name);
    }

    public static boolean saveImage(Context context, String path, String name) {
        // Only the last part of name is used, so "dir/a.jpg" is saved as "a.jpg", with the content
        // read from the file at path.
        return MediaFileUtils.saveFileToGallery(context, new File(path), new File(name).getName(), "");
    }

    public static boolean saveVideoToGallery(Context context, String path, String name, String describe) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // Goes under Movies, or Movies/describe when a folder name is given; RELATIVE_PATH is a
        // MediaStore column from Android 10 on.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + (TextUtils.isEmpty(describe) ? "" : File.separator + describe));
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // A null entry from the resolver means nothing was created, so false is returned before
        // any copy.
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(path);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                return false;
            }
            copy(in, out);
            return true;
        } catch (IOException e) {
            // A read or write error also gives false.
            return false;
        }
    }

    // ==================== 上传 ====================

    /** Uploads an image file; the result's data is the server's JSON with the image "url". */
    public static void uploadFile(String path, ResponseCallback<String> callback) {
        // The file is sent to the OSS upload address; SingletonStringParser gives the callback the
        // reply as a String.
        NiuHttpClient.getInstance().uploadFile(ApiEndpoints.uploadOssImgUrl(), new File(path), SingletonStringParser.INSTANCE, callback);
    }

    /** Compresses the image into the temporary folder first, then uploads the smaller file. */
    public static void uploadImageWithCompress(String path, ResponseCallback<String> callback) {
        File upload = new File(path);
        try {
            // The compressed copy goes to the cache's compress folder; on an IOException or a null
            // result, the original file is uploaded instead.
            File compressed = ImageProcessUtils.compressFile(app(), dir(app().getCacheDir().getAbsolutePath() + "/compress/"), path);
            if (compressed != null) {
                upload = compressed;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        uploadFile(upload.getAbsolutePath(), callback);
    }

    /** With compress false the file is uploaded as it is (a clipped picture whose size counts). */
    public static void uploadImageWithCompress(String path, ResponseCallback<String> callback, boolean compress) {
        // Compresses only when asked; the two-argument call always compresses.
        if (compress) {
            uploadImageWithCompress(path, callback);
        } else {
            uploadFile(path, callback);
        }
    }

    public static void uploadTrackFile(String sn, String path, ResponseCallback<String> callback) {
        // Track files go through ServiceApi with the vehicle sn rather than to the image upload
        // address.
        ServiceApi.uploadTrackFile(sn, new File(path), callback);
    }
}
