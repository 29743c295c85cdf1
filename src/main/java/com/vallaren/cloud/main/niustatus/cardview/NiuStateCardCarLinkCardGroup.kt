/*
 * Builds the CarLink section of a home-screen device status card. It has a NiuStateCardCarLinkView
 * header added at index 0 and a lazily inflated ChildCardLayout with two horizontally scrolling
 * rows: one lists the enabled feature options, the other lists child cards as tappable shortcuts.
 * Data arrives through setNiuStateCardBean, through updateDeviceSn, or through EventBus
 * FeatureSetting events, which update option values in place; each path ends in refreshViews,
 * which rebuilds both rows and shows the container only when at least one row is visible.
 * Child-card taps are dispatched by view tag, and theme changes recolour the background, edge
 * gradients and text.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.toColorInt

import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.main.card.CardHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardOptionsData
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils

import config.AppEnvironment
import config.ThemeManager

import app.common.LanguageManager
import app.vehicle.setting.FeatureSetting

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页设备状态卡片 > CarLink盒子卡片组布局
 */
class NiuStateCardCarLinkCardGroup : NiuStateCardChildCardGroup, View.OnClickListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    /**
     * Created on the first setNiuStateCardBean call and kept afterwards; every other method
     * reaches the card data through it, so they do nothing useful before that call.
     */
    private var carLinkView: NiuStateCardCarLinkView? = null

    /**
     * These five views stay null until ensureInflated inflates the ViewStub, so every access uses
     * safe calls.
     */
    private var optionLayout: ChildCardLayout? = null
    private var stateScrollView: HorizontalScrollView? = null
    private var stateLayout: LinearLayout? = null
    private var childScrollView: HorizontalScrollView? = null
    private var childLayout: LinearLayout? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attachment so FeatureSetting events are only delivered while the
        // view is in a window; it is balanced by the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View?) {
        // Taps are ignored on tablets, and whenever the header view is missing or reports that
        // CarLink cannot be opened.
        if (view == null || CommonUtils.isTablet() || carLinkView?.canOpenCarLink() != true) {
            return
        }
        // The option-status row is the only view given this listener in ensureInflated, so it is
        // checked by identity; all other clicks come from child-card views.
        if (view === stateLayout) {
            carLinkView?.onCardClicked(view)
        } else {
            // Each child view's tag is set to its cardId in updateChildCards; tags that match no
            // branch are silently ignored.
            when (view.tag) {
                "card_004_01" -> { //音效
                    AppNavigator.openSoundEffects(context, VehicleStore.getInstance().sn)
                    EventTracker.trackCarLinkChildClick(VehicleStore.getInstance().sn, "音效")
                }
                "card_004_02" -> { //仪表
                    AppNavigator.openDashboard(context, VehicleStore.getInstance().sn)
                    EventTracker.trackCarLinkChildClick(VehicleStore.getInstance().sn, "仪表")
                }
                "card_004_03" -> { //车机校准
                    AppNavigator.openCalibration(context, VehicleStore.getInstance().sn)
                    EventTracker.trackCarLinkChildClick(VehicleStore.getInstance().sn, "车机调校")
                }
                "card_004_04" -> { //快捷指令
                    EventTracker.trackCarLinkChildClick(VehicleStore.getInstance().sn, "快捷指令")
                }
                "card_004_05" -> { //安防
                    AppNavigator.openSecurity(context, VehicleStore.getInstance().sn)
                    EventTracker.trackCarLinkChildClick(VehicleStore.getInstance().sn, "安防")
                }
                "card_004_06" -> { //试车间
                    AppNavigator.openTestArea(context, VehicleStore.getInstance().sn)
                    EventTracker.trackCarLinkChildClick(VehicleStore.getInstance().sn, "试车间")
                }
                "card_004_07" -> { //灯效
                    AppNavigator.openLightEffects(context, VehicleStore.getInstance().sn)
                    EventTracker.trackCarLinkChildClick(VehicleStore.getInstance().sn, "灯效")
                }
            }
        }
    }

    /* 首页设备状态卡片数据发生变化 */
    override fun setNiuStateCardBean(cardBean2: NiuStateCardBean2) {
        super.setNiuStateCardBean(cardBean2)
        // The header is built once and inserted at index 0 so it sits above the inflated option
        // block; later beans only update it.
        if (carLinkView == null) {
            carLinkView = NiuStateCardCarLinkView(context, cardBean2)
            addView(carLinkView, 0)
            carLinkView?.run {
                //首次加载
                val layoutParams = layoutParams
                // Fixed 56dp height with 16dp top padding, applied only on first creation.
                layoutParams.height = DensityUtils.dpToPx(context, 56f)
                setPadding(0, DensityUtils.dpToPx(context, 16f), 0, 0)
            }
        } else {
            carLinkView?.updateCardBean(cardBean2)
        }
        // The refresh is posted 100 ms later rather than run inline.
        postDelayed({ refreshViews() }, 100)
    }

    /**
     * 更新当前车型SN
     *
     * @return true:车辆SN发生变更
     */
    override fun updateDeviceSn(bean: CarManageBean?): Boolean {
        val isChanged = super.updateDeviceSn(bean)
        if (isChanged) {
            // A null bean passes an empty product type to the header.
            carLinkView?.onProductChanged(bean?.productType ?: "")
            refreshViews()
        }
        return isChanged
    }

    override fun reset() {
        super.reset()
        carLinkView?.resetCard()
        // Clears both rows and scrolls them back to the start, so the next refresh rebuilds them
        // from scratch.
        stateLayout?.removeAllViews()
        stateScrollView?.scrollTo(0, 0)
        childLayout?.removeAllViews()
        childScrollView?.scrollTo(0, 0)
    }

    override fun onThemeChanged(isLight: Boolean) {
        super.onThemeChanged(isLight)
        if (isLight) {
            setBackgroundResource(R.drawable.niu_state_card_bg_l)
        } else {
            setBackgroundResource(R.drawable.niu_state_card_bg_d)
        }
        // The gradients are built in applyTheme; the invalidate makes onDrawForeground repaint
        // with the new paint colour.
        optionLayout?.applyTheme(isLight)
        optionLayout?.invalidate()
        carLinkView?.updateTextColor(isLight)
        // Child text is recoloured only when child views exist; updateChildTextColor also requires
        // the row to be visible.
        if (childLayout?.childCount ?: 0 > 0) {
            updateChildTextColor(isLight)
        }
}

    /**
     * 状态可能发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarSettingsOptionStatus(optStatus: FeatureSetting) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onCarSettingsOptionStatus, key = ${optStatus.key} value = ${optStatus.value}")
        }
        // Events received while detached are dropped; the card data is not patched.
        if (!isAttachedToWindow) {
            return
        }
        // Only options whose key matches and whose value differs are written back; the rebuild
        // runs only while this group is visible, and it runs again for each matching entry.
        carLinkView?.niuStateCardCarLinkData?.optionStatusList?.forEach {
            if (it.key == optStatus.key && it.value != optStatus.value) {
                it.value = optStatus.value
                if (visibility == View.VISIBLE) {
                    carLinkView?.refreshLink()
                    refreshViews()
                }
            }
        }
    }

    /**
     * 更新车机功能项
     */
    private fun updateOptions() {
        /* 选出开启的车机功能项 */
        var options = carLinkView?.niuStateCardCarLinkData?.optionStatusList?.let { optionStatusList ->
            val temp = ArrayList<NiuStateCardOptionsData.OptionStatus>()
            // Keeps only the options whose isOn is true, in the original order.
            optionStatusList.forEach {
                if (it.isOn) {
                    temp.add(it)
                }
            }
            temp
        }
        // Covers both a missing option list and one with no enabled options; in either case the
        // row is hidden and emptied.
        if (options.isNullOrEmpty()) {
            /* 隐藏车机功能视图 */
            CommonUtils.setVisibilityIfChanged(stateScrollView, GONE)
            stateLayout?.removeAllViews()
            stateScrollView?.scrollTo(0, 0)
            return
        }
        ensureInflated()
        // If inflation produced no state layout, the row stays hidden.
        val layout = stateLayout ?: let {
            CommonUtils.setVisibilityIfChanged(stateScrollView, GONE)
            return
        }
        CommonUtils.setVisibilityIfChanged(stateScrollView, VISIBLE)

        val childCount = layout.childCount;
        val loadDrawableState = CommonUtils.getDrawable(context, R.mipmap.niu_state_carlink_option_checked)
        val iconMaxHeight = DensityUtils.dpToPx(context, 24f)
        val itemChecked = ColorUtils.instance.getColor(R.color.main_color_cool_grey)
        // Chooses between one combined text view (useLoop true) and one view per option. The
        // per-option layout is used only for 3 to 5 options in CJK languages, or 3 to 4 otherwise.
        // For example, 4 options in a CJK language gives separate views, while 2 options or 5
        // non-CJK options give a single combined text.
        val useLoop = !(options.size in 3..if (LanguageManager.isCjkLanguage()) 5 else 4)

        // A missing icon drawable forces the per-option branch, even when useLoop is true.
        if (loadDrawableState != null && useLoop) {
            //多状态词展示，使用单个支持图标的文本显示
            /* 删除多状态视图 */
            if (childCount > 1) {
                //标记状态下只需要显示图标即可，所以只需要保留着一个状态文本视图
                layout.removeViewsInLayout(1, childCount - 1)
            }
            //只有一个状态文本
            val stateTextView = layout.getChildAt(0) as TextView?
            //取消不支持多状态词下的文本视图图标
            stateTextView?.setCompoundDrawables(null, null, null, null)

            /* 设置状态图标Drawable大小 */
            val density = AppEnvironment.screenDensity
            // The icon bounds run from 2dp to 17.5dp on each axis. At density 2, that is
            // setBounds(4, 4, 35, 35).
            val marginPixels = (2 * density).toInt()
            val height = (density * 17.5).toInt();
            // Explicit bounds are needed because ImageSpan draws the drawable at its current
            // bounds.
            loadDrawableState.setBounds(marginPixels, marginPixels, height, height);
            /* 生成带图标的状态字符串Span */
            val sb = StringBuilder(options.size * if (LanguageManager.isCjkLanguage()) 15 else 40)
            for (index in options.indices) {
                if (sb.isNotEmpty()) {
                    //非第一个配置项
                    sb.append("    ")
                }
                // Each name is followed by a '#' placeholder, which the loop below turns into the
                // icon. Items are separated by four spaces, for example "A#    B#".
                sb.append(FeatureSetting.getDisplayName(context, options[index].key)).append('#')
            }
            val str = sb.toString()
            val ss = SpannableString(str)
            for (index in str.indices) {
                if (str[index] == '#') {
                    ss.setSpan(ImageSpan(loadDrawableState, DynamicDrawableSpan.ALIGN_CENTER), index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            // A reused view keeps its old layout params; a new one gets 24dp height and no
            // drawable padding.
            val stateView = stateTextView ?: createTextView(14f, 0, iconMaxHeight, 0)
            stateView.text = ss
            // Colour is set and the view is added only when the view is newly created; a reused
            // view is already in the layout.
            if (stateView.parent == null) {
                stateView.setTextColor(itemChecked)
                layout.addView(stateView)
            }
        } else {
            //每个状态词使用单独的文本视图展示
            if (options.size < childCount) {
                // Surplus views from an earlier, longer list are trimmed so the child indexes
                // match the option indexes.
                layout.removeViewsInLayout(options.size, childCount - options.size)
            }
            //图标与文本间距
            val iconMargin = DensityUtils.dpToPx(context, 2f)
            val rightSpace = DensityUtils.dpToPx(context, 16f)
            for (index in options.indices) {
                // Existing views are reused by index, and missing ones are created with a 2dp gap
                // between text and icon.
                val stateView = layout.getChildAt(index) as TextView? ?: createTextView(14f, iconMargin, iconMaxHeight, 0)
                val params = stateView.layoutParams as LinearLayout.LayoutParams
                // The first item has no left margin; each later item is spaced 16dp from the
                // previous one.
                params.leftMargin = if (index > 0) rightSpace else 0
                stateView.text = FeatureSetting.getDisplayName(context, options[index].key)
                stateView.setCompoundDrawablesWithIntrinsicBounds(null, null, loadDrawableState, null)
                if (stateView.parent == null) {
                    stateView.setTextColor(itemChecked)
                    layout.addView(stateView)
                }
            }

        }
    }

    private fun ensureInflated() {
        // Both scroll views are null only before the ViewStub has been inflated, so this check
        // keeps the stub from being inflated a second time.
        if (stateScrollView == null && childScrollView == null) {
            optionLayout = findViewById<ViewStub>(R.id.niuStateCardOptionStub).inflate() as ChildCardLayout
            stateScrollView = optionLayout?.findViewById(R.id.niuStateCarlinkStateScroll)
            stateLayout = optionLayout?.findViewById(R.id.niuStateCarlinkStateLayout)
            childScrollView = optionLayout?.findViewById(R.id.niuStateCarlinkChildScroll)
            childLayout = optionLayout?.findViewById(R.id.niuStateCarlinkChildLayout)
            // Each row gets a minimum width of the screen width minus twice the card's vertical
            // border margin, so short content still fills the row width.
            val contentMinWidth = DensityUtils.getScreenWidth(context) - CommonUtils.getDimenPixels(context, R.dimen.niu_state_card_vertical_margin_border) * 2
            stateLayout?.minimumWidth = contentMinWidth
            childLayout?.minimumWidth = contentMinWidth
            stateLayout?.setOnClickListener(this)
        }
    }

    private fun refreshViews() {
        updateOptions()
        updateChildCards()
        // The shared container is hidden only when both rows are hidden.
        if (stateScrollView?.visibility == VISIBLE || childScrollView?.visibility == VISIBLE) {
            optionLayout?.visibility = VISIBLE
        } else {
            optionLayout?.visibility = GONE
        }
    }

    /**
     * The height is fixed rather than wrap_content, and the text is limited to a single line.
     */
    private fun createTextView(textSize: Float, drawablePadding: Int, height: Int, leftMargin: Int): TextView {
        val textView = AppCompatTextView(context)
        textView.textSize = textSize
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.compoundDrawablePadding = drawablePadding
        textView.maxLines = 1
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        params.leftMargin = leftMargin
        textView.layoutParams = params
        return textView
    }

    /** 更新子项 */
    private fun updateChildCards() {
        // Child cards are rebuilt from scratch on every refresh.
        carLinkView?.cardBean?.childCard?.also { childCard ->
            if (childCard.isNotEmpty()) {
                ensureInflated()
                val later = childLayout ?: let {
                    CommonUtils.setVisibilityIfChanged(childScrollView, GONE)
                    return
                }
                CommonUtils.setVisibilityIfChanged(childScrollView, VISIBLE)
                later.removeAllViewsInLayout()
                val pixelsDrawablePadding = DensityUtils.dpToPx(context, 6f)
                val minSpace = DensityUtils.dpToPx(context, 32f)
                val pixelsHeight = DensityUtils.dpToPx(context, 30f)
                childCard.forEach {
                    // The first child has no left margin; each later one is spaced 32dp from the
                    // previous one.
                    createTextView(15f, pixelsDrawablePadding, pixelsHeight, if (later.childCount > 0) minSpace else 0).apply {
                        text = CardHelper.getCardTitle(this@NiuStateCardCarLinkCardGroup.context, it.cardId)
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, CardHelper.getCardIconRes(it.cardId), 0)
                        typeface = Typeface.DEFAULT_BOLD
                        // onClick relies on this tag to choose the navigation target.
                        tag = it.cardId//need in onclick
                        setOnClickListener(this@NiuStateCardCarLinkCardGroup)
                        later.addView(this)
                    }
                }
                // Text colour follows the current global theme rather than a passed-in flag.
                updateChildTextColor(ThemeManager.getInstance().isLight)
                return
            }
        }
        /* 隐藏子卡片 */
        CommonUtils.setVisibilityIfChanged(childScrollView, GONE)
        childLayout?.removeAllViews()
        childScrollView?.scrollTo(0, 0)
        return
    }

    private fun updateChildTextColor(isLight: Boolean) {
        childLayout?.apply {
            // Recolouring is skipped while the row is not visible; updateChildCards applies
            // colours again when it rebuilds the row.
            if (visibility == View.VISIBLE) {
                val textColor = ColorUtils.instance.getColor(if (isLight) R.color.light_text_color else R.color.dark_text_color)
                val childCount = this.childCount
                for (i in 0 until childCount) {
                    (getChildAt(i) as TextView?)?.setTextColor(textColor)
                }
            }
        }
    }

    /**
     * Container for the option row and the child row. It paints fade gradients over both edges of
     * each row and a divider line above the child row. Row geometry is read once from the first
     * two children's layout params after inflation.
     */
    internal class ChildCardLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

        private val paint: Paint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG)
        private val rect = RectF()
        /**
         * Width of the edge gradient: 16dp in pixels.
         */
        private val cornerWidth = AppEnvironment.screenDensity * 16
        private var leftGradient: LinearGradient? = null
        private var rightGradient: LinearGradient? = null
        private var firstHeight: Int = 0
        private var secondHeight: Int = 0
        private var childTopMargin: Int = 0

        init {
            // ViewGroups skip drawing by default; clearing that flag lets the framework run the
            // draw pass that calls onDrawForeground.
            setWillNotDraw(false)
            paint.strokeWidth = AppEnvironment.screenDensity
        }

        fun applyTheme(isLight: Boolean) {
            // The divider colour is always updated, but the gradients need a laid-out width and
            // are rebuilt later in onSizeChanged.
            paint.color = ColorUtils.instance.getColor(if (isLight) R.color.line_light2 else R.color.line_dark2)
            val viewWidth = width.toFloat()
            if (viewWidth == 0f) { //尚未布局
                return
            }
            // Each gradient runs from an opaque theme colour at the outer edge to fully
            // transparent 16dp inward.
            val colors = intArrayOf(if (isLight) Color.WHITE else "#2A2E3D".toColorInt(), 0)
            leftGradient = LinearGradient(0f, 0f, cornerWidth, 0f, colors, null, Shader.TileMode.CLAMP)
            rightGradient = LinearGradient(viewWidth, 0f, viewWidth - cornerWidth, 0f, colors, null, Shader.TileMode.CLAMP)
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            // Gradient coordinates depend on the width, so they are rebuilt only when the width
            // changes.
            if (w != oldw) {
                applyTheme(ThemeManager.getInstance().isLight)
            }
        }

        override fun onFinishInflate() {
            super.onFinishInflate()
            // Children exist only after inflation finishes, so the row heights are read here.
            readChildHeight()
        }

        override fun onDrawForeground(canvas: Canvas) {
            super.onDrawForeground(canvas)
            val bottom = height
            if (bottom <= 0) {
                return
            }
            val right = width.toFloat()
            val fixChildTopMargin = secondHeight + childTopMargin
            // The drawn height shows which rows are visible. For example, with firstHeight 44,
            // secondHeight 30 and childTopMargin 8, a height of 44 means only the first row, 38
            // means only the child row, and 82 means both rows.
            val containDragArea = bottom == firstHeight || bottom == firstHeight + fixChildTopMargin
            val containChild = bottom == fixChildTopMargin || bottom == firstHeight + fixChildTopMargin
            // Each gradient band is 24dp tall and vertically centred within its row.
            val height = 24 * AppEnvironment.screenDensity
            if (leftGradient != null) {
                paint.shader = leftGradient
                if (containDragArea) {
                    rect.set(0f, (firstHeight - height) / 2, cornerWidth, (firstHeight + height) / 2)
                    canvas.drawRect(rect, paint)
                }
                if (containChild) {
                    // The child row starts below its top margin, and also below the first row when
                    // that row is present.
                    val top = childTopMargin + if (containDragArea) firstHeight else 0
                    rect.set(0f, top + (secondHeight - height) / 2, cornerWidth, top + (secondHeight + height) / 2)
                    canvas.drawRect(rect, paint)
                }
            }
            if (rightGradient != null) {
                paint.shader = rightGradient
                if (containDragArea) {
                    rect.set(right - cornerWidth, (firstHeight - height) / 2, right, (firstHeight + height) / 2)
                    canvas.drawRect(rect, paint)
                }
                if (containChild) {
                    val top = childTopMargin + if (containDragArea) firstHeight else 0
                    rect.set(right - cornerWidth, top + (secondHeight - height) / 2, right, top + (secondHeight + height) / 2)
                    canvas.drawRect(rect, paint)
                }
            }
            if (containChild) {//有子项的时候才画，否则画线没有意义
                paint.shader = null
                // The divider, 1dp wide from strokeWidth, is drawn at the top edge of the first
                // row's space: y = firstHeight when both rows show, or 0 when only the child row
                // shows.
                canvas.drawLine(0f, if (containDragArea) firstHeight.toFloat() else 0f, right, if (containDragArea) firstHeight.toFloat() else 0f, paint)
            }
        }


        /** 获取视图开始位置和子项主体开始布局的位置 */
        private fun readChildHeight() {
            // These are the raw layout-param heights, so the row detection in onDrawForeground
            // only matches when the children declare fixed heights.
            firstHeight = (getChildAt(0)?.layoutParams)?.height ?: 0
            val secondChildParams = getChildAt(1)?.layoutParams as MarginLayoutParams?
            secondHeight = secondChildParams?.height ?: 0
            childTopMargin = secondChildParams?.topMargin ?: 0

        }

    }

    companion object {
        /**
         * Log tag used in onCarSettingsOptionStatus.
         */
        private const val TAG = "NiuStateCardCarLinkCardGroup"
    }
}
