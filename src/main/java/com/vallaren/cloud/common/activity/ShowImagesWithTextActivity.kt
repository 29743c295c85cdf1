/*
 * Full-screen pager viewer that shows a list of image URLs or file paths with an optional name,
 * date and text block. start() packs these into Intent extras. initViews() reads them back, fills
 * the text views and calls showImages(). showImages() attaches an ImagePagerAdapter and keeps a
 * "current/total" indicator in step with page changes. The adapter builds or reuses one
 * FrameLayout per page, loads the image into it and switches between loading, image and error
 * views. finish() flags the adapter as released before the activity closes.
 */
package com.vallaren.cloud.common.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.databinding.ActivityCommonImgShowBinding
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.image.ImageLoader
import com.vallaren.image.listener.DrawableListener
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.MediaFileUtils
import com.vallaren.view.photoview.PhotoView
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Uses the plain BaseViewModel; all state lives in the fields below and in the pager adapter.
 */
class ShowImagesWithTextActivity : BaseMVVMActivity<ActivityCommonImgShowBinding, BaseViewModel>() {

    /**
     * Filled once from the Intent list in initViews; the same list object is handed to the
     * adapter, so its size is both the page count and the indicator total.
     */
    private val imageUrls = ArrayList<String>()
    /**
     * Stays -1 until showImages runs, then holds the selected page position.
     */
    private var currentIndex = -1
    /**
     * Kept so that finish() can reach the adapter built by showImages.
     */
    private var pagerAdapter: ImagePagerAdapter? = null
    private var waterMarkEnabled = false

    /**
     * Assigned in initViews before showImages registers the listener that writes to it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var indicatorIndex: TextView

    companion object {
        /**
         * Matches the literal "waterMark" that start() writes.
         */
        private const val WATER_MARK_KEY = "waterMark"

