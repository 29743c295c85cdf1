/*
 * Pulls single frames out of videos as Bitmaps in three ways. getFrameFromUri reads the frame near
 * the start of a Uri with the platform MediaMetadataRetriever. getScaledFrame opens a path with
 * FFmpegMediaMetadataRetriever, scales a narrower-than-screen frame up to screen width and applies
 * the stored rotation through extractScaledFrame. loadCoverInto lets Glide decode the frame at a
 * given time straight into an ImageView and hands the bitmap to a FrameCallback. The two retriever
 * methods create a retriever per call and release it before returning.
 */
package me.nereo.video_cover.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DensityUtil;

import app.media.BitmapRotator;
import wseemann.media.FFmpegMediaMetadataRetriever;

public class VideoFrameLoader {
    private static VideoFrameLoader instance;

    public interface FrameCallback {
        void onFrame(Bitmap bitmap);
    }

    /**
     * Replaced on each getScaledFrame call and released at its end; extractScaledFrame reads it,
     * so it only works inside that call.
     */
    private FFmpegMediaMetadataRetriever retriever;

    /**
     * Requests the swapped size on a quarter turn, then rotates the bitmap: e.g. 1080x1920 at
     * rotation 90 requests 1920x1080 and rotates the result by 90.
     */
    private Bitmap extractScaledFrame(long timeUs, int option, int width, int height, float rotation) {
        // 旋转90/270度时宽高互换
        boolean swap = isQuarterTurn(rotation);
        int targetWidth = swap ? height : width;
        int targetHeight = swap ? width : height;

        Bitmap bitmap = retriever.getScaledFrameAtTime(timeUs, option, targetWidth, targetHeight);
        return needsRotation(rotation) ? BitmapRotator.rotate(bitmap, rotation) : bitmap;
    }

    /**
     * True for any angle that is not a multiple of 360, negative ones included, e.g. -90 or 450; 0
     * and 360 skip BitmapRotator.
     */
    private static boolean needsRotation(float rotation) {
        return Math.abs(rotation) % 360f != 0f;
    }

    /**
     * Compares the absolute value exactly, so only ±90 and ±270 count.
     */
    private boolean isQuarterTurn(float rotation) {
        float r = Math.abs(rotation);
        return r == 90f || r == 270f;
    }

    public static VideoFrameLoader getInstance() {
        if (null == instance) {
            synchronized (VideoFrameLoader.class) {
                if (null == instance) {
                    instance = new VideoFrameLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 从Uri获取视频帧
     */
    public Bitmap getFrameFromUri(Context context, Uri mVideoUri) {
        Bitmap thumbnail = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
        retriever.setDataSource(context, mVideoUri);
        // getFrameAtTime takes microseconds, so 1 asks for the frame nearest the very start;
        // release runs in finally even when setDataSource throws, and a failure in release is only
        // logged so the frame is still returned.
        thumbnail = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
        } finally {
        try {
            retriever.release();
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
        }
        return thumbnail;
    }

    /**
     * 获取动态封面的时候Bitmap需要进行放大
     */
    public Bitmap getScaledFrame(String videoPath, long timeUs) {
        Bitmap thumbnail = null;
        retriever = new FFmpegMediaMetadataRetriever();
        try {

        // 资源路径url
        retriever.setDataSource(videoPath);
        // Metadata comes back as strings that may be empty; width, height and rotation are parsed
        // only when present.
        String heightText = retriever.extractMetadata("video_height");
        String widthText = retriever.extractMetadata("video_width");
        String rotateText = retriever.extractMetadata("rotate");

        NiuLog.debug(
                "getScaledFrameAtTime",
                "timeUs---" + timeUs + "---widthText---" + widthText +
                        "---heightText---" + heightText +
                        "---rotateText---" + rotateText);

        int width = DensityUtil.getScreenWidth(ActivityStack.instance.getApplication());
        // Only videos narrower than the screen are scaled up, by screen width over video width on
        // both sides to keep the aspect ratio: a 540x960 video on a 1080-pixel screen gives scale
        // 2.0 and requests 1080x1920. Otherwise -1, -1 is passed on to the retriever.
        if (!TextUtils.isEmpty(widthText) && Integer.parseInt(widthText) < width) {
            float scale = (float) width / Integer.parseInt(widthText);
            int realWidth = TextUtils.isEmpty(widthText) ? 0 : (int) (Integer.parseInt(widthText) * scale);
            int realHeight = TextUtils.isEmpty(heightText) ? 0 : (int) (Integer.parseInt(heightText) * scale);

            NiuLog.debug(
                    "getScaledFrameAtTime",
                    "getScreenWidth---" + width
                            + "---widthScale---" + scale
                            + "---heightScale---" + scale);
            thumbnail = extractScaledFrame(timeUs,
                    MediaMetadataRetriever.OPTION_CLOSEST,
                    realWidth,
                    realHeight,
                    TextUtils.isEmpty(rotateText) ? 0f : Float.parseFloat(rotateText));
        } else {
            thumbnail = extractScaledFrame(timeUs,
                    MediaMetadataRetriever.OPTION_CLOSEST,
                    -1,
                    -1,
                    TextUtils.isEmpty(rotateText) ? 0f : Float.parseFloat(rotateText));
        }
        } finally {
            // Release runs even if extraction throws; the exception still reaches the caller.
            retriever.release();
        }
        return thumbnail;
    }

    /**
     * 获取动态封面的时候Bitmap需要进行放大
     */
    @SuppressLint("CheckResult")
    public void loadCoverInto(Context context, String videoPath, ImageView targetView,
                              final long atTimeMs, FrameCallback callback) {
        try {
            final long startTime = System.currentTimeMillis();
            // The view's current drawable becomes the placeholder, so the old picture stays until
            // the frame arrives; dontAnimate skips the crossfade and nothing goes to the disk
            // cache.
            Drawable drawable = targetView.getDrawable();
            NiuLog.debug(
                    "loadVideoCover",
                    "drawable---" + drawable);

            // frameOf takes microseconds, hence the multiplication; OPTION_CLOSEST requests the
            // frame nearest that time rather than the nearest key frame.
            RequestOptions requestOptions = RequestOptions.frameOf(atTimeMs * 1000);
            requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(videoPath)
                    .placeholder(drawable)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(requestOptions);
            // Both callbacks return false, so Glide still puts the result or error drawable into
            // the view; the callback gets a bitmap only for a non-recycled BitmapDrawable and is
            // never called on failure.
            requestBuilder.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (null != bitmap && !bitmap.isRecycled()) {
                            NiuLog.debug("loadVideoCover",
                                    "readyTime---" + (System.currentTimeMillis() - startTime));
                            callback.onFrame(bitmap);
                        }
                    }
                    return false;
                }
            });
            requestBuilder.into(targetView);
        } catch (Exception e) {
            // Errors thrown while building the request are printed and swallowed; load failures
            // arrive later through onLoadFailed.
            e.printStackTrace();
        }
    }
}
