package mediainfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Map;

/**
 * Reads the metadata and frames of a media file or stream; one implementation per decoder.
 */
public interface MetadataBase {

    void setDataSource(String url);

    void setDataSource(Context context, Uri uri);

    void setDataSourceWithHeaders(String url, Map<String, String> headers);

    String extractMetadata(String key);

    byte[] getEmbeddedPictureBytes();

    Bitmap getFrame();

    Bitmap getFrameAtTimeOption(long timeUs, int option);

    Bitmap getScaledFrameAtTime(long timeUs, int destWidth, int destHeight);

    Bitmap getScaledFrameAtTimeOption(long timeUs, int option, int destWidth, int destHeight);

    void release();
}
