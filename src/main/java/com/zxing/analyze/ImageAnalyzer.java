/*
 * Converts each CameraX frame to NV21, turns it upright when the frame reports 90 or 270 degrees,
 * and hands it to the subclass decoder. A single buffer cycles through the queue: it is created
 * when none is in use, returned after a failed or throwing decode, and passed to the listener
 * inside the result after a success, after which the next frame allocates a new one.
 */
package com.zxing.analyze;

import android.graphics.ImageFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import com.google.zxing.Result;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.FrameMetadata;
import com.king.camera.scan.analyze.Analyzer;
import com.king.camera.scan.util.ImageUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 图像数据分析器
 */
public abstract class ImageAnalyzer implements Analyzer<Result> {

    /**
     * Holds the idle NV21 buffer; it is empty while a frame is being decoded.
     */
    private final Queue<byte[]> queue = new ConcurrentLinkedQueue<>();
    private final AtomicBoolean joinQueue = new AtomicBoolean(false);

    @Override
    public void analyze(@NonNull ImageProxy imageProxy, @NonNull Analyzer.OnAnalyzeListener<Result> resultListener) {
        if (!joinQueue.get()) {
            // NV21 needs a full-size luma plane plus two chroma planes of a quarter size each, so
            // a 640x480 frame needs 307200 + 76800*2 = 460800 bytes.
            byte[] nv21 = new byte[imageProxy.getWidth() * imageProxy.getHeight() + imageProxy.getWidth() * imageProxy.getHeight() / 4 * 2];
            queue.add(nv21);
            joinQueue.set(true);
        }
        byte[] nv21 = queue.poll();
        // Null when the only buffer is held by another frame; that frame is then dropped without
        // calling the listener.
        if (nv21 != null) {
            try {
                Result result;
                int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
                final int width = imageProxy.getWidth();
                final int height = imageProxy.getHeight();

                ImageUtils.yuv_420_888toNv21(imageProxy, nv21);
                if (rotationDegrees == 90 || rotationDegrees == 270) {

                    byte[] rotatedData = new byte[nv21.length];

                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // Rotates clockwise: source pixel (x, y) lands in row x, column
                            // height-1-y of an image height pixels wide. Only the first
                            // width*height bytes are copied, so the rotated array carries luma
                            // only.
                            rotatedData[x * height + height - y - 1] = nv21[x + y * width];
                        }
                    }

                    // Width and height swap because the rotated image is height pixels wide.
                    result = analyze(rotatedData, height, width);

                } else {
                    result = analyze(nv21, width, height);
                }
                if (result != null) {

                    FrameMetadata metadata = new FrameMetadata(width, height, rotationDegrees);
                    // The buffer now belongs to the result, so the flag is cleared to allocate a
                    // new one for the next frame; the metadata still carries the unrotated size
                    // and the rotation.
                    joinQueue.set(false);
                    resultListener.onSuccess(new AnalyzeResult<>(nv21, ImageFormat.NV21, metadata, result));
                } else {
                    queue.add(nv21);
                    resultListener.onFailure(null);
                }
            } catch (Exception e) {
                //出现异常时复用缓冲区并回调失败
                queue.add(nv21);
                resultListener.onFailure(null);
            }

        }
    }

    /**
     * 解析获取结果
     *
     * @param data NV21格式数据
     * @param width 数据宽度
     * @param height 数据高度
     * @return 识别结果
     */
    @Nullable
    public abstract Result analyze(byte[] data, int width, int height);

}
