/*
 * Plays one video from a url in a StandardGSYVideoPlayer. The companion start launches it with the
 * url and title packed into a bundle extra. onCreate registers a back callback, restores url and
 * title from the saved state or that extra, sets the layout and calls initView. initView finishes
 * at once on an empty url; otherwise it sets up the player, wires its fullscreen and back buttons
 * and starts playback. A back press first leaves fullscreen when orientationUtils reports
 * screenType 0, and otherwise finishes the activity. Lifecycle callbacks pause, resume and release
 * the player, and url and title survive recreation through the saved state.
 */
package com.vallaren.video.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import com.vallaren.video.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class VideoPlayerActivity : FragmentActivity() {

    /**
     * Empty until restored from a bundle; while it stays empty, initView finishes the activity
     * instead of building the player.
     */
    private var url = ""
    private var title = ""
    private lateinit var videoPlayer: StandardGSYVideoPlayer
    /**
     * Created in initView, so it is null before that; the click handlers and onDestroy only act on
     * it when it is present.
     */
    private var orientationUtils: OrientationUtils? = null

    @Suppress("DEPRECATION")
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Plain accessor over backPressedCallback; onCreate stores the callback it registers through
     * this property.
     */
    @Suppress("DEPRECATION")
    protected var mBackPressedCallback: OnBackPressedCallback?
        get() = backPressedCallback
        set(onBackPressedCallback) {
            backPressedCallback = onBackPressedCallback
        }

    /**
     * Hands fullscreen clicks to orientationUtils, which resolves the orientation change; before
     * initView creates it, the click does nothing.
     */
    private fun onFullscreenClick(view: View) {
        orientationUtils?.run {
            resolveByClick()
        }
    }

    private fun onBackButtonClick(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Returns true when the back press was used up leaving fullscreen: with screenType 0 it clicks
     * the player's fullscreen button, which runs onFullscreenClick. Otherwise it clears the
     * player's callbacks and returns false, so the caller finishes.
     */
    private fun exitFullscreen(): Boolean {
        val utils = orientationUtils
        if (utils != null && utils.screenType == 0) {
            videoPlayer.fullscreenButton.performClick()
            return true
        }
        videoPlayer.setVideoAllCallBack(null)
        return false
    }

    /**
     * Missing keys fall back to empty strings, so a bundle without a url leads initView to finish
     * the activity.
     */
    private fun restoreState(state: Bundle) {
        with(state) {
            url = getString("url", "")
            title = getString("title", "")
        }
    }

    /**
     * Writes the same keys that restoreState and start use, so a recreated activity picks up the
     * same video.
     */
    private fun saveState(state: Bundle) {
        with(state) {
            putString("url", url)
            putString("title", title)
        }
    }

    private fun initView() {
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        Log.d(TAG, "initView: $url")
        videoPlayer = findViewById(R.id.videoPlayer)

        with(videoPlayer) {
            setUp(url, false, title)
            titleTextView.visibility = View.VISIBLE
            backButton.visibility = View.VISIBLE
            orientationUtils = OrientationUtils(this@VideoPlayerActivity, this)
            // 设置全屏按键功能
            fullscreenButton.setOnClickListener {
                onFullscreenClick(it)
            }
            setIsTouchWiget(true)
            // 设置返回键
            backButton.setOnClickListener {
                onBackButtonClick(it)
            }
            startPlayLogic()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabled from the start, so every back press goes through exitFullscreen first, including
        // the one the player's back button dispatches.
        mBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!exitFullscreen()) {
                    finish()
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, mBackPressedCallback!!)
        // A saved state wins over the launch extra. With neither, url stays empty and initView
        // finishes the activity.
        val bundle = savedInstanceState ?: intent.getBundleExtra(BUNDLE_EXTRA)
        bundle?.run {
            restoreState(bundle)
        }
        // The layout must be set before initView looks up R.id.videoPlayer.
        setContentView(R.layout.video_player_activity)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the videos held by the shared GSYVideoManager, then detaches the orientation
        // listeners.
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.run {
            // 所有监听的断开
            releaseListener()
        }
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveState(outState)
    }

    companion object {
        const val BUNDLE_EXTRA = "bundle"
        private const val TAG = "VideoPlayerActivity"

        /**
         * Packs url and title under the keys that restoreState reads; title defaults to an empty
         * string.
         */
        fun start(context: Context, url: String, title: String = "") {
            context.startActivity(with(Intent(context, VideoPlayerActivity::class.java)) {
                val bundle = Bundle().apply {
                    putString("url", url)
                    putString("title", title)
                }
                putExtra(BUNDLE_EXTRA, bundle)

                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                this
            })
        }
    }
}
