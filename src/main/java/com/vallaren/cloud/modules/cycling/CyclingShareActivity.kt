/*
 * Builds a shareable picture of one ride: a card with the track on a map (or a user photo in its
 * place), ride statistics or a carbon figure, the rider's avatar, car and a QR code. Track data
 * comes either from an in-memory cache key passed by launch or from CarManager's network call, and
 * map setup races with it, so two flags hold back drawing the route until both have arrived.
 * Sharing runs as a chain: the title bar button opens the share dialog, the chosen channel
 * triggers a map screenshot or photo read, composeShareImage merges view captures, a background
 * thread saves the JPEG, and handler message 11 (or 10 on failure) brings control back to hand off
 * the file or report. Two theme flags coexist: darkTheme styles the page chrome and is settled
 * once at start, while darkMode is flipped by the mode button and restyles only the card and map.
 */
package com.vallaren.cloud.modules.cycling

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.bean.PositionBean
import com.vallaren.cloud.common.clipImg.ImageUtils
import com.vallaren.cloud.common.clipImg.PhotoPicker
import com.vallaren.cloud.common.share.BaseShareDialog
import com.vallaren.cloud.common.share.ShareBtnItem
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.common.share.SimpleShareDialog
import com.vallaren.cloud.databinding.CyclingShareActivityBinding
import com.vallaren.cloud.dialog.SelectPhotoDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.map.bean.MarkersBean
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.map.CyclingMapPresenter
import com.vallaren.cloud.modules.cycling.map.RoutePolylineLayer
import com.vallaren.cloud.modules.cycling.view.TrackCoreInfoLayout
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.QrCodeUtils
import com.vallaren.cloud.utils.CommonUtils as ResourceUtils
import com.vallaren.cloud.utils.ScreenshotUtils
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.utils.StatusBarHelper
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.ThreadUtils
import album.MediaPicker
import app.common.RuntimeHelper
import app.url.ApiEndpoints
import config.AppEnvironment
import config.ThemeManager
import api.ApiResult
import maplistener.MapActionListener
import maplistener.MapLifecycleListener
import toast.ToastUtils

/**
 * Registered as the route layer's action listener in bindListeners, so map readiness and
 * screenshots come back to this screen through onMapReady and onMapScreenShot.
 */
class CyclingShareActivity : BaseRequestPermissionActivity(), View.OnClickListener, MapLifecycleListener, MapActionListener {
    /**
     * Starts from the global theme, but readArguments may overwrite it for external launches, so
     * anything that reads it must run after arguments are read.
     */
    private var darkTheme = ThemeManager.getInstance().isDark
    /**
     * Route layer shared with the map presenter created in initData; it draws the track, takes
     * screenshots and reports back through this activity's listener methods.
     */
    private val trackPresenter = RoutePolylineLayer()
    /**
     * True shows the ride statistics panel, false shows the carbon text; updateTabIcons reads it
     * to pick the tab backgrounds.
     */
    private var rideTabSelected = true
    private lateinit var viewBinding: CyclingShareActivityBinding
    private var mapController: CyclingMapPresenter? = null
    private var trackDetails: CarTrackDetailsBean? = null
    /**
     * Both this and dataReady must be true before tryRenderWhenReady centres the map and draws the
     * route; whichever side arrives second triggers the drawing.
     */
    private var mapReady = false
    private var dataReady = false
    /**
     * Request parameters for fetchTrackDetails; readArguments turns missing bundle values into
     * empty strings.
     */
    private var trackId: String? = ""
    private var trackDate: String? = ""
    private var trackType: String? = ""
    private var carSn: String? = ""
    /**
     * Holds the key returned by RuntimeHelper.cacheData in launch, not the bean itself; initData
     * swaps it for the cached bean.
     */
    private var trackDataJson: String? = ""
    /**
     * Set once a photo is chosen; null means photo mode has nothing to share yet.
     */
    private var photoUri: Uri? = null
    private var fromExternal = false
    private var darkMode = darkTheme
    /**
     * Path of the last composed JPEG. Empty means the map card must be rendered again before
     * sharing; toggling back to the map or flipping dark mode clears it so an outdated image is
     * not reused.
     */
    private var savedImagePath: String = ""
    /**
     * True while the map container is visible, false while the chosen photo replaces it; decides
     * which toggle icons are lit and how the share image is built.
     */
    private var showingMap = true
    private var unusedFlag = true

    /**
     * Gallery picker used only by pickSingleImage; camera shots go through PhotoPicker instead.
     */
    private val imagePicker = MediaPicker(this, null)


