/*
 * Base card view for the status screen that subclasses extend with their own layout and click
 * action. A subclass inflates its layout, then calls bindViews to capture the title, message and
 * icon views. While attached, the card is its own click and theme listener. Touches go to
 * PressDelayHelper, and clicks run 80 ms later through handleClick, which calls onCardClick when
 * the card is available or StatusManager is not restricted. bindCar records the vehicle sn and
 * productType. Those two, with the card id and the current theme, pick the icon through
 * CardImageHelper, and the icon's tag caches the chosen resource id.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.main.card.CardImageHelper
import com.vallaren.cloud.main.niustatus.StatusManager
import config.ThemeManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.UrlNavigator
import com.vallaren.view.ViewUtils
/**
 * NiuState Card child card view base class
 *
 */
abstract class NiuStateCardChildCardView : FrameLayout, View.OnClickListener, ThemeManager.ColorModeListener {
    /// 车辆sn
    protected var sn:String = ""
    /// 车辆型号
    private var productType: String = ""
    /// 卡片id
    protected val mCardId: String
    /// 卡片url
    protected var mCardUrl: String? = null
        set(url) {
            field = url
        }
    /**
     * 卡片标题
     */
    protected var niuStateCardNameTv: TextView? = null
    /**
     * 副标题文字
     */
    protected var niuStateCardMessageTv: TextView? = null
    /**
     * 卡片图标
     */
    protected var niuStateCardIcon: ImageView? = null
    /**
     * The id is fixed for the card's life; CardImageHelper uses it for the default title and icon,
     * and getCarId returns it.
     */
    constructor(context: Context, cardId: String) : super(context) {
        mCardId = cardId
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with setOnClickListener(null) in onDetachedFromWindow, so clicks are handled only
        // while the card is attached.
        setOnClickListener(this)
        val isLightMode = ThemeManager.getInstance().isLightMode()
        // Applied on every attach because theme changes are only followed while attached; a change
        // made while detached is picked up here.
        applyTheme(isLightMode)
        ThemeManager.getInstance().addColorModeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 删除回调处理
        PressDelayHelper.removeRunnable(this)
        setOnClickListener(null)
        // 删除回调监听
        ThemeManager.getInstance().removeColorModeListener(this)
    }

