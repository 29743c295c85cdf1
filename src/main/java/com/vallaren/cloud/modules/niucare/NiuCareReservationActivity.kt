/*
 * Drives a screen for creating, rebooking or editing a maintenance reservation for a vehicle.
 * Launch extras set the mode. initData reads them and lays out the page for create or update, then
 * loadCarData picks the vehicle and loadReservationInfo fetches the reservation data (and the
 * order details when updating); bindReservationData uses that data to fill the tips, coupon state
 * and item list. A store choice arrives as a PickedStoreEvent on the event bus, while coupon and
 * time choices come back through onActivityResult with request codes 100 and 200. Submitting
 * either updates the existing order or creates a new one; without a coupon the user pays first,
 * and after a successful payment the exchanged coupon id is fetched and the order is then
 * submitted with it.
 */
package com.vallaren.cloud.modules.niucare

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.NiucareReservationActivityBinding
import com.vallaren.cloud.dialog.PaymentChooseDialog
import com.vallaren.cloud.dialog.SingleChoiceDialog
import com.vallaren.cloud.event.CouponEvent
import com.vallaren.cloud.event.OrderChangedEvent
import com.vallaren.cloud.event.PickedStoreEvent
import com.vallaren.cloud.imageurl.CarManager
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.manager.NiuCouponApi
import com.vallaren.cloud.modules.niucare.adapter.MaintenanceItemAdapter
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainReservationData
import com.vallaren.cloud.modules.niucare.bean.NiucarePurchaseInfo
import com.vallaren.cloud.modules.pocket.PickNiuCouponActivity
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean
import com.vallaren.cloud.statistics.Analytics
import com.vallaren.cloud.product.ProductTypeUtil
import com.vallaren.cloud.manager.CurrentCarManager
import com.vallaren.cloud.manager.LocationManager
import com.vallaren.cloud.manager.UserManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.PayManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.cloud.config.UrlConfig
import toast.ToastUtils
import java.text.MessageFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 预约保养服务
 */
class NiuCareReservationActivity : BaseActivityNew(), View.OnClickListener, PaymentChooseDialog.OnPaymentChooseListener {

