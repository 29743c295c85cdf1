/*
 * Shows front and rear tire pressure on a status card and drives a shared tire-pressure service
 * from the current car's bound sensors. refreshTirePressure stores the sensor ids and unit, fills
 * each row from the bound bean's most recent data, adds this view as a listener, binds the service
 * to the car and sensors, and starts it. For Bluetooth sensors it starts only when Bluetooth,
 * location permission, location and network are all available. Live readings then arrive through
 * onTirePressureDataChanged and onTireSensorDisconnect, and the stored ids decide which row they
 * update. clearCard undoes all of this, and release, dimIfUnavailable and an accepted bindCar call
 * it.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallaren.log.NiuLog as Logger
import com.vallaren.blesdk.ble.BleStateListener
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.car.CurrentCarManager
import com.vallaren.cloud.main.niustatus.StatusManager
import com.vallaren.cloud.manager.TirePressureManager
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean
import com.vallaren.cloud.modules.tirepressure.service.TirePressureData
import com.vallaren.cloud.modules.tirepressure.service.TirePressureFormatter
import com.vallaren.cloud.modules.tirepressure.service.TirePressureListener
import com.vallaren.cloud.modules.tirepressure.service.TirePressureService
import com.vallaren.cloud.product.ProductTypeUtil
import com.vallaren.cloud.stats.Analytics
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NetworkUtils2

/**
 * Also a BleStateListener, so Bluetooth on/off changes start or stop the tire-pressure service
 * while sensor ids are set.
 */
class  NiuStateCardTirePressureCardView(context: Context) : NiuStateCardChildCardView(context,"CARD_0011"), BleStateListener, TirePressureListener {

    /**
     * Raw unit from the bound bean; it is normalized each time a value is formatted, and empty
     * after clearCard.
     */
    private var pressureUnit: String? = null
    /**
     * Empty string means no rear sensor; incoming readings are matched against this id to reach
     * the rear row.
     */
    private var rearDeviceId: String? = null
    /**
     * Empty string means no front sensor; it also decides whether the rear row gets the negative
     * top margin.
     */
    private var frontDeviceId: String? = null
    private val frontPressureLabel: TextView
    private val frontPressureValue: TextView
    private val frontPressureUnit: TextView
    private val frontStateImg:View
    private val rearPressureLabel: TextView
    private val rearPressureValue: TextView
    private val rearPressureUnit: TextView
    private val rearStateImg:View

    init {
        // Inflating with this as the parent attaches the layout to the card; bindViews runs before
        // the tire views are looked up.
        val root = LayoutInflater.from(context).inflate(R.layout.niu_state_card_child_tirepressure_layout, this)
        bindViews(root)
        frontPressureLabel = root.findViewById(R.id.frontPressureLabelTv)
        frontPressureValue = root.findViewById(R.id.frontPressureValueTv)
        frontPressureUnit = root.findViewById(R.id.frontPressureUnitTv)
        frontStateImg = root.findViewById(R.id.frontPressureStateImgView)
        rearPressureLabel = root.findViewById(R.id.rearPressureLabelTv)
        rearPressureValue = root.findViewById(R.id.rearPressureValueTv)
        rearPressureUnit = root.findViewById(R.id.rearPressureUnitTv)
        rearStateImg = root.findViewById(R.id.rearPressureStateImgView)
    }

    /**
     * Stops the service, binds it to empty ids, clears the stored unit and ids, hides both rows
     * and drops both listener registrations. Once the ids are cleared, later callbacks for the old
     * sensors match neither row.
     */
    private fun clearCard() {
        TirePressureService.instance().stop(context)
        TirePressureService.instance().bind("", "","","")
        pressureUnit = ""
        frontDeviceId = ""
        rearDeviceId = ""
        val parent = frontPressureValue.parent
        if (parent is ViewGroup) {
            // The front row is hidden with GONE, but the rear row below uses INVISIBLE, so the
            // rear row keeps its space.
            ViewUtils.setVisibility(parent,View.GONE)
        }
        val rearParent = rearPressureValue.parent
        if (rearParent is ViewGroup) {
            ViewUtils.setVisibility(rearParent,View.INVISIBLE)
        }
        TirePressureManager.getInstance().unregister(this)
        TirePressureService.instance().removeListener(this)
    }

    /**
     * The view's tag caches the last state as "true" or "false", so the background is swapped only
     * when the state changes. With a null view nothing happens.
     */
    private fun updateStateIcon(stateImgView: View?, isConnect: Boolean){
        if(isConnect.toString() != stateImgView?.tag){
            stateImgView?.tag = isConnect.toString()
            stateImgView?.setBackgroundResource(if(isConnect) R.mipmap.icon_tire_connect_new else R.mipmap.icon_tire_not_connect_new)
        }
    }

