/*
 * Shows a location prompt panel only while the coarse-location permission check returns false, and
 * hides the whole view once that check returns true. The constructor inflates the layout and takes
 * the first reading. onWindowVisibilityChanged reads the permission again each time the window
 * becomes visible, so granting it elsewhere hides the panel on return. A tap on the open button is
 * passed to the Action set through setLocationClickListener.
 */
package com.vallaren.cloud.modules.servicestore.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.databinding.ServiceStoreLocationSettingViewBinding
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DeviceUtils
import config.ThemeManager

class ServiceStoreLocationSettingView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        val rootView = LayoutInflater.from(context).inflate(R.layout.service_store_location_setting_view, this, true)
        binding = ServiceStoreLocationSettingViewBinding.bind(rootView)
        // locationDisabled holds the permission result itself: true means granted, and that hides
        // the view.
        locationDisabled = DeviceUtils.hasCoarseLocationPermission(context);
        if(locationDisabled) {
            CommonUtils.setVisible(binding.locationSettingLayout, false)
            visibility = View.GONE
        } else {
            CommonUtils.setVisible(binding.locationSettingLayout, true)
            visibility = View.VISIBLE;
            // The click listener and the theme background are set only in this branch, when the
            // view starts out visible.
            binding.locationOpenBtn.setOnClickListener(this::onLocationClick)
            setColorMode(ThemeManager.getInstance().isLight)
        }
    }

    private lateinit var binding: ServiceStoreLocationSettingViewBinding
    private var locationClickCallback: Action?=null

    private var locationDisabled = false;

    private fun setColorMode(light:Boolean){
        binding.locationSettingLayout.background = if(light) CommonUtils.getDrawable(context,R.drawable.rect_bg_light2_r10) else CommonUtils.getDrawable(context,R.drawable.rect_303133_r10)
    }


    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if(visibility == View.VISIBLE){
            val coarseLocationGranted=DeviceUtils.hasCoarseLocationPermission(context)
            // This acts only when the result differs from the last reading. For example, false at
            // construction and true now hides both the view and its panel.
            if(locationDisabled!=coarseLocationGranted){
                locationDisabled=coarseLocationGranted
                this.visibility=if(locationDisabled) View.GONE else View.VISIBLE
                CommonUtils.setVisible(binding.locationSettingLayout, !locationDisabled)
            }
        }
    }

    private fun onLocationClick(view: View) {
        // Nothing happens when no callback has been set.
        locationClickCallback?.run()
    }

    fun setLocationClickListener(callback: Action){
        locationClickCallback = callback
    }

}
