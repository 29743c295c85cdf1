/* Stand-in for GSYVideoPlayer's IJK decoder choice (see GSYVideoManager). */
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
