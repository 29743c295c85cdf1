/*
 * Shows one car-wash service order by reading an order id from the launch bundle, loading the
 * order detail for it, and then loading the branch named by that detail. readArguments, initViews,
 * loadData and the button and comment hooks override the base service-order activity and fill its
 * shared layout. orderDetail and serviceStore are kept from the responses and read again when the
 * user reschedules or opens the comment screen. Any OrderChangedEvent received over EventBus
 * reloads the page.
 */
package com.vallaren.cloud.modules.washcar

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.event.OrderChangedEvent
import com.vallaren.cloud.modules.maintenance.bean.RepairServiceOrderDetailBean
import com.vallaren.cloud.modules.niucare.BaseServiceOrderDetailActivity
import com.vallaren.cloud.modules.niucare.ServiceOrderCommentActivity
import com.vallaren.cloud.modules.washcar.bean.WashCarDetailBean
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WashCarOrderDetailActivity : BaseServiceOrderDetailActivity() {

    /**
     * Order id taken from the bundle. It stays empty if readArguments finds no id, and every
     * request and navigation in this class reuses it.
     */
    private var orderId2 = ""
    /**
     * Set by bindOrderDetail on each successful load. It is null before that, so every reader uses
     * safe calls and may pass nulls on.
     */
    private var orderDetail: WashCarDetailBean? = null
    /**
     * Set only when the branch lookup returns data. It stays null when the detail has no
     * serviceStationId or the lookup fails, and then the comment screen gets empty store type and
     * name.
     */
    private var serviceStore: BranchesListBean? = null


    /**
     * The dialog is built on the first getChangeDialog call and reused after that.
     */
    private val changeDialog: Lazy<ConfirmDialog> = lazy {
        ConfirmDialog(this)
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        // A recreated activity gets the same order id back through readArguments.
        bundle.putString("data", orderId2)
    }

    override fun getTitleText(): String {
        return getString(R.string.PN_86)
    }

    override fun initViews() {
        super.initViews()
        // Registration is paired with the unregister in onDestroy, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this)
        // The store row stays hidden until loadServiceStore gets a branch back.
        binding.serviceStoreLayout.visibility = View.GONE
    }

    /**
     * The "data" key must match the one written in saveArguments.
     */
    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        val data = bundle.getString("data") ?: ""
        // A missing or empty id closes the screen and shows a toast. orderId2 keeps its empty
        // value.
        if (TextUtils.isEmpty(data)) {
            finish()
            ToastUtils.showToast(R.string.N_247_L)
            return
        }
        orderId2 = data
    }

    override fun loadData() {
        super.loadData()
        loadOrderDetail()
    }

    override fun onBlackBtnClick(text: String) {
        super.onBlackBtnClick(text)
        // These labels are the same string resources that bindOrderDetail passes to setBottomBth.
        // Any other text only shows a toast.
        if (text == getString(R.string.BT_24)) {
            // 去评论
            toCommentActivity(false)
        } else if (text == getString(R.string.C_107_C_12)) {
            // 修改预约
            requestUpdateAppointment()
        } else {
            ToastUtils.showToast(R.string.E_84_L)
        }
    }

    private fun requestUpdateAppointment() {
        showLoadingDialog("", false)
        // The change screen opens directly only on success. On failure the status code decides
        // whether to show the dialog or a toast.
        CardApi.updateWashCarAppointment(orderId2, object :
            ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // Status 1348 shows the confirm dialog, whose left button still opens the change
                // screen. Any other status shows the server message as a toast.
                if (status == 1348) {
                    showChangeAppointmentDialog()
                } else {
                    ToastUtils.showToast(msg)
                }
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // These values come from the cached detail, so each one is null if no detail has
                // loaded yet.
                Navigator.toChangeWashCarAppointment(
                    applicationContext,
                    orderId2,
                    orderDetail?.sn,
                    orderDetail?.couponSkuId,
                    orderDetail?.serviceNo
                )
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWashCarOrderStatus(@Suppress("UNUSED_PARAMETER") event: OrderChangedEvent) {
        // The event's content is ignored. Every OrderChangedEvent refetches the detail.
        loadData()
    }

    private fun loadOrderDetail() {
        showLoadingDialog()
        // Content stays invisible when the request fails or returns no data, so a partly filled
        // page is never shown.
        binding.contentLayout.visibility = View.INVISIBLE
        CardApi.getWashCarOrderDetail(orderId2, object :
            ResponseCallback<WashCarDetailBean?>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                ToastUtils.showToast(msg)
                dismissLoading()
            }

            override fun onSuccess(result: ApiResult<WashCarDetailBean?>) {
                if (isFinishing) {
                    return
                }
                if (result.data != null) {
                    binding.contentLayout.visibility = View.VISIBLE
                    bindOrderDetail(result.data!!)
                    // This must run after bindOrderDetail, because the store id is read from the
                    // orderDetail it has just assigned.
                    loadServiceStore(orderDetail?.serviceStationId)
                    dismissLoading()
                } else {
                    ToastUtils.showToast(R.string.N_247_L)
                    dismissLoading()
                }
            }
        })
    }

    private fun loadServiceStore(storeId: String?) {
        // A null or empty id sends no request, so the store row stays hidden.
        if (TextUtils.isEmpty(storeId)) {
            return
        }
        CardApi.getBranchDetail(storeId, object :
            ResponseCallback<BranchesListBean?>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: ApiResult<BranchesListBean?>) {
                if (isFinishing) {
                    return
                }
                if (result.data != null) {
                    serviceStore = result.data
                    setServiceStore(serviceStore)
                    binding.serviceStoreLayout.visibility = View.VISIBLE
                    binding.serviceStoreNameTv.text = result.data?.name ?: ""
                } else {
                    ToastUtils.showToast(R.string.N_247_L)
                }
                dismissLoading()
            }
        })
    }

    override fun toCommentActivity(isModify: Boolean) {
        super.toCommentActivity(isModify)
        // Without serviceData there is nothing to comment on, so the method returns without
        // navigating.
        val data: RepairServiceOrderDetailBean = orderDetail?.serviceData ?: return
        this.orderDetail?.let { detailsBean ->
            ServiceOrderCommentActivity.start(
                this,
                detailsBean.sn ?: "",
                serviceStore?.store_type ?: "",
                serviceStore?.name ?: "",
                data.detail?.no ?: "",
                isModify,
                if (isModify) {
                    // The existing comment is passed only when editing. A new comment starts from
                    // null.
                    data.comment
                } else {
                    null
                },
                1
            )
        }
    }

    private fun getChangeDialog(): ConfirmDialog {
        return changeDialog.value
    }

    private fun bindOrderDetail(data: WashCarDetailBean) {
        this.orderDetail = data
        val detail: RepairServiceOrderDetailBean? = data.serviceData
        val time = data.appointmentTime ?: "-"
        // process selects the state text, the state image and the bottom button in the when block
        // below.
        val process: Int = data.process
        val updateTime = data.updateTime
        // A non-positive time hides the row. For example, updateTime 0 leaves updateTimeLayout
        // GONE.
        if (updateTime > 0) {
            binding.updateTimeLayout.visibility = View.VISIBLE
            binding.updateTimeTv.text = DateUtils.formatDate(
                updateTime,
                "yyyy-MM-dd HH:mm"
            )
        } else {
            binding.updateTimeLayout.visibility = View.GONE
        }
        // These three sections are hidden for every wash order, whatever its process.
        binding.extraInfoLayout.visibility = View.GONE
        binding.extraItemsLayout.visibility = View.GONE
        binding.extraFeeLayout.visibility = View.GONE

        binding.serviceOrderNumberTv.text = data.serviceNo ?: ""
        binding.commitTimeTv.text = DateUtils.formatDate(data.createTime, "yyyy-MM-dd HH:mm")
        binding.serviceTypeTv.text = data.serviceType ?: ""
        binding.appointmentTimeTv.text = time
        binding.payTypeTv.text = data.payment ?: ""
        val sku: String = data.scooterSku ?: ""
        val name: String = data.scooterName ?: ""
        setCarInfo(sku, name, data.sn, "")
        //-----------------状态
        //------------底部按钮
        when (process) {
            // Process 0 shows the appointment time, no comment section and no buttons.
            0 -> {
                setOrderState(getString(R.string.C_72_C_20), "${getString(R.string.C_103_C_12)}: $time")
                showComment(false)
                setBottomBth("", "")
                setStateIv(R.mipmap.order_state_cancle)
            }
            // Processes 1, 4 and 5 share one layout and differ only in state text. For example,
            // process 4 with isCanUpdateAppointment false gets an empty second button label, so no
            // reschedule option appears.
            1, 4, 5 -> {
                // these states show the appointment time under the state text
                val state: String = when (process) {
                    1 -> {
                        getString(R.string.C3_21_Title_01_10)
                    }
                    4 -> {
                        getString(R.string.C_143_C_20)
                    }
                    5 -> {
                        getString(R.string.C_154_C_20)
                    }
                    else -> {
                        ""
                    }
                }
                setOrderState(state, "${getString(R.string.C_103_C_12)}: $time")
                showComment(false)
                //改约
                setBottomBth("", if (data.isCanUpdateAppointment) getString(R.string.C_107_C_12) else "")
                setStateIv(R.mipmap.niucare_clock)
            }
            2 -> {
                setOrderState(getString(R.string.C_67_C_20), getString(R.string.C_80_L))
                showComment(false)
                // A null serviceData or detail gives an empty label, the same as isCanComment
                // being false.
                val btn: String = if (detail?.detail?.isCanComment == true) {
                    getString(R.string.BT_24)
                } else {
                    ""
                }
                setBottomBth("", btn)
                setStateIv(R.mipmap.niucare_clock)
            }
            3 -> {
                setOrderState(getString(R.string.C_68_C_20), getString(R.string.C_89_L))
                showComment(true)
                setBottomBth("", "")
                val comment = detail?.comment
                // showComment(true) has already been called, but the comment fields are filled
                // only when a comment object exists. Null tags and photos become empty lists.
                if (comment != null) {
                    setCommentUI(canModify = comment.isCanUpdate,
                        star = comment.star,
                        commentContent = comment.text ?: "",
                        tag = comment.tags ?: arrayListOf(),
                        img = comment.photos ?: arrayListOf(),
                        carQualityStart = comment.carQuality,
                        replyComment = comment.replyComment,
                        addComment = comment.addComment,
                        addStar = comment.addStar,
                        addPhoto = comment.addPhoto,
                        addCommentTags = comment.addTags)
                }
                setStateIv(R.mipmap.order_state_finish)
            }
            else -> {
                // Any unknown process value clears the state text and buttons but keeps the clock
                // image.
                setOrderState("", "")
                showComment(false)
                setBottomBth("", "")
                setStateIv(R.mipmap.niucare_clock)
            }
        }
    }

    private fun showChangeAppointmentDialog() {
        // Title, message, button texts and listener are set on every call because the same dialog
        // instance is reused.
        getChangeDialog().setTitle(getString(R.string.C_191_C))
        getChangeDialog().setMessage(getString(R.string.C_221_L))
        getChangeDialog().setLeftButtonText(getString(R.string.BT_01))
        getChangeDialog().setRightButtonText(getString(R.string.BT_02))
        getChangeDialog().setButtonListener(object :
            BaseDialog2.DialogButtonListener {
            override fun onLeftClick(leftBtn: View?) {
                // The left button opens the same change screen as the success path, with the same
                // cached values.
                Navigator.toChangeWashCarAppointment(
                    applicationContext,
                    orderId2,
                    orderDetail?.sn,
                    orderDetail?.couponSkuId,
                    orderDetail?.serviceNo
                )
            }

            // The right button has no action of its own.
            override fun onRightClick(rightBtn: View?) {
            }
        })
        getChangeDialog().show()
    }

    override fun toServiceProgress() {
        // Progress is looked up by the same orderId2 used for the detail request.
        Navigator.toServiceOrderProgress(this, orderId2, 1)
    }
}
