/*
 * Shows one partner coupon's details and lets the user first claim it and then use it. Two ids
 * drive it: couponSkuId names the offer and couponId names the claimed coupon. Both are read from
 * the intent in initViews, overwritten by bindCouponDetail after the detail request, and couponId
 * is overwritten again by a successful claim. The main button claims through useCoupon while
 * couponId is empty and otherwise asks for confirmation, then uses the coupon, posts a
 * CouponUsedEvent and closes the screen.
 */
package com.vallaren.cloud.modules.pocket

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PocketPartnerCouponDetailsActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.event.CouponUsedEvent
import com.vallaren.cloud.manager.NiuCouponApi as CouponApi
import com.vallaren.cloud.modules.pocket.bean.PartnerCouponBean
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class PartnerCouponDetailsActivity : BaseActivityNew(), View.OnClickListener {

    private val logTag = "PartnerCouponDetailsActivityTAG"
    /**
     * Created on first use and reused by every showConfirmDialog call through getUseConfirmDialog.
     */
    private val titleBar by lazy { ConfirmDialog(this) }
    private val binding by lazy { PocketPartnerCouponDetailsActivityBinding.inflate(layoutInflater) }

    /**
     * Empty means the coupon is not yet claimed, and onClick chooses between claiming and using
     * from this value alone.
     */
    var couponId = ""   //领券中心的时候未获取到券码
    /**
     * Identifies the offer for receivePartnerCoupon and, together with couponId, for the detail
     * request.
     */
    var couponSkuId = ""

    /**
     * A blank brandImg clears the logo with resource 0, while a blank img leaves couponImg as it
     * was. This is the only place the button is enabled, and its label follows the same
     * empty-couponId test that onClick uses.
     */
    private fun bindCouponDetail(partnerCoupon: PartnerCouponBean) {
        if (TextUtils.isEmpty(partnerCoupon.brandImg)) {
            binding.partnerLogo.setImageResource(0)
        } else {
            ImageLoader.getInstance().displayImage(binding.partnerLogo, partnerCoupon.brandImg)
        }
        binding.shopNameTv.text = partnerCoupon.brandName
        binding.couponNameTv.text = partnerCoupon.name
        binding.couponDescTv.text = partnerCoupon.instructions
        binding.validTimeTv.text = partnerCoupon.expiryDate
        binding.availableTimesTv.text = partnerCoupon.timeRank
        if (!TextUtils.isEmpty(partnerCoupon.img)) {
            ImageLoader.getInstance().loadImage(this, partnerCoupon.img, binding.couponImg)
        }
        binding.getCouponBtn.isEnabled = true
        // Null ids become empty strings, so the TextUtils.isEmpty checks here and in onClick treat
        // a missing id and a blank id alike.
        couponId = partnerCoupon.couponId ?: ""
        couponSkuId = partnerCoupon.couponSkuId ?: ""
        if (TextUtils.isEmpty(partnerCoupon.couponId)) {
            binding.getCouponBtn.text = resources.getString(R.string.BT_38)
        } else {
            binding.getCouponBtn.text = resources.getString(R.string.BT_37)
        }
    }

    /**
     * Claims the offer by couponSkuId. On success the returned string becomes couponId, with null
     * turned into an empty string, and the button takes the claimed label so that the next tap
     * reaches showConfirmDialog.
     */
    private fun useCoupon() {
        showLoadingDialog()
        CouponApi.receivePartnerCoupon(couponSkuId, object : ResponseCallback<String>() {
            override fun onSuccess(result: ApiResult<String>) {
                Logger.d(logTag, "usePartnerCoupon, onSuccess")
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showTextRes(R.string.E_89_L)
                couponId = result.data ?: ""
                binding.getCouponBtn.text = resources.getString(R.string.BT_37)
            }

            override fun onError(msg: String, status: Int) {
                Logger.e(logTag, "usePartnerCoupon, onError: $msg")
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showText(msg)
            }
        })
    }

    private fun getUseConfirmDialog(): ConfirmDialog {
        return titleBar
    }

    /**
     * Configures the shared dialog again on each call, replacing the previous listener. Only the
     * left button acts, and the right button's handler is empty.
     */
    private fun showConfirmDialog() {
        getUseConfirmDialog().setTitle(R.string.E_90_C)
        getUseConfirmDialog().setContent(R.string.E_91_L)
        getUseConfirmDialog().setButtonListener(object : BaseDialog2.OnButtonClickListener {
            override fun onLeftBtnClick(leftBtn: View?) {
                showLoadingDialog()
                CouponApi.usePartnerCoupon(couponId, object : ResponseCallback<String>() {
                    override fun onSuccess(result: ApiResult<String>) {
                        Logger.d(logTag, "usePartnerCoupon, onSuccess")
                        if (isFinishing) return
                        dismissLoading()
                        ToastUtils.showTextRes(R.string.E_92_L)
                        // Type 3 and the couponId are posted for other subscribers, and the screen
                        // closes 1000 ms later unless it is already finishing.
                        EventBus.getDefault().post(CouponUsedEvent(3, couponId))
                        binding.getCouponBtn.postDelayed({ if (!isFinishing) finish() }, 1000)
                    }

                    override fun onError(msg: String, status: Int) {
                        Logger.e(logTag, "usePartnerCoupon, onError: $msg")
                        if (isFinishing) return
                        dismissLoading()
                        ToastUtils.showText(msg)
                    }
                })
            }

            override fun onRightBtnClick(rightBtn: View?) {

            }
        })
        getUseConfirmDialog().show()
    }

    override fun clearListeners() {
        super.clearListeners()
        binding.backIcon.setOnClickListener(null)
        binding.getCouponBtn.setOnClickListener(null)
    }

    override fun createContentView(): View? {
        // requestWindowFeature must run before any content is set, which is why it sits here
        // rather than in initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        return binding.root
    }

    override fun initViews() {
        super.initViews()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status bar lets the layout draw beneath it, so the root is padded by
            // the bar's height under the same KITKAT check used in createContentView.
            binding.rootContentView.setPadding(0, getStatusBarHeight(), 0, 0)
        }
        couponId = intent.getStringExtra("id") ?: ""
        couponSkuId = intent.getStringExtra("couponSkuId") ?: ""
    }

    override fun loadData() {
        super.loadData()
        showLoadingDialog()
        CouponApi.getPartnerCouponDetail(couponId, couponSkuId, object : ResponseCallback<PartnerCouponBean>() {
            override fun onSuccess(result: ApiResult<PartnerCouponBean>) {
                Logger.d(logTag, "getPartnerCouponDetail, onSuccess")
                if (isFinishing) return
                dismissLoading()
                // When data is null, bindCouponDetail is skipped, so this code never enables the
                // button.
                if (result.data != null) {
                    bindCouponDetail(result.data!!)
                } else {
                    ToastUtils.showTextRes(R.string.E1_2_Text_03)
                }
            }

            override fun onError(msg: String, status: Int) {
                Logger.e(logTag, "getPartnerCouponDetail, onError: $msg")
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showText(msg)
            }
        })
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.backIcon.setOnClickListener(this)
        binding.getCouponBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if(ViewUtils.isFastClick()) return
        when(v?.id){
            R.id.backIcon->{
                finish()
            }
            R.id.getCouponBtn->{
                // If the intent carries only couponSkuId, the first tap claims the coupon. After
                // that claim succeeds, a later tap opens the confirm dialog.
                if (TextUtils.isEmpty(couponId)){
                    useCoupon()
                }else{
                    showConfirmDialog()
                }

            }
        }
    }
}
