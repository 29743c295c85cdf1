/*
 * Shows a vehicle's service entries as one card group. The child card list is split into an
 * optional full-width examine card ("card_006_01") at the top and a grid of the remaining cards.
 * The grid is built from absolutely positioned child views in a FrameLayout, with a divider
 * between the two parts. setNiuStateCardBean posts a delayed rebuild, updateDeviceSn hides the
 * group when the device changes, and reset drops the grid views. onClick sends taps on the record
 * text and on grid items to navigation and event tracking by card id. onFinishInflate must run
 * before any update, because the lateinit containers are bound there.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Layout
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.url.ApiEndpoints
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.card.CardHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.modules.smartservice.NiuSmartServiceActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DeepLinkRouter
import com.vallaren.view.ViewUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import app.common.DeviceType
import app.common.LanguageManager
import place.StatusHolder
import toast.ToastUtils

/**
 * 名称：卡片子服务控件组
 */
class NiuStateCardServiceCardGroup : NiuStateCardChildCardGroup, View.OnClickListener {

    /**
     * 查看记录文本控件
     */
    private var recordTextView: TextView? = null

    /**
     * 子卡片视图父容器
     */
    private lateinit var cardServiceChildCardLayout: LinearLayout
    /**
     * Created lazily for the first examine card and inserted at index 0 of
     * cardServiceChildCardLayout. After that it is only rebound or hidden, never removed.
     */
    private var smartExamineView: NiuStateCardSmartExamineView? = null

    /**
     * 分割线
     */
    private var divider: View? = null

