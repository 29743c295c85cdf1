package app.frame;

import android.graphics.Bitmap;

/**
 * The frames of a video, by index.
 */
public interface FrameSource {

    int getFrameCount();

    Bitmap getFrameAt(int index);
}
