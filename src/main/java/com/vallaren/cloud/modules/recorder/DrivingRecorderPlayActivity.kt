/*
 * Plays one recorder clip passed in the "date" intent extra by streaming it over HTTP, and lets
 * the user save it to the gallery or ask the view model to delete it. The mirror flag is read once
 * from the stored recorder info for the current vehicle sn. When it is set, player listeners flip
 * the rendered picture once playback starts, and the view tag "mirror" records that the flip is in
 * place. A download runs through DownloadFileCallback, which saves the file (or a mirrored copy of
 * it) and drives the overlay through posts to the activity handler. OrientationUtils switches
 * fullscreen only from button or back presses, and onDestroy deletes any temporary files that are
 * still tracked.
 */
package com.vallaren.cloud.modules.recorder

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.DrivingRecorderAlbumPlayActivityBinding
import com.vallaren.cloud.databinding.DvrDownloadLayoutBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.model.DrivingRecorderViewModel
import com.vallaren.cloud.modules.recorder.util.DvrUrls
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean.RecorderFile
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.log.NiuLog
import com.vallaren.net.http.okhttp.callback.FileCallBack
import com.vallaren.utils.DensityUtil
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import toast.ToastUtils
import config.ThemeManager
import java.io.File

/**
 * 行车记录仪视频播放页，支持下载、删除、镜像回显与横竖屏切换。
 */
class DrivingRecorderPlayActivity : BaseMVVMActivity<DrivingRecorderAlbumPlayActivityBinding, DrivingRecorderViewModel>() {

    /**
     * Read from the "date" extra in initData; while null, playback, download and delete all return
     * early. It is also handed back in the result when dvrSwitchEvent emits true.
     */
    private var recorderFile: RecorderFile? = null

    /**
     * Created only in startPlayback, so it stays null if there is no clip or player setup throws;
     * every orientation path checks for null first.
     */
    private var orientationUtils: OrientationUtils? = null
    /**
     * Portrait layout params of the player. They are captured when the binding is created and
     * again just before going landscape, then put back on return to portrait.
     */
    private var savedLayoutParams: ConstraintLayout.LayoutParams? = null

    /**
     * Filled from downloadStub the first time the overlay is shown; a ViewStub inflates only once,
     * so later calls reuse this binding.
     */
    private var downloadBinding: DvrDownloadLayoutBinding? = null
    /**
     * Points at the local download for as long as it exists; the callback clears it after deleting
     * the file, so onDestroy only removes files left behind.
     */
    private var downloadedFile: File? = null
    /**
     * Output of DvrWifiManager.mirrorVideoFile; cleared once the mirrored copy has been saved and
     * deleted.
     */
    private var mirrorFile: File? = null

    // 是否启用镜像显示（读取记录仪信息中的镜像设置）
    private val mirrorEnabled: Boolean by lazy {
        // Runs once, on first access, so later changes to the stored info do not apply to this
        // screen. A null bean or a null mirror field leaves mirroring off.
        val dvrInfoJson = AppDataShare.getInstance().getDvrWifiInfo(VehicleStore.getInstance().getSn())
        val dvrInfoBean = JsonUtils2.parseObjectOf(dvrInfoJson, DvrInfoBean::class.java)
        dvrInfoBean?.mirror ?: false
    }

    /**
     * Listener is replaced on each tap of tvDelete; only the right button goes on to delete.
     */
    private val deleteDialog: TwoButtonMsgDialog by lazy {
        TwoButtonMsgDialog(this).apply {
            setTitle(getString(R.string.B_151_C_12))
            setLeftText(getString(R.string.BT_02))
            setRightText(getString(R.string.BT_01))
            setLeftTextColor(CommonUtils.getColor(this@DrivingRecorderPlayActivity, R.color.l_black))
            setRightTextColor(CommonUtils.getColor(this@DrivingRecorderPlayActivity, R.color.color_orange_red))
            setMessage(getString(R.string.Text_1625_L))
        }
    }

    /**
     * Shown before a download; the right button starts the download or first asks for permission.
     */
    private val exitDialog: TwoButtonMsgDialog by lazy {
        TwoButtonMsgDialog(this).apply {
            setTitle(getString(R.string.B_151_C_12))
            setLeftText(getString(R.string.BT_02))
            setRightText(getString(R.string.BT_01))
            setLeftTextColor(CommonUtils.getColor(this@DrivingRecorderPlayActivity, R.color.l_black))
            setRightTextColor(CommonUtils.getColor(this@DrivingRecorderPlayActivity, R.color.color_orange_red))
            setMessage(getString(R.string.Text_1626_L))
        }
    }

