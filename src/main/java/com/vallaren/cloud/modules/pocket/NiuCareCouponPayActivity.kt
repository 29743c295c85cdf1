/*
 * Runs the payment screen for one order. It reads the order id, amount, product name and sn from
 * the launching Intent. When the pay button is tapped, it asks the server for pay info, hands that
 * to PayManager and then polls the order status. Polling runs through the base handler's message 1
 * and repeats every 3 seconds until the server reports PAID or TIMEOUT_CLOSED. The paymentSuccess
 * and resumed flags together gate the move to PaySuccessActivity, so a PAID result that arrives
 * while the screen is paused is acted on in the next onResume.
 */
package com.vallaren.cloud.modules.pocket

import android.content.Intent
import android.os.Message
import android.view.View
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.OrderPurchaseInfo
import com.vallaren.cloud.common.PaySuccessActivity
import com.vallaren.cloud.databinding.NiucarePayActivityBinding
import com.vallaren.cloud.event.PayResultEvent
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.modules.smartservice.bean.OrderPaymentStatusBean
import com.vallaren.cloud.utils.PayManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import com.vallaren.log.NiuLog as Logger
import org.greenrobot.eventbus.EventBus

class NiuCareCouponPayActivity : BaseActivityNew(), View.OnClickListener {
    private var orderId: String = ""
    private var productName: String = ""
    private var sn: String = ""
    /**
     * Set only when a poll sees PAID; read by goPaySuccessActivity.
     */
    private var paymentSuccess: Boolean = false
    /**
     * True between onResume and onPause, so leaving for the success screen only happens while this
     * screen is in the foreground.
     */
    private var resumed: Boolean = false
    private val logTag = "NiuCareCouponPayActivity"

    private val binding: NiucarePayActivityBinding by lazy {
        NiucarePayActivityBinding.inflate(layoutInflater)
    }

