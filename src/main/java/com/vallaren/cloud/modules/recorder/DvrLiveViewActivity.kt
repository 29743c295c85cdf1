/*
 * Plays the recorder's live RTSP stream in a SurfaceView through LibVLC, and handles mirroring, a
 * landscape fullscreen layout and leaving when the recorder's Wi-Fi link drops. initData shows
 * loading, restores the recorder driver in the view model and posts initLiveView 100 ms later,
 * which builds the shared LibVLC and MediaPlayer fields. View-model events can rebuild that player
 * for a new URL, open the mirror settings or show toasts. onStart and onStop resume and stop
 * playback, and onDestroy releases both objects. Portrait and landscape video window sizes are
 * cached in fields and reapplied by applyVideoSize when the layout switches.
 */
package com.vallaren.cloud.modules.recorder

import android.app.Activity
import android.app.ComponentCaller
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.DvrLiveViewActivityBinding
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.model.DrivingRecorderViewModel
import com.vallaren.cloud.modules.recorder.util.DvrUrls
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.view.ViewUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import app.common.LanguageManager
import event.NetworkConnectStateEvent
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

class DvrLiveViewActivity : BaseMVVMActivity<DvrLiveViewActivityBinding, DrivingRecorderViewModel>() {

    companion object {
        /**
         * Nullable simple class name, used only as the log tag.
         */
        private val TAG: String? = DvrLiveViewActivity::class.simpleName

        /**
         * Passed to DrivingRecorderSettingActivity.start; onActivityResult reapplies the mirror
         * only when this code comes back with RESULT_OK.
         */
        const val REQUEST_DVR_MIRROR_SETTING = 10

        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, DvrLiveViewActivity::class.java))
        }
    }
    /**
     * Read once when the activity is constructed, so later theme changes do not alter icons or
     * colors on this screen.
     */
    private val isDarkTheme= ThemeManager.getInstance().isDark
    /**
     * 记录vlc
     */
    private var libVlc: LibVLC? = null

    /**
     * 播放器Player
     */
    private var mediaPlayer: MediaPlayer? = null

    private var backView: AppCompatImageView? = null

    /**
     * Set in initView after the surface height is fixed, saved again by enterFullscreen before the
     * fullscreen params replace it, and restored by exitFullscreen. Reading it before initView has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var normalSurfaceViewParameter: ConstraintLayout.LayoutParams
    /**
     * Cached video window sizes in px, where 0 means not yet known and applyVideoSize then does
     * nothing. The portrait pair is filled once, when the player is first built in portrait. The
     * landscape pair is filled by enterFullscreen.
     */
    private  var portraitWidth=0
    private  var portraitHeight=0
    private  var landscapeWidth=0
    private  var landscapeHeight=0

    /// override
    override fun getTitleText(): String {
        return getString(R.string.Text_1605_L)
    }

    override fun getViewModelClass(): Class<DrivingRecorderViewModel> {
        return DrivingRecorderViewModel::class.java
    }

    override fun createViewBinding(): DvrLiveViewActivityBinding {
        setStatusBarDark(true)
        return DvrLiveViewActivityBinding.inflate(layoutInflater)
    }

    override fun initData(savedInstanceState: Bundle?) {
        showLoading()
        viewModel.restoreRecorderDriver(VehicleStore.getInstance().sn)
        // The player is built after a 100 ms delay. initLiveView reads normalSurfaceViewParameter,
        // so initView must have set it by then.
        handler.postDelayed({ initLiveView() }, 100)
        viewModel.displayLabelEvent.observe(this) { url -> onPlayUrlChanged(url) }
        viewModel.recordingEvent.observe(this) { selected -> onMirrorSettingRequired(selected) }
        viewModel.pipEvent.observe(this) { update -> onMirrorStatusChanged(update) }
        // Null messages are dropped with return@observe, so no empty toast is shown.
        viewModel.errorEvent.observe(this) { error -> onErrorMessage(error ?: return@observe) }
        viewModel.cmdFailEvent.observe(this) { error -> onWarningMessage(error ?: return@observe) }
    }

    override fun initView() {
        showRightAction()
        if (!isDarkTheme) {
            getBackIcon()?.setImageResource(R.drawable.ic_arrow_left_black)
        }
        setStatusBarDark(isDarkTheme)
        if (isDarkTheme) {
            setRightActionIcon(R.mipmap.icon_tips_white)
            binding.root.setBackgroundColor(AppInfo.getColor(this, R.color.app_bg_dark))
        } else {
            setRightActionIcon(R.mipmap.icon_tips_black)
        }
        val params = binding.surfaceView.layoutParams as ConstraintLayout.LayoutParams
        // The surface height is the screen width divided by 1.7666667, truncated. For example, a
        // 1080 px width gives 611 px.
        params.height = (DensityUtils.getScreenWidth(this) / 1.7666667f).toInt()
        binding.surfaceView.layoutParams = params

        // Captured after the height change, so it holds the portrait sizing that exitFullscreen
        // restores.
        normalSurfaceViewParameter =
            binding.surfaceView.layoutParams as ConstraintLayout.LayoutParams
        val language: String = LanguageManager.getAppDefaultLanguage()
        // Only French-prefixed language codes shrink the title, to 0.9 scale.
        if (language.startsWith("fr")) {
            setTitleTextScale(0.9f)
        }
    }

    override fun initListeners() {
        // Registration here is paired with the unregister in unbindListeners. Without that
        // pairing, onNetworkConnectStateEvent would keep receiving events after teardown.
        EventBus.getDefault().register(this)
        backView?.setOnClickListener { onBackClick() }
        binding.surfaceView.setOnClickListener { onVideoClick() }
        binding.fullScreenButton.setOnClickListener { onEnterFullscreenClick() }
        binding.exitFullScreenButton.setOnClickListener { onExitFullscreenClick() }
    }

    override fun onBackClick(v: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onRightIconClick(v: View?) {
        AppNavigator.startDvrTipsActivity(this)
    }

    override fun unbindListeners() {
        EventBus.getDefault().unregister(this)
    }

    /// Activity
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        caller: ComponentCaller
    ) {
        super.onActivityResult(requestCode, resultCode, data, caller)
        // Any other result code, or any other request code, leaves the current mirror state
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_DVR_MIRROR_SETTING) {
                applyMirror()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released before the LibVLC instance it was created from.
        mediaPlayer?.release()
        libVlc?.release()
    }

    /**
     * Delivered on the main thread. A lost connection exits at once. When the connection is
     * present, checkValidDevice decides asynchronously, and a false result also exits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectStateEvent(networkConnectStateEvent: NetworkConnectStateEvent) {
        NiuLog.info(TAG, "startDrivingRecorderConnectionActivity")
        if (!networkConnectStateEvent.isConnected()) {
            handleDvrDisconnect()
            return
        }
        DvrWifiManager.checkValidDevice(this) { ready ->
            if (!ready) {
                handleDvrDisconnect()
            }
        }
    }

    /// onStart()
    /// 调用后开始播放实时视频流
    override fun onStart() {
        super.onStart()
        // On the first onStart the delayed initLiveView has usually not run yet. resumePlayback
        // then finds no player or media and does nothing.
        resumePlayback()
    }

    /// onStop()
    /// 结束播放实时视频流
    override fun onStop() {
        super.onStop()
        // Only stops playback. The media stays on the player, so the next onStart can call play
        // again.
        mediaPlayer?.stop()
    }

    /// private methods

    private fun handleDvrDisconnect() {
        NiuLog.debug(TAG, "dvrWifiDisconnect")
        AppNavigator.startDvrConnectionActivity(this)
        // The connection screen is started first, then other DVR activities are finished, then
        // this one. This leaves the connection screen as the destination.
        AppNavigator.finishDvrActivities()
        finish()
    }

    private fun initLiveView() {
        NiuLog.verbose(TAG, "initLiveView")
        // The URL depends on the isOnBus flag of DvrWifiManager.
        var url: String = DvrUrls.buildDvrRtspUrl(this,DvrWifiManager.isOnBus)
        NiuLog.debug(TAG, "url " + url)
        libVlc=LibVLC(this)
        mediaPlayer=MediaPlayer(libVlc)

        // A scale of 0 together with SURFACE_BEST_FIT lets LibVLC fit the video into the window
        // size set below.
        mediaPlayer?.setScale(0F)
        mediaPlayer?.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT)
        var iVOutputs=mediaPlayer?.vlcVout
        // The initial window is the screen width by the portrait surface height, even when the
        // activity is already landscape. applyVideoSize corrects that case further down.
        iVOutputs?.setWindowSize(DensityUtils.getScreenWidth(this), normalSurfaceViewParameter.height)
        iVOutputs?.setVideoView(binding.surfaceView)
        iVOutputs?.attachViews()
        var media = Media(libVlc, Uri.parse(url))
        mediaPlayer?.media=media
        // Drops this method's reference once the player holds the media.
        media?.release()
        mediaPlayer?.play()
        if (!isLandscape()) {
            // Filled only while both values are still 0, so a rebuild keeps the first portrait
            // size.
            if (portraitWidth == 0 && portraitHeight == 0) {
                portraitWidth = DensityUtils.getScreenWidth(this)
                portraitHeight = normalSurfaceViewParameter.height
            }
        } else {
            applyVideoSize()
        }
        applyMirror()
    }

    /**
     * Mirroring counts as on only when DvrWifiManager reports mirror active and the stored DVR
     * info for the current vehicle SN parses with mirror set to true. A failed parse returns
     * false.
     */
    private fun isMirrorEnabled(): Boolean {
        if (!DvrWifiManager.isMirrorActive()) {
            return false
        }
        val sn = VehicleStore.getInstance().sn
        val infoJson = AppDataShare.getInstance().getDvrWifiInfo(sn)
        val bean: DvrInfoBean = JsonParser2.parseObjectOf(infoJson, DvrInfoBean::class.java) ?: return false
        return bean.mirror
    }

    private fun isLandscape(): Boolean {
        // Checks the orientation this activity requested, which only enterFullscreen and
        // exitFullscreen change, rather than the device's actual orientation.
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun updateMirrorPivot() {
        // Posted so that width and height are read after the new layout params take effect. A
        // centered pivot makes the 180° rotationY flip the video in place.
        binding.surfaceView.post() {
            binding.surfaceView.pivotX = binding.surfaceView.width / 2f
            binding.surfaceView.pivotY = binding.surfaceView.height / 2f
        }
    }

    private fun resumePlayback() {
        val player: MediaPlayer? = mediaPlayer
        if (player == null || player.getMedia() == null) {
            return
        }
        player.play()
    }

    private fun applyVideoSize() {
        val player: MediaPlayer? = mediaPlayer
        if (player == null) {
            return
        }
        val width: Int
        val height: Int
        // The landscape branch is taken only after enterFullscreen has requested landscape.
        if (isLandscape()) {
            width = landscapeWidth
            height = landscapeHeight
        } else {
            width = portraitWidth
            height = portraitHeight
        }
        if (width == 0 || height == 0) {
            return
        }

        player.vlcVout.setWindowSize(width, height)
        // The aspect ratio is built as "width:height". For example, portrait 1080 × 611 gives
        // "1080:611".
        player.setAspectRatio("${width}:${height}")
    }

    private fun applyMirror() {
        val mirror = isMirrorEnabled()
        NiuLog.debug(TAG, "setVideoMirrors $mirror")
        if (mirror) {
            // Rotating 180° around the Y axis shows the video horizontally flipped. Setting 0°
            // undoes it.
            binding.surfaceView.rotationY = 180f
        } else {
            binding.surfaceView.rotationY = 0f
        }
    }

    /**
     * Tears down the whole player and LibVLC and rebuilds them for the new URL, using the same
     * steps as initLiveView. It is skipped while finishing, so nothing is recreated during
     * teardown.
     */
    private fun onPlayUrlChanged(url: String?) {
        if (isFinishing) {
            return
        }
        mediaPlayer?.stop()
        // The views are detached before release, so the surface can be attached to the new
        // player's output below.
        mediaPlayer?.vlcVout?.detachViews()
        mediaPlayer?.release()
        libVlc?.release()
        libVlc = LibVLC(this)
        mediaPlayer = MediaPlayer(libVlc)

        mediaPlayer?.setScale(0F)
        mediaPlayer?.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT)
        val iVOutputs = mediaPlayer?.vlcVout
        iVOutputs?.setWindowSize(DensityUtils.getScreenWidth(this), normalSurfaceViewParameter.height)
        iVOutputs?.setVideoView(binding.surfaceView)
        iVOutputs?.attachViews()
        val media = Media(libVlc, Uri.parse(url!!))
        mediaPlayer?.media = media
        media.release()
        mediaPlayer?.play()
        if (!isLandscape()) {
            if (portraitWidth == 0 && portraitHeight == 0) {
                portraitWidth = DensityUtils.getScreenWidth(this)
                portraitHeight = normalSurfaceViewParameter.height
            }
        } else {
            applyVideoSize()
        }
        applyMirror()
    }

    private  fun onMirrorSettingRequired(mirror: Boolean) {
        // Only a false value opens the settings screen. Its result comes back through
        // onActivityResult with REQUEST_DVR_MIRROR_SETTING.
        if (!mirror) {
            DrivingRecorderSettingActivity.start(this, true, REQUEST_DVR_MIRROR_SETTING)
        }
    }

    private fun onMirrorStatusChanged(status: Boolean) {
        if (isFinishing) {
            return
        }
        // Only a true status shows a toast, with text supplied by DvrWifiManager.
        if (status) {
            ToastUtils.showToast(DvrWifiManager.getMirrorStatusText(this))
        }
    }

    private fun onErrorMessage(message: String) {
        if (isFinishing) {
            return
        }
        ToastUtils.showToast(message)
    }

    private fun onWarningMessage(message: String) {
        if (isFinishing) {
            return
        }
        ToastUtils.showWarning(message)
    }

    private fun onEnterFullscreenClick() {
        // Tablets ignore both fullscreen buttons, so the layout is never switched on them.
        if (AppInfo.isTablet()) {
            return
        }
        enterFullscreen()
    }

    private fun onExitFullscreenClick() {
        if (AppInfo.isTablet()) {
            return
        }
        exitFullscreen()
    }

    private fun enterFullscreen() {
        // Requesting landscape is what makes isLandscape true, so applyVideoSize below uses the
        // landscape pair.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        AppInfo.setVisibilityIfChanged(getTitleBarView(), View.INVISIBLE)
        // Saves the current portrait params before they are replaced, for exitFullscreen to
        // restore.
        normalSurfaceViewParameter =
            binding.surfaceView.getLayoutParams() as ConstraintLayout.LayoutParams
        // The fullscreen video width is a fixed 543 dp converted to px. Its height fills the
        // parent.
        val w: Int =
            DensityUtils.dpToPx(
                this,
                543f
            )
        val params: ConstraintLayout.LayoutParams =
            ConstraintLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.surfaceView.setLayoutParams(params)
        if (isMirrorEnabled()) {
            updateMirrorPivot()
        }
        // Connects start and end to the parent, which centers the narrower surface horizontally.
        val set = ConstraintSet()
        set.clone(binding.root)
        set.connect(binding.surfaceView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(binding.surfaceView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.applyTo(binding.root)
        // The portrait screen width is stored as the landscape height.
        val h: Int = DensityUtils.getScreenWidth(this)
        landscapeWidth = w
        landscapeHeight =h
        applyVideoSize()
        binding.fullScreenButton.visibility = View.GONE
        binding.exitFullScreenButton.visibility = View.VISIBLE
        binding.portraitLayout.visibility = View.GONE
        if (isDarkTheme) {
            binding.exitFullScreenButton.setColorFilter(
                ViewUtils
                    .createTintFilter(AppInfo.getColor(this, R.color.i_white))
            )
        }
    }

    private fun exitFullscreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        showStatusBar()
        setStatusBarDark(isDarkTheme)
        AppInfo.setVisibilityIfChanged(getTitleBarView(), View.VISIBLE)
        // Restores the saved portrait params. The orientation is already set to portrait, so
        // applyVideoSize picks the cached portrait pair.
        binding.surfaceView.setLayoutParams(normalSurfaceViewParameter)
        if (isMirrorEnabled()) {
            updateMirrorPivot()
        }
        applyVideoSize()
        binding.fullScreenButton.visibility = View.VISIBLE
        binding.exitFullScreenButton.visibility = View.GONE
        binding.portraitLayout.visibility = View.VISIBLE
    }

    private fun onVideoClick() {
        // A tap changes the picture-in-picture style only while mirroring is not active.
        val mirrorActive: Boolean = DvrWifiManager.isMirrorActive()
        if (!mirrorActive) {
            viewModel.setPipStyle()
        }
    }

    /**
     * Bound to backView. It opens the tips screen instead of navigating back.
     */
    private fun onBackClick() {
        AppNavigator.startDvrTipsActivity(this)
    }

}
