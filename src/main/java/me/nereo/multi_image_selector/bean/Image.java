/*
 * Holds one picked photo or video: a local path or remote url, capture time, size, MIME type,
 * duration and several selection and upload flags. Identity rests on getPath(), which prefers the
 * local path and falls back to url, and is compared and hashed without regard to case. Width and
 * height are worked out on demand by decoding only the file header and are swapped for rotated
 * EXIF data. The Uri is kept both as a transient object and as its string, so a serialized copy
 * can still rebuild it, and images sort by time.
 */
package me.nereo.multi_image_selector.bean;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import exif.ExifHelper;

import java.io.Serializable;

/**
 * 图片实体
 */
@Keep
public class Image implements Serializable, Comparable<Image> {
    private boolean isUpload;
    private boolean photoSelect;
    private boolean photoPagerIn;
    private String path;
    private String name;
    private long time;
    /**
     * Zero in width or height means not yet known and makes the getters decode the file.
     */
    private int width;
    private int height;
    private long size;
    private long id;
    private String pathUri;
    private String url;
    /**
     * Not serialized; pathUri keeps its string form so getmUri can rebuild it afterwards.
     */
    private transient Uri mUri;
    private String mimeType;
    private boolean isVideo;
    private long duration;
    private float orientation;
    private boolean selected;
    private String compressPath;//新的压缩路径
    private String coverPath;
    private String tempPath;

    public Image() {


        duration = 0;
        orientation = 0;
        selected = false;
        photoPagerIn = true;
    }

    /**
     * mUri must be non-null, since its string form is taken at once.
     */
    public Image(String path, String name, long time, Uri mUri) {
        this.duration = 0;
        this.orientation = 0;
        this.selected = false;
        this.photoPagerIn = true;
        this.path = path;
        this.name = name;
        this.time = time;
        this.mUri = mUri;
        this.pathUri = mUri.toString();
    }

    public Image(String path, String name, long time, boolean isVideo, long duration) {
        this.duration = 0;
        this.orientation = 0;
        this.selected = false;
        this.photoPagerIn = true;
        this.path = path;
        this.name = name;
        this.time = time;
        this.isVideo = isVideo;
        this.duration = duration;
    }

    /**
     * Reads only the path field, not the url fallback, so an image known only by url keeps zero
     * dimensions.
     */
    private void getImageSize() {
        if (path != null && !path.isEmpty()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, no pixel memory is allocated; only outWidth and
            // outHeight are filled in.
            BitmapFactory.decodeFile(path, options);

            int rotationInfo = ExifHelper.getRotation(path);
            // EXIF orientation 6 and 8 mean a rotation by 90 or 270 degrees, so width and height swap
            if ((rotationInfo == 6) || (rotationInfo == 8)) {
                setWidth(options.outHeight);
                setHeight(options.outWidth);
            } else {
                setWidth(options.outWidth);
                setHeight(options.outHeight);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Image) {
            Image other = (Image) o;
            // Because getPath() falls back to url and never returns null, an image with no path
            // matches one whose path equals its url, and two images with neither path nor url
            // compare equal.
            return getPath() != null && getPath().equalsIgnoreCase(other.getPath());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Matches equals: case-insensitive hash of getPath().
        String p = getPath();
        int h = 0;
        for (int i = 0; i < p.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(p.charAt(i)));
        }
        return h;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        // Decoding runs again on every call while height is still zero, for example when the file
        // cannot be read.
        if (height == 0 && path != null && !path.isEmpty()) {
            getImageSize();
        }
        return height;
    }

    public long getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public float getOrientation() {
        return orientation;
    }

    public String getPath() {
        // Returns the url only when path is empty and url is not; otherwise path, or an empty
        // string in place of null.
        if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(url)) {
            return url;
        }

        return path != null ? path : "";
    }

    public String getPathUri() {
        return pathUri;
    }

    public long getSize() {
        return size;
    }

    public String getTempPath() {
        return tempPath;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        if (width == 0 && path != null && !path.isEmpty()) {
            getImageSize();
        }
        return width;
    }

    public Uri getmUri() {
        // After deserialization mUri is null, so a fresh Uri is parsed from pathUri on each call
        // without being cached.
        if (mUri == null && !TextUtils.isEmpty(pathUri)) {
            return Uri.parse(pathUri);
        }
        return mUri;
    }

    public boolean isCompressed() {
        // An image counts as compressed as soon as any non-empty compressPath is set.
        return !TextUtils.isEmpty(compressPath);
    }

    public boolean isPhotoPagerIn() {
        return photoPagerIn;
    }

    public boolean isPhotoSelect() {
        return photoSelect;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathUri(String pathUri) {
        this.pathUri = pathUri;
    }

    public void setPhotoPagerIn(boolean photoPagerIn) {
        this.photoPagerIn = photoPagerIn;
    }

    public void setPhotoSelect(boolean photoSelect) {
        this.photoSelect = photoSelect;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setmUri(Uri mUri) {
        this.mUri = mUri;
        // mUri must be non-null; pathUri is updated alongside so the two stay in step.
        this.pathUri = mUri.toString();
    }

    @Override
    public int compareTo(@NonNull Image o) {
        // Sorts oldest first; Long.compare avoids the overflow a subtraction of two long times
        // could cause, and images with equal times compare as 0 whatever their paths.
        return Long.compare(time, o.time);
    }
}