    companion object {
        /**
         * Starts with no extras, so initData falls back to the current car's sn and the page runs
         * in create mode.
         */
        fun start(context: Context) {
            val intent = Intent(context, NiuCareReservationActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Presets the vehicle and coupon; initData turns a null for either into an empty string.
         */
        fun startWithCoupon(context: Context, sn: String?, couponId: String?) {
            val intent = Intent(context, NiuCareReservationActivity::class.java).apply {
                putExtra("sn", sn)
                putExtra("couponId", couponId)
            }
            context.startActivity(intent)
        }

        /**
         * Presets the service store; when the name is empty, initData fetches the branch details
         * to fill it.
         */
        fun startWithServiceStore(
            context: Context, serviceStoreId: String?, serviceStoreName: String?
        ) {
            val intent = Intent(context, NiuCareReservationActivity::class.java).apply {
                putExtra("serviceStoreId", serviceStoreId)
                putExtra("serviceStoreName", serviceStoreName)
            }
            context.startActivity(intent)
        }

        /**
         * initData does not read the reAppointment flag, so the page opens in create mode with the
         * vehicle, store and coupon preset.
         */
        fun startReAppointment(
            context: Context,
            sn: String?,
            serviceStoreId: String?,
            serviceStoreName: String?,
            couponId: String?
        ) {
            val intent = Intent(context, NiuCareReservationActivity::class.java).apply {
                putExtra("reAppointment", true)
                putExtra("sn", sn)
                putExtra("serviceStoreId", serviceStoreId)
                putExtra("serviceStoreName", serviceStoreName)
                putExtra("couponId", couponId)
            }
            context.startActivity(intent)
        }

        /**
         * The updateNiuCareOrder flag switches the page to update mode, and only in that mode is
         * niuCareOrderId read from the extras.
         */
        fun startUpdateOrder(
            context: Context, niuCareOrderId: String?, sn: String?, serviceStoreId: String?, serviceStoreName: String?
        ) {
            val intent = Intent(context, NiuCareReservationActivity::class.java).apply {
                putExtra("updateNiuCareOrder", true)
                putExtra("niuCareOrderId", niuCareOrderId)
                putExtra("sn", sn)
                putExtra("serviceStoreId", serviceStoreId)
                putExtra("serviceStoreName", serviceStoreName)
            }
            context.startActivity(intent)
        }
    }

    /***服务商门店*/
    private var selectedBranch: BranchesListBean? = null
    /**
     * The car list load sets this flag, on success or error; isDataReady needs it and
     * detailsLoaded to both be true before those callbacks dismiss the loading dialog.
     */
    private var carListLoaded: Boolean = false
    /**
     * Set by the order-details request in update mode, or at once in create mode, where there are
     * no details to wait for.
     */
    private var detailsLoaded: Boolean = false
    /**
     * Created on the first pay click and reused for later clicks; onPaymentChoose receives the
     * choice.
     */
    private var payDialog: PaymentChooseDialog? = null
    /**
     * Null until a purchase response sets it; it is passed back on the next purchase call and used
     * after payment to look up the exchanged coupon.
     */
    var currentOrderId: String? = null

    /**优惠券兑换保养券是否成功*/
    var exchangeCouponSuccess: Boolean = false
    /**
     * Index into carList that the vehicle chooser shows as selected; the last pick is kept across
     * openings.
     */
    private var selectedCarIndex = 0

    /**更新订单*/
    private var isUpdate: Boolean = false

    /**预约服务时间*/
    private var bookTimeValue: Long = 0L
    /**
     * Created in initViews; bindReservationData fills it, so it must exist before the reservation
     * data arrives.
     */
    private lateinit var adapter: MaintenanceItemAdapter
    /**
     * Stays null until getReservationInfo returns data; validateForm refuses while it is null, and
     * onPaymentChoose dereferences it directly.
     */
    private var reservationData: NiuCareMaintainReservationData? = null

    /**
     * True when the server reports that the vehicle already has an appointment; validateForm then
     * blocks submission in create mode but not in update mode.
     */
    private var isAppointment: Boolean = false
    private val logTag: String = "NiuCareReservationActivityTag"
    /**
     * Serial of the vehicle in use; refreshSelectedCar and the chooser overwrite it, and every
     * reservation and coupon request sends it.
     */
    private var sn: String = ""
    private var niuCareOrderId: String = ""
    /**
     * Filled from the order details in update mode and sent as the key of updateReservationOrder.
     */
    private var serviceNo: String = ""
    /**
     * An empty value means no store was chosen; validateForm and the time picker row both check
     * for it.
     */
    private var serviceStoreId: String = ""
    /**
     * An empty value means no coupon, which shows the pay bar; a non-empty value shows the submit
     * bar.
     */
    private var couponId: String = ""
    /**
     * Nullable because getStringExtra can return null; the string templates used for the request
     * params then send the text "null".
     */
    private var timeRangeId: String? = ""
    /**
     * Starts as a blank bean and is replaced when a car in the list matches sn.
     */
    private var selectedCar = CarManageBean()
    /**
     * Filtered server list backing the vehicle chooser; when it is empty, opening the chooser
     * loads it first.
     */
    private val carList = ArrayList<CarManageBean>()

    /**
     * Inflated on first access, which is getContentView.
     */
    private val viewBinding by lazy {
        NiucareReservationActivityBinding.inflate(layoutInflater)
    }

    override fun getContentView(): View {
        return viewBinding.root
    }

    /**
     * Reads the launch extras into fields, sets up the layout for the mode, fills the store name,
     * logs the analytics page view, and finally starts the car and reservation loading.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val intent = intent
        isUpdate = intent.getBooleanExtra("updateNiuCareOrder", false)
        sn = intent.getStringExtra("sn") ?: ""
        // An sn that is missing or empty falls back to the current car, so later requests always
        // get the current vehicle's serial at the least.
        sn = if (TextUtils.isEmpty(sn)) CurrentCarManager.getInstance().sn else sn
        couponId = intent.getStringExtra("couponId") ?: ""
        serviceStoreId = intent.getStringExtra("serviceStoreId") ?: ""
        val serviceStoreName = intent.getStringExtra("serviceStoreName") ?: ""
        if (isUpdate) {
            niuCareOrderId = intent.getStringExtra("niuCareOrderId") ?: ""
        }

        Logger.verbose(logTag, "updateNiuCareOrder = $isUpdate")
        Logger.verbose(logTag, "mSn = $sn")
        Logger.verbose(logTag, "mCouponId = $couponId")
        Logger.verbose(logTag, "mServiceStationId = $serviceStoreId")
        Logger.verbose(logTag, "mServiceStationName = $serviceStoreName")

        // Update mode locks the vehicle row, hides the coupon row and the create-only text, and
        // forces the submit bar, since the order already exists and there is nothing to pay.
        if (isUpdate) {
            setTitleBarText(getString(R.string.C_158_C_24))
            viewBinding.llServiceReservationCar.isClickable = false
            viewBinding.createOnlySection.visibility = View.GONE
            viewBinding.llServiceReservationTicket.visibility = View.GONE
            viewBinding.btServiceReservationSubmit.text = getString(R.string.C_139_C_38)
            viewBinding.createOnlyLabelText.visibility = View.GONE
            viewBinding.createOnlyHintText.visibility = View.GONE
            changeBottomUI(true)
        } else {
            // In create mode, bindReservationData chooses the bottom bar later from the coupon
            // state.
            setTitleBarText(getString(R.string.C_117_C_24))
            viewBinding.llServiceReservationCar.isClickable = true
            viewBinding.createOnlySection.visibility = View.VISIBLE
            viewBinding.llServiceReservationTicket.visibility = View.VISIBLE
            viewBinding.btServiceReservationSubmit.text = getString(R.string.BT_34)
        }

        // The passed name shows at once; if it is empty, the branch details request fills it, and
        // on error the text stays blank.
        if(serviceStoreId.isNotEmpty()){
            viewBinding.serviceStationText.text = serviceStoreName
            if (TextUtils.isEmpty(serviceStoreName)) {
                CardApi.getBranchDetails(serviceStoreId, object : ResponseCallback<BranchesListBean>() {
                    override fun onSuccess(result: ApiResult<BranchesListBean>) {
                        // Each callback in this class returns early when the page is finishing, so
                        // views of a closing activity are not updated.
                        if (isFinishing) return
                        val bean = result.data ?: return
                        viewBinding.serviceStationText.text = bean.name
                    }

                    override fun onError(msg: String, status: Int) {}
                })
            }
        }

        Analytics.trackReservationPage(applicationContext, isUpdate)
        // The page's own initData takes the place of the base's chain, so the cars load from here.
        loadCarData()
    }

    /**
     * Registers for event bus delivery of PickedStoreEvent; onDestroy unregisters. The adapter is
     * attached here so that bindReservationData has a target.
     */
    override fun initViews() {
        Logger.info(logTag, "---initViews---${this.hashCode()}")
        EventBus.getDefault().register(this)
        adapter = MaintenanceItemAdapter()
        viewBinding.maintenanceItemList.adapter = adapter
    }

    /**
     * true shows the submit bar and hides the pay bar, false does the reverse; INVISIBLE keeps the
     * hidden bar's space in the layout.
     */
    fun changeBottomUI(hasMaintainTicket: Boolean) {
        if (hasMaintainTicket) {
            //优惠券已经兑换了保养券
            viewBinding.bottomPayLayout.visibility = View.INVISIBLE
            viewBinding.bottomSubmitLayout.visibility = View.VISIBLE
        } else {
            viewBinding.bottomPayLayout.visibility = View.VISIBLE
            viewBinding.bottomSubmitLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Chooses the vehicle from the cached car list filtered to primary, secondary and extended
     * service types, then loads the reservation data for it.
     */
    private fun loadCarData() {
        val beans = CarManager.getInstance().carManageBeanList
        val list = ArrayList<CarManageBean>()
        for (carManageBean in beans) {
            if (ProductTypeUtil.isPrimaryServiceType(carManageBean.productType)
                || ProductTypeUtil.isSecondaryServiceType(carManageBean.productType)
                || ProductTypeUtil.isExtendedServiceType(carManageBean.productType)
            ) {
                list.add(carManageBean)
            }
        }
        // With no eligible car the method stops here, before loadReservationInfo, so
        // reservationData stays null and validateForm refuses every submit.
        if (list.isEmpty()) {
            ToastUtils.showRes(R.string.C8_3_Text_01)
            return
        }
        // If several cars share the sn, the last match wins.
        for (bean in list) {
            if (bean.sn.equals(sn)) {
                selectedCar = bean
            }
        }

        // No cached car matched, so the blank bean is given the page sn and the current car's name
        // and SKU so the UI still has something to show.
        if (TextUtils.isEmpty(selectedCar.sn)) {
            selectedCar.sn = sn
            selectedCar.name = CurrentCarManager.getInstance().name
            selectedCar.skuName = CurrentCarManager.getInstance().skuName
        }

        //初始化UI
        if (selectedCar.hasDetails()) {
            //已有车辆详情
            carListLoaded = true
            // The cached bean has details, so the car list counts as loaded and the UI is filled
            // without a request.
            refreshSelectedCar()
        } else {
            //重新加载车辆列表
            carListLoaded = false
            // Refetches the list and refreshes the selected car without opening the chooser.
            loadCarList(true, false)
        }
        //默认加载预约保养信息
        loadReservationInfo()
    }

    /**
     * Every tappable row and button goes to onClick, which tells them apart by view id.
     */
    override fun bindClickListeners() {
        viewBinding.llServiceReservationCar.setOnClickListener(this)
        viewBinding.llServiceReservationWebsite.setOnClickListener(this)
        viewBinding.llServiceReservationRestime.setOnClickListener(this)
        viewBinding.llServiceReservationTicket.setOnClickListener(this)
        viewBinding.btServiceReservationSubmit.setOnClickListener(this)
        viewBinding.textServiceReservationNiucare.setOnClickListener(this)
        viewBinding.btServiceReservationPay.setOnClickListener(this)
    }

    /**
     * Checks run in order: reservation data present, no existing appointment in create mode, store
     * chosen, time label non-empty, agreement ticked. The first failure shows its toast and
     * returns false. The time check reads the label text, which bindReservationData may prefill
     * from an existing appointment.
     */
    private fun validateForm(): Boolean {
        if (reservationData == null) {
            return false
        }

        //检查参数
        if (isAppointment && !isUpdate) {
            ToastUtils.show(this.getString(R.string.C_121_L))
            return false
        }
        if (serviceStoreId.isEmpty()) {
            ToastUtils.show(this.getString(R.string.C_22_L))
            return false
        }
        val bookTimeLable = viewBinding.txtServiceReservationRestimeSelect.text
        if (bookTimeLable.isEmpty()) {
            ToastUtils.show(getString(R.string.C_149_L))
            return false
        }
        if (!viewBinding.agreementCheckBox.isChecked) {
            ToastUtils.show(getString(R.string.C_150_L))
            return false
        }

        return true
    }

    /**
     * Synchronized on the activity; true only once both the car list and the order details have
     * finished, with success or error.
     */
    @Synchronized
    private fun isDataReady(): Boolean {
        return carListLoaded && detailsLoaded
    }

    /**
     * Fetches the car list. Unlike loadCarData, it keeps only primary and secondary service types,
     * then can refresh the selected car and open the chooser.
     */
    private fun loadCarList(refreshSelectedCar: Boolean, showDialogWhenLoaded: Boolean) {
        showLoadingDialog()
        CarManager.requestCarList(false, object : ResponseCallback<List<CarManageBean>>() {
            override fun onSuccess(result: ApiResult<List<CarManageBean>>) {
                if (isFinishing) {
                    return
                }
                // The flag is set before the check so that whichever of the two loads finishes
                // last dismisses the dialog.
                carListLoaded = true
                if (isDataReady()) {
                    dismissLoading()
                }
                // Null data counts as an empty list; carList is cleared first so repeated loads do
                // not duplicate entries.
                val beans = result.data ?: ArrayList()
                carList.clear()
                for (bean in beans) {
                    if (ProductTypeUtil.isPrimaryServiceType(bean.productType)
                        || ProductTypeUtil.isSecondaryServiceType(bean.productType)
                    ) {
                        carList.add(bean)
                        // The page sn picks the selected car from the fresh list, and the last
                        // match wins.
                        if (sn == bean.sn) {
                            selectedCar = bean
                        }
                    }
                }

                if (refreshSelectedCar) {
                    refreshSelectedCar()
                }

                // When opened from the chooser, an empty list gives a toast instead of reopening
                // the dialog, which would call loadCarList again and again.
                if (showDialogWhenLoaded) {
                    if (carList.isEmpty()) {
                        ToastUtils.showRes(R.string.C8_3_Text_01)
                        return
                    }
                    showVehicleListDialog()
                }
            }

            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                carListLoaded = true
                if (isDataReady()) {
                    dismissLoading()
                }
                ToastUtils.show(msg)
            }
        })
    }

    /**
     * Needs reservationData for the SKU id; the server's price string is shown as it is and a null
     * result leaves the old text.
     */
    private fun loadServicePrice() {
        val data = reservationData ?: return
        NiuCouponApi.getServicePrice(
            data.scootorList.niuCareSkuId, 1, object : ResponseCallback<String>() {
                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    val info = result.data
                    if (info != null) {
                        viewBinding.servicePriceText.text = info
                    }
                }

                override fun onError(msg: String, status: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.show(msg)
                }
            })
    }

    /**
     * 请求预约保养信息
     */
    private fun loadReservationInfo() {
        // Shows a blocking loading dialog, then in update mode requests the order details, and
        // always requests the reservation data for the current sn; both requests run at once.
        Logger.info(logTag, "getReservationInfo")
        showLoadingDialog("", false)
        if (isUpdate) {
            Logger.info(logTag, "getNiuCareMaintainOrderDetails")
            NiuCouponApi.getMaintainOrderDetails(
                niuCareOrderId, object : ResponseCallback<NiuCareMaintainOrderDetails>() {
                    override fun onSuccess(result: ApiResult<NiuCareMaintainOrderDetails>) {
                        Logger.info(logTag, "getNiuCareMaintainOrderDetails success")
                        if (isFinishing) {
                            return
                        }
                        detailsLoaded = true
                        if (isDataReady()) {
                            dismissLoading()
                        }
                        val maintainOrderDetails = result.data
                        if (null != maintainOrderDetails) {
                            serviceNo = maintainOrderDetails.serviceNo
                            viewBinding.serviceTipText.text =
                                getString(R.string.C_198_L) + " : " + maintainOrderDetails.serviceType
                        }
                    }

                    override fun onError(msg: String, status: Int) {
                        Logger.error(logTag, "getNiuCareMaintainOrderDetails fail msg = $msg")
                        if (isFinishing) {
                            return
                        }
                        detailsLoaded = true
                        if (isDataReady()) {
                            dismissLoading()
                        }
                        ToastUtils.show(msg)
                    }
                })
        } else {
            // Create mode has no order to read, so the flag is set at once and isDataReady then
            // depends only on the car list.
            detailsLoaded = true
        }

        Logger.info(logTag, "getNiuCareReservationInfo")
        // The second argument chooses the update or create view of the reservation data for this
        // sn.
        NiuCouponApi.getReservationInfo(
            sn, if (isUpdate) "update" else "creat",
            object : ResponseCallback<NiuCareMaintainReservationData>() {
                override fun onSuccess(result: ApiResult<NiuCareMaintainReservationData>) {
                    Logger.info(logTag, "getNiuCareReservationInfo success")
                    if (isFinishing) {
                        return
                    }
                    // This dismissal does not wait for isDataReady, so the dialog can close before
                    // the car list arrives.
                    dismissLoading()
                    val maintainReservationData = result.data
                    reservationData = maintainReservationData
                    // Null data binds an empty bean so the UI resets, while reservationData stays
                    // null and validateForm keeps refusing.
                    bindReservationData(data = maintainReservationData ?: NiuCareMaintainReservationData())
                }

                override fun onError(msg: String, status: Int) {
                    Logger.error(logTag, "getNiuCareReservationInfo fail, msg=$msg")
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.show(msg)
                }
            })
    }

    /**
     * Runs after the payment page reports success: it resets the exchange flag, asks which coupon
     * the paid order produced, and submits the reservation with that coupon if there is one; a
     * null or empty coupon id only shows a toast.
     */
    private fun handlePaySuccess() {
        Logger.info(logTag, "niuCarePaySuccess currentOrderId=$currentOrderId")
        exchangeCouponSuccess = false
        showLoadingDialog("", false)
        NiuCouponApi.getExchangedCoupon(
            currentOrderId, object : ResponseCallback<NiuCouponBean>() {
                override fun onSuccess(result: ApiResult<NiuCouponBean>) {
                    Logger.info(logTag, "niuCarePaySuccess, onSuccess")
                    if (isFinishing) return
                    dismissLoading()
                    //保存兑换优惠券的id
                    result.data?.let {
                        couponId = it.couponId ?: ""
                        // The flag records that the coupon came from a payment, so a failed submit
                        // can switch to the submit bar instead of asking to pay again.
                        exchangeCouponSuccess = !TextUtils.isEmpty(couponId)
                        if (exchangeCouponSuccess) {
                            //兑换成功之后,提交一次保养预约单
                            submitReservationOrder()
                        } else {
                            //支付成功但兑换优惠券失败!
                            ToastUtils.show(getString(R.string.C_152_L))
                        }
                    } ?: kotlin.run {
                        //订单支付成功但兑换优惠券失败
                        ToastUtils.show(getString(R.string.C_152_L))
                    }
                }

                override fun onError(msg: String, status: Int) {
                    Logger.error(logTag, "niuCarePaySuccess, onError: $msg")
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(msg)
                }
            })
    }

    /**
     * 提交保养预约单
     */
    private fun submitReservationOrder() {
        // Builds the create request from the chosen store, coupon, vehicle, device location, user
        // phone and country code, and the chosen time slot.
        Logger.debug(logTag, "submitReservationOrder")
        showLoadingDialog("", false)
        // Index 0 is read as latitude and index 1 as longitude.
        val locationArray = LocationManager.getInstance().latLng
        val latitude = locationArray[0]
        val longitude = locationArray[1]
        Logger.debug(logTag, "lat: $latitude,lng: $longitude")
        val params = HashMap<String, String>()
        params["serviceStatNo"] = serviceStoreId.toString()
        params["couponId"] = couponId
        params["sn"] = sn
        params["lat"] = latitude.toString()
        params["lng"] = longitude.toString()
        params["phone"] = UserManager.getInstance().mobile
        params["countryNo"] = UserManager.getInstance().countryCode
        // Zero when no time was picked on this page, for example when the label came prefilled
        // from an existing appointment.
        params["date"] = bookTimeValue.toString()
        params["timeRangeId"] = "$timeRangeId"

        NiuCouponApi.submitReservationOrder(
            params, object : ResponseCallback<NiuCareMaintainOrderDetails>() {
                override fun onSuccess(result: ApiResult<NiuCareMaintainOrderDetails>) {
                    Logger.debug(logTag, "submitReservationOrder success")
                    if (isFinishing) return
                    dismissLoading()
                    val bean = result.data
                    // On success it opens the result page, posts a coupon event carrying the used
                    // coupon id and an order-changed event for other listeners, then closes this
                    // page.
                    Navigator.toReservationResultPage(applicationContext, serviceStoreId, bean, 3)
                    //发送通知
                    EventBus.getDefault().post(CouponEvent(3, couponId))
                    EventBus.getDefault().post(OrderChangedEvent())
                    finish()
                }

                override fun onError(msg: String, status: Int) {
                    Logger.error(logTag, "submitReservationOrder fail: $msg")
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(msg)
                    // Only for status 1344 does the failed page receive the current sn, store id,
                    // displayed store name and coupon id.
                    if (status == 1344) {
                        Navigator.toReservationFailedPage(
                            applicationContext, sn, serviceStoreId,
                            viewBinding.serviceStationText.text.toString(), couponId, 3
                        )
                    }
                    // After a payment-driven exchange, the coupon is now held, so the bottom
                    // switches to submit and a retry resubmits without paying again.
                    if (exchangeCouponSuccess) {
                        viewBinding.couponText.setText(R.string.C_111_C_20)
                        //已经兑换成功了保养券
                        changeBottomUI(true)
                    }
                }
            })
    }

    /**
     * Keeps sn in step with selectedCar and shows the type and name, using the serial when the
     * name is empty.
     */
    private fun refreshSelectedCar() {
        sn = selectedCar.sn
        viewBinding.carTypeText.text = selectedCar.type
        if (TextUtils.isEmpty(selectedCar.name)) {
            viewBinding.carNameText.text = sn
        } else {
            viewBinding.carNameText.text = selectedCar.name
        }
    }

    /**
     * 更新保养预约单
     */
    private fun updateReservationOrder() {
        // Sends only the service number, store and time slot; the vehicle and coupon of an
        // existing order are not changed.
        Logger.debug(logTag, "updateReservationOrder")
        showLoadingDialog("", false)
        val params = hashMapOf<String, String>()
        params["serviceNo"] = serviceNo
        params["serviceStatNo"] = serviceStoreId
        params["timeRangeId"] = "$timeRangeId"

        NiuCouponApi.updateReservationOrder(
            params, object : ResponseCallback<NiuCareMaintainOrderDetails>() {
                override fun onSuccess(result: ApiResult<NiuCareMaintainOrderDetails>) {
                    Logger.debug(logTag, "updateReservationOrder success")
                    if (isFinishing) return
                    dismissLoading()
                    val bean = result.data
                    Navigator.toReservationResultPage(applicationContext, serviceStoreId, bean, 0)
                    EventBus.getDefault().post(OrderChangedEvent())
                    finish()
                }

                override fun onError(msg: String, status: Int) {
                    Logger.error(logTag, "updateReservationOrder fail: $msg")
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(msg)
                    // A failed update opens the failed page with empty values, unlike the create
                    // path, which passes them only for one status.
                    Navigator.toReservationFailedPage(applicationContext, "", "", "", "", 3)
                }
            })
    }

    /**
     * 预约保养
     * @param data 预约保养信息
     */
    private fun bindReservationData(data: NiuCareMaintainReservationData) {
        // Fills the page from the reservation data: appointment or mileage tips first, then in
        // create mode the coupon and bottom bar, then the maintenance items.
        data.scootorList?.let {
            // An existing appointment prefills the time label, slot id and store name, and in
            // create mode shows the blocking tip; bookTimeValue is left as it is.
            if (it.isAppointment) {
                isAppointment = true
                if (!isUpdate) {
                    viewBinding.serviceTipText.setText(R.string.C_121_L)
                }
                viewBinding.txtServiceReservationRestimeSelect.text = it.appointmentTime ?: ""
                timeRangeId = it.timeRangeId
                if (!TextUtils.isEmpty(it.serviceStation)) {
                    viewBinding.serviceStationText.text = it.serviceStation
                }
            } else {
                isAppointment = false
                // The mileage gets a km suffix and the supported service text is the second
                // argument, e.g. mileage "3000" gives "3000km" as argument 0 of the format string.
                if (!TextUtils.isEmpty(it.mileage)) {
                    viewBinding.serviceTipText.text = MessageFormat.format(
                        getString(R.string.C_109_L), "${it.mileage}km", it.supportService
                    )
                } else {
                    viewBinding.serviceTipText.setText(R.string.C_157_L)
                }
            }
        }

        // Coupons apply only in create mode; a coupon from the launch extras or the picker takes
        // priority over the server's default.
        if (!isUpdate) {
            //默认优惠券
            if (TextUtils.isEmpty(couponId)) {
                // service api, use while no couponId found
                couponId = data.couponList?.couponId ?: ""
            }
            // A coupon shows the submit bar; no coupon shows the pay bar and fetches the price to
            // display.
            if (couponId!!.isNotEmpty()) {
                viewBinding.couponText.text = getString(R.string.C_111_C_20)
                changeBottomUI(true)
            } else {
                viewBinding.couponText.text = ""
                changeBottomUI(false)
                loadServicePrice()
            }
        }

        // A null item list shows as empty, and the scroll view returns to the top so the new data
        // is seen from the start.
        adapter.setData(data.maintenanceItems ?: ArrayList())
        viewBinding.scrollView.smoothScrollTo(0, 0)
    }

    /**
     * Opens the single-choice vehicle dialog; if the list is empty it loads it first and reopens
     * through loadCarList.
     */
    private fun showVehicleListDialog() {
        val num = carList.size
        if (num == 0) {
            loadCarList(refreshSelectedCar = false, showDialogWhenLoaded = true)
            return
        }
        val carNames = ArrayList<String>()
        var pageSnMatched = false
        if (num > 0) {
            for (i in 0 until num) {
                val bean = carList[i]
                val sn = bean.sn
                val name = bean.name
                val type = bean.type
                // The selected car's sn sets the index first. A match on the page's sn then
                // overrides it and keeps the index for the rest of the loop.
                if (!pageSnMatched && !TextUtils.isEmpty(sn) && !TextUtils.isEmpty(selectedCar.sn) && sn == selectedCar.sn) {
                    selectedCarIndex = i
                }
                // Each entry is "type name", or the type alone when the name is empty.
                if (!name.isNullOrEmpty()) {
                    carNames.add("$type $name")
                } else {
                    carNames.add(type)
                }
                if (!pageSnMatched && !sn.isNullOrEmpty() && this.sn.isNotEmpty() && sn == this.sn) {
                    selectedCarIndex = i
                    pageSnMatched = true
                }
            }
        }
        val helper = SingleChoiceDialog.Builder()
            .setContext(this)
            .setSelectedIndex(selectedCarIndex)
            .setItems(carNames)
            .setTitle(getString(R.string.C_13_C))
            .create()
        // Picking the car already in use does nothing; another car becomes the selection and its
        // reservation data is reloaded.
        helper.setOnSelectListener { item, index ->
            if (carList.size > 0 && index < carList.size) {
                selectedCarIndex = index
                selectedCar = carList[index]
                if (sn == selectedCar.sn) return@setOnSelectListener

                sn = selectedCar.sn
                // Clearing the coupon lets bindReservationData take the new vehicle's default
                // coupon, since the old one was tied to the old sn.
                couponId = ""
                refreshSelectedCar()
                loadReservationInfo()
            }
        }
        helper.show()
    }

    /**
     * Fast repeated taps are dropped, and a null view is ignored.
     */
    override fun onClick(v: View?) {
        if(ViewUtils.isFastClick()) { return }

        val id = v?.id ?: return
        when (id) {
            R.id.ll_service_reservation_car -> {
                //选择车辆
                if (isUpdate) {
                    return
                }
                showVehicleListDialog()
            }
            // The store list reports its choice through PickedStoreEvent, not through an activity
            // result.
            R.id.ll_service_reservation_website -> {
                //选择服务站
                Navigator.toServiceStoreList(applicationContext, true, 0, "niu_care")
            }
            R.id.ll_service_reservation_restime -> {
                //选择预约时间
                if (serviceStoreId.isEmpty()) {
                    ToastUtils.show(getString(R.string.C_22_L))
                } else {
                    // Request code 200 returns bookTimeValue, bookTimeId and bookTimeLabel to
                    // onActivityResult.
                    Navigator.toPickReservationTime(this, serviceStoreId, 0, 200)
                }
            }
            R.id.ll_service_reservation_ticket -> {
                //选择优惠券
                val intent = Intent(applicationContext, PickNiuCouponActivity::class.java)
                intent.putExtra("sn", sn)
                // Request code 100 returns the picked coupon id under the "data" extra.
                startActivityForResult(intent, 100)
            }
            R.id.text_service_reservation_niucare -> {
                //服务说明
                val agreementUrl = UrlConfig.getCareServiceUrl()
                val agreementTitle = this.resources.getString(R.string.C_116_C)
                Navigator.toWebPage(applicationContext, agreementUrl, agreementTitle)
            }
            R.id.bt_service_reservation_submit -> {
                //马上预约
                if (!validateForm()) return

                // Update mode edits the existing order; create mode submits a new one with the
                // held coupon.
                if (isUpdate) {
                    updateReservationOrder()
                } else {
                    submitReservationOrder()
                }
            }
            // Uses the same checks as submit; the chosen payment method then comes back through
            // onPaymentChoose.
            R.id.bt_service_reservation_pay -> {
                //马上支付
                if (!validateForm()) return
                if (payDialog == null) {
                    payDialog = PaymentChooseDialog(this, this)
                }
                payDialog!!.show()
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled pickers leave the page state as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug(logTag, "onActivityResult, requestCode = $requestCode, resultCode = $resultCode")
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PayManager.REQUEST_PAY -> {
                    // 支付返回
                    if (data != null && data.extras != null) {
                        val extras = data.extras
                        val result = extras!!.getString("pay_result")
                        val errorMsg = extras.getString("error_msg")
                        val extraMsg = extras.getString("extra_msg")
                        // "success" is matched ignoring case, "cancel" exactly; any other value
                        // counts as a failure.
                        if ("success".equals(result, ignoreCase = true)) {
                            // "支付成功"
                            ToastUtils.showRes(R.string.C_153_L)
                            handlePaySuccess()
                        } else if ("cancel" == result) {
                            // "用户取消了支付"
                            ToastUtils.showRes(R.string.BT_02)
                        } else {
                            // "支付失败，请重试"
                            ToastUtils.showRes(R.string.C_152_L)
                        }
                        Logger.debug(logTag, "onActivityResult, result = $result, errorMsg = $errorMsg , extraMsg = $extraMsg")
                    }
                }
                100 -> {
                    //优惠券页面返回
                    if (data != null) {
                        // A missing extra gives an empty coupon, which goes back to the pay bar
                        // and reloads the price.
                        couponId = data.getStringExtra("data") ?: ""
                        if (couponId!!.isNotEmpty()) {
                            viewBinding.couponText.setText(R.string.C_111_C_20)
                            changeBottomUI(true)
                        } else {
                            viewBinding.couponText.text = getString(R.string.C_119_C_20)
                            changeBottomUI(false)
                            loadServicePrice()
                        }
                    }
                }
                200 -> {
                    //选择预约时间返回
                    if(data != null) {
                        bookTimeValue = data.getLongExtra("bookTimeValue", 0)
                        timeRangeId = data.getStringExtra("bookTimeId")
                        // The label is shown only when both a positive time and a slot id came
                        // back; otherwise it is cleared, so validateForm blocks the submit.
                        if (bookTimeValue > 0 && !TextUtils.isEmpty(timeRangeId)) {
                            viewBinding.txtServiceReservationRestimeSelect.text = data.getStringExtra("bookTimeLabel")
                        } else {
                            viewBinding.txtServiceReservationRestimeSelect.text = ""
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Pairs with the registration in initViews, so events stop reaching a destroyed page.
     */
    override fun onDestroy() {
        super.onDestroy()
        //反注册
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only logs; the new extras are not read, so a reused instance keeps its earlier mode and
     * selections.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.info(logTag, "---onNewIntent---${this.hashCode()}")
        Logger.info(logTag, "---onNewIntent---reAppointment = ${intent.getBooleanExtra("reAppointment", false)}")
    }

    //------------ 支付 ----------------------------------------

    override fun onPaymentChoose(payment: String) {
        // Requests a purchase for the reservation SKU with the chosen payment method;
        // currentOrderId is null on the first attempt. When payInfo is returned, the order id is
        // kept and PayManager starts payment, whose result comes back to onActivityResult under
        // REQUEST_PAY.
        Logger.info(logTag, "onPaymentChoose, payment = $payment  , currentOrderId=$currentOrderId")
        showLoadingDialog("", false)
        NiuCouponApi.purchase(
            currentOrderId,
            reservationData!!.scootorList.niuCareSkuId,
            "1",
            payment,
            object : ResponseCallback<NiucarePurchaseInfo>() {
                override fun onSuccess(result: ApiResult<NiucarePurchaseInfo>) {
                    if (isFinishing) return
                    dismissLoading()
                    if (Logger.isDebug()) {
                        Logger.info(logTag, "topay-result: ${result.data}")
                    }
                    val purchaseInfo = result.data
                    purchaseInfo?.let {
                        if ( it.payInfo != null) {
                            currentOrderId = it.orderId
                            Logger.info(logTag, "getNiuCarePurchase, onSuccess, currentOrderId=$currentOrderId")

                            val payManager = PayManager.getInstance()
                            payManager.pay(this@NiuCareReservationActivity, it.payInfo.toString())
                            return
                        }
                    }
                    // A null result or missing payInfo goes through onError with status -1 so that
                    // the user sees a generic message.
                    val msg = resources.getString(R.string.B44_Text_01)
                    onError(msg, -1)
                }

                override fun onError(msg: String, status: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(msg)
                    Logger.error(logTag, "toPay, onError: $msg")
                }
            })
    }

    //服务商门店选择回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPickedServiceStoreEvent(e: PickedStoreEvent) {
        Logger.debug(logTag, "-onPickedServiceStoreEvent--------")
        // A different store clears the time label, so a slot picked for the old store cannot pass
        // validateForm with the new one.
        if (serviceStoreId != e.branch.id.toString()) {
            //门店不同，需要重置预约时间
            viewBinding.txtServiceReservationRestimeSelect.text = ""
        }
        serviceStoreId = e.branch.id.toString()
        selectedBranch = e.branch
        if (null != viewBinding.serviceStationText) {
            viewBinding.serviceStationText.text = e.branch.name
        }
    }
}
