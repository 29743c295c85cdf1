/*
 * Lets the user pick a cover image for the first item of the shared picker selection when that
 * item is a video. On start, five frames are sampled at fixed fractions of the duration, one at a
 * time. Each bitmap arrives through VideoFrameLoader and is posted to the main thread, and its
 * arrival triggers the request for the next frame. After the fifth request the thumbnail strip is
 * filled and the first frame becomes the default cover. From then on, releasing the seek bar loads
 * a frame at that position as the cover. Confirming writes the cover to a cache JPEG on a worker
 * thread, stores its path on the video and ends the selection.
 */
package me.nereo.video_cover

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as LogUtils
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.MediaFileUtils
import java.io.File
import kotlin.concurrent.thread
import me.nereo.base.ImageBaseActivity
import me.nereo.multi_image_selector.bean.Image
import me.nereo.multi_image_selector.databinding.ActivitySelectVideoCoverLayoutBinding
import me.nereo.multi_image_selector.niu.NiuImagePickHelper as ImagePickHelper
import me.nereo.video_cover.utils.ActivityRegistry
import me.nereo.video_cover.utils.VideoFrameLoader

class SelectVideoCoverActivity : ImageBaseActivity() {
    private var coverAdapter: VideoCoverAdapter? = null
    /**
     * Becomes true once the initial samples have been handed to the adapter. From then on each
     * incoming frame replaces the selected cover instead of extending the strip, and seek-bar
     * releases load frames.
     */
    private var isDataLoadOver = false
    /**
     * Size of the whole recycler view in dp, written by GlobalLayoutListener after the first
     * layout and passed to the adapter with the frames. It stays 0 until that layout has run.
     */
    var itemWidth = 0
    var itemHeight = 0
    private var selectedCover: Bitmap? = null
    private var selectedVideo: Image? = null
    /**
     * Index into frameTimes of the frame currently requested, going from 0 to 4 during the initial
     * sampling.
     */
    private var frameIndex = 0

    private val binding: ActivitySelectVideoCoverLayoutBinding by lazy {
        ActivitySelectVideoCoverLayoutBinding.inflate(layoutInflater)
    }

    /**
     * The adapter is built with this list instance in setupRecycler, and the list is filled once,
     * from loadedFrames, when sampling ends.
     */
    private var coverBitmaps: MutableList<Bitmap> = ArrayList()

    /**
     * Holds at most five sampled frames. Null or recycled bitmaps are skipped, so a failed sample
     * leaves the strip shorter.
     */
    private var loadedFrames: MutableList<Bitmap> = ArrayList()

    private val mediaSelector: ImagePickHelper by lazy {
        ImagePickHelper.getInstance()
    }

    private var frameTimes: MutableList<Long> = ArrayList()

    private fun loadFrameTimes() {
        if (selectedVideo == null) {
            return
        }
        // The seek bar spans the whole duration, so its progress can be passed straight to
        // extractFrame as a frame time.
        binding.videoSeekbar.max = selectedVideo!!.duration.toInt()
        // Five sample points: start, quarter, half, three quarters and end
        frameTimes.add(0L)
        // For a duration of 10000 the samples are 0, 2500, 5000, 7500 and 10000.
        frameTimes.add(selectedVideo!!.duration / 4)
        frameTimes.add(selectedVideo!!.duration / 2)
        // Multiplying before dividing gives 7 for a duration of 10, where dividing first would
        // give 2 * 3 = 6.
        frameTimes.add(selectedVideo!!.duration * 3 / 4)
        frameTimes.add(selectedVideo!!.duration)
        LogUtils.debug("loadVideoCover", "frameTime---$frameTimes")
        // Only the first sample is requested here. Each later one is requested from handleFrame
        // after the previous result arrives, so the initial samples load one after another.
        extractFrame(frameTimes[frameIndex])
    }

    private fun extractFrame(frameTime: Long) {
        VideoFrameLoader.getInstance().loadCoverInto(
            this,
            selectedVideo!!.path, binding.ivVideoCover, frameTime
        ) { bitmap -> onFrameExtracted(this, bitmap) }
    }

    private fun onFrameExtracted(activity: SelectVideoCoverActivity, bitmap: Bitmap?) {
        val mainHandler = Handler(Looper.getMainLooper())
        // Posting to the main looper keeps handleFrame, which changes views and the frame lists,
        // on the UI thread whichever thread the loader calls back on.
        mainHandler.post { handleFrame(bitmap, activity) }
    }

    /**
     * Collects the sampled frames one after another; once all five are loaded they are
     * handed to the adapter, afterwards each new frame becomes the selected cover.
     */
    private fun handleFrame(bitmap: Bitmap?, activity: SelectVideoCoverActivity) {
        if (bitmap != null && !bitmap.isRecycled) {
            if (activity.loadedFrames.size != 5) {
                activity.loadedFrames.add(bitmap)
            }
        }
        LogUtils.debug("loadVideoCover", "isDataLoadOver：${activity.isDataLoadOver}---loadList：${activity.loadedFrames}---indexTime：${activity.frameIndex}")
        // After the initial sampling the frame is taken as the chosen cover even when it is null.
        // Confirming then just closes the screen.
        if (activity.isDataLoadOver) {
            activity.selectedCover = bitmap
            return
        }
        // The last index was requested; the strip is then filled with the samples that loaded
        // and the first of them is shown as the default cover. The cover view must still be INVISIBLE
        // here, and it is made visible below.
        if (activity.frameIndex == 4 && activity.binding.ivVideoCover.visibility == View.INVISIBLE) {
            activity.isDataLoadOver = true
            activity.coverBitmaps.addAll(activity.loadedFrames)
            activity.dismissLoading()
            activity.coverAdapter!!.setDataWithSize(
                activity.coverBitmaps,
                activity.itemWidth,
                activity.itemHeight
            )
            // firstOrNull covers the case where every sample failed and the strip is empty.
            activity.selectedCover = activity.coverBitmaps.firstOrNull()
            LogUtils.debug("loadVideoCover", "bitmapResult：${activity.selectedCover.toString()}")
            activity.binding.ivVideoCover.setImageBitmap(activity.selectedCover)
            activity.binding.ivVideoCover.visibility = View.VISIBLE
            return
        }
        // Advancing before the call walks frameTimes from index 0 up to 4, with one request per
        // result.
        activity.frameIndex++
        activity.extractFrame(activity.frameTimes[activity.frameIndex])
    }

