/*
 * Shows one service store as a card and reports taps to a ServiceBranchItemListener. The caller
 * sets the options first: search text, selected mode, star level, listener and navigation.
 * bindBranch then fills the views from a BranchesListBean, reading those options only at that
 * moment, so setting one later changes nothing until the next bind. Click listeners are added in
 * onAttachedToWindow and removed in onDetachedFromWindow. onClick sends each tap either to
 * dispatchClick or to notifySiteItemClick. For the action button, selected mode decides first, and
 * otherwise the button's tag (phone or address) picks the callback.
 */
package com.vallaren.cloud.modules.servicestore.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.databinding.ServiceStoreDetailLayoutBinding
import com.vallaren.cloud.modules.servicestore.ServiceStoreHelper
import com.vallaren.cloud.modules.servicestore.adapter.ServiceBranchItemListener
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NumberUtils
import java.text.MessageFormat
import config.ThemeManager

class ServiceStoreInfoWidget : RelativeLayout, View.OnClickListener {
    companion object {
        // Tag of chooseService: dial the store or open the route to it
        const val TAG_PHONE = 0
        const val TAG_ADDRESS = 1
    }

    private var binding: ServiceStoreDetailLayoutBinding
    private val lightMode: Boolean
    /**
     * When true, the action button reports a shop choice instead of phone or route, taps on the
     * address row are ignored, and bindBranch shows the selection icon.
     */
    private var selectedMode = false
    /**
     * Set only by enableNavigation and never reset, so later binds and attaches keep the
     * navigation icon and leave the address row without a listener.
     */
    private var navigating = false
    /**
     * Only picks the checked or unchecked icon, and only in selected mode on the next bind.
     */
    private var selectStore = false
    private var branch: BranchesListBean? = null
    private var clickListener: ServiceBranchItemListener? = null
    /**
     * Text highlighted inside the name and address; empty by default.
     */
    private var searchContent: String
    private var showStarLevel: Boolean

    /**
     * Both constructors run the same setup, so a change to one must be copied to the other; a null
     * context throws at the !! before inflation.
     */
    constructor(context: Context?) : super(context!!) {
        binding = ServiceStoreDetailLayoutBinding.inflate(LayoutInflater.from(context), this)
        lightMode = ThemeManager.getInstance().isLightMode
        searchContent = ""
        showStarLevel = true
        applyBackground()
        setArrowVisible(true)
        // The tag starts as phone, so the button dials until enableNavigation switches it to
        // address.
        binding.chooseService.tag = TAG_PHONE
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        binding = ServiceStoreDetailLayoutBinding.inflate(LayoutInflater.from(context), this)
        lightMode = ThemeManager.getInstance().isLightMode
        searchContent = ""
        showStarLevel = true
        applyBackground()
        setArrowVisible(true)
        binding.chooseService.tag = TAG_PHONE
    }

    /**
     * Selected mode has priority over the tag; a tag that is neither constant falls back to the
     * phone callback. onClick only calls this when branch is non-null.
     */
    private fun dispatchClick() {
        if (selectedMode) {
            clickListener?.onShopChooseClickListener(branch)
            return
        }
        when (binding.chooseService.tag) {
            TAG_PHONE -> clickListener?.onPhoneCallClickListener(branch)
            TAG_ADDRESS -> clickListener?.onSiteAddressClickListener(branch)
            else -> clickListener?.onPhoneCallClickListener(branch)
        }
    }

    /**
     * Replaces the phone or navigation icon with the selection state and removes the distance
     * arrow, since the button now means "choose".
     */
    private fun showSelectState() {
        binding.phoneImag.setImageResource(
            if (selectStore) R.drawable.ic_service_store_select
            else R.drawable.ic_service_store_unselect
        )
        binding.chooseText.setText(R.string.PN_78)
        setArrowVisible(false)
    }