        fun start(
            context: Context,
            imageUrls: ArrayList<String>,
            index: Int,
            waterMarkEnabled: Boolean,
            name: String? = null,
            date: String? = null,
            data: String? = null
        ) {
            // The extra keys here must match the ones initViews reads. Null name, date or data are
            // stored as null extras and come back null, so the matching text views are left
            // untouched.
            val intent = Intent(context, ShowImagesWithTextActivity::class.java)
            intent.putExtra("_list", imageUrls)
            intent.putExtra("index", index)
            intent.putExtra("waterMark", waterMarkEnabled)
            intent.putExtra("date", date)
            intent.putExtra("name", name)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    override fun finish() {
        // Set before super.finish() so the adapter is flagged while its pages still exist.
        pagerAdapter?.setReleased(true)
        super.finish()
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun initViews() {
        // The status bar height is added to the existing top margins of the back button and the
        // top bar, so both sit below the status bar.
        val back = getBinding().ivBack.layoutParams as ViewGroup.MarginLayoutParams
        back.topMargin = back.topMargin + DensityUtils.getStatusBarHeight(this)
        val layoutParams = getBinding().llTopBar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = layoutParams.topMargin + DensityUtils.getStatusBarHeight(this)
        indicatorIndex = findViewById(R.id.tv_comment_indicator)

        waterMarkEnabled = intent.getBooleanExtra(WATER_MARK_KEY, false)
        val urls: ArrayList<String>? = intent.getStringArrayListExtra("_list")
        val name = intent.getStringExtra("name")
        val date = intent.getStringExtra("date")
        val data = intent.getStringExtra("data")
        NiuLog.info("ShowImagesActivityTag", "initViews: $urls")
        // A missing or empty list closes the screen at once; the return stops the pager and
        // indicator from being set up with no pages.
        if (urls.isNullOrEmpty()) {
            finish()
            return
        }
        imageUrls.addAll(urls)
        if (name != null) {
            findViewById<TextView>(R.id.tv_comment_name).text = name
        }
        if (date != null) {
            findViewById<TextView>(R.id.tv_comment_date).text = date
        }
        if (data != null) {
            findViewById<TextView>(R.id.tv_comment_content).apply {
                movementMethod = ScrollingMovementMethod.getInstance()
                text = data
            }
        }
        // A missing index arrives as -1 and becomes 0. For example, index 2 with 5 URLs shows
        // "3/5" and opens page 2. Any index outside 0 until size opens page 0.
        var index = intent.getIntExtra("index", -1)
        if (index == -1) index = 0
        indicatorIndex.text = "${index + 1}/${imageUrls.size}"
        showImages(if (index < 0 || index >= urls.size) 0 else index)
    }

    override fun initListeners() {
        // On tablets the back button gets no click handler here.
        if (CommonUtils.isTablet()) {
            return
        }
        getBinding().ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun showImages(requestedIndex: Int) {
        currentIndex = requestedIndex
        // A new adapter is created on every call and replaces the one held in pagerAdapter.
        pagerAdapter = ImagePagerAdapter(imageUrls)
        with(getBinding().viewPager) {
            adapter = pagerAdapter

        // setScrollable(false) is only called when there is more than one image.
        if (imageUrls.size > 1){
            setScrollable(false)
        }

            setpagerCount(imageUrls.size)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    NiuLog.info("ShowImagesActivityTag", "onPageSelected: $position")
                    // Updates the activity's field, not a field of the listener object, which is
                    // why the label is qualified.
                    this@ShowImagesWithTextActivity.currentIndex = position
                    getBinding().viewPager.setCurrentIndex(position)
                    // Position 0 of 4 images shows "1/4".
                    indicatorIndex.text = "${this@ShowImagesWithTextActivity.currentIndex + 1}/${imageUrls.size}"

                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
            // Page 0 is the pager's default, so only a positive index needs a jump. The listener
            // is registered first, so this jump also runs onPageSelected and updates the
            // indicator.
            if (requestedIndex > 0) {
                setCurrentItem(requestedIndex)
            }
        }

    }

    /**
     * Pages are whole FrameLayouts, so instantiateItem returns the view itself and
     * isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter(private val imageUrls: List<String>) : PagerAdapter() {
        // Pages removed from the pager, reused by instantiateItem
        private val recycledLayouts = ConcurrentLinkedQueue<FrameLayout>()

        private var released = false

        /**
         * Called only from finish(); nothing in the adapter reads the flag.
         */
        fun setReleased(released: Boolean) {
            this.released = released
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removed pages go into recycledLayouts, so the next instantiateItem can reuse them
            // instead of inflating again.
            container.removeView(obj as View)
            if (obj is FrameLayout) {
                recycledLayouts.add(obj)
            }
        }

        override fun getCount(): Int {
            return imageUrls.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context
            // poll() returns null when the queue is empty, which falls through to inflating a new
            // page.
            val recycledLayout = recycledLayouts.poll()
            val item: FrameLayout
            val imageView: PhotoView
            val errorImage: AppCompatImageView
            val load: ProgressBar
            NiuLog.debug(
                "ShowImagesActivityTag",
                "instantiateItem  " + (recycledLayout != null)
            )
            if (recycledLayout != null) {
                item = recycledLayout
                // Reuse reads the children by position (0 image, 1 error icon, 2 progress bar), so
                // the child order in common_img_show_item must stay in that sequence. Scale and
                // adjustViewBounds were set when the page was first inflated and carry over.
                imageView = recycledLayout.getChildAt(0) as PhotoView
                errorImage = recycledLayout.getChildAt(1) as AppCompatImageView
                load = recycledLayout.getChildAt(2) as ProgressBar
            } else {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.common_img_show_item, null)
                item = inflate as FrameLayout
                imageView = inflate.findViewById(R.id.photoView)
                imageView.setScaleEnable(true)
                imageView.adjustViewBounds = true
                errorImage = inflate.findViewById(R.id.errorImg)
                load = inflate.findViewById(R.id.loadingView)
            }

            container.addView(item, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // Resets the page to the loading state, since a reused layout may still show the
            // previous image or error.
            CommonUtils.setVisibilityIfChanged(imageView, View.INVISIBLE)
            CommonUtils.setVisibilityIfChanged(errorImage, View.GONE)
            CommonUtils.setVisibilityIfChanged(load, View.VISIBLE)
            // Completion swaps the spinner for the image; failure swaps it for the error icon and
            // hides the image.
            val listener: DrawableListener = object : DrawableListener {
                override fun onDrawableReady(resource: Drawable) {
                    CommonUtils.setVisibilityIfChanged(imageView, View.VISIBLE)
                    CommonUtils.setVisibilityIfChanged(errorImage, View.GONE)
                    CommonUtils.setVisibilityIfChanged(load, View.GONE)
                }

                override fun onLoadFailed(e: Exception?) {
                    CommonUtils.setVisibilityIfChanged(imageView, View.INVISIBLE)
                    CommonUtils.setVisibilityIfChanged(errorImage, View.VISIBLE)
                    CommonUtils.setVisibilityIfChanged(load, View.GONE)
                }
            }
            // Any string starting with "http", including "https", is loaded remotely through a URL
            // limited to the screen width and display height; everything else is treated as a
            // local file path.
            if (imageUrls[position].startsWith("http")) {
                ImageLoader.getInstance().loadWithCallback(
                    context,
                    FileManager.limitImageWidthHeight(
                        imageUrls[position],
                        DensityUtils.getScreenWidth(context),
                        DensityUtils.getDisplayHeight(context)
                    ),
                    imageView,
                    listener
                )
            } else {
                val file = File(imageUrls[position])
                val uri = MediaFileUtils.getFileUri(context, file)
                if (uri != null) {
                    ImageLoader.getInstance().loadUriWithListener(context, uri, imageView, listener)
                } else {
                    // When no Uri can be made for the file, the failure path runs at once and the
                    // error icon shows.
                    listener.onLoadFailed(null)
                }
            }

            return item
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view === obj
        }
    }
    /**
     * Supplies the binding that getBinding() returns in initViews and showImages.
     */
    override fun createViewBinding(): ActivityCommonImgShowBinding = ActivityCommonImgShowBinding.inflate(
        layoutInflater
    )
}
