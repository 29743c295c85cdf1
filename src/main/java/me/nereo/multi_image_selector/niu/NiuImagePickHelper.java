/*
 * Holds one shared picker session and reads the device's media library for it. A caller sets
 * options through the chained setters and calls start, which either asks for the media permissions
 * for the running Android version or opens NiuImageSelectedNewActivity. The picker screens then
 * call scanImages and scanVideos, which query MediaStore, fill the shared image, video and folder
 * lists, and pass copies to every registered LoadListener. When the user is done, finishSelection
 * hands a copy of the selection to the OnSelectedCallback and reset clears the session for the
 * next use. Location data from EXIF or video metadata can be reverse-geocoded to group images into
 * folders named after places.
 */
package me.nereo.multi_image_selector.niu;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.vallaren.log.NiuLog;
import com.vallaren.utils.DeviceUtils;
import com.vallaren.utils.MediaFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;
import toast.ToastUtils;

/**
 * 多媒体选择类
 */
public class NiuImagePickHelper {
    private static final String TAG = "NiuImagePickHelper";

    /**
     * Values kept in mMode through setMode; loadFolderAddresses treats MODE_IMAGE and
     * MODE_IMAGE_VIDEO as modes that include images.
     */
    public static final int MODE_VIDEO = 2;
    public static final int MODE_IMAGE = 1;
    public static final int MODE_IMAGE_VIDEO = 3;

    /**
     * Static and public, so it must be set before setMode and start are called: setMode keeps the
     * requested mode only while this is true and otherwise forces MODE_IMAGE, and on Android 13 or
     * later start asks for both media permissions only when it is true.
     */
    public static boolean useSplitMediaPermission = false;//是否使用分开的图片，视频权限 (在Android13以上可使用)
    /**
     * Maps an image path to its geocoded place name across sessions; the soft reference lets the
     * garbage collector drop the map under memory pressure, after which loadFolderAddresses starts
     * again from an empty map.
     */
    private static SoftReference<HashMap<String, String>> sAddressCache;
    /**
     * The only instance, since the constructor is private; every setter returns this same object,
     * whether through getInstance() or this.
     */
    private static final NiuImagePickHelper INSTANCE = new NiuImagePickHelper();
    /**
     * Static, so listeners outlive reset() and stay registered until removeLoadListener; the list
     * is also the lock for adding, removing and notifying.
     */
    private static final List<LoadListener> sLoadListeners = new ArrayList<>();
    private OnSelectedCallback mSelectedCallback;
    private OnImageClickListener mImageClickListener;
    private OnImagesConfirmListener mImageSelectedListener;
    private FolderImageSource mFolderListener;
    /**
     * Guards against a second scan starting while one is running; each scan clears its flag before
     * it notifies listeners.
     */
    private boolean mScanningImages = false;
    private boolean mScanningVideos = false;
    /**
     * Set while loadFolderAddresses is grouping images by place, so a second call returns without
     * work.
     */
    private boolean mLoadingAddress = false;
    final ArrayList<Image> mImages = new ArrayList<>();
    final ArrayList<Image> mVideos = new ArrayList<>();
    /**
     * Folders keyed by geocoded place name, filled only by loadFolderAddresses; mFolders instead
     * holds folders keyed by the directory that files sit in, and both image and video scans add
     * to it.
     */
    private final ArrayList<Folder> mImageFolders = new ArrayList<>();
    private final ArrayList<Folder> mVideoFolders = new ArrayList<>();
    final ArrayList<Folder> mFolders = new ArrayList<>();
    /** The scanned images, videos and folders under the names the picker's screens read. */
    final ArrayList<Image> imageList = mImages;
    final ArrayList<Image> videoList = mVideos;
    final ArrayList<Folder> folderList = mFolders;
    /**
     * setSelectedImages stores the caller's list itself, so the picker and the caller share it
     * until reset() swaps in a new list.
     */
    private ArrayList<Image> mSelectedImages = new ArrayList<>();
    private List<Image> mCurrentImages = new ArrayList<>();
    /**
     * Nine unless changed; setSingleMode forces it to 1, and reset() leaves it as it is.
     */
    private int mMaxCount = 9;
    private int mMode = MODE_IMAGE;
    /**
     * Values of zero or below mean no limit, since checkDuration only tests when this is positive;
     * reset() puts it back to -1.
     */
    private long mMaxDuration = -1;// 毫秒数
    /**
     * Held in bytes although setMaxSize takes kilobytes; zero or below means no limit.
     */
    private long mMaxSize = -1;// 单位字节
    private boolean mVideosLoaded = false;
    private boolean mShowCamera = false;
    private boolean mSingleMode = false;
    private boolean mCropEnabled = false;
    private boolean mSaveMode = false;
    private boolean mNewSelect = false;

