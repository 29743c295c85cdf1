/*
 * Steps a user through a list of tutorial items, each an image or a looping video with a
 * description, and for every item but the last waits on a vehicle status read before moving on.
 * bind loads the items and derives one read key per item; refresh or the next button calls
 * showCurrentItem, which renders items[currentIndex], starts polling through requestReadStatus and
 * ReadStatusCallback, then increments currentIndex, so listeners and callbacks see the next item's
 * index. A successful read or the fixed delay calls showCurrentItem again. On the last item the
 * next button appears, and pressing it reaches the end of the list and fires
 * CourseCompleteListener unless markFinished was called.
 */
package com.vallaren.cloud.modules.skate.binding.widget

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.NoviceCourseViewBinding
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.NoviceCourseBean
import com.vallaren.cloud.modules.skate.binding.utils.SkateColors
import com.vallaren.cloud.modules.skate.binding.utils.SkateDialogs
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory
import toast.ToastUtils

/**
 * 新手教程视图，包含图片和视频教程的展示，支持暂停、恢复，并通过蓝牙轮询车辆状态
 */
class NoviceCourseView : ConstraintLayout {

    /**
     * Once true, showCurrentItem returns at once, so pending reads, delays and the next button can
     * no longer advance or complete the course.
     */
    private var finished = false
    /**
     * Index of the next item to show: showCurrentItem increments it after rendering, so while an
     * item is on screen it equals that item's index plus one.
     */
    private var currentIndex = 0
    private var paused = false
    private var savedPosition = 0
    /**
     * Poll count from which the timeout tip is shown; polling itself goes on past it.
     */
    private val threshold = 20
    private val items = ArrayList<NoviceCourseBean.Item>()
    private var courseSuccess: CourseCompleteListener? = null

    private var versionName = ""
    private var skuName = ""
    /**
     * Built in bind and parallel to items: selectCarKeys[i] is the status key read while item i is
     * shown.
     */
    private val selectCarKeys = ArrayList<String>()
    private var currentTitle = ""
    /**
     * Items whose key equals this are not read over Bluetooth; requestReadStatus just waits 5
     * seconds and moves on.
     */
    private val defaultKey = ""

    private var binding: NoviceCourseViewBinding