    override fun getViewModelClass(): Class<DrivingRecorderViewModel> = DrivingRecorderViewModel::class.java

    override fun createViewBinding(): DrivingRecorderAlbumPlayActivityBinding {
        // Captures the player's original params before any orientation change, so portrait layout
        // can always be restored.
        return DrivingRecorderAlbumPlayActivityBinding.inflate(layoutInflater).apply {
            // 保存播放器默认布局参数
            this@DrivingRecorderPlayActivity.savedLayoutParams = this.videoPlayer.layoutParams as ConstraintLayout.LayoutParams
        }
    }

    override fun onNavigateBack(v: View) {
        // Sends the title-bar back arrow through the same dispatcher as the system back key.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1628_L)
    }

    override fun initListeners() {
        // 全屏、竖坚屏切换
        binding.videoPlayer.fullscreenButton.setOnClickListener {
            // resolveByClick must run first so that updateScreenOrientation reads the new
            // screenType.
            orientationUtils?.resolveByClick()
            updateScreenOrientation()
        }

        binding.videoPlayer.backButton.setOnClickListener {
            orientationUtils?.resolveByClick()
            updateScreenOrientation()
        }

        // 下载和删除
        binding.operationLayout.tvDelete.setOnClickListener {
            // 删除
            deleteDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(v: View) = deleteDialog.dismiss()

                override fun onRightClick(v: View) {
                    deleteDialog.dismiss()
                    // Dismisses the dialog even without a clip, but skips the delete call.
                    val file = recorderFile ?: return
                    viewModel.deleteFile(file.filePath)
                }
            })
            deleteDialog.show()
        }

        binding.operationLayout.tvDownload.setOnClickListener {
            // 下载
            exitDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(v: View) = exitDialog.dismiss()

                override fun onRightClick(v: View) {
                    exitDialog.dismiss()
                    // When permission is granted later, onPermissionGranted calls downloadFile, so
                    // both branches end in the same download.
                    if (hasLocationPermission()) downloadFile() else requestMediaImagePermission(getMediaImagePermissionCode())
                }
            })
            exitDialog.show()
        }
    }

    override fun releaseListeners() {
        super.releaseListeners()
        orientationUtils?.releaseListener()
        binding.videoPlayer.fullscreenButton.setOnClickListener(null)
        binding.operationLayout.tvDelete.setOnClickListener(null)
        binding.videoPlayer.backButton.setOnClickListener(null)
        binding.operationLayout.tvDownload.setOnClickListener(null)

        // The state and progress listeners are only installed when mirrorEnabled, so they are only
        // cleared under the same condition.
        if (mirrorEnabled) {
            binding.videoPlayer.setGSYStateUiListener(null)
            binding.videoPlayer.setGSYVideoProgressListener(null)
        }
    }

    override fun onPermissionGranted(type: Int) {
        super.onPermissionGranted(type)
        downloadFile()
    }

    override fun handleBackPressed(): Boolean {
        val orientation = orientationUtils
        // In landscape, back returns to portrait and consumes the event instead of closing the
        // screen.
        if (orientation != null && (orientation.screenType == 8 || orientation.screenType == 0)) {
            orientation.resolveByClick()
            updateScreenOrientation()
            return true
        }
        return super.handleBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all GSY players before removing leftover temporary files.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos()
        deleteTempFiles()
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoPlayer.onVideoResume()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initTitleBar()
        // The cast is to a nullable type, so a missing extra gives null rather than throwing.
        recorderFile = intent.getSerializableExtra("date") as RecorderFile?

        try {
            // Any exception from player setup is only printed, so the screen still opens;
            // orientationUtils may then stay null.
            startPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        viewModel.dvrSwitchEvent.observe(this) {
            // true returns the same clip to the caller with RESULT_OK and closes; false only shows
            // a toast.
            if (it) {
                setResult(RESULT_OK, Intent().putExtra("date", recorderFile))
                finish()
            } else {
                ToastUtils.show(getString(R.string.E1_2_Text_03))
            }
        }

        viewModel.errorEvent.observe(this) { ToastUtils.show(it) }
    }

    override fun initView() {
        super.initView()
        val isDark = ThemeManager.getInstance().isDark
        initStatusBar()
        setStatusBarDarkMode(isDark)

        // The player's own back button stays hidden in portrait; updateScreenOrientation shows it
        // only in landscape.
        binding.videoPlayer.titleTextView.visibility = View.GONE
        binding.videoPlayer.backButton.visibility = View.GONE
        binding.operationLayout.tvDelete.visibility = View.GONE

        if (isDark) {
            binding.root.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            val textColor = CommonUtils.getColor(this, R.color.white_80)
            binding.infoTextView.apply { setTextColor(textColor) }
            binding.operationLayout.root.setBackgroundColor(CommonUtils.getColor(this, R.color.color_292929))
            binding.operationLayout.tvDownload.setTextColor(textColor)
            binding.operationLayout.tvDelete.setTextColor(textColor)
        }
    }

    private fun startPlayback() {
        val file = recorderFile ?: return
        // The cache flag is false and the title is empty.
        binding.videoPlayer.setUp(buildPlayUrl(file), false, "")
        binding.videoPlayer.setIsTouchWiget(true)
        binding.videoPlayer.startPlayLogic()
        // Sensor-driven rotation is disabled, so orientation only changes through resolveByClick.
        orientationUtils = OrientationUtils(this, binding.videoPlayer).apply { setEnable(false) }
        // Listeners are added after OrientationUtils is created, and only when mirroring is on.
        if (mirrorEnabled) setupPlayerListeners()
    }

    /**
     * With P2P ready, the whole filePath is appended to the base URL. Otherwise the first 3
     * characters are dropped, so a path like "A:\DCIM\x.mp4" becomes "DCIM\x.mp4". In both cases
     * backslashes become slashes. In the second branch filePath must be at least 3 characters
     * long.
     */
    private fun buildPlayUrl(file: RecorderFile): String {
        val baseUrl = DvrUrls.buildDvrHttpUrl(applicationContext, DvrWifiManager.isOnBus)
        return if (DvrWifiManager.isP2pReady()) {
            "$baseUrl${file.filePath}".replace("\\", "/")
        } else {
            // 去掉路径前 3 位
            val filePath = file.filePath.substring(3, file.filePath.length)
            "$baseUrl${filePath}".replace("\\", "/")
        }
    }

    private fun applyMirror() {
        NiuLog.verbose(TAG, "setGSYVideoPlayerMirror")
        val renderProxy = binding.videoPlayer.renderProxy ?: return
        // Scales x by -1 about a pivot at half of renderProxy.h(), which flips the picture left to
        // right.
        val matrix = Matrix().apply { setScale(-1f, 1f, (renderProxy.h() / 2).toFloat(), 0f) }
        renderProxy.x(matrix)
    }

    /**
     * Sets an identity scale to undo applyMirror, then calls k() on the proxy.
     */
    private fun resetMirrorMatrix() {
        val renderProxy = binding.videoPlayer.renderProxy ?: return
        val matrix = Matrix().apply { setScale(1f, 1f, renderProxy.h() / 2f, 0f) }
        renderProxy.x(matrix)
        renderProxy.k()
    }

    private fun setupPlayerListeners() {
        // State 2 applies the mirror unless the tag already says "mirror", but does not set the
        // tag itself. States 6 and 7 reset the tag to "" so the next playback flips again.
        binding.videoPlayer.setGSYStateUiListener {
            if (NiuLog.isPrinterSet()) NiuLog.verbose(TAG, "GSYVideoPlayer onStateChanged $it")
            when (it) {
                2 -> {
                    // 尚未设置镜像时设置镜像
                    val keyMirror = binding.videoPlayer.tag
                    if (keyMirror == null || keyMirror != "mirror") applyMirror()
                }
                // 状态 6、7 时清除镜像标记
                6, 7 -> binding.videoPlayer.tag = ""
            }
        }

        binding.videoPlayer.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
            if (NiuLog.isPrinterSet()) {
                NiuLog.verbose(
                    TAG,
                    "onProgress, progress $progress, secProgress $secProgress, currentPosition " +
                            "$currentPosition, duration $duration"
                )
            }

            val keyMirror = binding.videoPlayer.tag
            // 开始有播放进度后再设置镜像
            if (progress > 0 && (keyMirror == null || keyMirror != "mirror")) {
                applyMirror()
                binding.videoPlayer.tag = "mirror"
            }
        }
    }

    private fun downloadFile() {
        val file = recorderFile ?: return
        val downUrl = buildPlayUrl(file)
        NiuLog.info(TAG, "down url $downUrl name ${file.fileName}")
        val destFile = File(ImageMediaUtils.getVideoFilePath(file.fileName))
        // A destination without a parent directory is logged and aborted before any state changes.
        val directory = destFile.parent ?: run {
            NiuLog.warn(TAG, "downloadFile directory is null")
            return
        }

        // Tracked from the start, so an interrupted download is still cleaned up in onDestroy.
        downloadedFile = destFile
        // 下载期间暂停播放
        if (DvrWifiManager.isOnBus) binding.videoPlayer.onVideoPause()

        NiuHttpClient.getInstance().download(downUrl, DownloadFileCallback(directory, this, destFile, file.fileName))
        showDownloading()
    }

    /**
     * Shows the title with a fixed "1/1" count. With isCompleted, it hides the overlay 500 ms
     * later and shows the success toast.
     */
    private fun showDownloading(isCompleted: Boolean = false) {
        val title = getString(R.string.Text_1627_L)
        setDownloadOverlay(true, title, "1/1")
        if (isCompleted) {
            Handler(Looper.getMainLooper()).postDelayed({
                setDownloadOverlay(false, "", "")
                ToastUtils.show(getString(R.string.Text_1629_L))
            }, 500)
        }
    }

    private fun setDownloadProgress(progress: Float) {
        // Receives progress * 100 from inProgress and truncates it; for example, 0.456 becomes
        // 45.6 and then 45.
        downloadBinding?.progressView?.setProgress(progress.toInt())
    }

    private fun setDownloadOverlay(visible: Boolean, title: String, progress: String?) {
        // An empty title hides the title view, and an empty or null progress hides the count view.
        if (visible) {
            if (downloadBinding == null) downloadBinding = DvrDownloadLayoutBinding.bind(binding.downloadStub.inflate())

            downloadBinding?.root?.apply {
                visibility = View.VISIBLE
                downloadBinding?.tvTitle?.run {
                    text = title
                    visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
                }
                if (!TextUtils.isEmpty(progress)) {
                    downloadBinding?.tvCount?.run {
                        text = progress
                        visibility = View.VISIBLE
                    }
                } else downloadBinding?.tvCount?.visibility = View.GONE
            }
        } else {
            downloadBinding?.root?.visibility = View.GONE
        }
    }

    private fun updateScreenOrientation() {
        val orientation = orientationUtils ?: return
        NiuLog.info(TAG, "${orientation.orientationOption}")
        // screenType 8 or 0 counts as landscape, the same test handleBackPressed uses.
        val isLandscape = orientation.screenType == 8 || orientation.screenType == 0
        if (isLandscape) {
            NiuLog.info(TAG, "screen is land")
            // 隐藏状态栏
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            // Saves the current params just before replacing them, so the portrait branch restores
            // exactly this layout.
            savedLayoutParams = binding.videoPlayer.layoutParams as ConstraintLayout.LayoutParams
            // The player width is set to the display height, and its height fills the parent.
            val width = DensityUtil.getDisplayHeight(this)
            binding.videoPlayer.layoutParams = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.MATCH_PARENT)
            // Removes the flip and clears the tag; with mirroring on, the next progress tick
            // applies it again for the new size.
            resetMirrorMatrix()
            binding.videoPlayer.tag = ""
            binding.titleBar.visibility = View.GONE
            binding.videoPlayer.backButton.visibility = View.VISIBLE
        } else {
            restoreSystemUi()
            savedLayoutParams?.let { binding.videoPlayer.layoutParams = it }
            binding.titleBar.visibility = View.VISIBLE
            binding.videoPlayer.backButton.visibility = View.GONE
            NiuLog.info(TAG, "screen is port")
        }
    }

    companion object {
        const val TAG = "DrivingRecorderPlayActivity"
        /**
         * Starts the screen for a result with request code 10, adds FLAG_ACTIVITY_NEW_TASK, and
         * puts the clip under "date".
         */
        fun start(activity: Activity, data: RecorderFile) {
            activity.startActivityForResult(Intent(activity, DrivingRecorderPlayActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("date", data)
            }, 10)
        }
    }

    private fun deleteTempFiles() {
        // 删除残留的临时文件
        downloadedFile?.takeIf { it.exists() }?.delete()
        mirrorFile?.takeIf { it.exists() }?.delete()
    }

    /**
     * 下载回调，负责镜像与保存。
     */
    private class DownloadFileCallback(
        destDir: String,
        private val activity: DrivingRecorderPlayActivity,
        private val targetFile: File,
        fileName: String
    ) : FileCallBack(destDir, fileName) {

        /**
         * A null or missing response counts as a failure. The partial target is deleted and
         * untracked, the overlay is hidden with an error toast, and playback resumes.
         */
        override fun onResponse(response: File?, id: Int, bytesWritten: Int) {
            if (response == null || !response.exists()) {
                // 下载失败
                if (targetFile.exists()) {
                    targetFile.delete()
                    activity.downloadedFile = null
                }
                activity.handler.post {
                    activity.setDownloadOverlay(visible = false, title = "", progress = "")
                    ToastUtils.show(R.string.Text_1344_L)
                }
                // 恢复播放
                if (DvrWifiManager.isOnBus) activity.binding.videoPlayer.onVideoResume()
            } else {
                // 下载成功
                if (activity.mirrorEnabled) {
                    // 镜像
                    val mirrorPath = ImageMediaUtils.getVideoFilePath("mirror_${targetFile.name}")
                    val mirrorFile = File(mirrorPath)
                    activity.mirrorFile = mirrorFile
                    // On success the mirrored copy is saved and deleted; otherwise the unmirrored
                    // download is saved instead. In both cases the original is deleted afterwards.
                    DvrWifiManager.mirrorVideoFile(targetFile.path, mirrorFile.path) { success ->
                        if (success) {
                            ImageMediaUtils.saveVideoToGallery(activity, mirrorFile.path, mirrorFile.name, "")
                            mirrorFile.delete()
                            activity.mirrorFile = null
                        } else {
                            try {
                                ImageMediaUtils.saveVideoToGallery(activity, targetFile.path, targetFile.name, "")
                            } catch (e: Exception) {
                                NiuLog.printStackTrace(e)
                            }
                        }
                        targetFile.delete()
                        activity.downloadedFile = null
                    }
                    // Overlay updates are posted to activity.handler because they touch views.
                    activity.handler.post { activity.showDownloading(true) }
                    // 恢复播放
                    if (DvrWifiManager.isOnBus) activity.binding.videoPlayer.onVideoResume()
                } else {
                    // 普通
                    // saveVideoToGallery reports most failures by returning false; a throw counts
                    // the same.
                    val saved = try {
                        ImageMediaUtils.saveVideoToGallery(activity, targetFile.path, targetFile.name, "")
                    } catch (e: Exception) {
                        NiuLog.printStackTrace(e)
                        false
                    }
                    // On success the local copy is deleted and untracked. On failure it stays in
                    // downloadedFile, so onDestroy removes it.
                    if (saved) {
                        targetFile.delete()
                        activity.downloadedFile = null
                        activity.handler.post { activity.showDownloading(true) }
                    } else {
                        activity.handler.post {
                            activity.setDownloadOverlay(visible = false, title = "", progress = "")
                            ToastUtils.show(R.string.Text_1344_L)
                        }
                    }
                    // 恢复播放
                    if (DvrWifiManager.isOnBus) activity.binding.videoPlayer.onVideoResume()
                }
            }
        }

        override fun inProgress(progress: Float, total: Long, id: Int) {
            super.inProgress(progress, total, id)
            if (NiuLog.isPrinterSet()) NiuLog.verbose(TAG, "downloadFile inProgress $progress - $total ${progress / total}")
            // Posts the scaled value to the main-thread handler, where setDownloadProgress
            // truncates it to an int.
            activity.handler.post { activity.setDownloadProgress(progress * 100) }
        }

        override fun onError(e: Exception, id: Int) {
            // Same cleanup as a failed response: the partial file is deleted, the overlay is
            // hidden with an error toast, and playback resumes when isOnBus is set.
            if (targetFile.exists()) {
                targetFile.delete()
                activity.downloadedFile = null
            }
            activity.handler.post {
                activity.setDownloadOverlay(visible = false, title = "", progress = "")
                ToastUtils.show(R.string.Text_1344_L)
            }
            // 恢复播放
            if (DvrWifiManager.isOnBus) activity.binding.videoPlayer.onVideoResume()
        }
    }

}