    private fun initView() {
        val vto = binding.recyclerView.viewTreeObserver
        // The recycler's size is known only after layout, so it is read from a one-shot global
        // layout listener.
        vto.addOnGlobalLayoutListener(GlobalLayoutListener(binding.recyclerView, this))
        binding.videoSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                LogUtils.debug("onProgressChanged", "Start----" + seekBar.progress + "---max---" + seekBar.max)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                LogUtils.debug("onProgressChanged", "Stop----" + seekBar.progress + "---max---" + seekBar.max)
                // Releasing the bar before the initial samples are in does nothing, so a seek
                // cannot interleave with the sampling chain.
                if (isDataLoadOver) {
                    extractFrame(seekBar.progress.toLong())
                }
            }
        })
        binding.btnBack.setOnClickListener {
            onBackClicked(this, it)
        }
        binding.tvCancel.setOnClickListener {
            onCloseClicked(this, it)
        }
        binding.tvSure.setOnClickListener {
            onConfirmClicked(this, it)
        }
        setupRecycler()
    }

    private class GlobalLayoutListener(
        private val view: View,
        private val activity: SelectVideoCoverActivity
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing itself first makes the measurement run only on the first layout pass.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val itemWidth = view.measuredWidth
            val itemHeight = view.measuredHeight
            // The size of the whole strip, not of one item, is converted from px to dp and stored
            // for setDataWithSize.
            activity.itemWidth = DensityUtils.pxToDp(
                activity.applicationContext, itemWidth
            )
            activity.itemHeight = DensityUtils.pxToDp(
                activity.applicationContext, itemHeight
            )
            LogUtils.debug(
                "getGlobalLayout",
                "itemWidth---" + activity.itemWidth + "   itemHeight---" + activity.itemHeight
            )
        }
    }

    private fun loadSelectedVideo() {
        // Only the first selected item is used, and only when it is a video. Otherwise no frames
        // are requested and no loading dialog is shown.
        if (mediaSelector.selectedImages.isNullOrEmpty()) {
            return
        }
        if (!mediaSelector.selectedImages[0].isVideo) {
            return
        }
        selectedVideo = mediaSelector.selectedImages[0]
        showLoading()
        loadFrameTimes()
    }

    private fun setupRecycler() {
        val linearLayout = object : LinearLayoutManager(this, HORIZONTAL, false) {
            // Horizontal scrolling is turned off, so the frames stay fixed in place.
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        binding.recyclerView.layoutManager = linearLayout
        coverAdapter = VideoCoverAdapter(this, coverBitmaps)
        binding.recyclerView.adapter = coverAdapter
    }

    private fun onBackClicked(
        activity: SelectVideoCoverActivity,
        view: View?
    ) {
        activity.finish()
    }

    private fun onCloseClicked(
        activity: SelectVideoCoverActivity,
        view: View?
    ) {
        activity.finish()
    }

    private fun onConfirmClicked(
        activity: SelectVideoCoverActivity,
        view: View?
    ) {
        // Without a cover or a video the screen closes without saving or finishing the selection.
        if (activity.selectedCover == null || activity.selectedVideo == null) {
            LogUtils.debug(TAG, "bitmapResult--- is null !")
            activity.finish()
            return
        }
        activity.showLoading()
        // The JPEG is encoded and written off the UI thread, and the loading dialog stays up until
        // finishWithResult.
        thread {
            saveCoverImage(activity)
        }
    }

    private fun saveCoverImage(activity: SelectVideoCoverActivity) {
        // The current time in milliseconds in the name makes each save a new file.
        val newName = activity.selectedVideo!!.name + "-" + System.currentTimeMillis() + ".jpg"
        val targetPath =
            MediaFileUtils.buildCachePath(activity.applicationContext, newName, false, 1)
        BitmapUtils.saveJpeg(activity.selectedCover, targetPath)
        val targetFile = File(targetPath)
        // coverPath is set only if the file was written, yet the flow finishes either way.
        if (targetFile.exists()) {
            activity.selectedVideo!!.coverPath = targetPath
        }
        // finishWithResult hides the dialog and finishes the activity, so it is switched back to
        // the UI thread.
        activity.runOnUiThread {
            finishWithResult(activity)
        }
    }

    private fun finishWithResult(activity: SelectVideoCoverActivity) {
        activity.dismissLoading()
        // Ends the shared selection and posts an empty message on the img_select_finish_only
        // channel before closing.
        activity.mediaSelector.finishSelection()
        LiveEventBus.with<String>("img_select_finish_only").post("")
        activity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupImmersiveWindow()
        setContentView(binding.root)
        navigationBarUIAdaptation(binding.root)
        initView()
        // Runs after initView, because handleFrame dereferences the coverAdapter created in
        // setupRecycler with !!.
        loadSelectedVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityRegistry.getInstance().release(this)
    }

    companion object {
        const val TAG = "SelectVideoCoverActivity"

        /**
         * No extras are sent. The video is read from the shared ImagePickHelper instance, so it
         * must already be selected when this is called.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SelectVideoCoverActivity::class.java))
        }
    }
}
