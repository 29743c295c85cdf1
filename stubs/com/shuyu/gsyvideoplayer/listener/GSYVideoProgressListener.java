/* Stand-in for GSYVideoPlayer's progress listener (see GSYVideoManager). */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
