/*
 * A bottom panel that shows one selected map point, either a plain location (FavoriteLocationBean)
 * or a service store (BranchesListBean). For that point it shows an icon, title, address, distance
 * and a favorite star, plus navigation buttons whose click listener the host supplies.
 * showLocation and setServiceStorePosition each make one bean current and clear the other. Server
 * and geocode callbacks change views only after checking that their bean is still the one on
 * display, and all of them return at once after setIsFinishing(true). A location with no address
 * schedules run() 500 ms later to reverse-geocode it, while showNaviPanel and hideWithAnimation
 * slide the panel in and out.
 */
package com.vallaren.cloud.modules.ride.view

import com.vallaren.cloud.bean.GeoCodeInfo
import geo.GeoCodeCallback
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.FavoriteLocationBean
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.servicestore.ServiceStoreHelper
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.DefaultAppNavigator
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import message.Event
import org.greenrobot.eventbus.EventBus
import api.ApiResult
import app.shape.ShapeDrawableFactory
import toast.ToastUtils

/**
 * 显示选中位置信息及导航按键的布局
 */
class SelectedLocationInfoLayout : FrameLayout, Runnable, View.OnClickListener {

    /**
     * Coordinates of the point on display, readable by the host. Only showLocation and
     * setServiceStorePosition change them, and run() reads them when it starts a geocode.
     */
    var lat: Double = 0.0
        private set
    var lng: Double = 0.0
        private set
    private lateinit var positionStartNaviBtn: TextView
    private lateinit var positionStartNaviWithBleBtn: TextView
    private lateinit var moveToCurLocationImgView2: ImageView
    private lateinit var bottoPositionInfoLayout: View
    private lateinit var positionImageView: ImageView
    private lateinit var positionFavoriteLayout: View
    private lateinit var positionFavoriteImageView: ImageView
    private lateinit var positionFavoriteTv: TextView
    /**
     * Module-visible, unlike the other child views. onFinishInflate gives both this and the
     * address view a placeholder text.
     */
    internal lateinit var positionTitleTv: TextView
    internal lateinit var positionAddressTv: TextView
    private lateinit var positionDistanceTv: TextView

    /**
     * The plain location on display. It is set by showLocation, except when the bean's tag holds a
     * store, and cleared by setServiceStorePosition. Location callbacks compare their bean against
     * this field before touching views.
     */
    private var favoriteLocationBean: FavoriteLocationBean? = null
    /**
     * The store on display. showLocation clears it, so after any show call at most one of the two
     * beans is non-null.
     */
    private var serviceStoreBean: BranchesListBean? = null
    /**
     * Holds only TYPE_FAVORITE or TYPE_NONE, set in showLocation. It is used to restore the icon
     * after a location is unfavorited.
     */
    private var positionType = TYPE_NONE
    private var animation: Animation? = null

    /**
     * Set by setIsFinishing. Every network and geocode callback here checks it first and returns
     * when it is true, so no view or toast is touched after the host starts finishing.
     */
    private var finishing = false

