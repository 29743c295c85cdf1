/*
 * Fits Android's MediaMetadataRetriever to the MetadataBase interface so it can stand in for the
 * FFmpeg-based retriever. Most calls pass straight through, but metadata keys arrive as strings
 * and are parsed to the platform's integer keys, scaled frames are made by grabbing a full frame
 * and resizing it, and release logs failures instead of throwing. As with the platform class, a
 * data source must be set before frames or metadata are read.
 */
package media.metadata;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.vallaren.log.LogUtils;

import java.util.Map;

import mediainfo.MetadataBase;

public class MediaMetadataRetrieverWrapper implements MetadataBase {

    private final MediaMetadataRetriever retriever;

    public MediaMetadataRetrieverWrapper() {
        retriever = new MediaMetadataRetriever();
    }


    @Override
    public Bitmap getFrame() {
        return retriever.getFrameAtTime();
    }

    @Override
    public String extractMetadata(String value) {
        // value must be a decimal integer key, e.g.
        // String.valueOf(MediaMetadataRetriever.METADATA_KEY_DURATION); any other text throws
        // NumberFormatException.
        return retriever.extractMetadata(Integer.parseInt(value));
    }

    @Override
    public void setDataSourceWithHeaders(String url, Map<String, String> headers) {
        retriever.setDataSource(url, headers);
    }

    @Override
    public byte[] getEmbeddedPictureBytes() {
        return retriever.getEmbeddedPicture();
    }

    @Override
    public Bitmap getScaledFrameAtTime(long timeUs, int destWidth, int destHeight) {
        Bitmap bitmap = retriever.getFrameAtTime(timeUs);
        if (bitmap == null) return null;
        // Resizes to exactly destWidth by destHeight with filtering, so a differing aspect ratio
        // stretches the frame; a missing frame yields null instead.
        return Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
    }

    @Override
    public Bitmap getFrameAtTimeOption(long timeUs, int option) {
        return retriever.getFrameAtTime(timeUs, option);
    }

    @Override
    public Bitmap getScaledFrameAtTimeOption(long timeUs, int option, int destWidth, int destHeight) {
        Bitmap bitmap = retriever.getFrameAtTime(timeUs, option);
        if (bitmap == null) return null;
        return Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
    }

    @Override
    public void release() {
        try {
            // Any Exception from releasing is logged and swallowed, so teardown code never
            // receives it.
            retriever.release();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    @Override
    public void setDataSource(String url) {
        retriever.setDataSource(url);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        retriever.setDataSource(context, uri);
    }
}
