/*
 * Shows a fixed explanation screen built from a layout, with a dark title bar whose only control
 * is a close icon on the right that finishes the activity; start opens it from any context.
 */
package com.vallaren.cloud.main.carlocation

import android.content.Context
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator

class CarLocationModeExplainActivity : BaseActivityNew() {
    override fun getTitleText(): String = getString(R.string.B_24_C_32)

    override fun getLayoutResId(): Int {
        // Dark mode is switched on here, as the layout is being requested.
        setDarkMode(true)
        return R.layout.car_location_mode_explain_activity
    }

    override fun onRightIconClick(clickedView: View?) {
        super.onRightIconClick(clickedView)
        finish()
    }

    override fun initContent() {
        super.initContent()
        findViewById<View>(R.id.titleLayout).setBackgroundColor(AppInfo.getColor(baseContext, R.color.color_141D26))
        // The left icon is hidden, so the right close icon is the only control in the title bar.
        setTitleBarLeftIconVisibility(View.INVISIBLE)
        setTitleBarRightIconVisibility(View.VISIBLE)
        setRightIcon(R.mipmap.icon_close_white)
    }

    companion object {
        fun start(context: Context) {
            val intent = AppNavigator.createIntent(context, CarLocationModeExplainActivity::class.java)
            context.startActivity(intent)
        }
    }
}
