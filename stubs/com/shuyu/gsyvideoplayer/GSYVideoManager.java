/*
 * Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, which no registry serves). Players and
 * renderers are not rebuilt: the views keep their URL, title and play state, answer the calls the
 * app makes and tell its listeners of state changes, and draw no video.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {

    private static final Set<GSYVideoView> players = Collections.newSetFromMap(new WeakHashMap<>());

    public static void register(GSYVideoView player) {
        players.add(player);
    }

    /** Stops every player. */
    public static void releaseAllVideos() {
        for (GSYVideoView player : players.toArray(new GSYVideoView[0])) {
            player.release();
        }
    }
}
