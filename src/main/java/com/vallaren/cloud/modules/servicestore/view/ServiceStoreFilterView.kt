/*
 * Shows a dimmed overlay panel where store filter tags, grouped into sections, can be toggled and
 * then confirmed or cancelled. `bindFilterBean` keeps the bean and builds one inflated tag view
 * per list entry, so child index i always matches list index i. `show` copies each entry's
 * `isSelected` into its tag view and turns on the buttons. Taps only change the views until
 * confirm writes the view states back into the same bean and hands it to the listener. Tapping the
 * shade hands over null instead, and `hide` turns the buttons off again.
 */
package com.vallaren.cloud.modules.servicestore.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.ServiceStoreFilterViewBinding
import com.vallaren.cloud.modules.servicestore.bean.ServiceStoreFilterBean
import com.vallaren.cloud.utils.AppInfo
import config.ThemeManager

/**
 * 服务商城 筛选视图
 */
@Deprecated("使用了新的tag")
class ServiceStoreFilterView : LinearLayout, View.OnClickListener {
    /**
     * Inflates the layout with this view as its parent and binds the result, so all sections and
     * buttons below are children of this view.
     */
    private val binding = ServiceStoreFilterViewBinding.bind(View.inflate(context, R.layout.service_store_filter_view, this))
    /**
     * The bean last passed to `bindFilterBean`. `result` writes into it and `restoreSelectedState`
     * reads from it, so it carries the last confirmed selection between showings.
     */
    private var filterBean: ServiceStoreFilterBean? = null
    private var resultListener: ValueCallback2<ServiceStoreFilterBean>? = null
    private var darkTheme = true

    constructor(context: Context) : this(context, null)

    /**
     * As an ARGB int, `Int.MIN_VALUE` is alpha 0x80 (128 of 255) with all colour bits zero. The
     * theme is applied once here, from the global light flag.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // 半透明黑色遮罩背景
        setBackgroundColor(Int.MIN_VALUE)
        setTheme(ThemeManager.getInstance().isLight)
    }

    /**
     * 清空所有类型选中状态
     */
    private fun clearSelections() {
        // 清空热门门店
        for (i in 0 until binding.storeTypeTagLayout.childCount) {
            val tagView = binding.storeTypeTagLayout.getChildAt(i).findViewById<TextView>(R.id.tag)
            tagView.isSelected = false
        }
        // 清空支持车型
        for (i in 0 until binding.supportCarTypeTagLayout.childCount) {
            val tagView = binding.supportCarTypeTagLayout.getChildAt(i).findViewById<TextView>(R.id.tag)
            tagView.isSelected = false
        }
        // 清空服务特色
        for (i in 0 until binding.serviceFeaturesTagLayout.childCount) {
            val tagView = binding.serviceFeaturesTagLayout.getChildAt(i).findViewById<TextView>(R.id.tag)
            tagView.isSelected = false
        }
    }

    /**
     * 添加支持车型标签
     */
    private fun addVehicleTypeTags(list: List<ServiceStoreFilterBean.SelectedTag>) {
        // Old children are removed first so rebinding doesn't append duplicates; the index
        // alignment that `result` and `restoreSelectedState` rely on depends on this.
        binding.supportCarTypeTagLayout.removeAllViews()
        for (info in list) {
            val mTagLayout = LayoutInflater.from(context).inflate(R.layout.service_store_filter_tag_item, null, false)
            val tagView = mTagLayout.findViewById<View>(R.id.tag) as TextView
            tagView.text = info.name
            tagView.isSelected = info.isSelected
            // The dark tag text colour comes from the global theme at build time, not from
            // `setTheme`.
            if (ThemeManager.getInstance().isDark()) {
                tagView.setTextColor(AppInfo.getColor(context, R.color.service_store_filter_tag_color_dark))
            }
            mTagLayout.setOnClickListener { v: View? -> toggleVehicleTagSelected(tagView, v) }
            binding.supportCarTypeTagLayout.addView(mTagLayout)
        }
    }

    /**
     * 切换支持车型选择状态
     */
    private fun toggleVehicleTagSelected(tagView: TextView, view: View?) {
        // Only the view's state flips; the bean is untouched until confirm reads `result`.
        tagView.isSelected = !tagView.isSelected
    }