    companion object {
        // Puts only non-empty values in the bundle, leaving readArguments' empty-string defaults
        // to cover the rest; the keys match the ones readArguments reads. The bean travels as a
        // cache key rather than being parcelled. A context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        fun launch(
            context: Context, trackId: String?, trackDate: String?,
            trackType: String?, carSn: String?, bean: CarTrackDetailsBean?,
            fromExternal: Boolean = false
        ) {
            val intent = Intent(context, CyclingShareActivity::class.java)
            val bundle = Bundle()
            if (!trackId.isNullOrEmpty()) {
                bundle.putString("id", trackId)
            }
            if (!trackDate.isNullOrEmpty()) {
                bundle.putString("date", trackDate)
            }
            if (!trackType.isNullOrEmpty()) {
                bundle.putString("type", trackType)
            }
            if (!carSn.isNullOrEmpty()) {
                bundle.putString("sn", carSn)
            }
            if (bean != null) {
                bundle.putString("data", RuntimeHelper.cacheData(bean))
            }
            if (fromExternal) {
                bundle.putBoolean("from", fromExternal)
            }
            intent.putExtra("bundle", bundle)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        val TAG: String = CyclingShareActivity::class.java.simpleName
    }

    /**
     * External launches choose the theme from the auto-dark state and must reset darkMode as well,
     * because both fields were already copied from the global theme when they were initialised.
     */
    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        trackId = bundle.getString("id") ?: ""
        carSn = bundle.getString("sn") ?: ""
        trackDataJson = bundle.getString("data") ?: ""
        trackDate = bundle.getString("date") ?: ""
        trackType = bundle.getString("type") ?: ""
        if (bundle.getBoolean("from", false)) {
            darkTheme = !ThemeManager.getInstance().isAutoDarkActive()
            darkMode = darkTheme
            fromExternal = true
        }
    }

    /**
     * Wires the five toggle views to onClick and registers this screen with the route layer;
     * unbindListeners undoes each registration.
     */
    override fun bindListeners() {
        super.bindListeners()
        viewBinding.ivShareMap.setOnClickListener(this)
        viewBinding.ivSharePhoto.setOnClickListener(this)
        viewBinding.ivShareMode.setOnClickListener(this)
        viewBinding.rlRideData.setOnClickListener(this)
        viewBinding.rlTreeData.setOnClickListener(this)
        trackPresenter.setMapActionListener(this)
    }

    /**
     * Request code 2 continues the camera choice from showPhotoDialog and 4 continues the share
     * button from onTitleBarRightClick; both callers also invoke this directly when no request is
     * needed.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        when (requestCode) {
            2 -> PhotoPicker.getInstance(this).openCamera()
            4 -> {
                EventTracker.shareTrackDetail(carSn, trackId)
                showShareDialog()
            }
        }
    }

    override fun unbindListeners() {
        super.unbindListeners()
        viewBinding.ivShareMap.setOnClickListener(null)
        viewBinding.ivSharePhoto.setOnClickListener(null)
        viewBinding.ivShareMode.setOnClickListener(null)
        viewBinding.rlRideData.setOnClickListener(null)
        viewBinding.rlTreeData.setOnClickListener(null)
        trackPresenter.setMapActionListener(null)
    }

    /**
     * viewBinding is lateinit, so any hook that touches it before this returns would throw
     * UninitializedPropertyAccessException; prepareContent runs before inflation.
     */
    override fun createContentView(): View {
        prepareContent()
        viewBinding = CyclingShareActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun createShareDialog(): BaseShareDialog {
        return SimpleShareDialog(this, darkTheme)
    }

    override fun getShareChannels(): List<ShareBtnItem> {
        return ShareBtnItem.getDefaultItems(this)
    }

    /**
     * Asks the map presenter to refresh before the activity closes; fetchTrackDetails also reaches
     * this when the id or serial is missing.
     */
    override fun finish() {
        if (mapController != null) {
            mapController !!.refreshMap()
        }
        super.finish()
    }

    /**
     * Every message first dismisses the loading dialog. Message 11 means a composed image is ready
     * at savedImagePath: saveComposedImage has already put it in the gallery, so the album channel
     * only gets a success toast and every other channel gets a ShareInfo pointing at the file.
     * Message 10 is a failure; obj "map" marks a null map screenshot, and other failures get an
     * album-specific or a generic error.
     */
    override fun handleMessage(msg: Message) {
        dismissLoading()
        when (msg.what) {
            11 -> {
                if (sharePlatform == SharePlatform.SAVE_ALBUM) {
                    ToastUtils.showSuccess(R.string.E2_1_Text_02)
                    return
                }
                val share = ShareInfo(sharePlatform!!)
                share.shareUrl = savedImagePath
                shareWithHandler(share, handler)
            }

            10 -> {
                if (msg.obj == "map") {
                    ToastUtils.showError(R.string.Text_2692_L)
                    return
                }
                if (sharePlatform == SharePlatform.SAVE_ALBUM) {
                    ToastUtils.showError(R.string.E2_1_Text_03)
                } else {
                    ToastUtils.showError(R.string.B2_8_Text_02)
                }
            }
        }
    }


    override fun getTitleText(): String {
        return getString(R.string.BT_40)
    }

    /**
     * In map mode an existing savedImagePath is reused at once by posting 11; otherwise the route
     * layer is asked for a screenshot, which returns through onMapScreenShot. Photo mode
     * recomposes every time, and with no photo chosen it opens the picker and returns without
     * sharing.
     */
    override fun onShareMediaSelected(key: SharePlatform, value: Any?) {
        if (showingMap) {
            if (TextUtils.isEmpty(savedImagePath)) {
                showLoadingDialog(getString(R.string.C4_8_Text_01), false)
                trackPresenter.takeScreenShot()
            } else {
                handler.sendEmptyMessage(11)
            }
        } else {
            if (photoUri == null) {
                showPhotoDialog()
                return
            }
            var bitmap: Bitmap? = null
            // Prefers the bitmap already shown in the photo view and decodes a sampled copy from
            // photoUri only when the view holds no BitmapDrawable; if both give null the share
            // fails with message 10.
            val imageDrawable = viewBinding.ivSharePhotoBg.drawable
            if (imageDrawable is BitmapDrawable) {
                bitmap = imageDrawable.bitmap
            }
            if (bitmap == null) {
                bitmap = ImageUtils.decodeSampledBitmapFromUri(
                    this.applicationContext, photoUri
                )
            }
            if (bitmap == null) {
                handler.sendEmptyMessage(10)
                return
            }
            composeShareImage(bitmap)
        }
    }


    /**
     * PhotoPicker sees activity results only through this forwarding; its selection listener then
     * calls onCropFinished.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PhotoPicker.getInstance(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The map button switches back only when photo mode is active, but it always clears
     * savedImagePath so the next share captures the map again.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivShareMap -> {
                if (!showingMap) {
                    showingMap = ! showingMap
                    updateToggleIcons()
                    viewBinding.ivSharePhotoBg.visibility = View.GONE
                    viewBinding.mapContainer.visibility = View.VISIBLE
                }
                savedImagePath = ""
            }
            R.id.ivSharePhoto -> {
                showPhotoDialog()
            }
            // Flips only darkMode, which restyles the card and the map; page chrome stays on
            // darkTheme. The saved image no longer matches the card, so it is cleared.
            R.id.ivShareMode -> {
                darkMode = ! darkMode
                applyDarkMode(darkMode)
                savedImagePath = ""
            }
            // Each tab acts only when switching away from the other one, so tapping the current
            // tab does nothing; the first switch also hides the placeholder for good.
            R.id.rlTreeData -> {
                if (rideTabSelected) {
                    rideTabSelected = ! rideTabSelected
                    updateTabIcons()
                    viewBinding.dataPlaceholderLayout.visibility = View.GONE
                    viewBinding.dataContentLayout.visibility = View.VISIBLE
                    viewBinding.tiLayout.visibility = View.GONE
                    viewBinding.tvCarbonInfo.visibility = View.VISIBLE
                }
            }
            R.id.rlRideData -> {
                if (! rideTabSelected) {
                    rideTabSelected = ! rideTabSelected
                    updateTabIcons()
                    viewBinding.dataPlaceholderLayout.visibility = View.GONE
                    viewBinding.dataContentLayout.visibility = View.VISIBLE
                    viewBinding.tiLayout.visibility = View.VISIBLE
                    viewBinding.tvCarbonInfo.visibility = View.GONE
                }
            }
        }
    }


    /**
     * PhotoPicker, configured in showPhotoDialog with a listener that calls back into this
     * activity, is reset after the map presenter is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapController?.onDestroy()
        PhotoPicker.getInstance(this).reset()
    }

    /**
     * Marks the map side ready and tries to draw; for external launches the track view is adjusted
     * again after 600 ms unless the activity is finishing by then.
     */
    override fun onMapReady() {
        mapReady = true
        tryRenderWhenReady()
        if (fromExternal) {
            handler.postDelayed({
                if (isFinishing) return@postDelayed
                trackPresenter.adjustTrackView()
            }, 600L)
        }
    }

    /**
     * A null screenshot is reported as message 10 with obj "map" so handleMessage can show the
     * map-specific error.
     */
    override fun onMapScreenShot(bitmap: Bitmap?) {
        if (bitmap == null) {
            handler.obtainMessage(10, "map").sendToTarget()
            return
        }
        composeShareImage(bitmap)
    }

    /**
     * The map view's pause, resume and state saving are forwarded in step with the activity's own
     * lifecycle calls.
     */
    override fun onPause() {
        super.onPause()
        mapController?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapController?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapController?.onSaveInstanceState(outState)
    }

    /**
     * Creates the map presenter around the shared route layer, starts it in light or dark style,
     * and draws a 30 dp QR code. A cache hit for the launch key binds right away (with a short
     * delay), while an empty key or a cache miss falls back to the network. Car and user info load
     * in either case.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mapController = CyclingMapPresenter(trackPresenter)
        mapController !!.initMapView(viewBinding.mapContainer, savedInstanceState)
        mapController?.setLightMode(!darkTheme)
        val qrImage = QrCodeUtils.createQrCode(ApiEndpoints.shareQrcodeUrl(), DensityUtil.dpToPx(this, 30.0f), 0)
        viewBinding.ivQrCode.setImageBitmap(qrImage)
        // takeCached is called even for an empty key; the isEmpty test below still decides, so
        // anything returned for an empty key is ignored.
        val cached = RuntimeHelper.takeCached(trackDataJson) as CarTrackDetailsBean?
        if (! TextUtils.isEmpty(trackDataJson) && cached != null) {
            bindTrackDetails(cached, true)
        } else {
            fetchTrackDetails()
        }
        loadCarInfo()
    }

    /**
     * Draws only when there is at least one track point and a map presenter. Start and end markers
     * are added when those points exist, then the route is fitted with 90 dp padding on every side
     * and shown without animation.
     */
    internal fun refreshUI() {
        val trackPoints = trackDetails?.trackItems
        if (trackPoints.isNullOrEmpty()) {
            return
        }
        val presenter = mapController ?: return
        val detail = trackDetails
        if (detail != null) {
            detail.startPoint?.let {
                presenter.addStartMarker(MarkersBean(it.getLat(), it.getLng(), R.mipmap.ic_track_start_point))
            }
        }

        val detail2 = trackDetails
        if (detail2 != null) {
            detail2.lastPoint?.let { mapController?.addEndMarker(MarkersBean(it.getLat(), it.getLng(), R.mipmap.ic_track_end_point)) }
        }
        val padding = DensityUtil.dpToPx(this, 90.0f)
        trackPresenter.showRouteInView(trackPoints, padding, padding, padding, padding)
        trackPresenter.setTrackAnimated(false)
    }

    /**
     * Applies darkTheme to both the card and the chrome at startup and paints the initial tab
     * state.
     */
    override fun setupViews() {
        super.setupViews()
        getContentRoot()?.setBackgroundResource(R.color.app_bg_light)
        setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        setTitleBarRightIcon(R.mipmap.icon_share_next_right)
        applyTheme(darkTheme)
        updateTabIcons()
    }

    /**
     * When isLocationEnabled returns true the share starts at once through request code 4;
     * otherwise a permission request built from createDefaultMediaImageParams is shown first.
     */
    override fun onTitleBarRightClick(rightView: View?) {
        if (isLocationEnabled()) {
            onPermissionGranted(4)
        } else {
            showPermissionRequest(createDefaultMediaImageParams())
        }
    }

    /**
     * Called from onMapReady and from the data path; it returns quietly until both flags are true
     * or when the activity is finishing. The camera is centred before the route is drawn.
     */
    @Synchronized
    private fun tryRenderWhenReady() {
        if (isFinishing || ! mapReady || ! dataReady) return
        centerMapOnTrack()
        refreshUI()
    }

    /**
     * Bolds text[start, end) at textSize pixels. Empty text, a reversed range or an end past the
     * text length return the plain string instead of reaching setSpan.
     */
    private fun styleRange(text: String, start: Int, end: Int, textSize: Int): SpannableString {
        val spannable = SpannableString(text)
        if (TextUtils.isEmpty(text) || start > end || end > text.length) {
            return spannable
        }
        val span = TextAppearanceSpan(null, Typeface.BOLD, textSize, null, null)
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
    /**
     * Restyles the card through applyDarkMode, refreshes the tab and toggle drawables and the
     * status bar, then sets the page background, title colour and tab text and icons from dark or
     * light resources.
     */
    private fun applyTheme(dark: Boolean) {
        applyDarkMode(dark)
        updateTabIcons()
        updateToggleIcons()
        StatusBarHelper.applyStatusBarStyleByFlag(this, viewBinding.statusBarView, dark)
        if (dark) {
            val bg = ResourceUtils.getColor(this, R.color.color_222222)
            val text = ResourceUtils.getColor(this, R.color.white)
            val rideIcon = ResourceUtils.getDrawable(this, R.mipmap.icon_share_ride_dark)
            val treeIcon = ResourceUtils.getDrawable(this, R.mipmap.icon_share_tree_dark)
            viewBinding.shareRootLayout.setBackgroundColor(bg)
            getContentRoot()?.setBackgroundColor(bg)
            setTitleBarTextColor(text)
            viewBinding.tvRideTab.setTextColor(text)
            viewBinding.tvTreeTab.setTextColor(text)
            viewBinding.tvRideTab.setCompoundDrawablesWithIntrinsicBounds(rideIcon, null, null, null)
            viewBinding.tvTreeTab.setCompoundDrawablesWithIntrinsicBounds(treeIcon, null, null, null)
        } else {
            val bg = ResourceUtils.getColor(this, R.color.app_bg_light)
            val text = ResourceUtils.getColor(this, R.color.color_2c2d2e)
            val treeIcon = ResourceUtils.getDrawable(this, R.mipmap.icon_share_tree_light)
            val rideIcon = ResourceUtils.getDrawable(this, R.mipmap.icon_share_ride_light)
            viewBinding.shareRootLayout.setBackgroundColor(bg)
            getContentRoot()?.setBackgroundColor(bg)
            setTitleBarTextColor(text)
            viewBinding.tvRideTab.setTextColor(text)
            viewBinding.tvTreeTab.setTextColor(text)
            viewBinding.tvRideTab.setCompoundDrawablesWithIntrinsicBounds(rideIcon, null, null, null)
            viewBinding.tvTreeTab.setCompoundDrawablesWithIntrinsicBounds(treeIcon, null, null, null)
        }
    }
    /**
     * Car picture and name appear only if CarManager knows carSn; the image variant follows
     * !darkTheme and is limited to the image view's layout width. The avatar loads only when
     * non-null, while the nickname is always set.
     */
    private fun loadCarInfo() {
        val car = CarManager.getInstance().getCarBySn(carSn)
        if (car != null) {
            val carImage = car.getCarImage(!darkTheme)
            ImageLoader.getInstance().loadInto(
                this,
                ImageMediaUtils.limitImageSize(carImage, viewBinding.ivCarImage.layoutParams.width),
                viewBinding.ivCarImage
            )
            viewBinding.tvCarName.text = car.name
        }
        LoginStore.getInstance().headimg?.let {
            ImageLoader.getInstance().loadInto(this, it, viewBinding.ivAvatar)
        }
        viewBinding.tvNickname.text = LoginStore.getInstance().nickname
    }
    /**
     * A null bean only shows a toast and leaves dataReady false, so the route is never drawn.
     * Cached data sets dataReady after a 500 ms (overseas) or 200 ms delay and network data sets
     * it at once; either way the text panels fill immediately.
     */
    private fun bindTrackDetails(details: CarTrackDetailsBean?, fromCache: Boolean) {
        if (details == null) {
            ToastUtils.showRes(R.string.N_247_L)
            return
        }
        trackDetails = details
        if (fromCache) {
            handler.postDelayed({
                dataReady = true
                tryRenderWhenReady()
            }, if (AppEnvironment.IS_OVERSEAS) 500L else 200L)
        } else {
            dataReady = true
            tryRenderWhenReady()
        }
        val statsPanel = viewBinding.tiLayout
        bindRideStats(details, statsPanel)
        // Carbon text starts from the bean's emission value; overseas builds replace it with a
        // quarter of the mileage, rounded half-up to one decimal. Example: mileage 12.34 gives
        // 3.085 from roundTo3Decimals and 3.1 after rounding.
        var carbon = CommonUtils.formatFloatGroupedOneDecimal(details.carbonEmission)
        if (AppEnvironment.IS_OVERSEAS) {
            carbon = NumberUtils.roundHalfUpFloat(
                roundTo3Decimals(details.mileage), 1
            ).toString()
            NiuLog.info(TAG, "carbonValue $carbon")
        }
        // isBit8Clear means metric units here; otherwise the kilogram figure is converted to
        // pounds before formatting.
        val metric = AppSettings.isBit8Clear()
        if (!metric) {
            carbon = NumberUtils.kgToPounds(CommonUtils.parseFloat(carbon)).toString()
        }
        val unitSymbol = SpeedUnitUtils.getUnitSymbol("weight", metric)
        // If the carbon string cannot be parsed, the NumberFormatException is caught and the
        // figure is left blank rather than failing the bind.
        val carbonText = try {
            appendUnit(CommonUtils.formatFloatOneDecimal(carbon!!.toFloat()), unitSymbol)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            ""
        }
        // The bold range is found in the unformatted resource: text before %s is unchanged by
        // String.format, so the inserted value starts at the placeholder index. Example: %s at
        // index 8 with a five-character carbonText bolds 8 to 13.
        val treeText = String.format(getString(R.string.Text_1831_L), carbonText)
        val content = getString(R.string.Text_1831_L)
        val start = content.indexOf("%s")
        val end = start + carbonText.length
        viewBinding.tvCarbonInfo.text = styleRange(treeText, start, end, DensityUtil.dpToPx(this, 20.0f))
    }

    /**
     * Formats mileage, duration, battery and average speed, each with its unit shrunk by
     * sizeSpanAfter, and hands all four to the stats panel. Imperial mode (isBit8Set) passes
     * mileage and speed through SpeedUnitUtils.roundValue before formatting.
     */
    private fun bindRideStats(details: CarTrackDetailsBean, statsPanel: TrackCoreInfoLayout) {
        var mileage = details.mileage
        val imperial = AppSettings.isBit8Set()
        if (imperial) {
            mileage = SpeedUnitUtils.roundValue(mileage)
        }
        val mileageText = CommonUtils.formatFloatOneDecimal(mileage)
        val mileageUnit = SpeedUnitUtils.getUnitSymbol("mileage", ! imperial)
        val mileageWithUnit = appendUnit(mileageText, mileageUnit)
        val durationText = DateTimeUtils.formatTrackTime(details.duration.toLong())
        // Stays 0.0 when the speed string is not a number.
        var avgSpeedText = "0.0"
        val avgSpeed = details.getAvgSpeed()
        try {
            avgSpeedText = if (imperial) {
                CommonUtils.formatFloatOneDecimal(SpeedUnitUtils.roundValue(avgSpeed!!.toFloat()))
            } else {
                CommonUtils.formatFloatOneDecimal(avgSpeed!!.toFloat())
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        val speedUnitText = SpeedUnitUtils.getUnitSymbol("speed", ! imperial)
        val speedText = appendUnit(avgSpeedText, speedUnitText)
        val batteryText = appendUnit(details.battery.toString(), "%")
        val mileageUnitSymbol = SpeedUnitUtils.getUnitSymbol("mileage", ! imperial)
        val mileageSpan = sizeSpanAfter(mileageWithUnit, mileageUnitSymbol, 0)
        val durationSpan = sizeSpanAfter(durationText, "'", 1)
        val batterySpan = sizeSpanAfter(batteryText, "%", 0)
        val speedUnitSymbol = SpeedUnitUtils.getUnitSymbol("speed", ! imperial)
        val speedSpan = sizeSpanAfter(speedText, speedUnitSymbol, 0)
        statsPanel.setValueSpannables(mileageSpan, durationSpan, batterySpan, speedSpan)
        statsPanel.setBatteryConsumeVisible(true)
        // On domestic builds the average-speed row's visibility depends on whether the parsed
        // speed is above zero; other builds hide it.
        if (AppEnvironment.IS_DOMESTIC) {
            val avgSpeedValue = CommonUtils.parseFloat(details.getAvgSpeed())
            statsPanel.setAveSpeedVisible(!(avgSpeedValue > 0f))
        } else {
            statsPanel.setAveSpeedVisible(false)
        }
        // Values longer than four characters drop to 14 dp text: 99.9 keeps the default size,
        // 100.0 shrinks.
        if (CommonUtils.formatFloatOneDecimal(mileage).length > 4) {
            statsPanel.setValueTextSize(DensityUtil.dpToPx(this, 14.0f).toFloat())
        }
        statsPanel.setTimeConsumeVisible(details.isNewStandard)
    }

    /**
     * A null value yields just the unit.
     */
    private fun appendUnit(value: String?, unit: String): String {
        return (value ?: "") + unit
    }

    /**
     * Shrinks text from markerIndex + offset to the end to 12 dp. Example: 12.5km with marker km
     * spans 4 to 6; an offset of 1 leaves the marker itself at full size and starts the span after
     * it. If the marker is absent the text comes back unstyled.
     */
    private fun sizeSpanAfter(text: String, marker: String, offset: Int): SpannableString {
        val markerIndex = text.indexOf(marker)
        val spannable = SpannableString(text)
        if (markerIndex == -1) {
            return SpannableString(text)
        } else {
            spannable.setSpan(
                AbsoluteSizeSpan(12, true),
                markerIndex + offset, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return spannable
        }
    }

    /**
     * Background drawables follow darkTheme, not darkMode, so the mode button leaves the tabs
     * alone.
     */
    private fun updateTabIcons() {
        val selectedBg: Int
        val unselectedBg: Int
        if (darkTheme) {
            selectedBg = R.drawable.btn_share_check_dark
            unselectedBg = R.drawable.btn_share_uncheck_dark
        } else {
            selectedBg = R.drawable.btn_share_check_light
            unselectedBg = R.drawable.btn_share_uncheck_light
        }
        if (rideTabSelected) {
            viewBinding.rlRideData.setBackgroundResource(selectedBg)
            viewBinding.rlTreeData.setBackgroundResource(unselectedBg)
        } else {
            viewBinding.rlRideData.setBackgroundResource(unselectedBg)
            viewBinding.rlTreeData.setBackgroundResource(selectedBg)
        }
    }

    // A quarter of the value, rounded to three decimals
    private fun roundTo3Decimals(value: Float): Float {
        // Adding 0.5 before toInt rounds half-up for positive values: 10 gives 2.5 * 1000 + 0.5 =
        // 2500.5, which truncates to 2500 and returns 2.5.
        return ((value / 4.0f * 1000.0 + 0.5).toInt().toDouble() * 0.001).toFloat()
    }

    private fun pickSingleImage() {
        // A null uri from a cancelled pick is logged and ignored.
        imagePicker.pickImage { uri ->
            NiuLog.debug(TAG, "pickSingleImage.uri---$uri")
            if (uri != null) {
                setPhotoImage(uri)
            }
        }
    }

    /**
     * Copies source onto a same-size ARGB_8888 bitmap over a rounded rectangle filled white, or
     * black under darkTheme, so transparent areas of the capture end up opaque in that colour.
     * composeShareImage passes a radius of zero, which makes the rectangle square.
     */
    private fun roundCorners(source: Bitmap, radiusPx: Float): Bitmap {
        val width = source.width
        val height = source.height
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val srcRect = Rect(0, 0, width, height)
        val dstRect = Rect(0, 0, width, height)
        val dstRectF = RectF(dstRect)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.WHITE
        if (darkTheme) {
            paint.color = Color.BLACK
        }
        canvas.drawRoundRect(dstRectF, radiusPx, radiusPx, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        canvas.drawBitmap(source, srcRect, dstRect, paint)
        return output
    }



    /**
     * Exactly one of the map and photo buttons shows its checked icon, chosen by showingMap; the
     * icon set follows darkTheme.
     */
    private fun updateToggleIcons() {
        val mapOn: Int
        val mapOff: Int
        val cameraOn: Int
        val cameraOff: Int
        if (darkTheme) {
            mapOn = R.mipmap.icon_share_map_check_dark
            mapOff = R.mipmap.icon_share_map_uncheck_dark
            cameraOn = R.mipmap.icon_share_photo_check_dark
            cameraOff = R.mipmap.icon_share_photo_uncheck_dark
        } else {
            mapOn = R.mipmap.icon_share_map_check_light
            mapOff = R.mipmap.icon_share_map_uncheck_light
            cameraOn = R.mipmap.icon_share_photo_check_light
            cameraOff = R.mipmap.icon_share_photo_uncheck_light
        }
        if (showingMap) {
            viewBinding.ivShareMap.setImageResource(mapOn)
            viewBinding.ivSharePhoto.setImageResource(cameraOff)
            return
        }
        viewBinding.ivSharePhoto.setImageResource(cameraOn)
        viewBinding.ivShareMap.setImageResource(mapOff)
    }



    /**
     * Tries the start point, then the last point, then the stored device location, moving on
     * whenever isChinaCoordinate rejects the current pair. A missing start point counts as 0,0.
     */
    private fun centerMapOnTrack() {
        var lat = trackDetails?.startPoint?.getLat() ?: 0.0
        var lng = trackDetails?.startPoint?.getLng() ?: 0.0
        if (SpeedUnitUtils.isChinaCoordinate(lat, lng).not()) {
            trackDetails?.lastPoint?.let {
                lat = it.getLat()
                lng = it.getLng()
            }
            if (SpeedUnitUtils.isChinaCoordinate(lat, lng).not()) {
                // The stored location is read as an array, latitude at index 0 and longitude at
                // index 1.
                val location = LocationStore.getInstance().location
                lat = location[0]
                lng = location[1]
            }
        }
        mapController?.moveCamera(lat, lng)
    }


    /**
     * Drives the map style and the card's backgrounds, text colours and mode icon; called at
     * startup from applyTheme and on each mode-button tap.
     */
    override fun applyDarkMode(dark: Boolean) {
        mapController?.setLightMode(!dark)
        viewBinding.accelerationView.setDark(dark)
        if (dark) {
            val textColor = ResourceUtils.getColor(this, R.color.white)
            viewBinding.shareInfoLayout.setBackgroundResource(R.drawable.bg_share_gradient_dark)
            viewBinding.shareBottomLayout.setBackgroundResource(R.drawable.bg_share_br_dark)
            viewBinding.tvNickname.setTextColor(textColor)
            viewBinding.tvCarbonInfo.setTextColor(textColor)
            viewBinding.tvShareTip.setTextColor(textColor)
            viewBinding.tiLayout.setValueTextColor(textColor)
            viewBinding.ivShareMode.setImageResource(R.mipmap.icon_share_mode_dark)
        } else {
            val textColor = ResourceUtils.getColor(this, R.color.color_2c2d2e)
            viewBinding.shareInfoLayout.setBackgroundResource(R.drawable.bg_share_gradient_light)
            viewBinding.shareBottomLayout.setBackgroundResource(R.drawable.bg_share_br_light)
            viewBinding.tvNickname.setTextColor(textColor)
            viewBinding.tvCarbonInfo.setTextColor(textColor)
            viewBinding.tvShareTip.setTextColor(textColor)
            viewBinding.tiLayout.setValueTextColor(textColor)
            viewBinding.ivShareMode.setImageResource(R.mipmap.icon_share_mode_light)
        }
    }

    /**
     * Without both an id and a serial number the screen shows a toast and closes. Otherwise a
     * loading dialog covers the request, and both callbacks do nothing once the activity is
     * finishing.
     */
    private fun fetchTrackDetails() {
        if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(carSn)) {
            ToastUtils.showRes(R.string.N_247_L)
            finish()
        } else {
            showLoadingDialog()
            CarManager.getCarTrackDetails(trackId, trackDate, carSn, trackType, object : HttpCallback<CarTrackDetailsBean?>() {
                override fun onError(e: String, errorCode: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showMessage(e)
                }

                override fun onResult(result: ApiResult<CarTrackDetailsBean?>) {
                    if (isFinishing) {
                        return
                    } else {
                        dismissLoading()
                        val detailBean = result.data
                        if (detailBean == null) {
                            ToastUtils.showRes(R.string.N_247_L)
                        } else {
                            detailBean.trackId = trackId
                            detailBean.date = trackDate
                            bindTrackDetails(detailBean, false)
                        }
                    }
                }
            })
        }
    }



    private fun setAccelerations(points: List<PositionBean>) {
        if (points.isNotEmpty()) {
            val accelX = Array(points.size) { i -> points[i].accelerX }
            val accelY = Array(points.size) { i -> points[i].accelerY }
            viewBinding.accelerationView.setPoints(accelX, accelY)
        }
    }




    /**
     * Stores the uri, shows a sampled decode and switches the page to photo mode if the map was
     * showing. savedImagePath is left as is, because photo-mode sharing recomposes every time and
     * does not read it.
     */
    private fun setPhotoImage(uri: Uri) {
        photoUri = uri
        val scaledBitmap = ImageUtils.decodeSampledBitmapFromUri(applicationContext, uri)
        viewBinding.ivSharePhotoBg.setImageBitmap(scaledBitmap)
        if (showingMap) {
            showingMap = ! showingMap
            updateToggleIcons()
            viewBinding.ivSharePhotoBg.visibility = View.VISIBLE
            viewBinding.mapContainer.visibility = View.GONE
        }
    }


    /**
     * Captures shareContentLayout, and a null capture ends with message 10. In map mode the map
     * bitmap is drawn at mapContainer's left and top, then a fresh capture of shareInfoLayout is
     * drawn at its own position so the panel sits above the map. Photo mode uses the content
     * capture as it is. Saving runs on a background thread.
     */
    private fun composeShareImage(mapBitmap: Bitmap) {
        val shareImg = ScreenshotUtils.captureViewBounds(viewBinding.shareContentLayout)
        if (shareImg == null) {
            handler.sendEmptyMessage(10)
            return
        }
        if (showingMap) {
            val mapPanel = ScreenshotUtils.captureViewBounds(viewBinding.shareInfoLayout)
            if (mapPanel == null) {
                handler.sendEmptyMessage(10)
                return
            }
            val canvas = Canvas(shareImg)
            val mapRect = viewBinding.mapContainer
            canvas.drawBitmap(mapBitmap, mapRect.left.toFloat(), mapRect.top.toFloat(), null as Paint?)
            val panelRect = viewBinding.shareInfoLayout
            canvas.drawBitmap(mapPanel, panelRect.left.toFloat(), panelRect.top.toFloat(), null as Paint?)
        }
        val rounded = roundCorners(shareImg, DensityUtil.dpToPxFloat(this, 0.0f))
        val activity = this
        ThreadUtils.executeAsync { saveComposedImage(rounded, activity) }
    }

    /**
     * Sets PhotoPicker to skip clipping and to send chosen paths through onCropFinished, then
     * offers choice 1 (camera, through onPermissionGranted(2) when the camera permission is
     * present) or choice 2 (gallery through pickSingleImage).
     */
    private fun showPhotoDialog() {
        val activity = this
        PhotoPicker.getInstance(this)
            .setClipEnabled(false)
            .setOnImageSelectedListener { path -> onCropFinished(activity, path) }
        val dialog = SelectPhotoDialog(this, object : SelectPhotoDialog.OnSelectListener {
            override fun onSelect(choice: Int) {
                when (choice) {
                    1 -> if (DeviceUtils.hasCameraPermission(applicationContext)) {
                        onPermissionGranted(2)
                    } else {
                        showPermissionRequest(createDefaultBluetoothParams())
                    }

                    2 -> pickSingleImage()
                }
            }
        })
        dialog.setDarkMode(darkTheme)
        dialog.show()
    }
    /**
     * A null path means nothing was chosen; otherwise the file path becomes a file-scheme uri.
     */
    private fun onCropFinished(activity: CyclingShareActivity, croppedPath: String?) {
        NiuLog.debug(TAG, "onProcessFinish.path---$croppedPath")
        if (croppedPath != null) {
            activity.setPhotoImage(Uri.fromFile(java.io.File(croppedPath)))
        }
    }

    /**
     * Runs on the ThreadUtils worker. Each file is named by the current millisecond, written as
     * JPEG to the picture path and also inserted into the gallery, for every channel.
     * savedImagePath is set before message 11 is posted, so handleMessage reads the new path.
     */
    private fun saveComposedImage(
        composed: Bitmap,
        activity: CyclingShareActivity
    ) {
        val tag = "cycling_share_img_" + System.currentTimeMillis()
        val outputPath = ImageMediaUtils.getPictureFilePath(tag)
        BitmapUtils.saveJpeg(composed, outputPath)
        ImageMediaUtils.saveBitmapToGallery(activity.applicationContext, composed, tag)
        activity.savedImagePath = outputPath
        NiuLog.debug(TAG, "---save success")
        activity.handler.sendEmptyMessage(11)
    }

}
