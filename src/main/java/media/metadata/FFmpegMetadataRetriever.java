/*
 * Adapts FFmpegMediaMetadataRetriever to the MetadataBase interface, passing each call straight
 * through without checks or conversion. A caller sets a data source first, by path, by url with
 * headers, or by context and Uri, then reads metadata, embedded artwork or frames, and calls
 * release when done. The single retriever is created in the constructor and reused for the
 * object's whole lifetime.
 */
package media.metadata;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Map;

import mediainfo.MetadataBase;
import wseemann.media.FFmpegMediaMetadataRetriever;

public class FFmpegMetadataRetriever implements MetadataBase {

    private FFmpegMediaMetadataRetriever retriever;

    public FFmpegMetadataRetriever() {
        retriever = new FFmpegMediaMetadataRetriever();
    }

    @Override
    public Bitmap getFrame() {
        return retriever.getFrameAtTime();
    }

    @Override
    public String extractMetadata(String value) {
        // Keys are handed over as strings unchanged, whereas the platform wrapper parses them as
        // integers.
        return retriever.extractMetadata(value);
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
        // Scaling to the requested size is left to the library itself.
        return retriever.getScaledFrameAtTime(timeUs, destWidth, destHeight);
    }

    @Override
    public Bitmap getFrameAtTimeOption(long timeUs, int option) {
        return retriever.getFrameAtTime(timeUs, option);
    }

    @Override
    public Bitmap getScaledFrameAtTimeOption(long timeUs, int option, int destWidth, int destHeight) {
        return retriever.getScaledFrameAtTime(timeUs, option, destWidth, destHeight);
    }

    @Override
    public void release() {
        retriever.release();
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
