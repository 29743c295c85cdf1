/*
 * Binds BranchesListBean rows: a name and an address with the search term highlighted, a formatted
 * distance with a unit and an arrow, and one action button whose text, icon and click depend on
 * chooseMode. Address and distance taps both go to the listener's route-planning callback. The
 * action button reports a choice or a call, and a tap on the row body opens the store detail
 * directly. Dark mode and the bit-8 setting are read once, at construction, so all rows of one
 * adapter are styled the same way.
 */
package com.vallaren.cloud.modules.servicestore.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.shape.ShapeDrawableFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import config.ThemeManager

class ServiceStoreListAdapter @JvmOverloads constructor(
    private val chooseMode: Boolean = false,
    private var searchContent: String = "",
    private var mServiceStoreType: String = ""
) : BaseQuickAdapter<BranchesListBean, BaseViewHolder>(R.layout.servicestore_list_mode_adapter_item) {
    private var mListener: ServiceBranchItemListener? = null
    /**
     * Only stored and returned through the accessors below; convert never reads it, and setStoreId
     * and resetStoreId assign it in the same way.
     */
    private var storeId: Long = 0
    private var mDarkMode: Boolean = ThemeManager.getInstance().isDark
    private val bit8Set: Boolean = AppSettingsStore.isBit8Set()

    val dataCount: Int
        get() = data.size

    fun getStoreId(): Long {
        return storeId
    }

    fun resetStoreId(id: Long) {
        storeId = id
    }

    fun setItemClickListener(clickListener: ServiceBranchItemListener) {
        mListener = clickListener
    }

    fun setStoreId(storeId: Long) {
        this.storeId = storeId
    }

    /**
     * Nothing is refreshed here; rows already bound keep the old highlighting until they are bound
     * again.
     */
    fun setSearchContent(searchContent: String) {
        this.searchContent = searchContent
    }

    override fun convert(holder: BaseViewHolder, item: BranchesListBean) {
        val vessel: RelativeLayout = holder.getView(R.id.rl_siteadapter_vessel)
        val mTitle: TextView = holder.getView(R.id.text_placeadapter_title)
        val mPosition: TextView = holder.getView(R.id.text_placeadapter_position)
        val mDistance: TextView = holder.getView(R.id.text_placeadapter_distance)
        val mChooseService: View = holder.getView(R.id.choose_service)
        val mPhoneImager: ImageView = holder.getView(R.id.phone_imag)
        val mChooseText: TextView = holder.getView(R.id.choose_text)
        val chooseServiceDividerLine: View = holder.getView(R.id.chooseServiceDividerLine)

        // No light-mode branch resets these colours; because mDarkMode never changes within an
        // adapter, recycled rows still look the same.
        if (mDarkMode) {
            vessel.setBackground(
                ShapeDrawableFactory.createSolidDrawable(
                    DensityUtil.dpToPxFloat(vessel.getContext(), 10f),
                    ColorUtils.getColor(R.color.color_303133))
            )
            mTitle.setTextColor(ColorUtils.getColor(R.color.i_white))
            chooseServiceDividerLine.setBackgroundColor(ColorUtils.getColor(R.color.i_white_alpha10))

        }

        val foreground = ColorUtils.parseColor("#d40019")
        mTitle.setText(TextStyleUtils.colorPart(item.getName()!!, searchContent, true, foreground))
        mPosition.setText(TextStyleUtils.colorPart(item.getAddress()!!, searchContent, true, foreground))
        // The distance is formatted to one decimal. When bit8Set is true, the value first goes
        // through MetricUtils.roundValue, and getUnitSymbol then receives false instead of true.
        var disFormat = com.vallaren.utils.CommonUtils.formatFloatOneDecimal(item.getDistance())
        if (bit8Set) {
            disFormat = com.vallaren.utils.CommonUtils.formatFloatOneDecimal(
                MetricUtils.roundValue(item.getDistance()))
        }

        disFormat += MetricUtils.getUnitSymbol("mileage", !bit8Set)
        mDistance.setText(String.format(vessel.getContext().getString(R.string.Text_2849_L), disFormat))
        val drawable: Drawable? = CommonUtils.getDrawable(vessel.getContext(), R.drawable.ic_arrow_right_dark)
        if (drawable != null) {
            // Bounds of 5x8 dp are set by hand because setCompoundDrawables draws with the
            // drawable's existing bounds.
            drawable.setBounds(0, 0, DensityUtil.dpToPx(vessel.getContext(), 5f), DensityUtil.dpToPx(vessel.getContext(), 8f))
            mDistance.setCompoundDrawables(null, null, drawable, null)
        }

        if (chooseMode) {
            mChooseText.setText(R.string.PN_78)
            mPhoneImager.setImageResource(R.drawable.ic_service_store_unselect)
        } else {
            mChooseText.setText(R.string.BT_33)
            mPhoneImager.setImageResource(R.drawable.ic_service_store_phone)
        }

        // With no listener set, the tap does nothing; chooseMode selects between the choose
        // callback and the call callback.
        mChooseService.setOnClickListener {
            if (chooseMode) {
                mListener?.onShopChooseClickListener(item)
            } else {
                mListener?.onPhoneCallClickListener(item)
            }
        }

        mPosition.setOnClickListener {
            mListener?.onSiteAddressClickListener(item)
        }
        mDistance.setOnClickListener {
            mListener?.onSiteAddressClickListener(item)
        }

        // Goes around mListener and passes this adapter's store type and chooseMode to the detail
        // page.
        vessel.setOnClickListener {
            IntentUtils.startServiceStoreDetail(vessel.getContext(), item.getId(), mServiceStoreType, chooseMode)
        }
    }
}