    override fun onCardClick(v: View) {
        Navigator.openCarDetail(context, CurrentCarManager.getInstance().sn)
        Analytics.trackCardClick(CurrentCarManager.getInstance().skuName, CurrentCarManager.getInstance().sn)
    }


    /**
     * Always returns false, whatever the parent returns. The card is cleared only when the
     * parent's bindCar returns true.
     */
    override fun bindCar(carManageBean: CarManageBean?): Boolean {
       if(super.bindCar(carManageBean)){
           clearCard()
       }
        return false
    }

    override fun release() {
        super.release()
        clearCard()
    }

    override fun dimIfUnavailable() {
        super.dimIfUnavailable()
        clearCard()
    }

    /**
     * The same color goes to all six text views; the state icons keep their images.
     */
    override fun applyTheme(isLightMode: Boolean) {
        super.applyTheme(isLightMode)
        val textColor = ViewUtils.getColor(context, if (isLightMode) R.color.l_black else R.color.i_white)
        frontPressureValue.setTextColor(textColor)
        frontPressureUnit.setTextColor(textColor)
        frontPressureLabel.setTextColor(textColor)
        rearPressureValue.setTextColor(textColor)
        rearPressureUnit.setTextColor(textColor)
        rearPressureLabel.setTextColor(textColor)
    }

    fun refreshTirePressure(car: CarManageBean?, bindTire: BindedTirePressureBean?) {
        // With no car selected, only the rows are hidden, and the service and listeners are left
        // as they are.
        if(StatusManager.getInstance().isNoCarSelected){
            val parent = frontPressureValue.parent
            if (parent is ViewGroup) {
                ViewUtils.setVisibility(parent,View.GONE)
            }
            val rearParent = rearPressureValue.parent
            if (rearParent is ViewGroup) {
                ViewUtils.setVisibility(rearParent,View.INVISIBLE)
            }
            return
        }
        // && binds tighter than ||, so the card is cleared when the car, its sn or the bean is
        // missing, or when both sensor ids are empty. One id is enough to go on.
        if (car == null || TextUtils.isEmpty(car.sn) || bindTire == null
                || TextUtils.isEmpty(bindTire.frontDeviceId) && TextUtils.isEmpty(bindTire.rearDeviceId)) {
            clearCard()
            return
        }

        pressureUnit = bindTire.getDevicePressureUnit()?:""
        frontDeviceId = bindTire.frontDeviceId?:""
        rearDeviceId = bindTire.rearDeviceId?:""
        if(Logger.isEnabled()){
            Logger.debug(TAG, "refreshTirePressure 前: $frontDeviceId")
            Logger.debug(TAG, "refreshTirePressure 后: $rearDeviceId")
        }
        // Only Bluetooth sensor types register with TirePressureManager; other types skip it.
        if(ProductTypeUtil.isBleTirePressureDevice(bindTire.deviceTypeValue)){
            TirePressureManager.getInstance().register(this)
        }
        // Normalized once and used both to format the values and as the unit label of each row.
        val unit = TirePressureFormatter.normalizeUnit(pressureUnit)
        if(!TextUtils.isEmpty(frontDeviceId)){
            val parent = frontPressureValue.parent
            if (parent is ViewGroup) {
                ViewUtils.setVisibility(parent,View.VISIBLE)
            }

            // Without recent data the value is blank and the icon shows disconnected, because a
            // null isTire_connect is not true.
            val frontRecentData = bindTire.front?.getRecentData()
            if(frontRecentData == null){
                frontPressureValue.text = ""
            }else{
                frontPressureValue.text =
                        ClipboardUtils.normalizeDisplay( TirePressureFormatter.format(frontRecentData.tire_pressure, unit))
            }
            updateStateIcon(frontStateImg, frontRecentData?.isTire_connect == true)
            frontPressureUnit.text = unit
        }else{
            val parent = frontPressureValue.parent
            if (parent is ViewGroup) {
                ViewUtils.setVisibility(parent,View.GONE)
            }
        }
        if(!TextUtils.isEmpty(rearDeviceId)){
            val parent = rearPressureValue.parent
            if (parent is ViewGroup) {
                // With a front sensor the rear row is pulled up by 2dp (a negative margin); with
                // no front sensor its margin is 0. The margin is only written when it differs.
                val topMargin = if (TextUtils.isEmpty(frontDeviceId)) 0 else -DensityUtils.dp2px(context, 2f)
                if ((parent.layoutParams as MarginLayoutParams).topMargin != topMargin) {
                    (parent.layoutParams as MarginLayoutParams).topMargin = topMargin
                }
                ViewUtils.setVisibility(parent,View.VISIBLE)
            }
            val rearRecentData = bindTire.rear?.getRecentData()
            if(rearRecentData == null){
                rearPressureValue.text = ""
            }else{
                rearPressureValue.text = ClipboardUtils.normalizeDisplay( TirePressureFormatter.format(rearRecentData.tire_pressure, unit))
            }
            updateStateIcon(rearStateImg, rearRecentData?.isTire_connect == true)
            rearPressureUnit.text = unit
        }else{
            val parent = rearPressureValue.parent
            if (parent is ViewGroup) {
                ViewUtils.setVisibility(parent,View.INVISIBLE)
            }
        }
        // Adds this view as a listener, binds the service to this car's sn, type and ids, then
        // starts it below; clearCard reverses these steps.
        TirePressureService.instance().addListener(this)
        TirePressureService.instance().bind(car.sn, bindTire.deviceTypeValue, frontDeviceId?:"", rearDeviceId?:"")
        if(ProductTypeUtil.isBleTirePressureDevice(bindTire.deviceTypeValue)){
            // Bluetooth sensors need Bluetooth, location permission and location to be available before scanning
            if (BleSdkUtils.isBlueEnable() && NetworkUtils2.isLocationPermitted(context)
                    && NetworkUtils2.isLocationEnabled(context)
                    && NetworkUtils2.isNetworkAvailable(context)) {
                TirePressureService.instance().start(context)
            }
        }else{
            // Non-Bluetooth sensor types start the service with no Bluetooth, location or network
            // checks.
            TirePressureService.instance().start(context)
        }
    }