    override fun onClick(v: View?) {
        v?:return
        if (ViewUtils.isFastClick()) return
        // 延迟处理点击，等待按压效果
        postDelayed({ handleClick(v) }, 80L)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    PressDelayHelper.onPress(this)
                }
                // CANCEL ends the press too, so a gesture taken over by a parent still releases
                // the press state.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    PressDelayHelper.onRelease(this)
                }
            }
        }
        // The event still reaches FrameLayout, which detects the tap and calls onClick.
        return super.onTouchEvent(event)
    }

    /**
     * 卡片点击
     */
    abstract fun onCardClick(v: View)

    /**
     * 卡片状态是否可用
     */
    protected open fun isAvailable(): Boolean {
        return true
    }

    /**
     * 卡片唯一标识
     */
    public fun getCarId(): String {
        return mCardId
    }

    public fun setCardUrl(url: String?) {
        mCardUrl = url
    }

    public fun setCardTitle(title: String) {
        niuStateCardNameTv?.text = title
    }

    open fun setDescMessage(desc: CharSequence? = "") {
        niuStateCardMessageTv?.text = desc
    }

    public fun setDescMessageTextColor(color: Int) {
        niuStateCardMessageTv?.setTextColor(color)
    }

    @CallSuper
    override fun onColorModeChanged(colorMode: String, isLightMode: Boolean) {
        // On API 19 and below the theme is always applied; on newer versions only while attached,
        // with detached cards catching up in onAttachedToWindow.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT || isAttachedToWindow) {
            applyTheme(isLightMode)
        }
    }

    protected open fun applyTheme(isLightMode: Boolean) {
        if (isLightMode) {
            setBackgroundResource(R.drawable.niu_state_card_bg_l)
            niuStateCardNameTv?.setTextColor(ViewUtils.getColor(context, R.color.d_gray_100))
        } else {
            setBackgroundResource(R.drawable.niu_state_card_bg_d)
            niuStateCardNameTv?.setTextColor(ViewUtils.getColor(context, R.color.dark_text_color))
        }
        niuStateCardIcon?.let {
            val resId = CardImageHelper.getCardIcon(mCardId, isLightMode, productType)
            val tagStr = resId.toString()
            // The tag holds the last resource id as a string; the first call sees a null tag and
            // always sets the image, and later calls with the same id skip setImageResource.
            if (tagStr != it.tag) {
                it.tag = tagStr
                it.setImageResource(resId)
            }
        }
    }

    /**
     * 绑定子控件
     */
    protected fun bindViews(rootView: View) {
        niuStateCardNameTv = rootView.findViewById(R.id.niuStateCardNameTv)
        niuStateCardMessageTv = rootView.findViewById(R.id.niuStateCardMessageTv)
        niuStateCardIcon = rootView.findViewById(R.id.niuStateCardIcon)
        // This default title comes from the card id; setCardTitle can replace it later.
        niuStateCardNameTv?.text = CardImageHelper.getCardName(context, mCardId)
    }

    /**
     * 副标题控件，须在[bindViews]之后调用
     */
    protected fun requireMessageTv(): TextView {
        // Throws if bindViews has not run or the layout has no view with that id.
        return niuStateCardMessageTv!!
    }

    /**
     * 车辆绑定显示，子类可在此方法中处理车辆信息
     */
    open fun bindCar(carManageBean: CarManageBean?): Boolean {
        // Any bind restores full opacity, even for the same car, which undoes dimming from
        // dimIfUnavailable.
        if (alpha != 1f) {
            alpha = 1f
        }
        // Rebinding the same non-empty sn returns false and keeps the state. An empty sn never
        // matches, so a first bind or a null bean always continues and returns true.
        if (sn.isNotEmpty() && sn == carManageBean?.sn) {
            return false
        }
        // A null bean clears both sn and productType.
        sn = carManageBean?.sn?:""
        productType = carManageBean?.productType?:""
        niuStateCardIcon?.let {
            val resId = CardImageHelper.getCardIcon(mCardId, ThemeManager.getInstance().isLightMode(), productType)
            val tagStr = resId.toString()
            if (tagStr != it.tag) {
                it.tag = tagStr
                it.setImageResource(resId)
            }
        }
        return true
    }

    /**
     * 解除主题监听并清空卡片链接
     */
    open fun release() {
        ThemeManager.getInstance().removeColorModeListener(this)
        // The URL is set to empty rather than null; an empty string fails the "http" check in
        // openCardUrl.
        mCardUrl = ""
    }

    /**
     * 卡片不可用时置灰
     */
    open fun dimIfUnavailable() {
        // Only lowers opacity; bindCar is what restores it to 1.
        if (!isAvailable()) {
            if (alpha != 0.3f) {
                alpha = 0.3f
            }
        }
    }

    protected open fun openCardUrl(): Boolean {
        // 打开卡片链接
        mCardUrl?.takeIf { UrlNavigator.canOpen(it) }?.let {
            return UrlNavigator.open(context.applicationContext, it, "")
        }
        mCardUrl?.takeIf { it.startsWith("http") }?.let {
            Navigator.openWebPage(context.applicationContext, it)
            return true
        }
        return false
    }

    private fun handleClick(v: View) {
        if (isAvailable()) {
            // 卡片可用
            onCardClick(v)
        } else {
            // An unavailable card still reacts to clicks unless StatusManager reports a restricted
            // state.
            if (!StatusManager.getInstance().isRestricted()) {
                onCardClick(v)
            }
        }
    }
}