    /**
     * Fetches the store detail to learn its current favorite flag. The passed bean is updated
     * whatever is on display, but the star changes only if the displayed store has the same id.
     * Errors are only logged.
     */
    private fun refreshServiceStoreFavorite(bean: BranchesListBean) {
        ServiceApi.getStoreDetail(bean.id.toString(),
                object : ResponseCallback<BranchesListBean?>() {
                    override fun onError(msg: String, code: Int) {
                        if (finishing) return
                        NiuLog.debug(TAG, "getServiceStoreDetail fail: $msg")
                    }

                    override fun onResult(result: ApiResult<BranchesListBean?>) {
                        if (finishing) return
                        if (result.data != null) {
                            bean.isFavorite = result.data!!.isFavorite
                            if (serviceStoreBean != null && result.data!!.id == serviceStoreBean!!.id) {
                                serviceStoreBean!!.isFavorite = result.data!!.isFavorite
                                if (result.data!!.isFavorite == 1) {
                                    positionFavoriteImageView.setImageResource(R.mipmap.icon_favorite)
                                } else {
                                    positionFavoriteImageView.setImageResource(R.mipmap.icon_un_favorite)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Asks the server whether this POI is already a favorite and copies the returned id into the
     * bean. A non-empty id marks it favorited. The displayed-bean check compares coordinates,
     * because the bean had no id when the request was made.
     */
    private fun queryLocationFavorite(bean: FavoriteLocationBean) {
        ServiceApi.getFavoriteLocationByPoi(bean.poi_id,
                object : ResponseCallback<FavoriteLocationBean?>() {
                    override fun onError(msg: String, code: Int) {
                        if (finishing) return
                        NiuLog.debug(TAG, "queryLocationIsFavorite fail: $msg")
                    }

                    override fun onResult(result: ApiResult<FavoriteLocationBean?>) {
                        if (finishing) return
                        if (result.data != null) {
                            bean.id = result.data!!.id
                            // 结果和当前显示的一致
                            if (favoriteLocationBean != null && bean.latLngToString() == favoriteLocationBean!!.latLngToString()) {
                                if (!TextUtils.isEmpty(bean.id)) {
                                    positionFavoriteImageView.setImageResource(R.mipmap.icon_favorite)
                                    setPositionIcon(TYPE_FAVORITE_SERVICE_STORE)
                                    EventBus.getDefault().post(Event(3, bean))
                                } else {
                                    positionFavoriteImageView.setImageResource(R.mipmap.icon_un_favorite)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 更新骑行路线规划界面下方按键
     */
    private fun updateNaviButtons(sn: String, hasHoverBack: Boolean) {
        // May be null when CarManager has nothing for sn. In that case the BLE button is hidden,
        // just as for a car without BLE navigation.
        val headerView = CarManager.getInstance().getCarBySn(sn)
        if (NiuLog.isPrinterSet()) NiuLog.info(TAG, sn)
        if (headerView != null && headerView.isSupportBleNavi) {
            AppInfo.setVisibilityIfChanged(positionStartNaviWithBleBtn, VISIBLE)

            (bottoPositionInfoLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    DensityUtil.dpToPx(context, 150f)

            // The tag marks that the background has been built, so the drawable is created only
            // once per button. Later calls with a different hasHoverBack keep the first style.
            if (positionStartNaviWithBleBtn.tag != "background") {
                positionStartNaviWithBleBtn.tag = "background"
                val radius = DensityUtil.dpToPxFloat(context, 30f)
                val strokeWidth = DensityUtil.dpToPxFloat(context, 0.5f)
                // With hasHoverBack the button gets a white pill with a grey border and light
                // text. Otherwise it gets a translucent dark pill with a translucent white border
                // and white text. The pill uses a 30 dp radius and a 0.5 dp stroke.
                if (hasHoverBack) {
                    positionStartNaviWithBleBtn.setTextColor(AppInfo.getColor(context, R.color.light_text_color))
                    positionStartNaviWithBleBtn.background = ShapeDrawableFactory.createStrokedDrawable(radius,
                            Color.WHITE,
                            AppInfo.getColor(context, R.color.main_grey_txt_color_50), strokeWidth)
                } else {
                    positionStartNaviWithBleBtn.setTextColor(Color.WHITE)
                    positionStartNaviWithBleBtn.background = ShapeDrawableFactory.createStrokedDrawable(radius,
                            AppInfo.getColor(context, R.color.l_black_alpha60),
                            AppInfo.getColor(context, R.color.i_white_alpha40), strokeWidth)
                }
            }
        } else { // 隐藏 骑行+蓝牙导航 按钮
            // The top margin is set in both branches, 150 dp or 75 dp. Switching between cars with
            // and without BLE support therefore always resets it.
            AppInfo.setVisibilityIfChanged(positionStartNaviWithBleBtn, GONE)
            (bottoPositionInfoLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    DensityUtil.dpToPx(context, 75f)
        }
    }

    /**
     * With no arguments this shows the plain icon. storeTypeList only matters for
     * TYPE_SERVICE_STORE, where ServiceStoreHelper maps it to an icon. Any unknown type also falls
     * to the plain icon.
     */
    private fun setPositionIcon(type: Int = TYPE_NONE, storeTypeList: String = "") {
        when (type) {
            TYPE_FAVORITE -> positionImageView.setImageResource(R.mipmap.position_icon1)

            TYPE_FAVORITE_SERVICE_STORE ->
                positionImageView.setImageResource(R.mipmap.icon_favorite_service_store)

            TYPE_SERVICE_STORE ->
                positionImageView.setImageResource(ServiceStoreHelper.getStoreTypeIcon(storeTypeList))

            else ->
                positionImageView.setImageResource(R.mipmap.position_icon0)
        }
    }

    /**
     * An empty id means the location is not yet a favorite, so the tap adds it; otherwise the tap
     * removes it. The add path checks the displayed bean by coordinates, since the id only exists
     * after the server replies. The remove path checks by id.
     */
    private fun toggleLocationFavorite(bean: FavoriteLocationBean) {
        if (TextUtils.isEmpty(bean.id)) { // 添加收藏
            ServiceApi.addFavoriteLocation(bean, object : ResponseCallback<String?>() {
                override fun onError(msg: String, code: Int) {
                    if (finishing) return
                    if (favoriteLocationBean != null && bean.latLngToString() == favoriteLocationBean!!.latLngToString()) {
                        ToastUtils.show(msg)
                    }
                }

                override fun onResult(result: ApiResult<String?>) {
                    if (finishing) return
                    // The server reply becomes the new id. If the reply is null or empty, the bean
                    // stays unfavorited and nothing is posted or shown.
                    bean.id = result.data
                    if (!TextUtils.isEmpty(bean.id)) {
                        EventBus.getDefault().post(Event(1, bean))
                        // 结果和当前显示的一致
                        if (favoriteLocationBean != null && bean.latLngToString() == favoriteLocationBean!!.latLngToString()) {
                            positionFavoriteImageView.setImageResource(R.mipmap.icon_favorite)
                            // A location that has just been favorited shows the favorite-store
                            // icon, not the TYPE_FAVORITE one.
                            setPositionIcon(TYPE_FAVORITE_SERVICE_STORE)
                            ToastUtils.show(R.string.C_50_L)
                        }
                    }
                }
            })
        } else { // 取消收藏
            ServiceApi.removeFavoriteLocation(bean.id, object : ResponseCallback<String?>() {
                override fun onError(msg: String, code: Int) {
                    if (finishing) return
                    if (favoriteLocationBean != null && bean.id == favoriteLocationBean!!.id) {
                        ToastUtils.show(msg)
                    }
                }

                override fun onResult(result: ApiResult<String?>) {
                    if (finishing) return
                    // 结果和当前显示的一致
                    if (favoriteLocationBean != null && bean.id == favoriteLocationBean!!.id) {
                        positionFavoriteImageView.setImageResource(R.mipmap.icon_un_favorite)
                        setPositionIcon(positionType)
                        ToastUtils.show(R.string.C_51_L)
                    }
                    // The event and the id reset happen even when another point is now on display,
                    // so the bean matches the server. Clearing the id makes the next tap add the
                    // location again.
                    EventBus.getDefault().post(Event(2, bean.id))
                    bean.id = ""
                }
            })
        }
    }

    /**
     * isFavorite == 1 means favorited, and any other value makes the tap add the store. Unlike the
     * location path, error toasts here are shown even if another point is now on display.
     */
    private fun toggleServiceStoreFavorite(bean: BranchesListBean) {
        if (bean.isFavorite == 1) { // 取消收藏
            ServiceApi.deleteCollectedStore(bean.id.toString(),
                    object : ResponseCallback<String?>() {
                        override fun onError(msg: String, code: Int) {
                            if (finishing) return
                            ToastUtils.show(msg)
                        }

                        override fun onResult(result: ApiResult<String?>) {
                            if (finishing) return
                            bean.isFavorite = 0
                            if (serviceStoreBean != null && bean.id == serviceStoreBean!!.id) {
                                positionFavoriteImageView.setImageResource(R.mipmap.icon_un_favorite)
                                ToastUtils.show(R.string.C_51_L)
                            }
                        }
                    })
        } else { // 添加收藏
            ServiceApi.addCollectedStore(bean.id.toString(),
                    object : ResponseCallback<String?>() {
                        override fun onError(msg: String, code: Int) {
                            if (finishing) return
                            ToastUtils.show(msg)
                        }

                        override fun onResult(result: ApiResult<String?>) {
                            if (finishing) return
                            bean.isFavorite = 1
                            if (serviceStoreBean != null && bean.id == serviceStoreBean!!.id) {
                                positionFavoriteImageView.setImageResource(R.mipmap.icon_favorite)
                                ToastUtils.show(R.string.C_50_L)
                            }
                        }
                    })
        }
    }

    constructor(context: Context) : super(context)

    /**
     * Layout inflation uses this constructor, and only inflation calls onFinishInflate, which
     * binds the child views every method needs.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 取消延时刷新
     */
    fun cancelDelayedRun() {
        // Drops a run() still pending from showLocation, so no geocode starts for a point the host
        // has left.
        removeCallbacks(this)
    }

    /**
     * 隐藏骑行路径规划界面 底部操作布局
     */
    fun hideWithAnimation() {
        // A panel that is not visible is left alone, so repeated hide calls do not restart the
        // slide.
        if (visibility != VISIBLE) return
        if (animation != null) {
            animation!!.cancel()
        }
        // Animation type 2 is RELATIVE_TO_PARENT. On the Y axis the panel slides from its rest
        // spot to one parent height below over 200 ms.
        animation = TranslateAnimation(1, 0.0f, 1, 0.0f, 2, 0.0f, 2, 1.0f)
        animation!!.duration = 200L
        startAnimation(animation)
        // INVISIBLE keeps the panel's layout space. showNaviPanel's early return depends on this
        // value no longer being VISIBLE.
        visibility = INVISIBLE
    }

    /**
     * A bean whose tag holds a BranchesListBean is shown as a store, and type is ignored.
     * Otherwise this bean becomes current, the star follows whether it has an id, and type picks
     * the icon.
     */
    fun showLocation(favoriteLocationBean: FavoriteLocationBean, type: Int) {
        if (favoriteLocationBean.tag is BranchesListBean) {
            setServiceStorePosition(favoriteLocationBean.tag as BranchesListBean)
            return
        }
        this.favoriteLocationBean = favoriteLocationBean
        serviceStoreBean = null
        lat = favoriteLocationBean.lat
        lng = favoriteLocationBean.lng

        if (TextUtils.isEmpty(favoriteLocationBean.id)) {
            positionFavoriteImageView.setImageResource(R.mipmap.icon_un_favorite)
        } else {
            positionFavoriteImageView.setImageResource(R.mipmap.icon_favorite)
        }

        setPositionIcon(type)
        // Both favorite types collapse to TYPE_FAVORITE, so unfavoriting later restores the
        // TYPE_FAVORITE icon. TYPE_SERVICE_STORE passed here becomes TYPE_NONE.
        positionType = if (type == TYPE_FAVORITE || type == TYPE_FAVORITE_SERVICE_STORE) {
            TYPE_FAVORITE
        } else {
            TYPE_NONE
        }

        positionTitleTv.text = AppInfo.emptyToDash(favoriteLocationBean.name)
        // my holds latitude, then longitude. The distance in metres is divided by 1000, so 2500 m
        // is shown as 2.5km.
        val my = LocationStore.getInstance().getLocationChecked(false)
        positionDistanceTv.text = CommonUtils.formatFloatOneDecimal(
                DefaultAppNavigator.getDistanceMeters(lat, lng, my[0], my[1]) / 1000) + "km"

        if (TextUtils.isEmpty(favoriteLocationBean.address)) {
            // Shows a placeholder and reschedules run() 500 ms later. Removing the pending run
            // first means rapid selections leave only one lookup, for the last point.
            positionAddressTv.text = context.resources.getString(R.string.B33_Title_02_44)
            removeCallbacks(this)
            postDelayed(this, 500)
        } else {
            positionAddressTv.text = favoriteLocationBean.address
        }

        // Only a bean without an id gets a POI id and a server favorite lookup.
        if (TextUtils.isEmpty(favoriteLocationBean.id)) {
            favoriteLocationBean.poi_id = favoriteLocationBean.createPoiId()
            queryLocationFavorite(favoriteLocationBean)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners are added here and removed on detach. The parent also gets this listener,
        // which makes it handle its own taps; onClick matches only the favorite layout's id, so
        // those taps do nothing more.
        positionFavoriteLayout.setOnClickListener(this)
        (positionFavoriteLayout.parent as ViewGroup).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Tablets get no favorite toggling. A displayed store is checked before a displayed
        // location.
        if (v == null || AppInfo.isTablet()) return
        when (v.id) {
            R.id.positionFavoriteLayout -> if (serviceStoreBean != null) {
                toggleServiceStoreFavorite(serviceStoreBean!!)
            } else if (favoriteLocationBean != null) {
                toggleLocationFavorite(favoriteLocationBean!!)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a slide still running when the view leaves the window.
        if (animation != null) {
            animation!!.cancel()
        }
        positionFavoriteLayout.setOnClickListener(null)
        (positionFavoriteLayout.parent as ViewGroup).setOnClickListener(null)
    }

    /**
     * Binds all child views into lateinit fields, so no other method may run before inflation
     * finishes. The info card's views are looked up inside bottoPositionInfoLayout.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        positionStartNaviBtn = findViewById(R.id.positionStartNaviBtn)
        positionStartNaviWithBleBtn = findViewById(R.id.positionStartNaviWithBleBtn)
        moveToCurLocationImgView2 = findViewById(R.id.moveToCurLocationImgView2)
        bottoPositionInfoLayout = findViewById(R.id.bottoPositionInfoLayout)
        positionImageView = bottoPositionInfoLayout.findViewById(R.id.positionImageView)
        positionFavoriteLayout = bottoPositionInfoLayout.findViewById(R.id.positionFavoriteLayout)
        positionFavoriteImageView = bottoPositionInfoLayout.findViewById(R.id.positionFavoriteImageView)
        positionFavoriteTv = bottoPositionInfoLayout.findViewById(R.id.positionFavoriteTv)
        positionTitleTv = bottoPositionInfoLayout.findViewById(R.id.positionTitleTv)
        positionAddressTv = bottoPositionInfoLayout.findViewById(R.id.positionAddressTv)
        positionDistanceTv = bottoPositionInfoLayout.findViewById(R.id.positionDistanceTv)
        // Placeholder text shown until showLocation or setServiceStorePosition fills in a real
        // point.
        positionTitleTv.text = resources.getString(R.string.PN_146)
        positionAddressTv.text = resources.getString(R.string.PN_146)
    }

    /**
     * 显示骑行路径规划界面 底部操作布局
     */
    fun showNaviPanel(sn: String, hasHoverBack: Boolean) {
        // An already visible panel is left as it is, so the buttons are only rebuilt while the
        // panel is coming in.
        if (visibility == VISIBLE) return
        if (animation != null) {
            animation!!.cancel()
        }
        updateNaviButtons(sn, hasHoverBack)
        // This mirrors hideWithAnimation, with the Y travel going from one parent height below to
        // its rest spot.
        animation = TranslateAnimation(1, 0.0f, 1, 0.0f, 2, 1.0f, 2, 0.0f)
        animation!!.duration = 200L
        startAnimation(animation)
        visibility = VISIBLE
    }

    /**
     * Posted from showLocation and run on the view's thread. The coordinates are captured now and
     * handed to the listener, so the result can later be checked against whatever point is current
     * when it arrives.
     */
    override fun run() {
        val lat = lat
        val lng = lng
        val favoriteBean = favoriteLocationBean ?: return

        if (TextUtils.isEmpty(favoriteBean.name) || TextUtils.isEmpty(favoriteBean.address)) {
            // The geocode cache is used only when the bean has an id.
            GeoPlaces.geocodeWithOptions(GeoPlaces.GeoOptions(lat, lng).setCallNative(true).setUseCache(
                    !TextUtils.isEmpty(favoriteBean.id)), AddressResultListener(lat, lng))
        }
    }

    fun setIsFinishing(isFinishing: Boolean) {
        // Once true, all later callbacks are ignored, including ones for requests that are already
        // running.
        finishing = isFinishing
    }

    fun setMoveToCurLocationImgViewRes(@DrawableRes resId: Int) {
        moveToCurLocationImgView2.setImageResource(resId)
    }

    /**
     * All three buttons share one listener, which tells them apart by view. Passing null clears
     * it.
     */
    fun setSelectLocationLayoutClickListener(onClickListener: View.OnClickListener?) {
        positionStartNaviBtn.setOnClickListener(onClickListener)
        positionStartNaviWithBleBtn.setOnClickListener(onClickListener)
        moveToCurLocationImgView2.setOnClickListener(onClickListener)
    }

    /**
     * Makes the store current and drops the location and any pending geocode run. The store bean
     * already carries its name, address and distance, so no geocode is needed.
     * refreshServiceStoreFavorite then checks the favorite flag with the server.
     */
    fun setServiceStorePosition(serviceStoreBean: BranchesListBean) {
        removeCallbacks(this)

        favoriteLocationBean = null
        this.serviceStoreBean = serviceStoreBean
        lat = serviceStoreBean.lat
        lng = serviceStoreBean.lng
        if (serviceStoreBean.isFavorite == 1) {
            positionFavoriteImageView.setImageResource(R.mipmap.icon_favorite)
        } else {
            positionFavoriteImageView.setImageResource(R.mipmap.icon_un_favorite)
        }

        setPositionIcon(TYPE_SERVICE_STORE, serviceStoreBean.store_type)
        positionTitleTv.text = AppInfo.emptyToDash(serviceStoreBean.name)
        // isBit8Set decides whether the distance goes through MetricUtils.roundValue. Its negation
        // is passed as getUnitSymbol's second argument to pick the unit.
        val convertDistance = AppSettingsStore.isBit8Set()
        positionDistanceTv.text = CommonUtils.formatFloatOneDecimal(
                if (convertDistance) MetricUtils.roundValue(serviceStoreBean.distance) else serviceStoreBean.distance) + " " +
                MetricUtils.getUnitSymbol("mileage", !convertDistance)
        positionAddressTv.text = serviceStoreBean.address
        refreshServiceStoreFavorite(serviceStoreBean)
    }

    /**
     * 根据经纬度解析出的地址更新当前显示的位置信息
     */
    private inner class AddressResultListener(private val lat: Double, private val lng: Double) :
            GeoCodeCallback {
        /**
         * A failed lookup (null) is ignored, so the placeholder address text set in showLocation
         * stays.
         */
        override fun onAddressResolved(geoCodeInfo: GeoCodeInfo?) {
            if (geoCodeInfo == null) return
            if (finishing) return
            // Nothing is updated if a store has replaced the location in the meantime.
            val bean = favoriteLocationBean ?: return
            // 结果和当前显示的一致
            if (bean.lat != lat || bean.lng != lng) return
            // Only empty fields are filled, so a name or address already on the bean is kept. The
            // bean is changed in place.
            if (TextUtils.isEmpty(bean.name)) bean.name = geoCodeInfo.aoiOrPoiName
            if (TextUtils.isEmpty(bean.address)) bean.address = geoCodeInfo.address
            positionTitleTv.text = AppInfo.emptyToDash(bean.name)
            positionAddressTv.text = bean.address
        }
    }

    companion object {

        private const val TAG = "ChoosedLocationInfoLayout"

        /**
         * Icon types for setPositionIcon and for showLocation's type argument.
         * setServiceStorePosition uses TYPE_SERVICE_STORE.
         */
        const val TYPE_NONE = 0
        const val TYPE_FAVORITE = 1
        const val TYPE_FAVORITE_SERVICE_STORE = 2
        const val TYPE_SERVICE_STORE = 3
    }
}
