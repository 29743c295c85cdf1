package com.vallaren.cloud.util;

import android.graphics.Bitmap;

/** QR codes for the pocket cards; same as {@link com.vallaren.cloud.utils.QrCodeUtils}. */
public final class QrCodeUtils {

    private QrCodeUtils() {
    }

    /** A QR code of {@code text}, {@code width} x {@code height} pixels; null when it cannot be made. */
    public static Bitmap createQrCode(String text, int width, int height) {
        return com.vallaren.cloud.utils.QrCodeUtils.createQrCodeBitmap(text, width, height);
    }
}
