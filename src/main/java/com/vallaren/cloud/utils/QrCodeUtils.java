/*
 * Generates Code 128 bar codes and QR codes as Bitmaps with ZXing, and decodes QR codes from
 * images loaded from a content URI, a file path or a URL. The simple generators copy the encoded
 * BitMatrix straight into pixels. createQrCodeWithLogo and createQrCode instead go through
 * matrixToBitmap, which also crops the quiet zone down to a requested padding, and addLogo
 * overlays a scaled logo at the centre. The decoders binarize with HybridBinarizer and read with
 * QRCodeReader; only the URI path retries with GlobalHistogramBinarizer and MultiFormatReader
 * after a failure. Encoding and decoding failures caught here end in a null return, and each
 * decoder recycles the bitmap it loaded.
 */
package com.vallaren.cloud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.vallaren.image.ImageLoader;
import com.vallaren.log.Logger2;
import com.vallaren.utils.BitmapUtils;
import com.vallaren.utils.MediaFileUtils;
import com.zxing.utils.RGBLuminanceSource;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码生成工具，解析工具类
 */
public class QrCodeUtils {


    /**
     * Dark modules become black and the rest transparent, so the bar code can sit on any
     * background. Empty text or any exception thrown while encoding, such as characters the format
     * cannot hold, gives null.
     */
    public static Bitmap createCode128Bitmap(String text, int widthPix, int heightPix) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // MARGIN is the quiet zone width passed to ZXing; 1 keeps the surrounding blank area
            // narrow.
            hints.put(EncodeHintType.MARGIN, 1);

