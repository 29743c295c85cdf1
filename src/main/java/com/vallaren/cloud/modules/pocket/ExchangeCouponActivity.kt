/*
 * Lets the user enter a coupon code and redeem it. A text watcher enables the exchange button and
 * shows the clear icon only while the input is non-empty. A click starts checkCouponCanUse, which
 * may first ask NiuCouponApi whether the code is usable and, if it is not, asks the user to
 * confirm. Both paths end in exchangeCoupon, which on success posts a CouponEvent on the default
 * EventBus, shows a toast and closes the screen. Each network callback returns early once the
 * activity is finishing, so it does not touch a closing screen.
 */
package com.vallaren.cloud.modules.pocket

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PocketExchangeCouponActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.event.CouponEvent
import com.vallaren.cloud.manager.NiuCouponApi
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class ExchangeCouponActivity : BaseActivityNew(), View.OnClickListener {

    private val TAG = "ExchangeCouponActivityTAG"

    /**
     * The view binding is inflated lazily on first access. createContentView hands out its root,
     * and every other method reaches views through this same instance.
     */
    private val binding by lazy { PocketExchangeCouponActivityBinding.inflate(layoutInflater) }

    /**
     * Detaches the two click listeners that bindListeners attached, so the activity stops
     * receiving their clicks.
     */
    override fun removeListeners() {
        super.removeListeners()
        binding.exchangeButton.setOnClickListener(null)
        binding.deleteCodeImage.setOnClickListener(null)
    }

    override fun createContentView(): View? {
        return binding.root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.BT_36)
    }

    override fun initViews() {
        super.initViews()
        initStatusBar()
        binding.exchangeCodeInput.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            // An input of only spaces still counts as non-empty here and enables the button, even
            // though the code that is sent is trimmed.
            override fun afterTextChanged(editable: Editable) {
                binding.deleteCodeImage.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                binding.exchangeButton.isEnabled = editable.isNotEmpty()
            }
        })
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.exchangeButton.setOnClickListener(this)
        binding.deleteCodeImage.setOnClickListener(this)
    }


    /**
     * A loading dialog is shown before the branch, so both the prefix path and the remote check
     * start under a spinner. Every exit from the remote check dismisses it.
     */
    private fun checkCouponCanUse() {
        Logger.debug(TAG, "checkAcmeCouponCanUse")
        showLoadingDialog()
        // The code is read and trimmed at click time, so leading or trailing whitespace is not
        // part of the checked code.
        val code = binding.exchangeCodeInput.text.toString().trim()
        // Codes starting with "NW" are exchanged without the usability check
        if (code.startsWith("NW")) {
            exchangeCoupon()
        } else {
            NiuCouponApi.checkCoupon(false, code, object : ResponseCallback<Boolean>() {
                override fun onError(msg: String, status: Int) {
                    Logger.error(TAG, "checkAcmeCouponCanUse, onError: $msg")
                    // Returning when the activity is finishing skips dismissing the dialog and
                    // showing the toast on a screen that is already closing.
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(msg)
                }

                override fun onSuccess(result: ApiResult<Boolean>) {
                    Logger.debug(TAG, "checkAcmeCouponCanUse, onSuccess")
                    if (this@ExchangeCouponActivity.isFinishing) return
                    dismissLoading()
                    // A null payload is treated as unusable, so it leads to the confirmation
                    // dialog rather than a direct exchange.
                    val couldUse = result.data ?: false
                    if (couldUse) {
                        exchangeCoupon()
                    } else {
                        val confirmDialog = ConfirmDialog(this@ExchangeCouponActivity)
                        confirmDialog.setTitleVisibility(8)
                        confirmDialog.setMessage(R.string.E_83_L)
                        // Only the left button continues, by calling exchangeCoupon, which shows
                        // its own loading dialog. The right button's handler does nothing.
                        confirmDialog.setOnButtonClickListener(object : BaseDialog2.DialogButtonListener {
                            override fun onLeftButtonClick(leftBtn: View?) {
                                exchangeCoupon()
                            }

                            override fun onRightButtonClick(rightBtn: View?) {
                            }
                        })
                        confirmDialog.show()
                    }
                }
            })
        }
    }

    /**
     * Re-reads and trims the input when called, so the text that is exchanged is whatever the
     * field holds at that moment.
     */
    fun exchangeCoupon() {
        Logger.debug(TAG, "doExchangeCoupon")
        showLoadingDialog(resources.getString(R.string.E_41_L), false)
        NiuCouponApi.exchangeCoupon(binding.exchangeCodeInput.text.toString().trim(), object : ResponseCallback<NiuCouponBean?>() {
            override fun onError(msg: String, status: Int) {
                Logger.error(TAG, "doExchangeCoupon, onError: $msg")
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: ApiResult<NiuCouponBean?>) {
                Logger.debug(TAG, "doExchangeCoupon, onSuccess")
                if (isFinishing) return
                dismissLoading()
                // When the response has no coupon, an empty couponId is posted instead, so the
                // event is still sent.
                EventBus.getDefault().post(CouponEvent(2, if (result.data != null) result.data!!.couponId else ""))
                ToastUtils.showRes(R.string.E_43_L)
                // Closing the screen is the last step, after the event and the toast.
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        // Clicks that come too quickly after the previous one are ignored, which keeps a double
        // tap from starting two requests.
        if (ViewUtils.isFastClick()) return
        // Dispatches by view id: one id starts the check-and-exchange flow, and the other clears
        // the input, which in turn hides the clear icon and disables the button through the text
        // watcher.
        when (v?.id) {
            R.id.toExchangeBtn -> checkCouponCanUse()
            R.id.exchangeCodeDelImg -> {
                binding.exchangeCodeInput.setText("")
            }
        }
    }
}
