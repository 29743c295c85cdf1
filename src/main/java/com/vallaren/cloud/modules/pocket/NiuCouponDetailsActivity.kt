/*
 * Shows one coupon, fetched by the id passed in the launching intent, and lets the user copy its
 * code, open the refund screen, or start using it. initView reads the "id" extra into couponId,
 * and loadData fetches the details with that id. The success callback hands the bean to
 * bindCoupon, which stores it in currentCoupon and shows or hides each section of the layout. The
 * use button goes through a lazily created CouponUseHandler, whose listener calls
 * requestSuitableCar; that either opens a reservation with the returned value or shows a message
 * dialog. Every network callback returns early once the activity is finishing, so no view or
 * dialog is touched after that point.
 */
package com.vallaren.cloud.modules.pocket

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PocketNiucouponDetailsActivityBinding
import com.vallaren.cloud.dialog.MessageDialog
import com.vallaren.cloud.manager.NiuCouponApi
import com.vallaren.cloud.modules.niucare.NiuCareReservationActivity
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean
import com.vallaren.cloud.modules.pocket.view.CouponUseListener
import com.vallaren.cloud.util.QrCodeUtils
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
class NiuCouponDetailsActivity : BaseActivityNew(), View.OnClickListener {



    private val tag = "NiuCouponDetailsActivityTAG"

    /**
     * Holds the "id" intent extra, or an empty string when the extra is missing; it is sent as is
     * to both the detail and the suitable-car requests and forwarded to the refund screen.
     */
    private var couponId: String = ""

    /**
     * Created on the first tap of the use button and reused for later taps.
     */
    private var couponUseHandler: CouponUseHandler? = null

    /**
     * Stays null until the detail request succeeds with data; while it is null the long-press copy
     * does nothing, and useCoupon receives null.
     */
    private var currentCoupon: NiuCouponBean? = null


    /**
     * Inflated on first access, so the root returned by createContentView and every later binding
     * call share one view tree.
     */
    private val binding: PocketNiucouponDetailsActivityBinding by lazy {
        PocketNiucouponDetailsActivityBinding.inflate(
            layoutInflater
        )
    }



    /**
     * Clears each listener that initListeners sets, so the views drop their references back to
     * this activity.
     */
    override fun releaseListeners() {
        super.releaseListeners()
        binding.backIcon.setOnClickListener(null)
        binding.toRefundBtn.setOnClickListener(null)
        binding.toUseBtn.setOnClickListener(null)
        binding.tvCouponNumber.setOnLongClickListener(null)
    }

    override fun createContentView(): View? {
        initWindowStyle()
        return binding.root
    }

    override fun initView() {
        super.initView()
        // Pads the root by the status bar height, because the title bar is hidden on the next line
        // and the layout supplies its own back icon.
        binding.rootContentView.setPadding(0, getStatusBarHeight(), 0, 0)
        setTitleBarVisible(false)
        // This must run before loadData, because loadData sends couponId in its request.
        couponId = intent.getStringExtra("id") ?: ""
    }

    override fun loadData() {
        showLoadingDialog()
        // The loading dialog shown above is dismissed in both callbacks, unless the activity is
        // already finishing.
        NiuCouponApi.getNiuCouponDetail(couponId, object : ResponseCallback<NiuCouponBean>() {
            override fun onError(msg: String, status: Int) {
                Logger.error(tag, "getNiuCouponDetail, onError: $msg")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showErrorToast(msg)
            }

            override fun onSuccess(result: ApiResult<NiuCouponBean>) {
                Logger.debug(tag, "getNiuCouponDetail, onSuccess")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // A success with null data binds nothing and shows a resource toast, so the layout
                // sections keep their inflated state.
                result.data?.run {
                    bindCoupon(this)
                } ?: ToastUtils.showResToast(R.string.E1_2_Text_03)

            }
        })
    }



    override fun initListeners() {
        super.initListeners()
        binding.backIcon.setOnClickListener(this)
        binding.toRefundBtn.setOnClickListener(this)
        binding.toUseBtn.setOnClickListener(this)
        // Inside run the bean is the receiver, so couponId here means the bean's couponId and not
        // the activity field; returning false leaves the long press unconsumed.
        binding.tvCouponNumber.setOnLongClickListener {
            currentCoupon?.run {
                ClipboardUtils.copy(couponId, applicationContext)
                ToastUtils.showSuccessToast(getString(R.string.E2_1_Text_01));
            }
            false
        }
    }

