/*
 * Holds a process-wide array of bitmaps addressed by index, reached through a lazily created
 * singleton. Callers must call ensureCapacity first, because put silently drops any index outside
 * 0..size-1. For an out-of-range index, get falls back to the highest slot ever written. recycle
 * frees every stored bitmap and empties the cache, and put has no effect again until
 * ensureCapacity is called.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.util.Arrays;

/**
 * 需要緩存的小型 Bitmap 存儲器
 */
public class BitmapCache {

    private static BitmapCache instance;
    //size 指的是總存儲容量
    private int size = 0;
    //maxIndex 指的是有效存儲的最大位置
    private int maxIndex = 0;
    private Bitmap[] bitmaps = new Bitmap[0];

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    private BitmapCache() {

    }

    /**
     * Example: with size 5 and slots 0 and 3 written, get(7) returns bitmaps[3]. After recycle,
     * size and maxIndex are both 0, so 0 < 0 fails and the fallback returns null.
     */
    public Bitmap get(int index) {
        if (index > -1 && index < size) {
            return bitmaps[index];
        } else {
            return maxIndex < size ? bitmaps[maxIndex] : null;
        }
    }

    public boolean hasBitmap(int index) {
        return index > -1 && index < size && bitmaps[index] != null;
    }

    public void recycle() {
        if (bitmaps != null) {
            try {
                for (Bitmap bitmap : bitmaps) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bitmaps = null;
            size = 0;
            maxIndex = 0;
        }
    }

    /**
     * 設置位置
     * 不是線性添加，而是隨機塞入該位置, 如需線性添加的請慎用
     * @param index 指定的位置存儲
     * @param bitmap 塞入的對象
     */
    public void put(int index, Bitmap bitmap) {
        if (index > -1 && index < size) {
            // maxIndex records the highest slot written so far, which is what get returns for an
            // out-of-range index.
            maxIndex = Math.max(index, maxIndex);
            bitmaps[index] = bitmap;
        }
    }

    /**
     * 設置容量
     * 后續超出容量的無法添加
     * @param size 容量大小
     */
    public void ensureCapacity(int size) {
        // Capacity only grows: ensureCapacity(3) on a cache of size 10 keeps 10. Arrays.copyOf
        // keeps the existing entries and fills new slots with null, and the null branch rebuilds
        // the array after recycle.
        size = Math.max(this.size, size);
        this.size = size;
        if (bitmaps == null) {
            bitmaps = new Bitmap[size];
        } else {
            bitmaps = Arrays.copyOf(bitmaps, size);
        }
    }
}