    /**
     * 菜单子项容器
     */
    private lateinit var cardServiceChildFrame: FrameLayout

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * 创建布局参数
     *
     * @param width  宽度
     * @param height 高度
     */
    private fun createLayoutParams(width: Int, height: Int): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(width, height)
    }

    /**
     * 创建子卡片视图
     */
    private fun createChildCardView(textColor: Int, textSize: Float): NiuStateCardServiceChildCardView {
        // Only the shared styling is set here; title, icon, alpha, tag, click listener and layout
        // params are applied per card in updateChildCards, so a reused view is fully rebound.
        return NiuStateCardServiceChildCardView(context).apply {
            setTextSize(textSize)
            setTextColor(textColor)
            gravity = Gravity.CENTER_HORIZONTAL
            compoundDrawablePadding = DensityUtils.dpToPx(context, 4f)
            maxLines = 2
        }
    }

    /**
     * 更新子卡片视图
     *
     * @param cardList 子卡片列表
     */
    private fun updateChildCards(cardList: List<NiuStateCardBean2>?) {
        val parent = cardServiceChildCardLayout
        // A null or empty list hides the whole group and returns before any child view is touched,
        // so existing examine, divider and grid views stay as they were.
        if (cardList == null || cardList.isEmpty()) {
            this@NiuStateCardServiceCardGroup.visibility = View.GONE
            return
        }

        this@NiuStateCardServiceCardGroup.visibility = View.VISIBLE

        val cardGroupList: MutableList<NiuStateCardBean2> = ArrayList()
        var examineBean: NiuStateCardBean2? = null
        // If several cards carry the examine id, the last one wins and none of them reach the
        // grid.
        for (cardBean in cardList) {
            if (cardBean.cardId == "card_006_01") {
                examineBean = cardBean
            } else {
                cardGroupList.add(cardBean)
            }
        }

        if (examineBean != null) {
            // The local copy shadows the field so the smart cast works; the field is assigned as
            // soon as the view is created.
            var smartExamineView = smartExamineView
            if (smartExamineView == null) {
                smartExamineView = NiuStateCardSmartExamineView(context, examineBean)
                this.smartExamineView = smartExamineView
                smartExamineView.id = smartExamineView.hashCode()
                val layoutParams = createLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                smartExamineView.layoutParams = layoutParams
                // Index 0 keeps the examine view above the divider, which is inserted at index 1,
                // and above the grid frame.
                parent.addView(smartExamineView, 0, layoutParams)
            } else {
                smartExamineView?.updateCardBean(examineBean)
            }
            // Unsupported examine cards are dimmed the same way as grid items.
            smartExamineView?.alpha = if (examineBean.isSupport) 1.0f else 0.4f
            CommonUtils.setVisibilityIfChanged(smartExamineView, View.VISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(smartExamineView, View.GONE)
        }

        // When only the examine card is present, the divider and the grid frame are hidden.
        if (smartExamineView != null && smartExamineView?.visibility == View.VISIBLE && cardGroupList.isEmpty()) {
            if (divider != null) divider?.visibility = View.GONE
            cardServiceChildFrame.visibility = View.GONE
            return
        }

        // 更新分割横线
        if (smartExamineView != null && smartExamineView?.visibility == View.VISIBLE && cardList.size > 1) {
            if (divider == null) {
                val divider = createDivider(0)
                divider.layoutParams = createLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1f))
                this.divider = divider
                parent.addView(divider, 1)
            }
            divider?.visibility = View.VISIBLE
        } else if (divider != null) {
            divider?.visibility = View.GONE
        }

        val titleColor = ColorUtils.getColor(R.color.main_color_cool_grey)
        val totalCount = cardGroupList.size
        val itemSpacing = DensityUtils.dpToPx(context, 6.5f)
        val verticalSpacing = DensityUtils.dpToPx(context, 12f)
        val horizontalPadding = DensityUtils.dpToPx(context, 28f) * 2
        // Adding one spacing cancels the gap after the last column. For example, at 2 px per dp on
        // a 720 px screen: 720 − 112 + 13 = 621, columns = max(3, 621 / 217) = 3, and itemWidth =
        // 621 / 3 − 13 = 194.
        val availableWidth = DensityUtils.getScreenWidth(context) - horizontalPadding + itemSpacing
        // There are at least 3 columns; wider screens get one more column per 102 dp plus spacing.
        val columns = Math.max(3, availableWidth / (DensityUtils.dpToPx(context, 102f) + itemSpacing))
        // This is ceiling division; for example, 5 cards in 3 columns give 2 rows, and 0 cards
        // give 0 rows.
        val rows = if (totalCount % columns == 0) totalCount / columns else totalCount / columns + 1
        val itemWidth = availableWidth / columns - itemSpacing
        val itemHeight = DensityUtils.dpToPx(context, 78f)
        // No gap is added after the last row. With the numbers above, 2 rows give 156 × 2 + 24 =
        // 336 px.
        val pageHeight = itemHeight * rows + (rows - 1) * verticalSpacing

        // The frame's height is set on its existing params because children are placed by margins
        // and do not size the frame themselves.
        cardServiceChildFrame.layoutParams.height = pageHeight
        cardServiceChildFrame.run {
            visibility = if (cardList.isNotEmpty()) View.VISIBLE else View.GONE
            // 如果当前使用的子卡片控件数量比实际需要的多,则移除多余的控件
            if (totalCount < childCount) {
                // Extra views are trimmed from the end; views at indices below totalCount are
                // reused and rebound in the loop.
                removeViewsInLayout(totalCount, childCount - totalCount)
            }
        }

        val titleSize = if (LanguageManager.isCjkLanguage()) 14 else 13
        for (i in 0 until totalCount) {
            val cardBean = cardGroupList[i]

            // 直接从childFrame获取已有的子卡片控件
            var cardView = cardServiceChildFrame.getChildAt(i) as NiuStateCardServiceChildCardView?
            if (cardView == null) {
                cardView = createChildCardView(titleColor, titleSize.toFloat())
            }
            cardView.bindCardBean(cardBean)

            // 设置卡片标题和图标
            val cardId = cardBean.cardId
            // The title and icon come from the card id through CardHelper, not from the bean's own
            // fields.
            cardView.text = CardHelper.getCardTitle(context, cardId)
            // 自动调整文本大小以适应容器
            if (AppEnvironment.IS_DOMESTIC.not() && cardId == "card_006_06") {
                val languageCode = LanguageManager.getAppDefaultLanguage()
                if (languageCode.startsWith("es")) {
                    ViewUtils.setAutoSizeText(cardView, 10, titleSize)
                }
            }
            // 自动调整文本大小以适应容器
            if (cardId == "card_006_10" && !LanguageManager.isCjkLanguage()) {
                // Long non-CJK battery cover titles get auto-sizing, balanced line breaks on API
                // 29 and above, and full hyphenation, so they fit in two lines.
                ViewUtils.setAutoSizeText(cardView, 10, titleSize)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cardView.setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED)
                }
                cardView.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_FULL
            }
            // 绑定卡片图标
            cardView.setCompoundDrawablesWithIntrinsicBounds(0, CardHelper.getCardIconRes(cardId), 0, 0)
            // 设置控件透明度, 异常卡片需要设置透明度
            cardView.alpha = if (cardBean.isSupport) 1.0f else 0.4f

            // The bean is kept in the tag so onClick can read the card id and url.
            cardView.tag = cardBean
            cardView.setOnClickListener(this)

            // 设置子卡片控件布局参数
            val layoutParams = FrameLayout.LayoutParams(itemWidth, itemHeight)
            // For example, with 3 columns, index 4 lands in column 1, row 1: leftMargin = (194 +
            // 13) × 1 = 207 and topMargin = (156 + 24) × 1 = 180.
            layoutParams.leftMargin = (itemWidth + itemSpacing) * (i % columns)
            layoutParams.topMargin = (itemHeight + verticalSpacing) * (i / columns)
            cardView.layoutParams = layoutParams
            // Only newly created views are added; reused views already have the frame as parent.
            if (cardView.parent == null) {
                cardServiceChildFrame.addView(cardView)
            }
        }
    }

    /**
     * 处理链接
     */
    private fun handleUrl(cardBean: NiuStateCardBean2): Boolean {
        // It returns the router's result for a non-empty url and false otherwise, so callers fall
        // back to their built-in destination.
        if (cardBean.url.isNullOrEmpty().not()) {
            return DeepLinkRouter.openUrlWithOptions(this@NiuStateCardServiceCardGroup.context.applicationContext, cardBean.url!!, "", true)
        }
        return false
    }

    /**
     * @return false
     */
    override fun hasElevation(): Boolean {
        return false
    }

    /**
     * 更新设备SN
     *
     * @param carManageBean 设备信息
     * @return true-更新成功，false-无需更新
     */
    override fun updateDeviceSn(carManageBean: CarManageBean?): Boolean {
        // On a device change the examine view gets the new product type, or "" when the bean or
        // type is null. The group is hidden until the next setNiuStateCardBean rebuilds it.
        val updated = super.updateDeviceSn(carManageBean)
        if (updated) {
            smartExamineView?.onProductChanged(carManageBean?.productType ?: "")

            updateChildCards(null)
        }
        return updated
    }

    override fun reset() {
        super.reset()
        // 通知当前智能验车控件已经失去使用
        smartExamineView?.resetCard()
        // Removing all grid views makes the next rebuild create fresh ones; the examine view and
        // divider are kept and only re-shown or hidden.
        cardServiceChildFrame.removeAllViews()
    }

    override fun onRefresh() {
        super.onRefresh()
        // 通知当前智能验车控件恢复使用
        smartExamineView?.updateEnabledState()
    }

    /**
     * 监听主题变化
     */
    override fun onThemeChanged(isLight: Boolean) {
        super.onThemeChanged(isLight)
        // The background, shadow, divider line and examine text all follow the theme; grid item
        // colors are set once, at creation.
        cardServiceChildCardLayout.setBackgroundResource(if (isLight) R.drawable.niu_state_card_bg_l else R.drawable.niu_state_card_bg_d)
        ViewUtils.setShadowColor(cardServiceChildCardLayout, ViewUtils.pickBlackShade(isLight))
        setLineBackground(divider, isLight)
        smartExamineView?.updateTextColor(isLight)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The record listener is set on attach and cleared in onDetachedFromWindow. Grid item
        // listeners are set during binding instead.
        recordTextView?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // All clicks are ignored on tablets.
        if (view == null || CommonUtils.isTablet()) return
        // 查看记录
        if (view.id == R.id.cardServiceRecordTv) {
            // 境内版需要判断是否登录
            if (!AppEnvironment.IS_DOMESTIC || LoginFlowHelper.checkLoginOrPrivacy(context)) {
                return
            }
            EventTracker.trackCarServiceRecordClick(VehicleStore.getInstance().getSn())
            AppNavigator2.getInstance().openTeamList(context)
            return
        }
        // 卡片子项点击事件
        if (view.alpha < 1.0f) {
            // 该功能暂不支持
            ToastUtils.show(R.string.Text_2304_L)
            return
        }
        // Views without a bean tag, such as unknown children, are ignored.
        if (view.tag !is NiuStateCardBean2) return
        val cardBean = view.tag as NiuStateCardBean2
        when (cardBean.cardId) {
            // 选购配件
            "card_006_02" -> {
                // The store label is "KQi" for kick scooters, "GOVA" for the Gova family, and
                // empty otherwise.
                val productType = VehicleStore.getInstance().getProductType()
                var store = ""
                if (DeviceType.isKickScooterAny(productType)) {
                    store = "KQi"
                } else if (DeviceType.isGovaFamily(productType)) {
                    store = "GOVA"
                }
                val item = StatusHolder()
                item.label = store
                AppNavigator.openStore(context, item)
                EventTracker.trackAuthStoreClick(VehicleStore.getInstance().getSkuName(), VehicleStore.getInstance().getSn())
            }
            // 在线报修
            "card_006_03" -> {
                EventTracker.trackRepairOnlineClick(VehicleStore.getInstance().getSkuName(), VehicleStore.getInstance().getSn())
                AppNavigator.openOnlineRepair(context)
            }
            // 丢车报告
            "card_006_04" -> {
                AppNavigator2.getInstance().openCarSettings(context, "")
                EventTracker.trackCarLoseReportClick(VehicleStore.getInstance().getSn())
            }
            // 指南
            "card_006_05" -> {
                // Domestic builds open the order list; other builds open the code page url as a
                // web page with a localized title.
                if (AppEnvironment.IS_DOMESTIC) {
                    AppNavigator2.getInstance().openOrderList(context)
                } else {
                    val url = ApiEndpoints.codePageUrl()
                    val title = resources.getString(R.string.C2_5_Title_08_12)
                    AppNavigator.openWebPage(context, url, title)
                }
                EventTracker.trackGuideClick(VehicleStore.getInstance().getSn())
            }
            // 在线客服
            "card_006_06" -> {
                EventTracker.trackOnlineServiceClick(VehicleStore.getInstance().getSn())
                // This requires the view's context to be an Activity; the cast throws otherwise.
                if (AppEnvironment.IS_DOMESTIC) {
                    // 联系客服
                    AppNavigator2.getInstance().showFeedback(context as Activity)
                } else {
                    AppNavigator2.getInstance().showFeedback(context as Activity)
                }
            }

            "card_006_07" -> {
                // The warranty card works only in domestic builds, and only when the login check
                // returns false and login is not blocked.
                if (!AppEnvironment.IS_DOMESTIC || LoginFlowHelper.checkLoginOrPrivacy(context) || LoginFlowHelper.isLoginBlocked()) return

                AppNavigator2.getInstance().shareCard(context, null, VehicleStore.getInstance().getSn(), VehicleStore.getInstance().getProductType())
                EventTracker.trackWarrantyCardClick(VehicleStore.getInstance().getSn())
            }
            // 智能客服
            "card_006_08" -> {
                // This card does nothing unless IS_LOG_ENABLED is set. An http url opens the smart
                // service screen directly, any other non-empty url goes through the router, and
                // otherwise the default smart service screen opens.
                if (!AppEnvironment.IS_LOG_ENABLED) return
                if (cardBean.url.isNullOrEmpty().not() && cardBean.url?.startsWith("http") == true) {
                    NiuSmartServiceActivity.launchWithUrl(context.applicationContext, cardBean.url!!)
                } else if (handleUrl(cardBean).not()) {
                    AppNavigator.openSmartService(context.applicationContext, VehicleStore.getInstance().getSn(), true)
                }
                EventTracker.trackSmartServiceClick(VehicleStore.getInstance().getSkuName(), VehicleStore.getInstance().getSn())
            }
            // 牛牛车罩
            "card_006_09" -> {
                // A non-empty card url overrides the default cover page, and the click is tracked
                // either way.
                if (handleUrl(cardBean).not()) {
                    AppNavigator.openNiuCover(context.applicationContext)
                }
                EventTracker.trackNiuCoverClick(VehicleStore.getInstance().getSkuName(), VehicleStore.getInstance().getSn())
            }
            // 电池罩
            "card_006_10" -> {
                if (handleUrl(cardBean).not()) {
                    AppNavigator.openBatteryCover(context)
                }
                EventTracker.trackBatteryCoverClick(VehicleStore.getInstance().getSkuName(), VehicleStore.getInstance().getSn())
            }
            // 路边救援
            "card_006_11" -> {
                if (handleUrl(cardBean).not()) {
                    // The default rescue page url is built from the current vehicle's SN.
                    AppNavigator.openRoadsideAssistance(context.applicationContext, ApiEndpoints.stationRescueUrl(VehicleStore.getInstance().getSn()))
                }
                EventTracker.trackRoadsideAssistance(VehicleStore.getInstance().getSn())
            }

            else -> {}
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recordTextView?.setOnClickListener(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        recordTextView = findViewById(R.id.cardServiceRecordTv)
        cardServiceChildCardLayout = findViewById(R.id.cardServiceChildCardLayout)
        cardServiceChildFrame = findViewById(R.id.cardServiceChildFrame)
        // Non-domestic builds hide the record entry, which matches the domestic-only check in
        // onClick.
        if (AppEnvironment.IS_DOMESTIC.not()) {
            // 境外版不显示查看记录
            recordTextView?.visibility = View.GONE
        }
    }

    override fun setNiuStateCardBean(cardBean2: NiuStateCardBean2) {
        super.setNiuStateCardBean(cardBean2)
        val childCard = cardBean2.childCard
        // A null or empty child list hides the group at once, with no delay.
        if (childCard.isNullOrEmpty()) {
            this@NiuStateCardServiceCardGroup.visibility = View.GONE
            return
        }

        // 延迟150ms更新子卡片
        postDelayed({
            updateChildCards(cardBean2.childCard)
        }, 150)
    }
}
