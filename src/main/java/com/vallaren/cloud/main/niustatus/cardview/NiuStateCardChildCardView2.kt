/*
 * Base view for a single child card bound to one NiuStateCardBean2, whose card id never changes. A
 * subclass inflates its layout and calls bindViews, which sets the title and icon from the card
 * id. On attach, the view registers itself as the click listener, applies the theme text color and
 * calls refreshData. On detach, it removes the listener. Clicks go through onClick, which may show
 * the smart-service-expire dialog before onCardClicked, depending on isClickableWhenDisconnected.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.main.card.CardHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DeepLinkRouter
import com.vallaren.utils.ColorUtils
import config.ThemeManager

/**
 * 子卡片ui
 */
abstract class NiuStateCardChildCardView2(
    context: Context,
    val cardBean: NiuStateCardBean2
) : FrameLayout(context), View.OnClickListener {
    /**
     * Both views stay null until bindViews runs, or when the layout lacks those ids, so every use
     * goes through a safe call.
     */
    protected var niuStateCardIcon: ImageView? = null
    protected var niuStateCardNameTv: TextView? = null

    protected val mCardBean: NiuStateCardBean2
        get() = cardBean

    /**
     * 是否默认可以点击，true 始终可以点击,
     * false 需要在分发点击的时候拦截
     */
    protected open fun isClickableWhenDisconnected(): Boolean = true

    /**
     * 获取文字颜色
     *
     * @param isLightMode
     * @return
     */
    @ColorInt
    protected fun getThemeTextColor(isLightMode: Boolean): Int {
        return CommonUtils.getColor(
            this.context,
            if (isLightMode) R.color.light_text_color else R.color.i_white
        )
    }

    /**
     * 绑定子view,rootView为xml的根view
     */
    protected fun bindViews(rootView: View) {
        // Must be called after inflation. The title and icon come only from the card id, not from
        // the bean's other data.
        niuStateCardIcon = rootView.findViewById(R.id.niuStateCardIcon)
        niuStateCardNameTv = rootView.findViewById(R.id.niuStateCardNameTv)
        niuStateCardNameTv?.text = CardHelper.getCardTitle(context, cardBean.cardId)
        niuStateCardIcon?.setImageResource(CardHelper.getCardIconRes(cardBean.cardId))
    }

    /**
     * 打开卡片连接
     */
    protected open fun openCardUrl(): Boolean {
        val cardUrl = cardBean.url
        // A null or empty url returns false without routing. Otherwise the result of the router
        // call is returned.
        if (cardUrl != null && cardUrl.isNotEmpty()) {
            return DeepLinkRouter.openUrlWithOptions(
                context.applicationContext,
                cardUrl.toString(),
                "",
                true
            )
        }
        return false
    }

    /**
     * 点击卡片
     *
     * @param v
     */
    abstract fun onCardClicked(v: View)

    /**
     * 切换车辆
     *
     * @param productType
     */
    open fun onProductChanged(productType: String) {
        //默认状态
        niuStateCardIcon?.alpha = 1.0f
        // Resets the dimming that updateEnabledState may have applied to the previous vehicle's
        // card.
        niuStateCardNameTv?.alpha = 1.0f
    }

    /**
     * 卡片ID
     * @return
     */
    val cardId: String
        get() = cardBean.cardId


    /**
     * 卡片描述标签文字颜色
     */
    @get:ColorInt
    protected val cardDescLabelTextColor: Int
        get() = ColorUtils.getColor(R.color.main_color_cool_grey)

    /**
     * 更新卡片数据,注意只支持相同id更新
     */
    open fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        // A bean with another id is rejected, so one view never switches to a different card.
        if (newCardBean2.cardId != cardBean.cardId) {
            return false
        }
        // The bean is updated in place through copyAndNeedRefresh, and its result tells subclasses
        // whether to redraw.
        return cardBean.copyAndNeedRefresh(newCardBean2)
    }

    /**
     * 刷新子卡片上数据显示
     */
    protected open fun refreshData() {
    }

    /**
     * 重置卡片
     */
    open fun resetCard() {
        // Only the bean is reset. Views keep their current content until the next refresh.
        cardBean.reset()
    }

    /**
     * 是否显示分割线
     *
     * @param visible
     */
    open fun setDividerViewVisible(visible: Boolean) {
    }

    /**
     * 设置分割线颜色
     */
    protected fun setLineBackground(lineView: View?, isLightMode: Boolean) {
        lineView?.setBackgroundColor(ColorUtils.getColor(if (isLightMode) R.color.line_light2 else R.color.line_dark2))
    }

    /**
     * 更新卡片禁用状态
     */
    open fun updateEnabledState() {
        // Dimming to 0.4 applies only to cards that are not clickable while disconnected, and only
        // while smart service is available.
        if (!isClickableWhenDisconnected() && CacheManager.isSmartServiceAvailable) {
            niuStateCardIcon?.alpha = 0.4f
            niuStateCardNameTv?.alpha = 0.4f
        } else {
            niuStateCardIcon?.alpha = 1f
            niuStateCardNameTv?.alpha = 1f
        }
    }

    /**
     * 状态文字颜色
     * @param isLightMode
     */
    open fun updateTextColor(isLightMode: Boolean) {
        niuStateCardNameTv?.setTextColor(CardHelper.getCardTextColor(isLightMode))
    }

    /**
     * 进入展示时触发
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is set on attach and cleared on detach, so a detached card holds no click
        // listener on itself.
        setOnClickListener(this)
        updateTextColor(ThemeManager.getInstance().isLight())
        refreshData()
    }

    /**
     * 子卡片点击回调
     * @param view
     */
    override fun onClick(view: View?) {
        // Tablets ignore card clicks.
        if (view != null && !CommonUtils.isTablet()) {
            if (isClickableWhenDisconnected()) {
                onCardClicked(view)
            } else {
                // The click goes through only when the dialog reports that it was not shown.
                if (!NiuStatusDialogManager.getInstance().showSmartServiceExpireDialog()) {
                    onCardClicked(view)
                }
            }
        }
    }

    /**
     * 移除屏幕回调
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Paired with the registration in onAttachedToWindow.
        setOnClickListener(null)
    }
}
