/* Stand-in for VAP's AnimConfig (see AnimView): the frame count and size of an animation. */
package com.tencent.qgame.animplayer

class AnimConfig {
    var totalFrames = 0
    var width = 0
    var height = 0
    var fps = 0
}