    /**
     * Starts the service only if Bluetooth is on, at least one sensor id is set, and location
     * permission, location and network are available; otherwise it stops it. The sensor type is
     * not checked, so with Bluetooth off the service stops whatever type is bound.
     */
    override fun onBluetoothStateChanged() {
        if (BleSdkUtils.isBlueEnable() && (!TextUtils.isEmpty(frontDeviceId) || !TextUtils.isEmpty(rearDeviceId)) && NetworkUtils2.isLocationPermitted(context) && NetworkUtils2.isLocationEnabled(context) && NetworkUtils2.isNetworkAvailable(context)) {
            TirePressureService.instance().start(context)
        } else {
            TirePressureService.instance().stop(context)
        }
    }

    override fun onTirePressureDataChanged(tirePressure: TirePressureData) {
        val deviceId = tirePressure.deviceId()
        if(Logger.isEnabled()){
            Logger.info(TAG, "onTirePressureDataChanged: $deviceId, ${tirePressure.isConnected}")
        }

        // A zero timestamp means no reading yet, so the rows keep their current values.
        if ( tirePressure.timestamp() == 0L ) {
            return
        }
        // Front is checked first, so if both ids were equal only the front row would update. An id
        // matching neither row is ignored.
        if (TextUtils.equals(deviceId, frontDeviceId)) {
            val parent = frontPressureValue.parent
            if (parent is ViewGroup) {
                ViewUtils.setVisibility(parent,View.VISIBLE)
            }
            // An invalid reading shows "-", unlike the blank text used when the bean has no recent
            // data.
            if(!tirePressure.isValid){
                frontPressureValue.text = "-"
            }else{
                frontPressureValue.text = ClipboardUtils.normalizeDisplay(
                        TirePressureFormatter.format(tirePressure.pressure(), TirePressureFormatter.normalizeUnit(pressureUnit))
                )
            }
            updateStateIcon(frontStateImg, tirePressure.isConnected )
        } else if (TextUtils.equals(deviceId, rearDeviceId)) {
            val parent = rearPressureValue.parent
            if (parent is ViewGroup) {
                // Same margin rule as in refreshTirePressure, because a live reading can make the
                // rear row visible.
                val topMargin = if (TextUtils.isEmpty(frontDeviceId)) 0 else -DensityUtils.dp2px(context, 2f)
                if ((parent.layoutParams as MarginLayoutParams).topMargin != topMargin) {
                    (parent.layoutParams as MarginLayoutParams).topMargin = topMargin
                }
                ViewUtils.setVisibility(parent,View.VISIBLE)
            }
            if(!tirePressure.isValid){
                rearPressureValue.text = "-"
            }else{
                rearPressureValue.text = ClipboardUtils.normalizeDisplay(  TirePressureFormatter.format(tirePressure.pressure(), TirePressureFormatter.normalizeUnit(pressureUnit)))
            }
            updateStateIcon(rearStateImg, tirePressure.isConnected )
        }
    }

    /**
     * Only the icon switches to disconnected; the last pressure text stays on screen.
     */
    override fun onTireSensorDisconnect(deviceId: String ) {
        Logger.warn(TAG,"onTireSensorDisconnect: $deviceId")
        if (TextUtils.equals(deviceId, frontDeviceId)) {
            updateStateIcon(frontStateImg,  false)
        } else if (TextUtils.equals(deviceId, rearDeviceId)) {
            updateStateIcon(rearStateImg,  false)
        }
    }

    /**
     * This card is never the default card.
     */
    override fun isDefaultCard(): Boolean {
        return false
    }

    companion object {
        private const val TAG = "NiuStateCardTirePressureCardView"
    }
}
