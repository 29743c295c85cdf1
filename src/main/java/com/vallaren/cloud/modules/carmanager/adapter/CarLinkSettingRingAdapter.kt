/*
 * Fills a list of lamp-ring colour choices, each a RingView with a name under it. The ring colour
 * comes from the appColor string when it is present, otherwise from the red, green and blue parts.
 * setRingBg draws a rounded background whose colour and elevation mark the checked item.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.SkinBean
import com.vallaren.cloud.modules.carmanager.view.RingView
import app.shape.ShapeDrawableFactory
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil

class CarLinkSettingRingAdapter( val darkTheme: Boolean) : BaseQuickAdapter<SkinBean.LampRingBean, BaseViewHolder>(R.layout.car_link_setting_ring_view, null) {

    override fun convert(holder: BaseViewHolder, item: SkinBean.LampRingBean) {
        val ringBg = holder.getView<LinearLayout>(R.id.ringBg)
        val ringView = holder.getView<RingView>(R.id.ringView)
        val ringName = holder.getView<TextView>(R.id.ringName)

        ringName.text = item.name

        // appColor wins over the RGB parts. Color.parseColor throws IllegalArgumentException for a
        // string it cannot parse.
        if (TextUtils.isEmpty(item.appColor)) {
            ringView.setRingColor(Color.rgb(item.red,item.green,item.blue))
        }else {
            ringView.setRingColor(Color.parseColor(item.appColor))
        }
        // The gradient flag depends only on the RGB parts: all three zero turns it on, whatever
        // appColor holds.
        ringView.setGradient(item.red == 0 && item.green == 0 && item.blue == 0)
        // An exact, case-sensitive string match, so "#ffffff" does not turn on the stroke.
        ringView.setStroke("#FFFFFF" == item.appColor)


        setRingBg(item.isCheck ,ringBg)

    }

    /**
     * Builds a new solid drawable with a 36dp corner radius on each bind. The colour is chosen
     * from darkTheme and selected. A selected item gets an elevation of 0.5 pixels, the rest 0.
     */
    private fun setRingBg(selected:Boolean, ringBg:LinearLayout){

        val radius = DensityUtil.dpToPx(ringBg.context,36f)

        val bgColor = if (darkTheme) {
            if (selected) ColorUtils.getColor(R.color.color_303133)
            else ColorUtils.getColor(R.color.app_bg_dark)
        } else {
            if (selected) ColorUtils.getColor(R.color.white)
            else ColorUtils.getColor(R.color.app_bg_light)
        }

        ringBg.elevation =  if (selected) 0.5f else 0f
        ringBg.background = ShapeDrawableFactory.createSolidDrawable(radius.toFloat(),bgColor)
    }
}
