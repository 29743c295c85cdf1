/*
 * Stand-in for VAP's AnimView (Tencent's animplayer, which no registry serves): an alpha-video
 * player is a renderer, so this view keeps the playing state and tells its listener of the start
 * and end of each play, and draws nothing.
 */
package com.tencent.qgame.animplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import java.io.File

class AnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: IAnimListener? = null
    private var loop = 1
    private var running = false

    fun setAnimListener(listener: IAnimListener?) {
        this.listener = listener
    }

    fun setLoop(playLoop: Int) {
        loop = playLoop
    }

    fun isRunning(): Boolean = running

    /** Plays the file: start, then at once the end, since no frame is drawn. */
    fun startPlay(file: File) {
        if (!file.exists()) {
            listener?.onFailed(-1, "file not found: $file")
            return
        }
        running = true
        val config = AnimConfig()
        post {
            if (!running) return@post
            if (listener?.onVideoConfigReady(config) == false) return@post
            listener?.onVideoStart()
            running = false
            listener?.onVideoComplete()
        }
    }

    fun stopPlay() {
        if (running) {
            running = false
            listener?.onVideoComplete()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        running = false
        listener?.onVideoDestroy()
    }
}