    override fun onClick(v: View?) {
        // Any tap for which ViewUtils.isFastClick() returns true is dropped before the view id is
        // checked.
        if (ViewUtils.isFastClick()) return
        when (v?.id) {
            R.id.backIcon -> {
                finish();
            }
            R.id.toRefundBtn -> {
                //优惠券详情-退款
                val intent = Intent(applicationContext, NiuCareCouponRefundActivity::class.java)
                // The refund screen receives the same "id" extra key that this activity reads.
                intent.putExtra("id", couponId)
                startActivity(intent)
            }
            R.id.toUseBtn -> {
                if (couponUseHandler == null) {
                    couponUseHandler = CouponUseHandler()
                }
                // currentCoupon may still be null at this point; the listener ignores the bean it
                // receives and asks for a suitable vehicle using couponId.
                couponUseHandler?.useCoupon(this, currentCoupon, object : CouponUseListener {
                    override fun useNiuCoupon(couponBean: Any) {
                        requestSuitableCar()
                    }
                })
            }
        }
    }

    /**
     * Each optional text row is shown only when its value is non-empty and is set to GONE
     * otherwise, so binding again with fewer fields hides rows that were shown before.
     */
    private fun bindCoupon(couponBean: NiuCouponBean) {
        currentCoupon = couponBean
        binding.couponNameTv.text = couponBean.name
        // 是否是活动券
        if (currentCoupon?.feature == "niu_activity") {
            binding.llCouponNumber.visibility = View.GONE
            binding.llBarCoder.visibility = View.VISIBLE
            // 130dp is converted to pixels and used for both width and height, so the QR bitmap is
            // square.
            val size = DensityUtils.dp2px(this@NiuCouponDetailsActivity, 130f)

            val bitmap = QrCodeUtils.createQrCode(couponBean.couponId, size, size)
            binding.ivBarCode.setImageBitmap(bitmap)
            binding.tvCouponNumber.text = couponBean.couponId
        } else {
            binding.llBarCoder.visibility = View.GONE
            binding.llCouponNumber.visibility = View.VISIBLE
            binding.couponIdTv.text = couponBean.couponId
        }

        if (TextUtils.isEmpty(couponBean.support)) {
            binding.llCanUseCarType.visibility = View.GONE
        } else {
            binding.llCanUseCarType.visibility = View.VISIBLE
            binding.canUseCarTypeTv.text = couponBean.support
        }
        if (TextUtils.isEmpty(couponBean.serviceType)) {
            binding.llServiceType.visibility = View.GONE
        } else {
            binding.llServiceType.visibility = View.VISIBLE
            binding.serviceTypeTv.text = couponBean.serviceType
        }
        if (TextUtils.isEmpty(couponBean.expiryDate)) {
            binding.llValidTime.visibility = View.GONE
        } else {
            binding.llValidTime.visibility = View.VISIBLE
            binding.validTimeTv.text = couponBean.expiryDate
        }

        //是否可退费
        if (couponBean.isCanRefund) {
            binding.toRefundBtn.visibility = View.VISIBLE
        } else {
            binding.toRefundBtn.visibility = View.GONE
        }

        // 优惠券详情
        if (TextUtils.isEmpty(couponBean.desc)) {
            binding.llCouponDetail.visibility = View.GONE
        } else {
            binding.llCouponDetail.visibility = View.VISIBLE
            binding.tvCouponDetail.text = couponBean.desc
        }

        if (TextUtils.isEmpty(couponBean.instructions)) {
            binding.llInstruction.visibility = View.GONE
        } else {
            binding.llInstruction.visibility = View.VISIBLE
            binding.useInstructions.text = couponBean.instructions
        }

        // 是否显示使用按钮
        if (couponBean.isShowUse) {
            binding.toUseBtn.visibility = View.VISIBLE
            binding.toUseBtn.isEnabled = true
            binding.toUseBtn.setTextColor(ViewUtils.getColor(this@NiuCouponDetailsActivity, R.color.i_white))
        } else {
            binding.toUseBtn.visibility = View.GONE
            binding.toUseBtn.isEnabled = false
            binding.toUseBtn.setTextColor(ViewUtils.getColor(this@NiuCouponDetailsActivity, R.color.i_white_alpha60))
        }
    }

    /**
     * Reached only through the CouponUseListener callback; the loading dialog stays up until one
     * of the two callbacks dismisses it.
     */
    private fun requestSuitableCar() {
        showLoadingDialog()
        NiuCouponApi.getCarSuitableForNiuCoupon(couponId, object : ResponseCallback<String?>() {
            override fun onError(msg: String, status: Int) {
                Logger.error(tag, "getCarSuitableForNiuCoupon, onError: $msg")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showErrorToast(msg)
            }

            override fun onSuccess(result: ApiResult<String?>) {
                Logger.debug(tag, "getCarSuitableForNiuCoupon, onSuccess")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // A null or empty string leads to the message dialog; any other value goes to the
                // reservation screen along with couponId.
                if (result.data != null && !result.data.isNullOrEmpty()) {
                    NiuCareReservationActivity.startWithCoupon(
                        this@NiuCouponDetailsActivity, result.data,
                        couponId
                    )
                } else {
                    val dialog = MessageDialog(this@NiuCouponDetailsActivity)
                    dialog.setMessage(R.string.E_25_L)
                    dialog.show()
                }
            }
        })
    }


}
