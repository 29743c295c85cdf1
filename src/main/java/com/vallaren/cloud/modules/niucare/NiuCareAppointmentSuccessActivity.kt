/*
 * Shows a confirmation screen after a service booking is made or changed. initData reads a source
 * code, an order object and a store id from the intent, and sets the title and description. If the
 * store id is not empty, it then fetches the store details. Only a successful response with
 * non-null data calls bindViews, which fills the status banner, appointment time, store card and
 * order details from mOrderBean and mBranchBean. Taps on the store card open a call or navigation
 * dialog, but only after store data has arrived, and the right title-bar icon closes the screen.
 */
package com.vallaren.cloud.modules.niucare

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.databinding.NiucareAppointmentSuccessActivityBinding
import com.vallaren.cloud.dialog.CallDialogHelper
import com.vallaren.cloud.dialog.NavigationDialog
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails
import com.vallaren.cloud.modules.servicestore.ServiceStoreHelper
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import com.vallaren.log.NiuLog as Logger
import java.text.MessageFormat

class NiuCareAppointmentSuccessActivity : BaseActivityNew(), View.OnClickListener {

    private val TAG = "NiuCareAppointmentSuccessActivityTAG"

    /**
     * Inflated lazily once, so getContentView and every later binding access share the same view
     * tree.
     */
    private val bindingLazy: NiucareAppointmentSuccessActivityBinding by lazy {
        NiucareAppointmentSuccessActivityBinding.inflate(layoutInflater)
    }
    /**
     * Stays null until loadBranch succeeds, and onClick checks it, so taps before then do nothing.
     */
    var mBranchBean: BranchesListBean? = null
    var mOrderBean: NiuCareMaintainOrderDetails? = null

    /**
     * Keeps this default when the intent carries no "from" extra.
     */
    private var fromSource = FROM_NIU_CARE_BOOKING

    private val binding: NiucareAppointmentSuccessActivityBinding
    get() = bindingLazy

    /**
     * Fetches the store asynchronously and stores it before binding, so bindViews sees the new
     * branch.
     */
    private fun loadBranch(webId: String?) {
        showLoadingDialog()
        CardApi.getBranchDetail(webId, object : ResponseCallback<BranchesListBean?>() {
            override fun onError(message: String, code: Int) {
                // Ignores late responses once the activity is finishing, so a closing screen's
                // dialog and views are not touched.
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(message)
            }

            override fun onSuccess(response: ApiResult<BranchesListBean?>) {
                if (isFinishing) return
                dismissLoading()
                val branchesListBean = response.data
                // Null data dismisses the loader without a message and leaves the views unbound.
                if (branchesListBean != null) {
                    mBranchBean = branchesListBean
                    bindViews()
                }
            }
        })
    }

    override fun getContentView(): View? {
        return binding.getRoot()
    }

    override fun initData(savedInstanceState: Bundle?) {
        fromSource = intent.getIntExtra("from", FROM_NIU_CARE_BOOKING)
        // Sources 0 and 1 get the change title, while 3, 4 and any other value get the booking
        // title.
        if (fromSource == FROM_CHANGE_NIU_CARE_BOOKING || fromSource == FROM_CHANGE_WASH_CAR_BOOKING) {
            setTitleBarText(getString(R.string.C_141_C_24))
        } else {
            setTitleBarText(getString(R.string.C_95_C_24))
        }
        // Only a wash-car booking replaces the description and shows the titled toast.
        if (fromSource == FROM_WASH_CAR_BOOKING) {
            binding.descriptionText.setText(R.string.C_137_L)
            ToastUtils.showWithTitle(R.string.C_95_C_24, R.string.C_223_L_24)
        }

        // Passes true only for a changed care booking, so a changed wash-car booking is tracked as
        // false.
        Analytics.trackAppointmentSuccess(applicationContext, fromSource == FROM_CHANGE_NIU_CARE_BOOKING)
        val storeId = intent.getStringExtra("serviceStore")
        val bean = intent.getSerializableExtra("niuCareOrder")
        // A missing or wrongly typed extra falls back to an empty order, so later reads find an
        // object rather than null.
        if (bean is NiuCareMaintainOrderDetails) {
            mOrderBean = bean
        } else {
            mOrderBean = NiuCareMaintainOrderDetails()
            Logger.e(TAG, "extraOrderBean is null")
        }

        // With no store id, no request is made, bindViews never runs and the layout keeps its
        // defaults.
        if (!TextUtils.isEmpty(storeId)) {
            loadBranch(storeId)
        }
    }

    /**
     * Detaches the same three listeners that setEventListeners attaches.
     */
    override fun removeEventListeners() {
        super.removeEventListeners()
        binding.storeInfoLayout.topRl.setOnClickListener(null)
        binding.storeInfoLayout.textPlaceadapterPosition.setOnClickListener(null)
        binding.storeInfoLayout.chooseService.setOnClickListener(null)
    }

    override fun initTitleBar() {
        // INVISIBLE hides the back icon but keeps its space in the title bar.
        setTitleBarLeftIconVisibility(View.INVISIBLE)
        setTitleBarRightIcon(R.mipmap.icon_close_white)
    }

