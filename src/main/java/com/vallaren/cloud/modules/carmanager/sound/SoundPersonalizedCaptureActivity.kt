/*
 * Lets the user pick a slice of at most five seconds from a recorded sound, then clips it, uploads
 * it and has it transcoded for the device given by the "sn" extra. The player loads the sound
 * file, and its onPrepared callback starts waveform extraction; play is allowed only after that
 * step ends. Scrolling the waveform and dragging the selection rectangle set the offsets that both
 * playback seeks and the clip range are computed from. On confirm, the range is clipped either
 * straight from the audio or, when a video path was passed, from the video on a worker thread,
 * followed by audio extraction, and the clip is queued for upload. A finished upload submits a
 * transcode job whose result is polled once a second for up to ten seconds. A returned id opens
 * the naming screen, whose OK result is passed back before this screen finishes, while clip,
 * upload and transcode failures are reported through showError with a retry button.
 */
package com.vallaren.cloud.modules.carmanager.sound

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.databinding.SoundPersonalizedCaptureActivityBinding
import com.vallaren.cloud.databinding.SoundPersonalizedCaptureUploadLayoutBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MediaPlayerUtil
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.ThreadUtils
import app.upload.FileUploader
import upload.UploadCallback
import media.AudioClipper
import app.vehicle.setting.SoundEffectUtils
import media.VideoClipper
import media.WaveformExtractor
import api.ApiResult
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import kotlin.math.roundToInt

/**
 * Handles clicks itself; the back, confirm and play buttons are registered in onBindListener, and
 * the retry button is registered only when the upload layout is first inflated.
 */
