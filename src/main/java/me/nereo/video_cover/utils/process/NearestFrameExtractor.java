package me.nereo.video_cover.utils.process;

import android.graphics.Bitmap;

import app.bitmap.BitmapCache;
import app.frame.FrameSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearestFrameExtractor extends FrameExtractor {

    /**
     * Indexes put into the cache by preload; release clears it together with the cache.
     */
    private ArrayList<Integer> cachedIndexes = new ArrayList<>();

    public NearestFrameExtractor(FrameSource source) {
        super(source);
    }

    @Override
    public Bitmap getFrame(int index) {
        if (cachedIndexes.contains(index))
            return BitmapCache.getInstance().get(index);

        // not cached: return the cached frame closest to the requested index
        if(index!=0 && index!=frameCount-1) {
            // Works on a copy so that adding the requested index leaves cachedIndexes unchanged.
            List<Integer> indexes = new ArrayList<Integer>(cachedIndexes);

            if(indexes.size() == 0)
                return null;

            indexes.add(index);
            Collections.sort(indexes);

            // Sorting places index between its cached neighbours, e.g. cached [0,4,8] with index=5 gives
            // [0,4,5,8], idx 2, neighbours 4 and 8.
            int idx = indexes.indexOf(index);
            if(idx==0){
                return BitmapCache.getInstance().get(indexes.get(idx+1));
            }
            if(idx==indexes.size()-1){
                return BitmapCache.getInstance().get(indexes.get(idx-1));
            }

            // A strict comparison sends ties to the upper neighbour: with index=6 between 4 and 8
            // frame 8 is returned.
            if(Math.abs(indexes.get(idx) - indexes.get(idx - 1)) < Math.abs(indexes.get(idx + 1) - Math.abs(indexes.get(idx)))){
                return BitmapCache.getInstance().get(indexes.get(idx - 1));
            }else{
                return BitmapCache.getInstance().get(indexes.get(idx + 1));
            }
        }

        return null;
    }

    @Override
    public void release() {
        BitmapCache.getInstance().recycle();
        cachedIndexes.clear();
    }

    @Override
    public void preload() {
        // put first frame to cache
        BitmapCache.getInstance().put(0, getFrameSource().getFrameAt(0));
        cachedIndexes.add(0);

        // cache frames at progressively finer intervals
        for(int i=1;i<frameCount;i++) {
            // Coarse frames load first: with frameCount 9, i=1 gives step 8, i=2 step 4, i=4 step
            // 2 (2, 6). Since i never exceeds frameCount-1, step is at least 1.
            int step = (frameCount - 1) / i;
            for (int j = step; j < frameCount; j += step) {
                // Skipping cached frames avoids decoding them again and keeps duplicates out of
                // cachedIndexes.
                if (BitmapCache.getInstance().hasBitmap(j))
                    continue;
                BitmapCache.getInstance().put(j, getFrameSource().getFrameAt(j));
                cachedIndexes.add(j);
            }
        }
    }
}
