/* Stand-in for GSYVideoPlayer's state listener (see GSYVideoManager). */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
