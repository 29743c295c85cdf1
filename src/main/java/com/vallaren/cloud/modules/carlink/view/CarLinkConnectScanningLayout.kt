/*
 * Shows the scanning card, which either plays a connecting animation or, on volume screens, shows
 * a static instruction image with tips. applyTheme colours the card, and updateStatus picks which
 * visual is shown and sets the status text. showScanText swaps in another status string, and
 * stopAnim cancels a running animation. Each method returns early until onFinishInflate has
 * created the binding.
 */
package com.vallaren.cloud.modules.carlink.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkConnectScanLayoutBinding
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import app.common.DeviceType

class CarLinkConnectScanningLayout : LinearLayout {
    private var binding: CarLinkConnectScanLayoutBinding? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = CarLinkConnectScanLayoutBinding.bind(this)
        // Autoplay is off (the layout sets no lottie_autoPlay), so the animation starts only from
        // updateStatus in the non-volume branch.
    }

    fun applyTheme(isDarkTheme: Boolean) {
        if (binding == null) {
            return
        }
        var textColor: Int
        if (isDarkTheme) {
            binding!!.cardLayout.setBackgroundResource(R.drawable.rect_131313_r10)
            textColor = CommonUtils.getColor(context, R.color.dark_text_color)
            binding!!.titleText.setTextColor(textColor)
        } else {
            textColor = CommonUtils.getColor(context, R.color.light_text_color)
        }
        binding!!.tipsText1.setTextColor(textColor)
        binding!!.tipsText2.setTextColor(textColor)
    }

    fun showScanText() {
        if (binding == null) {
            return
        }
        binding?.statusText?.setText(R.string.Text_2989_L)
    }

    fun stopAnim() {
        if (binding == null) {
            return
        }
        // Cancels only while the animation is running, so calling stopAnim on an idle view changes
        // nothing.
        if (binding?.connectingAnimView?.isAnimating() == true) {
            binding?.connectingAnimView?.cancelAnimation()
        }
    }

    fun updateStatus(isDarkTheme: Boolean, isVolumeScreen: Boolean, isVolumeLandOrientation: Boolean) {
        if (binding == null) {
            return
        }
        val title: Int
        if (isVolumeScreen) {
            binding?.connectingAnimView?.visibility = View.GONE
            binding?.connectingAnimView?.cancelAnimation()
            binding?.carLinkScanningTipsImg?.visibility = View.VISIBLE
            binding?.tipsLayout?.visibility = View.VISIBLE
            // The image and the product-specific title are set only when no drawable is present
            // yet. On later volume-screen calls the image stays as first set, even after a theme
            // change, and the title falls back to Text_2988_L. For a V2 kick scooter, the first
            // call shows the power image with Text_2632_L, and the second keeps that image with
            // Text_2988_L.
            if (binding?.carLinkScanningTipsImg?.drawable == null) {
                // The product type is read from the VehicleStore singleton at call time.
                if (DeviceType.isBleKickScooterV2(VehicleStore.getInstance().productType)) {
                    binding?.carLinkScanningTipsImg?.setImageResource(
                        if (isDarkTheme) R.mipmap.car_link_press_power_3_dark
                        else R.mipmap.car_link_press_power_3_light
                    )
                    title = R.string.Text_2632_L
                } else {
                    binding?.carLinkScanningTipsImg?.setImageResource(
                        if (isDarkTheme) R.mipmap.car_link_press_ready_3_dark
                        else R.mipmap.car_link_press_ready_3_light
                    )
                    title = R.string.Text_3347_L
                }
            } else {
                title = R.string.Text_2988_L
            }
        } else {
            binding?.carLinkScanningTipsImg?.visibility = View.GONE
            binding?.connectingAnimView?.visibility = View.VISIBLE
            binding?.connectingAnimView?.playAnimation()
            binding?.tipsLayout?.visibility = View.GONE
            title = R.string.Text_2988_L
        }
        var textId = title
        // The landscape volume layout overrides whichever title was chosen above, including the
        // product-specific ones.
        if (isVolumeLandOrientation) {
            textId = R.string.Text_3007_L
        }
        binding?.statusText?.setText(textId)
    }


}
