/*
 * Process-wide entry point for loading a series of video frames. The loadFrame overloads fill gaps
 * from Defaults and all go through loadFrameInternal, which on first use builds a FrameManager
 * from the TaskCreator with the shared listener list and then asks it to load. getFrame reads
 * frames back from that manager, and release drops it. setFrameCreator only matters while no
 * manager exists, that is before the first load or after release.
 */
package me.nereo.video_cover.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

import app.frame.FrameListener;
import me.nereo.video_cover.utils.creator.ProcessorCreator;
import me.nereo.video_cover.utils.creator.TaskCreator;
import me.nereo.video_cover.utils.manager.FrameManager;

public class VideoCoverManager {
    public static class Defaults {
        public static final float DEFAULT_ROTATION = 0.0f;
        public static final int DEFAULT_WIDTH = 375;
        public static final int DEFAULT_HEIGHT = 291;
        public static final int DEFAULT_COUNT = 6;
        public static final int DEFAULT_START = 0;
    }

    private static VideoCoverManager instance;
    private ArrayList<FrameListener> listeners = new ArrayList<>();

    private TaskCreator frameCreator;

    private FrameManager frameManager;

    /**
     * Both flags are only stored and read back here; each starts as true.
     */
    private boolean cacheEnabled = true;
    private boolean debugEnabled = true;

    /**
     * Formats milliseconds as mm:ss, switching to h:mm:ss from one hour; zero, negative and
     * 24-hour-or-longer values all give "00:00", and parts of a second are dropped. E.g. 3725000
     * ms is 3725 s: 5 s, 62 % 60 = 2 min, 1 h, printed "1:02:05"; 65000 ms prints "01:05".
     */
    public static String formatDuration(final long ms) {
        if (ms <= 0 || ms >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = ms / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        final StringBuilder stringBuilder = new StringBuilder();
        // Formats with the device locale, so digits follow its numbering.
        final Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0){
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private TaskCreator getFrameCreator() {
        if (frameCreator == null) {
            frameCreator = new ProcessorCreator();
        }
        return frameCreator;
    }

    /**
     * Creates the single shared instance on first call, locking on the class only while it is
     * still null.
     */
    public static VideoCoverManager getInstance() {
        if (instance == null) {
            synchronized (VideoCoverManager.class) {
                if (instance == null) {
                    instance = new VideoCoverManager();
                }
            }
        }

        return instance;
    }

    public void addListener(FrameListener frameListener){
        listeners.add(frameListener);
    }

    public void loadFrame(String path, long currentTime){
        loadFrameInternal(path, null, currentTime, Defaults.DEFAULT_START, Defaults.DEFAULT_COUNT, Defaults.DEFAULT_WIDTH, Defaults.DEFAULT_HEIGHT, Defaults.DEFAULT_ROTATION);
    }

    public void loadFrameWithCount(String path, long currentTime, int count){
        loadFrameInternal(path, null, currentTime, Defaults.DEFAULT_START, count, Defaults.DEFAULT_WIDTH, Defaults.DEFAULT_HEIGHT, Defaults.DEFAULT_ROTATION);
    }

    public void loadFrameSized(String path, long currentTime, int count, int width, int height, float rotation){
        loadFrameInternal(path, null, currentTime, Defaults.DEFAULT_START, count, width, height, rotation);
    }

    public void loadFrameWithHeaders(String path, Map<String, String> headers, long currentTime){
        loadFrameInternal(path, headers, currentTime, Defaults.DEFAULT_START, Defaults.DEFAULT_COUNT, Defaults.DEFAULT_WIDTH, Defaults.DEFAULT_HEIGHT, Defaults.DEFAULT_ROTATION);
    }
    public void loadFrameWithHeadersAndCount(String path, Map<String, String> headers, long currentTime, int count){
        loadFrameInternal(path, headers, currentTime, Defaults.DEFAULT_START, count, Defaults.DEFAULT_WIDTH, Defaults.DEFAULT_HEIGHT, Defaults.DEFAULT_ROTATION);
    }

    /**
     * count and listeners reach createTask only when no manager exists; later calls reuse that
     * manager, and the count each call passes goes only to loadFrames.
     */
    public void loadFrameInternal(String path, Map<String, String> headers, long currentTime, int start, int count, int width, int height, float rotation) {
        if(null == frameManager){
            frameManager = getFrameCreator().createTask(count, listeners);
        }
        frameManager.loadFrames(path, headers, currentTime, start, count, width, height, rotation);

    }

    public VideoCoverManager setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * Returns null before the first load and after release.
     */
    public Bitmap getFrame(float time){
        if(frameManager!=null){
            return frameManager.getFrame(time);
        }
        return null;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public VideoCoverManager setFrameCreator(TaskCreator frameCreator) {
        this.frameCreator = frameCreator;
        return this;
    }

    /**
     * The next load builds a new manager, but listeners have to be added again because the list is
     * emptied.
     */
    public void release(){
        if(frameManager!=null){
            frameManager.release();
            frameManager = null;
        }
        listeners.clear();
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
}
