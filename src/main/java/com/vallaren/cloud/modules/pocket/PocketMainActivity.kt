/*
 * Shows the user's pocket page: membership and warranty cards, coupon counts and short coupon
 * lists, plus a store-coupon entry. loadData starts two independent requests, and each callback
 * stores its result and flips its loaded flag. Whichever request finishes last sees hasGetAllData
 * true, dismisses the loading dialog and runs refreshUi, which rebuilds every section from the two
 * stored beans. Coupon events and coupon-use actions re-run only the pocket-info request.
 * bindListeners registers the activity on EventBus and removeListeners unregisters it and clears
 * row listeners and tags.
 */
package com.vallaren.cloud.modules.pocket

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.manager.NiuCouponApi
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PocketMainActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.dialog.MessageDialog
import com.vallaren.cloud.event.CouponEvent
import com.vallaren.cloud.event.CouponUsedEvent
import com.vallaren.cloud.modules.niucare.NiuCareReservationActivity
import com.vallaren.cloud.modules.pocket.bean.MaintenanceBean
import com.vallaren.cloud.modules.pocket.bean.NiuCardBean
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean
import com.vallaren.cloud.modules.pocket.bean.PartnerCouponBean
import com.vallaren.cloud.modules.pocket.bean.PocketCardBean
import com.vallaren.cloud.modules.pocket.bean.UserPocketInfo
import com.vallaren.cloud.modules.pocket.view.CouponUseListener
import com.vallaren.cloud.modules.pocket.view.NiuCardItemView
import com.vallaren.cloud.modules.pocket.view.NiuCouponItemView
import com.vallaren.cloud.modules.pocket.view.NiuStoreCouponItemView
import com.vallaren.cloud.modules.pocket.view.PartnerCouponItemView
import config.ThemeManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.UrlNavigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 口袋
 */
class PocketMainActivity : BaseActivityNew(), View.OnClickListener, CouponUseListener {
    private val logTag = "PocketMainActivityTAG"
    private var userPocketInfo: UserPocketInfo? = null
    private var pocketCardInfo: PocketCardBean? = null

    /**
     * Both flags start true, so a request started on its own (for example loadUserPocketInfo from
     * an event) refreshes as soon as it completes, because the other flag is already true.
     */
    private var userInfoLoaded = true
    private var cardInfoLoaded = true
    /**
     * Created once on first use and reused for every partner-coupon confirmation; useNiuCoupon
     * replaces its button listener each time.
     */
    private val confirmDialog by lazy {
        ConfirmDialog(this)
    }

    private val binding: PocketMainActivityBinding by lazy {
        PocketMainActivityBinding.inflate(layoutInflater)
    }

