/*
 * Sells a chosen quantity of a service coupon. It loads products from the server, shows one button
 * per product and, for the shown product, a grid of its sub-items, then asks the server for the
 * price of the chosen item and quantity. Control runs initData → loadServiceProducts →
 * fillProductTypeLayout → onProductTypeChecked → onCouponItemChecked → fetchCouponPrice. The pay
 * button then runs checkCouponUsable → payment dialog → onPaymentChoose → PayManager →
 * onActivityResult → onPaySuccess. Shared state is the selected product, item and their views, the
 * count (1 to 99) and currentOrderId, which every price refresh clears.
 */
package com.vallaren.cloud.modules.pocket

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.NiuCouponApi as CouponApi
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.config.UrlConfig
import com.vallaren.cloud.databinding.NiucareCouponShopActivityBinding
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.dialog.PaymentChooseDialog
import com.vallaren.cloud.event.CouponEvent
import com.vallaren.cloud.modules.niucare.bean.NiuCareCouponProduct
import com.vallaren.cloud.modules.niucare.bean.NiucarePurchaseInfo
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean
import com.vallaren.cloud.util.Navigator
import com.vallaren.cloud.util.PayManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import com.vallaren.log.NiuLog as Logger
import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own click, checkbox and payment-choice listener, so all user input on this screen
 * goes through the overrides below.
 */
