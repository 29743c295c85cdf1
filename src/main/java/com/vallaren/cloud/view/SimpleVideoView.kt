/*
 * Plays a video in a VideoView under a cover image that stays until the first frame renders, with
 * an optional close button. Setting a path or uri loads both the cover and the video. The prepared
 * callback then crops the video to fit, arms the first-frame listener and starts playback. The
 * paused flag links pause, savePositionAndPause, resume and restorePosition; resume and
 * restorePosition act only after a pause that found the video playing. The duration listener
 * receives millisecond positions from completion, from close and from savePositionAndPause.
 */
package com.vallaren.cloud.view

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SimpleVideoViewBinding
import com.vallaren.lib.image.ImageLoaderFacade

class SimpleVideoView : RelativeLayout {
    private val binding: SimpleVideoViewBinding
    /**
     * Set only by pause and savePositionAndPause, and only when the video was playing; playVideo
     * and stopVideo clear it, but resume and restorePosition do not.
     */
    private var paused = false
    private var looping = false
    private var durationListener: ((Int) -> Unit)? = null
    private var completionListener: ((MediaPlayer) -> Unit)? = null

    /**
     * When true, window visibility changes drive pause and resume.
     */
    private var autoPlayWithWindow = false
    /**
     * Position in ms captured by savePositionAndPause; restorePosition seeks back to it and then
     * resets it to 0.
     */
    private var savedPosition: Int = 0

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.simple_video_view, this, true)
        binding = SimpleVideoViewBinding.bind(view)
        bindListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.simple_video_view, this, true)
        binding = SimpleVideoViewBinding.bind(view)
        bindListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.simple_video_view, this, true)
        binding = SimpleVideoViewBinding.bind(view)
        bindListeners()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.simple_video_view, this, true)
        binding = SimpleVideoViewBinding.bind(view)
        bindListeners()
    }

    private fun bindListeners() {
        // Runs on every prepare, so any new path or uri starts playing by itself once it is ready.
        binding.simpleVideoView.setOnPreparedListener { mediaPlayer ->
            try {
                // A failure here is only logged, and playback goes on with the default scaling.
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Hides the cover once the first video frame is drawn; returning true reports the info
            // as handled.
            binding.simpleVideoView.setOnInfoListener { player, what, extra ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    binding.simpleVideoBg.visibility = GONE
                }
                true
            }
            binding.simpleVideoView.start()
        }

        binding.simpleVideoView.setOnCompletionListener { mp ->
            if (looping) {
                // Looping is done by restarting here, so both listeners still fire after every
                // pass.
                binding.simpleVideoView.start()
            }
            // Each completion reports the full duration.
            durationListener?.invoke(binding.simpleVideoView.duration)
            completionListener?.invoke(mp)
        }

        binding.simpleVideoClose.setOnClickListener {
            // Hides the whole view; the position is reported and playback stopped only if the
            // video was playing.
            visibility = View.GONE
            if (binding.simpleVideoView.isPlaying) {
                durationListener?.invoke(binding.simpleVideoView.currentPosition)
                binding.simpleVideoView.stopPlayback()
            }
        }
    }

    fun getVideoBg(): ImageView {
        return binding.simpleVideoBg
    }

    fun getVideoView(): VideoView {
        return binding.simpleVideoView
    }

    fun setAutoPlayWithWindow(autoPlay: Boolean) {
        autoPlayWithWindow = autoPlay
    }

    fun setOnCompletionListener(listener: ((MediaPlayer) -> Unit)?) {
        this.completionListener = listener
    }

    fun savePositionAndPause() {
        if (binding.simpleVideoView.isPlaying) {
            savedPosition = binding.simpleVideoView.currentPosition
            paused = true
            binding.simpleVideoView.pause()
            durationListener?.invoke(savedPosition)
        }
    }

    fun restorePosition() {
        if (paused) {
            // The cover stays hidden while seeking back, so the video remains in view.
            binding.simpleVideoBg.visibility = View.GONE
            binding.simpleVideoView.seekTo(savedPosition)
            savedPosition = 0
            binding.simpleVideoView.start()
        }
    }

    fun pause() {
        if (binding.simpleVideoView.isPlaying) {
            binding.simpleVideoView.pause()
            paused = true
        }
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.simpleVideoView.stopPlayback()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only VISIBLE and GONE are handled; INVISIBLE leaves playback as it is.
        if (autoPlayWithWindow) {
            if (visibility == View.VISIBLE) {
                resume()
            } else if (visibility == View.GONE) {
                pause()
            }
        }
    }

    fun resume() {
        // Starts again without seeking, so playback continues from where pause left it.
        if (paused) {
            binding.simpleVideoView.start()
        }
    }

    fun setCloseButtonRule(alignParent: Int) {
        binding.simpleVideoClose.visibility = View.VISIBLE
        binding.simpleVideoClose.bringToFront()
        // The rule is added to the existing params, so earlier rules stay in place; alignParent is
        // a RelativeLayout verb such as ALIGN_PARENT_END.
        val layoutParams = binding.simpleVideoClose.layoutParams as LayoutParams
        layoutParams.addRule(alignParent)
        binding.simpleVideoClose.layoutParams = layoutParams
    }

    fun setVideoUri(uri: Uri) {
        // Loads the same uri into the cover image before setting it on the video.
        ImageLoaderFacade.loadUriSimple(context, uri, binding.simpleVideoBg)
        binding.simpleVideoView.setVideoURI(uri)
    }

    fun setVideoPath(path: String) {
        ImageLoaderFacade.loadImageSimple(context, path, binding.simpleVideoBg)
        // setVideoPath errors are only logged, and the cover stays visible.
        try {
            binding.simpleVideoView.setVideoPath(path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Loads the video at path and starts it. */
    fun playVideo(path: String) {
        paused = false
        setVideoPath(path)
        // This can run before prepare finishes; the prepared listener also starts playback.
        binding.simpleVideoView.start()
    }

    /**
     * play, pauseVideo and resumeVideo only forward to playVideo, pause and resume.
     */
    fun play(path: String) = playVideo(path)

    fun stopVideo() {
        // Clearing paused makes a later resume do nothing until a new pause.
        binding.simpleVideoView.stopPlayback()
        paused = false
    }

    fun pauseVideo() = pause()

    fun resumeVideo() = resume()

    fun setOnPlayDurationListener(listener: (Int) -> Unit) {
        this.durationListener = listener
    }
}
