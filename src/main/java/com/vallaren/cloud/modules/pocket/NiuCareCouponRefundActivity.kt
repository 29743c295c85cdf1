/*
 * Lets the user apply for a refund of the coupon whose id comes in the "id" extra. loadData
 * fetches refund info for that id, shows its price, name, sku and count, and keeps it so the
 * reason dialog can be built from its reason list. Choosing a reason arrives through
 * onReasonChoose, which stores it and shows its desc. Submit checks that a reason is shown, then
 * sends the coupon id, reason id and typed details. On success it opens the success screen with
 * the same id and finishes. A text watcher keeps a character counter next to the details box.
 */
package com.vallaren.cloud.modules.pocket

import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.NiucareCouponRefundActivityBinding
import com.vallaren.cloud.manager.NiuCouponApi
import com.vallaren.cloud.modules.pocket.bean.RefundInfoBean
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
/**
 * 申请退购
 */
class NiuCareCouponRefundActivity : BaseActivityNew(), View.OnClickListener, ReasonDialog.OnReasonChooseListener {


    private val binding: NiucareCouponRefundActivityBinding by lazy {
        NiucareCouponRefundActivityBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until a load succeeds, and until then tapping the reason row does nothing.
     */
    var refundInfo: RefundInfoBean? = null //申请退款信息
    /**
     * Built once, from the reasons of the refund info loaded at that time, and reused on later
     * taps.
     */
    var reasonDialog: ReasonDialog? = null

    /**
     * Stays empty when the extra is missing, and is then used as is in both requests.
     */
    var couponId = ""
    /**
     * Set only by onReasonChoose; submitRefund returns silently while it is null.
     */
    var reasonBean: RefundInfoBean.ReasonInfo? = null//退款原因

    override fun getContentView(): View? {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.E_72_C_24)
    }

    override fun initData() {
        // Read here, before any request, because both loadData and submitRefund send this id.
        couponId = intent.getStringExtra("id") ?: ""
        binding.editRefundContents.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The counter only reports length against 140: 23 typed characters show "23/140", and
            // it limits nothing itself.
            override fun afterTextChanged(s: Editable) {
                val strTemp = StringBuilder()
                strTemp.append(s.length)
                strTemp.append("/140")
                binding.textRefundWords.text = strTemp.toString()
            }
        })
        // the base's data step then loads the refund info (loadData)
        super.initData()
    }

    override fun loadData() {
        showLoadingDialog()
        NiuCouponApi.getRefundInfo(couponId, object : ResponseCallback<RefundInfoBean?>() {
            override fun onFailure(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: ApiResult<RefundInfoBean?>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()

                val info = result.data
                // Null data leaves refundInfo null, so the reason picker stays inactive and the
                // product views stay unfilled.
                if (info != null) {
                    refundInfo = info
                    showRefundInfo(info)
                }
            }

        })

    }

    override fun initListener() {
        binding.textRefundReason.setOnClickListener(this)
        binding.btnRefundSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped before any branch, so one burst opens one dialog or sends
        // one request.
        if (ViewUtils.isFastClick()) return

        when (v?.id) {
            R.id.text_refund_reason -> {
                if (refundInfo == null) return
                if (reasonDialog == null) {
                    reasonDialog = ReasonDialog(refundInfo!!.reason, this, this)
                }
                reasonDialog?.show()
            }
            R.id.btn_refund_submit -> {
                // This checks the shown reason text, not reasonBean; submitRefund checks
                // reasonBean again and returns without a message if it is null.
                if (binding.textRefundReason.text.isEmpty()) {
                    ToastUtils.showToast(R.string.E_77_C_40)
                    return
                }
                submitRefund()
            }
        }
    }

    private fun submitRefund() {

        val reason = reasonBean ?: return
        showLoadingDialog()
        val hashMap = HashMap<String, String>()
        hashMap["couponId"] = couponId
        hashMap["reasonId"] = reason.id
        // The typed details are what is sent as detailReason.
        hashMap["detailReason"] = binding.editRefundContents.text.toString()
        NiuCouponApi.refund(hashMap, object : ResponseCallback<String?>() {
            override fun onFailure(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: ApiResult<String?>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()

                // The success screen gets the same coupon id, and finish takes this form off the
                // back stack so Back does not return to it.
                val intent = Intent(applicationContext, NiuCareRefundSubmitSuccessActivity::class.java)
                intent.putExtra("id", couponId)
                startActivity(intent)
                finish()
            }

        })

    }

    //显示退款产品信息
    private fun showRefundInfo(refundInfo: RefundInfoBean) {

        // With price 99 this gives "¥99"; the span over index 0 to 1 makes only the "¥" 14 dp,
        // leaving the digits at the view's size.
        val moneyString = "¥" + refundInfo.price
        val spannableString = SpannableString(moneyString)
        spannableString.setSpan(AbsoluteSizeSpan(14, true), 0, 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        binding.textRefundMoney.text = spannableString
        binding.textRefundType.text = refundInfo.name
        binding.textRefundDesc.text = refundInfo.skuName
        // A count of 2 shows as "x2".
        binding.textRefundNumbers.text = "x" + refundInfo.count

    }


    /**
     * A null reason leaves reasonBean null and sets a null desc on the reason text.
     */
    override fun onReasonChoose(reason: RefundInfoBean.ReasonInfo?) {
        reasonBean = reason
        binding.textRefundReason.text = reasonBean?.desc
    }


}
