/*
 * Plays one video URL in a full-page player, offers a hidden download-to-gallery action and
 * reports watched seconds when the page is torn down. start packs url, title and articleId into a
 * nested bundle under BUNDLE_EXTRA. onActivityCreated picks saved state or that bundle,
 * restoreArgs copies the three values into fields, and setupPageViews builds the player and starts
 * playback. onPause stores the playback position, and onDestroy releases all players and reports
 * that position. saveArguments writes the same three keys that restoreArgs reads.
 */
package com.vallaren.cloud.modules.community.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.VideoPlayerActivityNewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.manager.VideoDownloader
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.widget.util.ViewClickUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import app.player2.PlayerSelector
import toast.ToastUtils
import java.io.File

class NewVideoActivity : BaseMVVMActivity<VideoPlayerActivityNewBinding, NewVideoViewModel>(), StatisticsPage {

    /**
     * Assigned only in setupPageViews, after the empty-URL check has passed.
     */
    private lateinit var videoPlayer: NewVideoPlayer

    /**
     * Created from the player in setupPageViews and released in onDestroy; the fullscreen button
     * rotates the screen through it.
     */
    private var orientationUtils: OrientationUtils? = null

    private var articleId : Int = 0

    /**
     * Milliseconds, as onDestroy divides it by 1000; it stays 0 until the first onPause.
     */
    private var playPosition: Long = 0

    private var url: String = ""
    private var title: String = ""

    companion object {

        const val BUNDLE_EXTRA = "bundle"

        /**
         * Defaults give an empty title and articleId 0, and articleId 0 turns off duration
         * tracking in onDestroy.
         */
        fun start(context: Context, url: String, title: String = "", articleId: Int = 0) {
            val intent = Intent(context, NewVideoActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("articleId", articleId)
            bundle.putString("url", url)
            bundle.putString("title", title)
            intent.putExtra(BUNDLE_EXTRA, bundle)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application context.
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    private fun setupPageViews() {
        // A missing or empty URL closes the page before any player setup, so nothing below runs
        // for it.
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        PlayerSelector.INSTANCE.setPlayerType(1)
        videoPlayer = findViewById(R.id.videoPlayer)
        videoPlayer.setShrinkImageRes(R.mipmap.icon_video_fullscreen_enter)
        videoPlayer.setEnlargeImageRes(R.mipmap.icon_video_fullscreen_enter)
        videoPlayer.setUp(url, false, title)

        //设置旋转
        orientationUtils = OrientationUtils(this, videoPlayer)

        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(View.OnClickListener {
            orientationUtils?.resolveByClick()
        })

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true)

        videoPlayer.getBackButton().setOnClickListener(View.OnClickListener { onBackPressed() })
        videoPlayer.startPlayLogic()
        // The button is hidden here, but the click handler below is still attached.
        videoPlayer.btnDownload.visibility = View.GONE
        ViewClickUtils.setDebouncedClick(videoPlayer.btnDownload) {
                // With no storage permission, the click only sends a permission request; onRetry
                // also calls downloadVideo.
                if(hasStoragePermission()) {
                    downloadVideo()
                }
                else{
                    requestStoragePermission(getStoragePermissions())
                }
        }

    }


    private fun downloadVideo() {
        var file: File? = null
        var path: String? = null
        try {
            // An empty target file is created first, and the button is swapped for the progress
            // view until a callback restores it.
            path = ImageUrlUtils.createVideoFilePath("Video",".MP4")
            file = File(path)
            if (!file.exists()) {
                file.createNewFile()
            }
            videoPlayer.btnDownload.setVisibility(View.INVISIBLE)
            videoPlayer.downProgress.setVisibility(View.VISIBLE)

            VideoDownloader.download(this, VideoDownloader.Builder()
                .setUrl(url)
                .setPath(path)
                .setCacheEnabled(true)
                .setCallback(object : VideoDownloader.DownloadCallback {
                    // The gallery save runs on whatever thread calls back, and only the view
                    // changes are posted to a Handler on mainLooper so they run on the main
                    // thread.
                    override fun onSuccess(path: String, url: String) {
                        ImageUrlUtils.saveToGallery(applicationContext, file, "Acme", "video", title)
                        val mainHandler = Handler(mainLooper)
                        Runnable {
                            showSuccess(this@NewVideoActivity)
                        }.also { mainHandler.post(it) }

                    }

                    override fun onFailure() {
                        val mainHandler = Handler(mainLooper)
                        Runnable {
                            showFailure(this@NewVideoActivity)
                        }.also { mainHandler.post(it) }

                    }

                    // Both result paths show the button again and hide the progress view, so a
                    // later download can start; they differ only in the toast.
                    private fun showSuccess(activity: NewVideoActivity) {
                        activity.videoPlayer.btnDownload.setVisibility(View.VISIBLE)
                        activity.videoPlayer.downProgress.setVisibility(View.INVISIBLE)
                        ToastUtils.show(R.string.Text_1629_L)
                    }

                    private fun showFailure(activity: NewVideoActivity?) {
                        activity?.videoPlayer?.btnDownload?.setVisibility(View.VISIBLE)
                        activity?.videoPlayer?.downProgress?.setVisibility(View.INVISIBLE)
                        ToastUtils.show(R.string.Text_1344_L)
                    }
                }))

        } finally {
        }
    }

    override fun onRetry() {
        super.onRetry()
        downloadVideo()
    }

    override fun getViewModelClass(): Class<NewVideoViewModel> {
        return NewVideoViewModel::class.java
    }

    /**
     * The keys match those that start writes and restoreArgs reads, so a recreated page gets the
     * same URL, title and articleId.
     */
    override fun saveArguments(bundle: Bundle) {
        bundle.putString("url", url)
        bundle.putString("title", title)
        bundle.putInt("articleId", articleId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Saved state takes precedence over the launch extras, so a recreated activity reads what
        // saveArguments wrote.
        val bundle = savedInstanceState ?: intent.getBundleExtra(BUNDLE_EXTRA)
        bundle?.let { restoreArgs(it) }
        setupPageViews()
    }

    override fun onBackPressed() {
        // The player's callback is removed before the back navigation continues.
        videoPlayer.setVideoAllCallBack(null)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // All players are released here, whatever onPause did, because onPause skips pausing while
        // finishing.
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()

        // Playback under one second is not reported; for example, 65400 ms is reported as 65,
        // while 800 ms reports nothing.
        if (playPosition >= 1000) {
            if (articleId != 0) {
                StatisticTracker.track("playVideoDuration", (playPosition / 1000).toInt(), articleId, 2)

            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The position is read on every pause, so onDestroy reports the value from the last
        // pause.
        playPosition = videoPlayer.getCurrentPositionWhenPlaying()
        // Once the activity is finishing, the player is left as it is and
        // teardown happens in onDestroy.
        if (isFinishing) {
            return
        }
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveArguments(outState)
    }

    override fun createViewBinding(): VideoPlayerActivityNewBinding {
        return VideoPlayerActivityNewBinding.inflate(layoutInflater)
    }

    private fun restoreArgs(bundle: Bundle) {
        // Missing keys fall back to an empty string and 0, and an empty URL makes setupPageViews
        // finish the page.
        url = bundle.getString("url", "")
        title = bundle.getString("title", "")
        articleId = bundle.getInt("articleId", 0)
    }
}
