/*
 * Drop-down sort menu with four options: picking one marks it with a check icon, bolds its title
 * and passes the title text to a ValueCallback2. show() attaches click handling and makes the view
 * visible, while detachListeners() removes the handling and hides the view, so show must run again
 * before taps register. A tap on the view outside the four options reports the current selection
 * text unchanged. setTheme recolours the selected title, the check icons and the content
 * background, and the constructor calls it once with the current theme.
 */
package com.vallaren.cloud.modules.servicestore.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.ServiceStoreOrderViewBinding
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.ColorUtils
import config.ThemeManager

class ServiceStoreOrderView : FrameLayout, View.OnClickListener {

    private val tag: String = ServiceStoreOrderView::class.java.simpleName
    /**
     *当前主题
     */
    private var lightTheme: Boolean = true

    private lateinit var binding: ServiceStoreOrderViewBinding

    /**
     * 当前选中的菜单文案
     */
    private var selectedText: String = context.getString(R.string.BT_31)

    /**
     *选中的类型,-1未选中,0 推荐,1 距离,2 好评优先,3 人气优先
     */
    private var selectedIndex = -1

    /**
     * Receives the title text of each selection. It may be null, in which case taps only update
     * the view.
     */
    private var selectionListener: ValueCallback2<String>? = null

