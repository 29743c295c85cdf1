/*
 * Shows a ride blog as it will be published, built from a blog bean and a track-figures bean that
 * start puts in a nested bundle and readArguments unpacks. initContent fills the views from both
 * beans and the signed-in user. showTracksOnMap then creates a MapView only when some track has
 * points, and the lifecycle overrides pass their calls to that view whenever it exists. The
 * publish button hands off to the open editor and closes; the thumbnail button renders the content
 * view into a PNG in the shared image collection.
 */
package com.vallaren.cloud.modules.rideblog

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.RideBlogPreviewActivityBinding
import com.vallaren.cloud.manager.UserManager
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCreateBean
import com.vallaren.cloud.modules.rideblog.bean.RideBlogTrackInfo
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import toast.ToastUtils

/**
 * 骑行日志预览：the blog as it will be published (title, text, pictures, the ride's places, dates
 * and figures, and the chosen tracks on a map). Publishing hands back to the editor, which uploads
 * the pictures and publishes; the thumbnail button saves the preview as a picture in the album.
 */
class RideBlogPreviewActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * Keys of the two beans inside the nested "bundle" extra; saveArguments writes under the same
     * keys, so readArguments can restore them after the activity is recreated.
     */
    companion object {
        private const val TAG = "RideBlogPreviewActivity"
        private const val KEY_BLOG = "blog"
        private const val KEY_TRACK_INFO = "trackInfo"

        @JvmStatic
        fun start(context: Context, blog: RideBlogCreateBean, trackInfo: RideBlogTrackInfo) {
            val intent = Intent(context, RideBlogPreviewActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(KEY_BLOG, blog)
            bundle.putSerializable(KEY_TRACK_INFO, trackInfo)
            intent.putExtra("bundle", bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: RideBlogPreviewActivityBinding
    /**
     * Empty beans by default; readArguments assigns only values that pass its safe casts, so a
     * missing or wrongly typed extra leaves these defaults in place instead of null.
     */
    private var blog = RideBlogCreateBean()
    private var trackInfo = RideBlogTrackInfo()
    /**
     * Stays null when no track has points, which turns every lifecycle forwarder below into a
     * no-op.
     */
    private var mapView: MapView? = null

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        (bundle.getSerializable(KEY_BLOG) as? RideBlogCreateBean)?.let { blog = it }
        (bundle.getSerializable(KEY_TRACK_INFO) as? RideBlogTrackInfo)?.let { trackInfo = it }
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        bundle.putSerializable(KEY_BLOG, blog)
        bundle.putSerializable(KEY_TRACK_INFO, trackInfo)
    }

    override fun createContentView(): View {
        binding = RideBlogPreviewActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initContent() {
        super.initContent()
        binding.rideBlogTitleTv.text = blog.title
        binding.blogContentTv.text = blog.content
        binding.blogImagesView.setImages(blog.pics)
        binding.blogStartLocationTv.text = blog.startlocation
        binding.blogEndLocationTv.text = blog.endlocation
        binding.blogDateTv.text = formatRideDates(blog.startdate, blog.enddate)
        // Rounded to one decimal, e.g. a mileage of 12.46 becomes "12.5 km"; the two emission
        // lines below round the same way.
        binding.blogTotalMileageTv.text = String.format("%.1f km", trackInfo.mileage)
        binding.blogTrackCountTv.text = trackInfo.trackCount.toString()
        binding.blogRidingTimeTv.text = DateUtils.formatDuration(this, trackInfo.duration)
        binding.currentSaveEmissionTextView.text = String.format("%.1f kg", trackInfo.saveEmission)
        binding.totalSaveEmissionTextView.text = String.format("%.1f kg", trackInfo.totalMileageSaveEmission)

        val user = UserManager.getInstance()
        binding.userNameTv.text = user.userName
        val avatar = user.avatar
        if (!avatar.isNullOrEmpty()) {
            ImageLoader.getInstance().displayImage(this, avatar, binding.userHeadPortraitIv)
        }
        showTracksOnMap()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.rideBlogPreviewBackBtn.setOnClickListener(this)
        binding.rideBlogPublishBtn.setOnClickListener(this)
        binding.rideBlogPreviewSaveThumbBtn.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.rideBlogPreviewBackBtn.setOnClickListener(null)
        binding.rideBlogPublishBtn.setOnClickListener(null)
        binding.rideBlogPreviewSaveThumbBtn.setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rideBlogPreviewBackBtn -> finish()
            R.id.rideBlogPublishBtn -> publish()
            R.id.rideBlogPreviewSaveThumbBtn -> saveThumbnail()
        }
    }

    /** The editor that opened this preview uploads the pictures and publishes the blog. */
    private fun publish() {
        val editor = ActivityStack.getActivityOf(RideBlogCreateActivity::class.java) as? RideBlogCreateActivity
        // If no editor is on the stack, or it is already closing, nothing is submitted and the
        // preview only closes.
        if (editor == null || editor.isFinishing) {
            finish()
            return
        }
        editor.submitBlog()
        finish()
    }

    /** Draws the preview's content into a picture and stores it in the album. */
    private fun saveThumbnail() {
        val content = binding.contentRootView
        // Before layout the view measures 0 px, and Bitmap.createBitmap throws for a zero size, so
        // a tap at that point does nothing.
        if (content.width <= 0 || content.height <= 0) return
        val bitmap = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Fill white first, because areas the views leave transparent would otherwise stay
        // transparent in the PNG.
        canvas.drawColor(Color.WHITE)
        content.draw(canvas)
        val values = ContentValues().apply {
            // Names the file ride_blog_ followed by the current time in milliseconds, so saves
            // made at different moments do not share a name.
            put(MediaStore.Images.Media.DISPLAY_NAME, "ride_blog_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        try {
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // insert returns null when the row cannot be created, and then no stream is opened;
            // either failure ends in the error toast.
            val stream = uri?.let { contentResolver.openOutputStream(it) }
            if (stream == null) {
                ToastUtils.showError(R.string.B2_8_Text_02)
                return
            }
            // use closes the stream even if compress throws; PNG is lossless, so the quality value
            // of 100 has no effect.
            stream.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            ToastUtils.showSuccess(R.string.E_362_L)
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
            ToastUtils.showError(R.string.B2_8_Text_02)
        } finally {
            // finally also runs after the early return above, so the bitmap's pixels are released
            // on every path.
            bitmap.recycle()
        }
    }

    private fun formatRideDates(start: Long, end: Long): String {
        // A start of 0 or less counts as no date and gives an empty string; an end of 0 or less
        // shows the start alone.
        if (start <= 0) return ""
        val startText = DateUtils.formatDate(start, "yyyy-MM-dd HH:mm")
        if (end <= 0) return startText
        // A ride that ends on another day shows the end's date too; the same day shows its time only.
        val endPattern = if (DateUtils.isSameDay(start, end)) "HH:mm" else "yyyy-MM-dd HH:mm"
        // e.g. a same-day ride from 09:15 to 11:40 reads as the start's full date and time
        // followed by " - 11:40".
        return startText + " - " + DateUtils.formatDate(end, endPattern)
    }

    /** The chosen tracks as lines, with the ride's start and end marked, fitted into view. */
    private fun showTracksOnMap() {
        // Converts each track's points to LatLng and drops tracks without points, so the first()
        // and last() calls below always find a point.
        val tracks = trackInfo.trackItems.map { track -> track.map { LatLng(it.lat, it.lng) } }.filter { it.isNotEmpty() }
        if (tracks.isEmpty()) {
            binding.mapLayout.visibility = View.GONE
            return
        }
        val boundsBuilder = LatLngBounds.Builder()
        tracks.forEach { track -> track.forEach { boundsBuilder.include(it) } }
        val bounds = boundsBuilder.build()
        val view = MapView(this)
        binding.mapLayout.addView(view, 0)
        mapView = view
        // A MapView created in code must get onCreate before getMapAsync and the other lifecycle
        // calls; passing null restores no saved map state.
        view.onCreate(null)
        view.getMapAsync { map: GoogleMap ->
            map.uiSettings.setAllGesturesEnabled(false)
            tracks.forEach { track ->
                map.addPolyline(PolylineOptions().addAll(track).color(Color.parseColor("#2B6AF2")).width(8f))
            }
            // The start marker goes on the first point of the first track and the end marker on
            // the last point of the last track, so list order decides which end is which.
            map.addMarker(MarkerOptions().position(tracks.first().first()))
            map.addMarker(MarkerOptions().position(tracks.last().last()))
            // A bounds-based camera move needs the map to have its size, so the move waits for the
            // load callback; padding 0 lets the route reach the map's edges.
            map.setOnMapLoadedCallback { map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0)) }
        }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }
}