    /**
     * Copies the on-screen selection back into the bound bean in place and returns that same
     * instance, or null if nothing is bound.
     */
    private val result: ServiceStoreFilterBean?
        /**
         * 保存选中筛选数据
         */
        get() {
            // A section is copied only when its child count equals its list size, because child i
            // is paired with entry i. Example: three vehicle types and three children, with only
            // child 1 selected, give `vehicleType[1].isSelected = true` and false for entries 0
            // and 2. On a size mismatch that section's flags are left unchanged.
            if (filterBean != null && (filterBean!!.storeTypes != null
                        && binding.storeTypeTagLayout.childCount == filterBean!!.storeTypes.size)) {
                for (i in 0 until binding.storeTypeTagLayout.childCount) {
                    // Null entries in the list are skipped, so they get no flag.
                    if (null != filterBean?.storeTypes?.get(i)) filterBean?.storeTypes?.get(i)?.isSelected = binding.storeTypeTagLayout.getChildAt(i).findViewById<View>(R.id.tag).isSelected
                }
            }
            if (filterBean != null && (filterBean!!.vehicleType != null
                        && binding.supportCarTypeTagLayout.childCount == filterBean!!.vehicleType.size)) {
                for (i in 0 until binding.supportCarTypeTagLayout.childCount) {
                    if (null != filterBean?.vehicleType?.get(i)) filterBean?.vehicleType?.get(i)?.isSelected = binding.supportCarTypeTagLayout.getChildAt(i).findViewById<View>(R.id.tag).isSelected
                }
            }
            if (filterBean != null && (filterBean!!.service != null
                        && binding.serviceFeaturesTagLayout.childCount == filterBean!!.service.size)) {
                for (i in 0 until binding.serviceFeaturesTagLayout.childCount) {
                    if (null != filterBean?.service?.get(i)) filterBean?.service?.get(i)?.isSelected = binding.serviceFeaturesTagLayout.getChildAt(i).findViewById<View>(R.id.tag).isSelected
                }
            }
            return filterBean
        }

    /**
     * 添加服务特色标签
     */
    private fun addServiceTags(list: List<ServiceStoreFilterBean.SelectedTag>) {
        // Cleared first so repeated binding keeps children and list entries one-to-one.
        binding.serviceFeaturesTagLayout.removeAllViews()
        for (info in list) {
            val mTagLayout = LayoutInflater.from(context).inflate(R.layout.service_store_filter_tag_item, null, false)
            val tagView = mTagLayout.findViewById<View>(R.id.tag) as TextView
            tagView.text = info.name
            tagView.isSelected = info.isSelected
            if (ThemeManager.getInstance().isDark()) {
                tagView.setTextColor(AppInfo.getColor(context, R.color.service_store_filter_tag_color_dark))
            }
            mTagLayout.setOnClickListener { v: View? -> toggleServiceTagSelected(tagView, v) }
            binding.serviceFeaturesTagLayout.addView(mTagLayout)
        }
    }

    /**
     * 切换服务选择状态
     */
    private fun toggleServiceTagSelected(tagView: TextView, view: View?) {
        tagView.isSelected = !tagView.isSelected
    }

    /**
     * 添加热门门店标签
     */
    private fun addStoreTypeTags(list: List<ServiceStoreFilterBean.StoreType>) {
        // Same index-aligned build as the other sections; `result` and `restoreSelectedState` read
        // this layout under the same count check.
        binding.storeTypeTagLayout.removeAllViews()
        for (info in list) {
            val mTagLayout = LayoutInflater.from(context).inflate(R.layout.service_store_filter_tag_item, null, false)
            val tagView = mTagLayout.findViewById<View>(R.id.tag) as TextView
            tagView.text = info.name
            tagView.isSelected = info.isSelected
            if (ThemeManager.getInstance().isDark()) {
                tagView.setTextColor(AppInfo.getColor(context, R.color.service_store_filter_tag_color_dark))
            }
            mTagLayout.setOnClickListener { v: View? -> toggleStoreTypeSelected(tagView, v) }
            binding.storeTypeTagLayout.addView(mTagLayout)
        }
    }

    /**
     * 切换热门门店选择状态
     */
    private fun toggleStoreTypeSelected(tagView: TextView, view: View?) {
        tagView.isSelected = !tagView.isSelected
    }

    /**
     * 页面显示的时候 恢复数据
     */
    private fun restoreSelectedState() {
        if (null != filterBean) {
            if (filterBean != null && (filterBean!!.storeTypes != null
                        && binding.storeTypeTagLayout.childCount == filterBean!!.storeTypes.size)) {
                for (i in 0 until binding.storeTypeTagLayout.childCount) {
                    // A null entry shows as unselected; sections whose child count differs from
                    // the list size keep their current view states.
                    binding.storeTypeTagLayout.getChildAt(i).findViewById<View>(R.id.tag).isSelected =
                        if (filterBean != null && filterBean!!.storeTypes != null && filterBean!!.storeTypes[i] != null) filterBean!!.storeTypes[i].isSelected else false
                }
            }

            if (filterBean != null && (filterBean!!.vehicleType != null
                        && binding.supportCarTypeTagLayout.childCount == filterBean!!.vehicleType.size)) {
                for (i in 0 until binding.supportCarTypeTagLayout.childCount) {
                    binding.supportCarTypeTagLayout.getChildAt(i).findViewById<View>(R.id.tag).isSelected =
                        if (filterBean != null && filterBean!!.vehicleType != null && filterBean!!.vehicleType[i] != null) filterBean!!.vehicleType[i].isSelected else false
                }
            }

            if (filterBean != null && (filterBean!!.service != null
                        && binding.serviceFeaturesTagLayout.childCount == filterBean!!.service.size)) {
                for (i in 0 until binding.serviceFeaturesTagLayout.childCount) {
                    binding.serviceFeaturesTagLayout.getChildAt(i).findViewById<View>(R.id.tag).isSelected =
                        if (filterBean != null && filterBean!!.service != null && filterBean!!.service[i] != null) filterBean!!.service[i].isSelected else false
                }
            }
        }
    }

