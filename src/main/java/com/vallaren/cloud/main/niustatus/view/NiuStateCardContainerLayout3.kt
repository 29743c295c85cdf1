/*
 * A ConstraintLayout that lays out status cards below a top area holding an optional ads banner
 * and the map, either in two columns or as one full-width column. setNiuStateCardBeanList compares
 * the incoming list with the stored cardBeans by card_id, drops child card views whose id is gone,
 * and calls layoutCards, which gets each card view from StatusManager, gives it margins from
 * createCardLayoutParams and moves the edit button below the last row. setAdsData inflates the ads
 * container into the top area on first use, and closing the ads through onClick hides it and lays
 * the cards out again. Below API N the ads view sits inside an inflated wrapper, so visibility
 * checks and hiding go through its parent. The lateinit views are found in onFinishInflate, so the
 * setters need to run after inflation.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CardAdsBean
import com.vallaren.cloud.config.Dimens
import config.ThemeManager
import com.vallaren.cloud.product.ProductTypeUtil
import com.vallaren.cloud.dialog.MessageDialog
import com.vallaren.cloud.main.card.bean.NiuStateCardBean
import com.vallaren.cloud.main.niustatus.StatusManager
import com.vallaren.cloud.main.niustatus.cardview.AdsContainerLayout
import com.vallaren.cloud.main.niustatus.cardview.MapCardViewNew
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardChildCardView
import com.vallaren.cloud.manager.BindRequestCounter
import com.vallaren.cloud.manager.CardSettingManager
import com.vallaren.cloud.manager.UserManager
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils

/**
 * Acts as the click listener for the ads close button; setAdsData registers this view on the ads
 * container.
 */
class NiuStateCardContainerLayout3 : ConstraintLayout, View.OnClickListener {

    private val TAG = NiuStateCardContainerLayout3::class.java.simpleName

    private lateinit var cardContainerTopArea: LinearLayout
    private lateinit var mapLayout: MapCardViewNew
    private var adsContainer: AdsContainerLayout? = null
    private lateinit var editCardBtn: ImageView

