/*
 * Feeds a ViewPager one page per Image, showing either a zoomable photo or a video thumbnail with
 * a play button. Pages removed in destroyItem are queued, and instantiateItem reuses them,
 * inflating only when the queue is empty. Every view is rebound on each use, since a reused page
 * may have shown the other kind. A non-empty url is loaded in preference to a local path.
 */
package me.nereo.multi_image_selector.niu.photo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.vallaren.utils.FileUtils
import com.vallaren.utils.ClipboardUtils
import com.vallaren.view.photoview.PhotoView
import me.nereo.multi_image_selector.R
import me.nereo.multi_image_selector.bean.Image
import app.ui.hide as gone
import com.vallaren.widget.util.loadImage
import com.vallaren.widget.util.setOnClick
import app.ui.show as visible
import me.nereo.multi_image_selector.niu.NiuImagePickHelper.playVideo
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue

class PhotoPagerAdapter(
    private val context: Context,
    private val images: MutableList<Image>
) :
    PagerAdapter() {

    /**
     * Pool of detached pages, filled by destroyItem and drained by instantiateItem.
     */
    private val recycledViews: ConcurrentLinkedQueue<FrameLayout> = ConcurrentLinkedQueue<FrameLayout>()

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
        if (view is FrameLayout) recycledViews.add(view)
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = recycledViews.poll()
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.item_photo_view, null) as FrameLayout

        val image = images[position]

        val imageView = view.findViewById<PhotoView>(R.id.pv_photo)
        val ivVideo: ImageView = view.findViewById<ImageView>(R.id.iv_video)
        val play: View = view.findViewById(R.id.iv_play)

        // Each branch sets the visibility of all three views, so a recycled page never keeps the
        // previous item's layout.
        if (image.isVideo()) {
            imageView.gone()
            ivVideo.visible()
            play.visible()
            // When both url and path are empty, no image is loaded.
            if (!ClipboardUtils.isEmptyText(image.url)) {
                ivVideo.loadImage(image.url)
            } else if (!ClipboardUtils.isEmptyText(image.path)) {
                ivVideo.loadImage(FileUtils.getUri(context, File(image.path)))
            }
            // The listener is bound on each call, so a click plays this page's image rather than
            // one from the page's earlier use.
            play.setOnClick { playVideo(context, image) }
        } else {
            imageView.visible()
            ivVideo.gone()
            play.gone()
            imageView.setScaleEnable(true)
            imageView.setAdjustViewBounds(true)
            if (!ClipboardUtils.isEmptyText(image.url)) {
                imageView.loadImage(image.url)
            } else if (!ClipboardUtils.isEmptyText(image.path)) {
                val uri = FileUtils.getUri(context, File(image.path))
                imageView.loadImage(uri)
            }
        }
        // The two -1 values are MATCH_PARENT width and height, needed because the layout was
        // inflated without a parent.
        container.addView(view, -1, -1)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view === obj
    }
}