    /**
     * Rebuilds the card list with at most three NiuCard rows, followed by every warranty card.
     * Warranty cards are added only inside the non-empty branch, so an empty or null cards list
     * hides the whole section even if warrantyCards has entries.
     */
    private fun bindCards(cards: List<NiuCardBean>?, warrantyCards: List<MaintenanceBean>?) {
        if (!cards.isNullOrEmpty()) {
            binding.cardListLayout.visibility = View.VISIBLE
            binding.cardListLayout.removeAllViews()
            // Caps the last index at 2. Five cards give lastPos 2 (three rows) and one card gives
            // lastPos 0 (one row).
            val lastPos = (cards.size - 1).coerceAtMost(2)
            for (index in 0..lastPos) {
                val (p, v) = createCardItem()
                val bean = cards[index]
                v.bindNiuCard(bean)
                // The bean is stored as the tag; removeListeners clears it together with the click
                // listener.
                v.tag = bean
                bean?.let {
                    v.setOnClickListener {
                        // The row view is passed along with the level so the detail screen can use
                        // it for the shared transition set up in createCardItem.
                        Navigator.toNiuCardDetail(this, v, bean.level)
                    }
                }
                binding.cardListLayout.addView(v, p)
            }
            warrantyCards?.let {
                if (it.isNotEmpty()) {
                    for (card in warrantyCards) {
                        val (p, v) = createCardItem()
                        val cardId = card.sn
                        v.tag = card
                        v.bindMaintenance(card)
                        v.setOnClickListener {
                            Navigator.toWarrantyCardDetail(this, v, cardId, "")
                        }
                        binding.cardListLayout.addView(v, p)
                    }
                }
            }

        } else {
            binding.cardListLayout.removeAllViews()
            binding.cardListLayout.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the coupon list with at most three rows. Each row uses this activity for both its
     * click handler and its use-coupon callback.
     */
    private fun bindNiuCoupons(niuCouponList: List<NiuCouponBean>?) {

        if (!niuCouponList.isNullOrEmpty()) {
            binding.couponListLayout.visibility = View.VISIBLE
            binding.couponListLayout.removeAllViewsInLayout()
            val margin = DensityUtils.dp2px(applicationContext, 10f)
            val lastPos = (niuCouponList.size - 1).coerceAtMost(2)
            for (index in 0..lastPos) {
                // Overwrites the status on the bean itself before binding, so the change also
                // remains in userPocketInfo's item list.
                niuCouponList[index].status = "1"
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = margin
                val itemView = NiuCouponItemView(this)
                itemView.setHalfCircleBgColor(
                    resources.getColor(R.color.white)
                )
                itemView.setCouponOperationListener(this)
                itemView.bindCoupon(niuCouponList[index])
                itemView.setOnClickListener(this)
                // onClick reads this tag back and casts it to NiuCouponBean to get the coupon id.
                itemView.tag = niuCouponList[index]
                itemView.layoutParams = params
                binding.couponListLayout.addView(itemView, params)
            }
        } else {
            binding.couponListLayout.removeAllViews()
            binding.couponListLayout.visibility = View.GONE
        }
    }

    /**
     * Clears and hides the partner coupon section on every refresh.
     */
    private fun bindPartnerCoupons(partnerCouponList: List<PartnerCouponBean>?) {
        binding.partnerCouponListLayout.removeAllViews()
        binding.partnerCouponListLayout.visibility = View.GONE
    }

    /**
     * Redraws all sections from the stored beans; it runs only after both requests have finished.
     * A null bean, after a failed or empty response, clears that bean's texts and lists but does
     * not change section visibility.
     */
    private fun refreshUi() {
        userPocketInfo?.let {
            // A zero or negative counter shows an empty label instead of "0".
            binding.couponCountText.text = if (it.niuCoupons.counter > 0) {
                "${it.niuCoupons.counter}"
            } else {
                ""
            }
            bindNiuCoupons(it.niuCoupons.items)

            binding.partnerCouponCountText.text = if (it.partnerCoupons.counter > 0) {
                "${it.partnerCoupons.counter}"
            } else {
                ""
            }


            bindPartnerCoupons(it.partnerCoupons.items)

            // When storeCoupons is null this shows an empty string. Otherwise the counter is
            // converted to text, including zero.
            binding.storeCouponText.text = (it.storeCoupons?.counter ?: "").toString()
            // The store section is shown only when a list URL exists, because tapping it opens
            // that URL in onClick.
            if (TextUtils.isEmpty(it.storeCoupons?.couponListUrl)) {
                binding.storeCouponLayout.visibility = View.GONE
            } else {
                binding.storeCouponLayout.visibility = View.VISIBLE
                bindStoreCoupons(it.storeCoupons?.items)
            }

        } ?: let {
            binding.couponCountText.text = ""
            binding.couponListLayout.removeAllViews()
            binding.partnerCouponCountText.text = ""
            binding.partnerCouponListLayout.removeAllViews()
            binding.storeCouponText.text = ""
        }

        pocketCardInfo?.let {
            binding.cardCountText.text =
                if (it.count != 0) {
                    "${it.count}"
                } else {
                    ""
                }
            bindCards(it.items, it.warrantyCardItems)
        } ?: let {
            binding.cardCountText.text = ""
            binding.cardListLayout.removeAllViews()
        }
    }

    /**
     * Same three-row limit as bindNiuCoupons. These rows get no click listener or use-coupon
     * callback, so they are display only.
     */
    private fun bindStoreCoupons(storeCouponList: List<PartnerCouponBean>?) {

        binding.storeCouponListLayout.removeAllViews()

        // The earlier removeAllViews already cleared old rows, so returning here leaves the list
        // empty and hidden.
        if (storeCouponList.isNullOrEmpty()) {
            binding.storeCouponListLayout.visibility = View.GONE
            return
        }
        binding.storeCouponListLayout.visibility = View.VISIBLE
        binding.storeCouponListLayout.removeAllViewsInLayout()

        val margin = DensityUtils.dp2px(applicationContext, 10f)
        val lastPos = (storeCouponList.size - 1).coerceAtMost(2)
        for (index in 0..lastPos) {
            storeCouponList[index].status = "1"
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.bottomMargin = margin
            val itemView = NiuStoreCouponItemView(this)
            itemView.setHalfCircleBgColor(resources.getColor(R.color.white))
            itemView.bindPartnerCoupon(storeCouponList[index])
            itemView.tag = storeCouponList[index]
            itemView.layoutParams = params
            binding.storeCouponListLayout.addView(itemView, params)
        }

    }

    /**
     * Builds one card row with a 10dp bottom margin. The same layout params object is also
     * returned so callers pass it to addView.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun createCardItem(): Pair<LinearLayout.LayoutParams, NiuCardItemView> {
        val margin = DensityUtils.dp2px(applicationContext, 10f)
        val p = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        p.bottomMargin = margin
        val v = NiuCardItemView(this)
        v.layoutParams = p
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Every card row gets the same transition name, which the detail screens reached
            // through Navigator can match for the image transition.
            v.transitionName = "cardImgTransition"
        }

        return Pair(p, v)
    }

    /**
     * Shows the loading dialog, marks card data as pending and requests it. Both callbacks return
     * early once the activity is finishing, so views are not touched during teardown.
     */
    private fun loadCardInfo() {
        showLoadingDialog()
        cardInfoLoaded = false
        CardApi.getPocketCards(object : ResponseCallback<PocketCardBean>() {
            override fun onSuccess(t: ApiResult<PocketCardBean>) {
                if (isFinishing) {
                    return
                }
                // A success with null data stores null, and refreshUi then clears the card texts
                // and list.
                pocketCardInfo = t.data
                cardInfoLoaded = true
                if (hasGetAllData()) {
                    dismissLoading()
                    refreshUi()
                }
            }

            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                // A failure keeps the previous pocketCardInfo and only marks loading as done.
                cardInfoLoaded = true
                if (hasGetAllData()) {
                    dismissLoading()
                    refreshUi()
                    // The error toast appears only if this was the last request to finish. If the
                    // other request is still pending, the message is not shown.
                    ToastUtils.showToast(msg)
                }
            }
        })
    }

    /**
     * 获取用户口袋信息
     */
    fun loadUserPocketInfo() {
        Logger.debug(logTag, "getUserPocketInfo")
        userInfoLoaded = false
        NiuCouponApi.getUserPocketInfo(object : ResponseCallback<UserPocketInfo>() {
            override fun onSuccess(result: ApiResult<UserPocketInfo>) {
                Logger.debug(logTag, "getUserPocketInfo, onSuccess")
                if (isFinishing) {
                    return
                }
                userInfoLoaded = true
                // Stored before the flag check, so a refresh done by the card callback later still
                // uses the latest pocket info.
                userPocketInfo = result.data
                if (hasGetAllData()) {
                    dismissLoading()
                    refreshUi()
                }
            }

            override fun onError(msg: String, status: Int) {
                Logger.error(logTag, "getUserPocketInfo, onError: $msg")
                if (isFinishing) {
                    return
                }
                userInfoLoaded = true
                if (hasGetAllData()) {
                    dismissLoading()
                    refreshUi()
                    ToastUtils.showToast(msg)
                }
            }
        })

    }

    override fun removeListeners() {
        super.removeListeners()
        // This pairs with EventBus.getDefault().register(this) in bindListeners; the coupon-update handlers stop
        // firing after this.
        EventBus.getDefault().unregister(this)
        // These three headers are the same views bindListeners attached to.
        binding.partnerTitleLayout.setOnClickListener(null)
        binding.couponTitleLayout.setOnClickListener(null)
        binding.storeCouponLayout.setOnClickListener(null)

        // Coupon and card rows get the activity or a lambda as click listener and a bean as tag;
        // both are cleared here for every child row.
        val niuCouponCount = binding.couponListLayout.childCount
        if (niuCouponCount > 0) {
            for (i in 0 until niuCouponCount) {
                binding.couponListLayout.getChildAt(i)?.setOnClickListener(null)
                binding.couponListLayout.getChildAt(i)?.tag = null
            }
        }
        val partnerCouponCount = binding.partnerCouponListLayout.childCount
        if (partnerCouponCount > 0) {
            for (i in 0 until partnerCouponCount) {
                binding.partnerCouponListLayout.getChildAt(i)?.setOnClickListener(null)
                binding.partnerCouponListLayout.getChildAt(i)?.tag = null
            }
        }
        val cardCount = binding.cardListLayout.childCount
        if (cardCount > 0) {
            for (i in 0 until cardCount) {
                binding.cardListLayout.getChildAt(i)?.setOnClickListener(null)
                binding.cardListLayout.getChildAt(i)?.tag = null
            }
        }
    }

    override fun createContentView(): View? {
        // The window style is set before the binding root is returned as the content view.
        prepareContentView()
        return binding.root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.BT_36)
    }

