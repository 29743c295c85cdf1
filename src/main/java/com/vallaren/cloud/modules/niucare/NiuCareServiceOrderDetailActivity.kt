/*
 * Shows one maintenance service order and drives its follow-up actions. loadData starts two
 * requests without waiting for either: the order details request fills the views and stores
 * orderDetails, and the service store request fills the store row and stores serviceStore.
 * bindOrderDetails picks the bottom button labels from the order's process code. The click
 * handlers match the clicked label against the same string resources to decide what to open.
 * Changing the appointment runs a server check first. An OrderChangedEvent arrives only between
 * setListeners and clearListeners, and it reloads the details.
 */
package com.vallaren.cloud.modules.niucare

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.event.OrderChangedEvent
import com.vallaren.cloud.manager.NiuCouponApi as CouponApi
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.DateUtils
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NiuCareServiceOrderDetailActivity : BaseServiceOrderDetailActivity() {

    /**
     * Set only by bindOrderDetails, so it stays null until a details load succeeds with data;
     * openUpdateOrder and toCommentActivity depend on it.
     */
    private var orderDetails: NiuCareMaintainOrderDetails? = null
    /**
     * Stays null until the store load succeeds; its name and type are passed on to the update and
     * comment screens, falling back to null or "".
     */
    private var serviceStore: BranchesListBean? = null

    /**
     * Both ids default to "" when the intent lacks the extra, and they are sent to the APIs
     * unchanged.
     */
    private var niuCareOrderId: String = ""
    private var serviceStationId: String = ""

    /**
     * Created on the first showChangeAppointmentDialog call and reused afterwards, so each later
     * 1348 error reconfigures and shows the same dialog.
     */
    private val confirmDialog: ConfirmDialog by lazy {
        ConfirmDialog(this)
    }

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        niuCareOrderId = intent.getStringExtra("id") ?: ""
        serviceStationId = intent.getStringExtra("serviceStationId") ?: ""

        Logger.info("NiuCareServiceOrderDetailsActivity", "niuCareOrderId = $niuCareOrderId ,  serviceStationId = $serviceStationId")
    }

    override fun initViews() {
        super.initViews()
        // The comment section starts hidden; only bindOrderDetails for process 3 turns it on.
        showComment(false)
    }

    override fun getTitleBarText(): String {
        return getString(R.string.PN_86)
    }

    override fun loadData() {
        super.loadData()
        loadOrderDetails()
        loadServiceStore()
    }

    private fun loadOrderDetails() {
        showLoadingDialog()
        // The content stays invisible until a success with non-null data, so an error or an empty
        // result leaves the page blank apart from the toast.
        binding.contentLayout.visibility = View.INVISIBLE
        CouponApi.getMaintainOrderDetails(niuCareOrderId, object : ResponseCallback<NiuCareMaintainOrderDetails?>() {
            override fun onSuccess(result: ApiResult<NiuCareMaintainOrderDetails?>) {
                // Each callback checks isFinishing first, so a response that arrives while the
                // activity is closing does not touch its views or dialogs.
                if (isFinishing) return
                dismissLoading()

                if (result.data != null) {
                    binding.contentLayout.visibility = View.VISIBLE
                    bindOrderDetails(result.data!!)
                }
            }

            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()

                ToastUtils.showToast(msg)
            }
        })
    }

    private fun loadServiceStore() {
        CardApi.getServiceStoreDetail(serviceStationId, object : ResponseCallback<BranchesListBean?>() {
            override fun onSuccess(result: ApiResult<BranchesListBean?>) {
                if (isFinishing) return

                // The store row is shown only when data came back; a failure just shows a toast
                // and leaves the row as it was.
                if (result.data != null) {
                    serviceStore = result.data
                    setServiceStore(result.data)
                    binding.serviceStoreLayout.visibility = View.VISIBLE
                    binding.serviceStoreNameTv.text = if (result.data == null) "" else result.data?.getName() ?: ""
                }
            }

            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                ToastUtils.showToast(msg)
            }
        })
    }

    override fun setListeners() {
        super.setListeners()
        // Registration here is paired with the unregister in clearListeners; without it
        // onNiuCareServiceOrderStatusUpdateEvent never fires.
        EventBus.getDefault().register(this)
    }

    override fun clearListeners() {
        super.clearListeners()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Requires orderDetails to be non-null; the two callers are reached only after onBlackBtnClick
     * has checked that.
     */
    private fun openUpdateOrder() {
        NiuCareReservationActivity.startUpdateOrder(
            this, niuCareOrderId, orderDetails!!.getSn(), serviceStationId, serviceStore?.getName()
        )
    }

    private fun updateAppointment() {
        showLoadingDialog("", false)
        // Any success opens the update screen directly; an error either leads to the confirm
        // dialog (status 1348) or shows the server message.
        CouponApi.checkUpdateAppointment(niuCareOrderId, object : ResponseCallback<String?>() {
            override fun onSuccess(result: ApiResult<String?>) {
                if (isFinishing) return
                dismissLoading()

                openUpdateOrder()
            }

            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()

                // 1348 修改预约， 先提示修改预约时间
                if (status == 1348) {
                    showChangeAppointmentDialog()
                    return
                }

                ToastUtils.showToast(msg)
            }
        })
    }

    /**
     * Dispatch works by text, so the labels set in bindOrderDetails must come from the same
     * resources: C_107_C_12 changes the appointment, BT_24 opens a new comment, C_106_C_12 opens
     * the report with the order id, and any other text shows E_84_L.
     */
    override fun onBlackBtnClick(text: String) {
        super.onBlackBtnClick(text)
        if (text == getString(R.string.C_107_C_12)) {
            if (orderDetails == null) return
            updateAppointment()
        } else if (text == getString(R.string.BT_24)) {
            toCommentActivity(false)
        } else if (text == getString(R.string.C_106_C_12)) {
            val target = Intent(applicationContext, NiuCareMaintainReportActivity::class.java)
            target.putExtra("id", niuCareOrderId)
            startActivity(target)
        } else {
            ToastUtils.showToastRes(R.string.E_84_L)
        }
    }

    /**
     * Only the BT_24 label is handled here; any other white-button text shows the E_84_L toast.
     */
    override fun onWhiteBtnClick(text: String) {
        super.onWhiteBtnClick(text)

        if (text == getString(R.string.BT_24)) {
            toCommentActivity(false)
        } else {
            ToastUtils.showToastRes(R.string.E_84_L)
        }
    }

    /**
     * 点击提示修改预约时间的弹框
     */
    fun showChangeAppointmentDialog() {
        // The left button goes on to the update screen; the right button's handler is empty.
        confirmDialog.setTitle(getString(R.string.C_191_C))
        confirmDialog.setMessage(getString(R.string.C_192_L))
        confirmDialog.setLeftButtonText(getString(R.string.BT_01))
        confirmDialog.setRightButtonText(getString(R.string.BT_02))
        confirmDialog.setButtonClickListener(object : BaseDialog2.DialogButtonListener {
            override fun onLeftClick(leftBtn: View?) {
                openUpdateOrder()
            }

            override fun onRightClick(rightBtn: View?) {

            }
        })
        confirmDialog.show()
    }

    /**
     * Runs on the main thread and reloads this order for every OrderChangedEvent, whichever order
     * the event concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNiuCareServiceOrderStatusUpdateEvent(event: OrderChangedEvent) {
        Logger.debug("onNiuCareServiceOrderStatusUpdateEvent", "--onNiuCareAppointmentTimeEvent--")
        if (isFinishing) return
        loadOrderDetails()
    }

    /**
     * Process codes map to screens: 0, 1, 4 and 5 show a waiting state with the appointment and
     * the change-appointment label; 2 offers a comment and/or report; 3 is finished and shows the
     * comment section; any other value clears the state and the buttons.
     */
    private fun bindOrderDetails(data: NiuCareMaintainOrderDetails) {
        orderDetails = data

        val process = data.getProcess()
        // A missing appointment time appears as "-" both in its own row and in the state subtitle.
        val appointmentTime = if (data.getAppointmentTime() == null) "-" else data.getAppointmentTime()
        val serviceData = data.getServiceData()

        val updateTime = data.getUpdateTime()
        // A non-positive update time hides the row; otherwise it is formatted as yyyy-MM-dd HH:mm.
        if (updateTime > 0) {
            binding.updateTimeLayout.visibility = View.VISIBLE
            binding.updateTimeTv.text = (DateUtils.formatTime(updateTime, "yyyy-MM-dd HH:mm"))
        } else {
            binding.updateTimeLayout.visibility = View.GONE
        }

        // The satisfaction views are hidden on every bind, whatever the process.
        binding.satisfactionTitle.visibility = View.GONE
        binding.satisfactionContent.visibility = View.GONE
        binding.satisfactionLine.visibility = View.GONE

        binding.serviceOrderNumberTv.text = (if (data.getServiceNo() == null) "" else data.getServiceNo())
        binding.commitTimeTv.text = (DateUtils.formatTime(data.getCreateTime(), "yyyy-MM-dd HH:mm") ?: "")

        binding.serviceTypeTv.text = data.getServiceType()
        binding.appointmentTimeTv.text = appointmentTime
        binding.payTypeTv.text = if (data.getPayment() == null) "" else data.getPayment()

        setCarInfo(
            data.getScooterSku() ?: "", data.getScooterName() ?: "",
            data.getSn(), data.getMileage() ?: ""
        )

        if (process == 0 || process == 1 || process == 4 || process == 5) {

            // The else branch cannot be reached inside the enclosing condition; each of the four
            // codes has its own state text.
            val text = when (process) {
                0 -> getString(R.string.C_72_C_20)
                1 -> getString(R.string.C_108_C_20)
                4 -> getString(R.string.C_143_C_20)
                5 -> getString(R.string.C_154_C_20)
                else -> ""
            }
            setOrderState(text, getString(R.string.C_103_C_12) + ": " + appointmentTime)
            showComment(false)
            val blackBtn = getString(R.string.C_107_C_12)
            setBottomBth("", blackBtn)

            setStateIv(R.mipmap.niucare_clock)

        } else if (process == 2) {

            setOrderState(getString(R.string.C_67_C_20), getString(R.string.C_80_L))
            showComment(false)

            // Both flags default to false: a missing serviceData or detail means no rating, and a
            // null or empty reportId means no report.
            var isCanRate = (serviceData != null && serviceData.getDetail() != null &&
                    serviceData.getDetail()?.isCanComment() ?: false)
            var isNotEmpty = !TextUtils.isEmpty(data.getReportId())
            var blackBtn = ""
            var whiteBtn = ""

            // Example: if rating is allowed and a report exists, the first argument gets BT_24 and
            // the second C_106_C_12; if only rating is allowed, BT_24 goes in the second argument
            // and the first stays "".
            if (isCanRate && isNotEmpty) {
                blackBtn = getString(R.string.BT_24)
                whiteBtn = getString(R.string.C_106_C_12)

            } else if (isCanRate) {
                whiteBtn = getString(R.string.BT_24)

            } else if (isNotEmpty) {
                whiteBtn = getString(R.string.C_106_C_12)
            }

            setBottomBth(blackBtn, whiteBtn)

            setStateIv(R.mipmap.niucare_clock)
        } else if (process == 3) {

            setOrderState(getString(R.string.C_68_C_20), getString(R.string.C_89_L))
            showComment(true)

            val blackBtn = ""
            // A finished order offers only the report label, and only when a reportId exists.
            val whiteBtn = if (TextUtils.isEmpty(data.getReportId())) "" else getString(R.string.C_106_C_12)

            setBottomBth(blackBtn, whiteBtn)

            val comment = serviceData?.getComment()
            // Without a comment the section stays shown but unfilled; a null text becomes "", and
            // null tags or photos become empty lists.
            if (comment != null) {

                setCommentUI(
                    comment.isCanUpdate, comment.getStar(),
                    if (comment.getText() == null) "" else comment.getText() ?: "",
                    if (comment.getTags() == null) ArrayList() else comment.getTags() ?: ArrayList(),
                    if (comment.getPhotos() == null) ArrayList() else comment.getPhotos() ?: ArrayList(),

                    comment.getCarQuality(), comment.getReplyComment(), comment.getAddComment(),
                    comment.getAddStar(), comment.getAddPhoto(), comment.getAddTags()
                )
            }
            setStateIv(R.mipmap.order_state_finish)

        } else {
            // Unknown process values fall back to empty state texts and no buttons.
            setOrderState("", "")
            showComment(false)
            setBottomBth("", "")
            setStateIv(R.mipmap.niucare_clock)
        }
    }

    /**
     * 服务评论
     * isModify 为 true 时带上已有的评论
     */
    override fun toCommentActivity(isModify: Boolean) {
        // Returns silently when details or their serviceData are missing; the existing comment is
        // passed only when isModify is true, and the store fields default to "".
        super.toCommentActivity(isModify)
        val serviceData = if (orderDetails == null) null else orderDetails?.getServiceData()
        serviceData ?: return

        if (orderDetails != null) {
            ServiceOrderCommentActivity.start(
                this,
                orderDetails!!.getSn() ?: "",
                serviceStore?.getStore_type() ?: "",
                serviceStore?.getName() ?: "",
                serviceData.getDetail()?.getNo() ?: "",
                isModify, (if (isModify) serviceData.getComment() else null),
                0
            )

        }

    }

    override fun toServiceProgress() {
        // Opens the progress screen by order id alone, without needing the loaded details.
        Navigator.startServiceProgress(this, niuCareOrderId, 0)
    }
}
