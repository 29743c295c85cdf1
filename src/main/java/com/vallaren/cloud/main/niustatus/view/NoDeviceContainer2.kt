/*
 * A FrameLayout that plays a bundled, muted, looping video on a TextureView behind login, register
 * and experience buttons, and falls back to a static background view on API 27 and below or when
 * the player fails. start() records that playback is wanted in toStart and, once a Surface exists,
 * builds a MediaPlayer and prepares it asynchronously. onSurfaceTextureAvailable retries start(),
 * onPrepared starts playback if it is still wanted, and the first rendered frame swaps the
 * background for the video. pause() and resume() keep the position in stopPosition, while
 * destroy(), surface loss and player errors all go through releasePlayer(). refreshLoginState()
 * uses the view's own tag so that each login state's layout is applied once.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import config.AppEnvironment
import kotlin.math.min

/**
 * 无设备
 */
class NoDeviceContainer2 : FrameLayout, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener {
    /**
     * These views are looked up in onFinishInflate and stay null until then.
     */
    private var loginButton: TextView? = null
    private var registerButton: View? = null
    private var experienceButton: View? = null
    private var noDeviceBgView: View? = null
    private var textureView: TextureView? = null

    /**
     * Created in onSurfaceTextureAvailable, released and nulled in onSurfaceTextureDestroyed;
     * start() stops early while it is null.
     */
    private var surface: Surface? = null
    private var mediaPlayer: MediaPlayer? = null
    private val TAG = "NoDeviceContainer2"
    /**
     * True only between onPrepared and releasePlayer; every start() call on the player checks it,
     * because the player is prepared asynchronously.
     */
    private var prepared = false
    /**
     * Position in ms saved by pause() and sought by resume() when above 0; releasePlayer resets it
     * so a new player starts from the beginning.
     */
    private var stopPosition = 0
    /**
     * Lets the asynchronous callbacks (surface available, prepared) start playback that was asked
     * for before they fired; pause() and releasePlayer clear it.
     */
    private var toStart = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun destroy() {
        NiuLog.debug(TAG, "destroy")
        releasePlayer()
    }

    fun refreshLoginState() {
        if (LoginStore.getInstance().isLoggedIn) {
            // The tag check skips the layout work when the same state is applied again; when
            // logged in, the login button takes the register button's bottom margin.
            if (TAG_LOGGED_IN != tag) {
                tag = TAG_LOGGED_IN
                CommonUtils.setVisibilityIfChanged(registerButton, INVISIBLE)
                val lp = loginButton?.layoutParams as LayoutParams
                val clp = registerButton?.layoutParams as LayoutParams
                lp.bottomMargin = clp.bottomMargin
                loginButton?.layoutParams = lp
                loginButton?.setText(R.string.B_109_C_24)
            }
        } else {
            if (TAG_NOT_LOGGED_IN != tag) {
                tag = TAG_NOT_LOGGED_IN
                CommonUtils.setVisibilityIfChanged(registerButton, VISIBLE)
                val lp = loginButton?.layoutParams as LayoutParams
                // Domestic builds hide the register button with GONE and set the login margin to
                // 118dp, others show it and use 202dp.
                if (AppEnvironment.IS_DOMESTIC) {
                    loginButton?.setText(R.string.Text_1988_L)
                    CommonUtils.setVisibilityIfChanged(registerButton!!, GONE)
                    lp.bottomMargin = DensityUtil.dpToPx(context, 118f)
                } else {
                    loginButton?.setText(R.string.BT_11)
                    CommonUtils.setVisibilityIfChanged(registerButton!!, VISIBLE)
                    lp.bottomMargin = DensityUtil.dpToPx(context, 202f)
                }
                loginButton?.layoutParams = lp
            }
        }
    }

    fun resume() {
        NiuLog.debug(TAG, "resume")
        if (isOldSdk) {
            return
        }
        if (visibility != VISIBLE) {
            return
        }
        // Set before the readiness checks, so a player or surface that arrives later still starts
        // playing.
        toStart = true
        if (textureView == null || mediaPlayer == null) {
            return
        }
        NiuLog.debug(TAG, "resume, stopPosition = $stopPosition")
        mediaPlayer ?: return
        if (!prepared) {
            return
        }
        if (mediaPlayer != null && prepared && !mediaPlayer!!.isPlaying) {
            // The saved position is sought before start so playback continues where pause() left
            // it.
            if (stopPosition > 0) {
                mediaPlayer!!.seekTo(stopPosition)
            }
            mediaPlayer!!.start()
        }
    }

