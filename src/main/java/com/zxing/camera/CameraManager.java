package com.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera for the QR scanner: opens it onto the preview surface, turns the preview to the
 * display's rotation, and hands single preview frames (and auto-focus results) to a handler.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private final int displayRotation;
    private Camera camera;
    private boolean previewing;
    private Point previewSize;
    private Handler previewHandler;
    private int previewMessage;

    private CameraManager(Context context, int displayRotation) {
        this.context = context;
        this.displayRotation = displayRotation;
    }

    /** Made again on each call, for the display's current rotation (a Surface.ROTATION_ value). */
    public static void init(Context context, int displayRotation) {
        cameraManager = new CameraManager(context.getApplicationContext(), displayRotation);
    }

    public static void init(Context context) {
        init(context, Surface.ROTATION_0);
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        if (size != null) {
            previewSize = new Point(size.width, size.height);
        }
        camera.setDisplayOrientation(orientation());
    }

    private int orientation() {
        int degrees = displayRotation * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        return (info.orientation - degrees + 360) % 360;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        previewHandler = null;
    }

    /** The next preview frame goes to the handler as message what, with width, height and the NV21 bytes. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera == null || !previewing) {
            return;
        }
        previewHandler = handler;
        previewMessage = what;
        camera.setOneShotPreviewCallback((data, cam) -> {
            Handler target;
            synchronized (CameraManager.this) {
                target = previewHandler;
                previewHandler = null;
            }
            if (target != null && previewSize != null) {
                target.obtainMessage(previewMessage, previewSize.x, previewSize.y, data).sendToTarget();
            }
        });
    }

    /** Focuses once, then sends message what to the handler. */
    public synchronized void requestAutoFocus(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        try {
            camera.autoFocus((success, cam) -> handler.sendEmptyMessageDelayed(what, 1500));
        } catch (RuntimeException e) {
            handler.sendEmptyMessageDelayed(what, 1500);
        }
    }

    /** The square in the middle of the screen that the scanner reads from, in screen pixels. */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 3;
        return new Rect(left, top, left + side, top + side);
    }
}