    /**
     * The content layout's own background, as inflated.
     */
    private var contentBackgroundState: Drawable.ConstantState? = null


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Int.MIN_VALUE read as an ARGB colour is 0x80000000: alpha 0x80, with red, green and blue
        // all zero.
        setBackgroundColor(Int.MIN_VALUE)
        val rootView = View.inflate(context, R.layout.service_store_order_view, this)
        binding = ServiceStoreOrderViewBinding.bind(rootView)
        contentBackgroundState = binding.contentViewLayout.background?.constantState
        setTheme(ThemeManager.getInstance().isLight)
    }


    /**
     * 更新 tab 样式
     */
    private fun updateTabStyle(index: Int) {
        // Returns early when the index is unchanged, so a caller that must restyle the same tab
        // first sets selectedIndex to -1, as setTheme does.
        if (selectedIndex == index) return
        val oldIndex = selectedIndex
        selectedIndex = index
        // The previous tab goes back to the regular grey style. A value of -1, or any other value
        // outside 0 to 3, matches no branch and resets nothing.
        when (oldIndex) {
            0 -> {
                binding.recommendTitleTv.typeface = Typeface.DEFAULT
                binding.recommendTitleTv.setTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))

            }
            1 -> {
                binding.distanceTitleTv.typeface = Typeface.DEFAULT
                binding.distanceTitleTv.setTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
            }
            2 -> {
                binding.goodCommentTitleTv.typeface = Typeface.DEFAULT
                binding.goodCommentTitleTv.setTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
            }
            3 -> {
                binding.popularTitleTv.typeface = Typeface.DEFAULT
                binding.popularTitleTv.setTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
            }
        }
        // The new tab is bolded with a theme-dependent colour. An index outside 0 to 3 leaves
        // every tab unstyled but is still stored.
        when (selectedIndex) {
            0 -> {
                binding.recommendTitleTv.typeface = Typeface.DEFAULT_BOLD
                binding.recommendTitleTv.setTextColor(ColorUtils.getColor(if (lightTheme) R.color.light_text_color else R.color.i_white))
            }
            1 -> {
                binding.distanceTitleTv.typeface = Typeface.DEFAULT_BOLD
                binding.distanceTitleTv.setTextColor(ColorUtils.getColor(if (lightTheme) R.color.light_text_color else R.color.i_white))
            }
            2 -> {
                binding.goodCommentTitleTv.typeface = Typeface.DEFAULT_BOLD
                binding.goodCommentTitleTv.setTextColor(ColorUtils.getColor(if (lightTheme) R.color.light_text_color else R.color.i_white))
            }
            3 -> {
                binding.popularTitleTv.typeface = Typeface.DEFAULT_BOLD
                binding.popularTitleTv.setTextColor(ColorUtils.getColor(if (lightTheme) R.color.light_text_color else R.color.i_white))
            }
        }
        return
    }


    private fun updateIconBackground() {

        // One drawable object becomes the background of all four check icons. If it comes back
        // null, the icons keep their old backgrounds.
        val icon = CommonUtils.getDrawable(context, if (lightTheme) R.drawable.ic_choose else R.drawable.ic_choose_dark)
        icon?.let {
            binding.recommendSelectedIv.background = it
            binding.distanceSelectedIv.background = it
            binding.goodCommentSelectedIv.background = it
            binding.popularSelectedIv.background = it
        }
    }


    fun detachListeners() {
        binding.recommendLayout.setOnClickListener(null)
        binding.distanceLayout.setOnClickListener(null)
        binding.goodCommentLayout.setOnClickListener(null)
        binding.popularLayout.setOnClickListener(null)
        this.setOnClickListener(null)
        this.visibility = View.GONE
    }

    fun isOrderVisible(): Boolean {
        return this.visibility == View.VISIBLE
    }

    fun setOnSelectionListener(listener: ValueCallback2<String>?) {
        selectionListener = listener
    }

    fun show() {
        binding.recommendLayout.setOnClickListener(this)
        binding.distanceLayout.setOnClickListener(this)
        binding.goodCommentLayout.setOnClickListener(this)
        binding.popularLayout.setOnClickListener(this)
        // Registering on the view itself sends taps outside the option rows to the else branch of
        // onClick.
        this.setOnClickListener(this)
        this.visibility = View.VISIBLE
    }

    override fun onClick(view: View?) {
        // Each option branch shows only its own check icon, restyles the tabs, then reports the
        // title text read from the view.
        when (view?.id) {
            R.id.recommendLayout -> {
                binding.recommendSelectedIv.visibility = View.VISIBLE
                binding.distanceSelectedIv.visibility = View.INVISIBLE
                binding.goodCommentSelectedIv.visibility = View.INVISIBLE
                binding.popularSelectedIv.visibility = View.INVISIBLE
                updateTabStyle(0)
                selectedText = binding.recommendTitleTv.text.toString()
                selectionListener?.accept(selectedText)
            }
            R.id.distanceLayout -> {
                binding.recommendSelectedIv.visibility = View.INVISIBLE
                binding.distanceSelectedIv.visibility = View.VISIBLE
                binding.goodCommentSelectedIv.visibility = View.INVISIBLE
                binding.popularSelectedIv.visibility = View.INVISIBLE
                updateTabStyle(1)
                selectedText = binding.distanceTitleTv.text.toString()
                selectionListener?.accept(selectedText)
            }
            R.id.goodCommentLayout -> {
                binding.recommendSelectedIv.visibility = View.INVISIBLE
                binding.distanceSelectedIv.visibility = View.INVISIBLE
                binding.goodCommentSelectedIv.visibility = View.VISIBLE
                binding.popularSelectedIv.visibility = View.INVISIBLE
                updateTabStyle(2)
                selectedText = binding.goodCommentTitleTv.text.toString()
                selectionListener?.accept(selectedText)
            }
            R.id.popularLayout -> {
                binding.recommendSelectedIv.visibility = View.INVISIBLE
                binding.distanceSelectedIv.visibility = View.INVISIBLE
                binding.goodCommentSelectedIv.visibility = View.INVISIBLE
                binding.popularSelectedIv.visibility = View.VISIBLE
                updateTabStyle(3)
                selectedText = binding.popularTitleTv.text.toString()
                selectionListener?.accept(selectedText)
            }
            else -> {
                selectionListener?.accept(selectedText)
            }
        }
    }

    fun setTheme(isLight: Boolean) {
        lightTheme = isLight
        // This restyles the current tab under the new colours. With selectedIndex 2, index stays 2
        // and selectedIndex is cleared to -1, so updateTabStyle(2) does not return early and tab 2
        // is bolded again. With nothing selected, index is 0, so after the first call
        // selectedIndex is 0 and the recommend tab is styled as selected.
        val index = if (selectedIndex == -1) 0 else selectedIndex
        selectedIndex = -1
        updateTabStyle(index)
        updateIconBackground()

        // Only the dark theme sets a content background; the light theme restores the layout's own
        // background.
        if (isLight) {
            binding.contentViewLayout.background = contentBackgroundState?.newDrawable()
            return
        }
        binding.contentViewLayout.setBackgroundColor(CommonUtils.getColor(context, R.color.l_black))
    }


}