    /**
     * Last accepted card list; its order gives each card's grid index, and getNiuStateCardBeanList
     * returns this same list object, not a copy.
     */
    private val cardBeans = mutableListOf<NiuStateCardBean>()
    private val cardMargin = resources.getDimension(R.dimen.niu_state_card_margin).toInt()
    /**
     * Half of the screen width minus 48dp; e.g. 1080px wide at density 3 gives (1080 - 144) / 2 =
     * 468px.
     */
    private var cardWidth = (resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, 16f + 16f + 16f)) / 2
    private val cardHeight = resources.getDimension(R.dimen.niu_state_card_height).toInt()
    // 编辑按钮锁定，始终不显示
    private val editBtnLocked = true

    /**
     * The first onSizeChanged only clears this flag; later size changes recompute cardWidth and
     * lay out again.
     */
    private var isFirstChange = true
    /**
     * Starts empty, so the first call with a non-empty product type counts as a change.
     */
    private var productType: String = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        cardContainerTopArea = findViewById(R.id.cardContainerTopArea)
        // The map view is looked up inside the top area, not directly in this layout.
        mapLayout = cardContainerTopArea.findViewById(R.id.niuStateMapLayout)

        editCardBtn = findViewById(R.id.editCardBtn)

        val isLightColor = ThemeManager.getInstance().isLight() // 是否需要浅色样式
        if (isLightColor) {
            setColorMode(isLightColor)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            // Exceptions thrown while measuring are logged instead of propagating.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (t: Throwable) {
            Logger.e(t)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.d(TAG, "isFirstChange=$isFirstChange w=$w h=$h oldw=$oldw oldh=$oldh")

        if (isFirstChange) {
            isFirstChange = false
        } else {
            cardWidth = (resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, 16f + 16f + 16f)) / 2

            // Lays out the stored cards again with a forced edit button update and a posted
            // requestLayout.
            layoutCards(cardBeans, true, true)
        }
    }

    fun getNiuStateCardBeanList(): List<NiuStateCardBean> {
        return cardBeans
    }

    fun setNiuStateCardBeanList(niuStateCardBeanList: List<NiuStateCardBean>, curProductType: String) {
        val showMapNew = ProductTypeUtil.hasMapView(curProductType)
        val hasMap = this.mapLayout.isShowMap()
        mapLayout.setShowMap(showMapNew)
        // A change in map visibility or product type forces a relayout even when the card ids are
        // the same.
        var changed: Boolean = (hasMap != this.mapLayout.isShowMap()
                || this.productType != curProductType)
        this.productType = curProductType

        Logger.d(TAG, "setNiuStateCardBeanList, changed = $changed, showMap = $showMapNew"+
        " oldSize = ${cardBeans.size}  --- newSize = ${niuStateCardBeanList.size}")

        // Nothing before, nothing now and no map or type change: only the edit button is placed
        // for zero cards.
        if (!changed && niuStateCardBeanList.isEmpty() && cardBeans.isEmpty()) {
            updateEditBtnPosition(0, true)
            return
        }

        // 判断前后两次的序列是否一致，一致则不需要重新布局
        var checkListEquals = cardBeans.size == niuStateCardBeanList.size
        if (checkListEquals) {
            for (index in cardBeans.indices) {
                val src = cardBeans[index]
                val new = niuStateCardBeanList[index]
                if (src.card_id != new.card_id) {
                    checkListEquals = false
                    break
                }
            }
        }
        // 两次卡片序列不完全相等, 需要重新布局
        if (!checkListEquals) {
            changed = true
        }

        Logger.d(TAG, "setNiuStateCardBeanList, changed = $changed")

        // When nothing changed, the stored list is kept, so new bean objects with the same ids are
        // not stored.
        if (!changed) {
            if (shouldHideEditBtn(curProductType)) {
                // 列表不变时只更新编辑按钮的显示
                ViewUtils.setViewVisibility(editCardBtn, View.GONE)
            }
            return
        }

        cardBeans.clear()
        if (niuStateCardBeanList.isNotEmpty()) {
            cardBeans.addAll(niuStateCardBeanList)
        }
        // 当cardBeans列表有变化时，处理不在列表中的卡片
        val toRmChild = mutableListOf<View>()
        val count = childCount
        if (count > 0) {
            for (index in 0 until count) {
                val child = getChildAt(index)
                // Only card child views are checked; the top area and the edit button are never
                // removed here.
                if (child != null && child is NiuStateCardChildCardView) {
                    val findedBean = findBeanByCardId(niuStateCardBeanList, child.getCarId())
                    if (findedBean == null) {
                        toRmChild.add(child)
                    }
                }
            }
        }

        Logger.i(TAG, "refreshCardIndex, toRmChild.size = ${toRmChild.size}")

        if (!toRmChild.isNullOrEmpty()) {
            for (child in toRmChild) { // 解除绑定并从parent中剔除
                if (child is NiuStateCardChildCardView) {
                    child.release()
                    // removeViewInLayout removes the child without the requestLayout call that
                    // removeView would make.
                    removeViewInLayout(child)
                }
            }
            toRmChild.clear()
        }
        // 调整位置
        layoutCards(niuStateCardBeanList, changed, null)
    }

    /**
     * Linear search returning the first bean with a matching id, or null if there is none.
     */
    private fun findBeanByCardId(list: List<NiuStateCardBean>, cardId: String): NiuStateCardBean? {
        for (bean in list) {
            if (cardId == bean.card_id) {
                return bean
            }
        }
        return null
    }

    fun setAdsData(adsList: List<CardAdsBean>) {
        Logger.i(TAG, "---setAdsData----")

        // Runs when there are new ads, or when ads are already shown so an empty list can clear
        // them; with no container and an empty list nothing happens.
        if (!adsList.isNullOrEmpty() || isAdsVisible()) { // 需要设置数据或已经有数据显示
            var adsContainer = adsContainer
            if (adsContainer == null) {
                val cardLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, cardHeight)
                val itemView = LayoutInflater.from(context).inflate(R.layout.niu_state_card_child_ads_layout, null)
                // Below N the inflated root is a wrapper whose first child is the ads container,
                // and the wrapper is added without a bottom margin; from N on, the root is the
                // container itself and gets cardMargin below it. Index 0 puts the ads above the
                // map.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    adsContainer = (itemView as ViewGroup).getChildAt(0) as AdsContainerLayout
                    itemView.layoutParams = cardLayoutParams
                    cardContainerTopArea.addView(itemView, 0, cardLayoutParams)
                } else {
                    adsContainer = itemView as AdsContainerLayout
                    cardLayoutParams.bottomMargin = cardMargin
                    adsContainer.layoutParams = cardLayoutParams
                    cardContainerTopArea.addView(adsContainer, 0, cardLayoutParams)
                }
                adsContainer.setCloseAdsClickListener(this)
                this.adsContainer = adsContainer
            }
            adsContainer.setAdsData(adsList)
            adsContainer.setBannerAutoPlay(true)
            // 重计算布局
            layoutCards(cardBeans, true, null)
        }
    }

    /**
     * 释放资源
     */
    fun releaseAds() {
        // Also clears cardBeans, so a later non-empty card list differs in size and is laid out
        // from scratch.
        cardBeans.clear()
        adsContainer?.clearAds()
        adsContainer?.setCloseAdsClickListener(null)
    }

    fun hasAdsData(): Boolean {
        // Reports false when no ads container has been created.
        val bannerSize = adsContainer?.getAdDataSize() ?: 0
        return bannerSize > 0
    }

    fun setBannerAutoPlay(bAutoPlay: Boolean) {
        adsContainer?.setBannerAutoPlay(bAutoPlay)
    }

    /**
     * @param niuStateCardBeanList 卡片列表
     * @param needBeQuick          强制更新
     * @param isLayoutChange       为true时重新请求布局
     */
    private fun layoutCards(niuStateCardBeanList: List<NiuStateCardBean>, needBeQuick: Boolean, isLayoutChange: Boolean?) {
        Logger.d(TAG, "---resetCardLayout---- ${niuStateCardBeanList.size}  $needBeQuick")

        if (!niuStateCardBeanList.isNullOrEmpty()) {
            val len = niuStateCardBeanList.size - 1
            for (i in 0..len) {
                // Views that already have a parent only get new layout params; only detached views
                // are added.
                val cardView = StatusManager.getInstance().prepareCard(niuStateCardBeanList[i], context)
                val cardLayoutParams = createCardLayoutParams(i, cardView)
                cardView.layoutParams = cardLayoutParams

                if (cardView.parent == null) {
                    addView(cardView, cardView.layoutParams)
                }
            }
        }
        // 更新编辑按钮的位置
        updateEditBtnPosition(niuStateCardBeanList.size, needBeQuick)

        if (isLayoutChange == true) {
            post {
                requestLayout()
            }
        }
    }

    private fun createCardLayoutParams(i: Int, cardView: View): LayoutParams {
        val cardLayoutParams: LayoutParams
        // New params are anchored below the top area; reused ConstraintLayout params keep their
        // existing constraints and only get the new size.
        if (cardView.layoutParams !is LayoutParams) {
            cardLayoutParams = LayoutParams(cardWidth, cardHeight)
            cardLayoutParams.topToBottom = R.id.cardContainerTopArea
        } else {
            cardLayoutParams = cardView.layoutParams as LayoutParams
            cardLayoutParams.width = cardWidth
            cardLayoutParams.height = cardHeight
        }
        // Full width on tablets and for two product type groups: one card per row, so for
        // cardHeight 100 and cardMargin 10 card i=2 gets topMargin 10 + 2 * 110 = 230.
        val needFullWidth = Dimens.isTablet || ProductTypeUtil.isFullWidthType(productType)
                || ProductTypeUtil.isStackedType(productType)
        if (needFullWidth) { // 平板横竖屏-全屏
            cardLayoutParams.width = LayoutParams.MATCH_PARENT
            cardLayoutParams.topMargin = cardMargin + i * (cardHeight + cardMargin)
            cardLayoutParams.leftMargin = 0
            cardLayoutParams.leftToLeft = R.id.niuStateCardContainerLayout
            cardLayoutParams.rightToRight = R.id.niuStateCardContainerLayout
        } else {
            // Two columns: a right-column card is offset by cardWidth + cardMargin and tied to the
            // right edge; e.g. i=3 is on the right in row 1 with topMargin 10 + 1 * 110 = 120 for
            // the values above.
            if (i % 2 == 0) { // 偶数在左
                cardLayoutParams.leftMargin = 0
                cardLayoutParams.leftToLeft = R.id.niuStateCardContainerLayout
                cardLayoutParams.rightToRight = LayoutParams.UNSET
            } else {  // 奇数在右
                cardLayoutParams.leftMargin = cardWidth + cardMargin
                cardLayoutParams.leftToLeft = LayoutParams.UNSET
                cardLayoutParams.rightToRight = R.id.niuStateCardContainerLayout
            }
            // For i of 0 or 1 this gives the same value as the formula below, since i / 2 is 0.
            if (i < 2) { // 前二个卡片、上边距跟广告一致
                cardLayoutParams.topMargin = cardMargin
            } else {
                cardLayoutParams.topMargin = cardMargin + (i / 2) * (cardHeight + cardMargin)
            }
        }
        return cardLayoutParams
    }

    // 顶部区域(广告和地图)的高度
    private fun getCardContainerTopAreaHeight(): Int {
        var height = 0
        if (isAdsVisible()) {
            adsContainer?.let {
                height += it.getLayoutParams().height

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    height += cardMargin
                }
            }
        }
        if (mapLayout.isShowMap()) {
            val mapLayoutParams = mapLayout.getLayoutParams()
            height += mapLayoutParams.height + cardMargin
        }
        return height
    }

    // 广告容器是否显示
    private fun isAdsVisible(): Boolean {
        adsContainer?.let {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                (it.parent as ViewGroup).visibility == View.VISIBLE
            } else {
                it.visibility == View.VISIBLE
            }
        }
        return false
    }

    /**
     * Apart from the lock and admin cases, the button is hidden for any product type that is not
     * in one of the four groups.
     */
    private fun shouldHideEditBtn(productType: String): Boolean {
        //处于锁定状态，或者管理员，不显示编辑按钮
        if (editBtnLocked || UserManager.getInstance().isAdmin ) {
            return true
        }
        //仅这几类车型显示编辑按钮
        return !(ProductTypeUtil.isHiddenTypeA(productType)|| ProductTypeUtil.isHiddenTypeB(productType)
                || ProductTypeUtil.isHiddenTypeC(productType)|| ProductTypeUtil.isHiddenTypeD(productType))
    }

    /**
     * 更新编辑按钮的位置
     *
     * @param childCardSize 子卡片数量
     * @param isQuick       强制更新
     */
    private fun updateEditBtnPosition(childCardSize: Int, isQuick: Boolean) {
        val hideEditBtn = shouldHideEditBtn(productType)
        if (hideEditBtn) {
            ViewUtils.setViewVisibility(editCardBtn, View.GONE)
            return
        }

        // Rows on phones are ceil(n / 2) and on tablets n; e.g. 5 cards on a phone give 3 rows and
        // a top margin of cardMargin + 3 * (cardHeight + cardMargin).
        var line = childCardSize
        if (!Dimens.isTablet) { // 两列布局，按行数计算
            line = line / 2
            if (childCardSize % 2 != 0) {
                line += 1
            }
        }
        val top = cardMargin + line * (cardHeight + cardMargin)
        val params = editCardBtn.layoutParams as MarginLayoutParams
        // Params are assigned again only when forced or when the margin changed, to avoid a
        // needless layout pass.
        if (isQuick || params.topMargin != top) {
            params.topMargin = top
            editCardBtn.layoutParams = params
        }
        ViewUtils.setViewVisibility(editCardBtn, View.VISIBLE)
    }

    fun setEditCardBtnVisible(visible: Boolean) {
        if (editBtnLocked) {
            ViewUtils.setViewVisibility(editCardBtn, View.GONE)
        } else {
            ViewUtils.setViewVisibility(editCardBtn, if (visible) View.VISIBLE else View.GONE)
        }
    }

    override fun onClick(v: View?) {
        // Clicks that come too soon after the previous one are ignored; only the ads close button
        // is handled.
        if (ViewUtils.isFastClick()) {
            return
        }

        when (v?.id) {
            R.id.closeAdsCardView -> {
                val showConfirm = CardSettingManager.getInstance().isShowCloseConfirm()
                if (showConfirm) {
                    showCloseAdsDialog()
                } else {
                    hideAdsAndRefresh()
                }
            }
        }
    }

    // 删除广告区域
    private fun hideAdsAndRefresh() {
        // Clears the ads and hides the view that was added to the top area, which is the wrapper
        // below N.
        adsContainer?.let {
            it.clearAds()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val parent = it.parent as ViewGroup
                ViewUtils.setViewVisibility(parent, View.GONE)
            } else {
                ViewUtils.setViewVisibility(it, View.GONE)
            }
        }

        // 刷新子卡片的布局
        BindRequestCounter.reset()
        layoutCards(cardBeans, true, null)
    }

    // 弹出关闭广告确认框
    private fun showCloseAdsDialog() {
        val msgDlg = MessageDialog(context)
        msgDlg.setTitle(R.string.B_151_C_12)
        msgDlg.setMessage(R.string.B_152_L)
        msgDlg.setPositiveText(R.string.BT_42)
        // Confirming hides the ads and turns the confirmation off, so later closes skip this
        // dialog.
        msgDlg.setPositiveListener {
            hideAdsAndRefresh()
            // 设置为:下次不再提示
            CardSettingManager.getInstance().setShowCloseConfirm(false)
        }
        msgDlg.show()
    }

    /**
     * 设置颜色模式
     */
    fun setColorMode(isLightColor: Boolean) {
        // While the edit button is locked the colors are never changed.
        if (editBtnLocked) {
            return
        }
        run {
            if (isLightColor) {
                editCardBtn.setImageResource(R.mipmap.icon_edit_light)
                editCardBtn.setBackgroundResource(R.drawable.niu_state_card_bg_l)
            } else {
                editCardBtn.setImageResource(R.mipmap.icon_edit_dark)
                editCardBtn.setBackgroundResource(R.drawable.niu_state_card_bg_d)
            }
        }
    }

    fun clearCardBeans() {
        // Only the list is cleared and the card views stay attached; the next non-empty list is
        // then treated as changed.
        cardBeans.clear()
    }

}