class SoundPersonalizedCaptureActivity : BaseRequestPermissionActivity(),
    View.OnClickListener {
    private lateinit var binding: SoundPersonalizedCaptureActivityBinding
    /**
     * Reading this the first time inflates the upload stub; dark colours are applied only if
     * mIsLightTheme is already false at that moment.
     */
    private val uploadLayoutBinding by lazy { uploadLayout() }
    /**
     * Starts true and is set to false only by onEnableTheme; the lazily built dialog and upload
     * layout read it when first created, so the theme must be applied before they are touched.
     */
    private var mIsLightTheme = true
    /**
     * One player serves preview playback, and its duration drives the waveform size,
     * scroll-to-time conversion and clip-range maths.
     */
    private val mMediaPlayerUtil = MediaPlayerUtil()

    /**
     * Device serial from the launching intent; an empty value makes submitSound return without
     * calling the server.
     */
    private var mSN = ""
    private var mSoundFilePath = ""
    private var mVideoFilePath = ""
    /**
     * Path of the clipped audio that is actually uploaded; it stays empty until a clip succeeds,
     * which lets retry decide whether to clip again.
     */
    private var mSoundClipFilePath = ""
    /**
     * Base name of the sound file without directory or extension, set by trackSoundName and passed
     * to the naming screen.
     */
    private var mSoundFileName = ""

    /**
     * Gates playback; it is set once waveform loading ends, whether or not the decode succeeded.
     */
    private var mWaveReady = false

    /**
     * Milliseconds of audio scrolled past the left edge of the waveform, recomputed on each
     * scroll; the clip range and progress sync are measured from it.
     */
    private var mStartTimeOffset = 0

    //波形滚动对应的播放偏移
    private var mPlayTimeOffset = 0

    //提交转码任务的时间，用于轮询超时判断
    private var mLastSubmitTime = 0L

    /**
     * True from the start of an upload until transcoding returns an id or an error is shown; while
     * true, back presses open exitDialog instead of leaving.
     */
    private var mShowTranscoding = false

    /**
     * Built on the first back press during transcoding, so it takes the dark mode current at that
     * moment.
     */
    private val exitDialog: TwoButtonMsgDialog by lazy {
        TwoButtonMsgDialog(this).apply {
            this.setTitle(getString(R.string.Text_3137_L))
            this.setMessage(getString(R.string.Text_3138_L))
            this.setLeftText(getString(R.string.BT_02))
            this.setRightText(getString(R.string.BT_01))
            this.setDarkMode(mIsLightTheme.not())
            this.setOnButtonClickListener(BackDialogListener(this@SoundPersonalizedCaptureActivity))
        }
    }

    //播放的当前位置
    private var mPlayPosition = 0

    //播放暂停后，记录当前的播放的时间位置
    private var mPauseTime = -1

    private var audioClipper: AudioClipper? = null

    /**
     * Overrides only onRightClick. It clears the transcoding flag first so the next back press
     * falls through to default handling instead of reopening the dialog. The zeroed submit time
     * also makes any later status 3035 reply exceed the ten-second limit.
     */
    class BackDialogListener(
        private val activity: SoundPersonalizedCaptureActivity
    ) : TwoButtonDialog.OnButtonClickListener {
        override fun onRightClick(v: View) {
            activity.mLastSubmitTime = 0L
            activity.mShowTranscoding = false
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onBindListener() {
        binding.icSoundCaptureBackBtn.setOnClickListener(this)
        binding.soundCaptureConfirmBtn.setOnClickListener(this)
        binding.soundCapturePlayBtn.setOnClickListener(this)
    }

    override fun onUnbindListener() {
        binding.icSoundCaptureBackBtn.setOnClickListener(null)
        binding.soundCaptureConfirmBtn.setOnClickListener(null)
        binding.soundCapturePlayBtn.setOnClickListener(null)
    }

    override fun onContentView(): View {
        binding = SoundPersonalizedCaptureActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Consumes the back press while an upload or transcode is in progress.
     */
    override fun handleOnBackPressed(): Boolean {
        if (mShowTranscoding) {
            exitDialog.show()
            return true
        }
        return super.handleOnBackPressed()
    }

    /**
     * Any returning child result ends this screen; only RESULT_OK is forwarded, together with its
     * data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
        }
        finish()
    }

    override fun onClick(v: View?) {

        if (v == null) return

        // Clicks are ignored entirely on tablets.
        if (CommonUtils.isTablet()) return

        when (v.id) {
            R.id.icSoundCaptureBackBtn -> {
                onBackPressedDispatcher.onBackPressed()
            }

            R.id.soundCaptureConfirmBtn -> {
                // Stops the preview first, then swaps the edit controls for the upload layout
                // before the clip and upload chain starts.
                stopPlayback()
                showUploading()
                //声音文件直接上传
                if (isNoVideo()) {
                    trackSoundName()
                    // clipAudio runs synchronously on the main thread and returns an empty path on
                    // failure; uploadSoundFile then does nothing, and the error state from
                    // showError remains.
                    mSoundClipFilePath = clipAudio()
                    uploadSoundFile()
                } else {
                    // This branch is asynchronous, and upload continues from onClipReady.
                    // trackSoundName is not called here, so the name passed to the naming screen
                    // stays empty.
                    clipVideo()
                }
            }

            R.id.soundCapturePlayBtn -> {
                if (mMediaPlayerUtil.isPlaying) {
                    stopPlayback()
                } else {
                    togglePlay()
                }
            }
            // Retry uploads the existing clip again, clipping first when no clip exists.
            R.id.soundUpgradeRetryBtn -> {
                // The bar is reset because showUpgradeFail swapped in the failure drawable.
                resetProgressBar()
                showUploading()
                if (TextUtils.isEmpty(mSoundClipFilePath)) {
                    if (isNoVideo()) {
                        mSoundClipFilePath = clipAudio()
                        uploadSoundFile()
                    } else {
                        clipVideo()
                    }
                } else {
                    uploadSoundFile()
                }
            }

            else -> {}
        }
    }

    /**
     * Releases the player and deletes both the input sound file passed through the intent and any
     * clip; the video file is not removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        removeSoundFile()
    }

    /**
     * Stopping here records the paused position, so playing again resumes from the same spot
     * instead of seeking anew.
     */
    override fun onStop() {
        stopPlayback()
        super.onStop()
    }

    /**
     * Switches to the dark palette and records it in mIsLightTheme before any lazy view reads it.
     */
    override fun onEnableTheme() {
        mIsLightTheme = false
        val backgroundColor = ColorUtils.instance.getColor(R.color.app_bg_dark)
        binding.root.setBackgroundColor(backgroundColor)
        binding.soundCaptureConfirmBtn.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.soundCaptureView.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.icSoundCaptureBackBtn.setImageResource(R.mipmap.icon_back_white)

        val textColor = ColorUtils.instance.getColor(R.color.i_white)
        binding.soundCaptureTitle.setTextColor(textColor)
        binding.soundCaptureConfirmBtn.setTextColor(textColor)
        binding.dragRectView.setTheme(mIsLightTheme)

        binding.soundCapturePlayBtn.setColorFilter(TextStyleUtils.instance.createTintFilter(Color.BLACK))
    }


    /**
     * With no sound path it exits with a toast before any listener or player setup; the video path
     * is optional and only chooses the confirm branch.
     */
    override fun initValue(savedInstanceState: Bundle?) {
        super.initValue(savedInstanceState)
        mSN = intent.getStringExtra("sn") ?: ""
        mSoundFilePath = intent.getStringExtra("soundFilePath") ?: ""
        mVideoFilePath = intent.getStringExtra("videoFilePath") ?: ""
        NiuLog.verbose(TAG, "initValue: soundFilePath $mSoundFilePath")
        if (TextUtils.isEmpty(mSoundFilePath)) {
            ToastUtils.show(R.string.N_247_L)
            finish()
            return
        }
        initBaseView()
        bindCaptureListeners()
        updateTime()
    }

    override fun onAfterInit() {
        super.onAfterInit()
        // The editing group and confirm button start INVISIBLE, keeping their space, until
        // loadSoundWave shows them.
        applyDarkMode(mIsLightTheme.not())
        updateEmptyLayout(false)
    }

    /**
     * Takes the text after the last slash and drops the final extension, e.g. a/b/horn.v2.mp3
     * becomes horn.v2; a path with no slash leaves the previous value.
     */
    private fun trackSoundName() {

        if (TextUtils.isEmpty(mSoundFilePath)) return

        val start = mSoundFilePath.lastIndexOf("/")

        var name = ""
        if (start != -1) {
            name = mSoundFilePath.substring(start + 1)
        }

        val end = name.lastIndexOf(".")
        if (end != -1) {
            name = name.substringBeforeLast('.')
        }

        if (name.isNotEmpty()) {
            mSoundFileName = name
        }

    }

    private fun resetProgressBar(){

        // Clears the progress and restores the normal drawable that showUpgradeFail replaced.
        uploadLayoutBinding.soundUpgradeProgressbar.progress = 0

        uploadLayoutBinding.soundUpgradeProgressbar.progressDrawable = CommonUtils.getDrawable(
            this,
            R.drawable.ota_progressbar
        )
    }

    /**
     * Chooses between the two flows: the clipping method, the tracked source type, the needImg
     * flag and whose file info is reported.
     */
    private fun isNoVideo() = TextUtils.isEmpty(mVideoFilePath)

    /**
     * Inflates the stub once; the retry button and state text get dark styling only if the dark
     * theme was already applied.
     */
    private fun uploadLayout(): SoundPersonalizedCaptureUploadLayoutBinding {
        val inflateBinding =
            SoundPersonalizedCaptureUploadLayoutBinding.bind(binding.soundUpgradeLayout.inflate())
        if (mIsLightTheme.not()) {
            val textColor = ColorUtils.instance.getColor(R.color.i_white)
            inflateBinding.soundUpgradeStateTv.setTextColor(textColor)
            inflateBinding.soundUpgradeRetryBtn.setBackgroundResource(R.drawable.rect_2c2d2e_r10)
            inflateBinding.soundUpgradeRetryBtn.setTextColor(textColor)
        }
        return inflateBinding
    }


    /**
     * Clamps the peak count to 6..60 and scales the selection's max width by count/60 of the
     * screen width minus 76 dp, e.g. 2.5 s gives 30 peaks and half that width, and 5 s or more
     * gives the full width.
     */
    private fun setAudioSectionWidth(desireWaveCount: Int) {
        val adjustedWaveCount = when {
            desireWaveCount < 6 -> 6
            desireWaveCount >= 60 -> 60
            else -> desireWaveCount
        }

        val widthRatio = adjustedWaveCount / 60f
        val maxWidth = (DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 76f)) * widthRatio
        binding.dragRectView.setMaxWidth(maxWidth.toInt())
    }

    /**
     * Dimmed to 40% alpha when disabled, which happens while the selection is being touched.
     */
    private fun setPlayButtonEnabled(enabled: Boolean) {
        binding.soundCapturePlayBtn.isEnabled = enabled
        binding.soundCapturePlayBtn.alpha = if (enabled) 1.0f else 0.4f
    }

    /**
     * Reports the video's size text and extension when a video was passed, else the sound file's;
     * it returns null only when there is no video and no sound path.
     */
    private fun getFileInfo(): Pair<String, String>? {
        return if (isNoVideo() || TextUtils.isEmpty(mVideoFilePath)) {
            if (TextUtils.isEmpty(mSoundFilePath)) {
                return null
            }
            val size = SoundEffectUtils.getFileSizeText(mSoundFilePath)
            val type = mSoundFilePath.substringAfterLast(".")
            Pair(size, type)
        } else {
            val size = SoundEffectUtils.getFileSizeText(mVideoFilePath)
            val type = mVideoFilePath.substringAfterLast(".")
            Pair(size, type)
        }
    }


    /**
     * show=false uses INVISIBLE rather than GONE, so the screen keeps its layout while the
     * waveform loads.
     */
    private fun updateEmptyLayout(show: Boolean) {
        if (show) {
            CommonUtils.setVisibilityIfChanged(binding.soundCaptureLayoutGroup, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(binding.soundCaptureConfirmBtn, View.VISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.soundCaptureLayoutGroup, View.INVISIBLE)
            CommonUtils.setVisibilityIfChanged(binding.soundCaptureConfirmBtn, View.INVISIBLE)
        }
    }

    private fun showUploading() {
        // Hides the edit controls and puts the upload layout into its in-progress state, with
        // description and retry hidden.
        CommonUtils.setVisibilityIfChanged(binding.soundCaptureLayoutGroup, View.GONE)
        //上传布局尚未加载时，加载后设置重试按钮的点击事件
        if (binding.soundUpgradeLayout.parent != null) {
            uploadLayoutBinding.soundUpgradeRetryBtn.setOnClickListener(this)
        }
        uploadLayoutBinding.soundUpgradeStateTv.text = getString(R.string.Text_1977_L)
        uploadLayoutBinding.soundUpgradeIv.setImageResource(R.drawable.ic_ota_upgrading)
        CommonUtils.setVisibilityIfChanged(uploadLayoutBinding.soundUpgradeStateDescTv, View.GONE)
        CommonUtils.setVisibilityIfChanged(uploadLayoutBinding.soundUpgradeRetryBtn, View.GONE)
    }

    /**
     * Clears the transcoding flag so back exits normally. It shows the message as msg[code], or,
     * when msg is empty, the text SoundErrorCodes gives for the code, then tracks the failure with
     * eventMsg; e.g. msg "timeout" with code N0051 shows timeout[N0051].
     */
    private fun showError(code: String, msg: String, eventMsg: String) {

        mShowTranscoding = false

        uploadLayoutBinding.showUpgradeFail(
            if (TextUtils.isEmpty(msg)) SoundErrorCodes.formatError(
                this,
                code
            ) else "$msg[$code]"
        )


        val fileInfo = getFileInfo()
        EventTracker.trackSoundAdd(
            this.mSN,
            getSourceType(),
            fileInfo?.first ?: "",
            fileInfo?.second ?: "",
            code,
            eventMsg
        )
    }

    /**
     * 来源类型：没有视频文件时为3，否则为2
     */
    private fun getSourceType(): Int {
        if (isNoVideo()) {
            return 3
        }

        return 2
    }

    private fun stopPlayback() {
        // Saves the player position into mPauseTime, so the next startPlayback resumes without
        // seeking.
        mMediaPlayerUtil.stop()
        mPauseTime = mMediaPlayerUtil.position
        updatePlayButton(false)
    }

    private fun stopIfPlaying() {
        if (mMediaPlayerUtil.isPlaying) {
            stopPlayback()
        }
    }

    /**
     * Switches the upload layout to its failure look: fail drawable and icon, the error text in
     * the description, and the retry button shown.
     */
    private fun SoundPersonalizedCaptureUploadLayoutBinding.showUpgradeFail(errMsg: String) {
        soundUpgradeProgressbar.progressDrawable = CommonUtils.getDrawable(
            this@SoundPersonalizedCaptureActivity,
            R.drawable.progress_fail_bg
        )
        soundUpgradeIv.setImageResource(R.drawable.ic_option_fail)
        soundUpgradeStateTv.text = getString(R.string.Text_1979_L)
        CommonUtils.setVisibilityIfChanged(soundUpgradeStateDescTv, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(soundUpgradeRetryBtn, View.VISIBLE)
        soundUpgradeStateDescTv.setText(errMsg)
    }

    private fun startPlayback() {
        // A cursor at the end is reset first. A seek happens only when nothing was paused
        // (mPauseTime -1), to the sum of scroll time, selection start and mPlayTimeOffset. The
        // marker is then cleared so the next stop records anew.
        if (isSoundPlaying()) {
            binding.dragRectView.resetCursor()
        }
        if (mPauseTime == -1) {
            val playTime = getScrollTime() + getSelectionOffset() + mPlayTimeOffset
            mMediaPlayerUtil.seekTo(playTime)
        }
        mPauseTime = -1
        updatePlayButton(true)
        mMediaPlayerUtil.play()
    }

    /**
     * Clips the chosen range into clip.mp3 in the record directory, replacing any earlier clip; a
     * thrown error and a false result are both reported as N0050 and give an empty path.
     */
    private fun clipAudio(): String {
        NiuLog.verbose(TAG, "clipAudioFile")

        if (TextUtils.isEmpty(mSoundFilePath)) return ""

        val clipper = sureAudioClipper()
        val outPath = buildAudioClipFilePath()
        val range = getAudioClipTimeRange()
        val startTime = range.first
        val endTime = range.second

        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                TAG,
                "clipAudioFile, videoPath $mSoundFilePath, outPath $outPath, $startTime, $endTime"
            )
        }

        val clipResult = try {
            clipper.clipAudio(
                mSoundFilePath,
                outPath,
                startTime,
                endTime
            )
        } catch (e: Exception) {
            showError("N0050", "", e.message ?: "")
            return ""
        }

        if (clipResult.not()) {
            val error = getString(R.string.N_248_L)
            showError("N0050", "", error)
            return ""
        }

        return outPath
    }

    /**
     * Extracts the audio track of the clipped video from a base path; the returned path from the
     * clipper is what gets uploaded.
     */
    private fun extractVideoClip(originVideoPath: String): String {
        NiuLog.debug(TAG, "clipAudioFileWithExtractVideo: $originVideoPath")
        val clipper = sureAudioClipper()
        val outPath = "${ImageMediaUtils.getRecordDirectory()}/clip"
        val audio = clipper.extractAudio(originVideoPath, outPath)
        return audio.path
    }


    /**
     * Reads the range from the views on the main thread, then hands the blocking clip to a worker.
     */
    private fun clipVideo() {


        if (TextUtils.isEmpty(mVideoFilePath)) return

        val videoPath = mVideoFilePath
        val outPath = buildAudioClipFilePath(false)
        val range = getAudioClipTimeRange()
        val startTime = range.first
        val endTime = range.second

        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                TAG,
                "clipVideo, videoPath $videoPath, outPath $outPath, $startTime, $endTime"
            )
        }

        ThreadUtils.executeAsync{
            this.runClip(videoPath, outPath, startTime, endTime)
        }
    }

    /**
     * Runs off the main thread. It clips the video into clip.mp4, extracts its audio and deletes
     * the intermediate video, then posts back to the main looper because upload and error handling
     * touch views; mSoundClipFilePath is written here, before the post.
     */
    private fun runClip(videoPath: String, outPath: String, startTime : Int, endTime : Int){

        try {
            VideoClipper.clip(
                videoPath,
                outPath,
                startTime.toLong(),
                endTime.toLong()
            )
            mSoundClipFilePath = extractVideoClip(outPath)
            removeFile(outPath)

            Handler(Looper.getMainLooper()).post {
                onClipReady()
            }
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)

            Handler(Looper.getMainLooper()).post {
                onClipError(e)
            }
        }
    }


    /**
     * Called on the main thread once the extracted audio path is stored.
     */
    private fun onClipReady(){
        uploadSoundFile()
    }

    private fun onClipError(e : Exception){
        // Video clipping and extraction failures share code N0057.
        showError("N0057", "", e.message ?: "")
    }

    /**
     * Ignored until the waveform step has finished or there is no sound path.
     */
    private fun togglePlay() {
        if (this.mWaveReady.not()) {
            NiuLog.warn(TAG, "sound wave is not ready")
            return
        }
        if (TextUtils.isEmpty(mSoundFilePath)) {
            return
        }
        startPlayback()
    }

    /**
     * Minutes and zero-padded seconds, e.g. 75 gives 1:15; zero or negative gives 0:00.
     */
    private fun formatTime(second: Int): String {
        return if (second <= 0) {
            "0:00"
        } else {
            "%d:%02d".format(second / 60, second % 60)
        }
    }

    private fun refreshCurrentPlayTime(second: Int) {
        if (NiuLog.isPrinterSet())
            NiuLog.verbose(
                TAG,
                "refreshCurrentPlayTime second $second"
            )
        binding.soundCapturePlayCurrentTimeTv.text = formatTime(second)
    }

    /**
     * In the dark theme the black tint is reapplied after the icon changes.
     */
    private fun updatePlayButton(status: Boolean) {
        binding.soundCapturePlayBtn.setImageResource(if (status) R.drawable.ic_media_pause else R.drawable.ic_media_play)
        if (mIsLightTheme.not()) {
            binding.soundCapturePlayBtn.setColorFilter(TextStyleUtils.instance.createTintFilter(Color.BLACK))
        }
    }

    /**
     * Shows the selection length as the total, e.g. /0:05, taking the drag view's visible unit
     * width as seconds.
     */
    private fun updateTime() {
        val duration = binding.dragRectView.getVisibleUnitWidth()
        binding.soundCapturePlayTimeTv.text = "/${formatTime(duration)}"
    }

    /**
     * True when the drag view's cursor is at the end of the selection; playback uses it as its
     * stop signal.
     */
    private fun isSoundPlaying() = binding.dragRectView.isCursorAtEnd()

    private fun releasePlayer() {
        mMediaPlayerUtil.release()
    }

    /**
     * Empty or missing paths are skipped, and the delete result is not checked.
     */
    private fun removeFile(soundPath: String) {
        if (!TextUtils.isEmpty(soundPath)) {
            val file = File(soundPath)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * 移除本地的声音文件
     */
    private fun removeSoundFile() {

        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(
                TAG,
                "removeSoundFile: mSoundFilePath $mSoundFilePath \n mSoundClipFilePath $mSoundClipFilePath"
            )
        }

        removeFile(mSoundFilePath)
        //音频需要裁剪，删除裁剪之后的内容
        if (mSoundClipFilePath.isNotEmpty()) {
            removeFile(mSoundClipFilePath)
        }
    }

    /**
     * Only status 3035 keeps polling, with one query a second, until more than 10,000 ms have
     * passed since mLastSubmitTime; e.g. a 3035 reply 10.5 s after submit ends in N0052. Any other
     * status is reported at once with the server message.
     */
    private fun pollTranscodeStatus(code: Int, jobId: String, needImg: String, msg: String) {

        NiuLog.verbose(TAG, "checkIfNeedKeepRotation")

        if (code == 3035) {

            val diffTime = System.currentTimeMillis() - mLastSubmitTime

            if (diffTime > 10000) {
                //大于10s， 提示转码失败
                showError("N0052", "", "Polling timed out")
                return
            }

            handler.postDelayed({
                queryTranscodeJob(mSN, jobId, needImg)
            }, 1000)

        } else {
            showError("N0052", msg, "Unexpected transcoding state")
        }

    }


    /**
     * Marks transcoding as in progress before queueing the clip, so back presses prompt from here
     * on.
     */
    private fun uploadAudio() {

        if (TextUtils.isEmpty(mSoundClipFilePath)) return

        mShowTranscoding = true

        FileUploader.instance.queueFile(mSoundClipFilePath, object : UploadCallback {
            override fun onFailure(loadPath: String?, msg: String?) {
                NiuLog.debug(TAG, "upload failed $loadPath -- $msg")
                showError("N0051", msg ?: "", msg ?: "")
            }

            override fun onSpeedChanged(speed: Float, countSpeed: Long) {

            }

            override fun onProgress(progress: Long, total: Long) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.verbose(TAG, "onProgress: $progress $total")
                }
                // Scaled to at most 95 so the bar reaches 100 only when transcoding returns an id,
                // e.g. 512 of 1024 gives 47.
                val scaleProgress = (progress.toFloat() / total * 95).toInt()
                uploadLayoutBinding.soundUpgradeProgressbar.progress = scaleProgress
            }

            override fun onPartComplete(resultPath: String, current: Int, total: Int) {
            }

            override fun onSuccess(url: String) {
                NiuLog.debug(TAG, "upload audio success $url")
                // The uploaded file's URL starts the transcode request.
                submitSound(url)
            }
        })
    }

    /**
     * 上传并转码的逻辑
     */
    private fun uploadSoundFile() {

        NiuLog.verbose(TAG, "uploadSoundFile $mSoundClipFilePath")

        // An empty clip path, from a failed clip, stops the chain here.
        if (TextUtils.isEmpty(mSoundClipFilePath)) return

        //1. 音频文件， 直接上传
        // 2.视频文件，截取视频文件的音频， 然后上传
        uploadAudio()
    }

    /**
     * Negative overscroll counts as 0. The scroll fraction times the duration in seconds goes to
     * mPlayTimeOffset, and updatePlayOffset turns the same fraction into milliseconds.
     */
    private fun onWaveScrolled(v: View, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
        if (binding.soundWaveView.width == 0) return
        val offset = if (scrollX < 0) 0f else scrollX.toFloat()
        mPlayTimeOffset =
            (offset / binding.soundWaveView.width * mMediaPlayerUtil.durationSeconds).toInt()
        updatePlayOffset(offset)
    }

    /**
     * e.g. a 20,000 ms sound on a 2,000 px wave scrolled 500 px gives an mStartTimeOffset of
     * 5,000.
     */
    private fun updatePlayOffset(offset: Float) {

        val duration = mMediaPlayerUtil.duration.toFloat()
        val wavWidth = binding.soundWaveView.width

        mStartTimeOffset = (duration * (offset / wavWidth)).toInt()
    }

    /**
     * Same fraction as updatePlayOffset, but read live from the scroll layout; zero width returns
     * 0 to avoid dividing by zero.
     */
    private fun getScrollTime(): Int {
        val waveWidth = binding.soundWaveView.width
        if (waveWidth == 0) return 0
        val duration = mMediaPlayerUtil.duration
        val scrollXOffset = binding.soundWaveScrollLayout.scrollX.toFloat()

        return (duration * (scrollXOffset / waveWidth)).toInt()
    }

    /**
     * 发送上传数据到服务器
     */
    private fun submitSound(soundPath: String) {
        // If either value is empty it returns without calling the server.
        if (TextUtils.isEmpty(mSN) || TextUtils.isEmpty(soundPath)) {
            return
        }


        // The reply data is a JSON string whose jobId starts polling; the submit time is stamped
        // just before the first query, so the ten-second window counts from there, and needImg is
        // "1" only for a video source.
        CarManager.transcodeSound(mSN, soundPath, object : ResponseCallback<String>() {

            override fun onResult(result: ApiResult<String?>) {
                if (isFinishing) return

                result.data?.let {
                    try {
                        val json = JSONObject(it)
                        val jobId = json.getString("jobId")
                        mLastSubmitTime = System.currentTimeMillis()
                        queryTranscodeJob(mSN, jobId, if (isNoVideo()) "0" else "1")
                    } catch (e: Exception) {
                        NiuLog.printStackTrace(e)
                        showError("N0052", "", e.message ?: "")
                    }
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                showError("N0052", msg, msg)
            }
        })
    }

    /**
     * Selection start as a share of the capped duration, e.g. progress 0.2 of 5,000 ms gives
     * 1,000.
     */
    private fun getSelectionOffset(): Int {
        val progress = binding.dragRectView.getCurrentProgress()
        return (getAudioDurationMs() * progress).toInt()
    }

    /**
     * Creates the clipper lazily and reuses one instance for audio clipping and extraction.
     */
    private fun sureAudioClipper(): AudioClipper {
        if (audioClipper == null) {
            audioClipper = AudioClipper()
        }
        return audioClipper!!
    }

    /**
     * Fixed names in the record directory, so each clip replaces the previous one.
     */
    private fun buildAudioClipFilePath(isMp3: Boolean = true): String{
        val name = if(isMp3) "/clip.mp3" else "/clip.mp4"

        return "${ImageMediaUtils.getRecordDirectory()}$name"
    }

    /**
     * Resets the player, wires its callbacks, posts the source load, and hooks the selection and
     * scroll views so that edits stop playback.
     */
    private fun bindCaptureListeners() {

        mMediaPlayerUtil.reset()

        mMediaPlayerUtil.setListener(object : MediaPlayerUtil.PlaybackListener {
            // Restores the play icon, rewinds, and returns true.
            override fun onRewindRequested(): Boolean {
                updatePlayButton(false)
                mMediaPlayerUtil.rewind()
                return true
            }

            override fun onProgress(position: Int) {

                if (NiuLog.isPrinterSet())
                    NiuLog.verbose(TAG, "onSeekUpdate $position")

                // Position relative to the scrolled-in start; the drag view uses it with the
                // stored start and visible span to place its cursor.
                val leftTimePos = position - mStartTimeOffset
                val visibleWidth = getVisibleWidthMs()

                binding.dragRectView.syncProgress(mPlayPosition, visibleWidth, leftTimePos)

                val isPlaying = isSoundPlaying()
                if (isPlaying) {
                    // Playback is stopped here when the cursor hits the end, so onCompletion is
                    // called by hand.
                    mMediaPlayerUtil.stop()
                    onCompletion()
                }
            }

            override fun onCompletion() {
                updatePlayButton(false)
                // Pinned to the end 10 ms later on the main looper, after the current callback
                // returns.
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.dragRectView.moveCursorToEnd()
                }, 10)
            }

            override fun onPrepared() {
                val floatSecond = mMediaPlayerUtil.duration / 1000f
                // Twelve peaks per second of audio, e.g. 3.2 s gives 38; the count also sets the
                // selection's max width.
                val desireWaveCount = (floatSecond * 12).roundToInt()
                loadSoundWave(desireWaveCount)
            }
        })

        // The source loads 100 ms after the listener is set, and onPrepared then leads into
        // waveform loading.
        handler.postDelayed({
            loadPlayerSourceForEdit()
        }, 100)

        binding.dragRectView.setSoundTouchInterface(object : SoundTouchListener {
            // Any change of the selection bounds stops playback and refreshes the total time.
            override fun onRangeChanged(startFraction: Float, endFraction: Float) {
                stopIfPlaying()
                updateTime()
            }

            override fun onProgressChanged(
                startFraction: Float,
                second: Int,
                fromUser: Boolean,
            ) {
                // Non-user moves stop playback, store the new start in ms and clear the pause
                // marker so the next play seeks there; user moves only update the time label.
                if (!fromUser) {
                    stopIfPlaying()
                    mPlayPosition = (startFraction * getAudioDurationMs()).toInt()
                    mPauseTime = -1
                }
                refreshCurrentPlayTime(second)
            }

            override fun onTouchStateChanged(isTouching: Boolean) {
                // Play is disabled while the selection is being touched.
                setPlayButtonEnabled(!isTouching)
            }

        })

        binding.soundWaveScrollLayout.setOnScrollChangeListener(this::onWaveScrolled)
        // Touching the waveform stops playback and forces the next play to seek; returning false
        // leaves scrolling to the layout.
        binding.soundWaveScrollLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                stopIfPlaying()
                mPauseTime = -1
                return false
            }
        })

    }

    private fun loadPlayerSourceForEdit() {

        if (TextUtils.isEmpty(mSoundFilePath)) return

        try {
            // Load failures are only logged.
            mMediaPlayerUtil.load(mSoundFilePath)
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
    }

    /**
     * A reply without data, or whose JSON has no id, counts as not ready and goes through
     * pollTranscodeStatus with the reply status. An id ends polling, fills the bar, opens the
     * naming screen with request code 12 and tracks success with code "0".
     */
    private fun queryTranscodeJob(sn: String, jobId: String, needImg: String) {
        //查询转码结果
        CarManager.getTranscodeResult(sn, jobId, needImg, object : ResponseCallback<String>() {
            override fun onResult(result: ApiResult<String?>) {
                if (isFinishing) return
                val data = result.data
                if (data == null) {
                    pollTranscodeStatus(result.status, jobId, needImg, "")
                    return
                }
                val id = try {
                    val json = JSONObject(data)
                    json.getString("id")
                } catch (e: Exception) {
                    NiuLog.printStackTrace(e)
                    ""
                }
                if (TextUtils.isEmpty(id)) {
                    pollTranscodeStatus(result.status, jobId, needImg, "")
                    return
                }
                mLastSubmitTime = 0L
                mShowTranscoding = false
                uploadLayoutBinding.soundUpgradeProgressbar.progress = 100
                SoundPersonalizedNamedActivity.start(
                    this@SoundPersonalizedCaptureActivity,
                    mSN,
                    id,
                    mSoundFileName,
                    12
                )
                val fileInfo = getFileInfo()
                if (fileInfo != null) {
                    EventTracker.trackSoundAdd(
                        mSN,
                        getSourceType(),
                        fileInfo.first,
                        fileInfo.second,
                        "0",
                        ""
                    )
                }
            }

            // Errors also go through the poll check, so an error code of 3035 keeps polling.
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                pollTranscodeStatus(code, jobId, needImg, msg)
            }


        })
    }


    /**
     *  加载声波
     */
    private fun loadSoundWave(desireWaveCount: Int) {
        // Shows a loading dialog and bails with a toast when there is no path or the player
        // reports no samples; otherwise it decodes peaks on the IO dispatcher.
        showLoadingDialog(getString(R.string.Text_2921_L), "", true)

        if (TextUtils.isEmpty(mSoundFilePath)) {
            dismissLoading()
            ToastUtils.showToast(R.string.Text_3755_L)
            return
        }
        val sampleCount = mMediaPlayerUtil.getSampleCount()
        if (sampleCount <= 0) {
            dismissLoading()
            ToastUtils.showToast(R.string.Text_3755_L)
            return
        }

        val audioFile = File(mSoundFilePath)

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {

                    //目标波形峰值数为 desireWaveCount
                    val extractor = WaveformExtractor(
                        audioFile.absolutePath,
                        desireWaveCount
                    )
                    extractor.decode()

                    val eventArray = extractor.getSamples()
                    withContext(Dispatchers.Main) {
                        // The extractor may return more peaks than asked for; only the first
                        // desireWaveCount are drawn.
                        if (eventArray.size > desireWaveCount) {
                            binding.soundWaveView.setValues(eventArray.take(desireWaveCount))
                        } else {
                            binding.soundWaveView.setValues(eventArray)
                        }
                        setAudioSectionWidth(desireWaveCount)
                        updateEmptyLayout(true)
                        // This runs inside lifecycleScope, so destroying the screen cancels the
                        // delay and the rest of the block.
                        delay(50)
                        dismissLoading()
                        updateTime()
                        val second = 0
                        refreshCurrentPlayTime(second)
                        mWaveReady = true
                    }
                } catch (e: Exception) {
                    NiuLog.printStackTrace(e)
                    // On a decode failure the wave stays empty, but play is still unlocked.
                    withContext(Dispatchers.Main) {
                        dismissLoading()
                        mWaveReady = true
                    }
                }
            }
        }
    }


    private fun getMaxClipSeconds(): Int {
        val duration = mMediaPlayerUtil.durationSeconds.toInt()
        return if (duration > MAX_CLIP_TIME) MAX_CLIP_TIME else duration
    }

    /**
     * 音频时长， 最大为5s
     */
    private fun getAudioDurationMs(): Int {
        // e.g. an 8,000 ms sound is capped to 5,000; a 3,000 ms one is used as is.
        val duration = mMediaPlayerUtil.duration
        val maxClipTimeMs = MAX_CLIP_TIME * 1000
        return if (duration > maxClipTimeMs) maxClipTimeMs else duration
    }

    /**
     * Start adds the drag view's left position, as a share of the scroll layout width of the
     * capped duration, to mStartTimeOffset. End adds getEndTimePos() times the capped duration,
     * e.g. offset 4,000 with 0.6 of 5,000 gives 7,000. A non-positive end becomes 1,000 ms.
     */
    private fun getAudioClipTimeRange(): Pair<Int, Int> {
        val soundDurationMs = getAudioDurationMs()
        val startTime = if (binding.soundWaveScrollLayout.width == 0) {
            mStartTimeOffset
        } else {
            val leftTimePos = binding.dragRectView.getLeftTimePos()
            val startOffset =
                (leftTimePos / binding.soundWaveScrollLayout.width * soundDurationMs).toInt()
            mStartTimeOffset + startOffset
        }

        val endOffset = (binding.dragRectView.getEndTimePos() * soundDurationMs).toInt()
        var endTimeMs = mStartTimeOffset + endOffset

        if (endTimeMs <= 0) {
            NiuLog.error(TAG, "clipVideo: endTime error $endTimeMs")
            endTimeMs = 1000
        }
        return Pair(startTime, endTimeMs)
    }

    /**
     * Visible share of the drag view times the 5,000 ms maximum.
     */
    private fun getVisibleWidthMs(): Int {
        return binding.dragRectView.getVisibleProportion().times(MAX_CLIP_TIME * 1000).toInt()
    }


    companion object {

        private val TAG = SoundPersonalizedCaptureActivity::class.java.simpleName
        /**
         * Maximum clip length in seconds; caps the durations used for selection and visible-width
         * maths.
         */
        const val MAX_CLIP_TIME = 5

        /**
         * Audio-only entry; without videoFilePath, confirm clips and uploads the sound file
         * directly.
         */
        fun start(context: Activity, sn: String, soundFilePath: String, requestCode: Int) {

            val intent = AppNavigator.createIntent(
                context,
                SoundPersonalizedCaptureActivity::class.java
            )
            intent.putExtra(
                "sn",
                sn
            )
            intent.putExtra(
                "soundFilePath",
                soundFilePath
            )
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Adds videoFilePath, which switches confirm to clipping the video and extracting its
         * audio; the sound file is still used for preview and waveform.
         */
        fun startWithVideo(
            context: Activity,
            sn: String,
            soundFilePath: String,
            videoFilePath: String,
            requestCode: Int,
        ) {
            val intent = AppNavigator.createIntent(
                context,
                SoundPersonalizedCaptureActivity::class.java
            )
            intent.putExtra(
                "sn",
                sn
            )
            intent.putExtra(
                "soundFilePath",
                soundFilePath
            )
            intent.putExtra(
                "videoFilePath",
                videoFilePath
            )
            context.startActivityForResult(intent, requestCode)
        }
    }
}
