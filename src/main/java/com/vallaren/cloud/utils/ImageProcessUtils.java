/*
 * Stateless Android image helpers: drawing white text over a bitmap, compressing files or content
 * URIs into a target directory with Luban, reading a compressed file back as bytes, turning
 * drawables into bitmaps, deciding whether a bitmap is mostly dark, and reading and applying EXIF
 * rotation. readExifRotation yields an angle in the form rotateBitmap takes. Compression failures
 * are handled differently by each entry point: compressUri falls back to a File for the source
 * path, compressToBytes returns null, and compressFile and compressFiles let the IOException
 * propagate.
 */
package com.vallaren.cloud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.vallaren.log.Logger2;
import com.vallaren.utils.BitmapUtils;
import com.vallaren.utils.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.InputStreamProvider;
import top.zibin.luban.Luban;

public final class ImageProcessUtils {

    /**
     * 给图片添加水印
     */
    public static Bitmap drawWatermark(Bitmap src, String text) {
        // Drawing goes onto a mutable ARGB_8888 copy, so the caller's src is never painted on.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Bitmap destBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight);
        Canvas canvas = new Canvas(destBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text height is half the bitmap width. For a 100-wide bitmap the size is 50; a single
        // character starts at x = 50 - 16.7 = 33.3, while longer text starts at x = 20. y is the
        // baseline at the vertical centre plus a third of the text size, so the glyphs sit roughly
        // centred.
        final int textSize = (int) (bitmapWidth / 2.0);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        float x;
        if (text.length() > 1) {
            x = bitmapWidth / 5f;// x,y确定文字的位置
        } else {
            x = bitmapWidth / 2f - textSize / 3f;
        }
        float y = bitmapHeight / 2f + textSize / 3f;
        canvas.drawText(text, x, y, paint);
        return destBitmap;
    }

    public static File compressUri(Context context, String destDir, final Uri src, String path) {
        List<File> files = null;
        try {
            // Luban reads the image through the content resolver stream, while getPath reports the
            // given path as the source's path.
            files = Luban.with(context).setTargetDir(destDir).load(new InputStreamProvider() {
                @Override
                public InputStream open() throws IOException {
                    return context.getContentResolver().openInputStream(src);
                }

                @Override
                public String getPath() {
                    return path;
                }
            }).get();
            // When Luban produces no output or throws, a File for the original path is returned,
            // so callers always get a file but it may be uncompressed.
            if (files == null || files.isEmpty()) {
                return new File(path);
            } else {
                return files.get(0);
            }
        } catch (Exception ignore) {
            return new File(path);
        }
    }

    /**
     * 压缩图片到目标目录
     *
     * @param context 上下文
     * @param path    图片路径
     * @return 压缩后的图片文件
     */
    public static File compressFile(Context context, String destDir, String path) throws IOException {
        return Luban.with(context).setTargetDir(destDir).get(path);
    }

    public static List<File> compressFiles(Context context, String destDir, List<String> filePaths)
            throws IOException {
        // Each path is compressed in its own Luban call, and the results keep the input order; the
        // first failure aborts the whole list with an IOException.
        List<File> compressFiles = new ArrayList<File>(filePaths.size());
        for (String filePath : filePaths) {
            File compressFile = Luban.with(context).setTargetDir(destDir).get(filePath);
            compressFiles.add(compressFile);
        }
        return compressFiles;
    }

    @Nullable
    public static byte[] compressToBytes(Context context, String destDir, String path) {
        String TAG = ImageProcessUtils.class.getSimpleName();
        if (Logger2.isPrinterSet()) {
            Logger2.debug(TAG, "compressImageToByte， filePath=" + path);
        }
        File destFile = null;
        try {
            destFile = Luban.with(context).setTargetDir(destDir).get(path);
        } catch (Exception e) {
            Logger2.warn(TAG, "compressImageToByte， 压缩失败" + e);
            Logger2.printStackTrace(e);
        }
        if (Logger2.isPrinterSet()) {
            Logger2.debug(TAG, "compressImageToByte， destFile=" + destFile);
        }
        if (destFile == null || !BitmapUtils.isValidImage(destFile.getPath())) {
            Logger2.warn(TAG, " compressImageToByte destFile为空，或者图片错误");
            return null;
        }
        FileInputStream fis = null;
        byte[] buffer = null;
        try {
            fis = new FileInputStream(destFile);
            // The buffer is sized from available() and filled by a single read call.
            buffer = new byte[Math.max(fis.available(), 0)];
            fis.read(buffer);
        } catch (Throwable e) {
            Logger2.warn(TAG, " parse byte array error, " + e);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            // The compressed copy is deleted whether or not reading succeeded, including when the
            // catch returns null. Only the returned bytes survive, and destDir keeps no file.
            if (destFile.exists()) {
                try {
                    destFile.delete();
                } catch (Exception e) {
                    Logger2.printStackTrace(e);
                }
            }
        }
        return buffer;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable hands back its own backing bitmap rather than a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so each side is raised to at least 2
        // pixels before the drawable is rendered into a fresh ARGB_8888 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            b = null;
        }

        return b;
    }

    private static int getRGBValue(final int hex) {
        final int red = Color.red(hex);
        final int green = Color.green(hex);
        final int blue = Color.blue(hex);
        // 取 RGB 值转换为灰度
        return (int) (red * 0.299 + green * 0.587 + blue * 0.114);
    }

    /**
     * 判断图片是深色调还是浅色调
     *
     * @param bitmap 待判断图片
     * @param isBar  是否为任务栏位图
     * @return true为色调偏深；
     */
    public static boolean isDarkImage(Context context, Bitmap bitmap, boolean isBar) {
        // Returns true only when dark pixels strictly outnumber light ones; a tie, a zero-sized
        // bitmap, or a null argument gives false.
        if (context == null || bitmap == null) {
            return false;
        }
        int whiteNum = 0, blackNum = 0;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (isBar) {
            // For a status-bar check, only the top rows are scanned, up to the status bar height
            // or the bitmap height, whichever is smaller.
            h = Math.min(bitmap.getHeight(), DensityUtil.getStatusBarHeight(context));
        }

        // 取 RGB 值并计算灰度，
        // 灰度大于某阈值为浅色，反之则为深色
        int grayLevel;
        // 阈值
        final int threshold = 140;
        int pixel;
        if (0 != w && 0 != h) {
            // Reads each pixel through getPixel, so the cost grows with width times height.
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    pixel = bitmap.getPixel(i, j);
                    grayLevel = getRGBValue(pixel);
                    if (grayLevel <= threshold) {
                        ++blackNum;
                    } else {
                        ++whiteNum;
                    }
                }
            }
        }
        if (blackNum > whiteNum) {
            return true;
        }
        return false;
    }

    public static int readExifRotation(@NonNull String filePath) {
        // Stays 0 for a normal orientation, for any other EXIF value such as flips or transverse
        // orientations, and for files that cannot be read.
        int excepted = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                excepted = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                excepted = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                excepted = 270;
            }
        } catch (Throwable e) {
            Logger2.printStackTrace(e);
        }
        return excepted;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //图片旋转矩阵
        Matrix matrix = new Matrix();
        //旋转角度
        matrix.postRotate(angle);
        // Rotates the full bitmap with filtering. For 90 and 270 degrees the result has width and
        // height swapped, and the source bitmap is left untouched.
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBitmap;
    }


}