    override fun getContentView(): View? {
        return binding.root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.E_93_C_24)
    }

    override fun initData() {
        super.initData()
        initTitleBar()
        orderId = intent.getStringExtra("orderId").orEmpty()
        val totalMoney = intent.getStringExtra("totalMoney").orEmpty()
        productName = intent.getStringExtra("productName").orEmpty()
        sn = intent.getStringExtra("sn").orEmpty()
        binding.totalMoneyTv.text = totalMoney
        binding.productNameTv.text = productName
        // Without an order id there is nothing to pay or poll, so the button stays disabled.
        if (orderId.isEmpty()) {
            binding.doPayBtn.isEnabled = false
        }
        binding.paymentLayout.setupLayout()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.doPayBtn.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.doPayBtn.setOnClickListener(null)
    }

    /**
     * Message 1 is the poll tick. Payment start and each unfinished poll result post it with a
     * delay. Cancel, failure and destroy remove it, and so does each successful poll response
     * before it reschedules.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                pollOrderStatus()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug(
            logTag,
            "onActivityResult, requestCode = $requestCode, resultCode = $resultCode"
        )
        // Only results for PayManager's request code that carry extras are handled; anything else
        // is only logged above.
        if (resultCode == RESULT_OK && requestCode == PayManager.REQUEST_CODE && data != null && data.extras != null) {
            val result = data.extras!!.getString("pay_result")
            val errorMsg = data.extras!!.getString("error_msg")
            val extraMsg = data.extras!!.getString("extra_msg")
            // Success is matched ignoring case and cancel case-sensitively; any other value,
            // including a differently-cased cancel, shows the failure toast.
            if ("success".equals(result, true)) {
                showLoadingDialog()
                // Polls at once; the 5-second tick queued at payment start stays pending until a
                // successful poll response removes it.
                pollOrderStatus()
            } else if ("cancel".equals(result)) {
                // Cancelling stops any pending poll, and the pay button can be tapped again.
                handler.removeMessages(1)
            } else {
                ToastUtils.show(R.string.E_85_L)
                handler.removeMessages(1)
            }
            Logger.debug(
                logTag,
                "onActivityResult, result = $result, errorMsg = $errorMsg , extraMsg = $extraMsg"
            )
        }
    }

    override fun onClick(v: View?) {
        // Drops rapid repeated taps so a second order-pay request is not sent.
        if (ViewUtils.isFastClick() || v == null) {
            return
        }
        when (v.id) {
            R.id.doPayBtn -> {
                smartServiceOrderPay()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending poll tick; callbacks from requests already in flight return early
        // through their isFinishing checks.
        handler.removeMessages(1)
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    override fun onResume() {
        resumed = true
        super.onResume()
        // Completes the navigation that was deferred when PAID arrived while this screen was
        // paused.
        goPaySuccessActivity()
    }

    private fun pollOrderStatus() {
        CardApi.getOrderStatus(orderId,
            object : ResponseCallback<OrderPaymentStatusBean>() {
                override fun onError(msg: String, status: Int) {
                    if (isFinishing) {
                        return
                    }
                    Logger.info(logTag, "getOrderStatus fail: $msg")
                    // Errors retry after 3 seconds with no limit, so polling goes on until a final
                    // status arrives or the activity finishes.
                    handler.sendEmptyMessageDelayed(1, 3000)
                }

                override fun onSuccess(result: ApiResult<OrderPaymentStatusBean>) {
                    if (isFinishing) {
                        return
                    }
                    // Clears any queued tick, so at most one poll stays scheduled after this
                    // response.
                    handler.removeMessages(1)
                    if (result.data != null) {
                        Logger.info(
                            logTag,
                            "getOrderStatus success: status=" + result.data!!.status
                        )
                        if ("PAID" == result.data!!.status) {
                            dismissLoading()
                            paymentSuccess = true
                            // When in the foreground, ActivityStack is asked to finish this
                            // activity class. When paused, only the flag is set, and onResume does
                            // the navigation.
                            if (resumed) {
                                ActivityStack.finishActivity(NiuCareCouponPayActivity::class.java)
                            }
                            // Broadcasts the paid result with the sn taken from the Intent.
                            EventBus.getDefault().post(PayResultEvent(sn))
                            goPaySuccessActivity()
                            return
                        } else if ("TIMEOUT_CLOSED" == result.data!!.status) {
                            dismissLoading()
                            ToastUtils.showMessage(result.data!!.desc)
                            return
                        }
                    } else {
                        Logger.warn(
                            logTag,
                            "getOrderStatus success, resutl is null!!!"
                        )
                    }
                    // Any other status, or a null body, polls again in 3 seconds.
                    handler.sendEmptyMessageDelayed(1, 3000)
                }
            })
    }

    private fun goPaySuccessActivity() {
        Logger.info(
            logTag,
            "goPaySuccessActivity paySuccess = $paymentSuccess , onResumed = $resumed"
        )
        // Both flags must be true. For example, PAID while paused sets only paymentSuccess; the
        // next onResume makes both true and navigates.
        if (paymentSuccess && resumed) {
            ToastUtils.show(R.string.E_86_L)
            val intent =
                Intent(applicationContext, PaySuccessActivity::class.java)
            intent.putExtra("productName", productName)
            startActivity(intent)
            // Closes this screen, so going back from the success page does not return to payment.
            finish()
        }
    }

    private fun smartServiceOrderPay() {
        Logger.info(logTag, "smartServiceOrderPay")
        showLoadingDialog("", false)
        // Sends the order id and the payment type chosen in paymentLayout; the response holds the
        // payInfo passed to PayManager.
        CardApi.smartServiceOrderPay(orderId, binding.paymentLayout.getPaymenType(),
            object : ResponseCallback<OrderPurchaseInfo>() {
                override fun onError(msg: String, status: Int) {
                    if (isFinishing) {
                        return
                    }
                    Logger.warn(
                        logTag,
                        "smartServiceOrderPay fail: $msg"
                    )
                    dismissLoading()
                    ToastUtils.showMessage(msg)
                }

                override fun onSuccess(result: ApiResult<OrderPurchaseInfo>) {
                    if (isFinishing) {
                        return
                    }
                    Logger.info(logTag, "smartServiceOrderPay success")
                    dismissLoading()
                    if (result.data != null && result.data!!.payInfo != null) {
                        // PayManager receives payInfo as its toString() form.
                        PayManager.getInstance().startPay(this@NiuCareCouponPayActivity, result.data!!.payInfo.toString())
                        // The first status poll runs 5 seconds later whether or not the user
                        // finishes paying; a success result in onActivityResult polls sooner.
                        handler.sendEmptyMessageDelayed(1, 5000)
                    } else {
                        val msg = resources.getString(R.string.B44_Text_01)
                        // A missing payInfo is routed through onError with a fixed message, so the
                        // user sees a toast; dismissLoading runs a second time there.
                        onError(msg, -1)
                    }
                }
            })
    }
}
