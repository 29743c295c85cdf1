/* Stand-in for GSYVideoPlayer's system decoder choice (see GSYVideoManager). */
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager {
}
