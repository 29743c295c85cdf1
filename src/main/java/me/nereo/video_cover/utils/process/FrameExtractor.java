/*
 * Base for extractors that serve frames of a FrameSource by index. The frame count is read once
 * from the source at construction, and subclasses supply preload, lookup and release.
 */
package me.nereo.video_cover.utils.process;

import android.graphics.Bitmap;

import app.frame.FrameSource;

public abstract class FrameExtractor {

    int frameCount;
    private FrameSource frameSource;

    public FrameExtractor(FrameSource source) {
        this.frameSource = source;
        frameCount = frameSource.getFrameCount();
    }

    public FrameSource getFrameSource() {
        return frameSource;
    }

    public abstract Bitmap getFrame(int index);
    public abstract void release();
    public abstract void preload();
}