    fun pause() {
        NiuLog.debug(TAG, "pause")
        if (isOldSdk) {
            return
        }
        if (visibility != VISIBLE) {
            return
        }
        // Cleared so that a later onPrepared or surface callback does not start the video while
        // paused.
        toStart = false
        if (textureView == null || mediaPlayer == null) {
            return
        }
        stopPosition = mediaPlayer!!.currentPosition
        NiuLog.debug(TAG, "pause, stopPosition = $stopPosition")
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.pause()
        }
    }

    /**
     * Fades the container in and lifts it a little into place (it shows when there is no car).
     */
    fun playEnterAnimation() {
        // Cancelling first makes a repeated call restart from the hidden state instead of
        // continuing a running animation.
        animate().cancel()
        alpha = 0f
        // 40dp in pixels, e.g. 120 px at density 3, animated back to 0 while alpha goes from 0 to
        // 1 over 300 ms.
        translationY = 40f * resources.displayMetrics.density
        animate().alpha(1f).translationY(0f).setDuration(300L)
            .setInterpolator(android.view.animation.DecelerateInterpolator()).start()
    }

    fun start() {
        NiuLog.debug(TAG, "start")

        if (visibility != VISIBLE) {
            return
        }
        if (isOldSdk) {
            CommonUtils.setVisibilityIfChanged(textureView, INVISIBLE)
            CommonUtils.setVisibilityIfChanged(noDeviceBgView, VISIBLE)
            return
        }
        toStart = true

        textureView ?: return
        surface ?: return

        // The "setVideoPath" tag marks that a player was created for the current surface;
        // releasePlayer and onSurfaceTextureDestroyed reset it to "", so only then does start()
        // build a new player, otherwise it just starts the prepared one.
        val type = "setVideoPath"
        if (type != textureView!!.tag) {
            NiuLog.debug(TAG, "start, setVideoPath")
            textureView!!.tag = type
            val oldPlayer = mediaPlayer
            if (oldPlayer != null) {
                NiuLog.debug(TAG, "start, release old")
                // The field is cleared before stop and release so it never points at a released
                // player.
                mediaPlayer = null
                oldPlayer.stop()
                try {
                    oldPlayer.release()
                } catch (e: Throwable) {
                    NiuLog.printStackTrace(e)
                }
            }
            val mp: MediaPlayer = MediaPlayer()
            // An android.resource URI made from the package name and raw resource id lets
            // MediaPlayer read the bundled video.
            val resPath = "android.resource://" + context.packageName + "/" + R.raw.self_driving
            mp.setOnPreparedListener(this@NoDeviceContainer2)
            mp.setOnErrorListener(this@NoDeviceContainer2)
            try {
                mp.setDataSource(context, Uri.parse(resPath))
                mp.setSurface(surface)
                mp.setVolume(0f, 0f)
                mp.isLooping = true
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mp.prepareAsync()
                // Assigned only after setup succeeds; on an exception the tag stays
                // "setVideoPath", so later start() calls skip creation until the tag is reset.
                mediaPlayer = mp
                NiuLog.debug(TAG, "start, setVideoPath end")
            } catch (e: Throwable) {
                NiuLog.printStackTrace(e)
                NiuLog.warn(TAG, "start, setVideoPath fail")
            }
        }
        if (prepared && mediaPlayer != null && !mediaPlayer!!.isPlaying) {
            mediaPlayer!!.start()
        }
    }

    private fun releasePlayer() {
        stopPosition = 0
        toStart = false
        prepared = false
        // Resetting the tag makes the next start() create a fresh player.
        textureView?.tag = ""
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            try {
                release()
            } catch (e: Throwable) {
                NiuLog.printStackTrace(e)
            }

            // Listeners are cleared so the released player no longer calls back into this view.
            setOnInfoListener(null)
            setOnPreparedListener(null)
            setOnErrorListener(null)
        }
        mediaPlayer = null
    }

    override fun onSurfaceTextureAvailable(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        NiuLog.debug(TAG, "onSurfaceTextureAvailable, toStart = $toStart")
        surface = Surface(surfaceTexture)
        // Retries start() now that the surface exists, if playback was requested earlier.
        if (toStart) {
            start()
        }
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        NiuLog.debug(TAG, "onSurfaceTextureDestroyed")
        surface?.release()
        surface = null
        textureView?.tag = ""
        releasePlayer()
        // The static background is shown again only while the view is still attached.
        if (isAttachedToWindow) {
            CommonUtils.setVisibilityIfChanged(noDeviceBgView, VISIBLE)
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "onSurfaceTextureSizeChanged")
        }
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        NiuLog.warn(TAG, "onError, what" + what + " ,extra=" + extra)
        releasePlayer()
        CommonUtils.setVisibilityIfChanged(textureView, INVISIBLE)
        CommonUtils.setVisibilityIfChanged(noDeviceBgView, VISIBLE)
        // Returning true marks the error as handled, so MediaPlayer does not go on to report
        // completion.
        return true
    }

    override fun onPrepared(mp: MediaPlayer) {
        prepared = true
        // The info listener is set once the player is prepared and sends info events to onInfo.
        mp.setOnInfoListener { mp, what, extra -> onInfo(this@NoDeviceContainer2, mp, what, extra) }
        if (toStart && mediaPlayer != null && !mediaPlayer!!.isPlaying) {
            mediaPlayer!!.start()
        }
    }

    private fun onInfo(mContainer: NoDeviceContainer2, mp: MediaPlayer, what: Int, extra: Int): Boolean {
        NiuLog.info(TAG, "onPrepared onInfo, what=$what ,extra=$extra")
        var handled = false
        // On the first rendered video frame the static background is hidden and the video shown,
        // so no empty texture is visible.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            handled = true
            CommonUtils.setVisibilityIfChanged(mContainer.noDeviceBgView, INVISIBLE)
            CommonUtils.setVisibilityIfChanged(mContainer.textureView, VISIBLE)
        }
        return handled
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        loginButton = findViewById(R.id.niuStateLoginBtn)
        registerButton = findViewById(R.id.niuStateRegisterBtn)
        experienceButton = findViewById(R.id.niuStateExperienceBtn)
        noDeviceBgView = findViewById(R.id.noDeviceBgView)
        textureView = findViewById(R.id.textureVideoView)

        val ivNoDeviceLogo = findViewById<View>(R.id.ivNoDeviceLogo)

        val tabLayoutHeight = resources.getDimension(R.dimen.main_bottom_tab_height).toInt()
        val height = DensityUtil.getDisplayHeight(context) - tabLayoutHeight
        // Logo top margin is the smaller of a third of (display height minus tab height) and
        // 240dp; e.g. 2400 - 168 = 2232, a third is 744, and if 240dp is 720 px the margin is 720.
        val targetMargin = min(height / 3, DensityUtil.dpToPx(context, 240f))
        val layoutParams = ivNoDeviceLogo.layoutParams as LayoutParams
        layoutParams.topMargin = targetMargin

        if (isOldSdk) {
            CommonUtils.setVisibilityIfChanged(textureView, INVISIBLE)
            CommonUtils.setVisibilityIfChanged(noDeviceBgView, VISIBLE)
            return
        }
        textureView ?: return
        textureView!!.surfaceTextureListener = this
        // On screens that are not xxhdpi, the top and bottom margins shrink by 30dp each, so the
        // video reaches 30dp further up and down.
        if (!CommonUtils.isXxhdpiScreen(context)) {
            val mlp = textureView!!.layoutParams as ViewGroup.MarginLayoutParams
            val offset = DensityUtil.dpToPx(context, 30f)
            mlp.topMargin -= offset
            mlp.bottomMargin -= offset
        }
    }

    private val isOldSdk: Boolean
        /**
         * True on API 27 and below; there the video is never played and only the static background
         * shows.
         */
        private get() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1

    /**
     * The same listener goes to the container and all three buttons; before onFinishInflate the
     * buttons are null and only the container gets it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        loginButton?.setOnClickListener(l)
        registerButton?.setOnClickListener(l)
        experienceButton?.setOnClickListener(l)
    }

    companion object {
        /**
         * Values stored in the view's tag by refreshLoginState to record the login state last
         * applied.
         */
        const val TAG_LOGGED_IN = "loggedIn"
        const val TAG_NOT_LOGGED_IN = "notLoggedIn"
    }
}
