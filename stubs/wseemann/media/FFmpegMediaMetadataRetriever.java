/*
 * Stand-in for FFmpegMediaMetadataRetriever (com.github.wseemann), whose FFmpeg native libraries
 * cannot load on the JVM: it hands on to Android's own MediaMetadataRetriever, which reads the same
 * frames and metadata. FFmpeg's metadata names are turned into Android's keys.
 */
package wseemann.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * Passes every call to Android's own MediaMetadataRetriever rather than FFmpeg's native code, so
 * what it can open and read is limited to what that platform retriever supports.
 */
public class FFmpegMediaMetadataRetriever {

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        retriever.setDataSource(path);
    }

    public void setDataSource(Context context, Uri uri) {
        retriever.setDataSource(context, uri);
    }

    public void setDataSource(String url, Map<String, String> headers) {
        retriever.setDataSource(url, headers);
    }

    public String extractMetadata(String key) {
        int androidKey;
        switch (key) {
            case "video_width": androidKey = MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH; break;
            case "video_height": androidKey = MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT; break;
            case "rotate": androidKey = MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION; break;
            case "duration": androidKey = MediaMetadataRetriever.METADATA_KEY_DURATION; break;
            case "title": androidKey = MediaMetadataRetriever.METADATA_KEY_TITLE; break;
            case "artist": androidKey = MediaMetadataRetriever.METADATA_KEY_ARTIST; break;
            case "album": androidKey = MediaMetadataRetriever.METADATA_KEY_ALBUM; break;
            case "date": androidKey = MediaMetadataRetriever.METADATA_KEY_DATE; break;
            case "variant_bitrate":
            case "bitrate": androidKey = MediaMetadataRetriever.METADATA_KEY_BITRATE; break;
            case "framerate": androidKey = MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE; break;
            case "mime_type": androidKey = MediaMetadataRetriever.METADATA_KEY_MIMETYPE; break;
            // Any key outside this list gives null here, whereas the real library asks FFmpeg for
            // it and can return other metadata, such as codec names.
            default: return null;
        }
        return retriever.extractMetadata(androidKey);
    }

    public Bitmap getFrameAtTime(long timeUs, int option) {
        return retriever.getFrameAtTime(timeUs, option);
    }

    public Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        return retriever.getScaledFrameAtTime(timeUs, option, width, height);
    }

    public byte[] getEmbeddedPicture() {
        return retriever.getEmbeddedPicture();
    }

    /** A frame near the start. */
    public Bitmap getFrameAtTime() {
        return retriever.getFrameAtTime();
    }

    /** At the nearest sync frame. */
    public Bitmap getScaledFrameAtTime(long timeUs, int width, int height) {
        return getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
    }

    public void release() {
        try {
            retriever.release();
        } catch (IOException e) {
            // Nothing more to free.
        }
    }
}
