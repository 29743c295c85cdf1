/* Stand-in for GSYVideoManager (see GSYVideoManager) under the minified name the app's code calls. */
package com.shuyu.gsyvideoplayer;

public final class c {

    private c() {
    }

    /** releaseAllVideos(). */
    public static void I() {
        GSYVideoManager.releaseAllVideos();
    }
}