class NiuCareCouponShopActivity : BaseActivityNew(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, PaymentChooseDialog.OnPaymentChooseListener {
    /**
     * Order id from the last successful purchase call. It is sent back on the next purchase and to
     * notifyPaySuccess, and refreshPrice resets it to null, so a changed price or quantity starts
     * a new order.
     */
    var currentOrderId: String? = null
    private val TAG = "NiuCareCouponShopActivityTag"

    /**
     * Inflated on first access, which happens in createContentView, so every later binding use
     * refers to that same view tree.
     */
    private val binding by lazy {
        NiucareCouponShopActivityBinding.inflate(layoutInflater)
    }

    /**
     * Quantity to buy. The add and reduce handlers keep it between 1 and 99, and choosing an item
     * resets it to 1.
     */
    private var count = 1
    private var paymentDialog: PaymentChooseDialog? = null
    /**
     * Product button currently marked selected. It can be null while selectedProduct is set,
     * because the initial onProductTypeChecked call passes select = false.
     */
    private var selectedProductType: View? = null
    private var selectedItem: NiuCareCouponProduct.NiuCareCouponItem? = null
    private var selectedProduct: NiuCareCouponProduct? = null
    /**
     * Item view currently marked selected; kept in step with selectedItem, which
     * onCouponItemChecked sets from this view's tag.
     */
    private var selectedServiceView: View? = null

    override fun createContentView(): View? {
        applyImmersiveStyle()
        return binding.root
    }

    override fun setEventListeners() {
        super.setEventListeners()

        binding.toPayBtn.setOnClickListener(this)
        binding.backIcon.setOnClickListener(this)
        binding.addIcon.setOnClickListener(this)
        binding.reduceIcon.setOnClickListener(this)
        binding.niuCareServiceStoreTv.setOnClickListener(this)
        binding.niuCareServiceAgreementTv.setOnClickListener(this)
        binding.agreeNiuCareCheckbox.setOnCheckedChangeListener(this)
    }

    override fun removeEventListeners() {
        super.removeEventListeners()

        binding.toPayBtn.setOnClickListener(null)
        binding.backIcon.setOnClickListener(null)
        binding.addIcon.setOnClickListener(null)
        binding.reduceIcon.setOnClickListener(null)
        binding.niuCareServiceStoreTv.setOnClickListener(null)
        binding.niuCareServiceAgreementTv.setOnClickListener(null)
        binding.agreeNiuCareCheckbox.setOnCheckedChangeListener(null)
    }

    override fun initViews() {
        super.initViews()

        // On KitKat and later the top layout is padded down by the status bar height; on older
        // versions the scroll spacer is shortened by that height instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            binding.topLayout.setPadding(0, getStatusBarHeight(), 0, 0)
        } else {
            binding.scrollSpaceView.layoutParams.height =
                binding.scrollSpaceView.layoutParams.height - getStatusBarHeight()
        }
        // Strikes through the original price. ANTI_ALIAS_FLAG is added because assigning flags
        // replaces every existing paint flag.
        binding.oriMoneyTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        count = 1
        binding.countTv.text = count.toString()
        // With no price yet this shows ¥0 and sets the icons for count 1: add enabled, reduce
        // disabled.
        refreshPrice(null)
    }

    override fun initData() {
        super.initData()
        loadServiceProducts()
    }

    override fun onClick(v: View?) {
        // Debounces repeated taps for every button handled here.
        if (ViewUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.addIcon -> {
                // A quantity change needs a chosen item to price. The bound of 99 matches the
                // add-icon rule in refreshPrice.
                if (selectedItem == null || count >= 99) {
                    return
                }

                count++
                binding.countTv.text = count.toString()
                // Each quantity change requests a fresh server price, and the old price stays on
                // screen until the reply arrives.
                fetchCouponPrice()
            }
            R.id.reduceIcon -> {
                if (selectedItem == null || count <= 1) {
                    return
                }

                count--
                binding.countTv.text = count.toString()
                fetchCouponPrice()
            }
            R.id.backIcon -> {
                finish()
            }
            R.id.toPayBtn -> {
                // Checks run in order: product, item, agreement checkbox, then the server
                // usability check. Each failure shows its own toast and stops.
                if (selectedProduct == null || selectedProductType == null) {
                    ToastUtils.showResToast(R.string.E_44_L)
                    return
                }

                if (selectedItem == null) {
                    ToastUtils.showResToast(R.string.E_45_L)
                    return
                }

                if (!binding.agreeNiuCareCheckbox.isChecked) {
                    ToastUtils.showResToast(R.string.C_150_L)
                    return
                }

                checkCouponUsable()
            }
            R.id.niuCareServiceAgreementTv -> {
                Navigator.openWebPage(
                    applicationContext, UrlConfig.getCareServiceAgreementUrl(),
                    resources.getString(R.string.C_116_C)
                )
            }
            R.id.niuCareServiceStoreTv -> {
                Navigator.openStoreList(applicationContext, false, 0, "niu_care")
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        binding.agreeNiuCareCheckbox.isChecked = isChecked
    }

    /**
     * Marks a product button and rebuilds the item grid for that product. Tapping the
     * already-selected button returns early. With select = false no button is marked, yet
     * selectedProduct is still read from the view's tag, so that product's items are shown.
     */
    private fun onProductTypeChecked(v: View, select: Boolean) {
        Logger.debug(TAG, "onNiuCareCouponProductType")
        if (selectedProductType != null) {
            if (selectedProductType === v) {
                return
            }

            selectedProductType!!.isSelected = false
        }

        if (select) {
            selectedProductType = v
            v.isSelected = true
        } else {
            selectedProductType = null
            v.isSelected = false
        }

        selectedProduct = v.tag as NiuCareCouponProduct

        // Any item choice belongs to the previous product, so it is cleared before the grid is
        // rebuilt.
        if (selectedServiceView != null) {
            selectedServiceView!!.isSelected = false
            selectedServiceView = null
        }

        // Existing item views are reused by index. Only items past the old child count are
        // inflated, and views past the new list size are removed.
        val oldChildCount = binding.serviceTypeLayout.childCount

        val childWidth = DensityUtils.dp2px(applicationContext, 135f)
        val childHeight = DensityUtils.dp2px(applicationContext, 57f)
        val childHSpace = DensityUtils.dp2px(applicationContext, 18f)
        val childVSpace = DensityUtils.dp2px(applicationContext, 8f)

        val serviceList = selectedProduct!!.subItems
        Logger.info(TAG, "onNiuCareCouponProductType childCount=" + oldChildCount + " , serviceList.size=" + serviceList!!.size)

        var layoutParams: FrameLayout.LayoutParams
        var childLayout: ViewGroup

        for (i in serviceList.indices) {
            val couponItem: NiuCareCouponProduct.NiuCareCouponItem = serviceList[i]
            val title = couponItem.name

            // Two items per row. For example, index 3 gives row 1, column 1, so leftMargin =
            // (135dp + 18dp) and topMargin = (57dp + 8dp), both in pixels.
            val lineIdx = i / 2
            val lineItemIdx = if (lineIdx == 0) i else (i % 2)

            // Reuse existing child views where possible, inflate the rest
            if (i < oldChildCount) {
                childLayout = binding.serviceTypeLayout.getChildAt(i) as ViewGroup
                layoutParams = childLayout.layoutParams as FrameLayout.LayoutParams
            } else {
                childLayout = LayoutInflater.from(this)
                    .inflate(R.layout.niucare_coupon_shop_service_item, null) as ViewGroup
                layoutParams = FrameLayout.LayoutParams(childWidth, childHeight)
            }

            layoutParams.leftMargin = lineItemIdx * (childWidth + childHSpace)
            layoutParams.topMargin = lineIdx * (childHeight + childVSpace)
            childLayout.layoutParams = layoutParams

            // Only newly inflated views have no parent; reused views are already in the layout and
            // just get new params.
            if (childLayout.parent == null) {
                binding.serviceTypeLayout.addView(childLayout, i, layoutParams)
            }

            val titleTv: TextView = childLayout.findViewById(R.id.niuCareServiceTypeTv)
            val descTv: TextView = childLayout.findViewById(R.id.niuCareServiceTypeDescTv)
            if (TextUtils.isEmpty(couponItem.subName)) {
                titleTv.text = title
                descTv.visibility = View.GONE
            } else {
                titleTv.text = title
                descTv.visibility = View.VISIBLE
                descTv.text = couponItem.subName
            }
            // The item object travels as the view tag, and onCouponItemChecked reads it back.
            childLayout.tag = couponItem
            childLayout.setOnClickListener { v -> onCouponItemChecked(v, true) }
        }

        if (oldChildCount > serviceList.size) {
            // Removes from the end so the indices still to be removed do not shift.
            for (i in (oldChildCount - 1) downTo serviceList.size) {
                binding.serviceTypeLayout.removeViewAt(i)
            }
        }
        Logger.info(TAG, "onNiuCareCouponProductType, new childCount=" + binding.serviceTypeLayout.childCount)

        // loadServiceProducts keeps only products with at least one item, so child 0 exists here.
        // Passing select = false clears the item choice and shows ¥0.
        val firstChild = binding.serviceTypeLayout.getChildAt(0)
        onCouponItemChecked(firstChild, false)
    }

    /**
     * Marks an item view, resets the count to 1 and then either fetches the item's price or, when
     * clearing, shows ¥0. Tapping the already-selected item returns early, so its count is not
     * reset.
     */
    private fun onCouponItemChecked(v: View, select: Boolean) {
        Logger.debug(TAG, "onNiuCareCouponChecked")
        if (selectedServiceView != null) {
            if (selectedServiceView === v) {
                return
            }

            selectedServiceView!!.isSelected = false
        }

        if (select) {
            selectedServiceView = v
            v.isSelected = true
            selectedItem = v.tag as NiuCareCouponProduct.NiuCareCouponItem
        } else {
            selectedServiceView = null
            v.isSelected = false
            selectedItem = null
        }

        count = 1
        binding.countTv.text = count.toString()
        if (selectedItem != null) {
            fetchCouponPrice()
        } else {
            refreshPrice(null)
        }
    }

    private fun refreshPrice(originPrice: String?) {
        Logger.debug(TAG, "refreshMoney, count=" + count)

        binding.addIcon.setImageResource(
            if (count < 99) R.mipmap.shop_add_icon_enable else
                R.mipmap.shop_add_icon_disable
        )
        binding.reduceIcon.setImageResource(
            if (count > 1) R.mipmap.shop_reduce_icon_enable
            else R.mipmap.shop_reduce_icon_disable
        )

        binding.discountLayout.visibility = View.GONE

        // A null or empty price is shown as 0, giving ¥0.
        val resultPrice = if (!TextUtils.isEmpty(originPrice)) originPrice!! else "0"
        val price = "¥$resultPrice"

        val spannable = SpannableString(price)
        // Shrinks only the first character, the ¥ sign, to 60% of the text size.
        spannable.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.resultMoneyTv.text = spannable

        binding.oriMoneyTv.visibility = View.GONE

        // A new price invalidates the previous order, so the next purchase call is sent without an
        // order id.
        currentOrderId = null
    }

    /**
     * On success it keeps only products whose subItems are non-null and non-empty. If none remain,
     * the product area is left as it was.
     */
    private fun loadServiceProducts() {
        Logger.debug(TAG, "getNiuCareShopCouponProduct")
        showLoadingDialog()
        CouponApi.getShopCouponProducts(object : ResponseCallback<List<NiuCareCouponProduct?>?>() {
            override fun onError(msg: String, status: Int) {
                Logger.warn(TAG, "getNiuCareShopCouponProduct, onError: $msg")

                // Callbacks can arrive after the activity has started finishing; UI work is then
                // skipped.
                if (isFinishing) {
                    return
                }

                dismissLoading()
                ToastUtils.showTextToast(msg)
            }

            override fun onSuccess(result: ApiResult<List<NiuCareCouponProduct?>?>) {
                Logger.debug(TAG, "getNiuCareShopCouponProduct, onSuccess")
                if (isFinishing) {
                    return
                }

                dismissLoading()

                val data = result.data
                if (data != null && !data.isEmpty()) {
                    val newList: ArrayList<NiuCareCouponProduct?> = arrayListOf()
                    for (iter in data) {
                        if (iter!!.subItems != null && !iter.subItems!!.isEmpty()) {
                            newList.add(iter)
                        }
                    }
                    if (!newList.isEmpty()) {
                        fillProductTypeLayout(newList)
                    }
                }
            }
        })
    }

    private fun fillProductTypeLayout(niucareCouponList: List<NiuCareCouponProduct?>?) {
        Logger.debug(TAG, "fillNiuCareCouponProductTypeLayout")

        // Clears the previous buttons. Product buttons are always created anew, unlike the reused
        // item views.
        binding.carTypeLayout.removeAllViewsInLayout()

        val childWidth = DensityUtils.dp2px(applicationContext, 135f)
        val childHeight = DensityUtils.dp2px(applicationContext, 40f)
        val childHSpace = DensityUtils.dp2px(applicationContext, 18f)
        val childVSpace = DensityUtils.dp2px(applicationContext, 8f)

        for (i in niucareCouponList!!.indices) {
            val niuCareCoupon: NiuCareCouponProduct? = niucareCouponList[i]
            val title = niuCareCoupon!!.mainName

            val lineIdx = i / 2
            // Uses the same two-column grid as the items, with 40dp-high cells. Index 2 gives row
            // 1, column 0, with topMargin = (40dp + 8dp) in pixels.
            val lineItemIdx = if (lineIdx == 0) i else (i % 2)

            val itemView = createProductTypeView()

            val layoutParams = FrameLayout.LayoutParams(childWidth, childHeight)
            layoutParams.leftMargin = lineItemIdx * (childWidth + childHSpace)
            layoutParams.topMargin = lineIdx * (childHeight + childVSpace)
            itemView.layoutParams = layoutParams

            binding.carTypeLayout.addView(itemView, layoutParams)

            itemView.text = title
            itemView.tag = niuCareCoupon
            itemView.setOnClickListener { v -> onProductTypeChecked(v, true) }
        }

        // Shows the first product's items without marking its button, so the pay button asks for a
        // product until one is tapped.
        val childView = binding.carTypeLayout.getChildAt(0)
        onProductTypeChecked(childView, false)
    }

    /**
     * Asks the server whether the chosen sku can be bought before any payment UI appears.
     */
    private fun checkCouponUsable() {
        Logger.debug(TAG, "checkNiuCouponCanUse")

        showLoadingDialog()
        CouponApi.checkCouponCanUse(true, selectedItem!!.skuId,
            object : ResponseCallback<Boolean?>() {
                override fun onError(msg: String, status: Int) {
                    Logger.warn(TAG, "checkNiuCouponCanUse, onError: $msg")

                    if (isFinishing) {
                        return
                    }

                    dismissLoading()
                    ToastUtils.showTextToast(msg)
                }

                override fun onSuccess(result: ApiResult<Boolean?>) {
                    Logger.debug(TAG, "checkNiuCouponCanUse, onSuccess")
                    if (isFinishing) {
                        return
                    }

                    dismissLoading()
                    val usable = result.data
                    // A null result counts as not usable. The ConfirmDialog's
                    // PaymentChooseListener still opens the payment dialog from its left button.
                    if (usable != null && usable) {
                        showChoosePaymentDialog()
                    } else {
                        val dialog = ConfirmDialog(this@NiuCareCouponShopActivity)
                        dialog.setTitleVisibility(8)
                        dialog.setMessage(R.string.E_68_L)
                        dialog.setButtonListener(PaymentChooseListener(this@NiuCareCouponShopActivity))
                        dialog.show()
                    }
                }
            })
    }

    private fun fetchCouponPrice() {
        Logger.debug(TAG, "getNiuCareCouponPrice")
        // Identifies the request so that responses for an outdated selection or count are ignored
        val requestKey: String = selectedItem!!.skuId + count
        // Example: sku "A1" with count 3 gives key "A13". If the user taps add before the reply
        // arrives, the current key is "A14" and the reply is dropped.
        CouponApi.getCouponPrice(selectedItem!!.skuId, count, object : ResponseCallback<String?>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }

                // A cleared item also makes the reply outdated.
                if (selectedItem == null || requestKey != (selectedItem!!.skuId + count)) {
                    Logger.warn(TAG, "getNiuCareCouponPrice, onError,  mNiuCareCoupon or count changed!")
                    return
                }

                Logger.warn(TAG, "getNiuCareCouponPrice, onError: $msg")
                ToastUtils.showTextToast(msg)

                // A failed quote shows ¥0 and clears currentOrderId.
                refreshPrice(null)
            }

            override fun onSuccess(result: ApiResult<String?>) {
                if (isFinishing) {
                    return
                }

                if (selectedItem == null || requestKey != (selectedItem!!.skuId + count)) {
                    Logger.warn(TAG, "getNiuCareCouponPrice, onSuccess,  mNiuCareCoupon or count changed!")
                    return
                }

                Logger.debug(TAG, "getNiuCareCouponPrice, onSuccess")
                refreshPrice(result.data)
            }
        })
    }

    /**
     * Creates the dialog once and reuses it. It is public so PaymentChooseListener can call it.
     */
    fun showChoosePaymentDialog() {
        if (paymentDialog == null) {
            paymentDialog = PaymentChooseDialog(this, this)
        }
        paymentDialog!!.show()
    }

    /**
     * Receives the chosen payment method from the dialog. It sends currentOrderId, which is still
     * set after a failed or cancelled payment if no price refresh happened since.
     */
    override fun onPaymentChoose(payment: String) {
        Logger.info(TAG, "onPaymentChoose, payment = " + payment
                + "  , currentOrderId=" + currentOrderId)

        showLoadingDialog("", false)

        CouponApi.purchase(currentOrderId, selectedItem!!.skuId, count.toString(), payment,
            object : ResponseCallback<NiucarePurchaseInfo?>() {
                override fun onError(msg: String, status: Int) {
                    if (isFinishing) {
                        return
                    }

                    dismissLoading()
                    ToastUtils.showTextToast(msg)
                    Logger.warn(TAG, "getNiuCarePurchase, onError: $msg")
                }

                override fun onSuccess(result: ApiResult<NiucarePurchaseInfo?>) {
                    if (isFinishing) {
                        return
                    }

                    dismissLoading()
                    Logger.debug(TAG, "getNiuCarePurchase, onSuccess")
                    val info = result.data
                    // Only when payInfo is present are the order id stored and payment started.
                    // PayManager's outcome comes back through onActivityResult.
                    if (info != null && info.payInfo != null) {
                        currentOrderId = info.orderId
                        Logger.info(TAG, "getNiuCarePurchase, onSuccess, currentOrderId=$currentOrderId")
                        PayManager.getInstance().pay(this@NiuCareCouponShopActivity,
                            info.payInfo.toString())
                    } else {
                        Logger.warn(TAG, "getNiuCarePurchase, onSuccess, result payInfo is null !!!")
                        val errMsg = resources.getString(R.string.B44_Text_01)
                        // Calls this callback's own onError, so a missing payInfo dismisses the
                        // loading dialog and shows a toast the same way as a request error.
                        onError(errMsg, -1)
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.info(TAG, "onActivityResult, requestCode = "
                + requestCode + ", resultCode = " + resultCode)

        // Reads only RESULT_OK replies to PayManager's request code that carry extras; all other
        // results are ignored without a message.
        if (resultCode == RESULT_OK && requestCode == PayManager.REQUEST_CODE && data != null) {
            if (data.extras != null) {
                val extras = data.extras
                val result = extras!!.getString("pay_result")
                val errorMsg = extras.getString("error_msg")
                val extraMsg = extras.getString("extra_msg")
                // "success" is compared ignoring case and "cancel" exactly. Any other value,
                // including a missing one, shows the failure toast.
                if ("success".equals(result, ignoreCase = true)) {
                    ToastUtils.showResToast(R.string.C_153_L)
                    onPaySuccess()
                } else if ("cancel".equals(result)) {
                    ToastUtils.showResToast(R.string.BT_02)
                } else {
                    ToastUtils.showResToast(R.string.C_152_L)
                }
                Logger.debug(TAG, "onActivityResult, result = "
                        + result + ", errorMsg = " + errorMsg + " , extraMsg = " + extraMsg)
            }
        }
    }

    /**
     * Tells the server the order in currentOrderId was paid. On success it posts CouponEvent(1,
     * couponId), with an empty id if no data came back, and closes the screen. On error the screen
     * stays open.
     */
    private fun onPaySuccess() {
        Logger.info(TAG, "niuCarePaySuccess currentOrderId=$currentOrderId")
        showLoadingDialog("", false)

        CouponApi.notifyPaySuccess(currentOrderId,
            object : ResponseCallback<NiuCouponBean?>() {
                override fun onError(msg: String, status: Int) {
                    Logger.warn(TAG, "niuCarePaySuccess, onError: $msg")

                    if (isFinishing) {
                        return
                    }

                    dismissLoading()
                    ToastUtils.showTextToast(msg)
                }

                override fun onSuccess(result: ApiResult<NiuCouponBean?>) {
                    Logger.info(TAG, "niuCarePaySuccess, onSuccess")
                    if (isFinishing) {
                        return
                    }

                    dismissLoading()

                    val couponId = if (result.data != null) result.data!!.couponId else ""
                    EventBus.getDefault().post(CouponEvent(1, couponId))
                    finish()
                }
            })
    }

    /**
     * Builds one product button with centered 14sp text on the item background. Its padding is 5
     * raw pixels, not dp.
     */
    private fun createProductTypeView(): TextView {
        val itemView = TextView(this)
        itemView.setPadding(5, 5, 5, 5)
        itemView.setBackgroundResource(R.drawable.shop_niucare_child_item_bg)
        itemView.gravity = Gravity.CENTER
        itemView.setTextSize(14f)
        itemView.setTextColor(ViewUtils.getColor(applicationContext, R.color.color_292929))

        return itemView
    }
}
