/*
 * Inflates a vertical tile of an image above a title and sizes the image from the screen width at
 * construction. bind then fills the title and shows either a loaded image or a default drawable
 * chosen by dark mode.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.image.ImageLoader
import com.vallaren.cloud.R
import com.vallaren.cloud.common.Dimens

/**
 * @Description
 * 车辆开启步骤View
 */
class CarLaunchStepItemView : LinearLayout {
    private val image: ImageView
    private val nameText: TextView

    constructor(context: Context) : super(context) {
        val rootView = LayoutInflater.from(getContext()).inflate(R.layout.car_launch_setting_operate_step, this)
        setOrientation(LinearLayout.VERTICAL)
        image = rootView.findViewById(R.id.carLaunchModeStepImg)
        nameText = rootView.findViewById(R.id.carLaunchModeStepName)
        // Ratio of screen width in dp to 375 dp, capped at 1 below. The image is therefore 72 dp
        // on wide screens and shrinks on narrow ones; for example, a 360 dp screen gives 0.96 and
        // an image of 69.12 dp.
        val density = Dimens.screenWidth / Dimens.density / 375f
        val imageSize = Dimens.density * (density.coerceAtMost(1f) * 72f)
        // The inflated layout's params are edited in place, and toInt truncates the pixel size.
        image.layoutParams.width = imageSize.toInt()
        image.layoutParams.height = imageSize.toInt()
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val rootView = LayoutInflater.from(getContext()).inflate(R.layout.car_launch_setting_operate_step, this)
        setOrientation(LinearLayout.VERTICAL)
        image = rootView.findViewById(R.id.carLaunchModeStepImg)
        nameText = rootView.findViewById(R.id.carLaunchModeStepName)
        val density = Dimens.screenWidth / Dimens.density / 375f
        val imageSize = Dimens.density * (density.coerceAtMost(1f) * 72f)
        image.layoutParams.width = imageSize.toInt()
        image.layoutParams.height = imageSize.toInt()
    }

    /**
     * A null title shows as empty text. A null or empty URL shows the default drawable at once;
     * otherwise the load goes through ImageLoader with the application context, and the default
     * resource is passed along.
     */
    fun bind(isDarkMode: Boolean, title: String?, imgUrl: String?) {
        this.nameText.text = title ?: ""
        val cornerDefaultResId = if (isDarkMode) R.drawable.car_launch_step_default_img_d else R.drawable.car_launch_step_default_img
        if (imgUrl.isNullOrEmpty()) {
            image.setImageResource(cornerDefaultResId)
            return
        }
        ImageLoader.getInstance().loadImage(getContext().applicationContext, imgUrl, image, cornerDefaultResId)
    }
}
