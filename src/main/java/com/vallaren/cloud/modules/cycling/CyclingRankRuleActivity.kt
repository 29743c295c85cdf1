/*
 * Screen with a static layout for the cycling ranking rules. Its title bar gets a light
 * background, no divider, a grey back icon and light title text.
 */
package com.vallaren.cloud.modules.cycling

import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.utils.CommonUtils

class CyclingRankRuleActivity : BaseActivityNew() {
    override fun getLayoutId(): Int {
        beforeSetContentView()
        return R.layout.cycling_rank_rule_activity
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.B_60_C_24)
    }

    override fun initViews() {
        super.initViews()
        setTitleBarDividerVisible(false)
        findViewById<View>(R.id.base_titleBarLayout).setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.app_bg_light))
        setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        setTitleTextColor(CommonUtils.getColor(this, R.color.light_text_color))
    }
}
