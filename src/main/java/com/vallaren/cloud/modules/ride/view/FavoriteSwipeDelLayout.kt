/*
 * Renders one saved-location row that can be swiped sideways to reveal a delete area, showing the
 * place's name and address and filling in missing values by reverse geocoding. onFinishInflate
 * finds the child views and sets placeholder text. Click and scroll listeners are registered only
 * while the view is attached. Either setData or resolveAddress must run before the first click,
 * because onClick reads the lateinit bean they store. Both geocoding callbacks write results back
 * into the bean and compare its coordinates with those of the bean bound at reply time, so a row
 * rebound in the meantime is not overwritten with an older reply.
 */
package com.vallaren.cloud.modules.ride.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.FavoriteLocationBean
import com.vallaren.cloud.bean.GeoCodeInfo
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.view.SwipeMenuLayout
import com.vallaren.log.NiuLog
import geo.GeoCodeCallback

/**
 * 骑行方式-收藏地点-滑动删除布局
 */
class FavoriteSwipeDelLayout : FrameLayout, View.OnClickListener, SwipeMenuLayout.OnScrollChangedListener {
    /**
     * Used only as the log tag for the geocoding debug output.
     */
    private val tag = "SwitchColorModeView"
    private lateinit var swipeMenuLayout: SwipeMenuLayout
    private lateinit var delLayout: View
    private lateinit var contentLayout: View
    private lateinit var locationNameTv: TextView
    private lateinit var locationAddressTv: TextView
    private lateinit var lineView12345:View

    private var deleteItemListener: OnDeleteItemListener? = null