    /**
     * The right title opens the coupon exchange screen in onRightTitleClick.
     */
    override fun getRightTitle(): String {
        return resources.getString(R.string.E_20_C_24)
    }

    override fun initViews() {
        super.initViews()
        initStatusBar()
        // Sets the scroll container's top margin to the status bar height plus the title height,
        // so the content starts below both.
        val params =
            binding.scrollContainer.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = getStatusBarHeight() + ViewUtils.getDimensionPixelSize(
            applicationContext, R.dimen.title_height
        )
        // Kept invisible but still taking space until refreshUi decides, from the store coupon
        // URL, whether to show it.
        binding.storeCouponLayout.visibility = View.INVISIBLE
        applyThemeColors()
    }

    override fun onRightTitleClick(rightTitle: TextView?) {
        val intent = Intent(applicationContext, ExchangeCouponActivity::class.java)
        // NEW_TASK is added because the intent is started with an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Colors change only in dark mode. In light mode the colors from the layout stay.
     */
    private fun applyThemeColors() {
        if (ThemeManager.getInstance().isDarkMode()) {
            val bgColor = ViewUtils.getColor(this, R.color.color_222222)
            val titleBgColor = ViewUtils.getColor(this, R.color.color_303133)
            val titleTextColor = ViewUtils.getColor(this, R.color.white)
            binding.scrollContainer.setBackgroundColor(bgColor)
            binding.cardTitleLayout.setBackgroundColor(titleBgColor)
            binding.cardTitleText.setTextColor(titleTextColor)
            binding.cardListLayout.setBackgroundColor(titleBgColor)
            binding.couponTitleLayout.setBackgroundColor(titleBgColor)
            binding.couponTitleText.setTextColor(titleTextColor)
            binding.couponListLayout.setBackgroundColor(titleBgColor)
            binding.storeCouponLayout.setBackgroundColor(titleBgColor)
            binding.storeCouponTitleText.setTextColor(titleTextColor)
            binding.storeCouponListLayout.setBackgroundColor(titleBgColor)
        }
    }


    /**
     * loadCardInfo also shows the loading dialog, and the last finishing callback dismisses it.
     */
    override fun loadData() {
        showLoadingDialog()
        loadCardInfo()
        loadUserPocketInfo()
    }

    override fun bindListeners() {
        super.bindListeners()
        // Registration lets the two @Subscribe handlers below receive coupon events until
        // removeListeners unregisters.
        EventBus.getDefault().register(this)
        binding.partnerTitleLayout.setOnClickListener(this)
        binding.couponTitleLayout.setOnClickListener(this)
        binding.storeCouponLayout.setOnClickListener(this)
    }

    /**
     * Both loaded flags must be true. Locking on the activity keeps the two-flag read consistent
     * with any other synchronized access.
     */
    @Synchronized
    fun hasGetAllData() =
        cardInfoLoaded && userInfoLoaded


    override fun onClick(v: View?) {
        // Fast repeated taps are ignored so a detail or list screen is not opened twice.
        if (ViewUtils.isFastClick()) {
            return
        }
        // Row views are matched by type before the id switch. The cast expects the tag set when
        // the row was bound, so a row whose tag was cleared by removeListeners would fail here.
        if (v is PartnerCouponItemView) {
            val couponBean = v.tag as PartnerCouponBean
            val intent = Intent(applicationContext, PartnerCouponDetailsActivity::class.java)
            intent.putExtra("id", couponBean.couponId)
            startActivity(intent)
            return
        }

        if (v is NiuCouponItemView) {
            val couponBean = v.tag as NiuCouponBean
            val intent = Intent(applicationContext, NiuCouponDetailsActivity::class.java)
            intent.putExtra("id", couponBean.couponId)
            startActivity(intent)
            return
        }

        when (v?.id) {
            R.id.partnerTitle -> {
                //查看合作商券列表
                val intent = Intent(applicationContext, PartnerCouponListActivity::class.java)
                startActivity(intent)
            }
            R.id.niuCouponTitle -> {//查看优惠券列表
                val intent = Intent(applicationContext, NiuCouponListActivity::class.java)
                startActivity(intent)
            }
            R.id.storeCoupon -> {//打开门店券列表页面
                // Read from the latest pocket info at tap time rather than the value used during
                // the last refresh.
                val couponListUrl = userPocketInfo?.storeCoupons?.couponListUrl
                if (!TextUtils.isEmpty(couponListUrl)) {
                    UrlNavigator.openWebPage(
                        applicationContext,
                        couponListUrl!!,
                        "",
                        true
                    )
                }
            }
            else -> {}
        }
    }


    /**
     * 优惠券更新时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNiuCouponUpdatedEvent(eventObject: CouponEvent) {
        // Any coupon update reloads only pocket info. Card data is not requested again.
        Logger.debug(logTag, "onNiuCouponUpdatedEvent, updateItem = ${eventObject.updateItem}")
        loadUserPocketInfo()
    }

    /**
     * 合作商券更新时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPartnerCouponUpdatedEvent(eventObject: CouponUsedEvent) {
        // Same reload as the coupon event. Either event refreshes all coupon sections together.
        Logger.debug(logTag, "onPartnerCouponUpdatedEvent, updateItem = ${eventObject.updateItem}")
        loadUserPocketInfo()
    }

    /**
     * 优惠券：检测可用车型和权益，进行跳转
     */
    override fun useNiuCoupon(couponBean: Any) {
        Logger.info(logTag, "toUseNiuCoupon")

        if (couponBean is NiuCouponBean) {
            //优惠券（权益 + 可用车型） 跳转预约
            showLoadingDialog()
            // The server returns a string for the coupon. A non-null, non-empty result is passed
            // to the reservation screen with the coupon id; null or empty shows a message dialog
            // instead.
            NiuCouponApi.getCarSuitableForNiuCoupon(couponBean.couponId, object : ResponseCallback<String>() {
                override fun onSuccess(result: ApiResult<String>) {
                    Logger.debug(logTag, "getCarSuitableForNiuCoupon, onSuccess")
                    if (isFinishing) {
                        return
                    }
                    // The loading dialog is dismissed before either result path so it does not sit
                    // behind the next screen or dialog.
                    dismissLoading()
                    if (!result.data.isNullOrEmpty()) {
                        NiuCareReservationActivity.startWithCoupon(
                            this@PocketMainActivity,
                            result.data,
                            couponBean.couponId
                        )
                    } else {
                        //无可用车型提示
                        val message = MessageDialog(this@PocketMainActivity)
                        message.setMessage(R.string.E_25_L)
                        message.show()
                    }
                }

                override fun onError(msg: String, status: Int) {
                    Logger.error(logTag, "getCarSuitableForNiuCoupon, onError: $msg")
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showToast(msg)
                }
            })

        } else if (couponBean is PartnerCouponBean) {
            //合作商券 提示是否确定使用
            confirmDialog.setTitle(R.string.E_90_C)
            confirmDialog.setContent(R.string.E_91_L)
            confirmDialog.setDialogBtnListener(object : BaseDialog2.OnButtonClickListener {
                // The left button confirms use of the coupon. On success the pocket info is
                // reloaded so the coupon sections reflect the used coupon.
                override fun onLeftBtnClick(leftBtn: View?) {
                    showLoadingDialog()
                    NiuCouponApi.usePartnerCoupon(
                        couponBean.couponId,
                        object : ResponseCallback<String>() {
                            override fun onSuccess(result: ApiResult<String>) {
                                if (isFinishing) {
                                    return
                                }
                                dismissLoading()
                                loadUserPocketInfo()
                            }

                            override fun onError(msg: String, status: Int) {
                                if (isFinishing) {
                                    return
                                }
                                dismissLoading()
                                // On failure the coupon lists stay unchanged and only the server
                                // message is shown.
                                ToastUtils.showToast(msg)
                            }
                        }
                    )
                }

                // The right button starts no request.
                override fun onRightBtnClick(rightBtn: View?) {
                }
            })
            confirmDialog.show()
        }
    }


}
