/*
 * Reads one barcode from a camera frame's luminance with a single reused ZXing reader, trying the
 * picture as it is and then inverted, and returns null when neither try finds a code.
 */
package com.zxing.analyze;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Decodes QR codes and the common one- and two-dimensional barcodes from an NV21 frame with
 * zxing's MultiFormatReader (trying harder, and again on the inverted picture).
 */
public class MultiFormatAnalyzer extends ImageAnalyzer {
    private final MultiFormatReader reader = new MultiFormatReader();

    public MultiFormatAnalyzer() {
        this(null);
    }

    public MultiFormatAnalyzer(@Nullable Map<DecodeHintType, Object> hints) {
        Map<DecodeHintType, Object> h = hints;
        // Without hints the search is limited to eleven formats, tries harder and reads text as
        // UTF-8; given hints replace all of this, with nothing merged in.
        if (h == null) {
            h = new EnumMap<>(DecodeHintType.class);
            h.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.ITF));
            h.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            h.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        }
        reader.setHints(h);
    }

    @Nullable
    @Override
    public Result analyze(byte[] data, int width, int height) {
        // The crop is the whole frame, so data must hold at least width times height luminance
        // bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // Any failure of the first try, not only not-found, leads to the inverted try, which
            // finds light codes on a dark ground.
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert())));
            } catch (Exception ignored) {
                return null;
            }
        } finally {
            // Runs once after whichever path returns, so the reader starts clean on the next
            // frame.
            reader.reset();
        }
    }
}