    override fun setEventListeners() {
        super.setEventListeners()
        binding.storeInfoLayout.topRl.setOnClickListener(this)
        binding.storeInfoLayout.textPlaceadapterPosition.setOnClickListener(this)
        binding.storeInfoLayout.chooseService.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Drops rapid repeat taps before any dialog is opened.
        if (ViewUtils.isFastClick()) return
        val id = v?.id
        if (id == R.id.choose_service) {
            // The call dialog opens only when the branch is loaded and its contact number is
            // non-empty.
            if (mBranchBean != null) {
                val contactNumber = mBranchBean?.contact_number
                if (!TextUtils.isEmpty(contactNumber)) {
                    CallDialogHelper.showCallDialog(
                        this, mBranchBean?.contact_number,
                        resources.getString(R.string.PN_94),
                        resources.getString(R.string.C11_9_Text_01_64)
                    )
                }
            }
        } else if (id == binding.storeInfoLayout.textPlaceadapterPosition.id) {
            if (mBranchBean != null) {
                // Passes the branch coordinates to the navigation dialog.
                NavigationDialog(this, mBranchBean!!.lat, mBranchBean!!.lng).show()
            }
        }
    }

    override fun onRightIconClick(v: View?) {
        super.onRightIconClick(v)
        finish()
    }

    private fun bindViews() {
        //顶部提示
        if (fromSource == FROM_CHANGE_NIU_CARE_BOOKING || fromSource == FROM_CHANGE_WASH_CAR_BOOKING) {
            binding.statusText.setText(R.string.C_141_C_24)
            binding.orderInfoLayout.llAppointmentUpdatetime.visibility = View.VISIBLE
            // A null update time formats as 0L, the epoch start.
            binding.orderInfoLayout.tvAppointmentUpdatetime.text = DateUtils.formatDate(mOrderBean?.updateTime ?: 0L, "yyyy-MM-dd, HH:mm")
        } else {
            binding.statusText.setText(R.string.C_95_C_24)
        }

        //预约时间
        val key = resources.getString(R.string.C_103_C_12) + ": "
        // Shows "-" when there is no appointment time, and the same value is reused for the
        // time-interval row below.
        val value = if (mOrderBean?.appointmentTime == null) "-" else mOrderBean?.appointmentTime
        val appointmentTime = SpannableString(key + value)
        // The colour span starts at key.length, so only the value is coloured. For example, with
        // key "Time: " (6 characters) and value "10:00", the span covers 6 to 11.
        appointmentTime.setSpan(
            ForegroundColorSpan(ViewUtils.getColor(applicationContext, R.color.color_292929)),
            key.length, appointmentTime.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.appointmentTimeText.text = appointmentTime

        //门店信息
        binding.storeInfoLayout.imgPlaceadapterIcon.setBackgroundResource(ServiceStoreHelper.getStoreTypeIcon(mBranchBean?.store_type))
        binding.storeInfoLayout.textPlaceadapterTitle.text = mBranchBean?.name ?: ""
        // Shows 5 stars when the branch gives no score.
        binding.storeInfoLayout.ratingbarPlaceadapterScore.rating = mBranchBean?.validStarScore ?: 5f
        binding.storeInfoLayout.textPlaceadapterScore.text = mBranchBean?.starShow
        binding.storeInfoLayout.textPlaceadapterNums.text = MessageFormat.format(getString(R.string.PN_79), mBranchBean?.servicequantity)
        // The distance row is always blank on this screen.
        binding.storeInfoLayout.textPlaceadapterDistance.text = "" //暂无
        binding.storeInfoLayout.textPlaceadapterPosition.text = mBranchBean?.address ?: ""
        binding.storeInfoLayout.tagCloudView.setTags(mBranchBean?.tags?.toList())
        binding.storeInfoLayout.phoneImag.setImageResource(R.mipmap.phone_cell)
        binding.storeInfoLayout.chooseText.setText(R.string.BT_33)

        //订单基础信息
        binding.orderInfoLayout.tvAppointmentServicenum.text = mOrderBean?.serviceNo ?: ""
        // A null create time formats as the epoch start instead of failing.
        binding.orderInfoLayout.tvAppointmentSubmittime.text = DateUtils.formatDate(mOrderBean?.createTime ?: 0L, "yyyy-MM-dd, HH:mm")
        binding.orderInfoLayout.tvAppointmentServicetype.text = mOrderBean?.serviceType ?: ""
        // The service address row shows the store name, not its street address.
        binding.orderInfoLayout.tvAppointmentServiceaddress.text = mBranchBean?.name ?: ""
        binding.orderInfoLayout.tvAppointmentTimeinterval.text = value
        //订单支付信息
        binding.orderInfoLayout.tvAppointmentPaytype.text = mOrderBean?.payment ?: ""
        binding.orderInfoLayout.tvAppointmentCartype.text = ViewUtils.formatText(mOrderBean?.scooterSku)
        binding.orderInfoLayout.tvAppointmentCarname.text = ViewUtils.formatText(mOrderBean?.scooterName)
        binding.orderInfoLayout.tvAppointmentSn.text = ViewUtils.formatText(mOrderBean?.sn)
        // Shows "-" for both null and empty mileage.
        binding.orderInfoLayout.tvAppointmentMiles.text = if (TextUtils.isEmpty(mOrderBean?.mileage)) "-" else mOrderBean?.mileage
    }

    /**
     * Source codes read from the "from" extra; only these four values are compared in this class.
     */
    companion object {
        const val FROM_CHANGE_NIU_CARE_BOOKING = 0
        const val FROM_CHANGE_WASH_CAR_BOOKING = 1
        const val FROM_NIU_CARE_BOOKING = 3
        const val FROM_WASH_CAR_BOOKING = 4
    }

}
