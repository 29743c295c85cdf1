/*
 * Helpers for decoding, sizing, rotating and locating images. decodeSampledBitmapFromUri chains
 * them: it reads the image bounds, picks a sample size against the screen (with sides swapped when
 * the EXIF rotation is 90 or 270), decodes, re-encodes through compressBitmap and rotates with
 * rotateBitmap. Path lookups either delegate to UriFileUtils or, in resolveRealPath, map document,
 * content and file URIs to a filesystem path through MediaStore queries of the _data column. Most
 * failures are logged and turned into a neutral result: 0 degrees, a null path or the last bitmap
 * obtained.
 */
package com.vallaren.cloud.common.clipImg;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.vallaren.cloud.utils.UriFileUtils;
import com.vallaren.log.NiuLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageUtils {

    /**
     * 判断指定路径是否可访问
     */
    public static boolean canAccessPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) return false;
        // Below Android 10 every non-empty path passes. From Android 10 on, a path containing this
        // app's Android/data/<package>/ segment passes, and on Android 10 itself any path passes,
        // so only API levels above 10 reject paths outside that directory.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.Q) {
            // Android10以下没有分区存储
            return true;
        }
        if (path.contains("Android/data/" + context.getPackageName() + "/")) {
            // 本应用的外部存储目录
            return true;
        }
        if (sdk == Build.VERSION_CODES.Q && !path.contains("Android/data/" + context.getPackageName() + "/")) {
            // Android 10分区存储
            return true;
        }
        return false;
    }

    /**
     * Re-encodes as JPEG, lowering quality until the encoded size is at most 100 KiB by integer
     * division or quality 0 has been tried. It then decodes a new bitmap from those bytes. The
     * input bitmap is not recycled.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The loop continues only while the size is at least 101 KiB: 103,423 bytes divides to 100
        // and stops, while 103,424 divides to 101 and goes on. Quality steps through 100, 90, down
        // to 0, so the first pass repeats the initial quality-100 encoding.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // The result is decoded from JPEG bytes, so any alpha channel of the input is lost.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

    /**
     * Maps the EXIF orientation of the file behind the URI to degrees of rotation. Only the three
     * pure rotation tags give 90, 180 or 270. Normal, mirrored or transposed orientations, a URI
     * with no resolvable path and any thrown error all give 0.
     */
    public static int getRotationFromUri(Context context, Uri uri) {
        ExifInterface sourceExif = null;
        try {
            String realPath = UriFileUtils.getFilePath(context, uri);
            if (realPath == null || realPath.isEmpty()) {
                return 0;
            }
            sourceExif = new ExifInterface(realPath);
            int direction = sourceExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (direction == ExifInterface.ORIENTATION_ROTATE_180) {
                //图片角度旋转180度
                return 180;

            } else if (direction == ExifInterface.ORIENTATION_ROTATE_90) {
                //图片角度旋转90度
                return 90;

            } else if (direction == ExifInterface.ORIENTATION_ROTATE_270) {
                //图片角度旋转270度
                return 270;
            }
        } catch (Throwable throwable) {
            NiuLog.printStackTrace(throwable);
        }
        return 0;
    }

    /**
     * Same mapping as getRotationFromUri, but the EXIF data is read straight from a filesystem
     * path. A missing or unreadable file is logged and gives 0.
     */
    public static int getRotationFromPath(String path) {
        try {
            ExifInterface sourceExif = new ExifInterface(path);
            int direction = sourceExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (direction == ExifInterface.ORIENTATION_ROTATE_180) {
                //图片角度旋转180度
                return 180;

            } else if (direction == ExifInterface.ORIENTATION_ROTATE_90) {
                //图片角度旋转90度
                return 90;

            } else if (direction == ExifInterface.ORIENTATION_ROTATE_270) {
                //图片角度旋转270度
                return 270;
            }
        } catch (Throwable throwable) {
            NiuLog.printStackTrace(throwable);
        }
        return 0;
    }

    /**
     * 读取位图文件（内存优化）
     */
    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri filePath) {
        // bm tracks the latest bitmap so the catch block can return whatever was decoded before a
        // failure, or null if nothing was.
        Bitmap bm = null;
        try {
            //读取图片获取大小
            InputStream ins = context.getContentResolver().openInputStream(filePath);
            BitmapFactory.Options outInfo = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight without allocating pixels. The
            // stream is then closed and reopened for the real decode, because a consumed stream
            // cannot be rewound.
            outInfo.inJustDecodeBounds = true;
            outInfo.inDither = true;
            outInfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(ins, null, outInfo);
            ins.close();
            int width = outInfo.outWidth;
            int height = outInfo.outHeight;
            // A size of -1 means the bounds pass could not decode the data, so no bitmap is
            // attempted.
            if (width == -1 || height == -1) {
                return null;
            }
            //获取手机分辨率大小
            DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
            int screenWidth = 0;
            int screenHeight = 0;
            int rotation = getRotationFromUri(context, filePath);
            // The bitmap is rotated after decoding, so at 90 or 270 degrees its width ends up
            // vertical. Comparing against swapped screen sides sizes the sample for the final
            // orientation.
            if (rotation == 90 || rotation == 270) {
                screenWidth = dm.heightPixels;
                screenHeight = dm.widthPixels;

            } else {
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
            int sampleSize = 1;
            // Example: a 4000x3000 image at rotation 0 on a 1080x2340 screen takes the first
            // branch, 4000/1080 = 3.7, truncated to 3. BitmapFactory rounds a non-power-of-two
            // inSampleSize down, so it decodes at 2000x1500. Square images, and images that fit
            // the screen, keep 1.
            if (width > height && width > screenWidth) {
                sampleSize = (int) (width / (float) screenWidth);
            } else if (width < height && height > screenHeight) {
                sampleSize = (int) (height / (float) screenHeight);
            }
            if (sampleSize <= 0) {
                sampleSize = 1;
            }
            //重置加载位图的大小
            outInfo = new BitmapFactory.Options();
            outInfo.inSampleSize = sampleSize;
            outInfo.inDither = true;
            outInfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
            ins = context.getContentResolver().openInputStream(filePath);
            bm = BitmapFactory.decodeStream(ins, null, outInfo);
            ins.close();

            // If the second decode returned null, compressBitmap throws and the catch returns
            // null. Otherwise the sampled bitmap is replaced by its re-encoded copy.
            bm = compressBitmap(bm);

            //旋转
            return rotateBitmap(bm, rotation);
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
            return bm;
        }
    }

    /**
     * 查询"_data"字段
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Reads the _data column of the first matching row. No row, a null cursor or any exception
        // gives null, and the finally block closes the cursor on every path.
        Cursor cursor = null;
        String column = MediaStore.Images.ImageColumns.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 获取图片路径
     */
    @Nullable
    public static String getRealPath(Context context, Uri uri) {
        // Unlike getRealPathFromUri, this does not use the local resolveRealPath logic.
        return UriFileUtils.getFilePath(context, uri);
    }

    /**
     * 获取图片路径
     */
    @Nullable
    public static String getRealPathFromUri(Context context, Uri uri) {
        // The URI and the resolved path are logged only when a NiuLog printer is set, so the
        // string building is skipped otherwise.
        if (NiuLog.isPrinterSet()) {
            NiuLog.d("ImageUtils", "getRealPathFromUri, uri=" + uri);
        }
        String path = resolveRealPath(context, uri);
        if (NiuLog.isPrinterSet()) {
            NiuLog.d("ImageUtils", "getRealPathFromUri, path=" + path);
        }
        return path;
    }

    /**
     * Document URIs are checked first, by provider authority, then plain content URIs, then file
     * URIs. Anything else, including a document URI from another provider, gives null.
     */
    @SuppressLint("NewApi")
    private static String resolveRealPath(Context context, Uri uri) {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Media document ids have the form type:id. For example, image:42 becomes a query
                // of the external images table with _id=42. Types other than image, video and
                // audio give null.
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return queryDataColumn(
                        context,
                        contentUri,
                        "_id=?",
                        new String[]{split[1]});
            } else if (isDownloadsDocument(uri)) {
                // Only numeric downloads document ids are resolved. Any other id returns null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isExternalStorageDocument(uri)) {
                // Example: primary:DCIM/a.jpg resolves to the external storage directory plus
                // /DCIM/a.jpg. Ids on any other volume, or ids without a colon, give null.
                String[] split = docId.split(":");
                if (split.length >= 2) {
                    String type = split[0];
                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }
                return null;
            }

        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content URI outside the three document providers is queried directly for its _data
            // column.
            return queryDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // This scheme check is case-sensitive, unlike the content check above.
            return uri.getPath();
        }
        return null;
    }

    /**
     * 根据显示控件大小设置一个缩放图
     */
    public static void showScaledImage(ImageView imageView, String path) {
        // 需要显示的控件宽高
        int w = imageView.getWidth();
        int h = imageView.getHeight();
        // 获取到图像的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size. The same Options object is then switched to a full
        // decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageW = options.outWidth;
        int imageH = options.outHeight;

        // 计算缩放的比例
        int scale = (w > 0 && h > 0) ? Math.min(imageW / w, imageH / h) : 1;

        // 根据计算的比例进行缩放
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The provider authorities below decide how resolveRealPath parses a document id.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns a rotated, filtered copy and recycles the input. If the rotation runs out of memory,
     * it returns the input itself, unrotated.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Bitmap newBitmap = null;
        Matrix m = new Matrix();
        m.postRotate((float) degrees);

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        } catch (OutOfMemoryError error) {
            NiuLog.printStackTrace(error);
        }

        if (newBitmap == null) {
            newBitmap = bitmap;
        }

        // createBitmap may hand back the source object, so the input is recycled only when a
        // distinct bitmap was made.
        if (bitmap != newBitmap) {
            bitmap.recycle();
        }

        return newBitmap;
    }
}
