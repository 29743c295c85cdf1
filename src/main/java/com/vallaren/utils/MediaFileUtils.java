/*
 * Moves images and videos between content URIs, a private cache folder and the shared gallery.
 * buildCachePath and its wrappers build paths under a "tmp" folder in the external cache, ending
 * in ".p" for photos or ".v" for videos, and toMediaFileName turns those suffixes back into ".jpg"
 * or ".mp4". The two gallery save methods insert a MediaStore image row first and then stream
 * bytes into the URI that the insert returns. All methods are static and keep no state between
 * calls.
 */
package com.vallaren.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.FileProvider;

import com.vallaren.log.AppLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * @description: 设备多媒体相关操作
 **/
public final class MediaFileUtils {

    /**
     * The same suffix values also appear as literals in getFileSuffix and toMediaFileName, so a
     * change here must be made there too.
     */
    public interface MediaConstants {
        int IMAGE_TYPE = 1;
        int VIDEO_TYPE = 2;
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        String PHOTO_CODE = ".p";
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        String VIDEO_CODE = ".v";
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        String JPG_SUFFIX = ".jpg";
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        String MP4_SUFFIX = ".mp4";
    }


    /**
     * The class holds only static helpers, so it is never instantiated.
     */
    private MediaFileUtils() {
    }


