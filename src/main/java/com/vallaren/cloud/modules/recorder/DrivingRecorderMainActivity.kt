/*
 * Shows a live preview from a driving recorder and lets the user switch to fullscreen, open the
 * recorder's album or open its mirror setting. Each URL from the view model's preview event tears
 * down any previous LibVLC player and builds a new one bound to the texture view, so onStart only
 * re-triggers that event and onStop only stops and detaches. Album and mirror actions take two
 * steps: a confirm dialog stores pendingAction and asks the view model to switch the device mode,
 * and the work-mode observer opens the matching screen once mode 2 arrives. Fullscreen state lives
 * in the requested orientation, the saved layout params and the stored portrait and landscape
 * sizes.
 */
package com.vallaren.cloud.modules.recorder

import android.app.ComponentCaller
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.DrivingRecorderMainActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.model.DrivingRecorderViewModel
import com.vallaren.cloud.modules.recorder.util.DrivingRecorderUtils
import com.vallaren.cloud.store.CarStorage
import com.vallaren.cloud.store.DeviceStore
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.ContentTextUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import toast.ToastUtils
import config.AppConfig
import common.LocaleHelper
import event.NetworkConnectStateEvent
/**
 * EventBus registration in setEventListener is paired with unregistration in removeEventListener,
 * and the network subscriber below depends on it.
 */
class DrivingRecorderMainActivity : BaseMVVMActivity<DrivingRecorderMainActivityBinding, DrivingRecorderViewModel>() {

    companion object {
        const val TAG = "DrivingRecorderManagerMainActivity"

        /**
         * onActivityResult re-applies the mirror flip only when this request code comes back with
         * RESULT_OK.
         */
        const val REQUEST_DVR_MIRROR_SETTING = 10
    }

    /**
     * Lazy, so each dialog is built once and reused. Its button listener is replaced on every
     * album tap.
     */
    private val orientationTipDialog: TwoButtonMsgDialog by lazy {
        TwoButtonMsgDialog(this@DrivingRecorderMainActivity).apply {
            setTitle(getString(R.string.B_151_C_12))
            setCancelText(getString(R.string.BT_02))
            setConfirmText(getString(R.string.BT_01))
            setCancelTextColor(ColorUtils.getColor(this@DrivingRecorderMainActivity, R.color.l_black))
            setConfirmTextColor(ColorUtils.getColor(this@DrivingRecorderMainActivity, R.color.color_orange_red))
            setMessage(getString(R.string.Text_1619_L))
        }
    }

    /**
     * Same setup as the album dialog except for the message; confirming leads to the mirror
     * setting screen.
     */
    private val mirrorTipDialog: TwoButtonMsgDialog by lazy {
        TwoButtonMsgDialog(this@DrivingRecorderMainActivity).apply {
            setTitle(getString(R.string.B_151_C_12))
            setCancelText(getString(R.string.BT_02))
            setConfirmText(getString(R.string.BT_01))
            setCancelTextColor(ColorUtils.getColor(this@DrivingRecorderMainActivity, R.color.l_black))
            setConfirmTextColor(ColorUtils.getColor(this@DrivingRecorderMainActivity, R.color.color_orange_red))
            setMessage(getString(R.string.Text_1647_L))
        }
    }

    /**
     * Shown each time the view model's tip-dialog event delivers true.
     */
    private val oneButtonTipDialog: OneButtonMsgDialog by lazy {
        OneButtonMsgDialog(this@DrivingRecorderMainActivity).apply {
            setTitle(getString(R.string.B_151_C_12))
            setButtonText(getString(R.string.BT_01))
            setMessage(getString(R.string.Text_2427_L))
        }
    }

    private var moreButton: AppCompatImageView? = null

    /**
     * Holds the texture view's portrait layout params. enterFullScreen refreshes it from the
     * current params before swapping in fullscreen ones, and exitFullScreen puts it back. Its
     * height also sizes the VLC window when a preview starts.
     */
    private lateinit var normalSurfaceViewParameter: ConstraintLayout.LayoutParams

    private var libVlc: LibVLC? = null

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Read once when the activity is created, so every dark-mode branch below uses that value for
     * the life of this screen.
     */
    private val darkMode = AppConfig.getInstance().isDarkMode()

    // 0：相册按钮确认，1：镜像设置确认
    private var pendingAction = -1

    /**
     * Player window sizes per orientation. Zero means not known yet, and applyPlayerWindowSize
     * does nothing while either value of the pair is zero.
     */
    private var portraitWidth = 0
    private var portraitHeight = 0
    private var landscapeWidth = 0
    private var landscapeHeight = 0