    constructor(context: Context) : super(context) {
        binding = NoviceCourseViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.novice_course_view, this, true))
        binding.helpButton.setOnClickListener(this::onHelpClick)
        binding.nextButton.setOnClickListener(this::onNextClick)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = NoviceCourseViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.novice_course_view, this, true))
        binding.helpButton.setOnClickListener(this::onHelpClick)
        binding.nextButton.setOnClickListener(this::onNextClick)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = NoviceCourseViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.novice_course_view, this, true))
        binding.helpButton.setOnClickListener(this::onHelpClick)
        binding.nextButton.setOnClickListener(this::onNextClick)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        binding = NoviceCourseViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.novice_course_view, this, true))
        binding.helpButton.setOnClickListener(this::onHelpClick)
        binding.nextButton.setOnClickListener(this::onNextClick)
    }

    private fun onVideoInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // 3: 视频开始渲染第一帧
        if (what == 3) {
            binding.videoCover.visibility = GONE
        }
        return true
    }

    private fun onVideoCompletion(mp: MediaPlayer) {
        NiuLog.debug("", "")
        // currentIndex was already incremented, so equality means the video of the last item
        // ended; the next button is enabled only then, while earlier videos restart until their
        // status read advances the course.
        if (currentIndex == items.size) {
            binding.nextButton.isEnabled = true
            binding.nextButton.alpha = 1f
        } else {
            binding.videoView.start()
        }
    }

    private fun onVideoError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        NiuLog.debug("", "")
        // Replaces the video area with an error panel whose retry button reloads the same video.
        binding.errorLayout.visibility = VISIBLE
        val shapeDrawable = ShapeDrawableFactory.createSolidDrawable(DensityUtils.dpToPxFloat(context, 4f), CommonUtils.getColor(context, R.color.i_blue))
        binding.retryButton.background = shapeDrawable
        binding.videoLayout.visibility = INVISIBLE
        binding.retryButton.setOnClickListener(this::onRetryClick)
        return true
    }

    private fun onRetryClick(view: View?) {
        binding.errorLayout.visibility = GONE
        // Only the video is loaded again: the item's status read is still running and moves the
        // course on once, as it does without the error.
        binding.videoLayout.visibility = VISIBLE
        binding.videoCover.visibility = VISIBLE
        // currentIndex - 1 is the item on screen, because showCurrentItem increments the index
        // after loading it.
        binding.videoView.setVideoPath(items[currentIndex - 1].tutorialVideo)
    }

    private fun getSelectCarKey(): ArrayList<String> {
        // One key per item in the same order, so selectCarKeys[i] lines up with items[i].
        val keys = ArrayList<String>(items.size)
        for (item in items) {
            val titleIndex = item.title_index
            when (titleIndex) {
                3 -> keys.add("foc_k_accelerator_ad")
                // Title indexes 1 and 2 map to a value equal to defaultKey, so those items take
                // the timed path rather than a Bluetooth read.
                2 -> keys.add("")
                1 -> keys.add("")
                else -> keys.add(defaultKey)
            }
        }
        return keys
    }

    private fun onHelpClick(view: View?) {
        val text = context.getString(R.string.Text_1334_L)
        // The help text is formatted with the SKU name and the title of the item currently shown.
        val title = skuName + " " + currentTitle
        val message = String.format(text, title)
        // Casts the context to Activity, so the view must be inflated with an Activity context.
        SkateDialogs.showMessageDialog(context as Activity, message)
    }

    private fun onNextClick(view: View?) {
        showCurrentItem()
    }

    /**
     * 发送单条命令读取车辆状态，轮询次数达到阈值时显示提示，读取结果由回调处理
     * @param skey 读取命令
     * @param key 读取的数据 key
     * @param times 当前轮询次数
     */
    private fun requestReadStatus(skey: String, key: String, times: Int) {
        // times starts at 1 and grows by one per failed or too-low read, retried every 500 ms, so
        // the tip appears on the 20th request, about 9.5 seconds plus response time in.
        if (times >= threshold) {
            CommonUtils.setVisibilityIfChanged(binding.timeoutTip, VISIBLE)
        }
        if (defaultKey == key) {
            // No read for this item: after 5 seconds hideAfterDelay clears the status views and
            // shows the next item.
            binding.waitingView.postDelayed(this::hideAfterDelay, 5000)
            return
        }
        SkateBleHelper.sendSingleCommand(skey, ProtocolConfig.getEntry(key), ReadStatusCallback(key, this, times, skey))
    }

    private fun hideAfterDelay() {
        CommonUtils.setVisibilityIfChanged(binding.waitingView, GONE)
        CommonUtils.setVisibilityIfChanged(binding.successView, GONE)
        showCurrentItem()
    }

    /**
     * 获取当前教程项的标题，用于帮助对话框中的动态文本替换
     * @return 当前教程项的标题，未找到时返回空字符串
     */
    private fun getCurrentTitle(): String {
        // Called before currentIndex is incremented, so it returns the title of the item being
        // shown.
        return if (currentIndex < items.size) items[currentIndex].title ?: "" else ""
    }

    /**
     * 显示当前教程项内容：最后一项显示下一步按钮，其余项轮询车辆状态；图片项展示静态图；视频项初始化播放器并加载视频；全部展示完后回调完成
     */
    private fun showCurrentItem() {
        if (finished) return
        // Past the end: this is reached by the next button on the last item, or by a pending read
        // or delay after the list was rebound shorter.
        if (items.size <= currentIndex) {
            // 教程项是否播放完
            courseSuccess?.onComplete()
            return
        }
        val item = items[currentIndex]
        // The last item has no status read; the user moves on with the next button instead.
        if (currentIndex == items.size - 1) {
            CommonUtils.setVisibilityIfChanged(binding.waitingView, GONE)
            CommonUtils.setVisibilityIfChanged(binding.successView, GONE)
            CommonUtils.setVisibilityIfChanged(binding.nextButton, VISIBLE)
            CommonUtils.setVisibilityIfChanged(binding.timeoutTip, GONE)
            binding.tutorialImage.visibility = GONE
        } else {
            CommonUtils.setVisibilityIfChanged(binding.waitingView, VISIBLE)
            CommonUtils.setVisibilityIfChanged(binding.successView, GONE)
            binding.waitingView.playAnimation()
            // The read command name is the key with a "read." prefix, e.g.
            // "read.foc_k_accelerator_ad".
            val skey = "read.${selectCarKeys[currentIndex]}"
            requestReadStatus(skey, selectCarKeys[currentIndex], 1)
        }
        binding.tutorialDesc.text = item.tutorialDesc
        if (item.isImage) {
            CommonUtils.setVisibilityIfChanged(binding.tutorialImage, VISIBLE)
            CommonUtils.setVisibilityIfChanged(binding.videoLayout, GONE)
            ImageLoader.getInstance().loadInto(context, item.tutorialImg, binding.tutorialImage)
            // An image has no completion event, so on the last item the next button is enabled at
            // once.
            if (currentIndex == items.size - 1) {
                binding.nextButton.isEnabled = true
                binding.nextButton.alpha = 1f
            }
        } else {
            // Stops the previous item's video before the listeners and path are replaced.
            binding.videoView.stopPlayback()
            CommonUtils.setVisibilityIfChanged(binding.tutorialImage, INVISIBLE)
            binding.videoLayout.visibility = VISIBLE
            binding.videoCover.visibility = VISIBLE
            binding.videoView.setOnPreparedListener(this::onVideoPrepared)
            binding.videoView.setOnCompletionListener(this::onVideoCompletion)
            binding.videoView.setOnErrorListener(this::onVideoError)
            // A pause before this video started must not seek into the new one on resume.
            savedPosition = 0
            binding.videoView.setVideoPath(item.tutorialVideo)
        }
        currentTitle = getCurrentTitle()
        currentIndex++
    }

    private fun onVideoPrepared(mp: MediaPlayer) {
        binding.videoView.start()
        NiuLog.debug("", "")
        mp.setOnInfoListener(this::onVideoInfo)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the animation is cancelled here; delayed callbacks posted on the view are not
        // removed.
        binding.waitingView.cancelAnimation()
    }

    /**
     * 绑定新手教程数据，设置版本名称、SKU名称和教程项列表，并根据教程项初始化读取的 key
     * @param bean 新手教程数据
     * @param versionName 版本名称
     * @param skuName SKU名称
     */
    fun bind(bean: NoviceCourseBean, versionName: String, skuName: String) {
        this.versionName = versionName
        this.skuName = skuName
        items.clear()
        items.addAll(bean.items)
        selectCarKeys.clear()
        // Keys are derived from the new items, so bind must run before refresh shows the first
        // item.
        selectCarKeys.addAll(getSelectCarKey())
    }

    fun pause() {
        // Saves the position and sets paused only when the player can pause, so resume does
        // nothing for a pause that was never taken.
        if (binding.videoView.canPause()) {
            savedPosition = binding.videoView.currentPosition
            binding.videoView.pause()
            binding.videoCover.visibility = VISIBLE
            paused = true
        }
    }

    fun setOnNoviceCourseSuccess(courseSuccess: CourseCompleteListener) {
        this.courseSuccess = courseSuccess
    }

    fun resume() {
        if (paused) {
            paused = false
            // Resumes from the position saved by pause, or 0 if a new video was loaded since.
            binding.videoView.seekTo(savedPosition)
            binding.videoView.start()
        }
    }

    /**
     * Shows the item at currentIndex; calling it first after bind starts the course.
     */
    fun refresh() {
        showCurrentItem()

    }

    fun markFinished() {
        finished = true
    }

    fun applyTextColors() {
        val textColor = SkateColors.getDarkTextColor(context)
        binding.titleText.setTextColor(textColor)
        binding.tutorialDesc.setTextColor(textColor)
        binding.tipText.setTextColor(textColor)
    }

    /**
     * Drives one poll of a status key: each result either advances the course or schedules another
     * request with a higher count.
     */
    private class ReadStatusCallback(private val key: String, private val view: NoviceCourseView, private var retryCount: Int, private val skey: String) : CommandRequest.ResultCallback {
        override fun onError(e: NiuBleException) {
            // A disconnect ends polling for this item after a toast; nothing retries it.
            if (e.isBleDisconnect()) {
                ToastUtils.show(BleDeviceCommands.buildBleDisconnectMessage(view.context, e))
                return
            }
            retryCount++
            view.postDelayed({ view.requestReadStatus(skey, key, retryCount) }, 500)
        }

        override fun onSuccess(responseData: String) {
            val state = JsonUtils2.getInt(responseData, key)
            // A value of at least 1200 counts as done: the success view shows for 1 second, then
            // the next item is displayed.
            if (state >= 1200) {
                CommonUtils.setVisibilityIfChanged(view.binding.waitingView, View.GONE)
                CommonUtils.setVisibilityIfChanged(view.binding.successView, View.VISIBLE)
                view.binding.waitingView.postDelayed({ view.showCurrentItem() }, 1000)
                return
            }
            retryCount++
            view.postDelayed({ view.requestReadStatus(skey, key, retryCount) }, 500)
        }
    }

    /**
     * 教程完成监听器，当用户完成所有教程项后，通过此接口通知上层页面进行后续操作。
     */
    fun interface CourseCompleteListener {
        /**
         * Called once the user presses next on the last item, unless markFinished was called
         * first.
         */
        fun onComplete()
    }
}
