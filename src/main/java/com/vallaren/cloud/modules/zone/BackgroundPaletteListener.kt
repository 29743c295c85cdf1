/*
 * Paints the zone screen's top background with the palette's vibrant color, or the activity's
 * refreshColor when none exists, unless the activity is finishing.
 */
package com.vallaren.cloud.modules.zone

import androidx.palette.graphics.Palette

class BackgroundPaletteListener(val activity:ZoneMainActivity) : Palette.PaletteAsyncListener {

    override fun onGenerated(palette: Palette?) {
        palette?:return
        if(activity.isFinishing) return
        val vibrantSwatch = palette.vibrantSwatch?.rgb
        val dataColor = vibrantSwatch?:  activity.refreshColor
        activity.binding.topBackgroundView.setBackgroundColor(dataColor)
    }

}
