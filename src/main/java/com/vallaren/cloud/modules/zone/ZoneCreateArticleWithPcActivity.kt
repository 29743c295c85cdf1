/*
 * Shows a screen with a scan button that opens the scan activity through Navigator.
 */
package com.vallaren.cloud.modules.zone

import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.core.Navigator

class ZoneCreateArticleWithPcActivity : BaseActivityNew(), View.OnClickListener {

    override fun getLayoutResId(): Int {
        // prepareWindow runs inside getLayoutResId, so it runs each time the base class asks for
        // the layout and before that layout is returned.
        prepareWindow()
        return R.layout.zone_create_article_withpc_activity
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1014_L)
    }

    override fun initViews() {
        super.initViews()
        findViewById<View>(R.id.scanTv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.scanTv->{
                Navigator.startScanActivity(this)
            }
        }
    }
}
