/*
 * Checks that the frame cache reports a frame as held once one is stored at index 0, and reports
 * no frame at an index never filled.
 */
package app.bitmap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame cache of the video cover picker: which frames it holds. */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    @Test
    public void theFirstFrameCountsAsCached() {
        BitmapCache cache = BitmapCache.getInstance();
        cache.ensureCapacity(2);
        cache.put(0, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertTrue(cache.hasBitmap(0));
        // Index 2 was never given a bitmap, so the cache must not claim it.
        assertFalse(cache.hasBitmap(2));
    }
}