    /**
     * Holds the bean most recently bound by setData or resolveAddress; a click before either call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mFavoriteLocationBean: FavoriteLocationBean

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun onFinishInflate() {
        super.onFinishInflate()
        swipeMenuLayout = findViewById(R.id.swipeMenuLayout)
        swipeMenuLayout.setContentViewIndex(1)

        contentLayout = findViewById(R.id.contentLayout)
        locationNameTv = contentLayout.findViewById(R.id.locationNameTv)
        locationAddressTv = contentLayout.findViewById(R.id.locationAddressTv)

        delLayout = findViewById(R.id.delLayout)
        lineView12345 = findViewById(R.id.lineView12345)

        // Placeholder text stays until setData replaces it.
        locationNameTv.text = resources.getString(R.string.PN_146)
        locationAddressTv.text = resources.getString(R.string.PN_146)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners are set on attach and cleared on detach, so a detached row holds no reference
        // to this view through its children; re-attaching registers them again.
        contentLayout.setOnClickListener(this)
        delLayout.setOnClickListener(this)
        swipeMenuLayout.setOnScrollChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        contentLayout.setOnClickListener(null)
        delLayout.setOnClickListener(null)
        swipeMenuLayout.setOnScrollChangedListener(null)
    }

    override fun onClick(v: View?) {
        // Tablets ignore both the content tap and the delete tap.
        if (v == null || AppInfo.isTablet())
            return
        when (v.id) {
            R.id.contentLayout -> {
                deleteItemListener?.onSwipeContentClicked(mFavoriteLocationBean)
            }
            R.id.delLayout -> {
                SwipeMenuLayout.closeMenu()//先关闭滑动条目
                // The listener receives whichever bean was bound last, not necessarily the one
                // shown when the row was first drawn.
                deleteItemListener?.onDeleteItem(mFavoriteLocationBean)
            }
        }
    }

    override fun onScrollChanged(v: View, top: Int, left: Int, oldTop: Int, oldLeft: Int) {
        // The delete area shows only while the reported top offset is positive, for example 12
        // gives VISIBLE and 0 gives INVISIBLE; INVISIBLE keeps its layout space.
        AppInfo.setVisibilityIfChanged(delLayout, if (top > 0) View.VISIBLE else View.INVISIBLE)
    }

    fun setData(favoriteLocationBean: FavoriteLocationBean){
        mFavoriteLocationBean = favoriteLocationBean
        // Set when either field is empty, so a single missing value is enough to start a geocoding
        // request.
        var needGetAddressInfo = false

        if(!TextUtils.isEmpty(favoriteLocationBean.name)){
            locationNameTv.text = favoriteLocationBean.name
        }else{
            needGetAddressInfo = true
            locationNameTv.text = "-"
        }

        if(!TextUtils.isEmpty(favoriteLocationBean.address)){
            locationAddressTv.text = favoriteLocationBean.address
        }else{
            needGetAddressInfo = true;
            locationAddressTv.text = context.resources.getString(R.string.B33_Title_02_44)
        }

        // When both name and address are present, no geocoding request is made.
        if(!needGetAddressInfo)return

        // Captured now so that the callback can compare them with the coordinates of the bean
        // bound by the time the reply arrives.
        val lat = favoriteLocationBean.lat
        val lng = favoriteLocationBean.lng

        GeoPlaces.geocodeWithOptions(GeoPlaces.GeoOptions(lat, lng).setCallNative(true), object :GeoCodeCallback{
            override fun onAddress(geoCodeInfo: GeoCodeInfo?) {
                NiuLog.debug(tag,"onAddress, geoCodeInfo="+geoCodeInfo)
                if(geoCodeInfo != null && !TextUtils.isEmpty(geoCodeInfo.address)){
                    // The captured bean is updated even if the row has been rebound since; the
                    // text views change only when the coordinates still match. Two beans with
                    // equal coordinates therefore both count as current.
                    favoriteLocationBean.address = geoCodeInfo.address
                    favoriteLocationBean.name = geoCodeInfo.aoiOrPoiName
                    if(lat == mFavoriteLocationBean.lat && lng == mFavoriteLocationBean.lng){
                        locationNameTv.text = geoCodeInfo.aoiOrPoiName
                        locationAddressTv.text = geoCodeInfo.address
                    }
                }
            }
        } )
    }

    fun setOnDeleteItemListener(listener:OnDeleteItemListener?){
        deleteItemListener = listener
    }

    interface OnDeleteItemListener{
        fun onDeleteItem(favorite: FavoriteLocationBean)
        fun onSwipeContentClicked(favorite: FavoriteLocationBean)
    }

    /**
     * Unlike setData, this leaves the text views alone and passes a GeoCodeInfo to the callback;
     * the order of checks below decides whether stored or geocoded values win.
     */
    fun resolveAddress(favoriteLocationBean: FavoriteLocationBean, callback: ValueCallback2<GeoCodeInfo>) {
        mFavoriteLocationBean = favoriteLocationBean
        val lat = favoriteLocationBean.lat
        val lng = favoriteLocationBean.lng

        val geoCallback = object :GeoCodeCallback{
            override fun onAddress(geoCodeInfo: GeoCodeInfo?) {
                NiuLog.debug(tag,"onAddress, geoCodeInfo="+geoCodeInfo)
                // With no geocoding result, the reply is built from the bean's stored name and
                // address, with a fallback name when both are empty.
                if(geoCodeInfo == null){
                    val newGeoCodeInfo = GeoCodeInfo()
                    if (!TextUtils.isEmpty(favoriteLocationBean.name)) {
                        newGeoCodeInfo.aoiName = favoriteLocationBean.name
                    }

                    if (!TextUtils.isEmpty(favoriteLocationBean.address)) {
                        newGeoCodeInfo.address = favoriteLocationBean.address
                    }
                    if(newGeoCodeInfo.aoiOrPoiName.isEmpty() && newGeoCodeInfo.address.isEmpty()){
                        newGeoCodeInfo.aoiName = context.getString(R.string.Text_1847_L)
                    }
                    callback.accept(newGeoCodeInfo)
                    return
                }
                // Without a valid poi id, a bean that already has both a name and an address keeps
                // its own values, which replace the geocoded ones.
                if (!favoriteLocationBean.isValidPoiId && !TextUtils.isEmpty(favoriteLocationBean.name) && !TextUtils.isEmpty(favoriteLocationBean.address)) {
                    geoCodeInfo.aoiName = favoriteLocationBean.name
                    geoCodeInfo.address = favoriteLocationBean.address
                    callback.accept(geoCodeInfo)
                    return
                }
                if (!TextUtils.isEmpty(geoCodeInfo.address)) {
                    favoriteLocationBean.name = geoCodeInfo.aoiOrPoiName
                    // City and address are joined with no separator, for example city "A" and
                    // address "B" give "AB".
                    favoriteLocationBean.address = geoCodeInfo.city + geoCodeInfo.address
                    // If a bean with different coordinates has been bound meanwhile, the callback
                    // is never invoked for this request.
                    if (lat != mFavoriteLocationBean.lat || lng != mFavoriteLocationBean.lng) {
                        return
                    }
                } else {
                    // A result with an empty address is still delivered, but with the fallback
                    // name.
                    geoCodeInfo.aoiName = context.getString(R.string.Text_1847_L)
                }
                callback.accept(geoCodeInfo)
            }
        }

        // A valid poi id is looked up by id; otherwise the stored coordinates are reverse
        // geocoded.
        if(favoriteLocationBean.isValidPoiId){
            GeoPlaces.geocodePoi(favoriteLocationBean.poi_id, geoCallback)
        }else{
            GeoPlaces.geocodeWithOptions(GeoPlaces.GeoOptions(lat, lng).setCallNative(true), geoCallback)
        }
    }

    fun setLineVisible(visible: Boolean) {
        // INVISIBLE keeps the divider's space, so the row height does not change.
        AppInfo.setVisibilityIfChanged(lineView12345, if (visible) VISIBLE else INVISIBLE)
    }
}
