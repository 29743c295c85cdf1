/*
 * Pager adapter that shows each Image full-screen, either as a zoomable photo or as a video
 * thumbnail whose play button hands the image to the picker helper. Pages removed in destroyItem
 * are parked in a queue and taken back by instantiateItem, so one page view can be rebound to a
 * different image. Each bind therefore sets the visibility of all three child views again. The
 * page layout itself is the key object returned to the pager.
 */
package me.nereo.multi_image_selector.photo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.ui.ImageLoader
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.MediaFileUtils
import com.vallaren.view.photoview.PhotoView
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import me.nereo.multi_image_selector.R
import me.nereo.multi_image_selector.bean.Image
import me.nereo.multi_image_selector.niu.NiuImagePickHelper as ImagePickHelper
/**
 * 图片预览适配器
 */
class PhotoPagerAdapter(private val context: Context, private val images: List<Image>) :
    PagerAdapter() {
    /**
     * Holds detached page layouts for reuse; when the queue is empty, instantiateItem inflates a
     * new one.
     */
    private val recycledViews = ConcurrentLinkedQueue<FrameLayout>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)

        if (obj is FrameLayout) {
            recycledViews.add(obj)
        }
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = images[position]

        // Inflated without a parent because the layout is added to the container below with
        // explicit match-parent size.
        val layout = recycledViews.poll() ?: LayoutInflater.from(context)
            .inflate(R.layout.item_photo_view, null) as FrameLayout

        val photoView: PhotoView = layout.findViewById(R.id.pv_photo)
        val videoView = layout.findViewById<ImageView>(R.id.iv_video)
        val playView: View = layout.findViewById(R.id.iv_play)

        // For either kind, url is tried first and path second; when both are empty, nothing new is
        // loaded into the view.
        if (image.isVideo()) {
            photoView.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            playView.visibility = View.VISIBLE

            if (!CommonUtils.isEmpty(image.url)) {
                ImageLoader.loadImage(videoView, image.url)
            } else if (!CommonUtils.isEmpty(image.path)) {
                val fileUri = MediaFileUtils.getFileUri(context, File(image.path))
                ImageLoader.loadUri(videoView, fileUri)
            }
            playView.setOnClickListener {
                ImagePickHelper.playVideo(context, image)
            }
        } else {
            photoView.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            playView.visibility = View.GONE
            photoView.setScaleEnable(true)
            photoView.setAdjustViewBounds(true)
            if (!CommonUtils.isEmpty(image.url)) {
                ImageLoader.loadImage(photoView, image.url)
            } else if (!CommonUtils.isEmpty(image.path)) {
                val fileUri = MediaFileUtils.getFileUri(context, File(image.path))
                ImageLoader.loadUri(photoView, fileUri)
            }
        }
        container.addView(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        return layout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // An identity check is enough because instantiateItem returns the page layout itself as
        // its key.
        return view === obj
    }
}
