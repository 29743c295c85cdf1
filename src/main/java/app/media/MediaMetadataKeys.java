/*
 * Maps numeric metadata key codes to a text key whose form depends on the retriever class asking:
 * the tag name for the FFmpeg retriever, the code's decimal string for the wrapper. The static
 * table is filled once when the class loads and is only read afterwards.
 */
package app.media;

import android.util.SparseArray;

import media.metadata.FFmpegMetadataRetriever;
import media.metadata.MediaMetadataRetrieverWrapper;
import mediainfo.MetadataBase;

public class MediaMetadataKeys {

    /**
     * Sparse table from key code to tag; codes not put below, such as 6 or 8, are absent and make
     * getKeyName return null.
     */
    private static SparseArray<MetadataTag> TAGS;

    static {

        TAGS = new SparseArray<>();

        TAGS.put(1, new MetadataTag("album", String.valueOf(1)));
        TAGS.put(2, new MetadataTag("artist", String.valueOf(2)));
        TAGS.put(3, new MetadataTag("album_artist", String.valueOf(3)));
        TAGS.put(4, new MetadataTag("composer", String.valueOf(4)));
        TAGS.put(5, new MetadataTag("date", String.valueOf(5)));
        TAGS.put(7, new MetadataTag("title", String.valueOf(7)));
        TAGS.put(9, new MetadataTag("duration", String.valueOf(9)));
        TAGS.put(10, new MetadataTag("track", String.valueOf(10)));
        TAGS.put(13, new MetadataTag("album_artist", String.valueOf(13)));
        TAGS.put(14, new MetadataTag("disc", String.valueOf(14)));
        TAGS.put(18, new MetadataTag("video_width", String.valueOf(18)));
        TAGS.put(19, new MetadataTag("video_height", String.valueOf(19)));
        TAGS.put(24, new MetadataTag("rotate", String.valueOf(24)));
        TAGS.put(25, new MetadataTag("framerate", String.valueOf(25)));

    }


    public static String getKeyName(Class<? extends MetadataBase> metadataBaseClass, int keyCode) {

        MetadataTag metadataTag = TAGS.get(keyCode);
        if (metadataTag == null) {
            return null;
        }
        // Classes are matched by exact name, so a subclass of either retriever falls through to
        // null. Example: keyCode 9 gives duration for the FFmpeg retriever and 9 for the wrapper.
        if (metadataBaseClass.getName().equals(FFmpegMetadataRetriever.class.getName())) {

            return metadataTag.getName();
        } else if (metadataBaseClass.getName().equals(MediaMetadataRetrieverWrapper.class.getName())) {

            return metadataTag.getCode();
        }
        return null;
    }
}
