/*
 * loadFrames releases any earlier load and builds a retriever, a FrameSource and an extractor. The
 * FrameSource spaces frames evenly between start and currentTime, scales and rotates each one, and
 * reports it to the listener. A worker thread opens the data source and preloads the frames.
 * getFrame maps a time fraction from 0 to 1 to a frame index, and release stops the worker and
 * frees the extractor and the retriever.
 */
package me.nereo.video_cover.utils.manager;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import com.vallaren.log.NiuLog;

import java.util.HashMap;
import java.util.Map;

import app.frame.FrameListener;
import app.frame.FrameSource;
import me.nereo.video_cover.utils.process.FrameExtractor;
import me.nereo.video_cover.utils.process.NearestFrameExtractor;

/**
 * Loads the frames with Android's MediaMetadataRetriever on a background thread, coarse ones
 * first (NearestFrameExtractor), so that getFrame answers with the nearest frame already loaded.
 */
public class DefaultFrameManager implements FrameManager {
    private static final String TAG = "DefaultFrameManager";

    private final int frameCount;
    private FrameListener frameListener;
    private FrameExtractor extractor;
    private Thread worker;
    private MediaMetadataRetriever retriever;

    public DefaultFrameManager(int frameCount) {
        // Clamped to at least 1, so a zero or negative value still gives one frame.
        this.frameCount = Math.max(1, frameCount);
    }

    @Override
    public void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }

    @Override
    public synchronized void loadFrames(String path, Map<String, String> headers, long currentTime, int start,
                                        int count, int width, int height, float rotation) {
        // Both loadFrames and release lock this object, so a load never overlaps the teardown of
        // the one before it.
        release();
        // A count of zero or less falls back to the count given at construction.
        final int frames = count > 0 ? count : frameCount;
        final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        retriever = mmr;
        final FrameSource source = new FrameSource() {
            @Override
            public int getFrameCount() {
                return frames;
            }

            @Override
            public Bitmap getFrameAt(int index) {
                long begin = SystemClock.uptimeMillis();
                long end = Math.max(start, currentTime);
                // Times are in milliseconds. For example, with start 1000, currentTime 5000 and 5
                // frames, index 2 gives 1000 + 4000 * 2 / 4 = 3000. If currentTime is before
                // start, every frame is taken at start.
                long ts = frames <= 1 ? start : start + (end - start) * index / (frames - 1);
                // getFrameAtTime takes microseconds, hence the factor 1000. CLOSEST_SYNC returns
                // the nearest key frame, not the exact time.
                Bitmap frame = shape(mmr.getFrameAtTime(ts * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC),
                        width, height, rotation);
                // The listener is read once, because setFrameListener may change it while frames
                // load on another thread.
                FrameListener l = frameListener;
                if (l != null && frame != null) {
                    l.onFrameLoaded(index, frame.getWidth(), frame.getHeight(), ts, SystemClock.uptimeMillis() - begin);
                }
                return frame;
            }
        };
        final FrameExtractor ex = new NearestFrameExtractor(source);
        extractor = ex;
        worker = new Thread(() -> {
            try {
                // Network paths are opened with the headers, or with an empty map when there are
                // none.
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    mmr.setDataSource(path, headers != null ? headers : new HashMap<>());
                } else {
                    mmr.setDataSource(path);
                }
                ex.preload();
            } catch (Exception e) {
                // Errors from opening the source or from preloading are only logged, and the load
                // stays without frames.
                NiuLog.e(TAG, "frames of " + path + " not loaded: " + e);
            }
        }, "video-frames");
        worker.start();
    }

    private static Bitmap shape(Bitmap src, int width, int height, float rotation) {
        if (src == null) {
            return null;
        }
        Matrix m = new Matrix();
        if (width > 0 && height > 0) {
            // The frame is scaled to exactly width by height without keeping its aspect ratio.
            // Scaling is skipped when either size is zero or less.
            m.postScale((float) width / src.getWidth(), (float) height / src.getHeight());
        }
        if (rotation != 0f) {
            m.postRotate(rotation);
        }
        if (m.isIdentity()) {
            // When nothing needs changing, the retriever's bitmap is returned as it is, with no
            // copy.
            return src;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    @Override
    public Bitmap getFrame(float time) {
        // getFrame does not lock, so the extractor is read once; release may clear it at the same
        // time.
        FrameExtractor ex = extractor;
        if (ex == null) {
            return null;
        }
        int last = ex.getFrameSource().getFrameCount() - 1;
        // The time is clamped to 0 to 1 and scaled to the last index. For example, 10 frames and
        // time 0.5 give round(4.5) = 5.
        int index = Math.round(Math.max(0f, Math.min(1f, time)) * last);
        return ex.getFrame(index);
    }

    @Override
    public synchronized void release() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Already released.
            }
            retriever = null;
        }
    }
}