    /**
     * lightMode is read once in the constructor, so a theme change later does not restyle an
     * existing widget. In dark mode the title is also recolored.
     */
    private fun applyBackground() {
        if (lightMode) {
            binding.root.setBackgroundResource(R.drawable.rect_fff_r10)
            return
        }
        ViewColorHelper.applyColors(null, *arrayOf(binding.textPlaceadapterTitle))
        binding.root.setBackgroundResource(R.drawable.rect_303133_r10)
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so the bounds are set to 5dp by 8dp
     * first. If getDrawable returns null, the old drawable stays in place.
     */
    private fun setArrowVisible(visible: Boolean) {
        if (visible) {
            CommonUtils.getDrawable(context, R.drawable.ic_arrow_right_dark)?.also {
                it.setBounds(0, 0, DensityUtil.dp2px(context, 5f), DensityUtil.dp2px(context, 8f))
                binding.textPlaceadapterDistance.setCompoundDrawables(null, null, it, null)
            }
        } else {
            binding.textPlaceadapterDistance.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Fires only when both a branch and a listener are present; otherwise the tap is dropped.
     */
    private fun notifySiteItemClick() {
        branch?.takeIf { clickListener != null }?.let { clickListener!!.onSiteItemClickListener(it) }
    }

    /**
     * Undoes setClickListeners and the tag listeners that bindBranch sets; the next
     * onAttachedToWindow wires them again.
     */
    fun clearClickListeners() {
        binding.chooseService.setOnClickListener(null)
        binding.topRl.setOnClickListener(null)
        binding.llPlaceadapterVerify.setOnClickListener(null)
        binding.tagServiceCloudView.setOnClickListener(null)
        binding.tagCloudView.setOnClickListener(null)
        binding.tagCloudView.setOnTagClickListener(null)
        binding.tagServiceCloudView.setOnTagClickListener(null)
        binding.tagCloudView.setOnTagClickListener(null)
        binding.tagServiceCloudView.setOnTagClickListener(null)
        binding.tagCloudView.setOnClickListener(null)
        binding.tagServiceCloudView.setOnClickListener(null)
    }

    /**
     * Stores the bean for later clicks. If store_type is null or empty, the type icon is left as
     * it was.
     */
    fun bindBranch(branchesListBean: BranchesListBean) {
        this.branch = branchesListBean
        val storeType = branchesListBean.store_type
        if (!storeType.isNullOrEmpty()) {
            binding.imgPlaceadapterIcon.setBackgroundResource(
                ServiceStoreHelper.getStoreTypeIcon(storeType)
            )
        }
        // Matches of searchContent in the name and address are drawn in this fixed red.
        val highlightHex = "#d40019"
        val highlightColor = Color.parseColor(highlightHex)
        val name: String = branchesListBean.name
        binding.textPlaceadapterTitle.text =
            TextStyleUtils.colorPart(name, searchContent, true, highlightColor)
        val address: String = branchesListBean.address
        binding.textPlaceadapterPosition.text =
            TextStyleUtils.colorPart(address, searchContent, true, highlightColor)
        binding.textPlaceadapterScore.text = branchesListBean.getStarShow()
        binding.ratingbarPlaceadapterScore.rating = branchesListBean.getValidStarScore()
        // If servicequantity is numeric, MessageFormat groups thousands (1234 becomes "1,234");
        // removing commas turns it back into "1234".
        binding.textPlaceadapterNums.text = MessageFormat.format(
            context.getString(R.string.PN_79),
            branchesListBean.servicequantity
        ).replace(",", "")
        binding.textPlaceadapterViews.text = String.format(
            context.getString(R.string.Text_1587_L),
            CommonUtils.formatCount(NumberUtils.parseInt(branchesListBean.views), context)
        )
        // When bit 8 is set, the distance is passed through roundValue before one-decimal
        // formatting and the unit is requested with false; otherwise the raw distance is formatted
        // and the unit is requested with true.
        val bit8 = AppSettingsStore.isBit8Set()
        val distanceText = String.format(
            context.getString(R.string.Text_2849_L),
            (if (bit8) NumberUtils.formatFloatOneDecimal(
                MetricUtils.roundValue(branchesListBean.distance)
            ) else NumberUtils.formatFloatOneDecimal(branchesListBean.distance)) +
                MetricUtils.getUnitSymbol("mileage", !bit8)
        )
        binding.textPlaceadapterDistance.text = distanceText

        // The tag row is shown if either list passes isTagsValidate, and each cloud is then shown
        // or hidden on its own. Only serve tags have empty strings removed. Taps on any tag count
        // as a tap on the whole store.
        val showTags = branchesListBean.isTagsValidate(branchesListBean.tags)
        val showServeTags = branchesListBean.isTagsValidate(branchesListBean.serveTag)
        if (showTags || showServeTags) {
            CommonUtils.setVisibilityIfChanged(binding.llPlaceadapterVerify, View.VISIBLE)
            if (showTags) {
                binding.tagCloudView.visibility = View.VISIBLE
                binding.tagCloudView.setTags(branchesListBean.tags.toList())
                binding.tagCloudView.setOnTagClickListener { _ -> notifySiteItemClick() }
            } else {
                binding.tagCloudView.visibility = View.GONE
            }
            if (showServeTags) {
                val serveTags = ArrayList(branchesListBean.serveTag.toList())
                serveTags.removeAll { it.isEmpty() }
                binding.tagServiceCloudView.visibility = View.VISIBLE
                binding.tagServiceCloudView.setTags(serveTags)
                binding.tagServiceCloudView.setOnTagClickListener { _ -> notifySiteItemClick() }
            } else {
                binding.tagServiceCloudView.visibility = View.GONE
            }
        } else {
            CommonUtils.setVisibilityIfChanged(binding.llPlaceadapterVerify, View.GONE)
        }

        // A gold store uses "GOLD" whatever its starLevelTag. Otherwise starLevelTag must be
        // non-null, and the label must be non-null when the icon is found, or !! throws. An icon
        // of -1 hides the badge.
        if (showStarLevel) {
            val starTag = if (branchesListBean.isGold) "GOLD" else branchesListBean.starLevelTag!!
            val icon = ServiceStoreHelper.getLevelIcon(starTag)
            val label = ServiceStoreHelper.getLevelLabel(context, starTag)
            if (icon != -1 && label!!.isNotEmpty()) {
                CommonUtils.setVisibilityIfChanged(binding.serviceStoreMark, View.VISIBLE)
                binding.serviceStoreMark.background = CommonUtils.getDrawable(context, icon)
                binding.serviceStoreMark.text = label
                // Both branches set the text color and the left drawable, so a rebind never keeps
                // the previous store's gold styling.
                if (branchesListBean.isGold) {
                    binding.serviceStoreMark.setTextColor(ColorUtils.getInstance().getColor(R.color.color_402313))
                    binding.serviceStoreMark.setCompoundDrawablesWithIntrinsicBounds(
                        CommonUtils.getDrawable(context, R.drawable.ic_service_store_level_gold_logo),
                        null,
                        null,
                        null
                    )
                } else {
                    binding.serviceStoreMark.setTextColor(ColorUtils.getInstance().getColor(R.color.i_white))
                    binding.serviceStoreMark.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            } else {
                CommonUtils.setVisibilityIfChanged(binding.serviceStoreMark, View.GONE)
            }
        } else {
            CommonUtils.setVisibilityIfChanged(binding.serviceStoreMark, View.GONE)
        }

        // Selected mode skips the phone reset below. When navigating, the icon and text set by
        // enableNavigation are kept.
        if (selectedMode) {
            showSelectState()
            return
        }
        if (!navigating) {
            binding.phoneImag.setImageResource(R.drawable.ic_service_store_phone)
            binding.chooseText.setText(R.string.BT_33)
        }
    }

    /**
     * The address row is wired only when not navigating, so enableNavigation's removal survives a
     * later attach.
     */
    fun setClickListeners() {
        binding.chooseService.setOnClickListener(this)
        binding.topRl.setOnClickListener(this)
        binding.llPlaceadapterVerify.setOnClickListener(this)
        binding.tagServiceCloudView.setOnClickListener(this)
        binding.tagCloudView.setOnClickListener(this)
        binding.serviceStoreAddressLayout.setOnClickListener(if (navigating) null else this)
        binding.tagCloudView.setOnClickListener(this)
        binding.tagServiceCloudView.setOnClickListener(this)
    }

    fun setShowStarLevel(showStarLevel: Boolean) {
        this.showStarLevel = showStarLevel
    }

    /**
     * Switches the button to route mode for good. In dark mode the icon is tinted white. The arrow
     * is hidden, and the address row stops reacting because the button now takes over that action.
     */
    fun enableNavigation() {
        navigating = true
        binding.chooseService.tag = TAG_ADDRESS
        binding.phoneImag.setImageResource(R.drawable.ic_service_store_navigation)
        if (!lightMode) {
            binding.phoneImag.colorFilter = TextStyleUtils.createTintFilter(
                ColorUtils.getInstance().getColor(R.color.i_white)
            )
        }
        setArrowVisible(false)
        binding.serviceStoreAddressLayout.setOnClickListener(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setClickListeners()
    }

    /**
     * All taps are ignored on tablets. The action button needs a bound branch. Address taps are
     * ignored in selected mode, and the header, tag row and both clouds all report a store tap.
     */
    override fun onClick(v: View?) {
        if (CommonUtils.isTablet()) return
        when (v?.id) {
            R.id.choose_service -> {
                if (branch != null) {
                    dispatchClick()
                }
            }
            R.id.serviceStoreAddressLayout -> {
                branch?.takeIf { !selectedMode }?.let { clickListener?.onSiteAddressClickListener(it) }
            }
            R.id.top_rl,
            R.id.ll_placeadapter_verify,
            R.id.tag_cloud_view,
            R.id.tag_service_cloud_view -> {
                notifySiteItemClick()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearClickListeners()
    }

    /**
     * This listener receives every callback from this widget, not only the button's; null turns
     * all of them off.
     */
    fun setRepairButtonClickListener(clickListener: ServiceBranchItemListener?) {
        this.clickListener = clickListener
    }

    /**
     * Only affects highlighting on the next bindBranch.
     */
    fun setSearchContent(searchContent: String) {
        this.searchContent = searchContent
    }

    fun setSelectStore(selectStore: Boolean) {
        this.selectStore = selectStore
    }

    /**
     * onClick reads this right away, but the icons only change on the next bindBranch.
     */
    fun setSelectedMode(selectedMode: Boolean) {
        this.selectedMode = selectedMode
    }

}
