package me.nereo.video_cover.utils.manager;

import android.graphics.Bitmap;

import java.util.Map;

import app.frame.FrameListener;

/**
 * Loads a row of frames from a video and hands them out by position.
 */
public interface FrameManager {

    void setFrameListener(FrameListener listener);

    /**
     * Loads [count] frames of the video at [path] (with [headers] for a network address), evenly
     * from [start] ms to [currentTime] ms, each scaled to [width] x [height] and turned by
     * [rotation] degrees. Frames come in the background; the listener hears of each.
     */
    void loadFrames(String path, Map<String, String> headers, long currentTime, int start, int count,
                    int width, int height, float rotation);

    /** The frame at [time], a fraction of the row from 0 (first) to 1 (last); null if none yet. */
    Bitmap getFrame(float time);

    /** Stops loading and frees the frames. */
    void release();
}
