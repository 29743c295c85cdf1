/*
 * Full-screen image viewer that takes a list of image paths or URLs, or a single drawable resource
 * id, from the launching Intent and pages through them. initViews reads the extras, then
 * initViewPager attaches the inner ImagePagerAdapter and keeps currentIndex, the "n/total" text
 * and the save button's visibility in step with the selected page. The save button downloads the
 * current network image, optionally through a watermark URL, into a gallery path and reports the
 * result in a toast. Each page is a recycled FrameLayout holding a photo view, an error icon and a
 * progress bar. Dragging an unzoomed photo downward fades the background, and releasing it past a
 * threshold finishes the activity.
 */
package com.vallaren.cloud.common.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.databinding.CommonlImgshowActivityBinding
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.manager.ImageManager
import com.vallaren.cloud.statistic.StatisSink
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.image.ImageLoader
import com.vallaren.image.listener.DrawableListener
import com.vallaren.log.NiuLog
import com.vallaren.utils.MediaFileUtils
import com.vallaren.view.photoview.PhotoView
import toast.ToastUtils
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue

private const val TAG = "ShowImagesActivityTag"

class ShowImagesActivity : BaseRequestPermissionActivity(), View.OnClickListener, StatisSink {
    /**
     * Used only when the list extra is missing or empty; initViews resets it to 0 whenever a list
     * is present, so the adapter loads paths instead.
     */
    private var resourceId: Int = 0
    private var pagerAdapter: ImagePagerAdapter? = null
    private var showWatermark: Boolean = false
    private lateinit var bindView: CommonlImgshowActivityBinding
    /**
     * Placeholder entry that gives the adapter a count of 1 in resource mode; instantiateItem
     * returns before any path is loaded when a resource id is set, so the string itself is never
     * loaded.
     */
    private val fixImg = "RES_IMG"

    /**List<url> */
    private val imagePaths: ArrayList<String> = ArrayList()
    /**
     * Stays -1 until initViewPager runs; saveImage indexes imagePaths with it, so a save must not
     * start before the pager is set up.
     */
    private var currentIndex = -1
    /**
     * Only network URLs can be saved; local files and the resource placeholder return here before
     * any loading dialog is shown.
     */
    private fun saveImage() {
        NiuLog.debug("ShowImagesActivityTag", "doSave waterMark=$showWatermark")
        val imageUrl = imagePaths[currentIndex]
        if (!FileManager.isNetworkUrl(imageUrl)) {
            return
        }
        // The same timestamp names the gallery destination and is passed on to
        // FileManager.saveImage, so both steps refer to one file.
        val timestamp = FileManager.getTimestampString()
        val destUrl = FileManager.getGalleryPath(timestamp)
        val srcUrl = if (showWatermark) FileManager.applyDefaultWatermark(
            imageUrl
        ) else imageUrl
        // The dialog is dismissed in showSaveResult, which both the success and error callbacks
        // reach unless the activity is already finishing.
        showLoadingDialog()
        ImageManager.downloadFile(
            this, ImageManager.DownloadBuilder()
                .setUrl(srcUrl)
                .setSavePath(destUrl).setSuccessInBackground(true)
                .setCallback(object : ImageManager.DownloadCallback {
                    override fun onSuccess(filePathCallback: String, urlCallback: String) {
                        NiuLog.debug(TAG, "doSave onSuccess ${Thread.currentThread()}")
                        // Once the activity is finishing, neither the gallery step nor the toast
                        // runs.
                        if (isFinishing) {
                            return
                        }
                        // Stays false when FileManager.saveImage throws; the exception is only
                        // logged and the failure toast is shown instead.
                        var scanSuccess = false
                        try {
                            FileManager.saveImage(applicationContext, destUrl, timestamp)
                            scanSuccess = true
                        } catch (e: Exception) {
                            NiuLog.printStackTrace(e)
                        }
                        NiuLog.debug(TAG, "doSave onSuccess $scanSuccess")
                        // View.post puts the dialog dismissal and toast on the UI thread,
                        // whichever thread delivered onSuccess.
                        bindView.closeImg.post {
                            showSaveResult(
                                scanSuccess
                            )
                        }
                    }

                    override fun onError2() {
                        if (isFinishing) {
                            return
                        }
                        showSaveResult(false)
                    }
                })
        )
    }

