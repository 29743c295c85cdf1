/*
 * Serves frames straight from the shared BitmapCache, keyed by index, after preload has filled
 * that cache in order from frame zero.
 */
package me.nereo.video_cover.utils.process;

import android.graphics.Bitmap;

import app.bitmap.BitmapCache;
import app.frame.FrameSource;

public class SequentialFrameExtractor extends FrameExtractor {

    public SequentialFrameExtractor(FrameSource source) {
        super(source);
    }

    @Override
    public Bitmap getFrame(int index) {
        return BitmapCache.getInstance().get(index);
    }

    @Override
    public void release() {
        BitmapCache.getInstance().recycle();
    }

    @Override
    public void preload() {
        // Fills the cache from index 0 upward and stops at the first index already cached. A frame
        // whose fetch throws is logged and left uncached, so getFrame returns whatever the cache
        // holds for that index.
        for(int i=0;i<frameCount;i++){
            if(BitmapCache.getInstance().hasBitmap(i))
                break;

            try {
                BitmapCache.getInstance().put(i, getFrameSource().getFrameAt(i));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