            MultiFormatWriter mfw = new MultiFormatWriter();
            BitMatrix matrix = mfw.encode(text, BarcodeFormat.CODE_128, widthPix, heightPix, hints);

            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[offset + x] = Color.BLACK;
                    } else {
                        pixels[offset + x] = Color.TRANSPARENT;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same pipeline as createCode128Bitmap, but the text is encoded as a QR code with the highest
     * error-correction level.
     */
    public static Bitmap createQrCodeBitmap(String text, int widthPix, int heightPix) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);

            MultiFormatWriter mfw = new MultiFormatWriter();
            BitMatrix matrix = mfw.encode(text, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[offset + x] = Color.BLACK;
                    } else {
                        pixels[offset + x] = Color.TRANSPARENT;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成二维码
     *
     * @param url       二维码内容
     * @param widthPix  二维码图片的宽
     * @param heightPix 二维码图片的高
     * @param padding   裁剪后二维码四周保留的留白
     * @param logoBm    二维码logo
     */
    public static Bitmap createQrCodeWithLogo(String url, int widthPix, int heightPix, int padding, Bitmap logoBm) {
        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            // 配置参数
            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            QRCodeWriter writer = new QRCodeWriter();
            // The matrix may be larger than widthPix by heightPix when the code needs more modules
            // than fit; the bitmap and its crop follow the matrix size.
            BitMatrix m = writer.encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);// 二维矩阵

            Bitmap bmp = matrixToBitmap(m, padding);
            if (logoBm != null) {
                // The logo is added after cropping, so it is centred on the final cropped image.
                bmp = addLogo(bmp, logoBm);
            }
            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Square QR code of side size with the given padding. msg is not checked here, and only a
     * WriterException is turned into null.
     */
    public static Bitmap createQrCode(String msg, int size, int padding) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = writer.encode(msg, BarcodeFormat.QR_CODE, size, size, hst);
            return matrixToBitmap(bitMatrix, padding);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Paints set modules opaque black and the rest opaque white. It then crops equally from
     * opposite sides so that only padding pixels of blank space remain around the code.
     */
    private static Bitmap matrixToBitmap(BitMatrix m, int padding) {
        int width = m.getWidth();
        int height = m.getHeight();

        int LEFT = 0;
        int TOP = 0;
        boolean isFirst = true;
        int[] pixels = new int[width * height];
        // 逐列扫描生成像素，并记录第一个黑点的位置
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (m.get(x, y)) {
                    if (isFirst) {
                        isFirst = false;
                        LEFT = x;
                        TOP = y;
                    }
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }

        // 生成二维码图片的格式，使用RGB_565
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        int cutLeft;
        int cutTop;
        int x, y;
        // Cropping happens only when the left margin is wider than padding, and the top and bottom
        // margins are assumed to match. Example: width 300, LEFT = TOP = 40, padding 10 gives
        // cutLeft = cutTop = 30 and a 240x240 crop starting at (30, 30). An all-white matrix
        // leaves LEFT at 0, so nothing is cut.
        if (LEFT > padding) {
            cutLeft = LEFT - padding;
            cutTop = TOP - padding;
            if (cutLeft < 0 || cutTop < 0) {
                return bitmap;
            }
            x = width - cutLeft * 2;
            y = height - cutTop * 2;
            Bitmap cropped = Bitmap.createBitmap(bitmap, cutLeft, cutTop, x, y);
            // The uncropped bitmap is recycled once the crop exists, so only the cropped one is
            // returned and usable.
            bitmap.recycle();
            bitmap = cropped;
        }
        return bitmap;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // The logo is scaled to a fifth of the code's width, e.g. a 250-wide code and a 100-wide
        // logo give a ratio of 0.5, so the logo is drawn 50 pixels wide.
        float scaleRatio = srcWidth * 1.0f / 5 / logoWidth;

        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the canvas centre keeps any point at the centre fixed. The logo is
            // positioned so that its unscaled centre lies there, so after scaling it stays
            // centred.
            canvas.scale(scaleRatio, scaleRatio, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure makes the result null, even though src itself was valid.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }


    /** The QR code in the picture at [imgUri]; same as {@link #decodeQrCodeFromUri}. */
    public static Result decodeFromUri(Context context, Uri imgUri) {
        return decodeQrCodeFromUri(context, imgUri);
    }

    @Nullable
    public static Result decodeQrCodeFromUri(Context context, Uri imgUri) {
        Result result = null;
        if (imgUri == null) {
            return result;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
        Bitmap bitmap = MediaFileUtils.loadBitmap(context, imgUri);
        if (bitmap != null) {
            RGBLuminanceSource source = null;
            try {
                source = new RGBLuminanceSource(bitmap);
                BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                result = new QRCodeReader().decode(bitmap1, hints);
            } catch (Exception e) {
                e.printStackTrace();
                if (source != null) {
                    // The fallback reuses the same luminance source with a global-histogram
                    // threshold, which can succeed where HybridBinarizer's local thresholding
                    // failed.
                    result = decodeWithGlobalHistogram(source, hints);
                }
            } catch (Error e) {
                // Errors such as running out of memory on a large image are only logged, and the
                // result stays null.
                e.printStackTrace();
            } finally {
                bitmap.recycle();
            }
        }
        return result;
    }

    private static Result decodeWithGlobalHistogram(RGBLuminanceSource source, Hashtable<DecodeHintType, String> hints) {
        Result result = null;
        try {
            GlobalHistogramBinarizer histogramBinarizer = new GlobalHistogramBinarizer(source);
            BinaryBitmap bitmap2 = new BinaryBitmap(histogramBinarizer);
            MultiFormatReader reader = new MultiFormatReader();
            // Without a POSSIBLE_FORMATS hint, MultiFormatReader tries every format it supports,
            // so this fallback can return a non-QR barcode. Any failure is logged and gives null.
            result = reader.decode(bitmap2, hints);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return result;
    }

    @Deprecated
    @Nullable
    public static Result decodeQrCodeFromPath(final String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
        // 1080x1920 is passed to BitmapUtils.decodeFileScaled as the target size for the scan
        // bitmap. This path makes a single HybridBinarizer attempt with no fallback.
        final int targetWidth = 1080;
        final int targetHeight = 1920;
        final Bitmap scanBitmap = BitmapUtils.decodeFileScaled(imagePath, targetWidth, targetHeight);
        if (scanBitmap != null) {
            try {
                RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
                BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                QRCodeReader reader = new QRCodeReader();
                return reader.decode(bitmap1, hints);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                scanBitmap.recycle();
            }
        }
        return null;
    }

    /**
     * 扫描图片中的二维码
     *
     * @param url 图片的远程或本地地址
     * @return 二维码扫描结果
     */
    @Nullable
    public static Result decodeQrCodeFromUrl(@NonNull Context context, @NonNull String url) {
        // Returns null when the loader yields no bitmap or no QR code is found. The loaded bitmap
        // is recycled afterwards, so it must not be in use elsewhere.
        final Bitmap scanBitmap =
                ImageLoader.getInstance().getBitmap(context, url);
        if (scanBitmap != null) {
            Hashtable<DecodeHintType, String> hints = new Hashtable<>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
            try {
                RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
                BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                QRCodeReader reader = new QRCodeReader();
                return reader.decode(bitmap1, hints);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                scanBitmap.recycle();
            }
        }
        return null;
    }

    /** A Code 128 bar code of {@code text}; same as createCode128Bitmap. */
    public static Bitmap createCodeBitmap(String text, int widthPix, int heightPix) {
        return createCode128Bitmap(text, widthPix, heightPix);
    }
}
