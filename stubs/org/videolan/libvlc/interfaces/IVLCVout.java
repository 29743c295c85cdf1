/* Stand-in for LibVLC's video output (see LibVLC): the view and window size that video would go to. */
package org.videolan.libvlc.interfaces;

import android.view.View;

public class IVLCVout {

    private View videoView;
    private boolean attached;
    private int width;
    private int height;

    public void setVideoView(View view) {
        videoView = view;
    }

    public void setWindowSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void attachViews() {
        attached = videoView != null;
    }

    public void detachViews() {
        attached = false;
    }

    public boolean areViewsAttached() {
        return attached;
    }
}