    /**
     * 隐藏视图
     */
    fun hide() {
        // Listeners are removed so the buttons and shade do nothing while the panel is gone.
        visibility = GONE
        binding.resetTv.setOnClickListener(null)
        binding.confirmTv.setOnClickListener(null)
        binding.shaderLayout.setOnClickListener(null)
    }

    /**
     * 绑定筛选数据
     */
    fun bindFilterBean(filterBean: ServiceStoreFilterBean) {
        // Stored before the tags are built, so `result` and `restoreSelectedState` work on this
        // instance from now on.
        this.filterBean = filterBean
        val serviceList = filterBean.service
        val supportCarTypeList = filterBean.vehicleType
        // The store type section is hidden whatever the bean holds, and no store type tags are
        // built here.
        binding.storeTypeTitleTv.visibility = GONE
        binding.storeTypeTagLayout.visibility = GONE
        //构建支持车型
        if (supportCarTypeList != null && supportCarTypeList.isNotEmpty()) {
            binding.supportCarTypeTitleTv.visibility = VISIBLE
            binding.supportCarTypeTagLayout.visibility = VISIBLE
            addVehicleTypeTags(supportCarTypeList)
        } else {
            binding.supportCarTypeTitleTv.visibility = GONE
            binding.supportCarTypeTagLayout.visibility = GONE
        }
        //构建服务特色
        if (serviceList != null && !serviceList.isEmpty()) {
            binding.serviceFeaturesTitleTv.visibility = VISIBLE
            binding.serviceFeaturesTagLayout.visibility = VISIBLE
            addServiceTags(serviceList)
        } else {
            binding.serviceFeaturesTitleTv.visibility = GONE
            binding.serviceFeaturesTagLayout.visibility = GONE
        }
    }

    /**
     * Only `VISIBLE` counts; `INVISIBLE` and `GONE` both read as not showing.
     */
    val isShowing: Boolean
        get() = visibility == VISIBLE

    /**
     * 显示 筛选视图
     */
    fun show() {
        // Restoring comes before making the view visible, so the bean's flags are already in place
        // when the panel appears.
        restoreSelectedState()
        visibility = VISIBLE
        // Listeners are attached only while showing; `hide` detaches them.
        binding.resetTv.setOnClickListener(this)
        binding.confirmTv.setOnClickListener(this)
        binding.shaderLayout.setOnClickListener(this)
    }

    /**
     * None of the three branches hides the panel. The listener receives the result or null and
     * decides what to do next.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.resetTv //重置已选数据 , 筛选界面重置
            -> {
                clearSelections()
            }
            R.id.confirmTv //回调 确定时候传递过来的数据
            -> {
                if (null != resultListener) {
                    // Passes the bound bean after its flags have been overwritten from the tag
                    // views, or null when nothing is bound.
                    resultListener!!.accept(result)
                }
            }
            // Tapping the shaded area counts as cancel: the listener gets null and the bean keeps
            // its last confirmed flags.
            R.id.shaderLayout -> if (null != resultListener) {
                //回调 取消
                resultListener!!.accept(null)
            }
        }
    }

    /**
     * Returning true consumes every touch that reaches this view, so taps on the overlay don't
     * fall through to views underneath.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Passing null removes the listener, after which confirm and shade taps do nothing.
     */
    fun setOnResultChange(listener: ValueCallback2<ServiceStoreFilterBean>?) {
        resultListener = listener
    }

    /**
     * 设置筛选视图主题
     */
    fun setTheme(isWhiteTheme: Boolean) {
        // The field takes the parameter's value as is, so it is true for the white theme.
        darkTheme = isWhiteTheme
        // Only the dark branch changes colours. Calling this later with true does not restore
        // light colours, and tag text colours are not touched here.
        if (!isWhiteTheme) { //切换深色主题
            binding.contentViewLayout.setBackgroundColor(AppInfo.getColor(context, R.color.l_black))
            val lineColor = AppInfo.getColor(context, R.color.line_dark)
            binding.topLine.setBackgroundColor(lineColor)
            val whiteColor = AppInfo.getColor(context, R.color.dark_text_color)
            binding.optCenterLine.setBackgroundColor(lineColor)
            binding.resetTv.setTextColor(whiteColor)
            binding.confirmTv.setTextColor(whiteColor)
        }
    }
}