    /**
     * Expects index to be valid for imagePaths; initViews clamps it before calling.
     */
    private fun initViewPager(index: Int) {
        currentIndex = index
        pagerAdapter = ImagePagerAdapter(this, imagePaths, resourceId, bindView.photoBg, bindView.photoGroup)
        bindView.photoViewPager.adapter = pagerAdapter
        if (imagePaths.size > 1) {
            bindView.photoViewPager.setScrollable(false)
        }
        bindView.photoViewPager.setpagerCount(imagePaths.size)
        bindView.photoViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            // Each page change updates the shared index used by saveImage, refreshes the counter
            // and shows the save button only for network URLs (INVISIBLE keeps its layout space).
            override fun onPageSelected(position: Int) {
                NiuLog.info(TAG, "onPageSelected: $position")
                currentIndex = position
                updateIndexText()
                bindView.photoViewPager.setCurrentIndex(position)
                val isCloudImage = FileManager.isNetworkUrl(imagePaths[position])
                CommonUtils.setVisibilityIfChanged(
                    bindView.saveIv,
                    if (isCloudImage) View.VISIBLE else View.INVISIBLE
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The pager starts at page 0, so only a nonzero index has to be applied.
        if (index > 0) {
            bindView.photoViewPager.currentItem = index
        }
        // Set directly for the first page, because no page change event fires when index is 0.
        val isCloudImage = FileManager.isNetworkUrl(imagePaths[index])
        CommonUtils.setVisibilityIfChanged(
            bindView.saveIv,
            if (isCloudImage) View.VISIBLE else View.INVISIBLE
        )
    }

    private fun showSaveResult(isSuccess: Boolean) {
        dismissLoading()
        if (isSuccess) {
            ToastUtils.show(R.string.E_362_L)
        } else {
            ToastUtils.show(R.string.E_163_L)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateIndexText() {
        // For example, currentIndex 2 with five paths shows "3/5". The resource-only path never
        // calls this.
        bindView.indexTv.text = "${(currentIndex + 1)}/${imagePaths.size}"
    }

    override fun initListeners() {
        super.initListeners()
        bindView.closeImg.setOnClickListener(this)
        bindView.saveIv.setOnClickListener(this)
    }

    /**
     * Continuation of the permission request started from the save button in onClick.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        saveImage()
    }

    /**
     * Mirrors initListeners and also clears the page change listener set in initViewPager.
     */
    override fun removeListeners() {
        super.removeListeners()
        bindView.closeImg.setOnClickListener(null)
        bindView.saveIv.setOnClickListener(null)
        bindView.photoViewPager.setOnPageChangeListener(null)
    }


    override fun createContentView(): View {
        bindView = CommonlImgshowActivityBinding.inflate(layoutInflater)
        return bindView.root
    }

    /**
     * Flags the adapter before the base finish; the drag-to-close path in setupZoom also ends
     * here, since the adapter is given this activity.
     */
    override fun finish() {
        pagerAdapter?.setFinished(true)
        super.finish()
    }

    /**
     * On tablets every click on the close and save buttons is ignored.
     */
    override fun onClick(v: View?) {
        if (null == v || CommonUtils.isTablet()) {
            return
        }
        when (v.id) {
            R.id.closeImg -> {
                onBackPressedDispatcher.onBackPressed()
            }

            R.id.saveIv -> {
                // When isLocationEnabled() is false, a media image permission request is shown
                // instead, and a grant leads back to saveImage through onPermissionGranted.
                if (isLocationEnabled()) {
                    saveImage()
                } else {
                    val params = createDefaultMediaImageParams()
                    showPermissionRequest(params)
                }
            }
        }
    }

    override fun initViews() {
        // Moves the close button below a translucent status bar by adding the bar height to its
        // top margin.
        if (isStatusTranslucent()) {
            (bindView.closeImg.layoutParams as ViewGroup.MarginLayoutParams).topMargin += getStatusBarHeight()
        }
        val intent = intent
        showWatermark = intent.getBooleanExtra("waterMark", false)
        val list = intent.getStringArrayListExtra("_list")
        resourceId = intent.getIntExtra("_resource", 0)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "initViews: ${list}")
            NiuLog.info(TAG, "initViews: ${resourceId}")
        }
        // A non-empty list takes priority over the resource extra. An out-of-range "index" falls
        // back to 0, so index 7 with three paths opens the first image.
        if (list != null && list.size > 0) {
            resourceId = 0
            imagePaths.addAll(list)
            val index = intent.getIntExtra("index", 0).let {
                if (it in list.indices) it else 0
            }
            initViewPager(index)
            updateIndexText()
        } else {
            // With neither a list nor a resource id there is nothing to show, so the activity
            // finishes.
            if (resourceId != 0) {
                imagePaths.add(fixImg)
                initViewPager(0)
            } else {
                finish()
            }
        }
    }

    /**
     * Pager adapter that recycles page views. Each page either shows the fixed resource or loads
     * the path at its position, switching between progress, image and error states through
     * DrawableListener.
     */
    @SuppressLint("InflateParams")
    inner class ImagePagerAdapter(
        private val activity: Activity,
        private val imageUrls: List<String>,
        private val imageResId: Int = 0,
        private val photoBg: View,
        private val photoGroup: View,
    ) : PagerAdapter() {
        private var finished = false
        /**
         * Pages removed in destroyItem are queued here and reused by instantiateItem, which relies
         * on the layout's child order: photo view at 0, error image at 1, progress bar at 2.
         */
        private val viewPool = ConcurrentLinkedQueue<FrameLayout>()
        fun setFinished(finished: Boolean) {
            this.finished = finished
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
            if (obj is FrameLayout) {
                viewPool.add(obj)
            }
        }

        override fun getCount(): Int {
            return imageUrls.size
        }

        /**
         * The returned container is the page key that isViewFromObject compares against, and
         * destroyItem later removes that same view.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context
            var imageContainer = viewPool.poll()
            NiuLog.debug(
                "ShowImagesActivityTag",
                "instantiateItem  ${imageContainer != null}"
            )
            val imgShow: PhotoView
            val errorIv: AppCompatImageView
            val loadingIv: ProgressBar
            if (imageContainer != null) {
                imgShow = imageContainer.getChildAt(0) as PhotoView
                errorIv = imageContainer.getChildAt(1) as AppCompatImageView
                loadingIv = imageContainer.getChildAt(2) as ProgressBar
            } else {
                imageContainer =
                    LayoutInflater.from(context)
                        .inflate(R.layout.commonl_imgshow_item, null) as FrameLayout
                imgShow = imageContainer.findViewById(R.id.photoView)
                // Zoom and bounds settings are applied only when the view is inflated; recycled
                // views keep them.
                imgShow.setScaleEnable(true)
                imgShow.adjustViewBounds = true
                errorIv = imageContainer.findViewById(R.id.errorImg)
                loadingIv = imageContainer.findViewById(R.id.loadingView)
            }
            // Runs on every instantiation, so each page, recycled or not, gets a drag listener
            // with fresh gesture state.
            setupZoom(imgShow)
            container.addView(
                imageContainer,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Resource mode skips the loading and error states entirely.
            if (imageResId != 0) {
                imgShow.setImageResource(imageResId)
                return imageContainer
            }
            // The loading state is reset first because a recycled view may still show the previous
            // page's image or error state.
            CommonUtils.setVisibilityIfChanged(imgShow, View.INVISIBLE)
            CommonUtils.setVisibilityIfChanged(errorIv, View.GONE)
            CommonUtils.setVisibilityIfChanged(loadingIv, View.VISIBLE)
            val listener = object : DrawableListener {
                override fun onDrawableReady(drawable: Drawable) {
                    CommonUtils.setVisibilityIfChanged(imgShow, View.VISIBLE)
                    CommonUtils.setVisibilityIfChanged(errorIv, View.GONE)
                    CommonUtils.setVisibilityIfChanged(loadingIv, View.GONE)
                }

                override fun onLoadFailed(e: Exception?) {
                    CommonUtils.setVisibilityIfChanged(imgShow, View.INVISIBLE)
                    CommonUtils.setVisibilityIfChanged(errorIv, View.VISIBLE)
                    CommonUtils.setVisibilityIfChanged(loadingIv, View.GONE)
                }
            }
            if (FileManager.isNetworkUrl(imageUrls[position])) {
                ImageLoader.getInstance()
                    .loadWithCallback(context, imageUrls[position], imgShow, listener)
            } else {
                // Local paths are turned into a content URI; a null URI shows the error state
                // right away.
                val uri = MediaFileUtils.getFileUri(context, File(imageUrls[position]))
                if (null != uri) {
                    ImageLoader.getInstance().loadUriWithListener(context, uri, imgShow, listener)
                } else {
                    listener.onLoadFailed(null)
                }
            }
            return imageContainer
        }

        // Dragging the image down shrinks it and fades the background; releasing far enough closes the page
        private fun setupZoom(imgShow: PhotoView) {
            // Captured locals shared by every callback of one gesture; both are reset on
            // ACTION_DOWN.
            var hasMultiTouch = false
            var lastScaleY = 0f
            imgShow.setDragListener(true) { start, last, e, drag, scale ->
                if (drag) {
                    if (e.action == MotionEvent.ACTION_DOWN) {
                        hasMultiTouch = false
                        lastScaleY = 0f
                    }
                    if (e.pointerCount > 1) {
                        hasMultiTouch = true
                    }
                    // Despite its name nowX holds the current y; diff is positive when the finger
                    // has moved down from the start point.
                    val nowX = last?.y ?: 0f
                    val diff = nowX - (start?.y ?: 0f)
                    // Close threshold: half the view width, but at least 500 px. A 720 px view
                    // gives 500; a 1440 px view gives 720.
                    val size = (imgShow.width / 2).coerceAtLeast(500)
                    val sizeF = size.toFloat()
                    // Only a downward drag on an image at scale 1 or below, and never after a
                    // second finger joined, shrinks the image.
                    if (diff > 0 && scale <= 1f) {
                        if (!hasMultiTouch) {
                            // The scale step is the previous y over the current y. Moving down
                            // from y 400 to 500 gives 0.8, so each move shrinks the image a little
                            // further.
                            val lastScale = if (nowX == 0f) {
                                1f
                            } else {
                                if (lastScaleY == 0f) {
                                    lastScaleY = nowX
                                }
                                (lastScaleY / nowX).also {
                                    lastScaleY = nowX
                                }
                            }
                            imgShow.setScaleAndTranslate(
                                lastScale,
                                lastScale,
                                0f,
                                diff
                            )
                            // Alpha falls linearly with drag distance and is clamped to 0.3–1.
                            // With size 500, diff 200 gives 0.6, which hides photoGroup and the
                            // save button. A diff of 600 or more gives 0.3.
                            val alpha = ((sizeF - diff.coerceAtMost(sizeF)) / sizeF).coerceAtLeast(
                                0.3f
                            ).coerceAtMost(1f)
                            photoBg.alpha = alpha
                            photoGroup.visibility = if (alpha < 0.7f) View.GONE else View.VISIBLE
                            if (alpha < 0.7f) {
                                if (bindView.saveIv.visibility == View.VISIBLE) {
                                    CommonUtils.setVisibilityIfChanged(bindView.saveIv, View.GONE)
                                }
                            }
                        }
                    }
                    // On release the page closes with fade animations only if the drag went past
                    // the threshold with scale at most 2 and a single finger; otherwise the
                    // background and group are restored.
                    if (MotionEvent.ACTION_UP == e.action) {
                        if (diff > sizeF && scale <= 2f && !hasMultiTouch) {
                            imgShow.visibility = View.GONE
                            activity.finish()
                            activity.overridePendingTransition(
                                R.anim.alpha_out_1000,
                                R.anim.alpha_out
                            )
                        } else {
                            photoGroup.visibility = View.VISIBLE
                            photoBg.alpha = 1f
                        }
                    }
                }
            }
        }

        /**
         * Works because instantiateItem returns the page view itself as its key.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

    }
}
