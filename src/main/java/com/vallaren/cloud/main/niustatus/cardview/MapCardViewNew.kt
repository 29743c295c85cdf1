/*
 * A card that hosts the vehicle map on the status screen. Until the licence is agreed it shows a
 * static thumbnail fetched from a server endpoint and cached on disk. After that it hands the map
 * to NiuStatusMapPresenter and keeps the map style in step with the light or dark theme. The
 * detached flag, set on attach and detach, gates style refreshes and the delayed callbacks.
 * bindCarManageBean and refreshCarLocation reach the map only after attachPresenter has stored a
 * presenter. Clicking the mask posts a goLinkRiding bridge action, except on tablets.
 */
package com.vallaren.cloud.main.niustatus.cardview

import com.vallaren.cloud.main.niustatus.StatusManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.main.niustatus.presenter.NiuStatusMapPresenter
import com.vallaren.cloud.manager.ImageManager
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.BitmapUtils
import app.url.ApiEndpoints
import config.ThemeManager
import event.BridgeAction
import org.greenrobot.eventbus.EventBus

class MapCardViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val carMapView: View
    private val maskView: MapCardMaskView
    private val logTag: String = "TAGMapCardViewNew"
    private var presenter: NiuStatusMapPresenter? = null
    /**
     * True means light. Holds the style last sent to the map, which refreshMapStyleIfChanged
     * compares against the current theme.
     */
    private var mapColorMode: Boolean
    private var mapImageView: AppCompatImageView? = null
    /**
     * Starts true so nothing runs against the map until onAttachedToWindow clears it.
     */
    private var detached: Boolean

    init {
        val itemView = LayoutInflater.from(context).inflate(R.layout.niu_state_card_map_view, this)
        carMapView = itemView.findViewById<View>(R.id.car_map)
        maskView = itemView.findViewById(R.id.mapCardMaskView)
        mapColorMode = ThemeManager.getInstance().isLight()
        // In the dark theme the mask gets an opaque gradient background that hides the map until
        // setMapVisible removes it.
        if (!mapColorMode) {
            maskView.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    Color.parseColor("#00181C2A"),
                    Color.parseColor("#181C2A"),
                    Color.parseColor("#181C2A")
                )
            )
        }
        detached = true
    }

    private fun loadMapImage() {
        // This guard makes repeated binds without a licence add only one thumbnail view.
        if (mapImageView != null) {
            return
        }
        val imageView = AppCompatImageView(context)
        mapImageView = imageView
        imageView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val topClip = findViewById<FrameLayout>(R.id.mapCardClipView)
        // Index 1 places the thumbnail above the clip view's first child and below any later
        // children.
        topClip.addView(imageView, 1)
        // The URL is built from the sn and the view size. For example, width 1080, height 600 and
        // paddingTop 40 give long=1080&wide=560&zoom=13, and the cache file is looked up by this
        // full URL.
        val url = StringBuilder(ApiEndpoints.appApiUrl("v5/point/thumb_pic"))
        url.append("?sn=")
            .append(VehicleStore.getInstance().sn)
            .append("&long=")
            .append(width)
            .append("&wide=")
            .append(height - topClip.paddingTop)
            .append("&zoom=13")
        val cachePath = ImageManager.getCachePath(url.toString())
        // A valid cached file is loaded directly. Otherwise the placeholder is shown while the
        // image downloads.
        if (BitmapUtils.isValidImage(cachePath)) {
            ImageLoader.getInstance().loadImage(context, cachePath, imageView, MapCardImageListener(imageView))
        } else {
            imageView.setImageResource(R.drawable.icon_app_widget_map_large)
            val builder = ImageManager.DownloadBuilder()
                .setUrl(url.toString())
                .setSavePath(cachePath)
                .setSuccessInBackground(true)
                .setCallback(object : ImageManager.DownloadCallback {
                    override fun onError2() {
                        NiuLog.error(logTag, "loadMapByHttp onError")
                    }

                    override fun onSuccess(filePath: String, url: String) {
                        NiuLog.warn(logTag, "loadMapByHttp filePath=$filePath url=$url")
                        val bmp = BitmapUtils.decodeFile(filePath)
                        if (bmp != null) {
                            // The bitmap is decoded in the callback, and the view update is posted
                            // so it runs on the UI thread.
                            imageView.post { imageView.setImageBitmap(bmp) }
                        }
                    }
                })
            ImageManager.downloadFileWithAuth(context, builder)
        }
    }

    private fun isViewVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    private fun refreshMapStyleIfChanged() {
        // The style is refreshed only while attached, with the licence agreed, and when the theme
        // no longer matches the style last applied.
        if (!detached && AppSettingsStore.isLicenceAgreed() && mapColorMode != ThemeManager.getInstance().isLight()) {
            // The mode is flipped before the delay, so a second call within the 500ms finds it
            // already matching and queues nothing.
            mapColorMode = !mapColorMode
            val cardView = this
            postDelayed({
                NiuLog.info(
                    logTag,
                    "refreshMapStyle set color mode mapColorMode = " + cardView.mapColorMode
                )
                // The card may have detached during the 500ms delay; in that case the map is left
                // alone.
                if (cardView.detached) {
                    return@postDelayed
                }
                val mapPresenter = cardView.presenter
                if (mapPresenter != null) {
                    mapPresenter.setMapStyle(
                        cardView.mapColorMode,
                        "amap_style_normal"
                    )
                }
            }, 500L)
        }
    }

    fun bindCarManageBean(carManageBean: CarManageBean) {
        NiuLog.debug(logTag, "initMapSignalStatus")
        // Without the licence only the thumbnail is used, and the presenter and mask are not
        // touched.
        if (!AppSettingsStore.isLicenceAgreed()) {
            loadMapImage()
            return
        }
        presenter?.reInit(carManageBean)
        maskView.setColorMode(ThemeManager.getInstance().isLight())
    }

    fun requeryLastTrack(sn: String) {
        // An empty sn returns at once; any other sn only logs.
        if (sn.isEmpty()) {
            return
        }
        NiuLog.debug(logTag, "reQueryLastTrack")
    }

    fun refreshCarLocation(latitude: Double, longitude: Double): Boolean {
        // While the dialog cache is ready, the location is not forwarded. Otherwise the method
        // returns the presenter's result, or false if there is no licence or no presenter.
        if (NiuStatusDialogManager.getInstance().isCacheReady) {
            return false
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "----refreshCarLocation----$latitude, $longitude")
        }
        return if (!AppSettingsStore.isLicenceAgreed()) {
            false
        } else presenter?.onMapTouch(latitude, longitude) ?: false
    }

    fun setMapVisible() {
        NiuLog.info(logTag, "setMapVisible $detached")
        if (detached) {
            return
        }
        // The mask background is removed 350ms later, which uncovers the map.
        if (maskView.background != null) {
            postDelayed({ maskView.background = null }, 350L)
        }
        refreshMapStyleIfChanged()
    }

    fun attachPresenter(niuStatesMapViewPresenter: NiuStatusMapPresenter, savedInstanceState: Bundle?) {
        presenter = niuStatesMapViewPresenter
        // The presenter sets up the map on this card. The style is applied 100ms later using the
        // mapColorMode held at that moment.
        niuStatesMapViewPresenter.initMapView(this, savedInstanceState)
        val cardView = this
        postDelayed({
            NiuLog.info(
                logTag,
                "setNiuStatesMapViewPresenter mapColorMode = " + cardView.mapColorMode
            )
            niuStatesMapViewPresenter.setMapStyle(cardView.mapColorMode, "amap_style_normal")
        }, 100L)
    }

    /**
     * The car's smart service changed: an expired service stops the map's car tracking.
     */
    fun refreshSmartServiceState() {
        if (StatusManager.getInstance().isSmartServiceExpired()) {
            presenter?.onSmartServiceExpired()
        }
    }

    fun releasePresenter() {
        // Releasing reuses the presenter's expiry hook, which stops the car tracking.
        presenter?.onSmartServiceExpired()
    }

    override fun onAttachedToWindow() {
        detached = false
        super.onAttachedToWindow()
        NiuLog.debug(logTag, "onAttachedToWindow")
        // The click listener is held only while attached; onDetachedFromWindow clears it.
        maskView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Tablets ignore map clicks.
        if (CommonUtils.isTablet()) {
            return
        }
        when (v.id) {
            R.id.mapCardMaskView -> {
                EventBus.getDefault().post(BridgeAction("goLinkRiding"))
                EventTracker.trackNiuStateMapClick()
            }
        }
    }

    override fun onDetachedFromWindow() {
        detached = true
        super.onDetachedFromWindow()
        NiuLog.warn(logTag, "onDetachedFromWindow")
        maskView.setOnClickListener(null)
    }

    fun setColorMode(light: Boolean) {
        // Only the mask changes here. The map style follows the theme through
        // refreshMapStyleIfChanged.
        maskView.setColorMode(light)
    }
}
