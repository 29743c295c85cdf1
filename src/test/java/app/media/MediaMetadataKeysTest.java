package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import media.metadata.FFmpegMetadataRetriever;

/** The name under which each metadata retriever reads a key. */
@RunWith(RobolectricTestRunner.class)
public class MediaMetadataKeysTest {

    @Test
    public void aKeyHasItsRetrieversNameAndAnUnknownKeyNone() {
        assertEquals("duration", MediaMetadataKeys.getKeyName(FFmpegMetadataRetriever.class, 9));
        // genre (6) is not in the table
        assertNull(MediaMetadataKeys.getKeyName(FFmpegMetadataRetriever.class, 6));
    }
}
