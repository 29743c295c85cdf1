package app.frame;

/**
 * Told each time a video frame has been extracted: its index, its size, its time stamp and how
 * long it took.
 */
public interface FrameListener {

    void onFrameLoaded(int index, int outWidth, int outHeight, long ts, long time);
}