    private NiuImagePickHelper() {

    }

    /**
     * Asks the Geocoder for one result and joins its admin area with either the sub-locality (when
     * admin area and locality are equal) or the locality, using "·". For admin area "Beijing",
     * locality "Beijing" and sub-locality "Chaoyang" the result is "Beijing·Chaoyang"; with no
     * result or on an IOException it returns "".
     */
    private String reverseGeocode(Context context, double lat, double lng) {
        StringBuilder address = new StringBuilder();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addressList;
        try {
            addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList != null && addressList.size() > 0) {
                Address add = addressList.get(0);
                String adminArea = add.getAdminArea();
                String locality = add.getLocality();
                String subLocality = add.getSubLocality();
                address.append(adminArea == null ? "" : adminArea);
                if (TextUtils.equals(adminArea, locality)) {
                    if (!TextUtils.isEmpty(subLocality)) {
                        // The separator is added only when something is already in the builder, so
                        // a missing admin area gives the bare sub-locality or locality with no
                        // leading dot.
                        address.append(address.length() > 0 ? "·" : "").append(subLocality);
                    }
                } else {
                    if (!TextUtils.isEmpty(locality)) {
                        address.append(address.length() > 0 ? "·" : "").append(locality);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return address.toString();
    }

    public interface ResultCallback<T> {
        void onResult(List<T> list);

        void onError(String msg);
    }

    private void notifyImagesAndFolders(final List<Image> images, final List<Folder> folders) {
        List<Image> imagesCopy = new ArrayList<>(images);
        List<Folder> foldersCopy = new ArrayList<>(folders);
        // Listeners get copies, so a later clear() or rescan does not change the lists they hold.
        // The loop walks a copy of the listeners, so a listener may add or remove listeners from
        // inside a callback.
        synchronized (sLoadListeners) {
            for (LoadListener listener : new ArrayList<>(sLoadListeners)) {
                listener.onImagesLoaded(imagesCopy, foldersCopy);
            }
        }
    }

    /**
     * Copies and loops over the listeners as in notifyImagesAndFolders; callbacks run on the
     * caller's thread while the listener lock is held, so another thread's addLoadListener waits
     * until they finish.
     */
    private void notifyVideosLoaded(final List<Image> videos) {
        List<Image> videosCopy = new ArrayList<>(videos);
        synchronized (sLoadListeners) {
            for (LoadListener listener : new ArrayList<>(sLoadListeners)) {
                listener.onVideosLoaded(videosCopy);
            }
        }
    }

    private void notifyFoldersLoaded(final List<Folder> imageFolders, final List<Folder> videoFolders) {
        List<Folder> imageFoldersCopy = new ArrayList<>(imageFolders);
        List<Folder> videoFoldersCopy = new ArrayList<>(videoFolders);
        synchronized (sLoadListeners) {
            for (LoadListener listener : new ArrayList<>(sLoadListeners)) {
                listener.onFoldersLoaded(imageFoldersCopy, videoFoldersCopy);
            }
        }
    }

    public static void playVideo(Context context, Image image) {
        try {
            Intent intent = new Intent(context.getApplicationInfo().packageName + ".ViewPlayer");
            Bundle data = new Bundle();
            data.putString("url", image.getmUri().toString());
            data.putString("title", TextUtils.isEmpty(image.getName()) ? "" : image.getName());
            intent.putExtra("bundle", data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(image.getmUri(), "video/*");
            context.startActivity(intent);
        }
    }

    /**
     * Owns the stream it is given and closes it in every case. From Android Q on, EXIF is read
     * from the stream, because direct file paths may not be readable there; on older versions the
     * path is used. It returns null when the file has no GPS tags or reading fails.
     */
    private double[] getExifLatLong(String filePath, InputStream inputStream) {
        double[] latLong = null;
        try {
            ExifInterface exifInterface;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                exifInterface = new ExifInterface(inputStream);
            } else {
                exifInterface = new ExifInterface(filePath);
            }
            latLong = exifInterface.getLatLong();
            NiuLog.debug(TAG, "经纬度：" + Arrays.toString(latLong));
        } catch (Throwable e) {
            latLong = null;
            NiuLog.debug(TAG, "getImageLatLng: " + inputStream + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignored) {}
        }

        return latLong;
    }

    public static NiuImagePickHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Same shape as getImageAddress, but the coordinates come from the video's metadata rather
     * than EXIF; it gives "" when no coordinates are found.
     */
    private String getVideoAddress(Context context, String videoPath) {
        StringBuilder address = new StringBuilder();
        try {
            double[] latLng = getVideoLatLng(videoPath);
            if (latLng != null && latLng.length == 2) {
                String locate = reverseGeocode(context, latLng[0], latLng[1]);
                if (!TextUtils.isEmpty(locate)) {
                    address.append(locate);
                }
                NiuLog.debug(TAG, "getVideoAddress: " + address.toString());
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address.toString();
    }

    /**
     * Parses the metadata location, which is a signed latitude followed directly by a signed
     * longitude, sometimes ending in "/". For "+37.4219-122.0840/" the slash is stripped, the
     * first sign after index 0 is found at the "-", and the result is {37.4219, -122.0840}.
     * Double.parseDouble accepts the leading "+". It returns null when there is no location or no
     * second sign, and the retriever is always released.
     */
    private double[] getVideoLatLng(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            String location = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            if (!TextUtils.isEmpty(location)) {
                NiuLog.debug(TAG, "getVideoLatLng: " + location);
                if (location.endsWith("/")) {
                    location = location.replace("/", "");
                }
                String latitude = null;
                String longitude = null;

                // 经度以 '+' 或 '-' 开头，据此把纬度与经度分开
                char[] locationChars = location.toCharArray();
                for (int i = 0; i < locationChars.length; i++) {
                    // i > 0 skips the latitude's own leading sign, so the split happens at the
                    // longitude's sign.
                    if ((locationChars[i] == '+' || locationChars[i] == '-') && i > 0) {
                        latitude = location.substring(0, i);
                        longitude = location.substring(i, locationChars.length);
                        break;
                    }
                }
                NiuLog.debug(TAG, "getVideoLatLng: " + latitude);
                NiuLog.debug(TAG, "getVideoLatLng: " + longitude);
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    return new double[]{Double.parseDouble(latitude), Double.parseDouble(longitude)};
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {}
        }

        return null;
    }

    /**
     * 是否为保存模式
     *
     * @param saveMode 是否开启保持模式
     */
    public NiuImagePickHelper setSaveMode(boolean saveMode) {
        this.mSaveMode = saveMode;
        return NiuImagePickHelper.this;
    }

    /**
     * The callback is cleared after one call, so a later finishSelection in the same session
     * notifies no one.
     */
    public void finishSelection() {
        // The copy keeps the callback's list apart from mSelectedImages. reset() below swaps in a
        // fresh list, so a caller-owned list passed to setSelectedImages keeps its contents.
        ArrayList<Image> images = new ArrayList<>(Math.max(mSelectedImages.size(), 1));
        images.addAll(mSelectedImages);
        if (mSelectedCallback != null) {
            mSelectedCallback.onSelected(images);
            mSelectedCallback = null;
        }
        reset();
    }

    /**
     * Clears the scanned media, folders, per-session listeners and flags, and sets both limits
     * back to -1. mMaxCount, mMode, mNewSelect, mCurrentImages and the static load listeners are
     * not touched, so they carry into the next session unless set again.
     */
    public void reset() {
        mSelectedImages = new ArrayList<>();
        mVideos.clear();
        mImages.clear();
        mImageFolders.clear();
        mVideoFolders.clear();
        mFolders.clear();
        mFolderListener = null;
        mImageClickListener = null;
        mImageSelectedListener = null;
        mShowCamera = false;
        mVideosLoaded = false;
        mSingleMode = false;
        mCropEnabled = false;
        mSaveMode = false;
        mMaxDuration = -1;
        mMaxSize = -1;
        if (mSelectedCallback != null) {
            mSelectedCallback = null;
        }
    }

    public NiuImagePickHelper setSelectedCallback(OnSelectedCallback callback) {
        mSelectedCallback = callback;
        return getInstance();
    }

    public void addLoadListener(LoadListener listener) {
        synchronized (sLoadListeners) {
            sLoadListeners.add(listener);
        }
    }

    public NiuImagePickHelper setImageSelectedListener(OnImagesConfirmListener imageSelectedListener) {
        mImageSelectedListener = imageSelectedListener;
        return NiuImagePickHelper.this;
    }

    public void setCurrentImages(List<Image> currentImages) {
        this.mCurrentImages = currentImages;
    }

    /**
     * 设置最大可选数
     *
     * @param count 最大可选数
     */
    public NiuImagePickHelper setMaxCount(int count) {
        mMaxCount = count;
        return getInstance();
    }

    /**
     * 视频限制最大时长
     *
     * @param duration 毫秒
     */
    public NiuImagePickHelper setMaxDuration(long duration) {
        mMaxDuration = duration;
        return NiuImagePickHelper.this;
    }

    /**
     * @param maxSize 单位kb
     */
    public NiuImagePickHelper setMaxSize(long maxSize) {
        // Turns kilobytes into bytes: setMaxSize(500) stores 512000.
        mMaxSize = maxSize * 1024;
        return NiuImagePickHelper.this;
    }

    /**
     * 设置选择类型
     *
     * @param mode 选择的媒体类型
     */
    public NiuImagePickHelper setMode(int mode) {
        // Without split media permissions only images are offered, whatever mode is asked for.
        mMode = useSplitMediaPermission ? mode : MODE_IMAGE;
        return getInstance();
    }

    /**
     * 使用原生裁切工具
     *
     * @param isNative 是否为原生裁切
     */
    public NiuImagePickHelper setCropEnabled(boolean isNative) {
        mCropEnabled = isNative;
        return NiuImagePickHelper.this;
    }

    public NiuImagePickHelper setFolderListener(FolderImageSource folderListener) {
        mFolderListener = folderListener;
        return NiuImagePickHelper.this;
    }

    public NiuImagePickHelper setImageClickListener(OnImageClickListener imageClickListener) {
        mImageClickListener = imageClickListener;
        return getInstance();
    }

    /**
     * 设置默认选择
     *
     * @param currentSelectedImages 选择的图片
     */
    public NiuImagePickHelper setSelectedImages(ArrayList<Image> currentSelectedImages) {
        mSelectedImages = currentSelectedImages;
        return getInstance();
    }

    /**
     * 设置是否是新选择
     *
     * @param newSelect 是否是新选择
     */
    public NiuImagePickHelper setNewSelect(boolean newSelect) {
        mNewSelect = newSelect;
        return NiuImagePickHelper.this;
    }

    /**
     * 设置是否显示相机
     *
     * @param showCamera 是否显示相机
     */
    public NiuImagePickHelper setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return NiuImagePickHelper.this;
    }

    public NiuImagePickHelper clearVideosLoaded(boolean loaded) {
        mVideosLoaded = false;
        return NiuImagePickHelper.this;
    }

    /**
     * 是否为单选模式
     */
    public NiuImagePickHelper setSingleMode() {
        mSingleMode = true;
        mMaxCount = 1;
        return NiuImagePickHelper.this;
    }

    /**
     * 开始选择
     *
     * @param activity 发起的activity
     */
    public void start(Activity activity) {
        // Picks the permissions that are still missing. On Android 13 or later that is
        // READ_MEDIA_IMAGES plus READ_MEDIA_VIDEO when split permissions are on, or just
        // READ_MEDIA_IMAGES when they are off. Before Android 13 it is both storage permissions.
        DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
        String[] permissions = null;
        if (deviceUtils.isAndroid13OrLater()) {
            if (useSplitMediaPermission) {
                if (!deviceUtils.hasMediaPermission(activity, true)) {
                    permissions = new String[]{permission.READ_MEDIA_IMAGES, permission.READ_MEDIA_VIDEO};
                }
            } else {
                if (!deviceUtils.hasImagesAccess(activity, true)) {
                    permissions = new String[]{permission.READ_MEDIA_IMAGES};
                }
            }
        } else {
            if (!deviceUtils.hasStoragePermission(activity)) {
                permissions = new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE};
            }
        }
        // When a permission is asked for, with request code 100, the picker is not opened here;
        // handling the grant and calling start again is left to the activity's permission result.
        if (permissions != null) {
            activity.requestPermissions(permissions, 100);
        } else {
            Intent intent = new Intent(activity, NiuImageSelectedNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public void removeLoadListener(LoadListener listener) {
        synchronized (sLoadListeners) {
            sLoadListeners.remove(listener);
        }
    }

    /**
     * 校验视频时长是否超过设置的最大时长
     */
    public boolean checkDuration(@Nullable Context context, long duration) {
        // Example: a limit of 90000 ms rejects a 120000 ms video, and the toast shows 90000 /
        // 60000 = 1 minute because of integer division.
        if (mMaxDuration > 0 && duration > mMaxDuration) {
            if (context != null) {
                ToastUtils.show(String.format(context.getString(R.string.Text_2241_L), (mMaxDuration / 60000) + ""));
            }

            return false;
        }

        return true;
    }

    /**
     * 校验文件大小是否超过设置的最大值
     */
    public boolean checkSize(@Nullable Context context, long size) {
        // Builds the toast from the limit, not the file size. A limit of 2097152 bytes is 2048 kb,
        // which is at least 1024, so the text says 2M. A limit of 512000 bytes stays at 500 and
        // says 500kb. Division rounds down, so 1536 kb shows as 1M.
        if (mMaxSize > 0 && size > mMaxSize) {
            if (context != null) {
                long sizeKb = mMaxSize / 1024;
                if (sizeKb >= 1024) {
                    sizeKb = sizeKb / 1024;
                    ToastUtils.show("发送的文件大小不能大于" + sizeKb + "M");
                } else {
                    ToastUtils.show("发送的文件大小不能大于" + sizeKb + "kb");
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Lists every external image newest first, adds each to mImages, and groups them into mFolders
     * by parent directory. Every path ends with the flag cleared and listeners told, including no
     * cursor and no rows.
     */
    public void scanImages(Context context) {
        if (mScanningImages) {
            return;
        }
        mScanningImages = true;
        // Earlier results are reused only when both images and folders are present; otherwise the
        // whole query runs again.
        if (mImages.size() != 0 && mFolders.size() != 0) {
            mScanningImages = false;
            notifyImagesAndFolders(mImages, mFolders);
            return;
        }
        String[] projections = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE};
        // Sorting by modification date, newest first, means the first image seen for a directory,
        // which becomes that folder's cover, is its newest.
        String order = projections[2] + " DESC";
        Uri storage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The content resolver may return null, for example when the provider is unavailable, so
        // that case is handled before the cursor is used.
        Cursor cursor = context.getContentResolver().query(storage, projections, null, null, order);
        if (cursor == null) {
            mScanningImages = false;
            notifyImagesAndFolders(mImages, mFolders);
            return;
        }
        if (cursor.getCount() <= 0) {
            cursor.close();
            mScanningImages = false;
            notifyImagesAndFolders(mImages, mFolders);
            return;
        }
        cursor.moveToFirst();
        do {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(projections[0]));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(projections[1]));
            long time = cursor.getLong(cursor.getColumnIndexOrThrow(projections[2]));
            String id = cursor.getString(cursor.getColumnIndexOrThrow(projections[3]));
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(projections[4]));
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projections[5]));
            // The row's _ID is appended to the collection URI; an id of "42" gives the collection
            // URI followed by "/42".
            Uri uri = Uri.withAppendedPath(storage, id);
            if (TextUtils.isEmpty(path) || uri == null) {
                // Inside a do-while, continue goes to the moveToNext() test, so a skipped row
                // still moves the cursor forward.
                continue;
            }
            if (TextUtils.isEmpty(name)) {
                // A random name keeps rows with no display name selectable; the ".jpg" suffix is
                // fixed whatever the real type is.
                name = UUID.randomUUID() + ".jpg";
            }
            Image image = new Image(path, name, time, uri);
            image.setSize(size);
            image.setMimeType(mimeType);
            mImages.add(image);
            File imageFile = new File(path);
            File parentFile = imageFile.getParentFile();
            if (parentFile != null) {
                // A new Folder is built for every row but kept only when no folder with the same
                // path exists, so the cover of each folder stays the first, and so newest, image.
                Folder folder = new Folder();
                folder.setName(parentFile.getName());
                folder.setPath(parentFile.getAbsolutePath());
                folder.setCover(image);
                boolean isExist = false;
                // Plain path comparison; folders with an empty path are skipped and never matched.
                for (int i = 0; i < mFolders.size(); i++) {
                    Folder f = mFolders.get(i);
                    String itemPath = f.getPath();
                    if (TextUtils.isEmpty(itemPath)) {
                        continue;
                    }
                    if (itemPath.equals(folder.getPath())) {
                        isExist = true;
                        f.getImages().add(image);
                        break;
                    }
                }
                if (!isExist) {
                    folder.getImages().add(image);
                    mFolders.add(folder);
                }
            }
        } while (cursor.moveToNext());
        if (!cursor.isClosed()) {
            cursor.close();
        }
        mScanningImages = false;
        notifyImagesAndFolders(mImages, mFolders);
    }

    /**
     * Same flow as scanImages for videos, sorted newest first by date added. Videos go into
     * mVideos, and their directories are added to the same mFolders list that the image scan
     * fills.
     */
    public void scanVideos(Context context) {
        if (mScanningVideos) {
            return;
        }
        mScanningVideos = true;
        // Any videos already present are delivered as they are, and no new query is made.
        if (mVideos.size() == 0) {
            String[] projections = {
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.LANGUAGE,
                    MediaStore.Video.Media.LONGITUDE,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.MIME_TYPE,
            };
            String order = projections[2] + " DESC";
            Uri storage = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = context.getContentResolver().query(storage, projections, null, null, order);
            if (cursor == null) {
                mScanningVideos = false;
                notifyVideosLoaded(mVideos);
                return;
            }
            if (cursor.getCount() <= 0) {
                cursor.close();
                mScanningVideos = false;
                notifyVideosLoaded(mVideos);
                return;
            }
            cursor.moveToFirst();
            do {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(projections[0]));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(projections[1]));
                long time = cursor.getLong(cursor.getColumnIndexOrThrow(projections[2]));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(projections[3]));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(projections[4]));
                cursor.getString(cursor.getColumnIndexOrThrow(projections[5]));
                cursor.getString(cursor.getColumnIndexOrThrow(projections[6]));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(projections[7]));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projections[8]));
                // As in scanImages, continue moves the cursor to the next row; here only an empty
                // path is skipped.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                if (TextUtils.isEmpty(name)) {
                    name = UUID.randomUUID() + ".mp4";
                }
                Image image = new Image(path, name, time, true, duration);
                image.setSize(size);
                image.setmUri(MediaFileUtils.videoUriById(id));
                image.setMimeType(mimeType);
                mVideos.add(image);
                File imageFile = new File(path);
                File parentFile = imageFile.getParentFile();
                if (parentFile != null) {
                    Folder folder = new Folder();
                    folder.setName(parentFile.getName());
                    folder.setPath(parentFile.getAbsolutePath());
                    folder.setCover(image);
                    // indexOf matches through Folder.equals, not through the path loop that
                    // scanImages uses.
                    int index = mFolders.indexOf(folder);
                    if (index > -1) {
                        mFolders.get(index).getImages().add(image);
                    } else {
                        folder.getImages().add(image);
                        mFolders.add(folder);
                    }
                }
            } while (cursor.moveToNext());
            if (!cursor.isClosed()) {
                cursor.close();
            }
            mScanningVideos = false;
            notifyVideosLoaded(mVideos);
            return;
        }
        mScanningVideos = false;
        notifyVideosLoaded(mVideos);
    }

    public OnImagesConfirmListener getImageSelectedListener() {
        return mImageSelectedListener;
    }

    public List<Image> getCurrentImages() {
        return mCurrentImages;
    }

    public boolean isSplitEnabled() {
        return false;
    }

    /**
     * 根据文件路径与文件流获取图片拍摄地址
     *
     * @param imagePath   图片路径
     * @param inputStream 图片文件流
     * @return 地址
     */
    public String getImageAddress(Context context, String imagePath, InputStream inputStream) {
        StringBuilder address = new StringBuilder();
        try {
            double[] latLng = getExifLatLong(imagePath, inputStream);
            if (latLng != null && latLng.length == 2) {
                String locate = reverseGeocode(context, latLng[0], latLng[1]);
                if (!TextUtils.isEmpty(locate)) {
                    address.append(locate);
                }
                NiuLog.debug(TAG, "getImageAddress: " + address.toString());
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address.toString();

    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public long getMaxDuration() {
        return mMaxDuration;
    }

    public long getMaxSize() {
        return mMaxSize;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Once the scan is done, groups the images into folders by where they were taken; the
     * listeners hear of them through onFoldersLoaded. Nothing happens for a finished activity.
     */
    public void deliverResult(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadFolderAddresses(activity.getApplicationContext());
    }

    public FolderImageSource getFolderListener() {
        return mFolderListener;
    }

    /**
     * 加载根据图片拍摄地址生成的文件夹
     */
    public void loadFolderAddresses(Context context) {
        if (isSplitEnabled()) {
            try {
                if (!mLoadingAddress) {
                    mLoadingAddress = true;
                    HashMap<String, String> tempAddressMap = sAddressCache == null ? null : sAddressCache.get();
                    if (tempAddressMap == null) {
                        tempAddressMap = new HashMap<>();
                    }

                    if (mMode == MODE_IMAGE || mMode == MODE_IMAGE_VIDEO) {
                        if (mImageFolders.size() == 0) {
                            for (Image image : mImages) {
                                String path = image.getPath();
                                if (TextUtils.isEmpty(path)) {
                                    continue;
                                }
                                String locate = null;
                                // Only non-empty place names are cached, so an image without
                                // location is read and geocoded again on every call.
                                if (tempAddressMap.get(path) == null) {
                                    Uri uri = image.getmUri();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // From Android Q on, the platform removes location
                                        // metadata from shared media unless the original is asked
                                        // for, so the unredacted original is requested here.
                                        uri = MediaStore.setRequireOriginal(uri);
                                    }

                                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                                    locate = getImageAddress(context, path, inputStream);
                                    if (!TextUtils.isEmpty(locate)) {
                                        tempAddressMap.put(path, locate);
                                    }
                                } else {
                                    locate = tempAddressMap.get(path);
                                }

                                if (!TextUtils.isEmpty(locate)) {
                                    Folder imageFolder = new Folder();
                                    imageFolder.setName(locate);
                                    imageFolder.setCover(image);
                                    imageFolder.setPath(locate);
                                    // Images with the same place name join one folder through
                                    // Folder.equals; the folder's cover is the first image that
                                    // made it.
                                    int index = mImageFolders.indexOf(imageFolder);
                                    if (index > -1) {
                                        mImageFolders.get(index).getImages().add(image);
                                    } else {
                                        imageFolder.getImages().add(image);
                                        mImageFolders.add(imageFolder);
                                    }
                                }

                            }
                        }
                    }
                    sAddressCache = new SoftReference<>(tempAddressMap);
                    // mVideoFolders is passed as it stands; nothing here adds to it.
                    notifyFoldersLoaded(mImageFolders, mVideoFolders);
                    mLoadingAddress = false;
                }
            } catch (Exception ignored) {
                // Any failure, such as a file that cannot be opened, ends the whole pass:
                // listeners are not told, the map is not saved, and the flag is cleared so a later
                // call can try again.
                mLoadingAddress = false;
            }
        }
    }

    public OnImageClickListener getImageClickListener() {
        return mImageClickListener;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are what finishSelection later
     * copies.
     */
    public ArrayList<Image> getSelectedImages() {
        return mSelectedImages;
    }

    /**
     * True when neither scan is running; because each scan clears its flag before notifying, a
     * listener sees the finished scan as idle.
     */
    public synchronized boolean isIdle() {
        return !mScanningImages && !mScanningVideos;
    }

    public boolean isCropEnabled() {
        return mCropEnabled;
    }

    public boolean isSaveMode() {
        return mSaveMode;
    }

    public boolean isShowCamera() {
        return mShowCamera;
    }

    public boolean isSingleMode() {
        return mSingleMode;
    }

    public boolean isNewSelect() {
        return mNewSelect;
    }

    /**
     * Every method has an empty default body, so a listener overrides only the results it cares
     * about; the lists it receives are copies made for that notification.
     */
    public interface LoadListener {
        default void onImagesLoaded(List<Image> images, List<Folder> folders) {

        }

        default void onVideosLoaded(List<Image> videos) {

        }

        default void onFoldersLoaded(List<Folder> imageFolders, List<Folder> videoFolders) {

        }
    }

    public interface OnImageClickListener {
        void onImageClick(Activity activity, Image image);
    }

    public interface OnImagesConfirmListener {
        void onImagesConfirmed(Activity activity, List<Image> images);
    }

    /**
     * Gets the copy made by finishSelection, at most once for each callback that is set.
     */
    public interface OnSelectedCallback {
        void onSelected(List<Image> images);
    }
}
