/*
 * Hosts the auto-start guide layout under a title from the open_auto_start_permission string. It
 * is launched with plain startActivity, so unlike CarBleAutoStartPermissionActivity it returns no
 * result.
 */
package com.vallaren.cloud.modules.carble

import android.app.Activity
import android.content.Intent
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.OpenAutoStartGuideActivityBinding

/**
 * 引导开启自启动权限的页面
 */
class OpenAutoStartGuideActivity : BaseActivityNew() {
    /**
     * Inflated lazily when createContentView first asks for the root, right after the status bar
     * is set up.
     */
    private val binding: OpenAutoStartGuideActivityBinding by lazy {
        OpenAutoStartGuideActivityBinding.inflate(layoutInflater)
    }

    override fun getTitleText(): String {
        return getString(R.string.open_auto_start_permission)
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, OpenAutoStartGuideActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun createContentView(): View {
        initStatusBar()
        return binding.root
    }
}
