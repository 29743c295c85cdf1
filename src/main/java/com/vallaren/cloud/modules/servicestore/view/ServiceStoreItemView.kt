/*
 * Shows one service store as a list row: tags, type icon, name with a gold mark, rating, order and
 * view counts, address, and distance when located. Dark-theme colors are applied once in the
 * constructor, and the phone and address listeners are set there for the view's whole life. A
 * phone tap opens a call confirmation with the store's number, and an address tap opens route
 * planning. A name tap toggles the name view's selected state, but only after
 * setNameExpanded(true). bindCompact does a full bind and then hides the phone button and the type
 * icon.
 */
package com.vallaren.cloud.modules.servicestore.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.databinding.ServiceStoreItemBinding
import com.vallaren.cloud.dialog.CallConfirmDialogs
import com.vallaren.cloud.dialog.RoutePlanningDialog
import com.vallaren.cloud.modules.servicestore.ServiceStoreHelper
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.utils.NumberUtils
import com.vallaren.view.SimpleMarqueeTextView
import java.text.MessageFormat
import config.ThemeManager

class ServiceStoreItemView : ConstraintLayout, View.OnClickListener {
    private var binding: ServiceStoreItemBinding
    private var nameView: SimpleMarqueeTextView
    /**
     * Kept for the click handlers; binding null clears it, so taps do nothing.
     */
    private var branch: BranchesListBean? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ServiceStoreItemBinding.bind(View.inflate(context, R.layout.service_store_item, this))
        nameView = binding.webSiteName
        if (ThemeManager.getInstance().isDarkMode) {
            ViewColorHelper.applyColors(null, *arrayOf(nameView))
            binding.serviceStoreItemLine.setBackgroundColor(CommonUtils.getColor(context, R.color.color_3a3a3a))
            val lineColor = CommonUtils.getColor(context, R.color.color_3e3e3e)
            binding.line1.setBackgroundColor(lineColor)
            binding.line2.setBackgroundColor(lineColor)
        }
        binding.phoneLayout.setOnClickListener(this)
        binding.addressTv.setOnClickListener(this)
    }

    /**
     * A null branch returns early and leaves the previous store's texts on screen.
     */
    fun bindBranch(branch: BranchesListBean?, isLocated: Boolean) {
        this.branch = branch
        if (branch == null) {
            return
        }
        val storeType = branch.store_type
        val tags = branch.tags
        val serveTags = branch.serveTag
        // Tags need a non-null array that passes isTagsValidate; null and empty entries are
        // dropped before display.
        if (tags != null && branch.isTagsValidate(tags)) {
            binding.tagLayout.visibility = View.VISIBLE
            if (ThemeManager.getInstance().isDarkMode) {
                binding.tagLayout.setmSpecifyBackground(R.drawable.breathe_tag_dark_bg)
                binding.tagLayout.setmTagColor(CommonUtils.getColor(context, R.color.main_grey_txt_color))
            } else {
                binding.tagLayout.setmSpecifyBackground(R.drawable.breathe_tag_bg)
            }
            binding.tagLayout.setTags(ArrayList(tags.toList()).apply { removeAll { it.isNullOrEmpty() } })
        } else {
            binding.tagLayout.visibility = View.GONE
        }
        // Visibility only checks that the array is non-empty; empty entries are removed
        // afterwards.
        if (serveTags != null && serveTags.isNotEmpty()) {
            binding.serviceTagLayout.visibility = View.VISIBLE
            if (ThemeManager.getInstance().isDarkMode) {
                binding.serviceTagLayout.setmTagColor(CommonUtils.getColor(context, R.color.color_ed8989))
            } else {
                binding.serviceTagLayout.setmSpecifyBackground(R.drawable.breathe_tag_red_bg)
            }
            binding.serviceTagLayout.setTags(ArrayList(serveTags.toList()).apply { removeAll { it.isNullOrEmpty() } })
        } else {
            binding.serviceTagLayout.visibility = View.GONE
        }
        // With no store type the icon is cleared, so no earlier type image stays visible.
        if (!TextUtils.isEmpty(storeType)) {
            binding.webSiteTypeIv.setImageResource(ServiceStoreHelper.getStoreTypeIcon(storeType))
        } else {
            binding.webSiteTypeIv.setImageDrawable(null)
        }
        nameView.text = branch.name ?: ""
        if (branch.isGold) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawable(context, R.mipmap.icon_gold_shop), null, null, null)
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        binding.scoreRatingBar.rating = branch.validStarScore
        binding.scoreTv.text = branch.starShow
        binding.orderCountTv.text = MessageFormat.format(context.getString(R.string.PN_79), branch.servicequantity)
        binding.placeViewsTv.text = String.format(
            context.getString(R.string.Text_1587_L),
            CommonUtils.formatCount(NumberUtils.parseInt(branch.views), context)
        )
        binding.addressTv.text = branch.address ?: ""
        // Distance uses the same bit 8 rule: round the value and ask for the unit with false when
        // set, or use the raw value with true otherwise.
        if (isLocated) {
            binding.distanceTv.visibility = View.VISIBLE
            val bit8 = AppSettingsStore.isBit8Set()
            val km2Mi = !bit8
            val distanceVal = NumberUtils.formatFloatOneDecimal(if (bit8) MetricUtils.roundValue(branch.distance) else branch.distance)
            binding.distanceTv.text = distanceVal + MetricUtils.getUnitSymbol("mileage", km2Mi)
        } else {
            binding.distanceTv.visibility = View.GONE
        }
    }

    /**
     * bindBranch never sets these two views back to visible, so a view bound compact stays
     * compact.
     */
    fun bindCompact(branch: BranchesListBean?, isLocated: Boolean) {
        bindBranch(branch, isLocated)
        binding.phoneLayout.visibility = View.GONE
        binding.webSiteTypeIv.visibility = View.GONE
    }

    /**
     * Expanded lets the address wrap and makes the name tappable; collapsed restores a single line
     * and removes the name listener.
     */
    fun setNameExpanded(isExpand: Boolean) {
        if (isExpand) {
            binding.addressTv.isSingleLine = false
            nameView.setOnClickListener(this)
        } else {
            binding.addressTv.isSingleLine = true
            nameView.setOnClickListener(null)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.phoneLayout -> if (branch != null) {
                // A missing contact number is passed on as an empty string.
                val phone = branch?.contact_number ?: ""
                CallConfirmDialogs.showNumberDialog(context, phone, resources.getString(R.string.PN_94), resources.getString(R.string.C11_9_Text_01_64))
            }
            R.id.addressTv -> branch?.let { RoutePlanningDialog(context, it).show() }
            R.id.webSiteName -> nameView.setSelectedState(!nameView.isSelected)
        }
    }
}
