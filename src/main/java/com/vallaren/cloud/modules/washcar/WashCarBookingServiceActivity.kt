/*
 * Drives a screen for booking a new car wash or changing an existing one, and the int stored under
 * "type" in the arguments picks which. readArguments sets the mode and ids. loadData then settles
 * on one car and starts a reservation-data request, plus a car-list request if needed. Two flags
 * let whichever request finishes last close the shared loading dialog. The store list reports back
 * through an EventBus PickedStoreEvent, while time and coupon pickers report through
 * onActivityResult; commit validates station and time, then posts a booking or modify request and
 * finishes on success.
 */
package com.vallaren.cloud.modules.washcar

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.WashCarBookingServiceActivityBinding
import com.vallaren.cloud.dialog.SingleChoiceDialog
import com.vallaren.cloud.event.CouponEvent
import com.vallaren.cloud.event.OrderChangedEvent
import com.vallaren.cloud.event.PickedStoreEvent
import com.vallaren.cloud.data.CarManager
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainReservationData
import com.vallaren.cloud.modules.washcar.bean.WashCarDetailBean
import com.vallaren.cloud.manager.CurrentCarManager
import com.vallaren.cloud.manager.LocationManager
import com.vallaren.cloud.manager.UserManager
import com.vallaren.cloud.product.ProductTypeUtil
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap

class WashCarBookingServiceActivity : BaseActivityNew(), View.OnClickListener {
    /**
     * 类型
     */
    private var type = TYPE_BOOKING

    //        Bundle state
    private var couponId: String = ""
    private var bookingId: String = ""// 预约id,修改时需要
    /**
     * Car serial number; in booking mode loadData chooses it, in modify mode it comes from the
     * arguments, and carManageBean is found by matching it.
     */
    private var sn: String = ""// 车辆id,修改时需要
    /**
     * Sent as serviceNo when modifying and passed to the reservation-data request in both modes.
     */
    private var serviceId: String = ""// 服务id,修改时需要

    /**
     * The car being booked; null until a list entry matches sn, and submitBookingOrder
     * dereferences it with !!, so it must be set before a booking commit.
     */
    private var carManageBean: CarManageBean? = null
    /**
     * Taken from the arguments and forwarded unchanged to the reservation-data request and the
     * coupon picker.
     */
    private var couponSkuId = ""
    /**
     * Filled from the time picker's bookTimeValue extra; zero or less makes onActivityResult clear
     * the time label, and the value is sent as date.
     */
    private var bookTime = 0L // value
    /**
     * Cleared when a different station is picked; sent through a string template, so a null id
     * becomes the text null in the request map.
     */
    private var timeRangeId: String? = ""//预约时间id
    /**
     * Must be non-empty before a time can be chosen or an order committed; set by the store event
     * or by existing appointment data.
     */
    private var serviceStationId: String = ""//服务点ID
    private var serviceStationName: String = ""//服务点Name
    /**
     * Filled by loadCarList with server beans whose sn also appears in CarManager's local list; it
     * backs the vehicle dialog.
     */
    private val carList = ArrayList<CarManageBean>()
    /**
     * Preselected row of the vehicle dialog; recomputed to match carManageBean each time the
     * dialog opens.
     */
    private var selectedCarIndex = 0
    private val TAG = WashCarBookingServiceActivity.javaClass.simpleName
    /**
     * Request codes that let onActivityResult tell coupon results from time results.
     */
    private val couponRequestCode = 100
    private val timeRequestCode = 200
    private var hasAppointment = false

    /**
     * Each flag turns true when its request ends, success or error; the loading dialog is
     * dismissed only once both are true, so either callback may finish second.
     */
    private var carListLoaded = false
    private var reservationLoaded = false

    /**
     * Inflated on first access, which createContentView triggers; later getBinding calls reuse the
     * same instance.
     */
    private val bindingLazy: Lazy<WashCarBookingServiceActivityBinding> =
        lazy {
            WashCarBookingServiceActivityBinding.inflate(
                layoutInflater
            )
        }

    private fun getBinding(): WashCarBookingServiceActivityBinding {
        return bindingLazy.value
    }

