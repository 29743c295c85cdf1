/*
 * Runs the scan loop between the camera, a background decode thread and the page. startPreview
 * starts the camera, asks for one preview frame for the decode thread and starts a focus loop.
 * Each frame is decoded there and the outcome is posted back to the main looper, where a failure
 * asks for the next frame and a success stops the loop and hands the result to the page. The
 * running flag gates each new request, and quitSynchronously ends the decode thread.
 */
package com.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.vallaren.cloud.R;
import com.zxing.camera.CameraManager;
import com.zxing.view.ViewfinderView;

import java.util.EnumMap;
import java.util.Map;

/**
 * Drives the QR scanner: asks the camera for preview frames, decodes them with ZXing on a
 * background thread, and hands the first code found to the page. The page sends
 * R.id.restart_preview to scan again.
 */
public final class CaptureActivityHandler extends Handler {

    /** The scanner page. */
    public interface CaptureActivityHolder {
        void handleDecode(Result result, Bitmap barcode);

        void drawViewfinder();

        ViewfinderView getViewfinderView();
    }

    /**
     * handleMessage tells these apart from R.id.restart_preview by value, so they must stay
     * distinct from it.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int AUTO_FOCUS = 4;

    private final CaptureActivityHolder holder;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running;

    public CaptureActivityHandler(Object activity, CaptureActivityHolder holder) {
        super(Looper.getMainLooper());
        this.holder = holder;
        // There is no POSSIBLE_FORMATS hint, so the reader tries every format it knows.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // arg1 and arg2 carry width and height and obj the frame bytes, as CameraManager's
                // frame callback builds the message.
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
    }

    /** Starts the camera's preview, focusing and decoding. */
    public void startPreview() {
        CameraManager manager = CameraManager.get();
        // The preview must run before the requests below, as CameraManager ignores frame and focus
        // requests otherwise; running is set first because restartPreviewAndDecode checks it.
        manager.startPreview();
        running = true;
        restartPreviewAndDecode();
        manager.requestAutoFocus(this, AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        CameraManager manager = CameraManager.get();
        if (manager != null && running) {
            manager.requestPreviewFrame(decodeHandler, DECODE);
            holder.drawViewfinder();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // A missing frame counts as a failure, so another one is asked for.
        if (data != null) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // No code in this frame.
            } finally {
                reader.reset();
            }
        }
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            // Only one frame is in flight at a time: the next is requested only after this one's
            // outcome reaches the main thread.
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        if (message.what == R.id.restart_preview) {
            running = true;
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            // Clearing running ends the frame and focus loops until R.id.restart_preview sets it
            // again.
            running = false;
            holder.handleDecode((Result) message.obj, null);
        } else if (message.what == DECODE_FAILED) {
            CameraManager manager = CameraManager.get();
            if (manager != null && running) {
                manager.requestPreviewFrame(decodeHandler, DECODE);
            }
        } else if (message.what == AUTO_FOCUS) {
            CameraManager manager = CameraManager.get();
            if (manager != null && running) {
                manager.requestAutoFocus(this, AUTO_FOCUS);
            }
        }
    }

    /** Stops the preview and the decoding thread. */
    public void quitSynchronously() {
        // Cleared first so that a failure or focus message handled before the removal below asks
        // for nothing; stopPreview also drops any frame still owed to the decode thread.
        running = false;
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            manager.stopPreview();
        }
        decodeThread.quit();
        try {
            // Waits up to half a second for a decode under way; a result it posts meanwhile is
            // removed by the last line.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }
}