    override fun createViewBinding(): DrivingRecorderMainActivityBinding {
        // Dark mode is applied here before inflation and applied again in initViews with the
        // stored setting.
        initDarkMode(true)
        return DrivingRecorderMainActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<DrivingRecorderViewModel> = DrivingRecorderViewModel::class.java

    override fun getTitleBarText(): String = getString(R.string.Text_1605_L)

    override fun initViews() {
        setReturnIcon()
        initDarkMode(darkMode)
        val parent: LinearLayout = findViewById(R.id.base_ll_right)
        moreButton = AppCompatImageView(this).apply {
            setImageResource(if (darkMode) R.mipmap.icon_more_white else R.mipmap.icon_more_grey)
            // Square icon 40dp per side, converted to pixels for the layout params.
            val l = DensityUtils.dp2px(this@DrivingRecorderMainActivity, 40f)
            layoutParams = LinearLayout.LayoutParams(l, l)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        parent.layoutDirection = View.LAYOUT_DIRECTION_RTL
        parent.addView(moreButton)
        if (darkMode) {
            setTitleBarRightIcon(R.mipmap.icon_tips_white)
            // 设置黑暗模式
            binding.root.setBackgroundColor(ColorUtils.getColor(this, R.color.app_bg_dark))
            binding.albumButton.setTextColor(ColorUtils.getColor(this, R.color.i_white))
            binding.albumButton.background = ColorUtils.getDrawable(this, R.drawable.rect_303133_r10)
        } else {
            setTitleBarRightIcon(R.mipmap.icon_tips_grey)
        }
        val currentParams = binding.textureView.layoutParams as ConstraintLayout.LayoutParams
        // 按画面宽高比计算竖屏高度
        currentParams.height = (DensityUtils.getScreenWidth(this) / 1.7666667f).toInt()
        binding.textureView.layoutParams = currentParams
        // 获取竖屏布局
        normalSurfaceViewParameter = binding.textureView.layoutParams as ConstraintLayout.LayoutParams
        // 法语环境下缩小显示比例
        if (LocaleHelper.getAppDefaultLanguage().startsWith("fr")) {
            setTitleTextScale(0.9f)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Preview is enabled before the observers are attached, so the first URL can reach the
        // observer below.
        viewModel.setPreviewEnable(true)
        // 获取预览地址
        viewModel.previewUrlEvent.observe(this) {
            if (isFinishing) {
                return@observe
            }
            // The old player is stopped, its views detached and then released before its LibVLC
            // instance, so a new URL never plays alongside a stale one.
            mediaPlayer?.apply {
                this.stop()
                vlcVout.detachViews()
                this.release()
            }
            libVlc?.release()
            // A fresh LibVLC and player are built for every URL delivered, including re-deliveries
            // triggered from onStart.
            libVlc = LibVLC(this)
            mediaPlayer = MediaPlayer(libVlc)
            mediaPlayer?.apply {
                this.setScale(0f)
                this.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT)
                vlcVout.apply {
                    // The initial window is the screen width by the portrait preview height, even
                    // when the preview arrives while in landscape; the landscape branch below then
                    // overrides it.
                    val w = DensityUtils.getScreenWidth(this@DrivingRecorderMainActivity)
                    val h = normalSurfaceViewParameter.height
                    this.setWindowSize(w, h)
                }
                vlcVout.setVideoView(binding.textureView)
                // 绑定视频输出
                vlcVout.attachViews()
                // Assigning the media to the player makes the player keep its own reference, so
                // the local one is released right away.
                val media = Media(libVlc, Uri.parse(it))
                this.media = media
                media.release()
                this.play()
            }
            if (!isLandscape()) {
                // 竖屏状态记录竖屏尺寸
                if (portraitWidth == 0 && portraitHeight == 0) {
                    portraitWidth = DensityUtils.getScreenWidth(this)
                    portraitHeight = normalSurfaceViewParameter.height
                }
            } else {
                // 横屏状态应用横屏尺寸
                applyPlayerWindowSize()
            }
            // The flip is re-applied after every rebuild so a changed mirror setting shows on the
            // new stream.
            applyVideoMirror()
        }
        viewModel.workModeEvent.observe(this) {
            // Only work mode 2 acts here; which screen opens depends on the last confirmed dialog.
            if (it != null && it == 2) {
                if (pendingAction == 0) {
                    IntentUtils.startDrivingRecorderAlbumActivity(this)
                } else if (pendingAction == 1) {
                    // 打开镜像设置界面
                    DrivingRecorderSettingActivity.start(this, true, REQUEST_DVR_MIRROR_SETTING)
                }
            }
        }
        viewModel.mirrorInitializedEvent.observe(this) {
            // If the recorder's mirror setting is not initialized, the setting screen opens at
            // once, with no confirm dialog.
            if (!it) {
                DrivingRecorderSettingActivity.start(this, true, REQUEST_DVR_MIRROR_SETTING)
            }
        }
        viewModel.connectTipEvent.observe(this) {
            if (isFinishing) {
                return@observe
            }
            if (it) {
                ToastUtils.showShort(DrivingRecorderUtils.getConnectTip(this))
            }
        }
        viewModel.toastMessageEvent.observe(this) {
            if (isFinishing) {
                return@observe
            }
            ToastUtils.showShort(it)
        }
        viewModel.longToastMessageEvent.observe(this) {
            if (isFinishing) {
                return@observe
            }
            ToastUtils.showLong(it)
        }
        viewModel.showTipDialogEvent.observe(this) {
            if (isFinishing) {
                return@observe
            }
            if (it) {
                oneButtonTipDialog.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, caller: ComponentCaller) {
        super.onActivityResult(requestCode, resultCode, data, caller)
        if (resultCode == RESULT_OK && requestCode == REQUEST_DVR_MIRROR_SETTING) {
            applyVideoMirror()
        }
    }

    override fun onStart() {
        super.onStart()
        // A stored, non-empty preview URL is refreshed so the player can be rebuilt after onStop
        // detached it; a null or empty URL skips this.
        val rtmpUrl = viewModel.previewUrlEvent.value
        if (rtmpUrl?.isNotEmpty() == true) {
            viewModel.previewUrlEvent.refresh()
        }
    }

    override fun onStop() {
        super.onStop()
        // The player is only stopped and detached here; the player and LibVLC are released in
        // onDestroy.
        mediaPlayer?.apply {
            this.stop()
            vlcVout.detachViews()
        }
    }

    override fun setEventListener() {
        EventBus.getDefault().register(this)
        moreButton?.setOnClickListener {
            IntentUtils.startDrivingRecorderHelpActivity(this)
        }
        binding.textureView.setOnClickListener {
            // For car recorders, taps on the preview do nothing.
            if (!DrivingRecorderUtils.isCarDrivingRecorder()) {
                viewModel.refreshPreview()
            }
        }
        binding.fullButton.setOnClickListener {
            // 全屏
            if (ColorUtils.isFastClick()) {
                return@setOnClickListener
            }
            enterFullScreen()
        }
        binding.normalButton.setOnClickListener {
            // 退出全屏
            if (ColorUtils.isFastClick()) {
                return@setOnClickListener
            }
            exitFullScreen()
        }
        binding.albumButton.setOnClickListener {
            // Confirming only records the action and asks for playback mode; the album opens later
            // from the work-mode observer.
            orientationTipDialog.setButtonClickListener(object : TwoButtonDialog.TwoButtonListener {
                override fun onCancelClick(v: View?) {
                    orientationTipDialog.dismiss()
                }

                override fun onConfirmClick(v: View?) {
                    pendingAction = 0
                    viewModel.switchToPlaybackMode()
                }
            })
            orientationTipDialog.show()
        }
        // This second listener replaces the help listener set above, so the more icon opens the
        // mirror dialog; help stays reachable through the right title icon.
        moreButton?.setOnClickListener {
            // 镜像设置
            mirrorTipDialog.setButtonClickListener(object : TwoButtonDialog.TwoButtonListener {
                override fun onCancelClick(v: View?) {
                    mirrorTipDialog.dismiss()
                }

                override fun onConfirmClick(v: View?) {
                    pendingAction = 1
                    viewModel.switchToSettingMode()
                }
            })
            mirrorTipDialog.show()
        }
    }

    override fun onLeftIconClick(view: View) {
        onBackPressed()
    }

    override fun onRightIconClick(v: View?) {
        IntentUtils.startDrivingRecorderHelpActivity(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectStateEvent(networkConnectStateEvent: NetworkConnectStateEvent) {
        // The screen stays only when the network is connected and that connection is the
        // recorder's Wi-Fi; every other case leaves for the connection screen.
        if (networkConnectStateEvent.isConnected()) {
            // 网络已连接
            if (DrivingRecorderUtils.isDrivingRecorderWifiConnected(this)) {
                return
            }
        }
        // 跳转到行车记录仪连接界面
        Logger.info(TAG, "startDrivingRecorderConnectionActivity")
        IntentUtils.startDrivingRecorderConnectionActivity(this)
        // All activities are finished and this one too, so the connection screen is what remains.
        IntentUtils.finishAllActivities()
        finish()
    }

    override fun removeEventListener() {
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released before its LibVLC instance, mirroring the teardown order in the
        // preview observer.
        mediaPlayer?.release()
        libVlc?.release()
    }

    private fun applyPlayerWindowSize() {
        val player = mediaPlayer ?: return
        // Orientation comes from the requested orientation, not the actual one. For example, with
        // landscape 1629 x 1080 the window becomes 1629 x 1080 and the aspect ratio string
        // "1629:1080".
        val w = if (isLandscape()) landscapeWidth else portraitWidth
        val h = if (isLandscape()) landscapeHeight else portraitHeight
        if (w != 0 && h != 0) {
            player.vlcVout.setWindowSize(w, h)
            player.setAspectRatio("$w:$h")
        }
    }

    /**
     * 切换视频镜像
     */
    private fun applyVideoMirror() {
        val isMirror = isMirrorEnabled()
        Logger.debug(TAG, "setVideoMirrors $isMirror")
        // A 180 degree Y rotation flips the preview horizontally around its pivot.
        if (isMirror) {
            // 翻转
            binding.textureView.rotationY = 180f
        } else {
            // 取消翻转
            binding.textureView.rotationY = 0f
        }
    }

    /**
     * 进入全屏，请求横屏 + 全屏
     */
    private fun enterFullScreen() {
        // 请求横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // 全屏
        window.decorView.apply { systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN }
        // 隐藏标题栏
        ColorUtils.setVisibility(binding.titleBar.titleBarLayout, View.INVISIBLE)
        // The current params are saved so exitFullScreen can restore the portrait layout exactly.
        normalSurfaceViewParameter = binding.textureView.layoutParams as ConstraintLayout.LayoutParams
        // Fullscreen width is fixed at 543dp in pixels with full parent height, rather than
        // stretched to the screen.
        val surfaceW = DensityUtils.dp2px(this, 543f)
        val surfaceParams = ConstraintLayout.LayoutParams(surfaceW, ConstraintLayout.LayoutParams.MATCH_PARENT)
        binding.textureView.layoutParams = surfaceParams
        // The pivot is recomputed from the new size after the next layout pass so the flip stays
        // centered.
        if (isMirrorEnabled()) {
            // 等布局应用后再更改轴心
            binding.textureView.post {
                binding.textureView.pivotX = binding.textureView.width / 2f
                binding.textureView.pivotY = binding.textureView.height / 2f
            }
        }
        // Linking both start and end to the parent centers the fixed-width preview horizontally.
        val set = ConstraintSet()
        set.clone(binding.root)
        set.connect(binding.textureView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(binding.textureView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.applyTo(binding.root)
        // The landscape height is the screen width read at this moment, taken right after the
        // landscape request.
        val h = DensityUtils.getScreenWidth(this)
        landscapeWidth = surfaceW
        landscapeHeight = h
        applyPlayerWindowSize()
        binding.fullButton.visibility = View.GONE
        binding.normalButton.visibility = View.VISIBLE
        binding.recordingIcon.visibility = View.GONE
        binding.albumButton.visibility = View.GONE
        if (darkMode) {
            // 退出全屏按钮设置为白色
            binding.normalButton.colorFilter =
                ContentTextUtils.createColorFilter(ColorUtils.getColor(this, R.color.i_white))
        }
    }

    /**
     * 退出全屏
     */
    private fun exitFullScreen() {
        // 取消横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // 取消全屏
        showSystemBar()
        // Dark mode is re-applied after the system bar comes back.
        super.initDarkMode(darkMode)
        // 显示标题栏
        ColorUtils.setVisibility(binding.titleBar.titleBarLayout, View.VISIBLE)
        // Restores the portrait params saved earlier; the player window then falls back to the
        // recorded portrait size.
        binding.textureView.layoutParams = normalSurfaceViewParameter
        if (isMirrorEnabled()) {
            // 等布局应用后再更改轴心
            binding.textureView.post {
                binding.textureView.pivotX = binding.textureView.width / 2f
                binding.textureView.pivotY = binding.textureView.height / 2f
            }
        }
        applyPlayerWindowSize()
        binding.fullButton.visibility = View.VISIBLE
        binding.normalButton.visibility = View.GONE
        binding.recordingIcon.visibility = View.VISIBLE
        binding.albumButton.visibility = View.VISIBLE
    }

    /**
     * Only an explicit landscape request counts, so the portrait and unspecified orientations both
     * report false.
     */
    private fun isLandscape(): Boolean = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

    /**
     * 判断当前车辆是否开启了视频镜像
     */
    private fun isMirrorEnabled(): Boolean {
        // Only car recorders can be mirrored; for any other recorder the flip stays off.
        if (!DrivingRecorderUtils.isCarDrivingRecorder()) {
            return false
        }
        val sn = DeviceStore.getInstance().getCurrentSn()
        val info = CarStorage.getInstance().getDvrInfo(sn)
        // Recorder info is stored as JSON keyed by the current serial number; if it does not
        // parse, mirroring counts as off.
        val bean = JsonUtils2.fromJson(info, DvrInfoBean::class.java) ?: return false
        return bean.mirror
    }

}