    @Synchronized
    private fun isDataReady(): Boolean {
        return carListLoaded && reservationLoaded
    }

    /**
     * Key values shared with whoever builds the launching Intent; "type" and "sn" are written as
     * literals elsewhere.
     */
    companion object {
        internal const val TYPE_BOOKING = 0
        internal const val TYPE_MODIFY = 1
        internal const val KEY_COUPON_ID = "coupon_id"
        internal const val KEY_BOOKING_ID = "booking_id"
        internal const val KEY_SERVICE_ID = "serviceId"
        internal const val KEY_COUPON_SKU_ID = "couponSkuId"
    }

    /**
     * Sets up the status bar before handing back the root view.
     */
    override fun createContentView(): View? {
        initStatusBar()
        return getBinding().root
    }

    /**
     * Writes the same keys readArguments reads, so a recreated screen restores its mode and ids;
     * couponId and bookingId are saved in both modes, but only the current mode's key is read
     * back.
     */
    override fun saveState(outState: Bundle) {
        outState.putInt("type", type)
        outState.putString(KEY_COUPON_SKU_ID, couponSkuId)
        outState.putString(KEY_COUPON_ID, couponId)
        outState.putString(KEY_BOOKING_ID, bookingId)
        outState.putString("sn", sn)
        outState.putString(KEY_SERVICE_ID, serviceId)
    }

    /**
     * Booking mode reads only the coupon id; modify mode reads booking id, sn and service id,
     * leaving the others empty.
     */
    override fun readArguments(bundle: Bundle) {
        type = bundle.getInt("type", TYPE_BOOKING)
        couponSkuId = bundle.getString(KEY_COUPON_SKU_ID) ?: ""
        if (type == TYPE_BOOKING) {
            couponId = bundle.getString(KEY_COUPON_ID) ?: ""
        } else {
            bookingId = bundle.getString(KEY_BOOKING_ID) ?: ""
            sn = bundle.getString("sn") ?: ""
            serviceId = bundle.getString(KEY_SERVICE_ID) ?: ""
        }
    }

