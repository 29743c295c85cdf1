/*
 * Fills a list of driving-mode cards, each with a logo loaded from a URL, a name and a check
 * marker. convert styles each card from the darkTheme flag and the item's isEnable state.
 * updateModeName lets the caller rename entries by modeValue and redraws the list when a name
 * actually changes.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.DrivingModeBean
import com.vallaren.cloud.utils.CommonUtils
import app.shape.ShapeDrawableFactory
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.utils.DensityUtil

class CarLinkSettingDrivingModeAdapter(val darkTheme: Boolean) : BaseQuickAdapter<DrivingModeBean, BaseViewHolder>(R.layout.car_link_setting_driving_mode, null) {
    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: DrivingModeBean) {
        val vgModeRoot: View = holder.getView<LinearLayout>(R.id.rootView)
        val ivModeLogo = holder.getView<ImageView>(R.id.ivModeLogo)
        val tvModeName = holder.getView<TextView>(R.id.tvModeName)
        val ivModeCheck = holder.getView<ImageView>(R.id.ivModeCheck)

        val logo = item.logo
        ImageLoaderFacade.loadImageSimple(context, logo, ivModeLogo)

        val modeValue = item.modeValue
        val name = item.name
        // Only the mode whose modeValue is "1" falls back to a string resource when its name is
        // empty. Every other mode shows its stored name unchanged, even when it is empty.
        tvModeName.text = if("1" == modeValue && TextUtils.isEmpty(name))context.getString(R.string.Text_2793_L) else name

        if (darkTheme) {
            tvModeName.setTextColor(CommonUtils.getColor(context, R.color.i_white))
            // Enabled modes get the checked icon. Disabled ones get a solid drawable with a 12dp
            // corner radius in a fixed colour per theme, built anew on each bind.
            if (item.isEnable) {
                vgModeRoot.setBackgroundResource(R.drawable.rect_131313_r10)
                ivModeCheck.setImageResource(R.drawable.ic_checked_circle2)
            } else {
                vgModeRoot.setBackgroundResource(R.drawable.rect_303133_r10)
                ivModeCheck.setImageDrawable(ShapeDrawableFactory.createSolidDrawable(DensityUtil.dpToPxFloat(context,12f), Color.parseColor("#222222")));
            }
        } else {
            tvModeName.setTextColor(CommonUtils.getColor(context, R.color.l_black))
            if (item.isEnable) {
                vgModeRoot.setBackgroundResource(R.drawable.rect_e6eaef_r10)
                ivModeCheck.setImageResource(R.drawable.ic_checked_circle2)
            } else {
                vgModeRoot.setBackgroundResource(R.drawable.rect_fff_r10)
                ivModeCheck.setImageDrawable(ShapeDrawableFactory.createSolidDrawable(DensityUtil.dpToPxFloat(context,12f), Color.parseColor("#E6EAEF")));
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateModeName(mode: String, name: String) {
        data.forEach { drivingModeBean ->
            if (drivingModeBean.modeValue == mode && drivingModeBean.name != name) {
                drivingModeBean.name = name
                notifyDataSetChanged()
            }
        }
    }

}