    public static Bitmap loadBitmap(Context context, Uri uri) {
        ParcelFileDescriptor openFileDescriptor = null;
        try {
            // The descriptor is opened read-only. The decode runs before the finally block closes
            // it, because the return value is computed first.
            openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (openFileDescriptor != null && openFileDescriptor.getFileDescriptor() != null) {
                return BitmapFactory.decodeFileDescriptor(openFileDescriptor.getFileDescriptor());
            }
            // Any failure to open or decode, as well as a descriptor without a file descriptor,
            // gives null instead of throwing.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (openFileDescriptor != null) {
                try {
                    openFileDescriptor.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static Uri createImageUri(Activity activity) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED. When shared storage is not mounted,
        // the row goes to the internal images table.
        if (Environment.getExternalStorageState().equals("mounted")) {
            // The row is inserted with empty values, and the URI that insert returns is passed on
            // unchanged, including null.
            return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }
        return activity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
    }

    @Nullable
    public static Uri getFileUri(Context context, File file) {
        try {
            // FileProvider throws, for example IllegalArgumentException when the file is outside
            // the provider's configured paths. Every such exception becomes a null result.
            return FileProvider.getUriForFile(context, AppFileProvider.getAuthority(context), file);
        } catch (Exception e) {
            AppLog.printStackTrace(e);
            return null;
        }
    }

    private static File getTempDir(Context context) {
        // The folder is created on first use. The result of mkdirs is not checked, so later writes
        // fail if creation did not succeed.
        File file = new File(context.getExternalCacheDir(), "tmp");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * When hashName is true, name is hashed with a name-based UUID, so the same name always maps to the
     * same file name. A type of 1 adds ".p" and any other type adds ".v". When hashName is false, name is
     * appended as the file name unchanged.
     */
    public static String buildCachePath(Context context, String name, boolean hashName, int type) {
        if (hashName) {
            File tempDir = getTempDir(context);
            // Example: name "a" with type 2 gives "<externalCache>/tmp/<uuid of a>.v". The UUID is
            // derived from the name, so repeated calls return the same path.
            return tempDir + File.separator + UUID.nameUUIDFromBytes(name.getBytes()) + getFileSuffix(type);
        }
        File tempDir2 = getTempDir(context);
        return tempDir2 + File.separator + name;
    }

    public static String getPhotoPath(Context context, String name) {
        // The same name passed to getPhotoPath and getVideoPath gives paths that differ only in
        // their ".p" and ".v" suffix.
        return buildCachePath(context, name, true, 1);
    }

    public static String getVideoPath(Context context, String name) {
        return buildCachePath(context, name, true, 2);
    }

    public static File getExternalFilesDirectory(Context context, String type) {
        return context.getExternalFilesDir(type);
    }

    private static String getFileSuffix(int type) {
        if (type == 1) {
            return ".p";
        }
        return ".v";
    }

    public static String toMediaFileName(String localFileName) {
        // Only the text between the first and second dots is checked, so a dot earlier in the
        // string, such as one in a directory name, moves the split there. Example: "abc.p" gives
        // "abc.jpg", "abc.v" gives "abc.mp4", and "abc" or "a.b.p" comes back unchanged.
        String[] split = localFileName.split("\\.");
        if (split.length >= 2) {
            try {
                String segment = split[1];
                // This is a containment test on a segment that has no dots, so the segment "p"
                // matches.
                if (".p".contains(segment)) {
                    return split[0] + ".jpg";
                }
                if (".v".contains(segment)) {
                    return split[0] + ".mp4";
                }
            } catch (Exception e) {
                // ignored, the original name is returned
            }
        }
        return localFileName;
    }

    public static boolean requiresScopedStorage() {
        // Android 10 (API 29) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static Uri imageUriById(int imageId) {
        // Example: id 42 gives the external images URI with "/42" appended.
        return ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageId);
    }

    public static void copyUriToFile(Context context, Uri uri, String toPath) {
        InputStream iS = null;
        FileOutputStream oS = null;
        // Nothing happens when the target already exists or when the device is below Android 10.
        // In both cases the method returns without writing.
        if (!new File(toPath).exists()) {
            if (requiresScopedStorage()) {
                try {
                    oS = new FileOutputStream(toPath);
                    iS = context.getContentResolver().openInputStream(uri);
                    int len;
                    byte[] buffer = new byte[4096];
                    // The loop copies 4096-byte chunks until read returns -1 at the end of the
                    // stream.
                    len = iS.read(buffer);
                    while (len >= 0) {
                        oS.write(buffer, 0, len);
                        len = iS.read(buffer);
                    }
                    oS.flush();
                } catch (Exception e) {
                    // Any failure is only printed. The caller gets no signal and may be left with
                    // a partial file.
                    e.printStackTrace();
                } finally {
                    try {
                        if (iS != null) {
                            iS.close();
                        }
                        if (oS != null) {
                            oS.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static String randomCachePath(Context context) {
        // A fresh random UUID string is hashed again into a name-based UUID, so each call gives a
        // new ".p" path.
        return buildCachePath(context, UUID.randomUUID().toString(), true, 1);
    }


    public static boolean saveFileToGallery(Context context, File file, String filename, String describe) {
        // The describe value names a subfolder under Pictures. It is applied only on Android 10
        // and later, through RELATIVE_PATH.
        String folder = Environment.DIRECTORY_PICTURES + File.separator + describe;
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DESCRIPTION, "ACME");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        // The MIME type and title are fixed as PNG whatever the bytes really contain.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.TITLE, "Image.png");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        }

        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();

        // The gallery row is inserted before the source file is opened.
        Uri insertUri = resolver.insert(external, values);
        BufferedInputStream inputStream = null;
        OutputStream os = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            if (insertUri != null) {
                os = resolver.openOutputStream(insertUri);
            }

            // When the insert or openOutputStream returns null, nothing is written, yet the method
            // still returns true.
            if (os != null) {
                byte[] buffer = new byte[1024 * 4];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // The output stream is closed before the input. If closing the output throws, the
                // input is not closed.
                if (os != null) {
                    os.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static boolean saveBytesToGallery(Context context, byte[] bytes, String filename, String describe) {
        String folder = Environment.DIRECTORY_PICTURES + File.separator + describe;
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DESCRIPTION, "ACME");

        // TextUtils.isEmpty covers both null and "". The literal text "null" is also replaced, for
        // example by "acme_" followed by the current time in milliseconds.
        if (TextUtils.isEmpty(filename) || "null".equals(filename)) {
            filename = "acme_" + System.currentTimeMillis();
        }

        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.TITLE, "Image.png");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        }

        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();

        Uri insertUri = resolver.insert(external, values);
        BufferedInputStream inputStream = null;
        OutputStream os = null;
        try {
            // A null bytes array throws NullPointerException here, and the IOException catch below
            // does not take it.
            inputStream = new BufferedInputStream(new ByteArrayInputStream(bytes));

            if (insertUri != null) {
                os = resolver.openOutputStream(insertUri);
            }

            if (os != null) {
                byte[] buffer = new byte[1024 * 4];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
            }
            // As in saveFileToGallery, true is returned even when no output stream was opened.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static Uri videoUriById(int videoId) {
        // Same as imageUriById, but against the external video table.
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                videoId);
    }
}