    override fun initViews() {
        super.initViews()
        initTitleBar()
        val contentLp = getBinding().contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the content down by the status bar height, since the content is otherwise laid
        // out beneath it.
        contentLp.topMargin += getStatusBarHeight()
        getBinding().couponTitle.text = getString(R.string.E_255_C_12)
        // Booking hides the modify tip; modify hides the booking tips and makes the car-row arrow
        // invisible because the car cannot be changed there.
        if (type == TYPE_BOOKING) {
            setTitleBarText(getString(R.string.E_258_C_12))
            getBinding().commitButton.text = getString(R.string.BT_34)
            getBinding().tipText.visibility = View.GONE

        } else {
            setTitleBarText(getString(R.string.C_222_C_24))
            getBinding().commitButton.text = getString(R.string.C_139_C_38)
            getBinding().bookingTips.visibility = View.GONE
            getBinding().tipText.visibility = View.VISIBLE
            getBinding().arrowImage.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs the startup flow; with no cars it shows a toast, disables commit and starts no request.
     */
    override fun loadData() {
        super.loadData()

        // load car list
        val carList: List<CarManageBean> = CarManager.getInstance().onlyCarBeanList
        if (carList.isEmpty()) {
            ToastUtils.showToast(R.string.E_260_L)
            getBinding().commitButton.isEnabled = false
            return
        }
        // Booking prefers the current car when its product type supports the wash service;
        // otherwise it falls back to the first car in the list.
        if (type == TYPE_BOOKING) {
            val currentCar = CarManager.getInstance().getCarBySn(CurrentCarManager.getInstance().sn)
            sn = if (currentCar != null && ProductTypeUtil.isWashServiceType(currentCar.productType)) {
                CurrentCarManager.getInstance().sn
            } else {
                carList[0].sn
            }
        } else {
            // Modify mode needs the sn from the arguments; without it nothing loads.
            if (TextUtils.isEmpty(sn)) {
                ToastUtils.showToast(R.string.N_247_L)
                return
            }
        }
        for (car in carList) {
            if (car.sn == sn) {
                carManageBean = car
                break
            }
        }
        // True when the matched car has details or no car matched (null != false); only a matched
        // car without details triggers a car-list refresh, which also redraws the car info.
        if (carManageBean?.hasDetails() != false) {
            carListLoaded = true
            refreshCarInfo()
        } else {
            carListLoaded = false
            loadCarList(true, false)
        }
        // The reservation request needs a car serial, so it starts only when a car matched.
        if (TextUtils.isEmpty(sn) || carManageBean == null) {
            ToastUtils.showToast(R.string.N_247_L)
        } else {
            submitReservation()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // Registration is required for onPickedServiceStoreEvent to receive store picks.
        EventBus.getDefault().register(this)
        // Only booking mode lets the user change the car or coupon.
        if (type == TYPE_BOOKING) {
            getBinding().carLayout.setOnClickListener(this)
            getBinding().ticketLayout.setOnClickListener(this)
        }
        getBinding().websiteLayout.setOnClickListener(this)
        getBinding().restimeLayout.setOnClickListener(this)
        getBinding().commitButton.setOnClickListener(this)
    }

    override fun unregisterListeners() {
        EventBus.getDefault().unregister(this)
        super.unregisterListeners()
        getBinding().carLayout.setOnClickListener(null)
        getBinding().websiteLayout.setOnClickListener(null)
        getBinding().restimeLayout.setOnClickListener(null)
        getBinding().ticketLayout.setOnClickListener(null)
        getBinding().commitButton.setOnClickListener(null)
    }

    /**
     * Checks the station id and the time label text, not bookTime; a cleared label blocks commit.
     */
    private fun validateInput(): Boolean {
        if (TextUtils.isEmpty(serviceStationId)) {
            ToastUtils.showToast(R.string.C_22_L)
            return false
        }
        if (getBinding().restimeSelectText.text.isEmpty()) {
            ToastUtils.showToast(R.string.C_149_L)
            return false
        }
        return true
    }

    /**
     * refreshInfo redraws the car rows after loading; showVehicleList opens the picker afterwards,
     * used when the dialog had no cars yet.
     */
    private fun loadCarList(refreshInfo: Boolean, showVehicleList: Boolean) {
        showLoadingDialog()
        CarManager.requestCarList(false, object : ResponseCallback<List<CarManageBean>>() {

            override fun onSuccess(result: ApiResult<List<CarManageBean>>) {
                // The callback can arrive after the screen is closing; touching views then is
                // skipped.
                if (isFinishing) {
                    return
                }
                carListLoaded = true
                if (isDataReady()) {
                    dismissLoading()
                }
                val manager = CarManager.getInstance()
                val curCarList = manager.onlyCarBeanList
                val list = result.data ?: ArrayList(1)
                carList.clear()
                // Keeps local-list order: for each local car, every server bean with the same sn
                // is added, so a sn repeated locally adds that bean again.
                curCarList.forEach {
                    list.forEach { bean ->
                        if (it.sn == bean.sn) {
                            carList.add(bean)
                            if (sn == bean.sn) {
                                carManageBean = bean
                            }
                            if (TextUtils.isEmpty(it.getSkuName())) {
                                // Leaves only the inner loop's current iteration, so the server
                                // name stays as it is; carManageBean was already set above.
                                return@forEach
                            }
                            // Example: local skuName B on a replace type gives B; on an append or
                            // combined type, server A becomes A B.
                            if (ProductTypeUtil.isReplaceSkuNameType(bean.productType)) {
                                bean.setSkuName(it.getSkuName())
                                return@forEach
                            }
                            if ((ProductTypeUtil.isAppendSkuNameType(bean.productType) || ProductTypeUtil.isCombinedSkuNameType(
                                    bean.productType
                                )) && !TextUtils.isEmpty(it.skuName)
                            ) {
                                bean.setSkuName(bean.getSkuName() + " " + it.skuName)
                            }
                        }
                        if (sn == bean.sn) {
                            carManageBean = bean
                        }
                    }
                }
                curCarList.clear()
                if (refreshInfo) {
                    refreshCarInfo()
                }
                if (showVehicleList) {
                    // Shows a toast instead of reopening the dialog, which stops
                    // showVehicleListDialog and loadCarList from calling each other in a loop.
                    if (carList.isEmpty()) {
                        ToastUtils.showToast(R.string.C8_3_Text_01)
                    } else {
                        showVehicleListDialog()
                    }
                }
            }

            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                // Marked done even on error so the reservation callback can still close the
                // loading dialog; commit is disabled because the car data failed.
                carListLoaded = true
                if (isDataReady()) {
                    dismissLoading()
                }
                ToastUtils.showMessage(msg)
                getBinding().commitButton.isEnabled = false
            }

        })
    }

    /**
     * Shows the sku name, and the car name or the serial when the name is empty; a null car gives
     * empty type text.
     */
    private fun refreshCarInfo() {
        getBinding().typeText.text = carManageBean?.skuName ?: ""
        if (TextUtils.isEmpty(carManageBean?.name)) {
            getBinding().nameText.text = carManageBean?.sn
        } else {
            getBinding().nameText.text = carManageBean?.name
        }
    }

    private fun submitReservation() {
        showLoadingDialog()
        // The action string sent is update in modify mode and creat otherwise.
        CardApi.getReservationData(carManageBean?.sn,
            if (type == TYPE_MODIFY) "update" else "creat",
            couponSkuId,
            serviceId,
            object : ResponseCallback<NiuCareMaintainReservationData>() {

                override fun onSuccess(result: ApiResult<NiuCareMaintainReservationData>) {
                    if (isFinishing) {
                        return
                    }
                    reservationLoaded = true
                    if (isDataReady()) {
                        dismissLoading()
                    }
                    val reservationData = result.data
                    // A response without data leaves the fields unchanged.
                    if (reservationData != null) {
                        bindReservationData(reservationData)
                    }
                }

                override fun onError(msg: String, status: Int) {
                    if (isFinishing) {
                        return
                    }
                    reservationLoaded = true
                    if (isDataReady()) {
                        dismissLoading()
                    }
                    ToastUtils.showMessage(msg)
                }

            })
    }

    // 绑定预约数据
    private fun bindReservationData(reservationData: NiuCareMaintainReservationData) {
        // Coupon
        if (type == TYPE_BOOKING) {
            // A coupon passed in by the arguments wins; the server's coupon fills in only when
            // none was given, and the label is cleared when neither exists.
            if (!TextUtils.isEmpty(couponId)) {
                getBinding().ticketSelectText.text = getString(R.string.C_111_C_20)
            }
            if (TextUtils.isEmpty(couponId)) {
                couponId = reservationData.couponList?.couponId ?: ""
            }
            if (couponId.isNotEmpty()) {
                getBinding().ticketSelectText.text = getString(R.string.C_111_C_20)
            } else {
                getBinding().ticketSelectText.text = ""
            }

        } else {
            // Modify mode hides the coupon row; coupons are not resent when modifying.
            getBinding().ticketLayout.visibility = View.GONE
            getBinding().ticketLineTop.visibility = View.GONE
            getBinding().ticketLineTop.visibility = View.GONE
            val maintainInfo = reservationData.scootorList
            // Prefills time, time range and station from the existing appointment so the user can
            // commit without choosing again.
            if (maintainInfo != null && maintainInfo.isAppointment) {
                // appointment info
                hasAppointment = true
                getBinding().tipText.text =
                    resources.getString(R.string.C_198_L) + ": " + resources.getString(R.string.E_256_C_12)
                getBinding().restimeSelectText.text = maintainInfo.appointmentTime ?: ""
                timeRangeId = maintainInfo.timeRangeId
                // The station name is overwritten only when non-empty, but the station id is
                // copied regardless.
                if (!TextUtils.isEmpty(maintainInfo.serviceStation)) {
                    serviceStationName = maintainInfo.serviceStation
                    getBinding().websiteSelectText.text = serviceStationName
                }
                serviceStationId = maintainInfo.serviceStationId
            }
        }
    }

    // 预约车辆
    private fun showVehicleListDialog() {
        // No cars yet: load them and let the success callback reopen this dialog.
        if (carList.isEmpty() || carList.size == 0) {
            loadCarList(false, true)
        } else {
            val count = carList.size
            val items: MutableList<String?> = ArrayList()
            for (i in 0 until count) {
                val car: CarManageBean = carList[i]
                val sn = car.sn
                val name: String? = car.name
                val skuName: String? = car.skuName
                // Label is sku name and car name separated by a space, or the sku name alone; a
                // null sku name gives the text null in the template.
                if (name != null && name.isNotEmpty()) {
                    items.add("$skuName $name")
                } else {
                    items.add(skuName)
                }
                // If no car matches the current serial, the previous index is kept.
                if (!TextUtils.isEmpty(sn)) {
                    if (!TextUtils.isEmpty(carManageBean?.sn)) {
                        if (sn == carManageBean?.sn) {
                            selectedCarIndex = i
                        }
                    }
                }
            }
            val dialog = SingleChoiceDialog.Builder()
                .setContext(this)
                .setSelectedIndex(selectedCarIndex)
                .setItems(items).setTitle(getString(R.string.C_13_C))
                .build()
            dialog.setOnItemSelectedListener { itemText, position ->
                run {
                    // Position is bounds-checked because carList can be refilled while the dialog
                    // is open; choosing the same car skips the redraw.
                    if (carList.size > 0) {
                        if (position < carList.size) {
                            selectedCarIndex = position
                            val carManageBean = carList[selectedCarIndex]
                            if (carManageBean.sn != this.carManageBean?.sn) {
                                this.carManageBean = carManageBean
                                refreshCarInfo()
                            }
                        }
                    }
                }
            }
            dialog.showDialog()
        }
    }

    private fun submitBookingOrder() {
        showLoadingDialog("", false)
        // Index 0 is read as latitude and 1 as longitude.
        val loc: DoubleArray = LocationManager.getInstance().getLocation()
        val lat = loc[0]
        val lng = loc[1]
        Logger.d(TAG, "lat: $lat,lng: $lng")
        // Every value is sent as a string, including the coordinates and bookTime.
        val jsonMap: MutableMap<String, String> = HashMap()
        jsonMap["serviceStatNo"] = serviceStationId
        jsonMap["couponId"] = couponId
        jsonMap["sn"] = carManageBean!!.sn
        jsonMap["lat"] = lat.toString()
        jsonMap["lng"] = lng.toString()
        jsonMap["phone"] = UserManager.getInstance().mobile
        jsonMap["countryNo"] = UserManager.getInstance().countryCode
        jsonMap["date"] = bookTime.toString()
        jsonMap["timeRangeId"] = "$timeRangeId"
        CardApi.submitWashCarBooking(jsonMap, object : ResponseCallback<WashCarDetailBean>() {
            override fun onSuccess(result: ApiResult<WashCarDetailBean>) {
                Logger.d(TAG, "submitReservationOrder success")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // The navigator gets 4 here and 1 when modifying; the coupon event gets 3 and the
                // used coupon id, then other screens get an order-changed event.
                Navigator.toBookingSuccessResult(applicationContext, serviceStationId, result.data, 4)
                EventBus.getDefault().post(CouponEvent(3, couponId))
                EventBus.getDefault().post(OrderChangedEvent())
                finish()
            }

            override fun onError(msg: String, status: Int) {
                Logger.e(TAG, "submitReservationOrder fail: $msg")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(msg)
                // Only this status also opens the failure screen, carrying car, station, station
                // name and coupon for a retry; other errors only show the message.
                if (status == 1344) {
                    Navigator.toBookingFailResult(
                        applicationContext,
                        carManageBean?.sn,
                        serviceStationId,
                        getBinding().websiteSelectText.text.toString(),
                        couponId,
                        4
                    )
                }
            }

        })
    }

    private fun submitModifyOrder() {
        // A modify sends only service id, station and time range; car and coupon stay as booked.
        val jsonMap: MutableMap<String, String> = HashMap()
        jsonMap["serviceNo"] = serviceId
        jsonMap["serviceStatNo"] = serviceStationId
        jsonMap["timeRangeId"] = "$timeRangeId"
        showLoadingDialog("", false)
        CardApi.modifyWashCarBooking(jsonMap, object : ResponseCallback<WashCarDetailBean>() {
            override fun onSuccess(result: ApiResult<WashCarDetailBean>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                Navigator.toBookingSuccessResult(applicationContext, serviceStationId, result.data, 1)
                EventBus.getDefault().post(OrderChangedEvent())
                finish()
            }

            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(msg)
                // Any modify error opens the failure screen with empty details.
                Navigator.toBookingFailResult(applicationContext, "", "", "", "", 1)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // A time result is accepted only with both a positive value and a non-empty id;
            // otherwise the label is cleared so validateInput rejects commit.
            if (requestCode == timeRequestCode) {
                if (data != null) {
                    bookTime = data.getLongExtra("bookTimeValue", 0)
                    timeRangeId = data.getStringExtra("bookTimeId")
                    if (bookTime <= 0 || TextUtils.isEmpty(timeRangeId)) {
                        getBinding().restimeSelectText.text = ""
                    } else {
                        getBinding().restimeSelectText.text = data.getStringExtra("bookTimeLabel")
                    }
                }
            } else if (requestCode == couponRequestCode) {
                if (data != null) {
                    // An empty coupon result shows a different label instead of the chosen-coupon
                    // text.
                    couponId = data.getStringExtra("data") ?: ""
                    if (couponId.isNotEmpty()) {
                        getBinding().ticketSelectText.setText(com.vallaren.cloud.R.string.C_111_C_20)
                    } else {
                        getBinding().ticketSelectText.text = getString(R.string.C_119_C_20)
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped so a commit cannot be sent twice.
        if (ViewUtils.isFastClick()) {
            return
        }
        val id = v?.id
        // Branches on view ids rather than the binding fields the listeners were set on.
        if (id == R.id.ll_service_reservation_car) {
            showVehicleListDialog()
            return
        } else if (id == R.id.ll_service_reservation_website) {
            // 服务站
            Navigator.toServiceStoreList(this, true, 0, "niu_wash")
            return
        } else if (id == R.id.ll_service_reservation_restime) {
            // 预约时间
            if (TextUtils.isEmpty(serviceStationId)) {
                ToastUtils.showToast(R.string.C_22_L)
                return
            }
            // Times are asked for per station, so a station must be chosen first.
            Navigator.toSelectBookTimeForResult(this, serviceStationId, 1, timeRequestCode)
            return
        } else if (id == R.id.ll_service_reservation_ticket) {
            // The coupon picker is scoped to the current car's serial.
            val carSite = carManageBean?.sn ?: ""
            if (TextUtils.isEmpty(carSite)) {
                ToastUtils.showToast(R.string.C_13_C)
                return
            }
            var maintainInfo = carManageBean?.sn ?: ""
            Navigator.toSelectCouponForResult(this, maintainInfo, couponSkuId, 1, couponRequestCode)
            return
        } else if (id == R.id.btn_commit) {
            if (!validateInput()) {
                return
            }
            if (type == TYPE_MODIFY) {
                submitModifyOrder()
            } else {
                submitBookingOrder()
            }
        }
    }


    // 监听服务站点选择--重置服务时间

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPickedServiceStoreEvent(event: PickedStoreEvent) {
        // Runs on the main thread. A different station invalidates the chosen time, so the range
        // id and label are cleared. bookTime keeps its old value, but the empty label makes
        // validateInput block commit until a new time is picked.
        Logger.d(TAG, "-onPickedServiceStoreEvent--------")
        if (serviceStationId != event.branchesListBean.id.toString()) {
            timeRangeId = ""
            getBinding().restimeSelectText.text = ""
        }
        serviceStationId = event.branchesListBean.id.toString()
        serviceStationName = event.branchesListBean.name
        getBinding().websiteSelectText.text = event.branchesListBean.name
    }


}
